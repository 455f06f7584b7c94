/*
 * Static clients for two remote audio services. tts posts a JSON body to a service path the caller
 * chooses, writes the returned audio to a file and reports its length. getSilent uploads an audio
 * file as a multipart form to a silence-detection endpoint and returns the parsed JSON object.
 * Each call builds its own HTTP client and closes it in finally, and failures are logged and
 * signalled by -1 or null instead of being thrown.
 */
package com.vp.vpserver.server.diagram.rest;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

import v.AppLog.ErrorLogger;
import app.org.FileUtils2;

public class TtsClient {
	/**
	 * Returns the "x-audio-length" header parsed as a double, 0 when that header is absent, and -1
	 * on a status of 300 or more or on any exception. A non-numeric header also gives -1, even
	 * though the audio file has already been written by then.
	 */
	public static double tts(String service, JsonObject json, File out) {
		// The service name becomes one path segment with a trailing slash; for example, "tts"
		// posts to ".../api/tts/".
		HttpPost httppost = new HttpPost("https://ai-services.example/api/"+service+"/");
		try {
			httppost.addHeader("Content-Type","application/json;charset=UTF-8");
			httppost.setEntity(new StringEntity(new Gson().toJson(json), "UTF-8"));

			CloseableHttpClient httpclient = HttpClientBuilder.create().build();
			try {
				HttpResponse response = httpclient.execute(httppost);
				int status = response.getStatusLine().getStatusCode();
				if (status < 300) {
					InputStream is = response.getEntity()
							.getContent();
					FileUtils2.writeStream(is,out);
					is.close();
					// The header is read after the body stream is consumed and closed.
					Header hAudioLength = response.getFirstHeader("x-audio-length");
					if(hAudioLength==null)
						return 0;
					return Double.parseDouble(hAudioLength.getValue());
				} else {
					ErrorLogger.error("Tts failed, status: " + status);
					return -1;
				}
			} finally {
				httpclient.close();
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
			return -1;
		}
	}
	
	/**
	 * Returns null on a status of 300 or more or on any exception. A JSON reply that is not an
	 * object makes getAsJsonObject throw, which is caught and also gives null.
	 */
	public static JsonObject getSilent(File audioFile)
	{
	    	String uri = "https://ai-services.example/api/silence-detect/file";
                HttpPost httppost = new HttpPost(uri);
                try{
                    MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                    builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                    // The part is always sent with the file name "input.mp3", whatever the local
                    // file is called.
                    builder.addPart("file", new FileBody(audioFile, ContentType.DEFAULT_BINARY, "input.mp3"));
                    httppost.setEntity(builder.build());

                    CloseableHttpClient httpclient = HttpClientBuilder.create().build();
                    try {
                            HttpResponse response = httpclient.execute(httppost);
                            int status = response.getStatusLine().getStatusCode();
                            if (status < 300) {
                                    InputStream is = response.getEntity().getContent();
                                    JsonParser parser = new JsonParser();
                                    JsonElement json = parser.parse(new InputStreamReader(is, "UTF-8"));
                                    is.close();
                                    return json.getAsJsonObject();
                            } else {
                                    ErrorLogger.error("Tts failed, status: " + status);
                                    return null;
                            }
                    } finally {
                            httpclient.close();
                    }
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                    return null;
                }
		
	}
}
