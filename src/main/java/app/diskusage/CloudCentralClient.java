/*
 * Lazy singleton that sends XML requests to a central cloud service and reads its replies, active
 * only when the instance configuration type is 1. The constructor registers one MailService per
 * remote operation through CommClientFactory. Update, transfer, change and version calls go to the
 * central comm URL, while password, shared-document, document-share and user-info lookups go to a
 * read-replica URL. Each method that checks enabled returns a neutral value when it is false.
 * Otherwise it parses a small XML template, sets attributes, and either queues it asynchronously
 * or sends it synchronously and reads attributes from the reply root. Every method that builds a
 * request disposes its XmlParser in a finally block.
 */
package app.diskusage;

import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.shared.webdiagram.WDSharedDocumentDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.org.InstanceConfig;
import app.bootstrap.VPServerManager;
import app.mail.CommClientFactory;
import app.mail.MailEntry;
import app.mail.MailService;
import app.mail.ServerInfo2;
import app.servercomm.ServiceException;

import v.AppLog.ErrorLogger;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;

public class CloudCentralClient {

    /**
     * Fixed at construction. When false, no MailService is registered, so every call field below
     * stays null and the methods that check this flag return null, false, an empty array or
     * nothing before touching them.
     */
    private final boolean enabled;
    /**
     * One registered client per remote operation name. The fields from updateInstanceCall through
     * changeEmailCall use the central comm URL; the last four use the read-replica URL.
     */
    private MailService updateInstanceCall;
    private MailService updateOrganizationCall;
    private MailService updateDiskUsageCall;
    private MailService transferOrganizationCall;
    private MailService vpositoryInfoCall;
    private MailService changePasswordCall;
    private MailService changeEmailCall;
    private MailService getUserPasswordCall;
    private MailService getSharedDocumentCall;
    private MailService getDocumentSharesCall;
    private MailService getUserInfoCall;
    /**
     * Created lazily by getInstance and reused from then on.
     */
    private static CloudCentralClient instance;

    /**
     * Single-character codes written as the status attribute by reportInstanceStatus and
     * reportOrganizationStatus. Only STATUS_FAILED changes behaviour in this class: it switches
     * reportInstanceStatus to a synchronous send.
     */
    public static final char STATUS_OPEN = 'o';
    public static final char STATUS_FAILED = 'f';
    public static final char STATUS_RUNNING = 'r';
    public static final char STATUS_DISABLED = 'e';
    public static final char STATUS_EXPIRED = 'd';
    public static final char STATUS_FREE = 'g';
    public static final char STATUS_HOLD = 'h';
    public static final char STATUS_ACTIVE = 'a';
    public static final char STATUS_BLOCKED = 'b';
    public static final char STATUS_PENDING = 'p';
    public static final char STATUS_MAINTENANCE = 'm';
    public static final char STATUS_NEW = 'n';

    /**
     * Reads the instance type once; only when it is 1 does it build the shared sender settings and
     * register the clients. The sender email falls back to a fixed address when VPServerManager
     * has no server yet. Every ServerInfo2 shares the name, key, client label, sender and RSA
     * public key, and differs only in URL and operation name. Adding an operation therefore needs
     * another info/registerClient pair and a field.
     */
    private CloudCentralClient() {
        enabled = InstanceConfig.getInstance().getType() == 1;

        if (enabled) {
            String mail = VPServerManager.getServer() != null ? VPServerManager.getServer().getMailServerEmail() : "webmaster@mailhost.example";
            String url = InstanceManager.getInstance().getConfig().getCloudCentralCommUrl();
            String key = InstanceManager.getInstance().getConfig().getServercommKey();
            String client = "Cloud Instance (" + InstanceManager.getInstance().getConfig().getHostAddress2() + ")";
            String senderEmail = mail;
            String rsaPublicKey = InstanceManager.getInstance().getConfig().getCloudCentralRsaPub();

            ServerInfo2 info = new ServerInfo2("Cloud Central", url, key, "UpdateInstance", client, senderEmail, rsaPublicKey);
            updateInstanceCall = CommClientFactory.getInstance().registerClient(info);

            info = new ServerInfo2("Cloud Central", url, key, "UpdateOrganization", client, senderEmail, rsaPublicKey);
            updateOrganizationCall = CommClientFactory.getInstance().registerClient(info);

            info = new ServerInfo2("Cloud Central", url, key, "UpdateOrganizationDiskUsage", client, senderEmail, rsaPublicKey);
            updateDiskUsageCall = CommClientFactory.getInstance().registerClient(info);

            info = new ServerInfo2("Cloud Central", url, key, "TransferOrganization", client, senderEmail, rsaPublicKey);
            transferOrganizationCall = CommClientFactory.getInstance().registerClient(info);

            info = new ServerInfo2("Cloud Central", url, key, "GetVPositoryInfo", client, senderEmail, rsaPublicKey);
            vpositoryInfoCall = CommClientFactory.getInstance().registerClient(info);

            info = new ServerInfo2("Cloud Central", url, key, "ChangeUserPassword", client, senderEmail, rsaPublicKey);
            changePasswordCall = CommClientFactory.getInstance().registerClient(info);

            info = new ServerInfo2("Cloud Central", url, key, "ChangeUserEmail", client, senderEmail, rsaPublicKey);
            changeEmailCall = CommClientFactory.getInstance().registerClient(info);

            // Lookups from here on use the read-replica URL instead of the comm URL, with the same
            // comm key and RSA key.
            String readUrl = InstanceManager.getInstance().getConfig().getCentralReadReplicaUrl();
            info = new ServerInfo2("Cloud Central", readUrl, key, "GetUserPassword", client, senderEmail, rsaPublicKey);
            getUserPasswordCall = CommClientFactory.getInstance().registerClient(info);

            info = new ServerInfo2("Cloud Central", readUrl, key, "GetSharedDocument", client, senderEmail, rsaPublicKey);
            getSharedDocumentCall = CommClientFactory.getInstance().registerClient(info);

            info = new ServerInfo2("Cloud Central", readUrl, key, "GetDocumentSharesService", client, senderEmail, rsaPublicKey);
            getDocumentSharesCall = CommClientFactory.getInstance().registerClient(info);

            info = new ServerInfo2("Cloud Central", readUrl, key, "GetUserInfo", client, senderEmail, rsaPublicKey);
            getUserInfoCall = CommClientFactory.getInstance().registerClient(info);

        }
    }

    /**
     * The enabled decision and all client registrations happen once, on the first call, so
     * configuration read later is never applied to this instance.
     */
    public static CloudCentralClient getInstance() {
        if (instance == null) {
            instance = new CloudCentralClient();
        }
        return instance;
    }

    /**
     * Returns the queued MailEntry for asynchronous reports, so the caller can later hand it to
     * sendInstanceUpdate. It returns null when disabled, when the status is STATUS_FAILED, or when
     * building or sending throws. A throw is logged as a warning with the URL, version and status
     * rather than rethrown.
     */
    public MailEntry reportInstanceStatus(String version, char status) {
        if (!enabled) {
            return null;
        }
        XmlParser parser = new XmlParser();
        try {
            XmlDocument req = parser.parse("<instance />");
            XmlElement instance = req.getRoot();
            instance.setAttribute("version", version);
            instance.setAttribute("status", status);
            instance.setAttribute("contentRepostioryUrl", InstanceManager.getInstance().getConfig().getContentRepositoryUrl());
            instance.setAttribute("commkey", InstanceManager.getInstance().getConfig().getServercommKey());
            // A failed status is sent synchronously, so it has been delivered, or has thrown,
            // before this method returns; every other status is queued with submitAsync.
            if (status == STATUS_FAILED) {
                updateInstanceCall.sendSync(req, false);
            } else {
                return updateInstanceCall.submitAsync(req);
            }
        } catch (Throwable e) {
            ErrorLogger.logWarning("Unable to update cloud instance status to server: " + InstanceManager.getInstance().getConfig().getCloudCentralCommUrl() + " (" + version + ", " + status + ")");
            ErrorLogger.logDetails(e);
        } finally {
            parser.dispose();
        }
        return null;
    }

    /**
     * Sends an empty instance element to the version-info operation and returns the version
     * attribute of the reply root. Any failure is logged and yields null, as does a disabled
     * client.
     */
    public String fetchVPOnlineVersion() {
        if (!enabled) {
            return null;
        }
        XmlParser parser = new XmlParser();
        try {
            XmlDocument req = parser.parse("<instance />");
            XmlElement resp = vpositoryInfoCall.sendSync(req).getRoot();
            return resp.getAttribute("version");
        } catch (Throwable e) {
            ErrorLogger.logWarning("Unable to get VP Online info from server: " + InstanceManager.getInstance().getConfig().getCloudCentralCommUrl());
            ErrorLogger.logDetails(e);
        } finally {
            parser.dispose();
        }
        return null;
    }

    /**
     * Calls cancelEntry on the instance-update client for the given entry, such as one returned by
     * reportInstanceStatus. It does not check enabled, and any Throwable is logged and not
     * rethrown.
     */
    public void sendInstanceUpdate(MailEntry mailEntry) {
        try {
            updateInstanceCall.cancelEntry(mailEntry);
        } catch (Throwable e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * Queues an organization status report carrying the domain, status, a fixed version string and
     * the comm key. Unlike reportInstanceStatus there is no catch, so exceptions from parsing or
     * submitAsync reach the caller; the returned entry is not kept.
     */
    public void reportOrganizationStatus(String domain, char status) {
        if (!enabled) {
            return;
        }
        XmlParser parser = new XmlParser();
        try {
            XmlDocument req = parser.parse("<instance />");
            XmlElement instance = req.getRoot();
            instance.setAttribute("domain", domain);
            instance.setAttribute("status", status);
            instance.setAttribute("version", "18.1");
            instance.setAttribute("commkey", InstanceManager.getInstance().getConfig().getServercommKey());
            updateOrganizationCall.submitAsync(req);
        } finally {
            parser.dispose();
        }
    }

    /**
     * Queues the disk usage for a domain in the same shape as reportOrganizationStatus, with the
     * usage as a currentDiskUsage attribute in place of status. Exceptions propagate to the
     * caller.
     */
    public void reportDiskUsage(String domain, long usage) {
        if (!enabled) {
            return;
        }
        XmlParser parser = new XmlParser();
        try {
            XmlDocument req = parser.parse("<instance />");
            XmlElement instance = req.getRoot();
            instance.setAttribute("domain", domain);
            instance.setAttribute("currentDiskUsage", usage);
            instance.setAttribute("version", "18.1");
            instance.setAttribute("commkey", InstanceManager.getInstance().getConfig().getServercommKey());
            updateDiskUsageCall.submitAsync(req);
        } finally {
            parser.dispose();
        }
    }

    /**
     * Queues a TransferOrganization request naming the domain and backup folder. It returns before
     * the remote side acts and reports no result; exceptions propagate.
     */
    public void transferOrganization(String domain, String backupFolder) {
        if (!enabled) {
            return;
        }
        XmlParser parser = new XmlParser();
        try {
            XmlDocument req = parser.parse("<TransferOrganization />");
            XmlElement root = req.getRoot();
            root.setAttribute("domain", domain);
            root.setAttribute("backupFolder", backupFolder);
            transferOrganizationCall.submitAsync(req);
        } finally {
            parser.dispose();
        }
    }

    /**
     * Queues a password change for the user identified by email; exceptions from parsing or
     * submitting reach the caller.
     */
    public void changeUserPassword(String email, String newPassword) {
        if (!enabled) {
            return;
        }
        XmlParser parser = new XmlParser();
        try {
            XmlDocument req = parser.parse("<ChangeUserPassword />");
            XmlElement root = req.getRoot();
            root.setAttribute("email", email);
            root.setAttribute("password", newPassword);
            changePasswordCall.submitAsync(req);
        } finally {
            parser.dispose();
        }
    }

    /**
     * Uses the same ChangeUserPassword operation as changeUserPassword, but marks the request with
     * type matrix and also carries the userId. Both kinds of change share one client and are told
     * apart only by those attributes.
     */
    public void changeMatrixPassword(String email, String userId, String newPassword) {
        if (!enabled) {
            return;
        }
        XmlParser parser = new XmlParser();
        try {
            XmlDocument req = parser.parse("<ChangeUserPassword />");
            XmlElement root = req.getRoot();
            root.setAttribute("type", "matrix");
            root.setAttribute("email", email);
            root.setAttribute("userId", userId);
            root.setAttribute("password", newPassword);
            changePasswordCall.submitAsync(req);
        } finally {
            parser.dispose();
        }
    }

    /**
     * Synchronous read-replica lookup marked with type matrix. It returns the password attribute
     * of the reply, which is null if the reply lacks it. Unlike syncUserPassword there is no retry
     * and no catch, so a failed send propagates.
     */
    public String getUserPassword(String email) {
        if (!enabled) {
            return null;
        }
        XmlParser parser = new XmlParser();
        try {
            XmlDocument req = parser.parse("<GetUserPassword />");
            XmlElement root = req.getRoot();
            root.setAttribute("type", "matrix");
            root.setAttribute("email", email);
            XmlElement response = getUserPasswordCall.sendSync(req).getRoot();
            return response.getAttribute("password");
        } finally {
            parser.dispose();
        }
    }

    /**
     * Queues an email change scoped to the current organization's domain. The outer try catches
     * any Exception, including one from looking up the organization, and logs it, so callers never
     * see a failure.
     */
    public void changeUserEmail(String oldEmail, String newEmail) {
        if (!enabled) {
            return;
        }
        try {
            XmlParser parser = new XmlParser();
            try {
                XmlDocument req = parser.parse("<ChangeUserEmail />");
                XmlElement root = req.getRoot();
                root.setAttribute("domain", InstanceConfig.getOrganization().getDomain());
                root.setAttribute("oldEmail", oldEmail);
                root.setAttribute("newEmail", newEmail);
                changeEmailCall.submitAsync(req);
            } finally {
                parser.dispose();
            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * Copies the central password and Google id into the given user. Returns true if the reply has
     * either attribute, and false if it has neither or the client is disabled.
     */
    public boolean syncUserPassword(VPUser user) {
        if (!enabled) {
            return false;
        }
        XmlParser parser = new XmlParser();
        try {
            XmlDocument req = parser.parse("<GetUserPassword />");
            req.getRoot().setAttribute("email", user.getInfo().getEmail());

            XmlDocument response = null;
            int count = 0;
            // retry once after a short pause before giving up
            while (response == null) {
                // Trace: the first ServiceException sleeps 5 seconds, makes count 1, and the loop
                // sends again. A second failure sleeps again, makes count 2 and rethrows. So there
                // are at most two sends, and other exception types escape at once.
                try {
                    response = getUserPasswordCall.sendSync(req, false);
                } catch (ServiceException e) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException ex) {
                        ErrorLogger.logError(ex);
                    }
                    if (++count >= 2) {
                        throw e;
                    }
                }
            }

            XmlElement root = response.getRoot();
            String password = root.getAttribute("password");
            String googleId = root.getAttribute("googleId");
            // Both values are written as received, so a reply with only a googleId passes null as
            // the password.
            if (password != null || googleId != null) {
                user.setPassword(password);
                user.getInfo().setGoogleId(googleId);
                return true;
            }
        } finally {
            parser.dispose();
        }
        return false;
    }

    /**
     * Synchronously fetches documents shared with the email from the read replica and maps each
     * child element of the reply to a DTO; the email comes from the argument, not the reply.
     * Returns an empty array, not null, when disabled or when the reply has no children. Send
     * failures propagate.
     */
    public WDSharedDocumentDTO[] getSharedDocuments(String email) {
        if (!enabled) {
            return new WDSharedDocumentDTO[0];
        }
        List<WDSharedDocumentDTO> docList = new ArrayList<WDSharedDocumentDTO>();
        XmlParser parser = new XmlParser();
        try {
            XmlDocument req = parser.parse("<GetSharedDocument />");
            req.getRoot().setAttribute("email", email);
            XmlDocument resp = getSharedDocumentCall.sendSync(req);
            Iterator itr = resp.getRoot().childIterator();
            while (itr.hasNext()) {
                XmlElement el = (XmlElement) itr.next();
                WDSharedDocumentDTO doc = new WDSharedDocumentDTO();
                doc.setShareId(el.getAttribute("shareId"));
                doc.setEmail(email);
                doc.setOrgId(el.getIntAttribute("orgId"));
                doc.setKind(el.getShortAttribute("kind"));
                doc.setDiagramId(el.getIntAttribute("diagramId"));
                doc.setDiagramName(el.getAttribute("diagramName"));
                doc.setSharedFromUserInfoId(el.getIntAttribute("sharedFromUserInfoId"));
                doc.setType(el.getCharAttribute("type"));
                doc.setPermission(el.getCharAttribute("permission"));
                doc.setSharedFromUser(el.getAttribute("sharedFromUser"));
                doc.setThumbnailUrl(el.getAttribute("thumbnailUrl"));
                docList.add(doc);
            }

        } finally {
            parser.dispose();
        }

        return docList.toArray(new WDSharedDocumentDTO[docList.size()]);
    }

    /**
     * Asks for the shares of one diagram in one organization for the email. Returns the shareId of
     * the first child in the reply, or null when there is none or the client is disabled; further
     * children are ignored.
     */
    public String getDocumentShareId(int orgId, int diagramId, String email) {
        if (!enabled) {
            return null;
        }
        List<WDSharedDocumentDTO> docList = new ArrayList<WDSharedDocumentDTO>();
        XmlParser parser = new XmlParser();
        try {
            XmlDocument req = parser.parse("<GetDocumentShares />");
            XmlElement root = req.getRoot();
            root.setIntAttribute("orgId", orgId);
            root.setIntAttribute("diagramId", diagramId);
            root.setAttribute("email", email);
            XmlDocument resp = getDocumentSharesCall.sendSync(req);
            Iterator itr = resp.getRoot().childIterator();
            if (itr.hasNext()) {
                XmlElement el = (XmlElement) itr.next();
                return el.getAttribute("shareId");
            }
        } finally {
            parser.dispose();
        }

        return null;
    }

    /**
     * Fills name and avatarUrl in place on the given DTOs whose type is 'e', using one batched
     * GetUserInfo request with a User child per such document. Other documents are left untouched.
     */
    public void fillUserInfo(WDSharedDocumentDTO[] docList) {
        if (!enabled) {
            return;
        }
        Map<String, WDSharedDocumentDTO> map = new HashMap<String, WDSharedDocumentDTO>();
        List<WDSharedDocumentDTO> docList2 = new ArrayList<WDSharedDocumentDTO>();
        XmlParser parser = new XmlParser();
        try {
            XmlDocument req = parser.parse("<GetUserInfo/>");
            XmlElement root = req.getRoot();
            for (WDSharedDocumentDTO doc : docList) {
                if (doc.getType() == 'e') {
                    root.addChild("User").setAttribute("email", doc.getEmail());
                    // Keyed by email. If two documents share an email, both add a User child, but
                    // only the later one stays in the map and receives the reply's values.
                    map.put(doc.getEmail(), doc);
                }
            }

            if (!map.isEmpty()) { //skip fetching users if not needed
                // Reply children are matched back by their email attribute; children whose email
                // is not in the map are skipped.
                XmlDocument resp = getUserInfoCall.sendSync(req);
                Iterator itr = resp.getRoot().childIterator();
                while (itr.hasNext()) {
                    XmlElement el = (XmlElement) itr.next();
                    WDSharedDocumentDTO doc = map.get(el.getAttribute("email"));
                    if (doc != null) {
                        doc.setName(el.getAttribute("name"));
                        doc.setAvatarUrl(el.getAttribute("avatarUrl"));
                    }
                }
            }

        } finally {
            parser.dispose();
        }
    }

}
