/*
 * Runs jobs on a fixed thread pool and keeps a copy of each one in a Redis hash, so unfinished
 * work survives a restart. addJob stores the job as XML under its id and hands it to a JobRunner.
 * The constructor reads the hash back and resubmits whatever is still there. Subclasses supply the
 * payload format and the pendingJob and processJob hooks, and the static helpers convert Jobs to
 * and from a flat XML document.
 */
package app.publish;

import java.io.StringReader;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import v.AppLog;

public abstract class JobQueue <JobData> {
	private final String redisMapKey;
	private final ExecutorService executor;
	
	/**
	 * A null poolSize uses the processor count capped at 10: 4 cores give 4 threads and 16 cores
	 * give 10. The restore loop below calls deserializeJobData and pendingJob from this
	 * constructor. Subclass overrides therefore run before the subclass constructor body and must
	 * not rely on fields it sets.
	 */
	public JobQueue(String redisMapKey, Integer poolSize) {
		this.redisMapKey = redisMapKey;
		
		if(poolSize != null){
			executor = Executors.newFixedThreadPool(poolSize.intValue());
		} else {
			executor = Executors.newFixedThreadPool(Math.min(10, Runtime.getRuntime().availableProcessors()));
		}

		List<Job> jobs = this.listJobs();
		if (jobs == null || jobs.isEmpty()) {
			this.message("Initiated");
		} else {
			for (Job job : jobs) {
				// A job that reached full progress is removed instead of run again.
				if (job.getProgress() >= 1.0d) {
					deleteJob(job);
					continue;
				}
				
				// Jobs caught mid-run are reset to Pending with no start time and saved before
				// being queued again.
				if (JobStatus.Pending != job.getStatus()) {
					job.setStatus(JobStatus.Pending);
					job.setStartProcessTime(0);
					this.saveJob(job);
				}
				this.addJobImpl(job, this.deserializeJobData(job.getData()));
			}
			this.message("Restored " + jobs.size() + " job(s)");
		}
	}
	
	protected void debug (String message) {
		AppLog.ErrorLogger.debug("[" + this.getRedisMapKey() + "] [DEBUG] " + message);
	}
	
	protected void message (String message) {
		AppLog.ErrorLogger.log("[" + this.getRedisMapKey() + "] [MESSAGE] " + message);
	}
	
	protected String getRedisMapKey() {
		return this.redisMapKey;
	}
	
	protected ExecutorService getExecutorService () {
		return this.executor;
	}
	
	public Job addJob(JobData data) {
		// The job is saved before it is queued, so the stored copy exists by the time JobRunner
		// updates or deletes it.
		Job job = new Job (generateUUID(), this.serializeJobData(data), JobStatus.Pending, System.currentTimeMillis());
		this.saveJob(job);
		

		this.addJobImpl (job, data);
		return job;
	}
	
	/**
	 * pendingJob runs on the caller's thread before the runner is submitted, so it sees the job
	 * before processing can start.
	 */
	protected void addJobImpl (Job job, JobData data) {
		this.pendingJob(job, data);
		this.getExecutorService().execute(new JobRunner(this, job, data));
	}
	
	public List<Job> listJobs() {
		// Returns null, not an empty list, when the hash key does not exist in Redis.
		Map<String, String> redisData = RedisStore.instance.getHash(this.getRedisMapKey());
		if (redisData == null)
			return null;
		List jobs = this.listJobs(redisData.keySet());
		return jobs;
	}
	
	/**
	 * Ids absent from the hash are skipped, and the result is ordered oldest submission first. The
	 * hash is read afresh on each call.
	 */
	public List<Job> listJobs(Collection<String> jobIds) {
		Map<String, String> redisData = RedisStore.instance.getHash(this.getRedisMapKey());
		if (redisData == null)
			return null;

		List<Job> jobs = new ArrayList<Job>();
		Iterator<String> i = jobIds.iterator();
		
		while (i.hasNext()) {
			String id = i.next();
			if (redisData.containsKey(id))
				jobs.add(JobQueue.deserializeJob(redisData.get(id)));
		}
		
		if (jobs.size() >= 2)
			jobs.sort(new SubmitTimeComparator(this));
		return jobs;
	}
	
	protected void saveJob(Job job) {
		RedisStore.instance.putHashField(this.getRedisMapKey(), job.getId(), JobQueue.serializeJob(job));
	}
	
	protected void deleteJob(Job job) {
		RedisStore.instance.removeHashField(this.getRedisMapKey(), job.getId());
	}
	
	protected abstract void pendingJob (Job job, JobData data);
	protected abstract void processJob (Job job, JobData data) throws Exception;
	protected abstract String serializeJobData(JobData jobData);
	protected abstract JobData deserializeJobData(String jobData);
	
	/**
	 * Writes seven fields, one XML element each, and stores the status by its label.
	 */
	public static String serializeJob (Job job) {
		Map<String, String> data = new HashMap<String, String>();
		String id = job.getId();
		String jobData = job.getData();
		String status = job.getStatus().getLabel();
		String submitTime = String.valueOf(job.getSubmitTime());
		String startProcessTime = String.valueOf(job.getStartProcessTime());
		String progress = String.valueOf(job.getProgress());
		String progressData = job.getProgressData();
		data.put("id", id);
		data.put("data", jobData);
		data.put("status", status);
		data.put("submitTime", submitTime);
		data.put("startProcessTime", startProcessTime);
		data.put("progress", progress);
		data.put("progressData", progressData);
		return convertMapToXml(data);
	}
	
	/**
	 * Status is parsed with valueOf, which works because each label equals its constant name. A
	 * field missing from the map, as when the XML failed to parse, makes the number parsing throw.
	 */
	public static Job deserializeJob(String xml) {
		Map<String, String> data = convertXmlToMap(xml);
		
		String id = data.get("id");
		String jobData = data.get("data");
		JobStatus status = JobStatus.valueOf(data.get("status"));
		long submitTime = Long.parseLong(data.get("submitTime"));
		long startProcessTime = Long.parseLong(data.get("startProcessTime"));
		double progress = Double.parseDouble(data.get("progress"));
		String process = data.get("progressData");
		
		Job job = new Job(id, jobData, status, submitTime);
		job.setStartProcessTime(startProcessTime);
		job.setProgress(progress);
		job.setProgressData(process);
		return job;
	}
	
	/**
	 * Each map key becomes a child of <root> and must be a legal element name. A null value is
	 * marked with isNull="true" instead of text, so it reads back as null rather than as "". Any
	 * failure is logged and null is returned.
	 */
	public static String convertMapToXml(Map<String, String> data) {
		Transformer transformer = null;
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element rootEle = doc.createElement("root");
			doc.appendChild(rootEle);
			for (Map.Entry<String, String> entry : data.entrySet()) {
				String mapKey = entry.getKey();
				String mapValue = entry.getValue();
				Element element = doc.createElement(mapKey);
				if (mapValue == null) {
					element.setAttribute("isNull", "true");
				} else {					
					element.appendChild(doc.createTextNode(mapValue));
				}
				rootEle.appendChild(element);
			}
			transformer = TransformerFactory.newInstance().newTransformer();
			
			StringWriter stringWriter = new StringWriter();
			transformer.transform(new DOMSource(doc), new StreamResult(stringWriter));
			
			return stringWriter.getBuffer().toString();
		} catch (Exception e) {
			AppLog.ErrorLogger.log(e);
		}
		return null;
	}
	
	/**
	 * Reads only the element children of the root and skips text and other nodes. A parse failure
	 * is logged and yields whatever entries were read, usually none.
	 */
	public static Map<String, String> convertXmlToMap(String xml) {
		Map<String, String> data = new HashMap<String, String>();
		try {		
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// refuse DOCTYPE declarations so no external entities are resolved
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			
			Document document = builder.parse(new InputSource(new StringReader(xml)));
			Element root = document.getDocumentElement();
			
			if (root != null) {
				NodeList children = root.getChildNodes();
				for (int i = 0; i < children.getLength(); i++) {
					Node node = children.item(i);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						String mapKey = node.getNodeName();
						Element element = (Element) node;
						String isNull = element.getAttribute("isNull");
						String mapValue;
						if ("true".equals(isNull)) {
							mapValue = null;
						} else {
							mapValue = node.getTextContent();
						}
						data.put(mapKey, mapValue);
					}
				}
			}
		} catch (Exception e) {
			AppLog.ErrorLogger.log(e);
		}
		return data;
	}
	
	// builds an id from a SHA-1 of random bytes plus the current time
	public static String generateUUID() {
		// The 24-byte input is 16 random bytes followed by the millisecond time, big-endian. Only
		// the first 16 of SHA-1's 20 bytes are used. They are printed as two-digit hex with dashes
		// before bytes 4, 6, 8 and 10, giving groups of 8-4-4-4-12 characters. Null is returned if
		// SHA-1 is unavailable.
		byte[] input;
		try {
			long timestamp = System.currentTimeMillis();
			Random random = new Random();
			byte[] randomBit = new byte[16];
			random.nextBytes(randomBit);
			input = new byte[24];
			System.arraycopy(randomBit, 0, input, 0, randomBit.length);
			
			byte[] timeBit = new byte[8];
			for (int i = 7; i >= 0; i--) {
				timeBit[i] = (byte) (timestamp & 0xFF);
				timestamp >>= 8;
			}
			System.arraycopy(timeBit, 0, input, randomBit.length, timeBit.length);
			
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			byte[] sha1 = md.digest(input);
			StringBuilder sb = new StringBuilder();
			for (int i = 0 ; i < 16; i++) {
				int b = sha1[i] & 0xff;
				if (i==4 || i==6 || i==8 || i==10)
					sb.append("-");
				if (b< 16)	
					sb.append("0");		
				sb.append(Integer.toHexString(b));				
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}
}
