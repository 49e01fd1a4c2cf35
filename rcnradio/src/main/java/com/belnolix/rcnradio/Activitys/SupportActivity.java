/*
 * Builds a support email from three text fields and sends it through the system chooser; Cancel
 * just goes back.
 */
package com.belnolix.rcnradio.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnolix.rcnradio.R;

public class SupportActivity extends AppCompatActivity {
    EditText editTextTo, editTextSubject, editTextMessage, editTextFrom;
    TextView Send, Cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        editTextTo = (EditText) findViewById(R.id.editText1);
        editTextSubject = (EditText) findViewById(R.id.editText2);
        editTextMessage = (EditText) findViewById(R.id.editText3);
        Send = (TextView) findViewById(R.id.send);
        Cancel = (TextView) findViewById(R.id.cancel);

        //Sending Email
        Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The raw To text becomes a one-element EXTRA_EMAIL array, so only one recipient
                // is sent.
                final String to = editTextTo.getText().toString();
                String subject = editTextSubject.getText().toString();
                String message = editTextMessage.getText().toString();

                Intent email = new Intent(Intent.ACTION_SEND);
                // setPackage narrows the Intent to one package, so the chooser lists only that
                // package's activities that accept message/rfc822.
                email.setPackage("com.google.android.gm");
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                email.putExtra(Intent.EXTRA_SUBJECT, subject);
                email.putExtra(Intent.EXTRA_TEXT, message);

                startActivity(Intent.createChooser(email, "Send email using..."));

            }
        });
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


}
