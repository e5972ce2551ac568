package org.pelbenor.interactive.bus;

import com.squareup.otto.Bus;

/**
 * The app's one event bus; it carries the remote's words ("connect", "play", "pause", "home")
 * from WebSocketService to the screens on the main thread.
 */
public class AppBus extends Bus {
    private static AppBus bus;

    public static synchronized AppBus getInstance() {
        if (bus == null) {
            bus = new AppBus();
        }
        return bus;
    }
}
