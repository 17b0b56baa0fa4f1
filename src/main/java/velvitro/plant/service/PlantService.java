package velvitro.plant.service;

import gipse.core.exceptions.FunctionalException;
import gipse.core.exceptions.TechnicalException;
import gipse.core.i18n.IMessage;
import gipse.core.utils.file.IFileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;
import org.hibernate.validator.HibernateValidator;
import org.hibernate.validator.HibernateValidatorConfiguration;
import org.hibernate.validator.messageinterpolation.ResourceBundleMessageInterpolator;
import org.hibernate.validator.resourceloading.PlatformResourceBundleLocator;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import velvitro.core.comparator.MutationByLineIdAndMutationNumberComparator;
import velvitro.core.dao.DescentTypeDao;
import velvitro.core.dao.EcotypeDao;
import velvitro.core.dao.ICoreDao;
import velvitro.core.dao.LineDao;
import velvitro.core.dao.MutationDao;
import velvitro.core.dao.MutationMethodDao;
import velvitro.core.dao.MutationMethodReferenceDao;
import velvitro.core.dao.MutationSequencingDao;
import velvitro.core.dao.OrganismClassDao;
import velvitro.core.dao.PathogenicityDao;
import velvitro.core.dao.PersonDao;
import velvitro.core.dao.ResistanceDao;
import velvitro.core.dao.SeedBatchDao;
import velvitro.core.dao.SpecieDao;
import velvitro.core.dao.StrainDao;
import velvitro.core.entity.Person;
import velvitro.core.entity.biologicalentity.TransgenesisLocus;
import velvitro.core.entity.biologicalentity.experiment.Genotyping;
import velvitro.core.entity.biologicalentity.experiment.Germination;
import velvitro.core.entity.biologicalentity.experiment.Harvest;
import velvitro.core.entity.biologicalentity.experiment.Phenotyping;
import velvitro.core.entity.biologicalentity.experiment.SegregationProfiling;
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.entity.line.Line;
import velvitro.core.entity.line.Mutation;
import velvitro.core.entity.line.Transgenesis;
import velvitro.core.gui.bean.SeedBatchBeanLight;
import velvitro.core.gui.utils.mapper.LineMapper;
import velvitro.core.gui.utils.mapper.SeedBatchMapper;
import velvitro.core.service.ICoreService;
import velvitro.plant.dao.IPlantModuleDao;
import velvitro.plant.i18n.MessagesFactory;

@Service
public class PlantService implements IPlantService {

    @Autowired
    private ICoreService coreService;

    @Autowired
    private ICoreDao coreDao;

    @Autowired
    private IPlantModuleDao plantModuleDao;

    @Autowired
    private LineDao lineDao;

    @Autowired
    private MutationDao mutationDao;

    @Autowired
    private PersonDao personDao;

    @Autowired
    private EcotypeDao ecotypeDao;

    @Autowired
    private SpecieDao specieDao;

    @Autowired
    private DescentTypeDao descentTypeDao;

    @Autowired
    private MutationMethodDao mutationMethodDao;

    @Autowired
    private MutationMethodReferenceDao mutationMethodReferenceDao;

    @Autowired
    private MutationSequencingDao mutationSequencingDao;

    @Autowired
    private OrganismClassDao organismClassDao;

    @Autowired
    private PathogenicityDao pathogenicityDao;

    @Autowired
    private ResistanceDao resistanceDao;

    @Autowired
    private SeedBatchDao seedBatchDao;

    @Autowired
    private StrainDao strainDao;

    @Autowired
    private SeedBatchMapper seedBatchMapper;

    @Autowired
    private LineMapper lineMapper;

    private String fileSeparator = File.separator;

    private String lineSeparator = System.getProperty("line.separator");

    /**
     * Constraint messages are built from the "ValidationMessages_en_US" bundle, so import errors
     * carry those texts.
     */
    private Validator validator = ((HibernateValidatorConfiguration) Validation.byProvider(HibernateValidator.class).configure()).messageInterpolator(
	new ResourceBundleMessageInterpolator(new PlatformResourceBundleLocator("ValidationMessages_en_US"))).buildValidatorFactory().getValidator();

    private IMessage plantMessage = MessagesFactory.getSingleton().getMessage();

    private IMessage coreMessage = velvitro.core.i18n.MessagesFactory.getSingleton().getMessage();

    @Autowired
    private IFileManager fileManager;

    @Override
    public List<TransgenesisLocus> getTransgenesisLocusByTransgenesis(Plant plant, Transgenesis transgenesis) {
	Set<TransgenesisLocus> transgenesisLoci = plant.getTransgenesisLoci();
	List<TransgenesisLocus> transgenesisLociToReturn = new ArrayList<TransgenesisLocus>();
	for (TransgenesisLocus transgenesisLocus : transgenesisLoci) {
	    // Matching is by id, so the given transgenesis must have an id and every locus must
	    // reference a transgenesis.
	    if (transgenesis.getId().equals(transgenesisLocus.getTransgenesis().getId())) {
		transgenesisLociToReturn.add(transgenesisLocus);
	    }
	}
	return transgenesisLociToReturn;
    }

    @Override
    public Map<Transgenesis, List<TransgenesisLocus>> getTransgenesisLocus(Plant plant) throws FunctionalException {
	// Keys are ordered by MutationByLineIdAndMutationNumberComparator. Transgeneses it compares as
	// equal share one entry, and the later put replaces the list.
	Map<Transgenesis, List<TransgenesisLocus>> map = new TreeMap<Transgenesis, List<TransgenesisLocus>>(new MutationByLineIdAndMutationNumberComparator());
	for (Genotyping genotyping : plant.getGenotypings()) {
	    Mutation mutation = genotyping.getMutation();
	    // Only genotypings whose mutation is a Transgenesis contribute. Other mutation types are
	    // ignored.
	    if (mutation instanceof Transgenesis) {
		map.put((Transgenesis) mutation, getTransgenesisLocusByTransgenesis(plant, (Transgenesis) mutation));
	    }
	}
	return map;
    }

    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public Plant getPlantWithDefaultValuesAndConstraints(PlantLine plantLine) throws FunctionalException {
	// One genotyping is added for each mutation of each parent line, then one for each of the
	// plant line's own mutations. A mutation present in both places gets a genotyping from each
	// pass unless the collection drops duplicates.
	Plant plant = plantModuleDao.getPlantWithDefaultValuesAndConstraints();
	plant.setPlantLine(plantLine);
	plant.setPhenotyping(coreService.getPhenotypingWithDefaultValuesAndConstraints());

	Set<Line> parentLines = coreService.getParentLines(plantLine);
	for (Line parentline : parentLines) {
	    Set<Mutation> parentMutations = parentline.getMutations();
	    for (Mutation parentMutation : parentMutations) {
		Genotyping genotyping = coreService.getGenotypingWithDefaultValuesAndConstraints();
		genotyping.setMutation(parentMutation);
		plant.getGenotypings().add(genotyping);
	    }
	}
	for (Mutation mutation : plantLine.getMutations()) {
	    Genotyping genotyping = coreService.getGenotypingWithDefaultValuesAndConstraints();
	    genotyping.setMutation(mutation);
	    plant.getGenotypings().add(genotyping);
	}
	return plant;
    }

    @Override
    public SeedBatch getSeedBatchWithDefaultValuesAndConstraints(PlantLine plantLine) throws FunctionalException {
	// This builds the same structure as getSeedBatch, with one segregation profiling per parent
	// and own mutation. Here every part comes from the default-values-and-constraints factories.
	SeedBatch seedBatch = plantModuleDao.getSeedBatchWithDefaultValuesAndConstraints();
	seedBatch.setPlantLine(plantLine);
	seedBatch.setGermination(coreService.getGerminationWithDefaultValuesAndConstraints());
	seedBatch.setHarvest(coreService.getHarvestWithDefaultValuesAndConstraints());
	seedBatch.setPhenotyping(coreService.getPhenotypingWithDefaultValuesAndConstraints());

	Set<Line> parentLines = coreService.getParentLines(plantLine);
	for (Line parentline : parentLines) {
	    Set<Mutation> parentMutations = parentline.getMutations();
	    for (Mutation parentMutation : parentMutations) {
		SegregationProfiling sg = coreService.getSegregationProfilingWithDefaultValuesAndConstraints();
		sg.setMutation(parentMutation);
		seedBatch.getSegregationProfilings().add(sg);
	    }
	}
	for (Mutation mutation : plantLine.getMutations()) {

	    SegregationProfiling segregationProfiling = coreService.getSegregationProfilingWithDefaultValuesAndConstraints();
	    segregationProfiling.setMutation(mutation);
	    seedBatch.getSegregationProfilings().add(segregationProfiling);

	}
	return seedBatch;
    }

    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public SeedBatch getSeedBatch(PlantLine plantLine) {
	// Unlike getSeedBatchWithDefaultValuesAndConstraints, the parts here are plain new objects
	// without defaults.
	SeedBatch seedBatch = new SeedBatch();
	seedBatch.setPlantLine(plantLine);
	seedBatch.setGermination(new Germination());
	seedBatch.setHarvest(new Harvest());
	seedBatch.setPhenotyping(new Phenotyping());

	Set<Line> parentLines = coreService.getParentLines(plantLine);
	for (Line parentline : parentLines) {
	    Set<Mutation> parentMutations = parentline.getMutations();
	    for (Mutation parentMutation : parentMutations) {
		SegregationProfiling sg = new SegregationProfiling(parentMutation);
		seedBatch.getSegregationProfilings().add(sg);
	    }
	}
	for (Mutation mutation : plantLine.getMutations()) {

	    SegregationProfiling segregationProfiling = new SegregationProfiling(mutation);
	    seedBatch.getSegregationProfilings().add(segregationProfiling);
	}
	return seedBatch;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void importSeedBatchesFromCsv(File csvFile, char csvSeparator, char textSeparator, String dateFormatString, File errorsFile) throws FunctionalException {
	// Verifies the date format is valid and builds the RegEx to check the
	// date format
	if (!dateFormatString.equals("DD/MM/YYYY") && !dateFormatString.equals("YYYY/MM/DD")) {
	    throw new TechnicalException(plantMessage.get("PlantService.importSeedBatchesFromCsv.incorrectDateFormat"));
	}
	DateFormat dateFormat = null;
	String dateFormatRegEx = null;
	// The regex must match before parsing. SimpleDateFormat would also accept single-digit day or
	// month and ignores trailing text, so "1/2/2020" or "01/02/2020x" would parse without it.
	if (dateFormatString.equals("DD/MM/YYYY")) {
	    dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	    dateFormatRegEx = "^\\d{2}\\/\\d{2}\\/\\d{4}$";
	} else {
	    dateFormat = new SimpleDateFormat("yyyy/MM/dd");
	    dateFormatRegEx = "^\\d{4}\\/\\d{2}\\/\\d{2}$";
	}

	// Verifies the file can be read
	if (!csvFile.canRead()) {
	    String messageArguments[] = { csvFile.getName() };
	    throw new FunctionalException(plantMessage.get("PlantService.importSeedBatchesFromCsv.csvFileCanNotBeRead", messageArguments));
	}

	// Creates an input stream reader
	InputStreamReader inputStreamReader;
	try {
	    inputStreamReader = new InputStreamReader(new FileInputStream(csvFile));
	} catch (FileNotFoundException ex) {
	    String messageArguments[] = { csvFile.getName() };
	    throw new FunctionalException(plantMessage.get("PlantService.importSeedBatchesFromCsv.csvFileCanNotBeFound", messageArguments));
	}

	// Parses the file and store the records in a list
	List<CSVRecord> records;
	try {
	    // The EXCEL format is used with the caller's delimiter and quote character. All records
	    // are read into memory before any check.
	    CSVFormat csvFormat = CSVFormat.EXCEL.withDelimiter(csvSeparator).withQuote(textSeparator);
	    records = csvFormat.parse(inputStreamReader).getRecords();
	} catch (IOException e) {
	    String messageArguments[] = { csvFile.getName(), e.getMessage() };
	    throw new FunctionalException(plantMessage.get("PlantService.importSeedBatchesFromCsv.csvFileCanNotBeRead", messageArguments));
	}

	// Reads through the records
	Integer lineNumber = 0;
	List<String> errors = new ArrayList<String>();
	List<SeedBatch> seedBatchesToCreate = new ArrayList<SeedBatch>();
	// Every record is checked even after an error, so the errors file lists every problem from one
	// run.
	for (CSVRecord record : records) {
	    lineNumber++;

	    // Checks the number of fields
	    if (record.size() != 9) {
		String messageArguments[] = { lineNumber.toString(), Integer.toString(record.size()) };
		errors.add(plantMessage.get("PlantService.importSeedBatchesFromCsv.lineWithIncorrectNumberOfFields", messageArguments));
		continue;
	    }

	    // Pass this line if it's the headers line
	    if (lineNumber == 1) {
		continue;
	    }

	    // Gets and checks each field
	    // -- seed batch identifier
	    String identifier = record.get(0);
	    if (identifier.equals("")) {
		identifier = null;
	    }

	    // -- line
	    String lineName = record.get(1);
	    if (lineName.equals("")) {
		lineName = null;
	    }
	    if (lineName == null) {
		String messageArguments[] = { lineNumber.toString() };
		errors.add(plantMessage.get("PlantService.importSeedBatchesFromCsv.lineWithLineNameNotFilled", messageArguments));
	    }
	    // Plant line with the line name
	    PlantLine line = null;
	    if (lineName != null) {
		List<Line> lines = lineDao.findByName(lineName);
		// Zero matches and several matches both give the "does not exist" error, because a name
		// must identify exactly one line.
		if (lines.size() != 1) {
		    String messageArguments[] = { lineNumber.toString(), lineName };
		    errors.add(plantMessage.get("PlantService.importSeedBatchesFromCsv.lineWithLineThatDoesNotExist", messageArguments));
		} else {
		    // Downcasts into a plant line
		    line = (PlantLine) lines.get(0);
		}
	    }

	    // -- generation
	    String generation = record.get(2);
	    if (generation.equals("")) {
		generation = null;
	    }

	    // -- harvest date
	    String harvestDateString = record.get(3);
	    if (harvestDateString.equals("")) {
		harvestDateString = null;
	    }
	    Date harvestDate = null;
	    if (harvestDateString != null) {
		if (!harvestDateString.matches(dateFormatRegEx)) {
		    String messageArguments[] = { lineNumber.toString(), harvestDateString, dateFormatString };
		    errors.add(plantMessage.get("PlantService.importSeedBatchesFromCsv.lineWithIncorrectHarvestDate", messageArguments));
		} else {
		    try {
			harvestDate = dateFormat.parse(harvestDateString);
		    } catch (ParseException ex) {
			String messageArguments[] = { lineNumber.toString(), harvestDateString, dateFormatString };
			errors.add(plantMessage.get("PlantService.importSeedBatchesFromCsv.lineWithIncorrectHarvestDate", messageArguments));
		    }
		}
	    }

	    // -- harvester person
	    String personLastName = getString(record.get(4));
	    String personFirstName = getString(record.get(5));
	    Person person = null;
	    // If either name is empty, no lookup is done and no error is added here. The person stays
	    // null and only bean validation can reject it.
	    if (personLastName != null && personFirstName != null) {
		List<Person> persons = personDao.findByLastNameAndFirstName(personLastName, personFirstName);
		if (persons.size() != 1) {
		    String messageArguments[] = { lineNumber.toString(), personLastName, personFirstName };
		    errors.add(plantMessage.get("PlantService.importSeedBatchesFromCsv.lineWithPersonThatDoesNotExist", messageArguments));
		} else {
		    person = persons.get(0);
		}
	    }

	    // -- storage place
	    String storagePlace = record.get(6);
	    if (storagePlace.equals("")) {
		storagePlace = null;
	    }

	    // -- phenotype
	    String phenotype = record.get(7);
	    if (phenotype.equals("")) {
		phenotype = null;
	    }

	    // -- comment
	    String comment = record.get(8);
	    if (comment.equals("")) {
		comment = null;
	    }

	    // Validates the bean created from the fields
	    SeedBatchBeanLight seedBatchBeanLight = new SeedBatchBeanLight(identifier, line, generation, harvestDate, person, storagePlace, phenotype, comment);
	    // Validation runs even when earlier checks failed, so a row can add both lookup errors and
	    // constraint messages.
	    Set<ConstraintViolation<SeedBatchBeanLight>> constraintViolations = validator.validate(seedBatchBeanLight);
	    for (ConstraintViolation<SeedBatchBeanLight> contraintViolation : constraintViolations) {
		String messageArguments[] = { lineNumber.toString(), contraintViolation.getMessage() };
		errors.add(plantMessage.get("PlantService.importSeedBatchesFromCsv.constraintViolation", messageArguments));
	    }

	    // Once any error has been recorded, later rows are no longer collected. That has no
	    // effect, because any error aborts the import before anything is saved.
	    if (errors.size() == 0) {
		SeedBatch seedBatchToCreate = seedBatchMapper.getSeedBatch(seedBatchBeanLight);
		seedBatchesToCreate.add(seedBatchToCreate);
	    }

	}

	// If errors, creates the error file and a exception
	if (errors.size() != 0) {
	    try {
		if (!errorsFile.exists()) {
		    errorsFile.createNewFile();
		}
		// FileWriter without append replaces any previous content, so the file holds only this
		// run's errors.
		PrintWriter printWriter = new PrintWriter(new FileWriter(errorsFile));
		String[] messageArguments = { new Integer(errors.size()).toString(), csvFile.getName() };
		printWriter.println(plantMessage.get("PlantService.importSeedBatchesFromCsv.errorsFileHeader", messageArguments));
		printWriter.println();
		for (String error : errors) {
		    printWriter.println(error);
		}
		printWriter.flush();
		printWriter.close();
	    } catch (IOException ex) {
		throw new FunctionalException(ex.getMessage());
	    }
	    String[] messageArguments = { new Integer(errors.size()).toString(), csvFile.getName(), errorsFile.getAbsolutePath() };
	    // The exception is thrown after the file is written. Nothing has been saved at this point.
	    throw new FunctionalException(plantMessage.get("PlantService.importSeedBatchesFromCsv.errorsInCSVFile", messageArguments));
	}

	// If no error, saves the seed batches
	for (SeedBatch seedBatchToCreate : seedBatchesToCreate) {
	    seedBatchDao.save(seedBatchToCreate);
	}
    }

    @Override
    public PlantLine getPlantLineWithDefaultValuesAndConstraints() throws FunctionalException {
	return plantModuleDao.getPlantLineWithDefaultValuesAndConstraints();
    }

}
