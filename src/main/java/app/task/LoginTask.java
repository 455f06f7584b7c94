package app.task;

import com.vp.vpserver.client.model.task.TaskManagementException;
import com.vp.vpserver.client.model.task.result.LoginResult;
import com.vp.vpserver.client.rpc.AuthorizationException;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.bootstrap.TeamworkServerConfig;
import app.org.CryptoUtil;
import app.org.LoginSession;
import app.project.MergeSource;
import app.project.ProjectLookup;
import v.AppLog;

/**
 * Signs the current session user into the task manager and returns the login result. It throws
 * AuthorizationException when the session has no known user.
 */
class LoginTask implements RemoteCall {
  final TaskManagerRpcServlet service;
  final HttpServletRequest request;
  final int taskId;

  LoginTask(TaskManagerRpcServlet service, HttpServletRequest request, int taskId) {
    this.service = service;
    this.request = request;
    this.taskId = taskId;
  }

  public LoginResult execute() throws Throwable {
    Integer projectId = null;

    try {
      // The defaultSelectedProjectId cookie gives the first project choice. A project named in the
      // login session overrides it later.
      Cookie[] cookies = request.getCookies();
      if (cookies != null) {
        for (int i = 0; i < cookies.length; i++) {
          if (cookies[i].getName().equals("defaultSelectedProjectId")) {
            projectId = Integer.parseInt(cookies[i].getValue());
            break;
          }
        }
      }

    } catch (Throwable e1) {
      // A malformed cookie value is only logged, and login goes on with no cookie project.
      AppLog.ErrorLogger.error(e1);
    }

    LoginResult result;

    Integer userId = LookupHelper.findUserInfoIdById(
            LoginSession.getUserId(request.getSession()));

    if (userId != null) {
      // The VP-origin flag decides both the ixrevan check and the login mode passed on: 3 when
      // set, otherwise 1.
      boolean flag = LoginSession.isFromVp(request.getSession());
      String ptname = LoginSession.getProjectId(request.getSession());
      if (ptname != null) {
        MergeSource pt = ProjectLookup.findTarget(ptname, false);
        if (pt != null) {
          TWProject found = pt.getParentProject();
          // For VP sessions, a project with ixrevan turned off blocks the login entirely.
          if (flag && found.getIxrevan() == false) {
            throw new TaskManagementException(
                    "Ixrevan is disabled for this project. Contact your system administrator for assistance.");
          }
          projectId = found.getProjectId();
        }
      }

      // record the user's sign-in once per session when working logs are enabled
      if (TeamworkServerConfig.isWorkingLogEnabled()) {
        HttpSession httpSession = request.getSession();
        // The ixrevan_user attribute is set before the log write, so the sign-in log is attempted
        // at most once per HTTP session, even if the write fails.
        if (httpSession.getAttribute("ixrevan_user") == null)
        {
          httpSession.setAttribute("ixrevan_user", userId);
          PersistentTransaction trans = null;

          try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            // An already open transaction is joined. Only a transaction started here is committed
            // or rolled back.
            if (session.getTransaction() == null)
              trans = session.beginTransaction();

            TaskService.addStory(null, (short) 1003, userId.intValue(), null);

            if (trans != null)
              trans.commit();
          } catch (PersistentException e) {
            // A failed log write is rolled back and logged but does not stop the login.
            if (trans != null) {
              try {
                trans.rollback();
              } catch (PersistentException e1) {
                AppLog.ErrorLogger.error(e1);
              }
            }
            AppLog.ErrorLogger.error(e);
          }
        }
      }

      // projectId may still be null here when neither the cookie nor the session named a project.
      result = MemberTaskService.login(
              userId.intValue(), projectId, CryptoUtil.getTimeZone(request, taskId), flag
                      ? (short) 3
                      : (short) 1);

    } else
      throw new AuthorizationException("Not logged in");

    return result;
  }

  @Override
  public Object call() throws Throwable {
    return execute();
  }
}
