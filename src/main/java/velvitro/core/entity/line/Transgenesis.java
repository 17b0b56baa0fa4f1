/*
 * Maps a mutation made by transgenesis as a subclass of Mutation, stored in its own table joined
 * on the shared id and marked by the discriminator value T. Beyond the inherited data, it links to
 * resistances and pathogenicities through two join tables, both read back sorted by name. It also
 * links to an optional organism class and strain, loaded lazily, and to transgenesis loci owned by
 * the transgenesis field of TransgenesisLocus. Both constructors start every collection empty
 * rather than null, so the add methods work on a fresh object. Deleting a transgenesis cascades
 * the removal to its loci, and the static constraints are not persisted.
 */
package velvitro.core.entity.line;

import gipse.core.utils.entity.StringConstraint;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import javax.persistence.CascadeType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Transient;

import velvitro.core.entity.biologicalentity.TransgenesisLocus;
import velvitro.core.entity.line.experiment.MutationGenotyping;
import velvitro.core.entity.line.experiment.MutationSequencing;

/**
 * Mutation generee par transgenese
 */
@Entity
@DiscriminatorValue("T")
@PrimaryKeyJoinColumn(name = "id")
public class Transgenesis extends Mutation {

    /*--------------------- Relations avec les autres tables -----------------*/
    /**
     * Liste des resistances utilisees durant cette transgenese pour
     * fabriquer le mutant
     */
    @ManyToMany
    @JoinTable(name = "TransgenesisResistance",
        joinColumns
        = {
            @JoinColumn(name = "transgenesis_id", nullable = false)},
            inverseJoinColumns
        = {
            @JoinColumn(name = "resistance_id", nullable = false)})
    @OrderBy("name")
    private Set<Resistance> resistances;

    /**
     * Classe d'organisme sur laquelle porte la transgenese
     */
    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    @JoinColumn(name = "organismClass_id")
    private OrganismClass organismClass;

    /**
     * Souche de l'organisme utilisee pour la transgenese
     */
    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    @JoinColumn(name = "strain_id")
    private Strain strain;

    /**
     * Liste de pathogenicites eventuelles des mutants obtenus
     */
    @ManyToMany
    @JoinTable(name = "TransgenesisPathogenecity",
        joinColumns
        = {
            @JoinColumn(name = "transgenesis_id", nullable = false)},
            inverseJoinColumns
        = {
            @JoinColumn(name = "pathogenecity_id", nullable = false)})
    @OrderBy("name")
    private Set<Pathogenicity> pathogenicities;

    /*--------------------- Constraints --------------------------------------*/
    /**
     * Constraint sur le champ description
     */
    @Transient
    public static StringConstraint descriptionConstraint;

    /**
     * Constraint sur le champ nom de gene
     */
    @Transient
    public static StringConstraint geneNameConstraint;

    /**
     * Constraint sur le champ designation
     */
    @Transient
    public static StringConstraint designationConstraint;

    /* attribut d'objet */
    /**
     * Liste des locus de transgene associes a cette transgenese
     */
    @OneToMany(mappedBy = "transgenesis", fetch = FetchType.LAZY, cascade = CascadeType.REMOVE)
    private Set<TransgenesisLocus> transgenesisLoci;

    /* Constructeurs */
    /**
     * Constructeur par defaut
     */
    public Transgenesis() {
        super();
        // Hash sets keep one copy of each resistance or pathogenicity, as judged by their equals
        // and hashCode.
        this.pathogenicities = new HashSet<>();
        this.resistances = new HashSet<>();
        // A TreeSet built without a comparator orders loci by their natural ordering, so each
        // TransgenesisLocus added must be comparable with the others, and two loci that compare as
        // equal are kept only once.
        this.transgenesisLoci = new TreeSet<>();
    }

    /**
     * Constructeur par initialisation des attributs
     */
    public Transgenesis(MutationGenotyping mutationGenotyping, MutationSequencing mutationSequencing,
        Integer number, Line line, String designation) {
        // The parent constructor takes the experiments and identifying data; the collections still
        // need the same empty start as in the default constructor.
        super(mutationGenotyping, mutationSequencing, number, line, designation);

        this.pathogenicities = new HashSet<>();
        this.resistances = new HashSet<>();
        this.transgenesisLoci = new TreeSet<>();
    }

    /* Getters et Setters */
    public OrganismClass getOrganismClass() {
        return organismClass;
    }

    public void setOrganismClass(OrganismClass organismClass) {
        this.organismClass = organismClass;
    }

    public Set<Pathogenicity> getPathogenicities() {
        return pathogenicities;
    }

    public void setPathogenicities(Set<Pathogenicity> pathogenicities) {
        // Replaces the whole set rather than merging into it; passing null makes a later
        // addPathogenicity throw a NullPointerException.
        this.pathogenicities = pathogenicities;
    }

    public Set<Resistance> getResistances() {
        return resistances;
    }

    public void setResistances(Set<Resistance> resistances) {
        this.resistances = resistances;
    }

    public Strain getStrain() {
        return strain;
    }

    public void setStrain(Strain strain) {
        this.strain = strain;
    }

    /**
     * Permet d'ajouter un element a la liste des pathogenicites de cette
     * mutation
     *
     * @param pathogenicity pathogenicite a ajouter a la liste des pathogenicites
     *                      de cette mutation
     */
    public void addPathogenicity(Pathogenicity pathogenicity) {
        // Adding a pathogenicity already in the set leaves it unchanged, since Set.add ignores
        // duplicates.
        pathogenicities.add(pathogenicity);
    }

    /**
     * Permet d'ajouter un element a la liste des resistances
     *
     * @param resistance resistance a ajouter a la liste des resistances de cette
     *                   transgenese
     */
    public void addResistance(Resistance resistance) {
        // Writes into whatever set is current, including one handed in through setResistances, so
        // the caller's set sees the change too.
        resistances.add(resistance);
    }

    public Set<TransgenesisLocus> getTransgenesisLoci() {
        return transgenesisLoci;
    }

    public void setTransgenesisLoci(Set<TransgenesisLocus> transgenesisLoci) {
        // The owning side of this link is the transgenesis field of each locus, so only setting
        // that field changes what is stored; this set is the in-memory view.
        this.transgenesisLoci = transgenesisLoci;
    }
}
