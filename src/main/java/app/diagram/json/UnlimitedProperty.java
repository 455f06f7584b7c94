/*
 * Acts only on a negative Long value, which resets the properties and passes "Unlimited" to
 * removeProperty. Any other value makes run return without any call.
 */
package app.diagram.json;

public class UnlimitedProperty extends PropertyAccessBase
{
	public UnlimitedProperty(ElementContext context)
	{
		super(context);
	}

	@Override
	public void run()
	{
		Object val = getValueObject();
		if (!(val instanceof Long)) {
			return;
		}
		long unlimited = (long) val;
		if (unlimited >= 0) {
			return;
		}
		resetProperties();
		removeProperty("Unlimited");
	}
}
