package common.modeldata;

import java.util.ArrayList;

/*
 * Stand-in for the modelling engine's UeXceler model data, as the engine hands it over when it reads a
 * project file (app.export.ProjectMigrator copies it into the server's tables): plain fields, filled by
 * the reader.
 */
public class UserStoryModel {
	public String modelId;
	public String name;
	public String description;
	public String userId;
	public int status;
	public Integer milestoneId;
	public int listIndex;
	public SprintModel sprint;
	public UseCaseModel useCase;
	public UseCaseStatementModel statement;
	public final ArrayList<TagModel> tags = new ArrayList<TagModel>();
	public final ArrayList<ReferenceModel> references = new ArrayList<ReferenceModel>();
	public final ArrayList<ConversationModel> conversations = new ArrayList<ConversationModel>();
	public final ArrayList<ConfirmationModel> confirmations = new ArrayList<ConfirmationModel>();
}
