package com.belnolix.rcnradio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnolix.rcnradio.Activitys.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts rcnradio as Android would, in Robolectric, with the replacement servers up: prints the
 * texts of its home screen and saves it as target/rcnradio-home.png. Not part of the test run:
 * mvn -B -q test -pl rcnradio -am -Dtest=StartRcnRadio -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRcnRadio {

    @Test
    public void start() throws Exception {
        RadioTestSupport.host();
        MainActivity activity = RadioTestSupport.home();
        for (int i = 0; i < 50; i++) {
            RadioTestSupport.step();
        }
        View screen = activity.getWindow().getDecorView();
        RadioTestSupport.layout(screen);
        print(screen);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/rcnradio-home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/rcnradio-home.png");
    }

    static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
