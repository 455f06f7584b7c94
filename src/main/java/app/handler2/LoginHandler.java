/*
 * Authenticates a client login request and streams back a serialized LoginResponse. Credentials
 * and client details come from ServerCommFacade.resolveSessionKey and plain request parameters.
 * One of three routes is chosen (single sign-on token, Google id, or username and password), and
 * the chosen identity goes to ServerCommFacade.loginWithRequest, which fills a shared LoginError
 * on failure. A returned UserSession becomes a success response carrying rights, organization
 * settings and license limits. A null session yields an error response only for clients sending a
 * recent enough methodVersion.
 */
package app.handler2;

import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPUserInfoCriteria;
import com.vp.vpserver.shared.LoginError;
import com.vp.vpserver.shared.LoginError.ErrorType;

import java.io.ByteArrayInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.criterion.Projections;

import app.org.InstanceConfig;
import app.org.VersionStringComparator;
import app.checkin.LicenseData;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.teamwork.SsoLoginResult;
import app.teamwork.SsoManager;
import app.diskusage.OrganizationManager;
import app.license.LicenseManager2;
import app.web.RequestContext;
import common.protocol.LoginResponse;
import common.protocol.ResponseSerializer;
import lib.codec.Base64Codec;
import v.AppLog;
import common.crypto.PasswordDecoder;
import common.info.AppInfo;

public class LoginHandler extends StreamResponseHandler {
    	
    @Override
    public void handle(RequestContext ctx, HttpServletRequest req, HttpServletResponse rsp) {
    	
    	// The content type is set before any branch, so the early rejection, the success response
    	// and the error response all share it.
    	rsp.setContentType("text/html");
        
        AppLog.debug(" -- LoginHandler -- ");
        
        try {
            UserSession session;
            
            ServerCommFacade facade = ServerCommFacade.getInstance(); 
            
            String username;
            String password;
            String password0;
            String clientIP;                        
            String latestProjectBuildNumber;
            String clientType;
            String id;
            String accessToken;
            boolean readOnlyLogin;
            Integer edition;
            String productBuildNumber;
            String pid;
            
            
            // Credentials and the client address come through resolveSessionKey, while build
            // numbers, client type and tokens below are read straight from request parameters.
            username = facade.resolveSessionKey(req, "userName");
            password = facade.resolveSessionKey(req, "password");
            password0 = facade.resolveSessionKey(req, "passwordUTF8");
            
            // Only the literal "true" turns decoding on. password is rebuilt with the platform
            // default charset, whereas password0 is decoded explicitly as UTF-8, so the two can
            // differ for non-ASCII input.
            if("true".equals(facade.resolveSessionKey(req, "base64"))) {
            	//password and password0 are base64 encoded string
            	if(password != null) {
            		password = new String(Base64Codec.decode(password));
            	}
            	if(password0 != null) {
            		password0 = new String(Base64Codec.decode(password0), "UTF-8");
            	}
            }
            
            clientIP = facade.resolveSessionKey(req, "ip");
            latestProjectBuildNumber = req.getParameter("latestProjectBuildNumber"); 
            clientType = req.getParameter("clientType");
            id = req.getParameter("ssoToken");
            accessToken = req.getParameter("googleId");
            readOnlyLogin = Boolean.parseBoolean(req.getParameter("evaluation"));
            pid=req.getParameter("edition");
            // A missing edition leaves edition null. A non-numeric one makes parseInt throw, which
            // lands in the outer catch, so nothing is written to the response.
            edition= pid==null?null:Integer.parseInt(pid);
            
            // Desktop ("swing") clients are refused on a Cloud organization before any credential
            // check, with a fixed message pointing them to the browser.
            if("swing".equals(clientType) && InstanceConfig.isCurrentOrganizationCloud()) {
            	LoginResponse loginResponse =  new LoginResponse();
            	
            	loginResponse.setSuccess(false);
            	loginResponse.setError("Workspace granted under Cloud Suite Academic Partner Program can only be accessed via the web browser. To access this workspace, visit and login at the official website of Cloud Suite (https://portal.example).", ErrorType.unclassified);
            	
            	ResponseSerializer serializer = new ResponseSerializer();
            	
                byte[] content = serializer.serialize(loginResponse);
                
            	sendStream(rsp, new ByteArrayInputStream(content));    	
            	
            	return;
            }
            
            String version = req.getParameter("version");
            productBuildNumber = req.getParameter("productBuildNumber");
            
            LicenseData licenseData = null;
        
            // desktop clients of a non-free edition send their license details along with the login
            if("swing".equals(clientType) && edition !=null && edition.intValue()!=1)
        	
            if (req.getParameter("licenseType")!=null) {
            	// Because the unbraced outer if governs the whole inner if, this block runs only
            	// for a "swing" client whose edition is present and not 1 and who sends
            	// licenseType; otherwise licenseData stays null. A missing productSeries defaults
            	// the series to 'u', and only its first character is kept.
            	char series = req.getParameter("productSeries")==null? 'u' : req.getParameter("productSeries").charAt(0);

            	int licenseType = Integer.parseInt(req.getParameter("licenseType"));
                String licenseActivationCode = req.getParameter("licenseActivationCode");
                String licenseName = req.getParameter("licenseName");
                String licenseEmail = req.getParameter("licenseEmail");
                String licenseSerialNumber = req.getParameter("licenseSerialNumber");
                String licenseFloatingHost = req.getParameter("licenseFloatingHost");
                String licenseFloatingAccessCode = req.getParameter("licenseFloatingAccessCode");
                // Once licenseType is present, it and licenseExpiryDate must both parse as
                // numbers; a missing or malformed value throws and ends the request in the outer
                // catch.
                long licenseExpiryDate = Long.parseLong( req.getParameter("licenseExpiryDate"));
                
                licenseData =  new LicenseData();
                licenseData.setSeries(series);
                licenseData.setVersion(version);
                licenseData.setType(licenseType);
                licenseData.setActivationCode(licenseActivationCode);
            	
                licenseData.setSerialNumber(licenseSerialNumber);
            	
                licenseData.setFloatingHost(licenseFloatingHost);
                licenseData.setFloatingAccessCode(licenseFloatingAccessCode);
                licenseData.setUserName(licenseName);
                licenseData.setEmail(licenseEmail);
                licenseData.setEdition(edition);
                licenseData.setExpiryDate(licenseExpiryDate);
            }
        
            String password2 = null;
            try {
            	// password2 is Base64-decoded as UTF-8 and then passed through PasswordDecoder.
            	// Any failure here is only logged, and the login carries on.
            	password2 = facade.resolveSessionKey(req, "password2");
            	if(password2 != null) {
            		password2 = new String(Base64Codec.decode(password2), "UTF-8");
            		password2 = PasswordDecoder.decode(password2);
            	}
            }
            catch(Exception ex) {
            	AppLog.error(ex);
            }
            
            String samAccountName = null;
            try {
            	// A blank or whitespace-only LDAPSAMAccountName becomes null, so later code sees
            	// either a real value or none. If the lookup throws, it is logged and the value
            	// also stays null.
            	samAccountName = facade.resolveSessionKey(req, "LDAPSAMAccountName");
            	if(samAccountName != null && "".equals(samAccountName.trim())) {
            		samAccountName = null;
            	}
            }
            catch(Exception ex) {
            	AppLog.error(ex);
            }

                       
            boolean otpRequest = Boolean.parseBoolean(facade.resolveSessionKey(req, "otpRequest"));
            String otpCode = facade.resolveSessionKey(req, "otp");
            String trustedToken = facade.resolveSessionKey(req, "trustedToken");
            
            
            session = null;
     
            // A single LoginError is shared with whichever loginWithRequest call runs, and its
            // message and type feed the failure response at the end.
            LoginError loginError = new LoginError();
            
            if(id != null) {
            	// An ssoToken takes precedence over googleId and username. When the stored
            	// result's status is "success", its message is used as the user name, with no
            	// password, OTP or trusted token.
            	SsoLoginResult result = SsoManager.getInstance().takeResult(id);
            		
        		if(result != null && "success".equals(result.getStatus())) {
        			
        			session=ServerCommFacade.getInstance().loginWithRequest(result.getMessage(), null, null, null, false, null, null, clientIP, loginError, version, productBuildNumber, latestProjectBuildNumber, samAccountName, clientType, req.getRequestURL().toString(), readOnlyLogin, edition,licenseData, false, req);
        		}
        		else {
        			// With no stored result the message is "Login failed."; otherwise the result's
        			// own status text is shown to the client.
        			loginError.setError(result == null ? "Login failed." : result.getStatus());
        		}
            }
            else if(accessToken !=null) {      
            	// Finds the e-mail of the active user whose googleId matches, or null when none
            	// matches. That e-mail then serves as the user name for a password-less login.
            	VPUserInfoCriteria c = new VPUserInfoCriteria();
            	c.googleId.eq(accessToken);
            	c.active.eq(true);
            	c.setProjection(Projections.property("email"));
            	String userName = (String)c.uniqueResult();
            	
            	if(userName != null) {
            		session = ServerCommFacade.getInstance().loginWithRequest(userName, null, null, null, false, null, null, clientIP, loginError, version, productBuildNumber, latestProjectBuildNumber, samAccountName, clientType, req.getRequestURL().toString(), readOnlyLogin, edition, licenseData, false, req);
            	}
            	else if(username != null) {
            		// When no active user has that Google id, a supplied username falls back to
            		// the same password login used by the default route below.
            		session = ServerCommFacade.getInstance().loginWithRequest(username, password, password0, password2, otpRequest, otpCode, trustedToken, clientIP, loginError, version, productBuildNumber, latestProjectBuildNumber, samAccountName, clientType, req.getRequestURL().toString(), readOnlyLogin, edition, licenseData, true, req);
            	}
            	else {
            		loginError.setError("Google account not found.");
            	}
            }
            else {
              session=ServerCommFacade.getInstance().loginWithRequest(username, password, password0, password2, otpRequest, otpCode, trustedToken, clientIP, loginError, version, productBuildNumber, latestProjectBuildNumber, samAccountName, clientType, req.getRequestURL().toString(), readOnlyLogin, edition, licenseData, true, req);
            }
            
               	
            if(session != null) {
            	// free edition desktop clients get a read-only session
            	if("swing".equals(clientType) && edition != null && edition.intValue()==1) {
            		// For edition 1 desktop clients, the already created session gets a timeout of
            		// 1, stays unexpired but disabled, and is tagged with the AppInfo department.
            		session.setSessionTimeout(1);
            		session.setExpired(false);
	            	session.setEnabled(false);
	            	session.setReadOnly(true);
	            	session.setDepartment(AppInfo.DEPARTMENT);
            	}
            	
            	LoginResponse loginResponse =  new LoginResponse();
            
	            loginResponse.setSuccess(true);
	            loginResponse.setSessionId(session.getSessionId());
	            
	            if("android".equals(clientType)) {
	            	// Android clients whose version compares lower than "18.1" get success reset
	            	// to false and updateRequired set, even though a session exists and its id is
	            	// already in the response. A null version skips this check.
	            	if(version != null && VersionStringComparator.compare("18.1", version) > 0) {
	            		loginResponse.setSuccess(false);
	            		loginResponse.setUpdateRequired(true);
	            	}
	            	else {
	            		int latestVersion=1;
		            	String svcode=req.getParameter("versionCode");
		        		if(svcode!=null){
	            			// With latestVersion fixed at 1, only a versionCode below 1 flags an
	            			// update. For example, "0" gives 0 < 1, so updateRequired is true,
	            			// while "5" gives false. A non-numeric code throws into the outer
	            			// catch.
	            			loginResponse.setUpdateRequired(Integer.parseInt(svcode) < latestVersion);
	                	}
	            	}
	            	
	            	String productVersion = "18.1";
	            	// The reported version stays "18.1" unless debug logging is on and the
	            	// vps.version system property is non-empty.
	            	if(AppLog.isDebugEnabled()) {
	            		String v = System.getProperty("vps.version");
	            		if(v != null && v.length() > 0) {
	            			productVersion = v;
	            		}
	            	}
	            	
	            	loginResponse.setVersion(productVersion);
	            }
	            
	            loginResponse.setSecure(session.isSecure());
	            
	            loginResponse.setUserName(session.getUserName());
	            loginResponse.setFullName(session.getFullName());
	            loginResponse.setRole(session.getRole());
	            
	            loginResponse.setRights(session.getUserRights(), session.getCommitRights());
	            loginResponse.setFolderRights(session.getFolderRights());
	            
	            // A session that fails validateSession is still returned, with sessionInvalid set
	            // to true for the client to act on.
	            loginResponse.setSessionInvalid(!ServerCommFacade.getInstance().validateSession(session));
	
	            loginResponse.setCurrentOrganizationInfo(OrganizationManager.getCurrentOrganizationInfo());
	             			
				loginResponse.setMaxUsers(LicenseManager2.getInstance().getMaxUsers());
				loginResponse.setMaxProjects(LicenseManager2.getInstance().getMaxProjects());
				loginResponse.setMaxDiagrams(LicenseManager2.getInstance().getMaxDiagrams());
				loginResponse.setMaxStories(LicenseManager2.getInstance().getMaxStories());
						
				loginResponse.setLicenseCount(LicenseManager2.getInstance().getLicenseCount());
				loginResponse.setLicenseStatus(LicenseManager2.getInstance().getLicenseStatus());
				VPOrganization o=InstanceConfig.getOrganization();
				loginResponse.setShowPaneClassRepository(o.getShowPaneClassRepository());
				loginResponse.setShowPaneDiagramNavigator(o.getShowPaneDiagramNavigator());
				loginResponse.setShowPaneLogicalView(o.getShowPaneLogicalView());
				loginResponse.setShowPaneModelExplorer(o.getShowPaneModelExplorer());
				loginResponse.setShowPaneDiagramBacklog(o.getShowPaneDiagramBacklog());

				// Status 0 is set on every session-bearing response, including the Android update
				// case where success was turned back to false.
				loginResponse.setStatus(0);
				loginResponse.setProductName(InstanceConfig.getInstance().getProductName());
				
				
            	ResponseSerializer serializer = new ResponseSerializer();
            
            	byte[] b = serializer.serialize(loginResponse);
            	

                sendStream(rsp, new ByteArrayInputStream(b));
            }
            else {
 				// On failure, a body is written only when methodVersion is present and not
 				// lexically before "20050218". For example, "20060101" sends the error, while a
 				// missing value or "20040101" leaves the body empty. The comparison is character
 				// by character, so "3" also passes because '3' sorts after '2'.
 				String methodVersion = facade.resolveSessionKey(req, "methodVersion");
 				if(methodVersion != null && "20050218".compareTo(methodVersion) <= 0) {
	            	LoginResponse loginResponse =  new LoginResponse();
	            	
	            	loginResponse.setSuccess(false);
	            	loginResponse.setError(loginError.getErrorMessage(), loginError.getErrorType());
	            				
	            	ResponseSerializer serializer = new ResponseSerializer();
	            	
	                byte[] b = serializer.serialize(loginResponse);
	            	

	                sendStream(rsp, new ByteArrayInputStream(b));
 				}
            }
            
         
        } catch(Exception e) {
            // Any exception, including the parse failures above, is logged only at debug level and
            // nothing more is written, so the client may get an empty body.
            AppLog.debug(e);
        }
    }
}
