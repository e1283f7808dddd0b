/*
 * Stand-in for the vendor's licence server and the shop's order (billing) service, which cannot be
 * had here: a small HTTP server on a free loopback port.
 * - POST .../service/lm/getlicense and POST .../service/lm/get_demo_lic always refuse (403), with
 *   a JSON "message" naming what was asked. It never issues a licence.
 * - GET .../service/billing/orders answers that the account has no paid order (402, JSON
 *   "message"). Only test code calls setPaidOrderTypes: then it answers one paid order for the
 *   asked product per licence type given, shaped as the activation dialog's fetchOrders reads it.
 */
package com.telvelix.server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonStructure;

import org.apache.commons.io.IOUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ShopServerStub {
	private static HttpServer server;
	private static volatile String[] paidOrderTypes = new String[0];

	/** Starts the server once and returns its base URL, e.g. http://127.0.0.1:40123. */
	public static synchronized String start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", ShopServerStub::handle);
			server.start();
		}
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** For tests only: no type answers unpaid, as the stand-in does unless told otherwise. */
	public static void setPaidOrderTypes(String... licenceTypes) {
		paidOrderTypes = licenceTypes;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			boolean post = "POST".equals(exchange.getRequestMethod());
			String form = post ? IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8) : exchange.getRequestURI().getRawQuery();
			Map<String, String> params = new HashMap<>();
			for (NameValuePair pair : URLEncodedUtils.parse(form == null ? "" : form, StandardCharsets.UTF_8)) {
				params.put(pair.getName(), pair.getValue());
			}

			if (post && path.endsWith("/service/lm/getlicense")) {
				refuse(exchange, 403, String.format("No licence is issued for %s %s, order %s of %s", params.get("product"),
						params.get("product_version"), params.get("order_id"), params.get("email")));
			}
			else if (post && path.endsWith("/service/lm/get_demo_lic")) {
				refuse(exchange, 403, String.format("No demo licence is issued for %s %s to %s", params.get("product"),
						params.get("product_version"), params.get("customerEmail")));
			}
			else if (!post && path.endsWith("/service/billing/orders")) {
				answerOrders(exchange, params);
			}
			else {
				refuse(exchange, 404, "Not found: " + path);
			}
		} finally {
			exchange.close();
		}
	}

	private static void answerOrders(HttpExchange exchange, Map<String, String> params) throws IOException {
		String[] types = paidOrderTypes;
		if (types.length == 0) {
			refuse(exchange, 402, String.format("The account %s has no paid order for %s", params.get("customerEmail"),
					params.get("productName")));
			return;
		}
		String productId = params.get("productId");
		JsonArrayBuilder orders = Json.createArrayBuilder();
		for (int i = 0; i < types.length; i++) {
			String id = String.valueOf(1001 + i);
			orders.add(Json.createObjectBuilder()
					.add("id", id)
					.add("orderId", "ORD-" + id)
					.add("status", 1)
					.add("type", types[i])
					.add("orderItems", Json.createArrayBuilder().add(Json.createObjectBuilder()
							.add("id", id + "-1")
							.add("menuItemId", productId == null ? "" : productId)
							.add("name", String.valueOf(params.get("productName")))
							.add("itemQuantity", 1)
							.add("quantityReceived", 0))));
		}
		send(exchange, 200, orders.build());
	}

	private static void refuse(HttpExchange exchange, int status, String message) throws IOException {
		send(exchange, status, Json.createObjectBuilder().add("message", message).build());
	}

	private static void send(HttpExchange exchange, int status, JsonStructure json) throws IOException {
		byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
