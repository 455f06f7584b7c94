/*
 * Runs a long-lived RabbitMQ worker that takes JSON jobs from the project-query job queue one at a
 * time and dispatches each to a handler chosen by its messageType field. main reads the broker
 * URI, installs SIGINT and SIGTERM handlers that set shutdownRequested, and calls consumeJobs.
 * consumeJobs sets up the application environment, opens the connection and passes deliveries to a
 * VppJobConsumer bound to this processor. handleDelivery acknowledges a job on success; on any
 * exception it republishes the job through three retry queues and finally the error queue,
 * tracking the attempt count in a header. postMessageToQueue is the producer side that publishes a
 * job onto the same queue.
 */
package projectquery;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.Envelope;
import com.rabbitmq.client.MessageProperties;
import com.vp.vpserver.server.admin.rest.CleanOrganizationForProjectQueryHandler;
import com.vp.vpserver.server.admin.rest.DisableProjectInPostgreSQLHandler;
import com.vp.vpserver.server.admin.rest.EnableProjectInPostgreSQLHandler;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import app.big.JsonMessageHandler;
import app.big.VppJobConsumer;
import app.db.Settings;
import app.diskusage.InstanceManager;
import app.pelviria.UpdateToPostgreSQLHandler;

import sun.misc.Signal;

import v.ResourceBundles;
import app.ui.ScaleQuality;
import app.ui.TaskIndexComparator;
import v.AppLog.ErrorLogger;
import core.project.ProjectDocument;
import core.model.ModelRepository;
import app.workspace.WorkspaceManager;
import app.config.ConfigProvider;
import app.config.DataSourceInitializer;
import app.scheduler.SchedulerBootstrap;

/**
 * Consume project-query-related messages from the given queue, using a single consumer.
 */
public class ProcessVPPJobProcessor {

    /**
     * Map<MESSAGE_TYPE, JsonMessageHandler> to handle different types of messages
     */
    private static Map<String, JsonMessageHandler> handlersByType;

    /**
     * RabbitMQ broker URI
     */
    private final String rabbitUrl;

    /**
     * Assigned in consumeJobs before consuming starts; handleDelivery and handleFailure publish
     * and ack on it, so they cannot run before it is set.
     */
    public Channel channel;

    /**
     * Read by the wait loop in consumeJobs together with shutdownRequested: shutdown proceeds only
     * when a stop was requested and this flag is false. Nothing in this class sets it.
     */
    public static final AtomicBoolean processing = new AtomicBoolean(false);
    /**
     * Set by the SIGINT and SIGTERM handlers in main and never cleared, so once set the worker
     * heads toward exit.
     */
    public static final AtomicBoolean shutdownRequested = new AtomicBoolean(false);

    static {
        // Filled once at class load. handleDelivery looks up the exact messageType string, and a
        // type absent here is acknowledged without any handler running.
        handlersByType = new HashMap<>();
        handlersByType.put("updateToPostgreSQL", UpdateToPostgreSQLHandler.createMessageHandler());
        handlersByType.put("enableProjectQuery", EnableProjectInPostgreSQLHandler.createMessageHandler());
        handlersByType.put("disableProjectQuery", DisableProjectInPostgreSQLHandler.createMessageHandler());
        handlersByType.put(CleanOrganizationForProjectQueryHandler.MESSAGE_TYPE, CleanOrganizationForProjectQueryHandler.createMessageHandler());
    }

    private static final String MESSAGE_TYPE_KEY = "messageType";

    /**
     * Queue name prefix of the project-query queues
     */
    private static final String PROJECT_QUERY_PREFIX = "project_query_";

    /** Job queue name */
    private static final String JOB_QUEUE = PROJECT_QUERY_PREFIX + "job_queue";

    /** Error queue name */
    private static final String ERROR_QUEUE = PROJECT_QUERY_PREFIX + "error_queue";

    /** Retry queue names */
    private static final String[] RETRY_QUEUES;

    static {
        String prefix = PROJECT_QUERY_PREFIX + "retry_queue";
        // Index i serves a message whose incoming retry count is i, so a job is retried at most
        // three times before handleFailure routes it to the error queue.
        RETRY_QUEUES = new String[] {
            prefix + "_0",
            prefix + "_1",
            prefix + "_2"
        };
    }

    /** System property key for the RabbitMQ URI */
    private static final String RABBITMQ_URL_PROPERTY = "rabbitmq.url";

    private ProcessVPPJobProcessor(String rabbitUrl) {
        this.rabbitUrl = rabbitUrl;
    }

    /**
     * Create JSON message.
     *
     * @param messageType the type of message
     * @return the JSON object of type JSONObject.
     */
    public static JSONObject createMessage(String messageType) {
        // Callers add their payload fields to this object; handleDelivery dispatches on the
        // messageType value set here.
        JSONObject message = new JSONObject();
        message.put(MESSAGE_TYPE_KEY, messageType);
        return message;
    }

    /**
     * Consume messages from the given queue, using one consumer per channel and the given connection url.
     */
    private void consumeJobs() throws IOException, URISyntaxException,
        NoSuchAlgorithmException, KeyManagementException {
        // Print VP log console
        ErrorLogger.setConsoleOutput(true);

        // Runs before the connection opens, so the workspace, model repository, data source,
        // scheduler and resource bundles are ready before the first delivery can arrive.
        initialize();

        ConnectionFactory factory = new ConnectionFactory();

        factory.setUri(this.rabbitUrl); // Use `-Drabbitmq.url` to specify the RabbitMQ URL

        // Connection auto recovery settings
        factory.setAutomaticRecoveryEnabled(true);
        // With recovery enabled, the client retries reconnection every 5 seconds after a network
        // failure and restores its topology and consumer, while 30-second heartbeats detect dead
        // connections.
        factory.setTopologyRecoveryEnabled(true);
        factory.setNetworkRecoveryInterval(5000);
        factory.setRequestedHeartbeat(30);
        Connection conn = null;
        try {
            conn = factory.newConnection();
            this.channel = conn.createChannel();
            ErrorLogger.info(" [*] Waiting for messages in " + JOB_QUEUE + ". To exit press CTRL+C");

            // A prefetch of one plus manual acknowledgement (autoAck is false below) means the
            // broker hands this consumer only one unacknowledged job at a time.
            this.channel.basicQos(1);
            VppJobConsumer consumer = new VppJobConsumer(this, this.channel);

            this.channel.basicConsume(JOB_QUEUE, false, consumer);
            // and wait until SIGTERM or SIGINT
            while (!shutdownRequested.get() || processing.get()) {
                TimeUnit.SECONDS.sleep(1);
            }
            ErrorLogger.info("close channel and connection");
            this.channel.close();
            conn.close();
        }
        catch (IOException | TimeoutException | InterruptedException ex) {
            ErrorLogger.logException(ex);
        }
        finally {
            // Tears the connection down when an exception skipped the close calls above; on the
            // normal path the connection is already closed by this point.
            if (conn != null) {
                conn.abort();
            }
        }
    }


	private void initialize() throws IOException {
		createWorkspace();

            ProjectDocument.setScaleQuality(new ScaleQuality());

            ModelRepository.getInstance().initialize();
            DataSourceInitializer.initialize();
            SchedulerBootstrap.start();
            TaskIndexComparator.configure(false);

            initMessageResources();
	}
	private void initMessageResources()
	{
            ConfigProvider configProvider = ConfigProvider.getInstance();
            ResourceBundles.initResources(configProvider.getProperties());
	}
	/**
	 * Create a workspace directory.
	 * @throws IOException 
	 */
	private void createWorkspace() throws IOException {
		// create temp workspace
		File workspace = File.createTempFile("vpuml", "workspace");
		// createTempFile only serves to obtain a unique path; deleting the file frees that path
		// for the workspace.
		workspace.delete();
		
		// set new workspace at data folder
		WorkspaceManager.setWorkspace(workspace);

	}

    /**
     * Create retry headers
     */
    private Map<String, Object> withRetryHeaders(int retryCount, Map<String, Object> headers) {
        // Copies the incoming headers instead of changing them, then overwrites x-retries-count. A
        // null header map yields a map holding only that key.
        Map<String, Object> newHeaders = new HashMap<>();
        if (headers != null) {
            newHeaders.putAll(headers);
        }
        newHeaders.put("x-retries-count", retryCount);
        return newHeaders;
    }

    private void handleFailure(long deliveryTag, String bodyString, int retryCount, Map<String, Object> headers, String reason) throws IOException {
        // retryCount is the number of retries already made. A count of 0, 1 or 2 selects
        // retry_queue_0, _1 or _2 and stamps count+1; a count of 3 or more goes to the error queue
        // with the count and reason.
        if (retryCount < RETRY_QUEUES.length) {
            String retryQueue = RETRY_QUEUES[retryCount];
            int nextRetry = retryCount + 1; // Increase retry count
            ErrorLogger.info("     Retrying message. Sending to " + retryQueue + " (retry #" + nextRetry + ")");
            AMQP.BasicProperties props = new AMQP.BasicProperties.Builder()
                .contentType("application/json")
                .deliveryMode(2) // Persistent
                .headers(withRetryHeaders(nextRetry, headers))
                .build();
            // Publishing the copy and then acking the original moves the message. If publish
            // throws, the ack is skipped and the delivery stays unacknowledged.
            this.channel.basicPublish("", retryQueue, props, bodyString.getBytes(StandardCharsets.UTF_8));
            this.channel.basicAck(deliveryTag, false);
        } else {
            ErrorLogger.info("     Max retries reached for '" + bodyString + "'. Sending to " + ERROR_QUEUE);
            AMQP.BasicProperties props = new AMQP.BasicProperties.Builder()
                .contentType("application/json")
                .deliveryMode(2) // Persistent
                .headers(withErrorHeaders(retryCount, headers, reason))
                .build();
            this.channel.basicPublish("", ERROR_QUEUE, props, bodyString.getBytes(StandardCharsets.UTF_8));
            this.channel.basicAck(deliveryTag, false);
        }
    }

    private Map<String, Object> withErrorHeaders(int retryCount, Map<String, Object> headers, String reason) {
        Map<String, Object> newHeaders = new HashMap<>();
        if (headers != null) {
            newHeaders.putAll(headers);
        }
        // Stores the final count under a key separate from x-retries-count, together with the
        // exception text and the failure time in epoch milliseconds.
        newHeaders.put("x-final-retries-count", retryCount);
        newHeaders.put("x-error-reason", reason);
        newHeaders.put("x-error-timestamp", System.currentTimeMillis());
        return newHeaders;
    }

    /*
     * Start utility
     */
    public static void main(String[] argv) throws IOException, URISyntaxException, NoSuchAlgorithmException, KeyManagementException {
        // The broker URI must be supplied, or startup stops before any setup runs.
        String url = Settings.getSetting(RABBITMQ_URL_PROPERTY);
        if (url == null) {
            throw new IllegalArgumentException("Use -D" + RABBITMQ_URL_PROPERTY + " to specify RabbitMQ URL");
        }
        // create the processor and consume jobs
        ProcessVPPJobProcessor procsessor = new ProcessVPPJobProcessor(url);

        /**
         * Listen C-c or Ctrl+C
         */
        Signal.handle(new Signal("INT"), signal -> {
            ErrorLogger.notice("SIGINT received. Finishing current task...");
            // The handler only sets the flag; the wait loop in consumeJobs sees it within about a
            // second and closes the channel and connection.
            shutdownRequested.set(true);
        });

        /**
         * Listen SIGTERM
         */
        Signal.handle(new Signal("TERM"), signal -> {
            ErrorLogger.notice("SIGTERM received. Finishing current task...");
            shutdownRequested.set(true);
        });

        // Blocks until the wait loop ends, after which main returns.
        procsessor.consumeJobs();
    }

    /*
     * Handles a delivered message. Called by the queue consumer.
     */
    public final void handleDelivery(
        String consumerTag, Envelope envelope, AMQP.BasicProperties props, byte[] body) throws IOException {
        String bodyString = new String(body, StandardCharsets.UTF_8);
        long deliveryTag = envelope.getDeliveryTag();

        // Get retry count from headers
        Map<String, Object> headers = props.getHeaders();
        int retryCount = 0;
        // The header value is cast directly to int. A message first posted by postMessageToQueue
        // carries no such header and starts at 0.
        if (headers != null && headers.containsKey("x-retries-count")) {
            retryCount = (int) headers.get("x-retries-count");
        }
        ErrorLogger.info("     Current retry count: " + retryCount);

        try {
            ErrorLogger.info("\n");
            ErrorLogger.info("===== handleDeliveryImpl >>");
            ErrorLogger.info(bodyString);
            ErrorLogger.info("\n");
            JSONObject message = new JSONObject(bodyString);
            // A body that is not valid JSON, or that lacks messageType, throws here and takes the
            // same retry path as a handler failure.
            String messageType = message.getString(MESSAGE_TYPE_KEY);
            JsonMessageHandler handler = handlersByType.get(messageType);
            if (handler != null) {
                handler.handleMessage(message);
            }
            // The ack comes only after the handler returns. If the channel closes mid-job, the
            // message is still unacked, so the broker requeues it.
            this.channel.basicAck(deliveryTag, false);
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is passed as the failure reason stored in x-error-reason.
            handleFailure(deliveryTag, bodyString, retryCount, headers, e.toString());
        }
    }

    /**
     * Post message to the job queue
     *
     * @param message the message body
     */
    public static void postMessageToQueue(String message) {
        // Opens a short-lived connection and channel on every call, both closed by
        // try-with-resources. Failures are logged and swallowed, so callers get no signal that a
        // post failed.
        ConnectionFactory factory = new ConnectionFactory();
        // The URI comes from the instance configuration, not from the rabbitmq.url setting that
        // main uses.
        String rabbitmqUrl = InstanceManager.getInstance().getConfig().getRabbitMqUrl();

        try {
            factory.setUri(rabbitmqUrl);
        } catch (URISyntaxException | NoSuchAlgorithmException | KeyManagementException e) {
            ErrorLogger.error("Error connecting to message queue: " + e.getMessage());
            e.printStackTrace();
            return;
        }

        try (Connection connection = factory.newConnection()) {
        	try (Channel channel = connection.createChannel()) {
                // Declares the job queue as durable, non-exclusive and not auto-deleted. Repeating
                // the declaration with the same arguments has no effect when the queue already
                // exists.
                channel.queueDeclare(JOB_QUEUE, true, false, false, null);

                ErrorLogger.info("\n");
                ErrorLogger.info("===== postMessageToQueue >>");
                ErrorLogger.info(message);
                ErrorLogger.info("\n");

                // Publishes with persistent delivery mode to the default exchange, so the queue
                // name acts as the routing key. No x-retries-count header is set, which is why
                // handleDelivery starts the count at 0.
                channel.basicPublish("", JOB_QUEUE, MessageProperties.PERSISTENT_TEXT_PLAIN, message.getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | TimeoutException e) {
            ErrorLogger.error("Error publishing message: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
