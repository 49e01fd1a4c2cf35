/* Stand-in for Google Mobile Ads (not the real SDK): see NativeAdView. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeContentAdView extends NativeAdView {

    private View advertiserView;
    private View imageView;
    private View logoView;

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    /**
     * Only stores the view here, while the real SDK also registers it as the advertiser asset for
     * click handling.
     */
    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public View getImageView() {
        return imageView;
    }

    public void setImageView(View view) {
        imageView = view;
    }

    public View getLogoView() {
        return logoView;
    }

    public void setLogoView(View view) {
        logoView = view;
    }
}
