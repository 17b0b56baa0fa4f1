/*
 * Spring Data repository for Person, finding people whose last and first names both match exactly.
 */
package velvitro.core.dao;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

import velvitro.core.entity.Person;

public interface PersonDao extends PagingAndSortingRepository<Person, Long> {

	// default method : findAll	

	List<Person> findByLastNameAndFirstName(String lastName, String firstName);

}
