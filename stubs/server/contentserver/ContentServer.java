// Stand-in for the content server (content.example) that lists and serves the frames from the
// web; the real one can't be had here. It serves the folders photoframes, funnyframes and
// facemaker under its root: GET /powercamera/<listing>.php answers the space-separated names of
// one folder's files, GET /powercamera/powercamerapro/<folder>/<name> that file's bytes, anything
// else 404. It listens on 127.0.0.1:80; stubs/hosts points the app's host name at it.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ContentServer {
	private static final Map<String, String> LISTINGS = new HashMap<String, String>();
	static {
		LISTINGS.put("powercamerapro.php", "photoframes");
		LISTINGS.put("powercameraprofun.php", "funnyframes");
		LISTINGS.put("pcpfacemaker.php", "facemaker");
	}
	private final File root;
	private HttpServer server;

	public ContentServer(File root) {
		this.root = root;
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/powercamera/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/powercamera/".length());
		String folder = LISTINGS.get(path);
		byte[] body = null;
		String type = "text/plain";
		boolean get = exchange.getRequestMethod().equals("GET");
		if (get && folder != null) {
			String[] names = new File(root, folder).list();
			Arrays.sort(names);
			body = String.join(" ", names).getBytes(StandardCharsets.UTF_8);
		} else if (get && path.startsWith("powercamerapro/")) {
			String[] parts = path.substring("powercamerapro/".length()).split("/");
			File file = new File(new File(root, parts[0]), parts[parts.length - 1]);
			if (parts.length == 2 && LISTINGS.containsValue(parts[0]) && file.isFile()) {
				body = Files.readAllBytes(file.toPath());
				// plain bytes: the app decodes them as a picture whatever the type says
				type = "application/octet-stream";
			}
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}
}
