/*
 * Revokes the community share of one diagram and emails its author. handle selects the
 * organization, finds the diagram by gallery id and its share of type 'p', then deletes the share.
 * It fills the revoke mail templates and sends them. The reply is a RevokeShareService element
 * carrying either success or an error message.
 */
package app.organization;

import com.vp.vpserver.server.diagram.rest.WDProjectResource;
import com.vp.vpserver.server.diagram.rest.WDShareResource;
import com.vp.vpserver.server.model.SharedDocument;
import com.vp.vpserver.server.model.SharedDocumentCriteria;
import com.vp.vpserver.server.model.VPServer;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoDAO;
import com.vp.vpserver.server.model.WebDiagram;
import com.vp.vpserver.server.model.WebDiagramCriteria;

import java.util.regex.Matcher;

import javax.mail.internet.InternetAddress;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.bootstrap.VPServerManager;
import app.diskusage.MailTemplateCache;
import app.org.InstanceConfig;
import app.org.MailSender;

import servercomm.ServiceHandler;
import servercomm.StatusException;

import v.AppLog;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;

public class RevokeShareService implements ServiceHandler {
    @Override
    public XmlDocument handle(HttpServletRequest servletRequest, HttpServletResponse servletResponse, XmlDocument requestDoc) throws StatusException {
        XmlElement root = requestDoc.getRoot();
        int orgId = root.getInt("orgId");
        String galleryId = root.getString("galleryId");

        XmlParser xmlParser = new XmlParser();
        XmlDocument responseDoc = xmlParser.parse("<RevokeShareService />");
        XmlElement responseElement = responseDoc.getRoot();

        try {
            // The organization is selected before any lookup; a missing diagram or share returns
            // an error element early, and the parser is released on those paths too.
            InstanceConfig.setDefaultOrganizationId(orgId);
            WebDiagramCriteria webDiagramCriteria = new WebDiagramCriteria();
            webDiagramCriteria.galleryId.eq(galleryId);
            WebDiagram diagram = webDiagramCriteria.uniqueWebDiagram();
            if (diagram == null) {
                responseElement.setString("error", "Diagram " + galleryId + " not found.");
                xmlParser.release();
                return responseDoc;
            }
            SharedDocumentCriteria sharedDocumentCriteria = new SharedDocumentCriteria();
            sharedDocumentCriteria.diagramId.eq(diagram.getDiagramId());
            sharedDocumentCriteria.type.eq('p');
            SharedDocument sharedDocument = sharedDocumentCriteria.uniqueSharedDocument();
            if (sharedDocument == null) {
                responseElement.setString("error", "Community share " + galleryId + " not found.");
                xmlParser.release();
                return responseDoc;
            }
            // The sharer is loaded before the share is deleted, because the user info id is read
            // from the share record.
            VPUserInfo userInfo = VPUserInfoDAO.loadByUserInfoId(sharedDocument.getSharedFromUserInfoId());
            WDShareResource.deleteSharedDocumentImpl(diagram, sharedDocument);
            // Index 0 holds the text template and index 1 the HTML one, matching the file order
            // and the isHtml test; names are HTML-escaped only in the HTML copy, and each value
            // goes through Matcher.quoteReplacement so a $ or backslash is inserted literally.
            String mailContent[] = MailTemplateCache.getInstance().loadTemplates("share/revoke.txt", "share/revoke.html");
            for (int i = 0; i < mailContent.length; i++) {
                boolean isHtml = i == 1;
                mailContent[i] = mailContent[i].replaceAll("\\$\\{imagePath\\}", Matcher.quoteReplacement("https://online.designsuite.example/images"));
                mailContent[i] = mailContent[i].replaceAll("\\$\\{user-name\\}", Matcher.quoteReplacement(isHtml ? MailSender.escapeHtml(userInfo.getName()) : userInfo.getName()));
                mailContent[i] = mailContent[i].replaceAll("\\$\\{diagram-name\\}", Matcher.quoteReplacement(isHtml ? MailSender.escapeHtml(diagram.getName()) : diagram.getName()));
                mailContent[i] = mailContent[i].replaceAll("\\$\\{diagram-url\\}", Matcher.quoteReplacement(
                        "https://online.designsuite.example/w/" + InstanceConfig.getOrganization().getWorkspaceId() + "/diagrams/" + WDProjectResource.getDiagramUrlHash(diagram)));
            }

            VPServer server = VPServerManager.getServer();
            InternetAddress internetAddress;
            // Instance type 1 sends with a display name on the sender address; other types use the
            // bare mail server address.
            if (InstanceConfig.getInstance().getType() == 1) {
                internetAddress = new InternetAddress(server.getMailServerEmail(), "DesignSuite Online");
            } else {
                internetAddress = new InternetAddress(server.getMailServerEmail());
            }
            MailSender.send(userInfo.getEmail(), "Your sharing on DesignSuite Community is unlisted", mailContent[0], mailContent[1], internetAddress);

            responseElement.setBoolean("success", true);
        } catch (Exception ex) {
            // Any exception, including a mail failure after the share was already deleted, is
            // logged and its message returned in the error attribute.
            AppLog.ErrorLogger.infoException(ex);
            responseElement.setString("error", ex.getMessage());
        }

        xmlParser.release();
        return responseDoc;
    }
}
