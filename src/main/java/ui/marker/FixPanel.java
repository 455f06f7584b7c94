package ui.marker;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * The panel where the markers are painted by the MarkerRenderer.
 */
public class FixPanel extends JPanel {

	private MarkerView markerModel;
	private MarkerPanel owner;
	private MarkerRenderer renderer;

	public FixPanel(MarkerPanel owner) {
		this.owner = owner;
		this.markerModel = owner.getMarkerModel();
	}
	
	/**
	 * Package-private; MarkerPanel calls this so the subpanel follows its model.
	 */
	void setMarkerModel(MarkerView markerModel) {
		this.markerModel = markerModel;
	}
	
	/**
	 * Gets the MarkerRenderer being used.
	 * 
	 * @return the MarkerRenderer being used.
	 */
	public MarkerRenderer getRenderer() {
		// The default renderer is created lazily on first use, so a renderer set to null is
		// replaced on the next paint.
		if (renderer == null) {
			renderer = new DefaultMarkerRenderer();
		}
		return renderer;
	}
	
	/**
	 * Sets the MarkerRenderer to use.
	 * 
	 * @param renderer
	 *            renderer The new renderer.
	 */
	public void setRenderer(MarkerRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		paintMarkers(g);
	}

	private void paintMarkers(Graphics g) {
		getRenderer().paint(owner, g, new Rectangle(0, 0, getWidth(), getHeight()));
	}

	/**
	 * Gets the tooltip text of FixPanel.
	 * 
	 * @return The tooltip string. If tooltip text was set via super.setToolTipText(), it will return it. Otherwise, it
	 *         returns the tooltip from current renderer.
	 */
	@Override
	public String getToolTipText() {
		String text;
		// An explicitly set tooltip takes precedence over the one supplied by the renderer.
		if ((text = super.getToolTipText()) != null) return super.getToolTipText();
		return getRenderer().getToolTip(owner);
	}
}
