/*
 * Orders germinations by ascending percent, placing those with a null percent after all others and
 * treating two nulls as equal.
 */
package velvitro.core.comparator;

import java.io.Serializable;
import java.util.Comparator;

import velvitro.core.entity.biologicalentity.experiment.Germination;

public class GerminationByPercentComparator implements Comparator<Germination>, Serializable {

    public int compare(Germination g1, Germination g2) {
        Float percent1 = g1.getPercent();
        Float percent2 = g2.getPercent();
        // Example: percents 0.5, null, 0.2 sort as 0.2, 0.5, null.
        if (percent1 == null) {
            return percent2 == null ? 0 : 1;
        } else if (percent2 == null) {
            return -1;
        } else {
            return percent1.compareTo(percent2);
        }
    }
    
}
