/*
 * Two element kinds whose toString gives a lower-case label, e.g. DIAGRAM prints "diagram".
 */
package app.diagram.json;

public enum ElementKind {

    MODEL_ELEMENT("model_element"),
    DIAGRAM("diagram");

    private final String label;

    ElementKind(final String label) {
        this.label = label;
    }

    @Override public String toString() {
        return this.label;
    }
}
