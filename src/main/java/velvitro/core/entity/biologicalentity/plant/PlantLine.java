/*
 * Maps a plant line as a JPA entity that joins Line on the id column under the discriminator "PL".
 * Both sets are inverse views filled from the plantLine field of Plant and SeedBatch, and they are
 * ordered by identifier when loaded. Editing these sets does not move a plant or seed batch to
 * another line; only setPlantLine on that entity does.
 */
package velvitro.core.entity.biologicalentity.plant;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.PrimaryKeyJoinColumn;

import velvitro.core.entity.Person;
import velvitro.core.entity.line.Line;

@Entity
@DiscriminatorValue("PL")
@PrimaryKeyJoinColumn(name = "id")
public class PlantLine extends Line {

	@OneToMany(mappedBy = "plantLine")
	@OrderBy("identifier")
	private Set<Plant> plants = new HashSet<Plant>();

	@OneToMany(mappedBy = "plantLine")
	@OrderBy("identifier")
	private Set<SeedBatch> seedBatches = new HashSet<SeedBatch>();

	public PlantLine() {
		super();
	}

	/**
	 * Passes name and creator to Line's constructor. Both sets start empty.
	 */
	public PlantLine(String name, Person creator) {
		super(name, creator);
	}

	public Set<Plant> getPlants() {
		return plants;
	}

	public void setPlants(Set<Plant> plants) {
		this.plants = plants;
	}

	public Set<SeedBatch> getSeedBatches() {
		return seedBatches;
	}

	public void setSeedBatches(Set<SeedBatch> seedBatches) {
		this.seedBatches = seedBatches;
	}
	
}
