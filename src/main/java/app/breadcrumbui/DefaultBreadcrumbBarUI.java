/*
 * installUI keeps the bar, gives it a left flow layout and registers a listener that rebuilds it
 * on each path change. uninstallUI reads those same fields, so it must follow installUI on the
 * same component.
 */
package app.breadcrumbui;

import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

import app.breadcrumb.BreadcrumbBar;
import app.breadcrumb.PathEvent;
import app.breadcrumb.PathItem;
import app.breadcrumb.PathListener;
import app.breadcrumb.PathModel;

/**
 * Shows each item of the bar's path as a button, separated by arrows; pressing an item cuts the
 * path after it.
 */
public class DefaultBreadcrumbBarUI extends BreadcrumbBarUI
{
	private BreadcrumbBar<?> bar;
	private PathListener listener;

	@Override
	public void installUI(JComponent c)
	{
		this.bar = (BreadcrumbBar<?>) c;
		c.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
		this.listener = new PathListener()
		{
			@Override
			public void onChanged(PathEvent event)
			{
				rebuild();
			}
		};
		this.bar.getModel().addPathListener(this.listener);
		rebuild();
	}

	@Override
	public void uninstallUI(JComponent c)
	{
		this.bar.getModel().removePathListener(this.listener);
		c.removeAll();
		this.bar = null;
		this.listener = null;
	}

	void rebuild()
	{
		// Every change drops all buttons and separators and creates them again from the model's
		// current items.
		bar.removeAll();
		final PathModel<?> model = bar.getModel();
		List<? extends PathItem<?>> items = model.getItems();
		for (int i = 0; i < items.size(); i++)
		{
			if (i > 0)
			{
				// The separator is added only before items after the first, so n items give n-1
				// arrows.
				bar.add(new JLabel("\u203a"));
			}
			PathItem<?> item = items.get(i);
			JButton button = new JButton(item.getName(), item.getIcon());
			button.setBorderPainted(false);
			button.setContentAreaFilled(false);
			// Copied into a final local so the lambda sees this item's count; pressing the third
			// item (i = 2) keeps 3 items.
			final int keep = i + 1;
			button.addActionListener(e -> {
				model.setSuspended(true);
				while (model.size() > keep)
				{
					model.removeLast();
				}
				model.setSuspended(false);
			});
			bar.add(button);
		}
		// Children were removed and added, so the bar must be laid out and painted again to show
		// them.
		bar.revalidate();
		bar.repaint();
	}
}
