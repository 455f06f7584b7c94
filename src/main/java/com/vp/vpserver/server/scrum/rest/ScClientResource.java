/*
 * Serves the "/client" REST endpoints that start a client session, stream member avatar images and
 * track which user stories a client has on an open diagram. init finds the session from a request
 * header or the HTTP session, runs license checks and fills an ScClientDTO with permission flags,
 * member data, the SSO name and the project list. Photo requests look up a member's name and
 * picture path, then either shrink a readable picture or generate a lettered avatar. The diagram
 * endpoints share the per-client id list in ScClientInfo: openDiagram sets it and closeDiagram
 * nulls it, so add and delete change nothing after a close.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.diagram.rest.WebDiagramRequiredOnlineEdition;
import com.vp.vpserver.server.model.Saml2IdP;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.UxUserStoryTag;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoCriteria;
import com.vp.vpserver.server.model.VPUserInfoDAO;
import com.vp.vpserver.server.scrum.rest.model.ScClientInfo;
import com.vp.vpserver.server.uexceler.rest.UserStoryResource;
import com.vp.vpserver.shared.scrum.ScClientDTO;
import com.vp.vpserver.shared.scrum.ScMemberDTO;
import com.vp.vpserver.shared.uexceler.UxUserStoryShapeDTO;

import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.org.AvatarGenerator;
import app.org.CryptoUtil;
import app.org.EditionSupport;
import app.org.InstanceConfig;
import app.org.LicensePermissions;
import app.org.LoginServlet;
import app.org.LoginSession;
import app.task.ImageScaler;
import app.task.ScaleMode;
import app.task.ScaleQuality;
import app.task.TaskService;
import app.teamwork.SamlLoginHandler;
import app.teamwork.SessionUtil;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.checkin.License;

import v.AppLog.ErrorLogger;

/**
 * getClientInfo is not declared here, so the diagram endpoints get it from ScResource, which gives
 * them the current caller's ScClientInfo.
 */
@Path("/client")
public class ScClientResource
  extends ScResource
{
  @GET
  @Path("/init")
  @Produces({"application/json"})
  public ScClientDTO init(@Context HttpServletRequest request, @QueryParam("timezoneoffset") int timezoneoffset, @QueryParam("jit") @DefaultValue("false") boolean jironly, @QueryParam("cjm") @DefaultValue("false") boolean cjmonly) throws PersistentException { String sid = request.getHeader("X-VP-Session-Id");
    if (sid == null)
      sid = SessionUtil.getSessionId(request
        .getSession());
    UserSession session = ServerCommFacade.getInstance().findSessionById(
      sid);
    if ((session != null) && (ServerCommFacade.getInstance()
      .isSessionActive(session))) {
      // The license level starts at 7. A swing client lowers it to 1, and a jit-only client raises
      // it to 12. The cjm flag then overrides both, so a swing client with cjm=true is checked at
      // level 2.
      int license_level = 7;
      if ("swing".equals(session.getClientHost()))
        license_level = 1;
      else if (jironly)
        license_level = 12;
      EditionSupport edition;
      if (cjmonly) {
        edition = new WebDiagramRequiredOnlineEdition(0);
        license_level = 2;
      }
      else if (jironly) {
        edition = new UeXcelerRequiredOnlineEdition(3);
      }
      else {
        edition = new UeXcelerRequiredOnlineEdition(2);
      }

      // This first check is not caught, so any exception it throws leaves init before any client
      // info is created.
      LicensePermissions.enforceLicense(request, session, license_level, 
        edition, true, true, false);

      // A failed second check only marks the client as lacking license support.
      boolean licenseAccepted = true;
      // For cjm clients the second check uses a different edition and level 7. All other clients
      // pass the same arguments again.
      if (cjmonly) {
        edition = new WebDiagramRequiredOnlineEdition(3);
        license_level = 7;
      }
      try {
        LicensePermissions.enforceLicense(request, session, 
          license_level, edition, true, 
          true, false);
      } catch (Exception e) {
        licenseAccepted = false;
      }

      // The client info is built from the access level, the session id and a time zone derived
      // from the offset parameter. Its client id, not the session id, is what the DTO returns as
      // sessionId.
      ScClientInfo clientInfo = 
        ScClientController.instance()
        .createClientInfo(session.getAccessLevel(), 
        session
        .getSessionId(), CryptoUtil.getTimeZone(request, 
        timezoneoffset));
      clientInfo.setCJM(cjmonly);
      ScClientDTO client = new ScClientDTO();
      client.setLicenseSupport(licenseAccepted);
      client.setSwing("swing".equals(session.getClientHost()));
      client.setSessionId(clientInfo.getClientId());

      // Read-only applies only to non-admins whose session timeout is below 7 and who have no
      // permissions, expired permissions or an effective primary edition below 2.
      if ((!session.isAdmin()) && (session.getSessionTimeout() < 7)) {
        License permissions = session.getPermissions();
        if ((permissions == null) || (permissions.isExpired()) || 
          (permissions.getEffectivePrimaryEdition(true) < 2)) {
          client.setScrumReadOnly(true);
        }
      }

      // Subscribe and evaluate flags and the base URL are computed only for instance type 1, the
      // same test that sets the cloud flag at the end.
      if (InstanceConfig.getInstance().getType() == 1) {
        if ((session.getSessionTimeout() <= 0) || 
          ((session.getPermissions() != null) && 
          (session.getPermissions()
          .getEffectivePrimaryEdition(true) > 0))) {
          // Subscribing is offered when an evaluation is active, or when there is a primary
          // edition and an edition below 6.
          client.setCanSubscribe((session.getPermissions() != null) && 
            ((session.getPermissions()
            .isEvaluationActive()) || 
            ((session.getPermissions()
            .getPrimaryEdition() > 0) && 
            (session.getPermissions()
            .getEdition() < 6))));
          // Evaluating is offered only when subscribing is not, and when permissions are missing
          // or have no primary edition.
          client
            .setCanEvaluate(
            (!client.isCanSubscribe()) && 
            ((session.getPermissions() == null) || 
            (session.getPermissions()
            .getPrimaryEdition() == 0)));
        }
        else {
          // With a positive timeout, a timeout of 10 on an unexpired session gives subscribe true
          // and evaluate false. A timeout of 20 on an unexpired session gives both false.
          client
            .setCanSubscribe((session.getSessionTimeout() > 0) && 
            ((session.isExpired()) || 
            (session.getSessionTimeout() < 14)));
          client.setCanEvaluate((!client.isCanSubscribe()) && 
            (!session.isExpired()) && 
            (session.getSessionTimeout() < 14));

        }

        client
          .setBaseUrl("https://online.vendor.example/w/" + 
          InstanceConfig.getOrganization()
          .getWorkspaceId() + "/");
      }
      // The access level doubles as the user info id for the member lookup.
      VPUserInfo member = VPUserInfoDAO.loadByUserInfoId(session.getAccessLevel());

      client.setMember(new ScMemberDTO(member.getUserInfoId(), 
        member.getName(), member.getEmail(), member
        .getModifiedAt()));

      // A failed identity-provider lookup is only logged, and the single sign-on name stays unset.
      try {
        Saml2IdP idP = SamlLoginHandler.loadActiveIdP();
        if (idP != null)
          client.setSingleSignOnName(idP.getName());
      }
      catch (PersistentException e) {
        ErrorLogger.logWarning(e);
      }
      client.setAdminLogin(LoginSession.isAdmin(request.getSession()));
      client.setHasManageProject(LoginServlet.hasProjectAdminRole(session.getAccessLevel()));
      client.setProjects(ScProjectResource.listProjects(
        session.getAccessLevel(), jironly));
      // A null organization type counts as not anonymous; only type 2 sets the flag.
      client
        .setAnonymous((InstanceConfig.getOrganization().getType() != null) && 
        (InstanceConfig.getOrganization().getType()
        .shortValue() == 2));
      client.setCloud(InstanceConfig.getInstance().getType() == 1);
      return client;
    }
    throw new WebApplicationException(401);
  }

  @GET
  @Path("/members/{memberId}/photo")
  @Produces({"image/png"})
  @Authorized(viewer=true, onlineEdition="ex")
  public Response downloadMemberPhoto(@Context HttpServletResponse response, @PathParam("memberId") int memberid, @QueryParam("width") @DefaultValue("48") int size, @QueryParam("t") @DefaultValue("0") long cacheTime)
    throws IOException, PersistentException
  {
    // The PNG is written straight to the servlet output stream, and the returned Response carries
    // no body.
    BufferedImage image = getMemberPhoto(memberid, size);
    OutputStream os;
    // The t value only switches on the one-day cache header when it is positive; its value is not
    // otherwise used.
    if (cacheTime > 0L) {
      response.addHeader("Cache-Control", "max-age=86400");
    }
    os = response.getOutputStream();
    ImageIO.write(image, "png", os);
    os.close();
    return Response.ok().build();
  }

  public static BufferedImage getMemberPhoto(int memberid, int size) throws PersistentException, IOException {
    VPUserInfoCriteria crit = new VPUserInfoCriteria();
    crit.userInfoId.eq(memberid);
    // The projection fetches only the name and picture path, so uniqueResult yields a two-element
    // array, or null when no member matches, which becomes a 404.
    crit.setProjection(Projections.projectionList()
      .add(Projections.property("name"))
      .add(Projections.property("profilePictureFilePath")));
    Object[] os = (Object[])crit.uniqueResult();
    if (os == null) {
      throw new NotFoundException();
    }
    String name = (String)os[0];
    String picturePath = (String)os[1];
    // A member with no stored path gets a null file, which makes getPhoto generate an avatar.
    File image = picturePath == null ? null : TaskService.getAttachmentFile(picturePath);
    return getPhoto(size, name, image);
  }

  public static BufferedImage getPhoto(int size, String name, File image)
    throws IOException
  {
    BufferedImage img = null;
    // A missing, unreadable or undecodable file leaves img null and falls through to the generated
    // avatar. The decode error is logged, not thrown.
    if ((image != null) && (image.canRead())) {
      try {
        img = ImageIO.read(image);
      }
      catch (Exception e)
      {
        ErrorLogger.logMessage("Invalid profile picture " + 
          image.getAbsolutePath() + ": " + e.getMessage());
      }
    }
    if (img != null) {
      int width = img.getWidth();
      int height = img.getHeight();
      // Images are only shrunk, never enlarged, and the aspect ratio is kept. For size 48, a
      // 200x100 picture gives resize = min(0.24, 0.48) = 0.24 and scales to 48x24.
      if ((width > size) || (height > size)) {
        double resize = Math.min((double) size / width, (double) size / height);

        img = ImageScaler.scale(img, ScaleQuality.ULTRA_QUALITY, 
          ScaleMode.FIT_EXACT, (int)(width * resize), 
          (int)(height * resize), 
          new BufferedImageOp[0]);
      }
    } else {
      // The avatar shows the first character of the name, or a space for an empty name. Its last
      // argument comes from the name's hash code, so the same name always yields the same value.
      img = AvatarGenerator.generate(size, size, 
        name.length() > 0 ? name.substring(0, 1) : " ", name.hashCode() % 
        1000);
    }
    return img;
  }

  @POST
  @Path("/diagram/open")
  @Consumes({"application/json"})
  @Produces({"application/json"})
  @Authorized
  public UxUserStoryShapeDTO[] openDiagram(int[] stories) throws PersistentException {
    // The shapes are built before the id list is replaced. The stored list holds every requested
    // id, including ids with no matching non-deleted story.
    UxUserStoryShapeDTO[] shapes = listUserStoryShapes(stories);
    ScClientInfo clientInfo = getClientInfo();
    clientInfo.setShowingDiagramUserStoryIds(stories);
    return shapes;
  }

  @POST
  @Path("/diagram/close")
  @Authorized
  public void closeDiagram() {
    ScClientInfo clientInfo = getClientInfo();
    clientInfo.setShowingDiagramUserStoryIds(null);
  }

  @PUT
  @Path("/diagram/delete")
  @Consumes({"application/json"})
  @Authorized
  public void deleteUserStoryInDiagram(int[] storyId) {
    ScClientInfo clientInfo = getClientInfo();
    List ids = clientInfo.getShowingDiagramUserStoryIds();
    // Integer.valueOf makes remove match by value rather than treat the id as a list index; each
    // call removes one occurrence per requested id.
    if (ids != null)
      for (int i : storyId)
        ids.remove(Integer.valueOf(i));
  }

  @POST
  @Path("/diagram")
  @Consumes({"application/json"})
  @Produces({"application/json"})
  @Authorized
  public UxUserStoryShapeDTO addUserStoryInDiagram(int storyId) throws PersistentException
  {
    // The id is added to the shown list even when no non-deleted story matches, in which case the
    // method returns null.
    UxUserStoryCriteria crit = new UxUserStoryCriteria();
    crit.deleted.eq(false);
    crit.userStoryId.eq(storyId);
    UxUserStory story = crit.uniqueUxUserStory();
    ScClientInfo clientInfo = getClientInfo();
    List ids = clientInfo.getShowingDiagramUserStoryIds();
    if (ids != null)
      ids.add(Integer.valueOf(storyId));
    if (story != null) {
      return toShapeDto(story);
    }
    return null;
  }

  public static UxUserStoryShapeDTO[] listUserStoryShapes(int[] stories) throws PersistentException
  {
    UxUserStoryShapeDTO[] shapes = null;
    // Null or empty input returns an empty array without querying. Otherwise ids without a
    // non-deleted story are dropped, so the result can be shorter than the input.
    if ((stories == null) || (stories.length == 0)) {
      shapes = new UxUserStoryShapeDTO[0];
    }
    else
    {
      UxUserStoryCriteria crit = UserStoryResource.createNonDeletedUserStoryCriteria();
      crit.userStoryId.in(stories);
      UxUserStory[] uss = crit.listUxUserStory();
      shapes = new UxUserStoryShapeDTO[uss.length];
      for (int i = 0; i < shapes.length; i++) {
        shapes[i] = toShapeDto(uss[i]);
      }
    }
    return shapes;
  }

  private static UxUserStoryShapeDTO toShapeDto(UxUserStory story) {
    UxUserStoryShapeDTO dto = new UxUserStoryShapeDTO();
    dto.setUserStoryId(story.getUserStoryId());
    dto.setName(story.getName());
    dto.setStatus(story.getStatus());
    dto.setUserId(story.getUserId());
    dto.setModelId(story.getModelId());
    UxUserStoryTag[] tags = story.tags.toArray();
    // A story with no tags leaves the DTO's tags unset instead of setting an empty array.
    if ((tags != null) && (tags.length > 0)) {
      int[] tagIds = new int[tags.length];
      for (int i = 0; i < tagIds.length; i++) {
        tagIds[i] = tags[i].getTagId();
      }
      dto.setTags(tagIds);
    }
    return dto;
  }
}
