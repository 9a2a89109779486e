/*
 * Stand-in for the ad services (ad servers are not rebuilt here). A plain local HTTP server:
 * GET answers with the file under stubs/ad-server/ named by the request path (404 when there is none),
 * any other request gets 200 with an empty body. Each request line is printed and kept in `requests`.
 * Start: java stubs/AdServer.java [port]   (default 8080, bound to 127.0.0.1)
 * Tests start it in-process: AdServer.start(0).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdServer {

	public final List<String> requests = new CopyOnWriteArrayList<>();
	private final HttpServer server;
	private final Path root;

	private AdServer(int port, Path root) throws IOException {
		this.root = root.toAbsolutePath().normalize();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static AdServer start(int port) throws IOException {
		return new AdServer(port, Paths.get("stubs", "ad-server"));
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String line = exchange.getRequestMethod() + " " + exchange.getRequestURI();
		System.out.println(line);
		requests.add(line);
		try (InputStream in = exchange.getRequestBody()) {
			in.readAllBytes();
		}
		byte[] body = new byte[0];
		int status = 200;
		if ("GET".equals(exchange.getRequestMethod())) {
			Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
			if (file.startsWith(root) && Files.isRegularFile(file)) {
				body = Files.readAllBytes(file);
			} else {
				status = 404;
			}
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		AdServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("ad-server stand-in on " + server.baseUrl() + ", serving " + server.root);
	}
}
