/*
 * Orders segregation profilings by their mutations' line id and then mutation number, delegating
 * to MutationByLineIdAndMutationNumberComparator; null mutations, lines or line ids throw
 * NullPointerException.
 */
package velvitro.core.comparator;

import java.io.Serializable;
import java.util.Comparator;

import velvitro.core.entity.biologicalentity.experiment.SegregationProfiling;
import velvitro.core.entity.line.Mutation;

public class SegregationProfilingByMutationLineAndMutationNumberComparator implements Comparator<SegregationProfiling>, Serializable {

    public int compare(SegregationProfiling sg1, SegregationProfiling sg2) {
        Mutation m1 = sg1.getMutation();
        Mutation m2 = sg2.getMutation();
        // A fresh delegate is built for every comparison.
        MutationByLineIdAndMutationNumberComparator comparator = new MutationByLineIdAndMutationNumberComparator();
        return comparator.compare(m1, m2);
    }
    
}
