/*
 * ArrayList subclass that adds nothing beyond a fixed serialization version id.
 */
package app.layout;

import java.util.ArrayList;

class ComponentList<T> extends ArrayList<T> {

	private static final long serialVersionUID = -489683454652234311L;
}
