/*
 * Lists digest algorithms with integer codes. BY_VALUE maps each code back to its constant, so 4
 * gives e_ripemd160.
 */
package com.soldebex.crypto;

import java.util.HashMap;

public enum DigestAlgorithm {
    e_sha1(0),
    e_sha256(1),
    e_sha384(2),
    e_sha512(3),
    e_ripemd160(4),
    e_unknown_digest_algorithm(5);
    
    public static HashMap<Integer, DigestAlgorithm> BY_VALUE = new HashMap<>();
    public final int value;

    static {
        // Enum constants are built before this static block runs, so values() already holds all
        // six.
        for (DigestAlgorithm digestAlgorithm : values()) {
            BY_VALUE.put(digestAlgorithm.value, digestAlgorithm);
        }
    }

    DigestAlgorithm(int value) {
        this.value = value;
    }
}
