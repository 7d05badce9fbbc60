// Stand-in for the push server: receives the push tokens the push SDK reports
// (POST <ty_server_url>push/token, JSON with token, push_type, user_id) and keeps one record per
// token, the latest report winning.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class PushServer {
    public static class TokenRecord {
        public final String token, userId, pushType;

        TokenRecord(String token, String userId, String pushType) {
            this.token = token;
            this.userId = userId;
            this.pushType = pushType;
        }
    }

    /** The registered tokens, one per token, in order of their latest report. */
    public static final List<TokenRecord> TOKENS = new CopyOnWriteArrayList<>();

    private static HttpServer server;

    /** Adds the push routes to a server that is already serving (e.g. the SDK server stand-in), once. */
    public static synchronized void attach(HttpServer s) {
        if (server != null) {
            return;
        }
        server = s;
        s.createContext("/push/token", exchange -> {
            int code;
            String answer;
            try {
                JSONObject req = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String token = req.getString("token");
                if (!"POST".equals(exchange.getRequestMethod()) || token.isEmpty()) {
                    throw new IllegalArgumentException("POST with a token only");
                }
                synchronized (TOKENS) {
                    TOKENS.removeIf(r -> r.token.equals(token));
                    TOKENS.add(new TokenRecord(token, req.optString("user_id"), req.getString("push_type")));
                    System.out.println("push server <- " + req.getString("push_type") + " token for user " + req.optString("user_id"));
                }
                code = 200;
                answer = "{\"code\":0,\"tokens\":" + TOKENS.size() + "}";
            } catch (Exception e) {
                code = 400;
                answer = "{\"code\":400,\"msg\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
            }
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
    }
}
