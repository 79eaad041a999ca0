// Stand-in for the video site and its profile pages, which can't be had here: serves a folder of pages and
// media files on 127.0.0.1 (a directory gives its index.html). The app reaches it through the link it is
// given and the "site_base_url" setting. Run: java -cp target/classes localsite.SiteServer stubs/site 8090
package localsite;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class SiteServer {
    public static HttpServer start(File root, int port) throws IOException {
        String top = root.getCanonicalPath();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, URLDecoder.decode(exchange.getRequestURI().getPath(), StandardCharsets.UTF_8));
            if (file.isDirectory()) file = new File(file, "index.html");
            boolean found = file.isFile() && file.getCanonicalPath().startsWith(top);
            byte[] body = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes(StandardCharsets.UTF_8);
            String name = file.getName();
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".mp4") ? "video/mp4"
                    : name.endsWith(".png") ? "image/png" : "text/html; charset=utf-8");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args.length > 0 ? args[0] : "stubs/site"), args.length > 1 ? Integer.parseInt(args[1]) : 8090);
        System.out.println("serving on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
