/*
 * Shows the settings screen by inflating its layout; this class adds no other state or behaviour.
 */
package com.dalsalix.bullscows;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ActivitySettings extends AppCompatActivity {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_settings);

        }//onCreate
}
