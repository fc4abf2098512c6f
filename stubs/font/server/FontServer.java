package font.server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the font server that the catalogue (assets/fonts.dat) names: an HTTP file server on
 * loopback port PORT serving the font files in stubs/font/server/files (copies of DejaVu fonts,
 * see LICENSE there) by their file names; anything else is 404. fonts.dat's URLs are
 * http://127.0.0.1:PORT/&lt;file&gt;. StartApp and the tests that download start it; while another
 * process on this machine holds the port, start waits for it (up to a minute).
 */
public final class FontServer {
    public static final int PORT = 47831;
    /** Folder served, relative to the project folder (where mvn runs). */
    public static final File DIR = new File("stubs/font/server/files");

    private static HttpServer server;

    private FontServer() {
    }

    public static synchronized void start() throws IOException, InterruptedException {
        if (server != null) {
            return;
        }
        for (int tries = 1; server == null; tries++) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            } catch (BindException e) {
                if (tries == 600) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(DIR, path.substring(1));
            if (!file.isFile() || !DIR.equals(file.getParentFile())) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
