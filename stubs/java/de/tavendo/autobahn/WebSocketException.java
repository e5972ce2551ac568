/*
 * Stand-in for the Autobahn Android WebSocket library (not served by any registry): thrown by
 * WebSocketConnection.connect when it cannot start a connection.
 */
package de.tavendo.autobahn;

public class WebSocketException extends Exception {

    public WebSocketException(String message) {
        super(message);
    }
}
