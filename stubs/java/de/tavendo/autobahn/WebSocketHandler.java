/*
 * Stand-in for the Autobahn Android WebSocket library (not served by any registry): the handler
 * whose callbacks WebSocketConnection calls on the main looper. Each does nothing until overridden.
 */
package de.tavendo.autobahn;

public class WebSocketHandler {

    public void onOpen() {
    }

    public void onTextMessage(String payload) {
    }

    public void onClose(int code, String reason) {
    }
}
