/*
 * JAX-RS resource under /quota that reserves, confirms and reports usage amounts per quota type,
 * each endpoint first calling validateUserOrRenderServer. reserveQuota accepts only the
 * "export-video" type, checks the amount against a per-request and a monthly limit chosen from the
 * user's licenses, and saves an APIQuota row; confirmQuota, keyed by job id, later confirms or
 * deletes that row. getQuota and reserveQuota both measure usage through getUsedQuota, and both
 * write endpoints run in a transaction that is rolled back on PersistentException or
 * RuntimeException.
 */
package com.vp.vpserver.server.diagram.rest;

import com.vp.vpserver.server.model.APIQuota;
import com.vp.vpserver.server.model.APIQuotaCriteria;
import com.vp.vpserver.server.model.APIQuotaDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.shared.webdiagram.WDAPIQuotaDTO;

import java.util.Calendar;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;

import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.license2.License;
import app.license2.LicenseLoader;

@Path(value = "/quota")
public class WDQuotaResource extends WDResource
{
    @POST
    @Consumes(value = { "application/json" })
    public void reserveQuota(final WDAPIQuotaDTO quota, @QueryParam(value = "userInfoId") final Integer userInfoId, @QueryParam(value = "confirm") @DefaultValue(value = "false") final boolean confirm) throws PersistentException {
        validateUserOrRenderServer();
        // userInfoId picks the user whose licenses set the limits; a missing value or an unknown
        // user gives a 400 before any transaction starts.
        if (userInfoId == null) {
            throw new BadRequestException("Require query param \"userInfoId\"");
        }
        final VPUserCriteria criteria = new VPUserCriteria();
        criteria.createInfoCriteria().userInfoId.eq(userInfoId);
        final VPUser vpu = criteria.uniqueVPUser();
        if (vpu == null) {
            throw new BadRequestException("User not found");
        }
        
        PersistentTransaction tx = null;
        try {
            
            tx = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            
            // Default limits are 180 per request and 1200 in total for the month; either license
            // check below raises them to Integer.MAX_VALUE and 60000.
            int maxQuota, maxTotal;
            if ("export-video".equals(quota.getType())) {
                maxQuota = 180;
                maxTotal = 20 * 60;
                final app.checkin.License checkinLicense = app.checkin.License.loadLicense(vpu.getInfo().getEmail(), vpu.getOnlineLicense());
                final License checkinLicense2 = LicenseLoader.findByUserInfoId(userInfoId).getLicense();
                // Licensed users get a higher limit
                if (checkinLicense != null && !checkinLicense.isExpired() && checkinLicense.getEdition() >= 5) {
                    maxQuota = Integer.MAX_VALUE;
                    maxTotal = 1000 * 60;
                }
                // The two license checks are independent: passing either one is enough, and
                // passing both gives the same limits.
                if (checkinLicense2 != null && !checkinLicense2.isEvaluationExpired() && checkinLicense2.getEdition() >= 1) {
                    maxQuota = Integer.MAX_VALUE;
                    maxTotal = 1000 * 60;
                }
            }
            else {
                throw new InternalServerErrorException("Not implemented quota checking for type: " + quota.getType());
            }
            final int totalQuota = this.getUsedQuota(quota.getType());
            // Example with the default limits: a request of 100 passes the 180 cap, but with 1150
            // already used the total of 1250 exceeds 1200, so the call fails with 429 Too Many
            // Requests and the catch rolls back.
            if (quota.getQuota() > maxQuota || quota.getQuota() + totalQuota > maxTotal) {
                throw new WebApplicationException(429);
            }
            
            final APIQuota apiQuota = APIQuotaDAO.createAPIQuota();
            apiQuota.setDiagramId(quota.getDiagramId());
            apiQuota.setProjectId(quota.getProjectId());
            apiQuota.setJobId(quota.getJobId());
            apiQuota.setType(quota.getType());
            apiQuota.setQuota(quota.getQuota());
            apiQuota.setTime(System.currentTimeMillis());
            
            // Status 0 counts in getUsedQuota for the rest of the month; status 1 counts only
            // while its time is within the last hour, so an unconfirmed reservation stops counting
            // after an hour unless it is confirmed.
            if (confirm) {
                apiQuota.setStatus((short)0);
            }
            else {
                apiQuota.setStatus((short)1);
            }
            APIQuotaDAO.save(apiQuota);
            tx.commit();
        }
        catch (PersistentException | RuntimeException ex) {
            if (tx != null) {
                tx.rollback();
            }
            throw ex;
        }
    }
    
    @PUT
    @Path(value = "/{jobId}/confirm")
    @Consumes(value = { "application/json" })
    public void confirmQuota(@PathParam(value = "jobId") final String jobId, final boolean confirm) throws PersistentException {
        validateUserOrRenderServer();
        PersistentTransaction tx = null;
        try {
            tx = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            final APIQuotaCriteria criteria = new APIQuotaCriteria();
            criteria.jobId.eq(jobId);
            final APIQuota quota = criteria.uniqueAPIQuota();
            // The NotFoundException is a runtime exception, so the catch below rolls the
            // transaction back.
            if (quota == null) {
                throw new NotFoundException("Job id not found");
            }
            if (confirm) {
                // Confirming resets the time to now, so the row counts toward the month of
                // confirmation rather than the month of reservation.
                quota.setTime(System.currentTimeMillis());
                quota.setStatus((short)0);
                APIQuotaDAO.save(quota);
            }
            else {
                // Rejecting deletes the reservation, which frees its amount at once instead of
                // after the hour.
                APIQuotaDAO.delete(quota);
            }
            tx.commit();
        }
        catch (PersistentException | RuntimeException ex) {
            if (tx != null) {
                tx.rollback();
            }
            throw ex;
        }
    }
    
    @GET
    @Produces(value = { "application/json" })
    public int getQuota(@QueryParam(value = "type") final String type) throws PersistentException {
        validateUserOrRenderServer();
        if (type == null) {
            throw new BadRequestException("Require query param \"type\"");
        }
        return this.getUsedQuota(type);
    }
    
    // Sums this month's quota that is confirmed or was reserved within the last hour
    private int getUsedQuota(final String type) throws PersistentException {
        // Calendar fields 5, 11, 12, 13 and 14 are DAY_OF_MONTH, HOUR_OF_DAY, MINUTE, SECOND and
        // MILLISECOND, so c becomes midnight on the 1st of the current month in the default time
        // zone.
        final Calendar c = Calendar.getInstance();
        c.set(5, 1);
        c.set(11, 0);
        c.set(12, 0);
        c.set(13, 0);
        c.set(14, 0);
        final long firstDayOfCurrentMonth = c.getTimeInMillis();
        final APIQuotaCriteria criteria = new APIQuotaCriteria();
        criteria.type.eq(type);
        criteria.time.ge(firstDayOfCurrentMonth);
        // Example: a status-1 row reserved 30 minutes ago counts and one reserved two hours ago
        // does not, while a status-0 row counts whatever its age within the month.
        criteria.add(Restrictions.or(Restrictions.eq("status", (short)0), Restrictions.gt("time", System.currentTimeMillis() - 3600000L)));
        criteria.setProjection(Projections.sum("quota"));
        final Object value = criteria.uniqueResult();
        // A SQL sum over no matching rows yields null, which is reported as 0.
        if (value == null) {
            return 0;
        }
        return ((Number)value).intValue();
    }
}
