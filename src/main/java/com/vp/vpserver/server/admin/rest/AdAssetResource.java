/*
 * Serves the admin REST endpoints under /assets, which list, create, rename, delete and download
 * stored web assets. Each endpoint first checks the caller's login or session token, then hands
 * persistence to static helpers on WDAssetResource. Plugin and project-template assets also need
 * matching team permissions. For create, these are checked up front from the request type; for
 * update and delete, they are checked in a Preprocessor callback once the stored asset is loaded.
 * Plugin uploads are opened as zip archives by VpPluginInfo to read id, version, name and
 * description from plugin.xml, and a plugin whose id is already stored is upgraded in place.
 */
package com.vp.vpserver.server.admin.rest;

import com.vp.vpserver.server.diagram.rest.WDAssetResource.Preprocessor;
import com.vp.vpserver.server.diagram.rest.WDAssetResource.UpdateAssetReturnObject;
import com.vp.vpserver.server.model.WebAsset;
import com.vp.vpserver.server.model.WebAssetCriteria;
import com.vp.vpserver.server.model.WebAssetDAO;
import com.vp.vpserver.shared.admin.AdAssetDTO;
import com.vp.vpserver.shared.webdiagram.WDAssetDTO;
import com.vp.vpserver.shared.webdiagram.WDUpdateAssetDTO;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.orm.PersistentException;

import app.org.FileUtils2;
import app.org.ServerDirectories;
import app.publish.PipelineAssetFilter;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;

import util.xml.XmlElement;
import core.xml.XmlParser;

@Path("/assets")
public class AdAssetResource extends AdResource {
	/**
	 * Injected per request by JAX-RS, and read by checkLogin and by the anonymous callbacks below.
	 */
	@Context
	HttpServletRequest request;

	/**
	 * Returns true only for a non-null token whose session exists and is active; on false, callers
	 * fall back to checkLogin, so a valid header token stands in for a normal login.
	 */
	private boolean isValidSessionToken(String sessionToken) {
		if (sessionToken == null) {
			return false;
		}
		UserSession session = ServerCommFacade.getInstance().findSessionById(sessionToken);
		if (session != null && ServerCommFacade.getInstance().isSessionActive(session)) {
			return true;
		}
		return false;
	}

	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public List<AdAssetDTO> listAssets(@HeaderParam("X-VP-Session-Token") String sessionToken,
			@QueryParam("type") String type) throws PersistentException {
		if (!isValidSessionToken(sessionToken)) {
			checkLogin(request, false);
		}

		List<AdAssetDTO> result = new ArrayList<AdAssetDTO>();
		WebAssetCriteria c = new WebAssetCriteria();
		PipelineAssetFilter.excludePipelineAssets(c);
		c.type.eq(type);
		for (WebAsset wa : c.listWebAsset()) {
			result.add(toDto(wa));
		}
		return result;
	}

	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public AdAssetDTO createAssets(AdAssetDTO dto, @QueryParam("uploadId") String id,
			@Context ServletContext servletContext) throws PersistentException, IOException {
		checkLogin(request, false);
		if ("vp/plugin".equals(dto.getType())) {
			checkTeamworkManagePlugins(request);
		} else if ("vp/project-template".equals(dto.getType())) {
			checkTeamworkManageTemplateProjects(request);
		}

		// The upload id must name an existing regular file directly in the temp directory; an id
		// with a directory part such as "a/b" gives getName "b", which does not equal the id, so
		// it is rejected.
		File file = new File(ServerDirectories.getInstance().getTmpDir(servletContext), id);
		if (!file.isFile() || !new File(id).getName().equals(id)) {
			throw new BadRequestException();
		}

		// The finally block deletes the uploaded temp file on every exit, including the
		// plugin-upgrade return and any exception.
		try {
			WDAssetDTO assetDto = new WDAssetDTO();
			assetDto.setName(dto.getName());
			assetDto.setDescription(dto.getDescription());
			// Size comes from the file on disk, not from the client's DTO.
			assetDto.setSize(file.length());
			assetDto.setType(dto.getType());
			if (dto.getContentType() != null && dto.getContentType().length() > 0) {
				assetDto.setContentType(dto.getContentType());
			}
			if ("vp/plugin".equals(dto.getType())) {
				VpPluginInfo pluginInfo = new VpPluginInfo(file);
				if (pluginInfo.getId() == null) {
					throw new BadRequestException("No id found in plugin.xml");
				}
				assetDto.setSourceId(pluginInfo.getId() + "@" + pluginInfo.getVersion());

				WebAssetCriteria existingC = new WebAssetCriteria();
				existingC.type.eq("vp/plugin");
				existingC.sourceId.like(pluginInfo.getId() + "@%");
				WebAsset existing = existingC.uniqueWebAsset();
				// On upgrade, only the source id and file content are replaced; the name and
				// description in the request are not applied, and the asset is reloaded by ORM id
				// so the returned DTO reflects the update.
				if (existing != null) {
					// Upgrade a plugin.
					String pluginAssetId = existing.getAssetId();

					WDUpdateAssetDTO updateDto = new WDUpdateAssetDTO();
					updateDto.setSourceId(pluginInfo.getId() + "@" + pluginInfo.getVersion());

					UpdateAssetReturnObject ret = new UpdateAssetReturnObject();
					com.vp.vpserver.server.diagram.rest.WDAssetResource.updateAssetImpl(pluginAssetId, updateDto, null,
							file, null, false, ret, null, null);

					return toDto(WebAssetDAO.loadWebAssetByORMID(existing.getId()));
				}

				// Non-empty name and description from plugin.xml override the values the client
				// sent.
				if (pluginInfo.getName() != null && pluginInfo.getName().length() > 0) {
					assetDto.setName(pluginInfo.getName());
				}

				if (pluginInfo.getDescription() != null && pluginInfo.getDescription().length() > 0) {
					assetDto.setDescription(pluginInfo.getDescription());
				}
			}

			com.vp.vpserver.server.model.WebAsset asset = com.vp.vpserver.server.diagram.rest.WDAssetResource
					.createAssetImpl(assetDto, file, null);
			return toDto(asset);
		} finally {
			file.delete();
		}
	}

	@PUT
	@Consumes(MediaType.APPLICATION_JSON)
	public void updateAsset(AdAssetDTO dto) throws PersistentException, IOException {
		checkLogin(request, false);
		WDUpdateAssetDTO updateDto = new WDUpdateAssetDTO();
		updateDto.setName(dto.getName());
		updateDto.setDescription(dto.getDescription());
		com.vp.vpserver.server.diagram.rest.WDAssetResource.updateAssetImpl(dto.getId(), updateDto,
				new Preprocessor<WebAsset>() {
					@Override
					public void preprocess(WebAsset obj) {
						if ("vp/plugin".equals(obj.getType())) {
							checkTeamworkManagePlugins(request);
						} else if ("vp/project-template".equals(obj.getType())) {
							checkTeamworkManageTemplateProjects(request);
						}
					}
				}, null, false, null, null);
	}

	@DELETE
	@Path("{assetId}")
	public void deleteAsset(@PathParam("assetId") String assetId) throws PersistentException {
		checkLogin(request, false);
		// Same type-based permission check as updateAsset, run on the loaded asset before removal.
		com.vp.vpserver.server.diagram.rest.WDAssetResource.deleteAssetImpl(assetId, new Preprocessor<WebAsset>() {
			@Override
			public void preprocess(WebAsset obj) {
				if ("vp/plugin".equals(obj.getType())) {
					checkTeamworkManagePlugins(request);
				} else if ("vp/project-template".equals(obj.getType())) {
					checkTeamworkManageTemplateProjects(request);
				}
			}

		}, true, false, null);
	}

	@GET
	@Path("{assetId}/download")
	public Response downloadContent(@HeaderParam("X-VP-Session-Token") String sessionToken,
			@Context HttpServletRequest request, @Context HttpServletResponse response,
			@PathParam("assetId") String assetId) throws PersistentException, IOException, SQLException {
		// The auth check is passed as a Runnable so getContentImpl decides when it runs; it uses
		// the field request via AdAssetResource.this because the method parameter of the same name
		// shadows it.
		return com.vp.vpserver.server.diagram.rest.WDAssetResource.getContentImpl(request, response, assetId, null,
				null, true, new Runnable() {
					@Override
					public void run() {
						if (!isValidSessionToken(sessionToken)) {
							checkLogin(AdAssetResource.this.request, false);
						}
					}
				});
	}

	/**
	 * Exposes the public asset id, not the ORM id used by loadWebAssetByORMID.
	 */
	private AdAssetDTO toDto(WebAsset wa) {
		AdAssetDTO dto = new AdAssetDTO();
		dto.setId(wa.getAssetId());
		dto.setType(wa.getType());
		dto.setName(wa.getName());
		dto.setDescription(wa.getDescription());
		dto.setSourceId(wa.getSourceId());
		dto.setContentType(wa.getContentType());
		return dto;
	}

	/**
	 * All fields stay null when the archive holds no matching entry or cannot be read, since the
	 * constructor swallows zip errors; createAssets then rejects the upload because the id is
	 * null.
	 */
	public static class VpPluginInfo {
		private String id;
		private String version;
		private String name;
		private String description;

		public VpPluginInfo(File file) {
			File xml = null;
			try {
				ZipInputStream zipIn = new ZipInputStream(new FileInputStream(file));
				try {
					String current = null;
					ZipEntry entry = zipIn.getNextEntry();
					while (entry != null) {
						// Prefer the plugin.xml with the shortest path.
						if (entry.getName().endsWith("plugin.xml")) {
							if (current == null || current.length() > entry.getName().length()) {
								current = entry.getName();
								if (xml == null) {
									// One temp file is created and reused, so a later, shorter
									// match overwrites the earlier copy.
									xml = File.createTempFile("vpplugin", ".xml");
								}
								// The zip stream is positioned at the current entry, so the copy
								// takes only that entry's bytes.
								FileUtils2.copyStream(zipIn, xml);
							}
						}
						entry = zipIn.getNextEntry();
					}

				} finally {
					zipIn.close();
				}
			} catch (Exception ignore) {
			}

			if (xml != null) {
				try {
					// Parse errors are not caught here and leave the constructor, but the finally
					// block still removes the temp file.
					XmlElement root = new XmlParser().parse(xml).getRoot();
					this.id = root.getAttribute(XmlConstants.Attr.id);
					// Version defaults to "0.0.0", while name and description default to null,
					// which createAssets treats as absent.
					this.version = root.getAttribute(XmlConstants.Attr.version, "0.0.0");
					this.name = root.getAttribute(XmlConstants.Attr.name, null);
					this.description = root.getAttribute(XmlConstants.Attr.description, null);
				} finally {
					xml.delete();
				}
			}
		}

		public String getId() {
			return id;
		}

		public String getVersion() {
			return version;
		}

		public String getName() {
			return name;
		}

		public String getDescription() {
			return description;
		}

		/**
		 * Holds attribute and element names used for plugin.xml; the constructor reads id,
		 * version, name and description from the root element.
		 */
		public static final class XmlConstants {
			public static class Attr {
				public static final String id = "id";
				public static final String version = "version";
				public static final String name = "name";
				public static final String description = "description";
				public static final String provider = "provider";
				public static final String $class = "class";
			}

			public static class Node {
				public static final String plugin = "plugin";
				public static final String actionSet = "actionSet";
			}

		}

	}
}
