/*
 * Runs an external Node.js process that executes content-repository.js, keeping the process handle
 * in one static field so that start() and stop() work as a pair. start() picks the binary: one
 * given by the vpserver.node system property is used as is, while the bundled binary under the
 * WAR's node folder must have a version file showing at least NODE_VERSION, and is downloaded and
 * its version recorded when missing or too old. The process is launched only when the binary
 * exists and its version counts as verified. Calling start() again while a process is held does
 * nothing; stop() terminates the process and clears the field so a later start() can launch again.
 */
package app.teamwork;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.ZipInputStream;

import v.AppLog.ErrorLogger;
import common.util.Platform;
import app.org.FileUtils2;
import core.process.ProcessRunner;
import common.process.ServerConfig;
import app.org.CryptoKeys;

public class NodeRuntime {
	
	/**
	 * Non-null only while a process launched by startContentRepository is held; both start() and
	 * stop() test it to decide whether to act.
	 */
	private static ServerConfig contentRepository;
	
	private static final String NODE_VERSION_FILE_NAME = "node_version.txt";
	/**
	 * Minimum version required of the bundled binary, also written to the version file after a
	 * download and used to build the download address.
	 */
	private static final String NODE_VERSION = "v18.15.0";

	public static void start(File teamworkWar) {
		if (contentRepository == null) {
			ErrorLogger.info("Start content repository");
			File nodeFolder = new File(teamworkWar, "node");
			// -Dvpserver.node: a Node.js binary of this machine, used as it is (no version file, no download)
			String machineNode = System.getProperty("vpserver.node");
			// An explicit machine binary replaces the bundled one completely; the bundled path
			// ends in node.exe on Windows and node elsewhere.
			File nodeFile = machineNode != null ? new File(machineNode) : new File(nodeFolder, Platform.isWindows() ? "node.exe" : "node");
			boolean exists = nodeFile.exists();
			// A machine binary counts as verified from the start, so its version is never checked.
			boolean versionVerified = machineNode != null;

			if (exists && machineNode == null) {
				// Check node version
				File versionFile = new File(nodeFolder, NODE_VERSION_FILE_NAME);
				if (versionFile.exists()) {
					BufferedReader reader = null;
					try {
						reader = new BufferedReader(new FileReader(versionFile));
						String installedVersion = reader.readLine();
						if (installedVersion != null) {
							installedVersion = installedVersion.trim();
							// A bundled binary whose recorded version is lower than NODE_VERSION,
							// or whose version file is empty, unreadable or absent, is handled as
							// if the binary did not exist, which triggers a fresh download below.
							if (isVersionAtLeast(installedVersion, NODE_VERSION)) {
								versionVerified = true;
							} else {
								ErrorLogger.info("Installed Node.js version (" + installedVersion
										+ ") is older than required (" + NODE_VERSION + "). Treating as not exists.");
								exists = false;
							}
						} else {
							ErrorLogger.info("Node.js version file is empty. Treating as not exists.");
							exists = false;
						}
					} catch (IOException e) {
						ErrorLogger.error("Error reading Node.js version file: " + e.getMessage());
						exists = false; // Treat as not exists on error
					} finally {
						if (reader != null) {
							try {
								reader.close();
							} catch (IOException e) {
								ErrorLogger.error("Error closing reader: " + e.getMessage());
							}
						}
					}
				} else {
					ErrorLogger.info("Node.js version file not found. Treating as not exists.");
					exists = false; // Treat as not exists if version file is missing
				}
			}

			// The download is attempted only for the bundled path, and the version is recorded
			// only when the download reports success and the file is actually present.
			if (!exists && machineNode == null) {
				if (downloadNode(nodeFile) && nodeFile.exists()) {
					// Save version once the binary is in place
					saveNodeVersion(nodeFolder, NODE_VERSION);
					versionVerified = true;
				}
			}

			// Re-checked after any download, so a download failure leaves exists false and the
			// error below is logged instead of a launch.
			exists = nodeFile.exists();
			if (exists && versionVerified) {
				startContentRepository(teamworkWar, nodeFile);
			} else {
				ErrorLogger.error("Failed to start content-repository: " + nodeFile.getAbsolutePath()
						+ " not found or version mismatch.");
			}
		}
	}
	
	/**
	 * Overwrites the version file with the given text alone; a write failure is only logged, which
	 * leaves the binary unverified on the next start.
	 */
	private static void saveNodeVersion(File nodeFolder, String version) {
		File versionFile = new File(nodeFolder, NODE_VERSION_FILE_NAME);
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new FileWriter(versionFile));
			writer.write(version);
			ErrorLogger.info("Node.js version '" + version + "' saved to " + versionFile.getAbsolutePath());
		} catch (IOException e) {
			ErrorLogger.error("Failed to save Node.js version to file: " + e.getMessage());
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					ErrorLogger.error("Error closing writer: " + e.getMessage());
				}
			}
		}
	}

	/**
	 * Compares dot-separated numeric parts left to right after dropping a leading v, treating
	 * missing parts as 0. Example: v18.9.1 against v18.15.0 compares 18 with 18, then 9 with 15,
	 * and returns false; v18.15 against v18.15.0 ends with all parts equal and returns true.
	 */
	private static boolean isVersionAtLeast(String currentVersion, String minVersion) {
		// Remove 'v' prefix if present
		if (currentVersion.startsWith("v")) {
			currentVersion = currentVersion.substring(1);
		}
		if (minVersion.startsWith("v")) {
			minVersion = minVersion.substring(1);
		}

		String[] currentParts = currentVersion.split("\\.");
		String[] minParts = minVersion.split("\\.");

		int maxLength = Math.max(currentParts.length, minParts.length);
		for (int i = 0; i < maxLength; i++) {
			int currentPart = i < currentParts.length ? Integer.parseInt(currentParts[i]) : 0;
			int minPart = i < minParts.length ? Integer.parseInt(minParts[i]) : 0;

			if (currentPart > minPart) {
				return true;
			} else if (currentPart < minPart) {
				return false;
			}
		}
		return true; // Versions are equal
	}

	/**
	 * Chooses the archive for the current platform, copies it into nodeFile, and returns true only
	 * when the copy (and on non-Windows the chmod call) raised no IOException.
	 */
	private static boolean downloadNode(File nodeFile) {
		String nodeUrl;
		
		if (Platform.isWindows()) {
			nodeUrl = "https://files.example/download/node-" + NODE_VERSION + "-win-x64.zip";
		} else if (Platform.isMac()) {
			nodeUrl = "https://files.example/download/node-" + NODE_VERSION + "-macos-x64.zip";
		} else {
			nodeUrl = "https://files.example/download/node-" + NODE_VERSION + "-linux-x64.zip";
		}

		ErrorLogger.info("Downloading node runtime: " + nodeUrl);

		try {
			ZipInputStream inputStream = new ZipInputStream(new URL(nodeUrl).openStream());
			try {
				// Only the first entry of the archive is read, and its bytes are written to
				// nodeFile, whose parent folders are created first.
				inputStream.getNextEntry();
				nodeFile.getParentFile().mkdirs();
				FileOutputStream outputStream = new FileOutputStream(nodeFile);
				try {
					FileUtils2.copy(inputStream, outputStream);
				} finally {
					outputStream.close();
				}
			} finally {
				inputStream.close();
			}

			// Outside Windows the copied file is made executable with mode 755; an interrupt while
			// waiting is logged and the method still returns true.
			if (!Platform.isWindows()) {
				Process chmod = Runtime.getRuntime().exec(new String[] { "chmod", "755", nodeFile.getAbsolutePath() });
				try {
					chmod.waitFor();
				} catch (InterruptedException e) {
					ErrorLogger.info(e);
				}
			}

			return true;
		} catch (MalformedURLException e) {
			ErrorLogger.info(e);
		} catch (IOException e) {
			ErrorLogger.info(e);
		}
		return false;
	}

	/**
	 * Runs the script with the chosen binary, NODE_ENV set to production and the node folder as
	 * working directory.
	 */
	private static void startContentRepository(File teamworkWar, File nodeFile) {
		
		CryptoKeys.getAuthPrivateKey();

		File nodeFolder = new File(teamworkWar, "node");
		String executable = nodeFile.getAbsolutePath();
		// -Dvpserver.node.dir: the folder of content-repository.js when WEB-INF/node holds none
		File script = new File(nodeFolder, "content-repository.js");
		// The script inside the node folder is preferred; the folder named by the
		// vpserver.node.dir property is used only when that script is missing and the property is
		// set.
		if (!script.exists() && System.getProperty("vpserver.node.dir") != null) {
			script = new File(System.getProperty("vpserver.node.dir"), "content-repository.js");
		}
		nodeFolder.mkdirs();
		contentRepository = ProcessRunner.getInstance().create(
				new String[] { executable, script.getAbsolutePath() }, // cmd
				new String[] { "NODE_ENV=production" }, // env
				nodeFolder.getAbsolutePath()); // directory
		// Non-blocking launch, so the servlet thread that calls start() does not wait for the
		// Node.js process.
		contentRepository.setBlocking(false);
		contentRepository.launch();
	}

	/**
	 * Does nothing when no process is held; after terminating, the field is cleared so start() can
	 * launch a new process.
	 */
	public static void stop() {
		if (contentRepository != null) {
			ErrorLogger.info("Stop content repository");
			contentRepository.terminate();
			contentRepository = null;
		}
	}
}
