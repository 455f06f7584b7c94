package core.sprint;

/**
 * Stand-in for a sprint of the modelling engine's project (not in this tree, not rebuilt), as the
 * sync listener's callbacks name it; it holds nothing and reads no project file.
 */
public class Sprint {
}
