/*
 * Orders lines by name. The comparator keeps no state and is Serializable so that sorted
 * collections holding it can be serialized.
 */
package velvitro.core.comparator;

import java.io.Serializable;
import java.util.Comparator;

import velvitro.core.entity.line.Line;

public class LineByNameComparator implements Comparator<Line>, Serializable {

    public int compare(Line l1, Line l2) {
        String lineName1 = l1.getName();
        String lineName2 = l2.getName();
        // Case-sensitive text order with nulls last; two nulls compare equal.
        if (lineName1 == null) {
            return lineName2 == null ? 0 : 1;
        } else if (lineName2 == null) {
            return -1;
        } else {
            // For example, names "b", null, "B" sort to "B", "b", null, because uppercase letters
            // come first in char code order.
            return lineName1.compareTo(lineName2);
        }
    }
    
}
