/*
 * Stand-in for the game's server (api.game.example), which can't be had here: HTTPS on 127.0.0.1:443 with the
 * self-signed certificate in game.p12, accounts kept in memory. A form whose sign is not signInfo of its fields
 * and GlobalUtil.key gets code 403; /Oauth/ag_reg answers 200, or 504 for an existing user; /Oauth/ag_login
 * answers 200, 502 for a wrong password, 404 for an unknown user.
 */
package example.game;

import com.quamevik.txxxdjb.Uils.CommonUtil;
import com.quamevik.txxxdjb.Uils.GlobalUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GameServer {
    public static final Map<String, String> accounts = new ConcurrentHashMap<>();
    private static HttpsServer server;

    public static synchronized void start() throws Exception {
        if (server != null) return;
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(GameServer.class.getResourceAsStream("/game.p12"), password);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        // Under Robolectric, Conscrypt is the first provider and the JDK's own TLS fails there.
        Provider conscrypt = Security.getProvider("Conscrypt");
        SSLContext ssl = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/Oauth/", GameServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String username = form.get("username"), password = form.get("password");
        String code;
        if (!CommonUtil.signInfo(username, password, form.get("agent"), form.get("signTime"), GlobalUtil.key)
                .equals(form.get("sign"))) {
            code = "403";
        } else if (exchange.getRequestURI().getPath().endsWith("/ag_reg")) {
            code = accounts.putIfAbsent(username, password) == null ? "200" : "504";
        } else if (exchange.getRequestURI().getPath().endsWith("/ag_login")) {
            String saved = accounts.get(username);
            code = saved == null ? "404" : saved.equals(password) ? "200" : "502";
        } else {
            code = "404";
        }
        byte[] body = ("{\"code\":\"" + code + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
