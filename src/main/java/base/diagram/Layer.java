package base.diagram;

/**
 * Stand-in for the modelling engine's diagram layer: shapes placed on it are shown or hidden with it.
 */
public class Layer {

	private final String id;
	private final String name;
	private final boolean visible;

	public Layer(String id, String name, boolean visible) {
		this.id = id;
		this.name = name;
		this.visible = visible;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isVisible() {
		return visible;
	}
}
