// A stand-in for the app's content server (the sticker list img/faces/faces.json, the category
// thumbnails and the sticker images), written from the app's requests: a plain HTTP file server on
// the JDK's com.sun.net.httpserver that serves the files under a folder (stubs/content).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ContentServer {
    private final HttpServer server;
    private final ExecutorService executor;
    private final File root;

    private ContentServer(File root) throws IOException {
        this.root = root.getCanonicalFile();
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        this.executor = Executors.newCachedThreadPool();
        this.server.setExecutor(this.executor);
        this.server.createContext("/", this::handle);
    }

    /** Serves the files under root on 127.0.0.1, on a free port. */
    public static ContentServer start(File root) throws IOException {
        ContentServer contentServer = new ContentServer(root);
        contentServer.server.start();
        return contentServer;
    }

    public void stop() {
        this.server.stop(0);
        this.executor.shutdownNow();
    }

    /** The base address, e.g. http://127.0.0.1:43210 (no trailing slash): the "server_url" setting. */
    public String url() {
        return "http://127.0.0.1:" + this.server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = URI.create(exchange.getRequestURI().getRawPath()).getPath();
            File file = new File(this.root, path).getCanonicalFile();
            boolean inside = file.toPath().startsWith(this.root.toPath());
            if (!("GET".equals(method) || "HEAD".equals(method))) {
                exchange.sendResponseHeaders(405, -1);
            } else if (!inside || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
                if ("HEAD".equals(method)) {
                    exchange.sendResponseHeaders(200, -1);
                } else {
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) {
            return "application/json";
        }
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }
}
