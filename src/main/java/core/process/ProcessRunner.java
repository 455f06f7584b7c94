package core.process;

import common.process.JavaLauncher;
import common.process.ServerConfig;

/** Makes the settings of outside programs the server starts. */
public class ProcessRunner {

	private static final ProcessRunner INSTANCE = new ProcessRunner();

	public static ProcessRunner getInstance() {
		return INSTANCE;
	}

	/** A program to set up, then run. */
	public static ServerConfig create() {
		return new ServerConfig();
	}

	public ServerConfig create(String[] command, String[] environment, String workingDirectory) {
		ServerConfig config = new ServerConfig();
		config.setCommand(command);
		config.setEnvironment(environment);
		config.setWorkingDirectory(workingDirectory);
		return config;
	}

	public ServerConfig createProcess() {
		return new ServerConfig();
	}

	public ServerConfig newServerProcess() {
		return createProcess();
	}

	/** A Java program; blocking tells whether launching waits for its end. */
	public JavaLauncher createJavaLauncher(boolean blocking) {
		JavaLauncher launcher = new JavaLauncher();
		launcher.setBlocking(blocking);
		return launcher;
	}

	/** A Java program whose output goes to a listener. */
	public ProcessConfig createJavaProcess() {
		return new ProcessConfig();
	}

	public JavaLauncher newLauncher(boolean blocking) {
		return createJavaLauncher(blocking);
	}
}
