/*
 * Static helpers that copy possibly-null boxed values into a JSONObject. Each helper except
 * putString returns without touching the object when the value is null.
 */
package app.big;

import java.sql.Timestamp;
import java.util.Date;

import org.json.JSONObject;

public class JsonPut {
	public static void putString(JSONObject o, String key, String value) {o.put(key, value);}

	public static void putInteger(JSONObject o, String key, Integer i) {
		if(i==null) return;
		o.put(key, i.intValue());
	}
	
	public static void putShort(JSONObject o, String key, Short i) {
		if(i==null) return;
		o.put(key, i.intValue());
	}
	
	public static void putLong(JSONObject o, String key, Long i) {
		if(i==null) return;
		// Long values are stored as doubles, so magnitudes above 2^53 lose precision. Millisecond
		// epoch times stay well inside that range.
		o.put(key, i.doubleValue());
	}
	
	public static void putTimestamp(JSONObject o, String key, Timestamp i) {
		if(i==null) return;
		// Timestamps and dates are written as epoch milliseconds by way of putLong.
		putLong(o, key, i.getTime());
	}
	
	public static void putDate(JSONObject o, String key, Date i) {
		if(i==null) return;
		putLong(o, key, i.getTime());
	}

	public static void putBoolean(JSONObject o, String key, Boolean i) {
		if(i==null) return;
		o.put(key, i.booleanValue());
	}
}
