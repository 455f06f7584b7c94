package app.profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.UIManager;

/**
 * The profiles of look-and-feel defaults, in the order added, and the one in use. Choosing a
 * profile puts its defaults into the look and feel; the windows then need their UIs updated.
 */
public class ProfileManager {

	private static final ProfileManager INSTANCE = new ProfileManager();

	private final List<ProfileEntry> profiles = new ArrayList<ProfileEntry>();
	private String currentProfileName;

	public static Object getInstance() {
		return INSTANCE;
	}

	public synchronized void addProfile(ProfileEntry profile) {
		profiles.add(profile);
	}

	public synchronized Collection<ProfileEntry> getProfiles() {
		return Collections.unmodifiableList(new ArrayList<ProfileEntry>(profiles));
	}

	public synchronized String getCurrentProfileName() {
		return currentProfileName;
	}

	/** Uses the named profile; a name no profile has changes nothing. */
	public synchronized void setCurrentProfile(String name) {
		for (ProfileEntry p : profiles) {
			if (p.getName().equals(name)) {
				for (Map.Entry<Object, Object> e : p.getDefaults().entrySet()) {
					UIManager.put(e.getKey(), e.getValue());
				}
				currentProfileName = name;
				return;
			}
		}
	}
}
