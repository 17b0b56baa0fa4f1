/*
 * Spring Data repository for Line with derived queries by name, person, ecotype or species, the
 * last three returning results sorted by name ascending.
 */
package velvitro.core.dao;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

import velvitro.core.entity.Person;
import velvitro.core.entity.line.Ecotype;
import velvitro.core.entity.line.Line;
import velvitro.core.entity.line.Specie;

public interface LineDao extends PagingAndSortingRepository<Line, Long> {

	// default method : findAll
	List<Line> findByName(String name);

	List<Line> findByPersonOrderByNameAsc(Person person);

	List<Line> findByEcotypesOrderByNameAsc(Ecotype ecotype);

	List<Line> findBySpecieOrderByNameAsc(Specie specie);
	
	/**
	 * Counts without loading the lines themselves.
	 */
	Integer countByPerson(Person person);

}
