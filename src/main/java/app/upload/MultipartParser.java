package app.upload;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * Reads a request's form: each plain field under its name as a String, and the uploaded files
 * under "fileparts" as an array of Hashtables ("fieldName", "fileName", "fileInputStream"). Parts
 * larger than the buffer are kept in temporary files until {@link #cleanup()}.
 */
public class MultipartParser {

	private final HttpServletRequest request;
	private final int bufferSize;
	private final List<FileItem> items = new ArrayList<>();

	public MultipartParser(HttpServletRequest request, int bufferSize) {
		this.request = request;
		this.bufferSize = bufferSize;
	}

	public Hashtable parse() throws IOException {
		Hashtable data = new Hashtable();
		if (!ServletFileUpload.isMultipartContent(request)) {
			for (Enumeration<String> e = request.getParameterNames(); e.hasMoreElements();) {
				String name = e.nextElement();
				data.put(name, request.getParameter(name));
			}
			return data;
		}
		DiskFileItemFactory factory = new DiskFileItemFactory(bufferSize, new File(System.getProperty("java.io.tmpdir")));
		try {
			items.addAll(new ServletFileUpload(factory).parseRequest(request));
		} catch (FileUploadException e) {
			throw new IOException(e);
		}
		List<Hashtable> fileParts = new ArrayList<>();
		for (FileItem item : items) {
			if (item.isFormField()) {
				data.put(item.getFieldName(), item.getString(StandardCharsets.UTF_8.name()));
			} else {
				Hashtable part = new Hashtable();
				part.put("fieldName", item.getFieldName());
				if (item.getName() != null)
					part.put("fileName", item.getName());
				InputStream in = item.getInputStream();
				part.put("fileInputStream", in);
				fileParts.add(part);
			}
		}
		if (!fileParts.isEmpty())
			data.put("fileparts", fileParts.toArray(new Hashtable[fileParts.size()]));
		return data;
	}

	/** Deletes the temporary files of the uploaded parts. */
	public void cleanup() {
		for (FileItem item : items)
			item.delete();
		items.clear();
	}
}
