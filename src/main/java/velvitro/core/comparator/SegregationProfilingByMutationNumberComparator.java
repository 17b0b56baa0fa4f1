/*
 * Orders segregation profilings by mutation number through MutationByNumberComparator, which
 * places unnumbered mutations last; a profiling whose mutation is null throws
 * NullPointerException.
 */
package velvitro.core.comparator;

import java.io.Serializable;
import java.util.Comparator;

import velvitro.core.entity.biologicalentity.experiment.SegregationProfiling;
import velvitro.core.entity.line.Mutation;

public class SegregationProfilingByMutationNumberComparator implements Comparator<SegregationProfiling>, Serializable {

    public int compare(SegregationProfiling sg1, SegregationProfiling sg2) {
        Mutation m1 = sg1.getMutation();
        Mutation m2 = sg2.getMutation();
        MutationByNumberComparator comparator = new MutationByNumberComparator();
        return comparator.compare(m1, m2);
    }
    
}
