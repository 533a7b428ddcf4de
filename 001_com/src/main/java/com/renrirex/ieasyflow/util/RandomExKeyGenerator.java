/*
 * Singleton id generator that ignores the key name and builds each id from the clock plus random
 * digits. It uses one lazily created SecureRandom shared by all calls.
 */
package com.renrirex.ieasyflow.util;

import com.renrirex.ieasyflow.engine.IdGenerator;

import java.security.SecureRandom;

public class RandomExKeyGenerator extends IdGenerator{
	private static volatile SecureRandom numberGenerator = null;
	
	private static RandomExKeyGenerator keygen = new RandomExKeyGenerator();
	private RandomExKeyGenerator() {
	}

	public static RandomExKeyGenerator getInstance() {
		return keygen;
	}

	public long getNextKey(String keyName) {
        SecureRandom ng = numberGenerator;
        if (ng == null){
            numberGenerator = ng = new SecureRandom();
        }
        long id = System.currentTimeMillis();
        // The first three digits of the millisecond clock are dropped and a 1 is prefixed, e.g.
        // 1234567890123 gives "4567890123" and then 14567890123. Shifting that by 10^8 and adding
        // a rounded random value in 0..10^8 keeps the result within a long.
        long time = Long.valueOf("1" + Long.toString(id).substring(3));
		// 时间部分后接8位随机数
		id = time * 1000* 1000 * 100 + Math.round(ng.nextDouble() *1000 * 1000 * 100);
        return Math.abs(id); 
	}

	
}
