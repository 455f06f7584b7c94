/*
 * Applies license changes sent as an encrypted JSON array in the request's "ejson" attribute to
 * user license columns, license holders and organization records. Requests go onto a shared static
 * queue under a lock, and only the thread that finds no drain running processes it; other threads
 * return success at once. Before draining, every user's license columns are loaded once and
 * decoded into per-kind maps and "lacking" lists that the lookups and create actions search. Each
 * drained batch is committed and a new transaction begun. Emails that matched no user but named an
 * organization are handed to InviteUserThread after the final commit.
 */
package app.organization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vp.vpserver.server.admin.rest.MemberResource;
import com.vp.vpserver.server.diagram.rest.VPUserUtils;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationCriteria;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserLicense;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.diskusage.OrganizationManager;
import app.checkin.BasicLicense;
import app.checkin.License;
import app.checkin.LicenseData;
import app.checkin.LicenseGenerator;
import app.checkin.PersistedLicense;
import app.checkin.StandardLicense;
import app.license2.LicenseHolder;
import app.license2.LicenseLoader;
import app.org.CryptoKeys;
import app.org.InstanceConfig;
import servercomm.ServiceHandler;
import servercomm.StatusException;
import core.util.CryptoHelper;
import v.AppLog.ErrorLogger;
import common.xml.XmlDocument;
import core.xml.XmlParser;

public class UpdateUserLicenseService implements ServiceHandler {
	/**
	 * Action codes are read from each request's "type" member. A code chooses which license kind
	 * is touched, which lookup key is used, and whether the change creates, updates or deactivates
	 * a license.
	 */
	public static final short ACTION_16 = 16;

	public static final short ACTION_17 = 17;

	public static final short ACTION_18 = 18;

    public static final short ACTION_19 = 19;
    public static final short ACTION_20 = 20;
    public static final short ACTION_21 = 21;
    public static final short ACTION_22 = 22;
    public static final short ACTION_23 = 23;
    public static final short ACTION_24 = 24;
    public static final short ACTION_25 = 25;
	public static final short ACTION_26 = 26;
	public static final short ACTION_27 = 27;

	/**
	 * Codes 1 to 11 act on the main license column, whose decoded type number (2, 3, 4 or 5) the
	 * dispatch in handle pairs with each code.
	 */
	public static final short ACTION_1 = 1;

	public static final short ACTION_2 = 2;

	public static final short ACTION_3 = 3;

	public static final short ACTION_4 = 4;

	public static final short ACTION_5 = 5;

	public static final short ACTION_6 = 6;

	public static final short ACTION_7 = 7;

	public static final short ACTION_8 = 8;

	public static final short ACTION_9 = 9;

	public static final short ACTION_10 = 10;

	public static final short ACTION_11 = 11;

    /**
     * Deactivate online license
     */
	public static final short ACTION_12 = 12;

    /**
     * Update online license; falls back to ACTION_14 when no user has one
     */
	public static final short ACTION_13 = 13;

    /**
     * Create online license
     */
	public static final short ACTION_14 = 14;

    /**
     * Deactivate forms license
     */
	public static final short ACTION_15 = 15;


    /**
     * Guards both pendingRequests and the processing flag, so enqueuing and the drainer's empty
     * check happen atomically with respect to each other.
     */
    private static final Object lock = new Object();
    /**
     * True while one thread is draining the queue. It is volatile because the finally block in
     * handle clears it outside the lock, and other threads must see that write.
     */
    private static volatile boolean processing = false;

	/**
	 * @param req request
	 * @param resp response
	 * @param doc request document
	 */
	@Override
	public XmlDocument handle(HttpServletRequest req,
			HttpServletResponse resp, XmlDocument doc)
			throws StatusException {
		// Released in the outer finally on every path, including the early failure and queued
		// returns.
		XmlParser parser = new XmlParser();
		try {
            // The attribute holds the encrypted JSON payload, not a session id. It is decrypted
            // with the server key before anything is queued.
            String sessId = doc.getRootElement().getAttribute("ejson");

			// decrypt
			String json = new CryptoHelper().decrypt(sessId, CryptoKeys.serverKey);
            // Failure to decrypt returns a failure result before the lock is taken, so nothing is
            // queued and the processing flag is untouched.
            if (json == null) {
				return parser.parse("<UpdateUserLicenseResult success=\"false\" error=\"Cannot decrypt ejson\"/>");
			}

			// Logs the whole decrypted payload, email addresses included.
			ErrorLogger.log("[UpdateUserLicenseService]: " + json);

            JsonParser jsonParser = new JsonParser();
            // The payload must be a JSON array. Gson throws on anything else, and the outer
            // Throwable handler turns that into a failure result.
            JsonArray array = jsonParser.parse(json).getAsJsonArray();

            // Declared outside the inner try so the PersistentException handler can roll back
            // whichever batch transaction is open.
            PersistentTransaction t = null;

            // Every element is queued first; only then is the flag checked. A request added while
            // another thread drains is left for that drain's next pass, because the drainer
            // re-reads the queue under this same lock before giving up its role.
            synchronized (lock) {
                for (final Iterator it = array.iterator(); it.hasNext(); ) {
                    final JsonElement trans = (JsonElement) it.next();

                    final JsonObject jsonObject = trans.getAsJsonObject();

                    pendingRequests.add(jsonObject);
                }

                // Another thread owns the drain. Success here means only that the request was
                // queued, not that it has been applied. This return is outside the inner try, so
                // its finally does not clear the flag.
                if (processing) {
	                ErrorLogger.log("[UpdateUserLicenseService] queued request");
                    // queued
                    return parser.parse("<UpdateUserLicenseResult success=\"true\"/>");
                }

                // This thread becomes the drainer; it must clear the flag again, either in the
                // loop's empty check or in the inner finally.
                processing = true;
            }

            try {
                // The first batch transaction; the drain loop commits it and begins a fresh one
                // after each batch.
                t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

                // Maps from decoded license objects to their rows. Lookups iterate the entries
                // rather than looking up by key. If two rows decode to equal keys, HashMap keeps
                // only the later row.
                Map<LicenseData, LicenseRow> linceses = new HashMap<LicenseData, LicenseRow>();
                Map<License, LicenseRow> onlineLicenses = new HashMap<License, LicenseRow>();
                Map<BasicLicense, LicenseRow> formsLicenses = new HashMap<BasicLicense, LicenseRow>();
                Map<PersistedLicense, LicenseRow> tabularLicenses = new HashMap<PersistedLicense, LicenseRow>();
                Map<StandardLicense, LicenseRow> infoartLicenses = new HashMap<StandardLicense, LicenseRow>();
                // A snapshot taken once before draining. The rows, maps and lists are never
                // rebuilt between batches, so changes written by one batch do not show up in later
                // lookups within the same drain.
                LicenseRow[] rows = loadLicenseRows();
                LicenseGenerator gen = new LicenseGenerator();
                // Rows whose main license is absent, does not decode, or decodes to type 1.
                // ACTION_9 searches only this list.
                List<LicenseRow> floatingLicenses = new ArrayList<LicenseRow>();
                // Each "no" list holds rows without a usable license of one kind; the matching
                // create action (14, 17, 20, 23) searches it by account email.
                List<LicenseRow> noOnlineLicenses = new ArrayList<LicenseRow>();
                List<LicenseRow> noFormsLicenses = new ArrayList<LicenseRow>();
                List<LicenseRow> noTabularLicenses = new ArrayList<LicenseRow>();
                List<LicenseRow> noInoforierLicenses = new ArrayList<LicenseRow>();
                for (LicenseRow row : rows) {
                    // Decoding is skipped for a null column. A null result from gen.decode sends
                    // the row to floatingLicenses, the same as an absent license.
                    LicenseData ld = (row.getLicense() == null) ? null : gen.decode(row.getEmail(), row.getLicense());
                    if ((ld != null)) {
                        // Type 1 licenses never enter linceses, so the type-based lookups for
                        // actions 1 to 11 cannot select them.
                        if (ld.getType() == 1) {
                            floatingLicenses.add(row);
                        } else {
                            linceses.put(ld, row);
                        }
                    } else {
                        floatingLicenses.add(row);
                    }

                    // An online license counts only when it decodes, is valid and has a nonzero
                    // quantity. A trial license that passes is put in both the map and
                    // noOnlineLicenses. Such a row can therefore be updated by ACTION_12/13 and
                    // also be a target for ACTION_14.
                    License ol = License.decode(row.getEmail(), row.getOnlineLicense());
                    if (ol != null && ol.isValid() && ol.getQuantity() != 0) {
                        onlineLicenses.put(ol, row);
                        if (ol.isTrial()) {
                            noOnlineLicenses.add(row);
                        }
                    } else {
                        noOnlineLicenses.add(row);
                    }

                    // Forms, tabular and infoart columns follow the online rule without the trial
                    // case: valid with nonzero quantity goes to the map, anything else goes to the
                    // matching "no" list.
                    BasicLicense fl = BasicLicense.decode(row.getEmail(), row.getFormsLicense());
                    if (fl != null && fl.isValid() && fl.getQuantity() != 0) {
                        formsLicenses.put(fl, row);
                    } else {
                        noFormsLicenses.add(row);
                    }

                    PersistedLicense pl = PersistedLicense.decode(row.getEmail(), row.getTabularLicense());
                    if (pl != null && pl.isValid() && pl.getQuantity() != 0) {
                        tabularLicenses.put(pl, row);
                    } else {
                        noTabularLicenses.add(row);
                    }

                    StandardLicense sl = StandardLicense.decode(row.getEmail(), row.getInfoartLicense());
                    if (sl != null && sl.isValid() && sl.getQuantity() != 0) {
                        infoartLicenses.put(sl, row);
                    } else {
                        noInoforierLicenses.add(row);
                    }
                }

                // Email mapped to the id of the organization named by "vposEntry". Filled only
                // when a create action found no user, and a later request for the same email
                // overwrites the earlier id.
                final Map<String, Integer> invites = new HashMap<String, Integer>();

                // Runs one batch per pass and exits only when a pass finds the queue empty.
                while (true) {
                    JsonObject[] requests;
                    synchronized (lock) {
                        // Copying and clearing under the lock lets new requests be queued while
                        // this batch runs, without touching the array being processed.
                        requests = pendingRequests.toArray(new JsonObject[pendingRequests.size()]);
                        pendingRequests.clear();
                        // Clearing the flag in the same lock block as the empty check means no
                        // request can be queued after this check and still find processing true
                        // with nobody left to drain it.
                        if (requests.length <= 0) {
                            processing = false;
                            ErrorLogger.log("[UpdateUserLicenseService] finish");
                            break;
                        }
                    }

                    ErrorLogger.log("[UpdateUserLicenseService] processing " + requests.length + " requests");


                    for (final JsonObject jsonObject : requests) {
                        // Gson returns null for a missing member, so a request without "type"
                        // throws on getAsShort. That exception is caught by the outer Throwable
                        // handler and abandons the rest of the drain.
                        short actionId = jsonObject.get("type").getAsShort();
                        // raise the storage limit of the organization identified by vposEntry
                        if (actionId == ACTION_24) {
                            // Both "vposEntry" and "edition" are read as strings, so both members
                            // must be present or the request throws.
                            String domain = jsonObject.get("vposEntry").getAsString();

                            String eeEdition = jsonObject.get("edition").getAsString();
                            if (domain != null) { // has vposentry to identify organization
                                // The organization limit is raised only when editionCodeOf gives 5
                                // or more for the supplied edition name.
                                int levelCode = License.editionCodeOf(eeEdition);
                                if (levelCode >= 5) {
                                    VPOrganizationCriteria criteria = new VPOrganizationCriteria();
                                    criteria.domain.eq(domain);
                                    // Only the first organization with that domain is considered.
                                    criteria.setMaxResults(1);
                                    VPOrganization org = criteria.uniqueVPOrganization();
                                    if (org != null) {
                                        // Writes a fixed limit value whatever the current limit
                                        // is; nothing is written when no organization matches.
                                        org.setOnlineStorageUsageLimit(1048576L);
                                        VPOrganizationDAO.save(org);
                                    }
                                }
                            }
                            // Skips the shared dispatch below, so ACTION_24 never looks up or
                            // changes any user license.
                            continue;
                        }

                        List<VPUser> userList = null;
                        // Selects target users for the update and deactivate actions. Actions 9,
                        // 14, 17, 20, 23, 24 and 27 have no case here and leave userList null.
                        switch (actionId) {
                            case ACTION_1:
                            case ACTION_5:
                                // findUsersByLicenseType matches the row's account email
                                // ("vpos_email"), while findUsersByLicense matches the email
                                // stored inside the license.
                                userList = findUsersByLicenseType(linceses, 3, jsonObject.get("vpos_email").getAsString());
                                break;

                            case ACTION_2:
                            case ACTION_6:
                                userList = findUsersByLicense(linceses, 3, jsonObject.get("email").getAsString());
                                break;

                            case ACTION_3:
                            case ACTION_4:
                                // Type 4 licenses are matched on serial number rather than email;
                                // see findUsersByLicense.
                                userList = findUsersByLicense(linceses, 4, jsonObject.get("serialNumber").getAsString());
                                break;

                            case ACTION_7:
                                userList = findUsersByLicenseType(linceses, 5, jsonObject.get("vpos_email").getAsString());
                                break;

                            case ACTION_8:
                                userList = findUsersByLicense(linceses, 5, jsonObject.get("email").getAsString());
                                break;

                            case ACTION_10:
                                userList = findUsersByLicenseType(linceses, 2, jsonObject.get("vpos_email").getAsString());
                                break;

                            case ACTION_11:
                                userList = findUsersByLicense(linceses, 2, jsonObject.get("email").getAsString());
                                break;

                            case ACTION_12:
                            case ACTION_13:
                                // Matches the email stored inside the online license, not the
                                // account email.
                                userList = findUsersByOnlineLicense(onlineLicenses, jsonObject.get("email").getAsString());
                                // Reassigning actionId sends an ACTION_13 request with no matching
                                // license to the ACTION_14 creation branch below. That branch
                                // searches noOnlineLicenses by account email instead.
                                if (userList.isEmpty() && actionId == ACTION_13) {
                                    // not existing online license, create it
                                    actionId = ACTION_14;
                                }
                                break;

                            case ACTION_15:
                            case ACTION_16:
                                userList = findUsersByFormsLicense(formsLicenses, jsonObject.get("email").getAsString());
                                break;
                            case ACTION_18:
                            case ACTION_19:
                                userList = findUsersByTabularLicense(tabularLicenses, jsonObject.get("email").getAsString());
                                break;
                            case ACTION_21:
                            case ACTION_22:
                                userList = findUsersByInfoartLicense(infoartLicenses, jsonObject.get("email").getAsString());
                                break;
                            case ACTION_25:
                            case ACTION_26:
                                String aeEmail = jsonObject.get("email").getAsString();
                                // HQL over license records whose aeEmail equals the request email,
                                // returning user info id and organization id. The email is bound
                                // as a parameter, not concatenated.
                                Query q = VPServerDesignPersistentManager.instance().getSession().createQuery("Select ul.userInfoId, ul.orgId From " + VPUserLicense.class.getName() + " as ul" + " Where ul." + "aeEmail" + " = :email");
                                q.setParameter("email", aeEmail);
                                List<Object[]> rs = q.list();
                                for (Object[] r : rs) {
                                    // Each result row is handled under its own organization. The
                                    // default organization id is swapped in before LicenseLoader
                                    // runs and restored in finally, even when loading or saving
                                    // throws.
                                    int userInfoId = ((Number) r[0]).intValue();
                                    int orgId = ((Number) r[1]).intValue();
                                    final int prevOrgIId = InstanceConfig.getDefaultOrganizationId();
                                    InstanceConfig.setDefaultOrganizationId(orgId);
                                    try {
                                        LicenseHolder h = LicenseLoader.findByUserInfoId(userInfoId);
                                        app.license2.License l = h.getLicense();
                                        if (actionId == ACTION_26) {
                                            // ACTION_26 reads "subExpireDate" and "edition";
                                            // either member missing throws inside this try and is
                                            // only logged, so the next row is still processed.
                                            String online_expiryDate = jsonObject.get("subExpireDate").getAsString();

                                            String edition = jsonObject.get("edition").getAsString();

                                            l.setEdition(edition);
                                            l.setLifetime(false); // not lifetime

                                            // end of the day
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                            try {
                                                Date d = sdf.parse(online_expiryDate);
                                                long e = d.getTime();
                                                // A date string D parses to local midnight at the
                                                // start of D; adding 86400000 ms gives midnight at
                                                // the start of the next day, so the license covers
                                                // all of D. On a parse error the expiry is left as
                                                // it was, but edition and email are still saved.
                                                e += 86400000L;
                                                l.setExpiryTime(e);
                                            } catch (ParseException ex) {
                                                ErrorLogger.logException(ex);
                                            }
                                            l.setEmail(aeEmail);
                                        } else if (actionId == ACTION_25) {
                                            // ACTION_25 revokes by zeroing quantity, clearing
                                            // lifetime and setting expiry to 0.
                                            l.setQuantity(0);
                                            l.setLifetime(false);
                                            l.setExpiryTime(0L);
                                        }
                                        // A failure for one holder is logged and does not stop the
                                        // loop or the batch.
                                        h.save();
                                    } catch (Exception e) {
                                        ErrorLogger.logException(e);
                                    } finally {
                                        InstanceConfig.setDefaultOrganizationId(prevOrgIId);
                                    }
                                }
                                break;
                            default:
                                break;
                        }

                        // Second dispatch: actions 9, 14, 17, 20, 23 and 27 create licenses;
                        // everything else falls to the final update and deactivate branch.
                        if (actionId == ACTION_9) {
                            final String email = jsonObject.get("email").getAsString();

                            // Account emails in floatingLicenses are compared case-insensitively
                            // with the request email.
                            List<LicenseRow> filtered = new ArrayList<LicenseRow>();
                            for (LicenseRow row : floatingLicenses) {
                                if (row.getEmail().equalsIgnoreCase(email)) {
                                    filtered.add(row);
                                }
                            }

                            for (final VPUser user : loadUsers(filtered)) {
                                // These members are read once per matched user, so a request with
                                // no matching user never reads them and cannot fail on their
                                // absence.
                                final String expiryDate = jsonObject.get("subExpireDate").getAsString();
                                final String edition = jsonObject.get("edition").getAsString();
                                final String username = jsonObject.get("username").getAsString();
                                final String version = jsonObject.get("version").getAsString();

                                // A fresh type 5 license carries only email, username and version.
                                // updateLicense then sets its expiry and edition.
                                LicenseData newLicense = new LicenseData();
                                newLicense.setEmail(email);
                                newLicense.setType(5);
                                newLicense.setUsername(username);
                                newLicense.setVersion(version);
                                // Must come before updateLicense, which decodes user.getLicense()
                                // and would otherwise see the old value or nothing.
                                user.setLicense(gen.encode(user.getInfo().getEmail(), newLicense));
                                // Takes the expiry of the fresh license before updateLicense
                                // overwrites both the license and this date.
                                user.setLicenseExpiryDate(newLicense.getExpiryDate());

                                updateLicense(user, expiryDate, edition);
                                VPUserDAO.save(user);
                            }
                        } else if (actionId == ACTION_14) {
                            final String email = jsonObject.get("email").getAsString();

                            List<LicenseRow> filtered = new ArrayList<LicenseRow>();
                            // Searches by the row's account email among rows without a usable
                            // online license, including rows that hold only a trial one.
                            for (LicenseRow row : noOnlineLicenses) {
                                if (row.getEmail().equalsIgnoreCase(email)) {
                                    filtered.add(row);
                                }
                            }
	                        ErrorLogger.log("[UpdateUserLicenseService] New online license for " + email + ", " + filtered.size());

	                        boolean noEmailFound = true;
	                        // Each matched user gets updateOnlineLicense with the request email,
	                        // so that email is written into the license.
	                        for (VPUser user : loadUsers(filtered)) {
                                // create license with expiry data
                                String online_expiryDate = jsonObject.get("subExpireDate").getAsString();
                                String edition = jsonObject.get("edition").getAsString();
		                        updateOnlineLicense(user, online_expiryDate, edition, email);

                                VPUserDAO.save(user);
		                        ErrorLogger.log("[UpdateUserLicenseService] Updated online license for " + email + " to " + edition + ", " + online_expiryDate);
		                        noEmailFound = false;
	                        }

	                        // With no matching user, a "vposEntry" domain that resolves to an
	                        // organization queues an invitation for this email.
	                        if (noEmailFound && jsonObject.has("vposEntry")) {
		                        String domain = jsonObject.get("vposEntry").getAsString();
		                        VPOrganizationCriteria criteria = new VPOrganizationCriteria();
		                        criteria.domain.eq(domain);
		                        criteria.setMaxResults(1);
		                        // The projection makes uniqueResult return just the organization
		                        // id as a Number instead of loading the whole organization.
		                        criteria.setProjection(Projections.property("id"));
		                        Object obj = criteria.uniqueResult();
		                        if (obj != null) {
		                        	invites.put(email, ((Number) obj).intValue());
		                        }
	                        }
                        } else if (actionId == ACTION_17) {
	                        final String email = jsonObject.get("email").getAsString();

	                        List<LicenseRow> filtered = new ArrayList<LicenseRow>();
	                        for (LicenseRow row : noFormsLicenses) {
		                        if (row.getEmail().equalsIgnoreCase(email)) {
			                        filtered.add(row);
		                        }
	                        }

	                        boolean noEmailFound = true;
	                        for (VPUser user : loadUsers(filtered)) {
		                        // create license with expiry data
		                        String forms_expiryDate = jsonObject.get("formSubExpireDate").getAsString();
		                        String formEdition = jsonObject.get("formEdition").getAsString();
		                        // A new forms license carrying only the email is encoded first,
		                        // because updateFormsLicense decodes the stored column to set
		                        // expiry and edition.
		                        BasicLicense fl = new BasicLicense();
		                        fl.setEmail(email);
		                        user.setFormsLicense(fl.encode(user.getInfo().getEmail()));
		                        updateFormsLicense(user, forms_expiryDate, formEdition);
		                        VPUserDAO.save(user);
		                        noEmailFound = false;
	                        }

	                        if (noEmailFound && jsonObject.has("vposEntry")) {
		                        String domain = jsonObject.get("vposEntry").getAsString();
		                        VPOrganizationCriteria criteria = new VPOrganizationCriteria();
		                        criteria.domain.eq(domain);
		                        criteria.setMaxResults(1);
		                        criteria.setProjection(Projections.property("id"));
		                        Object obj = criteria.uniqueResult();
		                        if (obj != null) {
		                        	invites.put(email, ((Number) obj).intValue());
		                        }
	                        }
                        } else if (actionId == ACTION_20) {
                            final String email = jsonObject.get("email").getAsString();

                            List<LicenseRow> filtered = new ArrayList<LicenseRow>();
                            for (LicenseRow row : noTabularLicenses) {
                                if (row.getEmail().equalsIgnoreCase(email)) {
                                    filtered.add(row);
                                }
                            }

                            boolean noEmailFound = true;
                            for (VPUser user : loadUsers(filtered)) {
                                // create license with expiry data
                                String tabular_expiryDate = jsonObject.get("tabularSubExpireDate").getAsString();
                                String tabularEdition = jsonObject.get("tabularEdition").getAsString();
                                // As with forms: encode an email-only tabular license, then let
                                // updateTabularLicense decode it and fill in expiry and edition.
                                PersistedLicense fl = new PersistedLicense();
                                fl.setEmail(email);
                                user.setTabularLicense(fl.encode(user.getInfo().getEmail()));
                                updateTabularLicense(user, tabular_expiryDate, tabularEdition);
                                VPUserDAO.save(user);
                                noEmailFound = false;
                            }

                            if (noEmailFound && jsonObject.has("vposEntry")) {
                                String domain = jsonObject.get("vposEntry").getAsString();
                                VPOrganizationCriteria criteria = new VPOrganizationCriteria();
                                criteria.domain.eq(domain);
                                criteria.setMaxResults(1);
                                criteria.setProjection(Projections.property("id"));
                                Object obj = criteria.uniqueResult();
                                if (obj != null) {
                                    invites.put(email, ((Number) obj).intValue());
                                }
                            }
                        } else if (actionId == ACTION_23) {
                            final String email = jsonObject.get("email").getAsString();

                            List<LicenseRow> filtered = new ArrayList<LicenseRow>();
                            for (LicenseRow row : noInoforierLicenses) {
                                if (row.getEmail().equalsIgnoreCase(email)) {
                                    filtered.add(row);
                                }
                            }

                            boolean noEmailFound = true;
                            for (VPUser user : loadUsers(filtered)) {
                                // create license with expiry data
                                String infoart_expiryDate = jsonObject.get("infoartSubExpireDate").getAsString();
                                String infoartdition = jsonObject.get("infoartEdition").getAsString();
                                // As with forms: encode an email-only infoart license, then let
                                // updateInfoartLicense decode it and fill in expiry and edition.
                                StandardLicense fl = new StandardLicense();
                                fl.setEmail(email);
                                user.setInfoartLicense(fl.encode(user.getInfo().getEmail()));
                                updateInfoartLicense(user, infoart_expiryDate, infoartdition);
                                VPUserDAO.save(user);
                                noEmailFound = false;
                            }

                            if (noEmailFound && jsonObject.has("vposEntry")) {
                                String domain = jsonObject.get("vposEntry").getAsString();
                                VPOrganizationCriteria criteria = new VPOrganizationCriteria();
                                criteria.domain.eq(domain);
                                criteria.setMaxResults(1);
                                criteria.setProjection(Projections.property("id"));
                                Object obj = criteria.uniqueResult();
                                if (obj != null) {
                                    invites.put(email, ((Number) obj).intValue());
                                }
                            }
                        } else if (actionId == ACTION_27) {
                            final String aeEmail = jsonObject.get("email").getAsString();
                            // ACTION_27 matches on the account email in the user info table rather
                            // than on license records. It creates a holder for every match, each
                            // under that user's organization.
                            Query q = VPServerDesignPersistentManager.instance().getSession().createQuery("Select ui.userInfoId, ui.orgId From " + VPUserInfo.class.getName() + " as ui" + " Where ui." + "email" + " = :email");
                            q.setParameter("email", aeEmail);
                            List<Object[]> rs = q.list();
                            boolean notExist = true;
                            for (Object[] r : rs) {
                                int userInfoId = ((Number) r[0]).intValue();
                                int orgId = ((Number) r[1]).intValue();
                                final int prevOrgIId = InstanceConfig.getDefaultOrganizationId();
                                InstanceConfig.setDefaultOrganizationId(orgId);
                                try {
                                    // createHolder is used here, where ACTION_25/26 use
                                    // findByUserInfoId on an existing holder.
                                    LicenseHolder h = LicenseLoader.createHolder(userInfoId, aeEmail);
                                    app.license2.License l = h.getLicense();
                                    String subExpireDateStr = jsonObject.get("subExpireDate").getAsString();
                                    String edition = jsonObject.get("edition").getAsString();

                                    l.setEdition(edition);
                                    l.setLifetime(false); // not lifetime

                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    try {
                                        Date d = sdf.parse(subExpireDateStr);
                                        // Same end-of-day rule: one day is added to the parsed
                                        // midnight.
                                        long e = d.getTime() + 86400000L;
                                        l.setExpiryTime(e);
                                    } catch (ParseException ex) {
                                        ErrorLogger.logException(ex);
                                    }
                                    l.setEmail(aeEmail);
                                    h.save();
                                } catch (Exception e) {
                                    ErrorLogger.logException(e);
                                } finally {
                                    InstanceConfig.setDefaultOrganizationId(prevOrgIId);
                                }
                                // Set even when creation threw and was only logged, so any matched
                                // user suppresses the invitation.
                                notExist = false;
                            }
                            if (notExist) {
                                if (jsonObject.has("vposEntry")) {
                                    String domain = jsonObject.get("vposEntry").getAsString();
                                    VPOrganizationCriteria criteria = new VPOrganizationCriteria();
                                    criteria.domain.eq(domain);
                                    criteria.setMaxResults(1);
                                    criteria.setProjection(Projections.property("id"));
                                    Object obj = criteria.uniqueResult();
                                    if (obj != null) {
                                        invites.put(aeEmail, ((Number) obj).intValue());
                                    }
                                }
                            }
                        } else if (actionId != ACTION_26 && actionId != ACTION_25) { // update and deactivate

                            // Covers codes with no lookup case (userList null) as well as lookups
                            // that found nobody.
                            if (userList == null || userList.isEmpty()) {
                                continue;
                            }

                            switch (actionId) {
                                case ACTION_3:
                                case ACTION_7:
                                case ACTION_5:
                                case ACTION_1:
                                case ACTION_10:
                                    // drop license
                                    for (VPUser user : userList) {
                                        // Clears the main license and its expiry date. The
                                        // snapshot maps still hold the old row, so a later batch
                                        // in the same drain can match it again.
                                        user.setLicense(null);
                                        VPUserUtils.setLicenseExpiryDate(user, null);
                                        VPUserDAO.save(user);
                                        ErrorLogger.log("[updateUser] license deactive from CS " + user.getInfo().getEmail());
                                    }
                                    break;

                                case ACTION_4:
                                case ACTION_2:
                                case ACTION_6:
                                    // grab mainEndDate
                                    String mainEndDate = jsonObject.get("mainEndDate").getAsString();

                                    String edition = jsonObject.get("edition").getAsString();

                                    // update license with expiry data
                                    for (VPUser user : userList) {
                                        // updateLicense sets expiry to midnight at the start of
                                        // the date, without the extra day the other license kinds
                                        // add.
                                        updateLicense(user, mainEndDate, edition);
                                        VPUserDAO.save(user);
                                    }
                                    break;

                                case ACTION_8:
                                    // update license with expiry data
                                    String subExpireDate = jsonObject.get("subExpireDate").getAsString();
                                    String standardEdition = jsonObject.get("edition").getAsString();
                                    for (VPUser user : userList) {
                                        updateLicense(user, subExpireDate, standardEdition);
                                        VPUserDAO.save(user);
                                    }
                                    break;

                                case ACTION_11:
                                    String appExpireDate = jsonObject.get("appExpireDate").getAsString();
                                    String modelerEdition = jsonObject.get("edition").getAsString();

                                    // update license with expiry data
                                    for (VPUser user : userList) {
                                        updateLicense(user, appExpireDate, modelerEdition);
                                        VPUserDAO.save(user);
                                    }
                                    break;

                                case ACTION_12:
                                    // deactivate online license
                                    for (VPUser user : userList) {
                                        // The user is saved, logged and passed to MemberResource
                                        // even when the online license does not decode and is left
                                        // unchanged.
                                        final License l = License.decode(user.getInfo().getEmail(), user.getOnlineLicense());
                                        if (l != null) {
                                            l.setQuantity(0);
                                            l.setEmail(user.getInfo().getEmail());
                                            l.setLifetime(false);
                                            // The cast picks the Long overload of setExpiryTime so
                                            // that null can be passed.
                                            l.setExpiryTime((Long) null);
                                            user.setOnlineLicense(l.encode(user.getInfo().getEmail()));
                                            VPUserUtils.setOnlineLicenseExpiryDate(user,
                                                    l.getExpiryDate());
                                        }
                                        VPUserDAO.save(user);
                                        ErrorLogger.log("[updateUser] online license deactive from CS " + user.getInfo().getEmail());
                                        // MemberResource.updateLicenseImpl runs with the user's
                                        // own organization as the default; the previous id is
                                        // restored afterwards.
                                        final int prevOrgIId = InstanceConfig.getDefaultOrganizationId();
                                        InstanceConfig.setDefaultOrganizationId(user.getOrgId());
                                        try {
                                            MemberResource.updateLicenseImpl(new int[] { user.getId() });
                                        } catch (Exception e) {
                                            ErrorLogger.logException(e);
                                        } finally {
                                            InstanceConfig.setDefaultOrganizationId(prevOrgIId);
                                        }
                                    }
                                    break;

                                case ACTION_13:
                                    // update license with expiry data
                                    String online_expiryDate = jsonObject.get("subExpireDate").getAsString();
                                    String egui = jsonObject.get("edition").getAsString();
                                    for (VPUser user : userList) {
                                        // Passing null keeps the email already stored in the
                                        // online license.
                                        updateOnlineLicense(user, online_expiryDate, egui, null);
                                        VPUserDAO.save(user);
                                    }
                                    break;

                                case ACTION_15:
                                    for (VPUser user : userList) {
                                        // Forms deactivation mirrors the online case: zero
                                        // quantity, no lifetime, null expiry, re-encoded under the
                                        // account email. No organization or member update follows.
                                        final BasicLicense l = BasicLicense.decode(user.getInfo().getEmail(), user.getFormsLicense());
                                        if (l != null) {
                                            l.setQuantity(0);
                                            l.setEmail(user.getInfo().getEmail());
                                            l.setLifetime(false);
                                            l.setExpiryTime((Long) null);
                                            user.setFormsLicense(l.encode(user.getInfo().getEmail()));
                                        }
                                        VPUserDAO.save(user);
                                        ErrorLogger.log("[updateUser] forms license deactive from CS " + user.getInfo().getEmail());
                                    }
                                    break;

                                case ACTION_16:
                                    // update license with expiry data
                                    String forms_expiryDate = jsonObject.get("formSubExpireDate").getAsString();
                                    String fgui = jsonObject.get("formEdition").getAsString();
                                    for (VPUser user : userList) {
                                        // Expiry comes from "formSubExpireDate" and edition from
                                        // "formEdition".
                                        updateFormsLicense(user, forms_expiryDate, fgui);
                                        VPUserDAO.save(user);
                                    }
                                    break;

                                case ACTION_18:
                                    for (VPUser user : userList) {
                                        // Tabular deactivation, same steps as forms.
                                        final PersistedLicense l = PersistedLicense.decode(user.getInfo().getEmail(), user.getTabularLicense());
                                        if (l != null) {
                                            l.setQuantity(0);
                                            l.setEmail(user.getInfo().getEmail());
                                            l.setLifetime(false);
                                            l.setExpiryTime((Long) null);
                                            user.setTabularLicense(l.encode(user.getInfo().getEmail()));
                                        }
                                        VPUserDAO.save(user);
                                        ErrorLogger.log("[updateUser] tabular license deactive from CS " + user.getInfo().getEmail());
                                    }
                                    break;

                                case ACTION_19:
                                    // update license with expiry data
                                    String tabular_expiryDate = jsonObject.get("tabularSubExpireDate").getAsString();
                                    String tgui = jsonObject.get("tabularEdition").getAsString();
                                    for (VPUser user : userList) {
                                        // Expiry comes from "tabularSubExpireDate" and edition
                                        // from "tabularEdition".
                                        updateTabularLicense(user, tabular_expiryDate, tgui);
                                        VPUserDAO.save(user);
                                    }
                                    break;

                                case ACTION_21:
                                    for (VPUser user : userList) {
                                        // Infoart deactivation, same steps as forms.
                                        final StandardLicense l = StandardLicense.decode(user.getInfo().getEmail(), user.getInfoartLicense());
                                        if (l != null) {
                                            l.setQuantity(0);
                                            l.setEmail(user.getInfo().getEmail());
                                            l.setLifetime(false);
                                            l.setExpiryTime((Long) null);
                                            user.setInfoartLicense(l.encode(user.getInfo().getEmail()));
                                        }
                                        VPUserDAO.save(user);
                                        ErrorLogger.log("[updateUser] infoart license deactive from CS " + user.getInfo().getEmail());
                                    }
                                    break;

                                case ACTION_22:
                                    // update license with expiry data
                                    String infoart_expiryDate = jsonObject.get("infoartSubExpireDate").getAsString();
                                    String infoartgui = jsonObject.get("infoartEdition").getAsString();
                                    for (VPUser user : userList) {
                                        // Expiry comes from "infoartSubExpireDate" and edition
                                        // from "infoartEdition".
                                        updateInfoartLicense(user, infoart_expiryDate, infoartgui);
                                        VPUserDAO.save(user);
                                    }
                                    break;

                            }
                        }
                    }

                    // commit each batch and continue in a new transaction
                    t.commit();
                    // Each batch is committed on its own, so a later failure cannot undo an
                    // earlier batch.
                    t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
                }

                // Commits the transaction begun after the last batch. The loop exits only on an
                // empty queue, so this transaction holds no request changes.
                t.commit();

                // Invitations start only after every batch has been committed.
                if (!invites.isEmpty()) {
                    new InviteUserThread(this, "Invite user by license", invites).start();
                }
			} catch (PersistentException e) {
				// Rolls back only the batch in progress; earlier committed batches remain.
				try {
                    if (t != null) {
                        t.rollback();
                    }
				} catch (PersistentException e1) {
					ErrorLogger.logException(e1);
				}
				ErrorLogger.logException(e);
				return parser.parse("<UpdateUserLicenseResult success=\"false\" error=\""
								+ e.toString() + "\"/>");
			} finally {
                // Reached on success and on PersistentException, but not on other exceptions
                // thrown before this try.
                processing = false;
			}
			return parser.parse("<UpdateUserLicenseResult success=\"true\"/>");
		} catch (Throwable t) {
			// Runtime errors end here, such as a missing JSON member, a bad cast or an empty
			// uniqueResult. The error text is returned in the result.
			ErrorLogger.log(t);
			return parser.parse("<UpdateUserLicenseResult success=\"false\" error=\""
					+ t.toString() + "\"/>");
		} finally {
			parser.release();
		}
	}

	// load the license columns of all users
	private LicenseRow[] loadLicenseRows() throws PersistentException {
		// A single HQL query returns one row per user joined with its info: id, account email,
		// then the main, online, forms, tabular and infoart columns in that order. Users without
		// an info record are excluded by the inner join.
		List<LicenseRow> licenseRows = new ArrayList<LicenseRow>();
		Query q = VPServerDesignPersistentManager
				.instance()
				.getSession()
				.createQuery(
						"Select u."
                                + "Id"
                                + ", ui."
                                + "email"
                                + ", u.license, u.onlineLicense, u.formsLicense, u.tabularLicense, u.infoartLicense"
                                + " From "
                                + VPUser.class
								.getName()
								+ " as u inner join u."
								+ "info"
							    + " as ui");
		List list = q.list();
		for (Iterator $it = list.iterator(); $it.hasNext();) {
			// These indexes must stay in step with the select order above and the LicenseRow
			// constructor's parameter order.
			Object[] c = (Object[]) $it.next(); // userId, email, licenses
			LicenseRow lrow = new LicenseRow(
                    ((Number) c[0]).intValue(),
                    (String) c[1],
                    (String) c[2],
                    (String) c[3],
                    (String) c[4],
                    (String) c[5],
                    (String) c[6]);
			licenseRows.add(lrow);
		}
		return licenseRows.toArray(new LicenseRow[licenseRows.size()]);
	}

	/**
	 * Loads full user entities for the given rows with one IN query. Result order follows the
	 * query, not the input.
	 */
	private List<VPUser> loadUsers(List<LicenseRow> rows)
			throws PersistentException {
		ArrayList<VPUser> ls = new ArrayList<VPUser>();
		// Returns early so no query with an empty id list is built.
		if (rows.isEmpty())
			return ls;
		List<Integer> ids = new ArrayList<Integer>();
		for (LicenseRow row : rows) {
			ids.add(row.getUserId());
		}
		Query q = VPServerDesignPersistentManager
				.instance()
				.getSession()
                .createQuery("From " + VPUser.class.getName() + " where " + "Id" + " in :ids");
		q.setParameterList("ids", ids);
		List $users = q.list();
		for (Iterator $it = $users.iterator(); $it.hasNext();) {
			VPUser user = (VPUser) $it.next();
			ls.add(user);
		}
		return ls;
	}

	/**
	 * Decodes the user's main license, sets expiry and edition, and re-encodes it under the
	 * account email. Its caller saves the user.
	 */
	private void updateLicense(VPUser user, String expireDate, String edition)
			throws PersistentException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		LicenseGenerator gen = new LicenseGenerator();
		LicenseData ld = gen.decode(user.getInfo().getEmail(), user.getLicense());
		// Nothing is changed when the license does not decode, but the caller still saves the
		// user.
		if (ld == null) {
			ErrorLogger
					.error("UpdateUserLicenseService.updateLicense() failed to decode license "
							+ user.getInfo().getEmail());
			return;
		}

        Date d = null;
        try {
            // On a parse error, d stays null: expiry is unchanged and updateOrganizationExpiry
            // does nothing.
            d = sdf.parse(expireDate);
			ld.setExpiryTime(d.getTime());
		} catch (ParseException ex) {
			ErrorLogger.logException(ex);
		}

        // Only four edition names are mapped (for example "Standard Edition" gives 7); any other
        // string leaves the edition unchanged.
        if ("Enterprise Edition".equals(edition)) {
			ld.setEdition(14);
		} else if ("Professional Edition".equals(edition)) {
			ld.setEdition(12);
		} else if ("Standard Edition".equals(edition)) {
			ld.setEdition(7);
		} else if ("Modeler Edition".equals(edition)) {
			ld.setEdition(5);
		}

        user.setLicense(gen.encode(user.getInfo().getEmail(), ld));
        // Read after encoding so the stored date matches the new expiry.
        user.setLicenseExpiryDate(ld.getExpiryDate());
        updateOrganizationExpiry(user, d);
    }

	/**
	 * Loads the user's organization by its id; used by both static helpers.
	 */
	private static VPOrganization loadOrganization(VPUser user) throws PersistentException {
		return VPOrganizationDAO.loadVPOrganizationByORMID(user.getOrgId());
	}


    /*
     * @param aeEmail
     *            set on the license when not null
     */
	public static void updateOnlineLicense(VPUser user, String expireDate,
			String edition, String aeEmail) throws PersistentException {
        // Public static, so it can be called without an instance. It decodes the online license
        // under the account email, applies expiry, edition and optional email, and writes the
        // license back.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		License l = License.decode(user.getInfo().getEmail(),
                user.getOnlineLicense());

		// Stays null on a parse error, so the organization expiry is left alone further down.
		Date d = null;
		try {
            d = sdf.parse(expireDate);

            // end of the day
			long e = d.getTime();
			e += 86400000L;
			l.setExpiryTime(e);
		} catch (ParseException e) {
			ErrorLogger.logException(e);
		}

        if (aeEmail != null) {
			l.setEmail(aeEmail);
		}

		// The edition is stored as the raw request string, unlike updateLicense, which maps names
		// to numbers.
		l.setEdition(edition);
		l.setLifetime(false);

        user.setOnlineLicense(l.encode(user.getInfo().getEmail()));
        // Sets the stored online expiry date from the re-encoded license values.
        VPUserUtils.setOnlineLicenseExpiryDate(user, l.getExpiryDate());
		// The organization and LicenseLoader calls below run under the user's organization; the
		// previous default is restored in finally.
		final int prevOrgIId = InstanceConfig.getDefaultOrganizationId();
		InstanceConfig.setDefaultOrganizationId(user.getOrgId());
		try {
			updateOrganizationExpiry(user, d);

			// Only on a hosted instance and only for a manager. The limit starts at the smaller
			// value. It is raised to the larger value when the online license is non-trial with
			// edition level 5 or more. Otherwise it is raised when the user's holder license has a
			// quantity of 1 or more.
			if (InstanceConfig.isHostedInstance() && user.getManagerRole()) { // this user is manager
				long storageSize = 1048576L;
				if (!l.isTrial() && l.getEditionLevel(false) >= 5) {
					storageSize = 104857600L;
				}
				if (storageSize < 104857600L) {
					LicenseHolder lh = LicenseLoader.forUser(user);
					app.license2.License lo = lh.getLicense();
					if (lo.getQuantity(false) >= 1) {
						storageSize = 104857600L;
					}
				}

				VPOrganization o = loadOrganization(user);
				// Saves only when the limit actually changes.
				if (o.getOnlineStorageUsageLimit() != storageSize) {
					o.setOnlineStorageUsageLimit(storageSize);
					VPOrganizationDAO.save(o);
				}
			}
        } catch (Exception e) {
			ErrorLogger.logException(e);
        } finally {
			InstanceConfig.setDefaultOrganizationId(prevOrgIId);
        }
    }

	/**
	 * Same flow as updateOnlineLicense for the forms column, without the email override or the
	 * storage-limit step.
	 */
	private void updateFormsLicense(VPUser user, String expireDate, String edition)
			throws PersistentException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		BasicLicense l = BasicLicense.decode(user.getInfo().getEmail(),
                user.getFormsLicense());
		Date d = null;
		try {
            d = sdf.parse(expireDate);

            // end of the day
			long e = d.getTime();
			// End of day: one day is added to the parsed midnight.
			e += 86400000L;
			l.setExpiryTime(e);
		} catch (ParseException e) {
			ErrorLogger.logException(e);
		}

        l.setEdition(edition);
		l.setLifetime(false);

        user.setFormsLicense(l.encode(user.getInfo().getEmail()));
        updateOrganizationExpiry(user, d);
    }

	/**
	 * Same flow as updateFormsLicense, for the tabular column.
	 */
	private void updateTabularLicense(VPUser user, String expireDate, String edition)
			throws PersistentException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		PersistedLicense l = PersistedLicense.decode(user.getInfo().getEmail(), user.getTabularLicense());
		Date d = null;
		try {
            d = sdf.parse(expireDate);

            // end of the day
			long e = d.getTime();
			e += 86400000L;
			l.setExpiryTime(e);
		} catch (ParseException e) {
			ErrorLogger.logException(e);
		}

        l.setEdition(edition);
		l.setLifetime(false);

        user.setTabularLicense(l.encode(user.getInfo().getEmail()));
        updateOrganizationExpiry(user, d);
    }

	/**
	 * Same flow as updateFormsLicense, for the infoart column.
	 */
	private void updateInfoartLicense(VPUser user, String expiryDate, String edition)
            throws PersistentException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        StandardLicense l = StandardLicense.decode(user.getInfo().getEmail(), user.getInfoartLicense());
        Date d = null;
        try {
            d = sdf.parse(expiryDate);

            // end of the day
            long e = d.getTime();
            e += 86400000L;
            l.setExpiryTime(e);
        } catch (ParseException e) {
            ErrorLogger.logException(e);
        }

        l.setEdition(edition);
        l.setLifetime(false);

        user.setInfoartLicense(l.encode(user.getInfo().getEmail()));
        updateOrganizationExpiry(user, d);
    }

	/**
	 * Acts only when both the instance type and OrganizationManager's type are 1, a date is given,
	 * and the organization is not free.
	 */
	public static void updateOrganizationExpiry(VPUser user, Date expiryDate) throws PersistentException {
		if (InstanceConfig.getInstance().getType() == 1 && OrganizationManager.getType() == 1) {
			if (expiryDate != null) {
				// extend organization expiry to license expiry + 90 days when later
				VPOrganization o = loadOrganization(user);
				if (!InstanceConfig.isFreeOrganization(o)) { // !free
					Timestamp orgExpiry = o.getExpiryDate();
					// Example: for license expiry E, t2 is E + 90 days. If the organization
					// expires at E + 100 days it is kept; if it expires at E + 30 days it becomes
					// E + 90 days.
					Timestamp t2 = new Timestamp(expiryDate.getTime() + 7776000000L); // + 90 x 24 x 3600 x 1000
					if (t2.after(orgExpiry)) {
						o.setExpiryDate(t2);
						VPOrganizationDAO.save(o);
                    }
                }
            }
		}
    }


	/**
	 * @param onlineOrFloatingOrMember
	 *            license email, or serial number for type 4
	 * @return users of the matching licenses
	 */
	private List<VPUser> findUsersByLicense(Map<LicenseData, LicenseRow> map, int lt, String onlineOrFloatingOrMember)
            throws PersistentException {
		// For type 4 the serial number is compared exactly. For other types the license email and
		// the query are lowercased before an exact comparison, so the match ignores case.
		List<LicenseRow> rows = new ArrayList<LicenseRow>();
		for (Map.Entry<LicenseData, LicenseRow> entry : map.entrySet()) {
            LicenseData ld = entry.getKey();
            String value;
            if (lt == 4) {
                value = ld.getSerialNumber();
            } else {
                value = (ld.getEmail() != null) ? ld.getEmail().toLowerCase() : null;
                onlineOrFloatingOrMember = onlineOrFloatingOrMember.toLowerCase();
            }

            // An entry matches only if its type equals lt and the value is non-null, so entries
            // with no email or serial never match.
            if (((ld.getType() == lt) && (value != null))
                    && (value.equals(onlineOrFloatingOrMember))) {
                rows.add(entry.getValue());
            }
        }

		return loadUsers(rows);
	}

    /**
     * @param email
     *            user email to identify
     */
	private List<VPUser> findUsersByLicenseType(Map<LicenseData, LicenseRow> map, int lt, String email)
            throws PersistentException {
        // Matches the row's account email, ignoring case; the email inside the license is not
        // consulted.
        List<LicenseRow> rows = new ArrayList<LicenseRow>();
        for (Map.Entry<LicenseData, LicenseRow> entry : map.entrySet()) {
            LicenseData ld = entry.getKey();
            if (ld.getType() == lt) {
                if (email.equalsIgnoreCase(entry.getValue().getEmail())) {
                    rows.add(entry.getValue());
                }
            }
        }

        return loadUsers(rows);
    }

	private List<VPUser> findUsersByOnlineLicense(Map<License, LicenseRow> map, String email)
            throws PersistentException {
        // Matches the email stored in the online license, ignoring case; licenses with no email
        // are skipped.
        List<LicenseRow> rows = new ArrayList<LicenseRow>();
        for (Map.Entry<License, LicenseRow> entry : map.entrySet()) {
            License l = entry.getKey();
            if (l.getEmail() != null && l.getEmail().equalsIgnoreCase(email)) {
                rows.add(entry.getValue());
            }
        }

        return loadUsers(rows);
    }

	private List<VPUser> findUsersByFormsLicense(Map<BasicLicense, LicenseRow> map, String email)
            throws PersistentException {
        // Same rule as the online lookup, for forms licenses.
        List<LicenseRow> rows = new ArrayList<LicenseRow>();
        for (Map.Entry<BasicLicense, LicenseRow> entry : map.entrySet()) {
            BasicLicense l = entry.getKey();
            if (l.getEmail() != null && l.getEmail().equalsIgnoreCase(email)) {
                rows.add(entry.getValue());
            }
        }

        return loadUsers(rows);
    }

	private List<VPUser> findUsersByTabularLicense(Map<PersistedLicense, LicenseRow> map, String email)
            throws PersistentException {
        // Same rule as the online lookup, for tabular licenses.
        List<LicenseRow> rows = new ArrayList<LicenseRow>();
        for (Map.Entry<PersistedLicense, LicenseRow> entry : map.entrySet()) {
            PersistedLicense l = entry.getKey();
            if (l.getEmail() != null && l.getEmail().equalsIgnoreCase(email)) {
                rows.add(entry.getValue());
            }
        }

        return loadUsers(rows);
    }

    private List<VPUser> findUsersByInfoartLicense(Map<StandardLicense, LicenseRow> map, String email)
            throws PersistentException {
        // Same rule as the online lookup, for infoart licenses.
        List<LicenseRow> rows = new ArrayList<LicenseRow>();
        for (Map.Entry<StandardLicense, LicenseRow> entry : map.entrySet()) {
            StandardLicense l = entry.getKey();
            if (l.getEmail() != null && l.getEmail().equalsIgnoreCase(email)) {
                rows.add(entry.getValue());
            }
        }

        return loadUsers(rows);
    }

    /**
     * Static, so it is shared by all instances of the handler. It must be read or changed only
     * while holding lock; handle drains it in batches.
     */
    private static final List<JsonObject> pendingRequests = new ArrayList<JsonObject>();

}
