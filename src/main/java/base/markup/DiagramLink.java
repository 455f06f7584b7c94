package base.markup;

/** The content of a diagram marker: the id of the diagram it points at. */
public class DiagramLink {
	private final String target;

	public DiagramLink(String target) {
		this.target = target;
	}

	public static DiagramLink parse(String content) {
		return new DiagramLink(content.trim());
	}

	public String getTarget() {
		return target;
	}
}
