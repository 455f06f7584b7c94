/*
 * Serves the REST endpoints under /install that drive server setup: reading migration data from an
 * export zip, validating repository folders and license files, testing database settings,
 * reporting migration progress and running the install itself. The injected request gives the
 * WEB-INF path used for the default repository folder and the license lookup. The two license-file
 * checks resolve a client-supplied name under the server temp directory and reject any name that
 * resolves outside it. An install either restores from a migration zip and then starts background
 * patching and deferred loading, or runs a fresh install; after either one succeeds, the database
 * settings are saved.
 */
package com.vp.vpserver.server.admin.rest;

import com.vp.vpserver.client.rpc.install.InstallControllerException;
import com.vp.vpserver.shared.admin.AdDatabaseSettingDTO;
import com.vp.vpserver.shared.admin.AdInstallContextDTO;
import com.vp.vpserver.shared.admin.AdInstallWithZipContextDTO;

import java.io.File;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import app.org.ServerDirectories;
import app.org.DatabaseSettings;
import app.org.DatabaseSettingsStore;
import app.org.DeferredXmlLoader;
import app.upgrade.DbPatcher;
import install.InstallController2;
import install.MigrationInstaller;
import install.AttemptCounter;
import app.bootstrap.FloatingLicenseManager;
import app.license.LicenseManager;
import app.license.License;
import app.license.LicenseManager2;

import v.AppLog.ErrorLogger;

@Path("/install")
public class AdInstallResource  extends AdResource {

	/**
	 * Injected per request; buildWebInfoPath reaches the servlet context through this request's
	 * session, which getSession() creates if none exists yet.
	 */
	@Context
	HttpServletRequest request;
	
	@GET
	@Path("/scan-export-zip")
	@Produces(MediaType.APPLICATION_JSON)
	public AdInstallWithZipContextDTO scanVPServerExportZip(@Context ServletContext servletContext) {		
		AdInstallWithZipContextDTO installContext = new MigrationInstaller().getInstallDto(servletContext);
		// Only migration contexts get a repository folder set; the default is WEB-INF/repository,
		// replaced by the old repository path when that path is to be kept and is not blank.
		if (installContext != null && installContext.isMigration()) {
			String repositoryFolder = buildWebInfoPath() + "repository";
			AdInstallContextDTO dto = installContext.getInstallContext();
			if (dto.getMigrationSkipTWRepository()) {
				String oldRepo = dto.getMigrationOldTWRepositoryFolder();
				if (oldRepo != null && !oldRepo.trim().equals("")) {
					repositoryFolder = oldRepo;
				}
			}
			//set repository path for new install				
			dto.setRepositoryFolder(repositoryFolder);
		}
		return installContext;
	}

	@GET
	@Path("/webinf-path")
	@Produces(MediaType.TEXT_PLAIN)
	public String getWebInfoPath() {		
		return this.buildWebInfoPath();
	}
	
	private String buildWebInfoPath() {
		String realPath = request.getSession().getServletContext().getRealPath("/");
		// Ensures exactly one separator before WEB-INF, e.g. a real path of "/opt/app" yields
		// "/opt/app/WEB-INF/".
		if (!realPath.endsWith(File.separator)) {
			realPath += File.separator;
		}
		return realPath + "WEB-INF" + File.separator;
	}
	@GET
	@Path("/check-teamwork-evaluate")
	@Produces(MediaType.APPLICATION_JSON)
	public boolean canTeamworkEval() {
		// Reloads the license from WEB-INF on every call, so canEvaluate reflects the files
		// currently there.
		LicenseManager2.getInstance().load(new File(getWebInfoPath()));
		return LicenseManager2.getInstance().canEvaluate();
	}

	
	@GET
	@Path("/migration-progress")
	@Produces(MediaType.APPLICATION_JSON)
	public int getMigrationProgress() {
		// Returns a whole percentage; a limit of zero returns 0 instead of dividing by zero, and
		// count 3 of limit 8 gives 300 / 8 = 37 after integer truncation.
		int t = AttemptCounter.getInstance().getLimit();
		if (t == 0) {
			return 0;
		}
		return (AttemptCounter.getInstance().getCount() * 100) / t;
	}
	
	@POST
	@Path("/check-teamwork-license")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public boolean isHasValidTeamworkLicenseKey(String url) {
		return new MigrationInstaller().isTeamworkLicenseZip(url);
	}
	
	
	
	@POST
	@Path("/validate-tw-repository")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	public void validateTWRepository(@FormParam("path") String path, @FormParam("oldRepo") String oldRepo, @FormParam("skipRepo") boolean skipTWRepo) {
		File newTWRepoFolder = new File(path);
		// A path that does not exist yet is accepted without error.
		if (!newTWRepoFolder.exists()) {
			return;
		}
		String[] subFolders = newTWRepoFolder.list();
		// A folder with at most one entry counts as empty; list() returns null when the path is
		// not a directory, which is also accepted.
		boolean canSelect = (subFolders == null || subFolders.length <= 1);
		if (!canSelect) { //not empty
			if (oldRepo != null && skipTWRepo) { // using old repo
				// both paths are resolved; a non-empty folder is accepted only when it is the old repository
				try {
					// Canonical forms make equivalent spellings such as "a/../repo" and "repo"
					// compare equal.
					if (new File(path).getCanonicalFile().equals(new File(oldRepo).getCanonicalFile())) {
						return;
					}
				} catch (Exception ex) {
					ErrorLogger.log(ex);
					throw new BadRequestException(ex.getMessage());
				}		
			}
			throw new BadRequestException("Cannot select repository path which is not empty.");
		}
		
		
	}

	
	@POST
	@Path("/validate-teamwork-license")
	@Consumes(MediaType.APPLICATION_JSON)
	public void validateTWLicenseKey(@Context ServletContext sc, String url) {		
		File licenseFile = new File(ServerDirectories.getInstance().getTmpDir(sc), url);
		// Appending "." makes the base canonicalize to the temp directory itself, so a name like
		// "../x.lic" that climbs out of it is rejected before any read.
		requireInside(new File(ServerDirectories.getInstance().getTmpDir(sc), "."), licenseFile);
		License lic = LicenseManager.readLicense(licenseFile, false);
		if (lic == null || !lic.isValid()) {
			// Distinguishes a version mismatch from an unreadable or invalid file so the client
			// gets a specific message.
			if (LicenseManager.isIncompatibleVersion(licenseFile)) { 
				throw new BadRequestException("The license key is not compatible with the version of server you are installing.");
			} else {
				throw new BadRequestException("Invalid license file.");
			}
		}
		// Expiry is checked only once the license is known to be non-null and valid.
		if (!LicenseManager.isNotExpired(lic.getExpiry())) {
			throw new BadRequestException("License expired.");
		}
	}
	
	@POST
	@Path("/validate-floating-license")
	@Consumes(MediaType.APPLICATION_JSON)
	public void validateFloatingLicenseKey(@Context ServletContext sc, String url) {
		File licenseFile = new File(ServerDirectories.getInstance().getTmpDir(sc), url);
		requireInside(new File(ServerDirectories.getInstance().getTmpDir(sc), "."), licenseFile);
		if (!FloatingLicenseManager.isValidKeyFile(licenseFile)) {
			throw new BadRequestException("Invalid floating license File.");
		}
	}
	
	private static void requireInside(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			// The trailing separator stops a sibling such as "/tmpx/a" from passing as inside a
			// base of "/tmp".
			if (!basePath.endsWith(File.separator)) {
				basePath += File.separator;
			}
			if (!file.getCanonicalPath().startsWith(basePath)) {
				throw new BadRequestException("Invalid license file.");
			}
		} catch (java.io.IOException ex) {
			// Canonicalization failures are reported with the same message as an outside path.
			throw new BadRequestException("Invalid license file.");
		}
	}
	
	@POST
	@Path("/test-connection")
	@Consumes(MediaType.APPLICATION_JSON)
	public void testDbConnection(AdDatabaseSettingDTO dbSetting) {
		try {
			// The BadRequestException thrown here is itself caught below and rethrown with the
			// same "Unknown error" message.
			if(!DatabaseSettings.testConnection(dbSetting)) {
				throw new BadRequestException("Unknown error");
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
			throw new BadRequestException(e.getMessage());
		}
		
	}

	@POST
	@Path("/install")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.TEXT_PLAIN)
	public String install(@Context ServletContext sc, AdInstallContextDTO context) {
		String server = null;
		// A non-null zip path selects migration; only this branch sets the returned server value,
		// so a fresh install returns null.
		if (context.getMigrationDataZipFileAbsolutePath() != null) {
			server = new MigrationInstaller().restoreFromDto(sc, context, false);
			// Patching and deferred XML loading start only after the restore returns.
			new DbPatcher().startBackgroundPatches();
			new DeferredXmlLoader().startLoading(new File(sc.getRealPath("/"), "WEB-INF/deferredLoader" ));
		}
		else {
			try {
				if (!new InstallController2().installFromDto(sc, context, request)) {
					throw new BadRequestException("Error");
				}
			} catch (InstallControllerException e) {
				throw new BadRequestException(e.getMessage());
			}
		}
		// Reached only when neither branch has thrown, so settings are saved only after a
		// successful install.
		DatabaseSettingsStore.saveSettings(sc, context.getDbSetting());
		return server;

	}
	
}
