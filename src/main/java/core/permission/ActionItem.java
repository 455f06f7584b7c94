package core.permission;

import java.io.Serializable;

/** One named project action ("Read project", "Update project") and whether it is granted. */
public class ActionItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private boolean granted;

	public ActionItem() {
	}

	public ActionItem(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isGranted() {
		return granted;
	}

	public void setGranted(boolean granted) {
		this.granted = granted;
	}
}
