package unnamed;

import android.app.PendingIntent;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import java.util.List;

/* Stand-in for a renamed sign-in result absent from the tree: the six fields AuthResultCreator reads from a parcel. */
public final class AuthResult {
    public final String first;
    public final String second;
    public final String third;
    public final List strings;
    public final GoogleSignInAccount account;
    public final PendingIntent pendingIntent;

    public AuthResult(String first, String second, String third, List strings, GoogleSignInAccount account, PendingIntent pendingIntent) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.strings = strings;
        this.account = account;
        this.pendingIntent = pendingIntent;
    }
}
