/*
 * Immutable pairing of a bound value with its parameter type.
 */
package app.big;

class TypedParam {
	
	public final Object value;
	public final ParamType type;
	
	public TypedParam(Object value, ParamType type) {
		super();
		this.value = value;
		this.type = type;
	}
	
}
