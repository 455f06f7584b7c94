package app.menubar;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ActionMapUIResource;

/**
 * The action map a UI class shares between all components it is installed on. It is kept in the
 * UI defaults under a key and filled on first use: the UI class's static
 * {@code registerActions(ActionBindings)} puts its actions in, each under its name.
 */
public class ActionBindings extends ActionMapUIResource {
    private static final long serialVersionUID = 1L;

    private transient Class<?> loader;

    private ActionBindings(Class<?> loader) {
        this.loader = loader;
    }

    /**
     * Installs the shared action map of {@code loaderClass} (kept under {@code defaultsKey}) as the
     * UI action map of {@code c}, creating it when the defaults hold none yet.
     */
    public static void installLazyActionMap(JComponent c, Class<?> loaderClass, String defaultsKey) {
        ActionMap map = (ActionMap) UIManager.get(defaultsKey);
        if (map == null) {
            map = new ActionBindings(loaderClass);
            UIManager.getLookAndFeelDefaults().put(defaultsKey, map);
        }
        SwingUtilities.replaceUIActionMap(c, map);
    }

    /**
     * Puts the action under its name.
     */
    public void put(Action action) {
        put(action.getValue(Action.NAME), action);
    }

    @Override
    public Action get(Object key) {
        load();
        return super.get(key);
    }

    @Override
    public Object[] keys() {
        load();
        return super.keys();
    }

    @Override
    public Object[] allKeys() {
        load();
        return super.allKeys();
    }

    @Override
    public int size() {
        load();
        return super.size();
    }

    @Override
    public void setParent(ActionMap map) {
        load();
        super.setParent(map);
    }

    /**
     * Asks the loader class for its actions, once.
     */
    private void load() {
        Class<?> type = loader;
        if (type == null) {
            return;
        }
        loader = null;
        try {
            Method register = type.getDeclaredMethod("registerActions", ActionBindings.class);
            register.invoke(null, this);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException("cannot load the actions of " + type.getName(), e);
        }
    }
}
