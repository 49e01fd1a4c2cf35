/*
 * Wraps a row whose root is a content ad view, and links its child views to ad asset roles once,
 * at construction.
 */
package com.belnolix.guatemalaradio.Fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnolix.guatemalaradio.R;
import com.google.android.gms.ads.formats.NativeContentAdView;

/**
 * Holds a content ad row; registers the asset views of ad_content on its root ad view.
 */
public class NativeContentAdViewHoldertest extends RecyclerView.ViewHolder {

    public NativeContentAdViewHoldertest(View view) {
        super(view);
        // Throws ClassCastException unless the row's root view is a NativeContentAdView.
        NativeContentAdView adView = (NativeContentAdView) view;
        // Registration only; these views stay empty until ad content is bound to them.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
    }
}
