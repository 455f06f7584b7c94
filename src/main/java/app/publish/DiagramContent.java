/*
 * Splits diagram XML into two stored forms, depending on whether its parsed body reports as
 * encrypted; GalleryPublisher reads both forms through the getters.
 */
package app.publish;

import lib.diagram.DiagramXmlCodec;
import lib.diagram.StringEncoder;
import v.AppLog.ErrorLogger;

class DiagramContent {
	
	private String encryptedContent;
	private String content;
	
	public DiagramContent(String content) {
		String originalContent = DiagramXmlCodec.parse(content).body;
		// For an encrypted body, the input is kept as content and its decrypted form goes to
		// encryptedContent; a failed decrypt is only logged, leaving that field null.
		if (DiagramXmlCodec.isEncrypted(originalContent)) {
			this.content = content;
			try {
				this.encryptedContent = DiagramXmlCodec.decrypt(content);
			} catch (Exception e) {
				ErrorLogger.logError(e);
			}
		} else {
			this.encryptedContent = content;
			this.content= "<vpwebdiagram>" +
						StringEncoder.encode(originalContent) +
					"</vpwebdiagram>";
		}
	}
	
	public String getEncryptedContent() {
		return encryptedContent;
	}
	
	public String getContent() {
		return content;
	}
	
}
