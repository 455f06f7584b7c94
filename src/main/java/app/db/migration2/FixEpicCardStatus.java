/*
 * Rechecks cards of type 3 with status 1 in every organization and logs each card for which
 * CardStatusUpdater.refreshStatus returns true. apply lists the organization ids and sets each one
 * as the default organization around the card query, then clears it. getScripts and getDataScripts
 * contribute nothing, so all the work is in apply.
 */
package app.db.migration2;

import com.vp.vpserver.server.model.ScCard;
import com.vp.vpserver.server.model.ScCardCriteria;
import com.vp.vpserver.server.model.VPOrganizationCriteria;

import java.util.List;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.diagram.render.CardStatusUpdater;
import app.org.InstanceConfig;
import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class FixEpicCardStatus extends DbPatch {
    @Override
    public String getVersion() {
        return "20181134";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // No schema change is made; the patch only touches data through apply.
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        VPOrganizationCriteria c = new VPOrganizationCriteria();
        c.setProjection(Projections.property("id"));
        for (Number r : (List<Number>) c.list()) {
            int orgId = r.intValue();
            try {
                v.AppLog.ErrorLogger.log("Patch Epic status for organization: " + orgId + "...");
                // Must be set before the ScCardCriteria is built and listed, so the query runs
                // under this organization.
                InstanceConfig.setDefaultOrganizationId(orgId);

                // epic cards with status 1
                ScCardCriteria cardCriteria = new ScCardCriteria();
                // Both conditions apply together, so only cards with card type 3 and status 1 are
                // listed.
                cardCriteria.cardType.eq((short) 3);
                cardCriteria.status.eq(1);
                for (ScCard card : cardCriteria.listScCard()) {
                    // The boolean result only decides whether a log line is written for the card.
                    if (CardStatusUpdater.refreshStatus(card)) {
                        v.AppLog.ErrorLogger.log("Epic #" + card.getCardId() + " status fixed");
                    }
                }
            } finally {
                // Cleared in finally so that an exception in one organization still resets the
                // default before it propagates.
                InstanceConfig.setDefaultOrganizationId(null);
            }
        }
        return true;
    }
}
