/*
 * Orders genotypings by their mutations through MutationByLineIdAndMutationNumberComparator, first
 * by line id, then by mutation number.
 */
package velvitro.core.comparator;

import java.io.Serializable;
import java.util.Comparator;

import velvitro.core.entity.biologicalentity.experiment.Genotyping;
import velvitro.core.entity.line.Mutation;

public class GenotypingByMutationLineAndMutationNumberComparator implements Comparator<Genotyping>, Serializable {

    public int compare(Genotyping g1, Genotyping g2) {
        Mutation m1 = g1.getMutation();
        Mutation m2 = g2.getMutation();
        // A new delegate is built per comparison; null mutations, lines or line ids throw
        // NullPointerException there.
        MutationByLineIdAndMutationNumberComparator comparator = new MutationByLineIdAndMutationNumberComparator();
        return comparator.compare(m1, m2);
    }
    
}
