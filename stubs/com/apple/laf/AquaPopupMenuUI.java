// Stand-in: the macOS JDK's Aqua look-and-feel delegate com.apple.laf.AquaPopupMenuUI, which exists only in
// macOS JDKs. Off macOS the Aqua overrides in app.laf.aqua build on this plain Basic delegate.
package com.apple.laf;

import javax.swing.plaf.basic.BasicPopupMenuUI;

public class AquaPopupMenuUI extends BasicPopupMenuUI {
}
