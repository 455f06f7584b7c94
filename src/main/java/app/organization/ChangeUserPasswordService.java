/*
 * Sets a user password, or the matrix user id and password, for every user whose info email
 * matches, using one bulk HQL update in a transaction. The response always carries a success flag
 * that tells whether the update committed.
 */
package app.organization;

import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import v.AppLog.ErrorLogger;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;
import servercomm.ServiceHandler;
import servercomm.StatusException;

public class ChangeUserPasswordService implements ServiceHandler {
	@Override
	public XmlDocument handle(HttpServletRequest request, HttpServletResponse response, XmlDocument requestDocument) throws StatusException {
		// Parse request data
		XmlElement requestElement = requestDocument.getRootElement();
		// type is read from a child element, while the other values are attributes.
		String type = requestElement.getChildText("type");
		String email = requestElement.getAttribute("email");
		String userId = requestElement.getAttribute("userId");
		String password = requestElement.getAttribute("password");
		
		PersistentTransaction t = null;
		boolean updated = false;
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			t = session.beginTransaction();
			String queryText;
			// Matrix credentials are written for all matching users, whatever their invitation
			// state.
			if ("matrix".equals(type)) {
				queryText = "update " + VPUser.class.getName() + " set matrixUserId = :userId, matrixPassword = :password where info.Id in (select Id from " + VPUserInfo.class.getName() + " where email = :email)";
			}
			else {
				// The regular password is set only for users who accepted an invitation or have no
				// invite code.
				queryText = "update " + VPUser.class.getName() + " set Password = :password where info.Id in (select Id from " + VPUserInfo.class.getName() + " where email = :email)" + " and (AcceptInviteAt is not null or inviteCode is null)";
			}

			Query query = session.createQuery(queryText);
			if ("matrix".equals(type)) {
				query.setString("userId", userId);
			}
			query.setString("password", password);
			// The match is on email alone, with no organization filter.
			query.setString("email", email);
			// The affected row count is ignored, so an email that matches no user still reports
			// success.
			query.executeUpdate();
			t.commit();
			updated = true;
		}
		catch (Throwable e) {
			// Failures roll back and report success false rather than throwing.
			ErrorLogger.error(e);
			ErrorLogger.warn("Fail on change user password: " + email);
			if (t != null) {
				try {
					t.rollback();
				}
				catch (PersistentException e1) {
					ErrorLogger.error(e1);
				}
			}
		}
		
		// Create response
		XmlParser xp = new XmlParser();
		try {
			XmlDocument responseDocument = xp.newDocument();
			XmlElement responseElement = responseDocument.addRootElement("ChangeUserPasswordResult");
			responseElement.setAttribute("success", updated);
			return responseDocument;
		}
		finally {
			xp.release();
		}
	}
}
