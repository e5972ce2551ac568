/*
 * Starts the intent's path as soon as the screen is created, then lets strings from the shared bus
 * drive the same player until onDestroy unregisters it.
 */
package org.pelbenor.interactive.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.squareup.otto.Subscribe;

import org.pelbenor.interactive.R;
import org.pelbenor.interactive.bus.AppBus;
import org.pelbenor.interactive.widgets.ExtendVideoView;

/**
 * Plays the "path" extra; the remote's "play", "pause" and "home" reach it through the bus.
 */
public class VideoActivity extends AppCompatActivity {
    private ExtendVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        videoView = findViewById(R.id.video_view);
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        videoView.start();
        // Registers after videoView is found and started, so onEvent always has a player to act
        // on.
        AppBus.getInstance().register(this);
    }

    @Subscribe
    public void onEvent(String event) {
        // Only these three strings act; anything else, such as "connect", falls through with no
        // effect.
        switch (event) {
            case "play":
                videoView.start();
                break;
            case "pause":
                videoView.pause();
                break;
            case "home":
                // finish only requests closing, and onDestroy later stops the player.
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no further bus string reaches this player, then stopPlayback
        // releases it before the activity is torn down.
        AppBus.getInstance().unregister(this);
        videoView.stopPlayback();
        super.onDestroy();
    }
}
