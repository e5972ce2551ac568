package org.pelbenor.interactive.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.pelbenor.interactive.service.WebSocketService;

/**
 * The home, opened once the TV is paired: it starts the remote control and waits on the connect
 * screen for the phone.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, WebSocketService.class));
        startActivity(new Intent(this, ConnectActivity.class));
    }
}
