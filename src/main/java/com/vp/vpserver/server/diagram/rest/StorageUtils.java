/*
 * Helpers for a multipart-upload and JSON-body flow against the temp OpenDAL backend.
 * toFormContent parses a request into a map of field strings and uploaded temp files, checking
 * quota per file. createFile and updateFile write the uploaded file to rootPath + path through
 * TEMP_STORAGE's operator, and getFile and deleteFile read the same keys from a JSON body.
 * cleanupFormContent deletes the temp files once the caller is done.
 */
package com.vp.vpserver.server.diagram.rest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.opendal.Operator;
import org.json.JSONObject;

import app.org.FileUtils2;

public class StorageUtils {

	/**
	 * Called once per uploaded file with that file's byte size. Throwing OutOfDiskSpaceException
	 * aborts the parse.
	 */
	public static interface ICheckOnlineStorageQuota {

		void checkOnlineStorageQuota(Long currentSize) throws OutOfDiskSpaceException;

	}

	/**
	 * Each file part is written to a temp file in the asset temp folder, and that file is put in
	 * the map before the quota check. If the check throws, the file is therefore already in
	 * formContent and cleanupFormContent can still delete it. A later field with the same name
	 * overwrites an earlier one.
	 */
	public static void toFormContent(HttpServletRequest request, Map<String, Object> formContent, ICheckOnlineStorageQuota checkOnlineStorageQuota) throws FileUploadException, IOException, Exception, OutOfDiskSpaceException {
		DiskFileItemFactory factory = new DiskFileItemFactory();

		ServletFileUpload upload = new ServletFileUpload(factory);
		
		List<FileItem> items = upload.parseRequest(request);

		for (FileItem item : items) {

			String name = item.getFieldName();

			if (item.isFormField()) {
				formContent.put(name, item.getString());
				
			} else {

				File tempDir = WDAssetResource.getTempAssetFolder(request.getServletContext(), true);
				
				File tempFile = File.createTempFile("upload_", "", tempDir);

				formContent.put(name, tempFile);

				item.write(tempFile);
				
				checkOnlineStorageQuota.checkOnlineStorageQuota(tempFile.length());

			}

		}
	}
	
	
	/**
	 * Deletes every File value in the map and leaves string values alone. The result of delete is
	 * not checked, so a failed delete passes silently.
	 */
	public static void cleanupFormContent(Map<String, Object> formContent) {

		Iterator<Object> it = formContent.values().iterator();

		while (it.hasNext()) {

			Object obj = it.next();

			if (obj instanceof File) {
				File f = (File) obj;
				f.delete();
			}
		}
	}
	
	
	public static JSONObject initiateConfig(String name) {		
		JSONObject config = new JSONObject();

		return config;
	}

	/**
	 * Expects "rootPath" and "path" strings and a "file" from toFormContent. The key is their
	 * plain concatenation with no separator added, so "root/" plus "a.png" gives "root/a.png". An
	 * existing object at that key is replaced.
	 */
	public static JSONObject createFile(Map<String, Object> formContent) throws IOException {
		final String rootPath = (String)formContent.get("rootPath");
		final String path = (String)formContent.get("path");
		final File file = (File)formContent.get("file");
		
		final Operator operator = StorageIO.TEMP_STORAGE.getOperator();
		operator.write(rootPath + path, FileUtils2.readBytes(file));
		
		final JSONObject res = new JSONObject();
		return res;
	}
	
	/**
	 * Performs the same write as createFile, overwriting whatever is stored at rootPath + path.
	 */
	public static JSONObject updateFile(Map<String, Object> formContent) throws IOException {
		final String rootPath = (String)formContent.get("rootPath");
		final String path = (String)formContent.get("path");
		final File file = (File)formContent.get("file");
		
		final Operator operator = StorageIO.TEMP_STORAGE.getOperator();
		operator.write(rootPath + path, FileUtils2.readBytes(file));
		
		final JSONObject res = new JSONObject();
		return res;
	}
	
	/**
	 * Reads through TEMP_STORAGE's dynamic-URL form, so a missing object becomes
	 * FileNotFoundException. The input stream is closed even when copying to the response fails.
	 */
	public static void getFile(String rawContent, HttpServletResponse res) throws ParseException, IOException {
		final JSONObject content = new JSONObject(rawContent);
		final String rootPath = content.getString("rootPath");
		final String path = content.getString("path");
		
		final InputStream is = StorageIO.TEMP_STORAGE.getInputStreamForDynamicUrl(StorageIO.TEMP_STORAGE.DYNAMIC_URL + rootPath + path);
		if(is == null) {
			throw new FileNotFoundException();
		}
		
		try {
			final ServletOutputStream os = res.getOutputStream();
			FileUtils2.copy(is, os);
			os.close();
		} finally {
			is.close();
		}
	}
	
	/**
	 * Deletes rootPath + path directly with the operator and returns an empty JSON object.
	 */
	public static JSONObject deleteFile(String rawContent) throws ParseException, FileNotFoundException {
		final JSONObject content = new JSONObject(rawContent);
		final String rootPath = content.getString("rootPath");
		final String path = content.getString("path");
		final Operator operator = StorageIO.TEMP_STORAGE.getOperator();
		operator.delete(rootPath + path);
		
		final JSONObject res = new JSONObject();
		return res;
	}

}
