/*
 * Turns a server's Settings into the file cache keys, using its channel as the group id and its
 * name as the file name.
 */
package app.file;

import app.profile.Settings;
import app.teamwork.FileKeyProvider;

/** Supplies the file cache keys for server entries. */
class ServerKeyAdapter implements FileKeyProvider {
	
	final RefreshController controller;
	
	ServerKeyAdapter(RefreshController controller) {
		this.controller = controller;
	}

	public int getIntKey(Settings obj) {
		return obj.getChannel();
	}

	public String getStringKey(Settings obj) {
		return obj.getName();
	}
	
	@Override
	public String getFileName(Object obj) {
		// The cast throws ClassCastException for any object that is not a Settings.
		return getStringKey((Settings) obj);
	}
	
	@Override
	public int getGroupId(Object obj) {
		return getIntKey((Settings) obj);
	}
}
