/*
 * Supplies each thread's first value for a ThreadLocal, chosen by kind: a seeded SecureRandom for
 * 0, graphics objects (PathMeasure, Path, a four-float array) for 1 to 4, Boolean.FALSE for 5 and
 * 0L for anything else. Each thread gets its own instance, so the mutable Path and array values
 * are never shared between threads.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;

import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Random;

public final class ThreadLocalFactory extends ThreadLocal {
    public final int kind;

    public ThreadLocalFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object initialValue() {
        switch (kind) {
            case 0: {
                Provider provider = null;
                Provider preferred = null;
                // Takes the first of the three named providers that is installed; the loop stops
                // at the first non-null one.
                for (int i = 0; i < 3; i++) {
                    preferred = Security.getProvider(SecurityProviders.providerNames[i]);
                    if (preferred != null) {
                        break;
                    }
                }
                Random random;
                created: {
                    if (preferred != null) {
                        try {
                            random = SecureRandom.getInstance("SHA1PRNG", preferred);
                            break created;
                        } catch (GeneralSecurityException unused) {
                        }
                    }
                    // Reached when no named provider gave a SHA1PRNG, so a Conscrypt provider is
                    // created by reflection; any failure leaves provider null.
                    try {
                        provider = (Provider) Class.forName("org.conscrypt.Conscrypt").getMethod("newProvider", null).invoke(null, null);
                    } catch (Throwable unused2) {
                    }
                    if (provider != null) {
                        try {
                            random = SecureRandom.getInstance("SHA1PRNG", provider);
                            break created;
                        } catch (GeneralSecurityException unused3) {
                        }
                    }
                    // Last resort when neither provider works: the platform's default
                    // SecureRandom.
                    random = new SecureRandom();
                }
                // Forces the generator to seed itself before first use.
                random.nextLong();
                return random;
            }
            case 1:
                return new PathMeasure();
            case 2:
                return new Path();
            case 3:
                return new Path();
            case 4:
                return new float[4];
            case 5:
                return Boolean.FALSE;
            default:
                return 0L;
        }
    }
}
