/*
 * Serves one client's requests about published diagrams shared with the current user, and about
 * open merge requests on branches that user may access, through Hibernate-style criteria queries.
 * Each instance is bound to one project or branch TwId and one client refresh hash. The matching
 * server hash is fetched lazily and supplies the user info id that scopes the per-user queries.
 * Shared-diagram and author lookups keep only published diagrams whose trunk project or branch
 * carries the bound TwId, then map the rows to DTOs. Replying to a merge request checks access and
 * commits the new status in a transaction, then mails the requester on approval or rejection; mail
 * failures are only logged.
 */
package app.pelviria;

import com.vp.vpserver.client.model.selritia.AuthorLookupDTO;
import com.vp.vpserver.client.model.selritia.DiagramSummaryDTO;
import com.vp.vpserver.client.model.selritia.MergeRequestDTO;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.server.admin.rest.ProjectResource.MemberResolver;
import com.vp.vpserver.server.admin.rest.ProjectResource.MemberResolver.ResolvedMember;
import com.vp.vpserver.server.admin.rest.UnauthorizedException;
import com.vp.vpserver.server.model.TWBranchCriteria;
import com.vp.vpserver.server.model.TWBranchDetachedCriteria;
import com.vp.vpserver.server.model.TWMergeRequest;
import com.vp.vpserver.server.model.TWMergeRequestCriteria;
import com.vp.vpserver.server.model.TWMergeRequestDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWProjectDetachedCriteria;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramCriteria;
import com.vp.vpserver.server.model.TWPublishSharedDiagram;
import com.vp.vpserver.server.model.TWPublishSharedDiagramCriteria;
import com.vp.vpserver.server.model.TWPublisherViewer;
import com.vp.vpserver.server.model.VPServer;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoCriteria;
import com.vp.vpserver.server.publisher.model.SelriTiaServerRefreshHash;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import javax.mail.internet.InternetAddress;

import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.transform.DistinctRootEntityResultTransformer;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.bootstrap.VPServerManager;
import app.diskusage.MailTemplateCache;
import app.org.InstanceConfig;
import app.org.MailMessage;
import app.org.MailSender;
import app.task.ProjectAccess;
import app.task.ProjectTaskService;
import v.AppLog.ErrorLogger;
import common.merge.MergeStatus;

/**
 * @brief		The facade for the data operations.
 * @ingroup		app.selritia
 */
public class SelriTiaFacade {
	/**
	 * Sent back in every SelriTiaRequestResult. It also supplies the client id used to find the
	 * server hash when none was given.
	 */
	private SelriTiaClientRefreshHash clientRefreshHash;
	/**
	 * Per-client server state. It may stay null until getServerHash resolves it on first use.
	 */
	private SelriTiaServerRefreshHash serverRefreshHash;
	/**
	 * TwId of either a trunk project or a branch; the queries match it against both tables. In
	 * loadSharedDiagrams a null value drops the project filter entirely.
	 */
	private String projectTwId;
	
	
	/**
	 * With this constructor the server hash is looked up on demand, so clientRefreshHash must be
	 * non-null before any method that needs the user id is called.
	 */
	public SelriTiaFacade(String projectTwId, SelriTiaClientRefreshHash clientRefreshHash) {
		this.projectTwId = projectTwId;
		this.clientRefreshHash = clientRefreshHash;
	}
	
	/**
	 * Passing the server hash here skips the controller lookup in getServerHash.
	 */
	public SelriTiaFacade(String projectTwId, SelriTiaClientRefreshHash clientRefreshHash, SelriTiaServerRefreshHash serverRefreshHash) {
		this.projectTwId = projectTwId;
		this.clientRefreshHash = clientRefreshHash;
		this.serverRefreshHash = serverRefreshHash;
	}
	
	/**
	 * Resolves the server hash once and caches it, so later calls reuse the same object and the
	 * flag changes made by the shared-diagram methods land on it.
	 */
	private SelriTiaServerRefreshHash getServerHash() {
		if (this.serverRefreshHash == null) {
			this.serverRefreshHash = SelriTiaRefreshController.getInstance().findHash(clientRefreshHash.getClientId());
		}
		return this.serverRefreshHash;
	}
	
	public int getUserInfoId4() {
		return getServerHash().getUserInfoId();
	}
	
	/**
	 * Resets both shared-diagram flags on the server hash and returns an empty payload that
	 * carries only the client hash.
	 */
	public SelriTiaRequestResult<Void> clearSharedDiagramsState() {
		SelriTiaServerRefreshHash hash = getServerHash();
		hash.setShowingSharedDiagrams(false);
		hash.setSharedDiagramsReload(false);
		return new SelriTiaRequestResult<Void>(clientRefreshHash, null);
	}
	
	/**
	 * Marks the server hash as showing shared diagrams before loading them. The list is returned
	 * as an array, which is empty when nothing is shared.
	 */
	public SelriTiaRequestResult<DiagramSummaryDTO[]> showSharedDiagrams() throws PersistentException {
		SelriTiaServerRefreshHash hash = getServerHash();
		hash.setShowingSharedDiagrams(true);
		List<DiagramSummaryDTO> list = listSharedDiagrams();
		return new SelriTiaRequestResult<DiagramSummaryDTO[]>(clientRefreshHash, list.toArray( new DiagramSummaryDTO[list.size()]));
	}
	
	/**
	 * Lists every diagram shared with the current user, with no diagram or wireframe-state filter
	 * beyond the bound project.
	 */
	public List<DiagramSummaryDTO> listSharedDiagrams() throws PersistentException {
		int userInfoId4 = getUserInfoId4();
		return loadSharedDiagrams(userInfoId4, null, null);
	}
	
	/**
	 * Starts from share records whose recipient's user info id equals userInfoId4. The twId and
	 * vpStateId filters apply only when projectTwId is non-null. For example, twId "D1" with a
	 * null vpStateId matches only the diagram itself, not its wireframe states, because the state
	 * id must then be null.
	 */
	public List<DiagramSummaryDTO> loadSharedDiagrams(int userInfoId4, String twId, String vpStateId) throws PersistentException {
		TWPublishSharedDiagramCriteria c = new TWPublishSharedDiagramCriteria();
		c.createSharedToCriteria().createUserCriteria().createInfoCriteria().userInfoId.eq(userInfoId4);
		if (projectTwId != null) {
			// Both detached subqueries project only the id of the row whose TwId equals the bound
			// id, so the disjunction below can compare them with the diagram's project.Id and
			// branch.Id.
			TWProjectDetachedCriteria project = new TWProjectDetachedCriteria();
			project.TwId.eq(projectTwId);
			project.setProjection( Projections.id() );
			
			TWBranchDetachedCriteria branch = new TWBranchDetachedCriteria();
			branch.TwId.eq(projectTwId);
			branch.setProjection( Projections.id() );
			
			TWPublishDiagramCriteria diagram = c.createPublishDiagramCriteria();
			if (twId != null) {
				diagram.vpId.eq(twId);
			}
			if (vpStateId != null) {
				diagram.vpWireframeStateId.eq(vpStateId);
			} else if (twId != null) {
				diagram.vpWireframeStateId.isNull();
			}
			
			// the diagram belongs either to the project trunk or to a branch with this id
			diagram.add(
				Restrictions.disjunction()
				.add(Subqueries.propertyEq("project.Id", project.getDetachedCriteria()))
				.add(Subqueries.propertyEq("branch.Id", branch.getDetachedCriteria()))
			);
		}
		TWPublishSharedDiagram[] list = c.listTWPublishSharedDiagram();
		
		List<DiagramSummaryDTO> ret = new ArrayList<DiagramSummaryDTO>();
		for (TWPublishSharedDiagram ts : list) {
			TWPublishDiagram td = ts.getPublishDiagram();
			
			DiagramSummaryDTO dto = new DiagramSummaryDTO();
			dto.setId( td.getDiagramId() );
			dto.setName( td.getName() );
			dto.setTwId( td.getVpId() );
			dto.setWireframeStateId( td.getVpWireframeStateId() );
			dto.setType( td.getType() );
			if (td.getLastModifiedAt() != null) {
				dto.setLastModified( td.getLastModifiedAt().getTime() );
			}
			dto.setLastModifiedByUserName( td.getLastModifiedByUserName() );
			// A published diagram hangs off either a trunk project or a branch. When the project
			// is null, the branch must be set or this line throws.
			dto.setProjectTwId( ( td.getProject() != null ) ? td.getProject().getTwId() : td.getBranch().getTwId() );
			dto.setThumbnailPath( "/publish/thumbnail/" + td.getDiagramId() + "?k=l" );

			dto.setLastVisited( ts.getLastVisitedAt() );
			dto.setSharedOn( ts.getSharedAt() );
			dto.setSharedBy( ts.getSharedBy() );
			dto.setCommentsMadeByUser( ts.getPostedCount() );
			
			ret.add( dto );
		}
		return ret;
	}
	
	/**
	 * Step one projects three columns from each branch the user can access: branch TwId, branch
	 * name and trunk name. Step two loads every non-closed merge request on those branches. When
	 * the user has no accessible branch, the result is an empty list and no merge-request query
	 * runs.
	 */
	public List<MergeRequestDTO> listMergeRequests() throws PersistentException {
		int userInfoId4 = getUserInfoId4();
		
		List<MergeRequestDTO> ret = new ArrayList<MergeRequestDTO>();
		
		TWBranchCriteria bc=ProjectAccess.branchCriteriaById(userInfoId4);
		bc.createAlias("tWProject", "trunk");
		bc.setProjection( Projections.projectionList().add(Projections.property("TwId"))
				.add(Projections.property("BranchName"))
				.add(Projections.property("trunk.Name")));
		List listr=bc.list();
		// Each projected row arrives as an Object[3] in the order TwId, BranchName, trunk.Name,
		// which the loop below relies on.
		Object[][] results=(Object[][]) listr.toArray(new Object[listr.size()][3]);
		
		if(results.length>0){
			Collection<String> mrIds=new ArrayList<String>();
			// Maps branch TwId to {trunkName, branchName}. Every merge request found below has a
			// key here, because the query is limited to these same TwIds.
			Map<String,String[]> bmap=new HashMap<String,String[]>();
			for(Object[] result:results){
				String twId=(String)result[0];
				String branchName=(String)result[1];
				String trunkName=(String)result[2];
				mrIds.add(twId);
				bmap.put(twId, new String[]{trunkName,branchName});
			}
		
			TWMergeRequestCriteria mc=new TWMergeRequestCriteria();
			mc.branchTwId.in( mrIds.toArray(new String[mrIds.size()]));
			mc.requestStatus.ne( MergeStatus.CLOSED.value );
			
			TWMergeRequest[] data=mc.listTWMergeRequest();
			MemberResolver resolver=new MemberResolver();
			for(TWMergeRequest mr:data) {
				MergeRequestDTO dto=new MergeRequestDTO();
				ret.add(dto);
				
				String[] names=bmap.get(mr.getBranchTwId());
				String trunkName=names[0];
				String branchName=names[1];
				
				
				dto.setId(mr.getId());
				// Example: trunk "Core", branch "ui", report "7" and revision 3 give the id
				// "Core-ui-7" and the display name "Core [ui] - Rev. 3".
				dto.setMergeRequestId( trunkName + "-" + branchName + "-" + mr.getReportId() );
				dto.setDisplayName( trunkName + " [" + branchName + "] - Rev. " + mr.getRev() );
				dto.setReportId( mr.getReportId() );
				dto.setReportUri( buildReportUri(trunkName, branchName, mr.getReportId() ) );
				dto.setRequestStatus( mr.getRequestStatus() );
				// One resolver is reused across the loop. When it cannot resolve the requester,
				// the raw ORM id is shown inside the placeholder name instead.
				ResolvedMember rm = resolver.resolveUserByOrmId(mr.getRequestUserId());
				dto.setRequestMember( (rm == null) ? 
					"Unknown Member (:" + mr.getRequestUserId() + ")" : rm.name 
				);
				dto.setRequestAt( mr.getRequestAt() );
				dto.setObjective( mr.getRequestObjective() );
				dto.setObjectiveDescription( mr.getRequestDescription() );
			}
		}
		return ret;
	}
	
	/**
	 * Joins the organization base URL directly with the path, with no separator added, so the base
	 * URL must end with any slash it needs.
	 */
	private static String buildReportUri(String projectName, String branchName, String reportId) {
		return InstanceConfig.getOrganization().getServerBaseUrl() + "rest/diagrams/selritia/diff-report/" + projectName + "-" + branchName + "/" + reportId + "/index.html";
	}
	
	/**
	 * Builds a link to the page fragment that names the merge request in the same
	 * "project-branch-report" form used for MergeRequestDTO ids.
	 */
	public static String buildMergeRequestUrl(String projectName, String branchName, String reportId) {
		return InstanceConfig.getServerBaseUrl() + 
			"selritia.jsp#mr=" + projectName + "-" + branchName + "-" + reportId;
		
	}
	
	/**
	 * Order matters. The caller must be able to access the request's branch and the status must be
	 * pending, approved or rejected; both checks throw before anything is written. The responder's
	 * ORM id, email and name are read next, and only then is the request updated and committed.
	 */
	public void replyMergeRequest(int mrOrmId, short status, String description) throws PersistentException {
		int userInfoId4 = getUserInfoId4();
		
		List<MergeRequestDTO> ret = new ArrayList<MergeRequestDTO>();
		
		TWBranchCriteria bc=ProjectAccess.branchCriteriaById(userInfoId4);
		bc.setProjection(Projections.property("TwId"));
		// Holds the TwIds of the branches this user can access. The merge request's branch TwId
		// must be one of them.
		List allowedProjects=bc.list();
		
		TWMergeRequest mr=TWMergeRequestDAO.loadTWMergeRequestByORMID(mrOrmId);
		
		if(!allowedProjects.contains(mr.getBranchTwId())){
			throw new UnauthorizedException("Unauthorized");
		}
		
		if(status != MergeStatus.PENDING.value && status != MergeStatus.APPROVED.value && status != MergeStatus.REJECTED.value){
			throw new IllegalArgumentException("Unknown status specified");
		}
		
		VPUserCriteria vc=new VPUserCriteria();
		new VPUserInfoCriteria(vc.createCriteria("info", "info"))
			.userInfoId.eq(userInfoId4);
		
		vc.setProjection( Projections.projectionList()
			.add(Projections.property("Id"))
			.add(Projections.property("info.email"))
			.add(Projections.property("info.name"))
		);
		// Expects exactly one user row for this user info id; the three-column projection is
		// unpacked by position below.
		Object[] userdetails=(Object[]) vc.uniqueResult();
		
		int userOrm=((Number)userdetails[0]).intValue();
		String userEmail=(String)userdetails[1];
		String userName=(String)userdetails[2];

		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		try {
			mr.setRequestStatus(status);
			mr.setResponseDescription(description);
			mr.setResponseUserId(userOrm);
			mr.setResponseAt( System.currentTimeMillis() );
			TWMergeRequestDAO.save(mr);
			t.commit();
			
			// This inner catch swallows and logs any mail or lookup failure, so a notification
			// problem never rolls back or fails a reply that has already been committed.
			try {
				
				// only approvals and rejections notify the requester
				if(status == MergeStatus.APPROVED.value || status == MergeStatus.REJECTED.value){
					boolean approved = (status == MergeStatus.APPROVED.value);
					VPUserCriteria ruc=new VPUserCriteria();
					ruc.Id.eq(mr.getRequestUserId());
					ruc.createAlias("info", "info");
					
					ruc.setProjection( Projections.projectionList()
						.add(Projections.property("info.email"))
						.add(Projections.property("info.name"))
					);
					Object[] ruserdetails=(Object[]) ruc.uniqueResult();
					String ruserEmail=(String)ruserdetails[0];
					String ruserName=(String)ruserdetails[1];
					
					// Looks up the trunk name for the subject line. The branch name is projected
					// too but is not used here.
					TWBranchCriteria bc1=new TWBranchCriteria();
					bc1.TwId.eq(mr.getBranchTwId());
					bc1.createAlias("tWProject", "trunk");
					
					bc1.setProjection( Projections.projectionList().add(Projections.property("trunk.Name"))
							.add(Projections.property("BranchName")));
					Object[] pbNames=(Object[]) bc1.uniqueResult();
					String proectName=(String)pbNames[0];
					
					
					sendMergeRequestReply( ruserEmail, ruserName, userEmail, userName, proectName, mr.getRequestObjective(), approved, description );
				}
			}catch(Throwable ee){
				ErrorLogger.log(ee);
			}
		}
		catch (Throwable e) {
			// Any failure in the save or commit is rolled back, logged and passed on to the caller.
			t.rollback();
			ErrorLogger.log(e);
			if (e instanceof PersistentException) {
				throw (PersistentException) e;
			}
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns every user that ProjectTaskService.queryUsers reports for the bound project,
	 * converted in the order the collection yields them. It requires projectTwId to name a trunk
	 * project, because the lookup goes through TWProjectDAO.
	 */
	AuthorLookupDTO[] getProjectAuthors() throws PersistentException{
		TWProject project = TWProjectDAO.loadByTwId(projectTwId);
		
		ProjectTaskService service = new ProjectTaskService(project.getProjectId(), new ClientRefreshHash());
		Collection users = service.queryUsers(true, null, null);
		Object[] subscribersArray = users.toArray();
		AuthorLookupDTO[] authors = new AuthorLookupDTO[subscribersArray.length];
		int index = 0;
		for (Object subscriber : subscribersArray) {
			authors[index++] = SelriTiaService.toAuthorDTO( (VPUserInfo)subscriber );
		}

		
		return authors;
	}
	
	/**
	 * Query authors for comment posting, it is based on who have shared the specified diagram/wireframe_state to. 
	 */
	public AuthorLookupDTO[] searchAuthors(String twId, String vpStateId) throws PersistentException {
		// Walks from users through their publisher-viewer records and shared diagrams to the
		// published diagram. The same TwId and wireframe-state filters as loadSharedDiagrams
		// apply, but here the project or branch restriction is always added.
		VPUserCriteria c = new VPUserCriteria();
		
		TWProjectDetachedCriteria project = new TWProjectDetachedCriteria();
		project.TwId.eq(projectTwId);
		project.setProjection( Projections.id() );

		TWBranchDetachedCriteria branch = new TWBranchDetachedCriteria();
		branch.TwId.eq(projectTwId);
		branch.setProjection( Projections.id() );
		
		TWPublishDiagramCriteria diagram = c.createPublisherViewersCriteria()
				.createSharedDiagramsCriteria()
				.createPublishDiagramCriteria();
		if (twId != null) {
			diagram.vpId.eq(twId);
		}
		if (vpStateId != null) {
			diagram.vpWireframeStateId.eq(vpStateId);
		} else if (twId != null) {
			diagram.vpWireframeStateId.isNull();
		}
		
		diagram.add(
			Restrictions.disjunction()
			.add(Subqueries.propertyEq("project.Id", project.getDetachedCriteria()))
			.add(Subqueries.propertyEq("branch.Id", branch.getDetachedCriteria()))
		);
		
		// The joins can yield the same user once per matching share. The distinct transformer
		// collapses these so each user appears once in the array.
		c.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE);
		VPUser[] users = c.listVPUser();
		
		AuthorLookupDTO[] authors = new AuthorLookupDTO[users.length];
		int index = 0;
		for (VPUser user : users) {
			AuthorLookupDTO author = SelriTiaService.toAuthorDTO( user.getInfo() );
			
			TWPublisherViewer[] viewers = user.publisherViewers.toArray();
			
			// a pending invitation means the user has not accepted yet
			boolean accepted = true;
			// Looks at all of this user's viewer records; a single unaccepted invitation is enough
			// to mark the author not accepted.
			for (TWPublisherViewer viewer : viewers) {
				if (viewer.getInviteCode() != null && viewer.getAcceptInviteAt() == null) {
					accepted = false;
					break;
				}
			}
			author.setAccepted(accepted);
			authors[index++] = author;
		}

		return authors;
	}
	
	/**
	 * Picks one of four template pairs: approved or rejected, each with or without a comment,
	 * where an empty message counts as none. It fills the placeholders and sends the mail. Any
	 * failure is logged and reported as false instead of being thrown.
	 */
	private boolean sendMergeRequestReply(String toEmail, String toName, String fromEmail, String fromName, String projectName, String mergeRequestName, boolean approved, String message){
		try{
			String txtTemplate[];
			if(approved){
				if(message==null || message.length()<=0){
					txtTemplate = MailTemplateCache.getInstance()
							.loadTemplates("merge-request/reply-merge-request-approved.txt", "merge-request/reply-merge-request-approved.html");
				}else{
					txtTemplate = MailTemplateCache.getInstance()
							.loadTemplates("merge-request/reply-merge-request-approved-w-comment.txt", "merge-request/reply-merge-request-approved-w-comment.html");
					
				}
			}else{
				if(message==null || message.length()<=0){
					txtTemplate = MailTemplateCache.getInstance()
							.loadTemplates("merge-request/reply-merge-request-rejected.txt", "merge-request/reply-merge-request-rejected.html");
				}else{
					txtTemplate = MailTemplateCache.getInstance()
							.loadTemplates("merge-request/reply-merge-request-rejected-w-comment.txt", "merge-request/reply-merge-request-rejected-w-comment.html");
					
				}
			}
			
			// Index 0 is the plain-text template and index 1 the HTML one. A null message becomes
			// an empty comment in both.
			for (int i = 0; i < txtTemplate.length; ++i) {
				String recipient = toName;
				String approver = fromName;
				String comment = (message == null ? "" : message);
				// the second template is the HTML body
				if (i == 1) {
					recipient = escapeHtml(recipient);
					approver = escapeHtml(approver);
					comment = escapeHtml(comment);
				}
				// quoteReplacement keeps any "$" or "\" in names or comments literal instead of
				// treating them as group references.
				txtTemplate[i] = txtTemplate[i].replaceAll("\\$\\{recipient\\}", Matcher.quoteReplacement(recipient))
						.replaceAll("\\$\\{approver\\}", Matcher.quoteReplacement(approver))
						.replaceAll("\\$\\{comment\\}", Matcher.quoteReplacement(comment));
			}
			
			VPServer server = VPServerManager.getServer();
			
			InternetAddress from;
			// instance type 1 sends with a display name
			if (InstanceConfig.getInstance().getType() == 1) {
				from = new InternetAddress( server.getMailServerEmail(), "Acme Modeling Cloud");
			} else {
				from = new InternetAddress( server.getMailServerEmail() );
			}
			
			MailMessage m = new MailMessage();
			
			// InternetAddress.parse accepts a comma-separated list, so toEmail may name several
			// recipients.
			m.to = InternetAddress.parse(toEmail);
			
			if(approved){
				m.messageId = "Merge request " + mergeRequestName + " (for project " + projectName + ") was approved";
			}else{
				m.messageId = "Merge request " + mergeRequestName + " (for project " + projectName + ") was rejected";
			}
			
			m.contentType = txtTemplate[0];
			m.encoding = txtTemplate[1];
			m.from = from;
			// Replies go to the person who approved or rejected the request, while the sender
			// address is the server's mail account.
			m.replyTo = new InternetAddress(fromEmail, fromName);
			
			MailSender.send(m);
			return true;
		} catch (Throwable e) {
			ErrorLogger.log(e);
		}
		return false;
	}
	
	/**
	 * Escapes the five HTML-special characters so user text cannot add markup to the HTML mail;
	 * e.g. "a<b" becomes "a&lt;b". A null input throws.
	 */
	private static String escapeHtml(String s) {
		// Builds the result one character at a time. Characters outside the five special ones are
		// copied unchanged, so an empty string returns empty.
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			switch (ch) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(ch);
			}
		}
		return sb.toString();
	}

}
