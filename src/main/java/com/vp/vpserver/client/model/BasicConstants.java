/*
 * Defines attachment type codes and helpers that build download paths and map a MIME content type
 * to one of those codes.
 */
package com.vp.vpserver.client.model;

public interface BasicConstants {

	short ATTACHMENT_TYPE_UNKNOWN = 0;
	short ATTACHMENT_TYPE_IMAGE = 1;
	short ATTACHMENT_TYPE_APPLICATION = 2;
	short ATTACHMENT_TYPE_TEXT = 3;
	short ATTACHMENT_TYPE_VIDEO = 4;
	short ATTACHMENT_TYPE_SVG = 5;
	short ATTACHMENT_TYPE_XML = 6;


	static public class BasicUtils{
		/**
		 * Plain concatenation with no separator added, so rootUrl must end in a slash: "r/", 7,
		 * "a.png" gives "r/attachment/download/7/a.png".
		 */
		static public String getAttachmentOpenLink(String rootUrl, int attachmentId,String attachmentName){
			return rootUrl + "attachment/download/" + attachmentId+ "/" +attachmentName;
		}
		static public String getSelriTiaAttachmentOpenLink(String rootUrl,String bulletinUrl, int attachmentId ,String attachmentName){
			return rootUrl + "attachment/download/p/"+ bulletinUrl + "/" + attachmentId + "/" +attachmentName;
		}
		
		public static short toAttachmentType(String attachmentContentType) {
			
			short attachmentTypeIndex = ATTACHMENT_TYPE_UNKNOWN;
			if(attachmentContentType != null){//image/svg+xml
				// Branch order matters: "image/svg+xml" reaches this branch first and yields SVG,
				// not XML. The prefix checks are case-sensitive; only the svg test lowercases.
				if(attachmentContentType.startsWith("image/")){
					
					if(attachmentContentType.toLowerCase().contains("svg")){
						attachmentTypeIndex = ATTACHMENT_TYPE_SVG;
					}else if("image/x-xpixmap".equalsIgnoreCase(attachmentContentType)){
						attachmentTypeIndex = ATTACHMENT_TYPE_UNKNOWN;
					}else {
						attachmentTypeIndex = ATTACHMENT_TYPE_IMAGE;
					}
				}else if(attachmentContentType.startsWith("video/") || attachmentContentType.contains("shockwave-flash") ){
					attachmentTypeIndex = ATTACHMENT_TYPE_VIDEO;
					
				}else if(attachmentContentType.endsWith("xml") ){
					attachmentTypeIndex = ATTACHMENT_TYPE_XML;
				}else if(attachmentContentType.startsWith("text/")){
					attachmentTypeIndex = ATTACHMENT_TYPE_TEXT;
				}else if(attachmentContentType.startsWith("application/")){
					attachmentTypeIndex = ATTACHMENT_TYPE_APPLICATION;
				}
			}
			// A null or unmatched type such as "audio/mpeg" stays UNKNOWN.
			return attachmentTypeIndex;
		}
	}

}
