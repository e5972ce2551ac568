/*
 * Stand-in for the remote-control WebSocket server (a server that commands other machines, not
 * rebuilt here). It accepts terminals on this machine, prints who connected (the query's username
 * and type) and what they send, and sends each line typed on its standard input to every connected
 * terminal as a text message, so that a person plays the phone's part.
 *
 *   java stubs/RemoteControlServer.java 8080
 */

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * main starts an acceptor thread that gives each accepted socket its own thread running serve,
 * while the main thread reads standard input and writes each line to every Terminal in the shared
 * copy-on-write list. serve does the handshake with readLine and query, registers its Terminal,
 * then hands the stream to readFrames; its finally block removes the Terminal again. Terminal.send
 * is synchronized because the input loop and readFrames can both write to one terminal's stream.
 */
public class RemoteControlServer {
    private static final List<Terminal> terminals = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        acceptor.start();
        System.out.println("remote control on ws://127.0.0.1:" + port + "/ - type a line to send it");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            for (Terminal terminal : terminals) {
                try {
                    terminal.send(1, line.getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    terminals.remove(terminal);
                }
            }
            System.out.println("sent to " + terminals.size() + " terminal(s): " + line);
        }
        acceptor.join();
    }

    private static void serve(Socket socket) {
        Terminal terminal = null;
        try (socket) {
            InputStream in = socket.getInputStream();
            String target = readLine(in).split(" ")[1];
            String key = null;
            for (String header; !(header = readLine(in)).isEmpty(); ) {
                if (header.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = header.substring(header.indexOf(':') + 1).trim();
                }
            }
            OutputStream out = socket.getOutputStream();
            if (key == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            Map<String, String> query = query(URI.create(target).getRawQuery());
            terminal = new Terminal(query.get("username"), out);
            terminals.add(terminal);
            System.out.println("connected: username=" + query.get("username") + " type=" + query.get("type"));
            readFrames(in, terminal);
        } catch (Exception e) {
            System.out.println("connection ended: " + e);
        } finally {
            if (terminal != null) {
                terminals.remove(terminal);
                System.out.println("disconnected: username=" + terminal.username);
            }
        }
    }

    /** Reads the terminal's frames until it closes: prints its text, answers ping and close. */
    private static void readFrames(InputStream in, Terminal terminal) throws IOException {
        while (true) {
            int first = in.read();
            int second = in.read();
            if (first < 0 || second < 0) {
                return;
            }
            long length = second & 0x7f;
            int lengthBytes = length == 126 ? 2 : length == 127 ? 8 : 0;
            if (lengthBytes > 0) {
                length = 0;
                for (byte b : in.readNBytes(lengthBytes)) {
                    length = (length << 8) | (b & 0xff);
                }
            }
            byte[] mask = (second & 0x80) != 0 ? in.readNBytes(4) : new byte[4];
            byte[] data = in.readNBytes((int) length);
            for (int i = 0; i < data.length; i++) {
                data[i] ^= mask[i % 4];
            }
            switch (first & 0x0f) {
                case 1:
                    System.out.println(terminal.username + " sent: " + new String(data, StandardCharsets.UTF_8));
                    break;
                case 8:
                    terminal.send(8, data);
                    return;
                case 9:
                    terminal.send(10, data);
                    break;
            }
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                throw new IOException("connection closed during the handshake");
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private static class Terminal {
        final String username;
        final OutputStream out;

        Terminal(String username, OutputStream out) {
            this.username = username;
            this.out = out;
        }

        /** Sends one unmasked, unfragmented frame, as a server does. */
        synchronized void send(int opcode, byte[] data) throws IOException {
            out.write(0x80 | opcode);
            if (data.length < 126) {
                out.write(data.length);
            } else {
                out.write(126);
                out.write(data.length >> 8);
                out.write(data.length & 0xff);
            }
            out.write(data);
            out.flush();
        }
    }
}
