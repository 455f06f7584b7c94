/*
 * Declares an empty package-private class with no declared members or behaviour.
 */
package app.task;

class EmptyReportHolder {

}
