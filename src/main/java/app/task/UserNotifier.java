/*
 * Builds and sends one digest email for a single user from the notifications queued for that user
 * in the scheduler's shared pendingNotifies map. run() takes the user's PendingNotification out of
 * that map under the map's lock, so each queued batch is consumed once. It then resolves every
 * assigned and followed entry to a task stage through a persistence session, building a plain-text
 * body and an HTML body side by side. Only entries that still resolve are counted; if any remain,
 * it composes a subject with the counts and the covered time range, looks up the user's email and
 * hands the message to the scheduler's sendMail.
 */
package app.task;

import com.vp.vpserver.server.model.TmTagCriteria;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskDAO;
import com.vp.vpserver.server.model.TmTaskStage;
import com.vp.vpserver.server.model.TmTaskStageCriteria;
import com.vp.vpserver.server.model.TmTaskTag;
import com.vp.vpserver.server.model.VPServer;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUserInfoCriteria;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.mail.internet.InternetAddress;

import org.hibernate.criterion.Projections;
import org.orm.PersistentSession;

import app.bootstrap.VPServerManager;
import app.org.HtmlEscaper;
import app.org.InstanceConfig;
import app.org.MailMessage;
import v.AppLog;

/**
 * Holds one user id; each run handles whatever is pending for that user at the moment it executes,
 * not at the moment it was scheduled.
 */
class UserNotifier implements Runnable {
	final int userId;
	final NotifyScheduler manager;
	// The organization of the scheduling thread; pendingNotifies is kept per organization.
	final int organizationId = InstanceConfig.getDefaultOrganizationId();
	UserNotifier(final NotifyScheduler manager, final int userId) {
		this.manager = manager;
		this.userId = userId;
	}
	@Override
	public void run() {
		PendingNotification obj;
		// The field was read on the constructing thread; setting it here gives the executing
		// thread the same organization before the per-organization pendingNotifies map is touched.
		InstanceConfig.setDefaultOrganizationId(organizationId);
		// The entry is removed rather than read, under the map's lock, so a later notification
		// starts a fresh batch. If two runs for the same user overlap, the second finds null and
		// sends nothing.
		synchronized (manager.pendingNotifies) {
			obj = manager.pendingNotifies.remove(userId);
		}
		if (obj != null) {
			try {
				InstanceConfig.setDefaultOrganizationId(obj.userId);
				VPServerDesignPersistentManager persistentManager = (VPServerDesignPersistentManager) VPServerDesignPersistentManager.instance();
				PersistentSession session = persistentManager.getSession();
				// The finally block closes the session whether building or sending the mail
				// succeeds or throws.
				try {
					int cntAssigned = 0, cntFollowed = 0;
					// SimpleDateFormat keeps mutable state, so a new instance per run keeps it
					// confined to this thread.
					final SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
					StringBuffer assignedMsg = new StringBuffer();
					StringBuffer assignedHtml = new StringBuffer();
					for (NotifyEntry e : obj.assigned) {
						TmTaskStage stage = null;
						// With a stage id, the exact stage of that task is looked up; without one,
						// the task's current active stage is used instead.
						if (e.stageId != null) {
							TmTaskStageCriteria criteria = new TmTaskStageCriteria();
							criteria.createTaskCriteria().taskId.eq(e.taskId);
							criteria.stageId.eq(e.stageId);
							stage = criteria.uniqueTmTaskStage();
							if (stage == null) {
								AppLog.ErrorLogger.error("!!!!!!!!! task #"+e.taskId+" stage #"+e.stageId+" not found when going to notify user #"+userId);
								continue;
							}
							// An assignment on a stage that is no longer the task's active stage
							// is stale, so it is skipped without logging.
							if (stage != stage.getTask().getActiveStage()) {
								continue;
							}
						} else {
							TmTask task = TmTaskDAO.loadByTaskId(e.taskId);
							if (task == null) {
								AppLog.ErrorLogger.error("!!!!!!!!! task #"+e.taskId+" not found when going to notify user #"+userId);
								continue;
							}
							stage = task.getActiveStage();
						}
						// The entry counts only if the stage is still assigned to this user; e.g.
						// an entry queued for user 7 whose stage was reassigned to user 9 before
						// this run adds no text and leaves cntAssigned unchanged.
						if (stage.getAssignTo() != null && stage.getAssignTo().getUserInfoId() == userId) {
							// The link is the server base URL, then the page name, then the
							// entry's own query parameters.
							final String url = InstanceConfig.getServerBaseUrl()+"ixrevan.jsp"+e.toUrlParams();
							cntAssigned++;
							assignedMsg.append(stage.getSubject() == null ? null : HtmlEscaper.escape(stage.getSubject()));
							assignedMsg.append("\n");
							assignedMsg.append(url);
							assignedMsg.append("\n");
							assignedHtml.append(stage.getSubject() == null ? null : HtmlEscaper.escape(stage.getSubject()));
							assignedHtml.append("\n<a href=\"");
							assignedHtml.append(url);
							assignedHtml.append("\">");
							assignedHtml.append(url);
							assignedHtml.append("</a>\n");
							// A non-null due date is treated as epoch milliseconds and printed as
							// a calendar day only.
							if (stage.getDueDate() == null) {
								assignedMsg.append("No due date");
								assignedHtml.append("No due date");
							} else {
								assignedMsg.append("Due date: ");
								assignedMsg.append(fmt.format(new Date(stage.getDueDate())));
								assignedHtml.append("Due date: ");
								assignedHtml.append(fmt.format(new Date(stage.getDueDate())));
							}
							assignedMsg.append("\n");
							assignedHtml.append("\n");
							
							// Tag ids are copied into an int array so that all names come back
							// from one query, sorted ascending by name and projected to the name
							// column only. With zero tags, both the query and the tag line are
							// skipped.
							final int cntTag = stage.getTask().tags.size();
							if (cntTag > 0) {
								int[] tagIds = new int[cntTag];
								int j=0;
								for (final Object tag : stage.getTask().tags.toArray()) {
									tagIds[j++] = ((TmTaskTag) tag).getTagId();
								}
								TmTagCriteria criteria = new TmTagCriteria();
								criteria.tagId.in(tagIds);
								criteria.name.order(true);
								criteria.setProjection(Projections.property("name"));
								for (final Object tagName : criteria.list()) {
									assignedMsg.append("[");
									assignedMsg.append(tagName);
									assignedMsg.append("] ");
									assignedHtml.append("[");
									assignedHtml.append(HtmlEscaper.escape(String.valueOf(tagName)));
									assignedHtml.append("] ");
								}
								assignedMsg.append("\n");
								assignedHtml.append("\n");
							}
							assignedMsg.append("\n");
							assignedHtml.append("\n");
						}
					}
					
					StringBuffer followedMsg = new StringBuffer();
					StringBuffer followedHtml = new StringBuffer();
					// Followed entries are not checked against the active stage or the assignee;
					// every entry that resolves is listed and counted.
					for (NotifyEntry e : obj.followed) {
						TmTaskStage stage = null;
						if (e.stageId != null) {
							TmTaskStageCriteria criteria = new TmTaskStageCriteria();
							criteria.createTaskCriteria().taskId.eq(e.taskId);
							criteria.stageId.eq(e.stageId);
							stage = criteria.uniqueTmTaskStage();
							if (stage == null) {
								AppLog.ErrorLogger.error("!!!!!!!!! task #"+e.taskId+" stage #"+e.stageId+" not found when going to notify user #"+userId);
								continue;
							}
						} else {
							TmTask task = TmTaskDAO.loadByTaskId(e.taskId);
							if (task == null) {
								AppLog.ErrorLogger.error("!!!!!!!!! task #"+e.taskId+" not found when going to notify user #"+userId);
								continue;
							}
							stage = task.getActiveStage();
						}
						final String url = InstanceConfig.getServerBaseUrl()+"ixrevan.jsp"+e.toUrlParams();
						cntFollowed++;
						followedMsg.append(stage.getSubject() == null ? null : HtmlEscaper.escape(stage.getSubject()));
						followedMsg.append("\n");
						followedMsg.append(url);
						followedMsg.append("\n\n");
						followedHtml.append(stage.getSubject() == null ? null : HtmlEscaper.escape(stage.getSubject()));
						followedHtml.append("\n<a href=\"");
						followedHtml.append(url);
						followedHtml.append("\">");
						followedHtml.append(url);
						followedHtml.append("</a>\n\n");
					}
					//ok now send msg
					
					if (cntAssigned > 0 || cntFollowed > 0) {
						StringBuffer subject = new StringBuffer();
						subject.append("Ixrevan");
						subject.append(": ");
						// Assigned counts take precedence in the subject: 2 assigned and 5
						// followed gives "2 tasks have been assigned to you", and the followed
						// count shows only when nothing was assigned.
						if (cntAssigned==1) {
							subject.append("A task has been assigned to you");
						} else if (cntAssigned > 1) {
							subject.append(cntAssigned);
							subject.append(" tasks have been assigned to you");
						} else if (cntFollowed == 1) {
							subject.append("Your following task has been updated");
						} else if (cntFollowed > 1) {
							subject.append(cntFollowed);
							subject.append(" of your following tasks have been updated");
						}
						SimpleDateFormat timefmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						subject.append(" (");
						// The range runs from the creation time of the pending batch to now, at
						// minute precision.
						subject.append(timefmt.format(new Date(obj.createdAt)));
						subject.append(" - ");
						subject.append(timefmt.format(new Date()));
						subject.append(")");
						StringBuffer msg = new StringBuffer();
						msg.append("Below is a summary of tasks related to you which being assigned/updated during the period.\n\n");
						StringBuffer html = new StringBuffer();
						html.append("Below is a summary of tasks related to you which being assigned/updated during the period.\n\n");
						if (cntAssigned > 0) {
							msg.append("Following tasks have been assigned to you:\n\n");
							msg.append(assignedMsg);
							msg.append("\n");
							html.append("<b>Following tasks have been assigned to you:</b>\n\n");
							html.append(assignedHtml);
							html.append("\n");
						}
						if (cntFollowed > 0) {
							msg.append("Tasks you following being updated:\n\n");
							msg.append(followedMsg);
							msg.append("\n");
							html.append("<b>Tasks you following being updated:</b>\n\n");
							html.append(followedHtml);
							html.append("\n");

						}
						msg.append("* Please do not reply to this email. Your response will not be received.");
						html.append("* Please do not reply to this email. Your response will not be received.");
						// The plain-text body is also written to the log at info level.
						AppLog.ErrorLogger.info(msg.toString());
						MailMessage mail = new MailMessage();
						// The user's email address is fetched as a single projected column for
						// this user id.
						VPUserInfoCriteria ucrit = new VPUserInfoCriteria();
						ucrit.userInfoId.eq(userId);
						ucrit.setProjection(Projections.property("email"));
						mail.subject = (String) ucrit.uniqueResult();
						mail.messageId = subject.toString();
						mail.contentType = msg.toString();
						// Every newline in the HTML variant becomes <br/>, so its line layout
						// matches the plain-text body.
						mail.encoding = html.toString().replaceAll("\n", "<br/>");
						VPServer server = VPServerManager.getServer();
						// When the instance type is 1, the sender address also gets a display
						// name; otherwise the bare address is used.
						if (InstanceConfig.getInstance().getType() == 1) {
							mail.from = new InternetAddress(server.getMailServerEmail(), "VP Online Team");
						} else {
							mail.from = new InternetAddress(server.getMailServerEmail());
						}
						manager.sendMail(mail);
					}
					
					
				} finally {
					//close session
					if (session != null) {
						session.close();
					}
				}
				// This reset runs only after a normal run; if an exception reaches the catch, it
				// is skipped.
				InstanceConfig.setDefaultOrganizationId((Integer) null);
			} catch (Exception e) {
				// Any failure, including lookup or mail errors, is logged and swallowed. The batch
				// was already removed from the map, so it is not retried.
				AppLog.ErrorLogger.error(e);
			}
		}
	}
}
