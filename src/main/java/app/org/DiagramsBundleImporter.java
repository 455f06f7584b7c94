/*
 * Installs diagram type definitions from a zip bundle and keeps them current. The update call
 * first adopts or discards the repository's bundle.prop file. It then reads the lastUpdate
 * timestamp from that file. If there is no timestamp, it imports the default bundle from the
 * installation. Finally it starts a downloader thread. The download step prefers a pre-downloaded
 * zip and otherwise makes a conditional HTTP fetch. Every import extracts the bundle files,
 * installs palettes and schemas, and resets both diagram type repositories.
 */
package app.org;

import com.vp.vpserver.server.diagram.rest.DiagramTypeServerRepository;
import com.vp.vpserver.server.diagram.rest.InfoartTypeServerRepository;
import com.vp.vpserver.server.diagram.rest.WDPaletteResource;
import com.vp.vpserver.server.diagram.rest.WDProjectResource;

import graphql.SchemaUpserter;
import app.org.FileUtils2;
import v.AppLog.ErrorLogger;
import core.net.UrlService;
import common.info.AppInfo;
import core.io.FileCopier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class DiagramsBundleImporter {

	/**
	 * Raised just before the downloader thread starts.
	 */
	public static boolean updating;

	public static void updateDiagramsBundle(final String folder) {
		File propsFile = new File(folder, "bundle.prop");
		if (! propsFile.exists()) {
			// take over the file from the repository folder
			File master = new File(InstanceConfig.getOrganization().getRepositoryFolder(), "bundle.prop");
			if (master.exists()) {
				// With instance type 1 the repository copy is discarded, so lastUpdate stays null
				// and the default bundle is imported below. Other types move it into this folder.
				if (InstanceConfig.getInstance().getType() == 1) {
					master.delete();
				}
				else {
					FileUtils2.transferFile(master, propsFile);
				}
			}
		}
		
		Long lastUpdate = null;
		if (propsFile.exists()) {
			Properties prop = new Properties();
			try {
				final FileReader reader = new FileReader(propsFile);
				try {
					prop.load(reader);
				}
				finally {
					reader.close();
				}
	
				String lastUpdateStr = prop.getProperty("lastUpdate");
				// A missing property gives a null string, and Long.parseLong then throws
				// NumberFormatException. That is caught, so lastUpdate stays null.
				lastUpdate = Long.parseLong(lastUpdateStr);
			}
			catch (IOException | NumberFormatException e) {
				ErrorLogger.logException(e);
			}
		}
		
		if (lastUpdate == null) {
			// find default bundle from installation
			File defaultBundleFile = new File(folder, "diagrams-bundle.zip");
			if (defaultBundleFile.exists()) {
				ErrorLogger.info("Import default diagrams bundle");
				try {
					importBundleZip(folder, defaultBundleFile);
					
					// Storing 1 makes the later If-Modified-Since header point at the very start
					// of the epoch, so any bundle on the server counts as newer and gets
					// downloaded.
					lastUpdate = 1L;	// fake an older update time
					Properties prop = new Properties();
					prop.put("lastUpdate", String.valueOf(lastUpdate));
					FileWriter fileWriter = new FileWriter(propsFile);
					try {
						prop.store(fileWriter, null);
					}
					finally {
						fileWriter.close();
					}
				}
				catch (IOException e) {
					ErrorLogger.logException(e);
				}
			}
		}
		
		updating = true;
		new DiagramsBundleDownloader("Download Diagrams Bundle", folder, propsFile, lastUpdate).start();
	}

	static void downloadBundle(final String folder,
			final File propsFile, final Long lastUpdate) {
		// The bundle name includes the application version with dots replaced by hyphens. For
		// example, version 1.2 gives diagrams-bundle-1-2.zip.
		String bundleFileName = "diagrams-bundle" + "-" + AppInfo.VERSION.replace('.', '-') + ".zip";
		
		File preDownloaded = new File(new File(folder, "vpository_config"), bundleFileName);
		if (preDownloaded.exists()) {
			ErrorLogger.log("Import diagrams bundle from " + preDownloaded.getAbsolutePath());
			
			try {
				importBundleZip(folder, preDownloaded);
				
			}
			catch (ZipException e) {
				ErrorLogger.logException(e);
			}
			catch (IOException e) {
				ErrorLogger.logException(e);
			}
			
			// A pre-downloaded bundle returns before the network step and does not update
			// bundle.prop.
			return;
		}
		
		
		try {
			URL u = new URL("https://" + UrlService.host + "/download/" + bundleFileName);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			if (lastUpdate != null) {
				// With this header the server may answer 304 Not Modified. Any status other than
				// 200 falls to the up-to-date branch below.
				conn.setIfModifiedSince(lastUpdate);
			}

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				ErrorLogger.info("Download diagrams bundle");

				InputStream in = conn.getInputStream();
				
				File buf = File.createTempFile("diagrams-bundle", ".zip");
				// deleteOnExit covers the case where the explicit delete in the finally block
				// fails.
				buf.deleteOnExit();
				try {
					FileOutputStream fos=new FileOutputStream(buf);
					try {
						FileUtils2.copyStream(in, fos);
					}
					finally {
						in.close();
						fos.close();
					}

					importBundleZip(folder, buf);
				}
				finally {
					// The temporary zip is deleted whether or not the import succeeds.
					buf.delete();
				}
				

				Properties prop = new Properties();
				// The timestamp is written only after a successful import, because an exception
				// above skips this step.
				prop.put("lastUpdate", String.valueOf(System.currentTimeMillis()));
				FileWriter fileWriter = new FileWriter(propsFile);
				try {
					prop.store(fileWriter, null);
				}
				finally {
					fileWriter.close();
				}
			}
			else {
				ErrorLogger.log("Diagrams bundle up-to-date");
			}
		}
		catch (IOException e) {
			ErrorLogger.logException(e);
		}

	
	}

	/**
	 * Entries under bundle/ are written twice: once beneath the folder's
	 * vpository_config/diagrams/bundle, and once to the same relative path under
	 * folder/../../diagrams/bundle. Import failures propagate to the caller.
	 */
	private static void importBundleZip(final String folder,
			File bundleFile) throws ZipException, IOException {
		ZipFile s = new ZipFile(bundleFile);
		try {
			Enumeration<? extends ZipEntry> e = s.entries();
			while (e.hasMoreElements()) {
				ZipEntry entry = e.nextElement();
				if (! entry.isDirectory()) {
					if (entry.getName().startsWith("bundle/")) {
						File bundleFolder = new File(folder, "vpository_config/diagrams/bundle");
						String name = entry.getName().substring("bundle/".length());
						final File entryFolder = new File(bundleFolder, name);
						// Creates intermediate directories for nested entries before the file is
						// written.
						entryFolder.getParentFile().mkdirs();
						final InputStream is = s.getInputStream(entry);
						try {
							FileCopier.writeToFile(is, entryFolder);
						}
						finally {
							is.close();
						}
						
						File wsDir = new File(folder, "../../diagrams/bundle/" + name);
						wsDir.getParentFile().mkdirs();
						FileUtils2.copyFile(entryFolder, wsDir);
						
					}
				}
			}
		}
		finally {
			// The zip is closed before the palette and schema steps, which open the bundle again
			// by file.
			s.close();
		}
		
	    WDPaletteResource.importPalettes(bundleFile, "palettes/");
	    importSchemas(bundleFile, "schemas/");
	    
	    // The resets follow the palette and schema imports.
	    DiagramTypeServerRepository.reset();
	    InfoartTypeServerRepository.reset();
	}

	/**
	 * Each file under schemaDir is read whole into a string and upserted to the content repository
	 * one at a time. Zip and IO errors are logged, not thrown, so a failure here does not abort
	 * the rest of the bundle import.
	 */
	private static void importSchemas(File bundleFile, String schemaDir) {
		try {
			ZipFile s = new ZipFile(bundleFile);
			try {
			Enumeration<? extends ZipEntry> e = s.entries();
			while (e.hasMoreElements()) {
				ZipEntry entry = e.nextElement();
				String name = entry.getName();
				if (! entry.isDirectory() && name.startsWith(schemaDir)) {
					// No charset is given, so schema text is decoded with the platform default
					// encoding.
					InputStreamReader isr = new InputStreamReader(s.getInputStream(entry));
			        StringWriter sw = new StringWriter();
			        
			        try {
			        final char[] buffer = new char[8192];
			        int read = isr.read(buffer );
			        while (read > 0) {
			            sw.write(buffer, 0, read);
			            read = isr.read(buffer);
			        }
			        }
			        finally {
			            isr.close();
			        }
			        
			        sw.close();
			        
			        ErrorLogger.log("Update system schema " + sw.toString());
			        
			        SchemaUpserter.upsertSchema(WDProjectResource.getContentRepositoryUrl(null), sw.toString());
				}
			}
			
			}
			finally {
				s.close();
			}
		}
		catch (ZipException e) {
			ErrorLogger.logException(e);
		}
		catch (IOException e) {
			ErrorLogger.logException(e);
		}
	}
	
}
