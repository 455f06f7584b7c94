/*
 * Finds a user's license row with Hibernate criteria and wraps it in a LicenseHolder, starting
 * from an email, a user info id or a VPUser. Every path ends in createHolder, which needs both the
 * id and the account email because the holder verifies and signs with that email.
 */
package app.license2;

import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoCriteria;
import com.vp.vpserver.server.model.VPUserLicense;
import com.vp.vpserver.server.model.VPUserLicenseCriteria;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

public class LicenseLoader
{

	public static LicenseHolder findByEmail(String email) throws PersistentException
	{
		VPUserInfoCriteria userInfoCriteria = new VPUserInfoCriteria();
		// The match ignores case and only the first id is read; the email as the caller spelled
		// it, not the stored spelling, goes to the holder and so into the signed payload.
		userInfoCriteria.email.eqIgnoreCase(email);
		userInfoCriteria.setProjection(Projections.property("userInfoId"));
		userInfoCriteria.setMaxResults(1);

		Object userInfoId = userInfoCriteria.uniqueResult();
		if (userInfoId == null)
			return null;
		// The projected id arrives as a Number, so it is converted with intValue.
		return createHolder(((Number) userInfoId).intValue(), email);
	}

	public static LicenseHolder forUser(VPUser user) throws PersistentException
	{
		VPUserInfo userInfo = user.getInfo();
		return createHolder(userInfo.getUserInfoId(), userInfo.getEmail());
	}

	public static LicenseHolder findByUserInfoId(int userInfoId) throws PersistentException
	{
		VPUserInfoCriteria userInfoCriteria = new VPUserInfoCriteria();
		userInfoCriteria.userInfoId.eq(userInfoId);
		userInfoCriteria.setProjection(Projections.property("email"));
		userInfoCriteria.setMaxResults(1);

		// If no row matches, uniqueResult gives null and the holder is built with a null email.
		String email = (String) userInfoCriteria.uniqueResult();
		return createHolder(userInfoId, email);
	}

	public static LicenseHolder createHolder(int userInfoId, String email) throws PersistentException
	{
		VPUserLicenseCriteria criteria = new VPUserLicenseCriteria();
		criteria.userInfoId.eq(userInfoId);
		criteria.setMaxResults(1);

		// Null when the user has no license row yet; the holder then starts free and creates the
		// row on save.
		VPUserLicense userLicense = criteria.uniqueVPUserLicense();
		return new LicenseHolder(userLicense, userInfoId, email);
	}

}
