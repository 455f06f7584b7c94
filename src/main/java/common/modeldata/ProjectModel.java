package common.modeldata;

import java.util.ArrayList;

/*
 * Stand-in for the modelling engine's UeXceler model data, as the engine hands it over when it reads a
 * project file (app.export.ProjectMigrator copies it into the server's tables): plain fields, filled by
 * the reader.
 */
public class ProjectModel implements core.model.ModelObject {
	public final ArrayList<UseCaseModel> useCases = new ArrayList<UseCaseModel>();
	public final ArrayList<UseCaseStatementModel> statements = new ArrayList<UseCaseStatementModel>();
	public final ArrayList<UserStoryModel> userStories = new ArrayList<UserStoryModel>();
	public final ArrayList<SprintModel> sprints = new ArrayList<SprintModel>();
	public final ArrayList<TagModel> tags = new ArrayList<TagModel>();
	public final ArrayList<SprintMemberModel> sprintMembers = new ArrayList<SprintMemberModel>();
}
