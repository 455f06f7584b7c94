/*
 * Keeps five optional string values in publication.properties under a base folder. The constructor
 * loads them at once. Setters change only memory and return this for chaining, and nothing reaches
 * disk until save is called. A null value is simply absent from the file.
 */
package app.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class PublicationProperties {

  private String onlineSubscriptionId;
  private String onlineSessionId;
  private String offlineKey;
  private String offlineInProgress;
  private String extraKey;

  private final File publicationFile;

  public PublicationProperties(File baseDir) throws IOException {
    publicationFile = new File(baseDir, "publication.properties");
    load();
  }

  private void load() throws IOException {
    // default values
    onlineSubscriptionId = null;
    onlineSessionId = null;
    offlineKey = null;
    offlineInProgress = null;
    extraKey = null;
    if (publicationFile.exists()) {
      Properties prop = new Properties();
      FileInputStream input = new FileInputStream(publicationFile);
      try {
        prop.load(input);
      }
      finally {
        // Closed in finally so a read error still releases the stream; the IOException then
        // reaches the caller.
        input.close();
      }
      onlineSubscriptionId = prop.getProperty("online_subscriptionId", null);
      onlineSessionId = prop.getProperty("online_sessionId", null);
      offlineKey = prop.getProperty("offline_key", null);
      offlineInProgress = prop.getProperty("offline_in_progress", null);
      // This value is read and saved back but has no setter, so it only survives as loaded from
      // the file.
      extraKey = prop.getProperty("fbpubseasadawe", null);
    }
  }

  public void save()  throws IOException {
    Properties prop = new Properties();
    if (onlineSubscriptionId != null) {
      prop.setProperty("online_subscriptionId", onlineSubscriptionId);
    }
    if (onlineSessionId != null) {
      prop.setProperty("online_sessionId", onlineSessionId);
    }
    if (offlineKey != null) {
      prop.setProperty("offline_key", offlineKey);
    }
    if (offlineInProgress != null) {
      prop.setProperty("offline_in_progress", offlineInProgress);
    }
    if (extraKey != null) {
      prop.setProperty("fbpubseasadawe", extraKey);
    }
    // When every value is null the file is deleted instead of written empty; for example, clearing
    // the only set value and saving removes the file.
    if (prop.size() > 0) {
      FileOutputStream output = new FileOutputStream(publicationFile);
      try {
        // store rewrites the whole file, so keys missing from prop drop out of it.
        prop.store(output, null);
      }
      finally {
        output.close();
      }
    }
    else {
      publicationFile.delete();
    }
  }

  /**
   * Only changes the field; call save to persist it.
   */
  public PublicationProperties setOnlineSubscriptionId(String onlineSubscriptionId) {
    this.onlineSubscriptionId = onlineSubscriptionId;
    return this;
  }

  public String getOnlineSubscriptionId() {
    return onlineSubscriptionId;
  }

  public PublicationProperties setOnlineSessionId(String onlineSessionId) {
    this.onlineSessionId = onlineSessionId;
    return this;
  }

  public String getOnlineSessionId() {
    return onlineSessionId;
  }

  public PublicationProperties setOfflineKey(String offlineKey) {
    this.offlineKey = offlineKey;
    return this;
  }

  public String getOfflineKey() {
    return offlineKey;
  }

  public PublicationProperties setOfflineInProgress(String offlineInProgress) {
    this.offlineInProgress = offlineInProgress;
    return this;
  }

  public String getOfflineInProgress() {
    return offlineInProgress;
  }

  public String getExtraKey() {
    return extraKey;
  }
}
