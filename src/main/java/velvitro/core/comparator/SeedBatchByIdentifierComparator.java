/*
 * Orders seed batches by identifier using String.compareTo, which is lexicographic and
 * case-sensitive, e.g. "B" precedes "a"; a null identifier sorts last.
 */
package velvitro.core.comparator;

import java.io.Serializable;
import java.util.Comparator;

import velvitro.core.entity.biologicalentity.plant.SeedBatch;

public class SeedBatchByIdentifierComparator implements Comparator<SeedBatch>, Serializable {

    public int compare(SeedBatch sb1, SeedBatch sb2) {
        String identifier1 = sb1.getIdentifier();
        String identifier2 = sb2.getIdentifier();
        if (identifier1 == null) {
            return identifier2 == null ? 0 : 1;
        } else if (identifier2 == null) {
            return -1;
        } else {
            return identifier1.compareTo(identifier2);
        }
    }
    
}
