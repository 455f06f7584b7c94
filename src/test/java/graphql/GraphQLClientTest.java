package graphql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import app.org.InstanceConfig;

/**
 * The client of the outside GraphQL server (the content repository's, whose address its callers pass), against a
 * listener of this test in its place: the query and variables are posted to <base>/graphql/v1 and the "data" object
 * comes back; an answer other than 200 gives null.
 */
class GraphQLClientTest {

	@Test
	void queryPostedAndDataAnsweredErrorsGiveNull() throws Exception {
		InstanceConfig.initialize(Files.createTempDirectory("vpserver").toString());
		List<JsonObject> posted = new ArrayList<JsonObject>();
		int[] status = { 200 };
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/repo/graphql/v1", exchange -> {
			posted.add(JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject());
			byte[] answer = (status[0] == 200 ? "{\"data\":{\"model\":{\"name\":\"Order\"}}}" : "{\"errors\":[{\"message\":\"no such field\"}]}")
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/json");
			exchange.sendResponseHeaders(status[0], answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/repo";
			JsonObject variables = new JsonObject();
			variables.addProperty("id", "m1");
			JsonObject data = GraphQLClient.executeGraphQL(base, "query($id: String) { model(id: $id) { name } }", variables, 3);
			assertEquals("Order", data.getAsJsonObject("model").get("name").getAsString());
			assertEquals("m1", posted.get(0).getAsJsonObject("variables").get("id").getAsString());
			assertTrue(posted.get(0).get("query").getAsString().startsWith("query($id"));

			status[0] = 400;
			assertNull(GraphQLClient.executeGraphQL(base + "/", "{ missing }", null, 3));
		} finally {
			server.stop(0);
		}
	}

	@Test
	void nonAsciiTextPostedAndAnsweredAsUtf8() throws Exception {
		InstanceConfig.initialize(Files.createTempDirectory("vpserver").toString());
		List<JsonObject> posted = new ArrayList<JsonObject>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/repo/graphql/v1", exchange -> {
			JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			posted.add(request);
			JsonObject model = new JsonObject();
			model.addProperty("name", request.getAsJsonObject("variables").get("name").getAsString());
			JsonObject data = new JsonObject();
			data.add("model", model);
			JsonObject body = new JsonObject();
			body.add("data", data);
			byte[] answer = body.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/repo";
			JsonObject variables = new JsonObject();
			variables.addProperty("name", "Z\u00fcrich \u20ac \u8a02\u55ae");
			JsonObject data = GraphQLClient.executeGraphQL(base, "query($name: String) { model(name: $name) { name } }", variables, 3);
			assertEquals("Z\u00fcrich \u20ac \u8a02\u55ae", posted.get(0).getAsJsonObject("variables").get("name").getAsString());
			assertEquals("Z\u00fcrich \u20ac \u8a02\u55ae", data.getAsJsonObject("model").get("name").getAsString());
		} finally {
			server.stop(0);
		}
	}
}
