/*
 * Provides a floating window that holds docked content, built on PreviewWindow and tied to a
 * DockingManager and an ActivationListener. Every constructor ends in a five-argument form that
 * passes only the owner to the parent, stores the manager and listener, then calls initialize() to
 * attach window and key listeners and assign a tab index. The border methods choose tab and frame
 * borders depending on whether the content pane holds a single docked group. restoreVisibility
 * hides the window while borders change and reshows it according to the manager's state, and
 * updateVisibility hides it once no frames remain. Each resize is added to the manager's undo
 * history before the parent records it.
 */
package app.docking;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JRootPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;

import layout.store.PreviewWindow;
import app.ui.BorderLookup;

/**
 * 可停靠窗口
 * 
 *
 */
public class FloatingWindow extends PreviewWindow implements DockableContainer 
{
	// 窗口管理器
	private final DockingManager docking;
	/**
	 * Read directly by FloatingWindowListener, which skips forwarding when this is null.
	 */
	final ActivationListener listener;

	/**
	 * 标签索引
	 */
	private int tabIndex = 0;

	/**
	 * 构造器
	 * @param dm 窗口管理器
	 * @param l 激活事件监听器
	 * @param f 框架
	 */
	public FloatingWindow(DockingManager dm, ActivationListener l, Frame f) throws HeadlessException 
	{
		this(dm, l, f, "", false);
	}

	public FloatingWindow(DockingManager dm, ActivationListener l, Frame f, String s) throws HeadlessException 
	{
		this(dm, l, f, s, false);
	}

	public FloatingWindow(DockingManager dm, ActivationListener l, Frame f, String s, boolean isModal) throws HeadlessException 
	{
		super(f);
		docking = dm;
		listener = l;
		// Runs after docking is set, because assignId reads the manager.
		initialize();
	}

	public FloatingWindow(DockingManager dm, ActivationListener l, Dialog o) throws HeadlessException 
	{
		this(dm, l, o, "", false);
	}

	public FloatingWindow(DockingManager dm, ActivationListener l, Dialog o, String s) throws HeadlessException 
	{
		this(dm, l, o, s, false);
	}

	public FloatingWindow(DockingManager dm, ActivationListener l, Dialog o, String s, boolean isModal) throws HeadlessException 
	{
		super(o);
		docking = dm;
		listener = l;
		initialize();
	}

	public FloatingWindow(DockingManager dm, ActivationListener l, Window w) throws HeadlessException 
	{
		this(dm, l, w, "", false);
	}

	public FloatingWindow(DockingManager dm, ActivationListener l, Window w, String s) throws HeadlessException 
	{
		this(dm, l, w, s, false);
	}

	public FloatingWindow(DockingManager dm, ActivationListener l, Window w, String s, boolean isModal) throws HeadlessException
	{
		super(w);
		docking = dm;
		listener = l;
		initialize();
	}

	@Override
	protected void init() 
	{
		setName("Window");
		// 设置焦点窗口状态
		setFocusableWindowState(true);
		// 设置 焦点循环
		setFocusCycleRoot(true);
		setWindowFlag(true);
		super.init();
	}

	protected void initialize()
	{
		addWindowListeners();
		addKeyListeners();
		assignId();
	}

	/**
	 * 添加窗口监听器
	 */
	protected void addWindowListeners() 
	{
		addWindowListener(new FloatingWindowListener(this));
	}

	/**
	 * 添加按键监听器
	 */
	protected void addKeyListeners() 
	{
		addKeyListener(new FrameKeyListener(this));
	}

	/**
	 *得到停靠面板
	 * @return component
	 */
	public Component getDockingComponent() 
	{
		return docking.getComponent();
	}

	/**
	 * 外观支持窗口装饰且根面板设置了装饰样式时为 true
	 */
	public boolean isDecorated() 
	{
		if (!UIManager.getLookAndFeel().getSupportsWindowDecorations()) 
		{
			return false;
		}
		else 
		{
			// True only when the look and feel supports decorations and the root pane's style is
			// not NONE.
			return getRootPane().getWindowDecorationStyle() != JRootPane.NONE;
		}
	}

	public Rectangle adjustBounds(Rectangle bounds) 
	{		
		// Returns the given rectangle unchanged.
		return bounds;
	}

	/**
	 * 重新设置 可见性
	 */
	public void restoreVisibility() 
	{
		// Captured first, because the next line hides the window and would lose the earlier state.
		boolean isVisible = isVisible();
		setVisible(false);
		if (DockingUtil.hasSingleDockedGroup(getDockingManager(), this.getContentPane())) 
		{
			Border border = BorderLookup.getBorder("JideTabbedPane.border");
			DockingUtil.setTabBorders(this.getContentPane(), border);
		}
		else
		{
			BorderUIResource empty = new BorderUIResource(BorderFactory.createEmptyBorder());
			DockingUtil.setTabBorders(this.getContentPane(), empty);
		}

		// The window stays hidden whenever the manager's component is not on screen.
		boolean version = getDockingManager().getComponent().isShowing();
		if (version) 
		{
			if (isVisible) 
			{
				setVisible(true);
			}
			else 
			{
				// A window that was hidden is shown again only when the manager does not hide
				// floating frames; for example, if it was hidden, the component is showing and the
				// flag is false, it becomes visible.
				version = getDockingManager().isHideFloatingFrames();
				if (!version) 
				{
					setVisible(true);
				}
			}
		}
	}

	/**
	 * Unlike restoreVisibility, this also sets frame borders: a single group gets the tabbed-pane
	 * and docked-frame borders, otherwise tabs get an empty border and frames the floating border.
	 */
	public void applyBorders() 
	{
		if (DockingUtil.hasSingleDockedGroup(getDockingManager(), this.getContentPane())) 
		{
			Border border = BorderLookup.getBorder("JideTabbedPane.border");
			DockingUtil.setTabBorders(this.getContentPane(), border);

			border = BorderLookup.getBorder("DockableFrame.border");
			DockingUtil.setFrameBorders(this.getContentPane(), border);
		}
		else 
		{
			BorderUIResource empty = new BorderUIResource(BorderFactory.createEmptyBorder());

			DockingUtil.setTabBorders(this.getContentPane(), empty);

			Border border = BorderLookup.getBorder("DockableFrame.floatingBorder");
			DockingUtil.setFrameBorders(this.getContentPane(), border);
		}
	}

	@Override
	public DockingManager getDockingManager() 
	{		
		return docking;
	}

	public Component getDockingView() 
	{		
		return this;
	}

	public void onDocked() 
	{
	}

	/**
	 * 更新可视化
	 */
	public void updateVisibility() 
	{
		List allFrames = DockingUtil.getAllFrames(this.getContentPane());
		// A null or empty frame list both hide the window; this method never shows it.
		if ((allFrames == null) || allFrames.size() == 0) 
		{
			setVisible(false);
		}
	}

	public int getTabIndex() 
	{		
		return tabIndex;
	}

	public void setTabIndex(int index) 
	{		 
		tabIndex = index;
	}

	public void assignId() 
	{
		// Stays -1 when there is no manager.
		tabIndex = -1;
		if (docking == null) 
		{
			return;
		}
		// getTabIndex() is always -1 at this point, so replaceId receives -1 and its result
		// becomes the index.
		tabIndex = LayoutFactory.getInstance(docking).replaceId(getTabIndex());
	}

	@Override
	public boolean isUndecorated()
	{
		// Always reports the window as decorated, whatever the root pane's style.
		return false;
	}

	@Override
	public void setResizable(boolean resizable) 
	{
		// True maps to 255 and false to 0 in the delegate's resize flags.
		getPaneDelegate().setResizeFlags(resizable ? 255 : 0);
	}

	@Override
	protected void recordResize() 
	{
		// 记录可撤销的调整大小操作
		getDockingManager().addUndoEntry(getDockingManager().getString("Undo.resizing"));
		// The undo entry is added before the parent records the resize.
		super.recordResize();
	}
}
