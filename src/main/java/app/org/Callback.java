/*
 * Single-method action with no arguments or result, invoked through run.
 */
package app.org;

public interface Callback {
	void run();
}
