package com.belnolix.guatemalaradio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts guatemalaradio as Android would, in Robolectric, with the replacement servers up: passes
 * the splash, prints the texts of the home screen and saves it as target/guatemalaradio-home.png.
 * Not part of the test run:
 * mvn -B -q test -pl guatemalaradio -am -Dtest=StartGuatemalaRadio -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGuatemalaRadio {

    @Test
    public void start() throws Exception {
        StationsTestSupport.host();
        MainActivity activity = StationsTestSupport.home();
        StationsTestSupport.steps(60);
        View screen = activity.getWindow().getDecorView();
        StationsTestSupport.layout(screen);
        print(screen);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/guatemalaradio-home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/guatemalaradio-home.png");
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
