package com.obtelin.patientAppAAR.networking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.obtelin.patientAppAAR.R;

/**
 * Popup shown for a start-consultation push; FcmService launches it both directly and from the
 * "Start Consultation" notification.
 */
public class ConsultPopUpActivity extends AppCompatActivity {

    private Button btnconsultok;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consultdialog);
            btnconsultok=findViewById(R.id.consult_ok);
            // This activity never calls finish(), so it stays on the back stack under
            // MainActivity.
            btnconsultok.setOnClickListener((View v) -> {

                    PollingForVideoConsult.removeConsultNotification1();
                    Intent i=new Intent(this, MainActivity.class);
                    i.putExtras(getIntent());
                    startActivity(i);

            });


    }
}
