/*
 * Empty class; PublishDiagramHelper uses an instance as its lock.
 */
package app.org;

final class LockHolder {

	LockHolder() {
	}

}
