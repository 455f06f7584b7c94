/*
 * ContentBundle subclass that makes releaseResources callable through a public reset.
 */
package app.org;

public class ResettableService extends ContentBundle {

	public void reset() {
		super.releaseResources();
	}
}
