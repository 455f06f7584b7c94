/*
 * Outcome of patching one project file: done, failed (which stops the whole pass), or skipped.
 */
package app.db.migrations;

enum PatchResult {
	Success,
	Failed,
	Ignore
}
