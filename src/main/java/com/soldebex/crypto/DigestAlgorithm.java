package com.soldebex.crypto;

import java.util.HashMap;

public enum DigestAlgorithm {
    e_sha1(0),
    e_sha256(1),
    e_sha384(2),
    e_sha512(3),
    e_ripemd160(4),
    e_unknown_digest_algorithm(5);
    
    /**
     * Maps each constant's integer code to the constant. It is filled once when the enum loads.
     */
    public static HashMap<Integer, DigestAlgorithm> B = new HashMap<>();
    public final int u;

    static {
        for (DigestAlgorithm digestAlgorithm : values()) {
            B.put(Integer.valueOf(digestAlgorithm.u), digestAlgorithm);
        }
    }

    DigestAlgorithm(int value) {
        this.u = value;
    }
}
