/*
 * Orders seed batches by ascending id; batches with a null id sort after every batch that has one
 * and compare equal to each other.
 */
package velvitro.core.comparator;

import java.io.Serializable;
import java.util.Comparator;

import velvitro.core.entity.biologicalentity.plant.SeedBatch;

public class SeedBatchByIdComparator implements Comparator<SeedBatch>, Serializable {

    public int compare(SeedBatch sb1, SeedBatch sb2) {
        Integer sbId1 = sb1.getId();
        Integer sbId2 = sb2.getId();
        if (sbId1 == null) {
            return sbId2 == null ? 0 : 1;
        } else if (sbId2 == null) {
            return -1;
        } else {
            return sbId1.compareTo(sbId2);
        }
    }
    
}
