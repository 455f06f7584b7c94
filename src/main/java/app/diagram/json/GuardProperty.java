/*
 * Reads one entry of the "guard" object, chosen by the stored name, and passes it to
 * removeProperty, or null when there is no guard object or no such key.
 */
package app.diagram.json;

import org.json.JSONObject;

public class GuardProperty extends PropertyAccessBase
{
	public static final String GUARD_PREFIX = "guard.";

	public GuardProperty(ElementContext context)
	{
		super(context);
	}

	@Override
	public void run()
	{
		resetProperties();
		String value = findGuardValue();
		removeProperty(value);
	}

	private String findGuardValue()
	{
		String value = null;
		JSONObject ga = getJsonObject("guard");
		if (ga != null) {
			// The prefix is cut off by length, so a stored name "guard.x" reads key "x".
			value = ga.optString(getStoredName().substring(GUARD_PREFIX.length()), null);
		}
		return value;
	}
}
