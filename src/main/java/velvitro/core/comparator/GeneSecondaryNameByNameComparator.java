/*
 * Orders gene secondary names by their name text. The comparator keeps no state, and it is
 * Serializable so that a sorted collection holding it can be serialized.
 */
package velvitro.core.comparator;

import java.io.Serializable;
import java.util.Comparator;

import velvitro.core.entity.line.GeneSecondaryName;

public class GeneSecondaryNameByNameComparator implements Comparator<GeneSecondaryName>, Serializable {

    public int compare(GeneSecondaryName gsn1, GeneSecondaryName gsn2) {
        String name1 = gsn1.getName();
        String name2 = gsn2.getName();
        // Case-sensitive text order with nulls last, so "ABC" and "abc" stay distinct.
        if (name1 == null) {
            return name2 == null ? 0 : 1;
        } else if (name2 == null) {
            return -1;
        } else {
            // For example, "AT1" sorts before "at1", which sorts before a null name; the
            // comparison is by char code, not by locale.
            return name1.compareTo(name2);
        }
    }
    
}
