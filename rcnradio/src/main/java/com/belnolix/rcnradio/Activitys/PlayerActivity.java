/*
 * Shows the full-screen player for one station. onCreate reads the image URL, info text and
 * station name from the launching Intent, saves them to shared preferences, fills the views and
 * wires four buttons. The play/pause button and Data_Receiver both act on the shared flag
 * Constant.IS_PLAYING and the singleton RadiophonyService, and the button also changes
 * MainActivity's static now-playing bar, so those views must already be set. Share writes a JPEG
 * screenshot and opens a popup of app buttons that send a message, mostly with the file, to one
 * installed app. Info opens a popup over a blurred background, and both popups live in pw, which
 * onBackPressed closes before leaving.
 */
package com.belnolix.rcnradio.Activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belnolix.rcnradio.R;
import com.belnolix.rcnradio.Services.RadiophonyService;
import com.belnolix.rcnradio.Utils.Blur;
import com.belnolix.rcnradio.Utils.Constant;
import com.belnolix.rcnradio.Utils.Notification_Service;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class PlayerActivity extends AppCompatActivity {
    LinearLayout Back;
    /**
     * Static, so other classes can reach these views; each onCreate reassigns them, so they point
     * at the views of the most recently created instance.
     */
    public static ImageView BgImage, Play_Pause, Info, Share;
    public static TextView StationName1, StationName2;
    String Station_name;
    String Image;
    /**
     * Description text from the Intent, shown in the info popup.
     */
    String BackInfo;
    /**
     * Dimmed to 0.3 while the info popup is open and set back to 1.0 when it is closed.
     */
    LinearLayout alpha_layout;
    SharedPreferences pref;
    /**
     * Holds whichever popup was opened last, info or share; each opening replaces the reference,
     * so dismiss calls act only on the most recent one.
     */
    private PopupWindow pw;
    Data_Receiver receiver;
    /**
     * Action string that Data_Receiver is registered for between onCreate and onDestroy.
     */
    public static final String RECIEVER_NOTI_PLAYPAUSE = "Player1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        BgImage = (ImageView) findViewById(R.id.bg_image);
        Share = (ImageView) findViewById(R.id.share);
        Play_Pause = (ImageView) findViewById(R.id.playpause);
        Info = (ImageView) findViewById(R.id.iv_info);
        StationName1 = (TextView) findViewById(R.id.station_name1);
        StationName2 = (TextView) findViewById(R.id.station_name2);
        Back = (LinearLayout) findViewById(R.id.back);
        alpha_layout = (LinearLayout) findViewById(R.id.alpha_layout);


        // The three extras are read once here; the fields keep them for the preferences, the
        // views, the info popup and the share messages.
        Image = getIntent().getStringExtra("image");
        BackInfo = getIntent().getStringExtra("Info");
        Station_name = getIntent().getStringExtra("Station_Name");


        // Stores the current station under fixed keys so it can be read back from the same private
        // preferences file; apply() writes in the background without blocking.
        pref = getSharedPreferences("guest_check", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("Image", Image);
        editor.putString("Info", BackInfo);
        editor.putString("Station", Station_name);
        editor.apply();


        receiver = new Data_Receiver();
        // Must stay paired with unregisterReceiver in onDestroy; registering in another callback
        // as well would leave a second registration.
        registerReceiver(receiver, new IntentFilter(RECIEVER_NOTI_PLAYPAUSE));
        // Writes to MainActivity's static views, which must already be assigned or this throws a
        // NullPointerException.
        MainActivity.nowPlayingBar.setVisibility(View.VISIBLE);
        MainActivity.station_name.setText(Station_name);
        StationName1.setText(Station_name);
        StationName2.setText(Station_name);
        // Picasso loads the image asynchronously; the same plain load is repeated whenever the
        // info popup closes, to replace the blurred version.
        Picasso.with(PlayerActivity.this).load(Image).into(BgImage);


        Play_Pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HandlePlayPause();
            }
        });

        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initiatePopupWindow();
            }
        });

        Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takeScreenshot();
            }
        });

    }

    /**
     * Captures the content view as a bitmap, saves it as a JPEG named from the current time, then
     * opens the share popup with that file. Any Throwable along the way is printed and no popup is
     * shown.
     */
    private void takeScreenshot() {
        Date now = new Date();
        // hh is the 12-hour field, so, for example, 15:05:09 and 03:05:09 on the same day format
        // to the same name.
        CharSequence name = DateFormat.format("yyyy-MM-dd_hh-mm-ss", now);


        try {
            // image naming and path  to include sd card  appending name you choose for file
            String mPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/RadioEjemplo";


            File dir = new File(mPath);
            // The mkdirs result is not checked; if the folder cannot be made, the FileOutputStream
            // below throws and the catch block handles it.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // create bitmap screen capture
            View v1 = getWindow().getDecorView().findViewById(android.R.id.content);
            // The drawing cache must be enabled for getDrawingCache to return a capture, and
            // createBitmap runs before it is disabled again.
            v1.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);


            // The file name is the formatted date, which has one-second resolution. Two
            // screenshots in the same second write to the same file, and the second one truncates
            // the first.
            File imageFile = new File(mPath + "/" + name + ".jpg");

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            // 100 is the top of the 0 to 100 JPEG quality range.
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            // The file is fully written and closed before its path is handed to other apps.
            outputStream.close();
            sharePopupWindow(imageFile);
        } catch (Throwable e) {
            // Several errors may come out with file handling
            e.printStackTrace();
        }
    }

    private void sharePopupWindow(final File imageFile) {

        try {
            LayoutInflater inflater = (LayoutInflater) PlayerActivity.this
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.share_dialog,
                    (ViewGroup) findViewById(R.id.popup_share));
            // Passed false for focusable, while the info popup calls setFocusable(true).
            pw = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, false);
            pw.showAtLocation(layout, Gravity.CENTER, 0, 0);
            ImageView Facebook, Instagram, Whatsapp, Googleplus, Line, Telegram, Twitter;


            Facebook = (ImageView) layout.findViewById(R.id.facebook);
            Instagram = (ImageView) layout.findViewById(R.id.instagram);
            Whatsapp = (ImageView) layout.findViewById(R.id.whatsapp);
            Googleplus = (ImageView) layout.findViewById(R.id.google);
            Line = (ImageView) layout.findViewById(R.id.line);
            Telegram = (ImageView) layout.findViewById(R.id.telegram);
            Twitter = (ImageView) layout.findViewById(R.id.twitter);


            Facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // This button sends text only; no EXTRA_STREAM is attached.
                    String appName = "com.facebook.katana";

                    String message = "Hola, estoy escuchando " + Station_name + " , descargue la aplicación en: https://play.google.com/store/apps/details?id=com.example.radioejemplo";

                    // Checked before startActivity, because launching an Intent that no activity
                    // can resolve throws ActivityNotFoundException.
                    boolean isAppInstalled = isAppAvailable(getApplicationContext(), appName);
                    if (isAppInstalled) {
                        Intent share = new Intent(Intent.ACTION_SEND);

                        share.setType("text/plain");

                        // setPackage limits resolution to that one app, so no chooser appears.
                        share.setPackage(appName);

                        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));


                        share.putExtra(Intent.EXTRA_TEXT, message);

                        startActivity(share);
                        // The popup is dismissed only after the launch call returns.
                        pw.dismiss();

                    } else {
                        Toast.makeText(PlayerActivity.this, "Facebook not Installed", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            Instagram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String message = "Hola, estoy escuchando " + Station_name + " , descargue la aplicación en: https://play.google.com/store/apps/details?id=com.example.radioejemplo";
                    String appName = "com.instagram.android";

                    boolean isAppInstalled = isAppAvailable(getApplicationContext(), appName);
                    if (isAppInstalled) {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        // Built from the absolute path of the JPEG written by takeScreenshot; the
                        // receiving app reads the image from this path.
                        Uri uri = Uri.parse("file://" + imageFile.getAbsolutePath());

                        share.setType("image/*/plain");


                        share.setPackage(appName);

                        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                        share.putExtra(Intent.EXTRA_TEXT, message);
                        share.putExtra(Intent.EXTRA_STREAM, uri);

                        startActivity(share);
                        pw.dismiss();
                    } else {
                        Toast.makeText(PlayerActivity.this, "Instagram not Installed", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // Same steps as the previous listener, with a different target package and toast text;
            // the four listeners after this one repeat the pattern.
            Whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    String message = "Hola, estoy escuchando " + Station_name + " , descargue la aplicación en: https://play.google.com/store/apps/details?id=com.example.radioejemplo";
                    String appName = "com.whatsapp";


                    boolean isAppInstalled = isAppAvailable(getApplicationContext(), appName);

                    if (isAppInstalled) {
                        Uri uri = Uri.parse("file://" + imageFile.getAbsolutePath());
                        Intent share = new Intent(Intent.ACTION_SEND);

                        share.setType("image/*/plain");
                        share.setPackage(appName);


                        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                        share.putExtra(Intent.EXTRA_TEXT, message);
                        share.putExtra(Intent.EXTRA_STREAM, uri);

                        startActivity(share);
                        pw.dismiss();

                    } else {
                        Toast.makeText(PlayerActivity.this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            Googleplus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String message = "Hola, estoy escuchando " + Station_name + " , descargue la aplicación en: https://play.google.com/store/apps/details?id=com.example.radioejemplo";
                    String appName = "com.google.android.gm";


                    boolean isAppInstalled = isAppAvailable(getApplicationContext(), appName);

                    if (isAppInstalled) {
                        Uri uri = Uri.parse("file://" + imageFile.getAbsolutePath());
                        Intent share = new Intent(Intent.ACTION_SEND);

                        share.setType("image/*/plain");
                        share.setPackage(appName);


                        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                        share.putExtra(Intent.EXTRA_TEXT, message);
                        share.putExtra(Intent.EXTRA_STREAM, uri);

                        startActivity(share);
                        pw.dismiss();

                    } else {
                        Toast.makeText(PlayerActivity.this, "Google Plus not Installed", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            Line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String message = "Hola, estoy escuchando " + Station_name + " , descargue la aplicación en: https://play.google.com/store/apps/details?id=com.example.radioejemplo";
                    String appName = "jp.naver.line.android";


                    boolean isAppInstalled = isAppAvailable(getApplicationContext(), appName);

                    if (isAppInstalled) {
                        Uri uri = Uri.parse("file://" + imageFile.getAbsolutePath());
                        Intent share = new Intent(Intent.ACTION_SEND);

                        share.setType("image/*/plain");
                        share.setPackage(appName);

                        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                        share.putExtra(Intent.EXTRA_TEXT, message);
                        share.putExtra(Intent.EXTRA_STREAM, uri);

                        startActivity(share);
                        pw.dismiss();

                    } else {
                        Toast.makeText(PlayerActivity.this, "Line not Installed", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            Telegram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String message = "Hola, estoy escuchando " + Station_name + " , descargue la aplicación en: https://play.google.com/store/apps/details?id=com.example.radioejemplo";
                    String appName = "org.telegram.messenger";


                    boolean isAppInstalled = isAppAvailable(getApplicationContext(), appName);

                    if (isAppInstalled) {
                        Uri uri = Uri.parse("file://" + imageFile.getAbsolutePath());
                        Intent share = new Intent(Intent.ACTION_SEND);

                        share.setType("image/*/plain");
                        share.setPackage(appName);

                        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                        share.putExtra(Intent.EXTRA_TEXT, message);
                        share.putExtra(Intent.EXTRA_STREAM, uri);

                        startActivity(share);
                        pw.dismiss();

                    } else {
                        Toast.makeText(PlayerActivity.this, "Telegram not Installed", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            Twitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String message = "Hola, estoy escuchando " + Station_name + " , descargue la aplicación en: https://play.google.com/store/apps/details?id=com.example.radioejemplo";
                    String appName = "com.twitter.android";


                    boolean isAppInstalled = isAppAvailable(getApplicationContext(), appName);

                    if (isAppInstalled) {
                        Uri uri = Uri.parse("file://" + imageFile.getAbsolutePath());
                        Intent share = new Intent(Intent.ACTION_SEND);

                        share.setType("image/*/plain");
                        share.setPackage(appName);


                        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                        share.putExtra(Intent.EXTRA_TEXT, message);
                        share.putExtra(Intent.EXTRA_STREAM, uri);

                        startActivity(share);
                        pw.dismiss();

                    } else {
                        Toast.makeText(PlayerActivity.this, "Twitter not Installed", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Back first closes an open popup and only otherwise leaves the screen. The plain image reload
     * and alpha reset undo the info popup's changes; when the share popup is the one open, they
     * set values it never changed.
     */
    @Override
    public void onBackPressed() {

        if (pw != null && pw.isShowing()) {
            Picasso.with(PlayerActivity.this).load(Image).into(BgImage);
            alpha_layout.setAlpha(1.0f);
            pw.dismiss();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Returns true when getPackageInfo finds the package and false on NameNotFoundException; the
     * activity list that GET_ACTIVITIES requests is not read.
     */
    public static boolean isAppAvailable(Context context, String appName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(receiver);
    }

    /**
     * Shows the info popup with BackInfo as its text, dims alpha_layout and reloads the background
     * through a Blur transform given 20. The popup's back icon and onBackPressed both undo these
     * steps before dismissing. Any exception is printed and the popup may be left partly set up.
     */
    private void initiatePopupWindow() {

        try {
            LayoutInflater inflater = (LayoutInflater) PlayerActivity.this
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog,
                    (ViewGroup) findViewById(R.id.popup_element));
            pw = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, false);
            pw.showAtLocation(layout, Gravity.CENTER, 0, 0);
            pw.setFocusable(true);
            TextView title = (TextView) layout.findViewById(R.id.imageDialog);
            TextView text = (TextView) layout.findViewById(R.id.textDialog);
            ImageView back = (ImageView) layout.findViewById(R.id.backl);

            text.setText(BackInfo);
            title.setText("Radio Ejemplo");
            alpha_layout.setAlpha(0.3f);
            // Replaces the sharp image with a blurred load of the same URL; closing the popup
            // loads it again without the transform.
            Picasso.with(PlayerActivity.this).load(Image).transform(new Blur(this, 20)).into(BgImage);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Picasso.with(PlayerActivity.this).load(Image).into(BgImage);
                    alpha_layout.setAlpha(1.0f);
                    pw.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Toggles playback from the shared flag. When it is playing, it pauses the service, shows the
     * play icon, clears the flag and hides MainActivity's bar; otherwise it starts the station,
     * shows R.drawable.icon, sets the flag and shows the bar. Both branches start
     * Notification_Service only after the flag is updated, so the service starts with the new
     * value in place.
     */
    public void HandlePlayPause() {
        if (Constant.IS_PLAYING) {
            RadiophonyService.getInstance().pause();
            Play_Pause.setImageResource(R.drawable.play_button);
            Constant.IS_PLAYING = false;
            MainActivity.nowPlayingBar.setVisibility(View.GONE);
            startService(new Intent(PlayerActivity.this, Notification_Service.class));
        } else {
            RadiophonyService.getInstance().PlayStation();
            Play_Pause.setImageResource(R.drawable.icon);
            Constant.IS_PLAYING = true;
            MainActivity.nowPlayingBar.setVisibility(View.VISIBLE);
            startService(new Intent(PlayerActivity.this, Notification_Service.class));
        }

    }

    /**
     * Handles RECIEVER_NOTI_PLAYPAUSE broadcasts by making the icon and service match
     * Constant.IS_PLAYING. It reads the flag but never writes it, so whatever set the flag before
     * the broadcast decides the result: true shows R.drawable.icon and calls PlayStation, false
     * shows the play icon and calls pause.
     */
    public class Data_Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("-----player reciever-----");
            // The same singleton that HandlePlayPause uses, so both paths act on one playback
            // service.
            RadiophonyService service = RadiophonyService.getInstance();

            if (Constant.IS_PLAYING) {
                Play_Pause.setImageResource(R.drawable.icon);
                service.PlayStation();

            } else {
                Play_Pause.setImageResource(R.drawable.play_button);
                service.pause();
            }

        }
    }
}
