/*
 * Drives a SAML 2.0 login against one identity provider for a single servlet request and response
 * pair. startSso builds an AuthnRequest, stores its ID and the issuer in the HTTP session, sends
 * it through the HTTP-Redirect binding and opens a waiting entry in SsoManager. handleResponse
 * decodes the posted SAMLResponse, extracts the subject email only after the assertion signature
 * and isAssertionValid pass, then records the outcome in SsoManager as a trial check, an invite
 * activation or a regular login through SsoLoginListener. writeResult later turns that recorded
 * outcome into JSON, and the static helpers apply the active-IdP rule of matchesIdP to user
 * queries.
 */
package app.teamwork;

import v.AppLog;
import com.vp.vpserver.server.jsp.VPServerJSP;
import com.vp.vpserver.server.model.Saml2IdP;
import com.vp.vpserver.server.model.Saml2IdPCriteria;
import com.vp.vpserver.server.model.Saml2IdPDetachedCriteria;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.shibboleth.utilities.java.support.component.ComponentInitializationException;

import org.apache.xml.security.utils.Base64;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.joda.time.DateTime;
import org.json.JSONObject;
import org.opensaml.core.xml.config.XMLObjectProviderRegistrySupport;
import org.opensaml.core.xml.io.Unmarshaller;
import org.opensaml.core.xml.io.UnmarshallerFactory;
import org.opensaml.core.xml.io.UnmarshallingException;
import org.opensaml.messaging.context.MessageContext;
import org.opensaml.messaging.encoder.MessageEncodingException;
import org.opensaml.saml.common.SAMLObject;
import org.opensaml.saml.common.messaging.context.SAMLEndpointContext;
import org.opensaml.saml.common.messaging.context.SAMLPeerEntityContext;
import org.opensaml.saml.saml2.binding.encoding.impl.HTTPRedirectDeflateEncoder;
import org.opensaml.saml.saml2.core.Assertion;
import org.opensaml.saml.saml2.core.Audience;
import org.opensaml.saml.saml2.core.AudienceRestriction;
import org.opensaml.saml.saml2.core.AuthnRequest;
import org.opensaml.saml.saml2.core.Conditions;
import org.opensaml.saml.saml2.core.Issuer;
import org.opensaml.saml.saml2.core.NameID;
import org.opensaml.saml.saml2.core.NameIDPolicy;
import org.opensaml.saml.saml2.core.Response;
import org.opensaml.saml.saml2.core.StatusCode;
import org.opensaml.saml.saml2.core.Subject;
import org.opensaml.saml.saml2.core.SubjectConfirmation;
import org.opensaml.saml.saml2.core.SubjectConfirmationData;
import org.opensaml.saml.saml2.metadata.SingleSignOnService;
import org.opensaml.saml.security.impl.SAMLSignatureProfileValidator;
import org.opensaml.security.x509.BasicX509Credential;
import org.opensaml.xmlsec.signature.Signature;
import org.opensaml.xmlsec.signature.support.SignatureException;
import org.opensaml.xmlsec.signature.support.SignatureValidator;
import org.orm.PersistentException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.checkin.UserManager;
import app.org.InstanceConfig;
import app.org.LoginServlet;
import app.org.LoginSession;
import app.security.IdpSettings;

public class SamlLoginHandler {
    /**
     * Package-visible because SsoLoginListener records results against this request, not the one
     * it is handed.
     */
    HttpServletRequest request;
    private HttpServletResponse response;
    /**
     * Session attribute holding IdpSettings for a trial run; when present it replaces the database
     * IdP and success needs no user match.
     */
    public static final String TRIAL_IDP_KEY = "trial_saml2_idp";
    /**
     * Session attribute with an invite code; handleResponse activates the matching user and then
     * removes it.
     */
    public static final String ACTIVATE_CODE_KEY = "activate_account_code";
    public static final String SETUP_KEY = "setup";
    public static final String SSO_LOGIN_KEY = "sso-login";
    /**
     * Saved by buildAuthnRequest and consumed by isAssertionValid to match InResponseTo and the
     * audience.
     */
    private static final String AUTHN_REQUEST_ID_KEY = "saml2_authn_request_id";
    private static final String SP_ENTITY_ID_KEY = "saml2_sp_entity_id";
    /**
     * Resolved once per handler by getIdpConfig.
     */
    private IdpSettings idpCache;

    public SamlLoginHandler(HttpServletRequest request, HttpServletResponse response) {
        this.request = request;
        this.response = response;
    }

    /**
     * Order matters: buildAuthnRequest stores the request ID in the session before the redirect is
     * written, and the SsoManager entry is opened last. Only PersistentException gives false;
     * encoder failures surface as RuntimeException.
     */
    public boolean startSso() {
        boolean result = true;
        try {
            AuthnRequest authnRequest = buildAuthnRequest();
            sendAuthnRequest(response, authnRequest);
            SsoManager.getInstance().startSession(request);
        } catch (PersistentException e) {
            AppLog.ErrorLogger.warn(e);
            result = false;
        }

        return result;
    }

    private void sendAuthnRequest(HttpServletResponse response, AuthnRequest authnRequest)
            throws PersistentException {
        // The encoder reads the target URL from the peer endpoint context, so the IdP's SSO URL is
        // set there together with the redirect binding.
        MessageContext<SAMLObject> context = new MessageContext<>();
        context.setMessage(authnRequest);
        SAMLPeerEntityContext peerEntityContext =
                context.getSubcontext(SAMLPeerEntityContext.class, true);
        SingleSignOnService destination = SamlUtil.buildSamlObject(SingleSignOnService.class);
        destination.setBinding("urn:oasis:names:tc:SAML:2.0:bindings:HTTP-Redirect");
        destination.setLocation(getIdpConfig().getSsoUrl());
        peerEntityContext.getSubcontext(SAMLEndpointContext.class, true)
                .setEndpoint(destination);

        HTTPRedirectDeflateEncoder encoder = new HTTPRedirectDeflateEncoder();
        encoder.setMessageContext(context);
        encoder.setHttpServletResponse(response);
        try {
            // The encoder must be initialized before encode; encode then deflates and
            // Base64-encodes the request into a redirect on the response.
            encoder.initialize();
        } catch (ComponentInitializationException e) {
            throw new RuntimeException(e);
        }

        AppLog.ErrorLogger.info("AuthnRequest: ");
        SamlUtil.logSamlObject(authnRequest);

        try {
            encoder.encode();
        } catch (MessageEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Our base URL comes from the IdP settings, or, if unset, from the organization when its
     * domain has the hosted suffix checked here and the mode parameter is vpos, else from the
     * instance config. A trailing slash is ensured, so a base X yields the consumer URL
     * X/saml2/service/ and the issuer X followed by the SP entity ID.
     */
    private AuthnRequest buildAuthnRequest() throws PersistentException {
        IdpSettings idpSettings = getIdpConfig();
        String ourUrl = idpSettings.getServerBaseUrl();
        VPOrganization org = InstanceConfig.getOrganization();
        if (ourUrl == null) {
            if (org.getDomain().endsWith(".vpository.com") &&
                    "vpos".equals(request.getParameter("mode"))) {
                ourUrl = org.getServerBaseUrl();
            } else {
                ourUrl = InstanceConfig.getInstance().getBaseUrl(true);
            }
        }
        if (!ourUrl.endsWith("/")) {
            ourUrl += "/";
        }

        AuthnRequest authnRequest = SamlUtil.buildSamlObject(AuthnRequest.class);
        authnRequest.setIssueInstant(new DateTime());
        authnRequest.setDestination(idpSettings.getSsoUrl());
        // Asks the IdP to post its Response back to the consumer URL, where handleResponse reads
        // the SAMLResponse parameter.
        authnRequest.setProtocolBinding("urn:oasis:names:tc:SAML:2.0:bindings:HTTP-POST");
        authnRequest.setAssertionConsumerServiceURL(ourUrl + "saml2/service/");
        authnRequest.setID(SamlUtil.generateId());
        Issuer issuer = SamlUtil.buildSamlObject(Issuer.class);
        issuer.setValue(ourUrl.substring(0, ourUrl.length() - 1) + idpSettings.getSpEntityId());
        authnRequest.setIssuer(issuer);
        authnRequest.setNameIDPolicy(buildNameIdPolicy());
        request.getSession().setAttribute(AUTHN_REQUEST_ID_KEY, authnRequest.getID());
        request.getSession().setAttribute(SP_ENTITY_ID_KEY, issuer.getValue());

        return authnRequest;
    }

    /**
     * Requests an email NameID, which extractEmail prefers when choosing among assertions.
     */
    private NameIDPolicy buildNameIdPolicy() {
        NameIDPolicy nameIDPolicy = SamlUtil.buildSamlObject(NameIDPolicy.class);
        nameIDPolicy.setAllowCreate(true);
        nameIDPolicy.setFormat(NameID.EMAIL);
        return nameIDPolicy;
    }

    /**
     * Returns true only when the session is in setup, SSO_LOGIN_KEY holds the string false, or an
     * invite activation succeeds; each path also calls setResult, and any exception records a
     * plain failure. fromRemember is passed negated to handleLogin.
     */
    public boolean handleResponse() {
        boolean isLogin = false;
        boolean fromRemember = true;
        byte[] raw = null;
        String responseMessage = null;
        try {
            responseMessage = request.getParameter("SAMLResponse");
            raw = Base64.decode(responseMessage);
            String userEmail = extractEmail(new ByteArrayInputStream(raw));

            if (userEmail != null) {
                // Session values are compared as strings, so only the String true or false
                // matches, not a Boolean.
                boolean setup = "true"
                        .equals(request.getSession().getAttribute(SETUP_KEY));
                if (setup) {
                    isLogin = true;
                }
                if ("false".equals(request.getSession().getAttribute(SSO_LOGIN_KEY))) {
                    fromRemember = false;
                    isLogin = true;
                }

                IdpSettings idp = (IdpSettings)request.getSession().getAttribute(TRIAL_IDP_KEY);
                // Trial mode only proves the IdP round trip; no user is looked up or logged in.
                if (idp != null) {
                    SsoManager.getInstance().setResult(request,
                            new SsoLoginResult(SsoManager.STATUS_SUCCESS, userEmail));
                } else {
                    String activateCode = (String) request.getSession().getAttribute(ACTIVATE_CODE_KEY);
                    boolean success = false;
                    if (activateCode != null) {
                        VPUser user = UserManager.getUserByInviteCode(activateCode, false);
                        // Activation needs an invite not yet accepted, an email equal to the
                        // user's ignoring case, and the user bound to the currently active IdP.
                        if (user != null && user.getAcceptInviteAt() == null) {
                            if (userEmail.equalsIgnoreCase(user.getInfo().getEmail()) &&
                                user.getSaml2IdPId() != null &&
                                user.getSaml2IdPId().intValue() ==
                                    loadActiveIdP().getId()) {
                                UserManager.activateUser(user);
                                request.getSession().removeAttribute(ACTIVATE_CODE_KEY);
                                success = true;
                                isLogin = true;
                            }
                        }
                    } else {
                        // The listener reroutes LoginServlet's error output into SsoManager
                        // instead of the response.
                        LoginServlet listener = new SsoLoginListener(this);
                        listener.setSamlLogin(true);
                        success = listener.handleLogin(request, response, userEmail, !fromRemember);
                    }

                    // SsoManager keeps the first non-waiting result, so an error the listener
                    // already recorded wins over the message set here.
                    if (success) {
                        SsoManager.getInstance().setResult(request,
                                new SsoLoginResult(SsoManager.STATUS_SUCCESS, userEmail));
                    } else {
                        SsoManager.getInstance().setResult(request,
                                new SsoLoginResult("No matched email is found.", userEmail));
                    }
                }
            } else {
                // A null email means no assertion, no signature, a failed signature or failed
                // conditions; the raw XML is logged at debug level.
                AppLog.ErrorLogger.debug("responseMessage: " + responseMessage);
                AppLog.ErrorLogger.debug("raw: " + (raw != null ? new String(raw) : "NULL"));
                SsoManager.getInstance().setResult(request,
                        new SsoLoginResult(SsoManager.STATUS_FAILURE, userEmail));
            }
        } catch (Exception ex) {
            AppLog.ErrorLogger.warn(ex);
            AppLog.ErrorLogger.debug("responseMessage: " + responseMessage);
            AppLog.ErrorLogger.debug("raw: " + (raw != null ? new String(raw) : "NULL"));
            SsoManager.getInstance().setResult(request,
                    new SsoLoginResult(SsoManager.STATUS_FAILURE));
        }

        return isLogin;
    }

    /**
     * Parses namespace-aware, since OpenSAML unmarshalling keys on element namespaces, and maps
     * the root to a Response. The chosen assertion starts as the first and is replaced by each
     * later one whose NameID format ends with :emailAddress, so with three assertions where the
     * second and third qualify, the third is used. Returns null on no assertions, no signature, a
     * SignatureException or failed conditions; other errors propagate.
     */
    private String extractEmail(InputStream raw)
            throws ParserConfigurationException, SAXException, IOException,
            UnmarshallingException, CertificateException,
            PersistentException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // SAML responses never carry a DTD; refusing one blocks external entities
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document document = builder.parse(raw);
        Element response = document.getDocumentElement();
        UnmarshallerFactory unmarshallerFactory =
                XMLObjectProviderRegistrySupport.getUnmarshallerFactory();
        Unmarshaller unmarshaller = unmarshallerFactory.getUnmarshaller(response);
        Response rep = (Response)unmarshaller.unmarshall(response);
        List<Assertion> assertions = rep.getAssertions();
        if (assertions == null || assertions.isEmpty()) {
            return null;
        }
        Assertion assertion = rep.getAssertions().get(0);
        for (Assertion a : assertions) {
            Subject s = a.getSubject();
            NameID id = s != null ?
                    s.getNameID() : null;
            String idFormat = id != null ? id.getFormat() : null;
            if (idFormat != null && idFormat.endsWith(":emailAddress")) {
                assertion = a;
            }
        }

        AppLog.ErrorLogger.warn("assertion subject: '" +
                assertion.getSubject().getNameID().getValue() + "', signed=" + assertion.isSigned());
        try {
            IdpSettings idp = getIdpConfig();
            Signature signature = assertion.getSignature();
            if (signature == null) {
                AppLog.ErrorLogger.warn("SAML Assertion is not signed");
                return null;
            }
            // The profile check rejects signatures not shaped as SAML expects before the
            // cryptographic check runs.
            SAMLSignatureProfileValidator profileValidator = new SAMLSignatureProfileValidator();
            profileValidator.validate(signature);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // The IdP certificate is stored as text; CertificateFactory reads it as X.509 and the
            // credential built from it verifies the assertion's signature.
            StringBufferInputStream in = new StringBufferInputStream(idp.getCertificate());
            X509Certificate cert = (X509Certificate)cf.generateCertificate(in);
            in.close();
            org.opensaml.security.credential.Credential credential =
                    new BasicX509Credential(cert);
            SignatureValidator.validate(signature, credential);
            AppLog.ErrorLogger.info("SAML Assertion signature verified");
            // Conditions are checked only after the signature has verified.
            if (!isAssertionValid(rep, assertion)) {
                AppLog.ErrorLogger.warn("SAML Assertion rejected");
                return null;
            }
        } catch (SignatureException ex) {
            AppLog.ErrorLogger.warn(ex);
            return null;
        }

        return assertion.getSubject().getNameID().getValue();
    }

    /** Status, validity time, audience and request id, each where the response gives it. */
    private boolean isAssertionValid(Response rep, Assertion assertion) {
        HttpSession session = request.getSession();
        String requestId = (String)session.getAttribute(AUTHN_REQUEST_ID_KEY);
        String spEntityId = (String)session.getAttribute(SP_ENTITY_ID_KEY);
        // Removed before any check so each request ID answers one response; a replay then meets a
        // null ID and fails any InResponseTo check.
        session.removeAttribute(AUTHN_REQUEST_ID_KEY);
        // A missing status or status code passes; only an explicit non-success code rejects.
        if (rep.getStatus() != null && rep.getStatus().getStatusCode() != null
                && !StatusCode.SUCCESS.equals(rep.getStatus().getStatusCode().getValue())) {
            return false;
        }
        Conditions conditions = assertion.getConditions();
        if (conditions != null) {
            // NotOnOrAfter must still lie ahead and NotBefore must have passed, both checked
            // against the current clock with no allowance.
            if ((conditions.getNotOnOrAfter() != null && !conditions.getNotOnOrAfter().isAfterNow())
                    || (conditions.getNotBefore() != null && conditions.getNotBefore().isAfterNow())) {
                return false;
            }
            // Every AudienceRestriction needs at least one audience equal to the issuer stored at
            // request time; a restriction with no audiences fails.
            for (AudienceRestriction restriction : conditions.getAudienceRestrictions()) {
                boolean audienceMatched = false;
                for (Audience audience : restriction.getAudiences()) {
                    audienceMatched |= audience.getAudienceURI() != null && audience.getAudienceURI().equals(spEntityId);
                }
                if (!audienceMatched) {
                    return false;
                }
            }
        }
        // A confirmation without data passes; with data, an expired NotOnOrAfter or an
        // InResponseTo other than the stored request ID rejects the assertion.
        for (SubjectConfirmation confirmation : assertion.getSubject().getSubjectConfirmations()) {
            SubjectConfirmationData data = confirmation.getSubjectConfirmationData();
            if (data != null && ((data.getNotOnOrAfter() != null && !data.getNotOnOrAfter().isAfterNow())
                    || (data.getInResponseTo() != null && !data.getInResponseTo().equals(requestId)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Takes the recorded result through SsoManager, which removes it once final, and writes
     * nothing when none exists. A waiting entry still produces JSON with only its result status.
     * On success with a logged-in user, LoginServlet builds the body from r, the query string and
     * the hash; every body gets result set to the status.
     */
    public void writeResult() throws PersistentException, IOException {
        SsoLoginResult loginResult = SsoManager.getInstance().getResult(request);
        if (loginResult != null) {
            JSONObject json;
            if (SsoManager.STATUS_SUCCESS.equals(loginResult.getStatus())) {
                HttpSession session = request.getSession();
                int userId = LoginSession.getUserId(session);
                VPUser user =
                    userId > 0 ?
                        VPUserDAO.loadVPUserByORMID(userId) : null;
                if (user != null) {
                    String r = request.getParameter("r");
                    String h = "";
                    String hash = request.getParameter("hash");
                    // A non-blank hash is encoded and appended as a fragment.
                    if (hash != null && hash.trim().length() > 0) {
                        h += "#" + VPServerJSP.encode(hash);
                    }
                    String q = "";
                    String queryString = request.getQueryString();
                    // Only a query beginning gwt.codesvr= is carried over, encoded and prefixed
                    // with ?; anything else leaves q empty.
                    if (queryString == null) {

                    } else if (queryString.length() > 0) {
                        if (queryString.startsWith("gwt.codesvr=")) {
                            q = "?" + VPServerJSP.encode(queryString);
                        }
                    }
                    json = new LoginServlet().buildLoginResponse(r, q, h, user, request);
                } else {
                    json = new JSONObject();
                }
            } else {
                json = new JSONObject();
            }
            json.put("result", loginResult.getStatus());
            response.setContentType("application/json");
            response.getWriter().write(json.toString());
        }
    }

    /**
     * Trial settings in the session take precedence; otherwise the first active IdP row is
     * wrapped. The choice is cached, so later session changes do not affect this handler.
     */
    private IdpSettings getIdpConfig() throws PersistentException {
        if (idpCache == null) {
            IdpSettings idp = (IdpSettings)request.getSession().getAttribute(TRIAL_IDP_KEY);
            if (idp != null) {
                idpCache = idp;
            } else {
                Saml2IdPCriteria saml2IdPCriteria = new Saml2IdPCriteria();
                saml2IdPCriteria.active.eq(true);
                saml2IdPCriteria.setMaxResults(1);
                Saml2IdP idpEntity = saml2IdPCriteria.uniqueSaml2IdP();
                idpCache = new IdpSettings(idpEntity);
            }
        }

        return idpCache;
    }

    /**
     * Limited to one row, so with several active IdPs the database decides which is returned.
     */
    public static Saml2IdP loadActiveIdP()
            throws PersistentException {
        Saml2IdPCriteria saml2IdPCriteria = new Saml2IdPCriteria();
        saml2IdPCriteria.active.eq(true);
        saml2IdPCriteria.setMaxResults(1);
        return saml2IdPCriteria.uniqueSaml2IdP();
    }

    /**
     * idpLoaded is set only on a successful load, so after a PersistentException activeIdp stays
     * null and the next call retries.
     */
    private boolean idpLoaded = false;
    private Saml2IdP activeIdp;

    public Saml2IdP getActiveIdP() {
        if (!idpLoaded) {
            try {
                activeIdp = loadActiveIdP();
                idpLoaded = true;
            } catch (PersistentException e) {
                AppLog.ErrorLogger.warn(e);
            }
        }
        return activeIdp;
    }

    /**
     * No IdP on either side passes, one side missing fails, and otherwise the ids must be equal,
     * e.g. user IdP 3 against active 3 is true and against 5 is false.
     */
    public boolean matchesIdP(VPUser user) {
        boolean result = true;
        Saml2IdP idp = getActiveIdP();
        if (user.getSaml2IdPId() == null) {
            if (idp != null) {
                result = false;
            }
        } else {
            if (idp == null) {
                result = false;
            } else {
                if (idp.getId() != user.getSaml2IdPId().intValue()) {
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * Database form of matchesIdP, except that any active IdP counts: keeps users with no IdP
     * while no active IdP exists, and users whose IdP id is among the active ones.
     */
    public static void restrictToIdP(VPUserCriteria criteria) {
        Saml2IdPDetachedCriteria detachedCriteria = new Saml2IdPDetachedCriteria();
        detachedCriteria.active.eq(true);
        detachedCriteria.setProjection(Projections.property("Id"));
        criteria.add(
                Restrictions.or(
                        Restrictions.and(
                                Restrictions.isNull("saml2IdPId"),
                                Subqueries.notExists(detachedCriteria.getDetachedCriteria())),
                        Restrictions.and(
                                Restrictions.isNotNull("saml2IdPId"),
                                Subqueries.propertyIn("saml2IdPId", detachedCriteria.getDetachedCriteria()))
                ));
    }

    /**
     * Complement of restrictToIdP: users with no IdP while some IdP is active, and users whose IdP
     * id is not among the active ones.
     */
    public static void restrictToOtherIdP(VPUserCriteria criteria) {
        Saml2IdPDetachedCriteria detachedCriteria = new Saml2IdPDetachedCriteria();
        detachedCriteria.active.eq(true);
        detachedCriteria.setProjection(Projections.property("Id"));
        criteria.add(
                Restrictions.or(
                        Restrictions.and(
                                Restrictions.isNull("saml2IdPId"),
                                Subqueries.exists(detachedCriteria.getDetachedCriteria())),
                        Restrictions.and(
                                Restrictions.isNotNull("saml2IdPId"),
                                Subqueries.propertyNotIn("saml2IdPId", detachedCriteria.getDetachedCriteria()))
                ));
    }
}
