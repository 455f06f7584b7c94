/*
 * Moves an organization's manager address from an old email to a new one, using the old, new,
 * name, orgName, confirmed and org values from the request root element. If no user of the
 * organization has the old address, the result is failed. Otherwise one transaction either
 * rewrites those users' email, name, license blobs and signed token for the new address, or, when
 * a user already holds the new address, clears the manager flag on the first old-address user.
 * Organization name, confirmation token and type are updated in the same transaction, and a
 * confirmation email may follow the commit. A second transaction then moves a matching module's
 * mail admin address.
 */
package app.organization;

import com.vp.vpserver.server.diagram.rest.VPUserUtils;
import com.vp.vpserver.server.model.FLModule;
import com.vp.vpserver.server.model.FLModuleDAO;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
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

import app.checkin.BasicLicense;
import app.checkin.License;
import app.checkin.LicenseData;
import app.checkin.LicenseGenerator;
import app.checkin.PersistedLicense;
import app.checkin.SignedTokens;
import app.checkin.StandardLicense;
import app.checkin.UserManager;
import app.diskusage.OrganizationManager;
import app.org.InstanceConfig;
import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;
import servercomm.ServiceHandler;
import servercomm.StatusException;

public class ChangeManagerEmailService implements ServiceHandler {
	@Override
	public XmlDocument handle(HttpServletRequest request, HttpServletResponse response, XmlDocument requestDocument) throws StatusException {
		ErrorLogger.info("ChangeManagerEmailService: " + System.currentTimeMillis());

		// Parse request data
		String oldEmail = requestDocument.getRootElement().getChildText("old");
		String newEmail = requestDocument.getRootElement().getChildText("new");
		String name = requestDocument.getRootElement().getChildText("name");
		String orgName = requestDocument.getRootElement().getChildText("orgName");
		String confirmed = requestDocument.getRootElement().getChildText("confirmed");
		// org is read as an int while the rest are child texts; a missing child leaves its string
		// null, which later steps test for name, orgName, confirmed and newEmail.
		int orgId = requestDocument.getRootElement().getInt("org");
		
		// Create response
		XmlParser xp = new XmlParser();
		XmlDocument responseDocument = null;
		try {
			// do change email
			String hql = "Select VPUser From " + VPUser.class.getName() + " as VPUser inner join VPUser.info as info"
					+ " where VPUser.orgId = :orgId"
					+ " and info.email = :email";
			
			// One query serves twice: first bound to the old address to find the users to change,
			// then rebound to the new address to see whether that address is already used in the
			// same organization.
			Query query;
			query = VPServerDesignPersistentManager.instance().getSession().createQuery(hql);
			query.setInteger("orgId", orgId);
			query.setString("email", oldEmail);
			List users = query.list();
			responseDocument = xp.parse("<ChangeManagerEmailResult/>");
			XmlElement resultElement = responseDocument.getRootElement();
			if (users.isEmpty()) {
				resultElement.setAttribute("result", "failed");
				resultElement.setAttribute("message", "Email not found.");
			}
			else {
				query.setString("email", newEmail);
				List newUsers = query.list();
				PersistentTransaction t = null;
				try {
					// All user and organization edits below share this transaction, so a throw
					// anywhere, for example from validateName, rolls back every change and reports
					// failed with the exception message.
					t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
					VPOrganization org = VPOrganizationDAO.loadVPOrganizationByORMID(orgId);
					// No user has the new address yet, so every user matching the old address is
					// changed in place.
					if (newUsers.isEmpty()) {
						Iterator it = users.iterator();
						while (it.hasNext()) {
							VPUser user = (VPUser)it.next();
							// Email is set first because each license below is re-encoded with
							// user.getInfo().getEmail(), which now returns the new address.
							user.getInfo().setEmail(newEmail);
							if (name != null) {
								UserManager.validateName(name);
								user.getInfo().setName(name);
							}

							// update associated license information
							
							String licenseText = user.getLicense();
							if (licenseText != null) {
								LicenseGenerator licenseGen = new LicenseGenerator();
								// Each license is decoded with the old address and re-encoded with
								// the new one; the email stored inside the license is replaced
								// only when the old address ends with the sample-users suffix,
								// otherwise it keeps the old value.
								LicenseData license = licenseGen.decodeLicense(oldEmail, licenseText);
								if (license != null && oldEmail.endsWith("@sample-users.example")) {
									license.setEmail(newEmail);
								}
								// When decoding yields null, the license field becomes null and
								// its expiry date is cleared instead of failing the change.
								user.setLicense(license == null ? null : licenseGen.encodeLicense(user.getInfo().getEmail(), license));
								
								VPUserUtils.setLicenseExpiryDate(user, license == null ? null : Long.valueOf(license.getExpiryDate()));
							}

							License onlineLicense = License.loadLicense(oldEmail, user.getOnlineLicense());
							if (onlineLicense != null && oldEmail.endsWith("@sample-users.example")) {
								onlineLicense.setEmail(newEmail);
							}
							user.setOnlineLicense(onlineLicense == null ? null : onlineLicense.toEncryptedJson(user.getInfo().getEmail()));
							VPUserUtils.setOnlineLicenseExpiryDate(user, onlineLicense == null ? null : onlineLicense.getExpiryDate());
							
							BasicLicense formsLicense = BasicLicense.load(oldEmail, user.getFormsLicense());
							if (formsLicense != null && oldEmail.endsWith("@sample-users.example")) {
								formsLicense.setEmail(newEmail);
							}
							user.setFormsLicense(formsLicense == null ? null : formsLicense.toEncryptedJson(user.getInfo().getEmail()));
							
							PersistedLicense tabularLicense = PersistedLicense.loadOrCreate(oldEmail, user.getTabularLicense());
							if (tabularLicense != null && oldEmail.endsWith("@sample-users.example")) {
								tabularLicense.setEmail(newEmail);
							}							
							user.setTabularLicense(tabularLicense == null ? null : tabularLicense.toEncryptedJson(user.getInfo().getEmail()));
							
							StandardLicense infoartLicense = StandardLicense.load(oldEmail, user.getInfoartLicense());
							if (infoartLicense != null && oldEmail.endsWith("@sample-users.example")) {
								infoartLicense.setEmail(newEmail);
							}							
							user.setInfoartLicense(infoartLicense == null ? null : infoartLicense.toEncryptedJson(user.getInfo().getEmail()));

							if (user.getMatrixPassword() != null) {
								// The token is verified against the old address and signed again
								// under the new one.
								user.setMatrixPassword(SignedTokens.signText(user.getInfo().getEmail(), SignedTokens.verifyText(oldEmail, user.getMatrixPassword())));
							}
							
							VPUserDAO.save(user);
						}
					}
					else {
						// The new address already belongs to a user, so nothing is renamed: only
						// index 0 of each list is used, the old user loses the manager flag and
						// the new user gets default permissions.
						VPUser newUser = (VPUser)newUsers.get(0);
						// A new user flagged by getPmViewer is refused; the throw rolls back the
						// whole transaction.
						if (newUser.getPmViewer()) {
							throw new Exception("Cannot set selritia viewer as manager");
						}
						VPUser oldUser = (VPUser)users.get(0);
						oldUser.setManagerRole(false);
						OrganizationManager.applyDefaultPermissions(newUser);
						VPUserDAO.save(oldUser);
						VPUserDAO.save(newUser);
					}

					if (orgName != null) {
						org.setName(orgName);
						VPOrganizationDAO.save(org);
					}

					// Only the literal string false generates a new confirmation token; a missing
					// confirmed element leaves the token as it was.
					if ("false".equals(confirmed)) {
						org.setConfirmationToken(IdGenerator.generate());
						VPOrganizationDAO.save(org);
					}
					
					// When a new address was sent and the organization type is 2, the type is
					// cleared to null.
					if (newEmail != null && org.getType() != null && org.getType().shortValue() == 2) {
						org.setType(null);
						VPOrganizationDAO.save(org);
					}

					t.commit();

					// Sent only after commit and only when the users were changed in place; the
					// token may be the one just generated or one the organization already had.
					if (org.getConfirmationToken() != null && newEmail != null && newUsers.isEmpty()) {
						VPUser user = (VPUser)users.get(0);
						int defaultOrgId = InstanceConfig.getDefaultOrganizationId();
						try {
							// The default organization id is pointed at this organization just for
							// the send and restored in finally, so a failed send does not leave
							// the instance config changed.
							InstanceConfig.setDefaultOrganizationId(org.getId());
							CreateOrganizationService.sendConfirmationEmail(user.getInfo().getName(), user.getInfo().getEmail(), null);
						}
						finally {
							InstanceConfig.setDefaultOrganizationId(defaultOrgId);
						} 
					}
					
					resultElement.setAttribute("result", "success");
				}
				catch (Throwable e) {
					ErrorLogger.error(e);
					if (t != null) {
						try {
							t.rollback();
						}
						catch (PersistentException e1) {
							ErrorLogger.error(e1);
						}
					}
					resultElement.setAttribute("result", "failed");
					resultElement.setAttribute("message", e.getMessage());
				}
			}

			// move the module mail admin email to the new address
			PersistentTransaction t = null;
			// This step runs whether or not the user change succeeded, including when no user had
			// the old address.
			try {
				t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
				Query q = VPServerDesignPersistentManager.instance().getSession().createQuery("From " + com.vp.vpserver.server.model.FLModule.class.getName() + " where orgId = :orgId and MailAdminEmail = :email");
				q.setInteger("orgId", orgId);
				q.setString("email", oldEmail);
				// uniqueResult gives null when no module matches, so nothing is committed, and
				// Hibernate throws if several rows match.
				Object uniqueResult = q.uniqueResult();
				if (uniqueResult instanceof FLModule) {
					FLModule module = (FLModule)uniqueResult;
					module.setMailAdminEmail(newEmail);
					FLModuleDAO.save(module);
					t.commit();
				}
			}
			finally {
				// Rolls back only while the status still allows it, which covers the path where no
				// module matched or saving threw.
				if (t != null && t.getStatus().canRollback()) {
					t.rollback();
				}
			}
			
			return responseDocument;
		}
		catch (Throwable e) {
			ErrorLogger.error(e);
			return null;
		}
		finally {
			xp.release();
		}
	}
}
