package common.modeldata;

import java.util.ArrayList;

/*
 * Stand-in for the modelling engine's UeXceler model data, as the engine hands it over when it reads a
 * project file (app.export.ProjectMigrator copies it into the server's tables): plain fields, filled by
 * the reader.
 */
public class ConversationModel {
	public String modelId;
	public String name;
	public int indent;
}
