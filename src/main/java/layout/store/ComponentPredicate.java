/*
 * Declares an interface that adds a boolean test on a Component to the DockAcceptor contract.
 */
package layout.store;

import java.awt.Component;

public interface ComponentPredicate extends DockAcceptor {

	boolean test(Component component);
}
