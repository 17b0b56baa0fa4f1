/*
 * Orders phenotypings by phenotype text in String natural order, which is case-sensitive, so
 * uppercase letters precede lowercase; null phenotypes sort last and equal each other.
 */
package velvitro.core.comparator;

import java.io.Serializable;
import java.util.Comparator;

import velvitro.core.entity.biologicalentity.experiment.Phenotyping;

public class PhenotypingByPhenotypeComparator implements Comparator<Phenotyping>, Serializable {

    public int compare(Phenotyping p1, Phenotyping p2) {
        String phenotype1 = p1.getPhenotype();
        String phenotype2 = p2.getPhenotype();
        if (phenotype1 == null) {
            return phenotype2 == null ? 0 : 1;
        } else if (phenotype2 == null) {
            return -1;
        } else {
            return phenotype1.compareTo(phenotype2);
        }
    }
    
}
