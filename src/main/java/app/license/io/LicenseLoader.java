/*
 * load puts a store in container[0] and returns success; extract unpacks the file into a
 * directory.
 */
package app.license.io;

import java.io.File;

import app.license.LicenseStore;

public abstract class LicenseLoader {
	public abstract boolean load(File file, LicenseStore[] container);

	public abstract boolean extract(File file, File dir);
}
