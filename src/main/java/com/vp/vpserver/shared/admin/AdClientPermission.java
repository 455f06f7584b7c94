/*
 * Holds twenty independent yes/no permissions for a client, covering locked content, project
 * options, several configuration areas, publishing, tags, branches, approval and posting comments.
 * Each setter writes one field and each getter reads it back. Nothing ties one flag to another. A
 * fresh instance has every flag false, so it grants nothing until setters are called.
 */
package com.vp.vpserver.shared.admin;

/**
 * It implements Serializable without declaring serialVersionUID, so Java serialization derives the
 * id from the class shape. Adding, removing or renaming a flag changes that id, and data
 * serialized before the change then fails to read back.
 */
public class AdClientPermission implements java.io.Serializable {
	/**
	 * Primitive booleans cannot be null, so a permission that was never sent or set reads the same
	 * as one that was explicitly denied.
	 */
	private boolean accessLockedContent;
	private boolean manageReferenceProject;
	private boolean changeProjectOptions;
	private boolean configureProjectStereotypes;
	private boolean configureDefaultTaggedValues;
	private boolean configureRequirements;
	private boolean configureProjectManagementLookups;
	private boolean configureViewpoints;
	private boolean configureBusinessRuleKeywords;
	private boolean configureDesignPattern;
	private boolean configureDocComposerElementTemplates;
	private boolean manageProjectPublish;
	private boolean configureAutoMirrorModelElement;
	private boolean customProcessCanvas;
	/**
	 * The tag and branch permissions are separate fields. Granting branchCreate does not grant
	 * tagCreate, and neither create flag grants merge or delete; for example, setBranchMerge(true)
	 * leaves branchCreate as it was.
	 */
	private boolean tagCreate;
	private boolean branchCreate;
	private boolean branchMerge;
	private boolean branchDelete;
	/**
	 * approver stands alone like the other flags: the class never compares it with the others.
	 */
	private boolean approver;
	/**
	 * This flag is separate from the ixrevan flags on AdBranchDTO and AdCreateProjectDTO, and this
	 * class does not read or set those.
	 */
	private boolean ixrevanPostComment;

	/**
	 * Every getter uses the is-prefix, so bean-based mappers see property names equal to the field
	 * names, such as accessLockedContent. Renaming a getter renames that property.
	 */
	public boolean isAccessLockedContent() {
		return accessLockedContent;
	}

	/**
	 * Setters store the value as given. Calling one twice keeps only the last value.
	 */
	public void setAccessLockedContent(boolean accessLockedContent) {
		this.accessLockedContent = accessLockedContent;
	}

	public boolean isManageReferenceProject() {
		return manageReferenceProject;
	}

	public void setManageReferenceProject(boolean manageReferenceProject) {
		this.manageReferenceProject = manageReferenceProject;
	}

	public boolean isChangeProjectOptions() {
		return changeProjectOptions;
	}

	public void setChangeProjectOptions(boolean changeProjectOptions) {
		this.changeProjectOptions = changeProjectOptions;
	}

	public boolean isConfigureProjectStereotypes() {
		return configureProjectStereotypes;
	}

	public void setConfigureProjectStereotypes(boolean configureProjectStereotypes) {
		this.configureProjectStereotypes = configureProjectStereotypes;
	}

	public boolean isConfigureDefaultTaggedValues() {
		return configureDefaultTaggedValues;
	}

	public void setConfigureDefaultTaggedValues(boolean configureDefaultTaggedValues) {
		this.configureDefaultTaggedValues = configureDefaultTaggedValues;
	}

	public boolean isConfigureRequirements() {
		return configureRequirements;
	}

	public void setConfigureRequirements(boolean configureRequirements) {
		this.configureRequirements = configureRequirements;
	}

	public boolean isConfigureProjectManagementLookups() {
		return configureProjectManagementLookups;
	}

	public void setConfigureProjectManagementLookups(boolean configureProjectManagementLookups) {
		this.configureProjectManagementLookups = configureProjectManagementLookups;
	}

	public boolean isConfigureViewpoints() {
		return configureViewpoints;
	}

	public void setConfigureViewpoints(boolean configureViewpoints) {
		this.configureViewpoints = configureViewpoints;
	}

	public boolean isConfigureBusinessRuleKeywords() {
		return configureBusinessRuleKeywords;
	}

	public void setConfigureBusinessRuleKeywords(boolean configureBusinessRuleKeywords) {
		this.configureBusinessRuleKeywords = configureBusinessRuleKeywords;
	}

	public boolean isConfigureDesignPattern() {
		return configureDesignPattern;
	}

	public void setConfigureDesignPattern(boolean configureDesignPattern) {
		this.configureDesignPattern = configureDesignPattern;
	}

	public boolean isConfigureDocComposerElementTemplates() {
		return configureDocComposerElementTemplates;
	}

	public void setConfigureDocComposerElementTemplates(boolean configureDocComposerElementTemplates) {
		this.configureDocComposerElementTemplates = configureDocComposerElementTemplates;
	}

	public boolean isManageProjectPublish() {
		return manageProjectPublish;
	}

	public void setManageProjectPublish(boolean manageProjectPublish) {
		this.manageProjectPublish = manageProjectPublish;
	}

	public boolean isConfigureAutoMirrorModelElement() {
		return configureAutoMirrorModelElement;
	}

	public void setConfigureAutoMirrorModelElement(boolean configureAutoMirrorModelElement) {
		this.configureAutoMirrorModelElement = configureAutoMirrorModelElement;
	}

	public boolean isCustomProcessCanvas() {
		return customProcessCanvas;
	}

	public void setCustomProcessCanvas(boolean customProcessCanvas) {
		this.customProcessCanvas = customProcessCanvas;
	}

	public boolean isTagCreate() {
		return tagCreate;
	}

	public void setTagCreate(boolean tagCreate) {
		this.tagCreate = tagCreate;
	}

	public boolean isBranchCreate() {
		return branchCreate;
	}

	public void setBranchCreate(boolean branchCreate) {
		this.branchCreate = branchCreate;
	}

	public boolean isBranchMerge() {
		return branchMerge;
	}

	public void setBranchMerge(boolean branchMerge) {
		this.branchMerge = branchMerge;
	}

	public boolean isBranchDelete() {
		return branchDelete;
	}

	public void setBranchDelete(boolean branchDelete) {
		this.branchDelete = branchDelete;
	}

	public boolean isApprover() {
		return approver;
	}

	public void setApprover(boolean approver) {
		this.approver = approver;
	}

	public boolean isIxrevanPostComment() {
		return ixrevanPostComment;
	}

	public void setIxrevanPostComment(boolean ixrevanPostComment) {
		this.ixrevanPostComment = ixrevanPostComment;
	}
}
