/*
 * Builds a teams-updated message from ScProjectResource.listTeamsInternal, queried with the held
 * teamId when run executes, and passes it with the captured client array to the controller. A
 * PersistentException is only logged, and nothing is passed on.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.scrum.rest.model.ScClientInfo;
import com.vp.vpserver.shared.scrum.ScTeamDTO;
import com.vp.vpserver.shared.scrum.refresh.ScProjectTeamsUpdatedDTO;

import org.orm.PersistentException;

import v.AppLog.ErrorLogger;

class ScClientControllerClosure4
  implements Runnable
{
  final ScClientInfo[] clientInfos;
  final int teamId;
  final ScClientController controller;

  ScClientControllerClosure4(ScClientController controller, int teamId, ScClientInfo[] clientInfos)
  {
    this.controller = controller; this.teamId = teamId; this.clientInfos = clientInfos; 
  }
  public void run() {
    try {
      ScTeamDTO[] teams = ScProjectResource.listTeamsInternal(this.teamId);
      ScProjectTeamsUpdatedDTO dto = new ScProjectTeamsUpdatedDTO();
      dto.setTeams(teams);
      ScClientController.access$200(this.controller, dto, this.clientInfos);
    } catch (PersistentException e) {
      ErrorLogger.logException(e);
    }
  }
}
