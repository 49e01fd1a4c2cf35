/*
 * Station rows get their own layout and four text fields; every other row is created and bound by
 * the parent. The given list reference is kept so binding can read station entries by position.
 */
package com.belnolix.guatemalaradio.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnolix.guatemalaradio.Model_class;
import com.belnolix.guatemalaradio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The ad-aware list of rv_main: the items, ads and clicks of Imageadpads, with station rows that
 * use main_adapter and show the name and slogan as Main_adapter does.
 */
public class Main_adp_ads extends Imageadpads {

    /**
     * The same list object passed to the parent. Binding indexes into it by adapter position,
     * including positions that hold other entries.
     */
    private final List<Object> mRecyclerViewItems;

    public Main_adp_ads(Context context, List<Object> recyclerViewItems, ArrayList<HashMap<String, String>> menuItems) {
        super(context, recyclerViewItems, menuItems);
        this.mRecyclerViewItems = recyclerViewItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the menu view type gets this class's layout; any other type is created by the
        // parent.
        if (viewType != MENU_ITEM_VIEW_TYPE) {
            return super.onCreateViewHolder(parent, viewType);
        }
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_adapter, parent, false);
        return new MenuItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The parent binds first, so the texts set below overwrite anything it put in these views.
        super.onBindViewHolder(holder, position);
        if (getItemViewType(position) == MENU_ITEM_VIEW_TYPE) {
            // The cast holds only while each menu-type position holds a Model_class; any other
            // object there throws ClassCastException.
            Model_class station = (Model_class) mRecyclerViewItems.get(position);
            // Mended once and shown in both description views.
            String slogan = mend(station.getSlogan());
            ((TextView) holder.itemView.findViewById(R.id.fm_name)).setText(station.getName());
            ((TextView) holder.itemView.findViewById(R.id.fm_name1)).setText(station.getName());
            ((TextView) holder.itemView.findViewById(R.id.description)).setText(slogan);
            ((TextView) holder.itemView.findViewById(R.id.description1)).setText(slogan);
        }
    }
}
