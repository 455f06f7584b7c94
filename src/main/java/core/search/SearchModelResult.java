/*
 * Serializable bean for one search hit: the element's id, its path, its name and its folder's
 * path, each held as given.
 */
package core.search;

import java.io.Serializable;

/**
 * One hit of a model search.
 */
public class SearchModelResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String path;
	private String name;
	/**
	 * Set on its own; nothing here derives it from path.
	 */
	private String folderPath;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}
}
