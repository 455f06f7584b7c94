package com.vp.vpserver.server.diagram.rest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.zip.ZipInputStream;

import javax.ws.rs.BadRequestException;

import org.json.JSONObject;

import app.org.FileUtils2;

public class PipelineUtils$StorageUtils
{
  public static void accessPipeline(JSONObject storageConfig, JSONObject storageKey, StorageIO$ResourceType resourceType, PipelineExtractResources resources, StorageIO$IAuthTokenProvider tokenProvider)
    throws IOException
  {
    StorageIO$Storage storage = StorageIO.getStorage(storageConfig);
    String path = storage.getInternalPath(storageKey, resourceType);
    if (StorageIO$ResourceType.ZIP == resourceType) {
      InputStream inputStream = storage.read(storageConfig, storageKey, path, tokenProvider, resources);
      if (inputStream == null) {
        throw new FileNotFoundException();
      }
      File file = File.createTempFile("pipeline", "zip");
      resources.addCleanupAction(new Runnable()
      {
        @Override
        public void run()
        {
          file.delete();
        }
      });
      resources.setZipFile(file);
      FileUtils2.copyToFile(inputStream, file);
    }
  }

  public static JSONObject extractPipelineItem(String jsonString, StorageIO$IAuthTokenProvider tokenProvider)
    throws ParseException, IOException
  {
    PipelineExtractResources resources = new PipelineExtractResources();
    try {
      JSONObject json = new JSONObject(jsonString);
      JSONObject fromStorageConfig = json.getJSONObject("fromStorageConfig");
      JSONObject fromStorageKey = json.getJSONObject("fromStorageKey");
      JSONObject toStorageConfig = json.getJSONObject("toStorageConfig");

      accessPipeline(fromStorageConfig, fromStorageKey, StorageIO$ResourceType.ZIP, resources, tokenProvider);

      File zipFile = resources.getZipFile();
      if ((zipFile == null) || (!zipFile.exists())) {
        throw new BadRequestException();
      }

      StorageIO$Storage targetStorage = StorageIO.getStorage(toStorageConfig);
      JSONObject storageKey = new JSONObject();
      String zipPath = targetStorage.ensureInternalPath(storageKey, StorageIO$ResourceType.ZIP);
      ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFile));
      try {
        targetStorage.writeUnzip(toStorageConfig, storageKey, zipPath, zipInputStream);
      } finally {
        zipInputStream.close();
      }

      JSONObject result = new JSONObject();
      result.put("storageKey", storageKey);

      return result;
    } finally {
      resources.cleanup();
    }
  }

  public static void compressPipelineItem(String jsonString, StorageIO$IAuthTokenProvider tokenProvider)
    throws ParseException, IOException
  {
    JSONObject json = new JSONObject(jsonString);
    JSONObject fromStorageConfig = json.getJSONObject("fromStorageConfig");
    JSONObject fromStorageKey = json.getJSONObject("fromStorageKey");
    JSONObject toStorageConfig = json.getJSONObject("toStorageConfig");
    JSONObject toStorageKey = json.getJSONObject("toStorageKey");

    StorageIO$Storage sourceStorage = StorageIO.getStorage(fromStorageConfig);
    String sourceZipPath = sourceStorage.getInternalPath(fromStorageKey, StorageIO$ResourceType.ZIP);

    StorageIO$Storage targetStorage = StorageIO.getStorage(toStorageConfig);
    String targetZipPath = targetStorage.getInternalPath(toStorageKey, StorageIO$ResourceType.ZIP);

    ZipInputStream zipInputStream = sourceStorage.readZip(fromStorageConfig, fromStorageKey, sourceZipPath);
    try {
      targetStorage.write(toStorageConfig, toStorageKey, targetZipPath, zipInputStream, "application/zip", tokenProvider);
    } finally {
      zipInputStream.close();
    }
  }

  public static void deletePipelineItem(String jsonString) throws ParseException, IOException {
    JSONObject json = new JSONObject(jsonString);
    JSONObject storageConfig = json.getJSONObject("storageConfig");
    JSONObject storageKey = json.getJSONObject("storageKey");
    StorageIO$Storage storage = StorageIO.getStorage(storageConfig);
    String path = storage.getInternalPath(storageKey, StorageIO$ResourceType.ZIP);
    storage.deleteUnzip(storageConfig, storageKey, path);
  }
}
