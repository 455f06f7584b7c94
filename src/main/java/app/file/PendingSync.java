package app.file;

/**
 * A queued sync for one organization and project or branch key.
 */
class PendingSync {
  int orgId;
  String projectKey;
  // time the task was queued
  long queuedAt = System.currentTimeMillis();
}
