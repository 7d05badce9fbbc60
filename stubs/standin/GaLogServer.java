// Stands in for the GA log server: receives the batches of analytics events that
// com.calrivik.log.message.AnalyticsMessages posts to <base>api/bilog5/ga.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GaLogServer {
    /** Every event received, in arrival order (each with "event_name" and "properties"). */
    public static final List<JSONObject> EVENTS = new CopyOnWriteArrayList<>();

    private static HttpServer server;

    /** Starts the server once on 127.0.0.1 (ephemeral port); returns its base URL ("http://127.0.0.1:PORT/"). */
    public static synchronized String start() throws IOException {
        if (server == null) {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            s.createContext("/api/bilog5/ga", exchange -> {
                int code;
                String answer;
                try {
                    if (!"POST".equals(exchange.getRequestMethod())) {
                        code = 405;
                        answer = "{\"code\":405,\"msg\":\"POST only\"}";
                    } else {
                        JSONArray batch = new JSONArray(readAll(exchange.getRequestBody()));
                        for (int i = 0; i < batch.length(); i++) {
                            EVENTS.add(batch.getJSONObject(i));
                            System.out.println("GA log server <- " + batch.getJSONObject(i).optString("event_name")
                                    + " user " + batch.getJSONObject(i).optString("user_id"));
                        }
                        code = 200;
                        answer = "{\"code\":0,\"received\":" + batch.length() + "}";
                    }
                } catch (Exception e) {
                    code = 400;
                    answer = "{\"code\":400,\"msg\":\"bad batch\"}";
                }
                byte[] out = answer.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(code, out.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(out);
                }
            });
            s.start();
            server = s;
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) != -1) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }
}
