/*
 * Orders scored items by how far each score lies from a fixed average, farthest first. With
 * average 5, comparing scores 9 and 6 returns -1, so 9 sorts before 6.
 */
package unnamed;

import java.io.Serializable;
import java.util.Comparator;

public final class DistanceComparator2 implements Serializable, Comparator<ScoredItem> {
    private final float average;

    public DistanceComparator2(float average, SyntheticMarker defaultConstructorMarker) {
        this.average = average;
    }

    @Override
    public int compare(ScoredItem o1, ScoredItem o2) {
        float secondDistance = Math.abs(o2.score - this.average);
        float firstDistance = Math.abs(o1.score - this.average);
        if (secondDistance < firstDistance) {
            return -1;
        }
        return secondDistance == firstDistance ? 0 : 1;
    }
}
