/*
 * Resolves and checks who is calling the web-diagram REST resources, using the injected servlet
 * request. A caller is identified by a user session (from the X-VP-Session-Token header, else the
 * HTTP session), by a bearer JWT in the Authorization header, or by a service token read from
 * WEB-INF/space.properties. On instances of type 1, a User-Agent suffix can also mark the call as
 * coming from a render server or an archive import. Subclasses call one of the validate methods
 * before doing any work. Session and token failures are thrown as WebApplicationException
 * subtypes, except in one variant that turns a 401 into a redirect flag. checkOnlineStorageQuota
 * adds a storage-limit check for requests that grow stored data.
 */
package com.vp.vpserver.server.diagram.rest;

import com.auth0.jwt.exceptions.TokenExpiredException;
import com.auth0.jwt.interfaces.Claim;
import com.auth0.jwt.interfaces.Payload;
import com.vp.vpserver.server.admin.rest.UnauthorizedException;
import com.vp.vpserver.server.model.VPOrganization;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.ws.rs.ForbiddenException;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import app.org.JwtTokens;
import app.org.LicensePermissions;
import app.org.InstanceConfig;
import app.diskusage.InstanceManager;
import app.teamwork.SessionUtil;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;

import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;

/**
 * The helpers read headers and the session from the injected fields, so they only ever see the
 * current call. The static overloads take the request explicitly so they can be called without an
 * instance.
 */
public class WDResource
{
  @Context
  HttpServletRequest servletRequest;

  @Context
  HttpServletResponse servletResponse;

  /**
   * Explicit session id. When this header is absent, getSession uses the id stored in the HTTP
   * session instead, and servletRequest.getSession() creates that session if none exists.
   */
  @HeaderParam("X-VP-Session-Token")
  protected String _sessionId;

  /**
   * Shorthand used by every WDTagResource endpoint. It passes fixed license-check arguments 5, 0
   * and false, and returns the session's access level.
   */
  protected int validateAndGetUserInfoId()
  {
    return validateAndGetUserInfoId(5, 0, false);
  }

  /**
   * A 401 becomes a result with redirect set and userInfoId -1. Any other status, including the
   * 403 for trusted sessions, is rethrown, so the caller only has to branch on redirect.
   */
  protected ValidateResult validateAndGetUserInfoIdAndRedirectLoginVpServer()
  {
    try
    {
      return new ValidateResult(validateAndGetUserInfoId(5, 0, false));
    }
    catch (WebApplicationException e)
    {
      if (Response.Status.UNAUTHORIZED.getStatusCode() == e.getResponse().getStatus())
      {
        return new ValidateResult(true);
      }
      throw e;
    }
  }

  /**
   * noOnline is checked first, so when both flags are true the JWT path is used. The render-server
   * path returns -1 even when a user session was validated, so its result carries no session
   * value.
   */
  protected int validateUser(boolean noRenderServer, boolean noOnline)
  {
    if (noOnline)
    {
      ErrorLogger.debug("[validateUser] AuthToken");
      return getUserInfoIdFromJwtToken();
    }
    else if (noRenderServer)
    {
      ErrorLogger.debug("[validateUser] RenderServer");
      validateUserOrRenderServer();
      return -1;
    }
    else
    {
      ErrorLogger.debug("[validateUser] UserSession");
      return validateAndGetUserInfoId();
    }
  }

  /**
   * getSession runs before the license check, so a missing or inactive session fails with 401
   * first. The returned value is the session's access level, read after enforceLicense returns
   * normally.
   */
  protected int validateAndGetUserInfoId(int checkAccess, int requiredOnlineEdition, boolean strictCheck)
  {
    UserSession session = getSession();
    LicensePermissions.enforceLicense(servletRequest, session,
      checkAccess, new WebDiagramRequiredOnlineEdition(requiredOnlineEdition), false, true, strictCheck);
    return session.getAccessLevel();
  }

  protected void validateUserOrRenderServer()
  {
    if (!isRenderServer())
    {
      validateAndGetUserInfoId();
    }
  }

  protected boolean isRenderServer()
  {
    return isRenderServer(servletRequest);
  }

  /**
   * Returns true only when three things hold: the instance type is 1, a render-server token is
   * configured, and User-Agent ends with RenderServer/ followed by that token. For example, with
   * token abc, the User-Agent Client RenderServer/abc matches, but RenderServer/abcd does not.
   */
  protected static boolean isRenderServer(HttpServletRequest servletRequest)
  {
    boolean renderServerRequest = false;

    if (InstanceConfig.getInstance().getType() == 1)
    {
      String serverToken = InstanceManager.getInstance().getConfig().getRenderServerToken();
      if (serverToken != null)
      {
        String userAgent = servletRequest.getHeader("User-Agent");
        if (userAgent != null && userAgent.endsWith("RenderServer/" + serverToken))
        {
          renderServerRequest = true;
        }
      }
    }
    return renderServerRequest;
  }

  /**
   * Archive-import requests skip the user-session check and must carry the service bearer token
   * instead. The return value tells the caller which of the two checks passed.
   */
  protected boolean validateReqForImportDocFromVpOnline()
  {
    boolean isFromVpOnline = isImportDocFromVpOnline();
    if (!isFromVpOnline)
      validateAndGetUserInfoId();
    else
      checkSpaceServiceToken();
    return isFromVpOnline;
  }

  protected boolean isImportDocFromVpOnline()
  {
    return isImportDocFromVpOnline(servletRequest);
  }

  /**
   * Recognised only on type-1 instances, by the User-Agent suffix. On those instances the header
   * is logged on every call, even when it is null.
   */
  protected static boolean isImportDocFromVpOnline(
    final HttpServletRequest servletRequest)
  {
    boolean importReqFrmVpOnline = false;
    if (InstanceConfig.getInstance().getType() == 1)
    {
      final String userAgent = servletRequest.getHeader("User-Agent");
      ErrorLogger.log("validateReqForImportDocFromVpOnline " + userAgent);
      if (userAgent != null
          && userAgent.endsWith("Import-Diagram-From-Archive=true"))
      {
        importReqFrmVpOnline = true;
      }
    }
    return importReqFrmVpOnline;
  }

  /**
   * An unknown or inactive session gives 401. A session that is found and active but marked
   * trusted is rejected with a 403 whose message carries a redirect path.
   */
  protected UserSession getSession()
  {
    String sid = _sessionId;
    if (sid == null)
    {
      HttpSession httpSession = servletRequest.getSession();
      sid = SessionUtil.getSessionId(httpSession);
    }

    UserSession session =
      ServerCommFacade.getInstance().findSessionById(sid);
    if (session != null
        && ServerCommFacade.getInstance().isSessionActive(session))
    {
      if (session.isTrusted())
      {
        // redirect to site
        throw new ForbiddenException("Redirect: /selritia.jsp");
      }
      else
      {
        return session;
      }
    }
    else
    {
      throw new WebApplicationException(Response.Status.UNAUTHORIZED);
    }
  }

  protected int getUserInfoId()
  {
    return getSession().getAccessLevel();
  }

  /**
   * Returns without checking for demo domains, for instances that are neither cloud nor embedded,
   * for render-server calls, and for a null size. Otherwise, usage counts both online usage and
   * space usage. For example, with a limit of 1000, usage of 600 + 300, and getSize returning 150,
   * the remainder is -50 and the exception reports 50 as missing.
   */
  protected void checkOnlineStorageQuota(Long newStorageUsage)
    throws OutOfDiskSpaceException
  {
    if (InstanceManager.isDemoDomain())
    {
      return;
    }

    if (!InstanceConfig.isCloudOrEmbedded())
    {
      return;
    }

    if (isRenderServer())
    {
      return;
    }

    if (newStorageUsage == null)
    {
      return;
    }

    VPOrganization org = InstanceConfig.getOrganization();
    long maxUsage = org.getOnlineStorageUsageLimit();
    long currentOnlineUsage = org.getCurrentOnlineStorageUsage();
    long currentSpaceStorageUsage = org.getSpaceStorageUsage();
    long currentUsage = currentOnlineUsage + currentSpaceStorageUsage;

    long leftStorageUsage =
      maxUsage - currentUsage - SizeFormatter.getSize(newStorageUsage);

    if (leftStorageUsage < 0)
    {
      long missingSpace = -leftStorageUsage;

      String message =
        "Insufficient storage space: Your account has reached the maximum disk "
          + "quota. Please free up some space or upgrade your plan to continue "
          + "using this service. You need an additional " + missingSpace
          + "KB of storage space to complete this operation.";

      throw new OutOfDiskSpaceException(message);
    }
  }

  protected String getAuthorizationHeader()
  {
    return servletRequest.getHeader("Authorization");
  }

  protected boolean isAuthorizationHeaderExists()
  {
    String auth = getAuthorizationHeader();
    return auth != null;
  }

  /**
   * Returns null when no Authorization header is sent, leaving the caller to decide what that
   * means. An expired token becomes an UnauthorizedException with the message Expired.
   */
  private Payload getJwtPayload()
  {
    Payload payload = null;
    String auth = getAuthorizationHeader();
    if (auth != null)
    { // Bearer Authorization
      try
      {
        payload = JwtTokens.parseBearerToken(auth);
      }
      catch (TokenExpiredException e)
      {
        throw new UnauthorizedException("Expired");
      }
    }
    return payload;
  }

  protected void checkJwtToken()
  {
    Payload payload = getJwtPayload();
    if (payload == null)
    {
      throw new WebApplicationException(401);
    }
  }

  /**
   * Get the Service authorization Header and check if it is valid or not
   * 
   */
  protected final void checkSpaceServiceToken()
  {
    // The properties file is read on every call, and the header must equal Bearer plus the
    // configured token exactly. UnauthorizedException is rethrown unchanged. Any other failure,
    // such as a missing file, is logged and reported as the same Invalid Authorization error.
    try
    {
      String auth = getAuthorizationHeader();
      if (auth != null)
      { // Bearer Authorization
        Properties props = new Properties();
        ServletContext sc = servletRequest.getServletContext();
        String path = sc.getRealPath("/WEB-INF");
        File configFile = new File(path, "space.properties");
        InputStream is = new FileInputStream(configFile);
        try
        {
          props.load(is);
        }
        finally
        {
          is.close();
        }
        String token = props.getProperty("service.token");

        if (token != null && auth.equals("Bearer " + token))
        {
          // authorized
        }
        else
        {
          throw new UnauthorizedException("Invalid Authorization");
        }
      }
      else
      {
        throw new UnauthorizedException("Invalid Authorization");
      }
    }
    catch (UnauthorizedException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      ErrorLogger.log(e);
      throw new UnauthorizedException("Invalid Authorization");
    }
  }

  /**
   * Needs a parsed bearer token and reads its userInfoId claim. Without an Authorization header
   * the call fails with 401.
   */
  protected int getUserInfoIdFromJwtToken()
  {
    int userInfoId = -1;
    Payload payload = getJwtPayload();
    if (payload != null)
    {
      Claim claim = payload.getClaim("userInfoId");
      userInfoId = claim.asInt();
    }
    else
    {
      throw new WebApplicationException(401);
    }
    return userInfoId;
  }

  /**
   * Outcome of the redirect-aware check: either a validated value with redirect false, or redirect
   * true with userInfoId fixed at -1.
   */
  static class ValidateResult
  {
    public final int userInfoId;

    public final boolean redirect;

    public ValidateResult(int userInfoId)
    {
      this.userInfoId = userInfoId;
      redirect = false;
    }

    public ValidateResult(boolean redirect)
    {
      this.userInfoId = -1;
      this.redirect = redirect;
    }

  }
}
