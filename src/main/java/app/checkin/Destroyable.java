/*
 * Contract with one method, destroy, that implementing classes must supply.
 */
package app.checkin;

public interface Destroyable {
	abstract void destroy();
}
