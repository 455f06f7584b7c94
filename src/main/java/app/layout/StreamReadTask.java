/*
 * Runnable that reads a layout from the captured stream through the owner's doReadLayout and
 * stores the result in the owner's streamContent field.
 */
package app.layout;

import java.io.InputStream;

class StreamReadTask implements Runnable {
	final InputStream stream;
	final DockingDesktop owner;
	StreamReadTask(DockingDesktop owner, InputStream stream) {
		super();
		this.owner = owner;
		this.stream = stream;
	}
	@Override
	public void run() {
		this.owner.streamContent = owner.doReadLayout(stream);		
	}
}
