/*
 * Reads the "constraint" text from the raw durationConstraint object and passes it to
 * removeProperty. Null is passed when the property is not an object or has no constraint key.
 */
package app.diagram.json;

import org.json.JSONObject;

public class DurationConstraintProperty extends PropertyAccessBase
{
	public DurationConstraintProperty(ElementContext context)
	{
		super(context);
	}

	@Override
	public void run()
	{
		resetProperties();
		String value = findDurationConstraint();
		removeProperty(value);
	}

	private String findDurationConstraint()
	{
		String value = null;
		Object val = getRawProperty("durationConstraint");
		if (val instanceof JSONObject) {
			JSONObject jo = (JSONObject) val;
			value = jo.optString("constraint", null);
		}
		return value;
	}
}
