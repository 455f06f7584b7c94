/*
 * Maps a cached entity to its group directory number and its file name prefix.
 */
package app.teamwork;

public interface FileKeyProvider<T> {
    public int getGroupId(T entity);
    public String getFileName(T entity);
}
