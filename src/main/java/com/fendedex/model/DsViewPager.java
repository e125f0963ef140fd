package com.fendedex.model;

import android.app.Activity;
import android.support.v4.view.ViewPager;

public class DsViewPager extends ViewPager {

    public DsViewPager(Activity activity) {
        super(activity);
    }
}
