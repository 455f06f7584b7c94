/*
 * Declares what a task attachment change offers: applying attachments to a task and its active
 * stage while returning an index size, reading the new attachments, validating team server file
 * ids, reporting whether links changed, and removing the bucket, temporary and uploaded files the
 * change touched.
 */
package app.task;

import com.vp.vpserver.client.model.task.TaskManagementException;
import com.vp.vpserver.server.model.TmAttachment;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskStage;

import java.util.List;

import org.orm.PersistentException;

interface AttachmentSync {

	public long applyAttachments(TmTask task, TmTaskStage activeStage, long modifiedDate) throws PersistentException;

	public List<TmAttachment> getAttachments();

	public boolean hasAttachments();

	public void deleteBucketFiles() throws PersistentException;

	public void deleteTempFiles();

	public void deleteUploadedFiles() throws PersistentException;

	public boolean isChanged();

	public void validate() throws PersistentException, TaskManagementException;

}
