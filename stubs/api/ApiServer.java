/*
 * Stand-in for the app's web API, which cannot be had here: an HTTP server on this machine that
 * answers POST /couple/thoughts with 201 for the Bearer token it is started with and 401 for any
 * other. Usage: ApiServer <port> <token>; port 0 takes a free port.
 */
package api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class ApiServer {
    private ApiServer() {
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("API stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server on the loopback interface; it runs until stopped. */
    public static HttpServer start(int port, String token) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/couple/thoughts", exchange -> answer(exchange, token));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, String token) throws IOException {
        exchange.getRequestBody().readAllBytes();
        int status;
        if (!exchange.getRequestMethod().equals("POST")) {
            status = 405;
        } else if (("Bearer " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            status = 201;
        } else {
            status = 401;
        }
        byte[] body = (status == 201 ? "{\"sent\":true}" : "{\"error\":" + status + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
