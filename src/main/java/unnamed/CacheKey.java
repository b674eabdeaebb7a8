/*
 * Contract for keys that write their identity into a MessageDigest, with a shared UTF-8 charset
 * for encoding strings.
 */
package unnamed;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface CacheKey {
    public static final Charset CHARSET = Charset.forName("UTF-8");

    public void updateDigest(MessageDigest messagedigest);

    @Override
    public boolean equals(Object obj);

    @Override
    public int hashCode();
}
