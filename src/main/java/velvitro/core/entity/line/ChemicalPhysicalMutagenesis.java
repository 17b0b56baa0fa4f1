/*
 * Persists the chemical or physical kind of mutation. Its rows live in their own table joined to
 * Mutation on id, with "CPM" in the discriminator column, and add one optional dose text to the
 * inherited fields. The static constraint fields hold one value shared by the whole class, not one
 * per mutation.
 */
package velvitro.core.entity.line;

import gipse.core.utils.entity.StringConstraint;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Transient;

import velvitro.core.entity.line.experiment.MutationGenotyping;
import velvitro.core.entity.line.experiment.MutationSequencing;

/**
 * Chemical or physical mutagenesis during the generation of a line.
 */
@Entity
@DiscriminatorValue("CPM")
@PrimaryKeyJoinColumn(name="id")
public class ChemicalPhysicalMutagenesis extends Mutation
{

    /**
     * Mutagenesis description constraint.
     */
    @Transient
    public static StringConstraint descriptionConstraint;

    /**
     * Gene name constraint.
     */
    @Transient
    public static StringConstraint geneNameConstraint;

    /**
     * Designation constraint.
     */
    @Transient
    public static StringConstraint designationConstraint;

    /**
     * Nullable and capped at 20 characters by the column; the limit is enforced by the database,
     * not by setDose.
     */
    @Column(nullable=true, length=20)
    private String dose;

    /**
     * Dose constraint.
     */
    @Transient
    public static StringConstraint doseConstraint;

    public ChemicalPhysicalMutagenesis()
    {
        super();
    }

    /**
     * Passes everything to Mutation; dose stays null until setDose is called.
     */
    public ChemicalPhysicalMutagenesis(MutationGenotyping mutationGenotyping, MutationSequencing mutationSequencing, Integer number, Line line, String designation)
    {
        super(mutationGenotyping, mutationSequencing, number, line, designation);
    }

    public String getDose()
    {
        return dose;
    }

    public void setDose(String dose)
    {
        this.dose = dose;
    }

}
