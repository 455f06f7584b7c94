/*
 * Answers a lookup by email with the first matching active user's password, Google id, name,
 * licenses and user info id. Only users who were never invited, or who accepted their invitation,
 * qualify. A domain in the request narrows the match to that domain's organization. A failed
 * lookup is logged and still produces a reply, with all its fields null.
 */
package app.organization;

import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserInfo;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.Query;

import servercomm.ServiceHandler;
import servercomm.StatusException;
import v.AppLog;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;

public class GetUserPasswordService implements ServiceHandler
{
	@Override
	public XmlDocument handle(HttpServletRequest request,
			HttpServletResponse response, XmlDocument requestDoc)
			throws StatusException
	{
		XmlElement requestRoot = requestDoc.root();
		
		String email = requestRoot.getString("email");
		String domain = requestRoot.getString("domain");
		String type = requestRoot.getString("type");

		String pwd = null;
		String googleId = null;
		String name = null;
		String license = null;
		String onlineLicense = null;
		Integer userInfoId = null;

		try
		{
			String domainCondition = "";
			// When a domain is given but no organization has it, the condition 1 = 0 empties the
			// subquery so no user matches; without a domain, users from every organization
			// qualify.
			if (domain != null)
			{
				VPOrganizationCriteria orgFilter = new VPOrganizationCriteria();
				orgFilter.domain.eq(domain);
				VPOrganization org = orgFilter.uniqueVPOrganization();
				if (org != null)
				{
					int orgId = org.getId();
					domainCondition = " and orgId = " + orgId;
				}
				else
				{
					domainCondition = " and 1 = 0";
				}
			}
			
			String queryStr = "from " + VPUser.class.getName() + " where "
				+ "(" + "inviteCode" + " is null or " + "AcceptInviteAt" + " is not null)"
				+ " and " + "info" + "." + "Id" + " in (select " + "Id" + " from " + VPUserInfo.class.getName() + " where "
					+ "email" + " = :email and " + "active" + " = true" + domainCondition + ")";
			Query query = VPServerDesignPersistentManager.instance().getSession().createQuery(queryStr);
			query.setString("email", email);
			List users = query.list();
			// When several users match, only the first in list order is used.
			if (users.size() > 0)
			{
				VPUser user = (VPUser) users.get(0);
				// A type of "matrix" selects the matrix password; any other value, including an
				// absent type, selects the regular one.
				if ("matrix".equals(type))
				{
					pwd = user.getMatrixPassword();
				}
				else
				{
					pwd = user.getPassword();
				}
				googleId = user.getInfo().getGoogleId();
				name = user.getInfo().getName();
				license = user.getLicense();
				onlineLicense = user.getOnlineLicense();
				userInfoId = user.getInfo().getUserInfoId();
			}
		}
		catch (Throwable e)
		{
			AppLog.log(e);
			AppLog.error("Fail on get user password: " + email);
		}
		
		XmlParser parser = new XmlParser();
		try
		{
			XmlDocument resultDoc = parser.newDocument();
			XmlElement resultRoot = resultDoc.addElement("getUserPasswordResult");
			resultRoot.setNullable("password", pwd, true);
			resultRoot.setNullable("googleId", googleId, true);
			resultRoot.setNullable("name", name, true);
			resultRoot.setNullable("license", license, true);
			resultRoot.setNullable("onlineLicense", onlineLicense, true);
			
			// userInfoId is written only when a user was found, while the other fields go through
			// setNullable to cover the not-found case.
			if (userInfoId != null)
			{
				resultRoot.set("userInfoId", userInfoId.intValue());
			}
			
			return resultDoc;
		}
		finally
		{
			parser.close();
		}
	}
}
