package layout.store;

/**
 * A bar that holds menus the way a menu bar does (a tool or command bar); a locked one keeps its
 * place.
 */
public interface ComponentHolder {

    boolean isLocked();
}
