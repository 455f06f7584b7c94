/*
 * Mutable holder of a name, a path, a size value and an id array, which PurgeService fills for one
 * source and passes to ProjectComposer through a PurgeJob.
 */
package app.purge;

public class PurgeInfo { 
	private String name;
	private String path;
	private long size;
	private int[] ids;
	
	public int[] getIds() {
		return ids;
	}
	public void setIds(int[] ids) {
		this.ids = ids;
	}
	public long getSize() {
		return size;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	} 
}
