/*
 * Spring Data repository for Mutation; derived queries find mutations by number, or by method or
 * method reference in a caller-chosen Sort, and count them without loading.
 */
package velvitro.core.dao;

import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.data.repository.PagingAndSortingRepository;

import velvitro.core.entity.line.Mutation;
import velvitro.core.entity.line.MutationMethod;
import velvitro.core.entity.line.MutationMethodReference;

public interface MutationDao extends PagingAndSortingRepository<Mutation, Long> {

	// default method : findAll

	List<Mutation> findByNumber(Integer number);

	/**
	 * The Sort argument sets the ordering per call, so one method serves every ordering.
	 */
	List<Mutation> findByMutationMethod(MutationMethod mutationMethod, Sort sort);

	List<Mutation> findByMutationMethodReference(MutationMethodReference mutationMethodReference, Sort sort);
	
	Integer countByMutationMethod(MutationMethod mutationMethod);
	
	Integer countByMutationMethodReference(MutationMethodReference mutationMethodReference);

}
