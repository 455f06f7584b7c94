/*
 * Holds what a merge gives back: success or error, whether nothing changed, the target's id, name,
 * version and revisions, several revision numbers for the branch and the result, the original and
 * latest files, the modified files and difs, and a MergeInfoBundle. Each field has one plain
 * getter and setter, and nothing is derived or checked. Arrays and files are handed out by
 * reference, so changing a returned array changes the result.
 */
package core.dto;

import core.merge.MergeInfoBundle;
import java.io.File;
import java.io.Serializable;

/**
 * Outcome of a merge.
 */
public class MergeResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * All fields default to false, 0 or null until set, so an unfilled result reads as
	 * unsuccessful with no error text.
	 */
	private boolean success;
	private String error;
	/**
	 * Independent of success; the class links neither flag to the other.
	 */
	private boolean noChange;
	private String toProjectId;
	private String toProjectName;
	private int toVersion;
	/**
	 * toProjectRevisions, resultRevisions and mmhDifRevisions are separate arrays; their lengths
	 * and order are not tied to each other or to the file arrays here.
	 */
	private int[] toProjectRevisions;
	private int lastBranchRevision;
	private int mergeToVppRevision;
	private int originalVersion;
	private int[] resultRevisions;
	private int[] mmhDifRevisions;
	private File originalFile;
	private File latestFile;
	/**
	 * modifiedFiles and modifiedDifs are set separately, so any pairing by index is up to the code
	 * that fills them.
	 */
	private File[] modifiedFiles;
	private File[] modifiedDifs;
	/**
	 * Kept as given, and null until setMergeInfo.
	 */
	private MergeInfoBundle mergeInfo;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public boolean isNoChange() {
		return noChange;
	}

	public void setNoChange(boolean noChange) {
		this.noChange = noChange;
	}

	public String getToProjectId() {
		return toProjectId;
	}

	public void setToProjectId(String toProjectId) {
		this.toProjectId = toProjectId;
	}

	public String getToProjectName() {
		return toProjectName;
	}

	public void setToProjectName(String toProjectName) {
		this.toProjectName = toProjectName;
	}

	public int getToVersion() {
		return toVersion;
	}

	public void setToVersion(int toVersion) {
		this.toVersion = toVersion;
	}

	public int[] getToProjectRevisions() {
		return toProjectRevisions;
	}

	public void setToProjectRevisions(int[] toProjectRevisions) {
		this.toProjectRevisions = toProjectRevisions;
	}

	public int getLastBranchRevision() {
		return lastBranchRevision;
	}

	public void setLastBranchRevision(int lastBranchRevision) {
		this.lastBranchRevision = lastBranchRevision;
	}

	public int getMergeToVppRevision() {
		return mergeToVppRevision;
	}

	public void setMergeToVppRevision(int mergeToVppRevision) {
		this.mergeToVppRevision = mergeToVppRevision;
	}

	public int getOriginalVersion() {
		return originalVersion;
	}

	public void setOriginalVersion(int originalVersion) {
		this.originalVersion = originalVersion;
	}

	public int[] getResultRevisions() {
		return resultRevisions;
	}

	public void setResultRevisions(int[] resultRevisions) {
		this.resultRevisions = resultRevisions;
	}

	public int[] getMmhDifRevisions() {
		return mmhDifRevisions;
	}

	public void setMmhDifRevisions(int[] mmhDifRevisions) {
		this.mmhDifRevisions = mmhDifRevisions;
	}

	public File getOriginalFile() {
		return originalFile;
	}

	public void setOriginalFile(File originalFile) {
		this.originalFile = originalFile;
	}

	public File getLatestFile() {
		return latestFile;
	}

	public void setLatestFile(File latestFile) {
		this.latestFile = latestFile;
	}

	public File[] getModifiedFiles() {
		return modifiedFiles;
	}

	public void setModifiedFiles(File[] modifiedFiles) {
		this.modifiedFiles = modifiedFiles;
	}

	public File[] getModifiedDifs() {
		return modifiedDifs;
	}

	public void setModifiedDifs(File[] modifiedDifs) {
		this.modifiedDifs = modifiedDifs;
	}

	public MergeInfoBundle getMergeInfo() {
		return mergeInfo;
	}

	public void setMergeInfo(MergeInfoBundle mergeInfo) {
		this.mergeInfo = mergeInfo;
	}
}
