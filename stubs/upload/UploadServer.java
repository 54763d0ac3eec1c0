// Stand-in for the game's upload server (not rebuilt): takes the multipart POST that
// AndroidHelper.upload sends, refuses one without an x-access-token header, stores the "file"
// part in a folder and answers with where it stored it.
// Run: java stubs/upload/UploadServer.java PORT FOLDER   (listens on 127.0.0.1)
package upload;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UploadServer {
    private static final Pattern FILE_PART = Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"");

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("upload server on http://127.0.0.1:" + server.getAddress().getPort() + "/ storing in " + args[1]);
    }

    public static HttpServer start(int port, File folder) throws IOException {
        folder.mkdirs();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String token = exchange.getRequestHeaders().getFirst("x-access-token");
            String answer = token == null || token.isEmpty()
                    ? "{\"succ\":false,\"msg\":\"no access token\"}" : store(exchange, folder);
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static String store(HttpExchange exchange, File folder) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher file = FILE_PART.matcher(part);
            if (headersEnd < 0 || !file.find() || file.start() > headersEnd) {
                continue;
            }
            File stored = new File(folder, System.nanoTime() + "-" + new File(file.group(1)).getName());
            Files.write(stored.toPath(), part.substring(headersEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            return "{\"succ\":true,\"data\":{\"" + file.group(1) + "\":\"" + stored.getAbsolutePath() + "\"}}";
        }
        return "{\"succ\":false,\"msg\":\"no file part\"}";
    }
}
