/*
 * Adds display info for both ends of a relationship whose endpoints are nested under an
 * EndModelElement object. For the from and to attributes it reads the model-address and looks up
 * the record through the shared context. It then stores the result under the from or to display
 * key in the same JSON.
 */
package app.big;

import org.json.JSONObject;

class EndRelationshipProcessor extends EndpointDisplayBase {

    final RelationshipContext context;

    EndRelationshipProcessor(RelationshipContext context) {
        super(context);
        this.context = context;
    }

    @Override
    public void process() {
        processFrom();
        processTo();
    }

    private void processEndpoint(String attr, String displayInfoKey) {
        JSONObject json = getObject(attr);
        // If any step is missing (the attribute, EndModelElement, the model-address or the
        // record), this end is skipped silently and the other end is unaffected.
        if (json == null) {
            return;
        }
        json = json.optJSONObject("EndModelElement");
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

    private void processFrom() {
        processEndpoint("from", fromDisplayInfoKey);
    }

    private void processTo() {
        processEndpoint("to", toDisplayInfoKey);
    }
}
