/*
 * A StepsTextBuilder for one step container that reads its steps from the "steps" key and keeps a
 * reference to its owning handler.
 */
package app.diagram.json;

import org.json.JSONObject;

class StepProperty extends StepsTextBuilder
{
	final StepContainersProperty owner;

	StepProperty(StepContainersProperty owner, JSONObject json)
	{
		super(json);
		this.owner = owner;
	}

	@Override
	protected String stepsKey(JSONObject ors)
	{
		return "steps";
	}
}
