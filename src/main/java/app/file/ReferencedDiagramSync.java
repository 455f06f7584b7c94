/*
 * Reconciles the stored diagram references of one model in a project and branch against a fresh
 * list. The constructor loads the current rows, where a null branch means rows with no branch. The
 * caller adds each wanted reference with addPending, then calls applyChanges once. applyChanges
 * deletes rows no longer wanted, inserts new ones, removes thumbnail files nothing else in the
 * project branch references, and returns an estimated storage change in bytes.
 */
package app.file;

import com.vp.vpserver.server.model.UxReferencedDiagram;
import com.vp.vpserver.server.model.UxReferencedDiagramCriteria;
import com.vp.vpserver.server.model.UxReferencedDiagramDAO;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

public class ReferencedDiagramSync {

	private List<ReferencedDiagramEntry> existingEntries = new ArrayList<ReferencedDiagramEntry>();
	private List<ReferencedDiagramEntry> pendingEntries = new ArrayList<ReferencedDiagramEntry>();
	private String modelVpId, twProjectId, twBranchId;
	
	public ReferencedDiagramSync(String modelVpId, String twProjectId, String twBranchId) throws PersistentException {
		this.modelVpId = modelVpId;
		this.twProjectId = twProjectId;
		this.twBranchId = twBranchId;
		
		// load existing entries
		UxReferencedDiagramCriteria crit = new UxReferencedDiagramCriteria();
		crit.modelVpId.eq(modelVpId);
		crit.twProjectId.eq(twProjectId);
		if (twBranchId == null) {
			crit.twBranchId.isNull();
		} else {
			crit.twBranchId.eq(twBranchId);
		}
		// Only the id and the four key columns are fetched, as Object[] rows in this order,
		// instead of whole entities.
		crit.setProjection(Projections.projectionList()
				.add(Projections.property("Id"))
				.add(Projections.property("compositeVpId"))
				.add(Projections.property("compositePropertyName"))
				.add(Projections.property("diagramVpId"))
				.add(Projections.property("stateId"))
			);
		for (Object row: crit.list()) {
			Object[] data = (Object[])row;
			int id = ((Number)data[0]).intValue();
			String compositeVpId = (String)data[1];
			String compositePropertyName = (String)data[2];
			String diagramVpId = (String)data[3];
			String stateId = (String)data[4];
			existingEntries.add(new ReferencedDiagramEntry(id, compositeVpId, compositePropertyName, diagramVpId, stateId));
		}
	}
	
	public void addPending(String compositeVpId, String compositePropertyName, String diagramVpId, String stateId) {
		pendingEntries.add(new ReferencedDiagramEntry(compositeVpId, compositePropertyName, diagramVpId, stateId));
	}

	public long applyChanges(String baseDir) throws PersistentException {
		// With nothing stored and nothing pending, no queries run and the size change is 0.
		if (existingEntries.isEmpty() && pendingEntries.isEmpty()) {
			return 0;
		}

		long sizeDelta = 0;

		// find removed entries
		List<ReferencedDiagramEntry> removedEntries = new ArrayList<ReferencedDiagramEntry>(existingEntries);
		// find added entries
		List<ReferencedDiagramEntry> addedEntries = new ArrayList<ReferencedDiagramEntry>();

		// Each pending entry removes at most one equal stored entry. For example, stored {A,B} and
		// pending {B,C} give removed {A} and added {C}. A pending B listed twice against one
		// stored B adds the second copy.
		for (ReferencedDiagramEntry e: pendingEntries) {
			if (!removedEntries.remove(e)) {
				addedEntries.add(e);
			}
		}

		if (!removedEntries.isEmpty()) {
			int[] ids = new int[removedEntries.size()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = removedEntries.get(i).id;
			}
			UxReferencedDiagramCriteria crit = new UxReferencedDiagramCriteria();
			crit.Id.in(ids);
			for (UxReferencedDiagram d: crit.listUxReferencedDiagram()) {
				// Every deleted row is charged a fixed 2048 bytes, the same amount credited per
				// inserted row below.
				sizeDelta -= 2048L;
				UxReferencedDiagramDAO.delete(d);
			}
		}
		for (ReferencedDiagramEntry e: addedEntries) {
			// build new instance
			UxReferencedDiagram d = UxReferencedDiagramDAO.createUxReferencedDiagram();
			d.setCompositeVpId(e.compositeVpId);
			d.setCompositePropertyName(e.compositePropertyName);
			d.setDiagramVpId(e.diagramVpId);
			d.setStateId(e.stateId);
			d.setModelVpId(modelVpId);
			// New rows are marked outdated and stored with this model's id and the project and
			// branch.
			d.setOutdated(true);
			d.setTwProjectId(twProjectId);
			d.setTwBranchId(twBranchId);
			UxReferencedDiagramDAO.save(d);
			sizeDelta += 2048L;
		}

		// Thumbnail cleanup only runs when at least one stored row was removed.
		if (! removedEntries.isEmpty()) {
			// find orphaned thumbnails
			Set<String> existingDiagramIds = new HashSet<String>();
			// The candidates are the diagrams of every previously stored entry, not only removed
			// ones. The query below has no model filter, so a thumbnail still referenced by
			// another model in the same project and branch is kept.
			for (ReferencedDiagramEntry e: existingEntries) {
				existingDiagramIds.add(e.diagramVpId);
			}
			// read remaining diagram references
			UxReferencedDiagramCriteria crit = new UxReferencedDiagramCriteria();
			crit.twProjectId.eq(twProjectId);
			if (twBranchId == null) {
				crit.twBranchId.isNull();
			} else {
				crit.twBranchId.eq(twBranchId);
			}
			crit.diagramVpId.in(existingDiagramIds.toArray(new String[existingDiagramIds.size()]));
			crit.setProjection(Projections.distinct(Projections.projectionList()
				.add(Projections.property("diagramVpId"))
				.add(Projections.property("stateId"))));		
			List list = crit.list();

			// prepare a lookup set of all diagrams to remove - will be cleared out later
			// using the actually found combinations
			// each existing entry will be build as
			//   diagramVpId + " " + stateId (if stateId != null)
			// or
			//   diagramVpId (if stateId == null)
			// return values are using the similar format so we don't have to distinguish
			// through stateId == null or not
			Set<String> orphanedIds = new HashSet<String>();
			for (ReferencedDiagramEntry e: existingEntries) {
				// For example, diagram D1 with state S2 becomes "D1 S2", and D1 without a state
				// becomes "D1". This matches the key built from query rows below.
				orphanedIds.add(e.diagramVpId + (e.stateId == null ? "" : " " + e.stateId));
			}

			// remove located combinations
			for (Object oo: list) {
				Object[] row = (Object[])oo;
				String dId = (String)row[0];
				String stateId = (String)row[1];
				orphanedIds.remove(dId + (stateId == null ? "" : " " + stateId));
			}
			// remaining ids are orphaned
			for (String oids: orphanedIds) {
				// remove thumbnail file
				File f;
				// A space after the first character splits the key into diagram id and state id.
				// This relies on neither id containing spaces.
				if (oids.indexOf(' ') > 0) {
					String[] data = oids.split(" ");
					f = ModelSyncService.getThumbnailFile(baseDir, twBranchId, data[0], data[1]);
				} else {
					f = ModelSyncService.getThumbnailFile(baseDir, twBranchId, oids, null);
				}
				if (f.exists()) {
					// The file's length is subtracted before deletion, so the result grows more
					// negative with each removed thumbnail.
					sizeDelta -= f.length();
					f.delete();
				}
			}

		}
		// The result is negative when more space was freed than added, and positive otherwise.
		return sizeDelta;
	}
}
