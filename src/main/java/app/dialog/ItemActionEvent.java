package app.dialog;

import java.util.EventObject;

/**
 * An action asked of an option page: its id and up to two text arguments. One event object is
 * reused by its page for every action.
 */
public class ItemActionEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/** The page was shown. */
	public static final int ITEM_SELECTED = 3300;
	/** Another page was shown instead of this one. */
	public static final int ITEM_DESELECTED = 3301;
	/** The page's settings are to be applied. */
	public static final int ITEM_APPLY = 3302;

	private int actionId;
	private String arg1;
	private String arg2;

	public ItemActionEvent(Object source, int actionId, String arg1, String arg2) {
		super(source);
		this.actionId = actionId;
		this.arg1 = arg1;
		this.arg2 = arg2;
	}

	public int getActionId() {
		return actionId;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

	public String getArg1() {
		return arg1;
	}

	public void setArg1(String arg1) {
		this.arg1 = arg1;
	}

	public String getArg2() {
		return arg2;
	}

	public void setArg2(String arg2) {
		this.arg2 = arg2;
	}
}
