/*
 * A listener contract that adds ChangeObserver registration to ListenerBase.
 */
package unnamed;

public interface ChangeListener extends ListenerBase {
   void addObserver(ChangeObserver observer);
}
