/*
 * Serves a form definition as JSON in one of three ways: by form id, by collector id, or as an
 * empty template. A collector lookup first calls the content repository over HTTP to resolve the
 * form id and its submit counters. Any form id is then resolved to its latest diagram revision,
 * whose content is loaded. The edition shown comes from the license of the user who made the
 * earliest revision. A template gets the "Free" edition and no content.
 */
package com.vp.vpserver.server.diagram.rest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.WebDiagramCriteria;
import com.vp.vpserver.server.model.WebDiagramRevision;
import com.vp.vpserver.server.model.WebDiagramRevisionCriteria;
import com.vp.vpserver.shared.webdiagram.WDFormDTO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.ForbiddenException;
import javax.ws.rs.GET;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.org.InstanceConfig;
import app.checkin.License;

import v.AppLog.ErrorLogger;

@Path("/form")
public class WDFormResource extends WDResource {
	@GET
	@Path("/collector/{collectorId}")
	@Produces({ MediaType.APPLICATION_JSON })
	public WDFormDTO openFormByCollector(@PathParam("collectorId") String collectorId) {
		// The lock check applies only to collector access; the id and template endpoints skip it.
		if (InstanceConfig.isOrganizationLocked())
			throw new ForbiddenException("Workspace is locked (AK007)");

		return buildFormDTO(null, collectorId);
	}
	
	@GET
	@Path("/template")
	@Produces({ MediaType.APPLICATION_JSON })
	public WDFormDTO openFormByTemplate() {
		return buildFormDTO(null, null);
	}
	
	@GET
	@Path("/{formUuid}")
	@Produces({ MediaType.APPLICATION_JSON })
	public WDFormDTO openForm(@PathParam("formUuid") String formUuid) {
		return buildFormDTO(formUuid, null);
	}
	
	/**
	 * Returns null when the repository rejects a collector, after the repository's status and
	 * message have been written straight into the servlet response.
	 */
	private WDFormDTO buildFormDTO(String formUuid, String collectorId) {
		String contentRepositoryUrl = WDProjectResource.getContentRepositoryUrl(servletRequest);
		
		WDFormDTO formDTO = new WDFormDTO();
		formDTO.setOrgId(InstanceConfig.getDefaultOrganizationId());
		
		try {
			if (collectorId == null) {
				formDTO.setFormUuid(formUuid);
				formDTO.setSubmitCount(0);
				formDTO.setSubmitCountByIp(0);
				// No collector means no counters to report. In that case a per-IP maximum of -1 is
				// what this method sets.
				formDTO.setMaxResponseCountByIp(-1);
			} else {
				// The client IP is appended as a path segment with colons escaped, so an IPv6
				// address such as ::1 becomes %3A%3A1.
				String strUrl = contentRepositoryUrl + "form/open/" + InstanceConfig.getDefaultOrganizationId() + "/" + URLEncoder.encode(collectorId, "UTF-8") + "/" + servletRequest.getRemoteAddr().replaceAll(":", "%3A");
				HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
				conn.connect();
				if (conn.getResponseCode() == HttpServletResponse.SC_OK) {
					BufferedReader responseReader = new BufferedReader(new java.io.InputStreamReader(conn.getInputStream()));
					JsonObject resDataObj = new JsonParser().parse(responseReader).getAsJsonObject();
					responseReader.close();
					formUuid = resDataObj.get("formUuid").getAsString();
					formDTO.setFormUuid(formUuid);
					formDTO.setSubmitCount(resDataObj.get("submitCount").getAsInt());
					formDTO.setSubmitCountByIp(resDataObj.get("submitCountByIp").getAsInt());
					formDTO.setMaxResponseCountByIp(resDataObj.get("maxResponseCountByIp").getAsInt());
				} else {
					// The error body may be absent, and only its first line is relayed.
					java.io.InputStream errorStream = conn.getErrorStream();
					String resMsg = null;
					if (errorStream != null) {
						BufferedReader responseReader = new BufferedReader(new java.io.InputStreamReader(errorStream));
						resMsg = responseReader.readLine();
						responseReader.close();
					}
					servletResponse.setStatus(conn.getResponseCode());
					ServletOutputStream opManifest = servletResponse.getOutputStream();
					if (resMsg != null) opManifest.write(resMsg.getBytes("UTF-8"));
					opManifest.close();
					return null;
				}
			}
			
			// Both URLs are set for a form id and for a template.
			formDTO.setSubmitUrl(contentRepositoryUrl + "form/submit");
			formDTO.setAttachmentUrl(contentRepositoryUrl + "attachment");
			
			if (formUuid != null) {
				WebDiagramRevisionCriteria wdrc = new WebDiagramRevisionCriteria();
				WebDiagramCriteria wdc = wdrc.createDiagramCriteria();
				wdc.galleryId.eq(formUuid);
				// Takes the newest revision among diagrams whose status is not 2; none found gives
				// 404.
				wdc.status.ne((short) 2);
				wdrc.revision.order(false);
				wdrc.setMaxResults(1);
				WebDiagramRevision wdr = wdrc.uniqueWebDiagramRevision();
				if (wdr == null) throw new NotFoundException("Form #" + formUuid + " not found.");

				formDTO.setName(wdr.getDiagram().getName());
				
				int projectId = wdr.getDiagram().getProjectId();
				formDTO.setProjectId(projectId);
				
				TWProject twp = null;
				// A project id of 0 means the diagram has no project, so null is passed to
				// loadDiagramContent.
				if (projectId != 0) {
					twp = TWProjectDAO.loadByProjectId(projectId);
					if (twp == null) throw new NotFoundException("Project #" + projectId + " not found.");
				}
				
				formDTO.setContent(WDProjectResource.loadDiagramContent(twp,
						wdr.getDiagram().getDiagramId(), wdr.getRevision()));
				
				// Sorted ascending with no status filter, so this picks the earliest revision's
				// updater rather than the latest one's.
				wdrc = new WebDiagramRevisionCriteria();
				wdc = wdrc.createDiagramCriteria();
				wdc.galleryId.eq(formUuid);
				wdrc.revision.order(true);
				wdrc.setMaxResults(1);
				wdrc.setProjection(Projections.property("updateByUserInfoId"));
				Object updateBy = wdrc.uniqueResult();
				// When no user id comes back, or no matching user is found, the edition is left
				// unset.
				if (updateBy instanceof Number) {
					int userInfoId = ((Number) updateBy).intValue();
					VPUserCriteria vpuc = new VPUserCriteria();
					vpuc.createInfoCriteria().userInfoId.eq(userInfoId);
					VPUser vpu = vpuc.uniqueVPUser();
					if (vpu != null) {
						License license = License.loadLicense(vpu.getInfo().getEmail(), vpu.getOnlineLicense());
						formDTO.setEdition(license.getEditionName(false));
					}
				}
			} else {
				formDTO.setEdition("Free");
			}
		} catch (PersistentException e) {
			ErrorLogger.logError(e);
			throw new InternalServerErrorException(e);
		} catch (MalformedURLException e) {
			ErrorLogger.logError(e);
			throw new InternalServerErrorException(e);
		} catch (IOException e) {
			ErrorLogger.logError(e);
			throw new InternalServerErrorException(e);
		}
		
		return formDTO;
	}

}
