package com.obtelin.patientAppAAR.networking;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The video consultation screen, opened from ConsultPopUpActivity (with the popup's extras) once
 * the doctor started the call. The video SDK that would join the session (OpenTokConfig API_KEY /
 * SESSION_ID / TOKEN) is not available in this build: this plain stand-in shows the session it
 * would join and the doctor, and ends the call on the end-call button.
 */
public class MainActivity extends AppCompatActivity {

    TextView sessionText;
    TextView doctorText;
    Button endCallButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        sessionText = new TextView(this);
        sessionText.setText("Session: " + OpenTokConfig.SESSION_ID);
        doctorText = new TextView(this);
        // the doctor the popup was opened for: "docId" from a push or the notification, "doc_id"
        // from polling's direct start
        String doctor = getIntent().getStringExtra("docId");
        doctorText.setText("Doctor: " + (doctor != null ? doctor : getIntent().getStringExtra("doc_id")));
        endCallButton = new Button(this);
        endCallButton.setText("End call");
        endCallButton.setOnClickListener(v -> finish());
        root.addView(sessionText);
        root.addView(doctorText);
        root.addView(endCallButton);
        setContentView(root);
    }
}
