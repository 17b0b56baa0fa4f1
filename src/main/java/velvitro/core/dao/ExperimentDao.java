/*
 * Spring Data repository for Experiment, adding derived queries that list, in id order, or count
 * one person's experiments.
 */
package velvitro.core.dao;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

import velvitro.core.entity.Experiment;
import velvitro.core.entity.Person;

public interface ExperimentDao extends PagingAndSortingRepository<Experiment, Long> {

	List<Experiment> findByPersonOrderByIdAsc(Person person);

	Integer countByPerson(Person person);
	
}
