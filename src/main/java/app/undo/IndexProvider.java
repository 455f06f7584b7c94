/*
 * Declares one operation that returns an array of indices.
 */
package app.undo;

interface IndexProvider {
	public int[] getIndices();
}
