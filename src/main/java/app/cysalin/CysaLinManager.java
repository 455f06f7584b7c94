/*
 * Downloads a country GeoIP database and a bridge list from the update host into
 * dataDir/vpository_config, then picks bridges for a client address by its country. init stores
 * the directory and runs update, which fetches each file only when the server reports it newer
 * than the local copy, replaces the local file, and calls loadConfig. loadConfig rebuilds the
 * shared static state: the list of enabled bridges and the database reader. selectBridges resolves
 * the country with lookupCountry, keeps the entries listing that country, and falls back to
 * default bridges when none match.
 */
package app.cysalin;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.maxmind.geoip2.DatabaseReader;
import core.net.UrlService;
import com.maxmind.geoip2.exception.GeoIp2Exception;
import com.maxmind.geoip2.model.CountryResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

import app.org.InstanceConfig;

import v.AppLog.ErrorLogger;
import app.org.FileUtils2;

/**
 * The CysaLinManager downloads the bridge configuration file and provide
 * methods for selecting all bridges for the certain country or default bridges.
 *
 */
public class CysaLinManager {

    /**
     * Base directory set by init; every file path here is built from it plus the
     * "vpository_config" subfolder, so init must run before update or loadConfig.
     */
    private static String dataDir;

    /**
     * Enabled entries from the last loadConfig; it is only ever replaced as a whole new list, and
     * volatile makes that new list visible to threads running selectBridges.
     */
    private static volatile List<BridgeEntry> bridges;

    /**
     * Country database reader, rebuilt on each loadConfig; if building fails it keeps its previous
     * value, which stays null until the first successful load.
     */
    private static DatabaseReader geoReader;

    public CysaLinManager() {
    }

    public static void init(String dir) {
        dataDir = dir;
        update(false);
    }

    /**
     * Synchronized so two updates never download, delete and move the same local files at once.
     */
    public static synchronized void update(boolean forceDownload) {

        // Only instance type 1 fetches; other types return without calling loadConfig.
        if (InstanceConfig.getInstance().getType() != 1) {
            return;
        }

        String geoLite2_city_gtz_s = "GeoLite2-Country.tar.gz";
        String geoLite2_city_mmdb = "GeoLite2-Country.mmdb";

        File geoLite2_city_gtz_f;
        File geoLite2_city_mmdb_f;

        geoLite2_city_mmdb_f = new File(new File(dataDir, "vpository_config"), geoLite2_city_mmdb);
        // Passes null (unconditional fetch) when forced or when no local database exists;
        // otherwise passes the database's modification time, so an unchanged server file makes
        // download return null and skips extraction.
        geoLite2_city_gtz_f = download(geoLite2_city_gtz_s, forceDownload || !geoLite2_city_mmdb_f.exists() ? null : geoLite2_city_mmdb_f.lastModified());
        if (geoLite2_city_gtz_f != null) {
            try {
                TarArchiveInputStream input = new TarArchiveInputStream(new GZIPInputStream(new FileInputStream(geoLite2_city_gtz_f)));
                try {
                    ArchiveEntry entry;
                    while ((entry = input.getNextEntry()) != null) {
                        // Matched by name suffix because archive entries can carry a leading
                        // folder path; only the first matching entry is extracted.
                        if (entry.getName().endsWith(geoLite2_city_mmdb_f.getName())) {
                            // Extracting to a temp file first means the live database is replaced
                            // only after the entry has been written completely.
                            File temp = File.createTempFile(geoLite2_city_mmdb_f.getName(), null);
                            FileUtils2.writeToFile(input, temp);

                            // Remove existing file
                            geoLite2_city_mmdb_f.delete();
                            FileUtils2.moveFile(temp, geoLite2_city_mmdb_f);
                            break;
                        }
                    }
                } finally {
                    input.close();
                }
            } catch (IOException ex) {
                ErrorLogger.error(ex);
            }

            // The downloaded archive is a temp file, so it is deleted whether extraction succeeded
            // or failed.
            geoLite2_city_gtz_f.delete();
        }

        String s = "jitsi-videobridge.json";
        File f1 = new File(new File(dataDir, "vpository_config"), s);
        // The same conditional download as the database, keyed on the JSON file's own modification
        // time.
        File f2 = download(f1.getName(), forceDownload || !f1.exists() ? null : f1.lastModified());
        if (f2 != null) {
            // Remove existing file
            f1.delete();
            FileUtils2.moveFile(f2, f1);
        }

        // Runs even when nothing was downloaded, so the in-memory state always reflects the files
        // currently on disk.
        loadConfig();
    }

    /**
     * Returns a new temp file holding the response body on HTTP 200. Any other status, including
     * 304 after an If-Modified-Since request, gives null, and so does an IOException. The caller
     * must move or delete the returned file.
     */
    private static File download(String file, Long ifNotModifiedSince) {
        try {
            HttpURLConnection uc = (HttpURLConnection) new URL("https://" + UrlService.host + "/download/" + file).openConnection();
            if (ifNotModifiedSince != null) {
                uc.setIfModifiedSince(ifNotModifiedSince);
            }
            if (uc.getResponseCode() == 200) {
                ErrorLogger.info("Download " + file);
                InputStream input = uc.getInputStream();
                File tmpFile = File.createTempFile(file, null);
                FileOutputStream output = new FileOutputStream(tmpFile);
                try {
                    FileUtils2.copyStream(input, output);
                } finally {
                    input.close();
                    output.close();
                }
                return tmpFile;
            } else {
                return null;
            }
        } catch (IOException ex) {
            ErrorLogger.error(ex);
        }
        return null;
    }

    /**
     * Reads the JSON array of bridge entries with Gson and keeps only those that are enabled. A
     * missing or unparsable file is logged and leaves an empty list, so selectBridges then returns
     * no bridges.
     */
    private static void loadConfig() {
        List<BridgeEntry> loaded = new ArrayList<>();

        File f = new File(new File(dataDir, "vpository_config"), "jitsi-videobridge.json");
        JsonParser parser = new JsonParser();
        try {
            FileReader r = new FileReader(f);
            try {
                Gson gson = new Gson();
                BridgeEntry[] array = gson.fromJson(r, BridgeEntry[].class);
                if (array != null) {
                    for (BridgeEntry entry : array) {
                        if (entry.isEnabled()) {
                            loaded.add(entry);
                        }
                    }
                }
            } finally {
                r.close();
            }
        } catch (Exception ex) {
            ErrorLogger.error(ex);
        }
        bridges = loaded;

        File mmdb = new File(new File(dataDir, "vpository_config"), "GeoLite2-Country.mmdb");
        try {
            // Always reload
            geoReader = new DatabaseReader.Builder(mmdb).build();
        } catch (IOException e) {
            // Only failed to read the file
            ErrorLogger.error(e);
        }
    }

    /**
     * Lookup the country code for the given IP address.
     * @param remoteAddr
     * @return null if not found
     */
    public static String lookupCountry(String remoteAddr) {
        // A literal IP string is only parsed; a host name would be resolved here, and that fails
        // with UnknownHostException.
        InetAddress ip = null;
        try {
            ip = InetAddress.getByName(remoteAddr);
        } catch (UnknownHostException e) {
            // The IP address should be correct
            ErrorLogger.error(e);
            return null;
        }

        CountryResponse resp = null;
        if (geoReader == null) {
            return null;
        }

        try {
            resp = geoReader.country(ip);
            // The ISO code from the database; selectBridges lowercases it before comparing.
            String code =  resp.getCountry().getIsoCode();
            return code;
        } catch (GeoIp2Exception e) {
            // Most likely not found
        } catch (IOException e) {
            // Most likely not found
            ErrorLogger.error(e);
        }
        return null;
    }

    /**
     * Example: an address in country "DE" becomes "de" and matches an entry whose countries are
     * ["de","at"]. If the country is unknown or no entry lists it, every default bridge is
     * returned instead, and the array may be empty.
     */
    public static BridgeEntry[] selectBridges(String remoteAddr) {
        String country = lookupCountry(remoteAddr);

        List<BridgeEntry> list = new ArrayList<>();
        if (country != null) {
            country = country.toLowerCase();
            for (BridgeEntry entry : bridges) {
                boolean match = false;
                // Entries without a country list never match by country; they can only be chosen
                // as default bridges.
                if (entry.getCountries() == null) {
                    continue;
                }
                for (String code : entry.getCountries()) {
                    // The comparison is exact and case-sensitive, so only lowercase codes in the
                    // JSON can match.
                    if (code.equals(country)) {
                        match = true;
                        break;
                    }
                }
                if (match) {
                    list.add(entry);
                }
            }
        }

        if (list.isEmpty()) {
            // Select the default bridges
            for (BridgeEntry entry : bridges) {
                if (entry.isDefaultBridge()) {
                    list.add(entry);
                }
            }
        }

        return list.toArray(new BridgeEntry[list.size()]);
    }
}
