/*
 * Callback that is told when a menu changes and when one of its items is selected.
 */
package unnamed;

import android.view.MenuItem;

public interface MenuItemListener
{
    void onMenuChanged(final DataSource p0, final ItemEvent p1);
    
    void onMenuItemSelected(final DataSource p0, final MenuItem p1);
}
