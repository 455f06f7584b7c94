/*
 * A data patch identified by a version; patchData reports success.
 */
package app.upgrade;

import org.orm.PersistentException;

public interface BackgroundPatch {

	String getVersion();

	boolean patchData() throws PersistentException;
}
