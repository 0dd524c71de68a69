// Stand-in for the streaming proxy's error-report services: the Sentry ingest endpoint that
// SentryReporter posts events to (DSN from the system property iptv.sentry) and the filter files
// FilterLoader reads (base URL from iptv.filters). A small HTTP server on 127.0.0.1.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * GET /assets/NAME.json serves /backend/filters/NAME.json from the classpath (404 if absent);
 * POST /api/PROJECT/store/ and /api/PROJECT/envelope/ (gzip or plain) keep the body as a report.
 */
public final class ReportServer {
    private final HttpServer http;
    private final String base;
    private final List<String> reports = new ArrayList<>();

    private ReportServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "report-http");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        http.start();
    }

    public static ReportServer start(int port) {
        try {
            return new ReportServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Base URL of the filter files, for iptv.filters. */
    public String baseUrl() { return base; }

    /** A Sentry DSN for project 1 on this server, for iptv.sentry. */
    public String dsn() { return base.replace("http://", "http://publickey@") + "1"; }

    public void stop() { http.stop(0); }

    /** The report bodies received so far (event JSON or envelope text), oldest first. */
    public synchronized List<String> reports() { return new ArrayList<>(reports); }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 404;
        byte[] out = new byte[0];
        if ("GET".equals(ex.getRequestMethod()) && path.matches("/assets/[\\w.-]+\\.json")) {
            try (InputStream in = ReportServer.class.getResourceAsStream("/backend/filters/" + path.substring(8))) {
                if (in != null) {
                    status = 200;
                    out = readAll(in);
                }
            }
        } else if ("POST".equals(ex.getRequestMethod()) && path.matches("/api/\\d+/(store|envelope)/")) {
            InputStream in = ex.getRequestBody();
            if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
            String body = new String(readAll(in), StandardCharsets.UTF_8);
            synchronized (this) {
                reports.add(body);
            }
            status = 200;
            out = ("{\"id\":\"" + UUID.randomUUID().toString().replace("-", "") + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
