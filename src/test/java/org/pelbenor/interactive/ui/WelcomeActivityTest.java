/*
 * Robolectric tests that drive WelcomeActivity, and WebSocketService beside it, against a local
 * MockWebServer that answers WebSocket upgrades. When the screen is set up it connects with
 * type=terminal and a username starting with "device", and it draws that username as a QR code. A
 * "uname:..;pwd:.." text from the server is stored as userId and userPassword in the "interactive"
 * preferences, and MainActivity is then started. The tests also check that a stored userId skips
 * pairing, that a closed socket is reopened with the same URL, that a malformed address does not
 * bring the screen down, and that no connection is made after destroy.
 */
package org.pelbenor.interactive.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.WebSocket;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbenor.interactive.Hosts;
import org.pelbenor.interactive.R;
import org.pelbenor.interactive.service.WebSocketService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pairsWithThePhoneThatScansTheQrCode() throws Exception {
        BlockingQueue<WebSocket> sockets = Hosts.sockets();
        MockWebServer server = Hosts.webSocketServer(1, sockets);
        ActivityController<WelcomeActivity> welcome =
                Robolectric.buildActivity(WelcomeActivity.class).setup();

        // The upgrade request is sent during setup(); takeRequest waits up to five seconds and
        // gives null on timeout, which fails the test here.
        HttpUrl url = server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl();
        assertEquals("terminal", url.queryParameter("type"));
        assertTrue(url.queryParameter("username").startsWith("device"));
        // The QR payload must equal the username in the connection URL, because that name is what
        // a scanning phone learns about this screen.
        assertEquals(url.queryParameter("username"), qrText(welcome.get()));

        // This plays the phone's reply from the server's side of the first accepted socket; u1 and
        // p1 are the values checked in the preferences below.
        sockets.poll(5, TimeUnit.SECONDS).send("uname:u1;pwd:p1");
        // Handling the message happens after it arrives over the socket, so the test waits for the
        // screen to finish before it reads preferences.
        Hosts.loopUntil(() -> welcome.get().isFinishing());
        SharedPreferences preferences = app.getSharedPreferences("interactive", 0);
        assertEquals("u1", preferences.getString("userId", null));
        assertEquals("p1", preferences.getString("userPassword", null));
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        welcome.pause().stop().destroy();
        server.shutdown();
    }

    @Test
    public void aPairedTvGoesStraightHome() {
        // Only a userId is stored, with no password; the test expects that alone to count as
        // paired.
        app.getSharedPreferences("interactive", 0).edit().putString("userId", "u1").commit();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        assertTrue(welcome.isFinishing());
        // A null drawable shows that no QR code was drawn before the screen left.
        assertNull(((ImageView) welcome.findViewById(R.id.qr_device)).getDrawable());
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void opensALostConnectionAgain() throws Exception {
        BlockingQueue<WebSocket> sockets = Hosts.sockets();
        MockWebServer server = Hosts.webSocketServer(2, sockets);
        ActivityController<WelcomeActivity> welcome =
                Robolectric.buildActivity(WelcomeActivity.class).setup();
        String first = server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl().toString();

        // 1000 is a normal close, yet the screen is still expected to connect again.
        sockets.poll(5, TimeUnit.SECONDS).close(1000, "server restarts");
        Hosts.loopUntil(() -> server.getRequestCount() == 2);
        // An equal URL means the reconnect keeps the same username instead of making a new one, so
        // a QR code already shown stays valid.
        assertEquals(first, server.takeRequest().getRequestUrl().toString());
        welcome.pause().stop().destroy();
        server.shutdown();
    }

    @Test
    public void aMalformedAddressLeavesTheScreenAndTheServiceUp() {
        // The value is not a URL; the screen must still draw its QR code, and the service must
        // create and destroy without throwing.
        System.setProperty("interactive.ws", "nowhere");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNotNull(((ImageView) welcome.findViewById(R.id.qr_device)).getDrawable());
        Robolectric.buildService(WebSocketService.class).create().destroy();
        System.clearProperty("interactive.ws");
    }

    @Test
    public void aClosedScreenOrServiceOpensNoNewConnection() throws Exception {
        MockWebServer server = Hosts.webSocketServer(4, Hosts.sockets());
        ActivityController<WelcomeActivity> welcome =
                Robolectric.buildActivity(WelcomeActivity.class).setup();
        ServiceController<WebSocketService> service =
                Robolectric.buildService(WebSocketService.class).create();
        // The test waits until both the screen and the service report a connection; the request
        // count of 2 below relies on that.
        Hosts.loopUntil(() -> ShadowLog.getLogs().stream()
                .filter(log -> log.msg.startsWith("Status: Connected")).count() == 2);

        welcome.pause().stop().destroy();
        service.destroy();
        // The test waits one second of wall-clock time while the loop runs; a reconnect after
        // destroy would raise the request count above 2.
        long end = System.currentTimeMillis() + 1000;
        Hosts.loopUntil(() -> System.currentTimeMillis() > end);
        assertEquals(2, server.getRequestCount());
        server.shutdown();
    }

    /**
     * The test decodes the QR image back to text with ZXing. decode throws if no code is found, so
     * an unreadable image fails the test.
     */
    private static String qrText(WelcomeActivity welcome) throws Exception {
        ImageView qr = welcome.findViewById(R.id.qr_device);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // The stride equals the width, so rows are packed end to end, as RGBLuminanceSource
        // expects.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
