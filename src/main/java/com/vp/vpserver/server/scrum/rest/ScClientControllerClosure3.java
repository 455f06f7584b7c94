/*
 * Wraps a Runnable as a transaction Synchronization whose task runs after completion, whatever the
 * status; beforeCompletion does nothing.
 */
package com.vp.vpserver.server.scrum.rest;

import javax.transaction.Synchronization;

class ScClientControllerClosure3
  implements Synchronization
{
  final Runnable task;
  final ScClientController controller;

  ScClientControllerClosure3(ScClientController controller, Runnable task)
  {
    this.controller = controller; this.task = task; }

  public void beforeCompletion() {  } 
  public void afterCompletion(int status) { this.task.run();
  }
}
