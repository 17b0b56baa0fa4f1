/*
 * Declares the service contract that the GUI mappers obtain from BeanFactory under the key
 * "coreService", covering database setup, reference data, form objects, persistence, lookups,
 * counts and stored database settings. Methods are grouped under comment headings, and most write
 * and constraint operations declare the checked FunctionalException, so callers must handle
 * business-rule failures explicitly. Deletion is a family of overloads all named delete, chosen at
 * compile time by the static type of the argument, which includes array forms for bulk removal.
 */
package velvitro.core.service;

import gipse.core.exceptions.FunctionalException;

import java.io.File;
import java.util.List;
import java.util.Set;

import velvitro.core.bean.DatabaseBean;
import velvitro.core.entity.Experiment;
import velvitro.core.entity.Help;
import velvitro.core.entity.MTAFileModel;
import velvitro.core.entity.OrganismType;
import velvitro.core.entity.Person;
import velvitro.core.entity.User;
import velvitro.core.entity.UserProfile;
import velvitro.core.entity.biologicalentity.BiologicalEntity;
import velvitro.core.entity.biologicalentity.DescentType;
import velvitro.core.entity.biologicalentity.TransgenesisLocus;
import velvitro.core.entity.biologicalentity.experiment.Genotyping;
import velvitro.core.entity.biologicalentity.experiment.Germination;
import velvitro.core.entity.biologicalentity.experiment.Harvest;
import velvitro.core.entity.biologicalentity.experiment.Phenotyping;
import velvitro.core.entity.biologicalentity.experiment.SegregationProfiling;
import velvitro.core.entity.biologicalentity.plant.PlantLine;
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

public interface ICoreService {

	// General Methods
	void flush();
	void init() throws FunctionalException;
	/**
	 * initDatabase and testDatabaseConnection take the same JDBC URL, user name and password
	 * triple, so a caller can check a connection with exactly the values it later passes to
	 * initDatabase.
	 */
	void initDatabase(String jdbcUrl, String dbUsername, String dbPassword) throws FunctionalException;
	void checkDatabaseVersion() throws FunctionalException;
	void testDatabaseConnection(String jdbcUrl, String dbUsername, String dbPassword) throws FunctionalException;
	/**
	 * The five directory getters take no arguments, so where each directory lies is decided inside
	 * the implementation.
	 */
	File getUserWorkspaceDir();
	File getApplicationWorkspaceDir();
	File getApplicationExportDir();
	File getApplicationConfigDir();
	File getApplicationTempDir();

	// Help
	Help getHelp();
	/**
	 * saveHelp and saveMTAFileModel return the saved object rather than void, so callers can
	 * continue with the returned instance.
	 */
	Help saveHelp(Help help);

	// MTA File Model
	MTAFileModel getMTAFileModel();
	/**
	 * The keyword delimiter has its own String getter apart from the model itself.
	 */
	String getMTAFileModelKeywordDelimiter();
	MTAFileModel saveMTAFileModel(MTAFileModel mtaFileModel);

	// FormBeans
	User getUserWithDefaultValues();
	Person getPersonWithDefaultValues();

	Specie getSpecieWithDefaultValues();
	/**
	 * SpecieMapper uses this for a specie whose id is still null; saved species go through
	 * getSeedBatchAlarmsBySpecie instead.
	 */
	SeedBatchAlarms getSeedBatchAlarmsWithDefaultValues();
	List<SeedBatchAlarms> getSeedBatchAlarms();
	/**
	 * update returns the stored alarms, and getSpecieBySeedBatchAlarmsId goes the other way, from
	 * an alarms id to the specie linked to it.
	 */
	SeedBatchAlarms update(SeedBatchAlarms seedBatchAlarms);
	Specie getSpecieBySeedBatchAlarmsId(Integer seedBatchAlarmsId);

	/**
	 * These default-value factories take no input and return a pre-filled object of the named type
	 * for a form.
	 */
	Pathogenicity getPathogenicityWithDefaultValues();
	MutationMethod getMutationMethodWithDefaultValues();
	MutationMethodReference getMutationMethodReferenceWithDefaultValues();
	Strain getStrainWithDefaultValues();
	Resistance getResistanceWithDefaultValues();
	Ecotype getEcotypeWithDefaultValues();

	/**
	 * These lists take no filter; OrganismType and MutationType also serve as filter arguments in
	 * several queries below.
	 */
	List<OrganismType> getOrganismTypes();
	List<MutationType> getMutationTypes();
	List<UserProfile> getUserProfiles();

	// Persons
	List<Person> getPersons(boolean onlyActivatedPerson);
	/**
	 * getPersons has two overloads; the boolean one takes an onlyActivatedPerson flag.
	 */
	List<Person> getPersons();
	List<User> getUsers();
	List<Specie> getSpeciesByOrganismType(OrganismType organismType);
	List<Specie> getSpecies();
	/**
	 * Both SpecieMapper bean methods use this result without a null check, so their output depends
	 * on an object coming back for every specie passed.
	 */
	SeedBatchAlarms getSeedBatchAlarmsBySpecie(Specie specie);
	List<Ecotype> getEcotypesByOrganismType(OrganismType organismType);

	// Users
	User getUserByLoginAndPassword(String login, String password) throws FunctionalException;

	/**
	 * This filter takes the specie as a name string, not a Specie object.
	 */
	List<Ecotype> getEcotypesByOrganismTypeAndSpecieName(OrganismType organismType, String specieName);
	List<MutationMethod> getMutationMethodsByOrganismType(OrganismType organismType);
	/**
	 * MutationMethod and MutationMethodReference each have three lookups: by organism type, by
	 * organism type plus mutation type, and unfiltered.
	 */
	List<MutationMethod> getMutationMethodsByOrganismTypeAndMutationType(OrganismType organismType, MutationType mutationType);
	List<MutationMethod> getMutationMethods();
	List<MutationMethodReference> getMutationMethodReferencesByOrganismType(OrganismType organismType);
	List<MutationMethodReference> getMutationMethodReferencesByOrganismTypeAndMutationType(OrganismType organismType, MutationType mutationType);
	List<MutationMethodReference> getMutationMethodReferences();
	List<OrganismClass> getOrganismClasses();
	List<Pathogenicity> getPathogenicities();
	List<Resistance> getResistances();
	List<Strain> getStrains();
	List<DescentType> getDescentTypes();

	// FormBeans with Constraints
	LineSecondaryName getLineSecondaryNameWithDefaultValuesAndConstraints() throws FunctionalException;
	/**
	 * Entities in this group pair a get...WithDefaultValuesAndConstraints factory with a
	 * load...Constraints method, and both sides declare FunctionalException.
	 */
	void loadLineSecondaryNameConstraints() throws FunctionalException;

	ChemicalPhysicalMutagenesis getChemicalPhysicalMutagenesisWithDefaultValuesAndConstraints() throws FunctionalException;
	void loadChemicalPhysicalMutagenesisConstraints() throws FunctionalException;

	Transgenesis getTransgenesisWithDefaultValuesAndConstraints() throws FunctionalException;
	/**
	 * This is the only constraint factory in the interface that takes an argument, the
	 * Transgenesis the locus belongs to.
	 */
	TransgenesisLocus getTransgenesisLocusWithDefaultValuesAndConstraints(Transgenesis transgenesis) throws FunctionalException;

	void loadTransgenesisConstraints() throws FunctionalException;
	void loadTransgenesisLocusConstraints() throws FunctionalException;

	/**
	 * Plant line, plant and seed batch have load methods here but no matching default-value
	 * factory.
	 */
	void loadPlantLineConstraints() throws FunctionalException;
	void loadPlantConstraints() throws FunctionalException;
	void loadSeedBatchConstraints() throws FunctionalException;

	MutationSequencing getMutationSequencingWithDefaultValuesAndConstraints() throws FunctionalException;
	void loadMutationSequencingConstraints() throws FunctionalException;

	MutationGenotyping getMutationGenotypingWithDefaultValuesAndConstraints() throws FunctionalException;
	void loadMutationGenotypingConstraints() throws FunctionalException;

	GeneSecondaryName getGeneSecondaryNameWithDefaultValuesAndConstraints() throws FunctionalException;
	void loadGeneSecondaryNameConstraints() throws FunctionalException;

	Genotyping getGenotypingWithDefaultValuesAndConstraints() throws FunctionalException;
	void loadGenotypingConstraints() throws FunctionalException;

	SegregationProfiling getSegregationProfilingWithDefaultValuesAndConstraints() throws FunctionalException;
	void loadSegregationProfilingConstraints() throws FunctionalException;

	Phenotyping getPhenotypingWithDefaultValuesAndConstraints() throws FunctionalException;
	void loadPhenotypingConstraints() throws FunctionalException;

	/**
	 * Both uniqueness checks return void, so the only way they report a conflict is by throwing
	 * FunctionalException.
	 */
	void checkUnicityLineSecondaryNames(Set<LineSecondaryName> lineSecondaryNames) throws FunctionalException;
	void checkUnicityGeneSecondaryNames(Set<GeneSecondaryName> geneSecondaryNames) throws FunctionalException;

	Germination getGerminationWithDefaultValuesAndConstraints() throws FunctionalException;
	void loadGerminationConstraints() throws FunctionalException;

	Harvest getHarvestWithDefaultValuesAndConstraints() throws FunctionalException;
	void loadHarvestConstraints() throws FunctionalException;

	/**
	 * Crossing and Mutagenesis have factories but no load...Constraints counterpart.
	 */
	Crossing getCrossingWithDefaultValuesAndConstraints() throws FunctionalException;

	Mutagenesis getMutagenesisWithDefaultValuesAndConstraints() throws FunctionalException;

	// Save Entities
	void createLine(Line line);
	/**
	 * The copy of a PlantLine comes back typed as the general Line.
	 */
	Line duplicatePlantline(PlantLine plantLine);
	void createLineSecondaryName(LineSecondaryName lineSecondaryName);
	void createMTAFile(MTAFile mtaFile);
	void createMutation(Mutation mutation);
	/**
	 * The delete overloads for Mutation, LineSecondaryName, MTAFile and GeneSecondaryName declare
	 * no checked exception, unlike the Pathogenicity one.
	 */
	void delete(Mutation mutation);
	void delete(LineSecondaryName lineSecondaryName);
	void delete(MTAFile mtaFile);
	void delete(GeneSecondaryName geneSecondaryName);
	void delete(Pathogenicity pathogenicity) throws FunctionalException;

	/**
	 * Gene secondary name changes are passed as two separate sets, added and removed, so callers
	 * must track the difference rather than pass the final set.
	 */
	Mutation update(Mutation mutation, Set<GeneSecondaryName> addedGeneSecondaryNames, Set<GeneSecondaryName> removedGeneSecondaryNames) throws FunctionalException;

	// Getters Entities - Objects
	Line getLineById(Integer lineId);
	Line getLineByIdWithoutJoins(Integer lineId);
	Line getLineByIdWithParents(Integer lineId);
	Line getLineByName(String lineName);
	Pathogenicity getPathogenicityById(Integer pathogenicityId);
	/**
	 * Specie and ecotype lookups come in three forms: a Set of line ids here, Line objects under
	 * Search, and counts; SpecieMapper uses only the count.
	 */
	Set<Integer> getLineIdsBySpecie(Specie specie);
	Set<Integer> getLineIdsByEcotype(Ecotype ecotype);
	Specie getSpecie(Line line);
	Set<Ecotype> getEcotypes(Line line);
	List<Ecotype> getEcotypes();
	/**
	 * Both parent queries return a Set of lines for one line; they are separate methods with
	 * different names.
	 */
	Set<Line> getParentLinesFirstGeneration(Line line);
	Set<Line> getParentLines(Line line);
	Set<Mutation> getMutations(Line line);
	List<Mutation> getMutationsByMutationMethod(MutationMethod mutationMethod);
	List<Mutation> getMutationsByMutationMethodReference(MutationMethodReference mutationMethodReference);

	// Business methods
	void compareSpecies(Line plantLine1, Line plantLine2) throws FunctionalException;

	// Search
	List<Line> getLinesByCriteria(String lineName, String lineSecondaryName, String specieName, String ecotypeName, String pathogenicityName, Integer minMutationGeneration, Integer maxMutationGeneration, Integer minNumberMutations, Integer maxNumberMutations, String mutationStrain, String transgenesisResistance, String organismClass, Integer storageYearMin, Integer storageYearMax, String registeredPerson);
	List<Line> getLinesByPerson(Person person);
	/**
	 * Counts come back as boxed Integer; SpecieMapper passes that value straight into SpecieBean.
	 */
	Integer getNumberOfLinesByPerson(Person person);
	Set<Line> getLinesByEcotype(Ecotype ecotype);
	Set<Line> getLinesBySpecie(Specie specie);
	Integer getNumberOfLinesBySpecie(Specie specie);
	Integer getNumberOfLinesByEcotype(Ecotype ecotype);
	Transgenesis getTransgenesisById(Integer transgenesisId);
	List<Transgenesis> getTransgenesisesByStrain(Strain strain);
	/**
	 * StrainMapper calls this for each saved strain and stores the result as the bean's mutation
	 * count.
	 */
	Integer getNumberOfTransgenesisesByStrain(Strain strain);
	Integer getNumberOfTransgenesisesByPathogenicity(Pathogenicity pathogenicity);
	Integer getNumberOfTransgenesisesByOrganismClass(OrganismClass organismClass);
	Integer getNumberOfMutationsByMutationMethod(MutationMethod mutationMethod);
	Integer getNumberOfMutationsByMutationMethodReference(MutationMethodReference mutationMethodReference);
	List<Transgenesis> getTransgenesisesByResistance(Resistance resistance);
	Integer getNumberOfTransgenesisesByResistance(Resistance resistance);
	ChemicalPhysicalMutagenesis getChemicalPhysicalMutagenesisById(Integer chemicalPhysicalMutagenesisId);
	LineSecondaryName getLineSecondaryNameById(Integer lineSecondaryNameId);
	MTAFile getMTAFileById(Integer mtaFileId);
	GeneSecondaryName getGeneSecondaryNameById(Integer geneSecondaryNameId);
	/**
	 * Mutagenesis and Crossing can be looked up either by BiologicalEntity or by Line, and
	 * crossings separately for the male and female side.
	 */
	List<Mutagenesis> getMutagenisesByBiologicalEntity(BiologicalEntity biologicalEntity);
	List<Crossing> getCrossingsByMaleBiologicalEntity(BiologicalEntity biologicalEntity);
	List<Crossing> getCrossingsByFemaleBiologicalEntity(BiologicalEntity biologicalEntity);
	List<Mutagenesis> getMutagenisesByMotherLine(Line motherLine);
	List<Crossing> getCrossingsByMaleLine(Line maleLine);
	List<Crossing> getCrossingsByFemaleLine(Line femaleLine);
	/**
	 * Child lookups take a line id, not a Line, and return either ids or Line objects.
	 */
	Set<Integer> getChildLineIdsByLineId(Integer lineId);
	Set<Line> getChildLinesByLineId(Integer lineId);

	// Save Persons & Users
	void saveUser(User user) throws FunctionalException;
	void delete(User user) throws FunctionalException;
	/**
	 * Users, persons and most reference entities have a single delete overload and an array
	 * overload for bulk deletion.
	 */
	void delete(User[] users) throws FunctionalException;
	List<Experiment> getExperimentsByPerson(Person person);
	Integer getNumberOfExperimentsByPerson(Person person);
	void savePerson(Person person) throws FunctionalException;
	void delete(Person person) throws FunctionalException;
	void delete(Person[] persons) throws FunctionalException;
	/**
	 * The delimiter and separator are both char and adjacent, so swapping them still compiles;
	 * keep the parameter order.
	 */
	void importPersonsFromCsv(File selectedFile, char delimiter, char separator, File destFile) throws FunctionalException;

	// Save Ecotypes & Pathogenicities
	void saveEcotype(Ecotype ecotype) throws FunctionalException;
	void savePathogenicity(Pathogenicity pathogenicity) throws FunctionalException;
	void delete(Ecotype ecotype) throws FunctionalException;
	void delete(Ecotype[] ecotypes) throws FunctionalException;
	void delete(Pathogenicity[] pathogenicities) throws FunctionalException;

	// Save Species
	void saveSpecie(Specie specie) throws FunctionalException;
	void delete(Specie specie) throws FunctionalException;
	void delete(Specie[] species) throws FunctionalException;

	// Save MutationMethods & MutationMethodReferences & Strains & Resistances
	void saveMutationMethod(MutationMethod mutationMethod) throws FunctionalException;
	void delete(MutationMethod mutationMethod) throws FunctionalException;
	void delete(MutationMethod[] mutationMethods) throws FunctionalException;

	void saveMutationMethodReference(MutationMethodReference mutationMethodReference) throws FunctionalException;
	void delete(MutationMethodReference mutationMethodReference) throws FunctionalException;
	void delete(MutationMethodReference[] mutationMethodReferences) throws FunctionalException;

	void saveStrain(Strain strain) throws FunctionalException;
	void delete(Strain strain) throws FunctionalException;
	void delete(Strain[] strains) throws FunctionalException;

	void saveResistance(Resistance resistance) throws FunctionalException;
	void delete(Resistance resistance) throws FunctionalException;
	void delete(Resistance[] resistances) throws FunctionalException;

	// Save Databases	
	List<DatabaseBean> getDatabaseBeans();
	DatabaseBean getDatabaseBeanByName(String name) throws FunctionalException;

	/**
	 * Database settings are keyed by name: getDatabaseBeanByName, updateDatabaseBean with a name,
	 * and delete(String) all identify the entry by that String.
	 */
	void createDatabaseBean(DatabaseBean databaseBean) throws FunctionalException;

	void updateDatabaseBean(DatabaseBean databaseBean, String name) throws FunctionalException;
	void delete(String name) throws FunctionalException;
	DatabaseBean getDatabaseBeanWithDefaultValues();

	/**
	 * OrganismClass follows the same save, default-value and single or array delete pattern as the
	 * other reference entities.
	 */
	void saveOrganismClass(OrganismClass organismClass) throws FunctionalException;
	OrganismClass getOrganismClassWithDefaultValues();
	void delete(OrganismClass[] organismClasses) throws FunctionalException;
	void delete(OrganismClass organismClass) throws FunctionalException;

	// Database information
	Integer getDatabaseSize();

	/**
	 * Takes the person first, then the experiment types as plain strings.
	 */
	Set<Line> getLinesByExperimentTypesAndExperimentPerson(Person person, List<String> experimentTypes);
}
