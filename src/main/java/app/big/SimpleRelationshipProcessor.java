/*
 * Adds display info for the fromModel and toModel objects of a relationship. Each object's
 * model-address is looked up, and the resulting display JSON is stored under the from or to
 * display key. An end that has no object, no address or no found record is skipped, and the other
 * end is unaffected.
 */
package app.big;

import org.json.JSONObject;

class SimpleRelationshipProcessor extends EndpointDisplayBase {

  
    
    final RelationshipContext context;

    SimpleRelationshipProcessor(RelationshipContext context) {
        super(context);
        this.context = context;
    }

    private void processFrom() {
        processEndpoint("fromModel", fromDisplayInfoKey);
    }

    private void processTo() {
        processEndpoint("toModel", toDisplayInfoKey);
    }

    private void processEndpoint(String modelAttr, String displayInfoKey) {
        JSONObject json = getObject(modelAttr);
        if (json == null) {
            return;
        }
        String modelAddress = json.optString("model-address", null);
        if (modelAddress == null) {
            return;
        }
        JSONObject displayInfo = displayInfoOf(modelAddress);
        if (displayInfo == null) {
            return;
        }
        put(displayInfoKey, displayInfo);
    }

    @Override
    public void process() {
        processFrom();
        processTo();
    }
}
