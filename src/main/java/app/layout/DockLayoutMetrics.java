/*
 * Fields only: a count, an int array, and start and end values.
 */
package app.layout;

class DockLayoutMetrics {

	int count;

	int[] values;

	int start;

	int end;

}
