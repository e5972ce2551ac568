/*
 * Follows the remote-control path through Robolectric. MainActivity starts WebSocketService and
 * ConnectActivity. The service connects to a local WebSocket server that plays the phone's side.
 * Commands sent over that socket become LiveActivity or VideoActivity start intents, and bare
 * words are reposted on the shared bus. ConnectActivity and VideoActivity react to those words.
 * Activities are checked through the shadow application's record of start requests, since
 * Robolectric does not launch them by itself.
 */
package org.pelbenor.interactive.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.WebSocket;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbenor.interactive.Hosts;
import org.pelbenor.interactive.R;
import org.pelbenor.interactive.bus.AppBus;
import org.pelbenor.interactive.service.WebSocketService;
import org.pelbenor.interactive.widgets.ExtendVideoView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theHomeStartsTheRemoteControlAndTheConnectScreen() {
        // setup runs onCreate, so both start requests are already recorded when the asserts read
        // them.
        Robolectric.buildActivity(MainActivity.class).setup();

        // Services and activities are recorded in separate queues, so each assert reads the head
        // of its own queue.
        assertEquals(WebSocketService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(ConnectActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theConnectScreenTurnsUntilThePhoneConnects() {
        ActivityController<ConnectActivity> connect =
                Robolectric.buildActivity(ConnectActivity.class).setup();
        // loading is bound in onCreate, so the spinner is already turning once setup returns.
        assertTrue(connect.get().loading.isStart());

        // Otto delivers a post at once on the posting thread, so the screen's state can be checked
        // on the very next line.
        AppBus.getInstance().post("play");
        // Any word other than connect leaves the screen open.
        assertFalse(connect.get().isFinishing());
        AppBus.getInstance().post("connect");
        assertTrue(connect.get().isFinishing());
        assertFalse(connect.get().loading.isStart());
        connect.pause().stop().destroy();
    }

    @Test
    public void theServiceOpensThePlayersAndPassesTheRemotesWords() throws Exception {
        // The service sends the stored userId as the username of its connection, so this value
        // must be committed before the service is created.
        app.getSharedPreferences("interactive", 0).edit().putString("userId", "u1").commit();
        BlockingQueue<WebSocket> sockets = Hosts.sockets();
        MockWebServer server = Hosts.webSocketServer(1, sockets);
        ServiceController<WebSocketService> service =
                Robolectric.buildService(WebSocketService.class).create();
        // The first recorded request is the service's socket upgrade; its query carries username
        // and type=terminal.
        HttpUrl url = server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl();
        assertEquals("u1", url.queryParameter("username"));
        assertEquals("terminal", url.queryParameter("type"));
        // The server's end of the socket, which the test uses as the phone to send commands.
        WebSocket phone = sockets.poll(5, TimeUnit.SECONDS);

        // A message of the form playlive;path;index;channelCode becomes a LiveActivity start with
        // those three extras and no playUrl.
        phone.send("playlive;http://tv/1.m3u8;3;c1");
        Bundle live = nextStarted(LiveActivity.class);
        assertEquals("http://tv/1.m3u8", live.getString("path"));
        assertEquals("3", live.getString("index"));
        assertEquals("c1", live.getString("channelCode"));
        assertNull(live.getString("playUrl"));

        // onBind returns the service's binder, whose setters fill in the next playliveback intent.
        WebSocketService.WebSocketClientBinder binder =
                (WebSocketService.WebSocketClientBinder) service.get().onBind(new Intent());
        binder.setRecover(1);
        binder.setPlayUrl("http://tv/small.m3u8");
        binder.setWidth(640);
        // playliveback adds a fifth field, the content code, and takes playUrl, width and, as
        // type, the recover value from the binder.
        phone.send("playliveback;http://tv/2.m3u8;4;c2;k9");
        Bundle back = nextStarted(LiveActivity.class);
        assertEquals("c2", back.getString("channelCode"));
        assertEquals("k9", back.getString("contentCode"));
        assertEquals("http://tv/small.m3u8", back.getString("playUrl"));
        // width arrives as a double, 640.0, although it was set from an int.
        assertEquals(640.0, back.getDouble("width"), 0);
        assertEquals(1, back.getInt("type"));

        // A message of the form play;path opens VideoActivity with that path.
        phone.send("play;http://vod/a.mp4");
        assertEquals("http://vod/a.mp4", nextStarted(VideoActivity.class).getString("path"));

        final List<String> events = new ArrayList<>();
        // An anonymous subscriber that records every string posted on the bus, in order.
        Object listener = new Object() {
            @Subscribe
            public void onEvent(String event) {
                events.add(event);
            }
        };
        AppBus.getInstance().register(listener);
        // Bare words are sent one after another; they reach the bus only as the main looper is
        // turned.
        for (String word : Arrays.asList("connect", "play", "pause", "home")) {
            phone.send(word);
        }
        // Turns the looper until all four words have been recorded, for at most 6 s.
        Hosts.loopUntil(() -> events.size() == 4);
        // Words reach the bus in the order they were sent.
        assertEquals(Arrays.asList("connect", "play", "pause", "home"), events);
        AppBus.getInstance().unregister(listener);
        service.destroy();
        // Runs any work still queued on the main looper after the destroy, so it is handled before
        // the server shuts down.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        server.shutdown();
    }

    @Test
    public void theVideoScreenPlaysPausesAndGoesHome() {
        Intent intent = new Intent(app, VideoActivity.class).putExtra("path", "http://vod/a.mp4");
        ActivityController<VideoActivity> video =
                Robolectric.buildActivity(VideoActivity.class, intent).setup();
        // The cast selects the VideoView overload of shadowOf for the view found by id.
        ShadowVideoView player = shadowOf((ExtendVideoView) video.get().findViewById(R.id.video_view));
        assertEquals("http://vod/a.mp4", player.getVideoPath());
        // onCreate has already started playback by the time setup returns.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        // Each post reaches onEvent at once, so the shadow's state changes before the assert.
        AppBus.getInstance().post("pause");
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        AppBus.getInstance().post("play");
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // home only finishes the screen; destroy then unregisters it from the bus.
        AppBus.getInstance().post("home");
        assertTrue(video.get().isFinishing());
        video.pause().stop().destroy();
    }

    private Bundle nextStarted(Class<?> activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        // getNextStartedActivity returns null until a start is recorded; the one-slot array
        // carries the intent out of the lambda.
        Hosts.loopUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        // The activity must be the next one started, so an earlier unread start would fail here.
        assertEquals(activity.getName(), started[0].getComponent().getClassName());
        return started[0].getExtras();
    }
}
