/*
 * Checks the start path under Robolectric. The manifest's application is TerminalApplication, and
 * its Tinker bridge holds a TerminalApplicationLike. The launcher intent names WelcomeActivity,
 * which shows a 400-pixel QR code and opens one connection to the local WebSocket server.
 */
package org.pelbenor.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.tencent.tinker.loader.app.TinkerApplication;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbenor.interactive.application.TerminalApplication;
import org.pelbenor.interactive.application.TerminalApplicationLike;
import org.pelbenor.interactive.ui.WelcomeActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void startsUnderTinkerAndShowsTheWelcomeQrCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TerminalApplication);
        // Reads private fields by reflection, because neither the bridge nor its delegate is
        // exposed.
        Object bridge = field(TinkerApplication.class, "mBridge").get(app);
        assertTrue(field(bridge.getClass(), "mApplicationLike").get(bridge)
                instanceof TerminalApplicationLike);

        // Set up before the welcome screen so that interactive.ws already names this server when
        // the screen connects.
        MockWebServer server = Hosts.webSocketServer(1, Hosts.sockets());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<WelcomeActivity> welcome =
                Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
        ImageView qr = welcome.get().findViewById(R.id.qr_device);
        // Reads the bitmap's own width, which stays fixed however the ImageView scales it.
        assertEquals(400, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
        // Waits up to 5 s for the upgrade request; a null result means no connection came and
        // fails the test.
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        // Destroys the screen before shutdown so that the server is still listening while the
        // screen closes.
        welcome.destroy();
        server.shutdown();
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
