/*
 * REST endpoints under /floatinglicense let a manager validate and import uploaded license key
 * files, install and configure the floating license module, list keys with their lease state,
 * release a key, and set or clear access codes. Every endpoint first calls checkLogin with the
 * Manager role. Uploaded files are named by an upload id that getTmpFile resolves inside the
 * server tmp directory. Module settings go through FloatingLicenseManager.getModule and then
 * saveModule. Access codes are kept both as FLAccessCode rows keyed by serial number and on the
 * LicenseKey objects held by LicenseManager.
 */
package com.vp.vpserver.server.admin.rest;

import com.vp.vpserver.server.model.FLAccessCode;
import com.vp.vpserver.server.model.FLAccessCodeDAO;
import com.vp.vpserver.server.model.FLModule;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.shared.admin.AdFloatingLicenseInfo;
import com.vp.vpserver.shared.admin.AdFloatingLicenseKeyDTO;
import com.vp.vpserver.shared.admin.AdInstallFloatingLicenseDTO;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.ServerDirectories;
import app.org.InstanceConfig;
import app.bootstrap.FloatingLicenseManager;
import app.web.DiagramNameResolver;
import app.license.LicenseManager;
import app.license.LicenseServer;

import lib.licensing.LicenseKey;
import lib.licensing.KeyRecord;
import v.AppLog.ErrorLogger;
import common.util.VersionUtil;

@Path("/floatinglicense")
public class AdFloatingLicenseResource extends AdResource {

    /**
     * JAX-RS injects this for each request. checkLogin reads it, and terminateKey passes its
     * remote address on.
     */
    @Context
    HttpServletRequest request;

    @GET
    @Path("/validate-license")
    @Produces(MediaType.TEXT_PLAIN)
    public String validateLicenseFile(@QueryParam("uploadId") String uploadId, @Context ServletContext servletContext) {
        checkLogin(request, AdResource.RoleType.Manager);

        File file = getTmpFile(servletContext, uploadId);
        // A valid file returns null, which JAX-RS sends with no body. An invalid file returns the
        // message already wrapped in double quotes, so the client can read it as a JSON string.
        if (FloatingLicenseManager.isValidKeyFile(file)) {
            return null;
        } else {
            return "\"Invalid License File\"";
        }
    }

    /**
     * Resolves an upload id to a file in the tmp directory and rejects any id that leads outside
     * it. Path.startsWith compares whole name elements, so a sibling directory whose name merely
     * begins with the tmp directory's name does not match. The returned file is the non-canonical
     * one, built from the raw name.
     */
    private static File getTmpFile(ServletContext servletContext, String name) {
        try {
            // Appending "." and then canonicalising resolves the base the same way as the
            // candidate file, so symlinks and relative parts are compared on equal terms.
            File base = new File(ServerDirectories.getInstance().getTmpDir(servletContext), ".").getCanonicalFile();
            File file = new File(ServerDirectories.getInstance().getTmpDir(servletContext), name);
            // For example, "../other" canonicalises to the parent of the tmp directory and fails
            // the check, giving a 400. An IOException during canonicalisation is also turned into
            // a 400.
            if (!file.getCanonicalFile().toPath().startsWith(base.toPath())) {
                throw new BadRequestException("Invalid upload id.");
            }
            return file;
        } catch (IOException ex) {
            throw new BadRequestException(ex);
        }
    }

    @POST
    @Path("/install")
    @Produces(MediaType.APPLICATION_JSON)
    public void install(AdInstallFloatingLicenseDTO dto, @Context ServletContext servletContext) throws PersistentException {
        checkLogin(request, RoleType.Manager);
        // On an instance of type 1, an access code is required before any module state is changed.
        if (InstanceConfig.getInstance().getType() == 1) {
            String code = dto.getAccessCode();
            if (code == null || code.length() == 0) {
                throw new BadRequestException("You must define access code.");
            }
        }
        // The module is enabled, configured and mail-enabled and then saved before any key file is
        // imported.
        FLModule module = FloatingLicenseManager.getModule();
        module.setMailAdminEmail(dto.getAdminEmail());
        module.setEnabled(true);
        module.setConfigured(true);
        module.setMailEnabled(true);
        FloatingLicenseManager.saveModule();

        String uploadLicenseKeyId = dto.getUploadLicenseKeyId();

        // The uploaded key is optional. An IOException from the import is only logged, and
        // installation goes on.
        if (uploadLicenseKeyId != null) {
            try {
                FloatingLicenseManager.importKeyFile(getTmpFile(servletContext, uploadLicenseKeyId));
            } catch (IOException ex) {
                ErrorLogger.log(ex);
            }
        }
        // Runs after the module is saved and any key file is imported.
        FloatingLicenseManager.init(servletContext);
        // A null or empty code here clears the access code on every loaded key.
        applyAccessCode(dto.getAccessCode());
    }

    /**
     * Applies one access code to every key LicenseManager currently holds, inside a single
     * transaction. A non-empty code creates or updates the FLAccessCode row for each serial. A
     * null or zero-length code deletes any existing row and clears the key's code. A string of
     * spaces counts as a code here, because no trim is applied.
     */
    private void applyAccessCode(String accessCode) throws PersistentException {

        PersistentTransaction t = null;
        try {
            t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            LicenseKey[] keys = LicenseManager.getInstance().getLicenses();
            for (LicenseKey key: keys) {
                String serialNo = key.getSerialNo();
                FLAccessCode fLAccessCode = FLAccessCodeDAO.loadBySerialNo(serialNo);
                if (accessCode != null && accessCode.length() > 0) {
                    if (fLAccessCode == null) {
                        fLAccessCode = FLAccessCodeDAO.createFLAccessCode();
                        fLAccessCode.setSerialNo(serialNo);
                    }
                    fLAccessCode.setAccessCode(accessCode);
                    if (! FLAccessCodeDAO.save(fLAccessCode)) {
                        // This unchecked exception is caught below, where the transaction is rolled
                        // back before it is rethrown.
                        throw new InternalServerErrorException("Save FLAccessCode failed.");
                    } 
                    // The in-memory key is updated only after its row has saved.
                    key.setAccessCode(accessCode);
                } else {
                    if (fLAccessCode != null) {
                        if (! FLAccessCodeDAO.delete(fLAccessCode)) {
                            throw new InternalServerErrorException("Delete FLAccessCode failed.");
                        }
                    }
                    key.setAccessCode(null);
                }
            }
            t.commit();
        } catch (PersistentException ex) {
            if (t != null) {
                t.rollback();
            }
            throw ex;
        } catch (RuntimeException ex) {
            if (t != null) {
                t.rollback();
            }
            throw ex;
        }
    }

    @GET
    @Path("/info")
    @Produces(MediaType.APPLICATION_JSON)
    public AdFloatingLicenseInfo getInfo() {
        checkLogin(request, RoleType.Manager);
        // Expired leases are released before the entries are read for display.
        LicenseManager.getInstance().releaseExpired();
        KeyRecord[] keys = LicenseManager.getInstance().getExportEntries();

        AdFloatingLicenseKeyDTO[] licenses = new AdFloatingLicenseKeyDTO[keys.length];
        for (int i = 0; i < keys.length; i++) {
            licenses[i] = new AdFloatingLicenseKeyDTO();
            licenses[i].setAccessCode(keys[i].getAccessCode());
            // A key with a lease is served by this server. When the key is in use, its client
            // details come from the lease. When the lease expiry is in the past, it is labelled
            // "Expired". Otherwise the client fields stay empty. A key without a lease takes its
            // client details from the record itself.
            if (keys[i].getLease() != null) {
                if (keys[i].isInUse()) {
                    licenses[i].setClientName(keys[i].getLease().getClientName());
                    licenses[i].setClientIP(keys[i].getLease().getClientIP());
                    licenses[i].setAcquiredSince(keys[i].getLease().getAcquiredSince());
                } else if (keys[i].getLease().getExpiry() < new Date().getTime()) {
                    licenses[i].setClientName("Expired");
                }
            } else {
                licenses[i].setAcquiredSince(keys[i].getAcquiredSince());
                licenses[i].setClientIP(keys[i].getClientIP());
                licenses[i].setClientName(keys[i].getClientName());
            }
            // Only keys without a lease are reported as exported.
            licenses[i].setExported(keys[i].getLease() == null);
            licenses[i].setInUse(keys[i].isInUse());
            licenses[i].setUsername(keys[i].getUsername());
            licenses[i].setLicenseEmail(keys[i].getLicenseEmail());
            licenses[i].setSerialNo(keys[i].getSerialNo());
            String version = keys[i].getVersion();
            String productName = keys[i].getProductName();
            // Map edition names of older keys to the product names shown for their version
            if (VersionUtil.compareVersions(version, "13.2") >= 0) {
                if ("Visual Paradigm Enterprise Edition".equals(productName)) {
                    if (VersionUtil.compareVersions(version, "14.0") >= 0) {
                        productName = "Visual Paradigm Enterprise";
                    } else {
                        productName = "ArchiMetric";
                    }
                } else if ("Visual Paradigm Professional Edition".equals(productName)) {
                    productName = "Visual Paradigm Professional";
                } else if ("Visual Paradigm Standard Edition".equals(productName)) {
                    productName = "Visual Paradigm Standard";
                } else if ("Visual Paradigm Modeler Edition".equals(productName)) {
                    productName = "Visual Paradigm Modeler";
                }
            } else if (VersionUtil.compareVersions(version, "13.0") >= 0) {
                if ("Visual Paradigm Enterprise Edition".equals(productName)) {
                    productName = "ArchiMetric";
                } else if ("Visual Paradigm Professional Edition".equals(productName)) {
                    productName = "Visual Paradigm";
                } else if ("Visual Paradigm Modeler Edition".equals(productName)) {
                    productName = "Visual Paradigm Modeler";
                }
            } else if ("10.1".equals(version)) {
                final String prefix = "BP Visual Architect";
                // Only the prefix is replaced and the rest of the name is kept. For example, the
                // prefix followed by " X" becomes "Logizian X".
                if (productName.startsWith(prefix)) {
                    productName = "Logizian" + productName.substring(prefix.length());
                }
            }
            licenses[i].setProduct(productName);
            licenses[i].setVersion(version);
            licenses[i].setOnDemand(DiagramNameResolver.resolve(keys[i].getLicenseType()));
        }

        // Keys are sorted by access code first, and a null code counts as "", so keys without a
        // code come first. Keys with the same code are ordered by product name.
        Arrays.sort(licenses, new Comparator<AdFloatingLicenseKeyDTO>() {

            @Override
            public int compare(AdFloatingLicenseKeyDTO dto1, AdFloatingLicenseKeyDTO dto2) {
                String ac1 = dto1.getAccessCode() == null ? "" : dto1.getAccessCode();
                String ac2 = dto2.getAccessCode() == null ? "" : dto2.getAccessCode();
                int c = ac1.compareTo(ac2);
                if (c == 0) {
                    c = dto1.getProduct().compareTo(dto2.getProduct());
                }
                return c;
            }
        });

        AdFloatingLicenseInfo info = new AdFloatingLicenseInfo();
        info.setLicenses(licenses);
        FLModule module = FloatingLicenseManager.getModule();
        info.setRenewPeriod(module.getRenewKeyInterval());
        // Unit codes are 0 for forever, 1 for day, 2 for week and 3 for month, and the word gets
        // an "s" when the value is above 1. For example, value 2 with unit 2 gives "2 weeks", and
        // value 1 with unit 3 gives "1 month". Any other unit leaves only the number and a space.
        if (module.getValidPeriodUnit() == 0) {
            info.setExportValidPeriod("Forever");
        } else {
            String validPeriod = module.getValidPeriodValue() + " ";
            switch (module.getValidPeriodUnit()) {
                case 1:
                    validPeriod += "day";
                    break;
                case 2:
                    validPeriod += "week";
                    break;
                case 3:
                    validPeriod += "month";
                    break;
            }
            if (module.getValidPeriodValue() > 1) {
                validPeriod += "s";
            }
            info.setExportValidPeriod(validPeriod);
        }
        // A null Boolean is reported as false.
        info.setSupportExportKey(module.getSupportExportKey() != null && module.getSupportExportKey());
        info.setAdminEmail(module.getMailAdminEmail());
        return info;
    }

    @PUT
    @Path("/renew-period")
    @Consumes(MediaType.APPLICATION_JSON)
    public void setRenewPeriod(short value) {
        checkLogin(request, RoleType.Manager);
        FLModule module = FloatingLicenseManager.getModule();
        module.setRenewKeyInterval(value);
        FloatingLicenseManager.saveModule();
    }

    @PUT
    @Path("/export-valid-period")
    @Consumes(MediaType.APPLICATION_JSON)
    public void setExportValidPeriod(String value) {
        checkLogin(request, RoleType.Manager);
        FLModule module = FloatingLicenseManager.getModule();
        if ("Forever".equals(value)) {
            module.setValidPeriodValue(0);
            module.setValidPeriodUnit((short) 0);
        } else {
            // A value with no space throws ArrayIndexOutOfBoundsException, and a non-numeric first
            // word throws NumberFormatException. An unrecognised unit word updates the value but
            // keeps the previous unit.
            String[] items = value.split(" ");
            module.setValidPeriodValue(Integer.parseInt(items[0]));
            String s = items[1];
            if ("day".equals(s) || "days".equals(s)) {
                module.setValidPeriodUnit((short) 1);
            } else if ("week".equals(s) || "weeks".equals(s)) {
                module.setValidPeriodUnit((short) 2);
            } else if ("month".equals(s) || "months".equals(s)) {
                module.setValidPeriodUnit((short) 3);
            }
        }
        FloatingLicenseManager.saveModule();

    }

    @PUT
    @Path("/support-export")
    @Consumes(MediaType.APPLICATION_JSON)
    public void setSupportExport(boolean value) {
        checkLogin(request, RoleType.Manager);
        FLModule module = FloatingLicenseManager.getModule();
        // With no module, the call does nothing and still succeeds.
        if (module != null) {
            module.setSupportExportKey(value);
            FloatingLicenseManager.saveModule();
        }
    }

    @PUT
    @Path("/license")
    @Consumes(MediaType.APPLICATION_JSON)
    public void importKey(String uploadId, @Context ServletContext servletContext, @QueryParam("access-code") String accessCode) throws PersistentException {
        checkLogin(request, RoleType.Manager);
        try {
            if (InstanceConfig.getInstance().getType() == 1) {
                if (accessCode == null || accessCode.length() == 0) {
                    throw new BadRequestException("You must define access code.");
                }
            }
            // A non-empty message from the import means the key file was rejected, and it is
            // returned as a 400.
            String errorMsg = FloatingLicenseManager.importKeyFile(getTmpFile(servletContext, uploadId));
            if (errorMsg != null && errorMsg.length() > 0) {
                throw new BadRequestException(errorMsg);
            }
            // The code is applied to every loaded key, not just the ones in this file. A missing
            // code clears the codes on all keys.
            applyAccessCode(accessCode);
        } catch (IOException ex) {
            // An IOException is logged and also reported as a 400.
            ErrorLogger.log(ex);
            throw new BadRequestException(ex);
        }

    }

    @DELETE
    @Path("/license")
    public void removeKey(@Context ServletContext servletContext) throws PersistentException {
        checkLogin(request, RoleType.Manager);
        FloatingLicenseManager.removeLicense();
    }

    @POST
    @Path("/terminate")
    @Consumes(MediaType.APPLICATION_JSON)
    public void terminateKey(String data) {
        checkLogin(request, RoleType.Manager);
        // The body identifies the key to release, and the caller's address is passed along with
        // it. A false result becomes a 400.
        boolean result = LicenseServer.getInstance().releaseKey(data, request.getRemoteAddr());
        if (!result) {
            throw new BadRequestException("Terminate failed.");
        }
    }

    @PUT
    @Path("/access-code")
    @Consumes(MediaType.APPLICATION_JSON)
    public void setAccessCode(String serialNo, @QueryParam("accesscode") String accessCode) throws PersistentException {
        checkLogin(request, RoleType.Manager);
        FLAccessCode fLAccessCode = FLAccessCodeDAO.loadBySerialNo(serialNo);
        LicenseKey key = LicenseManager.getInstance().getLicense(serialNo);
        if (accessCode == null || accessCode.trim().length() == 0) {
            if (fLAccessCode != null) {
                if (! FLAccessCodeDAO.delete(fLAccessCode)) {
                    throw new InternalServerErrorException("Delete FLAccessCode failed.");
                }
            }
            if (key != null) {
                key.setAccessCode(null);
            }
        } else {
            if (fLAccessCode == null) {
                fLAccessCode = FLAccessCodeDAO.createFLAccessCode();
                fLAccessCode.setSerialNo(serialNo);
            }
            fLAccessCode.setAccessCode(accessCode);
            if (! FLAccessCodeDAO.save(fLAccessCode)) {
                throw new InternalServerErrorException("Save FLAccessCode failed.");
            }
            if (key != null) {
                key.setAccessCode(accessCode);
            }
        }
    }

    @PUT
    @Path("/admin-email")
    @Consumes(MediaType.APPLICATION_JSON)
    public void setAdminEmail(String email) throws PersistentException {
        checkLogin(request, RoleType.Manager);
        // The transaction is begun before the module is changed, so a PersistentException is
        // logged, rolled back and rethrown.
        PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
        try {
            FLModule module = FloatingLicenseManager.getModule();
            module.setMailAdminEmail(email);
            FloatingLicenseManager.saveModule();
            t.commit();
        } catch (PersistentException ex) {
            ErrorLogger.log(ex);
            t.rollback();
            throw ex;
        }
    }
}
