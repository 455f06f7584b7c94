package app.refresh;

/**
 * A pair of values passed along with a refresh: a change from one value to another (key, value:
 * a task status before and after), or a time range (start, end) read under the same two slots.
 */
public class Callback<T> {
	private final T key;
	private T value;

	public Callback(T key, T value) {
		this.key = key;
		this.value = value;
	}

	public T getKey() { return key; }
	public T getValue() { return value; }
	public void setValue(T value) { this.value = value; }

	public T getStart() { return key; }
	public T getEnd() { return value; }
	public void setEnd(T end) { this.value = end; }
}
