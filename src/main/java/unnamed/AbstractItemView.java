/*
 * Base for item views that holds view state, contexts, data source, click handler and position for
 * subclasses, always declines drag and pointer events by returning false, and reports the id field
 * as its identity.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

public abstract class AbstractItemView implements ItemInterface {
    public ViewState viewState;
    public Context context;
    public DataSource dataSource;
    public ClickListener clickHandler;
    public int id;
    public int position;
    public Context appContext;
    public LayoutInflater inflater;
    public int itemIndex;

    @Override
    public final boolean onDragEvent(ItemEvent event) {
        return false;
    }

    @Override
    public final boolean onPointerEvent(ItemEvent event) {
        return false;
    }

    @Override
    public final int getId() {
        return this.id;
    }
}
