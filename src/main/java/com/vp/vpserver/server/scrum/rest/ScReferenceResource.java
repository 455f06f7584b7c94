/*
 * Serves REST endpoints under /references that edit, delete and download a file reference attached
 * to a user story. Update and delete each open a transaction, find the owning story through the
 * reference id taken from the path, check modify rights, and change the reference. They then set
 * the story's and project's modified time, commit, and broadcast the change to connected clients
 * and story followers. Downloads use a hex token built by prepareDownloadFileReference,
 * AES-encrypted with a key held only by this process. The token carries the expiry time, the
 * repository-relative path and the file name, and downloadFileReference decrypts it and streams
 * the file.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.UxReference;
import com.vp.vpserver.server.model.UxReferenceCriteria;
import com.vp.vpserver.server.model.UxReferenceDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.UxUserStoryDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.uexceler.rest.UxLogHelper;
import com.vp.vpserver.shared.scrum.ScReferenceDTO;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;

import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.hibernate.LockMode;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.CryptoUtil;
import app.org.InstanceConfig;
import app.events.ProjectSessionRegistry;
import story.notify.FollowerListener;
import story.notify.StoryChangeLog;
import app.diagram.render.ReferenceFiles;

import core.paths.ProjectPaths;
import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;
import common.io.StreamUtil;
import common.util.IntArrays;

@Path("/references")
public class ScReferenceResource extends ScResource {
	/**
	 * Bound from the {referenceId} path segment, so it is only set on the update and delete
	 * routes; the download route does not use it.
	 */
	@PathParam("referenceId")
	int referenceId;


	@Authorized
	@PUT
	@Path("{referenceId}")
    @Consumes( MediaType.APPLICATION_JSON )
	public void update( final ScReferenceDTO referenceDTO) throws PersistentException {
		// An over-long name is rejected with 422 before any transaction opens.
		checkTextLength(referenceDTO.getName(), 255);
		applyUpdate(new ScUpdateDelegate<UxReference>() {
			@Override
			public void perform(UxReference ref) throws PersistentException {
				// Each setter runs only when the stored value and the DTO value differ.
				if( !IntArrays.isEqual(ref.getName(), referenceDTO.getName()) ) {
					ref.setName( referenceDTO.getName() );
				}
				// For references of type 7 the path is kept as stored, whatever the DTO sends.
				if( ref.getRefType() != 7 && !IntArrays.isEqual(ref.getPath(), referenceDTO.getPath()) ) {
					ref.setPath( referenceDTO.getPath() );
				}
				if( !IntArrays.isEqual(ref.getContentType(), referenceDTO.getContentType()) ) {
					ref.setContentType( referenceDTO.getContentType() );
				}
				if( !IntArrays.isEqual(ref.getDescription(), referenceDTO.getDescription()) ) {
					ref.setDescription( referenceDTO.getDescription() );
				}
			}

			// Plain field edits need no work after commit.
			@Override
			public void postCommit(UxReference ref) {
			}
		});
	}

	/**
	 * Shared transaction flow for reference edits: perform runs inside the transaction on a
	 * write-locked row, and postCommit runs only after a successful commit and client broadcast.
	 */
	private void applyUpdate(ScUpdateDelegate<UxReference> doer ) throws PersistentException {
        PersistentTransaction transaction = null;
        UxUserStory userStory;
        try {
            transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

            UxUserStoryCriteria storyCriteria = new UxUserStoryCriteria();
            storyCriteria.createReferencesCriteria().referenceId.eq( referenceId );
            userStory = storyCriteria.uniqueUxUserStory();
            // A reference linked to no story yields 404 after rollback.
            if( userStory == null ) {
                transaction.rollback();
                throw new NotFoundException("UxReference #" + referenceId);
            }

			ScUserStoryResource.checkAllowModify(userStory, false, false);

			UxReferenceCriteria criteria = new UxReferenceCriteria();
			criteria.referenceId.eq( referenceId );
			// The write lock makes concurrent edits of the same reference wait for each other
			// until commit.
			criteria.setLockMode( LockMode.PESSIMISTIC_WRITE );
			UxReference reference = criteria.uniqueUxReference();
			if( reference == null ) {
				transaction.rollback();
				throw new NotFoundException("UxReference #" + referenceId);
			}

			doer.perform( reference );
			reference.setModifiedAt( System.currentTimeMillis() );

			// A failed save rolls back and maps to 500, so the story and project timestamps stay
			// unchanged.
			if( !UxReferenceDAO.save( reference ) ) {
				transaction.rollback();
                throw new InternalServerErrorException( "Save UxReference #" + referenceId + " failed." );
			}

            userStory.setModifiedAt( System.currentTimeMillis() );
			UxUserStoryDAO.save(userStory);
			projectModified(userStory.getTwProjectId());

			transaction.commit();

            // Broadcast happens after commit so clients reload committed data; a failure here is
            // only logged because the change is already saved.
            try {
                int projectId = ScUserStoryResource.getProjectId(userStory);
                ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
                ScClientController.instance().userStoryDetailUpdated(projectId, ScUserStoryResource.toDetailDto(userStory, 8), 8, _clientId);
            } catch (PersistentException ex) {
                ErrorLogger.logException(ex);
            }
			doer.postCommit(reference);
			ScUserStoryResource.notifyFollower(userStory, getClientInfo(), new FollowerListener() {
				@Override
				public void notifyFollower(StoryChangeLog logger) {
					logger.onReferenceUpdated(referenceId, reference.getName());
				}
			});
        } catch (PersistentException ex) {
			if( transaction != null ) {
				transaction.rollback();
			}
            throw ex;
        }
	}


	@Authorized
	@DELETE
	@Path("{referenceId}")
	public void deleteReference() throws PersistentException {
        PersistentTransaction transaction = null;
        UxUserStory userStory;
        try {
            transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

            UxUserStoryCriteria storyCriteria = new UxUserStoryCriteria();
            storyCriteria.createReferencesCriteria().referenceId.eq( referenceId );
            userStory = storyCriteria.uniqueUxUserStory();
            ScUserStoryResource.checkAllowModify(userStory, false, false);

			UxReferenceCriteria criteria = new UxReferenceCriteria();
			criteria.referenceId.eq( referenceId );
			UxReference reference = criteria.uniqueUxReference();
			if( reference == null ) {
				throw new NotFoundException("UxReference #" + referenceId);
			}
			// For types 1, 2 and 3 the label is the stored path, or the name when the path is
			// null; every other type uses the name. The delete log and the follower notice both
			// use this label.
			String refFile = (reference.getRefType() == 1 || reference.getRefType() == 2 || reference.getRefType() == 3)
					? (reference.getPath()!=null? reference.getPath():reference.getName())
					:reference.getName();
			// Type and label are read before the delete so the log entry can still use them.
			short refType = reference.getRefType();
			if( !UxReferenceDAO.delete(reference) ) {
				transaction.rollback();
                ErrorLogger.logError("Delete UxReference #" + referenceId + " failed.");
                throw new InternalServerErrorException( "Delete UxReference #" + referenceId + " failed." );
			}

            userStory.setModifiedAt( System.currentTimeMillis() );
			UxUserStoryDAO.save(userStory);

			UxLogHelper.referenceDeleted(userStory, getClientInfo().getUserInfoId(), reference.getReferenceId(), refFile, refType);

			// In cloud or embedded mode a fixed negative amount is added to the project's disk
			// usage, lowering it for the removed reference.
			if( InstanceConfig.isCloudOrEmbedded() ) {
				long savedQuota = -SizeFormatter.convertSize(2*1024L);
				InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), userStory.getTwProjectId(), savedQuota, true);
			}

			projectModified( userStory.getTwProjectId() );

			transaction.commit();

            try {
                int projectId = ScUserStoryResource.getProjectId(userStory);
                ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
                ScClientController.instance().userStoryDetailUpdated(projectId, ScUserStoryResource.toDetailDto(userStory, 8), 8, _clientId);
            } catch (PersistentException ex) {
                ErrorLogger.logException(ex);
            }
			ScUserStoryResource.notifyFollower(userStory, getClientInfo(), new FollowerListener() {
				@Override
				public void notifyFollower(StoryChangeLog logger) {
					logger.onReferenceRemoved(referenceId, refFile);
				}
			});
        } catch (PersistentException ex) {
			if( transaction != null ) {
				transaction.rollback();
			}
            throw ex;
        }
	}



	// random 16-byte download token key, generated once per server start
	private static byte[] cipherKey = newCipherKey();

	/**
	 * The key exists only in memory, so a server restart makes all earlier download tokens
	 * undecryptable.
	 */
	private static byte[] newCipherKey() {
		byte[] key = new byte[16];
		new SecureRandom().nextBytes(key);
		return key;
	}

	/**
	 * Builds the download token. The relative path's length is stored ahead of the path so the
	 * parser can split path from name even when either contains '/'. For example, expiry 5000,
	 * relFile "/a/b.c" and name "Doc" give "5000/6//a/b.cDoc".
	 */
	public static String prepareDownloadFileReference( String branchKey, UxReference ref ) {
		String instanceId = InstanceConfig.getOrganization().getRepositoryFolder();
		String versionPath = ProjectPaths.getVersionPath(branchKey, instanceId, false);
		File projectRoot = new File(versionPath);
		File file = ReferenceFiles.getReferenceFile(projectRoot, ref.getPath());

		long expired = System.currentTimeMillis() + 60*60000; // 1 hour
		// Strips the repository root prefix, so the token holds a path that the download
		// re-prefixes with the same root.
		String relFile = file.getAbsolutePath().substring( ProjectPaths.getRepositoryPath(instanceId).length() );
		String data = expired + "/" + relFile.length() + "/" + relFile + ref.getName();
		byte[] cipher = CryptoUtil.aesEncrypt( cipherKey, data );

		return CryptoUtil.toHex(cipher);
	}

	@GET
    @Path("/download/{token}")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public Response downloadFileReference(@PathParam("token") String token, @Context HttpServletResponse response) {
		// Parsing: the first '/' ends the expiry and the second ends the length; then come relLen
		// characters of path, and the rest is the name. For "5000/6//a/b.cDoc" this gives expiry
		// 5000, relLen 6, relFile "/a/b.c" and name "Doc".
		byte[] cipher = CryptoUtil.fromHex(token);
		String data = CryptoUtil.aesDecrypt(cipherKey, cipher);
		int pos = data.indexOf('/');
		long expired = Long.parseLong( data.substring(0, pos) );
		int pos2 = data.indexOf('/', pos+1);
		int relLen = Integer.parseInt( data.substring(pos+1, pos2) );
		String relFile = data.substring(pos2+1, pos2+1+relLen);
		String name = data.substring(pos2+1+relLen);

		// A token that decrypts but has passed its expiry gets 401.
		if( System.currentTimeMillis() > expired ) {
			throw new WebApplicationException(Response.Status.UNAUTHORIZED);
		}

		String instanceId = InstanceConfig.getOrganization().getRepositoryFolder();
		File file = new File(ProjectPaths.getRepositoryPath(instanceId) + relFile);

		try {
			response.setHeader("Content-disposition", "attachment; filename=\"" + name + "\"");

			OutputStream output = response.getOutputStream();
			BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
			// The finally block closes both streams even when the copy fails; any IOException,
			// including a missing file, is logged and becomes 500.
			try {
				StreamUtil.copy( in, output );
			} finally {
				in.close();
				output.close();
			}
		} catch (IOException e) {
			ErrorLogger.logException(e);
			throw new InternalServerErrorException(e);
		}

		// The file body has already been written straight to the servlet output, so only the
		// status is left to return.
		return Response.ok().build();
	}
}
