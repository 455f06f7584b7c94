package app.config;

/**
 * UPDATE_PROJECT has the same text as Permission.UPDATE_PROJECT.
 */
public class ProjectActions {
	
   /**
    * Action name to view a project in the repository
    */
    public final static String READ_PROJECT = "Read project";
    
    /**
     * Action name to modify the content of a repository project
     */
    public final static String UPDATE_PROJECT = "Update project";




}
