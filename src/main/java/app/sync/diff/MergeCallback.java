/*
 * Interface with no methods, used as the parameter type of BaseComparator.resolveChildren.
 */
package app.sync.diff;

interface MergeCallback {
}
