/*
 * Lists the publications a user may see and lets a user lock or delete one, each publication keyed
 * by project id and URL slug. The listing starts from getAccessablePublishedContents, which
 * filters publish records by access type and the user's participation. It then runs one batched
 * name lookup for the distinct project ids and one for the branch ids, and builds a JSON object
 * per record. Lock and delete go ahead only for an admin session or a user with update permission
 * on the project, and answer 401 otherwise.
 */
package com.vp.vpserver.server.diagram.rest;

import com.google.gson.JsonObject;
import com.vp.vpserver.server.model.TWBranchCriteria;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.VPProjectPublish;
import com.vp.vpserver.server.model.VPProjectPublishCriteria;
import com.vp.vpserver.server.model.VPProjectPublishDAO;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.org.LoginSession;
import app.org.InstanceConfig;
import app.task.ProjectAccess;
import app.task.ProjectPermission;
import app.task.ProjectRef;

import util.size.SizeFormatter;
import app.org.FileUtils2;
import core.io.DiskUsageCounter;

@Path("/vpp-publish-del")
public class WDProjectPublisherDelResource extends WDResource {
	/**
	 * When validation asks for a redirect, the login redirect is sent and an empty 200 is
	 * returned. Otherwise the result is a JSON array with one object per visible publication.
	 */
	@GET
	@Path("/list")
	@Produces(MediaType.APPLICATION_JSON)
	public Response list(
			@Context HttpServletRequest request,
			@Context HttpServletResponse response,
			@PathParam("urlSlug") String urlSlug,
			@PathParam("twId") String vpProjectTwId,
			@PathParam("lock") boolean lock) throws PersistentException, IOException {
		
		WDResource.ValidateResult validateResult = validateAndGetUserInfoIdAndRedirectLoginVpServer();
		if (validateResult.redirect) {
			redirectToLogin(response);
			return Response.ok().build();
		}
		WDProjectPublisherDelResource.PublishedContent[] publishedContents = getAccessablePublishedContents(validateResult.userInfoId);
		// The maps are keyed by id with null values first, so each distinct id goes into the IN
		// clause once. The queries below then fill in the values, and ids with no matching row
		// keep null.
		Map<String, String> displayNameMap = new HashMap<>();
		Map<String, String> branchNameMap = new HashMap<>();
		Map<String, String> projectCodeMap = new HashMap<>();
		for(WDProjectPublisherDelResource.PublishedContent publishedContent : publishedContents) {
			projectCodeMap.put(publishedContent.projectTwId, null);
			if(publishedContent.branchTwId != null) {
				branchNameMap.put(publishedContent.branchTwId, null);
			}
		}
		// The size check skips the query when nothing is visible, so no IN clause is built from an
		// empty array. Tuple indexes follow the projection order. Name becomes the project code
		// used in the URL, and DisplayName becomes projectName.
		if(projectCodeMap.size() > 0) {
			TWProjectCriteria projCri = new TWProjectCriteria();
			projCri.TwId.in(projectCodeMap.keySet().toArray(new String[projectCodeMap.size()]));
			projCri.setProjection(
				Projections.projectionList()
					.add(Projections.property("TwId"))
					.add(Projections.property("DisplayName"))
					.add(Projections.property("Name")));
			for(Object[] tuple : ((List<Object[]>)projCri.list())) {
				String projTwId = (String)tuple[0];
				displayNameMap.put(projTwId, (String)tuple[1]);
				projectCodeMap.put(projTwId, (String)tuple[2]);
			}
		}
		if(branchNameMap.size() > 0) {
			TWBranchCriteria branchCri = new TWBranchCriteria();
			branchCri.TwId.in(branchNameMap.keySet().toArray(new String[branchNameMap.size()]));
			branchCri.setProjection(
				Projections.projectionList()
					.add(Projections.property("TwId"))
					.add(Projections.property("BranchName")));
			for(Object[] tuple : ((List<Object[]>)branchCri.list())) {
				String branchTwId = (String)tuple[0];
				branchNameMap.put(branchTwId, (String)tuple[1]);
			}
		}
		WDAssetResource.ResponseJsonArray array = new WDAssetResource.ResponseJsonArray();
		for(WDProjectPublisherDelResource.PublishedContent publishedContent : publishedContents) {
			JsonObject jsonObj = new JsonObject();
			jsonObj.addProperty("url", buildPublishUrl(projectCodeMap.get(publishedContent.projectTwId), publishedContent.urlSlug));
			jsonObj.addProperty("urlSlug", publishedContent.urlSlug);
			jsonObj.addProperty("publishDate", publishedContent.publishDate);
			jsonObj.addProperty("isLocked", publishedContent.isLocked);
			jsonObj.addProperty("projectTwId", publishedContent.projectTwId);
			jsonObj.addProperty("projectName", displayNameMap.get(publishedContent.projectTwId));
			// Branch keys are left out entirely for project-level records rather than sent as
			// null.
			if(publishedContent.branchTwId != null) {
				jsonObj.addProperty("branchTwId", publishedContent.branchTwId);
				jsonObj.addProperty("branchName", branchNameMap.get(publishedContent.branchTwId));
			}
			array.add(jsonObj);
		}
		return array.response(response);
	}

	/**
	 * lock the publish content.
	 */
	@POST
	@Path("/lock/{twId}/{urlSlug}/{lock}")
	public Response lock(
			@Context HttpServletRequest request,
			@Context HttpServletResponse response,
			@PathParam("urlSlug") String urlSlug,
			@PathParam("twId") String vpProjectTwId,
			@PathParam("lock") boolean lock) throws PersistentException {
		int loginUserId = validateAndGetUserInfoId();
		// Because || short-circuits, the project permission is checked only for non-admin
		// sessions.
		boolean allowed = LoginSession.isAdmin(request.getSession())
			|| ProjectAccess.isAllowedForProjectId(ProjectPermission.updateProject, loginUserId, ProjectRef.forTwIdChecked(vpProjectTwId));
		if(!allowed) {
			throw new WebApplicationException(Response.Status.UNAUTHORIZED);
		}
		VPProjectPublishCriteria criteria = new VPProjectPublishCriteria();
		criteria.projectTwId.eq(vpProjectTwId);
		criteria.urlSlug.eq(urlSlug);
		VPProjectPublish publish = criteria.uniqueVPProjectPublish();
		if(publish != null && lock != publish.getIsLocked()) {
			publish.setIsLocked(lock);
			VPProjectPublishDAO.save(publish);
		}
		return Response.ok().build();
	}

	/**
	 * Delete the publish content.
	 */
	@DELETE
	@Path("/{twId}/{urlSlug}")
	public Response delete(
			@Context HttpServletRequest request,
			@Context HttpServletResponse response,
			@PathParam("urlSlug") String urlSlug,
			@PathParam("twId") String vpProjectTwId) throws PersistentException {
		int loginUserId = validateAndGetUserInfoId();
		boolean allowed = LoginSession.isAdmin(request.getSession())
			|| ProjectAccess.isAllowedForProjectId(ProjectPermission.updateProject, loginUserId, ProjectRef.forTwIdChecked(vpProjectTwId));
		if(!allowed) {
			throw new WebApplicationException(Response.Status.UNAUTHORIZED);
		}
		String urlPathHost = urlSlug;
		VPProjectPublishCriteria criteria = new VPProjectPublishCriteria();
		criteria.projectTwId.eq(vpProjectTwId);
		criteria.urlSlug.eq(urlSlug);
		VPProjectPublish[] publishes = criteria.listVPProjectPublish();
		if(publishes != null && publishes.length > 0) {
			String projectCode = WDProjectPublisherResource.loadRecords(vpProjectTwId).projectName;
			for(VPProjectPublish publish : publishes) {
				VPProjectPublishDAO.delete(publish);
				DiskUsageCounter collector = new DiskUsageCounter();
				// Every matching record points to the same folder,
				// assetFolder/projectCode/urlSlug. The folder is removed and its size counted as freed.
				File pubFileEntry = new File(new File(WDProjectPublisherResource.getAssetFolder(), projectCode), urlPathHost);
				// Disk usage is reported only for a folder that exists at this point, so a folder
				// removed in an earlier iteration is not counted again.
				if(pubFileEntry.exists()) {
					FileUtils2.deleteDirectory(pubFileEntry, collector);
					if(InstanceConfig.isCloudOrEmbedded()) {
						long fileSize = SizeFormatter.toSize(collector.getValue());
						InstanceConfig.getInstance().getServerContext()
							.accumulateTrunkDiskUsage(InstanceConfig.getDefaultOrganizationId(), vpProjectTwId, fileSize, 'p', true);
					}	
				}
			}
		}
		return Response.ok().build();
	}
	
	/**
	 * With instance type 1, vpp-publish sits directly under the server base URL; any other type
	 * goes through rest/diagrams/. For example, with project code Proj and slug s1 on type 1, the
	 * result is the base URL followed by vpp-publish/Proj/s1/.
	 */
	private String buildPublishUrl(String projectCode, String urlSlug) {
		StringBuffer url = new StringBuffer();
		if(InstanceConfig.getInstance().getType() == 1) {
			url.append(InstanceConfig.getServerBaseUrl()).append("vpp-publish");
		} else {
			url.append(InstanceConfig.getServerBaseUrl())
				.append("rest/diagrams/")
				.append("vpp-publish");			
		}
		url.append("/").append(projectCode).append("/").append(urlSlug).append("/");
		return url.toString();
	}

	/**
	 * With type 1 the redirect uses the absolute base URL. Otherwise count ends at 4, so the
	 * redirect is the relative path ../../../../login.jsp.
	 */
	private void redirectToLogin(HttpServletResponse response) throws IOException {
		StringBuffer dot = new StringBuffer();
		if(InstanceConfig.getInstance().getType() == 1) {
			dot.append(InstanceConfig.getServerBaseUrl());
		} else {
			int count = 0;
			count += 1;
			count += 3;
			for(int i = 0; i < count; i++) {
				dot.append("../");
			}
		}
		response.sendRedirect(dot.toString() + "login.jsp");

	}

	/**
	 * A user id of zero or below returns an empty array without querying. Access type 0 requires
	 * participation in the record's branch, or in its project when there is no branch. Types 1 and
	 * 2 are always included. Any other value leaves allow false and drops the record.
	 */
	public static WDProjectPublisherDelResource.PublishedContent[] getAccessablePublishedContents(int userInfoId) throws PersistentException {
		if(userInfoId <= 0) {
			return new WDProjectPublisherDelResource.PublishedContent[0];
		}
		Collection<WDProjectPublisherDelResource.PublishedContent> contents = new ArrayList<WDProjectPublisherDelResource.PublishedContent>();
		VPProjectPublishCriteria criteria = new VPProjectPublishCriteria();
		// The columns are read by position below, from accessType at index 0 to isLocked at index
		// 5, so this order and the casts must change together. A null publishDate becomes 0.
		criteria.setProjection(Projections.projectionList()
			.add(Projections.property("accessType"))
			.add(Projections.property("projectTwId"))
			.add(Projections.property("branchTwId"))
			.add(Projections.property("urlSlug"))
			.add(Projections.property("publishDate"))
			.add(Projections.property("isLocked"))
		);
		Collection<Object[]> datas = criteria.list();
		Map<String, Boolean> accessibilityMap = new HashMap<>();
        for (Object[] data : datas) {
            
            String projectTwId = (String) data[1];
            String branchTwId = (String) data[2];            
            String urlSlug = (String) data[3];
            long publishDate = data[4] == null ? 0 : ((Number) data[4]).longValue();
            boolean isLocked = (boolean) data[5]; 
            
            boolean allow = false;
            switch (((Number) data[0]).shortValue()) {
            case 0:
                // Results are cached per branch id, or per project id for project-level records.
                // For example, ten type-0 records on one branch cost a single permission check.
                // The cache lasts only for this call.
                String checkBranchTwId = (branchTwId != null) ? branchTwId : projectTwId;
                Boolean result = accessibilityMap.get(checkBranchTwId);
                if (result != null) {
                    allow = result;
                    break;
                }
                
                if (branchTwId != null) {
                    allow = ProjectAccess.isAllowedForProjectId(ProjectPermission.just_participant, userInfoId, ProjectRef.forTwId(branchTwId, true));
                } else {
                    allow = ProjectAccess.isAllowedForProjectId(ProjectPermission.just_participant, userInfoId, ProjectRef.forTwId(projectTwId, false));
                }
                accessibilityMap.put(checkBranchTwId, Boolean.valueOf(allow));
                break;
            case 1:
                allow = true;
                break;
            case 2:
                allow = true;
                break;
            }            
            
            if (allow) {
                contents.add(new WDProjectPublisherDelResource.PublishedContent(urlSlug, publishDate, isLocked, projectTwId, branchTwId));
            }
        }
        
		return contents.toArray(new WDProjectPublisherDelResource.PublishedContent[contents.size()]);
	}
	

		/**
		 * Immutable value for one visible publication. branchTwId is null for project-level
		 * records.
		 */
		public static class PublishedContent {
			public final String urlSlug;
			public final long publishDate;
			public final boolean isLocked;
			public final String projectTwId;
			public final String branchTwId;
		
			public PublishedContent(String urlSlug, long publishDate, boolean isLocked,
					String projectTwId, String branchTwId) {
				this.urlSlug = urlSlug;
				this.publishDate = publishDate;
				this.isLocked = isLocked;
				this.projectTwId = projectTwId;
				this.branchTwId = branchTwId;
			}
		}
}
