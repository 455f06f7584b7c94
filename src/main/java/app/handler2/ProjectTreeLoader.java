/*
 * Builds the project tree sent to the client as TreeNode2 arrays. Root folders are loaded first
 * and expanded recursively from a map of parent id to child folders, and each folder node is
 * registered by id in a shared map. Live projects are then read in name order, given their branch
 * subtrees, and placed either at the top level or under their folder's node through that map, so
 * folders must be built before projects. Only the top-level list is sorted; any exception is
 * logged and null is returned.
 */
package app.handler2;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWProjectFolder;
import com.vp.vpserver.server.model.TWProjectFolderCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.FetchMode;
import org.orm.PersistentException;

import app.project.ProjectLookup;
import app.servercomm.UserSession;
import v.AppLog.ErrorLogger;
import shared.dto.TreeNode2;
import shared.path.PathResolver;

/**
 * Retrieves project structure, folder and branch structure from server.
 */
public class ProjectTreeLoader extends JsonRequestHandler<Void, TreeNode2[]> {
	
	public ProjectTreeLoader() {
		super(Void.class);
	}
	
	/**
	 * Handles the request.
	 * 
	 * @param sessionId the user session
	 * @param projectKey unused
	 * @return list of team work project tree.
	 */
	@Override
	protected TreeNode2[] handle(UserSession sessionId, Void projectKey) {
		try {
			// Fetch Folder/ projects...
			List items = new ArrayList();
				
			Map map = new HashMap();
				
			TWProjectFolderCriteria PFC = new TWProjectFolderCriteria();
			PFC.parentId.isNull();
			PFC.Name.order(true);
			
			TWProjectFolder[] folders = PFC.listTWProjectFolder();
			Map fMap = groupFoldersByParent();
			for (TWProjectFolder folder : folders) {
				items.add(buildFolderNode(folder, map, fMap));
			}
				
			TWProjectCriteria PC = new TWProjectCriteria();
			PC.Name.order(true);
			PC.Deleted.eq(false);
			PC.status.ne((short) 1);
			
			TWProject projects[] = PC.listTWProject();
			
			Map branchMap = ProjectLookup.branchesByProject(projects);
			for (int i = 0; i < projects.length; i++) {
				TWProject prj = projects[i];
				
				TreeNode2 node = new TreeNode2();
				node.setId(prj.getTwId());
				node.setName(prj.getDisplayName());
				// -1 marks a project node
				node.setItemType(-1);
				
				// branchMap is keyed by the project's numeric id; a project with no branches gets
				// no children set.
				List branches = (List) branchMap.get(prj.getId());
			
				if(branches != null) {
					TWBranch[] arr = (TWBranch[]) branches.toArray(new TWBranch[branches.size()]);
					node.setChildren(buildBranchNodes(arr));
				} 
				
				if(prj.getProjectFolder() == null) {
					items.add(node);
				} else {
					TreeNode2 folder = (TreeNode2) map.get(prj.getProjectFolder().getId());
					
					// Appends the project by copying into an array one longer, so a folder with
					// two subfolders gets the project as its third child.
					TreeNode2[] children = folder.getChildren();
					if(children == null || children.length == 0) {
						folder.setChildren(new TreeNode2[] {node});
					} else {
						TreeNode2[] arr = new TreeNode2[children.length + 1];
						System.arraycopy(children, 0, arr, 0, children.length);
						arr[arr.length - 1] = node;
						
						folder.setChildren(arr);
					}
				}
			}
				
			// Sorts root folders and folderless projects together by name; nested nodes keep the
			// order they were added in.
			items.sort(new ProjectTreeNodeComparator(this));
				
			TreeNode2[] results = (TreeNode2[]) items.toArray(new TreeNode2[items.size()]);
			return results;
				
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
        return null;
	}
	
	/**
	 * Groups every non-root folder under its parent's id, with each list in name order from the
	 * query; the join fetch loads the parents in the same query for getParent.
	 */
	public static Map<Integer, List<TWProjectFolder>> groupFoldersByParent() throws PersistentException {
		Map mp = new HashMap();
		TWProjectFolderCriteria PFC = new TWProjectFolderCriteria();
		PFC.parentId.isNotNull();
		PFC.Name.order(true);
		PFC.parent.setFetchMode(FetchMode.JOIN);
		
		TWProjectFolder[] folders = PFC.listTWProjectFolder();
		for (TWProjectFolder folder : folders) {
			int key = folder.getParent().getId();
			List lst = (List) mp.get(key);
			if(lst == null) {
				lst = new ArrayList();
				mp.put(key, lst);
			}
			
			lst.add(folder);
		}
		
		return mp;
	}
	
	/**
	 * Recurses depth-first through fMap and registers each folder node in map before its children,
	 * so a folder at any depth can later be found by id.
	 */
	private TreeNode2 buildFolderNode(TWProjectFolder folder, Map<Integer, TreeNode2> map, Map<Integer, List<TWProjectFolder>> fMap) {
		TreeNode2 node = new TreeNode2();
		node.setId(String.valueOf(folder.getId()));
		node.setName(folder.getName());
		// -2 marks a folder node
		node.setItemType(-2);
		
		map.put(folder.getId(), node);
		List nodes = (List) fMap.get(folder.getId());
		
		if(nodes != null) {
			TreeNode2[] items = new TreeNode2[nodes.size()];
			for (int i = 0; i < items.length; i++) {
				TWProjectFolder nodeFolder = (TWProjectFolder) nodes.get(i);
				
				items[i] = buildFolderNode(nodeFolder, map, fMap);
			}
			
			node.setChildren(items);
		}
		
		return node;
	}
	
	/**
	 * Two passes: the first makes a node for each non-deleted branch, keyed by its projectDir; the
	 * second nests a branch under the branch whose projectDir equals its copyFromPath and drops it
	 * from the top-level list. If branch B was copied from A's directory, the result holds only A,
	 * with B as its child; nodes are shared, so longer copy chains nest deeper.
	 */
	private TreeNode2[] buildBranchNodes(TWBranch[] branches) {
		Map mp = new HashMap();
		List out = new ArrayList();
		
		for (TWBranch twBranch : branches) {
			if(!twBranch.getDelete()) {
				TreeNode2 node = new TreeNode2();
				node.setId(twBranch.getTwId());
				node.setName(twBranch.getBranchName());
				node.setItemType(twBranch.getBranchType());
				
				mp.put(twBranch.getProjectDir(), node);
				
				out.add(node);
			}
		}
		
		for (TWBranch twBranch : branches) {
			String bcopy = new PathResolver().resolve(twBranch.getCopyFromPath());
			// A branch takes part only when its copy path resolves, but the parent is looked up by
			// the raw copyFromPath.
			if(bcopy != null) {
				TreeNode2 parent = (TreeNode2) mp.get(twBranch.getCopyFromPath());
				if(parent != null) {
					TreeNode2 child = (TreeNode2) mp.get(twBranch.getProjectDir());
					if(child != null) {
						TreeNode2[] children = parent.getChildren();
						if(children == null || children.length == 0) {
							parent.setChildren(new TreeNode2[] {child});
						} else {
							TreeNode2[] items = new TreeNode2[children.length + 1];
							System.arraycopy(children, 0, items, 0, children.length);
							items[items.length - 1] = child;
							parent.setChildren(items);
						}
						out.remove(child);
					}
				}
			}
		}
		
		return (TreeNode2[]) out.toArray(new TreeNode2[out.size()]);
	}
}
