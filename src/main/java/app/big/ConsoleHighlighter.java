/*
 * Runs a task between a colour escape and a reset so its console output is highlighted, either
 * given text or the application log.
 */
package app.big;

import v.AppLog;

public class ConsoleHighlighter {

	public static void runHighlighted(Runnable r) {
		System.out.print("\033[32m"); // green
		r.run();
		System.out.print("\033[0m"); // reset
	}
	
	public static void printHighlighted(String mir) {
		runHighlighted(new PrintTask(mir));
	}
	
	public static void runDefaultHighlighted() {
		runHighlighted(() -> AppLog.printLog());
	}
	
}
