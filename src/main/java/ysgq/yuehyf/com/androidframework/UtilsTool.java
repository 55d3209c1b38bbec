/*
 * Hashes text to a lower-case hex MD5 string.
 */
package ysgq.yuehyf.com.androidframework;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UtilsTool {

    /**
     * Lower-case hex MD5 of the text's UTF-8 bytes, 32 characters.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            // Sign 1 makes BigInteger read the 16 digest bytes as a positive number, and %032x
            // pads the leading zeros back, so a digest starting with 0x00 still gives 32
            // characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
