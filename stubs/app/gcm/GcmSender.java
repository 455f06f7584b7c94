package app.gcm;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

/**
 * Stand-in for the push-message client (the mobile push service is an outside server). One sender
 * runs while the SelriTia refresh controller has started it (that is gated on the instance type or
 * the gcm.enable setting); messages given while none runs are dropped. A running sender posts each
 * message as JSON to the URL of the system property gcm.url (a service on this machine); without
 * that setting it only drops them.
 */
public class GcmSender {

	private static volatile GcmSender running;

	private final BlockingQueue<JSONObject> queue = new LinkedBlockingQueue<JSONObject>();
	private Thread worker;

	public synchronized void start() {
		if (worker != null) {
			return;
		}
		worker = new Thread(this::deliverAll, "GcmSender");
		worker.setDaemon(true);
		worker.start();
		running = this;
	}

	public synchronized void shutdown() {
		if (running == this) {
			running = null;
		}
		if (worker != null) {
			worker.interrupt();
			worker = null;
		}
	}

	/** A data message to one client: the client should do action. */
	public static void enqueue(String clientId, String action, Object data) {
		JSONObject message = new JSONObject();
		message.put("to", clientId);
		message.put("action", action);
		if (data != null) {
			message.put("data", data);
		}
		offer(message);
	}

	/** A notice to one device about a topic, reply or share. */
	public static void sendNotification(String deviceToken, String action, Integer actionType, int updateId,
			String byName, String title, String content, int diagramId, String twProjectId, Integer topicId,
			String modelId, String compositeId) {
		if (deviceToken == null || deviceToken.isEmpty()) {
			return;
		}
		JSONObject message = new JSONObject();
		message.put("to", deviceToken);
		message.put("action", action);
		message.putOpt("actionType", actionType);
		message.put("updateId", updateId);
		message.putOpt("by", byName);
		message.putOpt("title", title);
		message.putOpt("content", content);
		message.put("diagramId", diagramId);
		message.putOpt("projectId", twProjectId);
		message.putOpt("topicId", topicId);
		message.putOpt("modelId", modelId);
		message.putOpt("compositeId", compositeId);
		offer(message);
	}

	private static void offer(JSONObject message) {
		GcmSender sender = running;
		if (sender != null) {
			sender.queue.offer(message);
		}
	}

	private void deliverAll() {
		try {
			while (!Thread.currentThread().isInterrupted()) {
				JSONObject message = queue.take();
				String url = System.getProperty("gcm.url");
				if (url != null) {
					post(url, message);
				}
			}
		}
		catch (InterruptedException ex) {
			// shut down
		}
	}

	private static void post(String url, JSONObject message) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = con.getOutputStream()) {
				out.write(message.toString().getBytes(StandardCharsets.UTF_8));
			}
			con.getResponseCode();
			con.disconnect();
		}
		catch (Exception ex) {
			System.err.println("GcmSender: " + ex);
		}
	}
}
