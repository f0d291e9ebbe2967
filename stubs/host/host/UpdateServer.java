package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the update server, at the address the app's setting (R.string.update_server)
 * names: "version" answers the newest version's number, "rulo.apk" the newest build, which is
 * this build's own target/plusble.apk.
 */
public class UpdateServer {
	/** The newest version's number that the server reports. */
	public static volatile int newest = 1;
	private static HttpServer server;

	public static synchronized void start(String address, int newestVersion) throws IOException {
		newest = newestVersion;
		if (server != null) {
			return;
		}
		URI uri = URI.create(address);
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext(uri.getPath(), new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String name = exchange.getRequestURI().getPath().substring(uri.getPath().length());
				byte[] body = null;
				if (name.equals("version")) {
					body = String.valueOf(newest).getBytes("UTF-8");
				} else if (name.equals("rulo.apk")) {
					body = Files.readAllBytes(Paths.get("target", "plusble.apk"));
				}
				exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				OutputStream out = exchange.getResponseBody();
				if (body != null) {
					out.write(body);
				}
				out.close();
			}
		});
		server.start();
	}
}
