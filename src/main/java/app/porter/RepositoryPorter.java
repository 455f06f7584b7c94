/*
 * Command-line entry point that reads a repository directory and options from args, checks the
 * path, and passes the directory to RepositoryPorter2.portRepositories with a completion message
 * and a progress sink. Any problem with the arguments or the path prints its reason, when there is
 * one, followed by the usage text.
 */
package app.porter;

import java.io.File;

import v.AppLog.ErrorLogger;

public class RepositoryPorter
{
    public static void main(String[] args)
    {
        int index;
        // A null args array is treated as empty.
        int c = (args == null ? 0 : args.length);
        String arg;
        String repos = null;
        boolean showProgress = false;
        boolean showHelp = false;
		
        for (index=0; index<c; index++)
        {
            arg = args[index];
            
            // Matched by prefix, so any argument starting with -repository takes the next argument
            // as the path; only the first path is kept, and a trailing -repository with nothing
            // after it is ignored. Example: -repository /r -progress sets repos to /r and turns
            // progress on; unknown arguments are skipped.
            if (arg.startsWith("-repository"))
            {
                if (repos == null && index < c-1)
					repos = args[++index];
            }
            else if (arg.equals("-progress"))
            {
				showProgress = true;
            }
            else if (arg.equals("-help"))
            {
                showHelp = true;
            }
        }
		
		ErrorLogger.out().println();
		
        // -help wins over everything and shows usage even with a valid path; an empty path counts
        // as missing.
        if (!showHelp && repos != null && repos.length() > 0)
        {
            File reposDir = new File(repos);
            if (reposDir.exists())
            {
                if (reposDir.isDirectory())
                {
                    ProgressSink progress;
                    // With -progress, messages go to the console through ConsoleProgress;
                    // otherwise a NullProgressSink is passed.
                    if (showProgress)
						progress = new ConsoleProgress();
                    else
						progress = new NullProgressSink();
                    
                    String completionText = "Repository \"" +
                    repos +
                    "\" is ported to new structure.";
                    
                    File tmpParent;
					// The repository directory is passed both as the directory to port and as
					// tmpParent.
					tmpParent = reposDir;
					PrintTask completionTask = new PrintTask(completionText);
					RepositoryPorter2.portRepositories(reposDir, tmpParent, completionTask, progress, null);
                }
                else
                {
                    showHelp = true;
                    ErrorLogger.out().println("Repository \"" +
                    repos +
                    "\" is not a directory.");
					ErrorLogger.out().println();
                }
            }
            else
            {
                showHelp = true;
                ErrorLogger.out().println("Repository \"" +
                repos +
                "\" not found.");
				ErrorLogger.out().println();
            }
        }
        else
        {
            showHelp = true;
        }
		
        if (showHelp)
        {
            ErrorLogger.out().println("Usage: -repository %REPOSITORY_PATH% [-options]");
            ErrorLogger.out().println("where options includes: ");
			ErrorLogger.out().println("   -progress");
            ErrorLogger.out().println("      print out the progress");
        }
    }
}
