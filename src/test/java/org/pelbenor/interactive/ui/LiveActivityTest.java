/*
 * Drives LiveActivity with key presses against a local content API that lists three channels
 * numbered 1, 2 and 101. Each test opens the activity with an initial playback path and a channel
 * code. Where a list is expected, it waits for channelList to be filled. It then checks the
 * player's path through Robolectric's VideoView shadow, along with the number and input overlays
 * the activity exposes.
 */
package org.pelbenor.interactive.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbenor.interactive.Hosts;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
    /**
     * The gap between 2 and 101 shows the difference between stepping through list order and
     * tuning by a typed number.
     */
    private static final String CHANNELS = "{\"code\":0,\"data\":{\"list\":["
            + "{\"channelCode\":\"c1\",\"channelNumber\":1,\"playUrls\":{\"unicastUrl\":\"http://tv/1\"}},"
            + "{\"channelCode\":\"c2\",\"channelNumber\":2,\"playUrls\":{\"unicastUrl\":\"http://tv/2\"}},"
            + "{\"channelCode\":\"c101\",\"channelNumber\":101,\"playUrls\":{\"unicastUrl\":\"http://tv/101\"}}"
            + "]}}";

    private final MockWebServer api = new MockWebServer();
    /**
     * Set by open; tearDown assumes every test has called it.
     */
    private ActivityController<LiveActivity> live;

    @After
    public void tearDown() throws Exception {
        live.pause().stop().destroy();
        api.shutdown();
    }

    @Test
    public void playsTheChannelOfTheRemoteAndZapsToTheNextOne() throws Exception {
        // Opens on c2, which is the second entry; the intent's path plays first, before any list
        // entry is chosen.
        open("c2", CHANNELS);
        // The activity asks for up to 500 channels, sorted by number in ascending order.
        assertEquals("/api/system-service/channels?limit=500&orderSort=channelNum%20asc",
                api.takeRequest().getPath());
        assertEquals("http://tv/live", player().getVideoPath());

        // From c2, up moves to the next entry, 101, and the overlay shows the number at once.
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("101", live.get().channelNumText.getText().toString());
        // The new path is not set at once, so the looper is turned until it is, for at most 6 s.
        Hosts.loopUntil(() -> "http://tv/101".equals(player().getVideoPath()));
        // By the time the new channel plays, the number overlay has been hidden again.
        assertEquals(View.INVISIBLE, live.get().channelNum.getVisibility());

        // Pausing finishes the activity and leaves the player stopped.
        live.pause();
        assertTrue(live.get().isFinishing());
        assertEquals(ShadowVideoView.STOP, player().getCurrentVideoState());
    }

    @Test
    public void upAndDownWrapAroundTheList() throws Exception {
        open("c1", CHANNELS);
        // From c1, the first entry, down wraps to the last entry, 101.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("101", live.get().channelNumText.getText().toString());
        press(KeyEvent.KEYCODE_DPAD_UP);
        // Up from 101 wraps back to channel 1, shown zero-padded to three digits as 001.
        assertEquals("001", live.get().channelNumText.getText().toString());
    }

    @Test
    public void digitsTuneByChannelNumber() throws Exception {
        open("c1", CHANNELS);
        // Three digits appear as typed in the input overlay, which is now visible.
        press(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1);
        assertEquals("101", live.get().channelNumInputText.getText().toString());
        assertEquals(View.VISIBLE, live.get().channelNumInput.getVisibility());
        // A fourth digit tunes at once to the three digits already entered, 101, and hides the
        // input.
        press(KeyEvent.KEYCODE_5);
        assertEquals("http://tv/101", player().getVideoPath());
        assertEquals(View.INVISIBLE, live.get().channelNumInput.getVisibility());

        press(KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_9);
        // 999 names no listed channel, so the input shows the wrong-channel-number text in its
        // place.
        assertEquals("错误的频道号!", live.get().channelNumInputText.getText().toString());

        press(KeyEvent.KEYCODE_2);
        // A single digit is padded to three, so 2 shows as 002.
        assertEquals("002", live.get().channelNumInputText.getText().toString());
        // With no further digit, the tune happens only later, so the looper is turned until
        // channel 2's path is set.
        Hosts.loopUntil(() -> "http://tv/2".equals(player().getVideoPath()));
    }

    @Test
    public void asksToWaitWhileThereIsNoChannelList() throws Exception {
        // Code 140 with no data leaves channelList null, so open does not wait for it.
        open("c1", "{\"code\":140}");
        api.takeRequest();
        // Gives the failed answer time to be handled before any key is pressed.
        Thread.sleep(500);
        press(KeyEvent.KEYCODE_DPAD_UP);
        // Both the arrows and the digits answer with the please-wait toast while no list is
        // loaded.
        assertEquals("正在获取频道信息...请稍后", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        press(KeyEvent.KEYCODE_1);
        assertEquals("正在获取频道信息...请稍后", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Queues the answer and sets interactive.api before building the activity, because the
     * activity asks for its list as it starts.
     */
    private void open(String channelCode, String channels) throws Exception {
        api.enqueue(new MockResponse().setBody(channels));
        api.start();
        System.setProperty("interactive.api", api.url("/").toString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class)
                .putExtra("path", "http://tv/live").putExtra("channelCode", channelCode);
        live = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        // The 140 body never fills channelList, so waiting for it would time out after 6 s.
        if (!channels.contains("140")) {
            Hosts.loopUntil(() -> live.get().channelList != null);
        }
    }

    private ShadowVideoView player() {
        return shadowOf(live.get().videoView);
    }

    private void press(int... keyCodes) {
        for (int keyCode : keyCodes) {
            // A down and an up are sent for each key, so code that acts on either action sees the
            // key.
            live.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            live.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
    }
}
