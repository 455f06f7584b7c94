package app.diagram.json;

import base.types.ModelTypeNames;

/**
 * Shows the display name of the element's model type.
 */
public class ModelTypeLoader extends PropertyAccessBase {

	/**
	 * Instantiates a new model type loader.
	 *
	 * @param context
	 *            - the context
	 */
	public ModelTypeLoader(ElementContext context) {
		super(context);
	}

	@Override
	public void run() {
		this.resetProperties();
		String modelType = super.getStringValue("modelType");
		// The lookup result is shown as is, including when it is null.
		String typeName = ModelTypeNames.getInstance().displayName(modelType);
		this.removeProperty(typeName);
	}
}
