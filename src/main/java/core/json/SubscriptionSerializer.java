package core.json;

import com.google.gson.Gson;

/**
 * Writes a subscription answer as JSON for the desktop client.
 */
public class SubscriptionSerializer {

	public String serialize(SubscriptionRequest request) {
		return new Gson().toJson(request);
	}
}
