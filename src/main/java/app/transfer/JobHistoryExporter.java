/*
 * Serializes every stored job history row into XML. writeModel loads all rows through an
 * unfiltered JobHistoryCriteria query and adds one JobHistory child per row. writeJobHistory then
 * writes each column as a named value, using the typed writers inherited from XmlModelWriter.
 */
package app.transfer;

import com.vp.vpserver.server.model.JobHistory;
import com.vp.vpserver.server.model.JobHistoryCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class JobHistoryExporter extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement parent) throws PersistentException {
		List<JobHistory> histories = new JobHistoryCriteria().list();
		for (JobHistory history : histories) {
			XmlElement element = parent.addChild("JobHistory");
			this.writeJobHistory(element, history);
		}
	}

	/**
	 * The keys written here, including the capitalized "Id", are what a reader has to look up, so
	 * renaming one changes the export format.
	 */
	protected void writeJobHistory(XmlElement element, JobHistory history) {
		this.writeInt(element, "Id", history.getId());
		this.writeInt(element, "historyId", history.getHistoryId());
		this.writeString(element, "type", history.getType());
		this.writeShort(element, "status", history.getStatus());
		this.writeLong(element, "submitAt", history.getSubmitAt());
		this.writeInt(element, "submitBy", history.getSubmitBy());
		this.writeLong(element, "startAt", history.getStartAt());
		this.writeLong(element, "completeAt", history.getCompleteAt());
		this.writeString(element, "data", history.getData());
	}

}
