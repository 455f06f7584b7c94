/*
 * Produces lip-sync animation data for audio as JSON text. detectBlendShapes uploads a WAV file as
 * multipart to a remote lip-sync service and returns its JSON, with the first and last blend-shape
 * frames forced to all zeros so the animation begins and ends neutral. extractFrames instead
 * computes a local curve with one amplitude value per step from an AudioInputStream, also zeroing
 * its first and last values. The two methods are independent: isZeroFrame and zeroFrame serve the
 * first, amplitudeRange and bytesToShort serve the second.
 */
package app.publish;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;

import org.apache.commons.codec.Charsets;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;

import v.AppLog.ErrorLogger;

public class LipSync {

	/**
	 * Only written into the "fps" field of extractFrames' output; the bucket sizes there are not
	 * derived from it.
	 */
	private final static int fps=25;
	
	/**
	 * An empty array counts as zero, since the loop finds nothing to reject.
	 */
	private static boolean isZeroFrame(JsonArray arr) {
		for(int i=0; i<arr.size(); i++ ) {
			if(arr.get(i).getAsDouble()!=0)
				return false;
		}
		return true;
	}

	/**
	 * Only the length of frame is read, giving a neutral frame with the same number of blend-shape
	 * weights.
	 */
	private static JsonArray zeroFrame(JsonArray frame) {
		JsonArray zeroFrame = new JsonArray();
		for(int i=0; i<frame.size(); i++ ) {
			zeroFrame.add(0d);
		}
		return zeroFrame;
	}

	/**
	 * Returns null after logging when the status is not 200 or when any exception occurs during
	 * upload, reading or parsing.
	 */
	public static String detectBlendShapes(File wavFile) throws Exception {
		
		HttpPost post=new HttpPost("https://ai-services.example/api/lip-sync/file");
		
		try {
			
			MultipartEntity multipartEntity = new MultipartEntity();
			multipartEntity.addPart("audio_file", new FileBody(wavFile));
	        post.setEntity(multipartEntity);
	        
	        // The finally block closes the client on every path, including the early null return.
	        CloseableHttpClient client=HttpClientBuilder.create().build();
	        try {

	        	HttpResponse response = client.execute(post);
				int statusCode=response.getStatusLine().getStatusCode();
				if(statusCode!=200) {
					ErrorLogger.logError("detect blend shapes failed, status: "+statusCode);
					return null;
				}
				else {
					HttpEntity entity = response.getEntity();
					Header encoding = entity.getContentEncoding();
					// Decodes with the charset named by the Content-Encoding header, or UTF-8 when
					// there is none.
					String ret = EntityUtils.toString(entity, encoding == null ? StandardCharsets.UTF_8 : Charsets.toCharset(encoding.getValue()));
					
					JsonParser parser = new JsonParser();
					JsonObject json = parser.parse(ret).getAsJsonObject();
					
					// The response must be an object with a non-empty "frames" array; an empty
					// array makes get(0) throw, which the outer catch turns into null.
					JsonArray framesJson = json.getAsJsonArray("frames");
					JsonArray firstFrame = (framesJson.get(0)).getAsJsonArray(),
							  lastFrame = (framesJson.get(framesJson.size()-1)).getAsJsonArray();
					
					// For frames [[0,0],[0.3,0.1],[0.2,0]] the first is already zero and the last
					// is not, so only the last becomes [0.0,0.0].
					boolean zeroFrontOK = isZeroFrame(firstFrame), 
							zeroEndOK = isZeroFrame(lastFrame);
					
					// make sure the animation starts and ends with a neutral (all zero) frame
					if(!zeroFrontOK || !zeroEndOK) {
						JsonArray newFrames = new JsonArray();
						for(int i=0; i<framesJson.size(); i++) {
							if(i==0 && !zeroFrontOK) {
								newFrames.add(zeroFrame(firstFrame));
							}
							else if(i==framesJson.size()-1 && !zeroEndOK) {
								newFrames.add(zeroFrame(lastFrame));
							}
							else {
								newFrames.add(framesJson.get(i));
							}
						}
						// Other fields of the response are kept; the result is re-serialized,
						// while the unchanged case returns the raw text as received.
						json.add("frames", newFrames);
						return json.toString();
					}
					else
						return ret;
				}
				
			} finally {
				client.close();
			}
		} catch(Exception e) {
			ErrorLogger.logException(e);
		}
		return null;
	}
	
	public static String extractFrames(AudioInputStream ais) throws Exception {
		
		try {
			
			AudioFormat format = ais.getFormat();
			ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
			    // The whole stream is buffered in memory before any sample is decoded.
			    byte[] buffer = new byte[8192];
			    int bytesRead = ais.read(buffer);
			    while (bytesRead > -1) {
			        byteOutputStream.write(buffer, 0, bytesRead);
			        bytesRead = ais.read(buffer);
			    }
			byte[] bytes = byteOutputStream.toByteArray();
			// skip the 44 byte WAV header, read 16 bit little endian samples
			byte data[] = bytes, dat[];
			// For 1044 bytes this gives (1044-44)/2 = 500 samples; the loop bound i<length-1 keeps
			// i+1 in range and ignores a trailing odd byte.
			int size = (data.length-44)/2; short[] significant = new short[size];
			int k=-1;
			for(int i=44; i<data.length-1; i+=2) {
				k++;
				dat = new byte[] {data[i], data[i+1]};
				significant[k] = bytesToShort(dat[0], dat[1]);
			}

			int sampleSize = format.getSampleSizeInBits();
			// The bucket length equals the sample size in bits, so 500 samples of 16-bit audio
			// give 500/16 = 31 buckets, with the remainder dropped.
			int newSize = (significant.length)/sampleSize;
			int[] amMin = new int[newSize],
					amMax = new int[newSize];
			// Index 0 holds the running minimum and index 1 the running maximum of the current
			// bucket.
			short[] min=new short[]{Short.MAX_VALUE, Short.MIN_VALUE};
			k=-1;
			int m=-1;
			for(short d : significant) {
				k++;
				if(k%sampleSize==0) {
					// A bucket's extremes are stored only when the next bucket begins, and only
					// even-indexed samples feed them.
					if(k>0) {
						m++;
						amMin[m] = min[0];
						amMax[m] = min[1];
					}
					min=new short[]{Short.MAX_VALUE, Short.MIN_VALUE};
				}
				if(k%2==0) {
					if(min[0]>d) min[0]=d;
					if(min[1]<d) min[1]=d;
				}
			}
			
			StringBuffer sb = new StringBuffer();
			sb.append("{");
			sb.append("\"fps\":"+fps+",");
			sb.append("\"frames\":[");
			List<Float> e = new ArrayList<Float>();
			// Each output value spans 40 buckets.
			final int fs=40;
			
			e.add(amplitudeRange(amMin, amMax, 0, fs));
			float tick=fs;
			for(int i=fs; i<newSize; i++) {
				tick++;
				// One value is emitted every fs buckets, starting with the second chunk, since
				// tick must exceed fs.
				if(tick>fs) {
					tick-=fs;
					// At i=40 tick reaches 41, so buckets 40 to 79 are emitted and tick drops back
					// to 1; the next emission is at i=80.
					e.add(amplitudeRange(amMin, amMax, i, fs));
				}
			}
			
			for(int i=0; i<e.size(); i++) {
				float f = e.get(i);
				if(i>0)
					sb.append(",");
				
				// The first and last values are written as 0 when non-zero, matching the neutral
				// start and end that detectBlendShapes enforces.
				if(i==0 && f!=0)
					sb.append(0);
				else if(i==e.size()-1 && f!=0)
					sb.append(0);
				else
					sb.append(f);
			}

			sb.append("]");
			sb.append("}");

			return sb.toString();
		} finally {
			ais.close();
		}
	}

	private static float amplitudeRange(int[] amMin, int[] amMax, int offset, int chunk) {
		// The final chunk is clamped, so with 95 buckets and offset 80 only 15 are scanned.
		int count = Math.min(chunk, amMin.length-offset);
		int min=amMin[offset], max = amMax[offset];
		for(int k=1; k<count; k++) {
			min = Math.min(min, amMin[offset+k]);
			max = Math.max(max, amMax[offset+k]);
		}
		// Peak-to-peak swing over the 16-bit range, e.g. min -1000 and max 1000 give 2000/65535 ≈
		// 0.0305.
		return (max-min)/ 65535f;
	}

	/**
	 * The first byte is the low-order one, so 0x34 then 0x12 yields 0x1234.
	 */
	private static short bytesToShort(byte b1, byte b2) {
	    ByteBuffer bb = ByteBuffer.allocate(2);
	    bb.order(ByteOrder.LITTLE_ENDIAN);
	    bb.put(b1);
	    bb.put(b2);
	    return bb.getShort(0);
	}
}
