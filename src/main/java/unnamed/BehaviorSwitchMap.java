/*
 * Maps each FocusNodeState ordinal to a case number from 1 to 4 for switch statements. Each entry
 * is guarded, so an enum constant missing at runtime leaves its slot at 0.
 */
package unnamed;

public abstract class BehaviorSwitchMap {
    public static final int[] $SwitchMap$unnamed$FocusNodeState;

    static {
        int[] is = new int[FocusNodeState.values().length];
        try {
            is[FocusNodeState.ActiveParent.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[FocusNodeState.Active.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[FocusNodeState.Captured.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[FocusNodeState.Inactive.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$FocusNodeState = is;
    }
}
