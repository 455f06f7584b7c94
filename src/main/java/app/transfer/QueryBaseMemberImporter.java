/*
 * Recreates VPQueryBaseMember rows from the parent's VPQueryBaseMember children. Each row is
 * reconnected to its project and user through the shared cache and then saved with
 * VPQueryBaseMemberDAO.
 */
package app.transfer;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.VPQueryBaseMember;
import com.vp.vpserver.server.model.VPQueryBaseMemberDAO;
import com.vp.vpserver.server.model.VPUser;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

/**
 * Import VPQueryBaseMember data from XML.
 *
 */
public class QueryBaseMemberImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement parent) throws PersistentException 
	{
		for(Iterator iter = parent.elementIterator("VPQueryBaseMember"); iter.hasNext(); ){
			XmlElement element = (XmlElement)iter.next();
			VPQueryBaseMember model = VPQueryBaseMemberDAO.createVPQueryBaseMember();
			int vpexId = super.readInt("Id", element);
			cache.putObject("VPQueryBaseMember", model, vpexId);
			
			// The project and user elements hold exported ids of the linked objects. Each non-null
			// id is turned back into an object with cache.getObject under the kind TWProject or
			// VPUser, using the same kind-and-id keying that putObject uses. A null from readInt
			// leaves that link unset.
			Integer project = super.readInt("project", element);
			if(project!=null)
				model.setProject((TWProject)cache.getObject("TWProject", project));
			Integer user = super.readInt("user", element);
			if(user!=null)
				model.setUser((VPUser)cache.getObject("VPUser", user));
			
			model.setActive(super.readBoolean("active", element));
			VPQueryBaseMemberDAO.save(model);
		}
	}
}
