/*
 * Holds a request's name, label, scopes and fixed DefaultSettings policy. It also carries an
 * always-empty extras map and a mutable error code that the constructor leaves null.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class RequestParams {
    public final Set scopes;
    public final Map extras;
    public final String name;
    public final String label;
    public final DefaultSettings policy;
    public Integer errorCode;
    public final Set scopeSnapshot;

    public RequestParams(String name, String label, Set scopes) {
        // Null scopes become an empty set; otherwise this is a read-only view, so later changes to
        // the caller's set show here but not in the copied scopeSnapshot.
        Set scopeSet = scopes == null ? Collections.emptySet() : Collections.unmodifiableSet(scopes);
        this.scopes = scopeSet;
        this.extras = Collections.emptyMap();
        this.name = name;
        this.label = label;
        this.policy = DefaultSettings.INSTANCE;
        HashSet snapshot = new HashSet(scopeSet);
        // The extras map is always empty; any entry is rejected.
        Iterator iterator = this.extras.values().iterator();
        if (iterator.hasNext()) {
            throw TextUtils2.unexpectedElement(iterator);
        }
        this.scopeSnapshot = Collections.unmodifiableSet(snapshot);
    }
}
