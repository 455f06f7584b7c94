/*
 * Set through the two-argument constructor or the setters; the no-argument constructor leaves info
 * null and count zero.
 */
package app.purge;

/**
 * A bean pairing purge info with a count.
 *
 */
public class PurgeRequest {
	private PurgeInfo info;
	private int count;
	
	public PurgeRequest() {
		
	} 
	
	public PurgeRequest(PurgeInfo info, int count) { 
		this.info = info;
		this.count = count;
	}
	
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public PurgeInfo getInfo() {
		return info;
	}
	public void setInfo(PurgeInfo info) {
		this.info = info;
	} 
	 
}
