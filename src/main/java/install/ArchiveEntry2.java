/*
 * Holds the outcome of restoring an organization. Exactly one public constructor is used per
 * restore: the error one fills only name, the success one fills the six settings values, and both
 * pass through the private constructor, which is the only place the final fields are set. The
 * remaining fields are plain mutable properties that no constructor touches, read and written only
 * through their accessors.
 */
package install;

import java.sql.Timestamp;

/**
 * What restoring an organization from its export gives back: an error message (name) when the
 * restore failed, else the organization settings read from the exported VPOrganization row, for
 * the restored organization to take over.
 */
public class ArchiveEntry2 {
	/** The error message; null when the restore succeeded. */
	public final String name;
	/** Create date, expiry date, current disk usage, disk usage limit, serial number and product. */
	public final Timestamp startTime;
	/**
	 * Holds the expiryDate argument; it stays null on the error path.
	 */
	public final Timestamp endTime;
	/**
	 * Holds the currentDiskUsage argument; it is 0 on the error path.
	 */
	public final long size;
	/**
	 * Holds the diskUsageLimit argument; it is 0 on the error path.
	 */
	public final long count;
	/**
	 * Holds the sn argument; it stays null on the error path.
	 */
	public final String path;
	/**
	 * Holds the product argument; it stays null on the error path.
	 */
	public final String checksum;

	/**
	 * No constructor sets these fields. The wrapper-typed ones (Boolean, Short, Integer) start as
	 * null, and the primitives start as 0 or false, until a setter is called.
	 */
	private long duration;
	private Boolean valid;
	private Boolean locked;
	private Boolean active;
	private Boolean deleted;
	private Boolean hidden;
	private String description;
	private String label;
	private boolean visible;
	private boolean editable;
	private String comment;
	private boolean readOnly;
	private String note;
	private boolean archived;
	private Short priority;
	private String host;
	private String user;
	private Timestamp createdAt;
	private Timestamp updatedAt;
	private String token;
	private long limit;
	private long offset;
	private int pageSize;
	private String filter;
	private Integer maxAge;
	private long bytesRead;
	private boolean compressed;
	private String encoding;

	/**
	 * Passes null or 0 for every settings value, so a non-null name alone marks the failure. A
	 * null error gives an entry whose final fields are all null or 0.
	 */
	public ArchiveEntry2(String error) {
		this(error, null, null, 0L, 0L, null, null);
	}

	/**
	 * Leaves name null, which is how a reader tells this success entry from an error entry.
	 */
	public ArchiveEntry2(Timestamp createDate, Timestamp expiryDate, long currentDiskUsage, long diskUsageLimit, String sn, String product) {
		this(null, createDate, expiryDate, currentDiskUsage, diskUsageLimit, sn, product);
	}

	/**
	 * Private, so the two public constructors are the only ways in. Whichever one is used fixes
	 * the seven final fields for the life of the entry.
	 */
	private ArchiveEntry2(String error, Timestamp createDate, Timestamp expiryDate, long currentDiskUsage, long diskUsageLimit, String sn, String product) {
		this.name = error;
		this.startTime = createDate;
		this.endTime = expiryDate;
		this.size = currentDiskUsage;
		this.count = diskUsageLimit;
		this.path = sn;
		this.checksum = product;
	}

	/**
	 * These accessors store and return values unchanged, with no range or null checks. For
	 * example, setPageSize(-1) keeps -1, and setValid(null) clears the flag back to its unset
	 * state.
	 */
	public long getDuration() { return duration; }
	public void setDuration(long duration) { this.duration = duration; }
	public Boolean getValid() { return valid; }
	public void setValid(Boolean valid) { this.valid = valid; }
	public Boolean getLocked() { return locked; }
	public void setLocked(Boolean locked) { this.locked = locked; }
	public Boolean getActive() { return active; }
	public void setActive(Boolean active) { this.active = active; }
	public Boolean getDeleted() { return deleted; }
	public void setDeleted(Boolean deleted) { this.deleted = deleted; }
	public Boolean getHidden() { return hidden; }
	public void setHidden(Boolean hidden) { this.hidden = hidden; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getLabel() { return label; }
	public void setLabel(String label) { this.label = label; }
	public boolean isVisible() { return visible; }
	public void setVisible(boolean visible) { this.visible = visible; }
	public boolean isEditable() { return editable; }
	public void setEditable(boolean editable) { this.editable = editable; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public boolean isReadOnly() { return readOnly; }
	public void setReadOnly(boolean readOnly) { this.readOnly = readOnly; }
	public String getNote() { return note; }
	public void setNote(String note) { this.note = note; }
	public boolean isArchived() { return archived; }
	public void setArchived(boolean archived) { this.archived = archived; }
	public Short getPriority() { return priority; }
	public void setPriority(Short priority) { this.priority = priority; }
	public String getHost() { return host; }
	public void setHost(String host) { this.host = host; }
	public String getUser() { return user; }
	public void setUser(String user) { this.user = user; }
	public Timestamp getCreatedAt() { return createdAt; }
	public void setCreatedAt(Timestamp createdAt) { this.createdAt = createdAt; }
	public Timestamp getUpdatedAt() { return updatedAt; }
	public void setUpdatedAt(Timestamp updatedAt) { this.updatedAt = updatedAt; }
	public String getToken() { return token; }
	public void setToken(String token) { this.token = token; }
	public long getLimit() { return limit; }
	public void setLimit(long limit) { this.limit = limit; }
	public long getOffset() { return offset; }
	public void setOffset(long offset) { this.offset = offset; }
	public int getPageSize() { return pageSize; }
	public void setPageSize(int pageSize) { this.pageSize = pageSize; }
	public String getFilter() { return filter; }
	public void setFilter(String filter) { this.filter = filter; }
	public Integer getMaxAge() { return maxAge; }
	public void setMaxAge(Integer maxAge) { this.maxAge = maxAge; }
	public long getBytesRead() { return bytesRead; }
	public void setBytesRead(long bytesRead) { this.bytesRead = bytesRead; }
	public boolean isCompressed() { return compressed; }
	public void setCompressed(boolean compressed) { this.compressed = compressed; }
	public String getEncoding() { return encoding; }
	public void setEncoding(String encoding) { this.encoding = encoding; }
}
