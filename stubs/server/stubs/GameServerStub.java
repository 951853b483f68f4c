/*
 * Stand-in for the game's server, on 127.0.0.1 at a free port (okhttp's MockWebServer). It serves the files of
 * a data folder (stubs/server/data by default), with "{host}" in .txt files replaced by its own host:port, and
 * answers yuUnion/login (JSON whose clientUrl points into res/) and yuUnion/charge (an order made from the
 * query). Leading "//" in a path is accepted. Every request line is kept in requests. A test may change the
 * login answer or drop the connection for chosen paths.
 */
package stubs;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class GameServerStub {
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** the status yuUnion/login answers with */
	public volatile int loginStatus = 200;
	/** the body yuUnion/login answers with; null: JSON whose clientUrl points into res/ */
	public volatile String loginAnswer;
	/** paths whose connection is dropped before any answer, as a network error */
	public final Set<String> dropped = ConcurrentHashMap.newKeySet();
	private final File root;
	private final MockWebServer server = new MockWebServer();
	private final AtomicInteger orders = new AtomicInteger();

	public GameServerStub(File root) throws IOException {
		this.root = root.getCanonicalFile();
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				return handle(request);
			}
		});
		server.start(InetAddress.getLoopbackAddress(), 0);
	}

	public GameServerStub() throws IOException {
		this(new File("stubs/server/data"));
	}

	public String host() {
		return "127.0.0.1:" + server.getPort();
	}

	public String url() {
		return "http://" + host() + "/";
	}

	public void stop() {
		try {
			server.shutdown();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private MockResponse handle(RecordedRequest recorded) {
		String request = recorded.getPath().replaceFirst("^/+", "");
		requests.add(request);
		String[] pathAndQuery = request.split("\\?", 2);
		String path = pathAndQuery[0];
		String query = pathAndQuery.length > 1 ? pathAndQuery[1] : null;
		Map<String, String> params = parse(query);
		if (dropped.contains(path)) {
			return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
		}
		try {
			if (path.equals("yuUnion/login")) {
				if (loginStatus != 200 || loginAnswer != null) {
					String body = loginAnswer != null ? loginAnswer : "login refused";
					return send(loginStatus, body.getBytes(StandardCharsets.UTF_8));
				}
				JSONObject login = new JSONObject().put("clientUrl", url() + "res/index.html")
						.put("userid", params.get("userid")).put("sessionid", params.get("sessionid"))
						.put("gameid", params.get("gameid"));
				return send(200, login.toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("yuUnion/charge")) {
				JSONObject order = new JSONObject().put("orderNo", "YN" + orders.incrementAndGet());
				for (String key : new String[] {"money", "subject", "serverID", "serverName", "roleName"}) {
					order.put(key, params.get(key));
				}
				return send(200, order.toString().getBytes(StandardCharsets.UTF_8));
			} else {
				File file = new File(root, path).getCanonicalFile();
				if (!file.isFile() || !file.getPath().startsWith(root.getPath() + File.separator)) {
					return send(404, new byte[0]);
				}
				byte[] body = Files.readAllBytes(file.toPath());
				if (file.getName().endsWith(".txt")) {
					body = new String(body, StandardCharsets.UTF_8).replace("{host}", host())
							.getBytes(StandardCharsets.UTF_8);
				}
				return send(200, body);
			}
		} catch (JSONException | IOException e) {
			return send(500, e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return params;
	}

	private static MockResponse send(int status, byte[] body) {
		return new MockResponse().setResponseCode(status).setBody(new Buffer().write(body));
	}
}
