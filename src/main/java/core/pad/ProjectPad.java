package core.pad;

/**
 * Stand-in for the modelling engine's working pad a revision's model is loaded into (not in this
 * tree, not rebuilt); it holds nothing and reads no project file.
 */
public class ProjectPad {
}
