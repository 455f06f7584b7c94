/*
 * Wraps a Runnable as a transaction Synchronization: beforeCompletion is empty and afterCompletion
 * runs the task for any status, committed or rolled back.
 */
package com.vp.vpserver.server.scrum.rest;

import javax.transaction.Synchronization;

class ScClientControllerClosure5
  implements Synchronization
{
  final Runnable task;
  final ScClientController controller;

  ScClientControllerClosure5(ScClientController controller, Runnable task)
  {
    this.controller = controller; this.task = task; }

  public void beforeCompletion() {  } 
  public void afterCompletion(int status) { this.task.run();
  }
}
