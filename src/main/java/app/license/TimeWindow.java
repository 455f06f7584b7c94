/*
 * Holds a start and end value pair that is set once at construction and only read afterwards.
 */
package app.license;

public class TimeWindow {
	private long start;
	private long end;
	public TimeWindow(long start, long end) {
		this.start = start;
		this.end = end;
	}
	public long getStart() {
		return start;
	}
	public long getEnd() {
		return end;
	}
}
