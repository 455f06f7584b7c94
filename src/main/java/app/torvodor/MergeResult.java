/*
 * Outcomes of DiffMerger.merge: patch written, failed, or applied cross-version.
 */
package app.torvodor;

public enum MergeResult {
	SUCCESS,
	FAILED,
	CROSS_VERSION
}
