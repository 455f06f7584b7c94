/*
 * Turns the stepContainers array into rows with an id, a name and a value text that StepProperty
 * builds from each container. The rows go to setJsonList keyed on "name" and "value". The
 * container array and the row list are held in fields that run reassigns each time before
 * buildSteps fills the rows.
 */
package app.diagram.json;

import java.util.NoSuchElementException;

import org.json.JSONArray;
import org.json.JSONObject;

public class StepContainersProperty extends PropertyAccessBase
{
	private JSONArray stepContainers;
	private JSONArray steps;

	public StepContainersProperty(ElementContext context)
	{
		super(context);
	}

	@Override
	public void run()
	{
		resetProperties();
		// Null when there is no array, in which case buildSteps adds nothing and an empty list is
		// passed on.
		stepContainers = getJsonArray("stepContainers");
		steps = new JSONArray();
		buildSteps();
		setJsonList(steps, new String[]{"name", "value"});
	}

	private void buildSteps() throws NoSuchElementException, NullPointerException
	{
		if (stepContainers == null) {
			return;
		}
		int count = stepContainers.length();
		if (count == 0) {
			return;
		}
		for (int i = 0; i < count; i++) {
			JSONObject container = stepAt(i);
			addStep(container);
		}
	}

	private void addStep(JSONObject container) throws NoSuchElementException, NullPointerException
	{
		// id and name are required, and getString throws when either is missing.
		String id = container.getString("id");
		JSONObject objectNode = new JSONObject();
		String name = container.getString("name");
		objectNode.put("id", id);
		objectNode.put("name", name);
		StepProperty stepProperty = new StepProperty(this, container);
		String value = stepProperty.toText();
		objectNode.put("value", value);
		appendStep(objectNode);
	}

	private JSONArray appendStep(JSONObject objectNode)
	{
		return steps.put(objectNode);
	}

	private JSONObject stepAt(int i) throws NoSuchElementException
	{
		return stepContainers.getJSONObject(i);
	}
}
