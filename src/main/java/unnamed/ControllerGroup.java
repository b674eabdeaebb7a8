/*
 * Places ControlledItems under one controller and registers the group with a ControllerRegistry.
 * The constructor first claims each item. It then joins the registry's group list and copies the
 * registry's transition states and state down to the items through applyTransition and applyState.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ControllerGroup {
    public TransitionState endState = TransitionState.INITIAL;
    public final ControllerRegistry owner;
    public boolean isUpdating;
    public int currentState;
    public TransitionState startState = TransitionState.INITIAL;
    public final ArrayList items = new ArrayList();

    public ControllerGroup(ControllerRegistry registry, ArrayList list) {
        // With controlled set to false the pass only null-checks each item; the pass with true
        // claims the items.
        this.attachItems(list, false);
        this.attachItems(list, true);
        ArrayList groups = registry.groups;
        // Joining only when absent keeps the registry list free of duplicates and skips
        // re-applying state.
        if (!groups.contains(this)) {
            groups.add(this);
            TransitionState start = registry.startState;
            TransitionState end = registry.endState;
            this.startState = start;
            this.endState = end;
            this.applyTransition();
            this.applyState(registry.state);
        }

        this.owner = registry;
    }

    public final void attachItems(List list, boolean controlled) {
        int index = 0;
        int size = list.size();

        for(int count = size; index < count; ++index) {
            ControlledItem item = (ControlledItem)list.get(index);
            item.getClass();
            int position = index + 1;
            // An item already owned by another group is rejected, and the message gives its
            // 1-based position, e.g. "(2/5)" for the second of five items.
            if (controlled == true) {
                ControllerGroup controller = item.controller;
                if (controller != null) {
                    throw new IllegalStateException(item + " (" + position + "/" + size + ") is already controlled by " + controller + " but is still added to " + this);
                }

                item.controller = this;
                this.items.add(item);
            }
        }

    }

    public final void applyState(int state) {
        ArrayList list = this.items;
        // Items are walked from the last to the first.
        int index = list.size() - 1;
        if (index >= 0) {
            while(true) {
                int next = index - 1;
                ControlledItem item = (ControlledItem)list.get(index);
                // Paused items keep their current state.
                if (!item.paused) {
                    int itemState = item.state;
                    if (itemState != state) {
                        item.state = state;
                    }
                }

                if (next < 0) {
                    break;
                }

                index = next;
            }
        }

    }

    public final void applyTransition() {
        ArrayList list = this.items;
        int last = list.size() - 1;
        if (last >= 0) {
            // Only the last item receives the group's start and end states here.
            ControlledItem item = (ControlledItem)list.get(last);
            TransitionState start = this.startState;
            TransitionState end = this.endState;
            item.startState = start;
            item.endState = end;
        }
    }
}
