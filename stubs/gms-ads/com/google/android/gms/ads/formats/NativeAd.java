/* Stand-in for Google Mobile Ads (not the real SDK): a native ad, served only by a test's own subclass. */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
