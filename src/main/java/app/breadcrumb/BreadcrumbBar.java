/*
 * Swing component that owns a path model and an optional provider, initializing that provider once
 * at construction. It installs the look-and-feel delegate registered in UIManager under its own
 * class ID, or the default delegate if none is registered. Error listeners are stored here and
 * handed out only as a read-only view.
 */
package app.breadcrumb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.UIManager;

import app.breadcrumbui.BreadcrumbBarUI;
import app.breadcrumbui.DefaultBreadcrumbBarUI;

public class BreadcrumbBar<T> extends JComponent
{
	private static final long CLASS_VERSION_ID = 3258407339731400502L;
	
	protected PathModel<T> model;
	protected PathProvider<T> provider;
	protected List<ErrorListener> errorListeners;
	
	public static final String UI_CLASS_ID = "BreadcrumbBarUI";
	
	/**
	 * The provider may be null. initialize runs before the UI is installed, and a
	 * ProviderException it throws propagates out of this constructor.
	 */
	public BreadcrumbBar(PathProvider<T> provider)
	{
		this.model = new PathModel<T>();
		this.provider = provider;
		
		if (this.provider != null)
		{
			this.provider.initialize();
		}
		
		this.errorListeners = new ArrayList<ErrorListener>();
		
		this.updateUI();
	}
	
	public void setItems(List<PathItem<T>> items)
	{
		this.getModel().replaceAll(items);
	}
	
	public PathProvider<T> getProvider()
	{
		return this.provider;
	}
	
	public void setBreadcrumbUI(BreadcrumbBarUI ui)
	{
		super.setUI(ui);
	}
	
	@Override
	public void updateUI()
	{
		// A delegate registered under UI_CLASS_ID must be a BreadcrumbBarUI, or the cast throws
		// ClassCastException.
		if (UIManager.get(this.getUIClassID()) != null)
		{
			this.setBreadcrumbUI((BreadcrumbBarUI) UIManager.getUI(this));
		}
		else
		{
			this.setBreadcrumbUI(new DefaultBreadcrumbBarUI());
		}
	}
	
	public BreadcrumbBarUI getBreadcrumbUI()
	{
		return (BreadcrumbBarUI) this.ui;
	}
	
	@Override
	public String getUIClassID()
	{
		return UI_CLASS_ID;
	}
	
	public void addErrorListener(ErrorListener listener)
	{
		this.errorListeners.add(listener);
	}
	
	public void removeErrorListener(ErrorListener listener)
	{
		this.errorListeners.remove(listener);
	}
	
	public List<ErrorListener> getErrorListeners()
	{
		return Collections.unmodifiableList(this.errorListeners);
	}
	
	public void setProviderActive(boolean active)
	{
		if (this.provider != null)
		{
			this.provider.setActive(active);
		}
	}
	
	public PathModel<T> getModel()
	{
		return this.model;
	}
}
