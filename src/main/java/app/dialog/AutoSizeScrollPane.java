package app.dialog;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

	class AutoSizeScrollPane extends JScrollPane {
		
		private static final long serialVersionUID = -5872376661587310320L;
		
		final Handle buttonBar;
		final OptionsDialog owner;

		/**
		 * Constructor with component to display.
		 * 
		 * @param component component to display
		 */
		AutoSizeScrollPane(OptionsDialog form, Component component, Handle buttonBar) {
			super(component);
			this.owner = form;
			this.buttonBar = buttonBar;
		}

		/**
		 * Get the preferred size of this component. For orientation 1 or 3 the width of the button bar plus the
		 * vertical scroll bar width is used, otherwise the height of the button bar plus the horizontal scroll bar
		 * height. The other dimension is 5.
		 * 
		 * @return the preferred size.
		 */
		@Override
		public Dimension getPreferredSize() {
			// For orientation 1 or 3 the width matters. For example, a bar width of 80 plus a
			// scroll bar width of 16 gives 96 x 5. Otherwise the heights are added the same way.
			if (buttonBar.getOrientation() == 1 || buttonBar.getOrientation() == 3) {
				return new Dimension(buttonBar.getPreferredSize().width
						+ getVerticalScrollBar().getPreferredSize().width, 5);
			} else {
				return new Dimension(5, buttonBar.getPreferredSize().height
						+ getHorizontalScrollBar().getPreferredSize().height);
			}
		}

		/**
		 * Get the minimal size of this autosize scroll pane.
		 * 
		 * @return minimum size.
		 */
		@Override
		public Dimension getMinimumSize() {
			// The minimum equals the preferred size, so the pane is never laid out smaller than
			// the bar plus its scroll bar.
			return getPreferredSize();
		}

	}
