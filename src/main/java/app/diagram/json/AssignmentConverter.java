package app.diagram.json;

import org.json.JSONObject;

/**
 * Copies an assignment's id, name, from, to and assignTime into the target entry, and lists "name"
 * as its only key field.
 */
public class AssignmentConverter extends BaseElementConverter {

	public AssignmentConverter(ModelContext context) {
		super(context);
	}

	@Override
	public void fill(JSONObject srcObj, JSONObject dstObj) {
		String id = srcObj.getString("id");
		String name = srcObj.getString("name");
		// from and to may be absent; org.json's put with a null value removes the key, so they are
		// then left out of dstObj.
		String from = srcObj.optString("from", null);
		String to = srcObj.optString("to", null);
		String assignTime = srcObj.getString("assignTime");
		dstObj.put("id", id);
		dstObj.put("name", name);
		dstObj.put("from", from);
		dstObj.put("to", to);
		dstObj.put("assignTime", assignTime);
	}

	@Override
	public String[] getKeyNames() {
		return new String[] { "name" };
	}
}
