/*
 * Mutable holder pairing a name with an integer count; name starts as null and count as zero.
 */
package app.checkin;

public class NameCount {
	private String name;
	private int count;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
