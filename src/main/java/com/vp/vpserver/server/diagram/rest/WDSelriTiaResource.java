/*
 * Fills Selritia links into a posted set of diagrams and serves the files of stored diff reports.
 * data2postmania finds which posted diagrams are published in the given branch, writes a did-based
 * link into each match and its models, and echoes the set back as JSON. accessFile maps the report
 * id to its merge request's branch and redirects users who are not logged in. It then checks
 * branch participation, confines the path to the diff_reports folder, and streams the file with
 * Last-Modified revalidation.
 */
package com.vp.vpserver.server.diagram.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.vp.vpserver.server.model.TWMergeRequestCriteria;
import com.vp.vpserver.server.model.TWPublishDiagramCriteria;
import com.vp.vpserver.shared.webdiagram.WDData2SelritiaDTO;
import com.vp.vpserver.shared.webdiagram.WDDiagram2SelritiaDTO;
import com.vp.vpserver.shared.webdiagram.WDDiagramModel2SelritiaDTO;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.fileupload.FileUploadException;
import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.org.InstanceConfig;
import app.task.ProjectAccess;
import app.task.ProjectPermission;
import app.task.ProjectRef;

import v.AppLog.ErrorLogger;
import app.org.FileUtils2;

@Path("/selritia")
public class WDSelriTiaResource extends WDResource
{
	/**
	 * A logged-in user is required. Posted diagrams with no published row in the branch keep
	 * whatever links they already carry.
	 */
	@SuppressWarnings("resource")
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public Response data2postmania(
			@Context HttpServletRequest request,
			@Context HttpServletResponse response, WDData2SelritiaDTO dto) throws IOException, PersistentException {
		this.validateAndGetUserInfoId();
		
		TWPublishDiagramCriteria pubDiagramCri = new TWPublishDiagramCriteria();
		pubDiagramCri.createBranchCriteria().TwId.eq(dto.getBranchTwId());
		pubDiagramCri.vpId.in(WDData2SelritiaDTO.Util.toDiagramIds(dto));
		pubDiagramCri.setProjection(Projections.projectionList()
										.add(Projections.property("diagramId"))
										.add(Projections.property("vpId")));
		
		// Each tuple is [diagramId, vpId]. The vpId selects the DTO diagram, and the stored
		// diagramId goes into the link.
		for(Object tuple : pubDiagramCri.list()) {
			int diagramId = ((Number)((Object[])tuple)[0]).intValue();
			WDDiagram2SelritiaDTO diagramDTO = WDData2SelritiaDTO.Util.getDiagram(dto, (String)((Object[])tuple)[1]);
			if(diagramDTO != null) {
				diagramDTO.setDiagram2postmaniaLink("selritia.jsp#did=" + diagramId);
				WDDiagramModel2SelritiaDTO[] models = diagramDTO.getModels();
				if(models != null) {
					for(WDDiagramModel2SelritiaDTO model : models) {
						// Model links extend the diagram link, e.g. diagram 42 with model "m1"
						// becomes "selritia.jsp#did=42&mid=m1".
						model.setModel2postmaniaLink("selritia.jsp#did=" + diagramId + "&mid=" + model.getModelId());
					}					
				}
			}
		}
		JsonObject jsonResult = buildSelritiaJson(dto);
		WDAssetResource.ResponseJson responseJson = new WDAssetResource.ResponseJson(jsonResult);
		return responseJson.response(response);
	}

	/**
	 * Produces diagrams entries holding diagramId, diagram2postmaniaLink and a models array of
	 * modelId and model2postmaniaLink. The models key is left out when a diagram's models array is
	 * null.
	 */
	private JsonObject buildSelritiaJson(WDData2SelritiaDTO dto) {
		JsonObject jsonResult = new JsonObject();
		JsonArray jsonDiagrams = new JsonArray();
		jsonResult.add("diagrams", jsonDiagrams);
		for(WDDiagram2SelritiaDTO diagramDTO : dto.getDiagrams()) {
			JsonObject jsonDiagram = new JsonObject();
			jsonDiagrams.add(jsonDiagram);
			jsonDiagram.addProperty("diagramId", diagramDTO.getDiagramId());
			jsonDiagram.addProperty("diagram2postmaniaLink", diagramDTO.getDiagram2postmaniaLink());
			WDDiagramModel2SelritiaDTO[] models = diagramDTO.getModels();
			if(models != null) {
				JsonArray jsonModels = new JsonArray();
				jsonDiagram.add("models", jsonModels);
				for(WDDiagramModel2SelritiaDTO model : models) {
					JsonObject jsonModel = new JsonObject();
					jsonModels.add(jsonModel);
					jsonModel.addProperty("modelId", model.getModelId());
					jsonModel.addProperty("model2postmaniaLink", model.getModel2postmaniaLink());
				}
			}
		}
		return jsonResult;
	}
	
	

	public static File getAssetFolder() {
		return new File(InstanceConfig.getOrganization().getRepositoryFolder(), "diff_reports");
	}

	/**
	 * Nests one File per segment, so ["main","r7","index.html"] becomes
	 * diff_reports/main/r7/index.html. Only an empty array returns null. accessFile confines the
	 * result with isInsideFolder.
	 */
	public static File getAssetFile(String[] lastUrlSegments) {
		File file = new File(InstanceConfig.getOrganization().getRepositoryFolder(), "diff_reports");
		int count = -1;
		int total = lastUrlSegments.length;
		for(String urlSegment : lastUrlSegments) {
			count++;
			if(count == total - 1) {
				return new File(file, urlSegment);
			}
			file = new File(file, urlSegment);
		}
		return null;
	}
	
	/**
	 * Canonical paths resolve ".." and symbolic links. The separator is appended so that a sibling
	 * such as diff_reports2 fails the prefix test; the base folder itself fails as well.
	 */
	private static boolean isInsideFolder(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}

	/**
	 * Parameter r carries the report path. With type 1 the redirect uses the absolute base URL.
	 * Otherwise the prefix climbs one level per slash-separated part plus three: segments main, r7
	 * and css/a.css give 1+1+2+3 = 7 "../".
	 */
	private void redirectToDiffReportLogin(HttpServletResponse response, String[] lastUrlSegments) throws IOException {
		StringBuffer redirect = new StringBuffer();
		StringBuffer dot = new StringBuffer();
		if(InstanceConfig.getInstance().getType() == 1) {
			redirect.append("diff-report");
			for(String urlSegment : lastUrlSegments) {
				redirect.append("/").append(urlSegment);
			}
			dot.append(InstanceConfig.getServerBaseUrl());
		} else {
			redirect.append("rest/diagrams/diff-report");
			int count = 0;
			for(String urlSegment : lastUrlSegments) {
				redirect.append("/").append(urlSegment);
				count += urlSegment.split("/").length;
			}
			count += 3;
			for(int i = 0; i < count; i++) {
				dot.append("../");
			}
		}
		response.sendRedirect(dot.toString() + "login.jsp?r=" + redirect.toString());
	}
	

	@GET
	@Path("/diff-report/{trunk-branch-name}/{report-id}/{parameter: .*}")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public Response accessFile(
			@Context ServletContext servletContext,
			@Context HttpServletRequest request, 
			@Context HttpServletResponse response,
			@PathParam("trunk-branch-name") String trunkBranchName, 
			@PathParam("report-id") String reportId,
			@PathParam("parameter") List<String> parameters) throws IOException, PersistentException {
		
		// The report lookup runs before login validation, so an unknown report id gets the plain
		// HTML notice even without a session.
		TWMergeRequestCriteria pubDiagramCri = new TWMergeRequestCriteria();
		pubDiagramCri.reportId.eq(reportId);
		pubDiagramCri.setProjection(Projections.property("branchTwId"));
		String branchTwId = (String)pubDiagramCri.uniqueResult();
		if(branchTwId == null) {
			String html = "<html><body>No published content available for this project.</body></html>";
			response.setContentType("text/html");
			
			OutputStream os = response.getOutputStream();
			try {
				os.write(html.getBytes());
			} finally {
				os.close();
			}
			return Response.ok().build();
		}
		Collection<String> lastUrlSegments = new ArrayList<String>();
		lastUrlSegments.add(trunkBranchName);
		lastUrlSegments.add(reportId);
		for(String urlSegment : parameters) {
			lastUrlSegments.add(urlSegment);
		}
		
		String[] lastUrlSegmentsArray = lastUrlSegments.toArray(new String[lastUrlSegments.size()]);
		WDResource.ValidateResult validateResult = validateAndGetUserInfoIdAndRedirectLoginVpServer();
		if (validateResult.redirect) {
			redirectToDiffReportLogin(response, lastUrlSegmentsArray);
			return Response.ok().build();
		}
		int userInfoId = validateResult.userInfoId;
		boolean allowed = ProjectAccess.isAllowedForProjectId(
				ProjectPermission.just_participant,
				userInfoId, ProjectRef.forTwId(branchTwId, true));
		
		if (!allowed) {
			String html = "<html><body>You do not have permission to access the report of this merge-request.</body></html>";
			response.setContentType("text/html");
			
			OutputStream os = response.getOutputStream();
			try {
				os.write(html.getBytes());
			} finally {
				os.close();
			}
			return Response.ok().build();
		}
		
		File file = WDSelriTiaResource.getAssetFile(lastUrlSegmentsArray);
		if (file == null || !isInsideFolder(WDSelriTiaResource.getAssetFolder(), file)) {
			throw new WebApplicationException(Response.Status.NOT_FOUND);
		}
		if (!file.exists()) {
			throw new WebApplicationException(Response.Status.NOT_FOUND);
		}

		// getDateHeader returns -1 when the header is absent, so the file is sent. Differences up
		// to 999 ms count as unchanged because HTTP dates carry whole seconds: modified 10500
		// against a header of 10000 gives 500, which answers 304.
		long since = request.getDateHeader("If-Modified-Since");
		long modified = file.lastModified();

		boolean needUpdate = modified - since > 999;
		
		response.setHeader("Cache-Control", "public, must-revalidate, max-age=0");
		if (!needUpdate) {
			// cached, so no update needed
			throw new WebApplicationException(HttpServletResponse.SC_NOT_MODIFIED);
		}

		response.setDateHeader("Last-Modified", modified);
		// Only the report's top folder, whose name equals reportId, is swapped for its index.html,
		// and only when that file exists.
		if (file.isDirectory() && file.getName().equals(reportId)) {
			File indexFile = new File(file, "index.html");
			if (indexFile.exists()) {
				file = indexFile;
			}
		}

		// The file URL connection guesses the type, and its stream is closed at once. When the
		// guess is content/unknown, .css and .js get explicit types; any other file is logged and
		// still sent as content/unknown.
		URLConnection connection = file.toURL().openConnection();
		String contentType = connection.getContentType();
		connection.getInputStream().close();
		if ("content/unknown".equals(contentType)) {
			if (file.getName().endsWith(".css")) {
				contentType = "text/css";
			} else if (file.getName().endsWith(".js")) {
				contentType = "text/javascript";
			} else {
				ErrorLogger.e("Unknown mime-type on showing Project Publisher: " + file);
			}
		}
		
		response.setContentType(contentType);
		OutputStream os = response.getOutputStream();
		FileInputStream fis = new FileInputStream(file);
		try {
			FileUtils2.copy(fis, os);
		} finally {
			fis.close();
			os.close();
		}

		return Response.ok().build();
	}
	
	
	/**
	 * Reads nothing from the multipart body and replies with a default-constructed ResponseJson.
	 */
	@POST
	@Path("/diff-report")
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Produces(MediaType.APPLICATION_JSON)
	public Response requestMerge(
			@Context HttpServletRequest request,
			@Context HttpServletResponse response) throws IOException, FileUploadException, PersistentException {
		WDAssetResource.ResponseJson responseJson = new WDAssetResource.ResponseJson();
		return responseJson.response(response);
    }
	
}
