/*
 * Spring Data repository for Strain, adding a derived lookup listing every strain with a given
 * name.
 */
package velvitro.core.dao;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

import velvitro.core.entity.line.Strain;

public interface StrainDao extends PagingAndSortingRepository<Strain, Long> {

	// default method : findAll	
	List<Strain> findByName(String name);

}
