/*
 * Spring Data repository for MutationMethod; its derived query requires both name and mutation
 * type to match, returning an empty list otherwise.
 */
package velvitro.core.dao;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

import velvitro.core.entity.line.MutationMethod;
import velvitro.core.entity.line.MutationType;

public interface MutationMethodDao extends PagingAndSortingRepository<MutationMethod, Long> {

	// default method : findAll
	List<MutationMethod> findByNameAndMutationType(String name, MutationType mutationType);

}
