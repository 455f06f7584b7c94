/*
 * Holds a named track with a label, arrays of offsets, lengths, codes and indices, a short weight
 * and a boxed priority; the name has no setter, so it stays as constructed.
 */
package app.profile;

public class Track {
	
	private String name;
	private String label;
	/**
	 * Array getters and setters pass the same array reference in and out, so a caller's later
	 * edits to the array show up here.
	 */
	private int[] offsets;

	private int[] lengths;
	private short[] codes;
	private int[] indices;

	private short weight;
	/**
	 * Boxed and starting at 0; setPriority stores null as given, so getPriority can return null.
	 */
	private Integer priority = 0;

	public Track(String name) {
		// Store track name when provided
		this.name = name;
	}

	public String getName() { return name; }

	public String getLabel() { return label; }

	public void setLabel(String value) { label = value; }

	public int[] getOffsets() { return offsets; }

	public void setOffsets(int[] value) { offsets = value; }

	public int[] getLengths() { return lengths; }

	public void setLengths(int[] value) { lengths = value; }

	public short[] getCodes() { return codes; }

	public void setCodes(short[] value) { codes = value; }

	public int[] getIndices() { return indices; }

	public void setIndices(int[] value) { indices = value; }

	public short getWeight() { return weight; }

	public void setWeight(short value) { weight = value; }

	public Integer getPriority() { return priority; }

	public void setPriority(Integer value) {
		priority = value;
	}
}
