// Stand-in: the macOS JDK's Aqua look-and-feel delegate com.apple.laf.AquaTableHeaderUI, which exists only in
// macOS JDKs. Off macOS the Aqua overrides in app.laf.aqua build on this plain Basic delegate.
package com.apple.laf;

import javax.swing.plaf.basic.BasicTableHeaderUI;

public class AquaTableHeaderUI extends BasicTableHeaderUI {
}
