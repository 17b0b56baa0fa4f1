/*
 * Spring Data repository for Ecotype; its JPQL listing inner-joins and fetches each species, so
 * ecotypes lacking one are left out, and sorts by organism type then name.
 */
package velvitro.core.dao;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

import velvitro.core.entity.line.Ecotype;
import velvitro.core.entity.line.Specie;

public interface EcotypeDao extends PagingAndSortingRepository<Ecotype, Long> {

	// use default method : findAll

	@Query(value = "select e from Ecotype e inner join fetch e.specie s order by e.organismType, e.name")
	List<Ecotype> findAllWithSpeciesLoaded();

	/**
	 * Both name and species must match; the result is empty when no ecotype has that pair.
	 */
	List<Ecotype> findByNameAndSpecie(String name, Specie specie);

	List<Ecotype> findBySpecie(Specie specie);

}
