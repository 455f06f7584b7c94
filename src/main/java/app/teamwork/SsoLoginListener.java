/*
 * Reuses LoginServlet's login handling for SAML, but turns both error hooks into SsoManager
 * results against the owning handler's request instead of writing to the response.
 */
package app.teamwork;

import com.vp.vpserver.shared.LoginError;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.org.LoginServlet;

class SsoLoginListener extends LoginServlet {
    final SamlLoginHandler owner;

    SsoLoginListener(SamlLoginHandler owner) {
        this.owner = owner;
    }

    @Override
    protected void sendLoginError(HttpServletRequest request, HttpServletResponse response,
                                  String loginError, String username, String password)
            throws ServletException, IOException {
        // The message only lands while the session's entry is still waiting, and handleResponse
        // then keeps it over its own failure text.
        SsoManager.getInstance().setResult(owner.request, new SsoLoginResult(loginError));
    }

    @Override
    protected void sendLoginErrorPage(HttpServletRequest request, HttpServletResponse response, LoginError error, String username, String password) throws ServletException, IOException {
        SsoManager.getInstance().setResult(owner.request, new SsoLoginResult(error.getErrorMessage()));
    }
}
