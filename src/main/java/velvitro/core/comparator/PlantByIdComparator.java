/*
 * Orders plants by ascending id, with plants whose id is null after all others; a null plant
 * itself throws NullPointerException.
 */
package velvitro.core.comparator;

import java.io.Serializable;
import java.util.Comparator;

import velvitro.core.entity.biologicalentity.plant.Plant;

public class PlantByIdComparator implements Comparator<Plant>, Serializable {

    public int compare(Plant p1, Plant p2) {
        Integer plantId1 = p1.getId();
        Integer plantId2 = p2.getId();
        if (plantId1 == null) {
            return plantId2 == null ? 0 : 1;
        } else if (plantId2 == null) {
            return -1;
        } else {
            return plantId1.compareTo(plantId2);
        }
    }
    
}
