/*
 * Orders collections of any element type by size, smallest first; a null collection throws
 * NullPointerException.
 */
package velvitro.core.comparator;

import java.io.Serializable;
import java.util.Collection;
import java.util.Comparator;

public class CollectionBySizeComparator implements Comparator<Collection>, Serializable {

    public int compare(Collection c1, Collection c2) {
        Integer size1 = c1.size();
        Integer size2 = c2.size();
        return size1.compareTo(size2);
    }
    
}
