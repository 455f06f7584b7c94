/*
 * Resolves a diagram id from a vpId and a TwId with TWPublishDiagramCriteria queries: it first
 * matches TwId on the linked project criteria and, only if that finds nothing, on the linked
 * branch criteria. The id found, or null, is wrapped with the refresh hash in a
 * SelriTiaRequestResult, and execute simply calls lookupDiagramId.
 */
package app.selritia;

import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;
import com.vp.vpserver.server.model.TWPublishDiagramCriteria;

import org.hibernate.criterion.Projections;

import app.servercomm.UserSession;

class DiagramIdLookup implements RequestAction<SelriTiaRequestResult<Integer>>
{
    DiagramIdLookup( SelriTiaWebControllerImpl controller,
                     String vpId,
                     String TwId,
                     SelriTiaClientRefreshHash refreshHash )
    {
        this.owner = controller;
        this.vpId = vpId;
        this.twId = TwId;
        this.refreshHash = refreshHash;
    }

    public SelriTiaRequestResult<Integer> lookupDiagramId( final UserSession session ) throws Throwable
    {
        // Stays null unless one of the two queries finds a row; null is then what the caller
        // receives inside the result.
        Integer diagramId = null;
        TWPublishDiagramCriteria criteria = new TWPublishDiagramCriteria();
        criteria.vpId.eq( vpId );
        criteria.createProjectCriteria().TwId.eq( twId );
        // The Hibernate projection limits the query to the diagramId property, so uniqueResult
        // yields that single value rather than a whole record.
        criteria.setProjection( Projections.property( "diagramId" ) );
        // Read as Number so whatever numeric type the column maps to casts cleanly; intValue then
        // narrows it to int.
        Number id = (Number) criteria.uniqueResult();
        if( id != null )
        {
            diagramId = id.intValue();
        }
        // No match by project; try the branch instead
        if( diagramId == null )
        {
            // A fresh criteria object is used because the first one already carries the project
            // restriction. For example, with no project match and a branch match holding 42, the
            // result carries 42.
            TWPublishDiagramCriteria criteria2 = new TWPublishDiagramCriteria();
            criteria2.vpId.eq( vpId );
            criteria2.createBranchCriteria().TwId.eq( twId );
            criteria2.setProjection( Projections.property( "diagramId" ) );
            Number id2 = (Number) criteria2.uniqueResult();
            if( id2 != null )
            {
                diagramId = id2.intValue();
            }
        }
        return new SelriTiaRequestResult<Integer>( refreshHash, diagramId );
    }

    @Override
    public SelriTiaRequestResult<Integer> execute( final UserSession session ) throws Throwable
    {
        return lookupDiagramId( session );
    }

    final SelriTiaWebControllerImpl owner;
    final String vpId;
    final String twId;
    final SelriTiaClientRefreshHash refreshHash;
}
