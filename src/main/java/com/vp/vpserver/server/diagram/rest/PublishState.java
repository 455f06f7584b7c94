/*
 * Tracks a publish timestamp and the set of diagram ids published under it, and round-trips both
 * through a small JSON file with the keys publishTime and publishedDiagramIds. persist writes
 * exactly the keys that load reads. Both methods log any I/O or parse error instead of throwing,
 * so callers get no signal that a save or load failed.
 */
package com.vp.vpserver.server.diagram.rest;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashSet;
import java.util.Set;

import v.AppLog.ErrorLogger;

public class PublishState
{
  private long publishTime;
  private Set<Integer> publishedDiagramIds;

  public PublishState(long publishTime)
  {
    this.publishTime = publishTime;
    this.publishedDiagramIds = new HashSet();
  }

  public long getPublishTime() {
    return this.publishTime;
  }

  public void published(int diagramId) {
    this.publishedDiagramIds.add(Integer.valueOf(diagramId));
  }

  /**
   * Returns the live set, not a copy, so changes made by a caller alter what persist later writes.
   */
  public Set<Integer> getPublishedDiagramIds() {
    return this.publishedDiagramIds;
  }

  public void load(File file) {
    Gson gson = new Gson();
    try {
      FileReader fileReader = new FileReader(file);
      try {
        JsonObject publishStateObject = new JsonParser().parse(gson.newJsonReader(fileReader)).getAsJsonObject();
        // The time is assigned before the id array is read, so a file without publishedDiagramIds
        // fails with the new time already set and the old ids still kept.
        this.publishTime = publishStateObject.get("publishTime").getAsLong();
        JsonArray jsonArray = publishStateObject.get("publishedDiagramIds").getAsJsonArray();
        this.publishedDiagramIds.clear();
        for (JsonElement element : jsonArray)
          this.publishedDiagramIds.add(Integer.valueOf(element.getAsInt()));
      }
      finally {
        fileReader.close();
      }
    } catch (Exception e) {
      ErrorLogger.error(e);
    }
  }

  public void persist(File file) {
    JsonObject publishStateObject = new JsonObject();
    // The output looks like {"publishTime":123,"publishedDiagramIds":[4,7]}, with the ids in the
    // set's unspecified order.
    publishStateObject.addProperty("publishTime", Long.valueOf(this.publishTime));

    JsonArray jsonArray = new JsonArray();
    for (Integer diagramId : this.publishedDiagramIds) {
      jsonArray.add(diagramId);
    }
    publishStateObject.add("publishedDiagramIds", jsonArray);

    Gson gson = new Gson();
    try
    {
      FileWriter fileWriter = new FileWriter(file);
      try {
        gson.toJson(publishStateObject, fileWriter);
      } finally {
        fileWriter.close();
      }
    } catch (Exception e) {
      ErrorLogger.error(e);
    }
  }
}
