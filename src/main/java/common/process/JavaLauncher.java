/*
 * Builds the command that starts a jar's main class with the Java installation the server itself
 * runs on, so that ServerConfig's launch can start it.
 */
package common.process;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Starts a Java program (a jar's main class) with the server's Java. */
public class JavaLauncher extends ServerConfig {

	private String jarPath;
	private String mainClass;

	public void setJarPath(String jarPath) {
		this.jarPath = jarPath;
	}

	public void setMainClass(String mainClass) {
		this.mainClass = mainClass;
	}

	@Override
	protected List<String> commandLine() {
		List<String> line = new ArrayList<String>();
		// The path is java.home followed by bin/java, so the child process uses the server's own
		// runtime.
		line.add(new File(new File(System.getProperty("java.home"), "bin"), "java").getPath());
		line.add("-cp");
		line.add(jarPath);
		line.add(mainClass);
		return line;
	}
}
