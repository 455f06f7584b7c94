/*
 * Turns the settings into a command line of the java home's bin/java, -cp with the joined
 * classpath, the main class and the arguments, starts it, and keeps the process for getProcess.
 * Standard error and standard output are each read line by line in their own daemon thread and
 * passed to the listener. The command is built from the fields when execute runs, while the
 * listener is read anew for each line.
 */
package core.process;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A Java program to set up (java home, classpath, main class, arguments, folder), then run; its output goes to a listener. */
public class ProcessConfig implements RunningProcess {

	private String javaHome = System.getProperty("java.home");
	private String[] classpath = new String[0];
	private String mainClass;
	private String[] arguments = new String[0];
	private String workingDirectory;
	private OutputListener outputListener;
	private boolean hidden;
	private Process process;

	public void setJavaHome(String javaHome) {
		this.javaHome = javaHome;
	}

	public void setClasspath(String[] classpath) {
		this.classpath = classpath;
	}

	public void setMainClass(String mainClass) {
		this.mainClass = mainClass;
	}

	public void setArguments(String[] arguments) {
		this.arguments = arguments;
	}

	public void setWorkingDirectory(String workingDirectory) {
		this.workingDirectory = workingDirectory;
	}

	public void setOutputListener(OutputListener outputListener) {
		this.outputListener = outputListener;
	}

	/** Whether the program runs without a console window (a server starts none either way). */
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	@Override
	public Process getProcess() {
		return process;
	}

	@Override
	public void execute(boolean wait) throws Exception {
		List<String> line = new ArrayList<String>();
		line.add(new File(new File(javaHome, "bin"), "java").getPath());
		line.add("-cp");
		// Joins with the platform separator: {"a.jar","b.jar"} becomes a.jar:b.jar on Unix and
		// a.jar;b.jar on Windows.
		line.add(String.join(File.pathSeparator, classpath));
		line.add(mainClass);
		line.addAll(Arrays.asList(arguments));
		ProcessBuilder builder = new ProcessBuilder(line);
		if (workingDirectory != null) {
			builder.directory(new File(workingDirectory));
		}
		process = builder.start();
		// Both pipes are drained at once so the child cannot stall on a full output buffer.
		Thread err = pump(process.getErrorStream(), true);
		Thread out = pump(process.getInputStream(), false);
		if (wait) {
			process.waitFor();
			// Joining the readers after waitFor makes sure every line reached the listener before
			// execute returns.
			out.join();
			err.join();
		}
	}

	private Thread pump(final InputStream stream, final boolean error) {
		Thread thread = new Thread(() -> {
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
				for (String s = reader.readLine(); s != null; s = reader.readLine()) {
					// Lines are still read without a listener, which keeps the pipe drained.
					if (outputListener == null) {
						continue;
					}
					if (error) {
						outputListener.onError(s);
					} else {
						outputListener.onOutput(s);
					}
				}
			} catch (java.io.IOException e) {
				// the stream closed with the process
			}
		});
		// Daemon readers never keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
		return thread;
	}
}
