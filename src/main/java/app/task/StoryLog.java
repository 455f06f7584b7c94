package app.task;

import com.vp.vpserver.server.model.TmStory;

/**
 * One counted log entry of TimesheetCalculator: the story and the working time credited to it.
 */
class StoryLog {
	final TimesheetCalculator calculator;
	final TmStory story;
	long durationMillis;

	StoryLog(TimesheetCalculator calculator, TmStory story, long durationMillis) {
		this.calculator = calculator;
		this.story = story;
		this.durationMillis = durationMillis;
	}

	void addDuration(long millis) {
		durationMillis += millis;
	}

	/** What the entry logged: the story's text. */
	String describeAction() {
		return story.getContent();
	}

	/** The credited time as "H:MM", e.g. 95 minutes gives "1:35". */
	String formatDuration() {
		long minutes = durationMillis / 60000;
		long m = minutes % 60;
		return (minutes / 60) + ":" + (m < 10 ? "0" : "") + m;
	}
}
