/*
 * Holds SSO outcomes in one shared map keyed by a session-stored id, so the request that finishes
 * SAML can hand a result to the one that polls for it. init must run before getInstance returns
 * anything, and it also boots OpenSAML. An entry starts as waiting, takes the first final result
 * set, and is removed when a final result is taken.
 */
package app.teamwork;

import java.util.HashMap;
import java.util.UUID;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.opensaml.core.config.InitializationException;
import org.opensaml.core.config.InitializationService;
import org.opensaml.xmlsec.config.impl.JavaCryptoValidationInitializer;

import v.AppLog;

public class SsoManager {
    private static final String SESSION_ATTR = "sso-session-id";

    private static SsoManager instance;

    public static SsoManager getInstance() { return instance; }

    private SsoManager() {};

    /**
     * Each call replaces the singleton and drops pending entries; initialization errors are only
     * logged.
     */
    public static SsoManager init(ServletContext servletContext) {
        instance = new SsoManager();

        JavaCryptoValidationInitializer javaCryptoValidationInitializer =
                new JavaCryptoValidationInitializer();
        try {
            javaCryptoValidationInitializer.init();
        } catch (InitializationException e) {
            e.printStackTrace();
        }

        try {
            InitializationService.initialize();
        } catch (InitializationException ex) {
            AppLog.ErrorLogger.info(new RuntimeException("Initialization failed"));
        }

        return instance;
    }

    /**
     * Guarded by its own monitor; every access below locks it.
     */
    private HashMap<String, SsoLoginResult> results = new HashMap<String, SsoLoginResult>();
    public static final String STATUS_WAITING = "waiting";
    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_FAILURE = "failure";

    public String startSession(HttpServletRequest request) {
        String id = null;
        // A token parameter, when sent, becomes the id, so the caller can poll by a value it
        // already knows.
        id = request.getParameter("token");
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        request.getSession().setAttribute(SESSION_ATTR, id);
        synchronized (results) {
            results.put(id, new SsoLoginResult(STATUS_WAITING));
        }

        return id;
    }

    /**
     * Replaces only a waiting entry; with no id in the session or no entry, nothing happens.
     */
    public void setResult(HttpServletRequest request, SsoLoginResult result) {
        String id = (String)request.getSession().getAttribute(SESSION_ATTR);
        synchronized (results) {
            SsoLoginResult current = results.get(id);
            if (current != null && STATUS_WAITING.equals(current.getStatus())) {
                results.put(id, result);
            }
        }
    }

    public SsoLoginResult getResult(HttpServletRequest request) {
        String id = (String)request.getSession().getAttribute(SESSION_ATTR);

        return takeResult(id);
    }

    /**
     * Opens a waiting entry not tied to any session, for callers that poll by id through
     * takeResult.
     */
    public String newRequestId() {
        String id = UUID.randomUUID().toString();
        synchronized (results) {
            results.put(id, new SsoLoginResult(STATUS_WAITING));
        }

        return id;
    }

    /**
     * A waiting result is returned and kept; a final one is returned and removed, so a second call
     * gets null.
     */
    public SsoLoginResult takeResult(String id) {
        SsoLoginResult result;
        synchronized (results) {
            result = results.get(id);
            if (result != null && !STATUS_WAITING.equals(result.getStatus())) {
                results.remove(id);
            }
        }

        return result;
    }
}
