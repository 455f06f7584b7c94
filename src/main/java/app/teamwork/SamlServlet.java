package app.teamwork;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.orm.PersistentException;

import com.vp.vpserver.server.jsp.VPServerJSP;

/**
 * SAML sign-in at the assertion consumer URL SamlLoginHandler names (<base>/saml2/service/): a GET
 * starts the single sign-on at the identity provider, whose POST signs the user in. The result is
 * answered here unless the handler says another party takes it (the desktop client's token, the
 * set-up, an invitation).
 */
public class SamlServlet extends HttpServlet {
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) {
        VPServerJSP.requestSingleSignOnAuthentication(request, response);
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        if (!VPServerJSP.processSingleSignOnResponse(request, response)) {
            try {
                VPServerJSP.getSingleSignOnResult(request, response);
            } catch (PersistentException e) {
                throw new ServletException(e);
            }
        }
    }
}
