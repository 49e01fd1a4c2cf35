/*
 * Binds a list of station maps to rows inflated from image_adapter, where each row holds two
 * alternative halves and position parity picks which one shows. Both halves get the station logo
 * through Glide, so whichever half is visible shows it. A tap copies the station's fields into the
 * static fields of Constant. It then calls initialize, setdata, getdata and playnow on
 * MainActivity in that order, so the context passed in must be that MainActivity or the cast in
 * the click handler throws.
 */
package com.belnolix.guatemalaradio.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.belnolix.guatemalaradio.Constant;
import com.belnolix.guatemalaradio.MainActivity;
import com.belnolix.guatemalaradio.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Image_adapter extends RecyclerView.Adapter<Image_adapter.MyViewHolder> {

    /**
     * Keys looked up in each station map. STREAM, INFO, KEY_NAME, WEBSITE and LOGO must be present
     * when a row is tapped because toString() is called on their values, while a missing ZONEID
     * just stores null.
     */
    static final String KEY_ID = "id";
    static final String KEY_NAME = "name";
    static final String STREAM = "stream";
    static final String INFO = "info";
    static final String SLOGAN = "slogan";
    static final String WEBSITE = "website";
    static final String LOGO = "logo";
    static final String ZONEID = "zoneid";
    ArrayList<HashMap<String, String>> menuItems;
    Context context;


    public Image_adapter(Context context ,ArrayList<HashMap<String, String>> menuItems){
        this.menuItems=menuItems;
        this.context=context;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_adapter,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // Even positions show half two and hide one, and odd positions do the reverse: position 0
        // shows two, position 3 shows one. Both branches set both views because a recycled holder
        // keeps the visibility from its previous row.
        if(position % 2==0){
            holder.one.setVisibility(View.GONE);
            holder.two.setVisibility(View.VISIBLE);
        }else {
            holder.two.setVisibility(View.GONE);
            holder.one.setVisibility(View.VISIBLE);
        }

        String logo = menuItems.get(position).get(LOGO);
        String Slogan = menuItems.get(position).get(SLOGAN);

        Glide.with(context).load(logo).into(holder.image1);
        Glide.with(context).load(logo).into(holder.image2);

        // Every station needs a slogan, or this throws when the row binds.
        final String finalSlogan = Imageadpads.mend(Slogan);


        // The listener captures the bind-time position and reads the list again on each tap, so
        // the list must not change between binding and tapping without a fresh bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Constant.zoneid = menuItems.get(position).get(ZONEID);
                Constant.streamurl = menuItems.get(position).get(STREAM).toString();
                Constant.INFO = menuItems.get(position).get(INFO).toString();
                Constant.KEY_NAME = menuItems.get(position).get(KEY_NAME).toString();
                Constant.SLOGAN = finalSlogan;
                Constant.WEBSITE = menuItems.get(position).get(WEBSITE).toString();
                Constant.LOGO = menuItems.get(position).get(LOGO).toString();
                Constant.imageurl = "";
                ((MainActivity)context).initialize();
                ((MainActivity)context).setdata();
                ((MainActivity)context).getdata();
                ((MainActivity)context).playnow();
                Log.d("zoneid",Constant.zoneid);

            }
        });

    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        FrameLayout fl_adplaceholder;
        RelativeLayout one,two;
        ImageView image1,image2;
        public MyViewHolder(View itemView) {
            super(itemView);
            one = itemView.findViewById(R.id.one);
            two = itemView.findViewById(R.id.two);
            image1 = itemView.findViewById(R.id.image1);
            image2 = itemView.findViewById(R.id.image2);
        }
    }
}
