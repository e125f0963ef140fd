/*
 * A ViewPager built from an Activity, with a helper that makes click listeners which open an ad
 * item's download URL through an ACTION_VIEW intent.
 */
package com.fendedex.model;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

public class DsViewPager extends ViewPager {

    public DsViewPager(Activity activity) {
        super(activity);
    }

    /**
     * The returned listener reads item.downloadUrl at click time, not when the listener is
     * created; if no installed app handles the parsed URI, the click does nothing.
     */
    protected static View.OnClickListener openStore(final Activity activity, final AdItem item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.downloadUrl)));
                } catch (ActivityNotFoundException e) {
                    // no app on the device opens the link
                }
            }
        };
    }
}
