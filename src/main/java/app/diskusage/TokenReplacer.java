/*
 * Substitutes values for tokens in text in two passes. Each token is first swapped for a random
 * UUID, then each UUID for its value, so a value that contains another token's text is not
 * replaced again. Null tokens or values are ignored.
 */
package app.diskusage;

import java.util.Hashtable;
import java.util.UUID;

public class TokenReplacer {

	private final Hashtable<String, String> tokenIds = new Hashtable<String, String>();
	private final Hashtable<String, String> tokenValues = new Hashtable<String, String>();
	
	public void addToken (String token, String value ) {
		if ( token != null && value != null ) {
			String id = UUID.randomUUID().toString();
			// Re-adding a token points it to a fresh id; the old id's value is kept but never
			// reached again.
			tokenIds.put( token, id );
			tokenValues.put( id, value );
		}
	}
	
	public void put(String token, String value) {
		addToken(token, value);
	}

	public String apply(String content) {
		return replaceTokens(content);
	}

	public String replaceTokens (String content ) {
		String out = content;

		for (String token : tokenIds.keySet()) {
			String id = tokenIds.get( token );
			out = out.replace( token, id );
		}
		for (String id : tokenValues.keySet()) {
			String value = tokenValues.get( id );
			out = out.replace( id, value );
		}
		
		return out;
	}
}
