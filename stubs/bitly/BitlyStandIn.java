/*
 * Unlike bit.ly, which gives opaque hash links, this numbers each new long URL in base 36 from 1,
 * and it always replies in XML whatever format is asked for.
 */
package bitly;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for bit.ly's shorten API, which can't be had here: a small HTTP server on 127.0.0.1
 * that answers GET /v3/shorten?longUrl=...&format=xml with a short link of its own in <url>, the
 * same link each time for the same long URL. The app reaches it through the JVM's proxy settings
 * (http.proxyHost=127.0.0.1, http.proxyPort=its port). Run: java stubs/bitly/BitlyStandIn.java PORT
 */
public class BitlyStandIn {

	private final Map<String, String> shortLinks = new HashMap<String, String>();
	private final HttpServer server;

	public BitlyStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/v3/shorten", this::shorten);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void shorten(HttpExchange exchange) throws IOException {
		String longUrl = null;
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("longUrl=")) {
				longUrl = URLDecoder.decode(pair.substring(8), "UTF-8");
			}
		}
		String reply;
		if (longUrl == null || longUrl.isEmpty()) {
			reply = "<response><status_code>500</status_code><status_txt>MISSING_ARG_URI</status_txt></response>";
		} else {
			reply = "<response><status_code>200</status_code><data><url>" + shortLink(longUrl)
					+ "</url></data></response>";
		}
		byte[] body = reply.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private synchronized String shortLink(String longUrl) {
		String link = shortLinks.get(longUrl);
		if (link == null) {
			link = "http://bit.ly/" + Integer.toString(shortLinks.size() + 1, 36);
			shortLinks.put(longUrl, link);
		}
		return link;
	}

	public static void main(String[] args) throws IOException {
		BitlyStandIn standIn = new BitlyStandIn(Integer.parseInt(args[0]));
		System.out.println("bit.ly stand-in on 127.0.0.1:" + standIn.port());
	}
}
