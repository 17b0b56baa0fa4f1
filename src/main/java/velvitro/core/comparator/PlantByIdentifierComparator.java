/*
 * Orders plants by identifier in character-by-character String order, so "P10" precedes "P9"
 * because '1' is below '9'; plants with a null identifier sort last.
 */
package velvitro.core.comparator;

import java.io.Serializable;
import java.util.Comparator;

import velvitro.core.entity.biologicalentity.plant.Plant;

public class PlantByIdentifierComparator implements Comparator<Plant>, Serializable {

    public int compare(Plant p1, Plant p2) {
        String plantIdentifier1 = p1.getIdentifier();
        String plantIdentifier2 = p2.getIdentifier();
        if (plantIdentifier1 == null) {
            return plantIdentifier2 == null ? 0 : 1;
        } else if (plantIdentifier2 == null) {
            return -1;
        } else {
            return plantIdentifier1.compareTo(plantIdentifier2);
        }
    }
    
}
