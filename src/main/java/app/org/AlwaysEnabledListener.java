package app.org;

import core.project.ProjectDocument;

final class AlwaysEnabledListener extends ProjectDocument {
	AlwaysEnabledListener(boolean a, boolean b) {
		super(a, b);
	}
	
	/**
	 * Always reports the listener as enabled.
	 */
	@Override
	public boolean isEnabled() {
		return true;
	}

}
