/*
 * Builds a one-line diagram title from the "fromModelDisplayInfo" and "toModelDisplayInfo" objects
 * joined by an arrow. The diagram type's display name and an optional bracketed context follow.
 * Text accumulates in one StringBuilder field, so build should be called only once per instance.
 */
package app.diagram.json;

import java.util.NoSuchElementException;

import org.json.JSONObject;

import base.types.ModelTypeNames;

/**
 * Класс строит строку заголовка диаграммы. Содержание заголовка выглядит как:
 * FromModelName → ToModelName (DiagramType [contextName])
 */
public class DiagramTitleBuilder {

    private final StringBuilder builder = new StringBuilder();
    private final JSONObject json;
    private final String contextName;
    private final String diagramName;

    public DiagramTitleBuilder(JSONObject json, String contextName, String diagramName) {
        this.json = json;
        this.contextName = contextName;
        this.diagramName = diagramName;
    }

    private JSONObject getModelDisplayInfo(String key) {
        return this.json.optJSONObject(key);
    }

    /**
     * When false, build omits the parentheses and diagram type and appends only the context, e.g.
     * "A → B [main]".
     */
    private boolean showDetails = true;

    public void setShowDetails(final boolean showDetails) {
        this.showDetails = showDetails;
    }

    public String build() {
        JSONObject fromModel = getModelDisplayInfo("fromModelDisplayInfo");
        JSONObject toModel = getModelDisplayInfo("toModelDisplayInfo");
        if(fromModel != null) {
            String fromModelName = describeModel(fromModel);
            append(fromModelName);
        }
        // The arrow is written even when either side is missing; with no from model the title
        // starts with " → ".
        append(" \u2192 ");
        if(toModel != null) {
            String toModelName = describeModel(toModel);
            append(toModelName);
        }
        // With details on, models "A" and "B", context " main " and getDisplayName returning
        // "Flow", the result is "A → B (Flow [main])".
        if(showDetails) {
            append(" (");
            String diagramName = ModelTypeNames.getInstance().getDisplayName(this.diagramName);
            append(diagramName);
            appendContext();
            append(")");
        } else {
            appendContext();
        }
        return text();
    }

    private void appendContext() {
        // A null or all-whitespace context adds nothing; any other context is trimmed before it is
        // appended.
        String contextName = this.contextName;
        if(contextName == null)
            return;
        contextName = contextName.trim();
        if(contextName.length() == 0)
            return;
        append(" [");
        append(contextName);
        append("]");
    }

    private String describeModel(JSONObject model) throws NoSuchElementException {
        String name = model.optString("name", null);
        // A missing or blank name falls back to "Unnamed " plus the display name of "modelType".
        // getString throws a JSONException if that key is absent.
        if(name == null || name.trim().length() == 0) {
            String modelType = ModelTypeNames.getInstance().getDisplayName(model.getString("modelType"));
            name = "Unnamed " + modelType;
        }
        return name;
    }

    private void append(String text) {
        this.builder.append(text);
    }

    private String text() {
        return this.builder.toString();
    }

}
