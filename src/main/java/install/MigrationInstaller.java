/*
 * Restores a server from export archives in one folder: vpserver_data.zip holds web-app files plus
 * a details.xml descriptor, vpserver_project.tar.gz holds repository entries, and
 * vpserver_content.zip and vpserver_db.zip are optional. readZipInfo and readInstallDto inspect
 * the archives and turn details.xml into an install context. For export types 1 and 2,
 * prepareInstallContext and install extract into a temporary folder and hand over to
 * InstallController2. restoreFromDto, restoreFromInstallContext and restoreOrganization unpack
 * into the target app, import or patch records, and seed roles, an admin and module settings. Both
 * restore paths finish with updateBranchDirs and moveDiagramImages, after the import, because
 * those read the imported projects, branches and diagrams.
 */
package install;

import com.vp.vpserver.client.model.install.ICInstallResult;
import com.vp.vpserver.client.model.install.InstallContext;
import com.vp.vpserver.client.model.install.VPServerZipInfo;
import com.vp.vpserver.client.rpc.AuthorizationException;
import com.vp.vpserver.client.rpc.install.InstallControllerException;
import com.vp.vpserver.server.model.FLModule;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramCriteria;
import com.vp.vpserver.server.model.TmMilestoneStatusCriteria;
import com.vp.vpserver.server.model.UPModule;
import com.vp.vpserver.server.model.VPRole;
import com.vp.vpserver.server.model.VPRoleDAO;
import com.vp.vpserver.server.model.VPServer;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.shared.admin.AdDatabaseSettingDTO;
import com.vp.vpserver.shared.admin.AdInstallContextDTO;
import com.vp.vpserver.shared.admin.AdInstallWithZipContextDTO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.BadRequestException;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.diskusage.InstanceManager;
import app.org.CryptoUtil;
import app.org.DatabaseSettings;
import app.org.FileUtils2;
import app.org.HttpUtil;
import app.org.InstanceConfig;
import app.org.JwtTokens;
import app.org.ServerDirectories;
import app.org.StartupServlet;
import app.upgrade.DbPatcher;
import app.pelviria.PublisherHelper;
import app.bootstrap.FloatingLicenseManager;
import app.bootstrap.TeamworkServerConfig;
import app.bootstrap.UpdateServerSetup;
import app.bootstrap.VPServerManager;
import app.migration2.DatabaseMigrator;
import app.migration2.WebAppContext;
import app.migration2.ObjectCache;
import app.dbexport.DatabaseImporter;
import app.schema.IdMapping;
import app.export2.ExportDetails;
import app.export2.MigrationDetailsReader;

import app.license.LicenseManager;
import app.license.License;
import app.config.LicenseProduct;

import v.AppLog.ErrorLogger;
import lib.codec.Base64Codec;
import core.io.FileCopier;
import core.paths.ProjectPaths;
import util.xml.XmlElement;
import core.xml.XmlParser;

/**
 * Holds no instance state; each method builds its own parsers, streams and helpers, while shared
 * state is reached through static singletons such as InstanceConfig, VPServerManager and
 * AttemptCounter.
 */
public class MigrationInstaller {

	/**
	 * Reads until read returns 0 or -1 and returns an in-memory stream over the bytes read.
	 * available() only sizes the initial buffer, so a stream reporting 0 is still copied in full
	 * as the buffer grows.
	 */
	private static InputStream copyStream(InputStream in) throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream(in.available());
		byte[] b = new byte[2048];
		int c;
		while ((c = in.read(b)) > 0) {
			bout.write(b, 0, c);
		}
		return new ByteArrayInputStream(bout.toByteArray());
	}

	/**
	 * Resolves relativePath against baseDir and compares canonical paths, so '..' segments and
	 * symbolic links are resolved before the check. For example, base /t with entry '../x' becomes
	 * /x, which is not under /t, and the IOException aborts the caller's extraction.
	 * Path.startsWith compares whole name elements, so /t2/x does not count as being under /t.
	 */
	private static File entryFile(File baseDir, String relativePath) throws IOException {
		File file = new File(baseDir, relativePath);
		if (!file.getCanonicalFile().toPath().startsWith(baseDir.getCanonicalFile().toPath())) {
			throw new IOException("Archive entry is outside of the target folder: " + relativePath);
		}
		return file;
	}

	/**
	 * Looks for the export files in WEB-INF/VPServerExport of the running web app. Returns null
	 * when they are absent or details.xml could not be read.
	 */
	@Deprecated
	public VPServerZipInfo getZipInfo(ServletContext servletContext) {
		String warPath = servletContext.getRealPath("/WEB-INF");
		String exportDir = warPath + "/VPServerExport";
		return readZipInfo(exportDir);
	}

	/**
	 * Reads only when both the data zip and the project tar.gz exist. It then parses details.xml
	 * into ExportDetails and takes the exported server version from the VPServer element of
	 * war/WEB-INF/DB_Migration/VPServer.xml. Read failures are logged and leave details null, so
	 * the method returns null rather than a partial result; restoreOrganization treats null as
	 * missing or incomplete export files.
	 */
	@Deprecated
	private VPServerZipInfo readZipInfo(String exportDir) {
		ExportDetails details = null;
		String migrationDataVersion = null;
		File migrationDataFile = new File(exportDir, "vpserver_data.zip");
		File dbExportFile = new File(exportDir, "vpserver_db.zip");
		File migrationTWFile = new File(exportDir, "vpserver_project.tar.gz");
		if (migrationDataFile.exists() && migrationTWFile.exists()) {
			try {
				ZipFile zipFile = new ZipFile(migrationDataFile);
				try {
					ZipEntry zipEntry = zipFile.getEntry("details.xml");
					if (zipEntry != null) {
						InputStream in = zipFile.getInputStream(zipEntry);
						MigrationDetailsReader reader = new MigrationDetailsReader();
						details = reader.deserialize(in);
						in.close();
					}
					zipEntry = zipFile.getEntry("war/WEB-INF/DB_Migration/VPServer.xml");
					if (zipEntry != null) {
						InputStream in = zipFile.getInputStream(zipEntry);
						XmlParser parser = new XmlParser();
						XmlElement vpServer = parser.parse(in).getRoot().getChild("VPServer", 0);
						migrationDataVersion = vpServer.getChildText("Version");
						parser.close();
						in.close();
					}
				} finally {
					zipFile.close();
				}
			} catch (ZipException e) {
				ErrorLogger.logException(e);
			} catch (IOException e) {
				ErrorLogger.logException(e);
			}
		}
		VPServerZipInfo ret = null;
		if (details != null) {
			ret = new VPServerZipInfo();
			ret.setZipFileName(migrationDataFile.getName());
			ret.setZipFileAbsolutePath(migrationDataFile.getAbsolutePath());
			// The version check runs only when no vpserver_db.zip sits beside the data zip; with a
			// dump present, restoreFromInstallContext patches data from the exported version
			// instead. compareTo is a plain String comparison, so "14.2" against a latest of
			// "14.1" gives a positive result and the newer-version message.
			if (!dbExportFile.exists() && migrationDataVersion != null) {
				DbPatcher patcher = new DbPatcher();
				String latestVersion = patcher.getLatestVersion();
				int c = migrationDataVersion.compareTo(latestVersion);
				if (c > 0) {
					ret.setErrorMessage(migrationDataFile.getName()
							+ " found. Unfortunately, its version is newer than this server. Migration is suspended.");
				} else if (c < 0) {
					ret.setErrorMessage(migrationDataFile.getName()
							+ " found. Unfortunately, its version is older than this server. Migration is suspended.");
				}
			}
			// An error message does not stop the context from being built; restoreOrganization
			// checks getErrorMessage before using the context.
			InstallContext installContext = new InstallContext();
			installContext.setMigrationDataZipFileName(migrationDataFile.getName());
			installContext.setMigrationDataZipFileAbsolutePath(migrationDataFile.getAbsolutePath());
			installContext.setMigrationProjectZipFileName(migrationTWFile.getName());
			installContext.setMigrationProjectZipFileAbsolutePath(migrationTWFile.getAbsolutePath());
			int exportType = details.getExportType();
			installContext.setMigrationVersion(exportType);
			installContext.setMigrationSkipTWRepository(details.isDataExportOnly());
			installContext.setMigrationOldTWRepositoryFolder(details.getRepositoryFolder());
			installContext.setMigrationOldTWRepositoryProjectsFolderChildCount(details.getProjectCount());
			installContext.setMigrationTWRepositoryFileCount(details.getEntryCount());
			// Export types 1 and 2 get no module or database settings here, because
			// prepareInstallContext rebuilds their context from the extracted war folder. Every
			// other type copies the teamwork, license and update switches, database setting, mail
			// server, per-product update options and proxy values from details.xml.
			if (exportType != 1 && exportType != 2) {
				installContext.setTeamwork(details.getTeamworkEnabled());
				installContext.setLicense(details.getFloatingEnabled());
				installContext.setUpdate(details.getUpdateEnabled());
				installContext.setDbsetting(InstallServiceImpl.toDBSetting(details.getDatabaseSettings()));
				// License module
				installContext.setAdminEmail(details.getMailAdminEmail());
				installContext.setLicenseServerConfigureMailServer(details.getMailEnabled());
				installContext.setMailServerHost(details.getMailHost());
				installContext.setMailServerPort(details.getMailPort());
				installContext.setMailServerUsername(details.getMailUsername());
				installContext.setMailServerPassword(details.getMailPassword());
				// Update module
				installContext.setUpdateVPSuite(details.getVpsuiteEnabled());
				installContext.setUpdateBPVA(details.getBpvaEnabled());
				installContext.setUpdateVPUML(details.getVpumlEnabled());
				installContext.setUpdateAG(details.getAgEnabled());
				installContext.setUpdateProductUpdate(details.getUpdateOption());
				installContext.setUpdateWindows(details.getInstallerWindows());
				installContext.setUpdateLinux(details.getInstallerLinux());
				installContext.setUpdateMac(details.getInstallerMac());
				installContext.setUpdateUnix(details.getInstallerUnix());
				installContext.setUpdateUseProxy(details.getProxyEnabled());
				installContext.setUpdateVpsuiteVersions(details.getVpsuiteVersions());
				installContext.setUpdateBpvaVersions(details.getBpvaVersions());
				installContext.setUpdateVpumlVersions(details.getVpumlVersions());
				installContext.setUpdateAgVersions(details.getAgVersions());
				installContext.setProxyHost(details.getProxyHost());
				installContext.setProxyPort(details.getProxyPort());
				installContext.setProxyUsername(details.getProxyUsername());
				installContext.setProxyPassword(details.getProxyPassword());
				installContext.setServerEmail(details.getProxyScheme());
			}
			ret.setInstallContext(installContext);
		}
		return ret;
	}
	
	/**
	 * DTO counterpart of getZipInfo for the same WEB-INF/VPServerExport folder; unlike getZipInfo,
	 * its result is never null.
	 */
	public AdInstallWithZipContextDTO getInstallDto(ServletContext servletContext) {
		String warPath = servletContext.getRealPath("/WEB-INF");
		String exportDir = warPath + "/VPServerExport";
		return readInstallDto(exportDir);
	}
	
	/**
	 * Always returns a DTO whose publication flag comes from the instance.type system property.
	 * setMigration(true) and the install context are added only when details.xml was read while
	 * the project tar.gz also exists.
	 */
	private AdInstallWithZipContextDTO readInstallDto(String exportDir) {
		ExportDetails details = null;
		String migrationDataVersion = null;
		AdInstallWithZipContextDTO ret = new AdInstallWithZipContextDTO();
		ret.setPublicationInstance("publication".equals(System.getProperty("instance.type")));
		File migrationDataFile = new File(exportDir, "vpserver_data.zip");
		File migrationTWFile = new File(exportDir, "vpserver_project.tar.gz");
		File migrationContentFile = new File(exportDir, "vpserver_content.zip");
		if (migrationDataFile.exists() && migrationTWFile.exists()) {
			try {
				ZipFile zipFile = new ZipFile(migrationDataFile);
				try {
					ZipEntry zipEntry = zipFile.getEntry("details.xml");
					if (zipEntry != null) {
						InputStream in = zipFile.getInputStream(zipEntry);
						MigrationDetailsReader reader = new MigrationDetailsReader();
						details = reader.deserialize(in);
						in.close();
					}
					zipEntry = zipFile.getEntry("war/WEB-INF/DB_Migration/VPServer.xml");
					if (zipEntry != null) {
						InputStream in = zipFile.getInputStream(zipEntry);
						XmlParser parser = new XmlParser();
						XmlElement vpServer = parser.parse(in).getRoot().getChild("VPServer", 0);
						migrationDataVersion = vpServer.getChildText("Version");
						parser.close();
						in.close();
					}
				} finally {
					zipFile.close();
				}
			} catch (ZipException e) {
				ErrorLogger.logException(e);
			} catch (IOException e) {
				ErrorLogger.logException(e);
			}
		}
		if (details != null) {
			ret.setMigration(true);
			ret.setZipFileName(migrationDataFile.getName());
			ret.setZipFileAbsolutePath(migrationDataFile.getAbsolutePath());
			// Unlike readZipInfo, the version comparison runs whether or not a database dump is
			// present.
			if (migrationDataVersion != null) {
				DbPatcher patcher = new DbPatcher();
				String latestVersion = patcher.getLatestVersion();
				int c = migrationDataVersion.compareTo(latestVersion);
				if (c > 0) {
					ret.setErrorMessage(migrationDataFile.getName()
							+ " found. Unfortunately, its version is newer than this server. Migration is suspended.");
				} else if (c < 0) {
					ret.setErrorMessage(migrationDataFile.getName()
							+ " found. Unfortunately, its version is older than this server. Migration is suspended.");
				}
			}
			AdInstallContextDTO installContext = new AdInstallContextDTO();
			installContext.setMigrationDataZipFileName(migrationDataFile.getName());
			installContext.setMigrationDataZipFileAbsolutePath(migrationDataFile.getAbsolutePath());
			installContext.setMigrationProjectZipFileName(migrationTWFile.getName());
			installContext.setMigrationProjectZipFileAbsolutePath(migrationTWFile.getAbsolutePath());
			// The content zip path is recorded even when that file is absent; restoreFromDto
			// checks that it exists before reading it.
			installContext.setMigrationContentZipFileAbsolutePath(migrationContentFile.getAbsolutePath());
			int exportType = details.getExportType();
			installContext.setMigrationVersion(exportType);
			installContext.setMigrationSkipTWRepository(details.isDataExportOnly());
			installContext.setMigrationOldTWRepositoryFolder(details.getRepositoryFolder());
			installContext.setMigrationOldTWRepositoryProjectsFolderChildCount(details.getProjectCount());
			installContext.setMigrationTWRepositoryFileCount(details.getEntryCount());
			// Only the module switches, database setting, mail and proxy values are copied here;
			// the per-product update options are not.
			if (exportType != 1 && exportType != 2) {
				installContext.setTeamwork(details.getTeamworkEnabled());
				installContext.setLicense(details.getFloatingEnabled());
				installContext.setUpdate(details.getUpdateEnabled());
				installContext.setDbSetting(details.getDatabaseSettings());
				// License module
				installContext.setAdminEmail(details.getMailAdminEmail());
				installContext.setLicenseServerConfigureMailServer(details.getMailEnabled());
				installContext.setMailServerHost(details.getMailHost());
				installContext.setMailServerPort(details.getMailPort());
				installContext.setMailServerUsername(details.getMailUsername());
				installContext.setMailServerPassword(details.getMailPassword());
				// Update module
				installContext.setUpdateUseProxy(details.getProxyEnabled());
				installContext.setProxyHost(details.getProxyHost());
				installContext.setProxyPort(details.getProxyPort());
				installContext.setProxyUsername(details.getProxyUsername());
				installContext.setProxyPassword(details.getProxyPassword());
				installContext.setServerEmail(details.getProxyScheme());
			}
			ret.setInstallContext(installContext);
		}
		return ret;
	}

	/**
	 * For export types 1 and 2, unpacks both archives into a fresh folder beside the data zip and
	 * builds a new InstallContext from the extracted war folder, carrying over the migration
	 * fields. Any exception is logged and the incoming context is kept. For every type, the
	 * repository folder is set afterwards.
	 */
	public InstallContext prepareInstallContext(VPServerZipInfo importZipInfo, ServletContext servletContext,
			HttpServletRequest request) throws InstallControllerException, AuthorizationException {
		InstallContext installContext = importZipInfo.getInstallContext();
		if (installContext.getMigrationVersion() == 1 || installContext.getMigrationVersion() == 2) {
			FileInputStream fin = null;
			ZipInputStream zin = null;
			TarArchiveInputStream tin = null;
			try {
				File dataZipFile = new File(installContext.getMigrationDataZipFileAbsolutePath());
				String uniqueName = "vpserver";
				// createUniqueDir picks a new folder named from 'vpserver' next to the data zip.
				// Its path is stored in the context so that install can delete it once
				// InstallController2 finishes.
				File tempDir = FileCopier.createUniqueDir(new File(dataZipFile.getParentFile(), uniqueName));
				installContext.setMigrationZipFileTempFolder(tempDir.getAbsolutePath());
				zin = new ZipInputStream(new FileInputStream(dataZipFile));
				// fin is assigned inside the expression so the finally block can close the file
				// even when the GZIP header check in the constructor throws and tin stays null.
				tin = new TarArchiveInputStream(new GZIPInputStream(fin = new FileInputStream(installContext.getMigrationProjectZipFileAbsolutePath()), 8192), "UTF-8");
				for (ZipEntry zipEntry = zin.getNextEntry(); zipEntry != null; zipEntry = zin.getNextEntry()) {
					String name = zipEntry.getName();
					// details.xml is skipped because its values already reached the context
					// through readZipInfo. All other entries keep their archive paths under
					// tempDir, checked by entryFile.
					if (!name.equals("details.xml")) {
						File file = entryFile(tempDir, name);
						file.getParentFile().mkdirs();
						FileCopier.copyStream(zin, file);
					}
				}
				// Both archives land in the same tempDir, so the tar's twrepository entries end up
				// beside the zip's war entries.
				for (TarArchiveEntry tarEntry = tin.getNextTarEntry(); tarEntry != null; tarEntry = tin.getNextTarEntry()) {
					String name = tarEntry.getName();
					if (!name.equals("details.xml")) {
						File file = entryFile(tempDir, name);
						file.getParentFile().mkdirs();
						FileCopier.copyStream(tin, file);
					}
				}
				// Called with tempDir as the repository folder, so a projects_moved.txt marker
				// under tempDir/Projects triggers moving Projects_for_export from beside the tar.
				restoreProjectsForExportDir(installContext.getMigrationProjectZipFileAbsolutePath(), tempDir.getAbsolutePath());
				// When the database value in annotacian.properties is 5, databaseName is rewritten
				// to an absolute folder inside tempDir. elaborviewdb is preferred and
				// war/WEB-INF/elaborview is the fallback; if neither exists, the file is left
				// unchanged.
				File elaborProps = new File(tempDir, "war/WEB-INF/annotacian.properties");
				if (elaborProps.exists()) {
					Properties p = new Properties();
					try {
						FileInputStream propsIn = new FileInputStream(elaborProps);
						try {
							p.load(propsIn);
						} finally {
							propsIn.close();
						}
						// A missing or non-numeric database value throws NumberFormatException,
						// which this IOException handler does not catch. It reaches the outer
						// handler, and the incoming context is returned with only its temp and
						// repository folders set.
						if (5 == Integer.parseInt(p.getProperty("database"))) {
							File evDir = new File(tempDir, "elaborviewdb");
							if (!evDir.exists()) {
								evDir = new File(tempDir, "war/WEB-INF/elaborview");
							}
							if (elaborProps.exists() && evDir.exists()) {
								p.setProperty("databaseName", evDir.getAbsolutePath());
								FileOutputStream out = new FileOutputStream(elaborProps);
								try {
									p.store(out, null);
								} finally {
									out.close();
								}
							}
						}
					} catch (IOException e) {
						ErrorLogger.logException(e);
					}
				}
				// When the export skipped the repository, the old repository folder recorded in
				// details.xml is used in place; otherwise the extracted twrepository copy is used.
				// Its absolute path is written into VPTeamwork.properties only if both the
				// properties file and the folder exist.
				File repository = null;
				if (installContext.getMigrationSkipTWRepository()) {
					repository = new File(installContext.getMigrationOldTWRepositoryFolder());
				} else {
					repository = new File(tempDir, "twrepository");
				}
				File moduleProps = new File(tempDir, "war/WEB-INF/VPTeamwork.properties");
				if (moduleProps.exists() && repository.exists()) {
					setPropertyInFile(moduleProps, "repository", repository.getAbsolutePath());
				}
				
				String migrationWarPath = new File(tempDir, "war").getAbsolutePath();
				// buildContext reads the extracted war folder; when it returns null, the incoming
				// context is kept as it is.
				InstallContext context = new InstallContextBuilder().buildContext(migrationWarPath, request);
				if (context != null) {
					// Only type 2 keeps the admin email, password and organization name given for
					// the install; type 1 takes those values from the rebuilt context.
					if (installContext.getMigrationVersion() == 2) {
						context.setAdminEmail(installContext.getAdminEmail());
						context.setAdminPassword(installContext.getAdminPassword());
						context.setOrganizationName(installContext.getOrganizationName());
					}
					context.setMigrationDataZipFileName(installContext.getMigrationDataZipFileName());
					context.setMigrationDataZipFileAbsolutePath(installContext.getMigrationDataZipFileAbsolutePath());
					context.setMigrationProjectZipFileName(installContext.getMigrationProjectZipFileName());
					context.setMigrationProjectZipFileAbsolutePath(installContext.getMigrationProjectZipFileAbsolutePath());
					context.setMigrationVersion(installContext.getMigrationVersion());
					context.setMigrationZipFileTempFolder(installContext.getMigrationZipFileTempFolder());
					context.setMigrationSkipTWRepository(installContext.getMigrationSkipTWRepository());
					context.setMigrationOldTWRepositoryFolder(installContext.getMigrationOldTWRepositoryFolder());
					context.setMigrationOldTWRepositoryProjectsFolderChildCount(installContext.getMigrationOldTWRepositoryProjectsFolderChildCount());
					installContext = context;
				}
			} catch (Exception e) {
				ErrorLogger.logException(e);
			} finally {
				// Each stream is closed on its own and close failures are only logged, so one
				// failing close does not skip the others.
				if (fin != null) {
					try {
						fin.close();
					} catch (IOException e) {
						ErrorLogger.logException(e);
					}
				}
				if (tin != null) {
					try {
						tin.close();
					} catch (IOException e) {
						ErrorLogger.logException(e);
					}
				}
				if (zin != null) {
					try {
						zin.close();
					} catch (IOException e) {
						ErrorLogger.logException(e);
					}
				}
			}
		}
		// getWebInfPath ends with a separator, so this yields for instance
		// /app/WEB-INF/repository. An export that skipped its repository and recorded a non-blank
		// folder overrides this default.
		String repositoryFolder = getWebInfPath(servletContext) + "repository";
		if (installContext.getMigrationSkipTWRepository()) {
			String exportRepo = installContext.getMigrationOldTWRepositoryFolder();
			if (exportRepo != null && !exportRepo.trim().equals("")) {
				repositoryFolder = exportRepo;
			}
		}
		installContext.setRepositoryFolder(repositoryFolder);
		return installContext;
	}

	/**
	 * Loads the whole file, replaces one key and stores every property back; Properties.store
	 * drops the original comments and order. IO errors are only logged.
	 */
	private void setPropertyInFile(File moduleProps, String name, String value) {
		Properties p = new Properties();
		try {
			FileInputStream fin = new FileInputStream(moduleProps);
			try {
				p.load(fin);
			} finally {
				fin.close();
			}
			p.setProperty(name, value);
			FileOutputStream out = new FileOutputStream(moduleProps);
			try {
				p.store(out, null);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			ErrorLogger.logException(e);
		}
	}

	/**
	 * Appends a separator only when getRealPath lacks one, so '/app' and '/app/' both give
	 * '/app/WEB-INF/'. Callers rely on that trailing separator when appending names.
	 */
	public String getWebInfPath(ServletContext servletContext) throws InstallControllerException, AuthorizationException {
		String path = servletContext.getRealPath("/");
		if (!path.endsWith(File.separator)) {
			path += File.separator;
		}
		path += "WEB-INF" + File.separator;
		return path;
	}

	/**
	 * Types 1 and 2 go through InstallController2, and the temporary extraction folder recorded by
	 * prepareInstallContext is then deleted whether or not installServer returned true. A false
	 * result becomes the generic error 'Error'. Other types restore directly with restoreContent
	 * false, so the migrator's folder is removed afterwards.
	 */
	public ICInstallResult install(ServletContext servletContext, InstallContext installContext,
			HttpServletRequest request) throws InstallControllerException {
		if (installContext.getMigrationVersion() == 1 || installContext.getMigrationVersion() == 2) {
			InstallController2 controller = new InstallController2();
			boolean installed = controller.installServer(servletContext, installContext, request);
			String tempFolderName = installContext.getMigrationZipFileTempFolder();
			if (tempFolderName != null) {
				File tempFolder = new File(tempFolderName);
				FileCopier.deleteTree(tempFolder, (FileFilter) null);
			}
			ICInstallResult ret = new ICInstallResult();
			if (!installed) {
				ret.setError("Error");
			}
			return ret;
		} else {
			return restoreFromInstallContext(servletContext, installContext, false);
		}
	}
	
	/**
	 * Restores an organization from the export files in a folder.
	 * @param exportDir - the folder holding the export files
	 */
	public ArchiveEntry2 restoreOrganization(File exportDir, boolean restoreContent) {
		// readZipInfo returns null when either archive is missing or details.xml is unreadable,
		// and reports a version mismatch as its error message. Both cases become message-only
		// ArchiveEntry2 results before anything is written.
		final VPServerZipInfo importZipInfo = readZipInfo(exportDir.getAbsolutePath());
		if (importZipInfo == null) {
			return new ArchiveEntry2("Export files not found or incomplete");
		}
		if (importZipInfo.getErrorMessage() != null) {
			return new ArchiveEntry2(importZipInfo.getErrorMessage());
		}
		InstallContext installContext = importZipInfo.getInstallContext();
		// Only teamwork exports that carry their repository are restored. The organization's
		// current repository folder replaces the exported one, and the database setting, update
		// and license switches are cleared, so the mail and update blocks in
		// restoreFromInstallContext are skipped.
		if (installContext.getTeamwork() && !installContext.getMigrationSkipTWRepository()) {
			installContext.setRepositoryFolder(InstanceConfig.getOrganization().getRepositoryFolder());
			installContext.setDbsetting(null);
			installContext.setUpdate(false);
			installContext.setLicense(false);
			// exportDir/Migration is wrapped in a WebAppContext, so the restore writes its war
			// entries there rather than into the running app. The finally block deletes this
			// folder on every return path, including the early error returns.
			File tempDir = new File(exportDir, "Migration");
			try {
				ServletContext servletContext = new WebAppContext(tempDir.getPath());
				// restoreContent true makes restoreFromInstallContext leave the migrator's folder
				// in place; tempDir itself is still removed by the finally block.
				ICInstallResult ir = restoreFromInstallContext(servletContext, installContext, true);
				if (ir.getError() != null) {
					return new ArchiveEntry2(ir.getError());
				}
				// Defaults for attributes missing from VPOrganization.xml. The last three only
				// serve as fallbacks for the storage values read further down.
				Timestamp before141 = null;
				Timestamp allowCreateProject = null;
				long allowCreateMember = 0L;
				long supportGoogleAccount = 0L;
				long currentOnlineStorageDefault = 0L;
				long vpDesktopOptions = 1048576L;
				long trustedDeviceExpiration = 0L;
				String evaluationExpiryDate = null;
				String product = null;
				File vpOrganizationXml = new File(tempDir, "/WEB-INF/DB_Migration/VPOrganization.xml");
				// When the file is absent or unreadable, the method returns ArchiveEntry2(null)
				// after the restore has already run.
				if (vpOrganizationXml.isFile() && vpOrganizationXml.canRead()) {
					try {
						XmlParser parser = new XmlParser();
						XmlElement vpOrganization = parser.parse(vpOrganizationXml).getRoot().getChild("VPOrganization", 0);
						if (vpOrganization != null) {
							// createDate falls back to the current time, while expiryDate is used
							// only when positive, leaving allowCreateProject null for 0 or a
							// missing value.
							long create = vpOrganization.getLong("createDate", System.currentTimeMillis());
							before141 = new Timestamp(create);
							long expiry = vpOrganization.getLong("expiryDate", 0L);
							if (expiry > 0L) {
								allowCreateProject = new Timestamp(expiry);
							}
							allowCreateMember = vpOrganization.getLong("currentDiskUsage", allowCreateMember);
							supportGoogleAccount = vpOrganization.getLong("diskUsageLimit", supportGoogleAccount);
							evaluationExpiryDate = vpOrganization.getString("sn", null);
							product = vpOrganization.getString("product", "vpuml");
						}
						// The constructor gets the core values; the optional attributes below are
						// applied only when the VPOrganization element exists. The hasAttribute
						// checks keep absent boolean, short, int and timestamp attributes from
						// replacing the entry's defaults.
						ArchiveEntry2 org = new ArchiveEntry2(before141, allowCreateProject, allowCreateMember, supportGoogleAccount, evaluationExpiryDate, product);
						if (vpOrganization != null) {
							// Where a getter is passed as the default, a missing attribute keeps
							// the value the constructor already set.
							org.setDuration(vpOrganization.getLong("docTemplateLastSyncAt", org.getDuration()));
							if (vpOrganization.hasAttribute("showPaneDiagramNavigator")) {
								org.setValid(Boolean.valueOf(vpOrganization.getBoolean("showPaneDiagramNavigator", false)));
							}
							if (vpOrganization.hasAttribute("showPaneModelExplorer")) {
								org.setLocked(Boolean.valueOf(vpOrganization.getBoolean("showPaneModelExplorer", false)));
							}
							if (vpOrganization.hasAttribute("showPaneClassRepository")) {
								org.setActive(Boolean.valueOf(vpOrganization.getBoolean("showPaneClassRepository", false)));
							}
							if (vpOrganization.hasAttribute("showPaneLogicalView")) {
								org.setDeleted(Boolean.valueOf(vpOrganization.getBoolean("showPaneLogicalView", false)));
							}
							if (vpOrganization.hasAttribute("showPaneDiagramBacklog")) {
								org.setHidden(Boolean.valueOf(vpOrganization.getBoolean("showPaneDiagramBacklog", false)));
							}
							org.setDescription(vpOrganization.getString("serverBaseUrl"));
							org.setLabel(vpOrganization.getString("before141", null));
							org.setVisible(vpOrganization.getBoolean("allowCreateProject", org.isVisible()));
							org.setEditable(vpOrganization.getBoolean("allowCreateMember", org.isEditable()));
							org.setComment(vpOrganization.getString("confirmationToken", null));
							org.setReadOnly(vpOrganization.getBoolean("supportGoogleAccount", org.isReadOnly()));
							org.setNote(vpOrganization.getString("evaluationExpiryDate", null));
							org.setArchived(vpOrganization.getBoolean("vpDesktopOptions", org.isArchived()));
							if (vpOrganization.hasAttribute("type")) {
								org.setPriority(Short.valueOf(vpOrganization.getShortAttribute("type")));
							}
							org.setHost(vpOrganization.getString("restrictedEmailDomains", null));
							org.setUser(vpOrganization.getString("workspaceId", null));
							if (vpOrganization.hasAttribute("activateDate")) {
								org.setCreatedAt(new Timestamp(vpOrganization.getLong("activateDate")));
							}
							if (vpOrganization.hasAttribute("lockEndDate")) {
								org.setUpdatedAt(new Timestamp(vpOrganization.getLong("lockEndDate")));
							}
							org.setToken(vpOrganization.getString("csAccountEmail", null));
							// OnlineStorageUsageLimit falls back to the value held in
							// vpDesktopOptions. CurrentOnlineStorageUsage falls back to 0, and
							// spaceStorageUsage below falls back to 0 through
							// trustedDeviceExpiration.
							long onlineStorageUsageLimit = vpOrganization.getLong("OnlineStorageUsageLimit", vpDesktopOptions);
							org.setLimit(onlineStorageUsageLimit);
							long currentOnlineStorageUsage = vpOrganization.getLong("CurrentOnlineStorageUsage", currentOnlineStorageDefault);
							org.setOffset(currentOnlineStorageUsage);
							if (vpOrganization.hasAttribute("ttsQuota")) {
								org.setPageSize(vpOrganization.getInt("ttsQuota"));
							}
							org.setFilter(vpOrganization.getString("spaceBaseUrl", null));
							if (vpOrganization.hasAttribute("trustedDeviceExpiration")) {
								org.setMaxAge(vpOrganization.getInt("trustedDeviceExpiration"));
							}
							long spaceStorageUsage = vpOrganization.getLong("spaceStorageUsage", trustedDeviceExpiration);
							org.setBytesRead(spaceStorageUsage);
							org.setCompressed(vpOrganization.getBoolean("projectExplorer", org.isCompressed()));
							org.setEncoding(vpOrganization.getString("queryBaseLicense", null));
						}
						parser.close();
						// Content is restored only when requested and vpserver_content.zip sits in
						// exportDir. The whole file is read into memory with its length cast to
						// int, Base64-encoded into a JSON body with the default organization id,
						// and posted to the content repository's hook/vpserver endpoint with a
						// bearer token from JwtTokens.
						if (restoreContent) {
							File migrationContentFile = new File(exportDir, "vpserver_content.zip");
							if (migrationContentFile.exists()) {
								String callbackUrl = InstanceManager.getInstance().getConfig().getContentRepositoryUrl() + "hook/vpserver";
								byte[] bytes = new byte[(int) migrationContentFile.length()];
								DataInputStream triceps = new DataInputStream(new FileInputStream(migrationContentFile));
								try {
									triceps.readFully(bytes);
								} finally {
									triceps.close();
								}
								StringBuilder body = new StringBuilder();
								body.append("{\"request\":\"restoreOrganization\", \"orgId\": ").append(InstanceConfig.getDefaultOrganizationId()).append(", \"data\": \"");
								body.append(Base64Codec.encode(bytes));
								body.append("\" }");
								Map<String, String> httpHeaders = null;
								httpHeaders = new HashMap<String, String>();
								httpHeaders.put("Content-Type", "application/json");
								String jwtToken = JwtTokens.createUpdateToken(InstanceConfig.getDefaultOrganizationId(), -1, false);
								httpHeaders.put("Authorization", "Bearer " + jwtToken);
								// A failed post returns an error entry even though the database
								// part is already restored.
								if (!HttpUtil.postAndDownload(callbackUrl, httpHeaders, body.toString(), null)) {
									return new ArchiveEntry2("Restore content repository failed");
								}
							}
						}
						return org;
					} catch (Throwable e) {
						ErrorLogger.info(e);
						return new ArchiveEntry2("Restore organization failed: " + e.toString());
					}
				}
				// Reached only when VPOrganization.xml is missing or unreadable.
				return new ArchiveEntry2(null);
			} finally {
				FileUtils2.deleteRecursively(tempDir);
			}
		} else {
			return new ArchiveEntry2("No teamwork repository");
		}
	}
	
	/**
	 * Restores the exported data described by installDto and returns the generated admin password, or null.
	 * @param restoreContent - true keeps the migration folder
	 */
	public String restoreFromDto(ServletContext servletContext, AdInstallContextDTO installDto, boolean restoreContent) {
		// valuaInstall is true for instance types 0 and 2, and only those unpack evfiles, set up
		// the schema and seed roles, admin, milestones and module settings. Any exception is
		// logged and rethrown as a BadRequestException carrying its text. The returned password
		// stays null unless an admin user had to be created.
		boolean valuaInstall = InstanceConfig.getInstance().getType() == 0
				|| InstanceConfig.getInstance().getType() == 2;
		String generatedPassword = null;
		FileInputStream fin = null;
		TarArchiveInputStream tin = null;
		try {
			String appPath = servletContext.getRealPath("/");
			String warPath = servletContext.getRealPath("/WEB-INF");
			String repositoryFolder = null;
			if (installDto.getTeamwork()) {
				repositoryFolder = installDto.getRepositoryFolder();
			}
			// EV files go under the files directory from ServerDirectories rather than under the
			// app root.
			File filesFolder = new File(ServerDirectories.getInstance().buildFilesDir(servletContext).getAbsolutePath());
			File evFilesFolder = new File(filesFolder, "EV");
			File migrationDataFile = new File(installDto.getMigrationDataZipFileAbsolutePath());
			if (migrationDataFile.exists()) {
				ZipInputStream zin = new ZipInputStream(new FileInputStream(migrationDataFile));
				try {
					for (ZipEntry zipEntry = zin.getNextEntry(); zipEntry != null; zipEntry = zin.getNextEntry()) {
						String name = zipEntry.getName();
						File file = null;
						// Data zip entries are routed by prefix. 'war/WEB-INF/a.xml' becomes
						// appPath plus '/WEB-INF/a.xml'. 'evfiles/...' goes under files/EV on
						// types 0 and 2 only. details.xml is skipped quietly, and anything else is
						// logged and skipped. File(parent, child) joins a leading separator onto
						// the parent instead of treating the child as absolute.
						if (name.startsWith("war")) {
							String relativePath = name.substring("war".length());
							file = entryFile(new File(appPath), relativePath);
						} else if (name.startsWith("evfiles")) {
							if (valuaInstall) {
								String relativePath = name.substring("evfiles".length());
								file = entryFile(evFilesFolder, relativePath);
							}
						} else if (!name.equals("details.xml")) {
							// ignore
							ErrorLogger.logWarning("ignore unknow entry : " + name);
						}
						if (file != null) {
							file.getParentFile().mkdirs();
							FileCopier.copyStream(zin, file);
						}
					}
				} finally {
					zin.close();
				}
			}
			// The project tar is always opened, so a missing file throws FileNotFoundException and
			// aborts the restore through the outer handler.
			File migraitonProjectFile = new File(installDto.getMigrationProjectZipFileAbsolutePath());
			tin = new TarArchiveInputStream(new GZIPInputStream(fin = new FileInputStream(migraitonProjectFile), 8192), "UTF-8");
			TarArchiveEntry tarEntry = tin.getNextTarEntry();
			// AttemptCounter's limit is the repository file count from details.xml. Each extracted
			// twrepository, content-repository or content-zip data entry increments it.
			AttemptCounter.getInstance().setLimit(installDto.getMigrationTWRepositoryFileCount());
			for (; tarEntry != null; tarEntry = tin.getNextTarEntry()) {
				String name = tarEntry.getName();
				File file = null;
				// twrepository entries are written only when teamwork is enabled, since
				// repositoryFolder stays null otherwise. content-repository entries go to
				// WEB-INF/node/db and are skipped with a warning when the node folder does not
				// exist.
				if (name.startsWith("twrepository")) {
					if (repositoryFolder != null) {
						String relativePath = name.substring("twrepository".length());
						file = entryFile(new File(repositoryFolder), relativePath);
						AttemptCounter.getInstance().increment();
					}
				} else if (name.startsWith("content-repository")) {
					File nodeDir = new File(warPath, "node");
					if (nodeDir.exists()) {
						File dataDir = new File(nodeDir, "db");
						dataDir.mkdir();
						String relativePath = name.substring("content-repository".length());
						file = entryFile(dataDir, relativePath);
						AttemptCounter.getInstance().increment();
					} else {
						ErrorLogger.logWarning("node path not found: " + nodeDir);
					}
				} else {
					// ignore
					ErrorLogger.logWarning("ignore unknow entry : " + name);
				}
				if (file != null) {
					file.getParentFile().mkdirs();
					FileCopier.copyStream(tin, file);
				}
			}
			// Non-directory content zip entries under 'data' go to WEB-INF/node/data/org_<default
			// organization id>; data/a.bin for organization 7 becomes node/data/org_7/a.bin. Any
			// 'db' entry marks the zip as a cloud backup: its database part is not extracted, and
			// the whole zip is copied to node/vpserver_content_backup.zip after the loop.
			if (installDto.getMigrationContentZipFileAbsolutePath() != null) {
				File migrationContentFile = new File(installDto.getMigrationContentZipFileAbsolutePath());
				if (migrationContentFile.exists()) {
					boolean triceps = false;
					ZipInputStream zin = new ZipInputStream(new FileInputStream(migrationContentFile));
					try {
						for (ZipEntry zipEntry = zin.getNextEntry(); zipEntry != null; zipEntry = zin.getNextEntry()) {
							String name = zipEntry.getName();
							if (name.startsWith("data")) {
								if (!zipEntry.isDirectory()) {
									File nodeDir = new File(warPath, "node");
									if (nodeDir.exists()) {
										File dataDir = new File(nodeDir, "data");
										dataDir.mkdir();
										String relativePath = name.substring("data".length());
										File file = entryFile(dataDir, "org_" + InstanceConfig.getDefaultOrganizationId() + "/" + relativePath);
										file.getParentFile().mkdirs();
										FileCopier.copyStream(zin, file);
										AttemptCounter.getInstance().increment();
									} else {
										ErrorLogger.logWarning("node path not found: " + nodeDir);
									}
								}
							} else if (name.equals("db") || name.startsWith("db/")) {
								ErrorLogger.logWarning("Found restore from cloud backup, skip restore content repository DB.");
								triceps = true;
							}
						}
					} finally {
						zin.close();
					}
					if (triceps) {
						FileUtils2.copyFile(migrationContentFile, new File(warPath, "node/" + "vpserver_content_backup.zip"));
					}
				}
			}
			// Moves Projects_for_export into the new repository when the export left a
			// projects_moved.txt marker there.
			if (installDto.getTeamwork()) {
				restoreProjectsForExportDir(installDto.getMigrationProjectZipFileAbsolutePath(),repositoryFolder);
			}
			// When the export left the repository in place, its folder is copied to the new
			// location unless both paths resolve to the same canonical folder. If resolving
			// throws, copy stays true and the copy still happens.
			if (installDto.getTeamwork() && installDto.getMigrationSkipTWRepository()) {
				String oldRepository = installDto.getMigrationOldTWRepositoryFolder();
				String newRepository = repositoryFolder;
				boolean copy = true;
				try {
					File oldFolder =  new File(oldRepository).getCanonicalFile();
					File newFolder =  new File(newRepository).getCanonicalFile();
					copy = !oldFolder.equals(newFolder);
					if (!copy) {
						ErrorLogger.logInfo("Skip copy teamwork repository, new location does not change: " + newRepository);
					}
				} catch (Exception e) {
					ErrorLogger.logException(e);
				}
				if (copy) {
					FileUtils2.copyDirectory(new File(oldRepository), new File(newRepository));
				}
			}
			// The schema is created when the database has no version yet or a version other than
			// DbPatcher's latest. A false result from createSchema throws, and the outer handler
			// rewraps that as another BadRequestException.
			if (valuaInstall) {
				DatabaseSettings.configure(installDto.getDbSetting());
				boolean createTableOk = false;
				String dbVersion = DbPatcher.getDbVersion(false);
				if (dbVersion == null || !dbVersion.equals(new DbPatcher().getLatestVersion())) {
					boolean createSchemaReturn = DatabaseSettings.createSchema();
					if (createSchemaReturn) {
						createTableOk = true;
					}
				} else {
					createTableOk = true;
				}
				if (!createTableOk) {
					throw new BadRequestException("Create table failed.");
				}
			}
			// Records are imported after schema setup and before anything that reads them, such as
			// the role lookups, updateBranchDirs and moveDiagramImages. The returned ObjectCache
			// is what moveDiagramImages reads to find diagrams whose id changed.
			DatabaseMigrator migrator = new DatabaseMigrator(appPath);
			ObjectCache objectCache = migrator.importRecords();
			if (valuaInstall) {
				if (installDto.getTeamwork()) {
					try {
						// The license upload id names a file in the tmp directory, which is stored
						// as the Teamwork license; IO errors are only logged.
						String licenseFile = installDto.getLicenseUploadId();
						if (licenseFile != null) {
							TeamworkServerConfig.storeZvplFile(LicenseProduct.Teamwork, new File(ServerDirectories.getInstance().getTmpDir(servletContext), licenseFile), warPath);
						}
					} catch (IOException e) {
						ErrorLogger.logException(e);
					}
				}
				// The server is marked initialized and activated before the seeding queries below
				// run.
				VPServerManager.setInitialized(true);
				VPServerManager.activate(true);
				// Each built-in role is looked up by name and created only when missing, so roles
				// imported from the export are kept. The Administrator role, loaded or created,
				// goes to a generated admin user. The flags differ per role: Administrator has all
				// set, Project Controller all but the third, and User and Other only the first
				// two.
				VPRole role = VPRoleDAO.loadVPRoleByQuery("Name='Administrator'", null);
				if (role == null) {
					role = InstallController2.createRole("Administrator", null, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true);
				}
				{
					VPRole projectController = VPRoleDAO.loadVPRoleByQuery("Name='Project Controller'", null);
					if (projectController == null) {
						InstallController2.createRole("Project Controller", null, true, true, false, true, true, true, true, true, true, true, true, true, true, true, true);
					}
				}
				{
					VPRole user = VPRoleDAO.loadVPRoleByQuery("Name='User'", null);
					if (user == null) {
						InstallController2.createRole("User", null, true, true, false, false, false, false, false, false, false, false, false, false, false, false, false);
					}
				}
				{
					VPRole other = VPRoleDAO.loadVPRoleByQuery("Name='Other'", null);
					if (other == null) {
						InstallController2.createRole("Other", null, true, true, false, false, false, false, false, false, false, false, false, false, false, false, false);
					}
				}
				// Creates an admin user with a random password when none exists
				{
					// Counts users flagged AdminSystem whose info email is 'Admin'. When there are
					// none, an admin is created with a fresh password, which becomes the method's
					// return value.
					VPUserCriteria criteria = new VPUserCriteria();
					criteria.AdminSystem.eq(true);
					criteria.createInfoCriteria().email.eq("Admin");
					criteria.setProjection(Projections.rowCount());
					int count = ((Number) criteria.uniqueResult()).intValue();
					if (count <= 0) {
						// The alphabet holds 62 characters: digits at indices 0-9, lowercase at
						// 10-35 and uppercase at 36-61. Eight SecureRandom picks give 62^8, about
						// 2.2 x 10^14, possible passwords.
						char[] pwdChars = new char[62];
						for (int i = 0; i < 10; ++i) {
							pwdChars[i] = (char) ('0' + i);
						}
						for (int i = 0; i < 26; ++i) {
							pwdChars[i + 10] = (char) ('a' + i);
						}
						for (int i = 0; i < 26; ++i) {
							pwdChars[i + 10 + 26] = (char) ('A' + i);
						}
						SecureRandom random = new SecureRandom();
						char[] password = new char[8];
						for (int i = 0; i < password.length; ++i) {
							password[i] = pwdChars[random.nextInt(pwdChars.length)];
						}
						generatedPassword = new String(password);
						InstallController2.createAdminUser(CryptoUtil.toUtf8String(new String(password)), role);
					}
				}
				{
					// Milestone statuses are seeded only when their table is empty.
					TmMilestoneStatusCriteria criteria = new TmMilestoneStatusCriteria();
					criteria.setProjection(Projections.rowCount());
					int count = ((Number) criteria.uniqueResult()).intValue();
					if (count == 0) {
						InstallController2.createMilestoneStatuses();
					}
				}
				// The log, tmp and files folders from ServerDirectories are stored on the server
				// record and created on disk before the record is saved.
				VPServer server = VPServerManager.getServer();
				server.setLogFolder(ServerDirectories.getInstance().buildLogDir(servletContext).getAbsolutePath());
				new File(ServerDirectories.getInstance().buildLogDir(servletContext).getAbsolutePath()).mkdirs();
				server.setTempFolder(ServerDirectories.getInstance().buildTmpDir(servletContext).getAbsolutePath());
				new File(ServerDirectories.getInstance().buildTmpDir(servletContext).getAbsolutePath()).mkdirs();
				server.setFilesFolder(ServerDirectories.getInstance().buildFilesDir(servletContext).getAbsolutePath());
				new File(ServerDirectories.getInstance().buildFilesDir(servletContext).getAbsolutePath()).mkdirs();
				VPServerManager.saveServer();
				// The organization's repository folder and the teamwork module are saved before
				// updateBranchDirs rewrites each branch's project dir against the same folder.
				InstanceConfig.getOrganization().setRepositoryFolder(installDto.getRepositoryFolder());
				TeamworkServerConfig.saveModule();
				updateBranchDirs(installDto.getRepositoryFolder());
				// Runs after the import so thumbnails and version files named by old diagram ids
				// can be renamed to the new ids.
				moveDiagramImages(objectCache);
				try {
					// Mail settings are applied only when the license module is on. An empty port
					// leaves the stored port unchanged; a non-numeric one throws
					// NumberFormatException, which the catch logs, skipping the rest of this
					// block.
					if (installDto.getLicense()) {
						VPServer s = VPServerManager.getServer();
						s.setMailHost(installDto.getMailServerHost());
						if (installDto.getMailServerPort() != null && installDto.getMailServerPort().length() > 0) {
							s.setMailPort(Integer.parseInt(installDto.getMailServerPort()));
						}
						s.setMailUsername(installDto.getMailServerUsername());
						s.setMailPassword(installDto.getMailServerPassword());
						VPServerManager.saveServer();
						FLModule m = FloatingLicenseManager.getModule();
						m.setMailAdminEmail(installDto.getAdminEmail());
						m.setEnabled(true);
						m.setConfigured(true);
						m.setMailEnabled(installDto.getLicenseServerConfigureMailServer());
						FloatingLicenseManager.saveModule();
					}
				} catch (Exception e) {
					ErrorLogger.logException(e);
				}
				try {	
					// The update module is enabled with proxy settings only; the port follows the
					// same empty and non-numeric rules as the mail port.
					if (installDto.getUpdate()) {
						VPServer s = VPServerManager.getServer();
						s.setProxyEnabled(installDto.getUpdateUseProxy());
						s.setProxyHost(installDto.getProxyHost());
						if (installDto.getProxyPort() != null && installDto.getProxyPort().length() > 0) {
							s.setProxyPort(Integer.parseInt(installDto.getProxyPort()));
						}
						s.setProxyUsername(installDto.getProxyUsername());
						s.setProxyPassword(installDto.getProxyPassword());
						VPServerManager.saveServer();
						UPModule m = UpdateServerSetup.getModule();
						m.setEnabled(true);
						m.setConfigured(true);
						UpdateServerSetup.saveModule();
					}
				} catch (Exception e) {
					ErrorLogger.logException(e);
				}
				// Data stores are initialized last, after every server and module record has been
				// saved.
				StartupServlet.initDataStores(servletContext);
			} else {
				// Types other than 0 and 2 skip database setup and seeding but still repoint
				// branches and rename diagram images.
				updateBranchDirs(installDto.getRepositoryFolder());
				moveDiagramImages(objectCache);
			}
			if (!restoreContent) {
				FileUtils2.deleteRecursively(new File(migrator.getMigrationDir()));
			}
		} catch (Exception e) {
			// Every failure, including the create-table BadRequestException, surfaces as a
			// BadRequestException with the original exception's text.
			ErrorLogger.logException(e);
			throw new BadRequestException(e.toString());
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
					ErrorLogger.logException(e);
				}
			}
			if (tin != null) {
				try {
					tin.close();
				} catch (IOException e) {
					ErrorLogger.logException(e);
				}
			}
		}
		return generatedPassword;
	}
	
	/**
	 * Restores the exported data described by installContext.
	 * @param restoreContent - true keeps the migration folder
	 */
	private ICInstallResult restoreFromInstallContext(ServletContext servletContext, InstallContext installContext, boolean restoreContent) {
		// Works like restoreFromDto for an InstallContext but reports failures through the
		// returned ICInstallResult instead of throwing, and puts a generated admin password in the
		// result. The tar supplies only twrepository entries and there is no content zip step. On
		// instance type 1, a vpserver_db.zip beside the data zip is loaded through
		// DatabaseImporter instead of importRecords.
		ICInstallResult ret = new ICInstallResult();
		boolean valuaInstall = InstanceConfig.getInstance().getType() == 0
				|| InstanceConfig.getInstance().getType() == 2;
		FileInputStream fin = null;
		TarArchiveInputStream tin = null;
		try {
			String appPath = servletContext.getRealPath("/");
			String warPath = servletContext.getRealPath("/WEB-INF");
			String repositoryFolder = null;
			if (installContext.getTeamwork()) {
				repositoryFolder = installContext.getRepositoryFolder();
			}
			File filesFolder = new File(ServerDirectories.getInstance().buildFilesDir(servletContext).getAbsolutePath());
			File evFilesFolder = new File(filesFolder, "EV");
			File migrationDataFile = new File(installContext.getMigrationDataZipFileAbsolutePath());
			if (migrationDataFile.exists()) {
				ZipInputStream zin = new ZipInputStream(new FileInputStream(migrationDataFile));
				try {
					for (ZipEntry zipEntry = zin.getNextEntry(); zipEntry != null; zipEntry = zin.getNextEntry()) {
						String name = zipEntry.getName();
						File file = null;
						if (name.startsWith("war")) {
							String relativePath = name.substring("war".length());
							file = entryFile(new File(appPath), relativePath);
						} else if (name.startsWith("evfiles")) {
							if (valuaInstall) {
								String relativePath = name.substring("evfiles".length());
								file = entryFile(evFilesFolder, relativePath);
							}
						} else if (!name.equals("details.xml")) {
							// ignore
							ErrorLogger.logWarning("ignore unknow entry : " + name);
						}
						if (file != null) {
							file.getParentFile().mkdirs();
							FileCopier.copyStream(zin, file);
						}
					}
				} finally {
					zin.close();
				}
			}
			File migraitonProjectFile = new File(installContext.getMigrationProjectZipFileAbsolutePath());
			tin = new TarArchiveInputStream(new GZIPInputStream(fin = new FileInputStream(migraitonProjectFile), 8192), "UTF-8");
			TarArchiveEntry tarEntry = tin.getNextTarEntry();
			AttemptCounter.getInstance().setLimit(installContext.getMigrationTWRepositoryFileCount());
			for (; tarEntry != null; tarEntry = tin.getNextTarEntry()) {
				String name = tarEntry.getName();
				File file = null;
				if (name.startsWith("twrepository")) {
					if (repositoryFolder != null) {
						String relativePath = name.substring("twrepository".length());
						file = entryFile(new File(repositoryFolder), relativePath);
						AttemptCounter.getInstance().increment();
					}
				} else {
					// ignore
					ErrorLogger.logWarning("ignore unknow entry : " + name);
				}
				if (file != null) {
					file.getParentFile().mkdirs();
					FileCopier.copyStream(tin, file);
				}
			}
			// Guarded by repositoryFolder, which is non-null only for teamwork contexts.
			if (repositoryFolder != null) {
				restoreProjectsForExportDir(installContext.getMigrationProjectZipFileAbsolutePath(),repositoryFolder);
			}
			if (installContext.getTeamwork() && installContext.getMigrationSkipTWRepository()) {
				String oldRepository = installContext.getMigrationOldTWRepositoryFolder();
				String newRepository = repositoryFolder;
				boolean copy = true;
				try {
					File oldFolder =  new File(oldRepository).getCanonicalFile();
					File newFolder =  new File(newRepository).getCanonicalFile();
					copy = !oldFolder.equals(newFolder);
					if (!copy) {
						ErrorLogger.logInfo("Skip copy teamwork repository, new location does not change: " + newRepository);
					}
				} catch (Exception e) {
					ErrorLogger.logException(e);
				}
				if (copy) {
					FileUtils2.copyDirectory(new File(oldRepository), new File(newRepository));
				}
			}
			if (valuaInstall) {
				// The context's database setting is converted to the DTO form that
				// DatabaseSettings takes; a schema failure returns an error result instead of
				// throwing.
				DatabaseSettings.configure(InstallServiceImpl.toAdDatabaseSettingDTO(installContext.getDbsetting()));
				boolean createTableOk = false;
				String dbVersion = DbPatcher.getDbVersion(false);
				if (dbVersion == null || !dbVersion.equals(new DbPatcher().getLatestVersion())) {
					boolean createSchemaReturn = DatabaseSettings.createSchema();
					if (createSchemaReturn) {
						createTableOk = true;
					}
				} else {
					createTableOk = true;
				}
				if (!createTableOk) {
					ret.setError("Create table failed.");
					return ret;
				}
			}
			ObjectCache objectCache;
			DatabaseMigrator migrator = new DatabaseMigrator(appPath);
			// The dump path applies only to instance type 1 with vpserver_db.zip next to the data
			// zip. Type 1 is outside valuaInstall, so no schema setup ran above.
			File exportDbFile = new File(new File(installContext.getMigrationDataZipFileAbsolutePath()).getParentFile(), "vpserver_db.zip");
			if (InstanceConfig.getInstance().getType() == 1 && exportDbFile.exists()) {
				AdDatabaseSettingDTO dto = DatabaseSettings.getSettings();
				// The dump is imported only when the configured database type is 2, which the
				// messages report as MySQL; otherwise the restore stops with an error.
				if (dto.getDbType() != 2) {
					ErrorLogger.logWarning("[Restore organization] db type is not MySQL");
					ret.setError("Restore organization failed: db type is not MySQL");
					return ret;
				}
				// Existing records are cleared in their own transaction. A failure is rolled back
				// and logged, but the import still proceeds.
				PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
				PersistentTransaction t = session.beginTransaction();
				try {
					ErrorLogger.logInfo("Deleting records");
					DatabaseMigrator.deleteAllRecords();
					t.commit();
				} catch (Exception e) {
					t.rollback();
					ErrorLogger.logException(e);
				}
				session.close();
				dto.getDbPort();
				try {
					String url = CryptoUtil.buildJdbcUrl(dto);
					DatabaseImporter importer = new DatabaseImporter();
					// importDatabase loads the dump from the export folder into the default
					// organization and returns, per table name, a map from original ids to new
					// ids.
					IdMapping mapping = importer.importDatabase(url, dto.getDbUser(), dto.getDbPassword(), exportDbFile.getParentFile(), InstanceConfig.getDefaultOrganizationId());

					XmlParser parser = new XmlParser();
					// The exported server version comes from the VPServer.xml that the data zip
					// wrote under WEB-INF/DB_Migration. Without it, or if patchDataSince fails,
					// the restore stops with an error.
					XmlElement vpServer = parser.parse(new File(warPath, "DB_Migration/VPServer.xml")).getRoot().getChild("VPServer", 0);
					String version = null;
					if (vpServer != null) {
						version = vpServer.getString("Version");
					}
					parser.close();

					if (version == null) {
						ErrorLogger.logWarning("[Restore organization] Cannot get exported from server db version");
						ret.setError("Restore organization failed: cannot get exported server db version");
						return ret;
					}
					DbPatcher patcher = new DbPatcher();
					if (!patcher.patchDataSince(InstanceConfig.getDefaultOrganizationId(), version)) {
						ErrorLogger.logWarning("[Restore organization] patch organization #" + InstanceConfig.getDefaultOrganizationId() + " failed.");
						ret.setError("Restore organization failed: patch organization #" + InstanceConfig.getDefaultOrganizationId() + " failed.");
						return ret;
					}
					// Each original diagram id is cached with the imported TWPublishDiagram found
					// by its new id; exported diagram 5 stored as 12 is cached under 5 with the
					// object whose id is 12.
					objectCache = new ObjectCache();
					Map<Integer, Integer> idMapping = null;
					if ((idMapping = mapping.getMapping("TWPublishDiagram")) != null) {
						TWPublishDiagramCriteria c = new TWPublishDiagramCriteria();
						Collection<Integer> diagramIds = idMapping.values();
						// All new ids are fetched with one IN query and indexed by id before the
						// cache is filled.
						c.Id.in(diagramIds.toArray(new Integer[diagramIds.size()]));
						TWPublishDiagram[] diagrams = c.listTWPublishDiagram();
						Map<Integer, TWPublishDiagram> diagramMap = new HashMap<Integer, TWPublishDiagram>();
						for (TWPublishDiagram diagram : diagrams) {
							diagramMap.put(diagram.getId(), diagram);
						}
						for (Map.Entry<Integer, Integer> e : idMapping.entrySet()) {
							TWPublishDiagram d = diagramMap.get(e.getValue());
							Integer originalId = e.getKey();
							objectCache.putObject("TWPublishDiagram", d, originalId);
						}
					}
				} catch (Exception e) {
					ErrorLogger.logException(e);
					ret.setError("Restore mysql db failed: " + e.toString());
					return ret;
				}
			} else {
				objectCache = migrator.importRecords();
			}
			if (valuaInstall) {
				if (installContext.getTeamwork()) {
					try {
						// Here the license file name comes from getTeamworkLicenseKey and is
						// resolved in the tmp directory.
						String licenseFile = installContext.getTeamworkLicenseKey();
						if (licenseFile != null) {
							TeamworkServerConfig.storeZvplFile(LicenseProduct.Teamwork, new File(ServerDirectories.getInstance().getTmpDir(servletContext), licenseFile), warPath);
						}
					} catch (IOException e) {
						ErrorLogger.logException(e);
					}
				}
				VPServerManager.setInitialized(true);
				VPServerManager.activate(true);
				VPRole role = VPRoleDAO.loadVPRoleByQuery("Name='Administrator'", null);
				if (role == null) {
					role = InstallController2.createRole("Administrator", null, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true);
				}
				{
					VPRole projectController = VPRoleDAO.loadVPRoleByQuery("Name='Project Controller'", null);
					if (projectController == null) {
						InstallController2.createRole("Project Controller", null, true, true, false, true, true, true, true, true, true, true, true, true, true, true, true);
					}
				}
				{
					VPRole user = VPRoleDAO.loadVPRoleByQuery("Name='User'", null);
					if (user == null) {
						InstallController2.createRole("User", null, true, true, false, false, false, false, false, false, false, false, false, false, false, false, false);
					}
				}
				{
					VPRole other = VPRoleDAO.loadVPRoleByQuery("Name='Other'", null);
					if (other == null) {
						InstallController2.createRole("Other", null, true, true, false, false, false, false, false, false, false, false, false, false, false, false, false);
					}
				}
				// Creates an admin user with a random password when none exists
				{
					VPUserCriteria criteria = new VPUserCriteria();
					criteria.AdminSystem.eq(true);
					criteria.createInfoCriteria().email.eq("Admin");
					criteria.setProjection(Projections.rowCount());
					int count = ((Number) criteria.uniqueResult()).intValue();
					if (count <= 0) {
						char[] pwdChars = new char[62];
						for (int i = 0; i < 10; ++i) {
							pwdChars[i] = (char) ('0' + i);
						}
						for (int i = 0; i < 26; ++i) {
							pwdChars[i + 10] = (char) ('a' + i);
						}
						for (int i = 0; i < 26; ++i) {
							pwdChars[i + 10 + 26] = (char) ('A' + i);
						}
						SecureRandom random = new SecureRandom();
						char[] password = new char[8];
						for (int i = 0; i < password.length; ++i) {
							password[i] = pwdChars[random.nextInt(pwdChars.length)];
						}
						ret.setAdminPassword(new String(password));
						InstallController2.createAdminUser(CryptoUtil.toUtf8String(new String(password)), role);
					}
				}
				{
					TmMilestoneStatusCriteria criteria = new TmMilestoneStatusCriteria();
					criteria.setProjection(Projections.rowCount());
					int count = ((Number) criteria.uniqueResult()).intValue();
					if (count == 0) {
						InstallController2.createMilestoneStatuses();
					}
				}
				VPServer server = VPServerManager.getServer();
				server.setLogFolder(ServerDirectories.getInstance().buildLogDir(servletContext).getAbsolutePath());
				new File(ServerDirectories.getInstance().buildLogDir(servletContext).getAbsolutePath()).mkdirs();
				server.setTempFolder(ServerDirectories.getInstance().buildTmpDir(servletContext).getAbsolutePath());
				new File(ServerDirectories.getInstance().buildTmpDir(servletContext).getAbsolutePath()).mkdirs();
				server.setFilesFolder(ServerDirectories.getInstance().buildFilesDir(servletContext).getAbsolutePath());
				new File(ServerDirectories.getInstance().buildFilesDir(servletContext).getAbsolutePath()).mkdirs();
				VPServerManager.saveServer();
				InstanceConfig.getOrganization().setRepositoryFolder(installContext.getRepositoryFolder());
				TeamworkServerConfig.saveModule();
				updateBranchDirs(installContext.getRepositoryFolder());
				moveDiagramImages(objectCache);
				try {
					if (installContext.getLicense()) {
						VPServer s = VPServerManager.getServer();
						s.setMailHost(installContext.getMailServerHost());
						if (installContext.getMailServerPort() != null && installContext.getMailServerPort().length() > 0) {
							s.setMailPort(Integer.parseInt(installContext.getMailServerPort()));
						}
						s.setMailUsername(installContext.getMailServerUsername());
						s.setMailPassword(installContext.getMailServerPassword());
						VPServerManager.saveServer();
						FLModule m = FloatingLicenseManager.getModule();
						m.setMailAdminEmail(installContext.getAdminEmail());
						m.setEnabled(true);
						m.setConfigured(true);
						m.setMailEnabled(installContext.getLicenseServerConfigureMailServer());
						FloatingLicenseManager.saveModule();
					}
				} catch (Exception e) {
					ErrorLogger.logException(e);
				}
				try {
					// Besides the proxy, the update module takes the per-product and per-installer
					// switches and the update option from the context. The version lists are saved
					// through InstallController2, and a PersistentException there is logged
					// without stopping the module save.
					if (installContext.getUpdate()) {
						VPServer s = VPServerManager.getServer();
						s.setProxyEnabled(installContext.getUpdateUseProxy());
						s.setProxyHost(installContext.getProxyHost());
						if (installContext.getProxyPort() != null && installContext.getProxyPort().length() > 0) {
							s.setProxyPort(Integer.parseInt(installContext.getProxyPort()));
						}
						s.setProxyUsername(installContext.getProxyUsername());
						s.setProxyPassword(installContext.getProxyPassword());
						VPServerManager.saveServer();
						UPModule m = UpdateServerSetup.getModule();
						m.setEnabled(true);
						m.setConfigured(true);
						m.setBpva(installContext.getUpdateBPVA());
						m.setVpsuite(installContext.getUpdateVPSuite());
						m.setVpuml(installContext.getUpdateVPUML());
						m.setAg(installContext.getUpdateAG());
						m.setInstallerWindows(installContext.getUpdateWindows());
						m.setInstallerLinux(installContext.getUpdateLinux());
						m.setInstallerMac(installContext.getUpdateMac());
						m.setInstallerUnix(installContext.getUpdateUnix());
						m.setUpdate(installContext.getUpdateProductUpdate());
						try {
							InstallController2.saveUpdateVersions(installContext, null, null, null, null);
						} catch (PersistentException e) {
							ErrorLogger.logException(e);
						}
						UpdateServerSetup.saveModule();
					}
				} catch (Exception e) {
					ErrorLogger.logException(e);
				}
				StartupServlet.initDataStores(servletContext);
			} else {
				updateBranchDirs(installContext.getRepositoryFolder());
				moveDiagramImages(objectCache);
			}
			if (!restoreContent) {
				FileUtils2.deleteRecursively(new File(migrator.getMigrationDir()));
			}
		} catch (Exception e) {
			// Errors are returned as the exception text in the result, and the finally block still
			// closes the tar streams.
			ErrorLogger.logException(e);
			ret.setError(e.toString());
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
					ErrorLogger.logException(e);
				}
			}
			if (tin != null) {
				try {
					tin.close();
				} catch (IOException e) {
					ErrorLogger.logException(e);
				}
			}
		}
		return ret;
	}
	
	/**
	 * Acts only when repositoryFolder/Projects/projects_moved.txt exists. The marker and the
	 * Projects folder are deleted, then Projects_for_export from beside the project tar is moved
	 * into their place. A missing source throws IOException, which aborts the calling restore or
	 * preparation.
	 */
	private void restoreProjectsForExportDir(String projectTarFile, String repositoryFolder) throws IOException {
		File listFile = new File(new File(repositoryFolder), "Projects");
		File listFile2 = new File(listFile, "projects_moved.txt");
		File projectsFrom = new File(new File(projectTarFile).getParentFile(), "Projects_for_export");
		if (listFile2.exists()) {
			if (!projectsFrom.exists()) {
				ErrorLogger.logError("restoreProjectsForExportDir failed - projects_moved.txt exist but Projects_for_export not exists");
				throw new IOException(projectsFrom.getAbsolutePath() + " not found.");
			}
			listFile2.delete();
			// File.delete removes only an empty folder, so a leftover file keeps Projects in place
			// and leads to the logging branch, with nothing moved.
			listFile.delete();
			if(listFile.exists()==false) {
				// ATOMIC_MOVE makes Files.move throw when the two paths are on different file
				// stores rather than falling back to copying.
				Files.move(projectsFrom.toPath(), listFile.toPath(), StandardCopyOption.ATOMIC_MOVE);
			} else {
				ErrorLogger.logError("restoreProjectsForExportDir failed - the Projects folder is not empty / cannot delete");
				File[] files = listFile.listFiles();
				if(files != null) {
					for(File f : files) {
						String type = f.isDirectory() ? "[Dir]" : "[File]";
						ErrorLogger.logError("  " + type + f.getName() );
					}
				} else {
					ErrorLogger.logError(" folder cannot delete");
				}
			}
		}
	}
	
	/**
	 * Points the project folder of every branch and tag at the new repository folder.
	 */
	private void updateBranchDirs(String newRepositoryFolder) throws PersistentException {
		// Lists every project and, for each branch, rebuilds its directory. The project dir is
		// resolved against newRepositoryFolder, then 'tag/' for branch type 1 or 'branch/'
		// otherwise and the branch name are appended, and the result is stored relative to
		// newRepositoryFolder. For a project resolving to R and a tag named T, the saved value is
		// R/tag/T made relative. Projects without branches are left alone.
		TWProject[] projects = TWProjectDAO.listTWProjectByQuery(null, null);
		File repositoryDir;
		for (TWProject project : projects) {
			TWBranch[] branches = project.tWBranch.toArray();
			if (branches != null) {
				for (TWBranch branch : branches) {
					repositoryDir = new File(ProjectPaths.resolveProjectDir(project.getProjectDir(), newRepositoryFolder, false));
					String sub = branch.getBranchType() == 1 ? "tag/" : "branch/";
					branch.setProjectDir(ProjectPaths.relativizeProjectDir(new File(repositoryDir, sub + branch.getBranchName()).getAbsolutePath(), newRepositoryFolder, true));
					TWBranchDAO.save(branch);
				}
			}
		}
	}

	/**
	 * Teamwork diagram files are renamed because their primary key (id) changed.
	 */
	private void moveDiagramImages(ObjectCache objectCache) {
		// Returns at once when the cache holds no TWPublishDiagram ids.
		Object[] ids = objectCache.getObjectIds("TWPublishDiagram");
		if (ids == null) {
			return;
		}
		Map<File, File> m = new HashMap<File, File>();
		for (Object id : ids) {
			// Cache ids are strings holding the exported numeric id; only diagrams whose new id
			// differs are renamed.
			String originalId = (String) id;
			TWPublishDiagram d = (TWPublishDiagram) objectCache.getObject("TWPublishDiagram", originalId);
			int newId = d.getId();
			int original = Integer.parseInt(originalId);
			if (newId != original) {
				TWProject project = d.getProject();
				TWBranch branch = d.getBranch();
				File diagramThumbnailDir = null;
				// The branch thumbnail folder is preferred over the project one, and a diagram
				// with neither is skipped.
				if (branch != null) {
					diagramThumbnailDir = PublisherHelper.getBranchThumbnailDir(branch);
				} else if (project != null) {
					diagramThumbnailDir = PublisherHelper.getProjectThumbnailDir(project);
				}
				// Four PNG variants share the id as prefix: id.png, ids.png, idl.png and idh.png.
				// Each existing one is mapped to the same name with the new id.
				if (diagramThumbnailDir != null) {
					// *.png
					File file = new File(diagramThumbnailDir, originalId + ".png");
					if (file.exists()) {
						m.put(file, new File(diagramThumbnailDir, String.valueOf(d.getId()) + ".png"));
					}
					// *s.png
					file = new File(diagramThumbnailDir, originalId + "s.png");
					if (file.exists()) {
						m.put(file, new File(diagramThumbnailDir, String.valueOf(d.getId()) + "s.png"));
					}
					// *l.png
					file = new File(diagramThumbnailDir, originalId + "l.png");
					if (file.exists()) {
						m.put(file, new File(diagramThumbnailDir, String.valueOf(d.getId()) + "l.png"));
					}
					// *h.png
					file = new File(diagramThumbnailDir, originalId + "h.png");
					if (file.exists()) {
						m.put(file, new File(diagramThumbnailDir, String.valueOf(d.getId()) + "h.png"));
					}
					// SVG and XML files live in sibling folders of the thumbnail folder whose
					// names start with 'v'.
					File[] versionDirs = diagramThumbnailDir.getParentFile().listFiles();
					if (versionDirs != null) {
						for (File versionDir : versionDirs) {
							if (versionDir.getName().startsWith("v")) {
								// *.svg
								file = new File(versionDir, originalId + ".svg");
								if (file.exists()) {
									m.put(file, new File(versionDir, String.valueOf(d.getId()) + ".svg"));
								}
								// *.xml
								file = new File(versionDir, originalId + ".xml");
								if (file.exists()) {
									m.put(file, new File(versionDir, String.valueOf(d.getId()) + ".xml"));
								}
							}
						}
					}
				}
			}
		}
		// Renames happen in two passes so that chains of id changes do not overwrite each other.
		// With diagram 5 becoming 7 and 7 becoming 9, moving 5.png straight to 7.png would replace
		// the old 7.png before it reaches 9.png. The first pass moves every source to a unique
		// temporary name in its folder; the second moves those to their final names.
		if (!m.isEmpty()) {
			// Keys are copied to an array first because the map is modified inside the loop.
			File[] fromFiles = m.keySet().toArray(new File[m.size()]);
			for (File f : fromFiles) {
				try {
					// createTempFile reserves a unique name, and deleting the file frees that name
					// as the rename target. If the move fails, the original entry stays and is
					// moved directly in the second pass.
					File tmpTo = File.createTempFile("mig", ".tmp", f.getParentFile());
					tmpTo.delete();
					if (moveFile(f, tmpTo)) {
						m.put(tmpTo, m.remove(f));
					}
				} catch (IOException e) {
					ErrorLogger.logException(e);
				}
			}
			for (Map.Entry<File, File> e : m.entrySet()) {
				moveFile(e.getKey(), e.getValue());
			}
		}
	}

	/**
	 * Tries a plain rename first, then FileUtils2.move followed by deleting the source, and
	 * returns false only when both fail; moveDiagramImages ignores the result in its second pass.
	 */
	private boolean moveFile(File from, File to) {
		if (from.renameTo(to)) {
			return true;
		}
		if (FileUtils2.move(from, to)) {
			from.delete();
			return true;
		}
		return false;
	}
	
	/**
	 * 
	 * @param uploadFileName - absolute path
	 * @return - true if uploadFileName is a zip holding a valid teamwork license or an evaluation marker.
	 * Return false if any error/exception occurs
	 */
	public boolean isTeamworkLicenseZip(String uploadFileName) {
		// A war/WEB-INF/teamwork.zvpl entry is copied to a temp file and must load as a valid
		// license whose key verifies. Without that entry, a war/WEB-INF/.eval.xml entry alone
		// gives true. A null or missing path, a zip with neither entry, or any exception gives
		// false, and the temp file is deleted on every path.
		File tempLicenseFile = null;
		try {
			if (uploadFileName == null) {
				return false;
			}
			File uploadedFile = new File(uploadFileName);
			boolean evaluation = false;
			if (uploadedFile.exists()) {
				ZipFile zipFile = new ZipFile(uploadedFile);
				try {
					ZipEntry entry = zipFile.getEntry("war/WEB-INF/teamwork.zvpl");
					if (entry != null) {
						tempLicenseFile = File.createTempFile("vpts", "zvpl");
						FileCopier.copyStream(zipFile.getInputStream(entry), tempLicenseFile);
					} else {
						ZipEntry eval = zipFile.getEntry("war/WEB-INF/.eval.xml");
						if (eval != null) {
							evaluation = true;
						}
					}
				} finally {
					zipFile.close();
				}
			}
			if (tempLicenseFile != null) {
				License licenseBean = LicenseManager.loadLicense(tempLicenseFile, false);
				return licenseBean != null && licenseBean.isValid() && LicenseManager.verifyKey(licenseBean.getKey());
			} else if (evaluation) {
				return true;
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		} finally {
			if (tempLicenseFile != null) {
				tempLicenseFile.delete();
			}
		}
		return false;
	}

	/**
	 * Is TW repository intact (allow migrate?)
	 */
	public boolean isRepositoryIntact(VPServerZipInfo importZipInfo) {
		// Only exports that skipped the repository are checked: the number of entries in the old
		// repository's Projects folder must equal the count recorded in details.xml. For example,
		// 3 recorded and 3 present gives true. A missing or unlistable Projects folder counts as
		// 0, so it passes only when 0 were recorded. Exports that include the repository always
		// pass.
		InstallContext installContext = importZipInfo.getInstallContext();
		if (installContext.getMigrationSkipTWRepository()) {
			String repository = installContext.getMigrationOldTWRepositoryFolder();
			int expectedProjects = installContext.getMigrationOldTWRepositoryProjectsFolderChildCount();
			int actualProjects = 0;
			File projectFolder = new File(repository, "Projects");
			if (projectFolder.exists()) {
				String[] children = projectFolder.list();
				if (children != null) {
					actualProjects = children.length;
				}
			}
			if (actualProjects != expectedProjects) {
				return false;
			}
		}
		return true;
	}
}
