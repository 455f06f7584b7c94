package app.breadcrumbui;

import javax.swing.plaf.ComponentUI;

/**
 * Look-and-feel delegate of a breadcrumb bar.
 */
public abstract class BreadcrumbBarUI extends ComponentUI
{
}
