package app.publish;

import java.util.Hashtable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.checkin.Destroyable;
import app.checkin.ResourceRegistry;
import app.org.InstanceConfig;
import app.org.NamedThreadFactory;

public class KeywordUpdater implements Destroyable {

  /**
   * Contains all tasks to execute after a delay.
   */
  private ScheduledExecutorService executor =
      Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory());

  private static KeywordUpdater instance = new KeywordUpdater();

  /**
   * Keeps the scheduled tasks for each entity.
   */
  private Hashtable<String, ScheduledFuture<?>> scheduledTasks =
      new Hashtable<String, ScheduledFuture<?>>();

  public KeywordUpdater() {
    ResourceRegistry.register(this);
  }
  
  /**
   * Schedules keyword extraction for all diagrams and process maps without keywords.
   */
  public void scheduleBackfill() {
    replaceScheduledTask("r", new KeywordBackfillTask());
  }

  public static KeywordUpdater getInstance() {
    return instance;
  }

  static String joinLines(String[] p) {
    if (p == null || p.length == 0) return "";
    StringBuilder b = new StringBuilder(p[0]);
    for (int i = 1; i < p.length; ++i) {
      b.append("\n").append(p[i]);
    }
    return b.toString();
  }

  /**
   * Extracts keywords from the diagram and stores them in the diagram, one minute later.
   * 
   * @param diagramId id of the diagram
   */
  public void scheduleWebDiagramKeywords(int diagramId) {
    scheduleWebDiagramKeywordsFor(diagramId, InstanceConfig.getDefaultOrganizationId());
  }

  /**
   * Extracts keywords from the diagram and stores them in the diagram, one minute later.
   * 
   * @param diagramId id of the diagram
   * @param orgId organization id
   */
  void scheduleWebDiagramKeywordsFor(int diagramId, int orgId) {
    replaceScheduledTask("w" + orgId + "/" + diagramId, new WebDiagramKeywordTask(diagramId, orgId));
  }

  /**
   * Updates keywords of a process map, one minute later.
   * 
   * @param mapId id of the process map
   */
  public void scheduleProcessMapKeywords(int mapId) {
    scheduleProcessMapKeywordsFor(mapId, InstanceConfig.getDefaultOrganizationId());
  }

  /**
   * Updates keywords of a process map, one minute later.
   * 
   * @param mapId id of the process map
   * @param orgId organization id
   */
  final void scheduleProcessMapKeywordsFor(int mapId, int orgId) {
    replaceScheduledTask("p" + orgId + "/" + mapId, new ProcessMapKeywordTask(mapId, orgId));
  }
  
  private void replaceScheduledTask(String key, Runnable v) {
    ScheduledFuture<?> oldTask = scheduledTasks.remove(key);
    if (oldTask != null) {
      oldTask.cancel(false);
    }
    ScheduledFuture<?> newTask = executor.schedule(v, 1, TimeUnit.MINUTES);
    scheduledTasks.put(key, newTask);
  }

  @Override
  public void destroy() {
    executor.shutdownNow();
  }
}
