/*
 * Builds page and search metadata for a book title by running remote graphs on an HTTP service.
 * generateBookMetadata first runs a check graph; unless its answer is "no" in any letter case, it
 * runs five generation graphs in turn with the same title input. Each run goes through runGraph,
 * which POSTs one JSON batch entry and passes the reply body to parseGraphResult to pull out a
 * single result string. A failure in any run ends the whole call with an exception instead of a
 * partly filled reply.
 */
package app.publish;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONObject;

import v.AppLog;

public class AiBookAssist {
	
	private static final String BOOK_PATH = "/website/community-book/";
	private static final String CHECK_HANDLE_PATH = BOOK_PATH + "check-handle-or-not";
	private static final String GEN_PAGE_CONTENT_PATH = BOOK_PATH + "gen-page-content";
	private static final String GEN_META_DESCRIPTION_PATH = BOOK_PATH + "gen-meta-description";
	private static final String GEN_OG_DESCRIPTION_PATH = BOOK_PATH + "gen-og-description";
	private static final String GEN_META_TITLE_PATH = BOOK_PATH + "gen-meta-title";
	private static final String GEN_META_KEYWORDS_PATH = BOOK_PATH + "gen-meta-keywords";
	
	/**
	 * Sends the body {"0": {project, graph, inputs, handleAsPath}} as UTF-8. On status 200 it
	 * returns the extracted string. Any other status is logged, the error stream is closed if
	 * present, and an IOException carrying the code is thrown.
	 */
	private static String runGraph(String graphProject, String graphId, boolean handleAsPath,
			JSONObject graphInputs) throws IOException, ParseException {
		String targetURL = "https://llm.vendor.example/runGraph?batch=1";
		String urlParameters = "";
		
			HttpURLConnection connection = (HttpURLConnection) (new URL(targetURL)).openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("cache-control", "no-cache");
			connection.setRequestProperty("content-type", "application/json");
			
			connection.setDoOutput(true);
			connection.setDoInput(true);
			
			JSONObject paramCore = new JSONObject();
			paramCore.put("project", graphProject);
			paramCore.put("graph", graphId);
			paramCore.put("inputs", graphInputs);
			paramCore.put("handleAsPath", handleAsPath);
			
			JSONObject params = new JSONObject();
			// The call is keyed "0", and the reply is read as an array whose first entry belongs
			// to this call.
			params.put("0", paramCore);

			urlParameters = params.toString();
			
			OutputStream os = connection.getOutputStream();
			try {
				byte[] input = urlParameters.getBytes("UTF-8");
				os.write(input, 0, input.length);           
			} finally {
			    os.close();
			}
	
			int responseCode = connection.getResponseCode();
			if (responseCode == 200) {
				InputStream inputStream = connection.getInputStream();
				BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
				String result;
				
				try {
					StringBuilder outputStringBuilder = new StringBuilder();
					
					String inputLine;
					// readLine strips line terminators, so a body spread over several lines is
					// joined with nothing between the parts.
					while ((inputLine = in.readLine()) != null) {
						outputStringBuilder.append(inputLine);
					}
					
					result = parseGraphResult(outputStringBuilder.toString());
				} catch (ParseException e) {
					throw e;
				} finally {
					in.close();
					inputStream.close();
					connection.disconnect();
				}
				return result;
			} else {
				AppLog.ErrorLogger.error("Failed to run AI assist: " + responseCode);
				InputStream errorStream = connection.getErrorStream();
				if (errorStream != null)
					errorStream.close();
				connection.disconnect();
				throw new IOException("Failed to run AI assist: " + responseCode);
			}
			
	}
	
	/**
	 * An empty array, a non-object first entry, or a missing result or data object gives "".
	 */
	private static String parseGraphResult(String jsonString) throws ParseException {
		try {
			JSONArray responseObject = new JSONArray(jsonString);
			if (responseObject.length() == 0)
				return "";
			JSONObject resultCore = responseObject.optJSONObject(0);
			if (resultCore == null)
				return "";
			JSONObject result = resultCore.optJSONObject("result");
			if (result == null)
				return "";
			JSONObject data = result.optJSONObject("data");
			if (data == null)
				return "";
			// optString gives "" when "result" is absent, the same as the earlier fallbacks.
			String resultString = data.optString("result");
			return resultString;	
		} catch (org.json.JSONException e) {
			AppLog.ErrorLogger.error("Error parsing AI result: " + e.getMessage());
			throw e;
		}
	}
	
	/**
	 * The reply always carries all six keys. They hold "no" and "" until generation overwrites
	 * them.
	 */
	public static JSONObject generateBookMetadata(String bookTitle) {
		JSONObject response = new JSONObject();
		response.put("handled", "no");
		response.put("pageContent", "");
		response.put("metaDescription", "");
		response.put("ogDescription", "");
		response.put("metaTitle", "");
		response.put("metaKeywords", "");
		
		// A null or empty title returns the defaults without any network call.
		if (bookTitle == null || bookTitle.isEmpty())
			return response;
		
		JSONObject inputs = new JSONObject();
		inputs.put("bookTitle", bookTitle);
		
		try {
			String handled = runGraph(CHECK_HANDLE_PATH, "main", false, inputs);
			response.put("handled", handled);
			
			// "No" or "NO" stops here too. Any other answer continues to generation, including ""
			// from a reply with no data, so that case costs five more calls.
			if (handled.toLowerCase().equals("no"))
				return response;
			
			// The five runs are sequential and share one inputs object. If any run throws, the
			// fields below are never written and the caller gets the exception, not this object.
			String pageContent = runGraph(GEN_PAGE_CONTENT_PATH, "main", false, inputs);
			String metaDescription = runGraph(GEN_META_DESCRIPTION_PATH, "main", false, inputs);
			String ogDescription = runGraph(GEN_OG_DESCRIPTION_PATH, "main", false, inputs);
			String metaTitle = runGraph(GEN_META_TITLE_PATH, "main", false, inputs);
			String metaKeywords = runGraph(GEN_META_KEYWORDS_PATH, "main", false, inputs);
			
			response.put("pageContent", pageContent);
			response.put("metaDescription", metaDescription);
			response.put("ogDescription", ogDescription);
			response.put("metaTitle", metaTitle);
			response.put("metaKeywords", metaKeywords);
			
			return response;
		} catch (Exception e) {
			AppLog.ErrorLogger.error("Failed to run flipbook rivets: " + e.getMessage());
			throw new RuntimeException(e);
		}
	}
}
