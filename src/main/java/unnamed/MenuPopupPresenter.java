/*
 * Shows a menu as a list in an ExpandedMenuView backed by MenuListAdapter. Item clicks go to the
 * menu, and close events go to an optional ClickListener. A submenu with visible items opens in a
 * dialog driven by a new SubMenuDialogController and a nested presenter. The list view's hierarchy
 * state is saved to and restored from a Bundle under a single key.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.appcompat.view.menu.ExpandedMenuView;

public final class MenuPopupPresenter implements ItemInterface, AdapterView.OnItemClickListener {
    public Context context;
    public LayoutInflater inflater;
    public ClickListener callback;
    public DataSource menu;
    public MenuListAdapter adapter;
    public ExpandedMenuView expandedMenuView;

    public MenuPopupPresenter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final void initForMenu(Context context, DataSource menu) {
        // Context and inflater are replaced only when a context is already set; a presenter whose
        // context is null keeps it null.
        if (this.context != null) {
            this.context = context;
            if (this.inflater == null) {
                this.inflater = LayoutInflater.from(this.context);
            }
        }
        this.menu = menu;
        MenuListAdapter adapter = this.adapter;
        // The adapter is created lazily in onSubMenuSelected, so it may not exist yet; when it
        // does, it is refreshed for the new menu.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final int getId() {
        return 0;
    }

    @Override
    public final void updateView(boolean b) {
        MenuListAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean flagActionItems() {
        return false;
    }

    @Override
    public final Parcelable saveState() {
        // With no list view there is nothing to save, so null is returned.
        if (this.expandedMenuView == null) {
            return null;
        }
        final Bundle bundle = new Bundle();
        final SparseArray sparseArray = new SparseArray();
        final View expandedMenuView = (View)this.expandedMenuView;
        if (expandedMenuView != null) {
            expandedMenuView.saveHierarchyState(sparseArray);
        }
        // restoreState reads the same key, so the two must stay in step.
        bundle.putSparseParcelableArray("android:menu:list", sparseArray);
        return bundle;
    }

    @Override
    public final void restoreState(final Parcelable parcelable) {
        // The parcelable must be a Bundle like the one saveState produces, and expandedMenuView
        // must be non-null whenever saved state is found.
        final SparseArray sparseParcelableArray = ((Bundle)parcelable).getSparseParcelableArray("android:menu:list");
        if (sparseParcelableArray != null) {
            ((View)this.expandedMenuView).restoreHierarchyState(sparseParcelableArray);
        }
    }

    @Override
    public final boolean onSubMenuSelected(final SubMenuModel menu) {
        if (!menu.hasVisibleItems()) {
            return false;
        }
        // Wiring order matters. The controller holds the submenu, and the nested presenter reports
        // back to the controller. The presenter is registered with the submenu before its adapter
        // is built.
        final SubMenuDialogController callback = new SubMenuDialogController();
        callback.menu = menu;
        final DialogBuilder create = new DialogBuilder(menu.getContext());
        final MenuPopupPresenter presenter = new MenuPopupPresenter(create.getContext());
        (callback.presenter = presenter).callback = callback;
        menu.addPresenter(presenter);
        final MenuPopupPresenter c = callback.presenter;
        if (c.adapter == null) {
            c.adapter = new MenuListAdapter(c);
        }
        create.setAdapter(c.adapter, callback);
        // A custom header view replaces the icon and title.
        final View o = menu.headerView;
        if (o != null) {
            create.setCustomTitle(o);
        }
        else {
            create.setIcon(menu.headerIcon);
            create.setTitle(menu.headerTitle);
        }
        create.setOnKeyListener(callback);
        callback.dialog = create.create();
        callback.dialog.setOnDismissListener(callback);
        final WindowManager.LayoutParams attributes = callback.dialog.getWindow().getAttributes();
        attributes.type = 1003;
        attributes.flags |= 0x20000;
        callback.dialog.show();
        // This presenter's own listener is told the submenu opened, after the dialog is shown.
        final ClickListener callback2 = this.callback;
        if (callback2 != null) {
            callback2.onSubMenuOpened(menu);
        }
        return true;
    }

    @Override
    public final void onCloseMenu(final DataSource dataSource, final boolean b) {
        final ClickListener callback = this.callback;
        if (callback != null) {
            callback.onMenuClosed(dataSource, b);
        }
    }

    @Override
    public final boolean expandItem(final ItemEvent itemEvent) {
        return false;
    }

    @Override
    public final boolean collapseItem(final ItemEvent itemEvent) {
        return false;
    }

    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int n, final long n2) {
        // The clicked position selects the adapter's item, and this presenter is passed as the
        // source with flags 0.
        this.menu.performItemAction(this.adapter.getItem(n),(ItemInterface) this, 0);
    }

    @Override
    public final void setCallback(ClickListener b){
        throw null;
    }
}
