/*
 * Builds and emails a per-revision change summary to a project's watchers after a commit.
 * sendCommitNotification gathers recipients from the watchers, which are either single users or
 * every user of a watched group. It writes a plain and an HTML header, then reads a diff out of
 * the committed zip to build a diagram-changes table and a model-element table. The private
 * helpers format the rows and labels for both bodies. The diagram table is built only when some
 * recipient qualifies for details, and only those recipients get it; every recipient gets the
 * model table.
 */
package app.checkin;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectWatcher;
import com.vp.vpserver.server.model.VPServer;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoDAO;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;

import org.orm.PersistentException;

import app.bootstrap.VPServerManager;
import app.org.InstanceConfig;
import app.org.MailMessage;
import app.org.MailSender;

import core.diff.DiffFile;
import core.io.FileCopier;
import app.org.HtmlEscaper;
import v.AppLog.ErrorLogger;
import base.types.ModelTypeNames;
import core.archive.ArchiveElement;
import app.model.DiagramChange;
import app.model.DiffPropertyEntry;
import core.json.JsonException;
import core.json.JsonParser2;

public class CommitNotifier {

	/**
	 * Returns without sending when the zip is missing or the recipient list ends up empty. A
	 * PersistentException from loading the committer is not caught, so it ends the call before any
	 * mail goes out. An IOException while reading the archive is only logged, and mail is still
	 * sent with whatever parts were built before the failure.
	 */
	public void sendCommitNotification(TWProject twProject, File zipFile, int version, int userInfoId, String commitComment) throws PersistentException {
		if (!zipFile.exists()) {
			return;
		}
		
		TWProjectWatcher[] watchers = twProject.projectWatchers.toArray();
		List<VPUser> recipients = new ArrayList<VPUser>();
		// recipients who also get the diagram details
		Set<VPUser> setDetails = new HashSet<VPUser>();
		for (TWProjectWatcher twProjectWatcher : watchers) {
			VPUserGroup vpUserGroup = twProjectWatcher.getUserGroup();
			if (vpUserGroup != null) {
				VPUser[] usersInGroup = vpUserGroup.users.toArray();
				for (VPUser vpUser : usersInGroup) {
					// A list with a contains check keeps the first-seen order and drops
					// duplicates, so a user who watches both directly and through a group gets one
					// mail. The details flag is still set if any of that user's watchers has
					// interest 2.
					if (!recipients.contains(vpUser)) {
						recipients.add(vpUser);
					}
					if (twProjectWatcher.getInterest() == 2) {
						setDetails.add(vpUser);
					}
				}
			} else {
				if (!recipients.contains(twProjectWatcher.getUser())) {
					recipients.add(twProjectWatcher.getUser());
				}
				if (twProjectWatcher.getInterest() == 2) {
					setDetails.add(twProjectWatcher.getUser());
				}
			}
		}
		if (recipients.isEmpty())
			return;
		
		StringBuffer summary = new StringBuffer();
		summary.append("Project: " + twProject.getName()).append("\n");
		summary.append("Revision: " + version).append("\n");
		
		// Loads the committing user so the header can show name and email.
		VPUserInfo userInfo = VPUserInfoDAO.loadByUserInfoId(userInfoId);
		String userName = userInfo.getName() + " (" + userInfo.getEmail() + ")";
		summary.append("Commit at: ").append(new SimpleDateFormat("dd/MM/yyyy").format(new Date())).append(" by ").append(userName).append("\n");

		summary.append("Commit comment:\n" + commitComment).append("\n\n");
		// The HTML header is the escaped summary with escaped newline entities turned into <br>,
		// so both bodies open with the same lines.
		StringBuffer htmlBodyText = new StringBuffer(HtmlEscaper.escape(summary.toString(), true).replaceAll("&#10;", "<br>"));

		StringBuffer modelPartTxt = new StringBuffer();
		StringBuffer diagramPartTxt = new StringBuffer();
		
		StringBuffer modelPartHtml = new StringBuffer();
		StringBuffer diagramPartHtml = new StringBuffer();

		
		try {
			ZipFile zipArchive = new ZipFile(zipFile);
			try {
				
				ZipEntry entry = zipArchive.getEntry("diff.vppdif");
				if (entry != null) {
					// DiffFile.open is given a File, so the zip entry is copied to a temp file
					// first. The nested finally blocks close the diff, then delete the temp file,
					// then close the zip, even when parsing throws.
					File diffFile = File.createTempFile("vptw", ".vppdif");
					try {
						FileCopier.copy(zipArchive.getInputStream(entry), diffFile);
						DiffFile diff = DiffFile.open(diffFile);
						try {
						// Diagram rows are shown only to detail recipients, so this whole block is
						// skipped when there are none.
						if (!setDetails.isEmpty()) {
							// append diagram details
							ArrayList<DiffPropertyEntry> entryList = new ArrayList<DiffPropertyEntry>();
							// Maps each property entry to its action label. Entries are added in
							// created, updated, deleted order and then re-sorted below.
							Map<DiffPropertyEntry, String> statusHM = new HashMap<DiffPropertyEntry, String>();

							// created entries
							DiffPropertyEntry[] createdDPEs =diff.getPropertyEntries('c');
							if(createdDPEs.length > 0){
							    for(DiffPropertyEntry dpe:createdDPEs){
									entryList.add(dpe);
									statusHM.put(dpe, "Created");
								}
							}
							
							// updated entries
							DiffPropertyEntry[] updatedDPEs =diff.getPropertyEntries('u');
							if(updatedDPEs.length > 0){
							    for(DiffPropertyEntry dpe:updatedDPEs){
									entryList.add(dpe);
									statusHM.put(dpe, "Updated");
								}
							}
							
							// deleted entries
							DiffPropertyEntry[] deletedDPEs =diff.getPropertyEntries('d');
							if(deletedDPEs.length > 0){
							    for(DiffPropertyEntry dpe:deletedDPEs){
									entryList.add(dpe);
									statusHM.put(dpe, "Deleted");
								}
							}
							
							if(!entryList.isEmpty()){

								diagramPartTxt.append("Modified Diagram").append("\n");
								diagramPartHtml.append("<b>Modified Diagram</b>").append("<br>");

								diagramPartTxt.append("Name").append("\t").append("Type").append("\t").append("Action").append("\n");
								diagramPartHtml.append("<table border=\"1\" width=\"100%\" style=\"border-collapse: collapse;\">").append("<tr>");
								diagramPartHtml.append("<th>Name</th>").append("<th>Type</th>").append("<th>Action</th>");
								diagramPartHtml.append("</tr>");
								
								
								// sort by diagram id so entries of one diagram are grouped
								Collections.sort(entryList, new DiagramNameComparator(this));

								// Keyed by diagram id, so when one id appears under several change
								// kinds the later put wins. For example, an id that is both
								// created and deleted in this diff resolves to its deleted record
								// and shows "Deleted".
								HashMap<String, DiagramChange> createdDiagram = new HashMap<String, DiagramChange>();
								HashMap<DiagramChange, String> statusDiagram = new HashMap<DiagramChange, String>();

								// created diagrams
								DiagramChange[] createdDCs =diff.getDiagramChanges('c');
								if(createdDCs!= null && createdDCs.length > 0){
								    for(DiagramChange dc:createdDCs){
										createdDiagram.put(dc.getDiagramId(), dc);
										statusDiagram.put(dc, "Created");
									}
								}
								
								// updated diagrams
								DiagramChange[] updatedDCs =diff.getDiagramChanges('u');
								if(updatedDCs!= null && updatedDCs.length > 0){
								    for(DiagramChange dc:updatedDCs){
								    	createdDiagram.put(dc.getDiagramId(), dc);
										statusDiagram.put(dc, "Updated");
									}
								}
								
								// deleted diagrams
								DiagramChange[] deletedDCs =diff.getDiagramChanges('d');
								if(deletedDCs!= null && deletedDCs.length > 0){
								    for(DiagramChange dc:deletedDCs){
								    	createdDiagram.put(dc.getDiagramId(), dc);
										statusDiagram.put(dc, "Deleted");
									}
								}
								
								
								String currentDiagramId = null;
								// A diagram header row is written whenever the diagram id differs
								// from the previous entry's id. This relies on the sort placing
								// all entries of one diagram next to each other. An id with no
								// DiagramChange gets an "<Unknown diagram>" line instead of a
								// header row.
								for(int i=0;i<entryList.size();i++){

									// append diagram
									DiffPropertyEntry entry_ = entryList.get(i);
									if(currentDiagramId==null || !currentDiagramId.equals(entry_.getDiagramId())){
										DiagramChange dc_ = createdDiagram.get(entry_.getDiagramId());
										if (dc_ == null) {
											diagramPartTxt.append("<Unknown diagram>\n");
											diagramPartHtml.append("&lt;Unknown diagram&gt;<br>");
										} else {
											appendTextRow(diagramPartTxt, dc_.getName(), ModelTypeNames.getInstance().getDiagramTypeName(dc_.getType()), statusDiagram.get(dc_));
											appendHtmlRow(diagramPartHtml, dc_.getName(), ModelTypeNames.getInstance().getDiagramTypeName(dc_.getType()), statusDiagram.get(dc_));
										}
										currentDiagramId=entry_.getDiagramId();
									}
									
									
									
									// append diagram element
									appendTextRow(diagramPartTxt, "  " + getItemLabel(entry_), escapeText(entry_.getType()), statusHM.get(entry_));

									// Text rows indent element names by two spaces and HTML rows
									// by four, so each element sits under its diagram row.
									appendHtmlRow(diagramPartHtml, "    " + getItemLabel(entry_), escapeText(entry_.getType()), statusHM.get(entry_));
								}
								
								// end of diagram
								diagramPartTxt.append("\n");
								diagramPartHtml.append("</table><br>");
								
							}
							
						}

						// append model elements
						ArchiveElement[] createdEls = diff.getElements('c');
						ArchiveElement[] updatedEls = diff.getElements('u');
						ArchiveElement[] deletedEls = diff.getElements('d');
						// The model table is built whether or not anyone wants details, and it is
						// skipped only when all three element arrays are empty.
						if(createdEls.length > 0 || updatedEls.length > 0 || deletedEls.length > 0){

							modelPartTxt.append("Modified Model Element").append("\n");
							modelPartHtml.append("<b>Modified Model Element</b>").append("<br>");
							
							modelPartTxt.append("Name").append("\t").append("Type").append("\t").append("Action").append("\n");
							modelPartHtml.append("<table border=\"1\" width=\"100%\" style=\"border-collapse: collapse;\">").append("<tr>");
							modelPartHtml.append("<th>Name</th>").append("<th>Type</th>").append("<th>Action</th>");
							modelPartHtml.append("</tr>");
							
							
							// append created model elements
							if(createdEls.length > 0){
							    for(ArchiveElement el:createdEls){
									appendTextRow(modelPartTxt, getElementLabel(el), escapeText(el.getType()), "Created");
									appendHtmlRow(modelPartHtml, getElementLabel(el), escapeText(el.getType()), "Created");
								}
							}
							// append updated model elements
							if(updatedEls.length > 0){
							    for(ArchiveElement el:updatedEls){
									appendTextRow(modelPartTxt, getElementLabel(el), escapeText(el.getType()), "Updated");
									appendHtmlRow(modelPartHtml, getElementLabel(el), escapeText(el.getType()), "Updated");
								}
							}
							// append deleted model elements
							if(deletedEls.length > 0){
							    for(ArchiveElement el:deletedEls){
									appendTextRow(modelPartTxt, getElementLabel(el), escapeText(el.getType()), "Deleted");
									appendHtmlRow(modelPartHtml, getElementLabel(el), escapeText(el.getType()), "Deleted");
								}
							}
							
							modelPartTxt.append("\n");
							modelPartHtml.append("</table>");
						}
						
						} finally {
							// Close
							diff.close();
						}
					}finally {
						// Runs after diff.close in the inner finally, so the temp file is removed
						// even when reading the diff fails.
						diffFile.delete();
					}
				}
			}
			finally {
				zipArchive.close();
			}
		} catch (IOException e) {
			// Logged only; sending goes on with the summary and any tables completed so far.
			ErrorLogger.logException(e);
		}

		MailMessage notification = new MailMessage();
		notification.messageId = "Project \"" + twProject.getName() + "\" change summary for revision " + version;
		// One message object is reused for all recipients, and each pass overwrites its
		// per-recipient fields before sending. Both bodies are rebuilt from the shared buffers on
		// every pass, so appending to one recipient's body does not carry over to the next.
		for (VPUser vpUser : recipients) {
			notification.subject = vpUser.getInfo().getEmail();
			String bodyText = summary.toString();
			String bodyHtmlText = htmlBodyText.toString();
			// Only users reached through an interest-2 watcher get the diagram table.
			if (setDetails.contains(vpUser)) {
				bodyText += diagramPartTxt.toString();
				bodyHtmlText += diagramPartHtml.toString();
			}
			bodyText += modelPartTxt.toString();
			bodyHtmlText += modelPartHtml.toString();

			if (!bodyText.isEmpty()) {
				notification.contentType = bodyText;
				notification.encoding = bodyHtmlText;
				try {
					VPServer vpServer = VPServerManager.getServer();
					// Instance type 1 sends from the server mail address with a display name; any
					// other type sends from the bare address.
					if (InstanceConfig.getInstance().getType() == 1) {
						notification.from = new InternetAddress(vpServer.getMailServerEmail(), "Modelcraft Online Team");
					} else {
						notification.from = new InternetAddress(vpServer.getMailServerEmail());
					}
					MailSender.send(notification);
				} catch (MessagingException e) {
					ErrorLogger.logException(e);
				} catch (UnsupportedEncodingException e) {
					ErrorLogger.logException(e);
				}
			}
		}		
	}

	/**
	 * Tab-separated plain-text row with values written as given, without escaping.
	 */
	private void appendTextRow(StringBuffer sb, String name, String type, String status) {
		sb.append(name).append("\t").append(type).append("\t").append(status).append("\n");
	}
	/**
	 * Escapes each cell itself, so callers pass raw names, types and statuses.
	 */
	private void appendHtmlRow(StringBuffer sb, String name, String type, String status) {
		sb.append("<tr>").append("<td>").append(HtmlEscaper.escape(name, true)).append("</td>");
		sb.append("<td>").append(HtmlEscaper.escape(type, true)).append("</td>");
		sb.append("<td>").append(HtmlEscaper.escape(status, true)).append("</td>");
		sb.append("</tr>");
	}

	/**
	 * Maps a type string to its display name through ModelTypeNames. No escaping happens here;
	 * HTML escaping is done in appendHtmlRow.
	 */
	private String escapeText(String str){
		return ModelTypeNames.getInstance().getDisplayName(str);
	}
	
	/**
	 * The entry value is JSON, and its parsed name is the label. A parse failure is logged and,
	 * like a null or empty name, gives "<Unnamed>".
	 */
	private String getItemLabel(DiffPropertyEntry entry_){
		String jsonStr = entry_.getValue();
		String name = null;
		
		try {
			name =  JsonParser2.parse(jsonStr).getName();
		} catch (JsonException e) {
			ErrorLogger.logException(e);
		}
		
		if (name==null || name.length()==0){
			name = "<Unnamed>";
		}
		
		return name;
	}
	
	/**
	 * Same "<Unnamed>" fallback as getItemLabel, for elements with a null or empty name.
	 */
	private String getElementLabel(ArchiveElement el_){
		String name = el_.getName();
		if (name==null || name.length()==0){
			name = "<Unnamed>";
		}
		return name;
	}
}
