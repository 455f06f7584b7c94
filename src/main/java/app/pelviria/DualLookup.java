/*
 * Loads two mail templates as a pair through MailTemplateCache and fills each one from its own
 * token set. Tokens are added with putFirst and putSecond, and the filled texts are read with
 * getFirst and getSecond.
 */
package app.pelviria;

import java.io.IOException;

import app.diskusage.MailTemplateCache;
import app.diskusage.TokenReplacer;

class DualLookup {
    private String _1;
    private String _2;
    private TokenReplacer _1map;
    private TokenReplacer _2map;
    
    public DualLookup(String n1, String n2) throws IOException {
        _1map = new TokenReplacer();
        _2map = new TokenReplacer();
        
        // Element 0 of the loaded pair backs getFirst and element 1 backs getSecond.
        String[] values =
                MailTemplateCache.getInstance().load(n1, n2);
        _1 = values[0];
        _2 = values[1];
    }
    
    public void putFirst(String key, String value) {
        _1map.addToken(key, value);
    }
    
    public void putSecond(String key, String value) {
        _2map.addToken(key, value);
    }
    
    public String getFirst() {
        // Tokens are replaced on every call and the stored template is not changed, so tokens
        // added after one read show up in the next read.
        return _1map.replaceTokens(_1);
    }
    
    public String getSecond() {
        return _2map.replaceTokens(_2);
    }
    
}
