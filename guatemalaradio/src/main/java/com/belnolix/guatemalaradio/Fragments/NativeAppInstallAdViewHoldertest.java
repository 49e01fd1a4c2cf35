/*
 * Wraps a row whose root is an app install ad view, and links its child views to ad asset roles
 * once, when the holder is built.
 */
package com.belnolix.guatemalaradio.Fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnolix.guatemalaradio.R;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

/**
 * Holds an app install ad row; registers the asset views of addlayoutapp on its root ad view.
 */
public class NativeAppInstallAdViewHoldertest extends RecyclerView.ViewHolder {

    public NativeAppInstallAdViewHoldertest(View view) {
        super(view);
        // Throws ClassCastException unless the row's root view is a NativeAppInstallAdView.
        NativeAppInstallAdView adView = (NativeAppInstallAdView) view;
        // These calls only link IDs to asset roles; no ad content is set here.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));
    }
}
