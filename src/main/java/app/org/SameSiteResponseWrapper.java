/*
 * Wraps a response so that, just before output begins or an error or redirect is sent, each simple
 * Set-Cookie header gets "SameSite=None", plus "; Secure" when secureCookies is true. The rewrite
 * must happen before the response commits, because headers cannot change after that point. Running
 * it again is harmless, since a header that already holds SameSite is left as it is.
 */
package app.org;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpCookie;
import java.util.Collection;
import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class SameSiteResponseWrapper extends HttpServletResponseWrapper {
    private final HttpServletResponse response;
    private boolean secureCookies;

    public SameSiteResponseWrapper(HttpServletResponse response, boolean secureCookies) {
        super(response);
        this.response = response;
        this.secureCookies = secureCookies;
    }

    @Override
    public void sendError(int sc) throws IOException {
        addSameSiteToCookies();
        super.sendError(sc);
    }

    @Override
    public PrintWriter getWriter() throws IOException {
        addSameSiteToCookies();
        return super.getWriter();
    }

    @Override
    public void sendError(int sc, String msg) throws IOException {
        addSameSiteToCookies();
        super.sendError(sc, msg);
    }

    @Override
    public void sendRedirect(String location) throws IOException {
        addSameSiteToCookies();
        super.sendRedirect(location);
    }


    @Override
    public ServletOutputStream getOutputStream() throws IOException {
        addSameSiteToCookies();
        return super.getOutputStream();
    }

    private void addSameSiteToCookies() {
        // Per the Servlet API, the returned collection is separate from the response, so resetting
        // the headers inside the loop does not disturb the iteration.
        Collection<String> headers = response.getHeaders("Set-Cookie");
        boolean firstHeader = true;
        for ( String header : headers ) { // there can be more than one cookie, so this is a loop
            if ( header == null ) continue;
            List<HttpCookie> cookies = null;
            try {
                cookies = HttpCookie.parse(header);
            } catch (IllegalArgumentException ignored) {}// unparsable header, catch and continue
            // A header that parses into more than one cookie, or fails to parse, is copied back
            // unchanged.
            if ( cookies != null && cookies.size() == 1 ) { // only a simple cookie gets SameSite
                addSameSiteCookie(header, "None", firstHeader);
            } else if (firstHeader) {
                // The first header is written with setHeader, which clears every old Set-Cookie
                // header. The later ones are appended, so the full list is rebuilt in order. For
                // example, "a=1" and "b=2; SameSite=Lax" become "a=1; SameSite=None" and then
                // "b=2; SameSite=Lax".
                response.setHeader("Set-Cookie", header);
            } else {
                response.addHeader("Set-Cookie", header);
            }
            firstHeader = false;
        }
    }

    private void addSameSiteCookie(String cookie, String sameSite, boolean setNew) {
        String updatedCookie = cookie;
        // The check is case-sensitive and matches "SameSite" anywhere in the header text, the
        // value included.
        if (!cookie.contains("SameSite"))
            updatedCookie = String.format("%s; %s", cookie, "SameSite=" + sameSite + (secureCookies?"; Secure":""));
        if (setNew)
            response.setHeader("Set-Cookie", updatedCookie);
        else
            response.addHeader("Set-Cookie", updatedCookie);
    }
}
