package layout.store;

import java.awt.Component;

/**
 * Matches components of a tree; {@code resolve} gives the component a match stands for.
 */
public interface ComponentFilter {
	boolean accept(Component component);

	Component resolve(Component component);
}
