/*
 * Holds, in final fields, one remote service's name, URL, keys and service name together with the
 * local sender's name and email, used to build requests and failure emails. storeProperties writes
 * these values into the properties persisted with a failed async send, and fromProperties rebuilds
 * an instance from them. The RSA key is the only optional value.
 */
package app.mail;

import app.servercomm.ByteCipher;
import app.servercomm.ByteSwapCipher;

import java.util.Properties;

public class ServerInfo2 {
    /**
     * The constructor's name parameter lands in serviceName and its serviceName parameter in
     * serviceName2; getName and getServiceName return them in that order, so keep this mapping
     * when editing.
     */
    private final String serviceName, url, initCommKey;
    private final ByteCipher transport;
    private final String serviceName2;
    private final String localName;
    private final String localEmail;
    private final String rsaKey;

    public ServerInfo2(String name, String url, String initCommKey, String serviceName,
            String localName, String localEmail) {
        this(name, url, initCommKey, serviceName, localName, localEmail, null);
    }

    public ServerInfo2(String name, String url, String initCommKey, String serviceName,
            String localName, String localEmail, String rsaKey) {
        this.serviceName = name;
        this.url = url;
        this.initCommKey = initCommKey;
        this.serviceName2 = serviceName;
        this.localName = localName;
        this.localEmail = localEmail;
        this.rsaKey = rsaKey;
        
        // Every instance gets its own ByteSwapCipher, which the token path uses for the encrypted
        // zips.
        transport = new ByteSwapCipher();
    }

    public String getServiceName() {
        return serviceName2;
    }

    public ByteCipher getTransport() {
        return transport;
    }

    public String getName() {
        return serviceName;
    }
    
    public String getUrl() {
        return url;
    }
    
    public String getInitCommKey() {
        return initCommKey;
    }
    
    public String getLocalName() {
        return localName;
    }
    
    public String getLocalEmail() {
        return localEmail;
    }
    
    public String getRsaKey() {
        return rsaKey;
    }
    
    @Override
    public String toString() {
        return serviceName + "[URL:" + url + "; ServiceName:" + serviceName2 + "]"; 
    }
    
    /**
     * Every value except rsaKey must be non-null here, because Properties rejects null values.
     */
    public void storeProperties(Properties p) {
        p.setProperty("serverinfo_name", serviceName);
        p.setProperty("serverinfo_url", url);
        p.setProperty("serverinfo_initCommKey", initCommKey);
        p.setProperty("serverinfo_serviceName", serviceName2);
        p.setProperty("serverinfo_localName", localName);
        p.setProperty("serverinfo_localEmail", localEmail);
        if (rsaKey != null) {
            p.setProperty("serverinfo_rsaKey", rsaKey);
        }
    }
    
    public static ServerInfo2 fromProperties(Properties p) {
        String name = p.getProperty("serverinfo_name");
        String url = p.getProperty("serverinfo_url");
        String initCommKey  = p.getProperty("serverinfo_initCommKey");
        String serviceName = p.getProperty("serverinfo_serviceName");
        String localName = p.getProperty("serverinfo_localName");
        String localEmail = p.getProperty("serverinfo_localEmail");
        String rsaKey = p.getProperty("serverinfo_rsaKey");
        // Returns null if any required key is missing, for example properties lacking
        // serverinfo_localEmail; a missing serverinfo_rsaKey just leaves rsaKey null, which
        // MailService treats as the token-based path.
        if (name != null && url != null && initCommKey != null &&
               serviceName != null && localName != null && localEmail != null) {
            return new ServerInfo2(name, url, initCommKey, serviceName, localName, localEmail, rsaKey);
        } else {
            return null;
        }
    }
}
