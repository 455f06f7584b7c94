package core.change;

/**
 * Stand-in for a model change notice of the modelling engine (not in this tree, not rebuilt), as
 * the sync listener's callbacks name it; it holds nothing and reads no project file.
 */
public class ChangeInfo<T> {
}
