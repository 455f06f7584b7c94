package core.model;

/** How model text is rendered: how its references to model elements are resolved (0: by id). */
public class RenderOptions {
	public int resolveMode;
}
