/*
 * Persistent record of one numbered insertion of a Transgenesis, paired one-to-one with the
 * TransgenesisLocusSequencing experiment that describes it. The locus owns that experiment:
 * persisting, merging or removing a locus cascades to its sequencing, so the two are saved and
 * deleted together. Both links and the number must be set before the row can be stored.
 */
package velvitro.core.entity.biologicalentity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

import velvitro.core.entity.biologicalentity.experiment.TransgenesisLocusSequencing;
import velvitro.core.entity.line.Transgenesis;

@Entity
@JsonIgnoreProperties("id")

public class TransgenesisLocus implements Serializable{
	
	// Attributes
	@Id @GeneratedValue(strategy=GenerationType.AUTO)
    private Integer id;
	@Column (nullable = false)
	private Integer number;

	@ManyToOne(fetch=FetchType.LAZY, optional=false)
    @JoinColumn(name="transgenesis_id")
	private Transgenesis transgenesis;
	
	/**
	 * Required and owned through the cascade, so removing a locus also deletes its sequencing
	 * experiment; the foreign key lives in this table.
	 */
	@OneToOne (fetch=FetchType.LAZY, optional=false, cascade={CascadeType.PERSIST, CascadeType.REMOVE, CascadeType.MERGE})
    @JoinColumn(name="transgenesisLocusSequencing_id")
	private TransgenesisLocusSequencing transgenesisLocusSequencing;
	
	// Constructors
	public TransgenesisLocus() {
	}
	
	/**
	 * The parameters come in the reverse of the field order; number labels the insertion and is
	 * separate from the generated id.
	 */
	public TransgenesisLocus(TransgenesisLocusSequencing transgenesisLocusSequencing, Transgenesis transgenesis, Integer number) {
		this.transgenesisLocusSequencing = transgenesisLocusSequencing;
		this.transgenesis = transgenesis;
		this.number = number;
	}
	
  //toString
  @Override
  public String toString() {
	  // Gives "Insertion 2" for number 2, or "Insertion null" if the number has not been set yet.
	  return "Insertion " + this.getNumber();
  }

	// Getters/Setters
	public Transgenesis getTransgenesis() {
		return transgenesis;
	}

	public void setTransgenesis(Transgenesis transgenesis) {
		this.transgenesis=transgenesis;
	}
	
	public TransgenesisLocusSequencing getTransgenesisLocusSequencing() {
		return transgenesisLocusSequencing;
	}
	
	public void setTransgenesisLocusSequencing(TransgenesisLocusSequencing transgenesisLocusSequencing) {
		this.transgenesisLocusSequencing=transgenesisLocusSequencing;
	}
	
	public Integer getId() {
		return id;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}

	 
	public Integer getNumber() {
        return number;
	}
	 
	public void setNumber(Integer number) {
		this.number = number;
	}
	
}
