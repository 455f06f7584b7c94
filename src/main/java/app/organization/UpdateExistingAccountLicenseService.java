package app.organization;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserDAO;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.checkin.License;
import app.org.CryptoKeys;
import servercomm.ServiceHandler;
import servercomm.StatusException;
import core.util.CryptoHelper;
import v.AppLog.ErrorLogger;
import common.xml.XmlDocument;
import core.xml.XmlParser;

/**
 * Cloud Central's "UpdateExistingAccountLicense": the subscription of an existing account (the
 * account a member signed in with, whose email the member's online licence carries) has a new
 * edition and end date. The request is one encrypted attribute, "ejson", a JSON object with
 * "email", "edition" and "endDate" (yyyy-MM-dd), decrypted with Cloud Central's key as
 * UpdateUserLicenseService does. Every member whose online licence decodes, is valid and carries
 * that email gets the edition and end date through UpdateUserLicenseService.updateOnlineLicense;
 * a member without such a licence gets none.
 */
public class UpdateExistingAccountLicenseService implements ServiceHandler {
	@Override
	public XmlDocument handle(HttpServletRequest req, HttpServletResponse resp, XmlDocument doc) throws StatusException {
		XmlParser parser = new XmlParser();
		try {
			String json = new CryptoHelper().decrypt(doc.getRootElement().getAttribute("ejson"), CryptoKeys.serverKey);
			if (json == null) {
				return parser.parse("<UpdateExistingAccountLicenseResult success=\"false\" error=\"Cannot decrypt ejson\"/>");
			}
			JsonObject o = new JsonParser().parse(json).getAsJsonObject();
			String email = o.get("email").getAsString();
			String edition = o.get("edition").getAsString();
			String endDate = o.get("endDate").getAsString();
			ErrorLogger.log("[UpdateExistingAccountLicenseService]: " + email + ", " + edition + ", " + endDate);

			int count = 0;
			PersistentTransaction t = null;
			try {
				t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
				Query q = VPServerDesignPersistentManager.instance().getSession()
						.createQuery("From " + VPUser.class.getName() + " where onlineLicense is not null");
				List users = q.list();
				for (Iterator it = users.iterator(); it.hasNext();) {
					VPUser user = (VPUser) it.next();
					License l = License.decode(user.getInfo().getEmail(), user.getOnlineLicense());
					if (l != null && l.isValid() && l.getEmail() != null && l.getEmail().equalsIgnoreCase(email)) {
						UpdateUserLicenseService.updateOnlineLicense(user, endDate, edition, null);
						VPUserDAO.save(user);
						count++;
					}
				}
				t.commit();
			} catch (PersistentException e) {
				if (t != null) {
					try {
						t.rollback();
					} catch (PersistentException e1) {
						ErrorLogger.logException(e1);
					}
				}
				ErrorLogger.logException(e);
				return parser.parse("<UpdateExistingAccountLicenseResult success=\"false\" error=\"" + e.toString() + "\"/>");
			}
			return parser.parse("<UpdateExistingAccountLicenseResult success=\"true\" count=\"" + count + "\"/>");
		} catch (Throwable t) {
			ErrorLogger.log(t);
			return parser.parse("<UpdateExistingAccountLicenseResult success=\"false\" error=\""
					+ t.toString() + "\"/>");
		} finally {
			parser.release();
		}
	}
}
