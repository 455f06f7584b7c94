/*
 * Sets the node text to the label of the value's modelType, or to <Unspecified> when the value is
 * not a JSON object.
 */
package app.diagram.json;

import base.types.ModelTypeNames;
import org.json.JSONObject;

public class ModelTypeBuilder
extends      PropertyAccessBase
{
	public ModelTypeBuilder
	(
		ElementContext elementContext
	)
	{
		super(elementContext);
	}

	@Override
	public void run()
	{
		resetProperties();

		Object value = getValueObject();
		if (value instanceof JSONObject)
		{
			JSONObject jsonObject = (JSONObject) value;

			ModelTypeNames typeName = ModelTypeNames.getInstance();

			// A JSON value without modelType throws here, after resetProperties has already run.
			String modelType = jsonObject.getString("modelType");

			// Use the label of the model type
			String labelKey = typeName.getLabel(modelType);

			removeProperty(labelKey);
		}
		else
		{
			removeProperty("<Unspecified>");
		}
	}
}
