/*
 * Fills the model with count() items made by createItem(0) through createItem(count() - 1).
 */
package app.table;

import java.util.ArrayList;
import java.util.List;

public abstract class ListBuilder<T extends PropertyNode>
		extends PropertyModel<T> {
	public ListBuilder() {
		super();
		// The list is built in the superclass constructor, so count and createItem can't rely on
		// subclass field initializers, which haven't run yet.
		setOriginalProperties(buildList());
	}

	protected List<T> buildList() {
		List<T> ret = new ArrayList<T>();
		for (int i = 0;i < count();i++) {
			ret.add(createItem(i));
		}
		return ret;
	}

	public abstract T createItem(int idx);

	public abstract int count();
}
