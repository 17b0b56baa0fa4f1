/*
 * Declares a persistence facade that exposes the JPA EntityManager and its clear, flush, detach
 * and merge steps, connection set-up and checks, and typed create, get, update and delete
 * operations over lines, mutations, reference lists, experiments, help and MTA content, and saved
 * database definitions. Lookups mostly return lists of entities or of Integer ids. Many
 * get...WithDefaultValuesAndConstraints methods sit beside a matching load...Constraints method
 * and, like the connection and database-definition methods, declare the checked
 * FunctionalException that callers must catch or rethrow.
 */
package velvitro.core.dao;

import gipse.core.exceptions.FunctionalException;
import gipse.core.exceptions.TechnicalException;

import java.util.List;

import javax.persistence.EntityManager;

import velvitro.core.bean.DatabaseBean;
import velvitro.core.entity.Help;
import velvitro.core.entity.MTAFileModel;
import velvitro.core.entity.OrganismType;
import velvitro.core.entity.Person;
import velvitro.core.entity.biologicalentity.BiologicalEntity;
import velvitro.core.entity.biologicalentity.DescentType;
import velvitro.core.entity.biologicalentity.experiment.Genotyping;
import velvitro.core.entity.biologicalentity.experiment.Germination;
import velvitro.core.entity.biologicalentity.experiment.Harvest;
import velvitro.core.entity.biologicalentity.experiment.Phenotyping;
import velvitro.core.entity.biologicalentity.experiment.SegregationProfiling;
import velvitro.core.entity.biologicalentity.experiment.TransgenesisLocusSequencing;
import velvitro.core.entity.biologicalentity.plant.SeedBatchAlarms;
import velvitro.core.entity.line.ChemicalPhysicalMutagenesis;
import velvitro.core.entity.line.Crossing;
import velvitro.core.entity.line.Ecotype;
import velvitro.core.entity.line.GeneSecondaryName;
import velvitro.core.entity.line.Line;
import velvitro.core.entity.line.LineSecondaryName;
import velvitro.core.entity.line.MTAFile;
import velvitro.core.entity.line.Mutagenesis;
import velvitro.core.entity.line.Mutation;
import velvitro.core.entity.line.MutationMethod;
import velvitro.core.entity.line.MutationMethodReference;
import velvitro.core.entity.line.MutationType;
import velvitro.core.entity.line.OrganismClass;
import velvitro.core.entity.line.Pathogenicity;
import velvitro.core.entity.line.Resistance;
import velvitro.core.entity.line.Specie;
import velvitro.core.entity.line.Strain;
import velvitro.core.entity.line.Transgenesis;
import velvitro.core.entity.line.experiment.MutationGenotyping;
import velvitro.core.entity.line.experiment.MutationSequencing;

public interface ICoreDao {

	/**
	 * In JPA terms clear detaches every managed entity while flush writes pending changes, so
	 * flush before clear when unsaved edits must reach the database.
	 */
	public void clear();

	public void flush();
	
	/**
	 * Hands out the underlying EntityManager, so callers can issue queries the typed methods below
	 * do not cover.
	 */
	public EntityManager getEntityManager();

	/**
	 * Connection set-up and checks take the url, user and password as plain strings and declare
	 * only FunctionalException as their checked failure.
	 */
	public void init(String url, String user, String pwd) throws FunctionalException;

	public void checkDBVersion() throws FunctionalException;

	public void testDatabaseConnection(String url, String user, String pwd) throws FunctionalException;

	/**
	 * Every id parameter in this interface is an Integer, whereas the Spring Data repositories in
	 * this package are keyed by Long, so ids must be converted when moving between the two.
	 */
	public Help getHelp();

	public Help getHelpById(Integer id);

	public void createHelp(Help obj);
	
	/**
	 * Each update overload returns the type it takes; the overload is chosen by the argument's
	 * static type, so an entity held in an Object variable needs a cast here or must go through
	 * merge, which returns nothing.
	 */
	public Help update(Help obj);
	
	public MTAFileModel getMTAFileModel();

	public MTAFileModel getMTAFileModelById(Integer id);

	public void createMTAFileModel(MTAFileModel obj);

	public MTAFileModel update(MTAFileModel obj);

	/**
	 * Create methods return void, unlike update, so after the call the argument object is the
	 * caller's only reference to the new entity.
	 */
	public void createLine(Line line);

	public Line getLineById(Integer id);
	
	public Line getLineByIdWithoutJoins(Integer id);

	public Pathogenicity getPathogenicityById(Integer id);

	public Line getLineByIdWithoutMutationsAndParents(Integer id);

	/**
	 * These return bare Integer ids rather than Line entities, for example to drive later
	 * getLineById calls one at a time.
	 */
	public List<Integer> getLineIdsBySpecieId(Integer id);
	
	public List<Integer> getLineIdsByEcotypeId(Integer id);

	public List<Line> getLinesByName(String name);

	public List<Line> getLinesBySecondaryName(String name);
	
	public List<Line> getLinesBySource(String source);

	public List<Line> getLinesByEcotypeId(Integer id);
	
	public List<Line> getLinesBySpecieId(Integer id);
	
	public List<Line> getLinesByPersonId(Integer id);

	public List<Line> getLinesByArticleReference(String name);

	public List<Line> getLinesByMutationGeneName(String name);

	public List<Line> getLinesByMutationGeneSecondaryName(String name);
	
	public List<Line> getLinesByMutationMethodId(Integer id);
	
	public List<Line> getLinesByMutationDescription(String description);

	public List<Line> getLinesByMutationDesignation(String designation);

	public List<Line> getLinesByMutationOrganismClassId(Integer id);

	public List<Line> getLinesByMutationResistanceId(Integer id);

	public void createPerson(Person person);

	public List<Person> getPersons();

	public void createStrain(Strain strain);

	public List<Strain> getStrains();

	public void createOrganismClass(OrganismClass organismClass);

	public List<OrganismClass> getOrganismClasses();

	public void createPathogenicity(Pathogenicity pathogenicity);

	public List<Pathogenicity> getPathogenicities();
	
	public void createResistance(Resistance resistance);
	
	public List<Resistance> getResistances();

	public void createDescentType(DescentType descentType);

	public List<DescentType> getDescentTypes();
	
	public void createSpecie(Specie specie);

	public List<Specie> getSpeciesByOrganismType(OrganismType organismType);
	
	public void createMutationMethod(MutationMethod mutationMethod);

	public List<MutationMethod> getMutationMethodsByOrganismTypeAndMutationType(OrganismType organismType,
			MutationType mutationType);

	public List<MutationMethod> getMutationMethodsByOrganismType(OrganismType organismType);
	
	public void createMutationMethodReference(MutationMethodReference mutationMethodReference);

	public List<MutationMethodReference> getMutationMethodReferencesByOrganismType(OrganismType organismType);

	public List<MutationMethodReference> getMutationMethodReferencesByOrganismTypeAndMutationType(
			OrganismType organismType, MutationType mutationType);
	
	public void createEcotype(Ecotype ecotype);
	
	public void createGeneSecondaryName(GeneSecondaryName geneSecondaryName);
	
	public void createLineSecondaryName(LineSecondaryName lineSecondaryName);
	
	public List<Ecotype> getEcotypesByOrganismType(OrganismType organismType);

	/**
	 * Filters by a species name string, whereas EcotypeDao's lookups take a Specie entity.
	 */
	public List<Ecotype> getEcotypesByOrganismTypeAndSpecieName(OrganismType organismType, String specieName);
	
	public void createMutation(Mutation mutation);
	
	public Transgenesis getTransgenesisById(Integer id);

	public ChemicalPhysicalMutagenesis getChemicalPhysicalMutagenesisById(Integer id);

	public LineSecondaryName getLineSecondaryNameById(Integer id);

	public GeneSecondaryName getGeneSecondaryNameById(Integer id);

	/**
	 * Each getter of this kind has a load...Constraints counterpart of the same entity type, and
	 * both declare FunctionalException.
	 */
	public LineSecondaryName getLineSecondaryNameWithDefaultValuesAndConstraints() throws FunctionalException;

	public void loadLineSecondaryNameConstraints() throws FunctionalException;

	/**
	 * These three loads have no matching get...WithDefaultValuesAndConstraints method in this
	 * interface.
	 */
	public void loadPlantLineConstraints() throws FunctionalException;

	public void loadPlantConstraints() throws FunctionalException;

	public void loadSeedBatchConstraints() throws FunctionalException;

	public ChemicalPhysicalMutagenesis getChemicalPhysicalMutagenesisWithDefaultValuesAndConstraints()
			throws FunctionalException;

	public void loadChemicalPhysicalMutagenesisConstraints() throws FunctionalException;

	public Transgenesis getTransgenesisWithDefaultValuesAndConstraints() throws FunctionalException;

	public void loadTransgenesisConstraints() throws FunctionalException;

	public MutationSequencing getMutationSequencingWithDefaultValuesAndConstraints() throws FunctionalException;
	
	public void loadMutationSequencingConstraints() throws FunctionalException;

	public MutationGenotyping getMutationGenotypingWithDefaultValuesAndConstraints() throws FunctionalException;

	public void loadMutationGenotypingConstraints() throws FunctionalException;

	public GeneSecondaryName getGeneSecondaryNameWithDefaultValuesAndConstraints() throws FunctionalException;

	public void loadGeneSecondaryNameConstraints() throws FunctionalException;

	public Genotyping getGenotypingWithDefaultValuesAndConstraints() throws FunctionalException;

	public void loadGenotypingConstraints() throws FunctionalException;

	public TransgenesisLocusSequencing getTransgenesisLocusSequencingWithDefaultValuesAndConstraints()
			throws FunctionalException;

	public void loadTransgenesisLocusSequencingConstraints() throws FunctionalException;

	public SegregationProfiling getSegregationProfilingWithDefaultValuesAndConstraints() throws FunctionalException;

	public void loadSegregationProfilingConstraints() throws FunctionalException;

	public Phenotyping getPhenotypingWithDefaultValuesAndConstraints() throws FunctionalException;

	public void loadPhenotypingConstraints() throws FunctionalException;

	public Germination getGerminationWithDefaultValuesAndConstraints() throws FunctionalException;

	public void loadGerminationConstraints() throws FunctionalException;

	public Harvest getHarvestWithDefaultValuesAndConstraints() throws FunctionalException;

	public void loadHarvestConstraints() throws FunctionalException;

	/**
	 * Unlike the other getters of this kind, the Crossing and Mutagenesis ones declare no checked
	 * exception and have no load...Constraints counterpart.
	 */
	public Crossing getCrossingWithDefaultValuesAndConstraints();

	public Mutagenesis getMutagenesisWithDefaultValuesAndConstraints();

	public void detach(Object obj);
	
	public void merge(Object obj);
	
	/**
	 * Crossings are split into male and female lookups, and both crossings and mutageneses can be
	 * found from a BiologicalEntity or from a Line.
	 */
	public List<Mutagenesis> getMutagenisesByBiologicalEntity(BiologicalEntity be);

	public List<Crossing> getCrossingsByMaleBiologicalEntity(BiologicalEntity be);
	
	public List<Crossing> getCrossingsByFemaleBiologicalEntity(BiologicalEntity be);

	public List<Mutagenesis> getMutagenisesByMotherLine(Line line);

	public List<Crossing> getCrossingsByMaleLine(Line line);

	public List<Crossing> getCrossingsByFemaleLine(Line line);
	
	/**
	 * delete is overloaded for Line, Pathogenicity, Mutation, both secondary-name types, MTAFile
	 * and a String name; a bare delete(null) does not compile because no overload is most
	 * specific, and only the String form declares TechnicalException.
	 */
	public void delete(Line line);

	public void delete(Pathogenicity pathogenicity);
		
	public void delete(Mutation mutation);
	
	public Mutation update(Mutation mutation);
	
	public Pathogenicity update(Pathogenicity pathogenicity);
	
	public void delete(LineSecondaryName lineSecondaryName);

	public void delete(GeneSecondaryName geneSecondaryName);
	
	/**
	 * Returns one Line, unlike getLinesByName, which returns a list.
	 */
	public Line getLineByName(String name);
	
	public Mutation getMutationById(Integer id);
		
	void createMTAFile(MTAFile file);

	MTAFile getMTAFileById(Integer id);

	void delete(MTAFile mTAFile);

	public List<DatabaseBean> getDatabaseBeans();

	public DatabaseBean getDatabaseBeanByName(String name);

	public void createDatabaseBean(DatabaseBean databaseBean) throws FunctionalException;

	/**
	 * The new name is a separate argument rather than a field set on the bean, and both checked
	 * exception types are declared.
	 */
	public void updateDatabaseBean(DatabaseBean databaseBean, String newName) throws FunctionalException, TechnicalException;

	public void delete(String name) throws TechnicalException;
	
	public List<SeedBatchAlarms> getSeedBatchAlarmsBySpecieId(Integer specieId);
	
	public List<SeedBatchAlarms> getSeedBatchAlarms();

	public SeedBatchAlarms update(SeedBatchAlarms sba);

	/**
	 * Goes from a seed batch alarm id to species, the reverse of getSeedBatchAlarmsBySpecieId.
	 */
	public List<Specie> getSpecieBySeedBatchAlarmsId(Integer seedBatchAlarmsId);
	
	/**
	 * Returns a boxed Integer, so unboxing it into an int throws NullPointerException if null
	 * comes back.
	 */
	public Integer getDatabaseSize();

	/**
	 * Filters by organism class number, the same field OrganismClassDao.findByNumber uses, not by
	 * id.
	 */
	List<Mutation> getMutationWithPathogenicitiesNotEmptyAndByOrganismClassNumber(Integer organismClassNumber);

	/**
	 * One line lookup per kind of experiment record, each keyed by a person id, alongside
	 * getLinesByPersonId.
	 */
	public List<Line> getLinesByPlantGenotypingsPersonId(Integer id);

	public List<Line> getLinesByPlantTransgenesisLocusSequencingPersonId(Integer id);

	public List<Line> getLinesByPlantPhenotypingPersonId(Integer id);

	public List<Line> getLinesBySeedBatchPhenotypingPersonId(Integer id);

	public List<Line> getLinesBySeedBatchSegregationProfilingsPersonId(Integer id);

	public List<Line> getLinesBySeedBatchGerminationPersonId(Integer id);

	public List<Line> getLinesBySeedBatchHarvestPersonId(Integer id);

	public List<Line> getLinesByMutationGenotypingPersonId(Integer id);

	public List<Line> getLinesByMutationSequencingPersonId(Integer id);

}
