/*
 * Writes every UxUserStoryTag in the database as a UxUserStoryTag child of the XML model, holding
 * its own Id and its tagId. UxUserStoryImporter finds tags in the cache by id, so a story's tag
 * links resolve only once these tags have been imported.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.UxUserStoryTag;
import com.vp.vpserver.server.model.UxUserStoryTagCriteria;

import java.util.List;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class UxUserStoryTagExporter extends XmlModelWriter
{
	@Override
	protected void writeModel(XmlElement xmlModel) throws PersistentException
	{
		List<UxUserStoryTag> uxUserStoryTags = new UxUserStoryTagCriteria().list();
		
		for(UxUserStoryTag uxUserStoryTag : uxUserStoryTags)
		{
			XmlElement xmlUxUserStoryTag = xmlModel.addChild("UxUserStoryTag");
			writeTag(xmlUxUserStoryTag, uxUserStoryTag);
		}
	}
	
	protected void writeTag(XmlElement xmlUxUserStoryTag, UxUserStoryTag uxUserStoryTag)
	{
			super.writeInt(xmlUxUserStoryTag , "Id", uxUserStoryTag.getId());
			super.writeInt(xmlUxUserStoryTag , "tagId", uxUserStoryTag.getTagId());   
	}	
}
