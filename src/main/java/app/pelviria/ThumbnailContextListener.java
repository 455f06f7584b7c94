/*
 * Servlet lifecycle hook that starts the application's services on deployment and runs two
 * thumbnail updater threads. contextInitialized registers the module, starts scheduling, the data
 * source and resources, and dispatches a startup job chosen by instance type. It then starts the
 * queue manager and calls init only when the server manager reports ready. init starts the
 * updaters and maintenance services only for a configured module, and contextDestroyed asks the
 * updaters to stop.
 */
package app.pelviria;

import com.vp.vpserver.server.diagram.rest.ScaleVideoAssetQueue;
import com.vp.vpserver.server.diagram.rest.WebmInfoHelperQueue;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import app.bootstrap.TeamworkServerConfig;
import app.bootstrap.VPServerManager;
import app.org.InstanceConfig;
import app.org.ProjectTempFileController;
import app.org.TempAssetCleanupService;
import app.publish.KeywordUpdater;
import app.teamwork.KeyDiagramThumbnailUpdater;

import v.ResourceBundles;
import core.component.ComponentRegistry;
import core.dispatch.JobDispatcher;
import core.env.EnvironmentSwitch;
import core.job.JobRequestBuilder;
import core.job.JobType;
import v.AppLog.ErrorLogger;
import core.queue.QueueManager;
import app.scheduler.SchedulerBootstrap;
import core.services.AppServices;
import core.startup.AppModule;
import app.config.ConfigProvider;
import app.config.DataSourceInitializer;

public class ThumbnailContextListener implements ServletContextListener {
	/**
	 * Set by the constructor, so it refers to the most recently created listener.
	 */
	public static ThumbnailContextListener _instance;
	private PublisherThumbnailUpdater _publisherThumnailUpdateThread;
	private KeyDiagramThumbnailUpdater _keyDiagramThumbnailUpdateThread;
	public ThumbnailContextListener() {
		_instance = this;
	}
	/**
	 * Only the two updater threads are asked to stop; nothing else started during initialisation
	 * is stopped here.
	 */
	public void contextDestroyed(ServletContextEvent sce) {
		if (_publisherThumnailUpdateThread != null) {
			_publisherThumnailUpdateThread.requestStop();
		}
		if (_keyDiagramThumbnailUpdateThread != null) {
			_keyDiagramThumbnailUpdateThread.requestStop();
		}
	}

	public void contextInitialized(ServletContextEvent sce) {
		ComponentRegistry.getInstance().register(AppModule.class);
        SchedulerBootstrap.start();
		DataSourceInitializer.init();
		ResourceBundles.initResources(ConfigProvider.getInstance().getConfig());
		EnvironmentSwitch.set(false);
		// instance type 2 dispatches without loading plugins
		if(InstanceConfig.getInstance().getType() == 2) {
			try {
				JobDispatcher.getInstance().dispatch(new JobRequestBuilder().build(JobType.BASIC));
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		} else {
			// Other instance types first initialise plugins from the real path of WEB-INF/plugins,
			// then dispatch a WITH_PLUGINS job. A failure in either step is logged, and startup
			// carries on.
			try {
				AppServices.getInstance().init(sce.getServletContext().getRealPath("/WEB-INF/plugins"));
				JobDispatcher.getInstance().dispatch(new JobRequestBuilder().build(JobType.WITH_PLUGINS));
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
		
		// start scale video asset
		if(InstanceConfig.getInstance().getType() == 1) {
			// Only instance type 1 creates these two queues.
			ScaleVideoAssetQueue.instance();
			WebmInfoHelperQueue.instance();
		}
		QueueManager.getInstance().start(1);
		// When the server is not ready, the updaters are not started here, and init has to run
		// later.
		if (VPServerManager.isReady()) {
			init();
		}
	}
	
	/**
	 * The null checks stop a repeated call from starting a second updater thread. The keyword
	 * backfill, Config initialisation and temp-file services still run again on each call while
	 * the module is configured.
	 */
	public void init() {
		if (TeamworkServerConfig.getModule().getConfigured()) {
			if (_publisherThumnailUpdateThread == null) {
				_publisherThumnailUpdateThread = new PublisherThumbnailUpdater();
				_publisherThumnailUpdateThread.start();
			}
			if (_keyDiagramThumbnailUpdateThread == null) {
				_keyDiagramThumbnailUpdateThread = new KeyDiagramThumbnailUpdater();
				_keyDiagramThumbnailUpdateThread.start();
			}
			KeywordUpdater.getInstance().scheduleBackfill();
		
			Config.getInstance().initialize();
			ProjectTempFileController.start();
			TempAssetCleanupService.start();
		}
	}
	
}
