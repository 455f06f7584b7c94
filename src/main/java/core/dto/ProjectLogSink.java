/*
 * Holds the change log of a project as a serializable bean: one check-in's time, user and
 * description, and nine ElementInfo arrays that split models, diagrams and diagram elements into
 * the user's own, shared and others'. Each field has one getter and one setter, nothing is
 * computed, and arrays are handed out as given.
 */
package core.dto;

import java.io.Serializable;

import core.report.ElementInfo;

/**
 * The changes of a project since a revision, as the client asked for them.
 */
public class ProjectLogSink implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored as the long it is given; the class assigns it no unit or time zone.
	 */
	private long checkInTime;
	private String checkInUserName;
	private String checkInDescription;
	/**
	 * Each of the nine arrays is null until set, so an empty category can be null or an empty
	 * array, depending on the code that fills it.
	 */
	private ElementInfo[] mineModels;
	private ElementInfo[] sharedModels;
	private ElementInfo[] otherModels;
	private ElementInfo[] mineDiagrams;
	private ElementInfo[] sharedDiagrams;
	private ElementInfo[] otherDiagrams;
	/**
	 * The element arrays are independent; this class does not remove an element listed in one
	 * category from another.
	 */
	private ElementInfo[] mineDiagramElements;
	private ElementInfo[] sharedDiagramElements;
	private ElementInfo[] otherDiagramElements;

	/** The check-in the log starts with: when, by whom and why. */
	public long getCheckInTime() { return checkInTime; }
	public void setCheckInTime(long checkInTime) { this.checkInTime = checkInTime; }
	public String getCheckInUserName() { return checkInUserName; }
	public void setCheckInUserName(String checkInUserName) { this.checkInUserName = checkInUserName; }
	public String getCheckInDescription() { return checkInDescription; }
	public void setCheckInDescription(String checkInDescription) { this.checkInDescription = checkInDescription; }

	/** The models, diagrams and diagram elements the log names: the user's own, shared and others'. */
	public ElementInfo[] getMineModels() { return mineModels; }
	/**
	 * Setters store the array reference, so later changes by the caller show in the log.
	 */
	public void setMineModels(ElementInfo[] mineModels) { this.mineModels = mineModels; }
	public ElementInfo[] getSharedModels() { return sharedModels; }
	public void setSharedModels(ElementInfo[] sharedModels) { this.sharedModels = sharedModels; }
	public ElementInfo[] getOtherModels() { return otherModels; }
	public void setOtherModels(ElementInfo[] otherModels) { this.otherModels = otherModels; }
	public ElementInfo[] getMineDiagrams() { return mineDiagrams; }
	public void setMineDiagrams(ElementInfo[] mineDiagrams) { this.mineDiagrams = mineDiagrams; }
	public ElementInfo[] getSharedDiagrams() { return sharedDiagrams; }
	public void setSharedDiagrams(ElementInfo[] sharedDiagrams) { this.sharedDiagrams = sharedDiagrams; }
	public ElementInfo[] getOtherDiagrams() { return otherDiagrams; }
	public void setOtherDiagrams(ElementInfo[] otherDiagrams) { this.otherDiagrams = otherDiagrams; }
	public ElementInfo[] getMineDiagramElements() { return mineDiagramElements; }
	public void setMineDiagramElements(ElementInfo[] mineDiagramElements) { this.mineDiagramElements = mineDiagramElements; }
	public ElementInfo[] getSharedDiagramElements() { return sharedDiagramElements; }
	public void setSharedDiagramElements(ElementInfo[] sharedDiagramElements) { this.sharedDiagramElements = sharedDiagramElements; }
	public ElementInfo[] getOtherDiagramElements() { return otherDiagramElements; }
	public void setOtherDiagramElements(ElementInfo[] otherDiagramElements) { this.otherDiagramElements = otherDiagramElements; }
}
