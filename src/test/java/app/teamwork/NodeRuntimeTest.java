/*
 * Starts the content repository with NodeRuntime, using the Node executable and directory named by
 * system properties and a free port written into its config, waits until that port accepts
 * connections, upserts a schema, then reads back the database file. The auth private key and both
 * properties are shared static state, replaced for the run and restored in finally.
 */
package app.teamwork;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Key;
import java.security.KeyPairGenerator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.org.CryptoKeys;
import graphql.SchemaUpserter;

class NodeRuntimeTest {

	@Test
	void startsTheContentRepositoryWithThisMachinesNodeAndKeepsAnUpsertedSchema(@TempDir Path war) throws Exception {
		int port;
		// Binding port 0 lets the OS pick a free port; closing the socket releases the number for
		// the server to bind.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Path nodeFolder = Files.createDirectories(war.resolve("node"));
		Files.writeString(nodeFolder.resolve("content-repository.conf"), "{\"port\": " + port
				+ ", \"database\": {\"type\": \"nedb\", \"path\": \"db/content-repository.db\"}, \"dataDir\": \"data\"}");
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		// The current key is kept so finally can restore it.
		Key instanceKey = CryptoKeys.authPrivateKey;
		CryptoKeys.authPrivateKey = generator.generateKeyPair().getPrivate();
		System.setProperty("vpserver.node", "/usr/bin/node");
		System.setProperty("vpserver.node.dir", Paths.get("stubs", "node").toAbsolutePath().toString());
		NodeRuntime.start(war.toFile());
		try {
			// Up to 101 connection attempts, 100 ms apart (about 10 s); the last failure's
			// IOException is rethrown.
			for (int i = 0; ; i++) {
				try (Socket socket = new Socket("127.0.0.1", port)) {
					break;
				} catch (java.io.IOException e) {
					if (i == 100) throw e;
					Thread.sleep(100);
				}
			}
			SchemaUpserter.upsertSchema("http://127.0.0.1:" + port, "{\"name\": \"Risk\", \"displayName\": \"Risk item\", \"owner\": 7,"
					+ " \"props\": [{\"name\": \"level\", \"dataType\": \"int\", \"width\": 80}]}");

			// the schema is kept in the database file the server's export backs up (WEB-INF/node, content-repository.conf)
			String stored = Files.readString(nodeFolder.resolve("db/content-repository.db")).trim();
			JsonObject schema = JsonParser.parseString(stored).getAsJsonObject();
			assertEquals("Risk item", schema.get("displayName").getAsString());
			JsonObject prop = schema.getAsJsonArray("props").get(0).getAsJsonObject();
			assertEquals("int", prop.get("dataType").getAsString());
			// The upserted prop gives a width of 80, but the stored schema must not keep it.
			assertFalse(prop.has("width"));
		} finally {
			NodeRuntime.stop();
			System.clearProperty("vpserver.node");
			System.clearProperty("vpserver.node.dir");
			CryptoKeys.authPrivateKey = instanceKey;
		}
	}
}
