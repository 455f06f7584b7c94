/*
 * Issues a login token for an organization's manager. It looks up one manager-role user through
 * the SAML IdP restriction and, if none is found, falls back to the user with the supplied e-mail.
 * A positive user id yields a token bound to the organization id and the caller's IP; otherwise,
 * or on any exception, the reply carries an error attribute instead. escapeXml keeps request
 * values and exception text from breaking the XML that the parser must read back.
 */
package app.organization;

import com.vp.vpserver.server.model.VPUserCriteria;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.criterion.Projections;

import app.org.InstanceConfig;
import app.org.LoginServlet;
import servercomm.ServiceHandler;
import servercomm.StatusException;
import app.teamwork.SamlLoginHandler;
import v.AppLog;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;

public class LoginAsManagerService implements ServiceHandler {

    @Override
    public XmlDocument handle(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, XmlDocument xmlDocument) throws StatusException {
        XmlElement root = xmlDocument.getRoot();
        int orgId = root.getIntAttribute("orgId");
        String ip = root.getAttribute("ip");
        String email = root.getAttribute("email");
        AppLog.info("LoginAsManagerService: " + orgId);
        XmlParser parser = new XmlParser();
        try {
            // Set before the criteria are built, in the same way as in the lock service.
            InstanceConfig.setDefaultOrganizationId(orgId);
            VPUserCriteria userCri = new VPUserCriteria();
            SamlLoginHandler.restrictToIdP(userCri);
            userCri.managerRole.eq(true);
            userCri.setProjection(Projections.id());
            // Limiting to one row keeps uniqueResult from failing when several managers exist; an
            // arbitrary one of them is used.
            userCri.setMaxResults(1);
            Object managerId = userCri.uniqueResult();
            // Zero stands for "not found", so only positive ids are treated as real users.
            int userId = 0;
            // The instanceof test also covers a null result, and it accepts any numeric id type.
            if (managerId instanceof Number) {
                userId = ((Number) managerId).intValue();
            } else if (email != null) {
                // No manager found, fall back to the user with the given e-mail
                VPUserCriteria emailCri = new VPUserCriteria();
                emailCri.createInfoCriteria().email.eq(email);
                emailCri.setProjection(Projections.id());
                emailCri.setMaxResults(1);
                Object emailUserId = emailCri.uniqueResult();
                if (emailUserId instanceof Number) {
                    userId = ((Number) emailUserId).intValue();
                }
            }
            if (userId > 0) {
                String token = LoginServlet.createToken(orgId, ip, userId);
                return parser.parse("<LoginAsManager token=\"" + token + "\"/>");
            } else {
                // The request attributes are escaped before they go into the XML.
                return parser.parse("<LoginAsManager error=\"Manager not found: " + orgId + ", " + escapeXml(ip) + ", " + escapeXml(email) + "\"/>");
            }
        } catch (Throwable t) {
            AppLog.error(t);
            // This reply also goes through parse, so the message is escaped first.
            return parser.parse("<LoginAsManager error=\"" + escapeXml(t.getClass() + ": " + t.getMessage()) + "\"/>");
        } finally {
            parser.release();
        }
    }

    /**
     * String.valueOf turns a null into the text "null", so a missing ip or email shows up as
     * "null" in the message. The ampersand is replaced first, so the entities added afterwards are
     * not escaped twice; for example, a<b becomes a&lt;b, not a&amp;lt;b.
     */
    private static String escapeXml(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
