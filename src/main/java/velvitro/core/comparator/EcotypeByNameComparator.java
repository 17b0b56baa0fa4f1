/*
 * Orders ecotypes by name and keeps no state. Being Serializable lets a sorted collection that
 * holds it, such as a TreeSet, be serialized.
 */
package velvitro.core.comparator;

import java.io.Serializable;
import java.util.Comparator;

import velvitro.core.entity.line.Ecotype;

public class EcotypeByNameComparator implements Comparator<Ecotype>, Serializable {

    public int compare(Ecotype e1, Ecotype e2) {
        String name1 = e1.getName();
        String name2 = e2.getName();
        // Case-sensitive text order with nulls last; two nulls compare equal.
        if (name1 == null) {
            return name2 == null ? 0 : 1;
        } else if (name2 == null) {
            return -1;
        } else {
            // For example, "Col" sorts before "Ler", which sorts before null. "Z" sorts before
            // "a", because uppercase letters have lower char codes.
            return name1.compareTo(name2);
        }
    }
    
}
