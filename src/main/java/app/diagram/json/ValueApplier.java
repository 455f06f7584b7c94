package app.diagram.json;

/**
 * Applies a property value for display.
 */
interface ValueApplier {
	/**
	 * Implementations read their input and publish the display value themselves.
	 */
	void apply();
}
