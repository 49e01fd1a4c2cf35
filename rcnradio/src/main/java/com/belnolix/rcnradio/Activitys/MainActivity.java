/*
 * Main screen of the radio app. It downloads a station list as XML from Constant.RadioUrl, parses
 * it into Model_Stations, shows it in a RecyclerView and saves it through ListPreference. Tapping
 * a station stores it in the static Constant fields, starts RadiophonyService and
 * Notification_Service as needed, and opens PlayerActivity. Playback state is shared through
 * Constant.IS_PLAYING and the static views play and nowPlayingBar. A broadcast receiver registered
 * in onCreate and unregistered in onDestroy toggles playback, then notifies PlayerActivity. A side
 * drawer offers four actions, and the back key asks before closing.
 */
package com.belnolix.rcnradio.Activitys;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belnolix.rcnradio.R;
import com.belnolix.rcnradio.Services.RadiophonyService;
import com.belnolix.rcnradio.Utils.Constant;
import com.belnolix.rcnradio.Utils.ListPreference;
import com.belnolix.rcnradio.Utils.Model_Stations;
import com.belnolix.rcnradio.Utils.Notification_Service;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MainActivity extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView recyclerView;
    private DrawerLayout drawerLayout;
    List<Model_Stations> list_stations = new ArrayList<>();
    ListView lv_drawer;
    ActionBarDrawerToggle drawerToggle;
    /**
     * These are static so code outside this instance can reach them. Each onCreate overwrites them
     * with the views of the newest MainActivity.
     */
    public static ImageView play;
    public static RelativeLayout nowPlayingBar;
    public static TextView station_name;
    StationsListAdapter adapter;
    Data_Receiver receiver;
    /**
     * Action of the broadcasts that Data_Receiver listens for. Each such broadcast toggles play
     * and pause.
     */
    public static final String RECIEVER_NOTI_PLAYPAUSE1 = "Player";
    private boolean permissionToReadAccepted = false;
    private boolean permissionToWriteAccepted = false;
    /**
     * The order matters: onRequestPermissionsResult reads grantResults[0] as read access and
     * grantResults[1] as write access.
     */
    private String [] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        // This code must match the case in onRequestPermissionsResult, or neither flag is ever
        // set.
        int requestCode = 200;
        // Below API 23 no runtime request is made, so the result callback that can finish the
        // activity never runs.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(permissions, requestCode);
        }


        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        lv_drawer = (ListView) findViewById(R.id.lv_drawer);
        play = (ImageView) findViewById(R.id.m_playpause);
        nowPlayingBar = (RelativeLayout) findViewById(R.id.linear);
        station_name = (TextView) findViewById(R.id.tv_now_playing);

        receiver = new Data_Receiver();
        // Registered for the whole life of the activity. onDestroy unregisters this same instance.
        registerReceiver(receiver, new IntentFilter(RECIEVER_NOTI_PLAYPAUSE1));

        // Starts from an empty list. Parse fills it once the download completes.
        list_stations = new ArrayList<>();
        SetupDrawer();

        // The request only starts here. The layout manager is set next, and the adapter is
        // attached later by Parse, so the list stays empty until a response has been parsed.
        CallApi();
        SetupRecyclerView();



        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                HandlePlayPause();
            }
        });

        nowPlayingBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reopens the player with the station last stored under "guest_check". Each extra
                // is an empty string if nothing was stored yet, except the image, which is null then.
                Intent i = new Intent(MainActivity.this,PlayerActivity.class);
                i.putExtra("image", getSharedPreferences("guest_check",MODE_PRIVATE).getString("Image",null));
                i.putExtra("Station_Name", getSharedPreferences("guest_check",MODE_PRIVATE).getString("Station",""));
                i.putExtra("Info", getSharedPreferences("guest_check",MODE_PRIVATE).getString("Info",""));
                startActivity(i);
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Needs drawerToggle, which SetupDrawer created during onCreate. It brings the toolbar
        // icon in line with the drawer's current state.
        drawerToggle.syncState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 200 sets the flags. Any other code, or an interrupted request with no
        // results, leaves both false, so the activity finishes.
        switch (requestCode) {
            case 200:
                permissionToReadAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                permissionToWriteAccepted = grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED;
                break;
        }
        if (!permissionToReadAccepted ) finish();
        if (!permissionToWriteAccepted ) finish();

    }
    public void SetupDrawer()
    {
        drawerToggle = setupDrawerToggle();
        // The toggle is both the drawer listener and the toolbar button, so opening the drawer by
        // swipe or by tap updates the same icon.
        drawerLayout.addDrawerListener(drawerToggle);

        DrawerAdapter adapter = new DrawerAdapter(this);

        lv_drawer.setDivider(null);
        lv_drawer.setAdapter(adapter);

        lv_drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of DrawerAdapter.Populate_List. Item 0 starts a fresh
                // MainActivity and finishes this one, which reloads the stations.
                if(position==0)
                {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                    Intent intent = new Intent(MainActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                else if(position == 1)
                {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                    Intent intent = new Intent(MainActivity.this, AcercaActivity.class);
                    startActivity(intent);

                }
                else if(position == 2)
                {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                    Intent intent = new Intent(MainActivity.this,SupportActivity.class);
                    startActivity(intent);
                }
                else if(position == 3)
                {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                    NotificationManager mNotifyMgr =
                            (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    // Notification id 1 is the one cancelled on every exit path in this class.
                    // System.exit then ends the process after finish.
                    mNotifyMgr.cancel(1);
                    finish();
                    System.exit(0);
                }
            }
        });
    }
    private ActionBarDrawerToggle setupDrawerToggle() {
        return new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
    }

    public void SetupRecyclerView()
    {
        LinearLayoutManager LayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(LayoutManager);
    }

    public void CallApi()
    {
        AsyncHttpClient client = new AsyncHttpClient();
        // On success the whole body arrives as a byte array, which is wrapped in a stream for
        // Parse. On failure the attempt is only logged, so the list stays empty and nothing is
        // saved.
        client.get(Constant.RadioUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d("response", responseBody.toString());
                InputStream in = new ByteArrayInputStream(responseBody);
                Parse(in);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("response", "failure");
            }
        });
    }
    /**
     * Fixed four-item drawer menu. Each row pairs a label from list with the icon at the same
     * index in images.
     */
    public class DrawerAdapter extends BaseAdapter
    {
        List<String> list;
        /**
         * Parallel to list: index 0 is Radios through index 3 for Salir. Both arrays must keep the
         * same length, because getView indexes images by position.
         */
        int images[] = {R.drawable.radio,R.drawable.info,R.drawable.support,R.drawable.sign_out};

        LayoutInflater inflater;
        Context context;


        public DrawerAdapter(Context context)
        {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
            Populate_List();
        }
        public void Populate_List()
        {
            list = new ArrayList<>();
            list.add("Radios");
            list.add("Acerca de...");
            list.add("Soporte");
            list.add("Salir");
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public int getViewTypeCount() {

            // Each row is its own view type, so a recycled row view is only reused for the same
            // position. With four items this returns 4.
            return getCount();
        }
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
               ViewHolder holder;
                // A new row view is inflated once, and its child views are cached in a ViewHolder
                // stored as the tag. Recycled views read the holder back instead of searching
                // again.
                if (convertView == null)
                {
                    convertView = inflater.inflate(R.layout.drawer_list_item, parent, false);
                    holder = new ViewHolder();
                    holder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
                    holder.iv_item = (ImageView) convertView.findViewById(R.id.iv_item);
                    convertView.setTag(holder);

                }
                else
                {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.tv_item.setText(list.get(position));
                holder.iv_item.setImageDrawable(getResources().getDrawable(images[position]));

            return convertView;
        }
        public class ViewHolder
        {
            ImageView iv_item;
            TextView tv_item;
        }
    }

    /**
     * Builds list_stations from the XML. Each closing item tag adds one station made from the
     * field values read since its opening tag. The list is then shown and saved through
     * ListPreference, unless the XML cannot be read to its end.
     */
    public void Parse(InputStream is)
    {
        String station_name = "";
        String image_url = "";
        String stream_url = "";
        String station_genre = "";
        String station_info = "";
        String station_id = "";

        Model_Stations model = null;

        XmlPullParserFactory pullParserFactory;
        try {

            // Clearing first means a reload replaces the stations rather than adding to them.
            list_stations.clear();
            pullParserFactory = XmlPullParserFactory.newInstance();
            pullParserFactory.setNamespaceAware(true);

            XmlPullParser parser = pullParserFactory.newPullParser();
            // With a null encoding the parser works out the encoding from the document itself.
            parser.setInput(is,null);

            int event = parser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT)
            {
                // getName is null for text events, but it is only used for start and end tags.
                String name = parser.getName();

                switch (event)
                {

                    case XmlPullParser.START_TAG:
                      if(name.equalsIgnoreCase("item"))
                      {
                          // The model acts as a flag that an item has started. Child tags seen
                          // before the first item are ignored. A field the item lacks stays empty,
                          // but a missing logo stays null: Picasso shows null as no image and
                          // refuses an empty path.
                          model = new Model_Stations();
                          station_name = stream_url = station_genre = station_info = station_id = "";
                          image_url = null;
                      }
                      else
                      {
                          if(model != null)
                          {
                                if(name.equals("name"))
                                {
                                    // nextText moves the parser to the field's closing tag, so the
                                    // next() at the end of the loop moves past it.
                                    station_name = parser.nextText();
                                }
                                else if(name.equals("url"))
                                {
                                    stream_url = parser.nextText();
                                }
                                else if(name.equals("genre"))
                                {
                                    station_genre = parser.nextText();
                                }
                                else if(name.equals("logo"))
                                {
                                    image_url = parser.nextText();
                                }
                                else if(name.equals("info"))
                                {
                                    station_info = parser.nextText();
                                }
                                else if(name.equals("id"))
                                {
                                    station_id = parser.nextText();
                                }
                          }

                      }
                      break;
                    case XmlPullParser.END_TAG:
                        // For example, <item><name>A</name><logo>x</logo></item> adds a station
                        // named A with image x, while its stream URL, genre, info and id are empty
                        // strings. After the first item, model stays non-null, so field tags found
                        // between items are read but then reset when the next item starts.
                        if(name.equalsIgnoreCase("item"))
                        {
                            model = new Model_Stations();
                            model.setStation_Name(station_name);
                            model.setImage_Url(image_url);
                            model.setStream_Url(stream_url);
                            model.setStation_Info(station_info);
                            model.setStation_Genre(station_genre);
                            model.setStation_Id(station_id);
                            Log.d("url",String.valueOf(image_url));
                            list_stations.add(model);


                        }
                        break;
                }
                event = parser.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The adapter holds list_stations itself rather than a copy, so the click handlers and the
        // displayed rows read the same objects.
        adapter = new StationsListAdapter(list_stations);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        // The parsed list is saved through ListPreference each time a load succeeds.
        ListPreference.getInstance(this).SaveList(MainActivity.this, list_stations);
        adapter.notifyDataSetChanged();
    }
    public void HandlePlayPause()
    {
        // This only pauses. When nothing is playing a tap does nothing, and the bar is hidden
        // until playback starts elsewhere.
        if(Constant.IS_PLAYING)
        {
            Constant.IS_PLAYING = false;
            NotificationManager mNotifyMgr =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mNotifyMgr.cancel(1);
            RadiophonyService.getInstance().pause();
            nowPlayingBar.setVisibility(View.GONE);
        }
    }

    public class StationsListAdapter extends RecyclerView.Adapter<StationsListAdapter.StationViewHolder> {

        /**
         * list is the same object passed in. temp is a separate copy taken at construction and is
         * not read by the code in this class.
         */
        List<Model_Stations> list, temp;

        StationsListAdapter(List<Model_Stations> list_stations) {

            this.list = list_stations;
            temp = new ArrayList<>();
            temp.addAll(list_stations);
        }

        public class StationViewHolder extends RecyclerView.ViewHolder {

            TextView tv_station_name,tv_genre_name;
            ImageView iv_station;

            public StationViewHolder(View itemView) {
                super(itemView);
                tv_station_name = (TextView) itemView.findViewById(R.id.station_name);
                tv_genre_name = (TextView) itemView.findViewById(R.id.station_ganre);
                iv_station = (ImageView) itemView.findViewById(R.id.radio_image);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = getAdapterPosition();
                        // The station is looked up in MainActivity.list_stations, the same list
                        // the adapter displays, and stored in the static Constant fields that
                        // other components read.
                        Constant.RADIO_STATION_NAME = MainActivity.this.list_stations.get(position).getStation_Name();
                        Constant.STREAMING_URL = MainActivity.this.list_stations.get(position).getStream_Url();
                        Constant.CURRENT_POSITION = position;
                        Constant.IMAGE_URL = MainActivity.this.list_stations.get(position).getImage_Url();
                        // This compares by object identity. Tapping the station object that is
                        // already playing only refreshes the notification. Any other station, or a
                        // paused one, is handed to RadiophonyService.initialize, and both services
                        // are started.
                        if (RadiophonyService.getInstance().getPlayingRadioStation() == MainActivity.this.list_stations.get(position) && Constant.IS_PLAYING) {
                            startService(new Intent(MainActivity.this, Notification_Service.class));
                        } else { RadiophonyService.initialize(MainActivity.this, MainActivity.this.list_stations.get(position), 1);
                            startService(new Intent(MainActivity.this, Notification_Service.class));
                            startService(new Intent(MainActivity.this, RadiophonyService.class)); Constant.IS_PLAYING = true;
                        } Intent intent = new Intent(MainActivity.this,PlayerActivity.class);
                        // Marks that PlayerActivity was opened from the station list rather than
                        // from the now-playing bar.
                        intent.putExtra("from","home");
                        intent.putExtra("image", list.get(position).getImage_Url());
                        intent.putExtra("Station_Name", MainActivity.this.list_stations.get(position).getStation_Name());
                        intent.putExtra("Info", MainActivity.this.list_stations.get(position).getStation_Info());
                        startActivity(intent);

                        
                    }
                });
            }
        }
            @Override
            public StationViewHolder onCreateViewHolder (ViewGroup parent,int viewType){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.radio_item, parent, false);
                return new StationViewHolder(view);
            }

            @Override
            public void onBindViewHolder (StationViewHolder holder,int position){
                holder.tv_station_name.setText(list.get(position).getStation_Name());
                holder.tv_genre_name.setText(list.get(position).getStation_Genre());
                holder.tv_station_name.setSelected(true);
                // Logos are scaled to 85 by 85 pixels. A null logo URL leaves the image empty.
                Picasso.with(MainActivity.this).load(list.get(position).getImage_Url()).resize(85,85).into(holder.iv_station);

            }

            @Override
            public int getItemCount () {
                return list.size();
            }

            @Override
            public void onAttachedToRecyclerView (RecyclerView recyclerView){
                super.onAttachedToRecyclerView(recyclerView);
            }

        }

    @Override
    public void onBackPressed() {

        // The back key never closes this screen directly. It always asks through ShowDialog.
        ShowDialog();

    }
    private void ShowDialog() {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("¿Desea cerrar la aplicación?");
        // Because the dialog cannot be cancelled, tapping outside it does not dismiss it; one of
        // the two buttons must be chosen.
        builder1.setCancelable(false);
        builder1.setPositiveButton("SÍ",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        NotificationManager mNotifyMgr =
                                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        // Removes the playback notification and ends the process, the same steps
                        // as the drawer's Salir item.
                        mNotifyMgr.cancel(1);
                        finish();
                        System.exit(0);
                    }
                });

        builder1.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert2 = builder1.create();
        alert2.setTitle("RCN Guatemala");

        alert2.show();

    }

    /**
     * Toggles playback each time the "Player" action is received. The choice between pause and
     * resume depends on Constant.IS_PLAYING.
     */
    private class Data_Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // When playing, it pauses, shows the play icon and hides the bar. Otherwise it resumes
            // the station RadiophonyService already holds. In both cases Notification_Service is
            // started again so the notification shows the new state.
            if (Constant.IS_PLAYING) {
                RadiophonyService.getInstance().pause();
                MainActivity.play.setImageResource(R.drawable.play_button);
                Constant.IS_PLAYING = false;
                MainActivity.nowPlayingBar.setVisibility(View.GONE);
                startService(new Intent(MainActivity.this, Notification_Service.class));

            } else {
                RadiophonyService.getInstance().PlayStation();
                MainActivity.play.setImageResource(R.drawable.icon);
                Constant.IS_PLAYING = true;
                MainActivity.nowPlayingBar.setVisibility(View.VISIBLE);
                startService(new Intent(MainActivity.this, Notification_Service.class));
            }

            // Lets PlayerActivity update its own controls after the toggle.
            sendBroadcast(new Intent(PlayerActivity.RECIEVER_NOTI_PLAYPAUSE));
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. The same receiver instance must be passed here.
        unregisterReceiver(receiver);
    }
    }
