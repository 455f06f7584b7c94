/*
 * Serves as the shared base for relationship processors. It forwards JSON reads, JSON writes and
 * record lookups to a RelationshipContext, and turns a found record into a display-info object.
 * Building that object also adds the record's reference address to the context's collector under
 * the relationship id, so each successful lookup adds a collector entry.
 */
package app.big;

import org.json.JSONObject;

import app.util.AddressUtils;
import db.metadata.ResourceRecord;

abstract class EndpointDisplayBase implements Processor {

    final RelationshipContext context;

    EndpointDisplayBase(RelationshipContext context) {
        this.context = context;
    }

    protected final JSONObject getObject(String key) {
        return context.getObject(key);
    }

    private ResourceRecord loadNode(String modelAddress) {
        return context.loadNode(modelAddress);
    }

    protected final void put(String key, Object value) {
        context.put(key, value);
    }

    protected final JSONObject displayInfoOf(String modelAddress) {
        ResourceRecord rec = loadNode(modelAddress);
        if (rec == null) {
            return null;
        }
        return toJson(rec);
    }

    private JSONObject toJson(ResourceRecord rec) {
        // The model address is taken from the record's schema field, and the id from its catalog
        // field.
        String modelAddress = rec.getSchema();
        JSONObject json = new JSONObject();
        json.put("id", rec.getCatalog());
        json.put("modelAddress", modelAddress);
        json.put("modelType", rec.getTypeName());
        json.put("name", rec.getTableName());
        // The collector receives the reference form of the address, not the address stored in the
        // display info.
        String endModelAddr = AddressUtils.toReferenceAddress(modelAddress);
        context.collector.addAddress(context.relationshipId, endModelAddr);
        return json;
    }

    protected static final String fromDisplayInfoKey = "fromModelDisplayInfo";
    protected static final String toDisplayInfoKey = "toModelDisplayInfo";
}
