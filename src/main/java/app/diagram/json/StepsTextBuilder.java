/*
 * Renders a nested "steps" JSON tree as numbered text, one line per step. For example, step "A"
 * with sub-step "x" gives "1. A\n    1.1. x". appendSteps recurses into each step, passing that
 * step's number as the prefix and the depth plus one.
 */
package app.diagram.json;

import org.json.JSONArray;
import org.json.JSONObject;

public class StepsTextBuilder {

    private final JSONObject json;

    private static final String STEPS_KEY = "steps";

    public StepsTextBuilder(JSONObject json) {
        this.json = json;
    }

    public String toText() {
        return appendSteps(this.json, "", 0);
    }

    private String stepName(JSONObject j) {
        return j.optString("name", "");
    }

    private String appendSteps(JSONObject parent, String prefixString, int depth) {
        String retval = "";
        JSONArray array = parent.optJSONArray(stepsKey(parent));
        if(array == null) {
            return retval;
        }
        final int count = array.length();
        if(count == 0) return retval;
        final StringBuilder sb = new StringBuilder();
        for(int i = 0; i < count; ++i) {
            JSONObject j = array.getJSONObject(i);
            // Newlines go only between siblings, so the result has no trailing newline.
            if(sb.length() > 0) {
                sb.append("\n");
            }
            String stepName = stepName(j);
            String currentPrefixString = prefixString + (i + 1) + ".";
            sb.append(currentPrefixString);
            sb.append(" ");
            sb.append(stepName);
            String subSteps = appendSteps(j, currentPrefixString, depth + 1);
            if(subSteps.length() > 0) {
                sb.append("\n");
                // A block of sub-steps is preceded by a newline and depth + 1 four-space indents.
                for(int d = 0; d <= depth; d++) {
                    sb.append("    ");
                }
                sb.append(subSteps);
            }
        }
        retval = sb.toString();
        return retval;
    }

    /**
     * Subclasses can override this to choose the child array key for each object; the default is
     * "steps" at every level.
     */
    protected String stepsKey(JSONObject obj) {
        return STEPS_KEY;
    }

}
