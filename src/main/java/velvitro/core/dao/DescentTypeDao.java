/*
 * Spring Data repository for DescentType rows keyed by Long, adding a derived lookup by exact
 * name.
 */
package velvitro.core.dao;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

import velvitro.core.entity.biologicalentity.DescentType;

public interface DescentTypeDao extends PagingAndSortingRepository<DescentType, Long> {

	 List<DescentType> findByName(String name);
	 
}
