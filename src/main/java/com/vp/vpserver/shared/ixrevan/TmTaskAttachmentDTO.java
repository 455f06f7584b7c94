package com.vp.vpserver.shared.ixrevan;

/**
 * An attachment of a PERT task: its name, size, MD5 and, when it is to be uploaded, its content.
 */
public class TmTaskAttachmentDTO implements java.io.Serializable {
	private String name;
	private long size;
	private String md5;
	private byte[] content;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}
}
