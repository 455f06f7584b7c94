package app.table;

/**
 * A basic translator interface.
 * 
 */

public interface Translator {

	/**
	 * Transform the specified value, if necessary.
	 * 
	 * @param source
	 *            original value
	 * @return transformed value
	 */
	String translate(String source);

}
