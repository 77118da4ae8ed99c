/*
 * Stand-in for the JDK-internal sun.misc.BASE64Decoder, which neither Android nor Java 17 offers
 * (Java 17 keeps package sun.misc in module jdk.unsupported, so a class of that name can't be
 * added there): decodes through java.util.Base64.
 */
package sun.misc.compat;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

    public byte[] decodeBuffer(String s) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
