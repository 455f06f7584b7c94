package core.project;

/**
 * Stand-in for an open project of the modelling engine (not in this tree, not rebuilt), as the sync
 * listener's callbacks name it; it holds nothing and reads no project file.
 */
public class Project {
}
