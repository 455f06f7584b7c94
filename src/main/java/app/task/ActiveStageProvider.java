/*
 * Extends the field-update contract with a getter for the task stage it targets.
 */
package app.task;

import com.vp.vpserver.server.model.TmTaskStage;

interface ActiveStageProvider<T> extends FieldUpdate<T> {

	TmTaskStage getStage();

}
