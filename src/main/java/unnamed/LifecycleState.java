/*
 * Two-valued state, ACTIVE or INACTIVE, with no extra data.
 */
package unnamed;

public enum LifecycleState {

    ACTIVE,

    INACTIVE
}
