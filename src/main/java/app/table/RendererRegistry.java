/*
 * Keeps one process-wide map from a value class plus an EditorContext key to a table cell
 * renderer, held in a ComponentCache. Register and lookup calls first fill the map with built-in
 * renderers through install, while the registry is enabled and not yet installed. A lookup under a
 * specific key falls back to the EMPTY key, and each renderer found is reported to the
 * RendererListener list. refreshLookAndFeel pushes updateUI to each stored renderer that is a
 * Swing component or a DefaultCellEditor.
 */
package app.table;

import java.awt.Color;
import java.awt.Component;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import app.cache.ComponentCache;
import app.cache.Listener;
import data.range.AbstractRangeBase;

/**
 * Static registry of table renderers keyed by class plus a EditorContext key; defaults load lazily
 * on the first register or lookup while enabled.
 */
public class RendererRegistry {
	/**
	 * Shared store of renderers, read and written only through the static methods below.
	 */
	private static ComponentCache<Object, EditorContext> rendererMap = new ComponentCache<>(EditorContext.EMPTY);

	private static TableCellRenderer defaultRenderer = new DefaultTableCellRenderer();

	/**
	 * installed marks that defaults are loaded; updating is true only while install runs, so the
	 * register calls inside install do not re-enter it.
	 */
	private static boolean installed = false;
	private static boolean updating = false;
	private static boolean enabled = true;
	/**
	 * Keeps the UIManager listener from being added again when reset lets install run a second
	 * time.
	 */
	private static boolean lookAndFeelListenerAdded = false;

	/**
	 * Told about each renderer that lookupRenderer returns; addListener keeps out duplicates.
	 */
	private static List<RendererListener> listeners = new Vector<>();

	public static void register(Class<?> clazz, TableCellRenderer renderer) {
		registerWithKey(clazz, renderer, EditorContext.EMPTY);
	}

	/**
	 * A null key is stored under EMPTY, and the lazy install runs before this entry is written, so
	 * the caller's entry lands after the defaults.
	 */
	public static void registerWithKey(Class<?> clazz, TableCellRenderer renderer, EditorContext key) {
		if (clazz == null) {
			throw new IllegalArgumentException("Parameter clazz cannot be null");
		}
		if (key == null)
			key = EditorContext.EMPTY;
		if (isEnabled()) {
			if ((!installed) && (!updating))
				install();
		}
		rendererMap.register(clazz, renderer, key);
	}

	/**
	 * Removes the renderer stored for clazz under key (EMPTY when null), after the lazy install;
	 * registerDefault uses it to drop the EMPTY-key entry.
	 */
	public static void registerByKey(Class<?> clazz, EditorContext key) {
		if (key == null)
			key = EditorContext.EMPTY;
		if (isEnabled()) {
			if ((!installed) && (!updating))
				install();
		}
		rendererMap.unregister(clazz, key);
	}

	public static void registerDefault(Class<?> clazz) {
		registerByKey(clazz, EditorContext.EMPTY);
	}

	public static void unregister(Class<?> clazz) {
		rendererMap.unregisterAll(clazz);
	}

	/**
	 * Empties the map but leaves installed set, so defaults return only after reset or uninstall
	 * lets install run again.
	 */
	public static void refreshAll() {
		rendererMap.clear();
	}

	/**
	 * Example: for a key with nothing stored, or a stored value that is not a renderer, the method
	 * calls itself once with EMPTY; a miss under EMPTY returns null, so it recurses at most one
	 * step.
	 */
	public static TableCellRenderer lookupRenderer(Class<?> clazz, EditorContext key) {
		if (isEnabled()) {
			if ((!installed) && (!updating)) {
				install();
			}
		}
		if (key == null) {
			key = EditorContext.EMPTY;
		}
		Object o = rendererMap.lookup(clazz, key);
		if (o == null)
			if (key.equals(EditorContext.EMPTY)) {
				return null;
			}
		// Listeners hear about every successful lookup, not only about changes.
		if ((o instanceof TableCellRenderer)) {
			TableCellRenderer renderer = (TableCellRenderer) o;
			notifyListeners(renderer);
			return renderer;
		}
		if (key.equals(EditorContext.EMPTY)) {
			return null;
		}
		return lookupRenderer(clazz, EditorContext.EMPTY);
	}

	public static TableCellRenderer getRenderer(Class<?> clazz) {
		return lookupRenderer(clazz, EditorContext.EMPTY);
	}

	public static void refreshLookAndFeel() {
		// The fallback DefaultTableCellRenderer is refreshed as well as each stored value.
		updateUI(defaultRenderer);
		for (Object renderer : rendererMap.getValues())
			updateUI(renderer);
	}

	/**
	 * Only a JComponent gets updateUI; for a DefaultCellEditor its editing component is used, and
	 * anything else is skipped.
	 */
	private static void updateUI(Object o) {
		if (o == null) {
			return;
		}
		Component component = null;
		if ((o instanceof Component))
			component = (Component) o;
		else if ((o instanceof DefaultCellEditor))
			component = ((DefaultCellEditor) o).getComponent();
		if (component == null) {
			return;
		}
		if ((component instanceof JComponent))
			((JComponent) component).updateUI();
	}

	public static boolean isEnabled() {
		return enabled;
	}

	/**
	 * Turning this off stops the lazy install, but register and lookup still work on the map.
	 */
	public static void setEnabled(boolean rendererManagerEnabled) {
		enabled = rendererManagerEnabled;
	}

	/**
	 * These three manage the cache's own listeners, separate from the RendererListener list below.
	 */
	public static void addDefault(Listener l) {
		rendererMap.addListener(l);
	}

	public static void removeDefault(Listener l) {
		rendererMap.removeListener(l);
	}

	public static Listener[] getDefaults() {
		return rendererMap.getListeners();
	}

	private static void notifyListeners(TableCellRenderer renderer) {
		for (RendererListener l : getListeners())
			if (l != null)
				l.rendererChanged(renderer);
	}

	public static RendererListener[] getListeners() {
		// Returns a copy, so notifyListeners iterates an array that later add or remove calls do
		// not touch.
		return listeners.toArray(new RendererListener[listeners.size()]);
	}

	public static void addListener(RendererListener listener) {
		if ((!listeners.contains(listener)))
			listeners.add(listener);
	}

	public static void removeListener(RendererListener listener) {
		if (listeners.contains(listener))
			listeners.remove(listener);
	}

	public static EditorContext[] getKeys(Class<?> clazz) {
		return rendererMap.getKeys(clazz, new EditorContext[0]);
	}

	/**
	 * Loads built-in renderers once; the nested registerWithKey calls see updating and skip
	 * install.
	 */
	public static void install() {
		if (installed) {
			return;
		}

		updating = true;
		try {
			if (!lookAndFeelListenerAdded) {
				UIManager.addPropertyChangeListener(new LookAndFeelListener());
				lookAndFeelListenerAdded = true;
			}

			ValueAwareRenderer renderer = new ValueAwareRenderer();
			registerWithKey(Object.class, renderer, EditorContext.DYNAMIC);

			// One instance serves Object and String under EMPTY and String under FONT_NAME.
			ContextSensitiveCellRenderer contextSensitiveCellRenderer = new ContextSensitiveCellRenderer();

			register(Object.class, contextSensitiveCellRenderer);
			register(String.class, contextSensitiveCellRenderer);

			registerWithKey(String.class, contextSensitiveCellRenderer, FontNameType.FONT_NAME);
			registerWithKey(Object.class, new TableCellLabelRenderer(), TableCellLabelRenderer.MULTILINE_TYPE);
			registerWithKey(Object.class, new MultilineTableCellRenderer(),
					MultilineTableCellRenderer.MULTILINE_STRING_TYPE);

			VerticalCellRenderer verticalCellRenderer = new VerticalCellRenderer();
			registerWithKey(Object.class, verticalCellRenderer, VerticalCellRenderer.verticalRenderer);

			// A second instance is needed because the clockwise setting lives on the renderer;
			// sharing one would turn both keys counter-clockwise.
			verticalCellRenderer = new VerticalCellRenderer();
			verticalCellRenderer.setClockwise(false);
			registerWithKey(Object.class, verticalCellRenderer, VerticalCellRenderer.verticalCounterClockwiseRenderer);

			RightAlignedTextEditor rightAlignedTableCellRenderer = new RightAlignedTextEditor();

			// One right-aligned instance is shared by Number, the primitive number types and
			// AbstractRangeBase.
			register(Number.class, rightAlignedTableCellRenderer);
			register(Integer.TYPE, rightAlignedTableCellRenderer);
			register(Double.TYPE, rightAlignedTableCellRenderer);
			register(Float.TYPE, rightAlignedTableCellRenderer);
			register(Short.TYPE, rightAlignedTableCellRenderer);
			register(Long.TYPE, rightAlignedTableCellRenderer);
			register(AbstractRangeBase.class, rightAlignedTableCellRenderer);

			register(Color.class, new ComboCellRenderer());

			CheckBoxCellRenderer checkBoxTableCellRenderer = new CheckBoxCellRenderer();
			// The check box renderer is stored for both boxed and primitive boolean, only under
			// RENDERER_KEY.
			registerWithKey(Boolean.class, checkBoxTableCellRenderer, CheckBoxCellRenderer.RENDERER_KEY);
			registerWithKey(Boolean.TYPE, checkBoxTableCellRenderer, CheckBoxCellRenderer.RENDERER_KEY);

			IconCellRenderer iconCellRenderer = new IconCellRenderer();

			register(Icon.class, iconCellRenderer);

			registerWithKey(char[].class, new PasswordCellRenderer(), PasswordCellRenderer.PASSWORD_TYPE);

			TristateCellRenderer tristateRenderer = new TristateCellRenderer();

			// Tristate display is chosen through tristateKey; primitive int under EMPTY keeps the
			// right-aligned renderer.
			registerWithKey(Integer.TYPE, tristateRenderer, TristateCellRenderer.tristateKey);
			registerWithKey(Integer.class, tristateRenderer, TristateCellRenderer.tristateKey);
		}

		finally {
			// installed is set even if a registration throws, so install is not retried until
			// reset.
			updating = false;
			installed = true;
		}
	}

	/**
	 * Clears only the flag; stored entries stay, and the next register or lookup reinstalls
	 * defaults over them.
	 */
	public static void reset() {
		installed = false;
	}

	public static void uninstall() {
		reset();
		// Also empties the map, so the next install starts from the defaults alone.
		rendererMap.clear();
	}
}
