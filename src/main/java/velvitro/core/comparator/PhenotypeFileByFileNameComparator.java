/*
 * Orders phenotype files by file name. It keeps no state and is Serializable so that a sorted
 * collection holding it can be serialized.
 */
package velvitro.core.comparator;

import java.io.Serializable;
import java.util.Comparator;

import velvitro.core.entity.biologicalentity.experiment.PhenotypeFile;

public class PhenotypeFileByFileNameComparator implements Comparator<PhenotypeFile>, Serializable {

    public int compare(PhenotypeFile f1, PhenotypeFile f2) {
        String fileName1 = f1.getFileName();
        String fileName2 = f2.getFileName();
        // Case-sensitive text order with nulls last; two nulls compare equal.
        if (fileName1 == null) {
            return fileName2 == null ? 0 : 1;
        } else if (fileName2 == null) {
            return -1;
        } else {
            // Plain char code order: "data10.csv" sorts before "data9.csv" because '1' precedes
            // '9'. Null file names go after all others.
            return fileName1.compareTo(fileName2);
        }
    }
    
}
