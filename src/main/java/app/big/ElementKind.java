/*
 * Lists the three element kinds, each with its table name and the column that holds its type.
 */
package app.big;

public enum ElementKind {

    model("model", "modelType"),
    diagram("diagram", "diagramType"),
    shape("shape", "shapeType");


    /**
     * Holds model, diagram and shape in declaration order.
     */
    public static ElementKind[] all = { model, diagram, shape };

    public final String tableName;

    public final String typeColumn;

    ElementKind(String tableName, String typeColumn) {
        this.tableName = tableName;
        this.typeColumn = typeColumn;
    }
}
