/*
 * Tests that CycleProfileAction moves the shared ProfileManager on to the next registered profile,
 * puts that profile's entries into UIManager, and wraps from the last profile back to the first.
 * With Default and Dark registered in that order, the first action goes from the implied Default
 * to Dark and applies Dark's background entry. The second action wraps back to Default.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

import app.profile.ProfileEntry;
import app.profile.ProfileManager;

class CycleProfileActionTest {

	@Test
	void cyclesToTheNextProfileWrapsAroundAndAppliesItsDefaults() {
		ProfileManager profiles = (ProfileManager) ProfileManager.getInstance();
		ProfileEntry def = new ProfileEntry("Default");
		ProfileEntry dark = new ProfileEntry("Dark");
		dark.put("CycleProfileActionTest.background", Color.BLACK);
		profiles.addProfile(def);
		profiles.addProfile(dark);
		CycleProfileAction action = new CycleProfileAction(new JPanel());

		action.actionPerformed(null); // no profile chosen yet counts as "Default"
		assertEquals("Dark", profiles.getCurrentProfileName());
		assertEquals(Color.BLACK, UIManager.get("CycleProfileActionTest.background"));
		action.actionPerformed(null);
		assertEquals("Default", profiles.getCurrentProfileName());
	}
}
