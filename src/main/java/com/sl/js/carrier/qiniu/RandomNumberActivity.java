package com.sl.js.carrier.qiniu;

import java.util.Random;

/**
 * Random number strings that make an upload's key unique.
 */
public class RandomNumberActivity {
    private static final Random random = new Random();

    public static String getRandomPrefix() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    public static String getRandomSuffix() {
        return String.valueOf(100000 + random.nextInt(900000));
    }
}
