package app.task;

/**
 * A working day of TimesheetCalculator, times as "HHmm": name is the start of the day, code its
 * end, startTime and endTime the start and end of lunch.
 */
class HourSpan {
	final TimesheetCalculator calculator;
	final String name;
	final String code;
	final String startTime;
	final String endTime;

	HourSpan(TimesheetCalculator calculator, String name, String code, String startTime, String endTime) {
		this.calculator = calculator;
		this.name = name;
		this.code = code;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	/** The length of lunch in hours, e.g. 1215 to 1315 gives 1. */
	double hourDifference() {
		return (minutesOf(endTime) - minutesOf(startTime)) / 60.0;
	}

	private static int minutesOf(String hhmm) {
		return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(2, 4));
	}
}
