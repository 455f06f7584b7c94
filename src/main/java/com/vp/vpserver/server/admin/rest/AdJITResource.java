/*
 * Serves administrative REST endpoints under /jit for listing, uploading, deleting, downloading
 * and changing the visibility of activity packages, each kept as a database row plus a .dat file
 * in a per-type folder. Most endpoints first check login and JIT management rights, then build a
 * WorkItemDelegate from the type query parameter, which supplies that type's folder, criteria, HQL
 * condition and download URL. An upload is a zip of activity zips already placed in the temp
 * directory; each inner file's info.xml is parsed and checked against version and evaluation
 * limits. Accepted files are copied into the type folder, get an extracted thumbnail, and are
 * saved in one transaction. Deletion and download look rows up by activityId and derive the data,
 * thumbnail and .svg paths from the stored file name in the same way.
 */
package com.vp.vpserver.server.admin.rest;

import com.vp.vpserver.server.model.PmActivity;
import com.vp.vpserver.server.model.PmActivityCriteria;
import com.vp.vpserver.server.model.PmActivityDAO;
import com.vp.vpserver.server.model.PmCell;
import com.vp.vpserver.server.model.PmCellCriteria;
import com.vp.vpserver.server.model.PmCellDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.shared.admin.AdActivityDTO;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.GET;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;

import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.ActivityInfo;
import core.app.LicenseManager;
import app.org.ServerDirectories;
import app.task.ImageScaler;
import app.task.ScaleQuality;
import app.task.ScaleMode;

import core.util.PasswordHasher;
import common.io.FileInputWrapper;
import common.io.OutputStreamWrapper;
import common.io.StreamUtil;
import lib.common.Log;
import app.org.VersionStringComparator;
import common.info.AppInfo;

@Path("/jit")
public class AdJITResource extends AdResource {
	/**
	 * Injected by JAX-RS for the current call and handed to the login and permission checks in
	 * each endpoint.
	 */
	@Context HttpServletRequest request;

	@GET
	@Path("/activity")
	@Produces({MediaType.APPLICATION_JSON})
	public List<AdActivityDTO> listJitActivity(@QueryParam("type") Short type) throws PersistentException {
        checkLogin(request,false);
        checkTeamworkManageJIT(request);
        List<AdActivityDTO> list = new ArrayList<AdActivityDTO>();

    	// The type parameter decides which delegate, and so which set of activities, is listed.
    	PmActivityCriteria activityCriteria = WorkItemDelegate.create(type).createCriteria(true);
        // Results are sorted by category first and by name within a category.
        activityCriteria.category.order(true);
        activityCriteria.name.order(true);
        
        for (PmActivity a : activityCriteria.listPmActivity()) {
        	list.add(toActivityDto(a));
        }
		return list;
	}
	
	@POST
	@Path("/activity")
	@Produces({MediaType.APPLICATION_JSON})
	public void uploadActivity(String zipFile, @QueryParam("type") Short type, @Context ServletContext context) throws PersistentException {
        checkLogin(request,false);
        checkTeamworkManageJIT(request);
        // Resolving "." against the temp directory gives a folder whose canonical path is the temp
        // directory itself, used as the bound for the containment check below.
        File uploadFolder = new File(ServerDirectories.getInstance().getTmpDir(context), ".");
        File jitZipFile = new File(ServerDirectories.getInstance().getTmpDir(context), zipFile);
        if (!isInsideFolder(uploadFolder, jitZipFile)) {
        	throw new BadRequestException("Invalid file name.");
        }
        // The uploaded zip is removed in the finally block whether the import succeeds, throws or
        // imports nothing.
        try {
            if (!importJITActivity(jitZipFile, type, false)) {
            	// A false result means no usable activity was in the zip, which is reported to the
            	// client as 304.
            	throw new WebApplicationException(304);
            }
        } finally {
            jitZipFile.delete();
        }
	}

    /**
     * Both paths are made canonical so that ".." segments and links are resolved before comparing;
     * an IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
    	try {
    		String folderPath = folder.getCanonicalPath();
    		// The trailing separator stops a sibling such as /tmpfoo/x from matching folder /tmp;
    		// for example /tmp/../etc/x becomes /etc/x and fails the prefix test against "/tmp/".
    		if (!folderPath.endsWith(File.separator)) {
    			folderPath = folderPath + File.separator;
    		}
    		return file.getCanonicalPath().startsWith(folderPath);
    	} catch (IOException e) {
    		return false;
    	}
    }

    /**
     * Returns false when no entry yields acceptable activity info, true otherwise. override forces
     * the copy even when the stored file has the same hash. maxLevel is the type used for an
     * activity whose info.xml has no availableIn value.
     */
    public static boolean importJITActivity(File zipFile, Short maxLevel, boolean override) throws PersistentException {
        List<File> activityFileList = new ArrayList<File>();
    	Map<ActivityInfo, File> activityMap = new HashMap<ActivityInfo, File>();
    	boolean success = false;
    	// Holds only data files newly created inside type folders, so they can be removed if the
    	// import does not finish.
    	List<File> createdFileList = new ArrayList<File>();

    	try {
    		try {
    	        // Each zip entry is unpacked to its own temp file without looking at entry names;
    	        // these temp files are always deleted in the outer finally.
    	        ZipInputStream zin = new ZipInputStream(new FileInputWrapper(zipFile));
    	        try {
    		        ZipEntry entry = zin.getNextEntry();
    		        while (entry != null) {
        	        	File file = File.createTempFile("activity", ".dat");
        	        	activityFileList.add(file);
        	        	FileOutputStream fout = new FileOutputStream(file);
        	        	try {
                            StreamUtil.copy(zin, fout);
        	        	} finally {
        	        		fout.close();
        	                zin.closeEntry();
        	        	}
    		        	entry = zin.getNextEntry();
    		        }
    	        } finally {
    	        	zin.close();
    	        }
    		} catch (IOException e) {
    			Log.error(e);
    			throw new InternalServerErrorException(e.getMessage());
    		}
    		
        	int evaluationCount = 0;
        	List<String> activityIdList = new ArrayList<String>();
    		for (File file: activityFileList) {
    			ActivityInfo info = readActivityInfo(file);
    			if (info != null) {
    				// An activity is kept only when the server version compares as equal to or
    				// newer than the activity's vpVersion; older-server files are dropped
    				// silently.
    				if (VersionStringComparator.compare(AppInfo.VERSION, info.getVpVersion()) >= 0) {
    					activityMap.put(info, file);
    					if (info.isEval()) {
    						evaluationCount++;
    					}
    					// These ids let the later count skip stored activities that this upload
    					// will replace, so a re-upload of the same evaluation items is not counted
    					// twice.
    					activityIdList.add(info.getActivityId());
    				}
    			} else {
    				Log.warn("Invalid activity file.");
    			}
    		}
    		
    		// The database is consulted only when the upload itself has evaluation items; ten is
    		// the total allowed across the upload and the stored items.
    		if (evaluationCount > 0) {
    			if (evaluationCount > 10) {
    				throw new BadRequestException("Cannot upload more than 10 evaluation activities.");
    			}

    			// Stored activities of types 0, 1 and 2 that have a file and are not replaced by
    			// this upload are read from disk and their evaluation items added to the count;
    			// for example, 4 uploaded plus 7 stored gives 11 and is rejected.
    			for (WorkItemDelegate delegate: new WorkItemDelegate[] {
    					WorkItemDelegate.create((short) 0),
    					WorkItemDelegate.create((short) 1),
    					WorkItemDelegate.create((short) 2),
    			}) {
        			File folder = delegate.getFolder();
        			PmActivityCriteria criteria = delegate.createCriteria(false);
        			criteria.filePath.isNotNull();
        			criteria.activityId.not().in(activityIdList.toArray(new String[activityIdList.size()]));
        			for (PmActivity a: criteria.listPmActivity()) {
    	                ActivityInfo info = readActivityInfo(new File(folder, a.getFilePath()));
        				if (info.isEval()) {
        					evaluationCount++;
        				}
        			}
    			}
    			
    			if (evaluationCount > 10) {
    				throw new BadRequestException("Cannot upload more than 10 evaluation activities.");
    			}
    		}
    		
    		// Nothing was accepted, so no transaction is started.
    		if (activityMap.isEmpty()) {
    			return false;
    		}
    		
        	PersistentTransaction t = null;
        	try {
        		t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
	    		for (Map.Entry<ActivityInfo, File> entry: activityMap.entrySet()) {
	    			ActivityInfo info = entry.getKey();
	    			File newdataFile = entry.getValue();
	    			try {
	    				Short itemType = maxLevel;
	    				// The type named in the activity's own info overrides the type chosen by
	    				// the caller.
	    				if (info.getAvailableIn() != null) {
	    					itemType = info.getAvailableIn();
	    				}
		    			WorkItemDelegate delegate = WorkItemDelegate.create(itemType);
		    			File folder = delegate.getFolder();
		    			folder.mkdirs();
		    			PmActivity activity = null;
		    			PmActivityCriteria criteria = new PmActivityCriteria();
		    			criteria.activityId.eq(info.getActivityId());
		    			// Rows with the same activityId but a different type are removed together
		    			// with their data file, thumbnail and .svg thumbnail, so one activityId
		    			// ends up under only the target type.
		    			for (PmActivity a: criteria.listPmActivity()) {
		    				if (a.getAvailableType() == itemType.shortValue()) {
		    					activity = a;
		    				} else {
		    					File oldPath = new File(WorkItemDelegate.create(a.getAvailableType()).getFolder(), a.getFilePath());
		    					oldPath.delete();
		    					File thumbnail = getThumbnailFile(oldPath);
		    					if (thumbnail.exists()) {
		    						thumbnail.delete();
		    					}
		        				File vectorImage = new File(thumbnail.getAbsolutePath() + ".svg");
		        				if (vectorImage.exists()) {
		        					vectorImage.delete();
		        				}
		    					PmActivityDAO.delete(a);
		    				}
		    			}
		    			File filePath;
		            	if (activity == null) {
		            		// add new
		    				activity = delegate.createWorkItem();
		    				activity.setActivityId(info.getActivityId());
		    				// A new row gets a fresh unique file name in the target folder, and
		    				// visibility 2 is the default for new uploads.
		    				filePath = File.createTempFile("activity", ".dat", folder);
		    				createdFileList.add(filePath);
		    				activity.setFilePath(filePath.getName());
		    				activity.setVisibility((short) 2);
		            	} else {
		            		filePath = new File(folder, activity.getFilePath());
		        			// An update with an identical file is skipped before any copy or
		        			// metadata save unless override is set.
		        			if (filePath.exists() && !override) {
		        				if (PasswordHasher.hashFile(newdataFile).equals(PasswordHasher.hashFile(filePath))) {
		        					Log.debug("Work item same hash, skip update: "
		        							+ activity.getActivityId());
		        					continue;
		        				}
		        			}
		            	}
		            	
	        			// The data file is written before the row is saved, so a thumbnail can be
	        			// made from the copied file.
	        			StreamUtil.copyFile(newdataFile, filePath);
	    				extractThumbnail(filePath);

	        			activity.setActivityType(info.getActivityType());
	            		activity.setAuthor(info.getAuthor());
	            		activity.setCategory(info.getCategory());
	    				activity.setName(info.getName());
	    				activity.setDescription(info.getDescription());
	    				// vpVersion is stored as a float, so the info string must parse as a
	    				// number or a NumberFormatException escapes.
	    				activity.setVpVersion(Float.parseFloat(info.getVpVersion()));
	    				activity.setLastUpdatedAt(info.getActivityVersion());
	    				PmActivityDAO.save(activity);
	    			} catch (IOException e) {
	    				// Any file error aborts the whole import with a 500 instead of skipping
	    				// the one activity.
	    				Log.error(e);
	    				throw new InternalServerErrorException(e.getMessage());
	    			}
	    		}
	    		success = true;
	            t.commit();
        	} catch (PersistentException e) {
        		if (t != null) {
	                t.rollback();
        		}
	            throw e;
        	}
    	} finally {
    		// On any exception, including the limit checks above, the data files created for new
    		// rows are removed; temp files from the zip are removed in every case.
    		if (!success) {
    			for (File f: createdFileList) {
    				f.delete();
    			}
    		}
    		for (File file: activityFileList) {
    			file.delete();
    		}
    	}
    	return true;
    }
	
	/**
	 * Uses only the first entry under data/imageShapes/ and writes it next to the activity file;
	 * errors are logged and never stop the import.
	 */
	private static void extractThumbnail(File activityFile) {
		try {
	        ZipInputStream zin = new ZipInputStream(new FileInputWrapper(activityFile));
	        try {
		        ZipEntry entry = zin.getNextEntry();
		        while (entry != null) {
		        	String entryName = entry.getName();
		        	if (entryName.startsWith("data/imageShapes/")) {
		        		File thumbnail = getThumbnailFile(activityFile);
	    	        	FileOutputStream fout = new FileOutputStream(thumbnail);
	    	        	try {
	                        StreamUtil.copy(zin, fout);
	    	        	} finally {
	    	        		fout.close();
	    	        	}
	    	        	
				        try {
				        	// read the thumbnail as a raster image, shrinking it to fit 48x48
				        	BufferedImage img = ImageIO.read(thumbnail);
				        	int width = img.getWidth();
				        	int height = img.getHeight();
				        	if (width > 48 || height > 48) {
				        		// The smaller ratio keeps the aspect ratio; for 96x48 the factor
				        		// is min(0.5, 1.0) = 0.5, giving 48x24. Images within 48x48 are
				        		// left as extracted.
				        		double factor = Math.min(48. / width, 48. / height);
				        		img = ImageScaler.resize(img, ScaleQuality.ULTRA_QUALITY, ScaleMode.FIT_EXACT, (int) (width * factor), (int) (height * factor));
				        		ImageIO.write(img, "png", thumbnail);
				        	}
				        } catch (Exception e) {
					        // not readable as a raster image, keep it as an SVG thumbnail instead
				        	File vectorImage = new File(thumbnail.getAbsolutePath() + ".svg");
				        	// An old .svg is removed first so the rename does not meet an existing
				        	// target.
				        	if (vectorImage.exists()) {
				        		vectorImage.delete();
				        	}
				        	thumbnail.renameTo(vectorImage);
				        }
				        break;
		        	} else {
			        	entry = zin.getNextEntry();
		        	}
		        }
	        } finally {
	        	zin.close();
	        }
		} catch (IOException e) {
			Log.error(e);
		}
	}

    /**
     * Replaces everything from the last dot with ".thumbnail", e.g. activity123.dat becomes
     * activity123.thumbnail; the name must contain a dot, as the .dat files created here do.
     */
    public static File getThumbnailFile(File zipFile) {
		String fileName = zipFile.getName();
		return new File(zipFile.getParentFile(), fileName.substring(0, fileName.lastIndexOf('.')) + ".thumbnail");
    }

	/**
	 * Returns the info parsed from the first info.xml entry, or null when the file has no such
	 * entry or cannot be read as a zip; the stream is closed in every case.
	 */
	private static ActivityInfo readActivityInfo(File activityFile) {
		try {
	        ZipInputStream zin = new ZipInputStream(new FileInputWrapper(activityFile));
	        try {
		        ZipEntry entry = zin.getNextEntry();
		        while (entry != null) {
		        	if ("info.xml".equals(entry.getName())) {
	    	        	return ActivityInfo.parse(zin);
		        	} else {
			        	entry = zin.getNextEntry();
		        	}
		        }
	        } finally {
	        	zin.close();
	        }
		} catch (IOException e) {
			Log.error(e);
		}
		return null;
	}

	@POST
	@Path("/activity/delete")
	public void deleteActivity(String[] activityIds, @QueryParam("type") Short type) throws PersistentException {
        // The ids are checked before the login check, so an empty request gets 400 regardless of
        // the caller.
        if (activityIds == null || activityIds.length == 0) {
        	throw new BadRequestException();
        }
        
        checkLogin(request,false);
        checkTeamworkManageJIT(request);
        
        deleteActivityImpl(activityIds, WorkItemDelegate.create(type));
	}

	/**
	 * Clears cell links to the activities, deletes the rows and, only after commit, their files,
	 * so a failed commit leaves every file on disk.
	 */
	public static void deleteActivityImpl(String[] activityIds, WorkItemDelegate delegate) throws PersistentException {
    	PersistentTransaction t = null;
	    try {
	    	t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
	    	// Under these license types one bulk HQL update clears the links, limited to the
	    	// delegate's type by its condition; otherwise each matching cell is loaded, cleared
	    	// and saved, filtered only by activityId.
	    	if (LicenseManager.getInstance().getLicenseType() == 1 && LicenseManager.getServerLicenseType() == 1) {
	            Query query = VPServerDesignPersistentManager.instance().getSession().createQuery(
	            		"update " + PmCell.class.getName() + " Cell set Cell."
		            		+ "activity" + " = null where Cell." + "activity" + "." + "id" + " in (select " + "id" + " from "
	            		        + PmActivity.class.getName() + " Activity where Activity." + "activityId" + " in (:activityIds) and "
	            		        + delegate.getHqlCondition(true)
	            		     + ")");
		        query.setParameterList("activityIds", activityIds);
		        query.executeUpdate();
	    	} else {
	    		PmCellCriteria cellCriteria = new PmCellCriteria();
	    		cellCriteria.createActivityCriteria().activityId.in(activityIds);
	    		for (PmCell c: cellCriteria.listPmCell()) {
	    			c.setActivity(null);
	    			PmCellDAO.save(c);
	    		}
	    	}
	
	    	PmActivityCriteria activityCriteria = delegate.createCriteria(true);
	    	activityCriteria.activityId.in(activityIds);

	    	PmActivity[] activities = activityCriteria.listPmActivity();
	    	// No matching row for this type is answered with 304.
	    	if (activities.length == 0) {
                throw new WebApplicationException(304);
            }
	        
	        List<File> fileList = new ArrayList<File>();
	    	for (PmActivity activity: activities) {
    			// The folder comes from the row's own type rather than from the delegate passed
    			// in.
    			File folder = WorkItemDelegate.create(activity.getAvailableType()).getFolder();
	    		File filePath = new File(folder, activity.getFilePath());
	    		fileList.add(filePath);
	    		File thumbnail = getThumbnailFile(filePath);
	    		if (thumbnail.exists()) {
	    			fileList.add(thumbnail);
	    		}
				File vectorImage = new File(thumbnail.getAbsolutePath() + ".svg");
				if (vectorImage.exists()) {
					fileList.add(vectorImage);
				}
				PmActivityDAO.delete(activity);
	    	}
	
	    	t.commit();
	    	
	    	for (File filePath: fileList) {
	    		filePath.delete();
	    	}
	    } catch (PersistentException e) {
	    	if (t != null) {
	    		t.rollback();
	    	}
	    	throw e;
	    }
	}
	
	@GET
	@Path("/activity/download/{activityIds}")
	@Produces({MediaType.APPLICATION_OCTET_STREAM})
	public Response downloadActivities(@PathParam("activityIds") String activityIds, @QueryParam("type") Short type) throws PersistentException {
        checkLogin(request,false);
        checkTeamworkManageJIT(request);
        
        // Ids in the path are joined by '+'; Pattern.quote makes it a literal rather than a regex
        // quantifier, so "a+b" splits into "a" and "b".
        String ids[] = activityIds.split(Pattern.quote("+"));

        PmActivityCriteria criteria = WorkItemDelegate.create(type).createCriteria(true);
        criteria.activityId.in(ids);
        criteria.filePath.isNotNull();
        criteria.name.order(true);
        
        // The rows are loaded now, while the files are read later when JAX-RS writes the response
        // body.
        final PmActivity[] activities = criteria.listPmActivity();
        
        
        StreamingOutput output = new StreamingOutput() {

            @Override
            public void write(OutputStream response) throws IOException, WebApplicationException {
		        writeActivities(activities, response);
            }
            
        };
    	return Response.ok(output).header("Content-Disposition", "attachment; filename=\"jit.dat\"").build();
	}

	/** Writes the activities' files as a zip, numbered Data001.dat, Data002.dat and so on. */
	public static void writeActivities(PmActivity[] activities, OutputStream response) throws IOException {
		// Closing the zip stream in finally ends the archive even if a copy fails part way.
		ZipOutputStream zout = new ZipOutputStream(new OutputStreamWrapper(response));
		try {
			DecimalFormat format = new DecimalFormat("000");
			for (int i = 0; i < activities.length; i++) {
				PmActivity activity = activities[i];
				File folder = WorkItemDelegate.create(activity.getAvailableType()).getFolder();

				// Names depend only on position in the array, e.g. the third activity becomes
				// Data003.dat; a missing file still yields an empty entry.
				String dataFileName = "Data" + format.format(i + 1) + ".dat";
				zout.putNextEntry(new ZipEntry(dataFileName)); 

				File activityFile = new File(folder, activity.getFilePath());
				if (activityFile.exists()) {
					FileInputStream ain = new FileInputStream(activityFile);
					try {
						StreamUtil.copy(ain, zout);
					} finally {
						ain.close();
					}
				}
				zout.closeEntry();
			}
		} finally {
			zout.close();
		}
	}
	
	
	@PUT
	@Path("/activity/{activityId}/accessibility")
	public void setAccessibility(@PathParam("activityId") String id, short accessibility, @QueryParam("type") Short type) throws PersistentException {
        checkLogin(request,false);
        checkTeamworkManageJIT(request);
        
        // Only visibility values 2 and 3 are accepted; 2 is also the default for new uploads.
        if (accessibility != 3 && accessibility != 2) {
        	throw new BadRequestException("Invalid accessibility.");
        }
        
    	PersistentTransaction t = null;
	    try {
	    	t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

	    	PmActivityCriteria criteria = WorkItemDelegate.create(type).createCriteria(true);
	    	criteria.activityId.eq(id);
	    	// Exactly one row is expected for an activityId within one type; an unknown id gives
	    	// 404.
	    	PmActivity activity = criteria.uniquePmActivity();
        	if (activity == null) {
        		throw new NotFoundException("Activity #" + id + " not found.");
        	}
        	activity.setVisibility(accessibility);
        	PmActivityDAO.save(activity);
        	
	        t.commit();
	    } catch (PersistentException e) {
	    	if (t != null) {
	    		t.rollback();
	    	}
	    	throw e;
	    }
	}
	
	
	@GET
	@Path("/activity/download")
	@Produces({MediaType.TEXT_PLAIN})
	public String getDownloadGalleryUrl(@QueryParam("type") Short type) {
		return WorkItemDelegate.create(type).getDownloadUrl();
	}

    /**
     * Copies only the fields shown in the list: the activityId as id, visibility as accessibility,
     * name and category.
     */
    private AdActivityDTO toActivityDto(PmActivity a) {
    	AdActivityDTO dto = new AdActivityDTO();
    	dto.setId(a.getActivityId());
    	dto.setAccessibility(a.getVisibility());
    	dto.setName(a.getName());
    	dto.setCategory(a.getCategory());
        return dto;
	}
}
