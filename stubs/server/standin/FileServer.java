/*
 * Stand-in for the file download host named in the app info (res_data). Serves the resource file with an
 * ETag and byte ranges ("Range: bytes=N-"), so a broken download can resume; counts the bytes it sends and
 * can drop a connection part way, or ignore the range and send the whole file (200) as some hosts do.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

public class FileServer implements HttpHandler {
    /** Path of the resource file below the server base; the account server's app info names it in res_data. */
    public static final String RESOURCE = "files/res.zip";
    /** Its size in bytes (res_size). */
    public static final long SIZE = 1536 * 1024;

    /** The resource file's content. */
    public final byte[] data = new byte[(int) SIZE];
    /** Body bytes sent so far. */
    public final AtomicLong bytesSent = new AtomicLong();
    /** When not negative, the next response breaks off after this many body bytes (a dropped connection). */
    public volatile long breakAfter = -1;
    /** When set, a "Range" header is ignored and the whole file is sent with 200. */
    public volatile boolean ignoreRange;
    private final String etag;

    public FileServer(String base) {
        new Random(SIZE).nextBytes(data);
        etag = "\"" + Integer.toHexString(Arrays.hashCode(data)) + "\"";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/" + RESOURCE)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        int from = 0;
        int to = data.length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        boolean partial = !ignoreRange && range != null && range.startsWith("bytes=");
        if (partial) {
            String[] parts = range.substring(6).split("-", -1);
            from = Integer.parseInt(parts[0].trim());
            if (!parts[1].trim().isEmpty()) {
                to = Math.min(to, Integer.parseInt(parts[1].trim()));
            }
            if (from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        exchange.getResponseHeaders().set("ETag", etag);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        int length = to - from + 1;
        long cut = breakAfter;
        breakAfter = -1;
        if (cut >= 0 && cut < length) {
            // chunked, then the connection is dropped without the last chunk: the client reads a premature end
            exchange.sendResponseHeaders(partial ? 206 : 200, 0);
            exchange.getResponseBody().write(data, from, (int) cut);
            exchange.getResponseBody().flush();
            bytesSent.addAndGet(cut);
            throw new IOException("connection dropped");
        }
        exchange.sendResponseHeaders(partial ? 206 : 200, length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data, from, length);
        }
        bytesSent.addAndGet(length);
        exchange.close();
    }
}
