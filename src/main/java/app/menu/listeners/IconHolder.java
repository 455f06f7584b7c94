/*
 * Lazily creates one shared PertTaskInfo icon and returns it on every call.
 */
package app.menu.listeners;

import java.io.Serializable;

import javax.swing.Icon;

public class IconHolder implements Serializable {
	private static Icon icon;
	public static Icon getIcon() {
		if(icon == null) {
			icon = new PertTaskInfo();
		}
		return icon;
	}
}
