package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in server on loopback, printing each request: /ss for the SDK server (a sign-in service: code 1,
 * a new sid and the data it got), /cmcc/ for China Mobile's WAP billing (pages; a POST pays, unpaid).
 */
public class StandInServer {

	public final List<String> requests = new CopyOnWriteArrayList<>();
	public int failNext;
	public int sdkCode = 1;
	public boolean paid;
	public final HttpServer http;

	public StandInServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> form = new TreeMap<>();
		for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		}
		String line = ex.getRequestMethod() + " " + ex.getRequestURI() + " User-Agent=" + ex.getRequestHeaders().getFirst("User-Agent")
				+ " Referer=" + ex.getRequestHeaders().getFirst("Referer") + " " + form;
		System.out.println(line);
		requests.add(line);
		String path = ex.getRequestURI().getPath(), answer = path;
		int status = 200;
		if (failNext-- > 0) {
			status = 503;
		} else if (path.startsWith("/ss")) {
			answer = "{\"code\":" + sdkCode + ",\"msg\":\"ok\",\"data\":{\"sid\":\"" + UUID.randomUUID() + "\",\"timeout\":1800,\"received\":" + form.get("data") + "}}";
		} else if (!path.startsWith("/cmcc/")) {
			status = 404;
		} else if (ex.getRequestMethod().equals("POST")) {
			answer = "{\"code\":" + (paid ? "1,\"msg\":\"paid\"" : "-1,\"msg\":\"unpaid\"") + ",\"data\":{\"tradeId\":\"" + form.get("tradeId")
					+ "\",\"orderAmount\":" + form.get("orderAmount") + ",\"tel\":\"" + form.get("tel") + "\",\"payKey\":\"" + form.get("payKey") + "\"}}";
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	public static void main(String[] args) throws IOException {
		System.out.println("stand-in server on http://localhost:" + new StandInServer(Integer.parseInt(args[0])).http.getAddress().getPort());
	}
}
