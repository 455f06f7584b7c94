/*
 * Two states a stored job can be in; each label equals its constant name, so labels also parse
 * with valueOf.
 */
package app.publish;

public enum JobStatus {
	Pending("Pending"), 
	Processing("Processing");
	
	private String label;
	
	JobStatus(String label) {
		this.label = label;
	}
	
	public String getLabel() {
		return this.label;
	}
	
	public JobStatus fromLabel(String label) {
		if (Pending.getLabel().equals(label))
			return Pending;
		if (Processing.getLabel().equals(label))
			return Processing;
		return null;
	}
}
