/*
 * Runs on its own named thread, waits three seconds, then removes the client from the controller
 * if no web socket session has been attached to it by then.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.scrum.rest.model.ScClientInfo;

import v.AppLog.ErrorLogger;

class ScClientControllerClosure extends Thread
{
  final ScClientInfo clientInfo;
  final ScClientController controller;

  ScClientControllerClosure(ScClientController controller, String threadName, ScClientInfo clientInfo)
  {
    super(threadName);
    this.controller = controller; this.clientInfo = clientInfo; 
  }
  public void run() {
    try { Thread.sleep(3000L);
    } catch (InterruptedException e) {
      // An interrupt only cuts the wait short; the session check below still runs.
      ErrorLogger.logException(e);
    }

    if (this.clientInfo.getWebSocketSession() == null)
      this.controller.deleteClient(this.clientInfo.getClientId());
  }
}
