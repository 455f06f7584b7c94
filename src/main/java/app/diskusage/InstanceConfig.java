/*
 * Reads the instance properties file under WEB-INF once, in the constructor, and keeps each
 * setting in a field exposed by a getter. Settings fall into three kinds: required ones whose
 * absence stops construction with a RuntimeException, ones with built-in or derived defaults, and
 * optional ones left null. The constructor also acts outside the object. It creates the repository
 * folder and sets the static keys in CryptoKeys. When log.folder is given, it also switches the
 * error log to a dated file and schedules LogRotationTask to call rotateLogFile once a day.
 */
package app.diskusage;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Properties;

import javax.servlet.ServletContext;

import app.org.CryptoKeys;
import app.org.TaskScheduler;

import core.util.CryptoHelper;
import v.AppLog.ErrorLogger;

public class InstanceConfig {
	private final String dataFolderPath;
	private final String hostAddress;
	private final String servercommKey;
	private final File repositoryDir;
	private final String cloudCentralHost;
	private final String cloudCentralCommUrl;
	private final String cloudCentralRsaPub;
	private final String centralReadReplicaUrl;
	private final String demoDomain;
	private final String analyticsTrackId;
	private final String publishUrl;
	private final String publicRepoUrl;
	private final String rabbitMqUrl;
	private final String nodeType;
	private final String renderServerUrl;
	private final String flipbookRenderServerUrl;
	private final String renderServerToken;
	private final int renderServerDelay;
	private final boolean renderServerOverrideCdn;
	private final String contentRepositoryUrl;
	private final String conversionServerUrl;
	private final String realtimeHost;
	private final String redisHost;
	private final String redisPassword;
	private final int redisPort;
	private final String iceStunUri;
	private final String iceTurnUri;
	private final String iceTurnsUri;
	private final String turnCredentialsSecret;
	private final long turnCredentialsTtl;
	private final String signalUrl;
	private final String jitsiHost;
	private final String jitsiSecret;
	private final String csApiKey;
	private final String matrixUrl;
	private final String matrixAccessToken;
	private final String matrixHomeServer;
	private final String matrixUserId;
	private final String companionUrl;
	private String pdf24Url;
	private String ossPublicEndpoint;
	private String ossPublicBucket;
	private String ossPublicRegion;
	private String ossPublicAccessKeyId;
	private String ossPublicSecretAccessKey;
	private String ossPublicUrl;
	private String ephemeralEndpoint;
	private String ephemeralBucket;
	private String ephemeralRegion;
	private String ephemeralAccessKeyId;
	private String ephemeralSecretAccessKey;
	private String ephemeralUrl;
	private String devTranslateToken;
	private String devTranslateAuthor;
	private String logFolder;
	private final boolean internalAuthoring;
	private final Collection<String> blockedAssetWorkspaces;
	private final boolean resizeAssetImage;
	private final String[] whitelistDomains;
	private final String[] hostNames;
	private final String supabaseJwtSecret;
	private final String viteSupabaseFunctionsUrl;
	private final String rabbitmqUrl;
	private final String vppJobProcessorKey;

	/**
	 * Package-private; InstanceManager builds one as the first step of its own constructor.
	 */
	InstanceConfig(ServletContext context) {
		String propPath = context.getRealPath("/WEB-INF/vpository_config/instance.prop");
		File propertyFile = new File(propPath);
		// The file must exist, be a regular file and be readable; otherwise construction fails
		// before any field is set.
		if (!propertyFile.exists() || !propertyFile.isFile() || !propertyFile.canRead()) {
			throw new RuntimeException("Missing cloud instance properties");
		}
		
		Properties property = new Properties();
		FileReader reader = null;
		try {
			reader = new FileReader(propertyFile);
			property.load(reader);
		} catch (Throwable e) {
			ErrorLogger.log(e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					ErrorLogger.log(e);
				}
			}
		}
		this.dataFolderPath = property.getProperty("data.folder.path");
		if (this.dataFolderPath == null || this.dataFolderPath.trim().length() == 0) {
			throw new RuntimeException("Missing specify data folder path");
		}
		
		// servercomm.key falls back to a fixed placeholder, so its getter never returns null.
		this.servercommKey = property.getProperty("servercomm.key", "unspecify");
		
		this.cloudCentralHost = property.getProperty("cloudcentral.host");
		// A blank or whitespace-only host counts as missing, the same as for data.folder.path.
		if (this.cloudCentralHost == null || this.cloudCentralHost.trim().length() == 0) {
			throw new RuntimeException("Missing specify cloud central host");
		}
		this.cloudCentralCommUrl = property.getProperty("cloudcentral.commurl");
		this.cloudCentralRsaPub = property.getProperty("cloudcentral.rsa.pub");
		// The read replica URL defaults to cloudcentral.commurl, so both getters return the same
		// value when no replica is configured.
		String cp = property.getProperty("central.read.replica.servercomm.url", cloudCentralCommUrl);
		this.centralReadReplicaUrl = cp;
		
		this.repositoryDir = new File(dataFolderPath, "repository");
		// The repository folder sits under the data folder and is created on first start; an
		// existing non-directory with that name stops construction.
		if (!repositoryDir.exists()) {
			repositoryDir.mkdirs();
		}
		else if (!repositoryDir.isDirectory()) {
			throw new RuntimeException("Incorrect path of repository base");
		}
		
		this.demoDomain = property.getProperty("demo.domain");
		this.analyticsTrackId = property.getProperty("analytics.trackId");
		this.publicRepoUrl = property.getProperty("public.repo.url");
		this.rabbitMqUrl = property.getProperty("rabbitmq.url");
		this.publishUrl = property.getProperty("publish.url");
		this.nodeType = property.getProperty("node.type");
		this.renderServerUrl = property.getProperty("renderserver.url");
		// Defaults to renderserver.url, so flipbook rendering uses the main render server unless
		// it is given its own.
		this.flipbookRenderServerUrl = property.getProperty("flipbook.render.server.url", renderServerUrl);
		if (property.getProperty("renderserver.delay") != null) {
			// A non-numeric value throws NumberFormatException and stops construction; an absent
			// key means 60.
			this.renderServerDelay = Integer.parseInt(property.getProperty("renderserver.delay"));
		}
		else {
			this.renderServerDelay = 60;
		}
		if (property.getProperty("renderserver.overrideCdn") != null) {
			// Only the exact lowercase text true enables it; values such as True or yes leave it
			// false.
			this.renderServerOverrideCdn = "true".equals(property.getProperty("renderserver.overrideCdn"));
		}
		else {
			this.renderServerOverrideCdn = false;
		}
		this.renderServerToken = property.getProperty("renderserver.token");
		this.contentRepositoryUrl = property.getProperty("contentrepository.url");
		this.conversionServerUrl = property.getProperty("conversionserver.url");
		this.realtimeHost = property.getProperty("realtime.host");
		this.redisHost = property.getProperty("redis.host");
		// A missing port gives the default shown; a non-numeric value stops construction with
		// NumberFormatException, and the same holds for turncredentials.ttl with its default of
		// 180.
		this.redisPort = Integer.parseInt(property.getProperty("redis.port", "6379"));
		this.redisPassword = property.getProperty("redis.password");
		this.iceStunUri = property.getProperty("ice.stun.uri");
		this.iceTurnUri = property.getProperty("ice.turn.uri");
		this.iceTurnsUri = property.getProperty("ice.turns.uri");
		this.turnCredentialsSecret = property.getProperty("turncredentials.secret");
		this.turnCredentialsTtl = Long.parseLong(property.getProperty("turncredentials.ttl", "180"));
		this.signalUrl = property.getProperty("signal.url");
		// jitsi.host has a built-in default, so its getter never returns null.
		this.jitsiHost = property.getProperty("jitsi.host", "meet.jit.si");
		this.jitsiSecret = property.getProperty("jitsi.secret");
		this.csApiKey = property.getProperty("cs.api.key");
		this.matrixUrl = property.getProperty("matrix.url");
		this.matrixAccessToken = property.getProperty("matrix.access_token");
		this.matrixHomeServer = property.getProperty("matrix.home_server");
		this.matrixUserId = property.getProperty("matrix.user_id");
		this.companionUrl = property.getProperty("companion.url");
		this.pdf24Url = property.getProperty("pdf24.url");
		this.ossPublicEndpoint = property.getProperty("oss.public.endpoint");
		this.ossPublicBucket = property.getProperty("oss.public.bucket");
		this.ossPublicRegion = property.getProperty("oss.public.region");
		this.ossPublicAccessKeyId = property.getProperty("oss.public.access_key_id");
		this.ossPublicSecretAccessKey = property.getProperty("oss.public.secret_access_key");
		this.ossPublicUrl = property.getProperty("oss.public.url");
		this.ephemeralEndpoint = property.getProperty("ephemeral.endpoint");
		this.ephemeralBucket = property.getProperty("ephemeral.bucket");
		this.ephemeralRegion = property.getProperty("ephemeral.region");
		this.ephemeralAccessKeyId = property.getProperty("ephemeral.access_key_id");
		this.ephemeralSecretAccessKey = property.getProperty("ephemeral.secret_access_key");
		this.ephemeralUrl = property.getProperty("ephemeral.url");
		this.logFolder = property.getProperty("log.folder");
		// Rotation is on only when log.folder is set; this first rotateLogFile call moves logging
		// to today's file right away, before any scheduled run.
		if (this.logFolder != null) {
			rotateLogFile();
			long delay = 1000l * 60 * 60 * 24;
			LogRotationTask rotationTask = new LogRotationTask(this);
			Calendar now = Calendar.getInstance();
			Calendar firstCal = Calendar.getInstance();
			// Targets today at 00:00:01 local time. That moment is at most about a second ahead of
			// now, so the check below always adds a day and the first run lands at the next
			// 00:00:01. Example: at 14:00:00 the raw delay is -50,399,000 ms, and adding
			// 86,400,000 gives 36,001,000 ms, ten hours and one second.
			firstCal.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 0, 0, 1);
			long firstDelay = firstCal.getTimeInMillis() - now.getTimeInMillis();
			if (firstDelay <= 1000l * 60) {
				firstDelay += delay;
			}
			// Repeats every 24 hours after the first run, reusing the one LogRotationTask bound to
			// this config.
			TaskScheduler.getInstance().scheduleRepeating(rotationTask, firstDelay, delay);
		}
		// These keys go into static CryptoKeys fields, so each new InstanceConfig replaces the
		// keys used by the whole web app.
		CryptoKeys.serverKey = CryptoHelper.parseKey(property.getProperty("key.cloudcentral.pub"));
		CryptoKeys.encryptionKeyB = CryptoHelper.parseKey(property.getProperty("key.cs.pub"));
		CryptoKeys.clientKey = CryptoHelper.parseKey(property.getProperty("key.vposweb.pub"));
		// backupKey reuses clientKey when the template key is absent; because containsKey is used,
		// an entry that is present but empty is still parsed.
		if (property.containsKey("key.vposweb.pub.template")) {
			CryptoKeys.backupKey = CryptoHelper.parseKey(property.getProperty("key.vposweb.pub.template"));
		}
		else {
			CryptoKeys.backupKey = CryptoKeys.clientKey;
		}
		CryptoKeys.encryptionKeyA = CryptoHelper.parseKey(property.getProperty("key.www.pub"));
		CryptoKeys.authPublicKey = CryptoHelper.parseKey(property.getProperty("key.auth.pub"));
		CryptoKeys.authPrivateKey = CryptoHelper.parseKey(property.getProperty("key.auth.pri"));
		CryptoKeys.setPublicKey(CryptoHelper.parseKey(property.getProperty("key.instance.pub")));
		CryptoKeys.setPrivateKey(CryptoHelper.parseKey(property.getProperty("key.instance.pri")));
		
		this.devTranslateToken = property.getProperty("dev.translate.token");
		this.devTranslateAuthor = property.getProperty("dev.translate.author");
		
		if (property.getProperty("internal.authoring") != null) {
			// Same rule as renderserver.overrideCdn: only the exact text true turns it on.
			this.internalAuthoring = "true".equals(property.getProperty("internal.authoring"));
		}
		else {
			this.internalAuthoring = false;
		}
		
		this.blockedAssetWorkspaces = new HashSet<String>();
		String blockedAssetWorkspaceValue = property.getProperty("block.asset.workspace");
		// Comma separated and trimmed, so " a, b " becomes {a, b}; duplicates collapse in the set,
		// and a blank value leaves it empty.
		if (blockedAssetWorkspaceValue != null && blockedAssetWorkspaceValue.trim().length() > 0) {
			String[] names = blockedAssetWorkspaceValue.split(",");
			for (String workspace : names) {
				blockedAssetWorkspaces.add(workspace.trim());
			}
		}
		
		if (property.getProperty("resizeAssetImage") != null) {
			// The default here is the opposite one: resizing stays on for every value except the
			// exact text false.
			this.resizeAssetImage = !"false".equals(property.getProperty("resizeAssetImage"));
		}
		else {
			this.resizeAssetImage = true;
		}
		
		String whitelists = property.getProperty("whitelist.domains");
		// Entries are trimmed, and an absent key gives an empty array rather than null.
		if (whitelists != null) {
			String[] tmp = whitelists.split(",");
			this.whitelistDomains = new String[tmp.length];
			for (int i = 0; i < tmp.length; i++) {
				this.whitelistDomains[i] = tmp[i].trim();
			}
		}
		else {
			this.whitelistDomains = new String[0];
		}
		
		// The host names this instance answers for besides the organizations' own domains.
		String hosts = property.getProperty("host.names");
		// Unlike whitelist.domains, a blank value counts as absent here and gives an empty array;
		// each name is trimmed.
		if (hosts != null && hosts.trim().length() > 0) {
			String[] tmp = hosts.split(",");
			this.hostNames = new String[tmp.length];
			for (int i = 0; i < tmp.length; i++) {
				this.hostNames[i] = tmp[i].trim();
			}
		}
		else {
			this.hostNames = new String[0];
		}
		
		// Supabase JWT configuration
		this.supabaseJwtSecret = property.getProperty("supabase.jwt.secret");
		this.viteSupabaseFunctionsUrl = property.getProperty("vite.supabase.functions.url");
		
		// RabbitMQ
		this.rabbitmqUrl = property.getProperty("rabbitmq.url");

		// vpp-job-processor key
		this.vppJobProcessorKey = property.getProperty("vpp-job-processor.key");

		// Falls back to the text unknown when the local address cannot be resolved, so hostAddress
		// is never null.
		String host = "unknown";
		try {
			host = InetAddress.getLocalHost().getHostAddress();
		} catch (Throwable e) {
			ErrorLogger.error(e);
		}
		this.hostAddress = host;
	}

	/**
	 * Date of the file rotateLogFile last switched to, kept as yyyy.MM.dd text for comparison.
	 */
	private String lastLogDate = null;
	/**
	 * Switches the error log to vpserver_<yyyy.MM.dd>.log in log.folder only when the date differs
	 * from the last switch, so repeated calls on one day change nothing and return true. If that
	 * file exists, for example after a restart on the same day, the names .log.1, .log.2 and so on
	 * are tried until one is free, so an existing log file is not reused. Returns false only when
	 * log.folder is unset.
	 */
	public boolean rotateLogFile() {
		if (logFolder != null) {
			String currentDate = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
			if (lastLogDate == null || !currentDate.equals(lastLogDate)) {
				String logFileName = "vpserver_" + currentDate + ".log";
				File parentFolder = new File(logFolder);
				parentFolder.mkdirs();
				File logFile = new File(parentFolder, logFileName);
				int i = 1;
				while (logFile.exists()) {
					logFile = new File(logFolder, logFileName + "." + (i++));
				}
				ErrorLogger.setLogFile(logFile.getAbsolutePath());
				lastLogDate = currentDate;
			}
			return true;
		}
		return false;
	}

	/** True where log.folder is set: the log then goes to that folder, not the web app's log folder. */
	public boolean isExternalLogging() {
		return logFolder != null;
	}

	public String getDataFolderPath() {
		return dataFolderPath;
	}

	public File getRepositoryDir() {
		return repositoryDir;
	}

	public String getHostAddress2() {
		return hostAddress;
	}

	public String getServercommKey() {
		return servercommKey;
	}

	public String getCloudCentralHost() {
		return cloudCentralHost;
	}

	public String getCloudCentralCommUrl() {
		return cloudCentralCommUrl;
	}

	/** The cloud central server this instance reports to. */
	public String getServerUrl() {
		// Built by putting an https scheme in front of cloudcentral.host; the cloudcentral.commurl
		// setting plays no part here.
		return "https://" + cloudCentralHost;
	}

	public String getCloudCentralRsaPub() {
		return cloudCentralRsaPub;
	}

	public String getCentralReadReplicaUrl() {
		return centralReadReplicaUrl;
	}

	public String getDemoDomain() {
		return demoDomain;
	}

	public String getAnalyticsTrackId() {
		return analyticsTrackId;
	}

	public String getPublicRepoUrl() {
		return publicRepoUrl;
	}

	public String getRabbitMqUrl() {
		return rabbitMqUrl;
	}

	public String getPublishUrl() {
		return publishUrl;
	}

	public String getNodeType() {
		return nodeType;
	}

	public String getRenderServerUrl() {
		return renderServerUrl;
	}

	public String getFlipbookRenderServerUrl() {
		return flipbookRenderServerUrl;
	}

	public int getRenderServerDelay() {
		return renderServerDelay;
	}

	public String getRenderServerToken() {
		return renderServerToken;
	}

	public boolean isRenderServerOverrideCdn() {
		return renderServerOverrideCdn;
	}

	public String getContentRepositoryUrl() {
		return contentRepositoryUrl;
	}

	public String getConversionServerUrl() {
		return conversionServerUrl;
	}

	public String getRealtimeHost() {
		return realtimeHost;
	}

	public String getRedisHost() {
		return redisHost;
	}

	public int getRedisPort() {
		return redisPort;
	}

	public String getRedisPassword() {
		return redisPassword;
	}

	public String getSignalUrl() {
		return signalUrl;
	}

	public String getJitsiHost() {
		return jitsiHost;
	}

	public String getJitsiSecret() {
		return jitsiSecret;
	}

	public String getIceStunUri() {
		return iceStunUri;
	}

	public String getIceTurnUri() {
		return iceTurnUri;
	}

	public String getIceTurnsUri() {
		return iceTurnsUri;
	}

	public String getTurnCredentialsSecret() {
		return turnCredentialsSecret;
	}

	public long getTurnCredentialsTtl() {
		return turnCredentialsTtl;
	}

	public String getMatrixUrl() {
		return matrixUrl;
	}

	public String getMatrixAccessToken() {
		return matrixAccessToken;
	}

	public String getMatrixHomeServer() {
		return matrixHomeServer;
	}

	public String getMatrixUserId() {
		return matrixUserId;
	}

	public String getCsApiKey() {
		return csApiKey;
	}

	public String getCompanionUrl() {
		return companionUrl;
	}

	public String getPdf24Url() {
		return pdf24Url;
	}

	public String getOssPublicEndpoint() {
		return ossPublicEndpoint;
	}

	public String getOssPublicBucket() {
		return ossPublicBucket;
	}

	public String getOssPublicRegion() {
		return ossPublicRegion;
	}

	public String getOssPublicAccessKeyId() {
		return ossPublicAccessKeyId;
	}

	public String getOssPublicSecretAccessKey() {
		return ossPublicSecretAccessKey;
	}

	public String getOssPublicUrl() {
		return ossPublicUrl;
	}

	public String getEphemeralEndpoint() {
		return ephemeralEndpoint;
	}

	public String getEphemeralBucket() {
		return ephemeralBucket;
	}

	public String getEphemeralRegion() {
		return ephemeralRegion;
	}

	public String getEphemeralAccessKeyId() {
		return ephemeralAccessKeyId;
	}

	public String getEphemeralSecretAccessKey() {
		return ephemeralSecretAccessKey;
	}

	public String getEphemeralUrl() {
		return ephemeralUrl;
	}

	public String getDevTranslateToken() {
		return devTranslateToken;
	}

	public String getDevTranslateAuthor() {
		return devTranslateAuthor;
	}

	public boolean isInternalAuthoring() {
		return internalAuthoring;
	}
		
	/**
	 * Exact, case-sensitive match against the trimmed names from block.asset.workspace.
	 */
	public boolean isAssetWorkspaceBlocked(String workspace) {
		return blockedAssetWorkspaces.contains(workspace);
	}

	public boolean isResizeAssetImage() {
		return resizeAssetImage;
	}

	public String[] getHostNames() {
		// Returns the stored array itself, so a caller that changes an element changes it for
		// every later caller; getWhitelistDomains behaves the same way.
		return hostNames;
	}

	public String[] getWhitelistDomains() {
		return whitelistDomains;
	}

	public String getSupabaseJwtSecret() {
		return supabaseJwtSecret;
	}

	public String getViteSupabaseFunctionsUrl() {
		return viteSupabaseFunctionsUrl;
	}

	public String getRabbitmqUrl() {
		return rabbitmqUrl;
	}

	public String getVppJobProcessorKey() {
		return vppJobProcessorKey;
	}
}
