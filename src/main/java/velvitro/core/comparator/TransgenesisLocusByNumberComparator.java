/*
 * Orders transgenesis loci by ascending number with null numbers last, so numbers 2, null, 1 give
 * 1, 2, null; two null numbers compare equal.
 */
package velvitro.core.comparator;

import java.io.Serializable;
import java.util.Comparator;

import velvitro.core.entity.biologicalentity.TransgenesisLocus;

public class TransgenesisLocusByNumberComparator implements Comparator<TransgenesisLocus>, Serializable {

    public int compare(TransgenesisLocus tl1, TransgenesisLocus tl2) {
        Integer tlNumber1 = tl1.getNumber();
        Integer tlNumber2 = tl2.getNumber();
        if (tlNumber1 == null) {
            return tlNumber2 == null ? 0 : 1;
        } else if (tlNumber2 == null) {
            return -1;
        } else {
            return tlNumber1.compareTo(tlNumber2);
        }
    }
    
}
