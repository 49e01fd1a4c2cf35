/*
 * Drives one RecyclerView over a mixed list where native ads and stations sit side by side.
 * getItemViewType maps each element's class to a type number, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder switches on the same number and casts the element back, so
 * these three methods must agree on the mapping. Ad elements go to the two populate methods, which
 * fill the ad's asset views and register the ad on its view. Station elements must be Model_class
 * objects and get the alternating two-half row, the logo and a click handler that writes Constant
 * and drives MainActivity.
 */
package com.belnolix.guatemalaradio.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.belnolix.guatemalaradio.Constant;
import com.belnolix.guatemalaradio.Fragments.NativeAppInstallAdViewHoldertest;
import com.belnolix.guatemalaradio.Fragments.NativeContentAdViewHoldertest;
import com.belnolix.guatemalaradio.MainActivity;
import com.belnolix.guatemalaradio.Model_class;
import com.belnolix.guatemalaradio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Imageadpads extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // The list of native ads and menu items.
    private final List<Object> mRecyclerViewItems;

    // The RecyclerView item type for Native ad.
    private static final int NATIVE_APP_INSTALL_AD_VIEW_TYPE = 1;

    int newpos = 0;
    /**
     * Map keys kept in line with the other adapters; stations here are read through Model_class
     * getters, not through these keys.
     */
    static final String KEY_ID = "id";
    static final String KEY_NAME = "name";
    static final String STREAM = "stream";
    static final String INFO = "info";
    static final String SLOGAN = "slogan";
    static final String WEBSITE = "website";
    static final String LOGO = "logo";
    // The RecyclerView item type for Native content ad.
    private static final int NATIVE_CONTENT_AD_VIEW_TYPE = 2;

    // The menu item type.
    static final int MENU_ITEM_VIEW_TYPE = 0;

    // An Activity's Context.
    private final Context mContext;

    int NUMBER_OF_ADS;
    ArrayList<HashMap<String, String>> menuItems;

    /**
     * recyclerViewItems is kept by reference, so ads or stations added to it later reach the
     * RecyclerView only after a notify call on this adapter.
     */
    public Imageadpads(Context context, List<Object> recyclerViewItems , ArrayList<HashMap<String, String>> menuItems) {
        this.mContext = context;
        this.mRecyclerViewItems = recyclerViewItems;
        this.menuItems = menuItems;
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    /**
     * Determines the view type for the given position.
     */
    @Override
    public int getItemViewType(int position) {
        // Any element that is neither ad class counts as a station, so [station, content ad,
        // station] gives types 0, 2, 0. A position outside the list is caught, logged and also
        // reported as the station type.
        try {
            Object recyclerViewItem = mRecyclerViewItems.get(position);
            if (recyclerViewItem instanceof NativeAppInstallAd) {
                return NATIVE_APP_INSTALL_AD_VIEW_TYPE;
            } else if (recyclerViewItem instanceof NativeContentAd) {
                return NATIVE_CONTENT_AD_VIEW_TYPE;
            } else {

                Log.d("d","exceptioception"+mRecyclerViewItems.size());
            return MENU_ITEM_VIEW_TYPE;
            }
        }catch (Exception e){
            Log.d("exceptioception","an error occured"+e);
        }
        return MENU_ITEM_VIEW_TYPE;
    }

    /**
     * Creates a new view for a menu item view or a native ad view
     * based on the viewType. This method is invoked by the layout manager.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The two ad layouts must have NativeAppInstallAdView and NativeContentAdView as their
        // root views, because onBindViewHolder casts holder.itemView to those classes.
        View view;
        switch (viewType) {
            case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.addlayoutapp,parent,false);
                return new NativeAppInstallAdViewHoldertest(view);
            case NATIVE_CONTENT_AD_VIEW_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_content,parent,false);
                return new NativeContentAdViewHoldertest(view);

            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_adapter,parent,false);
                return new MenuItemViewHolder(view);
        }
    }

    /**
     * Replaces the content in the views that make up the menu item view and the native ad
     * view. This method is invoked by the layout manager.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Calls getItemViewType again instead of asking the holder, so the type comes from the
        // element now at this position.
        switch (getItemViewType(position)) {
            case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
                populateAppInstallAdView((NativeAppInstallAd) mRecyclerViewItems.get(position),
                        (NativeAppInstallAdView) holder.itemView);
                break;
            case NATIVE_CONTENT_AD_VIEW_TYPE:
                populateContentAdView((NativeContentAd) mRecyclerViewItems.get(position),
                        (NativeContentAdView) holder.itemView);
                break;
            default:

                MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;


                // Parity counts ads too, so the alternation follows list position rather than
                // station order. In [station, ad, station] both stations sit at even positions 0
                // and 2, and both show half two.
                if(position % 2==0){
                    menuItemHolder.one.setVisibility(View.GONE);
                    menuItemHolder.two.setVisibility(View.VISIBLE);
                }else {
                    menuItemHolder.two.setVisibility(View.GONE);
                    menuItemHolder.one.setVisibility(View.VISIBLE);
                }

                // Throws ClassCastException if a non-ad element is not a Model_class.
                final Model_class station = (Model_class) mRecyclerViewItems.get(position);

                String logo = station.getLogo();
                Glide.with(mContext).load(logo).into(menuItemHolder.image1);
                Glide.with(mContext).load(logo).into(menuItemHolder.image2);


                String Slogan = station.getSlogan();

                // A station whose getSlogan returns null makes mend throw here, while the row is
                // being bound.
                final String finalSlogan = mend(Slogan);

                // The listener captures this row's station and needs mContext to be a
                // MainActivity. Fields are assigned before the MainActivity calls run.
                menuItemHolder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Values come from the station object captured at bind time, not from a
                        // lookup by position, so a later shift in the list does not change which
                        // station a bound row plays.
                        Constant.zoneid = station.getZoneid();
                        Constant.streamurl = station.getStream();
                        Constant.INFO = station.getInfo();
                        Constant.KEY_NAME = station.getName();
                        Constant.SLOGAN = finalSlogan;
                        Constant.WEBSITE = station.getWebsite();
                        Constant.LOGO = station.getLogo();
                        Constant.imageurl = "";
                        ((MainActivity)mContext).initialize();
                        ((MainActivity)mContext).setdata();
                        ((MainActivity)mContext).getdata();
                        ((MainActivity)mContext).playnow();

                    }
                });
        }
    }

    /**
     * Replaces the two-character sequences that UTF-8 accented letters become when read as
     * Latin-1, e.g. "Ã±" becomes "ñ". The patterns contain no regex metacharacters, so
     * replaceAll matches them literally. The text must not be null.
     */
    public static String mend(String Slogan) {
        // Each replacement runs on the result of the previous one, in the order written.
        return Slogan
                .replaceAll("Ã©","é")
                .replaceAll("Ã©x","éx")
                .replaceAll("Ãº","ú")
                .replaceAll("Ã±","ñ")
                .replaceAll("Ã­","í")
                .replaceAll("Ã³","ó")
                .replaceAll("Ã¡","á")
                .replaceAll("Â´s","´s");
    }

    /**
     * The {@link NativeAppInstallAdView} is initialized from the given {@link
     * NativeAppInstallAd}.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

        // Some assets aren't guaranteed, however, and should be checked
        // for null before displaying them.
        if (nativeAppInstallAd.getPrice() == null) {
            // Icon, headline, body and call to action are written unconditionally above, so a null
            // getIcon() throws there. Optional assets that are missing are made INVISIBLE rather
            // than GONE, so the ad keeps its layout space; store and star rating follow the same
            // pattern.
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            // getStarRating() is a Double; floatValue() narrows it for the RatingBar, and the
            // rating is set before the view is made visible.
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        // setNativeAd runs last, after every asset view is filled, and registers the ad with the
        // view so its clicks and impressions are tracked.
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * The {@link NativeContentAdView} is initialized from the given {@link
     * NativeContentAd}.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        // Only the first image is used. When the ad has no images the image view is left as it
        // was, so a recycled view still holds the drawable of the ad it showed before.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Some aren't guaranteed, however, and should be checked
        // for null before displaying them.
        NativeAd.Image logoImage = nativeContentAd.getLogo();

        // A missing logo hides its view with INVISIBLE, keeping the space it takes in the layout.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Called after all assets are set so the view is registered with the finished ad.
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * The view holder for the menu item.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * These initializers run after super(view) returns, so itemView is already set when
         * findViewById is called here.
         */
        RelativeLayout one = (RelativeLayout) itemView.findViewById(R.id.one);
        RelativeLayout two = (RelativeLayout) itemView.findViewById(R.id.two);
        ImageView image1 = itemView.findViewById(R.id.image1);
        ImageView image2 = itemView.findViewById(R.id.image2);


        MenuItemViewHolder(View view) {
            super(view);
        }
    }
}
