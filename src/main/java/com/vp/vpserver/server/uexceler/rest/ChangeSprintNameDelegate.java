/*
 * Update delegate that renames a sprint, reporting a change only when the stored name differs from
 * the requested one.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxSprint;

class ChangeSprintNameDelegate extends DefaultUpdateDelegate<UxSprint> {

	final String name;

	final SprintResource owner;

	@Override
	public boolean perform(UxSprint sprint) {
		if (!name.equals(sprint.getName())) {
			sprint.setName(name);
			return true;
		}
		return false;
	}

	ChangeSprintNameDelegate(SprintResource resource, String s) {
		owner = resource;
		name = s;
	}
}
