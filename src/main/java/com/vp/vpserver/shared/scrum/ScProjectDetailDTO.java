/*
 * Describes a project in full: its id, name and trunkTwId, a short storyMapStructure code, a
 * read-only flag, and arrays of tags, user story statuses, teams and members.
 */
package com.vp.vpserver.shared.scrum;

public class ScProjectDetailDTO implements java.io.Serializable {
	private int id;
	private String name;
	private String trunkTwId;
	private short storyMapStructure;
	private boolean readOnly;
	/**
	 * All four arrays are stored and returned by reference and are null until set, so a reader
	 * must allow for null as well as empty.
	 */
	private ScTagDTO[] tags;
	private ScUserStoryStatusDTO[] userStoryStatuses;
	private ScTeamDTO[] teams;
	/**
	 * Uses the same ScMemberDTO type that ScClientDTO uses for its single member.
	 */
	private ScMemberDTO[] members;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTrunkTwId() {
		return trunkTwId;
	}

	public void setTrunkTwId(String trunkTwId) {
		this.trunkTwId = trunkTwId;
	}

	public short getStoryMapStructure() {
		return storyMapStructure;
	}

	public void setStoryMapStructure(short storyMapStructure) {
		this.storyMapStructure = storyMapStructure;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public ScTagDTO[] getTags() {
		return tags;
	}

	public void setTags(ScTagDTO[] tags) {
		this.tags = tags;
	}

	public ScUserStoryStatusDTO[] getUserStoryStatuses() {
		return userStoryStatuses;
	}

	public void setUserStoryStatuses(ScUserStoryStatusDTO[] userStoryStatuses) {
		this.userStoryStatuses = userStoryStatuses;
	}

	public ScTeamDTO[] getTeams() {
		return teams;
	}

	public void setTeams(ScTeamDTO[] teams) {
		this.teams = teams;
	}

	public ScMemberDTO[] getMembers() {
		return members;
	}

	public void setMembers(ScMemberDTO[] members) {
		this.members = members;
	}
}
