/*
 * Compose edit command that holds the start and end of a composing region and compares by those
 * two values. Equal commands give equal hash codes, so instances work as map keys and in sets.
 */
package unnamed;

import androidx.compose.ui.text.input.EditCommand;

public final class SetComposingRegionCommand implements EditCommand {
    private final int start;
    private final int end;

    public SetComposingRegionCommand(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SetComposingRegionCommand)) {
            return false;
        }
        SetComposingRegionCommand setComposingRegionCommand = (SetComposingRegionCommand) obj;
        return this.start == setComposingRegionCommand.start && this.end == setComposingRegionCommand.end;
    }

    @Override
    public int hashCode() {
        // For example, start 2 and end 5 give 2 * 31 + 5 = 67; swapping the two values gives 5 *
        // 31 + 2 = 157, so reversed regions usually hash apart.
        return (this.start * 31) + this.end;
    }

    @Override
    public String toString() {
        return "SetComposingRegionCommand(start=" + this.start + ", end=" + this.end + ')';
    }
}
