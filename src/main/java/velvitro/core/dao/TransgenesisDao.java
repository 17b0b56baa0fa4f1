/*
 * Spring Data repository for Transgenesis; derived queries list transgeneses by strain,
 * resistance, pathogenicity or organism class in a caller-supplied Sort, and matching count
 * queries give totals without loading entities.
 */
package velvitro.core.dao;

import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.data.repository.PagingAndSortingRepository;

import velvitro.core.entity.line.OrganismClass;
import velvitro.core.entity.line.Pathogenicity;
import velvitro.core.entity.line.Resistance;
import velvitro.core.entity.line.Strain;
import velvitro.core.entity.line.Transgenesis;

public interface TransgenesisDao extends PagingAndSortingRepository<Transgenesis, Long> {

	// default method : findAll
	
	List<Transgenesis> findByStrain(Strain strain, Sort sort);

	/**
	 * Takes a single Resistance even though the property name is plural, and findByPathogenicities
	 * likewise takes one Pathogenicity.
	 */
	List<Transgenesis> findByResistances(Resistance resistance, Sort sort);
	
	List<Transgenesis> findByPathogenicities(Pathogenicity pathogenicity, Sort sort);

	List<Transgenesis> findByOrganismClass(OrganismClass organismClass, Sort sort);
	
	Integer countByStrain(Strain strain);
	
	Integer countByPathogenicities(Pathogenicity pathogenicity);

	Integer countByOrganismClass(OrganismClass organismClass);

	Integer countByResistances(Resistance resistance);

}
