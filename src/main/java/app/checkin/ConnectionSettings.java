/*
 * Holds the settings and handles for one connection as plain mutable fields: three texts, four
 * input streams, a merge bundle, an item handle, commit file information, a source name, a retry
 * count and three flags. Nothing here validates, copies or closes what it is given. Every field
 * starts as null, 0 or false, and callers share whatever objects they set, so a change made
 * through one holder is visible to every other user of the same object.
 */
package app.checkin;

import java.io.InputStream;

import shared.dto.ItemDto;
import core.merge.MergeInfoBundle;
import common.model.CommitFileInfo;

public class ConnectionSettings {
	private String label = null;
	private String alias = null;
	private String description = null;
	/**
	 * The four streams are kept only as references. Setting a new stream does not close the one it
	 * replaces, so whoever opened a stream must also close it.
	 */
	private InputStream inputStream = null;
	private InputStream reportStream = null;
	private InputStream logStream = null;
	private InputStream resultStream = null;
	private MergeInfoBundle requestHandler = null;
	private ItemDto sessionHandle = null;
	private CommitFileInfo projectSource = null;
	private String sourceName = null;
	/**
	 * Stays 0 until setRetryCount is called; nothing in this class counts retries itself.
	 */
	private int retryCount = 0;
	/**
	 * The three flags start false and change only through their setters; this class does not check
	 * them against each other.
	 */
	private boolean readOnly = false;
	private boolean dirty = false;
	private boolean locked = false;

	public String getLabel() {
		return this.label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getAlias() {
		return this.alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public InputStream getInputStream() {
		return this.inputStream;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public InputStream getReportStream() {
		return this.reportStream;
	}

	public void setReportStream(InputStream reportStream) {
		this.reportStream = reportStream;
	}

	public InputStream getLogStream() {
		return this.logStream;
	}

	public void setLogStream(InputStream logStream) {
		this.logStream = logStream;
	}

	public InputStream getResultStream() {
		return this.resultStream;
	}

	public void setResultStream(InputStream resultStream) {
		this.resultStream = resultStream;
	}

	public MergeInfoBundle getRequestHandler() {
		return this.requestHandler;
	}

	public void setRequestHandler(MergeInfoBundle requestHandler) {
		this.requestHandler = requestHandler;
	}

	public ItemDto getSessionHandle() {
		return this.sessionHandle;
	}

	public void setSessionHandle(ItemDto sessionHandle) {
		this.sessionHandle = sessionHandle;
	}

	public CommitFileInfo getProjectSource() {
		return this.projectSource;
	}

	public void setProjectSource(CommitFileInfo projectSource) {
		this.projectSource = projectSource;
	}

	public String getSourceName() {
		return this.sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}
}
