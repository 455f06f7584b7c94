/*
 * Answers a POST that requests the site license. It checks the loaded SiteLicense, the vp_action,
 * vp_name, vp_email and vp_activationCode parameters, the activation code and the email's domain,
 * and answers 400 with no detail when any check fails. On success it appends a line to the request
 * log and streams back an archive holding a success marker and the raw license bytes.
 */
package app.org;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import v.AppLog.ErrorLogger;
import core.archive.ZipArchive;

public class SiteLicenseServlet extends HttpServlet {

    @Override
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        SiteLicense sl = SiteLicense.getInstance();
        if (!sl.isLicensed()) {
            resp.sendError(HttpServletResponse.SC_BAD_REQUEST);
            return;
        }

        String action = req.getParameter("vp_action");
        String name = req.getParameter("vp_name");
        String email = req.getParameter("vp_email");
        String activationCode = req.getParameter("vp_activationCode");

        if ("activate".equals(action) && (name != null) && (email != null) && (activationCode != null)) {
            // The activation code must equal the licensee name read from the license, compared
            // case-sensitively.
            if (!activationCode.equals(sl.getLicensee())) {
                ErrorLogger.error("[SiteLicenseServlet] Invalid activation code " + activationCode);
                resp.sendError(HttpServletResponse.SC_BAD_REQUEST);
                return;
            }

            if (!sl.isDomainAllowed(email)) {
                ErrorLogger.error("[SiteLicenseServlet] Rejected email " + email);
                resp.sendError(HttpServletResponse.SC_BAD_REQUEST);
                return;
            }

            // Logging comes before the archive is written, so an IOException here ends the request
            // without sending the license.
            logActivation(req, name, email);

            ZipArchive zip = new ZipArchive();
            zip.addEntry("result.txt", "success".getBytes("UTF-8"));
            zip.addEntry("license.vpl", sl.getLicenseData());
            zip.writeTo(resp.getOutputStream());
            resp.getOutputStream().close();

        } else
            resp.sendError(HttpServletResponse.SC_BAD_REQUEST);
    }

    /**
     * Synchronized on this servlet instance, so concurrent activations do not interleave their
     * appends. Each line reads "[dd/MM/yyyy HH:mm]: address, name, email".
     */
    private synchronized void logActivation(HttpServletRequest req, String name, String email) throws IOException {
        File f = new File(req.getServletContext().getRealPath("/WEB-INF/license/request.log"));
        // Opened in append mode, so the log grows with every activation.
        FileWriter w = new FileWriter(f, true);
        try {
            w.write("[");
            w.write(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()));
            w.write("]: ");
            w.write(req.getRemoteAddr());
            w.write(", ");
            // line breaks in user input would forge extra log entries
            w.write(name.replaceAll("[\\r\\n]", " "));
            w.write(", ");
            w.write(email.replaceAll("[\\r\\n]", " "));
            w.write(System.getProperty("line.separator"));

        } finally {
            w.close();
        }
    }

}
