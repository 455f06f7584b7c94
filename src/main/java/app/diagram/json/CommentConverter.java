package app.diagram.json;

import org.json.JSONObject;

/**
 * Maps a comment to id, name, author, dateTime and both forms of its documentation, listing name
 * and description as key fields.
 */
public class CommentConverter extends BaseElementConverter {

	public CommentConverter(ModelContext context) {
		super(context);
	}

	@Override
	public void fill(JSONObject srcObj, JSONObject dstObj) {
		String id = srcObj.getString("id");
		String name = srcObj.getString("name");
		String author = srcObj.getString("author");
		String dateTime = srcObj.getString("dateTime");
		// The required rich "documentation" becomes descriptionHTML, and the optional plain form
		// becomes description; when the plain form is missing, put with null leaves description
		// out.
		String description = srcObj.getString("documentation");
		String descripPlain = srcObj.optString("documentation_plain", null);
		dstObj.put("id", id);
		dstObj.put("name", name);
		dstObj.put("author", author);
		dstObj.put("dateTime", dateTime);
		dstObj.put("description", descripPlain);
		dstObj.put("descriptionHTML", description);
	}

	@Override
	public String[] getKeyNames() {
		return new String[] { "name", "description" };
	}
}
