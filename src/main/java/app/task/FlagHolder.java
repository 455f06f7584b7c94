/*
 * Holds one mutable boolean flag, false until a caller sets it.
 */
package app.task;

class FlagHolder {
    boolean enabled;
}
