/*
 * Gives each PmMap of type 2 that has no vpId, and each WebDiagram that has no vpId, a fresh value
 * from IdGenerator.generate(), saving through the DAOs. Maps are handled first and diagrams
 * second. Each batch is flushed through the shared session and then evicted, so the session does
 * not keep holding the updated objects.
 */
package app.db.migration2;

import com.vp.vpserver.server.model.PmMap;
import com.vp.vpserver.server.model.PmMapCriteria;
import com.vp.vpserver.server.model.PmMapDAO;
import com.vp.vpserver.server.model.WebDiagram;
import com.vp.vpserver.server.model.WebDiagramCriteria;
import com.vp.vpserver.server.model.WebDiagramDAO;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.OrganizationAction;
import v.AppLog.IdGenerator;

class VpIdAssignment implements OrganizationAction {

    final PersistentSession session;
    final AssignVpIds owner;

    VpIdAssignment(final AssignVpIds owner, final PersistentSession s) {
        this.owner = owner;
        session = s;
    }

    @Override
    public void perform(int organizationId) throws PersistentException {
        // The queries filter only on type and a null vpId, so running this again picks up only the
        // rows still missing a vpId.
        PmMapCriteria criteria = new PmMapCriteria(session);
        criteria.type.eq((short) 2);
        criteria.vpId.isNull();
        PmMap[] maps = criteria.listPmMap();
        for (PmMap m : maps) {
            m.setVpId(IdGenerator.generate());
            PmMapDAO.save(m);
        }
        // The flush must come before the evictions, because evicting an unflushed object drops its
        // pending vpId update.
        session.flush();
        for (PmMap m : maps) {
            session.evict(m);
        }
        WebDiagramCriteria diagramCriteria = new WebDiagramCriteria(session);
        diagramCriteria.vpId.isNull();
        WebDiagram[] diagrams = diagramCriteria.listWebDiagram();
        for (WebDiagram d : diagrams) {
            d.setVpId(IdGenerator.generate());
            WebDiagramDAO.save(d);
        }
        session.flush();
        for (WebDiagram d : diagrams) {
            session.evict(d);
        }
    }

}
