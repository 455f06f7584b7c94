/*
 * Swing action that moves the current profile to the next one in the profile manager's order,
 * wrapping to the first, and then refreshes the container.
 */
package app.layout;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractAction;

import app.profile.ProfileEntry;
import app.profile.ProfileManager;

final class CycleProfileAction extends AbstractAction
{

	CycleProfileAction(Container container)
	{
		this.container = container;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		int flag = DockUtil.flag;
	    // A null or blank current name is treated as "Default"; otherwise the untrimmed name is
	    // compared, so " A " does not match a profile named "A".
	    String s = ((ProfileManager)ProfileManager.getInstance()).getCurrentProfileName();
	    
	    String next = s;
	    if(flag == 0)
	    {
	    	if(next == null)
	    	{
	    		next = "Default";
	    	} else 
	    	{
	    		String s1 = s.trim();
	    		if(flag == 0)
	    		{
	    			if(s1.length() == 0)
	    				next = "Default";
	    		}
	    		else
	    			next = s1;
	    	}
	    }
	    
	    
	    Collection profiles = ((ProfileManager)ProfileManager.getInstance()).getProfiles();
		// Holds the first profile's name, which is the wrap target when the current profile is
		// last.
		String defaultProfile = null;
		Iterator iterator = profiles.iterator();
		
		// Switch to the profile after the current one, wrapping around to the first
	    do
	    {
	    	if(!iterator.hasNext())
	    		break;
	    	
	        ProfileEntry profileEntry = (ProfileEntry)iterator.next();
	        String profileName = defaultProfile;	       
	        if(flag == 0)
	        {
	        	if(profileName == null)
	        		defaultProfile = profileEntry.getName();
	        	profileName = profileEntry.getName();
	        }	        
	        	        
	        // Example with profiles A, B, C: current B matches the second entry and C becomes
	        // current; current C matches the last entry, so A is chosen. If no name matches, such
	        // as "Default" when no profile has that name, nothing changes and no refresh runs.
	        boolean profileFound = profileName.equals(next);
	        if (profileFound)
	        {
	        	if(!iterator.hasNext())
	        	{
	        		((ProfileManager)ProfileManager.getInstance()).setCurrentProfile(defaultProfile);
	        		DockUtil.refresh(container);
	        	}
	        	else
	        	{
	        		profileEntry = (ProfileEntry)iterator.next();
	        		((ProfileManager)ProfileManager.getInstance()).setCurrentProfile(profileEntry.getName());
	        		DockUtil.refresh(container);
	        	}
	        }
	        if(flag != 0)
	        	break;
	    } while(true);		  	     
	}

	private static final long serialVersionUID = -8255668487163004250L;
	final Container container;
}
