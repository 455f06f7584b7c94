/*
 * Commits a project after an update, taking its input from a zip upload in the request body. Named
 * entries are opened or decoded (mmhFile, vppFile, difFile, gcFile, xmlString,
 * eaProcessActionResult, checkInDescription, projectNewName, plus whatever CommitFileInfoParser
 * reads). These are combined with flags and names from request keys into one ConnectionSettings
 * and passed to ServerCommFacade.getRecord. A HeartbeatThread is attached to the response output
 * for the duration of that work, after which the entry streams are closed, the OperationResponse
 * is written as UTF-8 and the heartbeat is finished. readFlag, readText and closeQuietly are
 * helpers for boolean request keys, whole-entry text and null-tolerant closing.
 */
package app.handler2;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.checkin.ConnectionSettings;
import app.web.RequestContext;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import core.archive.ZipArchive;
import core.archive.ZipEntry2;
import common.model.CommitFileInfo;
import core.comm.CommitFileInfoParser;
import core.dto.OperationResponse;
import core.comm.OperationResponseWriter;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;
import core.io.FileCopier;
import v.AppLog.ErrorLogger;
import core.merge.MergeInfoBundle;
import shared.dto.ItemDto;

public class CommitProjectAfterUpdateProjectHandler extends StreamResponseHandler
{
	@Override
	public void handle(RequestContext requestContext, HttpServletRequest request, HttpServletResponse response)
	{
		ErrorLogger.debug("=============== CommitProjectAfterUpdateProjectHandler ===============");
		ServerCommFacade oSCFacade = ServerCommFacade.getInstance();
		String sessionId = oSCFacade.resolveSessionKey(request, "sessionId");
		String projectId = oSCFacade.resolveSessionKey(request, "projectId");
		String projectName = oSCFacade.resolveSessionKey(request, "projectName");
		
		// when set, the "vppFile" entry of the upload is ignored
		boolean sendVppInCommitProject = false;
		// Boolean.valueOf gives true only for "true" in any letter case; a missing key keeps
		// false, so vppFile is read.
		String temp = oSCFacade.resolveSessionKey(request, "commitWithoutVpp");
		if(temp != null)
			sendVppInCommitProject = Boolean.valueOf(temp);
		
		try
		{
			InputStream mmhFileStream = null;
			InputStream vppFileStream = null;
			InputStream difFileStream = null;
			InputStream gcFileStream = null;
			InputStream xmlStringStream = null;
			OperationResponse operationResult = null;
			CommitFileInfo projectSource = null;
			
			ServletInputStream oSIS = request.getInputStream();
			ZipArchive oZipIn = new ZipArchive(oSIS);
			try
			{
				// If the zip could not be read, the request ends with no response body, and the
				// outer finally still closes the archive.
				if(oZipIn.getErrorMessage() != null)
					return;
				
				ServletOutputStream oOS = response.getOutputStream();
				
				// The heartbeat is created on the response output before any entry is processed.
				// shutdown in the finally below runs on every exit from the inner block, while
				// finish runs only after the response bytes are written.
				HeartbeatThread hbThread = new HeartbeatThread(oOS);
				try
				{
					ZipEntry2 mmhFile = oZipIn.getEntry("mmhFile");
					if (mmhFile != null)
						mmhFileStream = mmhFile.openStream();
					
					if (!sendVppInCommitProject)
					{
						ZipEntry2 vppFile = oZipIn.getEntry("vppFile");
						if (vppFile != null)
							vppFileStream = vppFile.openStream();
					}
					
					ZipEntry2 difFile = oZipIn.getEntry("difFile");
					if (difFile != null)
						difFileStream = difFile.openStream();
					
					ZipEntry2 gcFile = oZipIn.getEntry("gcFile");
					if (gcFile != null)
						gcFileStream = gcFile.openStream();
					
					MergeInfoBundle mergeInfoBundle = null;
					ZipEntry2 xmlString = oZipIn.getEntry("xmlString");
					if(xmlString != null)
					{
						xmlStringStream = xmlString.openStream();
						
						// XML that parses to null leaves mergeInfoBundle null, and
						// ConnectionSettings then receives null from setRequestHandler.
						XmlDocument oXmlDoc = new XmlParser().parse(xmlStringStream);
						if(oXmlDoc != null)
						{
							XmlElement oXmlElement = oXmlDoc.getRootElement();
							mergeInfoBundle = new MergeInfoBundle();
							mergeInfoBundle.setRoot(oXmlElement);
						}
						
						xmlStringStream.close();
						xmlStringStream = null;
					}
					
					ItemDto resultItem = null;
					ZipEntry2 itemFile = oZipIn.getEntry("eaProcessActionResult");
					if(itemFile != null)
					{
						// The whole entry is decoded as UTF-8 and mapped by Gson onto ItemDto; a
						// Gson parse error is not an IOException, so it leaves handle uncaught.
						String text = new String(itemFile.getBytes(), "UTF-8");
										
						Gson gson = new Gson();
						resultItem = gson.fromJson(text, ItemDto.class);
					}
					
					String resolveConflictsFile = readText(oZipIn, "checkInDescription");		
					
					// A missing or non-numeric "newVppRevision" makes parseInt throw, and the
					// empty catch keeps retryCount at 0.
					int retryCount = 0;
					String sRetryCount = oSCFacade.resolveSessionKey(request, "newVppRevision");
					try
					{
						retryCount = Integer.parseInt(sRetryCount);
					}
					catch (Exception e)
					{}
					
					boolean readOnly = readFlag(oSCFacade, request, "evaluation");
					boolean performCheckIn = readFlag(oSCFacade, request, "performCommitProject");
					boolean doSynchronization = readFlag(oSCFacade, request, "performCommitTWFile");
					// The request key gives the default description, and a non-empty zip entry of
					// the same name replaces it: key "A" with entry "B" gives "B", while an empty
					// or absent entry keeps "A".
					String description = oSCFacade.resolveSessionKey(request, "projectNewName");
					
					String projectNewName = readText(oZipIn, "projectNewName");
					if (projectNewName != null && projectNewName.length() > 0)
						description = projectNewName;
					
					// Reads from the same archive, so it has to run before oZipIn is closed in the
					// outer finally.
					projectSource = new CommitFileInfoParser().parse(oZipIn);
					
					UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);
					
					ConnectionSettings cs = new ConnectionSettings();
					cs.setLabel(projectId);
					cs.setAlias(projectName);
					cs.setDescription(description);
					cs.setInputStream(mmhFileStream);
					cs.setReportStream(vppFileStream);
					cs.setLogStream(difFileStream);
					cs.setResultStream(gcFileStream);
					cs.setRequestHandler(mergeInfoBundle);
					cs.setSessionHandle(resultItem);
					cs.setProjectSource(projectSource);
					cs.setSourceName(resolveConflictsFile);
					cs.setRetryCount(retryCount);
					cs.setDirty(performCheckIn);
					cs.setLocked(doSynchronization);
					cs.setReadOnly(readOnly);
					
					// A null result is only logged and is still handed to OperationResponseWriter
					// below.
					operationResult = ServerCommFacade.getInstance().getRecord(session, cs);
					
					if(operationResult == null)
						ErrorLogger.warn("OperationResponse null");
					
					// Streams closed on the normal path are set to null so closeQuietly in the
					// finally skips them; after an exception the finally closes whatever is still
					// open.
					if(mmhFileStream != null)
					{
						mmhFileStream.close();
						mmhFileStream = null;
					}
					
					if(vppFileStream != null)
					{
						vppFileStream.close();
						vppFileStream = null;
					}
					
					if(difFileStream != null)
					{
						difFileStream.close();
						difFileStream = null;
					}
					
					if(gcFileStream != null)
					{
						gcFileStream.close();
						gcFileStream = null;
					}
					
					oSIS.close();
				}finally{
					hbThread.shutdown();
					closeQuietly(mmhFileStream);
					closeQuietly(vppFileStream);
					closeQuietly(difFileStream);
					closeQuietly(gcFileStream);
					closeQuietly(xmlStringStream);
					if(projectSource != null)
						projectSource.dispose();
				}
					
				// Reached only if the inner block completed; when it threw an IOException, no
				// response is written and the exception is logged below.
				oOS.write(new OperationResponseWriter().write(operationResult).getBytes("UTF-8"));
					
				hbThread.finish();
				}finally{
					oZipIn.close();
				}
			}catch(IOException x){
				ErrorLogger.log(x);
			}
	}
	
	/**
	 * Returns true only when the key's value equals "true" ignoring case; a missing key or any
	 * other text gives false.
	 */
	private boolean readFlag(ServerCommFacade oSCFacade, HttpServletRequest request, String key)
	{
		String str = oSCFacade.resolveSessionKey(request, key);
		if(str != null){
			try{ return Boolean.parseBoolean(str); }catch(Exception e){}
		}
		return false;
	}
	
	/**
	 * Null-tolerant close for the finally block; a close failure is logged rather than thrown, so
	 * the remaining streams still get closed.
	 */
	private void closeQuietly(InputStream in)
	{
		if(in == null)
			return;
		try
		{ in.close(); }
		catch(IOException e)
		{ ErrorLogger.log(e); }
	}
	/**
	 * Reads the whole named entry into memory and decodes it as UTF-8, returning null when the
	 * entry is absent and an empty string when it is empty. The fallback branch decodes with the
	 * platform default charset.
	 */
	private String readText(ZipArchive zipIn, String key) throws IOException
	{
		String text = null;
		ZipEntry2 entry = zipIn.getEntry(key);
		
		if(entry != null)
		{
			InputStream in = entry.openStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try
			{ FileCopier.copy(in, out); }
			finally
			{
				try
				{ in.close(); }
				catch(IOException e)
				{ ErrorLogger.log(e); }
			}
			byte[] bytes = out.toByteArray();
			try
			{ text = new String(bytes, "UTF-8"); }
			catch(UnsupportedEncodingException e)
			{
				ErrorLogger.log(e);
				text = new String(bytes);
			}
		}
		return text;
	}
}
