/*
 * Spring Data repository for SeedBatch that relies solely on the inherited CRUD and paging
 * methods.
 */
package velvitro.core.dao;

import org.springframework.data.repository.PagingAndSortingRepository;

import velvitro.core.entity.biologicalentity.plant.SeedBatch;

public interface SeedBatchDao extends PagingAndSortingRepository<SeedBatch, Long> {

	// use default method : findAll

}
