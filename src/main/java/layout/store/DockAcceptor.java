package layout.store;

import java.awt.Component;

/**
 * A visitor of a component tree (see {@link ComponentUtils#visit}): {@code apply} runs on each
 * accepted component before its children, {@code restore} after them.
 */
public interface DockAcceptor {
	boolean accept(Component component);

	void apply(Component component);

	void restore(Component component);
}
