// Stand-in for the TLoad file server: serves the obb files of stubs/tload-files/ under /tload/<appId>/ and takes the
// TLoad step logs at /tload/log.
package com.obvator.localserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

final class TLoadFiles {
    /** The files, by the path after /tload/; relative to the working directory (the repository). */
    static final File ROOT = new File("stubs/tload-files");

    private TLoadFiles() {
    }

    static void register(HttpServer server) {
        server.createContext("/tload/", exchange -> {
            try {
                String name = exchange.getRequestURI().getPath().substring("/tload/".length());
                if (name.equals("log")) {
                    LocalServer.reply(exchange, "{\"ok\":1}");
                    return;
                }
                File file = new File(ROOT, name);
                if (name.contains("..") || !file.isFile()) {
                    LocalServer.reply(exchange, 404, "text/plain", new byte[0]);
                    return;
                }
                if ("HEAD".equals(exchange.getRequestMethod())) {
                    exchange.getResponseHeaders().set("Content-Length", String.valueOf(file.length()));
                    exchange.sendResponseHeaders(200, -1);
                    return;
                }
                LocalServer.reply(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            } finally {
                exchange.close();
            }
        });
    }
}
