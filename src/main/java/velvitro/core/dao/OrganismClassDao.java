/*
 * Spring Data repository for OrganismClass; its findById takes an Integer, apart from the
 * inherited Long-keyed methods, and findByNumber may match several classes.
 */
package velvitro.core.dao;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

import velvitro.core.entity.line.OrganismClass;

public interface OrganismClassDao extends PagingAndSortingRepository<OrganismClass, Long> {

	// default method : findAll
	
	OrganismClass findById(Integer id);
	
	List<OrganismClass> findByNumber(Integer number);

}
