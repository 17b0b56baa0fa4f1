/*
 * Spring Data repository for Resistance, adding a derived exact-name lookup that returns all
 * matches.
 */
package velvitro.core.dao;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

import velvitro.core.entity.line.Resistance;

public interface ResistanceDao extends PagingAndSortingRepository<Resistance, Long> {

	// default method : findAll

	List<Resistance> findByName(String name);

}
