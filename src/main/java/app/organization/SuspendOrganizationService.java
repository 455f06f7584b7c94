/*
 * Sets an organization's expiry date to the requested time inside one transaction and answers with
 * a SuspendOrganization element whose success attribute reflects the outcome.
 */
package app.organization;

import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.sql.Timestamp;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.orm.PersistentTransaction;

import servercomm.ServiceHandler;
import servercomm.StatusException;

import v.AppLog;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;

public class SuspendOrganizationService implements ServiceHandler {
    @Override
    public XmlDocument handle(HttpServletRequest request, HttpServletResponse response, XmlDocument requestDoc) throws StatusException {
        XmlElement root = requestDoc.getRoot();
        int orgId = root.getInt("orgId");
        Timestamp time = new Timestamp(root.getLong("time"));
        AppLog.ErrorLogger.info("SuspendOrganizationService: " + orgId + " -> " + time);
        XmlParser xmlParser = new XmlParser();
        PersistentTransaction tx = null;

        try {
            // The transaction begins before the load so the load and save share it; any throwable
            // rolls it back, and a failed rollback is logged as severe.
            tx = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            VPOrganization organization = VPOrganizationDAO.loadVPOrganizationByORMID(orgId);
            organization.setExpiryDate(time);
            VPOrganizationDAO.save(organization);
            tx.commit();
            return xmlParser.parse("<SuspendOrganization success=\"true\"/>");
        } catch (Throwable ex) {
            AppLog.ErrorLogger.infoException(ex);
            if (tx != null) {
                try {
                    tx.rollback();
                } catch (Throwable ex2) {
                    AppLog.ErrorLogger.severe("Cannot rollback transaction.");
                    AppLog.ErrorLogger.warnException(ex2);
                }
            }
            return xmlParser.parse("<SuspendOrganization success=\"false\"/>");
        } finally {
            // The parser is released in finally, after the response document for either return has
            // already been parsed.
            xmlParser.release();
        }
    }
}
