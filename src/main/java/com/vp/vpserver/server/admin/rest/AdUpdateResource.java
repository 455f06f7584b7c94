/*
 * Serves the manager-only admin endpoints under /update. They list and remove installed client
 * update versions, fetch a remote product list, install an uploaded update zip and record it in
 * the database, and validate and apply server upgrade packages followed by a restart. Each public
 * method starts with checkLogin for the Manager role. Uploads are looked up by id in the server
 * temp directory through getUploadFile, and type codes 1, 3 and 4 map to the vpsuite, ag and bpva
 * flags, with any other code mapping to vpuml. performUpgrade calls prepareUpgrade again to
 * recheck the package before moving it and restarting.
 */
package com.vp.vpserver.server.admin.rest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vp.vpserver.server.jsp.VPServerJSP;
import com.vp.vpserver.server.model.UPModule;
import com.vp.vpserver.server.model.UPVersion;
import com.vp.vpserver.server.model.UPVersionCriteria;
import com.vp.vpserver.server.model.UPVersionDAO;
import com.vp.vpserver.shared.admin.AdKeyStringValueDTO;
import com.vp.vpserver.shared.admin.AdProductUpdateDTO;
import com.vp.vpserver.shared.admin.AdServerUpgradeInfoDTO;
import com.vp.vpserver.shared.admin.AdVersionDTO;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;

import org.orm.PersistentException;

import app.org.ServerDirectories;
import app.org.FileUtils2;
import app.org.LoginSession;
import app.org.VersionStringComparator;
import app.bootstrap.UpdateServerSetup;
import app.update.UpdateZipInfo;
import app.update.UpdateUtils;

import v.AppLog.ErrorLogger;
import common.util.Platform;
import common.process.ServerConfig;
import common.process.JavaLauncher;
import core.process.ProcessRunner;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;

@Path("/update")
public class AdUpdateResource extends AdResource {

	/**
	 * Injected per request; supplies the session's servlet context, the context path and the login
	 * check.
	 */
	@Context
	HttpServletRequest request;

	/**
	 * Used only to log the user out after a server restart has been launched.
	 */
	@Context
	HttpServletResponse response;

	@GET
	@Path("/client/current/")
	@Produces("application/json")
	public AdVersionDTO[] listExistsVersion() {
		checkLogin(request, RoleType.Manager);

		try {

			UPVersionCriteria criteria = new UPVersionCriteria();
			criteria.Version.order(false);
			UPVersion[] arr = criteria.listUPVersion();
			
			AdVersionDTO[] dtoArr = new AdVersionDTO[arr.length];
			for (int i=0; i<dtoArr.length; i++) {
				AdVersionDTO dto = new AdVersionDTO();
				dto.setType(getUpdateType(arr[i]));
				dto.setVersion(arr[i].getVersion());
				dto.setBuild(arr[i].getBuild());
				Date d = arr[i].getLastUpdate();
				// A row with no last-update date is reported as 0 rather than null.
				dto.setLastUpdate(d == null ? 0 : d.getTime());
				
				dtoArr[i] = dto;
			}
			
			return dtoArr;
			
		} catch (Exception e) {
			// Any failure, including a database error, is logged and returned as a 500.
			ErrorLogger.error(e);
			throw new InternalServerErrorException(e);
		}
	}
	
	@GET
	@Path("/client/check-update")
	@Produces("application/json")
	public AdProductUpdateDTO[] checkProductUpdate() {
		checkLogin(request, RoleType.Manager);
		
		try {
			URL server = new URL("https://www.vendor.example/download/productupdate/mainstream/product.jsp");
			ObjectMapper mapper = new ObjectMapper();
			// The remote JSON array is bound straight to the DTO array; network or parse errors
			// become a 500.
			return mapper.readValue(server, AdProductUpdateDTO[].class);
		} catch (IOException e) {
			ErrorLogger.log(e);
			throw new InternalServerErrorException(e);
		}
	}
	
	@PUT
	@Path("/client/execute/{uploadId}")
	@Consumes("application/json")
	@Produces("application/json")
	public AdVersionDTO executeUpdate(
		@PathParam("uploadId") String uploadId) {
		checkLogin(request, RoleType.Manager);
		ServletContext ctx = request.getSession().getServletContext();
		
		// create temp folder
		File tmpFolder = ServerDirectories.getInstance().createTempFile(ctx);
		// Only the unique temp path is kept; the placeholder file is removed so that the path is
		// used as the unzip target.
		tmpFolder.delete();
		// Throws BadRequestException if the id resolves outside the temp directory.
		File zip = getUploadFile(ctx, uploadId);
		
		// get product info
		UpdateZipInfo updateZipInfo = UpdateUtils.readProductInfo(zip);
		// An unrecognised zip is rejected before anything is unzipped or installed.
		if (updateZipInfo == null) {
			throw new BadRequestException("Invalid Zip");
		}
		
		// unzip file
		UpdateUtils.unzip(zip, tmpFolder);
		
		// execute update
		UpdateUtils.executeUpdate(ctx, ctx.getRealPath("/WEB-INF"), tmpFolder, updateZipInfo.getType(), updateZipInfo.getVersion());
		
		// delete update zip and temp
		zip.delete();
		// Cleanup runs before the database write, so the files are gone even if saving fails
		// below.
		FileUtils2.deleteRecursively(tmpFolder);
		
		// save into database
		try {
			UPVersionCriteria criteria = new UPVersionCriteria();
			// Looks up an existing row with the same type flag and version, so reinstalling a
			// version updates its date and build instead of adding a row.
			filterByUpdateType(criteria, updateZipInfo.getType());
			criteria.Version.eq(updateZipInfo.getVersion());
			UPVersion version = criteria.uniqueUPVersion();
			if (version == null) {
				version = UPVersionDAO.createUPVersion();
				version.setVersion(updateZipInfo.getVersion());
				// Mirrors filterByUpdateType so the row is found again on the next install or
				// delete; for example, type 2 or 0 falls to default and sets vpuml.
				switch (updateZipInfo.getType()) {
					case 1:
						version.setVpsuite(true);
						break;
					case 3:
						version.setAg(true);
						break;
					case 4:
						version.setBpva(true);
						break;	
					default:
						version.setVpuml(true);
						break;
				}
			}
			version.setLastUpdate(new Date());
			// The build is stored as text, for example 1234 becomes "1234".
			version.setBuild(String.valueOf(updateZipInfo.getBuild()));
			UPVersionDAO.save(version);

			// The module record is marked configured and update-enabled, with vpuml set, whatever
			// the update type.
			UPModule module = UpdateServerSetup.getModule();
			module.setConfigured(true);
			module.setUpdate(true);
			module.setVpuml(true);

			UpdateServerSetup.saveModule();
			
			AdVersionDTO dto = new AdVersionDTO();
			dto.setBuild(version.getBuild());
			dto.setVersion(version.getVersion());
			// Cannot be null here because lastUpdate was set just before saving.
			dto.setLastUpdate(version.getLastUpdate().getTime());
			dto.setType(getUpdateType(version));
			
			return dto;
		} catch (PersistentException e) {
			// On a database error the files are already installed and deleted, and the request
			// fails with a server error.
			ErrorLogger.log(e);
			throw new InternalServerErrorException(e);
		}
	}
	
	@DELETE
	@Path("/client/{version}/{type}")
	public void removeUpdate(
		@PathParam("version") String version, 
		@PathParam("type") int type) throws PersistentException {

		checkLogin(request, RoleType.Manager);

		UPVersionCriteria criteria = new UPVersionCriteria();
		filterByUpdateType(criteria, type);
		criteria.Version.eq(version);

		// Matches on both type flag and version; no match yields a 404.
		UPVersion o = criteria.uniqueUPVersion();
		if (o == null) {
			throw new NotFoundException("Version " + version + " not found.");
		}

		// The database row is removed before the update directory, so a failure in deleteUpdateDir
		// leaves the row already gone.
		UPVersionDAO.delete(o);
		UpdateUtils.deleteUpdateDir(request.getSession().getServletContext().getRealPath("/WEB-INF"), type, version);
	}
	
	/**
	 * Resolves uploadId inside the temp directory and compares canonical paths, which resolve ".."
	 * and symlinks. For example, "../x" lands beside the temp directory and "." equals it, and
	 * both are rejected. An IOException also counts as outside. The returned file is the
	 * non-canonical one and may not exist.
	 */
	private static File getUploadFile(ServletContext ctx, String uploadId) {
		File tmpDir = new File(ServerDirectories.getInstance().getTmpDir(ctx), ".");
		File file = new File(ServerDirectories.getInstance().getTmpDir(ctx), uploadId);
		boolean inside;
		try {
			java.nio.file.Path base = tmpDir.getCanonicalFile().toPath();
			java.nio.file.Path target = file.getCanonicalFile().toPath();
			inside = target.startsWith(base) && !target.equals(base);
		} catch (IOException e) {
			inside = false;
		}
		if (!inside) {
			throw new BadRequestException("Invalid upload id");
		}
		return file;
	}

	/**
	 * An unknown type code filters on vpuml, matching the default branch used when creating rows.
	 */
	private static void filterByUpdateType(UPVersionCriteria criteria, int type) {
		switch (type) {
			case 3:
				criteria.Ag.eq(true);
				break;

			case 1:
				criteria.Vpsuite.eq(true);
				break;

			case 4:
				criteria.Bpva.eq(true);
				break;

			default:
				criteria.Vpuml.eq(true);
				break;
		}
	}

	/**
	 * Checks the flags in the order vpuml, ag, bpva, vpsuite and treats a null Boolean as false. A
	 * row with both vpuml and ag set reports 2, and a row with no flag reports 0.
	 */
	private static int getUpdateType(UPVersion version) {
		if (version.getVpuml() != null && version.getVpuml()) {
			return 2;
			
		} else if (version.getAg() != null && version.getAg()) {
			return 3;
			
		} else if (version.getBpva() != null && version.getBpva()) {
			return 4;
			
		} else if (version.getVpsuite() != null && version.getVpsuite()) {
			return 1;
			
		} else {
			return 0;
		}
	}
	


	/**
	 * Has no HTTP method annotation and is called by prepareUpgrade. It returns version as id and
	 * build as value from the VPServer element, or "Unknown" for both when the file is absent or
	 * has no real path. If the element is missing, both fields stay unset.
	 */
	public AdKeyStringValueDTO getCurrentVersion() {
		checkLogin(request, RoleType.Manager);

		AdKeyStringValueDTO currentInfo = new AdKeyStringValueDTO();

		String installFile = request.getSession().getServletContext().getRealPath("/WEB-INF/installation.xml");
		if (installFile == null || !new File(installFile).exists()) {
			currentInfo.setId("Unknown");
			currentInfo.setValue("Unknown");
		} else {
			XmlParser parser = new XmlParser();
			XmlDocument doc = parser.parseFile(new File(installFile));
			XmlElement serverNode = doc.getElement("VPServer", 0);
			if (serverNode != null) {
				currentInfo.setId(serverNode.getAttribute("version"));
				currentInfo.setValue(serverNode.getAttribute("build"));
			}

			// The parser is disposed only after the attributes have been read.
			parser.dispose();
		}

		return currentInfo;
	}
	
	/**
	 * Reads installation.xml from the uploaded zip and compares it with the installed version. The
	 * upload is deleted whenever the result is not valid, which covers a missing file, a missing
	 * entry or element, a parse error and a downgrade.
	 */
	@POST
	@Path("/server/validate/{uploadId}")
	@Consumes("application/json")
	@Produces("application/json")
	public AdServerUpgradeInfoDTO prepareUpgrade(
			@PathParam("uploadId") String uploadId) {
		checkLogin(request, RoleType.Manager);

		AdServerUpgradeInfoDTO info = new AdServerUpgradeInfoDTO();
		AdKeyStringValueDTO currentInfo = getCurrentVersion();
		info.setCurrentVersion(currentInfo.getId());
		info.setCurrentBuild(currentInfo.getValue());

		//check if valid upgrade package
		File updateFile = getUploadFile(request.getSession().getServletContext(), uploadId);

		if (updateFile.exists()) {
			String upgradeVersion = null;
			String upgradeBuild = null;

			try {
				ZipFile z = new ZipFile(updateFile);
				try {
					ZipEntry e = z.getEntry("ROOT/WEB-INF/installation.xml");
					if (e != null) {
						InputStream in = z.getInputStream(e);
						XmlParser parser = new XmlParser();
						XmlDocument doc = parser.parseStream(in);
						in.close();

						XmlElement serverNode = doc.getElement("VPServer", 0);
						if (serverNode != null) {
							upgradeVersion = serverNode.getAttribute("version");
							upgradeBuild = serverNode.getAttribute("build");

							info.setUpgradeVersion(upgradeVersion);
							info.setUpgradeBuild(upgradeBuild);

							// "Unknown" is the marker from getCurrentVersion for a missing install
							// file, and any package is then accepted.
							if (info.getCurrentVersion().equals("Unknown")) {
								info.setUpgradeValid(true);

							} else {
								// A higher version is valid. An equal version is valid only with a
								// greater build, and builds are compared in version order, so "10"
								// ranks above "9". A lower version leaves the info at its default.
								int verResult = VersionStringComparator.compare(upgradeVersion, info.getCurrentVersion());
								// For example, upgrading 15.0 build 20 to 15.0 build 21 is valid,
								// while 15.0 to 14.2 is not.
								if (verResult > 0) {
									// new version
									info.setUpgradeValid(true);
									
								} else if (upgradeVersion.equals(info.getCurrentVersion())) {
									// same version
									info.setUpgradeValid(VersionStringComparator.compare(upgradeBuild, info.getCurrentBuild()) > 0);
								}
							}

							// The migration check runs only for valid packages, using the Tomcat
							// and Java versions the package requires.
							if (info.getUpgradeValid()) {
								// check if need to upgrade tomcat / java / both
								String requiredTomcat = serverNode.getAttribute("tomcat_version");
								String requiredJava = serverNode.getAttribute("java_version");

								info.setRequireMigration(VPServerJSP.isVPServerOutdated(request, requiredTomcat, requiredJava));
							}
						}

						parser.dispose();
					}

				} finally {
					// Closes the zip even when reading or parsing throws.
					z.close();
				}

			} catch (Exception e) {
				// The error is logged and the info is returned with whatever was set before the
				// failure.
				ErrorLogger.log(e);
			}
		}

		if (!info.getUpgradeValid()) {
			updateFile.delete();
		}

		return info;
	}
	
	/**
	 * With perform=false the upload is discarded and true is returned. Otherwise true is returned
	 * only when the package revalidates and a restart process is launched. prepareUpgrade deletes
	 * the upload if it is now invalid.
	 */
	@PUT
	@Path("/server/perform/{uploadId}")
	@Consumes("application/json")
	@Produces("application/json")
	public boolean performUpgrade(
			@QueryParam("perform") boolean action,
			@PathParam("uploadId") String uploadId) {
		checkLogin(request, RoleType.Manager);

		ServletContext ctx = request.getSession().getServletContext();
		File updateFile = getUploadFile(ctx, uploadId);

		if (action) {
			if (updateFile.exists()) {
				//check version
				AdServerUpgradeInfoDTO info = prepareUpgrade(uploadId);
				if (!info.getUpgradeValid()) {
					return false;
				}

				//prepare update source folder
				String updateSrcFolder = ctx.getRealPath("/") + "../../";

				//move update file to update source folder
				String contextPath = request.getContextPath();
				String updateFileName = null;

				// For the root context the name is "VPServerUpdate_<build>.zip". For context "/vp"
				// it is "VPServerUpdate_webapp_002vp_<build>.zip", with the context length padded
				// to three digits before the name.
				if (contextPath == null || contextPath.length() == 0) {
					updateFileName = "VPServerUpdate_" + info.getUpgradeBuild() + ".zip";
				} else {
					String subfixUpdateFolder = contextPath.substring(1);
					updateFileName = "VPServerUpdate_webapp_" + new DecimalFormat("000").format(subfixUpdateFolder.length()) + subfixUpdateFolder + "_" + info.getUpgradeBuild() + ".zip";
				}

				FileUtils2.moveFile(updateFile, new File(updateSrcFolder, updateFileName));

				//restart vpserver
				if (restartServer(updateSrcFolder)) {
					// The session is ended only after the restart has been launched, since the
					// server is about to go down.
					LoginSession.logout(request, response);

					return true;
				}
			}

		} else {
			updateFile.delete();
			return true;
		}

		return false;
	}
	
	/**
	 * Launches a restart without waiting and returns true once the process has been started. It
	 * returns false when the script is missing, launching throws, or the platform is none of the
	 * three checked.
	 */
	private static boolean restartServer(String vpserverRoot) {
		if (Platform.isMac() || Platform.isLinux()) {
			File shutdownFile = new File(vpserverRoot, "bin/shutdown.sh");
			if (shutdownFile.exists()) {
				try {
					ServerConfig config = ProcessRunner.getInstance().createProcess();
					config.setBlocking(false);
					config.setWorkingDirectory(shutdownFile.getParent());
					config.setCommand(new String[] { shutdownFile.getAbsolutePath() });
					config.launch(false);

					return true;
				} catch (Throwable e) {
					ErrorLogger.log(e);
				}
			}
			
		} else if (Platform.isWindows()) {
			// Without the vpserver.running marker, the restart is delegated to
			// RestartWindowService in restartservice.jar rather than the batch shutdown script.
			if (!new File(vpserverRoot, "bin/vpserver.running").exists()) {
				try {
					JavaLauncher starter = ProcessRunner.getInstance().createJavaLauncher(false);
					starter.setBlocking(false);
					starter.setWorkingDirectory(new File(vpserverRoot + "/bin/").getAbsolutePath());
					starter.setJarPath(new File(vpserverRoot + "/bin/restartservice.jar").getCanonicalPath());
					starter.setMainClass("com.vp.vpserver.RestartWindowService");
					starter.launch(false);

					return true;
				} catch (Exception e) {
					ErrorLogger.log(e);
				}

			} else {
				File shutdownFile = new File(vpserverRoot, "bin/shutdown.bat");
				if (shutdownFile.exists()) {
					try {
						ServerConfig config = ProcessRunner.getInstance().createProcess();
						// The shutdown script is run with an empty environment array.
						config.setEnvironment(new String[] {});
						config.setBlocking(false);
						config.setWorkingDirectory(shutdownFile.getParent());
						config.setCommand(new String[] { shutdownFile.getAbsolutePath() });
						config.launch(false);
						
						return true;
					} catch (Throwable e) {
						ErrorLogger.log(e);
					}
				}
			}
		}
		
		return false;
	}
}
