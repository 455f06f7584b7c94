/*
 * Returns the caller's organization name, user name, a summary of each project or branch they are
 * invited to and a total diagram count, as XML. Each entry of the invited list from
 * SelriTia.getPublishedProjects is resolved to a branch or project record and skipped when no
 * record matches its token. Summaries are keyed by TwId, so the unread statuses from
 * getUnreadCounts, matched back by name, can fill in the paging, total and version fields.
 * addProjectElement is a separate static helper that appends a project child to a given XML
 * element.
 */
package app.handler2;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchCriteria;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.org.InstanceConfig;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.cyvivel.ClientStatus;
import app.cyvivel.InvitedMember;
import app.cyvivel.SelriTia;
import app.project.ProjectNames;
import app.web.RequestContext;
import common.message.ProjectSummary;
import common.message.ResponseWriter;

/**
 * Get Selritia server info, i.e. all projects and unread counts
 */
public class ServerInfoHandler extends StreamResponseHandler {

    @Override
    public void handle(RequestContext rc, HttpServletRequest request, HttpServletResponse response) {
        try {
            ServerCommFacade comm = ServerCommFacade.getInstance();

            String sessionId = comm.resolveSessionKey(request, "sessionId");

            core.xml.XmlParser xmlOut = new core.xml.XmlParser();
            util.xml.XmlElement xmlResult = xmlOut.parse("<GetSelriTiaServerInfoHandler/>").getRootElement();
            xmlResult.setAttribute("success", false);

            if (ServerCommFacade.getInstance().isWorkerReady()) {

                UserSession us = ServerCommFacade.getInstance().findSessionById(sessionId);

                if (us != null && ServerCommFacade.getInstance().isSessionActive(us)) {
                    VPUserCriteria userCriteria = new VPUserCriteria();
                    userCriteria.createInfoCriteria().active.eq(true);
                    userCriteria.TwId.eq(us.getRole());
                    
                    VPUser selritiaUser = userCriteria.uniqueVPUser();
                    // A session whose role matches no active user is logged by role value and
                    // answered with success=false.
                    if (selritiaUser == null) {
                        v.AppLog.ErrorLogger.log("[GetSelriTiaServerInfoHandler] user " + us.getRole() + " not found.");

                    } else {
                        xmlResult.setAttribute("success", true);

                        common.message.ServerInfoResult result = new common.message.ServerInfoResult();
                        result.setOrganizationName(InstanceConfig.getOrganization().getName());
                        result.setUserName(selritiaUser.getInfo().getName());

                        // Each entry carries a token naming a branch or a project, told apart by
                        // isBranch.
                        InvitedMember[] invitedList = SelriTia.getInstance().getPublishedProjects(selritiaUser).getDevices();
                        
                        // Summed over resolved entries only; with no invitations it stays 0 and
                        // the projects field is never set.
                        int diagCount = 0;
                        
                        if (invitedList.length > 0) {
                            // Sized to the invited count, which is the most these can hold since
                            // each entry adds at most one item.
                            List<String> updateList = new ArrayList<String>(invitedList.length);

                            Map<String, ProjectSummary> nameToProjectMap = new HashMap<String, ProjectSummary>(invitedList.length);
                            List<ProjectSummary> projectList = new ArrayList<ProjectSummary>(invitedList.length);

                            for (int i = 0; i < invitedList.length; i++) {
                                if (invitedList[i].isBranch()) {
                                    TWBranchCriteria branchCriteria = new TWBranchCriteria();
                                    branchCriteria.TwId.eq(invitedList[i].getDeviceToken());
                                    TWBranch b = branchCriteria.uniqueTWBranch();
                                    if (b != null) {
                                        // Branch summaries pass 0 as the first id and the branch
                                        // id second, with the owning project's display name and
                                        // the branch name; project summaries pass the project id
                                        // first, 0 second and no branch name.
                                        ProjectSummary p = new ProjectSummary(0, b.getId(), b.getTwId(), ProjectNames.displayNameOf(b.gettWProject()), b.getBranchName());
                                        p.setPermission(invitedList[i].isInvited());
                                        p.setDescription(b.gettWProject().getDescription());
                                        // The size of the publishDiagrams collection; e.g. a
                                        // branch with 3 and a project with 4 give a diagCount of
                                        // 7.
                                        p.setDiagramCount(b.publishDiagrams.size());

                                        // Keyed by the same TwId that goes into updateList so
                                        // statuses can be matched back; a repeated TwId replaces
                                        // the earlier map entry, while both stay in projectList.
                                        nameToProjectMap.put(b.getTwId(), p);
                                        projectList.add(p);
                                        
                                        diagCount += p.getDiagramCount();

                                        updateList.add(b.getTwId());
                                    }

                                } else {
                                    TWProjectCriteria projectCriteria = new TWProjectCriteria();
                                    projectCriteria.TwId.eq(invitedList[i].getDeviceToken());
                                    TWProject tp = projectCriteria.uniqueTWProject();
                                    if (tp != null) {
                                        ProjectSummary p = new ProjectSummary(tp.getId(), 0, tp.getTwId(), ProjectNames.displayNameOf(tp), null);
                                        p.setPermission(invitedList[i].isInvited());
                                        p.setDescription(tp.getDescription());
                                        // Project records are counted the same way as branches,
                                        // from their own publishDiagrams collection.
                                        p.setDiagramCount(tp.publishDiagrams.size());

                                        nameToProjectMap.put(tp.getTwId(), p);
                                        projectList.add(p);

                                        diagCount += p.getDiagramCount();

                                        updateList.add(tp.getTwId());
                                    }
                                }
                            }

                            // Each status's name is looked up in the map, so it has to equal one
                            // of the TwIds sent in updateList.
                            for (ClientStatus status : SelriTia.getInstance().getUnreadCounts(selritiaUser.getId(), updateList)) {
                                ProjectSummary p = nameToProjectMap.get(status.getName());
                                p.setPageCount(status.getPageCount());
                                p.setPageIndex(status.getPageIndex());
                                p.setTotalItems(status.getTotalItems());
                                p.setVersion(status.getVersion());
                            }

                            // Order follows the invited list, minus entries whose record was not
                            // found.
                            result.setProjects(projectList.toArray(new ProjectSummary[projectList.size()]));
                        }
                        
                        // Set on every successful reply, 0 when nothing is invited.
                        result.setDiagramCount(diagCount);
                        ResponseWriter.writeServerInfo(xmlResult, result);
                    }
                }
            }

            // Runs on every path that did not throw, including the user-not-found case.
            ServletOutputStream sOut = response.getOutputStream();
            xmlOut.write(sOut);
            xmlOut.release();
            sOut.close();

        } catch (Exception e) {
            v.AppLog.ErrorLogger.error(e);
        }
    }
    
    public static util.xml.XmlElement addProjectElement(util.xml.XmlElement pl, TWProject project) {
        util.xml.XmlElement p = pl.addChild("project");
        p.setAttribute("name", project.getName());
        p.setNumberAttribute("diagram", project.publishDiagrams.size());
        // Without a description the element gets no text; the new child is returned so the caller
        // can keep adding to it.
        if (project.getDescription() != null) {
            p.setText(project.getDescription());
        }
        return p;
    }

}
