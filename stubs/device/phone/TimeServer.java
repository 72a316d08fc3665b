// Stands in for the network time server the month match asks for the day (not reachable here):
// a loopback HTTP server, at the address of the app info "timeServer", whose every answer carries
// this machine's clock in its Date header.
package phone;

import com.myapp.sdkproxy.SdkProxy;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

public class TimeServer {
    private static ServerSocket server;

    /** Starts serving once; when the port is taken, another stand-in already answers there. */
    public static synchronized void start() {
        if (server != null) return;
        try {
            int port = new URL(SdkProxy.getAppInfo(".", "timeServer")).getPort();
            server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        } catch (BindException e) {
            return;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Thread thread = new Thread(TimeServer::serve, "time-server");
        thread.setDaemon(true);
        thread.start();
    }

    private static void serve() {
        while (true) {
            try (Socket socket = server.accept()) {
                socket.setSoTimeout(3000);
                readHead(socket.getInputStream());
                String date = DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC));
                String answer = "HTTP/1.1 204 No Content\r\nDate: " + date + "\r\nConnection: close\r\n\r\n";
                OutputStream out = socket.getOutputStream();
                out.write(answer.getBytes(StandardCharsets.US_ASCII));
                out.flush();
            } catch (IOException e) {
                // the next request is served
            }
        }
    }

    /** Reads the request up to the blank line that ends its head. */
    private static void readHead(InputStream in) throws IOException {
        int matched = 0, b;
        byte[] end = {'\r', '\n', '\r', '\n'};
        while (matched < 4 && (b = in.read()) != -1) {
            matched = b == end[matched] ? matched + 1 : (b == '\r' ? 1 : 0);
        }
    }
}
