/*
 * Orders mutations by their line's id, then by number within one line; nulls are not handled, so a
 * null line, line id or number throws.
 */
package velvitro.core.comparator;

import java.io.Serializable;
import java.util.Comparator;

import velvitro.core.entity.line.Mutation;

public class MutationByLineIdAndMutationNumberComparator implements Comparator<Mutation>, Serializable {

    public int compare(Mutation m1, Mutation m2) {
        Integer mutationNumber1 = m1.getNumber();
        Integer mutationNumber2 = m2.getNumber();
        Integer mutationLineId1 = m1.getLine().getId();
        Integer mutationLineId2 = m2.getLine().getId();
        if (mutationLineId1.equals(mutationLineId2)) {
            return mutationNumber1.compareTo(mutationNumber2);
        } else {
            return mutationLineId1.compareTo(mutationLineId2);
        }
    }
    
}
