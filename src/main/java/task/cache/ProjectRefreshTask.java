/*
 * Refresh job keyed by a server name. For each matching server setting it recomputes a user story
 * hash and stores it as the setting's user story timestamp.
 */
package task.cache;

import com.vp.vpserver.server.uexceler.rest.ProjectResource;

import app.file.RefreshController;
import app.profile.Settings;

public class ProjectRefreshTask extends CacheRefreshTask {
	
	final ProjectTaskCache owner5;

	public ProjectRefreshTask(ProjectTaskCache owner, String key, int orgId) {
		super(owner, key, orgId);
		this.owner5 = owner;
	}
	
	@Override
	protected void refresh() {
		RefreshController refreshController = RefreshController.getInstance();
		Settings[] serverSettingsArray = refreshController.getServersByName((String) this.getKey());

		for(Settings settings : serverSettingsArray) {
			// States 4 and 5 use the plain user story hash; other states are refreshed only when a
			// sequence is set, using the in-diagram hash.
			if ((settings.getState() == 4) || (settings.getState() == 5)) {
				settings.setUserStoryTimestamp(ProjectResource.getUserStoriesHash(settings));
			} else {
				if(settings.getSequence() != null) {
					settings.setUserStoryTimestamp(ProjectResource.getUserStoriesHashInDiagram(settings));
				}
			}
		}
	}

}
