/* Stand-in for Google Mobile Ads (not the real SDK): a banner slot that shows a served banner as a plain view. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        if (ServedAds.banners > 0) {
            ServedAds.banners--;
            View banner = new View(getContext());
            banner.setBackgroundColor(Color.rgb(255, 193, 7));
            removeAllViews();
            addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
