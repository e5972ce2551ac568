/*
 * Runs a pairing step when no user is stored: if a user id is already saved it goes straight to
 * MainActivity, otherwise it makes a random device id, shows it as a QR code and opens a WebSocket
 * tagged with that id. A text message carrying credentials stores the user id and password in the
 * "interactive" preferences and starts MainActivity, so the next launch skips pairing. The
 * connection is reopened whenever it closes while the activity is alive, and it is closed in
 * onDestroy.
 */
package org.pelbenor.interactive.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketHandler;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

import org.pelbenor.interactive.R;
import org.pelbenor.interactive.utils.QRCodeUtil;

public class WelcomeActivity extends AppCompatActivity {
    private final WebSocketConnection mConnection = new WebSocketConnection();
    private static final String TAG = "WelcomeActivity";
    private static final String uri = "ws://203.0.113.26:8080/";
    /**
     * Static, so every instance shares it; each pairing in onCreate replaces it, and initWebSocket
     * sends the current value.
     */
    private static String deviceId;
    SharedPreferences sharedPreferences;
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    @BindView (R.id.qr_device)
    ImageView device;
    @BindView (R.id.hint)
    TextView hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        sharedPreferences = getSharedPreferences("interactive", Context.MODE_PRIVATE);
        if (sharedPreferences.getString("userId", null) != null) {
            startMainActivity();
        } else {
            // "device" followed by the UUID's 32 hex digits, with its four hyphens removed.
            deviceId = "device" + UUID.randomUUID().toString().replace("-", "");
            initWebSocket();
            // The QR code carries the same id that initWebSocket sends as the username query
            // value.
            Bitmap qrBitmap = QRCodeUtil.createQRImage(deviceId, 400, 400);
            device.setImageBitmap(qrBitmap);
        }
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void initWebSocket() {
        final WebSocketHandler handler = new WebSocketHandler() {
            @Override
            public void onOpen() {
                Log.d(TAG, "Status: Connected to " + uri);
            }

            @Override
            public void onTextMessage(String payload) {
                Log.d(TAG, "Status: Over msg received");
                if (payload.contains("uname")) {
                    // Payload format: <key>:<userId>;<key>:<password>
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Example: "uname:u42;pwd:abc" splits at ';' and then at ':', giving userId
                    // "u42" and password "abc"; each half keeps only its text between the first
                    // and second colon.
                    editor.putString("userId", payload.split(";")[0].split(":")[1]);
                    editor.putString("userPassword", payload.split(";")[1].split(":")[1]);
                    editor.apply();
                    startMainActivity();
                }
            }

            @Override
            public void onClose(int code, String reason) {
                Log.d(TAG, "Status: Connection lost" + reason);
                // Reconnect only while the activity is alive, so a close after destruction does
                // not open a new connection.
                if (!isDestroyed()) {
                    initWebSocket();
                }
            }
        };
        try {
            // A system property "interactive.ws" overrides the default address; the query names
            // this device and marks it as a terminal.
            mConnection.connect(System.getProperty("interactive.ws", uri) + "?username=" + deviceId + "&type=terminal", handler);
        } catch (WebSocketException e) {
            Log.d(TAG, e.toString());
        }
    }

    @Override
    public void onDestroy() {
        if (mConnection.isConnected()) {
            mConnection.disconnect();
        }
        super.onDestroy();
    }
}
