/*
 * Builds a members-updated message for one project and passes it, with the captured client array,
 * to the controller. The member list is queried when run executes, not when the object is built.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.scrum.rest.model.ScClientInfo;
import com.vp.vpserver.shared.scrum.ScMemberDTO;
import com.vp.vpserver.shared.scrum.refresh.ScProjectMembersUpdatedDTO;

import org.orm.PersistentException;

import v.AppLog.ErrorLogger;

class ScClientControllerClosure2
  implements Runnable
{
  final ScClientInfo[] clientInfos;
  final int projectId;
  final ScClientController controller;

  ScClientControllerClosure2(ScClientController controller, int projectId, ScClientInfo[] clientInfos)
  {
    this.controller = controller; this.projectId = projectId; this.clientInfos = clientInfos; 
  }
  public void run() {
    try {
      ScMemberDTO[] members = ScProjectResource.listMembersInternal(this.projectId);
      ScProjectMembersUpdatedDTO dto = new ScProjectMembersUpdatedDTO();
      dto.setMembers(members);
      ScClientController.access$200(this.controller, dto, this.clientInfos);
    } catch (PersistentException e) {
      // A database failure is only logged, so no message is passed to the controller for this
      // change.
      ErrorLogger.logException(e);
    }
  }
}
