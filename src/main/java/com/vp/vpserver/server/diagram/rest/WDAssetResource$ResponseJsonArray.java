package com.vp.vpserver.server.diagram.rest;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.IOException;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Response;

import v.AppLog.ErrorLogger;

/**
 * Array counterpart of ResponseJson with the same write-then-close behaviour.
 */
class WDAssetResource$ResponseJsonArray {
    private final JsonArray array;

    public WDAssetResource$ResponseJsonArray() {
        this(new JsonArray());
    }

    public WDAssetResource$ResponseJsonArray(JsonArray ja) {
        array = ja;
    }

    public WDAssetResource$ResponseJsonArray add(JsonElement object) {
        array.add(object);
        return this;
    }

    public Response response(HttpServletResponse r) throws IOException  {
        return response(r, null);
    }

    /**
     * After this call the output stream is closed, so nothing more can be written to r.
     */
    public Response response(HttpServletResponse r, String logPrefix) throws IOException {
        r.setContentType("application/json");
        ServletOutputStream out = r.getOutputStream();
        try {
            if (logPrefix != null) {
            ErrorLogger.info(logPrefix + new Gson().toJson(array));
            }
            out.write(new Gson().toJson(array).getBytes("UTF-8"));
            out.flush();
        } finally {
            out.close();
        }

        return Response.ok().build();
    }
}
