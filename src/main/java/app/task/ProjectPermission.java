/*
 * Enumerates project and system permissions, each carrying five name strings (primary, tw, web,
 * extra and lookup), any of which may be null. Entries given only two names get the other three as
 * null through the short constructor. The names are kept in package-visible fields, set once by
 * the constructors. describe renders the constant name followed by all five strings on one line.
 */
package app.task;

public enum ProjectPermission {
	/**
	 * Its primary and tw names equal those of updateTwProject, so those two names alone do not
	 * tell the two constants apart; its web and lookup names are both manageMember.
	 */
	manageProjectMember("UpdateTWProject", "updateTWProject", "manageMember", null, "manageMember"),
	/**
	 * Entries with a null twName, like this one, carry only a primary name.
	 */
	adminSystem("AdminSystem", null),
	adminRole("AdminRole", null),
	pmViewer("PmViewer", null),
	systemUser("SystemUser", null),
	managerRole("managerRole", null), 
	enableTaskNotify("enableTaskNotify", null),
	
	// create twproject, update tw project, delete tw project, .....
	createTwProject("CreateTWProject", "createTWProject"),
	updateTwProject("UpdateTWProject", "updateTWProject"),
	deleteTwProject("DeleteTWProject", "deleteTWProject"),
	
	createUser("CreateUser", "createUser"),
	updateUser("UpdateUser", "updateUser"),
	createGroup("createGroup", "createGroup"),
	updateGroup("updateGroup", "updateGroup"),
	manageFolder("manageFolder", "manageFolder"),

	myTaskShowRole("myTaskShowRole", null),
	manageTaskPoolStatus("manageTaskPoolStatus", "manageTaskPoolStatus"),
	manageJitWorkItems("manageJITWorkItems", "manageJITWorkItems"),
	manageTaskTag("manageTaskTag", "manageTaskTag"),
	manageProcessBlueprint("ManageProcessBlueprint", "ManageProcessBlueprint"),
	managePlugins("managePlugins", "managePlugins"),
	manageTemplateProjects("manageTemplateProjects", "manageTemplateProjects"),

	/**
	 * updateProject and allowPostTaskComment have no primary or tw name, only web and lookup
	 * names, and updateProject also sets extraName.
	 */
	updateProject(null, null, "UpdateProject", "UpdateProject", "updateProject"),
	allowPostTaskComment(null, null, "AllowPostTaskComment", null, "allowPostTaskComment"),
	
	/**
	 * These set every name except extraName; in several, such as manageRefProject, the primary
	 * name differs from the web and lookup names.
	 */
	allowAccessLockedContent("AllowAccessLockedContent", "AllowAccessLockedContent", "AllowAccessLockedContent", null, "allowAccessLockedContent"),
	changeProjectOptions("ChangeProjectOptions", "ChangeProjectOptions", "changeProjectOptions", null, "changeProjectOptions"),
	manageRefProject("ManageRefProject", "ManageRefProject", "ManageReferenceProject", null, "ManageReferenceProject"),
	configProjectStereotype("ConfigProjectStereotype", "ConfigProjectStereotype", "ConfigProjectStereotype", null, "ConfigProjectStereotype"),
	projectManagementLookups("ProjectManagementLookups", "ProjectManagementLookups", "ProjectManagementLookups", null, "ProjectManagementLookups"),
	configDefaultTaggedValues("ConfigDefaultTaggedValues", "ConfigDefaultTaggedValues", "ConfigDefaultTaggedValues", null, "ConfigDefaultTaggedValues"),
	businessRuleKeywords("BusinessRuleKeywords", "BusinessRuleKeywords", "BusinessRuleKeywords", null, "BusinessRuleKeywords"),
	configRequirements("ConfigRequirements", "ConfigRequirements", "ConfigRequirements", null, "ConfigRequirements"),
	configDesignPattern("ConfigDesignPattern", "ConfigDesignPattern", "ConfigDesignPattern", null, "ConfigDesignPattern"),
	configViewpoints("ConfigViewpoints", "ConfigViewpoints", "ConfigViewpoints", null, "ConfigViewpoints"),
	configUxStatus("configUxStatus", "configUxStatus", "configUxStatus", null, "configUxStatus"),
	changeDocTemplate("ChangeDocTemplate", "ChangeDocTemplate", "ChangeDocTemplate", null, "ChangeDocTemplate"),
	
	manageProjectPublish("manageProjectPublish", "manageProjectPublish", "manageProjectPublish", null, "manageProjectPublish"),
	autoMirrorModel("autoMirrorModel", "autoMirrorModel", "autoMirrorModel", null, "autoMirrorModel"),
	customProcessCanvas("customProcessCanvas", "customProcessCanvas", "customProcessCanvas", null, "customProcessCanvas"),
	
	/**
	 * Here only twName starts with a capital letter; the primary, web and lookup names start lower
	 * case.
	 */
	twCreateTag("twCreateTag", "TwCreateTag", "twCreateTag", null, "twCreateTag"),
	twCreateBranch("twCreateBranch", "TwCreateBranch", "twCreateBranch", null, "twCreateBranch"),
	twMergeBranch("twMergeBranch", "TwMergeBranch", "twMergeBranch", null, "twMergeBranch"),
	twDeleteBranch("twDeleteBranch", "TwDeleteBranch", "twDeleteBranch", null, "twDeleteBranch"),
	
	/**
	 * isReviewer sets only the web, extra and lookup names.
	 */
	isReviewer(null, null, "isReviewer", "isReviewer", "isReviewer"),

	/**
	 * Every name is null, so describe prints the text null in all five places.
	 */
	just_participant(null, null, null, null, null),
	;
	
	String primaryName;
	String twName;
	String webName;
	String extraName;
	String lookupName;
	
	/**
	 * Short form for entries with only primary and tw names; web, extra and lookup names become
	 * null.
	 */
	ProjectPermission(String primaryName, String twName) {
		this(primaryName, twName, null, null, null);
	}
	
	ProjectPermission(String primaryName, String twName, String webName, String extraName, String lookupName) {
		this.primaryName = primaryName;
		this.twName = twName;
		this.webName = webName;
		this.extraName = extraName;
		this.lookupName = lookupName;
	}
	
	/**
	 * For adminSystem the result is "[PermissionLogic] permission: adminSystem | AdminSystem,
	 * null, null, null, null".
	 */
	public String describe() {
		StringBuilder sb = new StringBuilder();
		sb.append("[PermissionLogic] permission: ").append(this.name()).append(" | ");
		sb.append(primaryName).append(", ");
		sb.append(twName).append(", ");
		sb.append(webName).append(", ");
		sb.append(extraName).append(", ");
		sb.append(lookupName);

		return sb.toString();
	}
}
