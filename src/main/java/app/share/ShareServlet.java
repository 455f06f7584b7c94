/*
 * Serves published books, slideshows, bookshelves and book thumbnails by URL slug. A GET first
 * checks the license, then looks up a session from a TWSessionId header or the HTTP session, and
 * takes the slug from the request path. It resolves the slug through the publish-content table to
 * an asset id, then reads five columns of that asset. Non-public assets must pass AccessChecker.
 * The response is then either an HTML page embedding a viewer element, with the book data as
 * HTML-escaped JSON, or the PNG thumbnail. An AuthorizationException is answered with a small PNG
 * showing its message.
 */
package app.share;

import com.vp.vpserver.client.rpc.AuthorizationException;
import com.vp.vpserver.server.diagram.rest.WDAssetResource;
import com.vp.vpserver.server.model.PublishContentCriteria;
import com.vp.vpserver.server.model.WebAssetCriteria;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

import javax.imageio.ImageIO;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.org.AccessChecker;
import app.teamwork.SessionUtil;
import app.servercomm.UserSession;
import app.license.LicenseManager2;

import v.AppLog.ErrorLogger;
import app.org.FileUtils2;

public class ShareServlet extends HttpServlet {
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        try {
            // With an invalid license, only a UTF-8 text message is written and nothing is looked
            // up.
            if (!LicenseManager2.getInstance().isValid()) {
                ServletOutputStream out = resp.getOutputStream();
                out.write("Publication Server license already expired. Please contact server administrator for details.".getBytes("UTF-8"));
                out.close();
                return;
            }

            //check if there is a TWSessionId header
            UserSession userSession = null;
            // A session found through the TWSessionId header takes precedence; only without one is
            // the HTTP login session looked up.
            String sessionId = req.getHeader("TWSessionId");
            if (sessionId != null) {
                userSession = app.servercomm.ServerCommFacade.getInstance().findSessionById(sessionId);
            }

            if (userSession == null) {
                SessionUtil.getLoginSession(req.getSession());
            }

            // The slug is the rest of the URI after one of four fixed prefixes; for example,
            // /share/book-thumbnail/q4 gives slug q4 and sets showThumbnail. Book and slideshow
            // paths behave identically from here on. A URI matching no prefix leaves slug null.
            // getRequestURI includes any context path, so the prefixes only match when the
            // application is served from the root.
            String requestPath = req.getRequestURI();
            String slug = null;
            boolean showThumbnail = false;
            boolean isBookshelf = false;
            if (requestPath.startsWith("/share/book/")) {
                slug = requestPath.substring("/share/book/".length());
            } else if (requestPath.startsWith("/share/slideshow/")) {
                slug = requestPath.substring("/share/slideshow/".length());
            } else if (requestPath.startsWith("/share/book-thumbnail/")) {
                slug = requestPath.substring("/share/book-thumbnail/".length());
                showThumbnail = true;
            } else if (requestPath.startsWith("/share/bookshelf/")) {
                slug = requestPath.substring("/share/bookshelf/".length());
                isBookshelf = true;
            }


            try {
                PublishContentCriteria crit = new PublishContentCriteria();
                crit.urlSlug.eq(slug);
                // Projects only the assetId column; uniqueResult returns null when no published
                // content has this slug.
                crit.setProjection(Projections.property("assetId"));
                String assetId = (String) crit.uniqueResult();

                Object[] assetInfo;
                if (assetId == null) {
                    assetInfo = null;
                } else {
                    WebAssetCriteria crit2 = new WebAssetCriteria();
                    crit2.assetId.eq(assetId);
                    // The five projected columns arrive as an Object[] in add order, and the casts
                    // below rely on it: 0 isPublic, 1 name, 2 type, 3 lastModified, 4 thumbnail.
                    // Reordering here means reordering those indexes.
                    crit2.setProjection(Projections.projectionList()
                            .add(Projections.property("isPublic"))
                            .add(Projections.property("name"))
                            .add(Projections.property("type"))
                            .add(Projections.property("lastModified"))
                            .add(Projections.property("thumbnail")));
                    assetInfo = (Object[]) crit2.uniqueResult();
                }

                // Reached when the slug matches no publication or the asset row is missing. Both
                // cases return the same Not Found page without changing the status code.
                if (assetInfo == null) {
                    String s = "<html><body>Not Found</body></html>";
                    resp.setContentType("text/html");
                    OutputStream out = resp.getOutputStream();
                    try {
                        out.write(s.getBytes());
                    } finally {
                        out.close();
                    }
                    return;
                }

                Boolean isPublic = (Boolean) assetInfo[0];
                String name = (String) assetInfo[1];
                String type = (String) assetInfo[2];
                long lastModified = (Long) assetInfo[3];
                Blob thumbnailBlob = (Blob) assetInfo[4];
                // Public assets skip the check. For private ones, a failed check throws
                // AuthorizationException, which the outer catch turns into a PNG error image even
                // when an HTML page was requested.
                if (!isPublic) {
                    AccessChecker.checkAccess(req, false);
                }

                if (!showThumbnail) {
                    // optional start page from the "p" query parameter
                    String startPage = req.getParameter("p");
                    String domain = LicenseManager2.getInstance().getDomain();
                    String domain2 = LicenseManager2.getInstance().getSecondaryDomain();

                    String viewerTag;
                    if (isBookshelf) {
                        // The bookshelf viewer takes an array holding one book object in its
                        // bookshelves attribute. The JSON uses &quot; for its quotes because it
                        // sits inside a double-quoted HTML attribute. Only type and name pass
                        // through escapeJsonAttribute.
                        viewerTag = "<bookshelf-overview bookshelves=\"[{&quot;thumbnail&quot;:&quot;/rest/diagrams/assets/" + assetId + "/thumbnail&quot;,"
                                + "&quot;type&quot;:&quot;" + escapeJsonAttribute(type) + "&quot;," + "&quot;content&quot;:&quot;/rest/diagrams/assets/" + assetId + "&quot;,"
                                + "&quot;isPublishedByVP&quot;:false," + "&quot;name&quot;:&quot;" + escapeJsonAttribute(name) + "&quot;,"
                                + "&quot;id&quot;:&quot;" + assetId + "&quot;," + "&quot;lastModified&quot;:" + lastModified + ""
                                + "}]\"" + " containerHeight=\"100%\" height=\"100%\"" + " domain=\"" + domain + "\""
                                + (domain2 != null ? " domain2=\"" + domain2 + "\"" : "") + "/>";
                    } else {
                        // The book viewer takes a single object. startPage is added only when p is
                        // non-empty, and is HTML-escaped. domain2 is added only when a secondary
                        // domain is set.
                        viewerTag = "<open-book book=\"{&quot;thumbnail&quot;:&quot;/rest/diagrams/assets/" + assetId + "/thumbnail&quot;,"
                                + "&quot;type&quot;:&quot;" + escapeJsonAttribute(type) + "&quot;," + "&quot;content&quot;:&quot;/rest/diagrams/assets/" + assetId + "&quot;,"
                                + "&quot;isPublishedByVP&quot;:false," + "&quot;name&quot;:&quot;" + escapeJsonAttribute(name) + "&quot;,"
                                + "&quot;id&quot;:&quot;" + assetId + "&quot;," + "&quot;lastModified&quot;:" + lastModified + ""
                                + "}\""
                                + (startPage != null && startPage.length() > 0 ? (" startPage=\"" + startPage.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;") + "\"") : "")
                                + " domain=\"" + domain + "\"" + (domain2 != null ? " domain2=\"" + domain2 + "\"" : "") + "/>";
                    }

                    // A fixed page that loads the stylesheets and scripts the viewer components
                    // use, then places the viewer tag as the body's content.
                    String s = "<html><head>"
                            + "<link rel=\"stylesheet\" href=\"/diagrams/styles/vp/fonts.css\">"
                            + "<link rel=\"stylesheet\" href=\"/diagrams/styles/vp/lib/splitting.css\" />"
                            + "<link rel=\"stylesheet\" href=\"/diagrams/styles/vp/lib/splitting-cells.css\" />"
                            + "</head>"
                            + "<body style=\"margin: 0;\">"
                            + "<script>window.COMPONENT_CDN = '';</script>"
                            + "<script src=\"/scripts/jquery-3.5.1.min.js\"></Script>"
                            + "<script src=\"/diagrams/js/components.js\"></Script>"
                            + "<script src=\"/scripts/turn.min.js\"></Script>"
                            + "<script src=\"/scripts/pdf.js\"></Script>"
                            + "<script src=\"/diagrams/js/gsap/gsap.min.js\"></Script>"
                            + "<script src=\"/diagrams/js/gsap/CustomEase.min.js\"></Script>"
                            + "<script src=\"/diagrams/js/gsap/Draggable.min.js\"></Script>"
                            + "<script src=\"/diagrams/js/gsap/MotionPathPlugin.min.js\"></Script>"
                            + "<script src=\"/diagrams/js/gsap/extra.js\"></Script>"
                            + "<script src=\"/diagrams/js/gsap/SplitText.min.js\"></Script>"
                            + "<script src=\"/diagrams/js/gsap/splitting.min.js\"></Script>"
                            + "<script type=\"module\" src=\"/drive/js/slide-video-player-script.js\"></Script>"
                            + viewerTag
                            + "</body></html>";

                    resp.setContentType("text/html");
                    OutputStream out = resp.getOutputStream();
                    try {
                        out.write(s.getBytes());
                    } finally {
                        out.close();
                    }
                } else {
                    // The content type is set before reading. If readThumbnail returns null, the
                    // response stays empty with that type.
                    resp.setContentType("image/png");

                    try {
                        InputStream in = WDAssetResource.readThumbnail(assetId, thumbnailBlob);
                        if (in != null) {
                            OutputStream out = resp.getOutputStream();
                            try {
                                FileUtils2.copy(in, out);
                            } finally {
                                out.close();
                            }
                            in.close();
                        }
                    } catch (SQLException e) {
                        ErrorLogger.logError(e);
                    }
                }
            } catch (PersistentException e) {
                // Database lookup failures are logged without writing any error page.
                ErrorLogger.logError(e);
            }
        } catch (AuthorizationException e) {
            ErrorLogger.logError(e);
            resp.setContentType("image/png");

            // A fixed 400 by 50 white image with the message centred. Horizontally, x = (400 -
            // text width) / 2, so a 200 pixel string starts at 100. Vertically, the text box is
            // centred and then shifted down by the ascent to reach the baseline; for example, font
            // height 16 and ascent 12 give (50 - 16) / 2 + 12 = 29. A message wider than 400
            // pixels gets a negative x and is cut off at both sides.
            int width = 400;
            int height = 50;
            BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
            Graphics g = bufferedImage.getGraphics();

            g.setColor(Color.WHITE);
            g.fillRect(0, 0, bufferedImage.getWidth(), bufferedImage.getHeight());

            g.setColor(Color.BLACK);
            FontMetrics fontMetrics = g.getFontMetrics();
            g.drawString(e.getMessage(),
                    (bufferedImage.getWidth() - fontMetrics.stringWidth(e.getMessage())) / 2,
                    (bufferedImage.getHeight() - fontMetrics.getHeight()) / 2 + fontMetrics.getAscent());

            OutputStream out = resp.getOutputStream();
            ImageIO.write(bufferedImage, "png", out);
            out.close();
        }
    }

    private static String escapeJsonAttribute(String value) {
        // Escapes the value twice: first as a JSON string, then as an HTML attribute. The result
        // is placed inside a double-quoted attribute whose JSON uses &quot; for its quotes. A null
        // value becomes "null" through String.valueOf.
        String json = String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
        // Example: a"b first becomes a\"b, then its quote turns into &quot;, giving a\&quot;b. The
        // browser decodes the attribute back to a\"b, which JSON reads as a"b.
        return json.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
