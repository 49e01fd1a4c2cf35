package com.belnolix.guatemalaradio;

import static com.belnolix.guatemalaradio.StationsTestSupport.home;
import static com.belnolix.guatemalaradio.StationsTestSupport.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        host();
    }

    @Test
    public void stationListsAreShown() throws Exception {
        MainActivity activity = home();
        assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay).getVisibility());
        RecyclerView images = (RecyclerView) activity.findViewById(R.id.rv_image);
        RecyclerView names = (RecyclerView) activity.findViewById(R.id.rv_main);
        assertEquals(10, images.getAdapter().getItemCount());
        assertEquals(10, names.getAdapter().getItemCount());
        activity.findViewById(R.id.menu_main).performClick();
        StationsTestSupport.layout(activity.getWindow().getDecorView());
        View row = names.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Radio Estrella", ((TextView) row.findViewById(R.id.fm_name)).getText().toString());
        assertEquals("La estación más querida", ((TextView) row.findViewById(R.id.description)).getText().toString());
        View first = images.findViewHolderForAdapterPosition(0).itemView;
        ImageView logo = (ImageView) first.findViewById(R.id.image2);
        for (int i = 0; i < 100 && logo.getDrawable() == null; i++) {
            StationsTestSupport.step();
        }
        assertNotNull(logo.getDrawable());
    }
}
