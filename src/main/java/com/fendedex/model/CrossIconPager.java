package com.fendedex.model;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

class CrossIconPager extends DsViewPager {

	private static final int ICONS_PER_PAGE = 4;

	public CrossIconPager(final Activity activity, final List<AdItem> items) {
		super(activity);
		final float density = activity.getResources().getDisplayMetrics().density;
		// the pager sits in a ScrollView, so it sets its own height
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (100 * density)));
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return (items.size() + ICONS_PER_PAGE - 1) / ICONS_PER_PAGE;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				LinearLayout page = new LinearLayout(activity);
				for (int i = position * ICONS_PER_PAGE; i < (position + 1) * ICONS_PER_PAGE; i++) {
					LinearLayout cell = new LinearLayout(activity);
					cell.setOrientation(LinearLayout.VERTICAL);
					cell.setGravity(Gravity.CENTER_HORIZONTAL);
					page.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
					if (i >= items.size()) {
						continue;
					}
					AdItem item = items.get(i);
					ImageView icon = new ImageView(activity);
					cell.addView(icon, new LinearLayout.LayoutParams((int) (64 * density), (int) (64 * density)));
					ImageLoader.getInstance().displayImage(item.iconUrl, icon);
					TextView name = new TextView(activity);
					name.setTextColor(Color.BLACK);
					name.setSingleLine(true);
					name.setText(item.appName);
					cell.addView(name);
					cell.setOnClickListener(openStore(activity, item));
				}
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}
