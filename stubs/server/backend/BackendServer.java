/*
 * Stand-in for the app's own backend, the /index.php/Mobile/<Controller>/<action> service that the
 * code reaches at api.roadshare.example, api.roadinfo.example, m.roadnews.example, m.service.example,
 * m.roadapp.example, m.traffic.example, m.roadinfo.example (http; m.roadnews.example and
 * api.roadinfo.example also https) and m.carapp.example (https), and for Sina Weibo's OAuth2 token
 * service (https://api.weibo.example/oauth2/access_token). Those servers can't be had here.
 * stubs/hosts maps the names to 127.0.0.1 (-Djdk.net.hosts.file); this server listens on
 * 127.0.0.1:80 and, with a key made by the JDK's keytool into the JVM's javax.net.ssl.trustStore,
 * on 127.0.0.1:443. JDK only; the state is held in memory (Api).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {
	static final String PASSWORD = "changeit";
	private static boolean started;

	private BackendServer() {
	}

	/**
	 * Starts the http (:80) and https (:443) listeners once. If :80 is already bound (the server of
	 * another Robolectric class loader in this JVM), that one serves.
	 */
	public static synchronized void ensureStarted() {
		if (started)
			return;
		started = true;
		try {
			final SSLContext tls = tlsContext();
			final Api api = new Api();
			// started from a daemon thread, the servers' dispatcher threads are daemons too
			Thread t = new Thread(new Runnable() {
				public void run() {
					bind(api, tls);
				}
			}, "backend-start");
			t.setDaemon(true);
			t.start();
			t.join();
		} catch (Exception e) {
			throw new IllegalStateException("backend stand-in failed to start", e);
		}
	}

	private static void bind(Api api, SSLContext tls) {
		InetAddress lo = InetAddress.getLoopbackAddress();
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 50);
			HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(tls));
			ExecutorService pool = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "backend-worker");
				t.setDaemon(true);
				return t;
			});
			Handler handler = new Handler(api);
			for (HttpServer server : new HttpServer[] { http, https }) {
				server.createContext("/", handler);
				server.setExecutor(pool);
				server.start();
			}
		} catch (BindException e) {
			// served already
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The server key for the https hosts above, made with keytool, when missing, into the file this JVM
	 * trusts (javax.net.ssl.trustStore, set by the build).
	 */
	private static SSLContext tlsContext() throws Exception {
		File store = new File(System.getProperty("javax.net.ssl.trustStore"));
		if (!store.exists()) {
			store.getAbsoluteFile().getParentFile().mkdirs();
			Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
					"-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
					"-dname", "CN=m.carapp.example", "-ext",
					"SAN=dns:m.carapp.example,dns:m.roadnews.example,dns:api.roadinfo.example,dns:api.weibo.example",
					"-storetype", "PKCS12",
					"-keystore", store.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
			if (p.waitFor() != 0)
				throw new IOException("keytool failed");
		}
		KeyStore ks = KeyStore.getInstance(store, PASSWORD.toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD.toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	/** One request: query, form and multipart parameters (first value wins) and uploaded files. */
	static final class Req {
		final String path;
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();

		Req(String path) {
			this.path = path;
		}

		String get(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}
	}

	/** An answer: HTTP status, content type and body. */
	static final class Reply {
		final int code;
		final String type;
		final byte[] body;

		Reply(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}

		static Reply json(int code, Object value) {
			return new Reply(code, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static final class Handler implements HttpHandler {
		private final Api api;

		Handler(Api api) {
			this.api = api;
		}

		public void handle(HttpExchange ex) throws IOException {
			Reply reply;
			try {
				Req req = new Req(ex.getRequestURI().getPath());
				parseForm(req, ex.getRequestURI().getRawQuery());
				byte[] body = ex.getRequestBody().readAllBytes();
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				if (type != null && type.startsWith("multipart/form-data"))
					parseMultipart(req, type, body);
				else if (body.length > 0)
					parseForm(req, new String(body, StandardCharsets.ISO_8859_1));
				reply = api.dispatch(req);
			} catch (Exception e) {
				e.printStackTrace();
				reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
			if (Boolean.getBoolean("backend.log")) // -Dbackend.log=true prints each call and its answer
				System.err.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.code
						+ (reply.type.startsWith("application/json") ? " " + new String(reply.body, StandardCharsets.UTF_8) : ""));
			ex.getResponseHeaders().set("Content-Type", reply.type);
			ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(reply.body);
			}
		}
	}

	private static void parseForm(Req req, String raw) {
		if (raw == null)
			return;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = decode(eq < 0 ? pair : pair.substring(0, eq));
			String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
			if (!req.params.containsKey(k))
				req.params.put(k, v);
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** multipart/form-data: text parts become parameters, parts with a filename become files. */
	private static void parseMultipart(Req req, String type, byte[] body) {
		String boundary = type.substring(type.indexOf("boundary=") + 9);
		int semi = boundary.indexOf(';');
		if (semi >= 0)
			boundary = boundary.substring(0, semi);
		boundary = boundary.trim().replace("\"", "");
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			start += 2; // CRLF
			int next = indexOf(body, delim, start);
			if (next < 0)
				break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int dataEnd = next - 2; // CRLF before the delimiter
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			data.write(body, headEnd + 4, Math.max(0, dataEnd - headEnd - 4));
			String name = attr(head, "name");
			if (name != null) {
				if (attr(head, "filename") != null)
					req.files.put(name, data.toByteArray());
				else if (!req.params.containsKey(name))
					req.params.put(name, new String(data.toByteArray(), StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attr(String head, String name) {
		String key = " " + name + "=\"";
		int i = head.indexOf(key);
		if (i < 0)
			return null;
		int s = head.indexOf('"', i) + 1;
		return head.substring(s, head.indexOf('"', s));
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
