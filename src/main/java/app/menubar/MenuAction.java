package app.menubar;

import javax.swing.AbstractAction;

/**
 * A key-binding action known by its name ("pressed", "selectPreviousColumn", ...): one action
 * class serves several bindings and tells them apart by {@link #getName()}. Whether it runs for the
 * component the binding fires on is {@link #isSourceEnabled(Object)}.
 */
public abstract class MenuAction extends AbstractAction {

	private final String name;

	protected MenuAction(String name) {
		super(name);
		this.name = name;
	}

	/** The name of the binding this action was created for. */
	public String getName() {
		return name;
	}

	/** Whether the action runs for this source of the key event; every source by default. */
	public boolean isSourceEnabled(Object source) {
		return true;
	}

	@Override
	public boolean accept(Object sender) {
		return isSourceEnabled(sender);
	}
}
