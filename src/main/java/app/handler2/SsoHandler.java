/*
 * Describes the single sign-on setup to a client as an XML SsoResponse. The answer always names
 * the organization as issuer and states whether Google login is allowed. SSO is marked enabled
 * only when an active SAML 2 identity provider exists and the licence check passes. In that case
 * the provider name and a new request id from SsoManager are added, and the result is sent as
 * UTF-8.
 */
package app.handler2;

import com.vp.vpserver.server.model.Saml2IdPCriteria;

import java.io.ByteArrayInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.license.LicenseManager2;
import app.org.GoogleAuthHelper;
import app.org.InstanceConfig;
import app.web.RequestContext;
import app.teamwork.SsoManager;

import v.AppLog.ErrorLogger;
import core.sso.SsoResponse;
import core.sso.SsoResponseWriter;

public class SsoHandler extends StreamResponseHandler {

    @Override
    public void handle(RequestContext requestContext, HttpServletRequest request, HttpServletResponse response) {
        try {
            response.setContentType("text/html");
            ErrorLogger.debug("==============    SSOHandler   ==========================");

            final SsoResponse respBean = new SsoResponse();
            respBean.setIssuer( InstanceConfig.getOrganization().getName() );
            respBean.setGoogleLoginAllowed( GoogleAuthHelper.isGoogleLoginAllowed() );
            try {
                Saml2IdPCriteria criteria = new Saml2IdPCriteria();
                criteria.active.eq(true);
                // The projection makes uniqueResult return only the provider's name, which is
                // later cast to String.
                criteria.setProjection(Projections.property("name"));
                Object enabledIdp = criteria.uniqueResult();
                if (enabledIdp==null) {
                    respBean.setEnabled(false);
                }
                else {
                    boolean hasValidLicense = false;
                    // Instance type 1 compares the organization's expiry date with the current
                    // time; every other type uses LicenseManager2's validity.
                    switch (InstanceConfig.getInstance().getType()) {
                        case 1:
                            hasValidLicense =  InstanceConfig.getOrganization().getExpiryDate().getTime() > System.currentTimeMillis();
                            break;
                        default:
                            hasValidLicense = LicenseManager2.getInstance().isValid();
                            break;
                    }
                    respBean.setEnabled( hasValidLicense );
                    if (hasValidLicense) {
                        respBean.setIdpName((String) enabledIdp);
                        // A request id is issued only when SSO is usable, so clients see no
                        // request id when SSO is off.
                        respBean.setRequestId(SsoManager.getInstance().newRequestId());
                    }
                }
            }
            catch (PersistentException p) {
                // A database error is logged, and the response still goes out with whatever fields
                // were set before the error.
                ErrorLogger.error(p);
            }
            final String result = new SsoResponseWriter().write(respBean);
            final ByteArrayInputStream bais = new ByteArrayInputStream(result.getBytes("UTF-8"));
            sendStream(response, bais);
        } catch (Exception e) {
            ErrorLogger.debug(e);
        }
    }
}
