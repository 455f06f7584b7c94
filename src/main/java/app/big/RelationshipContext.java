/*
 * Wraps one relationship's JSON object together with a record lookup and an address collector. It
 * picks the processor from the relationship type: EndRelationship gets the end-model processor and
 * any other type gets the simple one. Processors read and write the JSON only through this
 * context.
 */
package app.big;

import java.sql.SQLException;

import org.json.JSONObject;

import v.AppLog.ErrorLogger;
import db.metadata.RecordLookup;
import db.metadata.ResourceRecord;

public class RelationshipContext {
    
    private final JSONObject json;
    private final RecordLookup store;
    final RelationshipCollector collector;
    private final Processor processor;
    final String relationshipId;
    
    public RelationshipContext(RelationshipType type, JSONObject json, RecordLookup store, RelationshipCollector collector){
        if(type==RelationshipType.EndRelationship){
            // The processor is created before the fields below are assigned, so its constructor
            // must not use the context's json, store, collector or id.
            processor=new EndRelationshipProcessor(this);
        }else{
            processor=new SimpleRelationshipProcessor(this);
        }
        this.json=json;
        this.store=store;
        this.collector=collector;
        // getString throws when the JSON has no id, so construction fails for such objects.
        this.relationshipId=this.json.getString("id");
    }
    
    final void put(String key, Object value) {
        json.put(key, value);
    }
    
    final JSONObject getObject(String key) {
        return json.optJSONObject(key);
    }   
    
    final ResourceRecord loadNode(String modelAddress) {
        try {
            return store.findRecord(modelAddress);
        } catch (SQLException e) {
            ErrorLogger.logException(e);
        }
        return null;
    }
    
    public void process(){
        processor.process();
    }
    
    
}
