/*
 * Holds one shared Redis connection pool, built from the instance config's host and port and
 * registered with ResourceRegistry so destroy can close it. Every operation borrows a connection
 * through getConnection, which authenticates it and rebuilds the pool once on failure. The
 * operation runs its commands and returns the connection in a finally block. The stored data
 * covers per-user tokens with a three-day sliding expiry, edition stats and client lists read per
 * shelf, keys with a TTL, and hashes.
 */
package app.publish;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.exceptions.JedisException;

import app.checkin.Destroyable;
import app.checkin.ResourceRegistry;
import app.diskusage.InstanceConfig;
import app.diskusage.InstanceManager;

public class RedisStore implements Destroyable {
	public static final RedisStore instance = new RedisStore();
	
	/**
	 * Volatile, so a pool swapped in by one thread inside getConnection is seen by other threads
	 * that read it without locking.
	 */
	private volatile JedisPool pool;
	
	private RedisStore() {
		this.initPool();
		ResourceRegistry.register(this);
	}
	
	private void initPool() {
		InstanceConfig config = InstanceManager.getInstance().getConfig();
		this.pool = new JedisPool(config.getRedisHost(), config.getRedisPort());
	}
	
	/**
	 * The caller owns the returned connection and must close it. On a JedisException the
	 * half-borrowed connection is closed, the pool is rebuilt, and one more borrow and auth is
	 * tried. A second failure closes that connection and propagates.
	 */
	public Jedis getConnection() {
		Jedis connection = null;
		JedisPool current = this.pool;
		try {
			connection = current.getResource();
			connection.auth(InstanceManager.getInstance().getConfig().getRedisPassword());
		} catch (JedisException e) {
			if (connection != null)
				connection.close();
			synchronized (this) {
				// The pool is replaced only if no other thread has already replaced the one this
				// call used. Concurrent failures on one pool therefore rebuild it once.
				if (this.pool == current) {
					current.close();
					this.initPool();
				}
			}

			connection = this.pool.getResource();
			try {
				connection.auth(InstanceManager.getInstance().getConfig().getRedisPassword());
			} catch (JedisException e2) {
				connection.close();
				throw e2;
			}
		}
		return connection;
	}
	
	/**
	 * Draws each character from a 64-symbol alphabet, so 16 characters carry 96 random bits.
	 */
	private String randomString(int length) {
		SecureRandom rand = new SecureRandom();
	    String randChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	    StringBuilder sb = new StringBuilder();
	    
	    for (int i = 0; i < length; i++) {
	      sb.append(randChars.charAt(rand.nextInt(randChars.length())));
	    }

	    return sb.toString();
	}
	
	public String getOrSetToken(String userId) {
		String newToken = randomString(16);
		String userTokenKey = "rtc:" + userId;
		
		Jedis connection = null;
		try {
			connection = getConnection();
			String currentToken;
			
			currentToken = newToken;
			// setnx returns 0 when the key already exists. The existing token then wins and the
			// freshly generated one is discarded.
			if (connection.setnx(userTokenKey, newToken) == 0)
				currentToken = connection.get(userTokenKey);
			// The expiry resets to 259200 seconds on every call, so a token requested at least
			// every three days persists.
			connection.expire(userTokenKey, 86400 * 3);
			
			return currentToken;
		} finally {
			if (connection != null)
				connection.close();
		}
	}
	
	/**
	 * Each list item is "version,level" in integers. The result is [highest version, highest size
	 * factor], which is [0, 1] for an empty list. For example, "3,40" and "5,100" give [5, 14]. An
	 * item without a comma or with a non-integer aborts the whole call with an exception.
	 */
	public int[] getEditionStats (String shelfId) {
		String key = "editions:" + shelfId;
		List<String> data;
		
		Jedis connection = null;
		try {
			connection = getConnection();
			data = connection.lrange(key, 0, -1);
		} finally {
			if (connection != null)
				connection.close();
		}

		int maxServerVersion = 0;
		int maxUploadedBookSizeFactor = 1;
		for (String item : data) {
			String[] values = item.split(",");
			int serverVersion = Integer.parseInt(values[0]);
			int progress = Integer.parseInt(values[1]);
			if (serverVersion > maxServerVersion)
				maxServerVersion = serverVersion;
			
			// map the stored level to its size factor
			switch (progress) {
			case 20:
				progress = 2;
				break;
			case 40:
				progress = 5;
				break;
			case 60:
				progress = 7;
				break;
			case 80:
				progress = 12;
				break;
			case 100:
				progress = 14;
				break;				
			// Unlisted levels, including 0, map to 1, the starting maximum, so they never raise
			// the result.
			default:
				progress = 1;
				break;
			}
			
			if (progress > maxUploadedBookSizeFactor)
				maxUploadedBookSizeFactor = progress;
		}
		
		return new int[] {maxServerVersion, maxUploadedBookSizeFactor};
	}
	
	public long countUniqueClients (String shelfId, String clientId) {
		String key = "clients:" + shelfId;
		Integer result;
		
		Jedis connection = null;
		try {
			connection = getConnection();
			List data = connection.lrange(key, 0, -1);
			
			// The client is added only to the local copy, and nothing is written back. With list
			// [a, b, a], client c gives 3 and client a gives 2; an empty list gives 1.
			data.add(clientId);
			
			result = (new HashSet(data)).size();
		} finally {
			if (connection != null) {
				connection.close();
			}
		}
		
		return result == null ? 0 : result;
	}
	
	public void setWithTtl(String key, int ttl, String value) {
		Jedis connection = null;
		try {
			connection = getConnection();
			// setex writes the value and its expiry in seconds in one command.
			connection.setex(key, ttl, value);
		} finally {
			if (connection != null)
				connection.close();
		}
	}
	
	public String getAndRefreshTtl(String key, int newTtl) {
		Jedis connection = null;
		try {
			connection = getConnection();
			
			String value = connection.get(key);
			if (value != null) {
				// This makes a sliding expiry. A missing key returns null and sets no TTL.
				connection.expire(key, newTtl);
			}
			
			return value;
		} finally {
			if (connection != null) {
				connection.close();
			}
		}
	}
	
	public String getValue(String key) {
		Jedis connection = null;
		try {
			connection = getConnection();
			return connection.get(key);
		} finally {
			if (connection != null) {
				connection.close();
			}
		}
	}
	
	public void putHashField(String key, String field, String value) {
		Jedis connection = null;
		try {
			connection = getConnection();
			// Both branches leave the field set. hmset also creates the hash when the key is
			// absent.
			if (connection.exists(key)) {
				connection.hset(key, field, value);
			} else {
				Map<String, String> newHash = new HashMap<String, String>();
				newHash.put(field, value);
				connection.hmset(key, newHash);
			}
		} finally {
			if (connection != null) {
				connection.close();
			}
		}
	}
	
	public Map<String, String> getHash(String key) {
		Jedis connection = null;
		try {
			connection = getConnection();
			// An absent key yields null, not an empty map, so callers must check for null.
			if (connection.exists(key))
				return connection.hgetAll(key);
			return null;
		} finally {
			if (connection != null) {
				connection.close();
			}
		}		
	}
	
	public void removeHashField(String key, String field) {
		Jedis connection = null;
		try {
			connection = getConnection();
			// Removing from an absent key does nothing.
			if (connection.exists(key))
				connection.hdel(key, field);
		} finally {
			if (connection != null) {
				connection.close();
			}
		}	
	}

	@Override
	public void destroy() {
		this.pool.close();
	}
}
