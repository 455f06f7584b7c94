package core.json;

import com.google.gson.Gson;

import core.protocol.BranchInfo;

/**
 * Writes the branches of a project as JSON for the desktop client.
 */
public class BranchInfoSerializer {

	public String serialize(BranchInfo info) {
		return new Gson().toJson(info);
	}
}
