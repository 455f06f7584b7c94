package common.paths;

import java.io.File;

import app.org.InstanceConfig;

/** Where the server keeps its data: the instance's root folder (WEB-INF of the web application). */
public final class ServerPaths {

	private ServerPaths() {
	}

	public static File getDataDir() {
		return new File(InstanceConfig.getInstance().getRootFolder());
	}
}
