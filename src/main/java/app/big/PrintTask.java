/*
 * Runnable that prints its stored text followed by a line break.
 */
package app.big;

final class PrintTask implements Runnable {
	
	final String mir;
		
	PrintTask(String mir) {
		this.mir = mir;
	}
	
	@Override
	public void run() {
		System.out.println(mir);
	}
	
}
