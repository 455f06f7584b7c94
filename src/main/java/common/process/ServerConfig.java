package common.process;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.List;

/**
 * Options of an outside program the server starts (command, environment, working folder, whether
 * to wait for it), and the started process.
 */
public class ServerConfig {

	private String[] command;
	private String[] environment;
	private String workingDirectory;
	private boolean blocking = true;
	private Process process;

	public void setCommand(String[] command) {
		this.command = command;
	}

	public ServerConfig command(String[] command) {
		setCommand(command);
		return this;
	}

	/** The environment as NAME=value entries; none keeps the server's own environment. */
	public void setEnvironment(String[] environment) {
		this.environment = environment;
	}

	public void setEnv(String[] environment) {
		setEnvironment(environment);
	}

	public void setWorkingDirectory(String workingDirectory) {
		this.workingDirectory = workingDirectory;
	}

	public void setWorkingDir(String workingDirectory) {
		setWorkingDirectory(workingDirectory);
	}

	/** Whether launching waits until the program ends. */
	public void setBlocking(boolean blocking) {
		this.blocking = blocking;
	}

	public void setWait(boolean blocking) {
		setBlocking(blocking);
	}

	/** The command line to start; subclasses build it from their own settings. */
	protected List<String> commandLine() {
		return Arrays.asList(command);
	}

	/**
	 * Starts the program. A daemon is ended with the server; any other keeps running after it
	 * (a shutdown or restart script). Its output goes to the server's. A program that cannot be
	 * started gives UncheckedIOException.
	 */
	public void launch(boolean daemon) {
		ProcessBuilder builder = new ProcessBuilder(commandLine()).inheritIO();
		if (workingDirectory != null) {
			builder.directory(new File(workingDirectory));
		}
		if (environment != null) {
			builder.environment().clear();
			for (String entry : environment) {
				int eq = entry.indexOf('=');
				if (eq > 0) {
					builder.environment().put(entry.substring(0, eq), entry.substring(eq + 1));
				}
			}
		}
		final Process started;
		try {
			started = builder.start();
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot start " + commandLine(), e);
		}
		process = started;
		if (daemon) {
			Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
		}
		if (blocking) {
			try {
				started.waitFor();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Starts a program that ends with the server. */
	public void launch() {
		launch(true);
	}

	public void setDaemon(boolean daemon) {
		launch(daemon);
	}

	/** Runs the program to its end; true when it ended with exit code 0. */
	public boolean run(boolean daemon) {
		setBlocking(true);
		launch(daemon);
		return process.exitValue() == 0;
	}

	/** Starts the program as launch does; false when it cannot be started. */
	public boolean start(boolean daemon) {
		try {
			launch(daemon);
			return true;
		} catch (UncheckedIOException e) {
			return false;
		}
	}

	/** The started program, or null before the start. */
	public Process getProcess() {
		return process;
	}

	/** Ends the started program. */
	public void terminate() {
		if (process != null) {
			process.destroy();
			process = null;
		}
	}
}
