// The backend's working replacement (tests and the start command): starts the HTTP server, its /api endpoint and its pages.
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Usage: {@code Backend b = Backend.start(0); System.setProperty("server.base", b.url());} (before
 * ServerConfig is loaded), ... {@code b.stop();}. Each domain registers its actions from its own
 * class (one line per domain in start()).
 */
public class Backend {
	private final HttpServer http;
	private final String url;
	private final Store store;
	private final Api api;
	private PushPeer push;

	private Backend(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		url = "http://127.0.0.1:" + http.getAddress().getPort();
		store = new Store("/seed.json", url);
		api = new Api(store);
		http.createContext("/api", api);
		serve("/files/", new FileHandler());
		http.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			}
		}));
	}

	/** Starts on the port (0 for a free one) with the seed data loaded afresh. */
	public static Backend start(int port) throws IOException {
		Backend b = new Backend(port);
		// one line per domain
		AccountActions.register(b);
		BrowseActions.register(b);
		TakeoutActions.register(b);
		PerpayActions.register(b);
		IndentActions.register(b);
		UserCenterActions.register(b);
		MerchantActions.register(b);
		WebWifiActions.register(b);
		StartActions.register(b);
		b.push = new PushPeer(b.store);
		b.http.start();
		return b;
	}

	/** http://127.0.0.1:port, without a trailing slash: the value of the "server.base" property. */
	public String url() {
		return url;
	}

	public Store store() {
		return store;
	}

	public Api api() {
		return api;
	}

	/** The UDP port of the push peer (PushPeer): the port of the "push.host" property, default 8091. */
	public int pushPort() {
		return push.port();
	}

	/** Serves other paths (pages, bundles, downloads) on the same server. */
	public void serve(String pathPrefix, HttpHandler handler) {
		http.createContext(pathPrefix, handler);
	}

	/** Puts the seed data back (e.g. between tests that share one running Backend). */
	public void reset() {
		store.reload();
	}

	public void stop() {
		http.stop(0);
		push.stop();
	}

	/** The last captcha made for the phone (any type); null if none. No SMS goes anywhere. */
	public String lastCaptcha(String phone) {
		synchronized (store) {
			List<JsonObject> rows = store.where("captchas", "pus_phone", phone);
			return rows.isEmpty() ? null : Store.s(rows.get(rows.size() - 1), "pc_captcha");
		}
	}

	/** Uploaded files, under /files/<name>. */
	private class FileHandler implements HttpHandler {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			String name = ex.getRequestURI().getPath().substring("/files/".length());
			byte[] data = store.file(name);
			if (data == null) {
				Api.send(ex, 404, "text/plain", new byte[0]);
			} else {
				Api.send(ex, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
						: "application/octet-stream", data);
			}
		}
	}

	/** Runs the server on port 8090 (or args[0]) until the process is stopped. */
	public static void main(String[] args) throws IOException {
		Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("backend at " + b.url() + "/api");
	}
}
