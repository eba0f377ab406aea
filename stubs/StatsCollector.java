/*
 * Replacement for the usage-statistics server, which cannot be had: a small collector for the
 * records that mobile.agent.MobileAgent posts. Each POST body is one Base64-encoded record; the
 * collector decodes it, prints it as "record: <text>" and appends it to the file given as the
 * second argument, if any. Start it with: java stubs/StatsCollector.java [port] [file]
 * (port 8765 by default, the one the app's string resource agent_url names).
 */
import com.sun.net.httpserver.HttpServer;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class StatsCollector {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        String file = args.length > 1 ? args[1] : null;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/record", exchange -> {
            int status = 200;
            try {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    status = 405;
                } else {
                    byte[] body = exchange.getRequestBody().readAllBytes();
                    String record = new String(Base64.getMimeDecoder().decode(body), StandardCharsets.UTF_8);
                    System.out.println("record: " + record);
                    if (file != null) {
                        try (Writer out = new FileWriter(file, StandardCharsets.UTF_8, true)) {
                            out.write(record + "\n");
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                status = 400;
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        System.out.println("collector listening on port " + port);
    }
}
