package ej.easyjoy.cal.activity;

import java.security.MessageDigest;

/**
 * MD5 of a string.
 */
public class MD5Utils {

    /**
     * Lower-case hex MD5 of origin's bytes in charsetname (the platform default when null or
     * empty); null if the charset is unknown.
     */
    public static String MD5Encode(String origin, String charsetname) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(charsetname == null || charsetname.isEmpty()
                    ? origin.getBytes() : origin.getBytes(charsetname));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
