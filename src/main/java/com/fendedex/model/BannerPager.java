package com.fendedex.model;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

class BannerPager extends DsViewPager {

	public BannerPager(final Activity activity, final List<AdItem> items) {
		super(activity);
		// banners are 1024x500; the pager sits in a ScrollView, so it sets its own height
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width * 500 / 1024));
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView banner = new ImageView(activity);
				banner.setScaleType(ImageView.ScaleType.FIT_XY);
				banner.setOnClickListener(openStore(activity, items.get(position)));
				ImageLoader.getInstance().displayImage(items.get(position).iconUrl, banner);
				container.addView(banner);
				return banner;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}
