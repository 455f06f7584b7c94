/*
 * Sends a WAV file and an image, with pose and processing options, as one multipart POST to a
 * remote talking-head service, and streams a successful response body into the given output file.
 * The result is a boolean: true only when the status is below 300 and the body was written; any
 * other status or any exception is logged and gives false.
 */
package com.vp.vpserver.server.diagram.rest;

import java.io.File;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

import v.AppLog.ErrorLogger;
import app.org.FileUtils2;

public class TalkingHeadClient {
	public static boolean generateTalkingHead(File wavFile, File imageFile, int poseStyle, String preprocess, Boolean stillMode, boolean faceEnhance, File out){
		String uri = "https://ai-services.example/api/talking-head/file";
		HttpPost httppost = new HttpPost(uri);
		try{
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			
			builder.addTextBody("pose_style", String.valueOf(poseStyle));
			// preprocess and stillMode are optional, so a null leaves that field out of the form.
			// poseStyle and faceEnhance are always sent.
			if(preprocess!=null)
				builder.addTextBody("preprocess", String.valueOf(preprocess));
			if(stillMode!=null)
				builder.addTextBody("still_mode", String.valueOf(stillMode));
			builder.addTextBody("face_enhance", String.valueOf(faceEnhance));
			builder.addBinaryBody("wav_file",wavFile,ContentType.DEFAULT_BINARY, wavFile.getName());
			builder.addBinaryBody("image_file",imageFile,ContentType.DEFAULT_BINARY, imageFile.getName());
			
			httppost.setEntity(builder.build());

			CloseableHttpClient httpclient = HttpClientBuilder.create().build();
			try {
				HttpResponse response = httpclient.execute(httppost);
				int status = response.getStatusLine().getStatusCode();
				if (status < 300) {
					InputStream is = response.getEntity()
							.getContent();
					FileUtils2.writeStream(is,out);
					is.close();
				} else {
					ErrorLogger.error("Generate talking head failed, status: " + status);
					return false;
				}
			} finally {
				// Closing in finally also runs when the failure branch returns false inside the
				// try.
				httpclient.close();
			}		
		} catch (Exception e) {
			ErrorLogger.logException(e);
			return false;
		}
		return true;
	}
}
