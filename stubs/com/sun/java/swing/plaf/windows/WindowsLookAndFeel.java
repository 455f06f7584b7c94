// Stand-in: the Windows look and feel exists only in the JDK's Windows builds. This plain
// replacement holds the one member the controls call, the "mnemonics hidden" switch, so the code
// compiles and runs on other systems.
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class WindowsLookAndFeel extends MetalLookAndFeel {

	private static final long serialVersionUID = 1L;

	private static boolean mnemonicHidden = true;

	/** Whether mnemonic underlines are hidden until the keyboard activates a menu. */
	public static boolean isMnemonicHidden() {
		return mnemonicHidden;
	}

	public static void setMnemonicHidden(boolean hide) {
		mnemonicHidden = hide;
	}
}
