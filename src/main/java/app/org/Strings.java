/*
 * Overloads that turn each primitive and wrapper value into text by concatenating it with "". With
 * this concatenation, Java renders a null reference as "null", and primitives come out in their
 * usual decimal or literal form, for example 1.0 as "1.0" and (byte) -1 as "-1".
 */
package app.org;

public class Strings {

	// String conversions that also accept null references
	
	public static String valueOf(final String s) {
		// A null String gives "null" instead of throwing.
		return "" + s;
	}

	public static String valueOf(final boolean b) {
		return "" + b;
	}

	public static String valueOf(final byte b) {
		return "" + b;
	}

	public static String valueOf(final char c) {
		// Concatenation treats c as a character, so 'A' gives "A", not its numeric code.
		return "" + c;
	}

	public static String valueOf(final double d) {
		return "" + d;
	}

	public static String valueOf(final float f) {
		return "" + f;
	}

	public static String valueOf(final int i) {
		return "" + i;
	}

	public static String valueOf(final long l) {
		return "" + l;
	}

	public static String valueOf(final short s) {
		return "" + s;
	}

	/**
	 * Wrapper overloads give "null" for null and otherwise the same text as the matching
	 * primitive.
	 */
	public static String valueOf( final Boolean b) {
		return "" + b;
	}

	public static String valueOf(final Byte b) {
		return "" + b;
	}

	public static String valueOf(final Character c) {
		return "" + c;
	}

	public static String valueOf(final Double d) {
		return "" + d;
	}

	public static String valueOf(final Float f) {
		return "" + f;
	}

	public static String valueOf(final Integer i) {
		return "" + i;
	}

	public static String valueOf(final Long l) {
		return "" + l;
	}

	public static String valueOf(final Short s) {
		return "" + s;
	}
	
}
