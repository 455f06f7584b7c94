package app.renverio;

import com.vp.selritia.model.TWKSelriTiaUser;
import com.vp.selritia.model.TWKSelritiaInviteUsersRequestData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.selritia.model.TWKSelritiaResultData;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramCriteria;
import com.vp.vpserver.server.model.TWPublishSharedDiagram;
import com.vp.vpserver.server.model.TWPublishSharedDiagramCriteria;
import com.vp.vpserver.server.model.TWPublishSharedDiagramDAO;
import com.vp.vpserver.server.model.TWPublishSharedModel;
import com.vp.vpserver.server.model.TWPublishSharedModelCriteria;
import com.vp.vpserver.server.model.TWPublishSharedModelDAO;
import com.vp.vpserver.server.model.TWPublisherViewer;
import com.vp.vpserver.server.model.TWPublisherViewerCriteria;
import com.vp.vpserver.server.model.TWPublisherViewerDAO;
import com.vp.vpserver.server.model.VPRole;
import com.vp.vpserver.server.model.VPRoleCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.mail.MessagingException;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.bootstrap.VPServerManager;
import app.checkin.LicenseLimits;
import app.checkin.SignedTokens;
import app.checkin.UserManager;
import app.diskusage.OrganizationIdSequencer;
import app.org.InstanceConfig;
import app.org.MailSender;
import app.org.RateLimits;
import app.pelviria.SelriTiaService;
import app.pelviria.SelriTiaRefreshController;
import app.pelviria.PublisherThumbnailUpdater;
import app.pelviria.SelriTiaMailer;
import app.pelviria.UpdateRecorder;
import app.project.MergeSource;
import app.project.ProjectLookup;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.teamwork.SamlLoginHandler;

import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;
import core.archive.ArchiveElement;
import core.archive.DependencyIndex;
import app.model.DiagramChange;
import core.model.DiagramUtils;
import core.json.JsonException;
import core.json.JsonParser2;
import core.json.JsonValue;
import core.json.ModelReference;
import core.files.FileChecker;

public class SelriTiaInviteHandler extends SelriTiaRequestHandler {
	
	private static final SecureRandom RANDOM = new SecureRandom();
	
	private String clientName;
	
	public SelriTiaInviteHandler(SelriTiaClientRefreshHash ri, UserSession context) {
		super(ri, context.getRole());
		this.context = context;
		this.clientName = context.getClientAddress();
	}

	private UserSession context;
	
	@Override
	public TWKSelritiaResult process(TWKSelritiaRequest request) {
		TWKSelritiaInviteUsersRequestData requestData = (TWKSelritiaInviteUsersRequestData)request.getRequestData();
		TWKSelritiaResult result = new TWKSelritiaResult();
		TWKSelritiaResultData resultData = new TWKSelritiaResultData();
		result.setResultData(resultData);
		
		// Check mail server is configured
		String mailHost = VPServerManager.getServer().getMailHost();
		if (mailHost == null || mailHost.trim().length() == 0) {
			resultData.setErrorMessage("Mail server not configured.");
			return result;
		}

		// Perform the update, sending notification emails as required
		try {
			inviteUsers(requestData);
		}
		catch (Throwable e) {
			resultData.setErrorMessage(e.getMessage());
			ErrorLogger.logError(e);
		}
		
		return result;
	}
	
	private void inviteUsers(TWKSelritiaInviteUsersRequestData requestData) throws PersistentException, IOException, MessagingException {
		
		TWKSelriTiaUser[] users = requestData.getUsers();
		TWKSelriTiaUser[] reInviteUsers = requestData.getReInviteUsers();
		RateLimits.enforceInvitationLimit(users.length + (reInviteUsers == null ? 0 : reInviteUsers.length), LicenseLimits.defaultLimits());
		
		// Validate the user names
		for (TWKSelriTiaUser user : users) {
			UserManager.validateName(user.getName());
		}
		
		// Load up the sender in case we need it below
		VPUser sender = VPUserDAO.loadByTwId(userName);

		// The role we will assign to any new viewers
		VPRoleCriteria roleCriteria = new VPRoleCriteria();
		roleCriteria.Name.eq("User");
		VPRole role = roleCriteria.uniqueVPRole();
		
		String allowedUsername = null;
		
		// Viewers which are not bound to a project or branch
		TWPublisherViewerCriteria pmvCriteria = new TWPublisherViewerCriteria();
		pmvCriteria.branchId.isNull();
		pmvCriteria.projectId.isNull();
		TWPublisherViewer[] allAlreadyShared = pmvCriteria.listTWPublisherViewer();
		
		// Determine source project and branch, so we can look up the published diagram objects
		MergeSource source = ProjectLookup.findTarget(requestData.getTwProjectId(), false);
		TWProject project = source.getProject();
		TWBranch branch = source.getBranch();
		
		boolean isShareByProject = requestData.isShareByProject();
		
		// Identify the diagrams that need sharing
		String[] diagramIds = requestData.getTwDiagramIds();
		String[] wireframeStateIds = requestData.getWireframeStateIds();
		String[] shareModelIds = requestData.getModelIds();
		if (diagramIds == null) {
			// No list of diagrams given, use the single diagram
			diagramIds = new String[] {requestData.getTwDiagramId()};
		}
		if (shareModelIds != null && shareModelIds.length > 0) {
			// User selected one or more models to share individually.
			// Load the list of diagrams in the selected models.
			File dependencyIndexFile = ServerCommFacade.getInstance().getFileCached(context, requestData.getTwProjectId(), source.countPublications(), new String[1]);
			if (dependencyIndexFile != null && dependencyIndexFile.exists() && !FileChecker.isExcluded(dependencyIndexFile)) {
				// Open up the dependency index, containing all information about the state of the project
				DependencyIndex index = DependencyIndex.open(dependencyIndexFile, true, false);
				try {
					List<String> diagramIdList = new ArrayList<String>();
					List<String> stateIdList = new ArrayList<String>();
					
					// Collect the diagrams of each selected model
					for (String shareModelId : shareModelIds) {
						for (DiagramChange change : index.getChanges().changesOf(shareModelId)) {
							
							// Changes of these types are expanded into their states
							if (DiagramUtils.MODEL_TYPES.contains(change.getType())) {
								try {
									JsonValue rootChildStateAddress = JsonParser2.parse(change.getContent()).get("rootStateAddress");
									if (rootChildStateAddress != null && rootChildStateAddress.isString()) {
										String rootChildStateAddressString = rootChildStateAddress.asString();
										String rootStateAddress = new ModelReference(rootChildStateAddressString).toAddress();
										// Find state and all children
										ArchiveElement rootElement = index.getElements().findElement(rootStateAddress);
										if (rootElement != null) {
											List<String> stateList = new ArrayList<String>();
											collectChildStates(index, rootElement.getStateAddress(), stateList);
											for (String stateAddress : stateList) {
												diagramIdList.add(change.getId());
												stateIdList.add(stateAddress);
											}
										}
									}
								}
								catch (JsonException e) {
									// Continue as if there was no diagram to add.
									ErrorLogger.logError(e);
								}
							}
							else {
								diagramIdList.add(change.getId());
								stateIdList.add(null);
							}
							
						}
					}
					
					// Replace the diagrams to be shared with the ones found in the models.
					diagramIds = diagramIdList.toArray(new String[diagramIdList.size()]);
					wireframeStateIds = stateIdList.toArray(new String[stateIdList.size()]);
				} 
				finally {
					index.close();
				}
			}
		}
		
		// Tracks the invitation mails, reporting failures to the current user's refresh hash.
		InviteEmailTracker mailTracker = new InviteEmailTracker(SelriTiaRefreshController.getInstance().findHash(refreshHash.getClientId()));
		
		// Prevent same user specified twice in the same request
		Set<String> triedEmails = new HashSet<String>();
		
		// Process each invitee
		for (TWKSelriTiaUser user : users) {
			String email = user.getEmail();
			if (triedEmails.contains(email)) continue;
			triedEmails.add(email);
			
			// Sanity check and correct user name on the fly
			String name = user.getName();
			if (name.length() > 255) {
				ErrorLogger.logWarning("SelriTia invite user name too long: "+name);
				name = name.substring(0, 255);
			}
			
			// Look for an existing user with this email address.
			VPUserCriteria userCriteria = new VPUserCriteria();
			SamlLoginHandler.restrictToIdP(userCriteria);
			userCriteria.createInfoCriteria().email.eq(email);
			userCriteria.setMaxResults(1);
			VPUser se = userCriteria.uniqueVPUser();

			PersistentTransaction t0 = null;
			try {
				t0 = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
				
				long userBytesQuota = 0;
				boolean newInvitation;
				// Create a new viewer user, or check the invitations of the existing one
				if (se == null) {
					se = UserManager.createUserByEmail(email);
					se.getInfo().setName(name);
					se.getInfo().setModifiedAt(System.currentTimeMillis());
					se.getInfo().setUserInfoId(OrganizationIdSequencer.getCurrent().nextUserInfoId());
					se.setPmViewer(true);
					se.setPassword(IdGenerator.nextPassword());
					se.setvPRole(role);
					se.setTwId(IdGenerator.nextTwId());
					se.setAccessTeamwork(true);
					se.setTwActive(true);
					se.getInfo().setActive(false);
					se.setClientEvalExpiryDate(SignedTokens.createToken(se.getTwId(), 17164671205000L));
					newInvitation = true;
					
					// Only metadata for the user account
					userBytesQuota = 2048;
				}
				else if (se.getPmViewer()) {
					// Check if there are any accepted invitations. If yes, this
					// user is not newly invited.
					newInvitation = true;
					for (TWPublisherViewer invitation : se.publisherViewers.toArray()) {
						if (invitation.getAcceptInviteAt() != null) {
							newInvitation = false;
							break;
						}
					}
				}
				else {
					newInvitation = se.getInviteCode() != null && se.getAcceptInviteAt() == null;
				}
				
				// Look for an existing viewer of this user
				TWPublisherViewer pmv = null;
				boolean alreadyAccepted = false;
				if (allAlreadyShared != null) {
					for (TWPublisherViewer hasAccess : allAlreadyShared) {
						if (hasAccess.getUser() == se) {
							pmv = hasAccess;
							alreadyAccepted = hasAccess.getAcceptInviteAt() != null;
							break;
						}
					}
				}
				
				long metadataQuota = 0L;
				boolean newViewer = pmv != null;
				if (pmv == null) {
					pmv = TWPublisherViewerDAO.createTWPublisherViewer();
					pmv.setUser(se);
					
					// Generate a new invitation code to put into the link URL
					String inviteCode;
					// Loop until we find a code which hasn't been used before
					do {
						inviteCode = randomCode(16);
						TWPublisherViewerCriteria insc = new TWPublisherViewerCriteria();
						insc.InviteCode.eq(inviteCode);
						insc.setProjection(Projections.rowCount());
						Number usageCount = (Number)insc.uniqueResult();
						if (usageCount.intValue() == 0) break;
					}
					while (true);
					pmv.setInviteCode(inviteCode);
					if (!newInvitation) {
						pmv.setAcceptInviteAt(new Date());
					}
					
					// Only metadata for the account, not for the diagrams
					metadataQuota = 1024;
				}
				
				List<TWPublishSharedDiagram> allShares = new ArrayList<TWPublishSharedDiagram>();
				boolean needThumbnailsUpdated = false;
				boolean shareCreated = false;
				if (isShareByProject) {
					// Share all existing diagrams in this branch and project
					
					// First remove all sharing of single models
					TWPublishSharedModelCriteria clearProjectShares = new TWPublishSharedModelCriteria();
					clearProjectShares.twProjectId.eq(requestData.getTwProjectId());
					clearProjectShares.modelId.isNotNull();
					clearProjectShares.sharedToId.eq(pmv.getID());
					TWPublishSharedModel[] old = clearProjectShares.listTWPublishSharedModel();
					for (TWPublishSharedModel ps : old) {
						TWPublishSharedModelDAO.deleteAndDissociate(ps);
						metadataQuota -= 1024;
					}

					// Now add TWPublishSharedModel with NULL modelId
					TWPublishSharedModelCriteria topLevel = new TWPublishSharedModelCriteria();
					topLevel.twProjectId.eq(requestData.getTwProjectId());
					topLevel.modelId.isNull();
					topLevel.sharedToId.eq(pmv.getID());
					topLevel.setProjection(Projections.rowCount());
					Number rowCount = (Number)topLevel.uniqueResult();
					if (rowCount.intValue() == 0) {
						TWPublishSharedModel ps = TWPublishSharedModelDAO.createTWPublishSharedModel();
						ps.setModelId(null);
						ps.setSharedAt(System.currentTimeMillis());
						ps.setSharedBy(sender.getInfo().getUserInfoId());
						ps.setSharedTo(pmv);
						ps.setTwProjectId(requestData.getTwProjectId());
						TWPublishSharedModelDAO.save(ps);
						metadataQuota += 1024;
					}
					
					// Now share all diagrams in the given source by updating the list
					TWPublishDiagramCriteria allDiagramsCrit = new TWPublishDiagramCriteria();
					if (branch != null) {
						allDiagramsCrit.branchId.eq(branch.getId());
					}
					else if (project != null) {
						allDiagramsCrit.projectId.eq(project.getId());
					}
					TWPublishDiagram[] allDiagrams = allDiagramsCrit.listTWPublishDiagram();
					diagramIds = new String[allDiagrams.length];
					wireframeStateIds = new String[allDiagrams.length];
					for (int di = 0; di < allDiagrams.length; di++) {
						diagramIds[di] = allDiagrams[di].getVpId();
						wireframeStateIds[di] = allDiagrams[di].getVpWireframeStateId();
					}
				}
				else if (shareModelIds != null && shareModelIds.length > 0) {
					List<String> shareModelIdsList = new ArrayList<String>();
					for (String shareModelId : shareModelIds) {
						shareModelIdsList.add(shareModelId);
					}
					
					// Keep all existing sharing intact, but add only new one
					TWPublishSharedModelCriteria existingShares = new TWPublishSharedModelCriteria();
					existingShares.twProjectId.eq(requestData.getTwProjectId());
					existingShares.sharedToId.eq(pmv.getID());
					existingShares.setProjection(Projections.property("modelId"));
					List<?> existingShareModelIds = existingShares.list();

					boolean topLevel = false;
					for (Object existingShareModelId : existingShareModelIds) {
						if (existingShareModelId == null) {
							// Already shared on project level, nothing to add per model.
							topLevel = true;
							break;
						}
						shareModelIdsList.remove(existingShareModelId);
					}

					if (!topLevel) {
						// Share each model separately
						for (String shareModelId : shareModelIdsList) {
							TWPublishSharedModel ps = TWPublishSharedModelDAO.createTWPublishSharedModel();
							ps.setModelId(shareModelId);
							ps.setSharedAt(System.currentTimeMillis());
							ps.setSharedBy(sender.getInfo().getUserInfoId());
							ps.setSharedTo(pmv);
							ps.setTwProjectId(requestData.getTwProjectId());
							TWPublishSharedModelDAO.save(ps);
							metadataQuota += 1024;
						}
					}
				}
				
				for (int i = 0; i < diagramIds.length; i++) {
					String shareDiagramId = diagramIds[i];
					String wireframeStateId = wireframeStateIds[i];
					
					TWPublishSharedDiagram ps = null;
					
					// Find any existing TWPublishSharedDiagram for the user and the diagram
					if (newViewer) {
						TWPublishSharedDiagramCriteria dupCriteria = new TWPublishSharedDiagramCriteria();
						TWPublishDiagramCriteria dupPublishCriteria = dupCriteria.createPublishDiagramCriteria();
						dupPublishCriteria.vpId.eq(shareDiagramId);
						if (wireframeStateId != null) {
							dupPublishCriteria.vpWireframeStateId.eq(wireframeStateId);
						}
						else {
							dupPublishCriteria.vpWireframeStateId.isNull();
						}
						if (branch != null) {
							dupPublishCriteria.branchId.eq(branch.getId());
						} 
						else if (project != null) {
							dupPublishCriteria.projectId.eq(project.getId());
						}
						dupCriteria.sharedToId.eq(pmv.getID());
						ps = dupCriteria.uniqueTWPublishSharedDiagram();
					}
			
					// Still no TWPublishSharedDiagram found, this is the diagram we want to send out an invitation for.
					if (ps == null) {
						TWPublishDiagramCriteria pdc = new TWPublishDiagramCriteria();
						pdc.vpId.eq(shareDiagramId);
						if (wireframeStateId != null) {
							pdc.vpWireframeStateId.eq(wireframeStateId);
						}
						else {
							pdc.vpWireframeStateId.isNull();
						}
						if (branch != null) {
							pdc.branchId.eq(branch.getId());
						} 
						else if (project != null) {
							pdc.projectId.eq(project.getId());
						}
						TWPublishDiagram pd = pdc.uniqueTWPublishDiagram();
						if (pd != null) {
							// Thumbnails need an update unless the diagram is
							// already shared and has its thumbnail flagged as needed.
							needThumbnailsUpdated |= !pd.shared.isEmpty() && pd.getThumbnailNeed() ? false : true;
							
							// No thumbnail yet and not already in the queue to get 
							// one? Add it to the thumbnail queue.
							if (pd.shared.isEmpty() && !pd.getThumbnailOutdated()) {
								pd.setThumbnailOutdated(true);
								pd.setThumbnailUpdatePriority(System.currentTimeMillis());
							}
							
							// First share decides about the watermark
							if (pd.shared.isEmpty()) {
								pd.setWatermark(requestData.isEvaluation());
							}

							pd.setThumbnailNeed(true);
							
							ps = new TWPublishSharedDiagram();
							ps.setSharedAt(System.currentTimeMillis());
							ps.setSharedBy(sender.getInfo().getUserInfoId());
							ps.setSharedTo(pmv);
							ps.setPublishDiagram(pd);
							allShares.add(ps);
							
							// And another 1 KB for the reference
							metadataQuota += 1024;
							
							shareCreated = true;
						}
						else {
							throw new RuntimeException("Diagram not found");
						}
					}
					
					// Save all new objects, including the user
					// for which we generated an invite code.
					VPUserDAO.save(se);
					TWPublisherViewerDAO.save(pmv);
					TWPublishSharedDiagramDAO.save(ps);
				}
				
				// Notify the viewer about the new shares
				if (shareCreated) {
					SelriTiaRefreshController.getInstance().notifyProjectChanged(se.getInfo().getUserInfoId());
					SelriTiaRefreshController.getInstance().notifyInboxChanged(se.getInfo().getUserInfoId(), null);
				}
				
				if (InstanceConfig.isCloudOrEmbedded()) {
					if (metadataQuota > 0) {
						long bytes = SizeFormatter.toBytes(metadataQuota); 
						if (branch != null) {
							InstanceConfig.getInstance().getServerContext().accumulateBranchDiskUsage(branch, bytes, 'm', true);
						}
						else {
							InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(project, bytes, 'm', true);
						}
					}
					if (userBytesQuota > 0) {
						long bytes = SizeFormatter.toBytes(userBytesQuota);
						InstanceConfig.getInstance().getServerContext().accumulateOrganizationDiskUsage(bytes, true);
					}
				}
				
				if (!allShares.isEmpty()) {
					// Determine project (or branch) into that the link will drill down
					String twId;
					int twProjectId;
					int version;
					if (branch != null) {
						twId = branch.getTwId();
						twProjectId = branch.gettWProject().getId();
						version = branch.getVersion();
					}
					else {
						twId = project.getTwId();
						twProjectId = project.getId();
						version = project.getVersion();
					}
					
					// Send invitation mail with link to specific first diagram
					mailTracker.registerEmail(se.getInfo().getUserInfoId(), se.getInfo().getName());
					UpdateRecorder recorder = new UpdateRecorder();
					boolean isMultipleDiagrams = allShares.size() >= 2;
					recorder.recordUpdate(clientName, sender, se, twProjectId, twId, allShares.get(0).getPublishDiagram().getId(), version, requestData.getNote(), newInvitation, mailTracker, isMultipleDiagrams);
					if (allShares.size() > 1) {
						for (int i = 1; i < allShares.size(); i++) {
							recorder.recordUpdate(clientName, sender, se, twProjectId, twId, allShares.get(i).getPublishDiagram().getId(), version, requestData.getNote(), newInvitation, null, isMultipleDiagrams);
						}
					}
					
					t0.commit();
				}
				else {
					t0.commit();
				}
				
				if (newInvitation) {
					SelriTiaService.markAllMembersReload();
				}
				
				if (needThumbnailsUpdated) {
					synchronized (PublisherThumbnailUpdater.instance) {
						PublisherThumbnailUpdater.instance.notify();
					}
				}
			}
			catch (PersistentException | RuntimeException pe) {
				// Roll back on error
				if (t0 != null) {
					try {
						t0.rollback();
					}
					catch (PersistentException e) {
						ErrorLogger.logError(e);
					}
				}
				throw pe;
			}
		}
		
		// Process re-invited users
		if (reInviteUsers != null) {
			for (TWKSelriTiaUser user : reInviteUsers) {
				
				// Look for an existing user with this email address.
				VPUserCriteria userCriteria = new VPUserCriteria();
				SamlLoginHandler.restrictToIdP(userCriteria);
				userCriteria.createInfoCriteria().email.eq(user.getEmail());
				userCriteria.setMaxResults(1);
				VPUser se = userCriteria.uniqueVPUser();
				
				// Determine version number for link URL
				TWPublishDiagramCriteria tpc = new TWPublishDiagramCriteria();
				TWPublishSharedDiagramCriteria pdc = tpc.createSharedCriteria();
				TWPublisherViewerCriteria pvc = pdc.createSharedToCriteria();
				pvc.userId.eq(se.getId());
				Integer version = null;
				if (branch != null) {
					tpc.branchId.eq(branch.getId());
					version = branch.getVersion();
				}
				else if (project != null) {
					tpc.projectId.eq(project.getId());
					version = project.getVersion();
				}
				pdc.sharedAt.order(false);
				tpc.setMaxResults(1);
				TWPublishDiagram pd = tpc.uniqueTWPublishDiagram();

				if (pd != null) {
					TWPublisherViewer[] readUserRoles = se.publisherViewers.toArray();
					for (TWPublisherViewer readUserRole : readUserRoles) {
						if (readUserRole.getProject() == null && readUserRole.getBranch() == null) {
							
							// Send the re-share invitation mail
							MailSender.send(SelriTiaMailer.buildShareDiagramMail(clientName, sender, readUserRole.getUser(), project, branch, pd, version, requestData.getNote(), readUserRole.getInviteCode(), false));
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Recursively find all state addresses of wireframe elements under the given root.
	 */
	private void collectChildStates(DependencyIndex index, String rootStateAddress, List<String> result) {
		result.add(rootStateAddress);
		String[] childStateAddresses = index.getElements().childrenOf(rootStateAddress);
		for (String childStateAddress : childStateAddresses) {
			collectChildStates(index, childStateAddress, result);
		}
	}
	
	public static int randomInt(int limit) {
		return (int)(RANDOM.nextDouble() * limit);
	}
	
	public static String randomCode(int length) {
		StringBuffer encoder = new StringBuffer(length);
		char c;
		for (int i = 0; i < length; i++) {
			switch (randomInt(3)) {
			case 0:
				c = (char)('a' + randomInt(24));
				break;
			case 1:
				c = (char)('A' + randomInt(24));
				break;
			default:
				c = (char)('0' + randomInt(10));
				break;
			}
			encoder.append(c);
		}
		return encoder.toString();
	}
}
