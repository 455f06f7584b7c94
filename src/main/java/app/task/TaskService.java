package app.task;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.server.model.TmAttachment;
import com.vp.vpserver.server.model.TmTask;

import app.org.InstanceConfig;

/**
 * The task manager's per-task service. The field changes (FieldUpdate and AttachmentUpdate) read
 * the task id and the caller's refresh hash from it.
 */
public class TaskService {

	final int taskId;
	final ClientRefreshHash clientHash;

	public TaskService(int taskId, ClientRefreshHash clientHash) {
		this.taskId = taskId;
		this.clientHash = clientHash;
	}

	/**
	 * The first millisecond of the day of the given time, in the server's time zone.
	 */
	public static long startOfDay(long time) {
		return startOfDay(time, TimeZone.getDefault());
	}

	/**
	 * The first millisecond of the day of the given time, in the given time zone.
	 */
	public static long startOfDay(long time, TimeZone timeZone) {
		Calendar calendar = Calendar.getInstance(timeZone);
		calendar.setTimeInMillis(time);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * The last millisecond of the day of the given time, in the server's time zone.
	 */
	public static long endOfDay(long time) {
		return endOfDay(time, TimeZone.getDefault());
	}

	/**
	 * The last millisecond of the day of the given time, in the given time zone.
	 */
	public static long endOfDay(long time, TimeZone timeZone) {
		Calendar calendar = Calendar.getInstance(timeZone);
		calendar.setTimeInMillis(startOfDay(time, timeZone));
		calendar.add(Calendar.DATE, 1);
		return calendar.getTimeInMillis() - 1;
	}

	/**
	 * Where a task attachment's content is kept: the organisation's repository folder,
	 * Task/Attachments/&lt;file path&gt;. The folder is created when missing.
	 */
	public static File getAttachmentFile(String filePath) {
		File repoDir = new File(InstanceConfig.getOrganization().getRepositoryFolder(), "Task/Attachments/");
		File file = new File(repoDir, filePath);
		file.getParentFile().mkdirs();
		return file;
	}

	/**
	 * Gives a new attachment of the task its own file path, &lt;task id&gt;/&lt;unique name&gt;.
	 */
	public static void assignAttachmentPath(TmTask task, TmAttachment attachment) {
		attachment.setFilePath(task.getTaskId() + "/" + UUID.randomUUID().toString().replace('-', '_'));
	}
}
