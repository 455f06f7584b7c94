package app.publish;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

import app.diskusage.InstanceManager;
import app.org.InstanceConfig;
import app.org.JwtTokens;
import common.io.StreamUtil;
import v.AppLog.ErrorLogger;

/**
 * Sends files to the PDF conversion service.
 */
public class PdfConversionClient {

  public PdfConversionClient() {
  }

  /**
   * Posts a file to the given URL.
   * 
   * @return the response body, or null if the status is 300 or above
   */
  public static byte[] postFile(String url, File file, String type)
      throws ClientProtocolException, IOException
  {
    return postMultipart(url, (Object) file, type);
  }

  /**
   * Converts the bytes via the configured conversion server.
   * 
   * @param bytes byte array of the file
   * @param originalFileName name of the file
   * @return converted PDF bytes
   * @throws ClientProtocolException protocol error from HTTP client
   * @throws IOException error communicating with the conversion server
   */
  public byte[] convertBytes(byte[] bytes, String originalFileName) throws ClientProtocolException, IOException {
    return postBytes(InstanceManager.getInstance().getConfig().getConversionServerUrl() + "/pdf", bytes, originalFileName);
  }
  
  /**
   * Converts the file via the configured conversion server.
   * 
   * @param file file contains binary of bytes
   * @param originalFileName name of the file
   * @return converted PDF bytes
   * @throws ClientProtocolException protocol error from HTTP client
   * @throws IOException error communicating with the conversion server
   */
  public byte[] convertFile(File file, String originalFileName) throws ClientProtocolException, IOException {
    return postFileToUrl(InstanceManager.getInstance().getConfig().getConversionServerUrl() + "/pdf", file, originalFileName);
  }
  
  /**
   * Posts bytes to the given URL.
   * 
   * @param url of conversion service
   */
  protected byte[] postBytes(String url, byte[] bytes, String type)
      throws ClientProtocolException, IOException
  {
    return postMultipart(url, (Object) bytes, type);
  }

  /**
   * Posts a file to the given URL.
   * 
   * @param url of conversion service
   */
  protected byte[] postFileToUrl(String url, File file, String type)
      throws ClientProtocolException, IOException
  {
    return postMultipart(url, (Object) file, type);
  }

  /**
   * Posts the file or bytes as a multipart request with a token.
   * 
   * @return the response body, or null if the status is 300 or above
   */
  private static byte[] postMultipart(String url, Object data, String incomingFileName)
      throws ClientProtocolException, IOException
  {
    HttpPost httppost = new HttpPost(url);

    ContentBody body = null;
    if (data instanceof File) {
      File file = (File) data;
      ErrorLogger.debug("Pdf24Client.convertPdfImpl> " + url
          + ", file size: " + file.length());
      body =
          new FileBody(file, ContentType.DEFAULT_BINARY, incomingFileName);

    }
    else if (data instanceof byte[]) {
      byte[] array = (byte[]) data;
      ErrorLogger.debug("Pdf24Client.convertPdfImpl> " + url
          + ", byte size: " + array.length);
      body =
          new ByteArrayBody(array, ContentType.DEFAULT_BINARY,
              incomingFileName);

    }

    // Add other parts
    MultipartEntityBuilder builder = MultipartEntityBuilder.create();
    builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
    builder.addPart("file", body);
    builder.addTextBody("token",
        JwtTokens.createKeyToken("VPServer", -1, -1, "", 6));
    httppost.setEntity(builder.build());
    httppost.addHeader("Origin", "https://" + InstanceConfig.getOrganization().getDomain());
    
    CloseableHttpClient httpClient =
        HttpClientBuilder.create().build();
    try {
      HttpResponse response = httpClient.execute(httppost);
      int status = response.getStatusLine().getStatusCode();
      if (status < 300) {
        InputStream is =
            response.getEntity().getContent();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        StreamUtil.copy(is, bos);
        return bos.toByteArray();
      } else {
        ErrorLogger.error("Convert pdf status: " + status);
        return null;
      }
      
    } finally {
      httpClient.close();
    }
  }
}
