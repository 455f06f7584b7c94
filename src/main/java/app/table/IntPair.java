/*
 * Holds two ints with value equality; the fields have no setters, so a pair stays fixed after
 * construction.
 */
package app.table;

class IntPair {
	private int first;
	private int second;
	
	public IntPair(int s1, int s2) {
		first = s1;
		second = s2;
	}
	
	public boolean equals(Object x) {
		
		if (this == x)
			return true;
		
		if (! (x instanceof IntPair) )
			return false;
		
		IntPair o = (IntPair)x;
		
		return (second == o.second) && (first == o.first);
	}
	
	public int hashCode() {
		// For (2, 3) this gives 29*2+3 = 61; order matters, so (3, 2) hashes to 89.
		return (29*first + second);
	}
	
	public String toString() {
		StringBuilder out = new StringBuilder();
		out.append(first).append(", ").append(second);
		return out.toString();
	}
}
