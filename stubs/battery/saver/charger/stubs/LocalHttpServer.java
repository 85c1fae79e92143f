// Stand-in for the two servers the app posts to (the support form's mail-server/mailkit and the quiz
// feedback's imp-server/mailkit): a loopback HTTP server on the JDK's com.sun.net.httpserver. It keeps
// each POST (path and URL-decoded form fields) and answers every request 200 "OK".
// Standalone: java -cp target/classes battery.saver.charger.stubs.LocalHttpServer [port]; the app is
// pointed at it with -Dbattery.saver.api.base=http://127.0.0.1:<port>.
package battery.saver.charger.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocalHttpServer {
    /** The system property the app reads its server address from. */
    public static final String BASE_PROPERTY = "battery.saver.api.base";

    private final HttpServer server;
    private final List<ReceivedRequest> received = Collections.synchronizedList(new ArrayList<ReceivedRequest>());

    /** One POST as received: its path and its form fields, decoded, in the order sent. */
    public static class ReceivedRequest {
        private final String path;
        private final Map<String, String> form;

        ReceivedRequest(String path, Map<String, String> form) {
            this.path = path;
            this.form = form;
        }

        public String getPath() {
            return path;
        }

        public Map<String, String> getForm() {
            return form;
        }

        @Override
        public String toString() {
            return "POST " + path + " " + form;
        }
    }

    private LocalHttpServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                    ReceivedRequest request = new ReceivedRequest(exchange.getRequestURI().getPath(),
                            parseForm(readBody(exchange.getRequestBody())));
                    received.add(request);
                    System.out.println(request);
                }
                byte[] body = "OK".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static LocalHttpServer start(int port) throws IOException {
        return new LocalHttpServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base address to put in the battery.saver.api.base property, e.g. http://127.0.0.1:8080. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The POSTs received so far, oldest first. */
    public List<ReceivedRequest> getReceivedRequests() {
        synchronized (received) {
            return new ArrayList<ReceivedRequest>(received);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        LocalHttpServer server = start(port);
        System.out.println("Listening on " + server.getBaseUrl() + " (run the app with -D" + BASE_PROPERTY + "="
                + server.getBaseUrl() + ")");
    }
}
