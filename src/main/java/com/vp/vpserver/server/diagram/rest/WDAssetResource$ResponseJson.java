package com.vp.vpserver.server.diagram.rest;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Response;

import v.AppLog.ErrorLogger;

/**
 * Fluent builder for a JSON object that is written straight to the servlet response.
 */
class WDAssetResource$ResponseJson {
    private final JsonObject json;

    public WDAssetResource$ResponseJson() {
        this(new JsonObject());
    }

    public WDAssetResource$ResponseJson(JsonObject jo) {
        json = jo;
    }

    /**
     * Without the flag, a null value is still added as an explicit JSON null property.
     */
    public WDAssetResource$ResponseJson put(String property, String value) {
        return put(property, value, false);
    }

    public WDAssetResource$ResponseJson put(String property, String value, boolean isIgnoreNullValue) {
      if (isIgnoreNullValue && value == null) {
        return this;
      }
      json.addProperty(property, value);
      return this;
    }

    public WDAssetResource$ResponseJson put(String property, JsonObject jo) {
        return put(property, jo, false);
    }

    public WDAssetResource$ResponseJson put(String property, JsonObject jo, boolean isIgnoreNullValue) {
        if (isIgnoreNullValue && jo == null) {
            return this;
        }
        json.add(property, jo);
        return this;
    }

    public WDAssetResource$ResponseJson put(String property, JsonArray ja) {
        json.add(property, ja);
        return this;
    }

    public WDAssetResource$ResponseJson put(String property, Number value) {
        json.addProperty(property, value);
        return this;
    }

    public WDAssetResource$ResponseJson put(String property, Boolean value) {
        json.addProperty(property, value);
        return this;
    }

    public WDAssetResource$ResponseJson put(String property, Character value) {
        json.addProperty(property, value);
        return this;
    }

    public Response response(HttpServletResponse r) throws IOException {
        return response(r, null);
    }

    /**
     * The body is written and the stream closed here. The returned Response only reports OK and
     * carries no entity, so headers set after this call are lost.
     */
    public Response response(HttpServletResponse r, String logPrefix) throws IOException {
        r.setContentType("application/json");
        ServletOutputStream out = r.getOutputStream();
        try {
          if (logPrefix != null) {
            // Serializes the object a second time just for the log line. The logged text matches
            // the bytes sent.
            ErrorLogger.info(logPrefix + new Gson().toJson(json));
          }
          out.write(new Gson().toJson(json).getBytes("UTF-8"));
          out.flush();
        } finally {
          out.close();
        }
        return Response.ok().build();
    }
}
