/*
 * Checked exception that keeps the URL, query and variables of a failed GraphQL request and also
 * writes all three into its message.
 */
package graphql;

import com.google.gson.JsonObject;

public class GraphQLRequestException extends Exception {

	private String url;
	private String query;
	private JsonObject variables;

	public GraphQLRequestException(String url, String query, JsonObject variables) {
		// Null variables appear as the text null in the message.
		super("Failed to execute graphQL " + query + " on " + url + ", variables: " + (variables == null ? "null" : variables.toString()));
		this.url = url;
		this.query = query;
		this.variables = variables;
	}
	
	public String getUrl() {
		return url;
	}
	
	public String getQuery() {
		return query;
	}
	
	public JsonObject getVariables() {
		return variables;
	}
	
}
