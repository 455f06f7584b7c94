/*
 * Static helpers with no shared state: AES-GCM encryption and decryption, hex conversion, a
 * redirect under the context path, a fixed-offset time zone, fixed lookups from int ids to
 * two-letter codes, and JDBC URL assembly from a database setting. The encrypt and decrypt pair
 * share one byte layout: 12 IV bytes, then the ciphertext, then a 16-byte tag. Their checked
 * crypto failures are logged and come back as null, not as an exception. The class has no fields,
 * so its methods can be called in any order.
 */
package app.org;

import com.vp.vpserver.shared.admin.AdDatabaseSettingDTO;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import v.AppLog.ErrorLogger;
import core.util.PasswordHasher;

/**
 * Utility class for crypoto operations.
 *
 */
public class CryptoUtil {

    /**
     * Applies the password hasher to the string with the UTF-8 charset.
     */
    public static String toUtf8String(String url) {
        try {
            return PasswordHasher.hashWithCharset(url, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            // unlikely to happen, but if so, fall back to the charset-less form
            return PasswordHasher.hash(url);
        }
    }

    /**
     * Encrypt a plaintext with AES key in GCM mode.
     * @param secret    aes key
     * @param plaintext plaintext
     * @return          the random 12-byte IV followed by the ciphertext and its tag
     */
    public static byte[] aesEncrypt(byte[] secret, String plaintext) {
        // The key must be 16, 24 or 32 bytes for AES. Any other length fails in cipher.init with
        // InvalidKeyException, which is logged, and the method returns null.
        SecretKeySpec contentEncryptionKey = new SecretKeySpec(secret, "AES");

        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // A fresh random 12-byte IV is made on every call. GCM must never reuse an IV under
            // the same key, and the IV is stored in front of the output so aesDecrypt can read it
            // back.
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            // 128 is the tag length in bits, so doFinal appends 16 tag bytes. aesDecrypt must pass
            // the same value.
            cipher.init(Cipher.ENCRYPT_MODE, contentEncryptionKey, new GCMParameterSpec(128, iv));

            byte[] plaintextBytes;

            try {
                // A null plaintext throws NullPointerException here, and it is not caught by this
                // method.
                plaintextBytes = plaintext.getBytes("UTF-8");
            } catch (UnsupportedEncodingException ex) {
                //use system-default charset
                plaintextBytes = plaintext.getBytes();
            }

            // Worked size: a 2-byte plaintext gives 2 cipher bytes plus 16 tag bytes, which is 18.
            // The returned array is then 12 + 18 = 30 bytes.
            byte[] ciphertext = cipher.doFinal(plaintextBytes);
            // copyOf puts the IV at the front and pads the rest with zeros. The arraycopy then
            // fills bytes 12 onward with the ciphertext and tag.
            byte[] ivAndCiphertext = Arrays.copyOf(iv, iv.length + ciphertext.length);
            System.arraycopy(ciphertext, 0, ivAndCiphertext, iv.length, ciphertext.length);
            return ivAndCiphertext;
        } catch (NoSuchAlgorithmException e) {
            ErrorLogger.logException(e);
        } catch (NoSuchPaddingException e) {
            ErrorLogger.logException(e);
        } catch (InvalidKeyException e) {
            ErrorLogger.logException(e);
        } catch (InvalidAlgorithmParameterException e) {
            ErrorLogger.logException(e);
        } catch (IllegalBlockSizeException e) {
            ErrorLogger.logException(e);
        } catch (BadPaddingException e) {
            ErrorLogger.logException(e);
        }

        // Reached only when one of the catches above has logged an exception, so callers must
        // check for null.
        return null;
    }

    /**
     * Decrypt a ciphertext with AES secret key in GCM mode.
     * @param secret        AES secret key
     * @param ciphertext    the IV, ciphertext and tag that aesEncrypt gives
     * @return              plaintext, or null if the ciphertext was changed
     */
    public static String aesDecrypt(byte[] secret, byte[] ciphertext) {
        SecretKeySpec cek = new SecretKeySpec(secret, "AES");

        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The IV is read from bytes 0 to 11 of the input, which matches the layout aesEncrypt
            // writes. An input shorter than 12 bytes makes GCMParameterSpec throw
            // IllegalArgumentException, which is not caught here.
            cipher.init(Cipher.DECRYPT_MODE, cek, new GCMParameterSpec(128, ciphertext, 0, 12));
            // Only the bytes after the IV are decrypted, and the tag is checked at the same time.
            // For the 30-byte example, 18 bytes go in and 2 plaintext bytes come out. A changed
            // byte or a wrong key raises AEADBadTagException, a BadPaddingException caught below.
            byte[] plaintextBytes = cipher.doFinal(ciphertext, 12, ciphertext.length - 12);


            try {
                return new String(plaintextBytes, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                return new String(plaintextBytes);
            }
        } catch (NoSuchAlgorithmException e) {
            ErrorLogger.logException(e);
        } catch (NoSuchPaddingException e) {
            ErrorLogger.logException(e);
        } catch (InvalidKeyException e) {
            ErrorLogger.logException(e);
        } catch (InvalidAlgorithmParameterException e) {
            ErrorLogger.logException(e);
        } catch (IllegalBlockSizeException e) {
            ErrorLogger.logException(e);
        } catch (BadPaddingException e) {
            ErrorLogger.logException(e);
        }

        return null;
    }

    /**
     * Redirect to the URL to contextPath + path
     */
    public static void redirectToContextPath(HttpServletRequest request, HttpServletResponse response, String path) throws IOException {
        // The path is appended as is, so it should begin with "/". A context "/app" and path
        // "/home" give "/app/home", and the root context "" gives "/home".
        response.sendRedirect(request.getContextPath() + path);
    }

    /**
     * Convert bytes to upper-case hex
     */
    public static String toHex(byte[] bytes) {
        StringBuffer result = new StringBuffer();

        for (byte b : bytes) {
            // Masking with 0xFF turns the signed byte into the range 0 to 255. For example, -1
            // becomes "ff" instead of "ffffffff".
            String s = Integer.toHexString(0xFF & b);

            // A single digit is padded so every byte takes two characters. The byte 10 gives "a",
            // which becomes "0a" and then "0A" after the upper-casing below.
            if (s.length() < 2)
                result.append('0');

            result.append(s);
        }

        return result.toString().toUpperCase();
    }

    /**
     * Convert a hex string to a byte array.
     */
    public static byte[] fromHex(String hex) {
        int len = hex.length();
        // The loop reads two characters per byte. An odd-length string makes the last substring
        // run past the end and throws StringIndexOutOfBoundsException.
        byte[] bytes = new byte[len / 2];
        int j = 0;

        for (int i = 0; i < len; i += 2)
            bytes[j++] = (byte)Short.parseShort(hex.substring(i, i + 2), 16);

        return bytes;
    }

    /** return a time zone with the given raw offset and the ID of the request locale's time zone
     * @param timeZoneInMiliSec raw offset in milliseconds
     */
    public static TimeZone getTimeZone(HttpServletRequest request, int timeZoneInMiliSec) {
        // Calendar.getInstance with only a locale uses the JVM default time zone. The ID therefore
        // comes from that zone, not from the locale.
        TimeZone timeZoneSystem = Calendar.getInstance(request.getLocale()).getTimeZone();
        // SimpleTimeZone built this way has no daylight-saving rules. An offset of 3600000 gives a
        // zone that stays one hour ahead of UTC all year and carries the default zone's ID.
        return new SimpleTimeZone(timeZoneInMiliSec, timeZoneSystem.getID());
    }

    /**
     * Returns true when both are null, false when exactly one is null, and otherwise the result of
     * String.equals.
     */
    public static boolean equalsNullSafe(String a, String b) {
        if (a == null && b == null)
            return true;
        else if (a != null)
            return a.equals(b);
        else
            return false;
    }

    /**
     * Ids 5, 7, 12 and 14 each map to their own code, and every other id falls through to "ce".
     */
    public static String getRoleCode(int roleId) {
        switch (roleId) {
            case 5:
            return "me";

            case 7:
            return "se";

            case 12:
            return "pe";

            case 14:
            return "ee";

            default:
            return "ce";
        }
    }

    /**
     * Types 1 to 8 map to fixed codes. Any other value, including 0 and negative values, leaves
     * the switch and gets "ex".
     */
    public static String getTypeCode(int type) {
        switch (type) {
            case 1:
                return "st";

            case 2:
                return "es";

            case 3:
                return "pr";

            case 4:
                return "ad";

            case 5:
                return "co";

            case 6:
                return "dx";

            case 7:
                return "tm";

            case 8:
                return "bu";
        }

        return "ex";
    }

    /**
     * Shares getBeFlagCode's mapping, so 1 gives "be" and any other value gives "fe".
     */
    public static String getFlagCode(int onlineSynced) {
        return getBeFlagCode(onlineSynced);
    }

    /**
     * Only the value 1 counts as set. Values such as 2 or -1 give "fe" like 0 does.
     */
    public static String getBeFlagCode(int useSSL) {
        switch (useSSL) {
            case 1:
            return "be";

            default:
            return "fe";
        }
    }

    /**
     * Same shape as getBeFlagCode: 1 gives "se", and everything else gives "fe".
     */
    public static String getSeFlagCode(int b) {
        switch (b) {
            case 1:
                return "se";

            default:
                return "fe";
        }
    }

    /**
     * 1 gives "pe", and everything else gives "fe".
     */
    public static String getPeFlagCode(int b) {
        switch (b) {
            case 1:
                return "pe";

            default:
                return "fe";
        }
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    private static String getPortSuffix(AdDatabaseSettingDTO setting) {
        String port = setting.getDbPort();
        // A port "3306" gives ":3306". A null or empty port gives "", so the URL then has no port.
        return port == null || port.length() == 0 ? "" : (":" + port);
    }

    public static String buildJdbcUrl(AdDatabaseSettingDTO setting) {
        // When the setting holds a full connection URL, that URL is returned unchanged and host,
        // port and name are ignored.
        if (!setting.getIsDbConnectionUrl()) {
            String ret = null;

            // Types 1 to 5 each build a URL. Any other type leaves ret null, and null is returned.
            switch (setting.getDbType()) {
            case 1:
                // Oracle thin syntax puts a colon before the database name. Host "db", port "1521"
                // and name "orcl" give "jdbc:oracle:thin:@db:1521:orcl".
                ret = "jdbc:oracle:thin:@" + nullToEmpty(setting.getDbHost()) + getPortSuffix(setting) + ":"
                        + nullToEmpty(setting.getDbName());
                break;
            case 2:
                ret = "jdbc:mysql://" + nullToEmpty(setting.getDbHost()) + getPortSuffix(setting) + "/"
                        + nullToEmpty(setting.getDbName());
                break;
            case 3:
                ret = "jdbc:jtds:sqlserver://" + nullToEmpty(setting.getDbHost()) + getPortSuffix(setting) + "/"
                        + nullToEmpty(setting.getDbName());
                break;
            case 4:
                ret = "jdbc:postgresql://" + nullToEmpty(setting.getDbHost()) + getPortSuffix(setting) + "/"
                        + nullToEmpty(setting.getDbName());
                break;
            case 5:
                // Derby takes only the database name, with no host or port. create=true makes the
                // database if it does not exist yet.
                ret = "jdbc:derby:" + nullToEmpty(setting.getDbName()) + ";create=true";
                break;
            }
            return ret;

        } else
            return setting.getDbConnectionUrl();

    }
}
