/*
 * Logs a user out over HTTP. Both handlers end the server communication session tied to the HTTP
 * session and then the login session, in that order; GET then redirects to the login page, while
 * POST answers with no body.
 */
package app.org;

import app.servercomm.ServerCommFacade;
import app.teamwork.SessionUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LoginServlet2 extends HttpServlet {

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		ServerCommFacade.getInstance().logoutSessionById(SessionUtil.getSessionId(req.getSession()));
		LoginSession.logout(req, resp);

		// The query string is carried over, so a request with "a=1" is redirected to
		// "login.jsp?a=1".
		String queryString = req.getQueryString();
		String url = "login.jsp";
		if (queryString != null) {
			url += "?" + queryString;
		}

		resp.sendRedirect(url);
	}

	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		ServerCommFacade.getInstance().logoutSessionById(SessionUtil.getSessionId(req.getSession()));
		LoginSession.logout(req, resp);

		// 204 lets a script log out without following a redirect.
		resp.setStatus(HttpServletResponse.SC_NO_CONTENT);
	}
}
