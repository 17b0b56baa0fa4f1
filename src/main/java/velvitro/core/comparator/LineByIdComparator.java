/*
 * Orders lines by database id in ascending order. It keeps no state and is Serializable for use
 * inside serialized sorted collections.
 */
package velvitro.core.comparator;

import java.io.Serializable;
import java.util.Comparator;

import velvitro.core.entity.line.Line;

public class LineByIdComparator implements Comparator<Line>, Serializable {

    public int compare(Line l1, Line l2) {
        Integer lineId1 = l1.getId();
        Integer lineId2 = l2.getId();
        // Ascending id; lines whose id is null go last and compare equal to each other.
        if (lineId1 == null) {
            return lineId2 == null ? 0 : 1;
        } else if (lineId2 == null) {
            return -1;
        } else {
            // Integer.compareTo avoids the overflow that subtracting two ids could cause. For
            // example, ids 3, null, 1 sort to 1, 3, null.
            return lineId1.compareTo(lineId2);
        }
    }
    
}
