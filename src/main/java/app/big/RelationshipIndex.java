/*
 * Collects, per relationship id, the distinct normalized addresses of the models that
 * relationships refer to, leaving out external references. Later it hands each id and its
 * addresses to a consumer.
 */
package app.big;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.util.AddressUtils;
import core.json.ModelReference;
import v.AppLog.ErrorLogger;
import db.metadata.RecordLookup;

public class RelationshipIndex implements RelationshipCollector {

    private final Map<String, AddressSet> fromAddrByTo;

    public RelationshipIndex() {
        fromAddrByTo = new HashMap<>();
    }

    @Override
    public void addAddress(String from, String addr) {
        // Addresses with an external id are dropped before normalization, so they never reach the
        // set.
        if (new ModelReference(addr).getExternalId() != null) {
            return;
        }
        // The set stores the normalized form, so inputs that normalize to the same string are kept
        // once.
        addr = AddressUtils.normalizeAddress(addr);
        AddressSet v = fromAddrByTo.get(from);
        if (v == null) {
            v = new AddressSet();
            fromAddrByTo.put(from, v);
        }
        v.add(addr);
    }

    @Override
    public void forEachEntry(ValuesConsumer consumer) {
        if (fromAddrByTo.isEmpty()) {
            return;
        }
        for (Map.Entry<String, AddressSet> e : fromAddrByTo.entrySet()) {
            consumer.handle(e.getKey(), e.getValue().toArray());
        }
    }

    /**
     * Adds the message's model-address under rel only when it is present, not external, and found
     * by the lookup. If the lookup throws SQLException, the error is logged and the address is
     * dropped.
     */
    public static void collectModelAddress(String rel, JSONObject msgObj, RelationshipCollector nmrb, RecordLookup rs) {
        if (!msgObj.has("model-address")) {
            return;
        }
        String addr = msgObj.getString("model-address");
        if (ModelReference.isExternal(addr)) {
            return;
        }
        try {
            if (rs.findRecord(addr) == null) {
                return;
            }
        } catch (SQLException e) {
            ErrorLogger.logException(e);
            return;
        }
        nmrb.addAddress(rel, addr);
    }

}
