/*
 * A labelled value built on BaseValue, holding either a label alone or a label with an attached
 * object.
 */
package app.table;

import app.core.BaseValue;

public class DisplayValue extends BaseValue {

	public static DisplayValue EMPTY = new DisplayValue("");
	
	@Deprecated
	public static DisplayValue DYNAMIC = new DisplayValue("Dynamic Value");

	private static final long serialVersionUID = -3390819455707408573L;

	public DisplayValue(String label) {
		super(label);
	}
	
	public DisplayValue(String label, Object value) {
		super(label,value);
	}
	
}
