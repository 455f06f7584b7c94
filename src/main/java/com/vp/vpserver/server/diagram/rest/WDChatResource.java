/*
 * Exposes REST endpoints that tie web diagrams to chat rooms on a Matrix-style chat server.
 * initChat makes sure each eligible member has a chat account and finds or creates the diagram's
 * room. It also gathers the project's members and email guests, joins the caller, and returns the
 * caller's credentials and the users who can still be invited. The caller's chat token is kept in
 * the HTTP session: initChat writes it, joinRoom reads the user id stored with it, and a static
 * session listener logs it out when the session ends. openDiagramByRoomAlias maps a room alias
 * back to a diagram URL.
 */
package com.vp.vpserver.server.diagram.rest;

import com.google.gson.JsonObject;
import com.vp.vpserver.server.admin.rest.MemberResource;
import com.vp.vpserver.server.model.SharedDocumentCriteria;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserGroup_TWProject;
import com.vp.vpserver.server.model.VPUserInfoCriteria;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.WebDiagram;
import com.vp.vpserver.shared.webdiagram.WDChatDTO;
import com.vp.vpserver.shared.webdiagram.WDMatrixUserDTO;
import com.vp.vpserver.shared.webdiagram.WDSharedDocumentDTO;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.ForbiddenException;
import javax.ws.rs.GET;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;
import app.org.LoginSession;
import app.org.SessionListenerHub;
import app.diskusage.CloudCentralClient;
import app.bootstrap.TeamworkServerConfig;
import app.teamwork.SamlLoginHandler;
import app.teamwork.SessionUtil;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.checkin.SignedTokens;
import app.checkin.License;
import app.checkin.DirectoryLoginService;

import v.AppLog.ErrorLogger;

@Path("/chat")
public class WDChatResource extends WDResource {
	
	static {
	        // Registered once when the class loads, so each destroyed HTTP session that still
	        // holds a chat access token has that token logged out; logout failures are only logged
	        // so session teardown is never interrupted.
	        SessionListenerHub.getInstance().addListener(new HttpSessionListener() {
	        @Override
	        public void sessionCreated(HttpSessionEvent event) {
	        }

	        @Override
	        public void sessionDestroyed(HttpSessionEvent event) {
	        	String accessToken = LoginSession.getMatrixAccessToken(event.getSession());
	        	if (accessToken != null) {
	        		try {
						MatrixAdminClient.logout(accessToken);
					} catch (MatrixAdminClientException e) {
						ErrorLogger.log(e);
					}
	        	}
	        }
	    });
	}

	/**
	 * Returns the room id, the caller's chat user id, access token and device id, and the users
	 * who may be invited but are not yet in the room.
	 */
	@POST
	@Path("/init/diagram/{diagramId}")
	@Produces(MediaType.APPLICATION_JSON)
	public WDChatDTO initChat(@PathParam("diagramId") String diagramId) throws PersistentException {
        // A result of -1 marks a guest who reached the diagram through an email share and has no
        // server account.
        int userInfoId = validateAndGetUserInfoId();

        String master = null;
        String masterP = null;
        // The alias is derived from the diagram id alone, so repeated calls for the same diagram
        // resolve to the same room.
        String roomAlias = WDProjectResource.getRoomId(diagramId);
        
        VPUser[] allUsers = getAllMembers();
        
        try {
        	WDChatDTO dto = new WDChatDTO();
	
	        // The admin client is used for all provisioning and room changes; the finally block
	        // below closes it on every path.
	        MatrixAdminClient client = MatrixAdminClient.initAdmin();
	        try {
	        	{
		            // All accounts missing a chat id are provisioned in one transaction, so a
		            // failure part way rolls back every saved chat id and rethrows.
		            PersistentTransaction createUserTransaction = null;
		            try {
		            	createUserTransaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		            	
			        	// This mutates the same VPUser objects in allUsers, which the projectId ==
			        	// 0 branch later reads, so it must run before that branch.
			        	for (VPUser user : allUsers) {
			        		if (user.getMatrixUserId() == null) {
			        			String p = generatePassword(16);
						    	String userId = client.toMatrixUserId(user.getInfo().getEmail());
						    	client.createUser(user.getInfo().getUserInfoId(), userId, user.getInfo().getEmail(), user.getInfo().getName(), p);

			    				user.setMatrixUserId(userId);
			    				// Only the signed form of the generated password is stored; it is
			    				// verified against the email again before login further down.
			    				user.setMatrixPassword(SignedTokens.signText(user.getInfo().getEmail(), p));
			            		VPUserDAO.save(user);

			            		// The central account service is sent the same signed password, so
			            		// that a later lookup by email can recover it.
			            		CloudCentralClient.getInstance().changeMatrixPassword(user.getInfo().getEmail(), user.getMatrixUserId(), user.getMatrixPassword());

						    	ErrorLogger.log("Created matrix user " + user.getInfo().getEmail());
			        		}
			        	}
			        	
			        	createUserTransaction.commit();
		            } catch (MatrixAdminClientException | PersistentException e) {
		                if (createUserTransaction != null) {
		                	createUserTransaction.rollback();
		                }
		                throw e;
		            }
	        	}
	        	
	            // Falls back to the raw id when the id is not numeric or no diagram is found; in
	            // those cases the member sets stay empty.
	            String roomName = diagramId;
	            
	            Set<String> userIds = new HashSet<String>();
	            Set<String> masterIds = new HashSet<String>();
	            HashMap<String, String> displayNames = new HashMap<String, String>();
	            
	            try {
		            // A non-numeric diagramId throws NumberFormatException, which the empty catch
		            // below absorbs, so the room is still created or reused, just with no members
		            // added.
		            WebDiagram diagram = WDProjectResource.getWebDiagram(null, Integer.parseInt(diagramId), false);
		            if (diagram != null) {
		            	roomName = diagram.getName();
	
		            	int projectId = diagram.getProjectId();
		            	// Diagrams without a project make every eligible member a room member and
		            	// moderator.
		            	if (projectId == 0) {
		            		for (VPUser user : allUsers) {
		            			userIds.add(user.getMatrixUserId());
			            		displayNames.put(user.getMatrixUserId(), user.getInfo().getName());
		            			masterIds.add(user.getMatrixUserId());
		            		}
			            } else {
			            	TWProjectCriteria projectCriteria = new TWProjectCriteria();
			            	projectCriteria.projectId.eq(projectId);
		
			            	TWProject currentProject = projectCriteria.uniqueTWProject();
		
			            	// Direct project members and, below, members of groups linked to the
			            	// project are both added to masterIds; users without a chat id are
			            	// skipped.
			            	for (VPUser_TWProject userProjectJoin : currentProject.vPUser_TWProject.toArray()) {
			            		String matrixUserId = userProjectJoin.getvPUser().getMatrixUserId();
			            		if (matrixUserId == null) {
			            			continue;
			            		}
			            		userIds.add(matrixUserId);
			            		displayNames.put(matrixUserId, userProjectJoin.getvPUser().getInfo().getName());
			            		masterIds.add(matrixUserId);
			            	}
			            	
			            	for (VPUserGroup_TWProject ugJoin: currentProject.vPUserGroup_TWProject.toArray()) {
			            		for (VPUser user: ugJoin.getvPUserGroup().users.toArray()) {
			            			String matrixUserId = user.getMatrixUserId();
			            			if (matrixUserId == null) {
			            				continue;
			            			}
			            			userIds.add(matrixUserId);
				            		displayNames.put(matrixUserId, user.getInfo().getName());
				            		masterIds.add(matrixUserId);
			            		}
			            	}
			            }
		            	
		            	// Only shares of type 'e' are read, projecting just the shared-to email
		            	// column, so the list holds plain email strings.
		            	SharedDocumentCriteria criteria = new SharedDocumentCriteria();
		            	criteria.diagramId.eq(diagram.getDiagramId());
		            	criteria.type.eq('e');
		            	criteria.setProjection(Projections.property("SharedToEmail"));
		            	List<String> guestEmails = criteria.list();
		            	if (!guestEmails.isEmpty()) {
		            		WDSharedDocumentDTO[] guests = new WDSharedDocumentDTO[guestEmails.size()];
		            		for (int i = 0; i < guests.length; i++) {
		            			guests[i] = new WDSharedDocumentDTO();
		            			guests[i].setType('e');
		            			guests[i].setEmail(guestEmails.get(i));
		            		}
		            		
		            		// Guest names are filled from the central account service before
		            		// accounts are created. Guests go into userIds but not masterIds or
		            		// displayNames, so they get no raised power level and are listed under
		            		// their chat id.
		            		CloudCentralClient.getInstance().fillUserInfo(guests);
		            		for (WDSharedDocumentDTO guest: guests) {
		            			String email = guest.getEmail();
		            			String matrixUserId = client.toMatrixUserId(email);
		            			client.createUser(-1, matrixUserId, guest.getEmail(), guest.getName(), null);
		            			
		            			ErrorLogger.log("Created matrix user (shared) " + email);

		            			userIds.add(matrixUserId);
		            		}
		            	}
		            	
		            	// the current user is a shared (guest) user without a server account
		            	if (userInfoId == -1) {
		            		// The guest's chat id is the session user name mapped to a chat id; it
		            		// becomes the master used for joining and login.
		            		UserSession session = SessionUtil.getLoginSession(servletRequest.getSession());
		            		String email = session.getUserName();
		            		String guestId = client.toMatrixUserId(email);
		            		
		            		master = guestId;
		            		// The central service holds the signed password written at account
		            		// creation, so it is verified against the email to get back the plain
		            		// password.
		            		masterP = CloudCentralClient.getInstance().getUserPassword(email);
		            		
		            		if (masterP != null) {
		            			masterP = SignedTokens.verifyText(email, masterP);
		            		} else {
		            			// A null stored password means the guest has no chat account yet,
		            			// so one is created and its signed password is saved centrally.
		            			masterP = generatePassword(16);
		            			client.createUser(-1, guestId, session.getUserName(), session.getFullName(), masterP);

		        				String masterSigned = SignedTokens.signText(email, masterP);
		 		            	CloudCentralClient.getInstance().changeMatrixPassword(email, guestId, masterSigned);

		            			ErrorLogger.log("Created matrix user (shared) " + email);
		            		}

		            		userIds.add(guestId);
		            	}
		            }
	            } catch (NumberFormatException e) {	
	            }
	            
	            String matrixRoomId = null;
        		Set<String> existingUsers;

	            try {
	            	// Looks up the room by alias and reads its current members; the room is
	            	// renamed each time so it follows the diagram's current name.
	            	matrixRoomId = client.getRoomId(roomAlias);
	        		existingUsers = client.getRoomMembers(matrixRoomId);
	        		
	            	client.renameRoom(matrixRoomId, roomName);
	            } catch (MatrixAdminClientException ex) {
	            	// Only a not-found error leads to creating the room, with an empty member set;
	            	// any other chat error is rethrown.
	            	if ("M_NOT_FOUND".equals(ex.getErrorCode())) {
	                	matrixRoomId = client.createRoom(roomAlias, roomName);
	                	existingUsers = new HashSet<String>();
	                	
	                	ErrorLogger.log("Created matrix room " + roomAlias + " for diagram " + diagramId);
	                } else {
	                    throw ex;
	                }
	            }
	            
	            // Power-level failures are ignored so the chat still opens when moderators cannot
	            // be updated.
	            try {
	            	client.updateRoomPowerLevels(matrixRoomId, masterIds);
	            } catch (MatrixAdminClientException ex) {
	            }
	            
        		// The caller's own chat id: for a guest the id computed above, otherwise looked up
        		// by the account's user info id.
        		String master2;
        		if (userInfoId == -1) {
        			master2 = master;
        		} else {
	            	VPUserCriteria criteria = new VPUserCriteria();
	            	criteria.createInfoCriteria().userInfoId.eq(userInfoId);
	
	            	master2 = criteria.uniqueVPUser().getMatrixUserId();
        		}
	            
	            // Users not yet in the room are split: the caller is joined directly, and the
	            // others are only returned as candidates to invite.
	            List<String> availableUserIds = new ArrayList<String>();
	            for (String matrixUserId: userIds) {
	            	if (!existingUsers.contains(matrixUserId)) {
	            		if (matrixUserId.equals(master2)) {
		            		client.joinRoom(matrixRoomId, matrixUserId);
		            	} else {
		            		availableUserIds.add(matrixUserId);
		            	}

	                	existingUsers.add(matrixUserId);
	            		
	            		ErrorLogger.log("Joined matrix room " + matrixUserId + ", "+ roomAlias);
	            	}
	            }
	        
	            // Example: a guest whose chat id has no entry in displayNames gets that chat id as
	            // its shown name.
	            List<WDMatrixUserDTO> availableUsers = new ArrayList<WDMatrixUserDTO>();
	            for (String userId: availableUserIds) {
	            	WDMatrixUserDTO user = new WDMatrixUserDTO();
	            	user.setUserId(userId);
	            	String displayName = displayNames.get(userId);
	            	if (displayName == null) {
	            		displayName = userId;
	            	}
	            	user.setName(displayName);
	            	availableUsers.add(user);
	            }
	            dto.setAvailableUsers(availableUsers.toArray(new WDMatrixUserDTO[availableUsers.size()]));
	            
	            dto.setRoomId(matrixRoomId);
	            
	            // Expired, trial or missing licenses report edition code 0; a trial also appends
	            // its evaluation edition, giving "code0,codeN".
	            License license = SessionUtil.getLoginSession(servletRequest.getSession()).getPermissions();
	        	String editionList = null;
	            if (license == null 
        			|| license.isExpired() 
        			|| license.isTrial()) {
	            	editionList = License.getEditionCode(0);
	            } else {
            		editionList = License.getEditionCode(license.getEdition());
	            }
	
	            if (license != null && license.isTrial()) {
            		editionList += "," + License.getEditionCode(license.getEvaluationEdition());
	            }

	            String userId, accessToken, deviceId;
	            // A token already in the session is reused and only its edition list is refreshed;
	            // otherwise the caller logs in with their recovered password.
	            accessToken = LoginSession.getMatrixAccessToken(servletRequest.getSession());
	            if (accessToken != null) {
	            	userId = LoginSession.getMatrixUserId(servletRequest.getSession());
	            	deviceId = LoginSession.getMatrixDeviceId(servletRequest.getSession());
	            	
	            	client.updateVpEdition(master2, accessToken, editionList);
	            } else {
	            	MatrixAdminClient masterClient;
	            	if (userInfoId == -1) {
		            	masterClient = MatrixAdminClient.login(master, masterP, editionList);
	            	} else {
		            	VPUserCriteria criteria = new VPUserCriteria();
		        		criteria.createInfoCriteria().userInfoId.eq(userInfoId);
		            	VPUser user = criteria.uniqueVPUser();
		        		
		            	masterClient = MatrixAdminClient.login(user.getMatrixUserId(), SignedTokens.verifyText(user.getInfo().getEmail(), user.getMatrixPassword()), editionList);
	            	}
	            	
	            	// The login response must contain user_id, access_token and device_id; they
	            	// are stored in the session so later calls and the session listener find them.
	            	JsonObject resp = masterClient.getLoginResult();
	            	userId = resp.get("user_id").getAsString();
	            	accessToken = resp.get("access_token").getAsString();
	            	deviceId = resp.get("device_id").getAsString();
	            	
	            	LoginSession.setMatrixCredentials(servletRequest.getSession(), userId, deviceId, accessToken);
	            }
	            dto.setUserId(userId);
	            dto.setAccessToken(accessToken);
	            dto.setDeviceId(deviceId);
	        } finally {
	        	client.close();
	        }
	        
	        return dto;
        } catch (MatrixAdminClientException e) {
        	ErrorLogger.log(e);
        	throw new InternalServerErrorException("Init chat failed");
		}
	}
	
	/**
	 * Lets a caller who is already a room member add another user, named in the request body,
	 * through the admin client.
	 */
	@POST
	@Path("/room/{roomId}/join")
	@Produces(MediaType.APPLICATION_JSON)
	public void joinRoom(@PathParam("roomId") String roomId, String userId) throws MatrixAdminClientException {
        validateAndGetUserInfoId();
        // The chat user id is only present after initChat has stored credentials in this session;
        // without it the call is refused.
        String callerId = LoginSession.getMatrixUserId(servletRequest.getSession());
        if (callerId == null) {
        	throw new ForbiddenException();
        }
        MatrixAdminClient client = MatrixAdminClient.initAdmin();
        try {
        	// Membership is checked against the live room member list, so a caller outside the
        	// room cannot add users to it.
        	if (!client.getRoomMembers(roomId).contains(callerId)) {
        		throw new ForbiddenException();
        	}
        	client.joinRoom(roomId, userId);
        } finally {
        	client.close();
        }
	}
	
	/**
	 * Resolves a room alias to its diagram and redirects the browser there; the response body is
	 * never written.
	 */
	@GET
	@Path("/room/{roomAlias}/diagram")
	@Produces(MediaType.TEXT_PLAIN)
	public void openDiagramByRoomAlias(@PathParam("roomAlias") String roomAlias) throws PersistentException, IOException {
		// Shared users are redirected by MemberResource first, and nothing else runs for them.
		if (MemberResource.redirectSharedUser(servletRequest, servletResponse)) {
			return;
		}

		// The result holds the organization id at index 0 and the diagram id at index 1; null
		// means the alias is unknown.
		int[] orgIdDiagramIdByRoom = WDProjectResource.getOrgIdDiagramIdByRoom(roomAlias);
		if (orgIdDiagramIdByRoom == null) {
			throw new BadRequestException("Cannot find diagram");
		}
		
		int orgId = orgIdDiagramIdByRoom[0];
		int diagramId = orgIdDiagramIdByRoom[1];
		// Diagrams of the default organization redirect straight to their workspace URL, built
		// from the diagram's URL hash.
		if (orgId == InstanceConfig.getDefaultOrganizationId()) {
			WebDiagram diagram = WDProjectResource.getWebDiagram(null, diagramId, false);
			servletResponse.sendRedirect("https://online.example/w/" + InstanceConfig.getOrganization().getWorkspaceId() + "/diagrams/" + WDProjectResource.getDiagramUrlHash(diagram));
			return;
		} else {
			UserSession session = SessionUtil.getLoginSession(servletRequest.getSession());
			// Users of other organizations need an active server session; otherwise they are sent
			// to login with a return target naming this room alias.
			if (session == null 
					|| !ServerCommFacade.getInstance().isSessionActive(session)) {
				servletResponse.sendRedirect("https://online.example/login.jsp?r=chat.jsp?id=" + roomAlias);
				return;
			}

			String email = session.getUserName();
			// Access goes through a document share looked up by organization, diagram and the
			// session email; with no share the request ends in 404.
			String shareId = CloudCentralClient.getInstance().getDocumentShareId(orgId, diagramId, email);
			if (shareId != null) {
				servletResponse.sendRedirect("https://online.example/share.jsp?id=" + shareId);
				return;
			}
		}
		
		throw new NotFoundException();
	}

    /**
     * Returns the users who count as eligible chat members: they have teamwork access, are active
     * both as users and in their user info, and are neither system users nor viewers.
     */
    public VPUser[] getAllMembers() throws PersistentException {
        Boolean loginWithMail = TeamworkServerConfig.getModule().getLdapAuthentication();
        // A null config value counts as false, so directory login alone can still switch on LDAP
        // filtering.
        boolean ldapAuthentication = (loginWithMail != null && loginWithMail) || DirectoryLoginService.isDirectoryConfigured();
        
		VPUserCriteria criteria = new VPUserCriteria();
		criteria.AccessTeamwork.eq(true);
		criteria.SystemUser.eq(false);
		VPUserInfoCriteria infoCriteria = criteria.createInfoCriteria();
		criteria.TwActive.eq(true);
		infoCriteria.active.eq(true);
		criteria.PmViewer.eq(false);
		// With LDAP on, only LDAP-authenticated users are kept; otherwise users with an LDAP DN
		// are excluded and the list is narrowed to the configured SAML identity provider.
		if (ldapAuthentication) {
			criteria.LdapAuthentication.eq(ldapAuthentication);
		} else {
			criteria.LdapDN.isNull();
			SamlLoginHandler.restrictToIdP(criteria);
		}

		return criteria.listVPUser();
	}
    
    /**
     * passwordLength must be at least 5: for 4 or less the first insert calls nextInt(0), which
     * throws IllegalArgumentException. For 16, 12 characters are drawn from all, then 4 inserts
     * give 16.
     */
    public static String generatePassword(int passwordLength) {
	    final char[] lower = "abcdefghijklmnopqrstuvwxyz".toCharArray();
	    final char[] upper = "ABCDEFGJKLMNPRSTUVWXYZ".toCharArray();
	    final char[] numbers = "0123456789".toCharArray();
	    final char[] special = "^$?!@#%&".toCharArray();
	    final char[] all = "abcdefghijklmnopqrstuvwxyzABCDEFGJKLMNPRSTUVWXYZ0123456789^$?!@#%&".toCharArray();
	 
	    // SecureRandom is used for both the characters and the insert positions.
	    Random rand = new SecureRandom();
	    StringBuilder result = new StringBuilder();
	    
	    // Four positions are held back for the guaranteed class characters inserted below.
	    for (int i = 0; i < passwordLength - 4; i++) {
	        result.append(all[rand.nextInt(all.length)]);
	    }
	    
	    // make sure each character class appears at least once
	    result.insert(rand.nextInt(result.length()), lower[rand.nextInt(lower.length)]);
	    // Each insert lengthens the builder, so every later insert position is drawn from the
	    // longer range.
	    result.insert(rand.nextInt(result.length()), upper[rand.nextInt(upper.length)]);
	    result.insert(rand.nextInt(result.length()), numbers[rand.nextInt(numbers.length)]);
	    result.insert(rand.nextInt(result.length()), special[rand.nextInt(special.length)]);
	    
	    return result.toString();
    }
}
