/*
 * Shows a string resource as justified white text on a black background inside a WebView, and
 * returns to the previous screen when the back area is tapped.
 */
package com.belnolix.rcnradio.Activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.belnolix.rcnradio.R;

public class AcercaActivity extends AppCompatActivity {

    WebView Text;
    LinearLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acerca);

        back =(LinearLayout) findViewById(R.id.back_acrca);
        Text = (WebView) findViewById(R.id.text_just);
        // The resource text is wrapped in a body tag with inline CSS. The result of Html.fromHtml
        // is turned back into a String with String.valueOf and then loaded as HTML with UTF-8
        // encoding.
        String aboutHtml = String.valueOf(Html.fromHtml("<![CDATA[<body style=\"background-color:black;text-align:justify;color:#ffffff;font-size:18px; \">"+ getResources().getString(R.string.passthe_content) +"</body>]]>"));
        Text.loadData(aboutHtml, "text/html", "utf-8");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
