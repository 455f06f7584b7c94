/*
 * Lists the available process types and imports process records from a dependency archive into a
 * project. listProcessTypes puts the built-in registry types ahead of the types stored in the
 * database. importProcesses first stamps the project's process and reference revisions with its
 * current version and saves it. It then resolves the type of each EnterpriseArchitecture element
 * and creates a database row for each allowed element whose id the project does not already hold.
 */
package app.org;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.VPProcess;
import com.vp.vpserver.server.model.VPProcessCriteria;
import com.vp.vpserver.server.model.VPProcessDAO;
import com.vp.vpserver.server.model.VPProcessType;
import com.vp.vpserver.server.model.VPProcessTypeCriteria;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import core.archive.ArchiveElement;
import core.archive.DependencyIndex;
import core.json.JsonException;
import core.json.JsonParser2;
import core.process.ProcessTypeRegistry;
import core.process.ProcessType;
import core.process.ProcessRef;
import v.AppLog.ErrorLogger;

public class ProcessImporter {
  public static ArrayList<ProcessType> listProcessTypes() throws PersistentException {
    ArrayList<ProcessType> types = new ArrayList<ProcessType>();
    // Built-in defaults come first, followed by one entry per stored type row, in query order.
    types.addAll(Arrays.asList(ProcessTypeRegistry.DEFAULT_TYPES));
    VPProcessTypeCriteria criteria = new VPProcessTypeCriteria();
    for (VPProcessType type: criteria.listVPProcessType()) {
      types.add(ProcessTypeRegistry.create(type.getProcessTypeId(), type.getName(), type.getKind(), type.getSubKind(), type.getDescription(), type.getAuthorProjectId()));
    }
    return types;
  }
  
  public static void importProcesses(TWProject project, File file, ArrayList<ProcessType> allowedTypes) throws PersistentException {
    // The revision marks are saved before any processes, so they stay updated even if the import
    // fails later.
    project.setModifyProcessRevision(project.getVersion());
    project.setModifyReferenceProjectRevision(project.getVersion());
    TWProjectDAO.save(project);
    
    Set<String> existingProcesses = new HashSet<String>();
    VPProcessCriteria pcriteria = new VPProcessCriteria();
    pcriteria.twProjectId.eq(project.getTwId());
    pcriteria.setProjection(Projections.property("processId"));
    // Only this project's process ids are loaded; any element whose id is already present is
    // skipped.
    for (String pid: (List<String>) pcriteria.list()) existingProcesses.add(pid);
    
    DependencyIndex index = DependencyIndex.open(file, true, false);
    try {
      ArchiveElement[] processElements = index.getRoot().getElementsByType("EnterpriseArchitecture");
      if (processElements != null) {
        for (ArchiveElement processElement: processElements) {
          try {
            ProcessRef ref = new ProcessRef(JsonParser2.parse(processElement.getContent()));
            ProcessType type = ProcessTypeRegistry.resolve(ref, null, allowedTypes, false);
            // The element is skipped without a message unless its type resolves and is in
            // allowedTypes.
            if (type != null && allowedTypes.contains(type)) {
              if (!existingProcesses.contains(processElement.getId())) {
                VPProcess process = VPProcessDAO.createVPProcess();
                process.setProcessId(processElement.getId());
                process.setName(processElement.getName());
                process.setTwProjectId(project.getTwId());
                process.setTypeId(type.getId());
                VPProcessDAO.save(process);
              }
            }
          } catch (JsonException e) {
            // Malformed JSON is logged and only that element is skipped; persistence errors still
            // propagate.
            ErrorLogger.logError(e);
          }
        }
      }
    } finally {
      // Closed in finally so the archive is released even when saving a process throws.
      index.close();
    }
  }
}
