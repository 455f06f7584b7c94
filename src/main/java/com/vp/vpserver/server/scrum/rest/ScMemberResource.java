/*
 * Exposes REST endpoints under /members for the signed-in user: updating the profile and deleting
 * a file the user uploaded earlier. Both take the user id from the session of the injected
 * request2 field, never from request parameters. getUploadRealPath maps a user id and a file id to
 * a file in the organization's repository folder, and returns null when FileUtils2 rejects the
 * file id as an unsafe path. removeUploadedFile relies on that null to skip deletion.
 */
package com.vp.vpserver.server.scrum.rest;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.FormParam;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import app.org.FileUtils2;
import app.org.InstanceConfig;
import app.org.LoginServlet;
import app.org.LoginSession;

@Path("/members")
public class ScMemberResource extends ScResource {
	@Context
	HttpServletRequest request2;


	@Authorized
	@PUT
	@Path("/profile")
    @Consumes( MediaType.APPLICATION_FORM_URLENCODED )
    @Produces(MediaType.APPLICATION_JSON)
	public boolean updateProfile(@Context HttpServletRequest request,
                                 @Context HttpServletResponse response,
                                 @FormParam( "name" ) String name,
                                 @FormParam( "existingPassword" ) String existingPassword,
                                 @FormParam( "newPassword" ) String newPassword,
                                 @FormParam( "uploadFileId" ) String uploadFileId) {
		// The result is an error message, or null on success.
		String msg = LoginServlet.updateProfile(request, response, LoginSession.getUserInfoId(request2.getSession()),
												name, null, existingPassword, newPassword, uploadFileId, null);
		// A non-null message becomes a BadRequestException carrying that text, so a method that
		// returns at all returns true.
		if( msg != null )
			throw new BadRequestException( msg );

		return msg == null;
	}

	@Authorized
	@DELETE
	@Path("/attachment")
    @Consumes( MediaType.APPLICATION_JSON )
    @Produces(MediaType.APPLICATION_JSON)
	public boolean removeUploadedFile( String fileId ) {
		boolean deleted = false;

		// fileId is the raw JSON request body.
		File file = getUploadRealPath(LoginSession.getUserInfoId(request2.getSession()), fileId);
		// Returns false when the path was rejected, the file is absent, or File.delete fails.
		if(file != null && file.exists() )
			deleted = file.delete();
		return deleted;
	}

	public static File getUploadRealPath( int userInfoId, String fileId ) {
		if( FileUtils2.isUnsafePath( fileId ) )
			return null;

		// Example: user 42 and file id "a.png" give <repository folder>/Upload/42/a.png.
		File file = new File( InstanceConfig.getOrganization().getRepositoryFolder(), "Upload/" + userInfoId + "/" + fileId );

		return file;
	}
}
