/*
 * Reason an export reported failure: an output file that already exists, or any other failure.
 */
package app.export2;

public enum ExportStatus {
    General,
    OutputFileAlreadyExists
    
}
