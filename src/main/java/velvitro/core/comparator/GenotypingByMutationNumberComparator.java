/*
 * Orders genotypings by mutation number through MutationByNumberComparator, so unnumbered
 * mutations sort last; a genotyping without a mutation throws NullPointerException.
 */
package velvitro.core.comparator;

import java.io.Serializable;
import java.util.Comparator;

import velvitro.core.entity.biologicalentity.experiment.Genotyping;
import velvitro.core.entity.line.Mutation;

public class GenotypingByMutationNumberComparator implements Comparator<Genotyping>, Serializable {

    public int compare(Genotyping g1, Genotyping g2) {
        Mutation m1 = g1.getMutation();
        Mutation m2 = g2.getMutation();
        MutationByNumberComparator comparator = new MutationByNumberComparator();
        return comparator.compare(m1, m2);
    }
    
}
