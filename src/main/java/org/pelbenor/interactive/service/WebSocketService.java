/*
 * Keeps a websocket open to a control server and turns each incoming text command into an app
 * action. These actions are bus posts for connect, play, pause and home, injected key presses for
 * navigation and volume, or a new LiveActivity or VideoActivity for play commands that carry a
 * path. A bound client passes playback geometry, URL, id and a recover flag through
 * WebSocketClientBinder, and these are copied into launch extras only when recover is 1. The
 * connection opens in onCreate with the stored userId and is reopened after every close until
 * onDestroy sets destroyed.
 */
package org.pelbenor.interactive.service;

import android.app.Instrumentation;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketHandler;

import org.pelbenor.interactive.bus.AppBus;
import org.pelbenor.interactive.ui.LiveActivity;
import org.pelbenor.interactive.ui.VideoActivity;

public class WebSocketService extends Service {

    /**
     * One connection object is reused for every reconnect attempt made by initWebSocket.
     */
    private final WebSocketConnection mConnection = new WebSocketConnection();
    private final IBinder mBinder = new WebSocketClientBinder();

    private String playUrl;
    private int width;
    private int height;
    private int offsetX;
    private int offsetY;
    private int id;
    private int recover;
    private String userId;
    private boolean destroyed;

    /**
     * Handed to bound clients. Its setters write straight into the service fields that a play
     * command reads when it builds its launch extras, so values only take effect if they are set
     * before that command arrives.
     */
    public class WebSocketClientBinder extends Binder {
        public WebSocketService getService() {
            return WebSocketService.this;
        }

        public void setOffsetX(int x) {
            offsetX = x;
        }

        public void setOffsetY(int y) {
            offsetY = y;
        }

        public void setWidth(int w) {
            width = w;
        }

        public void setHeight(int h) {
            height = h;
        }

        public void setPlayUrl(String url) {
            playUrl = url;
        }

        public void setId(int id) {
            WebSocketService.this.id = id;
        }

        /**
         * Only the value 1 makes play commands attach playUrl, size, offsets and id to the
         * launched activity.
         */
        public void setRecover(int recover) {
            WebSocketService.this.recover = recover;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        // userId must be loaded before initWebSocket because it is sent as the username query
        // parameter; when it is absent, an empty string is used.
        SharedPreferences sharedPreferences = getSharedPreferences("interactive", MODE_PRIVATE);
        userId = sharedPreferences.getString("userId", "");
        initWebSocket();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which reruns
        // onCreate and reconnects.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Set before disconnecting so that any onClose callback that follows does not reopen the
        // connection.
        destroyed = true;
        if (mConnection.isConnected()) {
            mConnection.disconnect();
        }

        super.onDestroy();
    }

    private static final String TAG = "WebSocket";
    private static final String uri = "ws://203.0.113.10:8080/";

    private void initWebSocket() {
        try {
            // Connects to the address from the interactive.ws system property or the fixed
            // fallback, identifying this device by userId with type=terminal.
            mConnection.connect(System.getProperty("interactive.ws", uri) + "?username=" + userId + "&type=terminal", new WebSocketHandler() {

                @Override
                public void onOpen() {
                    Log.d(TAG, "Status: Connected to " + uri);
                }

                @Override
                public void onTextMessage(String payload) {
                    Log.d(TAG, "Status: Over msg:" + payload);
                    // Because this is a substring check, any message containing connect anywhere
                    // in its text is treated only as a connect notice and never reaches the play
                    // or switch handling.
                    if (payload.contains("connect")) {
                        AppBus.getInstance().post("connect");
                        return;
                    }
                    // A bare play is a playback command for the switch below. Longer messages
                    // containing play are launch requests whose ;-separated fields start at index
                    // 1.
                    if (payload.contains("play") && !payload.equals("play")) {
                        // playliveback must be tested before playlive because it contains that
                        // text. It expects at least five fields: for example,
                        // playliveback;url;2;ch;c1 gives path url, index 2, channelCode ch and
                        // contentCode c1.
                        if (payload.contains("playliveback")) {
                            Intent liveIntent = new Intent(WebSocketService.this, LiveActivity.class);
                            Bundle bundle = new Bundle();
                            String[] msg = payload.split(";");
                            bundle.putString("path", msg[1]);
                            bundle.putString("index", msg[2]);
                            bundle.putString("channelCode", msg[3]);
                            bundle.putString("contentCode", msg[4]);
                            // Restore data is added only when a client set recover to 1. Width,
                            // height and offsets are stored as doubles, and type is fixed at 1.
                            if (recover == 1) {
                                bundle.putString("playUrl", playUrl);
                                bundle.putDouble("width", width);
                                bundle.putDouble("height", height);
                                bundle.putDouble("offsetX", offsetX);
                                bundle.putDouble("offsetY", offsetY);
                                bundle.putInt("id", id);
                                bundle.putInt("type", 1);
                            }
                            liveIntent.putExtras(bundle);
                            // FLAG_ACTIVITY_NEW_TASK is needed because a Service has no task of
                            // its own to start an activity into.
                            liveIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(liveIntent);
                            return;
                        }
                        // Live playback without a content code needs at least four fields:
                        // command, path, index and channelCode.
                        if (payload.contains("playlive")) {
                            Intent liveIntent = new Intent(WebSocketService.this, LiveActivity.class);
                            Bundle bundle = new Bundle();
                            String[] msg = payload.split(";");
                            bundle.putString("path", msg[1]);
                            bundle.putString("index", msg[2]);
                            bundle.putString("channelCode", msg[3]);
                            if (recover == 1) {
                                bundle.putString("playUrl", playUrl);
                                bundle.putDouble("width", width);
                                bundle.putDouble("height", height);
                                bundle.putDouble("offsetX", offsetX);
                                bundle.putDouble("offsetY", offsetY);
                                bundle.putInt("id", id);
                                bundle.putInt("type", 1);
                            }
                            liveIntent.putExtras(bundle);
                            liveIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(liveIntent);
                            return;
                        }

                        // Any other message containing play opens VideoActivity with just the path
                        // from field 1.
                        Intent videoIntent = new Intent(WebSocketService.this, VideoActivity.class);
                        Bundle bundle = new Bundle();
                        String[] msg = payload.split(";");
                        bundle.putString("path", msg[1]);
                        if (recover == 1) {
                            bundle.putString("playUrl", playUrl);
                            bundle.putDouble("width", width);
                            bundle.putDouble("height", height);
                            bundle.putDouble("offsetX", offsetX);
                            bundle.putDouble("offsetY", offsetY);
                            bundle.putInt("id", id);
                            bundle.putInt("type", 1);
                        }
                        videoIntent.putExtras(bundle);
                        videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(videoIntent);
                    }

                    // Exact-match commands. A launch message never equals any case here, so after
                    // starting an activity it falls through with no further effect.
                    switch (payload) {
                        case "play":
                            AppBus.getInstance().post("play");
                            break;
                        case "pause":
                            AppBus.getInstance().post("pause");
                            break;
                        case "home":
                            AppBus.getInstance().post("home");
                            break;
                        // Navigation, OK, volume, mute and back are delivered as synthetic key
                        // events rather than bus posts.
                        case "left":
                            sendKeyCode(KeyEvent.KEYCODE_DPAD_LEFT);
                            break;
                        case "right":
                            sendKeyCode(KeyEvent.KEYCODE_DPAD_RIGHT);
                            break;
                        case "up":
                            sendKeyCode(KeyEvent.KEYCODE_DPAD_UP);
                            break;
                        case "down":
                            sendKeyCode(KeyEvent.KEYCODE_DPAD_DOWN);
                            break;
                        case "ok":
                            sendKeyCode(KeyEvent.KEYCODE_DPAD_CENTER);
                            break;
                        case "plus":
                            sendKeyCode(KeyEvent.KEYCODE_VOLUME_UP);
                            break;
                        case "minus":
                            sendKeyCode(KeyEvent.KEYCODE_VOLUME_DOWN);
                            break;
                        case "mute":
                            sendKeyCode(KeyEvent.KEYCODE_MUTE);
                            break;
                        case "back":
                            sendKeyCode(KeyEvent.KEYCODE_BACK);
                            break;
                    }
                }

                @Override
                public void onClose(int code, String reason) {
                    Log.d(TAG, "Status: Connection lost" + reason);
                    // Reconnects straight away after any close unless onDestroy has already run;
                    // there is no delay between attempts.
                    if (!destroyed) {
                        initWebSocket();
                    }
                }
            });
        } catch (WebSocketException e) {
            // A connect that throws is only logged, so no retry happens from this path.
            Log.d(TAG, e.toString());
        }
    }

    /**
     * Runs on a fresh thread because Instrumentation's synchronous key injection blocks until the
     * event is handled and refuses to run on the main thread. The key is sent as a down-then-up
     * pair.
     */
    private void sendKeyCode(final int keyCode) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
