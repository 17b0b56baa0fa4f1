/*
 * Spring Data repository for Plant; its derived query returns the plants linked to a given
 * Phenotyping entity, or an empty list.
 */
package velvitro.core.dao;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

import velvitro.core.entity.biologicalentity.experiment.Phenotyping;
import velvitro.core.entity.biologicalentity.plant.Plant;

public interface PlantDao extends PagingAndSortingRepository<Plant, Long> {

	// default method : findAll	
	List<Plant> findByPhenotyping(Phenotyping phenotyping);

}
