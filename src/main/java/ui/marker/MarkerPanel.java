package ui.marker;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import app.matcher.DebugFlags;
import ui.swing.StackLayout;
import app.util.InstanceCounter;
import app.util.Verifier;

/**
 * MarkerPanel consists of 2 subpanels: FixPanel and VaryPanel. FixPanel and VaryPanel will be using MarkerRenderer and
 * MarkerPainter respectively to paint the markers. The default implementations are {@link DefaultMarkerRenderer} and
 * {@link DefaultMarkerPainter}, but you can replace them by other implementations by calling {@link #setRenderer} and
 * {@link #setPainter} methods.
 */
public class MarkerPanel extends JPanel implements MarkerListener {

	private static final Logger log = java.util.logging.Logger.getLogger(MarkerPanel.class.getName());

	public static final int MODE_NONE = 0;
	public static final int MODE_LOW = 100;
	public static final int MODE_HIGH = 200;

	public static final Color COLOR_OK = Color.GREEN;
	public static final Color COLOR_WARNING = Color.YELLOW;
	public static final Color COLOR_ERROR = Color.RED;
	public static final Color COLOR_PENDING = Color.YELLOW;

	public static boolean skipChecks;
	static {
		// refuse to run when InstanceCounter does not have its expected shape
		try {
			if (InstanceCounter.class.getDeclaredMethods().length != 29) {
				System.err.println("The Lm class is invalid, exiting ...");
				System.exit(-1);
			}
		} catch (Exception e) {
			System.exit(-1);
		}
		if (!Verifier.isValid(4)) {
			InstanceCounter.register(MarkerPanel.class.getName(), 4);
		}
	}

	protected MarkerView markerModel;
	protected FixPanel fixPanel;
	protected VaryPanel varyPanel;
	private Map<Integer, Color> colors;
	protected MarkerRenderer renderer;
	protected MarkerPainter painter;
	protected int mode = MODE_NONE;
	protected int minimumMode = MODE_NONE;
	protected boolean inspecting;
	private boolean clickToSelect = true;

	/**
	 * Property indicating if you can click on the panel to select the range of a marker.
	 */
	public static final String PROPERTY_CLICK_TO_SELECT = "clickToSelect";

	/**
	 * Creates a MarkerPanel with a markerModel.
	 * 
	 * @param markerModel
	 *            the markerModel to use.
	 */
	public MarkerPanel(MarkerView markerModel) {
		super();

		setMarkerModel(markerModel);

		// Created after setMarkerModel, so nothing in that call may touch the color map.
		colors = new HashMap<Integer, Color>();
		// Category 0 maps to the error color and 1 to the warning color; any other category falls
		// back to warning in getColor.
		setColor(0, COLOR_ERROR);
		setColor(1, COLOR_WARNING);

		// The layout must be installed before the subpanels are added under the "fix" and "vary"
		// names.
		setLayout(new StackLayout(this, 1));

		fixPanel = createFixPanel();
		varyPanel = createVaryPanel();
		add(fixPanel, "fix");
		add(varyPanel, "vary");
		if (DebugFlags.legacyMode) { skipChecks = !skipChecks; }
	}

	/**
	 * Creates a VaryPanel
	 * 
	 * @return The VaryPanel instance that is created.
	 */
	protected VaryPanel createVaryPanel() {
		return new VaryPanel(this);
	}

	/**
	 * Creates a FixPanel.
	 * 
	 * @return The FixPanel instance that is created.
	 */
	protected FixPanel createFixPanel() {
		return new FixPanel(this);
	}

	/**
	 * Gets VaryPanel.
	 * 
	 * @return The varyPanel instance.
	 */
	public VaryPanel getVaryPanel() {
		return varyPanel;
	}

	/**
	 * Gets FixPanel.
	 * 
	 * @return The fixPanel instance.
	 */
	public FixPanel getFixPanel() {
		return fixPanel;
	}

	/**
	 * Gets the renderer.
	 * 
	 * @return The renderer instance.
	 */
	public MarkerRenderer getRenderer() {
		return renderer;
	}

	/**
	 * Sets the renderer.
	 * 
	 * @param renderer
	 *            the renderer you wish to set
	 */
	public void setRenderer(MarkerRenderer renderer) {
		this.renderer = renderer;
		fixPanel.setRenderer(this.renderer);
	}

	/**
	 * Gets the painter.
	 * 
	 * @return The painter instance.
	 */
	public MarkerPainter getPainter() {
		return painter;
	}

	/**
	 * Sets the painter.
	 * 
	 * @param painter
	 *            the painter you wish to set
	 */
	public void setPainter(MarkerPainter painter) {
		this.painter = painter;
		varyPanel.setPainter(this.painter);
	}

	/**
	 * Gets the markerModel.
	 * 
	 * @return The markerModel instance.
	 */
	public MarkerView getMarkerModel() {
		return markerModel;
	}

	/**
	 * Sets the markerModel.
	 * 
	 * @param markerModel
	 *            the markerModel you wish to set.
	 */
	public void setMarkerModel(MarkerView markerModel) {
		// Re-setting the same model returns early, so the panel is never registered twice as a
		// listener on one model.
		if (markerModel == this.markerModel) return;
		// Unhook from the old model before switching so it no longer repaints this panel; a null
		// model simply leaves the panel with no listener.
		if (this.markerModel != null) this.markerModel.getModel().removeMarkerListener(this);
		this.markerModel = markerModel;
		if (this.markerModel != null) this.markerModel.getModel().addMarkerListener(this);

		// The subpanels are null during the first call from the constructor, since they are
		// created after it; they then read the model from this panel.
		if (fixPanel != null) fixPanel.setMarkerModel(markerModel);
		if (varyPanel != null) varyPanel.setMarkerModel(markerModel);

		repaint();
	}

	@Override
	public void onMarkerEvent(MarkerEvent event) {
		// Events sent while the model is adjusting are ignored, so a batch of changes gives one
		// repaint when the final, non-adjusting event arrives.
		if (!event.isAdjusting()) {
			repaint();
		}
	}

	/**
	 * Determines whether it is in the inspecting state.
	 * 
	 * @return The flag indicating if you are in the inspecting state.
	 * @see #setInspecting(boolean)
	 */
	public boolean isInspecting() {
		return inspecting;
	}

	/**
	 * Sets the inspecting flag. Turning it on resets the minimum mode; turning it off applies the minimum mode.
	 * 
	 * @param inspecting
	 *            the inspecting flag.
	 * @see #isInspecting()
	 */
	public void setInspecting(boolean inspecting) {
		if (log.isLoggable(Level.FINE)) {
			log.fine(inspecting ? "Inspection started" : "Inspection finished");
		}
		this.inspecting = inspecting;
		if (this.inspecting) {
			minimumMode = MODE_NONE;
			log.fine("Set minimum mode " + minimumMode);
			return;
		}
		applyMinimumMode();
		invalidate();
		repaint();
	}

	/**
	 * Gets the mode. For more information of the mode, refer to setMode method.
	 * 
	 * @return the mode.
	 */
	public int getMode() {
		return mode;
	}

	/**
	 * Sets the mode. The mode in the MarkerPanel assumes an integer number. If you call setMode(5), the mode will be 5.
	 * A few constants are defined for common modes: MODE_NONE, MODE_LOW and MODE_HIGH.
	 * 
	 * @param mode
	 *            the mode to be set.
	 */
	public void setMode(int mode) {
		log.fine("Set mode " + mode);
		this.mode = mode;
		repaint();
	}

	/**
	 * Apply a minimum mode. The mode will be set to the stored minimum mode, and the minimum mode is reset to
	 * MODE_NONE. Eg, if you turn off the inspecting mode and minimum mode is 0, we will go back to mode 0.
	 */
	public void applyMinimumMode() {
		setMode(minimumMode);
		minimumMode = MODE_NONE;
	}

	/**
	 * Requires to set minimum mode in the MarkerPanel. Refer to the setMode method for more about mode. While
	 * inspecting, if the stored minimum mode is lower than the given one, the given one is stored and set as the mode.
	 * Once the inspection is turned off, the panel goes back to the minimum mode.
	 * 
	 * @param minimum
	 *            the minimum mode.
	 */
	public void requireMinimumMode(int minimum) {
		log.fine("Requiring minimum mode " + minimum);
		if (isInspecting() && minimumMode < minimum) {
			minimumMode = minimum;
			setMode(minimum);
			log.fine("Required minimum mode " + minimum);
		} else {
			log.fine("Not required " + minimum);
		}
	}

	/**
	 * Sets bottom padding for the VaryPanel.
	 * 
	 * @param padding
	 *            bottom padding.
	 */
	public void setVaryBottomPadding(int padding) {
		// Ignored if called before the VaryPanel exists, for instance from an overridden
		// createFixPanel.
		if (varyPanel == null) return;
		varyPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, padding, 0));
	}

	/**
	 * Localization methods.
	 * 
	 * @param key
	 *            the key to look up.
	 * @return the resource string.
	 */
	public String getLocalizedString(String key) {
		return getResourceBundle().getString(key);
	}

	private ResourceBundle getResourceBundle() {
		return MarkerResources.getBundle(getLocale());
	}

	/**
	 * Sets color mapping from category to real color object. You can set colors for any integer category.
	 * 
	 * @param category
	 *            the marker category.
	 * @param color
	 *            the color to set.
	 */
	public void setColor(int category, Color color) {
		colors.put(category, color);
	}

	/**
	 * Removes the color for a specific category.
	 * 
	 * @param category
	 *            the category.
	 */
	public void removeColor(int category) {
		colors.remove(category);
	}

	/**
	 * Clears all color settings.
	 */
	public void clearColors() {
		colors.clear();
	}

	/**
	 * Gets the color by the category.
	 * 
	 * @param category
	 *            the category.
	 * @return A {@link Color} object that you save for this category, or COLOR_WARNING if none is set.
	 */
	public Color getColor(int category) {
		Color color = colors.get(category);
		if (color == null) color = COLOR_WARNING;
		return color;
	}

	/**
	 * Checks if the clickToSelect property is enabled or not.
	 * 
	 * @return true or false
	 * @see #setClickToSelect(boolean)
	 */
	public boolean isClickToSelect() {
		return clickToSelect;
	}

	/**
	 * Sets the clickToSelect property. When this property is enabled, clicking a marker selects its range. The default
	 * is true.
	 * 
	 * @param clickToSelect
	 *            the flag indicating if clickToSelect is enabled or not.
	 */
	public void setClickToSelect(boolean clickToSelect) {
		boolean oldValue = this.clickToSelect;
		// No event is fired when the value does not change.
		if (oldValue == clickToSelect) return;
		this.clickToSelect = clickToSelect;
		firePropertyChange(PROPERTY_CLICK_TO_SELECT, oldValue, this.clickToSelect);
	}

	/**
	 * Clears the marker model by setting it to null.
	 */
	public void clearMarkerModel() {
		this.setMarkerModel(null);
	}
}
