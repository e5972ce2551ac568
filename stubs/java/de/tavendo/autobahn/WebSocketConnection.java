/*
 * Stand-in for the Autobahn Android WebSocket library (not served by any registry): a WebSocket
 * client that hands the work on to OkHttp and calls its WebSocketHandler on the main looper.
 * After disconnect() the handler hears onClose once the server has closed the connection.
 */
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WebSocketConnection {
    private static final OkHttpClient client = new OkHttpClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebSocket socket;
    private boolean connected;

    public void connect(String uri, final WebSocketHandler handler) throws WebSocketException {
        if (socket != null) {
            throw new WebSocketException("already connected");
        }
        Request request;
        try {
            request = new Request.Builder().url(uri).build();
        } catch (IllegalArgumentException e) {
            throw new WebSocketException("invalid uri " + uri);
        }
        socket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(final WebSocket webSocket, Response response) {
                onMain(webSocket, new Runnable() {
                    @Override
                    public void run() {
                        connected = true;
                        handler.onOpen();
                    }
                });
            }

            @Override
            public void onMessage(WebSocket webSocket, final String text) {
                onMain(webSocket, new Runnable() {
                    @Override
                    public void run() {
                        handler.onTextMessage(text);
                    }
                });
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                closed(webSocket, handler, code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // 1006: closed abnormally, as WebSocket reports a lost or refused connection
                closed(webSocket, handler, 1006, String.valueOf(t));
            }
        });
    }

    /** Runs work on the main looper, as long as webSocket is still this connection's socket. */
    private void onMain(final WebSocket webSocket, final Runnable work) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (webSocket == socket) {
                    work.run();
                }
            }
        });
    }

    private void closed(WebSocket webSocket, final WebSocketHandler handler, final int code,
                        final String reason) {
        onMain(webSocket, new Runnable() {
            @Override
            public void run() {
                socket = null;
                connected = false;
                handler.onClose(code, reason);
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        if (socket != null) {
            socket.close(1000, null);
            connected = false;
        }
    }
}
