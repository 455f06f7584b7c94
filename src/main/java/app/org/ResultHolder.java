/*
 * Stores one object under key "result" in the inherited values.
 */
package app.org;

public class ResultHolder extends ContentBundle {

	public void setResult(Object o) {
		values.put("result", o);
	}

}
