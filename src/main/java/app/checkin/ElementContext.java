package app.checkin;

/**
 * The context a diagram element comparison runs in (app.sync.diff): the comparators take it and
 * hand it on to one another; none of them reads anything from it.
 */
public class ElementContext {
}
