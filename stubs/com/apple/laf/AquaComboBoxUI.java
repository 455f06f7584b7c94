// Stand-in: the macOS JDK's Aqua look-and-feel delegate com.apple.laf.AquaComboBoxUI, which exists only in
// macOS JDKs. Off macOS the Aqua overrides in app.laf.aqua build on this plain Basic delegate.
package com.apple.laf;

import javax.swing.plaf.basic.BasicComboBoxUI;

public class AquaComboBoxUI extends BasicComboBoxUI {
}
