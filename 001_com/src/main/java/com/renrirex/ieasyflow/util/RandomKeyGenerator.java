/*
 * Makes keys from the current time and a random number. The time is formatted as yyMMddHHmmss, and
 * a random value from 0 to 10,000,000 is added to that number scaled by 10,000,000. The key name
 * plays no part, and nothing is stored between calls.
 */
package com.renrirex.ieasyflow.util;

import com.renrirex.ieasyflow.engine.IdGenerator;
import com.renrirex.iplat4j.util.DateUtils;

import java.security.SecureRandom;

public class RandomKeyGenerator extends IdGenerator {

    private static RandomKeyGenerator keygen = new RandomKeyGenerator();


    private RandomKeyGenerator() {

    }


    public static RandomKeyGenerator getInstance() {
        return keygen;
    }

    public long getNextKey(String keyName) {

        long id = Long.valueOf(DateUtils.curDateStr("yyMMddHHmmss"));
        SecureRandom random = new SecureRandom();
        // For a 12-digit timestamp T and a random r, the key is T * 10,000,000 + r, so r fills the
        // last seven decimal digits.
        id = id * 1000 * 1000 * 10 + Math.round(random.nextDouble() * 1000 * 1000 * 10);
        return id;
    }


}
