/*
 * Export kinds; each holds the JSON key that receives the element's type.
 */
package app.big;

enum ExportKind {
	model("modelType"), 
	
	diagram("diagramType"),
	
	shape("shapeType");
	
	public final String attributeName; // modelType, diagramType, shapeType
	
	private ExportKind(String n) {
		this.attributeName = n;
	}
	
}
