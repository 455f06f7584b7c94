/*
 * Sends GraphQL queries over HTTP POST and returns the "data" object of the reply, or null when
 * anything goes wrong. Each of the two public entry points builds an endpoint URL from a base
 * address and creates a JWT. It then hands both to sendRequest. That method posts a JSON body with
 * "query" and optional "variables" and reads the reply. On failure it throws
 * GraphQLRequestException, which the entry points catch and log. A fresh HTTP client is created
 * and closed on every call, so no connection state is shared between calls.
 */
package graphql;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

import app.org.InstanceConfig;
import app.org.JwtTokens;

import v.AppLog.ErrorLogger;

public class GraphQLClient {

	public static JsonObject executeGraphQL(String debugURL, String query, JsonObject variables, int userId) {
		try {
			String url = debugURL;
			if (!url.endsWith("/")) {
				url += "/";
			}
			return sendRequest(url + "graphql/v1",
					query,
					variables,
					JwtTokens.createUpdateToken(InstanceConfig.getDefaultOrganizationId(), userId, true));
		} catch (GraphQLRequestException e1) {
			ErrorLogger.logException(e1);
		}
		return null;
	}

	public static JsonObject executeAdmin(String debugURL, String query, JsonObject variables) {
		try {
			String url = debugURL;
			if (!url.endsWith("/")) {
				url += "/";
			}
			return sendRequest(url + "admin",
					query,
					variables,
					JwtTokens.createAdminToken((Integer) null));
		} catch (GraphQLRequestException e1) {
			ErrorLogger.logException(e1);
		}
		return null;
	}

	private static JsonObject sendRequest(String url, String query, JsonObject variables, String jwtToken) throws GraphQLRequestException {
		HttpResponse response = null;
		CloseableHttpClient httpClient = HttpClientBuilder.create().build();
		try {
			HttpPost request = new HttpPost(url);
			request.addHeader("Authorization", "Bearer " + jwtToken);
			request.addHeader("Accept", "application/json");
			request.addHeader("Content-Type", "application/json");

			try {
				JsonObject json = new JsonObject();
				json.addProperty("query", query);
				if (variables != null) {
					json.add("variables", variables);
				}

                // StringEntity is built with an explicit UTF-8 charset here.
                request.setEntity(new StringEntity(json.toString(), "UTF-8"));
				response = httpClient.execute(request);
			} catch (UnsupportedEncodingException e) {
				ErrorLogger.logException(e);
			} catch (ClientProtocolException e) {
				ErrorLogger.logException(e);
			} catch (IOException e) {
				ErrorLogger.logException(e);
			}

			// A null response means a send exception was already logged above. Parsing is then
			// skipped and control reaches the final throw.
			if (response != null) {
				try {
					BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
					try {
						JsonElement result = new JsonParser().parse(reader);
						JsonObject obj = result.getAsJsonObject();
						// A non-200 status logs each entry of the "errors" array and returns null.
						// If the body has no such array, the resulting exception is caught below
						// and the call ends in the throw instead.
						if(response.getStatusLine().getStatusCode() != 200) {
							ErrorLogger.logError("GraphQL result: " + response.getStatusLine().getStatusCode());
							for (Object e: obj.get("errors").getAsJsonArray()) {
								ErrorLogger.logErrorItem(e);
							}
							return null;
						}
						else {
							// Only the "data" member is returned. The finally blocks still close
							// the reader and the client before the value reaches the caller.
							return obj.get("data").getAsJsonObject();
						}
					} finally {
						reader.close();
					}
				} catch (Exception e) {
					ErrorLogger.logException(e);
				}
			}
		} finally {
			try {
				httpClient.close();
			} catch (IOException e) {
				ErrorLogger.logException(e);
			}
		}
		throw new GraphQLRequestException(url, query, variables);
	}
}
