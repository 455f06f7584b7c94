/*
 * Reports which edition numbers are supported and the subscribed edition.
 */
package app.org;

public interface EditionSupport {

	boolean isSupported(int edition);

	Integer getSubscribeEdition();

}
