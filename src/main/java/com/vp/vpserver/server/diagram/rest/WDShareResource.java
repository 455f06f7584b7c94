/*
 * REST endpoints under /shares let users list, create and delete shares of web diagrams, and let
 * share holders read a shared diagram's metadata, preview images and raw content. Each share is a
 * SharedDocument row whose type char sets its audience: 'p' shares are also published to or
 * removed from a gallery through GalleryPublisher, 'e' shares target one email, and 'l' shares
 * grant access without an email match. Access checks combine validateAndGetUserInfoId, which
 * returns -1 for callers treated as collaborators, with row-count queries on SharedDocument keyed
 * by the login session's user name. Rows become DTOs through toShareDtos and setUrl, and each new
 * email share triggers an invitation mail sent on a separate ShareInviteEmailSender thread.
 */
package com.vp.vpserver.server.diagram.rest;

import com.vp.vpserver.server.diagram.rest.publish.IPublishTarget;
import com.vp.vpserver.server.diagram.rest.publish.PublishTargetFactory;
import com.vp.vpserver.server.model.SharedDocument;
import com.vp.vpserver.server.model.SharedDocumentCriteria;
import com.vp.vpserver.server.model.SharedDocumentDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.VPServer;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoCriteria;
import com.vp.vpserver.server.model.VPUserInfoDAO;
import com.vp.vpserver.server.model.WebDiagram;
import com.vp.vpserver.server.model.WebDiagramCriteria;
import com.vp.vpserver.server.model.WebDiagramDAO;
import com.vp.vpserver.server.model.WebDiagramRevision;
import com.vp.vpserver.shared.webdiagram.WDDiagramDTO;
import com.vp.vpserver.shared.webdiagram.WDDiagramDetailDTO;
import com.vp.vpserver.shared.webdiagram.WDSharedDocumentDTO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.UUID;
import java.util.regex.Matcher;

import javax.mail.internet.InternetAddress;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.ForbiddenException;
import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.orm.PersistentException;

import app.org.InstanceConfig;
import app.org.LicensePermissions;
import app.org.MailMessage;
import app.org.MailSender;
import app.diskusage.CloudCentralClient;
import app.diskusage.InstanceManager;
import app.diskusage.MailTemplateCache;
import app.publish.DiagramFiles;
import app.publish.GalleryPublisher;
import app.bootstrap.VPServerManager;
import app.diagram.render.RenderClient;
import app.teamwork.SessionUtil;

import v.AppLog.ErrorLogger;
import app.org.FileUtils2;

@Path("/shares")
public class WDShareResource extends WDResource {

	/**
	 * Lists documents shared to the caller as reported by the central cloud client for the
	 * caller's email, not as read from the local SharedDocument table; setUrl fills each DTO's URL
	 * before it is returned.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public WDSharedDocumentDTO[] getSharedToMe() throws PersistentException {
		int userId = validateAndGetUserInfoId();
		WDSharedDocumentDTO[] shareDtos;
		// The request is rejected with 400 when InstanceManager has no instance.
		if (InstanceManager.getInstance() == null) {
			throw new BadRequestException();
		}
		VPUserInfo loginUser = VPUserInfoDAO.loadByUserInfoId(userId);
		shareDtos = CloudCentralClient.getInstance().getSharedDocuments(loginUser.getEmail());
		for (WDSharedDocumentDTO dto : shareDtos) {
			setUrl(dto);
		}
		return shareDtos;
	}

	// no authentication is needed for thumbnail
	@GET
	@Path("/{shareId}/thumbnail")
	@Produces(MediaType.APPLICATION_JSON)
	public Response getShareThumbnail(@PathParam("shareId") String shareId) throws PersistentException {
		// Resolves the share by its shareId, keeping the lookup to one row; non-public shares of
		// one diagram all carry the same shareId because buildShareId depends only on organization
		// and diagram.
		SharedDocumentCriteria shareDocCriteria = new SharedDocumentCriteria();
		shareDocCriteria.shareId.eq(shareId);
		shareDocCriteria.setMaxResults(1);
		SharedDocument shareDoc = shareDocCriteria.uniqueSharedDocument();
		if (shareDoc == null) {
			throw new NotFoundException();
		}
		WebDiagram diagram = WDProjectResource.getWebDiagram(null, shareDoc.getDiagramId(), false);
		
		// refresh 60s
		boolean isScheduled = RenderClient.instance.isScheduled(diagram.getDiagramId());
		// Cache lifetime is 60 seconds while a render is scheduled, so a refreshed image is picked
		// up soon, and otherwise 86400 seconds (one day).
		int maxAge = isScheduled ? 60 : 60*60*24;
		TWProject project = TWProjectDAO.loadByProjectId(diagram.getProjectId());
		servletResponse.setHeader("Cache-Control", "public, max-age=" + maxAge);
		// Always page 1 of the PNG. When no file exists the response is still 200, but with an
		// empty body typed as SVG.
		File png = DiagramFiles.getPngFile(project, diagram.getDiagramId(), 1);
		if (png != null && png.exists()) {
			return Response.ok().entity(png).type("image/png").build();
		} else {
			return Response.ok().entity("").type("image/svg+xml").build();
		}
	}
	
	@GET
	@Path("/{shareId}")
	@Produces(MediaType.APPLICATION_JSON)
	public WDDiagramDTO getShareDiagram(@PathParam("shareId") String shareId) throws PersistentException {
		// Share lookups are refused with 403 while the organization is locked.
		if (InstanceConfig.isOrganizationLocked()) {
			throw new ForbiddenException("Workspace is locked (AK007)");
		}
		SharedDocumentCriteria shareDocCriteria = new SharedDocumentCriteria();
		shareDocCriteria.shareId.eq(shareId);
		shareDocCriteria.setMaxResults(1);
		SharedDocument shareDoc = shareDocCriteria.uniqueSharedDocument();
		if (shareDoc == null) {
			throw new NotFoundException();
		}
		// The revision fetched here supplies modifiedAt and modifiedBy; the creator is taken from
		// revision 1 below.
		WebDiagramRevision revision = WDProjectResource.getWebDiagramRevision(null, shareDoc.getDiagramId(), null, false);
		WebDiagram diagram = revision.getDiagram();
		
		// Status 2 is treated as deleted and answered with 400.
		if (diagram.getStatus() == 2) {
			throw new BadRequestException("Diagram deleted");
		}
		
		WDDiagramDetailDTO diagramDto = new WDDiagramDetailDTO();
		diagramDto.setId(diagram.getDiagramId());
		diagramDto.setName(diagram.getName());
		diagramDto.setType(diagram.getType());
		diagramDto.setUuid(diagram.getGalleryId());
		// Counts the diagram's pages with a Hibernate collection filter, which runs a count query
		// instead of loading every page entity.
		diagramDto.setPages(((Number) VPServerDesignPersistentManager.instance().getSession().createFilter(diagram.pages, "select count(*)").uniqueResult()).intValue());
		diagramDto.setCreatedAt(diagram.getCreateAt());
		diagramDto.setModifiedAt(revision.getModifiedAt());
		
		diagramDto.setModifiedBy(getUsernameFromRevision(revision));
		
		// When the fetched revision is number 1, the creator and the last modifier are the same,
		// so the second lookup is skipped; otherwise revision 1 is loaded explicitly.
		if (revision.getRevision() == 1) {
			diagramDto.setCreatedBy(diagramDto.getModifiedBy());
		} else {
			revision = WDProjectResource.getWebDiagramRevision(null, shareDoc.getDiagramId(), 1, false);
			diagramDto.setCreatedBy(getUsernameFromRevision(revision));
		}

		diagramDto.setNamespace(diagram.getNamespace());
		
		return diagramDto;
	}

	/**
	 * Resolves a display name for whoever made a revision. A positive user-info id is looked up,
	 * giving null if the row is gone; otherwise the stored email string is used. When that string
	 * has a '<' after its first character, only the trimmed text before it is kept, so "Reviewer
	 * <r@host>" gives "Reviewer". A string that starts with '<' or has no '<' is returned whole.
	 */
	public String getUsernameFromRevision(WebDiagramRevision revision) throws PersistentException {
		String name;
		if (revision.getUpdateByUserInfoId() > 0) {
			VPUserInfo userInfo = VPUserInfoDAO.loadByUserInfoId(revision.getUpdateByUserInfoId());
			name = (userInfo != null) ? userInfo.getName() : null;
		} else {
			name = revision.getUpdateByUserEmail();
			
			if (name != null && name.indexOf('<') > 0) {
				name = name.substring(0, name.indexOf('<')).trim();
			}
		}
		
		return name;
	}
	
	/**
	 * SVG preview of any page, chosen by query parameter p (default 1). The path segment may be a
	 * numeric diagram id or a gallery id.
	 */
	@GET
	@Path("/diagram/{diagramId}/preview")
	@Produces(MediaType.APPLICATION_JSON)
	public Response getSharePreview(@PathParam("diagramId") String diagramId,
			@QueryParam("p") @DefaultValue("1") int page) throws PersistentException, IOException {
		return getSharePreviewImpl(diagramId, page, true);
	}
	
	/**
	 * PNG preview of page 1 only, served under a fixed .png path.
	 */
	@GET
	@Path("/diagram/{diagramId}/preview.png")
	@Produces(MediaType.APPLICATION_JSON)
	public Response getSharePreview(@PathParam("diagramId") String diagramId) throws PersistentException, IOException {
		return getSharePreviewImpl(diagramId, 1, false);
	}

	// TODO: Remove authentication for thumbnail?
	public Response getSharePreviewImpl(String diagramId, int page, boolean isSVG) throws PersistentException, IOException {
		// Returns a page image for a diagram addressed by numeric id or by gallery id. A public
		// ('p') share opens the preview to everyone. Without one, callers for whom
		// validateAndGetUserInfoId returns -1 need a link ('l') share or an email ('e') share to
		// their session user name, while callers with a real id pass. A missing file is either
		// rendered at once or scheduled for rendering, and a preview that is not yet rendered is
		// answered with 404 "Generating preview".
		WebDiagram diagram;
		
		// "12" parses as a diagram id, while a non-numeric value throws NumberFormatException and
		// is looked up as a gallery id instead.
		try {
			diagram = WDProjectResource.getWebDiagram(null, Integer.parseInt(diagramId), false);
		} catch (NumberFormatException e) {
			diagram = WDProjectResource.getWebDiagramByGalleryId(null, diagramId, false);
		}
		
		SharedDocumentCriteria criteria = new SharedDocumentCriteria();
		criteria.diagramId.eq(diagram.getDiagramId());
		criteria.type.eq('p');
		criteria.setProjection(Projections.rowCount());
		Number number = (Number) criteria.uniqueResult();
		// The public-share count is checked first, so viewers of a published diagram never reach
		// validateAndGetUserInfoId.
		if (number.intValue() <= 0 && validateAndGetUserInfoId() == -1) {
			String email = SessionUtil.getLoginSession(servletRequest.getSession()).getUserName();
			criteria = new SharedDocumentCriteria();
			criteria.diagramId.eq(diagram.getDiagramId());
			criteria.add(Restrictions.or(
				Restrictions.eq("type", 'l'),
				Restrictions.and(
					Restrictions.eq("type", 'e'),
					Restrictions.eq("SharedToEmail", email)
				)
			));
			criteria.setProjection(Projections.rowCount());
			number = (Number) criteria.uniqueResult();
			if(number.intValue() <= 0) {
				throw new ForbiddenException();
			}
		}

		// TODO: support external library?
		boolean rendered = false;
		File r = null;
		
		// refresh 60s
		boolean isScheduled = RenderClient.instance.isScheduled(diagram.getDiagramId());
		int maxAge = isScheduled ? 60 : 60*60*24;
		TWProject project = TWProjectDAO.loadByProjectId(diagram.getProjectId());
		// SVG requests read the page's thumbnail file and PNG requests read its PNG file.
		r = isSVG ? DiagramFiles.getThumbnailFile(project, diagram.getDiagramId(), page) : DiagramFiles.getPngFile(project, diagram.getDiagramId(), page);
		
		if (r == null || !r.exists()) {
			boolean isCloud = InstanceConfig.getInstance().getType() == 1;
			// Rendering is attempted only on a cloud instance (type 1) or when a render service is
			// configured.
			if (isCloud || RenderClient.instance.isConfigured()) {
				// Kinds 1, 8, 12 and 51 queue a refresh of every page and leave rendered false.
				// This request still gets 404, and a later request finds the file.
				if (diagram.getKind() == 1 || diagram.getKind() == 8 || diagram.getKind() == 12 || diagram.getKind() == 51) {
					RenderClient.instance.scheduleRefresh(InstanceConfig.getDefaultOrganizationId(),
							diagram.getProjectId(), diagram.getDiagramId(), diagram.pages.size(), true, null);
				} else if (diagram.getKind() == 14) {
					// Kind 14 renders synchronously: a screenshot made from the page's thumbnail
					// file is written to the requested file r, which is then served at once.
					File thumbFile = DiagramFiles.getThumbnailFile(project, diagram.getDiagramId(), page);
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					if (RenderClient.renderScreenshot(thumbFile, out)) {
						FileUtils2.writeBytes(r, out.toByteArray());
						rendered = true;
					}
				}
			}
			if (!rendered) {
				return Response.status(404).entity("Generating preview").type(MediaType.TEXT_PLAIN).build();
			}
		}
		// Only successful responses carry the cache header; the 404 path returns before this line.
		servletResponse.setHeader("Cache-Control", "public, max-age=" + maxAge);
		return Response.ok().entity(r).type(isSVG ? "image/svg+xml" : "image/png").build();
	}

	@GET
	@Path("/diagram/{diagramId}/content")
	@Produces(MediaType.TEXT_PLAIN)
	public String getShareContent(@PathParam("diagramId") String diagramId)
			throws PersistentException, UnsupportedEncodingException, FileNotFoundException, IOException {
		// Returns the stored content of the diagram's latest revision as plain text, after
		// rejecting deleted diagrams and diagrams kept in external storage with 400.
		WebDiagram diagram;
		
		try {
			diagram = WDProjectResource.getWebDiagram(null, Integer.parseInt(diagramId), false);
		} catch (NumberFormatException e) {
			diagram = WDProjectResource.getWebDiagramByGalleryId(null, diagramId, false);
		}
		
		if (diagram.getStatus() == 2) {
			throw new BadRequestException("Diagram deleted");
		}
		
		if (diagram.getExternalStorageType() != 0) {
			throw new BadRequestException("External file cannot be accessed");
		}
		
		// Any WebApplicationException raised here falls through to the public-share check, whether
		// validateAndGetUserInfoId throws it or the 403 below does (ForbiddenException is a
		// subclass). A published diagram's content therefore stays readable, and without a public
		// share the caller gets 401 instead of 403.
		try {
			if (validateAndGetUserInfoId() == -1) {
				String email = SessionUtil.getLoginSession(servletRequest.getSession()).getUserName();
				SharedDocumentCriteria criteria = new SharedDocumentCriteria();
				criteria.diagramId.eq(diagram.getDiagramId());
				criteria.add(Restrictions.or(
					Restrictions.eq("type", 'l'),
					Restrictions.and(
						Restrictions.eq("type", 'e'),
						Restrictions.eq("SharedToEmail", email)
					)
				));
				criteria.setProjection(Projections.rowCount());
				Number number = (Number) criteria.uniqueResult();
				if(number.intValue() <= 0) {
					throw new ForbiddenException();
				}
			}
		} catch (WebApplicationException e) {
			SharedDocumentCriteria criteria = new SharedDocumentCriteria();
			criteria.diagramId.eq(diagram.getDiagramId());
			criteria.type.eq('p');
			criteria.setProjection(Projections.rowCount());
			Number number = (Number) criteria.uniqueResult();
			if (number.intValue() <= 0) {
				throw new WebApplicationException(401);
			}
		}
		
		TWProject project = TWProjectDAO.loadByProjectId(diagram.getProjectId());
		String content = WDProjectResource.loadDiagramContent(project, diagram.getDiagramId(),
				diagram.getLatestRevision());
		return content;
	}

	/**
	 * Gatekeeper for share management. Callers with a user-info id pass and get that id back.
	 * Callers at -1 must hold an email ('e') share of this diagram with permission 's' addressed
	 * to their session user name, or they get 403. Callers use a returned -1 to restrict
	 * publishing actions.
	 */
	private int checkDiagramAccess(int diagramId) throws PersistentException {
		int userInfoId = validateAndGetUserInfoId();
		if (userInfoId == -1) {
			String email = SessionUtil.getLoginSession(servletRequest.getSession()).getUserName();
			SharedDocumentCriteria shareDocCriteria = new SharedDocumentCriteria();
			shareDocCriteria.diagramId.eq(diagramId);
			shareDocCriteria.permission.eq('s');
			shareDocCriteria.type.eq('e');
			shareDocCriteria.SharedToEmail.eq(email);
			shareDocCriteria.setProjection(Projections.rowCount());
			Number number = (Number) shareDocCriteria.uniqueResult();
			if(number.intValue() <= 0) {
				throw new ForbiddenException();
			}
		}
		return userInfoId;
	}

	@GET
	@Path("/diagram/{diagramId}")
	@Produces(MediaType.APPLICATION_JSON)
	public WDSharedDocumentDTO[] listDiagramShares(@PathParam("diagramId") int diagramId, @QueryParam("check") @DefaultValue("false") boolean checkOnly)
			throws PersistentException {
		// check=true runs only the access check and returns an empty array, so a client can probe
		// permission without loading shares.
		checkDiagramAccess(diagramId);
		
		if (checkOnly) {
			return new WDSharedDocumentDTO[0];
		}
		
		SharedDocumentCriteria shareDocCriteria = new SharedDocumentCriteria();
		shareDocCriteria.diagramId.eq(diagramId);
		SharedDocument[] shareDocs = shareDocCriteria.listSharedDocument();
		
		WDSharedDocumentDTO[] dtos = toShareDtos(shareDocs);
		
		// The audit status of the first public share found is fetched from the gallery and copied
		// onto every DTO, not only the public one. Gallery failures are only logged.
		String shareId = null;
		for (WDSharedDocumentDTO dto: dtos) {
			if (dto.getType() == 'p') {
				shareId = dto.getShareId();
				break;
			}
		}
		
		if(shareId != null && shareId.length() > 0) {
			IPublishTarget publishTarget = PublishTargetFactory.createPublishTargetForPublishGallery();
			GalleryPublisher galleryPublisher = new GalleryPublisher(publishTarget);
			try {
				String auditStatus = galleryPublisher.getGalleryAuditStatus(shareId);
				for (WDSharedDocumentDTO dto: dtos) {
					dto.setAuditStatus(auditStatus);
				}
			} catch (Exception e) {
				ErrorLogger.logError(e);
			}
		}
		
		WebDiagram diagram = WDProjectResource.getWebDiagram(null, diagramId, false);
		
		//Project Member
		WDSharedDocumentDTO[] allDtos = new WDSharedDocumentDTO[dtos.length+1];
		System.arraycopy(dtos, 0, allDtos, 0, dtos.length);
		
		WDSharedDocumentDTO memberDto = new WDSharedDocumentDTO();
		memberDto.setType('m');
		memberDto.setPermission(diagram.getProjectMemberPermission());
		
		allDtos[allDtos.length - 1] = memberDto;
		
		return allDtos;
	}

	@POST
	@Path("/diagram/{diagramId}")
	@Produces(MediaType.APPLICATION_JSON)
	public WDSharedDocumentDTO createDiagramShare(@PathParam("diagramId") int diagramId, WDSharedDocumentDTO dto)
			throws PersistentException {
		// Creates or updates a share. The steps run in this order: access check, diagram checks,
		// gallery publish for public shares, upsert of the SharedDocument row, audit status, then
		// an optional invitation mail.
		int userInfoId = checkDiagramAccess(diagramId);
		
		WebDiagramCriteria diagramCriteria = new WebDiagramCriteria();
		diagramCriteria.diagramId.eq(diagramId);
		WebDiagram webDiagram = diagramCriteria.uniqueWebDiagram();
		if (webDiagram == null) {
			throw new NotFoundException("Diagram #" + diagramId + " not found.");
		}
		if(webDiagram.getStatus() == 2) {
			throw new BadRequestException("Diagram deleted");
		}
		
		// Publishing to the gallery happens before the row is saved, and only when an
		// InstanceManager exists. Collaborators (-1) are refused, and an IOException from the
		// publisher becomes 400 with nothing saved.
		if (dto.getType() == 'p' && InstanceManager.getInstance() != null) { // public
			// check member public permission
			if(userInfoId == -1) {
				throw new ForbiddenException("As a collaborator, you are not allowed to publish this document.");
			}
			
			VPUserInfoCriteria vpUserInfoCriteria = new VPUserInfoCriteria();
			vpUserInfoCriteria.userInfoId.eq(userInfoId);
			vpUserInfoCriteria.setProjection(Projections.projectionList().add(Projections.property("name"))
					.add(Projections.property("email")));
			Object[] result = (Object[]) vpUserInfoCriteria.uniqueResult();
			String name = (String) result[0];
			String email = (String) result[1];
			
			IPublishTarget target = PublishTargetFactory.createPublishTargetForPublishGallery();
			GalleryPublisher publisher = new GalleryPublisher(target);
			try {
				// A blank or whitespace-only diagram name becomes null, so the publisher receives
				// no name override; the last argument is true unless the permission is 'h'.
				String diagramName = dto.getDiagramName() != null && dto.getDiagramName().trim().length() > 0 ? dto.getDiagramName() : null;
				publisher.publishDiagram(webDiagram, diagramName, name, email, dto.getDescription(), dto.getShareId(), (dto.getPermission() != 'h'));
			} catch (IOException e) {
				ErrorLogger.logError(e);
				throw new BadRequestException(e.getMessage());
			}
		}
		
		boolean doSendEmail = false;
		SharedDocument sharedDoc = null;
		
		
		// Existing rows are matched by diagram and type, plus the recipient email for 'e' shares,
		// so repeating a request updates the same row instead of adding a duplicate. Only new rows
		// go through the share-limit check and receive a random UUID id.
		SharedDocumentCriteria shareDocCriteria = new SharedDocumentCriteria();
		shareDocCriteria.diagramId.eq(diagramId);
		
		shareDocCriteria.type.eq(dto.getType());
		if (dto.getType() == 'e') {
			shareDocCriteria.SharedToEmail.eq(dto.getEmail());
		}
		shareDocCriteria.setMaxResults(1);
		sharedDoc = shareDocCriteria.uniqueSharedDocument();
		if (sharedDoc == null) {
			LicensePermissions.checkSharedDocumentLimit(getSession(), dto, diagramId);
			sharedDoc = SharedDocumentDAO.createSharedDocument();
			sharedDoc.setId(UUID.randomUUID().toString());
			// Only a newly created email share sends an invitation; updating an existing share
			// sends nothing.
			doSendEmail = dto.getType() == 'e';
		} else {
			LicensePermissions.checkSharedDocument(getSession(), dto);
		}
		int orgId = InstanceConfig.getDefaultOrganizationId();
		// Public shares keep the shareId from the request, or their current one when the request
		// has none. Every other type gets buildShareId, which depends only on organization and
		// diagram, so all non-public shares of a diagram carry the same shareId.
		if (dto.getType() == 'p') {
			if (dto.getShareId() != null) {
				sharedDoc.setShareId(dto.getShareId());
			}
		} else {
			sharedDoc.setShareId(buildShareId(orgId, diagramId));
		}
		sharedDoc.setDiagramId(diagramId);
		sharedDoc.setKind(webDiagram.getKind());
		
		if (dto.getType() == 'p' && dto.getDiagramName() != null && dto.getDiagramName().trim().length() > 0) {
			sharedDoc.setName(dto.getDiagramName());
		} else {
			sharedDoc.setName(webDiagram.getName());
		}
		
		sharedDoc.setDescription(dto.getDescription());
		sharedDoc.setPermission(dto.getPermission());
		sharedDoc.setSharedFromUserInfoId(userInfoId);
		sharedDoc.setSharedToEmail(dto.getEmail());
		sharedDoc.setType(dto.getType());
		SharedDocumentDAO.save(sharedDoc);
		
		// The saved row is converted through toShareDtos, so the response carries its URL and the
		// recipient user info filled by the central client.
		WDSharedDocumentDTO response = toShareDtos(new SharedDocument[] { sharedDoc })[0];

		String shareId = null;
		if(response.getType() == 'p') {
			shareId = response.getShareId();
		}
		
		if(shareId != null && shareId.length() > 0) {
			IPublishTarget publishTarget = PublishTargetFactory.createPublishTargetForPublishGallery();
			GalleryPublisher galleryPublisher = new GalleryPublisher(publishTarget);
			try {
				response.setAuditStatus(galleryPublisher.getGalleryAuditStatus(shareId));
			} catch (Exception e) {
				ErrorLogger.logError(e);
			}
		}
		
		// Email
		boolean hideAvatar = response.getAvatarUrl() == null;
		if (doSendEmail) {
			final String email = sharedDoc.getSharedToEmail();
			final String diagramName = sharedDoc.getName();
			final String description = sharedDoc.getDescription();
			final String viewUrl = hideAvatar ? ("https://portal.example/subscribe.jsp?r=" + response.getUrl().substring(response.getUrl().indexOf("/share.jsp"))) : response.getUrl();
			final String sharedTo = response.getName() != null ? response.getName() : response.getEmail();
			// Permissions 'v', 'c' and 'r' read as "view" in the mail; any other value reads as
			// "edit".
			final String perm = dto.getPermission() == 'v' || dto.getPermission() == 'c' || dto.getPermission() == 'r' ? "view" : "edit";
			String username = null;
			String userEmail = null;
			
			// A collaborator's name and email come from the login session; a member's come from a
			// projection of name and email on their user-info row.
			if(userInfoId == -1) {
				username = getSession().getFullName();
				userEmail = getSession().getUserName();
			} else {
				VPUserInfoCriteria vpUserInfoCriteria = new VPUserInfoCriteria();
				vpUserInfoCriteria.userInfoId.eq(userInfoId);
				vpUserInfoCriteria.setProjection(Projections.projectionList().add(Projections.property("name"))
						.add(Projections.property("email")));
				Object[] result = (Object[]) vpUserInfoCriteria.uniqueResult();
				username = (String) result[0];
				userEmail = (String) result[1];
			}
			// The mail is sent on its own thread, so the response returns without waiting, and a
			// mail failure does not affect the saved share.
			new ShareInviteEmailSender(this, "ShareDocumentEmailSender", orgId, email, username, userEmail, perm,
					sharedTo, diagramName, viewUrl, description).start();
		}
	
		return response;
	}

	@DELETE
	@Path("/diagram/{diagramId}/{id}")
	@Produces(MediaType.APPLICATION_JSON)
	public void deleteDiagramShare(@PathParam("diagramId") int diagramId, @PathParam("id") String id)
			throws PersistentException {
		
		// Deletes one share row identified by both its id and its diagram; an id that belongs to
		// another diagram gets 404.
		int userInfoId = checkDiagramAccess(diagramId);
		
		WebDiagramCriteria diagramCriteria = new WebDiagramCriteria();
		diagramCriteria.diagramId.eq(diagramId);
		WebDiagram webDiagram = diagramCriteria.uniqueWebDiagram();
		if (webDiagram == null) {
			throw new NotFoundException("Diagram #" + diagramId + " not found.");
		}
		
		SharedDocumentCriteria sharedDocumentCriteria = new SharedDocumentCriteria();
		sharedDocumentCriteria.Id.eq(id);
		sharedDocumentCriteria.diagramId.eq(diagramId);
		SharedDocument sharedDocument = sharedDocumentCriteria.uniqueSharedDocument();
		if (sharedDocument == null) {
			throw new NotFoundException();
		}
		
		// check member public permission
		if(userInfoId == -1 && sharedDocument.getType() == 'p') {
			throw new ForbiddenException("As a collaborator, you are not allowed to stop publish this document.");
		}
		
		deleteSharedDocumentImpl(webDiagram, sharedDocument);
	}

	/**
	 * Deletes the row before touching the gallery. Gallery removal is skipped without an
	 * InstanceManager and uses the diagram's gallery id rather than the share id; an IOException
	 * there is only logged and does not restore the row.
	 */
	public static void deleteSharedDocumentImpl(WebDiagram webDiagram, SharedDocument sharedDocument) throws PersistentException {
		SharedDocumentDAO.delete(sharedDocument);
		
		if(sharedDocument.getType() == 'p' && InstanceManager.getInstance() != null) {
			IPublishTarget publishTarget = PublishTargetFactory.createPublishTargetForPublishGallery();
			GalleryPublisher galleryPublisher = new GalleryPublisher(publishTarget);
			try {
				galleryPublisher.deletePublishedDiagram(webDiagram.getGalleryId());
			} catch (IOException e) {
				ErrorLogger.logError(e);
			}
		}
	}

	/**
	 * fillUserInfo is skipped for an empty array, so a diagram without shares makes no
	 * central-client call.
	 */
	private WDSharedDocumentDTO[] toShareDtos(SharedDocument[] shareDocs) {
		WDSharedDocumentDTO[] dtos = new WDSharedDocumentDTO[shareDocs.length];
		for (int i = 0; i < dtos.length; i++) {
			dtos[i] = toShareDto(shareDocs[i]);
		}
		if (dtos.length > 0) {
			CloudCentralClient.getInstance().fillUserInfo(dtos);
		}
		return dtos;
	}

	/**
	 * Copies the stored fields into a DTO and fills its URL; recipient name and avatar are added
	 * later, in bulk, by toShareDtos.
	 */
	private WDSharedDocumentDTO toShareDto(SharedDocument d) {
		WDSharedDocumentDTO dto = new WDSharedDocumentDTO();
		dto.setId(d.getId());
		dto.setShareId(d.getShareId());
		dto.setOrgId(d.getOrgId());
		dto.setKind(d.getKind());
		dto.setDiagramId(d.getDiagramId());
		dto.setDiagramName(d.getName());
		dto.setDescription(d.getDescription());
		dto.setSharedFromUserInfoId(d.getSharedFromUserInfoId());
		dto.setEmail(d.getSharedToEmail());
		dto.setType(d.getType());
		dto.setPermission(d.getPermission());
		setUrl(dto);
		return dto;
	}

	/**
	 * Public shares link to the community share page by shareId. Every other type links to the
	 * share.jsp page with the shareId as its id parameter.
	 */
	public void setUrl(WDSharedDocumentDTO sd) {
		if(sd.getType() == 'p') {
			sd.setUrl("https://portal.example/community/share/" + sd.getShareId());
		} else {
			sd.setUrl("https://portal.example/share.jsp?id=" + sd.getShareId());
		}
	}

	// hex-encodes each character of "<orgId>-<diagramId>"
	private String buildShareId(int orgId, int diagramId) {
		// Each char becomes its lowercase hex code without padding. For example, orgId 3 and
		// diagramId 12 give "3-12", whose chars encode as "33", "2d", "31" and "32", giving
		// "332d3132".
		StringBuffer result = new StringBuffer();
		String s = orgId + "-" + diagramId;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			result.append(Integer.toHexString(c));
		}

		return result.toString();
	}
	
	/**
	 * Fills the text and HTML invitation templates and sends one mail. It returns true on success
	 * and false after logging any Throwable, so the sending thread never ends with an exception.
	 */
	final boolean sendInviteEmail(String email, String username, String userEmail, String perm,
			String sharedTo, String diagramName, String viewUrl, String description) {
		try {
			String[] templates = MailTemplateCache.getInstance().getTemplates("share/invite.txt", "share/invite.html");

			// A null description becomes empty, so the replacement below never receives null.
			if (description == null) {
				description = "";
			}

			// Index 0 is the plain-text template and index 1 the HTML one. Only the HTML copy has
			// user-supplied values HTML-escaped; permission, image path and link go in unescaped
			// in both.
			for (int i = 0; i < templates.length; i++) {
				boolean isHTML = i == 1;
				// Matcher.quoteReplacement stops replaceAll from reading '$' and '\' in the values
				// as group references.
				templates[i] = templates[i].replaceAll("\\$\\{imagePath\\}", Matcher.quoteReplacement("https://portal.example/images"));
				templates[i] = templates[i].replaceAll("\\$\\{permission\\}", Matcher.quoteReplacement(perm));
				templates[i] = templates[i].replaceAll("\\$\\{invitee\\}", Matcher.quoteReplacement(isHTML? MailSender.escapeHtml(username) : username));
				templates[i] = templates[i].replaceAll("\\$\\{userName\\}", Matcher.quoteReplacement(isHTML ? MailSender.escapeHtml(sharedTo) : sharedTo));
				templates[i] = templates[i].replaceAll("\\$\\{document\\}", Matcher.quoteReplacement(isHTML ? MailSender.escapeHtml(diagramName) : diagramName));
				templates[i] = templates[i].replaceAll("\\$\\{link\\}", Matcher.quoteReplacement(viewUrl));
				templates[i] = templates[i].replaceAll("\\$\\{description\\}", Matcher.quoteReplacement(isHTML ? MailSender.escapeHtml(description) : description));
			}
			VPServer server = VPServerManager.getServer();
			InternetAddress from = null;
			// On a cloud instance (type 1) the sender address carries a fixed display name;
			// otherwise the bare server mail address is used.
			if (InstanceConfig.getInstance().getType() == 1) {
				from = new InternetAddress(server.getMailServerEmail(), "Diagram Hub");
			} else {
				from = new InternetAddress(server.getMailServerEmail());
			}
			MailMessage mailMessage = new MailMessage();
			mailMessage.subject = email;
			mailMessage.messageId = "You've been invited to " + perm + " a Diagram Hub Document";
			mailMessage.contentType = templates[0];
			mailMessage.encoding = templates[1];
			mailMessage.from = from;
			// Replies go to the person who made the share.
			mailMessage.replyTo = new InternetAddress(userEmail, username);
			MailSender.send(mailMessage);
			return true;
		} catch (Throwable t) {
			ErrorLogger.logError(t);
			return false;
		}
	}

	@PUT
	@Path("/diagram/{diagramId}/member")
	@Consumes(MediaType.APPLICATION_JSON)
	public void updateMemberPermission(@PathParam("diagramId") int diagramId, Character perm)
			throws PersistentException {
		
		// Only the author of revision 1, or a user whose managerRole is true, may change the
		// permission project members get on this diagram; anyone else gets 403.
		int userInfoId = validateAndGetUserInfoId();
		
		// allow diagram owner or manager to change the permission
		WebDiagramRevision firstRevision = WDProjectResource.getWebDiagramRevision(null, diagramId, 1, true);
		if(firstRevision.getUpdateByUserInfoId() != userInfoId) {
			VPUserCriteria vpUserCriteria = new VPUserCriteria();
			VPUserInfoCriteria createInfoCriteria = vpUserCriteria.createInfoCriteria();
			createInfoCriteria.userInfoId.eq(userInfoId);
			vpUserCriteria.setProjection(Projections.property("managerRole"));
			Boolean managerRole = (Boolean) vpUserCriteria.uniqueResult();
			if(!managerRole) {
				throw new ForbiddenException("Only the creator of a diagram or the manager of the workspace can change the team members' access rights.");
			}
		}
		
		// A license refusal from checkOptionAccess is rethrown as 402 with the same message
		// instead of 403.
		try {
			LicensePermissions.checkOptionAccess(getSession(), perm.charValue());
		} catch (ForbiddenException e) {
			throw new WebApplicationException(e.getMessage(), 402);
		}
		
		// The permission is stored on the diagram row; listDiagramShares reports it as the
		// trailing 'm' entry.
		WebDiagram diagram = firstRevision.getDiagram();
		diagram.setProjectMemberPermission(perm);
		WebDiagramDAO.save(diagram);
	}
	
	/**
	 * Sends the share invitation mail of WDShareResource on its own thread, under the organization the
	 * share was made in.
	 */
	static class ShareInviteEmailSender extends Thread {

		/**
		 * Holds the resource only to call sendInviteEmail; the remaining fields are the mail
		 * values captured on the request thread.
		 */
		final WDShareResource resource;
		private final int orgId;
		private final String email;
		private final String username;
		private final String userEmail;
		private final String perm;
		private final String sharedTo;
		private final String diagramName;
		private final String viewUrl;
		private final String description;

		ShareInviteEmailSender(WDShareResource resource, String name, int orgId, String email, String username, String userEmail,
				String perm, String sharedTo, String diagramName, String viewUrl, String description) {
			super(name);
			this.resource = resource;
			this.orgId = orgId;
			this.email = email;
			this.username = username;
			this.userEmail = userEmail;
			this.perm = perm;
			this.sharedTo = sharedTo;
			this.diagramName = diagramName;
			this.viewUrl = viewUrl;
			this.description = description;
		}

		@Override
		public void run() {
			// Sets the default organization id captured at request time before sending, because
			// sendInviteEmail reads instance configuration on this thread.
			InstanceConfig.setDefaultOrganizationId(orgId);
			resource.sendInviteEmail(email, username, userEmail, perm, sharedTo, diagramName, viewUrl, description);
		}
	}
}
