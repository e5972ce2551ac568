package org.pelbenor.interactive;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * What the tests need of the host: the main looper turned until a condition holds, and a local
 * WebSocket server in the remote-control server's place.
 */
public final class Hosts {

    /** Turns the main looper until done holds, for 6 s at the most. */
    public static void loopUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 6000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * A WebSocket server that accepts `count` terminals, puts each socket into opened, and points
     * the app's interactive.ws at itself.
     */
    public static MockWebServer webSocketServer(int count, final BlockingQueue<WebSocket> opened)
            throws Exception {
        MockWebServer server = new MockWebServer();
        for (int i = 0; i < count; i++) {
            server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    opened.add(webSocket);
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    webSocket.close(1000, null);
                }
            }));
        }
        server.start();
        System.setProperty("interactive.ws", "ws://127.0.0.1:" + server.getPort() + "/");
        return server;
    }

    public static BlockingQueue<WebSocket> sockets() {
        return new LinkedBlockingQueue<>();
    }
}
