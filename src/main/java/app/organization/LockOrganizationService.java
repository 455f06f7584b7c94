/*
 * Toggles an organization's lock from an XML request. When the organization has no lock end date,
 * it drafts its flipbooks, locks it until the requested date and logs out each e-mail found in its
 * user-info records; otherwise it unlocks it. The change is saved and committed in one persistence
 * transaction, and only after the commit is a suspension e-mail optionally sent to the
 * organization's manager. Write locks gathered while drafting are collected in one list and
 * released in the finally block whatever the outcome, and the reply's success attribute reports
 * whether the whole sequence completed.
 */
package app.organization;

import com.vp.vpserver.server.diagram.rest.WDFlipbookResource;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserInfoCriteria;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.regex.Matcher;

import javax.mail.MessagingException;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.bootstrap.VPServerManager;
import app.diskusage.MailTemplateCache;
import app.diskusage.OrganizationManager;
import app.org.InstanceConfig;
import app.org.MailMessage;
import app.org.MailSender;
import app.servercomm.ServerCommFacade;
import servercomm.ServiceHandler;
import servercomm.StatusException;
import app.teamwork.SamlLoginHandler;
import v.AppLog;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;

public class LockOrganizationService implements ServiceHandler {

    @Override
    public XmlDocument handle(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, XmlDocument xmlDocument) throws StatusException {
        XmlElement root = xmlDocument.getRoot();
        int orgId = root.getIntAttribute("orgId");
        Timestamp lockEndDate = null;
        if (root.hasAttribute("date")) {
            // The date attribute is epoch milliseconds; when it is absent, lockEndDate stays null
            // and is passed to lockOrganization as null.
            lockEndDate = new Timestamp(root.getLongAttribute("date"));
        }
        // Defaults to false when the attribute is missing, so no mail is sent unless asked for.
        boolean sendEmail = root.getBooleanAttribute("sendEmail", false);
        AppLog.info("LockOrganizationService: " + orgId + " -> " + lockEndDate);
        XmlParser parser = new XmlParser();
        // draftAllFlipbooksImpl adds locks to this list, and the finally block calls
        // writeLock().unlock() on every entry, even when the request fails.
        List<ReadWriteLock> locks = new ArrayList<ReadWriteLock>();
        PersistentTransaction trans = null;
        try {
            trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            VPOrganization org = VPOrganizationDAO.loadVPOrganizationByORMID(orgId);
            // Set before any criteria query is built, in the same way as in sendSuspensionEmail.
            InstanceConfig.setDefaultOrganizationId(org.getId());

            // Not locked yet: lock it and log out all of its users; otherwise unlock it
            if (org.getLockEndDate() == null) {
                // A drafting failure is only logged; the lock and the logouts still go ahead.
                try {
                    WDFlipbookResource.draftAllFlipbooksImpl(orgId, org.getWorkspaceId(), org.getDomain(), locks);
                } catch (Exception e) {
                    AppLog.warn("Failed to draft all flipbooks when LockOrganization");
                    AppLog.info(e);
                }

                OrganizationManager.lockOrganization(org, lockEndDate);

                VPUserInfoCriteria infoCri = new VPUserInfoCriteria();
                infoCri.orgId.eq(org.getId());
                // The projection makes the query return bare e-mail strings, which is why the
                // result is typed as a list of String.
                infoCri.setProjection(Projections.property("email"));
                List<String> emails = infoCri.list();
                for (int i = 0; i < emails.size(); i++){
                    ServerCommFacade.getInstance().logoutUser(emails.get(i));
                }
            } else {
                OrganizationManager.unlockOrganization(org);
            }

            // Runs after either branch, so both the lock and the unlock are persisted by the same
            // commit.
            VPOrganizationDAO.save(org);
            trans.commit();
            // Cleared after the commit so that, if sending the e-mail throws, the catch block does
            // not try to roll back a transaction that is already committed.
            trans = null;

            // The end date is read after the toggle, so mail goes out only when the organization
            // now has one. A mail failure still turns the reply into success=false, although the
            // lock is already stored.
            if (sendEmail && org.getLockEndDate() != null) {
                sendSuspensionEmail(org);

            }
            return parser.parse("<LockOrganization success=\"true\"/>");
        } catch (Throwable t) {
            // Catching Throwable means errors as well as exceptions produce a success=false reply
            // instead of propagating.
            AppLog.info(t);
            if (trans != null) {
                try {
                    trans.rollback();
                } catch (Throwable t2) {
                    AppLog.severe("Cannot rollback transaction.");
                    AppLog.error(t2);
                }
            }
            return parser.parse("<LockOrganization success=\"false\"/>");
        } finally {
            // Release the write locks taken while drafting the flipbooks
            for (ReadWriteLock l : locks) {
                l.writeLock().unlock();
            }
            parser.release();
        }
    }

    /**
     * Finds the single manager user, fills both lock templates and sends one message. It formats
     * the organization's lock end date, so it expects that date to be set.
     */
    public static void sendSuspensionEmail(VPOrganization org) throws PersistentException, IOException, UnsupportedEncodingException, AddressException, MessagingException {
        InstanceConfig.setDefaultOrganizationId(org.getId());
        VPUserCriteria userCri = new VPUserCriteria();
        SamlLoginHandler.restrictToIdP(userCri);
        userCri.managerRole.eq(true);
        VPUser user = userCri.uniqueVPUser();

        // The templates come back as a pair; the loop below treats index 1 as the HTML copy.
        String[] s = MailTemplateCache.getInstance().loadTemplates("lock.txt", "lock.html");
        for (int i = 0; i < s.length; i++) {
            boolean htmlContent = i == 1;
            // quoteReplacement keeps any $ or backslash in the inserted value literal, since
            // replaceAll would otherwise read them as group references.
            s[i] = s[i].replaceAll("\\$\\{imagePath\\}", Matcher.quoteReplacement("https://www.suite.example/images"));
            // The date is rendered as day/month/year hours:minutes on a 24-hour clock, in the
            // JVM's default time zone.
            s[i] = s[i].replaceAll("\\$\\{date\\}", Matcher.quoteReplacement(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(org.getLockEndDate())));
            // The user name is HTML-escaped only for the HTML copy; the text copy gets it raw.
            s[i] = s[i].replaceAll("\\$\\{userName\\}", Matcher
                    .quoteReplacement(htmlContent ? MailSender.escapeHtml(user.getInfo().getName()) : user
                            .getInfo().getName()));
        }
        VPServerManager.getServer();
        InternetAddress from;
        // When the instance type is 1, the sender address carries a display name; otherwise it is
        // the bare address.
        if (InstanceConfig.getInstance().getType() == 1) {
            from = new InternetAddress("support@mail.example", "Example Suite");
        } else {
            from = new InternetAddress("support@mail.example");
        }
        MailMessage mail = new MailMessage();
        mail.subject = user.getInfo().getEmail();
        mail.messageId = "Your Example Suite workspace is suspended";
        mail.contentType = s[0];
        mail.encoding = s[1];
        mail.from = from;
        mail.cc = new InternetAddress[]{ new InternetAddress("auditor@mail.example")};
        MailSender.send(mail);
    }
}
