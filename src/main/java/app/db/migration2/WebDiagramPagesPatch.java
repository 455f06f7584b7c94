/*
 * Creates WebDiagramPage rows for existing diagrams. A WebDiagramPagesQuery first reads each
 * diagram's page count for the organization over JDBC into pageNumber. Every WebDiagram loaded
 * through the DAO then receives that many pages, named "Page 1", "Page 2" and so on. The diagrams
 * are saved, the session is flushed, and then the pages and diagrams are evicted.
 */
package app.db.migration2;

import com.vp.vpserver.server.model.WebDiagram;
import com.vp.vpserver.server.model.WebDiagramDAO;
import com.vp.vpserver.server.model.WebDiagramPage;
import com.vp.vpserver.server.model.WebDiagramPageDAO;

import java.util.HashMap;
import java.util.Map;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.OrganizationAction;
import v.AppLog;

class WebDiagramPagesPatch implements OrganizationAction {

    final PersistentSession session;
    final CreateWebDiagramPage patch;

    WebDiagramPagesPatch(CreateWebDiagramPage pt, PersistentSession s) {
        patch = pt;
        session = s;
    }

    @Override
    public void perform(int organizationId) throws PersistentException {
        Map pageNumber = new HashMap();
        session.doWork(new WebDiagramPagesQuery(this, organizationId, pageNumber));
        WebDiagram[] diagrams = WebDiagramDAO.listWebDiagramByQuery(null, null);
        for (WebDiagram d : diagrams) {
            Integer n = (Integer) pageNumber.get(d.getId());
            // An id missing from pageNumber is logged as an error and given a single page.
            if (n == null) {
                AppLog.error("Patch WebDiagram Pages not found " + d.getId());
                n = 1;
            }
            int pg;
            // Page names are 1-based, so a count of 3 yields Page 1, Page 2 and Page 3, and a
            // count of 0 or less adds no page.
            for (pg = 0; pg < n; ++pg) {
                WebDiagramPage page = WebDiagramPageDAO.createWebDiagramPage();
                page.setName("Page " + (pg + 1));
                d.pages.add(page);
            }
            WebDiagramDAO.save(d);
        }
        // The flush has to come before the evictions so the new pages and the saved diagrams reach
        // the database.
        session.flush();
        for (WebDiagram d : diagrams) {
            for (WebDiagramPage p : d.pages.toArray()) {
                session.evict(p);
            }
            session.evict(d);
        }
    }
}
