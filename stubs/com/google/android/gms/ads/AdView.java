// Stand-in for the ad service's banner view, so that the app runs without the ad SDK: a plain
// view that the layout sizes and colours as the banner bar; loading an ad shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here; the real AdView requests and displays a banner.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
