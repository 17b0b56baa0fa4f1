/*
 * Spring Data repository for Pathogenicity, adding a derived lookup by exact name that returns
 * every match as a list.
 */
package velvitro.core.dao;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

import velvitro.core.entity.line.Pathogenicity;

public interface PathogenicityDao extends PagingAndSortingRepository<Pathogenicity, Long> {

	// use default method : findAll

	List<Pathogenicity> findByName(String name);

}
