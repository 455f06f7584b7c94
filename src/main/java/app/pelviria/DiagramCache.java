/*
 * Locates and deletes the on-disk render cache of a published diagram. Current tiles, SVG and XML
 * live in cache/current under the project's resolved repository folder, and old tiles live in
 * cache/old/v<revision>. Deletion runs under the diagram's write lock, taken from a pool keyed by
 * diagram id, and the pool entry is released after the unlock.
 */
package app.pelviria;

import com.vp.vpserver.server.model.TWPublishDiagram;

import java.io.File;
import java.util.concurrent.locks.ReadWriteLock;

import app.org.ReadWriteLockPool;
import app.org.InstanceConfig;

public class DiagramCache {
	
	/**
	 * Static, so every caller in the process draws its per-id locks from this one pool.
	 */
	private static ReadWriteLockPool<Integer> diagramLocks = new ReadWriteLockPool<Integer>(true);
	
	public static ReadWriteLock getDiagramLock(Integer id)
	{
		return diagramLocks.acquireLock(id);
	}
	
	public static void removeLock(Integer id)
	{
		diagramLocks.releaseLock(id);
	}
	
	public static File getTilesDir(String projDir, TWPublishDiagram diag)
	{
		File docFile = new File(new File(core.paths.ProjectPaths.resolvePath(
				projDir, InstanceConfig.getOrganization().getRepositoryFolder(), false), "cache"), "current");
		return new File(docFile, "tiles/" + diag.getId());
	}
	
	public static void clearCache(String projDir, TWPublishDiagram diag)
	{
		// The write lock is held for all three deletions, so a caller holding the read lock of the
		// same id cannot overlap with them.
		ReadWriteLock lock = getDiagramLock(diag.getId());
		lock.writeLock().lock();
		try
		{
			// clean all files for current diagram: tiles and svg and xml
			File docFile = new File(new File(core.paths.ProjectPaths.resolvePath(projDir, InstanceConfig.getOrganization().getRepositoryFolder(), false), "cache"), "current");
			File tilesDir = new File(docFile, "tiles/" + diag.getId());
			if (tilesDir.exists())
				core.io.FileCopier.delete(tilesDir);
			
			File fXml = new File(docFile, diag.getId() + ".xml");
			if (fXml.exists())
				fXml.delete();
			File fSvg = new File(docFile, diag.getId() + ".svg");
			if (fSvg.exists())
				fSvg.delete();
		}
		finally
		{
			lock.writeLock().unlock();
			// Runs only after the unlock and inside finally, so the entry is handed back even when
			// a delete throws.
			removeLock(diag.getId());
		}
	}
	
	public static File getOldTilesDir(String projDir, TWPublishDiagram diag, int revision)
	{
		File docFile = new File(new File(core.paths.ProjectPaths.resolvePath(projDir, InstanceConfig.getOrganization().getRepositoryFolder(), false), "cache/old"), "v" + revision);
		return new File(docFile, "tiles/" + diag.getId());
	}
}
