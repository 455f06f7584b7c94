/*
 * Exports every UxUserStoryEstimation as a "UxUserStoryEstimation" element. Each element holds the
 * owning user story's id, the days as a float, the remark and the estimating user's id.
 * UserStoryEstimationImporter reads the same keys back.
 */
package app.transfer;

import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryEstimation;
import com.vp.vpserver.server.model.UxUserStoryEstimationCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class UserStoryEstimationExporter extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement model) throws PersistentException {
		List<UxUserStoryEstimation> Estimations = new UxUserStoryEstimationCriteria().list();
		for (UxUserStoryEstimation Estimation : Estimations) {
			XmlElement xmlElement = model.addElement("UxUserStoryEstimation");
			exportEstimation(xmlElement, Estimation);
		}
	}
	
	protected void exportEstimation(XmlElement xmlElement, UxUserStoryEstimation Estimation) {
		super.writeInt(xmlElement, "Id", Estimation.getId()); 
		// The user story is exported by id, and only when the estimation has one.
		UxUserStory userStory = Estimation.getUserStory();
		if(userStory != null){
			super.writeInt(xmlElement, "userStory", userStory.getId());
		}
		// days is written as a float, which matches readFloat on import.
		super.writeFloat(xmlElement, "days", Estimation.getDays()); 
		super.writeString(xmlElement, "remark", Estimation.getRemark()); 
		super.writeInt(xmlElement, "userInfoId", Estimation.getUserInfoId());
	}
}
