/*
 * Replacement for the config server behind ApiConfig.baseUrl (not reachable here), JDK only:
 * POST {base}api/queryConfigByKey with the form field "key" answers the JSON kept for that key in
 * config-server.properties ({code, msg, obj, closeAd, vacation}), and code 0 for an unknown key.
 * Run: java configserver.ConfigServer [port]; the app reaches it through the setting
 * picture.viewer.baseUrl=http://127.0.0.1:PORT/m/
 */
package configserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public final class ConfigServer {

    public static HttpServer start(int port) throws IOException {
        final Properties answers = new Properties();
        try (InputStreamReader reader = new InputStreamReader(
                ConfigServer.class.getResourceAsStream("/config-server.properties"), StandardCharsets.UTF_8)) {
            answers.load(reader);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/m/api/queryConfigByKey", exchange -> {
            String key = null;
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String field : form.split("&")) {
                String[] pair = field.split("=", 2);
                if (pair.length == 2 && "key".equals(URLDecoder.decode(pair[0], "UTF-8"))) {
                    key = URLDecoder.decode(pair[1], "UTF-8");
                }
            }
            String body = key == null ? null : answers.getProperty(key);
            if (body == null) {
                body = "{\"code\":0,\"msg\":\"no config for key\",\"obj\":null,\"closeAd\":-1,\"vacation\":0}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders("POST".equals(exchange.getRequestMethod()) ? 200 : 405, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = start(port);
        System.out.println("config server on http://127.0.0.1:" + server.getAddress().getPort() + "/m/");
    }
}
