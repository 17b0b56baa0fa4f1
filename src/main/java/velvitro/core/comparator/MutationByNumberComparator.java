/*
 * Orders mutations by ascending number with unnumbered ones last, so 3, null, 1 sorts as 1, 3,
 * null; two null numbers compare equal.
 */
package velvitro.core.comparator;

import java.io.Serializable;
import java.util.Comparator;

import velvitro.core.entity.line.Mutation;

public class MutationByNumberComparator implements Comparator<Mutation>, Serializable {

    public int compare(Mutation m1, Mutation m2) {
        Integer number1 = m1.getNumber();
        Integer number2 = m2.getNumber();
        if (number1 == null) {
            return number2 == null ? 0 : 1;
        } else if (number2 == null) {
            return -1;
        } else {
            return number1.compareTo(number2);
        }
    }
    
}
