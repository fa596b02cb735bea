/*
 * Helpers for request signing: a seconds-based timestamp, and an MD5 hex digest over the five
 * login fields joined in order.
 */
package com.quamevik.txxxdjb.Uils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public class CommonUtil {

    /** 精确到秒的时间戳 */
    public static long getSecondTimestamp(Date date) {
        // Integer division drops the milliseconds, for example 5999 ms gives 5.
        return date.getTime() / 1000;
    }

    /** 签名：五个参数依次拼接后的MD5 */
    public static String signInfo(String username, String password, String agent, String signTime, String key) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5")
                    .digest((username + password + agent + signTime + key).getBytes(StandardCharsets.UTF_8));
            // Signum 1 makes the digest a positive number, and %032x left-pads it with zeros, so a
            // digest whose first byte is 0 still gives 32 hex characters.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
