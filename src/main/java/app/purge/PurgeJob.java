/*
 * Carries a PurgeInfo and a dry-run flag; PurgeService sets only the info, so dryRun stays false.
 */
package app.purge;

public class PurgeJob {
	private PurgeInfo info;
	private boolean dryRun;
	public PurgeInfo getInfo() {
		return info;
	}
	public void setInfo(PurgeInfo info) {
		this.info = info;
	}
	public boolean isDryRun() {
		return dryRun;
	}
	public void setDryRun(boolean dryRun) {
		this.dryRun = dryRun;
	} 
	
}
