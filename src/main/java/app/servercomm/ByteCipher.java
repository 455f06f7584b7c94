/*
 * Contract for a byte transform keyed by a string, with an encrypt step, a decrypt step and a
 * getter for the implementation's key.
 */
package app.servercomm;

public interface ByteCipher {
	
	public byte[] encrypt(String key, byte[] data);
	
	public byte[] decrypt(String key, byte[] data);
	
	public String getKey();
}
