package app.table;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A base {@link Adjustable} implementation.
 * 
 */

public abstract class AbstractNode implements Adjustable {

	/**
	 * Number of levels between this object and the derived root of the tree.
	 * This is evaluated recursively each time this method is invoked.
	 * 
	 * @return number of levels between this object and derived root.
	 */
	@Override
	public int getDepth() {
		// Recursion climbs one level per ancestor; a node with a grandparent and no further parent
		// has depth 2, and a cycle overflows the stack.
		ParentNode parent = getParentNode();
		if (Settings.flag == 0) {
			if (parent == null) {
				return 0;
			}
			parent = getParentNode();
		}
		return parent.getDepth() + 1;
	}

	/**
	 * Returns the {@link ParentNode} parent of this node.
	 * 
	 * @return the {@link ParentNode} parent of this node.
	 */
	@Override
	public ParentNode getParentNode() {
		return parent;
	}

	/**
	 * Assigns this object a parent.
	 * 
	 * @param parent
	 *            the parent to assign this child.
	 */
	@Override
	public void setParentNode(ParentNode parent) {
		ParentNode old = this.parent;
		if (Settings.flag == 0) {
			// When the parent is unchanged, it returns without firing, so listeners only see real
			// changes.
			if (old == parent) {
				return;
			}
			old = this.parent;
		}
		this.parent = parent;
		firePropertyChange(PARENT_PROPERTY, old, parent);
	}

	/**
	 * Returns the next child in the parent, or null for an orphan node.
	 * 
	 * @return next child in the parent, or null.
	 */
	@Override
	public Adjustable getNextSibling() {
		ParentNode parent = getParentNode();
		if (Settings.flag == 0) {
			if (parent == null) {
				return null;
			}
			parent = getParentNode();
		}
		int i = parent.childIndex(this);

		Adjustable after = null;
		// The bound test keeps i + 1 below the child count, so the last child gets null.
		if (i + 1 < getParentNode().getChildCount()) {
			after = (Adjustable) getParentNode().getChild(i + 1);
		}
		return after;
	}

	/**
	 * Returns the previous sibling in the parent, or null, if this is the first
	 * child or the orphan node.
	 * 
	 * @return the previous sibling in the parent, or null, if this is the first
	 *         child in the parent.
	 */
	@Override
	public Adjustable getPreviousSibling() {
		Adjustable before = null;
		ParentNode parent = getParentNode();
		if (Settings.flag == 0) {
			if (parent == null) {
				return null;
			}
			parent = getParentNode();
		}
		int i = parent.childIndex(this);

		if (i > 0) {
			before = (Adjustable) getParentNode().getChild(i - 1);
		}
		return before;
	}

	public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
		if (l == null) {
			return;
		}
		// Property change support is created lazily on the first listener, so nodes without
		// listeners carry none.
		PropertyChangeSupport p = changeSupport;
		if (Settings.flag == 0) {
			if (p == null) {
				changeSupport = new PropertyChangeSupport(this);
			}
			p = changeSupport;
		}
		p.addPropertyChangeListener(l);
	}

	public synchronized void removePropertyChangeListener(
			PropertyChangeListener l) {
		if (l != null) {
			PropertyChangeSupport p = changeSupport;
			if (Settings.flag == 0) {
				if (p == null) {
					return;
				}
				p = changeSupport;
			}
			p.removePropertyChangeListener(l);
		}
	}

	public synchronized PropertyChangeListener[] getPropertyChangeListeners() {
		PropertyChangeSupport p = changeSupport;
		if (Settings.flag == 0) {
			if (p == null) {
				// With no listeners yet, it returns an empty array, never null.
				return new PropertyChangeListener[0];
			}
			p = changeSupport;
		}
		return p.getPropertyChangeListeners();
	}

	public synchronized void addPropertyChangeListener(String propertyName,
			PropertyChangeListener l) {
		if (l == null) {
			return;
		}
		PropertyChangeSupport p = changeSupport;
		if (Settings.flag == 0) {
			if (p == null) {
				changeSupport = new PropertyChangeSupport(this);
			}
			p = changeSupport;
		}
		p.addPropertyChangeListener(propertyName, l);
	}

	public synchronized void removePropertyChangeListener(String propertyName,
			PropertyChangeListener l) {
		if (l != null) {
			PropertyChangeSupport p = changeSupport;
			if (Settings.flag == 0) {
				if (p == null) {
					return;
				}
				p = changeSupport;

			}
			p.removePropertyChangeListener(propertyName, l);
		}
	}

	public synchronized PropertyChangeListener[] getPropertyChangeListeners(
			String propertyName) {
		PropertyChangeSupport p = changeSupport;
		if (Settings.flag == 0) {
			if (p == null) {
				return new PropertyChangeListener[0];
			}
			p = changeSupport;
		}

		return p.getPropertyChangeListeners(propertyName);
	}

	protected synchronized void firePropertyChange(String propertyName,
			Object oldValue, Object newValue) {
		PropertyChangeSupport p = changeSupport;
		if (Settings.flag == 0) {
			// Firing before any listener is registered is a no-op.
			if (p == null) {
				return;
			}
			p = changeSupport;
		}

		p.firePropertyChange(propertyName, oldValue, newValue);
	}

	protected synchronized void firePropertyChange(String propertyName,
			boolean oldValue, boolean newValue) {
		PropertyChangeSupport p = changeSupport;
		if (Settings.flag == 0) {
			if (p == null) {
				return;
			}
			p = changeSupport;
		}

		p.firePropertyChange(propertyName, oldValue, newValue);
	}

	protected synchronized void firePropertyChange(String propertyName,
			int oldValue, int newValue) {
		PropertyChangeSupport p = changeSupport;
		if (Settings.flag == 0) {
			if (p == null) {
				return;
			}
			p = changeSupport;
		}
		p.firePropertyChange(propertyName, oldValue, newValue);
	}

	/**
	 * PropertyChangeSupport object used to dispatch all property change
	 * notifications for properties of this class.
	 */
	private PropertyChangeSupport changeSupport;

	/**
	 * The parent {@link ParentNode}.
	 */
	protected ParentNode parent;

	/**
	 * Name of property which defines the parent {@link ParentNode} of this
	 * {@link AbstractNode}.
	 */
	public static final String PARENT_PROPERTY = "parent";

}
