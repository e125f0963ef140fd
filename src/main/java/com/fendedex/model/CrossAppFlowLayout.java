/*
 * Renders a list of ad items as promotional rows, one inflated layout per AdItem showing the app
 * name, a coin count and a download button. The display's height and width decide the arrangement.
 * Portrait places one item per row with a gray separator after each. Landscape fills rows of two,
 * padding an odd last row with an empty view, then adds two separators. Each download button opens
 * the item's download URL through an ACTION_VIEW intent. Icons load asynchronously through the
 * Universal Image Loader singleton and are set on the item's ImageView via runOnUiThread. All
 * layout and view ids are looked up by name at runtime.
 */
package com.fendedex.model;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class CrossAppFlowLayout extends FlowLayout {
	private final static Logger logger = LoggerFactory.getLogger(CrossAppFlowLayout.class);

	public CrossAppFlowLayout(final Activity activity, List<AdItem> adList) {
		super(activity);
		final DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Orientation comes from the current display size, so a square display takes the landscape
		// branch.
		final boolean isPortrait = dm.heightPixels > dm.widthPixels;

		if (isPortrait) {
			// The cell size matches the items per row built below: one here, two in the landscape
			// branch.
			setCellsize(1);
		} else {
			setCellsize(2);
		}

		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// These full-width, 1-pixel-high params are reused for every gray separator in both
		// branches.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);

		View topSplitView = new View(activity);
		topSplitView.setLayoutParams(param);
		topSplitView.setBackgroundColor(Color.GRAY);
		addView(topSplitView);

		final ImageLoader imageLoader = ImageLoader.getInstance();
		if (isPortrait) {
			for (int i = 0; i < adList.size(); i++) {
				final AdItem item = adList.get(i);

				final View itemView = LayoutInflater.from(activity)
						.inflate(getResourceId(activity, "dssdk_cross_icon", "layout"), null);
				addView(itemView);

				((TextView) itemView.findViewById(getResourceId(activity, "cross_app_name", "id")))
						.setText(item.appName);

				((TextView) itemView.findViewById(getResourceId(activity, "cross_coin_num", "id")))
						.setText("x " + item.coinNum);

				// The listener captures this iteration's final item, so each button opens its own
				// downloadUrl. If no activity can handle the URI, the exception is only logged.
				itemView.findViewById(getResourceId(activity, "cross_app_download", "id"))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(item.downloadUrl));
								intent.addCategory(Intent.CATEGORY_DEFAULT);
								try {
									activity.startActivity(intent);
								} catch (ActivityNotFoundException e) {
									logger.warn("Exception", e);
								}
							}
						});

				logger.info("add view to flowLayout:{}", itemView);

				View splitView = new View(activity);
				splitView.setLayoutParams(param);
				splitView.setBackgroundColor(Color.GRAY);
				addView(splitView);

				// The icon loads into a NonViewAware rather than the ImageView, so the bitmap must
				// be placed by hand in onLoadingComplete.
				ImageSize targetSize = new ImageSize(0, 0);
				final NonViewAware imageAware = new NonViewAware(targetSize, ViewScaleType.FIT_INSIDE);

				imageLoader.displayImage(item.iconUrl, imageAware, new SimpleImageLoadingListener() {
					// Keeps this listener in a field because inside the retry Runnable below,
					// "this" would mean the Runnable.
					private SimpleImageLoadingListener listener = this;

					@Override
					public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {

						// The found ImageView is updated inside runOnUiThread, so the view change
						// runs on the activity's UI thread.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								((ImageView) itemView
										.findViewById(getResourceId(activity, "cross_app_icon", "id")))
												.setImageBitmap(loadedImage);
							}
						});
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

						// retry loading the icon when the request was cancelled
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Reusing the same imageAware and listener means a later
								// successful load still fills this itemView's icon.
								imageLoader.displayImage(item.iconUrl, imageAware, listener);
							}
						});
					}
				});

			}
		} else {
			{
				// The landscape branch adds a second separator directly under the top one before
				// the first row.
				View splitView = new View(activity);
				splitView.setLayoutParams(param);
				splitView.setBackgroundColor(Color.GRAY);
				addView(splitView);
			}

			// The 2.0 divisor rounds the row count up. With 5 items the bound is 2.5, so i runs 0
			// to 2, and row 2 holds index 4 plus a placeholder.
			for (int i = 0; i < adList.size() / 2.0; i++) {
				for (int j = 0; j < 2; j++) {
					if (i * 2 + j < adList.size()) {

						final AdItem item = adList.get(i * 2 + j);

						final View itemView = LayoutInflater.from(activity)
								.inflate(getResourceId(activity, "dssdk_cross_icon", "layout"), null);

						((TextView) itemView.findViewById(getResourceId(activity, "cross_app_name", "id")))
								.setText(item.appName);

						((TextView) itemView.findViewById(getResourceId(activity, "cross_coin_num", "id")))
								.setText("x " + item.coinNum);

						itemView.findViewById(getResourceId(activity, "cross_app_download", "id"))
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(Intent.ACTION_VIEW);
										intent.setData(Uri.parse(item.downloadUrl));
										intent.addCategory(Intent.CATEGORY_DEFAULT);
										try {
											activity.startActivity(intent);
										} catch (ActivityNotFoundException e) {
											logger.warn("Exception", e);
										}
									}
								});

						addView(itemView);
						// loadImage has no target view; the bitmap reaches this itemView only
						// through onLoadingComplete.
						imageLoader.loadImage(item.iconUrl, new SimpleImageLoadingListener() {

							@Override
							public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {

								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										((ImageView) itemView.findViewById(
												getResourceId(activity, "cross_app_icon", "id")))
														.setImageBitmap(loadedImage);
									}
								});
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								// A cancelled load is requested again directly with this same
								// listener, for the URI that was cancelled.
								imageLoader.loadImage(imageUri, this);
							}
						});
					} else {
						// empty placeholder keeps the two-column grid aligned
						addView(new View(activity));
					}
				}

				// One separator per column closes each two-item row.
				for (int j = 0; j < 2; j++) {
					View splitView = new View(activity);
					splitView.setLayoutParams(param);
					splitView.setBackgroundColor(Color.GRAY);
					addView(splitView);
				}
			}
		}
	}

	/**
	 * Looks up a resource by name and type in the activity's own package; getIdentifier returns 0
	 * when no match exists.
	 */
	private int getResourceId(Activity activity, String name, String type) {
		return activity.getResources().getIdentifier(name, type, activity.getPackageName());
	}
}
