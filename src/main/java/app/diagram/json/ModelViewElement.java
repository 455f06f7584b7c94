/*
 * Holds one model view element. Element id, diagram id and shape type are fixed at construction.
 * Diagram type and name start null, are set later by ModelViewCollector.applyDiagramNames, and
 * stay null if no column info is found for the diagram.
 */
package app.diagram.json;

class ModelViewElement {

    public final String elementId;
    public final String diagramId;
    public final String shapeType;
    private String diagramType = null;
    private String diagramName = null;

    public ModelViewElement(final String elementId, final String diagramId, final String shapeType) {
        this.elementId = elementId;
        this.diagramId = diagramId;
        this.shapeType = shapeType;
    }

    public void setDiagramType(final String diagramType) {
        this.diagramType = diagramType;
    }

    public void setDiagramName(final String diagramName) {
        this.diagramName = diagramName;
    }

    public String getDiagramType() {
        return this.diagramType;
    }

    public String getDiagramName() {
        return this.diagramName;
    }

}
