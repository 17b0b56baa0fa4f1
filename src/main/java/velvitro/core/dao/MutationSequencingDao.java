/*
 * Spring Data repository for MutationSequencing, adding a lookup by exact sequence string that may
 * return several rows.
 */
package velvitro.core.dao;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

import velvitro.core.entity.line.experiment.MutationSequencing;

public interface MutationSequencingDao extends PagingAndSortingRepository<MutationSequencing, Long> {

	List<MutationSequencing> findBySequence(String sequence);
	
}
