/*
 * Spring Data repository for Specie, adding a derived lookup listing every species with a given
 * name.
 */
package velvitro.core.dao;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

import velvitro.core.entity.line.Specie;

public interface SpecieDao extends PagingAndSortingRepository<Specie, Long> {

	// default method : findAll	
	List<Specie> findByName(String name);

}
