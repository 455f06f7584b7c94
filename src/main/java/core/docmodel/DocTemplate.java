package core.docmodel;

/**
 * Stand-in for a Word (docx) template of the modelling engine's document templates (the engine is
 * not part of this program): the file's path relative to the template repository and its
 * checksums (the stored one, the one the client had before its change, the new one).
 */
public class DocTemplate extends TemplateItem {

	private final String filePath;
	private String checksum;
	private String oldChecksum;
	private final String newChecksum;

	public DocTemplate(String id, String name, String filePath, String checksum, String oldChecksum, String newChecksum, boolean deleted) {
		super(id, name, deleted);
		this.filePath = filePath;
		this.checksum = checksum;
		this.oldChecksum = oldChecksum;
		this.newChecksum = newChecksum;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getChecksum() {
		return checksum;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public String getOldChecksum() {
		return oldChecksum;
	}

	public void setOldChecksum(String oldChecksum) {
		this.oldChecksum = oldChecksum;
	}

	public String getNewChecksum() {
		return newChecksum;
	}
}
