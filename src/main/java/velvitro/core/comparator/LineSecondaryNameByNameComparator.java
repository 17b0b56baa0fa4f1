/*
 * Orders line secondary names by their name text. It keeps no state and is Serializable so that a
 * sorted collection holding it can be serialized.
 */
package velvitro.core.comparator;

import java.io.Serializable;
import java.util.Comparator;

import velvitro.core.entity.line.LineSecondaryName;

public class LineSecondaryNameByNameComparator implements Comparator<LineSecondaryName>, Serializable {

    public int compare(LineSecondaryName lsn1, LineSecondaryName lsn2) {
        String name1 = lsn1.getName();
        String name2 = lsn2.getName();
        // Case-sensitive text order with nulls last, so "ABC" and "abc" stay distinct.
        if (name1 == null) {
            return name2 == null ? 0 : 1;
        } else if (name2 == null) {
            return -1;
        } else {
            // For example, "Col-0" sorts before "col-0", which sorts before a null name. There is
            // no trimming or locale-aware collation.
            return name1.compareTo(name2);
        }
    }
    
}
