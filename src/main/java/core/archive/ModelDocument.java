package core.archive;

import java.io.Serializable;

/**
 * The project document of a project archive or diff file: its JSON content and its meta content.
 */
public class ModelDocument implements Serializable {
	private static final long serialVersionUID = 1L;

	private String content;
	private String metaContent;

	public ModelDocument(String content, String metaContent) {
		this.content = content;
		this.metaContent = metaContent;
	}

	public String getContent() { return content; }
	public String content() { return content; }
	public String getJson() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getMetaContent() { return metaContent; }
	public void setMetaContent(String metaContent) { this.metaContent = metaContent; }
}
