/*
 * Dialog that shows the endpoints found by a NearbyConnector as buttons in a flow layout, so the
 * user can pick one to connect to. The constructor sizes the window, inflates the layout and
 * starts a background loop. About once a second, that loop asks the UI thread to rebuild the
 * buttons from the connector's current endpoint map. Tapping a button passes its endpoint id and
 * name to connectTo, and the back icon cancels the dialog and reports a failed connection. onStop
 * ends the loop and stops discovery.
 */
package com.fendedex.model;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendedex.sdk.r.R;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class DeviceListDialog extends ActivityDialog implements View.OnClickListener {

	 private static final Logger LOG = LoggerFactory.getLogger(DeviceListDialog.class);

	/**
	 * Reads the two-element tag that refreshView sets on each button: endpoint id first, then
	 * display name.
	 */
	private View.OnClickListener endpointClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String[] endpointInfo = (String[]) v.getTag();
			connector.connectTo(endpointInfo[0], endpointInfo[1]);
		}
	};
	private NearbyConnector connector;
	/**
	 * Keeps the refresh loop alive; onStop clears it, and so does any exception thrown by
	 * refreshView.
	 */
	private boolean refreshing = false;

	public DeviceListDialog(Activity activity, NearbyConnector connector) {
		super(activity);
		this.connector = connector;
		WindowManager.LayoutParams lp = getWindow().getAttributes();

		// 获取屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		LOG.info("displaymetrics width:{} heigth:{}", dm.widthPixels, dm.heightPixels);

		int rows = AppUtils.isLandscape() ? 2 : 3;
		int cols = AppUtils.isLandscape() ? 3 : 2;
		
		// Each side is 90% of the screen divided into equal cells, and the smaller cell size is
		// used for both, so the cells stay square and the grid fits both ways. Portrait 1080x1920:
		// 1080*90/2/100 = 486 and 1920*90/3/100 = 576, so 486 is used and the window is 972 by
		// 1458.
		int cellSizeByWidth = dm.widthPixels * 90 / cols / 100;
		int cellSizeByHeight = dm.heightPixels * 90 / rows / 100;
		if (cellSizeByWidth < cellSizeByHeight) {
			lp.width = cols * cellSizeByWidth;
			lp.height = rows * cellSizeByWidth;
		} else {
			lp.width = cols * cellSizeByHeight;
			lp.height = rows * cellSizeByHeight;
		}

		View view = LayoutInflater.from(activity).inflate(
				R.layout.fendedex_bluetooth, null);
		setContentView(view, lp);

		TextView tvTitle = (TextView) findViewById(R.id.fendedex_title_text);
		tvTitle.setText(activity.getResources().getString(
				R.string.nearby_connection));

		FlowLayout flowLayout = ViewUtils.findView(this, R.id.flowLayout);

		if (AppUtils.isLandscape()) {
			flowLayout.setCellsize(2);
		} else {
			flowLayout.setCellsize(1);
		}

		findViewById(R.id.back_icon).setOnClickListener(this);

		refreshing = true;
		startRefreshLoop();
	}

	private synchronized void startRefreshLoop() {
		AppUtils.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				// A do-while always posts at least one refresh, and the flag is only checked after
				// each one-second sleep, so stopping takes effect within about a second.
				do {
					getOwnerActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try {
								refreshView();
							} catch (Exception e) {
								// A failing refresh ends the loop after the current sleep instead
								// of retrying every second.
								refreshing = false;
								LOG.warn("Exception", e);
							}
						}
					});
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						LOG.warn("Exception", e);
					}
				} while (refreshing);
			}
		});
	}

	private synchronized void refreshView() {
		LOG.info("nearby update refreshView()");
		FlowLayout flowLayout = ViewUtils.findView(this, R.id.flowLayout);
		// The list is rebuilt from scratch each time, so lost endpoints disappear. getEndpoints
		// returns a fresh copy, so discovery callbacks cannot change the map during this loop.
		flowLayout.removeAllViews();

		Map<String, String> endpoints = connector.getEndpoints();
		LOG.info("bluetooth update refreshView() :{}", endpoints);
		for (Map.Entry<String, String> endpoint : endpoints.entrySet()) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(
					getOwnerActivity()).inflate(R.layout.fendedex_bluetooth_btn,
					null);
			Button button = (Button) layout.getChildAt(0);
			button.setText(endpoint.getValue());
			// The tag carries the id for connectTo together with the name, so the shared click
			// listener needs no lookup.
			button.setTag(new String[] { endpoint.getKey(), endpoint.getValue() });
			button.setOnClickListener(endpointClickListener);
			flowLayout.addView(layout);
		}
	}

	@Override
	protected void onStop() {
		this.refreshing = false;
		// The loop flag is cleared before discovery stops, so no further refresh is queued while
		// the dialog goes away.
		connector.stopDiscovery();
		super.onStop();
		LOG.debug("nearbySearch onStop");
	}

	@Override
	public void cancel() {

		try {
			super.cancel();
		} catch (Exception e) {
			LOG.warn("Exception", e);
		}
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (R.id.back_icon == id) {
			cancel();

			// Cancelling alone reports nothing. This call goes through resetConnection, which
			// clears the connector's state and calls the callback with false.
			connector.notifyConnectResult(false, true);
		}
	}
}
