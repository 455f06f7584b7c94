/*
 * Holds one list-model entry exactly as it was built. The constructor sets eleven final fields
 * once, and matching getters read them back. Nothing is checked or given a default, so any
 * argument may be null.
 */
package lib.processmap;

/**
 * Modelling-engine stand-in (the engine is not in this tree): one list-model trapezoid of a process
 * type's definition, as the engine reads it from the type's .dat file. It holds what it is given.
 */
public class ListModelEntry {
	private final String listModelType;
	private final String listModelByTaggedValueName;
	private final String listModelBy;
	private final String processStepId;
	private final String detailStepId;
	private final String workItemId;
	private final String workingRevisionId;
	private final String newRevisionId;
	/**
	 * The array is kept as passed, not copied, so changes made later by the caller show in this
	 * entry.
	 */
	private final String[] processIds;
	private final String processProjectIdPropName;
	private final String processProcessIdPropName;

	/**
	 * The arguments are positional, with eight strings before the array. Swapping two of them
	 * still compiles, and the values then land in the wrong getters.
	 */
	public ListModelEntry(String listModelType, String listModelByTaggedValueName, String listModelBy, String processStepId,
			String detailStepId, String workItemId, String workingRevisionId, String newRevisionId, String[] processIds,
			String processProjectIdPropName, String processProcessIdPropName) {
		this.listModelType = listModelType;
		this.listModelByTaggedValueName = listModelByTaggedValueName;
		this.listModelBy = listModelBy;
		this.processStepId = processStepId;
		this.detailStepId = detailStepId;
		this.workItemId = workItemId;
		this.workingRevisionId = workingRevisionId;
		this.newRevisionId = newRevisionId;
		this.processIds = processIds;
		this.processProjectIdPropName = processProjectIdPropName;
		this.processProcessIdPropName = processProcessIdPropName;
	}

	public String getListModelType() { return listModelType; }
	public String getListModelByTaggedValueName() { return listModelByTaggedValueName; }
	public String getListModelBy() { return listModelBy; }
	public String getProcessStepId() { return processStepId; }
	public String getDetailStepId() { return detailStepId; }
	public String getWorkItemId() { return workItemId; }
	public String getWorkingRevisionId() { return workingRevisionId; }
	public String getNewRevisionId() { return newRevisionId; }
	/**
	 * Returns the stored array itself, so a caller that writes into it changes this entry.
	 */
	public String[] getProcessIds() { return processIds; }
	public String getProcessProjectIdPropName() { return processProjectIdPropName; }
	public String getProcessProcessIdPropName() { return processProcessIdPropName; }
}
