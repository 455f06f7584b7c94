/*
 * Retries persisted asynchronous mail requests: after an optional delay it repeatedly scans the
 * configured persistent directory for request folders. It re-enqueues each folder whose retry
 * count is below the configured maximum and reports the rest as failures. Each folder holds
 * info.properties and content.xml, plus an optional error.log. The loop ends when no folders
 * remain or requestStop is called.
 */
package app.mail;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import v.AppLog.ErrorLogger;
import common.xml.XmlDocument;
import core.xml.XmlParser;

public class AsyncRetryThread extends Thread {
	private final static DateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	
	/**
	 * Spaces become underscores, so a server named "Main Server" with service "Send Mail" gives
	 * "<timestamp>_Main_Server_Send_Mail.data".
	 */
	public static String createDataDirName(ServerInfo2 si) {
		return DATE_FORMAT.format(new Date()) + '_' + si.getName().replace(' ', '_') + '_' + si.getServiceName().replace(' ', '_') + ".data";
	}

	private final long delayMillis;
	private volatile boolean stopRequested = false;
	/**
	 * True only during the two sleeps, so requestStop can interrupt a sleep but not a retry in
	 * progress.
	 */
	private volatile boolean busy = false;
	
	public AsyncRetryThread(long delayMillis) {
		this.delayMillis = delayMillis;
	}

	@Override
	public void run() {
		if (delayMillis > 0) {
			try {
				busy = true;
				sleep(delayMillis);
			} catch (InterruptedException e) {
			} finally {
				busy = false;
			}
		}
		
		CommClient config = CommClientFactory.getInstance().getConfig();
		
		while (!stopRequested) {
			ErrorLogger.logInfo("Start retry async request...");
			File[] files = listRequestDirs();
			if (files == null || files.length == 0) {
				// nothing left to retry, the thread ends
				break;
			}
			
			for (File file : files) {
				ErrorLogger.logInfo("\tExecuting " + file.getName() + "...");
				Properties info = new Properties();
				try {
					FileInputStream in = new FileInputStream(new File(file, "info.properties"));
					try {
						info.load(in);
					} finally {
						in.close();
					}
					MailEntry entry;
					// A stored ID is looked up in MailService first, and the properties rebuild
					// the entry only if that lookup returns null; without an ID, the folder name
					// becomes the entry.
					if (info.containsKey(MailEntry.ID_KEY)) {
						entry = MailService.getEntry(info.getProperty(MailEntry.ID_KEY));
						if (entry == null) {
							entry = MailEntry.fromProperties(info);
						}
					} else {
						entry = new MailEntry(file.getName());
					}

					// A missing or non-numeric retryCount throws NumberFormatException, which is
					// caught below so that folder is logged and skipped.
					int retryCount = Integer.parseInt((String) info.get("retryCount"));
					ServerInfo2 si = ServerInfo2.fromProperties(info);
					if (si == null) {
						throw new Exception("Invalid server info: \"" + file.getAbsolutePath() + "/info.properties\"\n");
					}
					MailService sc = new MailService(si);
					File f = new File(file, "content.xml");
					XmlParser p = new XmlParser();
					XmlDocument xml = p.parse(f);
					p.release();
					// With a maximum of 3, counts 0 to 2 are re-enqueued and a count of 3 is
					// reported as a failure.
					if (retryCount < config.getMaxRetryCount()) {
						MailService.deleteRecursively(file);
						sc.enqueue(xml, retryCount, entry, true, true, true);
					} else {
						si = sc.getServerInfo();
						File errFile = new File(file, "error.log");
						StringBuffer errs = new StringBuffer();
						if (errFile.exists()) {
							errs.append("Stack Trace:\n");
							BufferedReader reader = new BufferedReader(new FileReader(errFile));
							String line;
							while ((line = reader.readLine()) != null) {
								errs.append(line).append("\n");
							}
							reader.close();
						}
						MailService.reportFailure(si, xml, errs.toString(), file);
						ErrorLogger.logError("Exceed retry count " + config.getMaxRetryCount() + ", remove");
					}
				} catch (Throwable e) {
					ErrorLogger.logError("Invalid request content : " + e.getMessage() + ", ignore");
					try {
						StringWriter s = new StringWriter();
						s.append("Properties:\n");
						info.store(s, "Path: " + new File(file, "info.properties").getAbsolutePath());
						ErrorLogger.logError(s.toString());
					} catch (Throwable e1) {
						ErrorLogger.logException(e1);
					}
					ErrorLogger.logException(e);
				}
			}
			
			try {
				busy = true;
				sleep(config.getRetryIntervalSeconds() * 1000);
			} catch (InterruptedException e) {
			} finally {
				busy = false;
			}
		}
	}
	
	protected File[] listRequestDirs() {
		List<File> dirs = new ArrayList<File>(100);
		String p = CommClientFactory.getInstance().getConfig().getPersistentPath();
		// The call at the top of the loop is outside any try, so a blank path ends the thread with
		// this exception.
		if (p == null || p.trim().length() == 0) {
			throw new RuntimeException("AsyncPersistentPath not set");
		}
		
		File d = new File(p);
		// A missing directory yields an empty array, which ends the run loop.
		if (d.exists() && d.isDirectory()) {
			File[] f = d.listFiles(new DataDirFilter(this));
			for (int i=0;i<f.length;i++) {
				dirs.add(f[i]);
			}
		}
		
		return dirs.toArray(new File[dirs.size()]);
	}
	
	public void requestStop() {
		stopRequested = true;
		// A stop set while a retry is running is not interrupted; it takes effect at the next loop
		// check.
		if (busy) {
			interrupt();
		}
	}
}
