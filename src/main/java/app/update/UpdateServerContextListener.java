/*
 * Servlet lifecycle hook that starts the server's static singletons when the web application
 * starts and tears them down when it stops. Startup reads configuration from the WEB-INF
 * directory, sets logging modes from marker files, and installs the request context and SSO. For
 * instance type 1 it also wires the communication client, instance manager, operation registry and
 * feature set. Shutdown stops runtimes and schedulers, releases instance and update resources only
 * where they exist, and disposes project documents last.
 */
package app.update;

import java.io.File;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import app.org.ServerDirectories;
import app.org.RequestContextHolder;
import app.org.InstanceConfig;
import app.org.TaskScheduler;
import app.org.StartupServlet;
import app.pelviria.SelriTiaRefreshController;
import app.task.RefreshController;
import app.teamwork.NodeRuntime;
import app.teamwork.SsoManager;
import app.diskusage.InstanceManager;
import app.diskusage.CloudOperationRegistry;
import app.mail.CommClientFactory;
import app.mail.CommClient;
import app.bootstrap.VPServerManager;
import app.bootstrap.UpdateServerSetup;

import core.undo.UndoSupport;
import v.AppLog.ErrorLogger;
import core.util.FileLocator;
import core.project.ProjectDocument;
import core.context.ContextHolder;

public class UpdateServerContextListener implements ServletContextListener
{
	@Override
	public void contextDestroyed(ServletContextEvent sce)
	{
		NodeRuntime.stop();

		RefreshController.shutdown();
		SelriTiaRefreshController.shutdown();

		TaskScheduler.shutdownInstance();

		// Each later step is guarded, so shutdown still completes when startup skipped the
		// type-specific setup or the update module was never configured.
		if (InstanceConfig.isCloudOrEmbedded())
		{
			InstanceConfig.getInstance().getServerContext().shutdown();
		}

		if (InstanceManager.getInstance() != null)
		{
			InstanceManager.getInstance().unregisterInstance();
		}

		if (VPServerManager.isReady() && UpdateServerSetup.getModule() != null && UpdateServerSetup.getModule().getConfigured())
		{
			UpdateManager.getInstance(sce.getServletContext()).cancelDownload();
		}

		ProjectDocument.disposeAll();
	}

	@Override
	public void contextInitialized(ServletContextEvent sce)
	{
		String configDir = sce.getServletContext().getRealPath("/WEB-INF");
		ErrorLogger.debug("_______________ <init> 01: " + configDir);

		// Must run first, because every later step reads settings through
		// InstanceConfig.getInstance().
		InstanceConfig.initialize(configDir);

		// The log directory is created unless an instance manager exists and its configuration
		// asks for external logging.
		if (InstanceManager.getInstance() == null || !InstanceManager.getInstance().getConfig().isExternalLogging())
		{
			File logDir = ServerDirectories.getInstance().buildLogDir(sce.getServletContext());
			String vpserverLogPath = logDir.getAbsolutePath();
			StartupServlet.createParentDirectory(new File(vpserverLogPath, "vpserver.log").getAbsolutePath());
		}

		UndoSupport.disableUndo();

		// The engineering-mode marker takes precedence over the debug marker; only one of the two
		// setters is called here.
		if (new File(configDir, "engineering_mode.txt").exists())
		{
			ErrorLogger.setEngineeringMode(true, true);
		}
		else if (new File(configDir, "vpserver.debug").exists())
		{
			ErrorLogger.setDebug(true);
		}

		if (InstanceConfig.getInstance().getType() == 2)
		{
			ErrorLogger.debug("[Embedded VPServer]");

			if (FileLocator.locate("engineering_mode.txt", false).exists())
			{
				ErrorLogger.setEngineeringMode(true, true);
			}
		}

		// maxMemory is in bytes, so a 2147483648-byte heap is logged as 2048MB.
		long maxMemory = Runtime.getRuntime().maxMemory();
		ErrorLogger.debug("Xmx: " + (int) (maxMemory / 1024 / 1024) + "MB");

		ContextHolder.set(new RequestContextHolder());

		SsoManager.init(sce.getServletContext());

		ErrorLogger.debug("_______________ <init> 02: " + (InstanceConfig.getInstance().getType() == 1) +
				", " + InstanceConfig.getInstance().getType());

		if (InstanceConfig.getInstance().getType() == 1)
		{
			CommClient commClient = CommClientFactory.getInstance().getConfig();

			InstanceManager instanceManager = InstanceManager.initialize(sce.getServletContext());

			// The service URL is the instance manager's server URL with the fixed servercomm path
			// appended, so the instance manager must be initialized before this line.
			commClient.setServiceUrl(instanceManager.getConfig().getServerUrl() + "/instance/servercomm/");

			if (ErrorLogger.isDebug())
			{
				commClient.setContactEmail("developer@company.example");
			}

			CloudOperationRegistry.initialize();

			InstanceConfig.getInstance().loadFeatures(instanceManager.getConfig().getDataFolderPath());
			ErrorLogger.debug("_______________ <init> 03: " + InstanceConfig.getInstance().isModerationRequired());
		}
	}
}
