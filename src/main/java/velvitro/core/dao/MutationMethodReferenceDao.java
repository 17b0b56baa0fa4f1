/*
 * Spring Data repository for MutationMethodReference; its derived query returns references whose
 * reference text and mutation type both match, or an empty list.
 */
package velvitro.core.dao;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

import velvitro.core.entity.line.MutationMethodReference;
import velvitro.core.entity.line.MutationType;

public interface MutationMethodReferenceDao extends PagingAndSortingRepository<MutationMethodReference, Long> {

	// default method : findAll
	List<MutationMethodReference> findByReferenceAndMutationType(String reference, MutationType mutationType);

}
