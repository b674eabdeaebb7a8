/*
 * Runnable that acts on a ComponentActivity according to kind. Kind 0 calls invalidateMenu. Any
 * other value, 1 included, passes the activity to the static ComponentActivity.f.
 */
package unnamed;

import androidx.activity.ComponentActivity;

public final class ActivityTask implements Runnable {
    public final int kind;
    public final ComponentActivity activity;

    public ActivityTask(final ComponentActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            default:
            case 1:
                ComponentActivity.f(activity);
                break;
            case 0:
                int ignored = ComponentActivity.u_2;
                activity.invalidateMenu();
                break;
        }
    }
}
