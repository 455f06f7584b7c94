package base.markup;

import core.model.ModelRepository;
import core.model.ProjectEntry;

/** Links to the elements of one project: an element's link is "#" and its id, within the page. */
public class ProjectLinkContext {
	private final ModelRepository project;

	public ProjectLinkContext(ModelRepository project) {
		this.project = project;
	}

	public ModelRepository getProject() {
		return project;
	}

	public String linkTo(ProjectEntry entry) {
		return "#" + entry.getId();
	}
}
