/*
 * Implements the plant-module service on top of injected DAOs and the core service. It keeps no
 * per-call state in fields: the validator, the message sources and the separators are set up once
 * and shared by every call. Data comes in three ways. CSV rows become validated light beans that
 * are mapped to entities. JSON files become detached lines that checkLinesToImport checks and
 * importLines then stores with fresh ids. Edits merge a detached entity and then bring its file
 * collections in step. Data goes out as folder trees of CSV and attached files, as a JSON clone
 * stripped of most database ids, as a label CSV, or as a filled Word document.
 */
package velvitro.plant.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import gipse.core.exceptions.FunctionalException;
import gipse.core.exceptions.TechnicalException;
import gipse.core.i18n.IMessage;
import gipse.core.utils.file.IFileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.csv.QuoteMode;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.hibernate.validator.HibernateValidator;
import org.hibernate.validator.HibernateValidatorConfiguration;
import org.hibernate.validator.messageinterpolation.ResourceBundleMessageInterpolator;
import org.hibernate.validator.resourceloading.PlatformResourceBundleLocator;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import velvitro.core.comparator.EcotypeByNameComparator;
import velvitro.core.comparator.GenotypingByMutationNumberComparator;
import velvitro.core.comparator.LineByNameComparator;
import velvitro.core.comparator.MutationByLineIdAndMutationNumberComparator;
import velvitro.core.comparator.SegregationProfilingByMutationNumberComparator;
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
import velvitro.core.entity.OrganismType;
import velvitro.core.entity.Person;
import velvitro.core.entity.biologicalentity.DescentType;
import velvitro.core.entity.biologicalentity.TransgenesisLocus;
import velvitro.core.entity.biologicalentity.experiment.Genotyping;
import velvitro.core.entity.biologicalentity.experiment.Germination;
import velvitro.core.entity.biologicalentity.experiment.Harvest;
import velvitro.core.entity.biologicalentity.experiment.PhenotypeFile;
import velvitro.core.entity.biologicalentity.experiment.Phenotyping;
import velvitro.core.entity.biologicalentity.experiment.SegregationProfiling;
import velvitro.core.entity.biologicalentity.experiment.TransgenesisLocusSequencing;
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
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
import velvitro.core.gui.bean.LineBeanLight;
import velvitro.core.gui.bean.MutationBeanLight;
import velvitro.core.gui.bean.SeedBatchBeanLight;
import velvitro.core.gui.utils.mapper.LineMapper;
import velvitro.core.gui.utils.mapper.SeedBatchMapper;
import velvitro.core.service.ICoreService;
import velvitro.plant.dao.IPlantModuleDao;
import velvitro.plant.i18n.MessagesFactory;

/**
 * {@link IPlantService} implementation.
 * <p>
 * Imports plant lines from CSV and builds mutation and plant entities. Every CSV row is checked
 * before anything is saved, so a file with any error writes nothing.
 * <p>
 * Every transactional method rolls back on any Exception. A checked FunctionalException therefore
 * also undoes the writes made earlier in the same call, where Spring's default would commit them.
 * <p>
 * Writes seed batches as a folder tree. seedBatches.csv holds the summary, and
 * seedBatches/seedBatchN/seedBatch.csv holds the details, optionally with the phenotype files next
 * to it.
 * <p>
 * Spring service that imports plant lines with their plants and seed batches, and writes seed
 * batch labels to a CSV file.
 * <p>
 * Spring service for the plant module: fills the MTA Word model with line, organization, address
 * and application values, checks the model's keywords, reads seed batch ids from barcodes and
 * evaluates seed batch alarms.
 */
@Service
public class PlantService implements IPlantService {

    /**
     * Core service used for parent lines, mutations, species, ecotypes, line lookups, shared
     * deletions and flushes, and the MTA model settings such as the keyword delimiter.
     */
    @Autowired
    private ICoreService coreService;

    /**
     * Core DAO, used to load a line without joins when sizing attachments and to create lines
     * during the JSON import.
     */
    @Autowired
    private ICoreDao coreDao;

    /**
     * Plant-module DAO that creates, loads, updates and deletes plants, seed batches, phenotype
     * files and transgenesis loci, and runs the plant-specific line searches.
     */
    @Autowired
    private IPlantModuleDao plantModuleDao;

    /**
     * The name-based DAO lookups below are used in two ways. The CSV imports require exactly one
     * match. The JSON import takes the first match with get(0), which throws when nothing is
     * found.
     */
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

    /**
     * Turns a validated SeedBatchBeanLight into the SeedBatch entity that importSeedBatchesFromCsv
     * saves once the whole file has passed.
     */
    @Autowired
    private SeedBatchMapper seedBatchMapper;

    /**
     * Turns a validated LineBeanLight and its MutationBeanLights into the PlantLine entity that
     * importLinesFromCsv saves once the whole file has passed.
     */
    @Autowired
    private LineMapper lineMapper;

    /**
     * Platform file separator used to join export paths. getCorrectStringForFolderName and
     * isStringCorrectForFolderName also strip or reject it in folder names.
     */
    private String fileSeparator = File.separator;

    /**
     * Platform line separator. replaceLineSeparatorByWhiteSpace replaces only this exact sequence,
     * so on Windows a lone \n inside stored text is left as it is.
     */
    private String lineSeparator = System.getProperty("line.separator");

    /**
     * One validator shared by every call, built on Hibernate Validator with a message interpolator
     * that reads the ValidationMessages_en_US bundle. The constraint messages copied into the
     * import error files therefore come from that bundle.
     */
    private Validator validator = ((HibernateValidatorConfiguration) Validation.byProvider(HibernateValidator.class).configure()).messageInterpolator(
	new ResourceBundleMessageInterpolator(new PlatformResourceBundleLocator("ValidationMessages_en_US"))).buildValidatorFactory().getValidator();

    /**
     * Plant-module messages, keyed by PlantService.* names. They supply the import errors, the
     * export headers and generated file names, and the MTA reports.
     */
    private IMessage plantMessage = MessagesFactory.getSingleton().getMessage();

    /**
     * Core-module messages, used for the generic texts filenameRequired, unsupportedFormat,
     * fileDoesNotExist and supportedFileExtension.
     */
    private IMessage coreMessage = velvitro.core.i18n.MessagesFactory.getSingleton().getMessage();

    /**
     * Writes the stored MTA model bytes to a local file so that Apache POI can open it in
     * generateMTAFile.
     */
    @Autowired
    private IFileManager fileManager;

    /**
     * Filters the plant's loci by transgenesis id rather than by object identity, so a detached
     * Transgenesis with the same id still matches. Returns an empty list when the plant has no
     * locus for it.
     */
    @Override
    public List<TransgenesisLocus> getTransgenesisLocusByTransgenesis(Plant plant, Transgenesis transgenesis) {
	Set<TransgenesisLocus> transgenesisLoci = plant.getTransgenesisLoci();
	List<TransgenesisLocus> transgenesisLociToReturn = new ArrayList<TransgenesisLocus>();
	for (TransgenesisLocus transgenesisLocus : transgenesisLoci) {
	    if (transgenesis.getId().equals(transgenesisLocus.getTransgenesis().getId())) {
		transgenesisLociToReturn.add(transgenesisLocus);
	    }
	}
	return transgenesisLociToReturn;
    }

    /**
     * Maps each transgenesis the plant is genotyped for to that plant's loci. The TreeMap is
     * ordered by MutationByLineIdAndMutationNumberComparator, so callers iterate the transgeneses
     * in that comparator's order. Two genotypings whose mutations compare equal share one key, and
     * the later put replaces the earlier value.
     */
    @Override
    public Map<Transgenesis, List<TransgenesisLocus>> getTransgenesisLocus(Plant plant) throws FunctionalException {
	Map<Transgenesis, List<TransgenesisLocus>> map = new TreeMap<Transgenesis, List<TransgenesisLocus>>(new MutationByLineIdAndMutationNumberComparator());
	for (Genotyping genotyping : plant.getGenotypings()) {
	    Mutation mutation = genotyping.getMutation();
	    // Only Transgenesis mutations become keys, because loci reference a Transgenesis. Chemical
	    // or physical mutagenesis genotypings are skipped.
	    if (mutation instanceof Transgenesis) {
		map.put((Transgenesis) mutation, getTransgenesisLocusByTransgenesis(plant, (Transgenesis) mutation));
	    }
	}
	return map;
    }

    /**
     * Builds an unsaved plant template. The DAO supplies the default values and constraints, and
     * coreService supplies the default phenotyping. One default genotyping is then added for every
     * mutation of every parent line, and another for every mutation of the line itself. The result
     * is returned without being saved.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public Plant getPlantWithDefaultValuesAndConstraints(PlantLine plantLine) throws FunctionalException {
	Plant plant = plantModuleDao.getPlantWithDefaultValuesAndConstraints();
	plant.setPlantLine(plantLine);
	plant.setPhenotyping(coreService.getPhenotypingWithDefaultValuesAndConstraints());

	// Mutations of each parent line get a genotyping as well, so the plant is genotyped for
	// inherited features and not only for the line's own ones.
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

    /**
     * Variant of getSeedBatchWithDefaultValuesAndConstraints that builds every section with plain
     * constructors instead of templates. The sections therefore carry no default values or
     * constraints. The segregation profilings are built the same way, one per parent-line mutation
     * and one per own mutation.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public SeedBatch getSeedBatch(PlantLine plantLine) {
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

    /**
     * Reads the whole CSV, gathers every problem of every row into one list, and saves only when
     * that list stays empty. Otherwise it writes the list to errorsFile and throws. Each row must
     * have 9 fields in this order: identifier, line name, generation, harvest date, harvester last
     * name, harvester first name, storage place, phenotype and comment.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void importSeedBatchesFromCsv(File csvFile, char csvSeparator, char textSeparator, String dateFormatString, File errorsFile) throws FunctionalException {
	// Verifies the date format is valid and builds the RegEx to check the
	// date format
	if (!dateFormatString.equals("DD/MM/YYYY") && !dateFormatString.equals("YYYY/MM/DD")) {
	    // Only these two exact spellings are accepted. Any other string, lower-case variants
	    // included, aborts before the CSV file is opened.
	    throw new TechnicalException(plantMessage.get("PlantService.importSeedBatchesFromCsv.incorrectDateFormat"));
	}
	DateFormat dateFormat = null;
	String dateFormatRegEx = null;
	// Each accepted spelling maps to a SimpleDateFormat pattern and to an anchored regex. The
	// regex enforces exact digit counts, which SimpleDateFormat alone does not: '1/2/2020' parses
	// with dd/MM/yyyy but fails the regex for DD/MM/YYYY.
	if (dateFormatString.equals("DD/MM/YYYY")) {
	    dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	    dateFormatRegEx = "^\\d{2}\\/\\d{2}\\/\\d{4}$";
	} else {
	    dateFormat = new SimpleDateFormat("yyyy/MM/dd");
	    dateFormatRegEx = "^\\d{4}\\/\\d{2}\\/\\d{2}$";
	}
	// Strict parsing: '31/02/2020' passes the regex, but parse throws ParseException. The value is
	// then reported as an incorrect harvest date instead of rolling over into March.
	dateFormat.setLenient(false);

	// Verifies the file can be read
	if (!csvFile.canRead()) {
	    String messageArguments[] = { csvFile.getName() };
	    throw new FunctionalException(plantMessage.get("PlantService.importSeedBatchesFromCsv.csvFileCanNotBeRead", messageArguments));
	}

	// Creates an input stream reader
	InputStreamReader inputStreamReader;
	try {
	    // This InputStreamReader constructor uses the platform default charset, so the CSV must be
	    // encoded in it.
	    inputStreamReader = new InputStreamReader(new FileInputStream(csvFile));
	} catch (FileNotFoundException ex) {
	    String messageArguments[] = { csvFile.getName() };
	    throw new FunctionalException(plantMessage.get("PlantService.importSeedBatchesFromCsv.csvFileCanNotBeFound", messageArguments));
	}

	// Parses the file and store the records in a list
	List<CSVRecord> records;
	try {
	    // Uses the EXCEL format with the caller's delimiter, and textSeparator as the quote
	    // character. getRecords reads every row into memory before validation starts.
	    CSVFormat csvFormat = CSVFormat.EXCEL.withDelimiter(csvSeparator).withQuote(textSeparator);
	    records = csvFormat.parse(inputStreamReader).getRecords();
	} catch (IOException e) {
	    String messageArguments[] = { csvFile.getName(), e.getMessage() };
	    throw new FunctionalException(plantMessage.get("PlantService.importSeedBatchesFromCsv.csvFileCanNotBeRead", messageArguments));
	}

	// Reads through the records
	Integer lineNumber = 0;
	// lineNumber counts CSV records with the header included, so every error message refers to a
	// record as it appears in a spreadsheet, record 1 being the header.
	List<String> errors = new ArrayList<String>();
	List<SeedBatch> seedBatchesToCreate = new ArrayList<SeedBatch>();
	for (CSVRecord record : records) {
	    lineNumber++;

	    // Checks the number of fields
	    if (record.size() != 9) {
		// The field count is checked before the header skip, so a header that does not have
		// exactly 9 fields is also reported. A row with 8 or 10 fields is reported and no other
		// check runs on it.
		String messageArguments[] = { lineNumber.toString(), Integer.toString(record.size()) };
		errors.add(plantMessage.get("PlantService.importSeedBatchesFromCsv.lineWithIncorrectNumberOfFields", messageArguments));
		continue;
	    }

	    // Pass this line if it's the headers line
	    if (lineNumber == 1) {
		// Record 1 is the header and carries no data.
		continue;
	    }

	    // Gets and checks each field
	    // -- seed batch identifier
	    String identifier = record.get(0);
	    // Empty fields become null, so optional columns reach the bean as absent values rather
	    // than as empty strings. The validator then decides whether null is allowed.
	    if (identifier.equals("")) {
		identifier = null;
	    }

	    // -- line
	    String lineName = record.get(1);
	    if (lineName.equals("")) {
		lineName = null;
	    }
	    // A missing line name is reported, and the lookup below is skipped, which leaves the line
	    // null.
	    if (lineName == null) {
		String messageArguments[] = { lineNumber.toString() };
		errors.add(plantMessage.get("PlantService.importSeedBatchesFromCsv.lineWithLineNameNotFilled", messageArguments));
	    }
	    // Plant line with the line name
	    PlantLine line = null;
	    if (lineName != null) {
		List<Line> lines = lineDao.findByName(lineName);
		// The name must match exactly one line. Zero matches and several matches are both reported
		// with the same 'does not exist' message.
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
		// Two-step date check: the regex rejects a wrong shape, then strict parsing rejects an
		// impossible date. Both cases report the same message, which quotes the expected format.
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
	    // The harvester is looked up only when both names are present. A row with just one of the
	    // two names gets neither a person nor an error.
	    if (personLastName != null && personFirstName != null) {
		List<Person> persons = personDao.findByLastNameAndFirstName(personLastName, personFirstName);
		// Exactly one person must match, as for the line.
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
	    // Constraints declared on SeedBatchBeanLight add one error per violation. The messages are
	    // interpolated from the validator's bundle.
	    Set<ConstraintViolation<SeedBatchBeanLight>> constraintViolations = validator.validate(seedBatchBeanLight);
	    for (ConstraintViolation<SeedBatchBeanLight> contraintViolation : constraintViolations) {
		String messageArguments[] = { lineNumber.toString(), contraintViolation.getMessage() };
		errors.add(plantMessage.get("PlantService.importSeedBatchesFromCsv.constraintViolation", messageArguments));
	    }

	    // errors is shared by all rows. Once any row has failed, later rows are still checked and
	    // reported but no longer mapped. That is enough, because nothing is saved while errors
	    // exist.
	    if (errors.size() == 0) {
		SeedBatch seedBatchToCreate = seedBatchMapper.getSeedBatch(seedBatchBeanLight);
		seedBatchesToCreate.add(seedBatchToCreate);
	    }

	}

	// If errors, creates the error file and a exception
	if (errors.size() != 0) {
	    try {
		// FileWriter truncates an existing errors file, so each failed import leaves only its own
		// report.
		if (!errorsFile.exists()) {
		    errorsFile.createNewFile();
		}
		PrintWriter printWriter = new PrintWriter(new FileWriter(errorsFile));
		// The report starts with a header stating the error count and the CSV file name, then a
		// blank line, then one error per line.
		String[] messageArguments = { new Integer(errors.size()).toString(), csvFile.getName() };
		printWriter.println(plantMessage.get("PlantService.importSeedBatchesFromCsv.errorsFileHeader", messageArguments));
		printWriter.println();
		for (String error : errors) {
		    printWriter.println(error);
		}
		printWriter.flush();
		printWriter.close();
	    } catch (IOException ex) {
		// If the report itself cannot be written, the exception carries the I/O message instead of
		// the validation errors.
		throw new FunctionalException(ex.getMessage());
	    }
	    String[] messageArguments = { new Integer(errors.size()).toString(), csvFile.getName(), errorsFile.getAbsolutePath() };
	    // Thrown after the report is written; the message includes the error count and
	    // errorsFile's absolute path. No seed batch has been saved at this point.
	    throw new FunctionalException(plantMessage.get("PlantService.importSeedBatchesFromCsv.errorsInCSVFile", messageArguments));
	}

	// If no error, saves the seed batches
	for (SeedBatch seedBatchToCreate : seedBatchesToCreate) {
	    // Reached only when the error list is empty. Seed batches are saved in row order.
	    seedBatchDao.save(seedBatchToCreate);
	}
    }

    /**
     * Returns the DAO's line template unchanged. Unlike the plant and seed batch templates, it
     * adds no children.
     */
    @Override
    public PlantLine getPlantLineWithDefaultValuesAndConstraints() throws FunctionalException {
	return plantModuleDao.getPlantLineWithDefaultValuesAndConstraints();
    }

	/**
	 * Same all-or-nothing scheme as importSeedBatchesFromCsv, for lines that carry a variable
	 * number of mutations. Each row has 10 line columns: person last name, person first name,
	 * species, ecotype 1, ecotype 2, line name, source, MTA, article reference and mutation count.
	 * Then come 7 columns per mutation: designation, type, description, gene name, method,
	 * resistance and strain.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void importLinesFromCsv(File csvFile, char csvSeparator, char textSeparator, File errorsFile) throws FunctionalException {
		/*
		 * Check if the file is readable
		 */
		if (!csvFile.canRead()) {
			String[] messageArguments = { csvFile.getName() };
			throw new FunctionalException(plantMessage.get("PlantService.importLinesFromCsv.csvFileCanNotBeRead", messageArguments));
		}

		/*
		 * Open the CSV file
		 */
		InputStreamReader inputStreamReader;
		try {
			inputStreamReader = new InputStreamReader(new FileInputStream(csvFile));
		} catch (FileNotFoundException ex) {
			String[] messageArguments = { csvFile.getName() };
			throw new FunctionalException(plantMessage.get("PlantService.importLinesFromCsv.csvFileCanNotBeFound", messageArguments));
		}

		/*
		 * Parse the CSV file
		 */
		List<CSVRecord> records;
		try {
			CSVFormat csvFormat = CSVFormat.EXCEL.withDelimiter(csvSeparator).withQuote(textSeparator);
			records = csvFormat.parse(inputStreamReader).getRecords();
		} catch (IOException e) {
			String[] messageArguments = { csvFile.getName(), e.getMessage() };
			throw new FunctionalException(plantMessage.get("PlantService.importLinesFromCsv.csvFileCanNotBeRead", messageArguments));
		}

		// Initialization the variables to be used in the for loop
		Integer lineNumber = 0;
		List<String> errors = new ArrayList<String>();
		List<PlantLine> linesToCreate = new ArrayList<PlantLine>();

		for (CSVRecord record : records) {
			lineNumber++;
			/*
			 * If the format of the line is not correct, record an error and skip the line
			 */
			if (record.size() < 10) {
				// At least the 10 line columns must be present. Extra columns are allowed at this
				// point and checked against the mutation count further down. The header record
				// must pass this check too.
				String[] messageArguments = { lineNumber.toString(), Integer.toString(record.size()) };
				errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithIncorrectNumberOfFields", messageArguments));
				continue;
			}

			// Skip the first line
			if (lineNumber == 1) {
				continue;
			}

			// Reads and checks the 10 line columns, appending any problem to the shared error
			// list. The bean is returned even when it is invalid.
			LineBeanLight lineBeanLight = getLineBeanLight(record, errors, lineNumber);

			/*
			 * Treat the number of mutations on the line
			 */
			String nbOfMutationsString = getString(record.get(9));
			Integer nbOfMutations = null;
			List<MutationBeanLight> mutationBeanLights = new ArrayList<MutationBeanLight>();
			// The mutation count is mandatory. An empty cell is reported and leaves the mutation
			// list empty.
			if (nbOfMutationsString == null) {
				String[] messageArguments = { lineNumber.toString() };
				errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithNbOfMutationsNotFilled", messageArguments));
			} else {
				try {
					// Text such as '2.0' or 'two' is reported as not an integer. It leaves
					// nbOfMutations null, which skips the mutation parsing below.
					nbOfMutations = Integer.parseInt(nbOfMutationsString);
				} catch (NumberFormatException e) {
					String[] messageArguments = { lineNumber.toString() };
					errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithNbOfMutationsNotInteger", messageArguments));
				}

				if (nbOfMutations != null) {
					// Throw an error if the number of mutations is inferior to zero
					if (nbOfMutations < 0) {
						// A negative count is reported. Since neither branch adds mutations for
						// it, the row is left with an empty mutation list.
						String[] messageArguments = { lineNumber.toString() };
						errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithNbOfMutationsInferiorToZero", messageArguments));
					}

					// If the number of mutations is more than zero
					if (nbOfMutations > 0) {
						// If the format of the line is not correct, record an error and skip the line
						Integer nbOfExpectedRecords = 10 + 7 * nbOfMutations;
						// Each mutation takes 7 columns after the first 10, so 2 mutations need 10
						// + 7 * 2 = 24 fields. A shorter row is reported and skipped entirely, so
						// it is never mapped.
						if (record.size() < nbOfExpectedRecords) {
							String[] messageArguments = { lineNumber.toString(), Integer.toString(nbOfExpectedRecords), Integer.toString(record.size()) };
							errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithIncorrectNumberOfFields2", messageArguments));
							continue;
						}

						// Column of the current mutation's designation: 10 for mutation 1, 17 for
						// mutation 2, 24 for mutation 3.
						int mutationIndex = 10;
						for (int mutationNb = 1; mutationNb <= nbOfMutations; mutationNb++) {

							// getMutationBeanLight reads the 7 fixed offsets from mutationIndex
							// and reports with the 1-based mutationNb.
							MutationBeanLight mutationBeanLight = getMutationBeanLight(record, errors, lineNumber, mutationIndex, mutationNb);

							// Add the mutationBeanLight to the mutations list
							mutationBeanLights.add(mutationBeanLight);

							// Each mutation takes 7 columns
							mutationIndex = mutationIndex + 7;
						}

					}
					/*
					 * Check that mutations all have a different designation
					 */
					int mutationIndex = 0;
					// Pairwise check of designations within one row: each mutation is compared
					// only with those after it. Three mutations named 'A' therefore give three
					// errors, one each for pairs 1-2, 1-3 and 2-3. Null designations are left out
					// of the check.
					for (MutationBeanLight mutationBeanLight : mutationBeanLights) {
						String designation = mutationBeanLight.getDesignation();
						if (designation != null) {
							for (int index = mutationIndex + 1; index < mutationBeanLights.size(); index++) {
								if (designation.equals(mutationBeanLights.get(index).getDesignation())) {
									String[] messageArguments = { lineNumber.toString(), designation };
									errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithTwoMutationsWithSameDesignation", messageArguments));
								}
							}
						}
						mutationIndex++;
					}

				}
			}

			// Mapping happens only while the shared error list is empty, as in the seed batch
			// import.
			if (errors.size() == 0) {
				// Adding the new line to the list of lines to create
				PlantLine lineToCreate = lineMapper.getLine(lineBeanLight, mutationBeanLights);
				linesToCreate.add(lineToCreate);
			}

		}

		/*
		 * Check that lines all have a different name
		 */
		int lineIndex = 0;
		// Duplicate names across rows use the same pairwise scheme, so a name present three times
		// gives three errors. Only rows mapped before the first error are compared here. That is
		// enough, because any error already stops the import.
		for (PlantLine line : linesToCreate) {
			String name = line.getName();
			if (name != null) {
				for (int index = lineIndex + 1; index < linesToCreate.size(); index++) {
					if (name.equals(linesToCreate.get(index).getName())) {
						String[] messageArguments = { name };
						errors.add(plantMessage.get("PlantService.importLinesFromCsv.severalLinesWithSameName", messageArguments));
					}
				}
			}
			lineIndex++;
		}

		/*
		 * If errors have been found, throw an error and create a text file containing these errors
		 */
		if (errors.size() != 0) {
			// Create the errors file
			try {
				// Same report format as the seed batch import: a header with count and file name,
				// a blank line, then one error per line. An existing file is truncated.
				if (!errorsFile.exists()) {
					errorsFile.createNewFile();
				}
				PrintWriter printWriter = new PrintWriter(new FileWriter(errorsFile));
				String[] messageArguments = { new Integer(errors.size()).toString(), csvFile.getName() };
				printWriter.println(plantMessage.get("PlantService.importLinesFromCsv.errorsFileHeader", messageArguments));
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
			// No line has been saved when this exception is thrown.
			throw new FunctionalException(plantMessage.get("PlantService.importLinesFromCsv.errorsInCSVFile", messageArguments));
		}

		/*
		 * If there are no errors, save all the lines
		 */
		for (PlantLine lineToCreate : linesToCreate) {
			// Saves each mapped PlantLine in row order, after every row and the cross-row name
			// check have passed.
			lineDao.save(lineToCreate);
		}

	}

	/**
	 * Returns the string contained in a CSV field or null if the field is empty.
	 * 
	 * @param string The string value of the CSV field.
	 * @return The string contained in a CSV field
	 */
	private String getString(String string) {
		// Throws NullPointerException on null input. CSVRecord.get returns a non-null string for
		// every column that exists in the record, so this does not happen for the CSV imports.
		if (string.equals("")) {
			string = null;
		}
		return string;
	}

	/**
	 * Returns a mutationBeanLight and add the eventual errors encountered to the list of errors
	 */
	private MutationBeanLight getMutationBeanLight(CSVRecord record, List<String> errors, Integer lineNumber, Integer mutationIndex, Integer mutationNb) {

		/*
		 * Treat mutation properties
		 */
		String designation = getString(record.get(mutationIndex));
		// Offsets inside a mutation block: +0 designation, +1 type, +2 description, +3 gene name,
		// +4 method, +5 resistance, +6 strain. The type is mandatory; designation, description and
		// gene name are passed through as read.
		String mutationTypeString = getString(record.get(mutationIndex + 1));
		if (mutationTypeString == null) {
			String[] messageArguments = { lineNumber.toString(), mutationNb.toString() };
			errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithMutationTypeNotFilled", messageArguments));
		}
		MutationType mutationType = null;
		if (mutationTypeString != null) {
			// Only two exact, case-sensitive labels are accepted. 'Transgenesis' maps to
			// TRANSGENESIS, and 'Endogenous gene mutagenesis' maps to CHEMICALPHYSICALMUTAGENESIS.
			// Any other text is reported and leaves the type null.
			if (mutationTypeString.equals("Transgenesis") || mutationTypeString.equals("Endogenous gene mutagenesis")) {
				if (mutationTypeString.equals("Transgenesis")) {
					mutationType = MutationType.TRANSGENESIS;
				} else {
					mutationType = MutationType.CHEMICALPHYSICALMUTAGENESIS;
				}
			} else {
				String[] messageArguments = { lineNumber.toString(), mutationNb.toString() };
				errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithIncorrectMutationType", messageArguments));
			}
		}
		String description = getString(record.get(mutationIndex + 2));
		String geneName = getString(record.get(mutationIndex + 3));

		// Treat the mutation method
		String mutationMethodName = getString(record.get(mutationIndex + 4));
		MutationMethod mutationMethod = null;
		if (mutationMethodName != null) {
			// Methods are looked up by name and type together, so the same method name is resolved
			// separately for each mutation type. When the type is missing or invalid, the lookup
			// runs with a null type.
			List<MutationMethod> mutationMethods = mutationMethodDao.findByNameAndMutationType(mutationMethodName, mutationType);
			// Exactly one method must match. The message quotes both the method name and the raw
			// type text.
			if (mutationMethods.size() != 1) {
				String[] messageArguments = { lineNumber.toString(), mutationNb.toString(), mutationMethodName, mutationTypeString };
				errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithMutationMethodThatDoesNotExist", messageArguments));
			} else {
				mutationMethod = mutationMethods.get(0);
			}
		}

		// Following columns are filled only if the mutation type is transgenesis
		Strain strain = null;
		Resistance resistance = null;
		// The resistance and strain columns are read only for a transgenesis. For a mutagenesis
		// row they are ignored even when filled, and both values stay null.
		if ((mutationType != null) && (mutationType.equals(MutationType.TRANSGENESIS))) {

			// Treat the resistance
			String resistanceName = getString(record.get(mutationIndex + 5));
			if (resistanceName != null) {
				List<Resistance> resistances = resistanceDao.findByName(resistanceName);
				if (resistances.size() != 1) {
					String[] messageArguments = { lineNumber.toString(), mutationNb.toString(), resistanceName };
					errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithResistanceThatDoesNotExist", messageArguments));
				} else {
					resistance = resistances.get(0);
				}
			}

			// Treat the strain
			String strainName = getString(record.get(mutationIndex + 6));
			if (strainName != null) {
				List<Strain> strains = strainDao.findByName(strainName);
				if (strains.size() != 1) {
					String[] messageArguments = { lineNumber.toString(), mutationNb.toString(), strainName };
					errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithStrainThatDoesNotExist", messageArguments));
				} else {
					strain = strains.get(0);
				}
			}
		}

		// Don't treat the resistance and the strain if the mutation type is not transgenesis

		MutationBeanLight mutationBeanLight = new MutationBeanLight(mutationType, designation, description, geneName, mutationMethod, resistance, strain);

		/*
		 * Check that the mutationBeanLight is correct
		 */

		Set<ConstraintViolation<MutationBeanLight>> constraintViolations = validator.validate(mutationBeanLight);

		// Bean constraint violations are reported with the mutation's 1-based position in the row.
		// The bean is returned even when it is invalid; the caller decides from the shared error
		// list whether to map it.
		for (ConstraintViolation<MutationBeanLight> contraintViolation : constraintViolations) {
			String[] messageArguments = { lineNumber.toString(), mutationNb.toString(), contraintViolation.getMessage() };
			errors.add(plantMessage.get("PlantService.importLinesFromCsv.mutationConstraintViolation", messageArguments));
		}

		return mutationBeanLight;
	}

	/**
	 * Returns a lineBeanLight and add the eventual errors encountered to the list of errors
	 */
	private LineBeanLight getLineBeanLight(CSVRecord record, List<String> errors, Integer lineNumber) {

		/*
		 * Treat the line properties
		 */
		String personLastName = getString(record.get(0));
		// Both person names are required, and each missing one adds its own error.
		if (personLastName == null) {
			String[] messageArguments = { lineNumber.toString() };
			errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithPersonLastNameNotFilled", messageArguments));
		}
		String personFirstName = getString(record.get(1));
		if (personFirstName == null) {
			String[] messageArguments = { lineNumber.toString() };
			errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithPersonFirstNameNotFilled", messageArguments));
		}
		Person person = null;
		// The person lookup runs whatever the names are. Any result other than exactly one person
		// adds a further error.
		List<Person> persons = personDao.findByLastNameAndFirstName(personLastName, personFirstName);
		if (persons.size() != 1) {
			String[] messageArguments = { lineNumber.toString(), personLastName, personFirstName };
			errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithPersonThatDoesNotExist", messageArguments));
		} else {
			person = persons.get(0);
		}

		String specieName = getString(record.get(2));
		if (specieName == null) {
			String[] messageArguments = { lineNumber.toString() };
			errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithSpecieNameNotFilled", messageArguments));
		}
		Specie specie = null;
		// The species lookup also runs even when the name is missing, and it must find exactly one
		// species.
		List<Specie> species = specieDao.findByName(specieName);
		if (species.size() != 1) {
			String[] messageArguments = { lineNumber.toString(), specieName };
			errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithSpecieThatDoesNotExist", messageArguments));
		} else {
			specie = species.get(0);
		}

		// Treat ecotype1
		String ecotype1Name;
		Ecotype ecotype1 = null;
		ecotype1Name = getString(record.get(3));
		if (ecotype1Name != null) {
			// Ecotypes are optional, but a filled name must match exactly one ecotype of the row's
			// species. If the species was not resolved, the lookup runs with a null species.
			List<Ecotype> ecotypes = ecotypeDao.findByNameAndSpecie(ecotype1Name, specie);
			if (ecotypes.size() != 1) {
				String[] messageArguments = { lineNumber.toString(), ecotype1Name, specieName };
				errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithEcotypeThatDoesNotExist", messageArguments));
			} else {
				ecotype1 = ecotypes.get(0);
			}
		}
		// Treat ecotype2
		String ecotype2Name;
		Ecotype ecotype2 = null;
		ecotype2Name = getString(record.get(4));
		if (ecotype2Name != null) {
			List<Ecotype> ecotypes = ecotypeDao.findByNameAndSpecie(ecotype2Name, specie);
			if (ecotypes.size() != 1) {
				String[] messageArguments = { lineNumber.toString(), ecotype2Name, specieName };
				errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithEcotypeThatDoesNotExist", messageArguments));
			} else {
				ecotype2 = ecotypes.get(0);
			}
		}

		// Line names must be new: finding any existing line with that name is an error. Duplicates
		// between rows of the same file are caught later by the caller.
		String lineName = getString(record.get(5));
		// The line must be unique
		List<Line> lines = lineDao.findByName(lineName);
		if (lines.size() != 0) {
			String[] messageArguments = { lineNumber.toString(), lineName };
			errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithLineThatAlreadyExists", messageArguments));
		}
		String source = getString(record.get(6));
		String mtaString = getString(record.get(7));
		Boolean mta = null;
		if (mtaString != null) {
			// Only 'Yes' and 'No' in exact case are accepted. An empty cell leaves mta null, and
			// any other text is reported.
			if (mtaString.equals("Yes") || mtaString.equals("No")) {
				if (mtaString.equals("Yes")) {
					mta = true;
				} else {
					mta = false;
				}
			} else {
				String[] messageArguments = { lineNumber.toString() };
				errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithIncorrectMta", messageArguments));
			}
		}

		String articleReference = getString(record.get(8));

		// The bean gathers the resolved references. Rules that are not coded above are left to the
		// bean's constraints, which are checked next.
		LineBeanLight lineBeanLight = new LineBeanLight(lineName, person, ecotype1, ecotype2, specie, source, mta, articleReference);

		/*
		 * Check that the lineBeanLight is correct
		 */

		Set<ConstraintViolation<LineBeanLight>> constraintViolations = validator.validate(lineBeanLight);

		// Violations are appended like every other error, and the bean is returned in any case.
		for (ConstraintViolation<LineBeanLight> contraintViolation : constraintViolations) {
			String[] messageArguments = { lineNumber.toString(), contraintViolation.getMessage() };
			errors.add(plantMessage.get("PlantService.importLinesFromCsv.constraintViolation", messageArguments));
		}

		return lineBeanLight;
	}

	/**
	 * Builds an empty, unsaved mutation of the requested kind: CHEMICALPHYSICALMUTAGENESIS gives a
	 * ChemicalPhysicalMutagenesis, and every other type gives a Transgenesis. Empty sequencing and
	 * genotyping sections are attached, so getMutationSequencing and getMutationGenotyping are
	 * non-null on the result.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public Mutation getMutation(MutationType mutationType) {

		Mutation mutation;
		if (mutationType.equals(MutationType.CHEMICALPHYSICALMUTAGENESIS)) {
			mutation = new ChemicalPhysicalMutagenesis();
		} else {
			mutation = new Transgenesis();
		}

		MutationSequencing mutationSequencing = new MutationSequencing();
		mutation.setMutationSequencing(mutationSequencing);

		MutationGenotyping mutationGenotyping = new MutationGenotyping();
		mutation.setMutationGenotyping(mutationGenotyping);

		return mutation;
	}

	/**
	 * Creation goes straight to the DAO; no default sections are added here.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void createPlant(Plant plant) throws FunctionalException {
		plantModuleDao.createPlant(plant);
	}

	/**
	 * Takes the intersection of two lists of lines. The result is stored in the first list of lines;
	 * an empty first list receives all the lines of the second one.
	 */
	private void intersectTwoLinesList(List<Line> lines1, List<Line> lines2) {
		// Example: lines1 = [A, B] with lines2 = [B, C] gives [B], while lines1 = [] with lines2 =
		// [B, C] gives [B, C]. retainAll compares lines with Line.equals. Because an empty list
		// means 'no filter yet', callers must stop as soon as an intersection becomes empty;
		// otherwise the next call would refill the list.
		if (lines1.isEmpty()) {
			lines1.addAll(lines2);
		} else {
			lines1.retainAll(lines2);
		}
	}

    /**
     * Combines up to five plant or seed batch criteria with AND. Each non-null argument runs one
     * DAO search and narrows the accumulated list, and null arguments are ignored. When every
     * argument is null the result is empty. The result is sorted by line name.
     */
    @Override
    @Transactional( rollbackFor = Exception.class, readOnly = true )
    public List<Line> getPlantLinesByPlantLineCriteria( final String plantPhenotypePattern, final String seedBatchIdPattern, final String seedBatchIdentifierPattern,
                    final String seedBatchPhenotypePattern, final Date seedBatchHarvestDate )
    {
        final List<Line> linesThatMatchCriteria = new ArrayList<Line>();
        List<Line> retrievedLines = null;

        if( plantPhenotypePattern != null )
        {
            retrievedLines = plantModuleDao.getPlantLinesByPlantPhenotype( plantPhenotypePattern );
            // The first criterion returns at once on an empty search. Intersecting with it would
            // leave an empty list, which intersectTwoLinesList reads as 'no filter yet'.
            if( retrievedLines.isEmpty() )
            {
                return linesThatMatchCriteria;
            }
            this.intersectTwoLinesList( linesThatMatchCriteria, retrievedLines );
        }

        if( seedBatchIdPattern != null )
        {
            retrievedLines = plantModuleDao.getPlantLinesBySeedBatchId( seedBatchIdPattern );
            this.intersectTwoLinesList( linesThatMatchCriteria, retrievedLines );
            // The later criteria test after intersecting. An empty list here means no line matches
            // all criteria so far, and going on would let the next criterion refill the list.
            if( linesThatMatchCriteria.isEmpty() )
            {
                return linesThatMatchCriteria;
            }
        }

        if( seedBatchIdentifierPattern != null )
        {
            retrievedLines = plantModuleDao.getPlantLinesBySeedBatchIdentifier( seedBatchIdentifierPattern );
            this.intersectTwoLinesList( linesThatMatchCriteria, retrievedLines );

            if( linesThatMatchCriteria.isEmpty() )
            {
                return linesThatMatchCriteria;
            }
        }

        if( seedBatchPhenotypePattern != null )
        {
            retrievedLines = plantModuleDao.getPlantLinesBySeedBatchPhenotype( seedBatchPhenotypePattern );
            this.intersectTwoLinesList( linesThatMatchCriteria, retrievedLines );

            if( linesThatMatchCriteria.isEmpty() )
            {
                return linesThatMatchCriteria;
            }
        }

        if( seedBatchHarvestDate != null )
        {
            retrievedLines = plantModuleDao.getPlantLinesBySeedBatchHarvestDate( seedBatchHarvestDate );
            this.intersectTwoLinesList( linesThatMatchCriteria, retrievedLines );

            if( linesThatMatchCriteria.isEmpty() )
            {
                return linesThatMatchCriteria;
            }
        }

        // Sorting happens only on the full path; the early returns above return empty lists, which
        // need no order.
        Collections.sort( linesThatMatchCriteria, new LineByNameComparator() );

        return linesThatMatchCriteria;
    }

    /**
     * Combines three groups with AND: line and mutation criteria through
     * coreService.getLinesByCriteria, plant and seed batch criteria through
     * getPlantLinesByPlantLineCriteria, and experiment criteria. A group runs only when at least
     * one of its arguments is set. The experiment group needs both a person and a non-empty type
     * list. The nested search is called on this, so it runs inside this method's transaction
     * rather than through the Spring proxy.
     */
    @Override
    @Transactional( rollbackFor = Exception.class, readOnly = true )
    public List<Line> getPlantLinesByCriteria( final String lineOrMutationPattern, final String lineNamePattern, final String lineSecondaryNamePattern, final String lineSourcePattern,
                    final String lineArticleReferencePattern, final Integer lineSpecieId, final Integer lineEcotypeId, final Integer linePersonId,
                    final Integer mutationMethodId, final String mutationDesignationPattern, final String mutationGeneNamePattern, final String mutationDescriptionPattern,
                    final Integer mutationOrganismClassId, final Integer mutationResistanceId, final String plantPhenotypePattern, final String seedBatchIdPattern,
                    final String seedBatchIdentifierPattern, final String seedBatchPhenotypePattern, final Date seedBatchHarvestDate, final Person experimentPerson,
                    final List<String> experimentTypes, String parentLineNamePattern )
    {
        final List<Line> linesThatMatchCriteria = new ArrayList<Line>();
        List<Line> retrievedLines = null;

        // 1o check the lines criteria
        if( lineOrMutationPattern != null || lineNamePattern != null || lineSecondaryNamePattern != null || lineSourcePattern != null || lineArticleReferencePattern != null
                        || lineSpecieId != null || lineEcotypeId != null || linePersonId != null || mutationDesignationPattern != null || mutationMethodId != null
                        || mutationGeneNamePattern != null || mutationDescriptionPattern != null || mutationOrganismClassId != null || mutationResistanceId != null || parentLineNamePattern != null )
        {
            retrievedLines = coreService.getLinesByCriteria( lineOrMutationPattern, lineNamePattern, lineSecondaryNamePattern, lineSourcePattern, lineArticleReferencePattern,
                            lineSpecieId, lineEcotypeId, linePersonId, mutationMethodId, mutationDesignationPattern, mutationGeneNamePattern, mutationDescriptionPattern,
                            mutationOrganismClassId, mutationResistanceId, parentLineNamePattern );
            // An empty result from the first group ends the search. Returning retrievedLines here
            // means returning an empty list.
            if( retrievedLines.isEmpty() )
            {
                return retrievedLines;
            }
            this.intersectTwoLinesList( linesThatMatchCriteria, retrievedLines );
        }

        // 2o check the plantlines criteria
        if( plantPhenotypePattern != null || seedBatchIdPattern != null || seedBatchIdentifierPattern != null || seedBatchPhenotypePattern != null || seedBatchHarvestDate != null )
        {
            retrievedLines = this.getPlantLinesByPlantLineCriteria( plantPhenotypePattern, seedBatchIdPattern, seedBatchIdentifierPattern, seedBatchPhenotypePattern, seedBatchHarvestDate );
            // The nested search has already intersected and sorted its own criteria. An empty
            // result ends the search.
            if( retrievedLines.isEmpty() )
            {
                return retrievedLines;
            }
            this.intersectTwoLinesList( linesThatMatchCriteria, retrievedLines );
            if( linesThatMatchCriteria.isEmpty() ) return linesThatMatchCriteria; // no line meets both groups: the experiment one must not refill the list
        }

        // 3o check the experimentation criteria
        if( experimentPerson != null && experimentTypes != null && !experimentTypes.isEmpty() )
        {
            // Copied into a List for intersectTwoLinesList; addAll accepts whatever collection
            // type the core service returns.
            retrievedLines = new ArrayList<Line>();
            retrievedLines.addAll( coreService.getLinesByExperimentTypesAndExperimentPerson( experimentPerson, experimentTypes ) );
            this.intersectTwoLinesList( linesThatMatchCriteria, retrievedLines );
        }

        // If no group was applied, the list is still empty here, and an empty result is returned.
        Collections.sort( linesThatMatchCriteria, new LineByNameComparator() );

        return linesThatMatchCriteria;
    }

    /**
     * The read-only lookups below delegate directly to the DAO without further logic.
     */
    @Override
    @Transactional( rollbackFor = Exception.class, readOnly = true )
    public List<Integer> getPlantIdsByPlantLineId( final Integer id ) throws FunctionalException
    {
        return plantModuleDao.getPlantIdsByPlantLineId( id );
    }

    @Override
    @Transactional( rollbackFor = Exception.class, readOnly = true )
    public Plant getPlantById( final Integer id ) throws FunctionalException
    {
        return plantModuleDao.getPlantById( id );
    }

    @Override
    @Transactional( rollbackFor = Exception.class, readOnly = true )
    public SeedBatch getSeedBatchById( final Integer id ) throws FunctionalException
    {
        // Passes false as the DAO's second argument. Exports, label printing and the seed batch
        // detaching in delete(Plant, false) pass true.
        return plantModuleDao.getSeedBatchById( id, false );
    }

    @Override
    @Transactional( rollbackFor = Exception.class, readOnly = true )
    public List<Integer> getSeedBatchIdsByPlantLineId( final Integer id ) throws FunctionalException
    {
        return plantModuleDao.getSeedBatchIdsByPlantLineId( id );
    }

    @Override
    @Transactional( rollbackFor = Exception.class, readOnly = true )
    public TransgenesisLocus getTransgenesisLocusById( final Integer id ) throws FunctionalException
    {
        return plantModuleDao.getTransgenesisLocusById( id );
    }

    @Override
    @Transactional( rollbackFor = Exception.class, readOnly = true )
    public List<Line> getAllPlantLines()
    {
        return plantModuleDao.getAllPlantLines();
    }

    @Override
    @Transactional( rollbackFor = Exception.class, readOnly = true )
    public List<SeedBatch> getSeedBatchesByPlantLineId( final Integer id )
    {
        return plantModuleDao.getSeedBatchesByPlantLineId( id );
    }

    @Override
    @Transactional( rollbackFor = Exception.class )
    public void createSeedBatch( final SeedBatch seedBatch ) throws FunctionalException
    {
        plantModuleDao.createSeedBatch( seedBatch );
    }

    /**
     * Reloads the seed batch by id, so the checks and the deletion work on the current database
     * state rather than on the caller's copy. With validateBeforeDeletion false the usage checks
     * are skipped. delete(Plant, true) does this after validating all of a plant's seed batches
     * itself.
     */
    @Override
    @Transactional( rollbackFor = Exception.class )
    public void delete( SeedBatch seedBatch, final boolean validateBeforeDeletion ) throws FunctionalException
    {
        seedBatch = plantModuleDao.getSeedBatchById( seedBatch.getId(), false );

        if( validateBeforeDeletion )
        {
            this.validateSeedBatchesToAllowTheirDeletion( seedBatch );
        }
        plantModuleDao.delete( seedBatch );
    }

    /**
     * Refuses to delete a seed batch that a crossing, as male or female parent, or a mutagenesis
     * has used. It throws a FunctionalException whose HTML message lists the generated line names
     * grouped by role, female crossings before male ones and mutagenesis last. It returns normally
     * when no such use exists.
     */
    private void validateSeedBatchesToAllowTheirDeletion( final SeedBatch seedBatch ) throws FunctionalException
    {
        // 1o- check if the seedbatch is used to create a line (crossing or mutagenesis)
        List<Crossing> maleCrossings = coreService.getCrossingsByMaleBiologicalEntity( seedBatch );
        List<Crossing> femaleCrossings = coreService.getCrossingsByFemaleBiologicalEntity( seedBatch );
        List<Mutagenesis> mutagenesises = coreService.getMutagenisesByBiologicalEntity( seedBatch );

        StringBuilder sb = new StringBuilder();
        // Early exit: with no usage there is nothing to report, and the deletion may go on.
        if( maleCrossings.isEmpty() && femaleCrossings.isEmpty() && mutagenesises.isEmpty() )
        {
            return;
        }
        // The message is HTML: a paragraph naming the seed batch identifier, then a nested list
        // with one item per generated line name. delete(Plant, true) adds several such messages to
        // a single exception.
        sb.append( "<p>--> The seedbatch <b>" );
        sb.append( seedBatch.getIdentifier() );
        sb.append( "</b> cannot be deleted because it is used to generate lines by crossing and/or by mutagenesis :</p>" );
        sb.append( "<ul>" );
        if( !femaleCrossings.isEmpty() )
        {
            sb.append( "<li>Line(s) generated by crossing (female seed batch) : <ul>" );
            for( Crossing crossing : femaleCrossings )
            {
                Line generatedLine = crossing.getGeneratedLine();
                sb.append( "<li>" );
                sb.append( generatedLine.getName() );
                sb.append( "</li>" );
            }
            sb.append( "</ul></li>" );
        }
        if( !maleCrossings.isEmpty() )
        {
            sb.append( "<li>Line(s) generated by crossing (male seed batch) : <ul>" );
            for( Crossing crossing : maleCrossings )
            {
                Line generatedLine = crossing.getGeneratedLine();
                sb.append( "<li>" );
                sb.append( generatedLine.getName() );
                sb.append( "</li>" );
            }
            sb.append( "</ul></li>" );
        }
        if( !mutagenesises.isEmpty() )
        {
            sb.append( "<li>Line(s) generated by mutagenesis : <ul>" );
            for( Mutagenesis mutagenesis : mutagenesises )
            {
                Line generatedLine = mutagenesis.getGeneratedLine();
                sb.append( "<li>" );
                sb.append( generatedLine.getName() );
                sb.append( "</li>" );
            }
            sb.append( "</ul></li>" );
        }
        sb.append( "</ul>" );

        throw new FunctionalException( sb.toString() );
    }

    /**
     * Merges the detached seed batch, then applies the phenotype file changes to both the attached
     * copy, which is the one persisted, and the caller's detached copy. The caller can therefore
     * keep using its own object after the call. The attached copy is returned.
     */
    @Override
    @Transactional( rollbackFor = Exception.class )
    public SeedBatch update( SeedBatch seedBatch, final Set<PhenotypeFile> phenotypeFilesToAdd, final Set<PhenotypeFile> phenotypeFilesToDelete ) throws FunctionalException
    {
        PhenotypeFile attachedPhenotypeFile;
        // 1o- update (modify / delete /insert) the seedbatch
        final SeedBatch attachedSeedBatch = plantModuleDao.update( seedBatch );

        // 2o delete the phenotypefiles as needed
        for( PhenotypeFile phenotypeFile: phenotypeFilesToDelete )
        {
            // Files are matched by id, because the caller's PhenotypeFile and the attached one are
            // different objects. The break right after remove stops iterating the set that was
            // just changed, which avoids a ConcurrentModificationException.
            for( PhenotypeFile pf: attachedSeedBatch.getPhenotyping().getPhenotypeFiles() )
            {
                if( pf.getId().equals( phenotypeFile.getId() ) )
                {
                    attachedPhenotypeFile = pf;
                    attachedSeedBatch.getPhenotyping().getPhenotypeFiles().remove( attachedPhenotypeFile );
                    plantModuleDao.delete( attachedPhenotypeFile );
                    break;
                }
            }
            // The flush runs once for each file to delete, so every delete is sent to the database
            // before the next one and before any insertion below.
            coreService.flush();  // Very important !!
            // The same object is removed from the caller's copy, which keeps it in step with what
            // was deleted.
            seedBatch.getPhenotyping().getPhenotypeFiles().remove( phenotypeFile );
        }

        // 3o insert the phenotypefiles as needed
        for( PhenotypeFile phenotypeFile: phenotypeFilesToAdd )
        {
            // Each new file is persisted first, then added to both the attached collection and the
            // caller's collection.
            plantModuleDao.createPhenotypeFile( phenotypeFile );
            attachedSeedBatch.getPhenotyping().getPhenotypeFiles().add( phenotypeFile );
            seedBatch.getPhenotyping().getPhenotypeFiles().add( phenotypeFile );
        }

        return attachedSeedBatch;
    }

    /**
     * Same three steps as the seed batch update, applied to the plant's phenotyping files: merge,
     * delete with a flush after each file, then insert.
     */
    @Override
    @Transactional( rollbackFor = Exception.class )
    public Plant update( Plant plant, final Set<PhenotypeFile> phenotypeFilesToAdd, final Set<PhenotypeFile> phenotypeFilesToDelete ) throws FunctionalException
    {
        PhenotypeFile attachedPhenotypeFile;
        // 1o- update (modify / delete /insert) the plant
        final Plant attachedPlant = plantModuleDao.update( plant );

        // 2o delete the phenotypefiles as needed
        for( PhenotypeFile phenotypeFile: phenotypeFilesToDelete )
        {
            for( PhenotypeFile pf: attachedPlant.getPhenotyping().getPhenotypeFiles() )
            {
                if( pf.getId().equals( phenotypeFile.getId() ) )
                {
                    attachedPhenotypeFile = pf;
                    attachedPlant.getPhenotyping().getPhenotypeFiles().remove( attachedPhenotypeFile );
                    plantModuleDao.delete( attachedPhenotypeFile );
                    break;
                }
            }
            coreService.flush();  // Very important !!
            plant.getPhenotyping().getPhenotypeFiles().remove( phenotypeFile );
        }

        // 3o insert the phenotypefiles as needed
        for( PhenotypeFile phenotypeFile: phenotypeFilesToAdd )
        {
            plantModuleDao.createPhenotypeFile( phenotypeFile );
            attachedPlant.getPhenotyping().getPhenotypeFiles().add( phenotypeFile );
            plant.getPhenotyping().getPhenotypeFiles().add( phenotypeFile );
        }

        return attachedPlant;
    }

    /**
     * Updates a plant line together with its synonyms and MTA files in six ordered steps. The
     * uniqueness check comes first and covers the final synonym set, so a clash throws before
     * anything is merged. Deletions are flushed one at a time before any insertion, as in the seed
     * batch update. The attached line is returned.
     */
    @Override
    @Transactional( rollbackFor = Exception.class )
    public PlantLine update( final PlantLine plantLine, final Set<LineSecondaryName> lineSecondaryNamesToAdd, final Set<LineSecondaryName> lineSecondaryNamesToDelete, final Set<MTAFile> mtaFilesToAdd,
                    final Set<MTAFile> mtaFilesToDelete ) throws FunctionalException
    {
        LineSecondaryName attachedLineSecondaryName; MTAFile attachedMTAFile;

        // 1o- check the unicity of the linesecondaryname for the line
        final Set<LineSecondaryName> lineSecondaryNamesToCheck = new HashSet<LineSecondaryName>();

        // A. get the former synonyms
        lineSecondaryNamesToCheck.addAll( plantLine.getLineSecondaryNames() );

        // B. add new synonyms
        for( final LineSecondaryName lineSecondaryName: lineSecondaryNamesToAdd )
        {
            lineSecondaryNamesToCheck.add( lineSecondaryName );
        }

        // C. remove former synonyms
        for( final LineSecondaryName lineSecondaryName: lineSecondaryNamesToDelete )
        {
            lineSecondaryNamesToCheck.remove( lineSecondaryName );
        }

        // The set checked is the current synonyms, plus the added ones, minus the deleted ones.
        // For example, current {X, Y} with {Z} added and {Y} deleted checks {X, Z}. The HashSet
        // relies on LineSecondaryName equality both to merge duplicates and to remove entries.
        coreService.checkUnicityLineSecondaryNames( lineSecondaryNamesToCheck );

        // 2o- update the plantline itself
        final PlantLine attachedPlantLine = plantModuleDao.update( plantLine );

        // 3o delete the linesecondarynames as needed
        for( final LineSecondaryName lineSecondaryName: lineSecondaryNamesToDelete )
        {
            // Matched by id, and the loop breaks right after removal, as for phenotype files.
            for( final LineSecondaryName name: attachedPlantLine.getLineSecondaryNames() )
            {
                if( name.getId().equals( lineSecondaryName.getId() ) )
                {
                    attachedLineSecondaryName = name;
                    attachedPlantLine.getLineSecondaryNames().remove( attachedLineSecondaryName );
                    coreService.delete( attachedLineSecondaryName );
                    break;
                }
            }
            coreService.flush();  // Very important !!
            plantLine.getLineSecondaryNames().remove( lineSecondaryName );
        }

        // 4o insert the linesecondarynames as needed
        for( final LineSecondaryName lineSecondaryName: lineSecondaryNamesToAdd )
        {
            // Each new synonym is created through the core service and linked to both copies of
            // the line.
            coreService.createLineSecondaryName( lineSecondaryName );
            attachedPlantLine.addLineSecondaryName( lineSecondaryName );
            plantLine.addLineSecondaryName( lineSecondaryName );
        }

        // 5o delete the mtafiles as needed
        for( final MTAFile mtaFile: mtaFilesToDelete )
        {
            for( final MTAFile mf: attachedPlantLine.getMtaFiles() )
            {
                if( mf.getId().equals( mtaFile.getId() ) )
                {
                    attachedMTAFile = mf;
                    attachedPlantLine.getMtaFiles().remove( attachedMTAFile );
                    coreService.delete( attachedMTAFile );
                    break;
                }
            }
            coreService.flush();  // Very important !!
            plantLine.getMtaFiles().remove( mtaFile );
        }

        // 6o insert the mtafiles as needed
        for( final MTAFile mtaFile: mtaFilesToAdd )
        {
            // Each new MTA file is created through the core service and linked to both copies of
            // the line.
            coreService.createMTAFile( mtaFile );
            attachedPlantLine.addMTAFile( mtaFile );
            plantLine.addMTAFile( mtaFile );
        }

        return attachedPlantLine;
    }

    /**
     * Deletes a plant after reloading it by id. With deleteSeedBatches true, every seed batch of
     * the plant is checked first, and all refusals are gathered into one exception so that every
     * blocking seed batch is reported at once. The seed batches are deleted only when none blocks.
     * With false, the seed batches are kept and unlinked from the plant.
     */
    @Override
    @Transactional( rollbackFor = Exception.class )
    public void delete( Plant plant, final boolean deleteSeedBatches ) throws FunctionalException
    {
        plant = plantModuleDao.getPlantById( plant.getId() );

        // 1o- If deleteSeedBatches = true, try to delete the seedbatches, else affect plant to null in each seedbatches
        if( deleteSeedBatches )
        {
            // The size() > 1 test below counts this opening message as one, so it fires as soon as
            // any seed batch adds a refusal.
            FunctionalException fe = new FunctionalException( "<p>The plant <b>" + plant.getIdentifier() + "</b> cannot be deleted for the reason(s) above :</p>" );
            // A0- first thing, validate the seedbatches or get as much as possible reasons not to delete the seedbatches.
            for( final SeedBatch seedBatch: plant.getSeedBatches() )
            {
                try
                {
                    validateSeedBatchesToAllowTheirDeletion( seedBatch );
                } catch( FunctionalException e )
                {
                    // Any <html> and </html> tags are removed from each nested message before it
                    // is added to the combined exception.
                    fe.addMessage( e.getMessage().replaceAll( "<html>", "" ).replaceAll( "</html>", "" ) );
                }
            }

            if( fe.getMessages().size() > 1 )
            {
                throw fe;
            }

            // B0- do delete the related seedbatchs
            for( final Iterator<SeedBatch> it = plant.getSeedBatches().iterator(); it.hasNext(); )
            {
                final SeedBatch seedBatch = it.next();
                // No second check is needed, since all the seed batches passed validation above.
                // delete(SeedBatch, false) reloads each one by id before deleting it.
                delete( seedBatch, false );
            }

            // C0- remove the seedbatches from the plantline list of seedbatches
            for( final Iterator<SeedBatch> it = plant.getSeedBatches().iterator(); it.hasNext(); )
            {
                final SeedBatch seedBatch = it.next();
                // The plant line keeps its own seed batch collection; the deleted ones are removed
                // from it so the loaded line does not keep referencing them.
                plant.getPlantLine().getSeedBatches().remove( seedBatch );
            }
            plant.getSeedBatches().clear();
        } else
        {
            // detach the seedbatches from the plant
            for( final SeedBatch seedBatch: plant.getSeedBatches() )
            {
                // Each seed batch is reloaded, with true as the DAO flag, and its plant link is
                // cleared, so the seed batch survives the plant's deletion.
                plantModuleDao.getSeedBatchById( seedBatch.getId(), true ).setPlant( null );
            }
        }

        // 2o- try to delete the plant itself without any other check of consistency (such as the possibility for a plant to be used to perform a crossing or a mutagenesis)
        plant.getPlantLine().getPlants().remove( plant );
        // The plant was removed from its line's plant set just before this delete.
        plantModuleDao.delete( plant );
    }

    /**
     * Reloads the line by id and deletes it only when no crossing, in either parent role, and no
     * mutagenesis used it as a parent. Otherwise it throws an HTML message listing the generated
     * lines by role: female crossings, then male crossings, then mutagenesis.
     */
    @Override
    @Transactional( rollbackFor = Exception.class )
    public void delete( PlantLine plantLine ) throws FunctionalException
    {
        plantLine = (PlantLine) coreService.getLineById( plantLine.getId() );

        List<Crossing> maleCrossings = coreService.getCrossingsByMaleLine( plantLine );
        List<Crossing> femaleCrossings = coreService.getCrossingsByFemaleLine( plantLine );
        List<Mutagenesis> mutagenesises = coreService.getMutagenisesByMotherLine( plantLine );

        StringBuilder sb = new StringBuilder();
        if( maleCrossings.isEmpty() && femaleCrossings.isEmpty() && mutagenesises.isEmpty() )
        {
            plantModuleDao.delete( plantLine );
            return;
        }
        // Nothing has been deleted when this message is built; the exception alone reports the
        // refusal.
        sb.append( "<p>You cannot delete this line because it is used to generate lines by crossing and or by mutagenesis :</p><br>" );
        if( !femaleCrossings.isEmpty() )
        {
            sb.append( "<p>Line(s) generated by crossing (female line) :</p>" );
            sb.append( "<ul>" );
            for( Crossing crossing : femaleCrossings )
            {
                Line generatedLine = crossing.getGeneratedLine();
                sb.append( "<li>" );
                sb.append( generatedLine.getName() );
                sb.append( "</li>" );
            }
            sb.append( "</ul>" );
        }

        if( !maleCrossings.isEmpty() )
        {
            sb.append( "<p>Line(s) generated by crossing (male line) :</p>" );
            sb.append( "<ul>" );
            for( Crossing crossing : maleCrossings )
            {
                Line generatedLine = crossing.getGeneratedLine();
                sb.append( "<li>" );
                sb.append( generatedLine.getName() );
                sb.append( "</li>" );
            }
            sb.append( "</ul>" );
        }

        if( !mutagenesises.isEmpty() )
        {
            sb.append( "<p>Line(s) generated by mutagenesis :</p>" );
            sb.append( "<ul>" );
            for( Mutagenesis mutagenesis : mutagenesises )
            {
                Line generatedLine = mutagenesis.getGeneratedLine();
                sb.append( "<li>" );
                sb.append( generatedLine.getName() );
                sb.append( "</li>" );
            }
            sb.append( "</ul>" );
        }

        throw new FunctionalException( sb.toString() );
    }

    /**
     * Reloads the locus by id through getTransgenesisLocusById. Because that call is made on this,
     * it runs inside this method's transaction.
     */
    @Override
    @Transactional( rollbackFor = Exception.class )
    public void delete( final TransgenesisLocus transgenesisLocus ) throws FunctionalException
    {
        TransgenesisLocus retrievedTransgenesisLocus = this.getTransgenesisLocusById( transgenesisLocus.getId() );

        plantModuleDao.delete( retrievedTransgenesisLocus );
    }

	/**
	 * Adds a new mutation to a plant line. It gives the mutation the first free 'Feature N'
	 * designation and persists it. It then reloads the line and adds a genotyping or segregation
	 * profiling for the mutation to every plant and seed batch of the line and, recursively, of
	 * every line derived from it. Any designation already set on the mutation is overwritten.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void addMutation(PlantLine plantLine, Mutation mutation) throws FunctionalException {

		// Generate Mutation designation
		String designation = getAMutationDesignation(plantLine.getMutations());

		// Add mutation to plant line
		plantLine.addMutation(mutation);
		// The designation was computed before addMutation ran, from the line's mutations without
		// the new one, so the new mutation is never compared with itself.
		mutation.setDesignation(designation);
		coreService.createMutation(mutation);

		// The line is reloaded so that the propagation sees its current plants and seed batches
		// from the database.
		PlantLine retrievedPlantLine = (PlantLine) coreService.getLineById(plantLine.getId());

		// Add mutation to its plant line plants and seed batches and also to
		// this descendant plant lines plants and seed batches
		addMutationForPlantsAndSeedBatchesOfLineAndItsChildLines(retrievedPlantLine, mutation);

	}

	/**
	 * Returns the lowest-numbered 'Feature N' that no mutation in the set uses, restarting the
	 * scan after each hit. Example: {'Feature 1', 'Feature 2', 'Other'} finds 'Feature 1' taken,
	 * then 'Feature 2' taken, then 'Feature 3' free. Gaps are reused, so {'Feature 2'} gives
	 * 'Feature 1'. Every mutation in the set must have a non-null designation.
	 */
	@Override
	public String getAMutationDesignation(Set<Mutation> mutations) {

		Integer number = 1;
		String designation = "Feature" + " " + number;
		Boolean designationExist = false;
		Boolean designationFound = false;

		while (!designationFound) {

			designationExist = false;

			// Each pass scans the whole set for the current candidate. A hit bumps the number and
			// starts a new pass, so the work grows with the count of consecutive taken numbers
			// times the size of the set.
			for (Mutation m : mutations) {
				if (m.getDesignation().equals(designation)) {
					designationExist = true;
					number++;
					designation = "Feature" + " " + number;
					break;
				}
			}

			if (!designationExist) {
				designationFound = true;
			}

		}

		return designation;

	}

	/**
	 * Makes sure every plant has a genotyping, and every seed batch a segregation profiling, for
	 * the mutation, matched by mutation id. It then repeats for each line generated from this one
	 * by crossing, as female or male parent, or by mutagenesis. Because of the existence checks, a
	 * line reached twice through different paths gets nothing new on the second visit. The
	 * mutation must already have an id.
	 */
	private void addMutationForPlantsAndSeedBatchesOfLineAndItsChildLines(PlantLine plantLine, Mutation mutation) throws FunctionalException {

		// Add mutation to plants of current plant line
		Set<Plant> plants = plantLine.getPlants();
		Iterator<Plant> it = plants.iterator();
		while (it.hasNext()) {
			Plant plant = it.next();
			Set<Genotyping> genotypings = plant.getGenotypings();
			boolean genotypingExists = false;
			for (Genotyping genotyping : genotypings) {
				// Compared by id, so a genotyping loaded from the database matches the new
				// in-memory mutation.
				if (genotyping.getMutation().getId().equals(mutation.getId())) {
					genotypingExists = true;
				}
			}
			if (!genotypingExists) {
				Genotyping genotyping = new Genotyping(mutation);
				plant.getGenotypings().add(genotyping);
			}
		}

		// Add mutation to seed batches of current plant line
		Set<SeedBatch> seedBatches = plantLine.getSeedBatches();
		Iterator<SeedBatch> it1 = seedBatches.iterator();
		while (it1.hasNext()) {
			SeedBatch seedBatch = it1.next();
			Set<SegregationProfiling> segregationProfilings = seedBatch.getSegregationProfilings();
			boolean segregationProfilingExists = false;
			for (SegregationProfiling segregationProfiling : segregationProfilings) {
				if (segregationProfiling.getMutation().getId().equals(mutation.getId())) {
					segregationProfilingExists = true;
				}
			}
			if (!segregationProfilingExists) {
				SegregationProfiling segregationProfiling = new SegregationProfiling(mutation);
				seedBatch.getSegregationProfilings().add(segregationProfiling);
			}
		}

		// Add mutation to plants and seed batches of child plant lines
		// (created with current plant line)
		List<Crossing> crossingsByFemaleLine = coreService.getCrossingsByFemaleLine(plantLine);
		for (Crossing crossing : crossingsByFemaleLine) {
			// The recursion ends at lines that no crossing or mutagenesis has used as a parent.
			PlantLine generatedLine = (PlantLine) crossing.getGeneratedLine();
			addMutationForPlantsAndSeedBatchesOfLineAndItsChildLines(generatedLine, mutation);
		}
		List<Crossing> crossingsByMaleLine = coreService.getCrossingsByMaleLine(plantLine);
		for (Crossing crossing : crossingsByMaleLine) {
			PlantLine generatedLine = (PlantLine) crossing.getGeneratedLine();
			addMutationForPlantsAndSeedBatchesOfLineAndItsChildLines(generatedLine, mutation);
		}
		List<Mutagenesis> mutagenesisByMotherLine = coreService.getMutagenisesByMotherLine(plantLine);
		for (Mutagenesis mutagenesis : mutagenesisByMotherLine) {
			PlantLine generatedLine = (PlantLine) mutagenesis.getGeneratedLine();
			addMutationForPlantsAndSeedBatchesOfLineAndItsChildLines(generatedLine, mutation);
		}

	}

	/**
	 * Deletes the mutation through the core service, then drops it from the caller's plant line by
	 * id so that the in-memory line matches. The break right after remove avoids iterating a set
	 * that was just changed.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void removeMutation(PlantLine plantLine, Mutation mutation) throws FunctionalException {

		coreService.delete(mutation);

		// Remove mutation from this plant line
		for (Mutation m : plantLine.getMutations()) {
			if (m.getId().equals(mutation.getId())) {
				plantLine.getMutations().remove(m);
				break;
			}
		}

	}

	/**
	 * Writes one plant line as a folder tree under exportPath. The tree holds <folder>/line.csv
	 * and a <folder>/line sub-folder with the family tree, the attached files and one sub-folder
	 * per mutation. Optionally it also holds plants.csv with a plants folder and seedBatches.csv
	 * with a seedBatches folder. Every folder is created fresh, and mkdirs returns false when a
	 * folder already exists.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class, readOnly = true)
	public void exportLineInCsv(String exportPath, String lineFolderName, PlantLine plantLine, String csvSeparator, DateFormat dateFormat, String textSeparator, boolean exportPlants,
			boolean exportSeedBatches, boolean exportAttachedFiles, byte[] familyTree) throws FunctionalException {

		// Spaces and the characters \ / : * ? " < > | are removed first, so 'My line: v2' becomes
		// 'Mylinev2'. A name made only of those characters becomes empty and is rejected below.
		lineFolderName = getCorrectStringForFolderName(lineFolderName);

		File selectedFolder = new File(exportPath);

		// Check if the selected folder exists
		if (!selectedFolder.exists() || !selectedFolder.isDirectory() || !selectedFolder.canWrite()) {
			throw new FunctionalException(plantMessage.get("PlantService.exportLineInCsv.incorrectPath"));
		}

		// Check if the folder name is correct
		if (lineFolderName.equals("") || !isStringCorrectForFolderName(lineFolderName)) {
			throw new FunctionalException(plantMessage.get("PlantService.exportLineInCsv.incorrectFolderName"));
		}

		File exportLineFolder = new File(exportPath, lineFolderName);
		String exportLineFolderPath = exportLineFolder.getPath();
		// Exporting a second time under the same folder name fails here, because mkdirs returns
		// false for an existing folder.
		boolean exportFolderHasBeenCreated = exportLineFolder.mkdirs();
		if (!exportFolderHasBeenCreated) {
			throw new FunctionalException(plantMessage.get("PlantService.exportLineInCsv.creatingFolderError"));
		}

		// Get the most updated version of plant line
		PlantLine line = (PlantLine) coreService.getLineById(plantLine.getId());

		// Export in CSV format
		writeLineCsvFileForExportLineInCsv(exportLineFolderPath + fileSeparator + "line.csv", line, csvSeparator, dateFormat, textSeparator);

		// Generated and attached files go into the 'line' sub-folder next to line.csv, and the
		// mutation folders are created inside it as well.
		File exportLineFilesFolder = new File(exportLineFolderPath, "line");
		String exportLineFilesFolderPath = exportLineFilesFolder.getPath();
		boolean exportLineFilesFolderHasBeenCreated = exportLineFilesFolder.mkdirs();
		if (!exportLineFilesFolderHasBeenCreated) {
			throw new FunctionalException(plantMessage.get("PlantService.exportLineInCsv.creatingLineFolderError"));
		}

		FileOutputStream fos = null;
		File file = null;

		try {

			// Write family tree
			if (familyTree != null) {
				// When the caller supplies family tree bytes, they are written under a fixed,
				// message-defined file name whether or not exportAttachedFiles is set.
				file = new File(exportLineFilesFolderPath + fileSeparator + plantMessage.get("PlantService.exportLineInCsv.familyTreeFileName"));
				fos = new FileOutputStream(file, true);
				fos.write(familyTree);
				fos.close();
			}

			if (exportAttachedFiles) {

				// Write source file
				if (line.getSourceFile() != null && line.getSourceFileName() != null) {
					// getFileInFolder keeps only the last path component of the stored name, so a
					// name such as 'docs\a.pdf' is written as a.pdf directly in the line folder.
					file = getFileInFolder(exportLineFilesFolderPath, line.getSourceFileName());
					// Append mode matters only if an earlier write in this folder used the same
					// name, since the folder itself was just created.
					fos = new FileOutputStream(file, true);
					fos.write(line.getSourceFile());
					fos.close();
				}

				// Write MTA files
				Map<String, Integer> mtaFileNames = new HashMap<String, Integer>();
				// Same-named MTA files are numbered: 'mta.pdf' three times becomes 'mta.pdf',
				// 'mta-2.pdf', 'mta-3.pdf', and 'notes' twice becomes 'notes', 'notes-2'. The set
				// is iterated unsorted here, so among equal names the file that receives each
				// suffix follows iteration order.
				for (MTAFile mtafile : line.getMtaFiles()) {
					String mtaFileName = mtafile.getFileName();
					// MTA files without bytes or without a name are skipped, and they do not count
					// toward the numbering.
					if (mtafile.getFile() != null && mtaFileName != null) {
						StringBuilder indexedMtaFileName = new StringBuilder();
						if (mtaFileNames.containsKey(mtaFileName)) {
							Integer numberOfFiles = mtaFileNames.get(mtaFileName) + 1;
							// The index goes before the last dot, so 'a.b.pdf' becomes
							// 'a.b-2.pdf'. A name without a dot gets the suffix at its end.
							if (mtaFileName.lastIndexOf(".") != -1) {
								indexedMtaFileName.append(mtaFileName.substring(0, mtaFileName.lastIndexOf(".")));
								indexedMtaFileName.append("-").append(numberOfFiles);
								indexedMtaFileName.append(mtaFileName.substring(mtaFileName.lastIndexOf("."), mtaFileName.length()));
							} else {
								indexedMtaFileName.append(mtaFileName);
								indexedMtaFileName.append("-").append(numberOfFiles);
							}
							mtaFileNames.replace(mtaFileName, numberOfFiles);
						} else {
							indexedMtaFileName.append(mtaFileName);
							mtaFileNames.put(mtaFileName, 1);
						}
						file = getFileInFolder(exportLineFilesFolderPath, indexedMtaFileName.toString());
						fos = new FileOutputStream(file, true);
						fos.write(mtafile.getFile());
						fos.close();
					}
				}

				// Write Line Reference Article
				if (line.getArticleReferenceFile() != null && line.getArticleReferenceFileName() != null) {
					file = getFileInFolder(exportLineFilesFolderPath, line.getArticleReferenceFileName());
					fos = new FileOutputStream(file, true);
					fos.write(line.getArticleReferenceFile());
					fos.close();
				}

			}

		} catch (FileNotFoundException ex) {
			// FileNotFoundException becomes a TechnicalException with the 'folder not found'
			// message, and other I/O errors are wrapped unchanged.
			throw new TechnicalException(plantMessage.get("PlantService.exportLineInCsv.lineFolderNotFound"));
		} catch (IOException ex) {
			throw new TechnicalException(ex);
		}

		// Export all its mutations
		Set<Mutation> mutations = coreService.getMutations(line);
		// coreService.getMutations can include mutations owned by other lines. Their folder gets
		// '-From' plus the owning line's name, so 'Feature 1' owned by line 'L2' gives
		// 'Feature1-FromL2' after sanitising.
		for (Mutation mutation : mutations) {
			StringBuilder mutationFolderName = new StringBuilder();
			mutationFolderName.append(mutation.getDesignation());
			if (!mutation.getLine().getName().equals(line.getName())) {
				mutationFolderName.append("-From").append(mutation.getLine().getName());
			}
			File exportMutationFolder = new File(exportLineFilesFolderPath, getCorrectStringForFolderName(mutationFolderName.toString()));
			boolean exportMutationFolderHasBeenCreated = exportMutationFolder.mkdirs();
			if (!exportMutationFolderHasBeenCreated) {
				// Two mutations whose sanitised names coincide map to the same folder, and the
				// second mkdirs returns false.
				throw new FunctionalException(plantMessage.get("PlantService.exportLineInCsv.creatingMutationFolderError"));
			}
			exportMutationInCsv(exportMutationFolder.getPath(), mutation, exportAttachedFiles);
		}

		// Export all its plants
		if (exportPlants) {
			// Plants are reloaded one by one by id, without their seed batches, into a HashSet.
			// exportPlantsInCsv sorts them by identifier.
			Set<Plant> plants = new HashSet<Plant>();
			List<Integer> plantIds = plantModuleDao.getPlantIdsByPlantLineId(line.getId());
			for (Integer plantId : plantIds) {
				plants.add(plantModuleDao.getPlantByIdWithoutSeedBatches(plantId));
			}
			try {
				exportPlantsInCsv(exportLineFolderPath, plants, csvSeparator, dateFormat, textSeparator, exportAttachedFiles);
			} catch (FunctionalException ex) {
				// A FunctionalException from the plant export is rethrown as a TechnicalException,
				// and the seed batch export below does the same.
				throw new TechnicalException(ex);
			}
		}

		// Export all its seed batches
		if (exportSeedBatches) {
			Set<SeedBatch> seedBatches = new HashSet<SeedBatch>();
			List<Integer> seedBatchIds = plantModuleDao.getSeedBatchIdsByPlantLineId(line.getId());
			for (Integer seedBatchId : seedBatchIds) {
				// Seed batches are reloaded with the DAO flag set to true before they are
				// exported.
				seedBatches.add(plantModuleDao.getSeedBatchById(seedBatchId, true));
			}
			try {
				exportSeedBatchesInCsv(exportLineFolderPath, seedBatches, csvSeparator, dateFormat, textSeparator, exportAttachedFiles);
			} catch (FunctionalException ex) {
				throw new TechnicalException(ex);
			}
		}

	}

	/**
	 * Backslashes are turned into slashes first, so File.getName strips Windows-style directories
	 * on any platform: '..\x\report.pdf' gives 'report.pdf'. Empty, '.' and '..' names are
	 * refused, so the returned File always names an entry directly inside folderPath.
	 */
	private File getFileInFolder(String folderPath, String fileName) {
		String name = new File(fileName.replace('\\', '/')).getName();
		if (name.isEmpty() || name.equals(".") || name.equals("..")) {
			throw new TechnicalException(plantMessage.get("PlantService.exportLineInCsv.lineFolderNotFound"));
		}
		return new File(folderPath, name);
	}

	/**
	 * Writes up to three files into a mutation's folder. The stored sequence text goes under a
	 * generated, message-defined name whenever it exists. Only with exportAttachedFiles are the
	 * sequence file and the genotyping protocol file written, under their stored names reduced by
	 * getFileInFolder.
	 */
	private void exportMutationInCsv(String exportMutationFolderPath, Mutation mutation, boolean exportAttachedFiles) {

		if (mutation.getMutationSequencing() != null && mutation.getMutationSequencing().getSequence() != null) {
			FileOutputStream fos = null;

			String fileName = null;

			// The generated names depend on the mutation kind and are the same ones that line.csv
			// lists in its sequence row.
			if (mutation instanceof Transgenesis) {
				fileName = plantMessage.get("PlantService.exportLineInCsv.mutationTransgenesisSequenceGeneratedFileName");
			} else if (mutation instanceof ChemicalPhysicalMutagenesis) {
				fileName = plantMessage.get("PlantService.exportLineInCsv.mutationMutagenesisSequenceGeneratedFileName");
			}

			File file = new File(exportMutationFolderPath + fileSeparator + fileName);
			try {
				fos = new FileOutputStream(file, true);
				// getBytes encodes the sequence text with the platform default charset.
				fos.write(mutation.getMutationSequencing().getSequence().getBytes());
				fos.close();
			} catch (FileNotFoundException ex) {
				throw new TechnicalException(plantMessage.get("PlantService.exportLineInCsv.lineFolderNotFound"));
			} catch (IOException ex) {
				throw new TechnicalException(ex);
			}
		}

		// The attached sequence file needs both bytes and a name; otherwise it is skipped.
		if (exportAttachedFiles && mutation.getMutationSequencing() != null && mutation.getMutationSequencing().getSequenceFile() != null
				&& mutation.getMutationSequencing().getSequenceFileName() != null) {
			FileOutputStream fos = null;

			File file = getFileInFolder(exportMutationFolderPath, mutation.getMutationSequencing().getSequenceFileName());
			try {
				fos = new FileOutputStream(file, true);
				fos.write(mutation.getMutationSequencing().getSequenceFile());
				fos.close();
			} catch (FileNotFoundException ex) {
				throw new TechnicalException(plantMessage.get("PlantService.exportLineInCsv.lineFolderNotFound"));
			} catch (IOException ex) {
				throw new TechnicalException(ex);
			}
		}

		// The protocol file is written only with exportAttachedFiles, and only when both its bytes
		// and its name are present.
		if (exportAttachedFiles && mutation.getMutationGenotyping().getProtocolFile() != null && mutation.getMutationGenotyping().getProtocolFileName() != null) {
			FileOutputStream fos = null;

			File file = getFileInFolder(exportMutationFolderPath, mutation.getMutationGenotyping().getProtocolFileName());
			try {
				fos = new FileOutputStream(file, true);
				fos.write(mutation.getMutationGenotyping().getProtocolFile());
				fos.close();
			} catch (FileNotFoundException ex) {
				throw new TechnicalException(plantMessage.get("PlantService.exportLineInCsv.lineFolderNotFound"));
			} catch (IOException ex) {
				throw new TechnicalException(ex);
			}
		}

	}

    /**
     * Writes line.csv as a vertical key/value sheet. Each record starts with a header label
     * followed by one or more values, and records holding a single null separate the sections.
     * Multi-valued fields spread their values over extra columns in name order. Absent values are
     * written as null cells, and multi-line text has its line separators replaced by spaces.
     */
    private void writeLineCsvFileForExportLineInCsv(String exportLineCsvFilePath, PlantLine line, String csvSeparator, DateFormat dateFormat, String textSeparator) {
        // Only the first character of each separator argument is used. QuoteMode.MINIMAL quotes
        // only the values that need it, such as those that contain the delimiter.
        CSVFormat csvFormat = CSVFormat.EXCEL
                .withDelimiter(csvSeparator.charAt(0))
                .withQuote(textSeparator.charAt(0))
                .withQuoteMode(QuoteMode.MINIMAL);
        try {
            CSVPrinter csvPrinter = new CSVPrinter(new FileWriter(exportLineCsvFilePath), csvFormat);
            List<Object> lineContent = new ArrayList<>();
            // General information
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.generalInformationHeader"));
            csvPrinter.printRecord(lineContent);
            lineContent = new ArrayList<>();
            // A record holding one null cell separates the sections of the sheet.
            lineContent.add(null);
            csvPrinter.printRecord(lineContent);
            // Line name
            lineContent = new ArrayList<>();
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.lineNameHeader"));
            lineContent.add(line.getName());
            csvPrinter.printRecord(lineContent);
            // Line secondary names
            lineContent = new ArrayList<>();
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.lineSecondaryNamesHeader"));
            // Secondary names are sorted by name, and each cell holds the name's toString.
            Comparator<LineSecondaryName> comparatorLineSecondaryName = (lsn1 , lsn2) -> {
                return lsn1.getName().compareTo(lsn2.getName());
            };
            List<LineSecondaryName> lineSecondaryNames = new ArrayList<>();
            lineSecondaryNames.addAll(line.getLineSecondaryNames());
            lineSecondaryNames.sort(comparatorLineSecondaryName);
            for (LineSecondaryName lineSecondaryName : lineSecondaryNames) {
                lineContent.add(lineSecondaryName.toString());
            }
            // An empty collection still gets one null cell after its label, so every label record
            // has at least two columns.
            if (lineSecondaryNames.isEmpty()) {
                lineContent.add(null);
            }
            csvPrinter.printRecord(lineContent);
            // Record date
            lineContent = new ArrayList<>();
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.recordDateHeader"));
            if (line.getRecordDate() != null) {
                lineContent.add(dateFormat.format(line.getRecordDate()));
            } else {
                lineContent.add(null);
            }
            csvPrinter.printRecord(lineContent);
            // Person
            lineContent = new ArrayList<>();
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.personHeader"));
            if (line.getPerson() != null) {
                lineContent.add(line.getPerson().toString());
            } else {
                lineContent.add(null);
            }
            csvPrinter.printRecord(lineContent);
            // Specie
            lineContent = new ArrayList<>();
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.speciesHeader"));
            // The species and ecotypes come from the core service rather than from the line
            // object.
            Specie specie = coreService.getSpecie(line);
            if (specie != null) {
                lineContent.add(specie.getName());
            } else {
                lineContent.add(null);
            }
            csvPrinter.printRecord(lineContent);
            // Ecotypes
            lineContent = new ArrayList<>();
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.ecotypesHeader"));
            Comparator<Ecotype> comparatorEcotype = (e1, e2) -> {
                return e1.getName().compareTo(e2.getName());
            };
            List<Ecotype> ecotypes = new ArrayList<>();
            ecotypes.addAll(coreService.getEcotypes(line));
            ecotypes.sort(comparatorEcotype);
            for (Ecotype ecotype : ecotypes) {
                lineContent.add(ecotype.getName());
            }
            if (ecotypes.isEmpty()) {
                lineContent.add(null);
            }
            csvPrinter.printRecord(lineContent);
            // Line generation
            lineContent = new ArrayList<>();
            lineContent.add(null);
            csvPrinter.printRecord(lineContent);
            // How the plant line was obtained
            lineContent = new ArrayList<>();
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.lineFromHeader"));
            // Origin: crossing takes precedence over mutagenesis, and a line with neither is
            // reported as created from scratch.
            if (line.getCrossing() != null) {
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.lineFromCrossing"));
            } else if (line.getMutagenesis() != null) {
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.lineFromMutagenesis"));
            } else {
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.lineFromScratch"));
            }
            csvPrinter.printRecord(lineContent);
            // Crossing or mutagenesis comment
            lineContent = new ArrayList<>();
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.lineGenerationCommentHeader"));
            if (line.getCrossing() != null) {
                lineContent.add(line.getCrossing().getComment());
            } else if (line.getMutagenesis() != null) {
                lineContent.add(line.getMutagenesis().getComment());
            } else {
                lineContent.add(null);
            }
            csvPrinter.printRecord(lineContent);
            // Source
            lineContent = new ArrayList<>();
            lineContent.add(null);
            csvPrinter.printRecord(lineContent);
            lineContent = new ArrayList<>();
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.sourceHeader"));
            lineContent.add(line.getSource());
            csvPrinter.printRecord(lineContent);
            lineContent = new ArrayList<>();
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.sourceFileNameHeader"));
            lineContent.add(line.getSourceFileName());
            csvPrinter.printRecord(lineContent);
            // MTA
            lineContent = new ArrayList<>();
            lineContent.add(null);
            csvPrinter.printRecord(lineContent);
            lineContent = new ArrayList<>();
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mtaHeader"));
            // The MTA flag is written as 'Yes' or 'False', and left empty when it is unset.
            String mta = null;
            if (line.getMta() != null) {
                if (line.getMta()) {
                    mta = "Yes";
                } else {
                    mta = "False";
                }
            }
            lineContent.add(mta);
            csvPrinter.printRecord(lineContent);
            lineContent = new ArrayList<>();
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mtaFilesHeader"));
            Comparator<MTAFile> comparatorMTAFiles = (f1, f2) -> {
                return f1.getFileName().compareTo(f2.getFileName());
            };
            List<MTAFile> mtaFiles = new ArrayList<>();
            mtaFiles.addAll(line.getMtaFiles());
            mtaFiles.sort(comparatorMTAFiles);
            // Same '-N' numbering scheme as exportLineInCsv applies to the MTA files it writes.
            // Here the list is sorted by name and includes every MTA file.
            Map<String,Integer> mtaFileNames = new HashMap<>();
            for (MTAFile mtaFile : mtaFiles) {
                String mtaFileName = mtaFile.getFileName();
                StringBuilder indexedMtaFileName = new StringBuilder();
                if (mtaFileNames.containsKey(mtaFileName)) {
                    Integer numberOfFiles = mtaFileNames.get(mtaFileName) + 1;
                    if (mtaFileName.lastIndexOf(".") != -1) {
                        indexedMtaFileName.append(mtaFileName.substring(0, mtaFileName.lastIndexOf(".")));
                        indexedMtaFileName.append("-").append(numberOfFiles);
                        indexedMtaFileName.append(mtaFileName.substring(mtaFileName.lastIndexOf("."), mtaFileName.length()));
                    } else {
                        indexedMtaFileName.append(mtaFileName);
                        indexedMtaFileName.append("-").append(numberOfFiles);
                    }
                    mtaFileNames.replace(mtaFileName, numberOfFiles);
                } else {
                    indexedMtaFileName.append(mtaFileName);
                    mtaFileNames.put(mtaFileName, 1);
                }
                lineContent.add(indexedMtaFileName.toString());
            }
            if (mtaFiles.isEmpty()) {
                lineContent.add(null);
            }
            csvPrinter.printRecord(lineContent);
            lineContent = new ArrayList<>();
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mtaDetailsHeader"));
            // Multi-line MTA details are flattened to one line, so the record stays a single CSV
            // row.
            lineContent.add(replaceLineSeparatorByWhiteSpace(line.getMtaDetails()));
            csvPrinter.printRecord(lineContent);
            // Article reference
            lineContent = new ArrayList<>();
            lineContent.add(null);
            csvPrinter.printRecord(lineContent);
            lineContent = new ArrayList<>();
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.articleReferenceHeader"));
            lineContent.add(replaceLineSeparatorByWhiteSpace(line.getArticleReference()));
            csvPrinter.printRecord(lineContent);
            lineContent = new ArrayList<>();
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.articleReferenceFileNameHeader"));
            lineContent.add(line.getArticleReferenceFileName());
            csvPrinter.printRecord(lineContent);
            // Genetic features / mutations
            lineContent = new ArrayList<>();
            lineContent.add(null);
            csvPrinter.printRecord(lineContent);
            lineContent = new ArrayList<>();
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.geneticFeaturesHeader"));
            csvPrinter.printRecord(lineContent);
            // Mutations are listed by designation. Each block starts with a separator record and
            // names the owning line only when the mutation is inherited.
            Comparator<Mutation> comparator = (m1, m2) -> {
                return m1.getDesignation().compareTo(m2.getDesignation());
            };
            List<Mutation> mutations = new ArrayList<>();
            mutations.addAll(coreService.getMutations(line));
            mutations.sort(comparator);
            for (Mutation mutation : mutations) {
                lineContent = new ArrayList<>();
                lineContent.add(null);
                csvPrinter.printRecord(lineContent);
                // Mutation parent line
                lineContent = new ArrayList<>();
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationParentLineNameHeader"));
                if (!mutation.getLine().getName().equals(line.getName())) {
                    lineContent.add(mutation.getLine().getName());
                } else {
                    lineContent.add(null);
                }
                csvPrinter.printRecord(lineContent);
                // Mutation designation
                lineContent = new ArrayList<>();
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationDesignationHeader"));
                lineContent.add(mutation.getDesignation());
                csvPrinter.printRecord(lineContent);
                // Mutation type
                lineContent = new ArrayList<>();
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationTypeHeader"));
                if (mutation instanceof Transgenesis) {
                    lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationTypeTransgenesisHeader"));
                } else if (mutation instanceof ChemicalPhysicalMutagenesis) {
                    lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationTypeMutagenesisHeader"));
                } else {
                    lineContent.add(null);
                }
                csvPrinter.printRecord(lineContent);
                // Mutation description
                lineContent = new ArrayList<>();
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationDescriptionHeader"));
                lineContent.add(replaceLineSeparatorByWhiteSpace(mutation.getDescription()));
                csvPrinter.printRecord(lineContent);
                // Mutation gene name
                lineContent = new ArrayList<>();
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationGeneNameHeader"));
                lineContent.add(mutation.getGeneName());
                csvPrinter.printRecord(lineContent);
                // Mutation gene secondary names
                lineContent = new ArrayList<>();
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationGeneSecondaryNamesHeader"));
                Comparator<GeneSecondaryName> comparatorGeneSecondaryName = (gsn1, gsn2) -> {
                    return gsn1.getName().compareTo(gsn2.getName());
                };
                List<GeneSecondaryName> geneSecondaryNames = new ArrayList<>();
                geneSecondaryNames.addAll(mutation.getGeneSecondaryNames());
                geneSecondaryNames.sort(comparatorGeneSecondaryName);
                for (GeneSecondaryName geneSecondaryName : geneSecondaryNames) {
                    lineContent.add(geneSecondaryName.getName());
                }
                if (geneSecondaryNames.isEmpty()) {
                    lineContent.add(null);
                }
                csvPrinter.printRecord(lineContent);
                // Mutation method
                lineContent = new ArrayList<>();
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationMethodHeader"));
                if (mutation.getMutationMethod() != null) {
                    lineContent.add(mutation.getMutationMethod().getName());
                } else {
                    lineContent.add(null);
                }
                csvPrinter.printRecord(lineContent);
                // Mutation method reference
                lineContent = new ArrayList<>();
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationMethodReferenceHeader"));
                if (mutation.getMutationMethodReference() != null) {
                    lineContent.add(mutation.getMutationMethodReference().getReference());
                } else {
                    lineContent.add(null);
                }
                csvPrinter.printRecord(lineContent);
                // Mutation sequence
                lineContent = new ArrayList<>();
                // The sequence row names the generated file that exportMutationInCsv writes when a
                // sequence exists, not the sequence text itself.
                if (mutation instanceof Transgenesis) {
                    lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationTransgenesisSequenceHeader"));
                    if (mutation.getMutationSequencing() != null && mutation.getMutationSequencing().getSequence() != null) {
                        lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationTransgenesisSequenceGeneratedFileName"));
                    } else {
                        lineContent.add(null);
                    }
                } else if (mutation instanceof ChemicalPhysicalMutagenesis) {
                    lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationMutagenesisSequenceHeader"));
                    if (mutation.getMutationSequencing() != null && mutation.getMutationSequencing().getSequence() != null) {
                        lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationMutagenesisSequenceGeneratedFileName"));
                    } else {
                        lineContent.add(null);
                    }
                } else {
                    lineContent.add(null);
                }
                csvPrinter.printRecord(lineContent);
                // Mutation sequence file name
                lineContent = new ArrayList<>();
                if (mutation instanceof Transgenesis) {
                    lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationTransgenesisSequenceFileNameHeader"));
                } else if (mutation instanceof ChemicalPhysicalMutagenesis) {
                    lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationMutagenesisSequenceFileNameHeader"));
                } else {
                    lineContent.add(null);
                }
                // When the mutation has no sequencing section, the row holds only its label.
                if (mutation.getMutationSequencing() != null) {
                    lineContent.add(mutation.getMutationSequencing().getSequenceFileName());
                }
                csvPrinter.printRecord(lineContent);
                // Mutation sequencing person and laboratory notebook reference
                lineContent = new ArrayList<>();
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationSequencingPersonHeader"));
                if (mutation.getMutationSequencing() != null && mutation.getMutationSequencing().getPerson() != null) {
                    lineContent.add(mutation.getMutationSequencing().getPerson().toString());
                } else {
                    lineContent.add(null);
                }
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationSequencingLabNotebookRefHeader"));
                if (mutation.getMutationSequencing() != null) {
                    lineContent.add(mutation.getMutationSequencing().getLaboratoryNotebookReference());
                } else {
                    lineContent.add(null);
                }
                csvPrinter.printRecord(lineContent);
                // A transgenesis adds three records: organism class with its pathogenicities, then
                // resistances, then strain. A mutagenesis adds its dose instead.
                if (mutation instanceof Transgenesis) {
                    lineContent = new ArrayList<>();
                    lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationOrganismClassHeader"));
                    if (((Transgenesis) mutation).getOrganismClass() != null) {
                        lineContent.add(((Transgenesis) mutation).getOrganismClass().toString());
                    } else {
                        lineContent.add(null);
                    }
                    lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationPathogenicityHeader"));
                    Comparator<Pathogenicity> comparatorPathogenicity = (p1, p2) -> {
                        return p1.getName().compareTo(p2.getName());
                    };
                    List<Pathogenicity> pathogenicities = new ArrayList<>();
                    pathogenicities.addAll(((Transgenesis) mutation).getPathogenicities());
                    pathogenicities.sort(comparatorPathogenicity);
                    for (Pathogenicity pathogenicity : pathogenicities) {
                        lineContent.add(pathogenicity.toString());
                    }
                    if (pathogenicities.isEmpty()) {
                        lineContent.add(null);
                    }
                    csvPrinter.printRecord(lineContent);
                    lineContent = new ArrayList<>();
                    lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationResistanceHeader"));
                    Comparator<Resistance> comparatorResistance = (r1, r2) -> {
                        return r1.getName().compareTo(r2.getName());
                    };
                    List<Resistance> resistances = new ArrayList<>();
                    resistances.addAll(((Transgenesis) mutation).getResistances());
                    resistances.sort(comparatorResistance);
                    for (Resistance resistance : resistances) {
                        lineContent.add(resistance.toString());
                    }
                    if (resistances.isEmpty()) {
                        lineContent.add(null);
                    }
                    csvPrinter.printRecord(lineContent);
                    lineContent = new ArrayList<>();
                    lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationStrainHeader"));
                    if (((Transgenesis) mutation).getStrain() != null) {
                        lineContent.add(((Transgenesis) mutation).getStrain().toString());
                    }
                    csvPrinter.printRecord(lineContent);
                } else if (mutation instanceof ChemicalPhysicalMutagenesis) {
                    lineContent = new ArrayList<>();
                    lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationDoseHeader"));
                    lineContent.add(((ChemicalPhysicalMutagenesis) mutation).getDose());
                    csvPrinter.printRecord(lineContent);
                }
                // Mutation genotyping
                lineContent = new ArrayList<>();
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationGenotypingProtocolHeader"));
                if (mutation.getMutationGenotyping() != null) {
                    lineContent.add(replaceLineSeparatorByWhiteSpace(mutation.getMutationGenotyping().getProtocol()));
                } else {
                    lineContent.add(null);
                }
                csvPrinter.printRecord(lineContent);
                lineContent = new ArrayList<>();
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationGenotypingProtocolFileNameHeader"));
                if (mutation.getMutationGenotyping() != null) {
                    lineContent.add(mutation.getMutationGenotyping().getProtocolFileName());
                } else {
                    lineContent.add(null);
                }
                csvPrinter.printRecord(lineContent);
                // Mutation genotyping person and laboratory notebook reference
                lineContent = new ArrayList<>();
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationGenotypingPersonHeader"));
                if (mutation.getMutationGenotyping() != null && mutation.getMutationGenotyping().getPerson() != null) {
                    lineContent.add(mutation.getMutationGenotyping().getPerson().toString());
                } else {
                    lineContent.add(null);
                }
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationGenotypingLabNotebookRefHeader"));
                if (mutation.getMutationGenotyping() != null) {
                    lineContent.add(mutation.getMutationGenotyping().getLaboratoryNotebookReference());
                } else {
                    lineContent.add(null);
                }
                csvPrinter.printRecord(lineContent);
            }
            // The printer is flushed and closed only on success; an IOException is wrapped in a
            // TechnicalException.
            csvPrinter.flush();
            csvPrinter.close();
        } catch (IOException ex) {
            throw new TechnicalException(ex);
        }
    }

	/**
	 * Writes plants.csv, with one 7-column summary row per plant, and a 'plants' folder holding
	 * one sub-folder per plant. The sub-folders are numbered plant1, plant2 and so on in
	 * identifier order, and each is filled by exportPlantInCsv. The summary row and the folder
	 * share one counter, so row N describes folder plantN.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class, readOnly = true)
	public void exportPlantsInCsv(String exportPlantsFolderPath, Set<Plant> plants, String csvSeparator,
			DateFormat dateFormat, String textSeparator, boolean exportAttachedFiles)
			throws FunctionalException {

		File selectedFolder = new File(exportPlantsFolderPath);

		if (selectedFolder.exists() && selectedFolder.isDirectory() && selectedFolder.canWrite()) {
			
			// Separator use to export in CSV (example = ; IF CSV is edited with Excel French , IF CSV is edited with Excel Us)
			CSVFormat csvFormat = CSVFormat.EXCEL.withDelimiter(csvSeparator.charAt(0)).withQuote(textSeparator.charAt(0)).withQuoteMode(QuoteMode.MINIMAL);

			CSVPrinter csvPrinter;
			
			// Creation of a csv file and header
			try {
				// plants.csv is opened before the 'plants' folder is created. That folder must not
				// exist yet, or mkdirs returns false and the export stops.
				csvPrinter = new CSVPrinter(new FileWriter(exportPlantsFolderPath + fileSeparator + "plants.csv"), csvFormat);
				

				List<Object> lineContent = new ArrayList<>();

				lineContent.add(plantMessage.get("PlantService.exportPlantsInCsv.col1Header"));
				lineContent.add(plantMessage.get("PlantService.exportPlantsInCsv.col2Header"));
				lineContent.add(plantMessage.get("PlantService.exportPlantsInCsv.col3Header"));
				lineContent.add(plantMessage.get("PlantService.exportPlantsInCsv.col4Header"));
				lineContent.add(plantMessage.get("PlantService.exportPlantsInCsv.col5Header"));
				lineContent.add(plantMessage.get("PlantService.exportPlantsInCsv.col6Header"));
				lineContent.add(plantMessage.get("PlantService.exportPlantsInCsv.col7Header"));

				csvPrinter.printRecord(lineContent);
			}
			catch (IOException ex) {
				throw new TechnicalException(ex);
			}
			
			// Creation of a folder which will contain the exported files
			File exportFolder = new File(exportPlantsFolderPath, "plants");

			// A FunctionalException here is left unwrapped, unlike the failures of the per-plant
			// export below.
			boolean exportFolderHasBeenCreated = exportFolder.mkdirs();
			if (exportFolderHasBeenCreated == false) {
				throw new FunctionalException(plantMessage.get("PlantService.exportPlantsInCsv.creatingFolderError"));
			}
						
			// List of plants ordered by identifier
			Comparator<Plant> comparator = (p1, p2) -> p1.getIdentifier().compareTo(p2.getIdentifier());
			List<Plant> sortedPlants = new ArrayList<>();
			sortedPlants.addAll(plants);
			// Sorted by identifier, which must be non-null for compareTo.
			sortedPlants.sort(comparator);
			
			// Fill plant reference on the global csv file 
			Integer plantNumber = 1;
			for (Plant plant : sortedPlants) {

				List<Object> lineContent = new ArrayList<>();
				lineContent.add(plantNumber);
				lineContent.add(plant.getIdentifier());
				lineContent.add(plant.getGeneration());
				// getPhenotyping() is read without a null check, so every exported plant needs a
				// phenotyping section.
				lineContent.add(plant.getPhenotyping().getPhenotype());
				
				// List of phenotype files ordered by file name
				Comparator<PhenotypeFile> comparatorPhenotypeFile = (pf1, pf2) -> pf1.getFileName().compareTo(pf2.getFileName());
				List<PhenotypeFile> sortedPhenotypeFiles = new ArrayList<>();
				sortedPhenotypeFiles.addAll(plant.getPhenotyping().getPhenotypeFiles());
				sortedPhenotypeFiles.sort(comparatorPhenotypeFile);
				
				// When a plant has several phenotype files with the same names, number them as follows: "name" + "-" + "number" + ".extension"
				Map<String, Integer> nbOfPhenotypeFileNames = new HashMap<>();
				
				// Phenotype file names are joined with '#', and duplicates are numbered: 'a.png',
				// 'a.png', 'b.txt' give 'a.png#a-2.png#b.txt'. exportPlantInCsv numbers the files
				// it writes the same way, so the listed names match the written files.
				StringBuilder phenotypeFileNames = new StringBuilder();
				for (PhenotypeFile phenotypeFile : sortedPhenotypeFiles) {
					String phenotypFileName = phenotypeFile.getFileName();
					StringBuilder indexedPhenotypeFileName = new StringBuilder();
					if (nbOfPhenotypeFileNames.containsKey(phenotypFileName)) {
						Integer numberOfFiles = nbOfPhenotypeFileNames.get(phenotypFileName) + 1;
						if (phenotypFileName.lastIndexOf(".") != -1) {
							indexedPhenotypeFileName.append(
								phenotypFileName.substring(0, phenotypFileName.lastIndexOf(".")));
							indexedPhenotypeFileName.append("-").append(numberOfFiles);
							indexedPhenotypeFileName.append(
								phenotypFileName.substring(phenotypFileName.lastIndexOf("."), phenotypFileName.length()));
						}
						else {
							indexedPhenotypeFileName.append(phenotypFileName);
							indexedPhenotypeFileName.append("-").append(numberOfFiles);
						}
						nbOfPhenotypeFileNames.replace(phenotypFileName, numberOfFiles);
					}
					else {
						indexedPhenotypeFileName.append(phenotypFileName);					
						nbOfPhenotypeFileNames.put(phenotypFileName, 1);
					}
					phenotypeFileNames.append(indexedPhenotypeFileName).append("#");
				}
				// Removes the trailing '#'. With no files, the cell holds an empty string.
				if (phenotypeFileNames.lastIndexOf("#") != -1) {
					phenotypeFileNames.deleteCharAt(phenotypeFileNames.lastIndexOf("#"));
				}
				lineContent.add(phenotypeFileNames.toString());
				
				if (plant.getPhenotyping().getPerson() != null) {
					lineContent.add(plant.getPhenotyping().getPerson().toString());
				}
				else {
					lineContent.add(null);
				}
				lineContent.add(plant.getPhenotyping().getLaboratoryNotebookReference());

				// Write csv line about one plant on global csv file 
				try {
					csvPrinter.printRecord(lineContent);
				}
				catch (IOException ex) {
					throw new TechnicalException(ex);
				}
				
				// Export the current plant in a specific folder
				try {
					// The folder name plantN uses the same counter as the summary row. A
					// FunctionalException from the per-plant export becomes a TechnicalException.
					exportPlantInCsv(exportFolder.getPath(), "plant"+plantNumber, plant, csvSeparator, dateFormat, textSeparator, exportAttachedFiles);
				}
				catch (FunctionalException ex) {
					throw new TechnicalException(ex);
				}
				plantNumber++;
			}

			// Write and close the global csv file
			try {
				csvPrinter.flush();
				csvPrinter.close();
			}
			catch (IOException ex) {
				throw new TechnicalException(ex);
			}
			
		}
		else {
			throw new FunctionalException(plantMessage.get("PlantService.exportPlantsInCsv.incorrectPath"));
		}
	}
	
	/**
	 * Creates folderName under the given path and fills it with plant.csv. That file holds the
	 * comment and one block per mutation of the plant line, with the plant's genotyping and loci.
	 * The folder also receives the phenotype files when exportAttachedFiles is set, and one
	 * sub-folder per transgenesis locus. folderName must be non-empty, free of slashes,
	 * backslashes and spaces, and must not exist yet.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class, readOnly = true)
	public void exportPlantInCsv(String exportPlantFolderPath, String folderName, Plant plant, String csvSeparator, 
			DateFormat dateFormat, String textSeparator, boolean exportAttachedFiles)
			throws FunctionalException {
		
		File selectedFolder = new File(exportPlantFolderPath);

		if (selectedFolder.exists() && selectedFolder.isDirectory() && selectedFolder.canWrite()) {
			// An empty or rejected name is refused before anything is created.
			if (folderName.equals("") || isStringCorrectForFolderName(folderName) == false) {
				throw new FunctionalException(plantMessage.get("PlantService.exportPlantInCsv.incorrectFolderName"));
			}
			else {
				File exportFolder = new File(exportPlantFolderPath, folderName);

				boolean exportFolderHasBeenCreated = exportFolder.mkdirs();
				if (exportFolderHasBeenCreated == false) {
					throw new FunctionalException(plantMessage.get("PlantService.exportPlantInCsv.creatingFolderError"));
				} else {

					// Separator use to export in CSV (example = ; IF CSV is edited with Excel French , IF CSV is edited with Excel Us)
					CSVFormat csvFormat = CSVFormat.EXCEL.withDelimiter(csvSeparator.charAt(0)).withQuote(textSeparator.charAt(0)).withQuoteMode(QuoteMode.MINIMAL);

					CSVPrinter csvPrinter;

					// Fill the plant csv file
					try {
						csvPrinter = new CSVPrinter(new FileWriter(exportFolder.getPath() + fileSeparator + "plant.csv" ), csvFormat);

						List<Object> lineContent = new ArrayList<>();
						lineContent.add(plantMessage.get("PlantService.exportPlantInCsv.commentHeader"));
						lineContent.add(replaceLineSeparatorByWhiteSpace(plant.getComment()));
						csvPrinter.printRecord(lineContent);

						lineContent = new ArrayList<>();
						lineContent.add(null);
						csvPrinter.printRecord(lineContent);

						lineContent = new ArrayList<>();
						lineContent.add(plantMessage.get("PlantService.exportPlantInCsv.geneticFeaturesHeader"));
						csvPrinter.printRecord(lineContent);

						Set<Genotyping> plantGenotypings = plant.getGenotypings();
						Set<TransgenesisLocus> plantTransgenesisLoci = plant.getTransgenesisLoci();

						// All mutations (and therefore transgenesis) in the plant line ordered by designation
						Comparator<Mutation> mutationComparator = (m1, m2) -> m1.getDesignation().compareTo(m2.getDesignation());
						// Mutations of the whole plant line are sorted by designation. A mutation
						// the plant has no genotyping for still gets a block, with empty genotype,
						// person and notebook reference cells.
						List<Mutation> mutations = new ArrayList<>();
						mutations.addAll(coreService.getMutations(plant.getPlantLine()));
						mutations.sort(mutationComparator);

						// Export each mutation (and therefore transgenesis) and each transgenesis locus in the folder
						for (Mutation mutation : mutations) {

							// Export a simple line to separate different mutations
							lineContent = new ArrayList<>();
							lineContent.add(null);
							csvPrinter.printRecord(lineContent);

							lineContent = new ArrayList<>();
							lineContent.add(plantMessage.get("PlantService.exportPlantInCsv.mutationParentLineNameHeader"));
							if (!mutation.getLine().getName().equals(plant.getPlantLine().getName())) {
								lineContent.add(mutation.getLine().getName());
							}
							else {
								lineContent.add(null);
							}
							csvPrinter.printRecord(lineContent);

							lineContent = new ArrayList<>();
							lineContent.add(plantMessage.get("PlantService.exportPlantInCsv.mutationDesignationHeader"));
							lineContent.add(mutation.getDesignation());
							csvPrinter.printRecord(lineContent);

							// The genotyping for this mutation is matched by id; if several match,
							// the last one in iteration order wins.
							Genotyping genotyping = null;
							for (Genotyping plantGenotyping : plantGenotypings) {
								if (plantGenotyping.getMutation().getId().equals(mutation.getId())) {
									genotyping = plantGenotyping;
								}
							}
							lineContent = new ArrayList<>();
							lineContent.add(plantMessage.get("PlantService.exportPlantInCsv.mutationGenotypeHeader"));
							if (genotyping != null) {
								lineContent.add(genotyping.getGenotype());
							}
							else {
								lineContent.add(null);
							}
							csvPrinter.printRecord(lineContent);

							lineContent = new ArrayList<>();
							lineContent.add(plantMessage.get("PlantService.exportPlantInCsv.mutationGenotypingPersonHeader"));
							if (genotyping != null && genotyping.getPerson() != null) {
								lineContent.add(genotyping.getPerson().toString());
							}
							else {
								lineContent.add(null);
							}
							lineContent.add(plantMessage.get("PlantService.exportPlantInCsv.mutationGenotypingLabNotebookRefHeader"));
							if (genotyping != null) {
								lineContent.add(genotyping.getLaboratoryNotebookReference());
							}
							else {
								lineContent.add(null);
							}
							csvPrinter.printRecord(lineContent);

							// All transgenesis loci in the transgene ordered by insertion number
							Comparator<TransgenesisLocus> transgenesisLocusComparator = (tl1, tl2) -> tl1.getNumber().compareTo(tl2.getNumber());
							// The plant's loci that belong to the current mutation, sorted by
							// locus number. For a mutagenesis the count record shows 0.
							List<TransgenesisLocus> transgenesisLoci = new ArrayList<>();
							for (TransgenesisLocus plantTransgenesisLocus : plantTransgenesisLoci) {
								if (plantTransgenesisLocus.getTransgenesis().getId().equals(mutation.getId())) {
									transgenesisLoci.add(plantTransgenesisLocus);
								}
							}
							transgenesisLoci.sort(transgenesisLocusComparator);

							lineContent = new ArrayList<>();
							lineContent.add(plantMessage.get("PlantService.exportPlantInCsv.mutationNbOfTransgenesisLociHeader"));
							lineContent.add(transgenesisLoci.size());
							csvPrinter.printRecord(lineContent);

							// Export each transgenesis locus
							for (TransgenesisLocus transgenesisLocus : transgenesisLoci) {
								TransgenesisLocusSequencing transgenesisLocusSequencing = transgenesisLocus.getTransgenesisLocusSequencing();

								lineContent = new ArrayList<>();
								// The label is the message text, a space, then the locus number.
								// The number is unboxed here, so every locus needs one.
								int transgenesisLocusNumber = transgenesisLocus.getNumber();
								lineContent.add(plantMessage.get("PlantService.exportPlantInCsv.mutationTransgenesisLocusNumberHeader")
										+ " " + transgenesisLocusNumber);
								csvPrinter.printRecord(lineContent);

								lineContent = new ArrayList<>();
								lineContent.add(plantMessage.get("PlantService.exportPlantInCsv.mutationTransgenesisLocusSequenceHeader"));
								// Like the mutation sequence row, this names the generated file
								// that exportPlantTransgenesisLocusInCsv writes, not the sequence
								// text. Every locus needs a sequencing section here.
								if (transgenesisLocusSequencing.getSequence() != null) {
									lineContent.add(plantMessage.get("PlantService.exportPlantInCsv.mutationTransgenesisLocusSequencGeneratedFileName"));
								}
								else {
									lineContent.add(null);
								}
								csvPrinter.printRecord(lineContent);
									
								lineContent = new ArrayList<>();
								lineContent.add(plantMessage.get("PlantService.exportPlantInCsv.mutationTransgenesisLocusSequenceFileNameHeader"));
								lineContent.add(transgenesisLocusSequencing.getSequenceFileName());
								csvPrinter.printRecord(lineContent);

								lineContent = new ArrayList<>();
								lineContent.add(plantMessage.get("PlantService.exportPlantInCsv.mutationTransgenesisLocusSequencePersonHeader"));
								if (transgenesisLocusSequencing.getPerson() != null) {
									lineContent.add(transgenesisLocusSequencing.getPerson().toString());
								}
								else {
									lineContent.add(null);
								}
								lineContent.add(plantMessage.get("PlantService.exportPlantInCsv.mutationTransgenesisLocusSequenceLabNotebookRefHeader"));
								lineContent.add(transgenesisLocusSequencing.getLaboratoryNotebookReference());
								csvPrinter.printRecord(lineContent);

							}
						}
						csvPrinter.flush();
						csvPrinter.close();
					}
					catch (IOException ex) {
						throw new TechnicalException(ex);
					}

					// The phenotype files are written with the same '-N' numbering as the names
					// listed in plants.csv.
					if (exportAttachedFiles) {
						// List of phenotype files ordered by file name
						Comparator<PhenotypeFile> comparatorPhenotypeFile = (pf1, pf2) -> pf1.getFileName().compareTo(pf2.getFileName());
						List<PhenotypeFile> sortedPhenotypeFiles = new ArrayList<>();
						sortedPhenotypeFiles.addAll(plant.getPhenotyping().getPhenotypeFiles());
						sortedPhenotypeFiles.sort(comparatorPhenotypeFile);

						// When a plant has several phenotype files with the same names, number them as follows: "name" + "-" + "number" + ".extension"
						Map<String, Integer> nbOfPhenotypeFileNames = new HashMap<>();

						// Export each phenotype file
						for (PhenotypeFile phenotypeFile : sortedPhenotypeFiles) {
							String phenotypFileName = phenotypeFile.getFileName();
							StringBuilder indexedPhenotypeFileName = new StringBuilder();
							if (nbOfPhenotypeFileNames.containsKey(phenotypFileName)) {
								Integer numberOfFiles = nbOfPhenotypeFileNames.get(phenotypFileName) + 1;

								if (phenotypFileName.lastIndexOf(".") != -1) {
									indexedPhenotypeFileName.append(
										phenotypFileName.substring(0, phenotypFileName.lastIndexOf(".")));
									indexedPhenotypeFileName.append("-").append(numberOfFiles);
									indexedPhenotypeFileName.append(
										phenotypFileName.substring(phenotypFileName.lastIndexOf("."), phenotypFileName.length()));
								}
								else {
									indexedPhenotypeFileName.append(phenotypFileName);
									indexedPhenotypeFileName.append("-").append(numberOfFiles);
								}
								nbOfPhenotypeFileNames.replace(phenotypFileName, numberOfFiles);
							}
							else {
								indexedPhenotypeFileName.append(phenotypFileName);					
								nbOfPhenotypeFileNames.put(phenotypFileName, 1);
							}

							FileOutputStream fos = null;
							// Phenotype file names are not reduced by getFileInFolder. Instead,
							// isFileInsideFolder refuses any name that resolves outside the plant
							// folder, or onto the folder itself, such as '../x.png'.
							File file = new File(exportFolder.getPath() + fileSeparator + indexedPhenotypeFileName.toString());

							try {
								if (!isFileInsideFolder(file, exportFolder)) {
									throw new TechnicalException(plantMessage.get("PlantService.exportPlantInCsv.plantFolderNotFound"));
								}
								fos = new FileOutputStream(file, true);
								fos.write(phenotypeFile.getFile());
								fos.close();
							}
							catch (FileNotFoundException ex) {
								throw new TechnicalException(plantMessage.get("PlantService.exportPlantInCsv.plantFolderNotFound"));
							}
							catch (IOException ex) {
								throw new TechnicalException(ex);
							}
						}
					}

					// Export each transgenesis locus in a specific folder
					for (TransgenesisLocus transgenesisLocus : plant.getTransgenesisLoci()) {

						// Create transgenesis locus folder
						StringBuilder insertionFolderName = new StringBuilder();
						// A locus folder is named from the designation, then '-From' plus the
						// owning line when the transgenesis is inherited, then '-Insertion' plus
						// the locus number, and the result is sanitised. 'Feature 1' locus 2 gives
						// 'Feature1-Insertion2'.
						insertionFolderName.append(transgenesisLocus.getTransgenesis().getDesignation());
						if (!transgenesisLocus.getTransgenesis().getLine().getName().equals(plant.getPlantLine().getName())) {
							insertionFolderName.append("-From").append(transgenesisLocus.getTransgenesis().getLine().getName());
						}
						insertionFolderName.append("-Insertion").append(transgenesisLocus.getNumber());
						File exportTransgenesisLocusFolder = new File(exportFolder.getPath(), getCorrectStringForFolderName(insertionFolderName.toString()));

						boolean exportTransgenesisLocusFolderHasBeenCreated = exportTransgenesisLocusFolder.mkdirs();
						if (exportTransgenesisLocusFolderHasBeenCreated == false) {
							throw new FunctionalException(plantMessage.get("PlantService.exportPlantInCsv.creatingTransgenesisLocusFolderError"));
						}
						else {
							// Export the current plant transgenesis locus in a specific folder
							exportPlantTransgenesisLocusInCsv(exportTransgenesisLocusFolder.getPath(), transgenesisLocus, exportAttachedFiles);
						}
					}
				}
			}
		}
		else {
			throw new FunctionalException(plantMessage.get("PlantService.exportPlantInCsv.incorrectPath"));
		}
	}

	/**
	 * Writes the locus sequence text under the generated name whenever it exists. The attached
	 * sequence file, reduced to its last path component, is written only with exportAttachedFiles
	 * and only when both its bytes and its name are present.
	 */
	private void exportPlantTransgenesisLocusInCsv(String exportPlantTransgenesisLocusFolderPath, TransgenesisLocus transgenesisLocus, 
			boolean exportAttachedFiles) {

		TransgenesisLocusSequencing transgenesisLocusSequencing = transgenesisLocus.getTransgenesisLocusSequencing();

		if (transgenesisLocusSequencing.getSequence() != null) {
			// Export the sequence in a generated file
			FileOutputStream fos = null;
			File file = new File(exportPlantTransgenesisLocusFolderPath + fileSeparator + 
				plantMessage.get("PlantService.exportPlantInCsv.mutationTransgenesisLocusSequencGeneratedFileName"));

			try {
				fos = new FileOutputStream(file, true);
				fos.write(transgenesisLocusSequencing.getSequence().getBytes());
				fos.close();
			}
			catch (FileNotFoundException ex) {
				throw new TechnicalException(plantMessage.get("PlantService.exportPlantInCsv.plantFolderNotFound"));
			}
			catch (IOException ex) {
				throw new TechnicalException(ex);
			}
		}
		if (exportAttachedFiles && transgenesisLocusSequencing.getSequenceFile() != null 
				&& transgenesisLocusSequencing.getSequenceFileName() != null) {
			FileOutputStream fos = null;
			File file = getFileInFolder(exportPlantTransgenesisLocusFolderPath, transgenesisLocusSequencing.getSequenceFileName());

			try {
				fos = new FileOutputStream(file, true);
				fos.write(transgenesisLocusSequencing.getSequenceFile());
				fos.close();
			}
			catch (FileNotFoundException ex) {
				throw new TechnicalException(plantMessage.get("PlantService.exportPlantInCsv.plantFolderNotFound"));
			}
			catch (IOException ex) {
				throw new TechnicalException(ex);
			}
		}
	}

	//<editor-fold defaultstate="collapsed" desc="Seed Batch">

	/**
	 * This function allows to export many seed batches in a csv file. Seed batch is named with a progressive number.
	 * Export include attached files of phenotyping if you want. Have to choose a folder path.
	 * @param exportSeedBatchesFolderPath
	 * @param seedBatches
	 * @param csvSeparator
	 * @param dateFormat
	 * @param textSeparator
	 * @param exportAttachedFiles
	 * @throws FunctionalException
	 */
	@Override
	@Transactional(rollbackFor = Exception.class, readOnly = true)
	public void exportSeedBatchesInCsv(String exportSeedBatchesFolderPath, Set<SeedBatch> seedBatches, String csvSeparator, DateFormat dateFormat, String textSeparator, boolean exportAttachedFiles) throws FunctionalException {

		// seedBatches.csv is opened and its 9-column header written before the sub-folder is
		// created.
		File selectedFolder;
		selectedFolder = new File(exportSeedBatchesFolderPath);

		/* check if the path is correct */
		if (selectedFolder.exists() && selectedFolder.isDirectory() && selectedFolder.canWrite()) {

			CSVFormat csvFormat = CSVFormat.EXCEL.withDelimiter(csvSeparator.charAt(0)).withQuote(textSeparator.charAt(0)).withQuoteMode(QuoteMode.MINIMAL);
			CSVPrinter csvPrinter;
			try {
				csvPrinter = new CSVPrinter(new FileWriter(exportSeedBatchesFolderPath + fileSeparator + "seedBatches.csv"), csvFormat);
				List<Object> lineContent = new ArrayList<>();

				/* headers */
				lineContent.add(plantMessage.get("PlantService.exportSeedBatchesInCsv.col1Header"));//Batch number
				lineContent.add(plantMessage.get("PlantService.exportSeedBatchesInCsv.col2Header"));//Batch ID
				lineContent.add(plantMessage.get("PlantService.exportSeedBatchesInCsv.col3Header"));//Name
				lineContent.add(plantMessage.get("PlantService.exportSeedBatchesInCsv.col4Header"));//Generation
				lineContent.add(plantMessage.get("PlantService.exportSeedBatchesInCsv.col5Header"));//Descent type
				lineContent.add(plantMessage.get("PlantService.exportSeedBatchesInCsv.col6Header"));//Plant
				lineContent.add(plantMessage.get("PlantService.exportSeedBatchesInCsv.col7Header"));//Storage date
				lineContent.add(plantMessage.get("PlantService.exportSeedBatchesInCsv.col8Header"));//Storage place
				lineContent.add(plantMessage.get("PlantService.exportSeedBatchesInCsv.col9Header"));//Quantity
				csvPrinter.printRecord(lineContent);

			} catch (IOException ex) {
				throw new TechnicalException(ex);
			}

			File exportFolder = new File(exportSeedBatchesFolderPath, "seedBatches");
			// The 'seedBatches' folder must not exist yet; otherwise mkdirs returns false and the
			// export stops.
			boolean exportFolderHasBeenCreated = exportFolder.mkdirs();

			if (!exportFolderHasBeenCreated) {
				throw new FunctionalException(plantMessage.get("PlantService.exportSeedBatchesInCsv.creatingFolderError"));
			}

			// Identifiers must be non-null. Batches with equal identifiers keep their set
			// iteration order, because List.sort is stable.
			Comparator<SeedBatch> comparator = (SeedBatch sb1, SeedBatch sb2) -> {
				return sb1.getIdentifier().compareTo(sb2.getIdentifier());
			};

			/* sorted by name */
			List<SeedBatch> orderedSeedBatches = new ArrayList<>();
			orderedSeedBatches.addAll(seedBatches);
			orderedSeedBatches.sort(comparator);

			Integer seedBatchNumber = 1;

			for (SeedBatch seedBatch : orderedSeedBatches) {

				List<Object> lineContent = new ArrayList<>();

				lineContent.add(seedBatchNumber); //Batch number

				// The summary carries the running number and also the database id of each seed
				// batch.
				lineContent.add(seedBatch.getId()); //Batch ID

				lineContent.add(seedBatch.getIdentifier()); //Name

				lineContent.add(seedBatch.getGeneration()); //Generation

				if (seedBatch.getDescentType() != null) {
					lineContent.add(seedBatch.getDescentType().getName()); //DescentType
				} else {
					lineContent.add(null);
				}

				if (seedBatch.getPlant() != null) {
					lineContent.add(seedBatch.getPlant().getIdentifier()); //Plant
				} else {
					lineContent.add(null);
				}

				if (seedBatch.getStorageDate() != null) {
					lineContent.add(dateFormat.format(seedBatch.getStorageDate()));//Storage date
				} else {
					lineContent.add(null);
				}

				lineContent.add(seedBatch.getStoragePlace());//Storage place

				lineContent.add(seedBatch.getQuantity()); //Quantity

				try {
					csvPrinter.printRecord(lineContent);
				} catch (IOException ex) {
					throw new TechnicalException(ex);
				}

				/* export SeddBatch in its own file */
				try {
					// The per-batch details go to seedBatch<N>, where N is the summary row number.
					// A FunctionalException is rethrown as a TechnicalException.
					exportSeedBatchInCsv(exportFolder.getPath(), "seedBatch" + seedBatchNumber, seedBatch, csvSeparator, dateFormat, textSeparator, exportAttachedFiles);
				} catch (FunctionalException ex) {
					throw new TechnicalException(ex);
				}

				seedBatchNumber++;
			}

			try {
				csvPrinter.flush();
				csvPrinter.close();
			} catch (IOException ex) {
				throw new TechnicalException(ex);
			}
		} else {
			throw new FunctionalException(plantMessage.get("PlantService.exportSeedBatchesInCsv.incorrectPath"));
		}
	}

	/**
	 * This function allows to export details of one seed batch in a csv file, inside a new folder with the given name.
	 * Export include attached files of phenotyping if you want. Have to choose a folder path.
	 * @param exportSeedBatchFolderPath
	 * @param folderName
	 * @param seedBatch
	 * @param csvSeparator
	 * @param dateFormat
	 * @param textSeparator
	 * @param exportAttachedFiles
	 * @throws FunctionalException
	 */
	@Override
	@Transactional(rollbackFor = Exception.class, readOnly = true)
	public void exportSeedBatchInCsv(String exportSeedBatchFolderPath, String folderName, SeedBatch seedBatch, String csvSeparator, DateFormat dateFormat, String textSeparator, boolean exportAttachedFiles) throws FunctionalException {

		// seedBatch.csv holds the comment, then the harvest, germination and phenotyping sections,
		// then one segregation profiling block per mutation, with separator records between them.
		// Harvest, germination and phenotyping are read without null checks, so the seed batch
		// needs all three.
		File selectedFolder;
		selectedFolder = new File(exportSeedBatchFolderPath);

		/* check if the path is correct */
		if (selectedFolder.exists() && selectedFolder.isDirectory() && selectedFolder.canWrite()) {

			/* check if a name is specified*/
			if (!folderName.equals("") && isStringCorrectForFolderName(folderName)) {

				File exportFolder = new File(exportSeedBatchFolderPath, folderName);
				boolean exportFolderHasBeenCreated = exportFolder.mkdirs();

				if (!exportFolderHasBeenCreated) {
					throw new FunctionalException(plantMessage.get("PlantService.exportSeedBatchInCsv.creatingFolderError"));
				}

				CSVFormat csvFormat = CSVFormat.EXCEL.withDelimiter(csvSeparator.charAt(0)).withQuote(textSeparator.charAt(0)).withQuoteMode(QuoteMode.MINIMAL);

				CSVPrinter csvPrinter;

				try {
					csvPrinter = new CSVPrinter(new FileWriter(exportFolder.getPath() + fileSeparator + "seedBatch.csv"), csvFormat);
					List<Object> lineContent;

					/* comment of general information */
					lineContent = new ArrayList<>();
					lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.commentHeader"));
					lineContent.add(replaceLineSeparatorByWhiteSpace(seedBatch.getComment()));
					csvPrinter.printRecord(lineContent);

					lineContent = new ArrayList<>();
					lineContent.add(null);
					csvPrinter.printRecord(lineContent);

					/* harvest */
					lineContent = new ArrayList<>();
					lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.harvestHeader"));
					csvPrinter.printRecord(lineContent);

					lineContent = new ArrayList<>();
					lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.harvestDateHeader"));
					if (seedBatch.getHarvest().getDate() != null) {
						lineContent.add(dateFormat.format(seedBatch.getHarvest().getDate()));
					} else {
						lineContent.add(null);
					}
					csvPrinter.printRecord(lineContent);

					lineContent = new ArrayList<>();

					lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.harvestPersonHeader"));
					if (seedBatch.getHarvest().getPerson() != null) {
						lineContent.add(seedBatch.getHarvest().getPerson().toString());
					} else {
						lineContent.add(null);
					}

					lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.harvestLabNotebookRefHeader"));
					lineContent.add(seedBatch.getHarvest().getLaboratoryNotebookReference());
					csvPrinter.printRecord(lineContent);


					lineContent = new ArrayList<>();
					lineContent.add(null);
					csvPrinter.printRecord(lineContent);

					/* germination */
					lineContent = new ArrayList<>();
					lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.germinationHeader"));
					csvPrinter.printRecord(lineContent);

					lineContent = new ArrayList<>();
					lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.germinationPercentHeader"));
					// The germination percent is written as the stored object and printed through
					// its toString.
					lineContent.add(seedBatch.getGermination().getPercent());
					csvPrinter.printRecord(lineContent);

					lineContent = new ArrayList<>();
					lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.germinationDateHeader"));
					if (seedBatch.getGermination().getPercentDate() != null) {
						lineContent.add(dateFormat.format(seedBatch.getGermination().getPercentDate()));
					} else {
						lineContent.add(null);
					}
					csvPrinter.printRecord(lineContent);


					lineContent = new ArrayList<>();

					lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.germinationPersonHeader"));
					if (seedBatch.getGermination().getPerson() != null) {
						lineContent.add(seedBatch.getGermination().getPerson().toString());
					} else {
						lineContent.add(null);
					}

					lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.germinationLabNotebookRefHeader"));
					lineContent.add(seedBatch.getGermination().getLaboratoryNotebookReference());
					csvPrinter.printRecord(lineContent);

					lineContent = new ArrayList<>();
					lineContent.add(null);
					csvPrinter.printRecord(lineContent);

					/* phenotyping */
					lineContent = new ArrayList<>();
					lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.phenotypingHeader"));
					csvPrinter.printRecord(lineContent);

					lineContent = new ArrayList<>();
					lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.phenotypingPhenotypeHeader"));
					lineContent.add(seedBatch.getPhenotyping().getPhenotype());
					csvPrinter.printRecord(lineContent);

					lineContent = new ArrayList<>();
					lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.phenotypingFileHeader"));

					Comparator<PhenotypeFile> comparatorPhenotypeFile = (PhenotypeFile pf1, PhenotypeFile pf2) -> {
						return pf1.getFileName().compareTo(pf2.getFileName());
					};

					List<PhenotypeFile> sortedPhenotypeFiles = new ArrayList<>();
					sortedPhenotypeFiles.addAll(seedBatch.getPhenotyping().getPhenotypeFiles());
					sortedPhenotypeFiles.sort(comparatorPhenotypeFile);

					/* handle duplicates names of phenotypeFiles */
					Map<String, Integer> nbOfPhenotypeFileNames = new HashMap<>();

					// Same '#'-joined, '-N'-numbered list of phenotype file names as in the plant
					// export.
					StringBuilder phenotypeFileNames = new StringBuilder();
					for (PhenotypeFile phenotypeFile : sortedPhenotypeFiles) {
						String phenotypFileName = phenotypeFile.getFileName();

						StringBuilder indexedPhenotypeFileName = new StringBuilder();


						if (nbOfPhenotypeFileNames.containsKey(phenotypFileName)) {

							Integer numberOfFiles = nbOfPhenotypeFileNames.get(phenotypFileName) + 1;

							/* modify the phenotypeFileName if the name already exists */
							if (phenotypFileName.lastIndexOf(".") != -1) {
								indexedPhenotypeFileName.append(phenotypFileName.substring(0, phenotypFileName.lastIndexOf(".")));
								indexedPhenotypeFileName.append("-").append(numberOfFiles);
								indexedPhenotypeFileName.append(phenotypFileName.substring(phenotypFileName.lastIndexOf("."), phenotypFileName.length()));
							} else {
								indexedPhenotypeFileName.append(phenotypFileName);
								indexedPhenotypeFileName.append("-").append(numberOfFiles);
							}
							nbOfPhenotypeFileNames.replace(phenotypFileName, numberOfFiles);
						} else {
							indexedPhenotypeFileName.append(phenotypFileName);
							nbOfPhenotypeFileNames.put(phenotypFileName, 1);
						}

						phenotypeFileNames.append(indexedPhenotypeFileName).append("#");
					}
					if (phenotypeFileNames.lastIndexOf("#") != -1) {
						phenotypeFileNames.deleteCharAt(phenotypeFileNames.lastIndexOf("#")); //delete last '#' (separator)
					}
					lineContent.add(phenotypeFileNames.toString());

					csvPrinter.printRecord(lineContent);

					lineContent = new ArrayList<>();
					lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.phenotypingPersonHeader"));
					if (seedBatch.getPhenotyping().getPerson() != null) {
						lineContent.add(seedBatch.getPhenotyping().getPerson().toString());
					} else {
						lineContent.add(null);
					}

					lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.phenotypingLabNotebookRefHeader"));
					lineContent.add(seedBatch.getPhenotyping().getLaboratoryNotebookReference());
					csvPrinter.printRecord(lineContent);

					lineContent = new ArrayList<>();
					lineContent.add(null);
					csvPrinter.printRecord(lineContent);


					/* segregations profiling*/

					lineContent = new ArrayList<>();
					lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.segregationProfilingHeader"));
					csvPrinter.printRecord(lineContent);

					/* Sorted by mutation designation */
					Comparator<SegregationProfiling> comparator = (SegregationProfiling sp1, SegregationProfiling sp2) -> {
						return sp1.getMutation().getDesignation().compareTo(sp2.getMutation().getDesignation());
					};

					// Profiles are sorted by their mutation's designation. The parent line cell is
					// filled only for inherited mutations.
					List<SegregationProfiling> segregationProfilings = new ArrayList<>();
					segregationProfilings.addAll(seedBatch.getSegregationProfilings());
					segregationProfilings.sort(comparator);

					for (SegregationProfiling segregationProfiling : segregationProfilings) {

						lineContent = new ArrayList<>();
						lineContent.add(null);
						csvPrinter.printRecord(lineContent);

						lineContent = new ArrayList<>();
						lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.segregationProfilingParentLineNameHeader"));
						if (!segregationProfiling.getMutation().getLine().getName().equals(seedBatch.getPlantLine().getName())) {
							lineContent.add(segregationProfiling.getMutation().getLine().getName());
						} else {
							lineContent.add(null);
						}
						csvPrinter.printRecord(lineContent);

						lineContent = new ArrayList<>();
						lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.segregationProfilingDesignationHeader"));
						lineContent.add(segregationProfiling.getMutation().getDesignation());
						csvPrinter.printRecord(lineContent);

						lineContent = new ArrayList<>();
						lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.segregationProfilingProfileHeader"));
						lineContent.add(segregationProfiling.getSegregationProfile());
						csvPrinter.printRecord(lineContent);

						lineContent = new ArrayList<>();
						lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.segregationProfilingPersonHeader"));
						if (segregationProfiling.getPerson() != null) {
							lineContent.add(segregationProfiling.getPerson().toString());
						} else {
							lineContent.add(null);
						}

						lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.segregationProfilingLabNotebookRefHeader"));
						lineContent.add(segregationProfiling.getLaboratoryNotebookReference());
						csvPrinter.printRecord(lineContent);
					}


					csvPrinter.flush();
					csvPrinter.close();

				} catch (IOException ex) {
					throw new TechnicalException(ex);
				}

				if (exportAttachedFiles) {
					/* compute phenotype file names to handle duplicates*/
					Comparator<PhenotypeFile> comparatorPhenotypeFile = (PhenotypeFile pf1, PhenotypeFile pf2) -> {
						return pf1.getFileName().compareTo(pf2.getFileName());
					};

					List<PhenotypeFile> sortedPhenotypeFiles = new ArrayList<>();
					sortedPhenotypeFiles.addAll(seedBatch.getPhenotyping().getPhenotypeFiles());
					sortedPhenotypeFiles.sort(comparatorPhenotypeFile);

					Map<String, Integer> nbOfPhenotypeFileNames = new HashMap<>();


					/* Export attached file(s) */
					for (PhenotypeFile phenotypeFile : sortedPhenotypeFiles) {

						String phenotypFileName = phenotypeFile.getFileName();

						StringBuilder indexedPhenotypeFileName = new StringBuilder();


						if (nbOfPhenotypeFileNames.containsKey(phenotypFileName)) {

							Integer numberOfFiles = nbOfPhenotypeFileNames.get(phenotypFileName) + 1;

							/* modify the phenotypeFileName if the name already exists */
							if (phenotypFileName.lastIndexOf(".") != -1) {
								indexedPhenotypeFileName.append(phenotypFileName.substring(0, phenotypFileName.lastIndexOf(".")));
								indexedPhenotypeFileName.append("-").append(numberOfFiles);
								indexedPhenotypeFileName.append(phenotypFileName.substring(phenotypFileName.lastIndexOf("."), phenotypFileName.length()));
							} else {
								indexedPhenotypeFileName.append(phenotypFileName);
								indexedPhenotypeFileName.append("-").append(numberOfFiles);
							}
							nbOfPhenotypeFileNames.replace(phenotypFileName, numberOfFiles);
						} else {
							indexedPhenotypeFileName.append(phenotypFileName);
							nbOfPhenotypeFileNames.put(phenotypFileName, 1);
						}

						FileOutputStream fos = null;

						File file = new File(exportFolder.getPath() + fileSeparator + indexedPhenotypeFileName.toString());
						try {
							// As for plants, a phenotype file name that resolves outside the seed
							// batch folder is refused.
							if (!isFileInsideFolder(file, exportFolder)) {
								throw new TechnicalException(plantMessage.get("PlantService.exportSeedBatchInCsv.seedBatchFolderNotFound"));
							}
							fos = new FileOutputStream(file, true);
							fos.write(phenotypeFile.getFile());
							fos.close();
						} catch (FileNotFoundException ex) {
							throw new TechnicalException(plantMessage.get("PlantService.exportSeedBatchInCsv.seedBatchFolderNotFound"));
						} catch (IOException ex) {
							throw new TechnicalException(ex);
						}
					}
				}
			} else {
				throw new FunctionalException(plantMessage.get("PlantService.exportSeedBatchInCsv.incorrectFolderName"));
			}
		} else {
			throw new FunctionalException(plantMessage.get("PlantService.exportSeedBatchInCsv.incorrectPath"));
		}
	}


	/**
	 * Replace the system line separator with a white space to cut out a unique line
	 *
	 * @param str
	 * @return String
	 */
	private String replaceLineSeparatorByWhiteSpace(String str) {
		// Null stays null. Only the exact platform separator is replaced: on Windows 'a\r\nb'
		// becomes 'a b' while 'a\nb' is left unchanged, and on Linux 'a\nb' becomes 'a b'.
		if (str == null) {
			return null;
		}
		return str.replace(lineSeparator, " ");
	}

	/**
	 * String which doesn't contain any character of <>:"/\|*? and space
	 *
	 * @param name
	 * @return String
	 */
	private String getCorrectStringForFolderName(String name) {

		// Null is returned unchanged. For example, 'Feature 1-FromLine A' becomes
		// 'Feature1-FromLineA'.
		if (name == null) {
			return null;
		}

		// Remove characters <>:"/\|*? and space
		String folderName = name.replaceAll("[\\\\/:*?\"<>| ]", "");

		// Remove the system file separator
		folderName = folderName.replace(fileSeparator, "");

		return folderName;
	}

	/**
	 * Compares canonical paths, so '..' segments and symbolic links are resolved before the test.
	 * The file must lie strictly below the folder; the folder itself is refused. For folder
	 * /out/p1, the name '../p2/x' resolves to /out/p2/x, which is rejected.
	 */
	private boolean isFileInsideFolder(File file, File folder) throws IOException {
		File canonicalFolder = folder.getCanonicalFile();
		File canonicalFile = file.getCanonicalFile();
		return !canonicalFile.equals(canonicalFolder) && canonicalFile.toPath().startsWith(canonicalFolder.toPath());
	}

	/**
	 * Accepts a name that contains no backslash, slash, space or platform separator. Other
	 * characters, such as ':', pass this check.
	 */
	private boolean isStringCorrectForFolderName(String name) {
		if (!name.contains("\\") && !name.contains("/") && !name.contains(" ") && !name.contains(fileSeparator)) {
			return true;
		}
		return false;
	}

    /**
     * Creates a new line in csv file for the line provided.
     *
     * @param line       - the line for which the new line must be created in the csv file
     * @param csvPrinter - the CSVPrinter containing the csv file
     * @param dateFormat - the format in which dates must be displayed
     */
    private void writeLineInLinesCsvForExport(Line line, CSVPrinter csvPrinter, DateFormat dateFormat) {
        ArrayList<Object> lineContent = new ArrayList<>();

        // Get line name
        lineContent.add(line.getName());


        // Get line secondary names => aggregate secondary names in one string
        String secondaryNamesStr = "";
        // Names are joined as '#A#B', then replaceFirst removes the leading '#', giving 'A#B'.
        // With no names the cell is empty. The order follows the set's iteration, not the sorted
        // order used in line.csv.
        for (LineSecondaryName secondaryName : line.getLineSecondaryNames()) {
            secondaryNamesStr += "#" + secondaryName.getName();
        }
        secondaryNamesStr = secondaryNamesStr.replaceFirst("#", "");

        lineContent.add(secondaryNamesStr);


        // Get line record date
        if (line.getRecordDate() != null) {
            lineContent.add(dateFormat.format(line.getRecordDate()));
        } else {
            lineContent.add(null);
        }


        // Get line specie
        Specie specie = coreService.getSpecie(line);
        if (specie != null) {
            lineContent.add(specie.getName());
        } else {
            lineContent.add(null);
        }


        // Get line ecotypes => aggregate ecotypes in one string
        String ecotypesStr = "";
        // Ecotypes are joined the same way, in the order the core service returns them.
        for (Ecotype ecotype : coreService.getEcotypes(line)) {
            ecotypesStr += "#" + ecotype.getName();
        }
        ecotypesStr = ecotypesStr.replaceFirst("#", "");

        lineContent.add(ecotypesStr);


        // Get line MTA availability
        String mta = null;
        if (line.getMta() != null) {
            if (line.getMta()) {
                mta = "Yes";
            } else {
                mta = "False";
            }
        }

        lineContent.add(mta);


        // Get line mutations
        Set<Mutation> mutations = coreService.getMutations(line);
        // The mutation count column is followed by one column per mutation, so each record is as
        // wide as its mutation count. createLinesCsvFile sizes its header for the widest line.
        lineContent.add(mutations.size());

        StringBuilder mutationName = null;
        for (Mutation mutation : mutations) {
            mutationName = new StringBuilder();
            mutationName.append(mutation.getDesignation());

            // If current mutation does not come from the line => add the mutation origin => -From[Line.name]
            if (!mutation.getLine().getId().equals(line.getId())) {
                // Here inherited mutations are recognised by line id, whereas line.csv compares
                // names. They are labelled with '-From' plus the owning line's name, unsanitised,
                // as in 'Feature 1-FromL2'.
                mutationName.append("-From");
                mutationName.append(mutation.getLine().getName());
            }

            // The StringBuilder is printed through its toString.
            lineContent.add(mutationName);
        }


        // Write record in CSV file
        try {
            csvPrinter.printRecord(lineContent);
        } catch (IOException ex) {
            throw new TechnicalException(ex);
        }
    }

    /**
     * Sums the byte lengths of a set of stored attachments: each line's source, article reference
     * and MTA files, and each mutation's sequence and protocol files. When requested, it adds
     * plant phenotype and locus sequence files and seed batch phenotype files. A null or empty
     * list is refused. Example: a 1000-byte source file and two 500-byte MTA files give 2000.
     */
    @Override @Transactional(rollbackFor = Exception.class, readOnly = true)
    public long getAttachedFilesSize(List<PlantLine> plantLines, boolean exportPlants, boolean exportSeedBatches) throws FunctionalException {
        if (plantLines == null) {
            throw new FunctionalException(plantMessage.get("PlantService.getAttachedFilesSize.plantLinesAreRequired"));
        }

        if (plantLines.isEmpty()) {
            throw new FunctionalException(plantMessage.get("PlantService.getAttachedFilesSize.plantLinesAreNotToBeEmpty"));
        }

        long filesSize = 0;
        for (PlantLine plantLine : plantLines) {
            // The line is reloaded without joins, and its file fields and MTA files are then read
            // from that copy.
            Line lineInDB = coreDao.getLineByIdWithoutJoins(plantLine.getId());

            // get Line source file

            byte[] file = lineInDB.getSourceFile();
            if (file != null) {
                filesSize += file.length;
            }

            // get Line article reference file

            file = lineInDB.getArticleReferenceFile();
            if (file != null) {
                filesSize += file.length;
            }


            // get Line mta files

            Set<MTAFile> mtaFiles = lineInDB.getMtaFiles();
            for (MTAFile mtaFile : mtaFiles) {
                filesSize += mtaFile.getFile().length;
            }
            mtaFiles = null;


            // get Line mutation files

            Set<Mutation> mutations = coreService.getMutations(lineInDB);
            for (Mutation mutation : mutations) {
                // get sequence file
                file = mutation.getMutationSequencing().getSequenceFile();
                if (file != null) {
                    filesSize += file.length;
                }

                // get mutation protocol file
                file = mutation.getMutationGenotyping().getProtocolFile();
                if (file != null) {
                    filesSize += file.length;
                }
            }


            // get Plant and SeedBatches files related to the current line, if they have to be exported

            // get plant files

            if (exportPlants) {
                // getPlantIdsByPlantLineId and getPlantById are called on this, so they run inside
                // this method's read-only transaction.
                List<Integer> plantsIds = getPlantIdsByPlantLineId(lineInDB.getId());
                for (Integer plantId : plantsIds) {
                    Plant plant = getPlantById(plantId);
                    // get phenotyping files
                    for (PhenotypeFile phenotypeFile : plant.getPhenotyping().getPhenotypeFiles()) {
                        file = phenotypeFile.getFile();
                        if (file != null) {
                            filesSize += file.length;
                        }
                    }

                    // get plant transgenesis locus files
                    Set<TransgenesisLocus> transgenesisLoci = plant.getTransgenesisLoci();
                    for (TransgenesisLocus transgenesisLocus : transgenesisLoci) {
                        // get sequence file
                        file = transgenesisLocus.getTransgenesisLocusSequencing().getSequenceFile();
                        if (file != null) {
                            filesSize += file.length;
                        }
                    }
                }
            }

            // get seed batch files

            if (exportSeedBatches) {
                List<SeedBatch> seedBatches = getSeedBatchesByPlantLineId(lineInDB.getId());
                for (SeedBatch seedBatch : seedBatches) {
                    // get phenotyping files
                    for (PhenotypeFile phenotypeFile : seedBatch.getPhenotyping().getPhenotypeFiles()) {
                        file = phenotypeFile.getFile();
                        if (file != null) {
                            filesSize += file.length;
                        }
                    }
                }
            }
        }

        return filesSize;
    }

    /**
     * Writes '_lines.csv' in the selected folder, with one record per plant line, each line
     * reloaded by id. The header has 7 fixed columns followed by mutation columns numbered 1 to N,
     * where N is the largest mutation count among the lines. For example, lines with 2 and 3
     * mutations give 7 + 3 = 10 header columns.
     */
    @Override @Transactional(rollbackFor = Exception.class, readOnly = true)
    public void createLinesCsvFile(String selectedFolderPath, List<PlantLine> plantLines, String csvSeparator, DateFormat dateFormat, String textSeparator) throws FunctionalException {
        File selectedFolder = new File(selectedFolderPath);
        if (selectedFolder.exists() && selectedFolder.isDirectory() && selectedFolder.canWrite()) {
            // create column headers
            int nbOfFeature = 0;
            for (PlantLine plantLine : plantLines) {
                Set<Mutation> mutations = coreService.getMutations(plantLine);
                nbOfFeature = Math.max(nbOfFeature, mutations.size());
            }

            String[] header1 = {
                    plantMessage.get("PlantService.exportLinesInCsv.col1Header"),
                    plantMessage.get("PlantService.exportLinesInCsv.col2Header"),
                    plantMessage.get("PlantService.exportLinesInCsv.col3Header"),
                    plantMessage.get("PlantService.exportLinesInCsv.col4Header"),
                    plantMessage.get("PlantService.exportLinesInCsv.col5Header"),
                    plantMessage.get("PlantService.exportLinesInCsv.col6Header"),
                    plantMessage.get("PlantService.exportLinesInCsv.col7Header")
            };

            // A line with fewer mutations than N simply ends earlier: its trailing columns are
            // absent rather than empty.
            String[] header2 = new String[nbOfFeature];
            for (int i = 1; i <= nbOfFeature; i++) {
                header2[i - 1] = plantMessage.get("PlantService.exportLinesInCsv.colsMutationsHeader") + " " + i;
            }

            // ArrayUtils.addAll joins the fixed and the numbered headers, and withHeader makes
            // CSVPrinter write them as the first record.
            String[] header = (String[]) ArrayUtils.addAll(header1, header2);


            // create csv file
            CSVFormat csvFormat = CSVFormat.EXCEL
                    .withDelimiter(csvSeparator.charAt(0))
                    .withHeader(header)
                    .withQuote(textSeparator.charAt(0))
                    .withQuoteMode(QuoteMode.MINIMAL);
            CSVPrinter csvPrinter = null;
            try {
                // Unlike the per-line exports, this file name is fixed and an existing file is
                // overwritten.
                csvPrinter = new CSVPrinter(new FileWriter(selectedFolderPath + fileSeparator + "_" + "lines" + ".csv"), csvFormat);
            } catch (IOException ex) {
                throw new TechnicalException(ex);
            }

            // create csv lines (i.e. one line per plant line)
            for (PlantLine plantLine : plantLines) {
                writeLineInLinesCsvForExport(coreService.getLineById(plantLine.getId()), csvPrinter, dateFormat);
            }

            // close csv file
            try {
                csvPrinter.flush();
                csvPrinter.close();
            } catch (IOException ex) {
                throw new TechnicalException(ex);
            }
        } else {
            throw new FunctionalException(plantMessage.get("PlantService.exportLinesInCsv.incorrectPath"));
        }
    }

	/**
	 * {@inheritDoc}
	 *
	 * @throws FunctionalException
	 *
	 * @see velvitro.plant.service.IPlantService#exportLine(PlantLine, Set<SeedBatch>,
	 *      String , String)
	 */
	@Override
	@Transactional(rollbackFor = Exception.class, readOnly = true)
	public File exportLine(PlantLine line, Set<SeedBatch> seedBatches, String exportFilePath,
			String fileFormat) throws FunctionalException {
		// Builds a detached clone of the line and writes it as indented JSON. The clone carries no
		// database ids for its parts except plant ids. References from genotypings, loci and
		// profiles to mutations are replaced by stubs carrying only a number. Only 'JSON' is
		// supported, and exportFilePath must not be a directory.
		PlantLine lineCloned = new PlantLine();
		File generatedFile = null;
		// Checks if export file path is a folder
		File exportFile = new File(exportFilePath);
		if (exportFile.isDirectory())
			throw new FunctionalException(coreMessage.get("filenameRequired"));

		if (fileFormat != null && fileFormat.equals("JSON")) {
			// Loads line from the database
			PlantLine lineFromDB = (PlantLine) coreService.getLineById(line.getId());
			// The source file and its name are taken from the caller's line, not from the database
			// copy.
			lineFromDB.setSourceFile(line.getSourceFile());
			lineFromDB.setSourceFileName(line.getSourceFileName());
			generatedFile = new File(exportFilePath);
			ObjectMapper mapper = new ObjectMapper();
			// INDENT_OUTPUT pretty-prints the file. With FAIL_ON_EMPTY_BEANS off, Jackson writes
			// objects that expose no properties instead of failing.
			mapper.enable(SerializationFeature.INDENT_OUTPUT);
			mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS,false);
			try {
				// BeanUtils.copyProperties copies readable properties to writable ones of the same
				// name, shallowly, and skips the listed ones. Secondary names, mutations, species,
				// ecotypes, plants and seed batches are rebuilt below. Person, crossing,
				// mutagenesis, record date, MTA data and the article reference file stay empty.
				String[] ignoredProperties = { "id", "mutagenesis", "crossing",
						"person", "plants", "seedBatches", "specie", "ecotypes",
						"lineSecondaryNames", "mutations", "recordDate",
						"articleReferenceFile",
						"articleReferenceFileName","mtaDetails","mtaFiles" };
				// Copies line to a cloned line
				BeanUtils.copyProperties(lineFromDB, lineCloned,
						ignoredProperties);

				// Copies line secondary names
				for (LineSecondaryName lsn : lineFromDB
						.getLineSecondaryNames()) {
					LineSecondaryName lsnCloned = new LineSecondaryName();
					BeanUtils.copyProperties(lsn, lsnCloned, new String[] {
							"id", "line" });
					lineCloned.getLineSecondaryNames().add(lsnCloned);
				}

				// Copies mutations
				Set<Mutation> mutations = coreService.getMutations(lineFromDB);

				// mutationsByIdMap links each source mutation id to its clone. Genotypings, loci
				// and segregation profilings later look up the clone's number through it.
				Map<Integer, Mutation> mutationsByIdMap = new HashMap<Integer, Mutation>();
				Map<String, Integer> mutationDesignations = new HashMap<String, Integer>();
				for (Mutation mutation : mutations) {
					Mutation mutationCloned = null;
					if (mutation instanceof Transgenesis) {
						Transgenesis transgenesis = (Transgenesis) mutation;
						Transgenesis transgenesisCloned = new Transgenesis();
						// The number is among the skipped properties, so the clone holds whatever
						// number it has after lineCloned.addMutation.
						BeanUtils.copyProperties(mutation, transgenesisCloned,
								new String[] { "id", "line", "resistances",
										"organismClass", "strain",
										"pathogenicities",
										"transgenesisLoci",
										"geneSecondaryNames", "number" });
						transgenesisCloned
								.setTransgenesisLoci(new HashSet<TransgenesisLocus>());
						// Clones organism class
						OrganismClass organismClassCloned = new OrganismClass();
						// Reference data (organism class, pathogenicities, resistances and strain)
						// are cloned without ids. The JSON therefore carries their names and
						// numbers, which importLines resolves back to database rows.
						if (transgenesis.getOrganismClass() != null) {
							BeanUtils.copyProperties(
									transgenesis.getOrganismClass(),
									organismClassCloned, new String[] { "id" });
							transgenesisCloned
									.setOrganismClass(organismClassCloned);
						}
						// Clones organism pathogenicity
						if (transgenesis.getPathogenicities() != null) {
							for (Pathogenicity pathogenicity : transgenesis
									.getPathogenicities()) {
								Pathogenicity pathogenicityCloned = new Pathogenicity();
								BeanUtils.copyProperties(pathogenicity,
										pathogenicityCloned,
										new String[] { "id" });
								transgenesisCloned.getPathogenicities().add(
										pathogenicityCloned);
							}
						}
						// Clones resistance
						if (transgenesis.getResistances() != null) {
							for (Resistance resistance : transgenesis
									.getResistances()) {
								Resistance resistanceCloned = new Resistance();
								BeanUtils.copyProperties(resistance,
										resistanceCloned, new String[] { "id" });
								transgenesisCloned.getResistances().add(
										resistanceCloned);
							}
						}

						// Clones strain
						if (transgenesis.getStrain() != null) {
							Strain strainCloned = new Strain();
							BeanUtils.copyProperties(transgenesis.getStrain(),
									strainCloned, new String[] { "id" });
							transgenesisCloned.setStrain(strainCloned);
						}
						mutationCloned = transgenesisCloned;
						lineCloned.addMutation(transgenesisCloned);
					} else if (mutation instanceof ChemicalPhysicalMutagenesis) {
						ChemicalPhysicalMutagenesis chemicalPhysicalMutagenesis = (ChemicalPhysicalMutagenesis) mutation;

						ChemicalPhysicalMutagenesis chemicalPhysicalMutagenesisCloned = new ChemicalPhysicalMutagenesis();
						BeanUtils.copyProperties(chemicalPhysicalMutagenesis,
								chemicalPhysicalMutagenesisCloned, new String[] {
										"id", "line", "geneSecondaryNames",
										"number" });
						mutationCloned = chemicalPhysicalMutagenesisCloned;
						lineCloned.addMutation(chemicalPhysicalMutagenesisCloned);
					}

					if (mutationCloned != null) {
						// Genotyping and sequencing sections are copied without person and
						// laboratory notebook reference.
						if (mutation.getMutationGenotyping() != null) {
							MutationGenotyping mutationGenotypingCloned = new MutationGenotyping();
							BeanUtils.copyProperties(mutation
									.getMutationGenotyping(),
									mutationGenotypingCloned, new String[] {
											"id", "person",
											"laboratoryNotebookReference" });
							mutationCloned
									.setMutationGenotyping(mutationGenotypingCloned);
						}

						if (mutation.getMutationSequencing() != null) {
							MutationSequencing mutationSequencingCloned = new MutationSequencing();
							BeanUtils.copyProperties(mutation
									.getMutationSequencing(),
									mutationSequencingCloned, new String[] {
											"id", "person",
											"laboratoryNotebookReference" });
							mutationCloned
									.setMutationSequencing(mutationSequencingCloned);
						}

						if (mutation.getMutationMethod() != null) {
							MutationMethod mutationMethodCloned = new MutationMethod();
							BeanUtils.copyProperties(
									mutation.getMutationMethod(),
									mutationMethodCloned, new String[] { "id" });
							mutationCloned
									.setMutationMethod(mutationMethodCloned);
						}

						if (mutation.getMutationMethodReference() != null) {
							MutationMethodReference mutationMethodReferenceCloned = new MutationMethodReference();
							BeanUtils.copyProperties(
									mutation.getMutationMethodReference(),
									mutationMethodReferenceCloned,
									new String[] { "id" });
							mutationCloned
									.setMutationMethodReference(mutationMethodReferenceCloned);
						}
						if (mutation.getGeneSecondaryNames() != null) {
							for (GeneSecondaryName geneSecondaryName : mutation
									.getGeneSecondaryNames()) {
								GeneSecondaryName geneSecondaryNameCloned = new GeneSecondaryName();
								BeanUtils.copyProperties(geneSecondaryName,
										geneSecondaryNameCloned, new String[] {
												"id", "mutation" });
								mutationCloned.getGeneSecondaryNames().add(
										geneSecondaryNameCloned);
							}
						}
						// Duplicate designations get a counter: the first 'Feature 1' keeps its
						// name, the second becomes 'Feature 1 (1)' and the third 'Feature 1 (2)'.
						if (mutationDesignations.containsKey(mutation
								.getDesignation())) {
							mutationDesignations.put(
									mutation.getDesignation(),
									mutationDesignations.get(mutation
											.getDesignation()) + 1);
							mutationCloned.setDesignation(mutation
									.getDesignation()
									+ " ("
									+ mutationDesignations.get(mutation
											.getDesignation()) + ")");

						} else
							mutationDesignations
									.put(mutation.getDesignation(), 0);
						mutationsByIdMap.put(mutation.getId(), mutationCloned);

					}
				}

				// Clones the specie
				Specie specie = coreService.getSpecie(lineFromDB);
				if (specie != null) {
					Specie specieCloned = new Specie();
					// The species is cloned without its seed batch alarms.
					BeanUtils.copyProperties(specie, specieCloned, new String[] {
							"id", "seedBatchAlarms" });
					lineCloned.setSpecie(specieCloned);
				}

				// Clones ecotypes
				Set<Ecotype> ecotypes = coreService.getEcotypes(lineFromDB);
				if (ecotypes != null) {
					for (Ecotype ecotype : ecotypes) {
						Ecotype ecotypeCloned = new Ecotype();
						// Each ecotype gets its own species clone rather than sharing the line's.
						BeanUtils.copyProperties(ecotype, ecotypeCloned, new String[] {"id" });
						lineCloned.getEcotypes().add(ecotypeCloned);
						if (ecotype.getSpecie() != null) {
							Specie specieCloned = new Specie();
							BeanUtils.copyProperties(ecotype.getSpecie(),
									specieCloned, new String[] { "id",
											"seedBatchAlarms" });
							// Uses cloned specie for this ecotype
							ecotypeCloned.setSpecie(specieCloned);
						}

					}
				}

				// Clones all plants from this line: genotypings and
				// transgenesis loci
				for (Plant plant : lineFromDB.getPlants()) {
					// Every plant of the line is cloned here, keeping its id. Plants that no
					// exported seed batch references are dropped further down.
					Plant plantCloned = new Plant();
					BeanUtils.copyProperties(plant, plantCloned, new String[] {
							"plantLine", "seedBatches", "genotypings",
							"transgenesisLoci" });

					if (plant.getGenotypings() != null) {
						// Cloned genotypings go into a TreeSet ordered by mutation number, so
						// genotypings whose stubs compare equal collapse into one.
						Set<Genotyping> genotypingsCloned = new TreeSet<Genotyping>(
								new GenotypingByMutationNumberComparator());
						plantCloned.setGenotypings(genotypingsCloned);
						for (Genotyping genotyping : plant.getGenotypings()) {
							Genotyping genotypingCloned = new Genotyping();
							BeanUtils.copyProperties(genotyping,
									genotypingCloned, new String[] { "id",
											"laboratoryNotebookReference",
											"person", "mutation" });

							Mutation mutationCloned = null;

							// The stub records only the mutation kind and the clone's number. A
							// genotyping of any non-transgenesis mutation gets a
							// ChemicalPhysicalMutagenesis stub.
							if (genotyping.getMutation() instanceof Transgenesis) {
								mutationCloned = new Transgenesis();
							} else {
								mutationCloned = new ChemicalPhysicalMutagenesis();
							}
							// mutationsByIdMap.get requires the genotyped mutation to be among the
							// mutations that coreService.getMutations returned for the line.
							mutationCloned.setNumber(mutationsByIdMap.get(
									genotyping.getMutation().getId())
									.getNumber());
							genotypingCloned.setMutation(mutationCloned);
							plantCloned.getGenotypings().add(genotypingCloned);
						}

					}

					if (plant.getTransgenesisLoci() != null) {
						for (TransgenesisLocus transgenesisLocus : plant
								.getTransgenesisLoci()) {
							TransgenesisLocus transgenesisLocusCloned = new TransgenesisLocus();
							BeanUtils.copyProperties(transgenesisLocus,
									transgenesisLocusCloned, new String[] {
											"id",
											"laboratoryNotebookReference",
											"person", "transgenesis",
											"transgenesisLocusSequencing",
											"phenotyping" });
							if (transgenesisLocus
									.getTransgenesisLocusSequencing() != null) {
								TransgenesisLocusSequencing transgenesisLocusSequencingCloned = new TransgenesisLocusSequencing();
								BeanUtils
										.copyProperties(
												transgenesisLocus
														.getTransgenesisLocusSequencing(),
												transgenesisLocusSequencingCloned,
												new String[] { "id",
														"laboratoryNotebookReference",
														"person" });
								transgenesisLocusCloned
										.setTransgenesisLocusSequencing(transgenesisLocusSequencingCloned);
							}
							Transgenesis mutationCloned = new Transgenesis();
							mutationCloned.setNumber(mutationsByIdMap.get(
									transgenesisLocus.getTransgenesis().getId())
									.getNumber());
							transgenesisLocusCloned.setTransgenesis(mutationCloned);
							plantCloned.getTransgenesisLoci().add(
									transgenesisLocusCloned);
						}
					}

					if (plant.getPhenotyping() != null) {
						Phenotyping phenotypingCloned = new Phenotyping();
						BeanUtils.copyProperties(plant.getPhenotyping(),
								phenotypingCloned, new String[] { "id",
										"laboratoryNotebookReference", "person" });
						plantCloned.setPhenotyping(phenotypingCloned);
					}

					lineCloned.getPlants().add(plantCloned);
				}

				/**
				 * Selects plants to export: only the plants attached to the exported seed batches.
				 */
				Set<Integer> plantIdsToExport = new HashSet<Integer>();

				for (SeedBatch seedBatch : seedBatches) {

					// Each selected seed batch is reloaded by id; the caller's objects provide
					// only the ids.
					seedBatch = getSeedBatchById(seedBatch.getId());

					// Clones the seed batch
					SeedBatch seedBatchCloned = new SeedBatch();
					// Ids, quantity and storage fields are skipped, so the JSON holds no storage
					// information for seed batches.
					BeanUtils.copyProperties(seedBatch, seedBatchCloned,
							new String[] { "id", "plantLine",
									"segregationProfilings", "plants",
									"phenotyping", "germination", "harvest",
									"descentType", "quantity", "storageDate",
									"storagePlace" });

					// Clones the phenotyping
					if (seedBatch.getPhenotyping() != null) {
						Phenotyping phenotypingCloned = new Phenotyping();
						BeanUtils.copyProperties(seedBatch.getPhenotyping(),
								phenotypingCloned, new String[] { "id",
										"laboratoryNotebookReference", "person" });
						seedBatchCloned.setPhenotyping(phenotypingCloned);
					}

					// Clones the germination
					if (seedBatch.getGermination() != null) {
						Germination germinationCloned = new Germination();
						BeanUtils.copyProperties(seedBatch.getGermination(),
								germinationCloned, new String[] { "id",
										"laboratoryNotebookReference", "person" });
						seedBatchCloned.setGermination(germinationCloned);
					}

					// Clones the harvest
					if (seedBatch.getHarvest() != null) {
						Harvest harvestCloned = new Harvest();
						BeanUtils.copyProperties(seedBatch.getHarvest(),
								harvestCloned, new String[] { "id",
										"laboratoryNotebookReference", "person" });
						seedBatchCloned.setHarvest(harvestCloned);
					}

					// Clones the descent type
					if (seedBatch.getDescentType() != null) {
						DescentType descentTypeCloned = new DescentType();
						BeanUtils.copyProperties(seedBatch.getDescentType(),
								descentTypeCloned, new String[] { "id" });
						seedBatchCloned.setDescentType(descentTypeCloned);
					}

					// Clones the segregation profiling
					if (seedBatch.getSegregationProfilings() != null) {
						Set<SegregationProfiling> segregationProfilingsCloned = new TreeSet<SegregationProfiling>(
								new SegregationProfilingByMutationNumberComparator());
						seedBatchCloned
								.setSegregationProfilings(segregationProfilingsCloned);
						for (SegregationProfiling segregationProfiling : seedBatch
								.getSegregationProfilings()) {
							SegregationProfiling segregationProfilingCloned = new SegregationProfiling();
							BeanUtils.copyProperties(segregationProfiling,
									segregationProfilingCloned, new String[] {
											"id", "mutation" });
							// Person and notebook reference are cleared on the cloned profile, as
							// for the other experiment sections.
							segregationProfilingCloned
									.setLaboratoryNotebookReference(null);
							segregationProfilingCloned.setPerson(null);

							Mutation mutationCloned = null;
							if (segregationProfiling.getMutation() instanceof Transgenesis) {
								mutationCloned = new Transgenesis();
							} else {
								mutationCloned = new ChemicalPhysicalMutagenesis();
							}
							mutationCloned.setNumber(mutationsByIdMap.get(
									segregationProfiling.getMutation().getId()).getNumber());
							segregationProfilingCloned
									.setMutation(mutationCloned);
							seedBatchCloned.getSegregationProfilings().add(
									segregationProfilingCloned);
						}
					}
					// The cloned seed batch keeps a plant stub with only id and identifier. Its id
					// is recorded so that this plant is exported.
					if (seedBatch.getPlant() != null) {
						Plant plantCloned = new Plant();
						plantCloned.setId(seedBatch.getPlant().getId());
						plantCloned.setIdentifier(seedBatch.getPlant().getIdentifier());
						seedBatchCloned.setPlant(plantCloned);
						plantIdsToExport.add(plantCloned.getId());
					}

					lineCloned.getSeedBatches().add(seedBatchCloned);				
				}
				
				// Keeps only the plants whose id some exported seed batch references. With no seed
				// batch selected, no plant is exported.
				Set<Plant> plants = new HashSet<Plant>();
				plants.addAll(lineCloned.getPlants());
				// Selects plants
				for (Plant plant : lineCloned.getPlants()) {
					if (!plantIdsToExport.contains(plant.getId())) {
						plants.remove(plant);
					}
				}
				lineCloned.setPlants(plants);
				// Jackson writes the clone graph; an IOException is reported as a
				// FunctionalException carrying its message.
				mapper.writeValue(generatedFile, lineCloned);
				return generatedFile;
			} catch (IOException ex) {
				throw new FunctionalException(ex.getMessage());
			}
		} else {
			Object[] messageArguments = { fileFormat };
			throw new FunctionalException(coreMessage.get("unsupportedFormat",
					messageArguments));
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws FunctionalException
	 * 
	 * @see velvitro.plant.service.IPlantService#checkLinesToImport(File[],
	 *      String, Person)
	 */
	@Override
	public List<List<PlantLine>> checkLinesToImport(
			File[] importFiles, String fileFormat, Person person)
			throws FunctionalException {
		// Validates each JSON file in two stages and sorts the parsed lines into two lists. Index
		// 0 holds lines whose name and reference values fit the database, and index 1 holds the
		// others. Structural errors stop the whole call with a FunctionalException, so either
		// every file is classified or none is.
		List<List<PlantLine>> allLines = new ArrayList<List<PlantLine>>();
		List<PlantLine> correctLines = new ArrayList<PlantLine>();
		List<PlantLine> uncorrectLines = new ArrayList<PlantLine>();
		for (File importFile : importFiles) {
			// Only the extension is tested, and without regard to case, so 'A.JSON' is accepted.
			if (importFile != null
					&& !importFile.getName().toLowerCase().endsWith(".json")) {
				Object[] messageArguments = { "*.json" };
				throw new FunctionalException(coreMessage.get(
						"supportedFileExtension", messageArguments));
			}
	
			// Existence and format are checked only when fileFormat is non-null, and only 'JSON'
			// is accepted.
			if (fileFormat != null && !importFile.exists()) {
				Object[] messageArguments = { importFile.getAbsolutePath() };
				throw new FunctionalException(coreMessage.get(
						"fileDoesNotExist", messageArguments));
			}
	
			if (fileFormat != null && !fileFormat.equals("JSON")) {
				Object[] messageArguments = { fileFormat };
				throw new FunctionalException(coreMessage.get(
						"unsupportedFormat", messageArguments));
			}
	
			/**
			 * Checks if import file contains correct data.
			 * Raises an error otherwise.
			 */
			checkIfLineContainsErrors(importFile, person);
	
			// Gets line
			PlantLine line = null;
	
			// The file is parsed a second time here. The copy parsed by checkIfLineContainsErrors
			// is discarded together with the changes that method made to it.
			ObjectMapper mapper = new ObjectMapper();
			mapper.enable(SerializationFeature.INDENT_OUTPUT);
			try {
				line = mapper.readValue(importFile,
						PlantLine.class);
				/**
				 * Checks if the import file contains values which are
				 * not in the database. If this is the case, this import
				 * file contains uncorrect data.
				 */
				if (checkIfLineContainsValuesNotInDB(line)) {
					// true means some value is missing from, or clashes with, the database.
					uncorrectLines.add(line);
				} else
					correctLines.add(line);
			} catch (IOException ex) {
				throw new TechnicalException(ex);
			}
		}
		allLines.add(0, correctLines);
		allLines.add(1, uncorrectLines);
		return allLines;
	}

	/**
	 * Parses the file and collects every structural problem into an HTML report that starts with a
	 * header naming the file. A report equal to that header alone means no error; anything more is
	 * thrown as one FunctionalException. The method also resolves the creator and rewires plant
	 * references to the parsed mutations, but the parsed line is local, so only the report leaves
	 * it.
	 */
	private void checkIfLineContainsErrors(File importFile, final Person person) throws FunctionalException{

		PlantLine line = null;
		final StringBuilder report = new StringBuilder();
		final String reportHeader = "<h3>Error(s) for file : " + importFile.getName() + "</h3>";

		report.append(reportHeader);

		//Deserialize file with jackson
		ObjectMapper mapper = new ObjectMapper();
		mapper.enable(SerializationFeature.INDENT_OUTPUT);

		// Plants are indexed by their id from the file and mutations by their number. Inside the
		// JSON these values act as keys that link seed batches to plants, and genotypings and loci
		// to mutations.
		final Map<Integer, Plant> plantsByIdMap = new HashMap<>();
		final Map<Integer, Mutation> mutationsByNumberMap = new HashMap<>();

		try{
			line = mapper.readValue(importFile, PlantLine.class);

			if(line.getName() == null || line.getName().isEmpty()){
				report.append("<p>Line's name must be defined.</p>");
				line.setName("");	
			}

			// The person must exist in the database by last and first name, and the first match is
			// taken.
			if(person != null){
				final List<Person> persons = this.personDao.findByLastNameAndFirstName(person.getLastName(), person.getFirstName());
				if(persons.isEmpty()){
					report.append("<p>You have to associate a person from the database as creator with the line '" + line.getName()+"'.</p>");
				}
				else{
					line.setPerson(persons.get(0));	
				}
			}
			else{
				report.append("<p>You have to associate a person from the database as creator with the line '" + line.getName()+"'</p>.");
			}

			if(line.getSpecie() == null || line.getSpecie().getName().isEmpty()){
				report.append("<p>Line's specie must be defined.</p>");
			}

			// Counts of each designation and each number over the mutations. Entries above 1 are
			// reported after the loop; number 3 used twice, for instance, is reported as used 2
			// times.
			final Map<String, Integer> mutationDesignations = new TreeMap<>(new Comparator<String>() {

				@Override
				public int compare(String o1, String o2) {
					return o1.compareTo(o2);
				}
			});
			final Map<Integer, Integer> mutationNumbers = new TreeMap<>(new Comparator<Integer>() {

				@Override
				public int compare(Integer o1, Integer o2) {
					return o1.compareTo(o2);
				}
			});


			for(final Mutation mutation : line.getMutations()){

				// If the mutation's number does not exist
				if(mutation.getNumber() == null){
					report.append("<p>The number for the mutation with designation '"+ mutation.getDesignation()+"' is not defined.</p>");
				}
				// If the mutation's number already exists
				else if(mutationNumbers.containsKey(mutation.getNumber())){
					mutationNumbers.put(mutation.getNumber(), mutationNumbers.get(mutation.getNumber()) + 1);
				}
				else{
					mutationNumbers.put(mutation.getNumber(), 1);
				}

				// If the designation is defined and not empty
				if(mutation.getDesignation() != null && ! mutation.getDesignation().isEmpty()){
					// If the mutation designation already exist
					if(mutationDesignations.containsKey(mutation.getDesignation())){
						mutationDesignations.put(mutation.getDesignation(), mutationDesignations.get(mutation.getDesignation()) + 1);
					}
					else{
						mutationDesignations.put(mutation.getDesignation(), 1);
					}
				}
				else{
					report.append("<p>The designation for the mutation with number '"+ mutation.getNumber()+"' is not defined.</p>");
					// A missing designation is replaced by '' and is not counted among the
					// duplicates.
					mutation.setDesignation("");
				}

				// Organism class number 1 must not come with pathogenicities.
				if (mutation instanceof Transgenesis && ((Transgenesis) mutation).getOrganismClass() != null 
						&& ((Transgenesis) mutation).getOrganismClass().getNumber() == 1 
						&& ((Transgenesis) mutation).getPathogenicities() != null && !((Transgenesis) mutation).getPathogenicities().isEmpty()) {

					report.append("<p>The organism class is 1 yet some pathogenicities are indicated.</p>");
				}

				// A later mutation with the same number replaces the earlier one in the map; the
				// duplicate number is reported above in any case.
				mutationsByNumberMap.put(mutation.getNumber(), mutation);
			}

			for (final Map.Entry<Integer, Integer> entrySet : mutationNumbers.entrySet()) {
				final Integer number = entrySet.getKey();
				final Integer nb = entrySet.getValue();
				if(nb > 1){
					report.append("<p>The mutation with number '" + number + "' is used " + nb + " times. It must be used only once.</p>");
				}
			}

			for (final Map.Entry<String, Integer> entrySet : mutationDesignations.entrySet()) {
				final String designation = entrySet.getKey();
				final Integer nb = entrySet.getValue();
				if(nb > 1){
					report.append("<p>The mutation designation '" + designation + "' is used " + nb + " times. It must be used only once.</p>");
				}
			}

			if(line.getPlants() != null){
				//Checks plants
				for(final Plant plant : line.getPlants()){ 
					if(plant.getIdentifier() == null || plant.getIdentifier().isEmpty()){
						report.append("<p>The identifier is not defined for the plant '" + plant.getIdentifier() + "'</p>");
						plant.setIdentifier("");
					}

					if(plant.getPhenotyping() != null){
						// Experiment sections lose their ids, person and notebook reference;
						// importLines does the same again on its own copy.
						plant.getPhenotyping().setId(null);
						plant.getPhenotyping().setLaboratoryNotebookReference(null);
						plant.getPhenotyping().setPerson(null);
					}
					else{
						report.append("<p>The phenotyping is not defined for the plant '" + plant.getIdentifier() + "'</p>");
					}

					if(plant.getTransgenesisLoci() != null && ! plant.getTransgenesisLoci().isEmpty()){
						for(final TransgenesisLocus transgenesisLocus : plant.getTransgenesisLoci()){
							transgenesisLocus.setId(null);

							// If the transgenesis locus number does not exist
							if(transgenesisLocus.getNumber() == null){
								report.append("<p>A transgenesis locus number is not defined for the plant '" + plant.getIdentifier() + "'</p>");
							}

							// The locus's transgenesis is resolved by number among the line's
							// mutations, and an unknown number is reported.
							if(mutationsByNumberMap.containsKey(transgenesisLocus.getTransgenesis().getNumber())){
								transgenesisLocus.setTransgenesis((Transgenesis) mutationsByNumberMap.get(transgenesisLocus.getTransgenesis().getNumber()));
							}
							else{
								report.append("The transgenesis associated with the transgenesis locus '" + transgenesisLocus.getNumber() + "' is not a mutation that belongs to this line.");
							}

							if(transgenesisLocus.getTransgenesisLocusSequencing() != null){

								transgenesisLocus.getTransgenesisLocusSequencing().setId(null);
								transgenesisLocus.getTransgenesisLocusSequencing().setLaboratoryNotebookReference(null);
								transgenesisLocus.getTransgenesisLocusSequencing().setPerson(null);
							}
						}
					}

					if(plant.getGenotypings() != null && ! plant.getGenotypings().isEmpty()){
						for(final Genotyping genotyping : plant.getGenotypings()){
							genotyping.setId(null);
							genotyping.setPerson(null);
							genotyping.setLaboratoryNotebookReference(null);

							if(mutationsByNumberMap.containsKey(genotyping.getMutation().getNumber())){
								genotyping.setMutation(mutationsByNumberMap.get(genotyping.getMutation().getNumber()));
							}
							else{
								report.append("The mutation associated with the genotyping '" + genotyping.getGenotype() + "' is not a mutation that belongs to the line.");
							}
						}
					}

					// Indexed by the id from the file, so the seed batches below can check their
					// plant references.
					plantsByIdMap.put(plant.getId(), plant);
				}
			}

			if(line.getSeedBatches() != null){
				//Checks seeds batches
				for(final SeedBatch seedBatch : line.getSeedBatches()){

					if(seedBatch.getIdentifier() == null || seedBatch.getIdentifier().isEmpty()){
						report.append("<p>The identifier is not defined for the seed batch '" + seedBatch.getIdentifier() + "'</p>");
						seedBatch.setIdentifier("");
					}

					if(seedBatch.getDescentType() != null){
						seedBatch.getDescentType().setId(null);

						// The descent type only has to exist by name; importLines later takes the
						// first match.
						final List<DescentType> descentTypes = this.descentTypeDao.findByName(seedBatch.getDescentType().getName());

						if(descentTypes.isEmpty()){
							report.append("<p>The descent type '"+ seedBatch.getDescentType().getName() +"' does not exist in the database. Please contact your administrator.</p>");	
						}
					}

					if(seedBatch.getGermination() == null){
						report.append("<p>The germination is not defined for the seed batch '" + seedBatch.getIdentifier() + "'</p>");
					}

					if(seedBatch.getHarvest() == null){
						report.append("<p>The harvest is not defined for the seed batch '" + seedBatch.getIdentifier() + "'</p>");
					}

					if(seedBatch.getPhenotyping() == null){
						report.append("<p>The phenotyping is not defined for the seed batch '" + seedBatch.getIdentifier() + "'</p>");
					}

					// A seed batch may point only at a plant of the same file, matched by id.
					if(seedBatch.getPlant() != null && ! plantsByIdMap.containsKey(seedBatch.getPlant().getId())){
						report.append("<p>The plant '"+ seedBatch.getPlant().getIdentifier() +"' for the seed batch '" + seedBatch.getIdentifier() + "' is not defined for the plant line.</p>");
					}
				}
			}
		}
		catch(final IOException ex){
			// A parse error is added to the report and thrown at once, which skips the remaining
			// checks.
			report.append(ex.getMessage());
			throw new FunctionalException(report.toString());
		}

		// Anything appended after the header means at least one error.
		if(! report.toString().equals(reportHeader)){
			throw new FunctionalException(report.toString());
		}
		
	}

	/**
	 * Returns true at the first value that would clash with or be missing from the database. That
	 * is an existing line with the same name, or an absent species, plant ecotype of that species,
	 * organism class, strain, pathogenicity, resistance, mutation method or method reference. Null
	 * references count as present. Each check scans the full list loaded from the core service.
	 */
	private boolean checkIfLineContainsValuesNotInDB(final PlantLine line){

		int indexInDB = 0;
		//If line's name is not unique
		if(this.coreService.getLineByName(line.getName()) != null){
			return true; 
		}

		//If the specie does not exist 
		final List<Specie> speciesInDB = this.coreService.getSpecies();
		boolean specieIsFound = false;
		if(line.getSpecie() == null){
			specieIsFound = true;
		}
		while(!specieIsFound && indexInDB < speciesInDB.size()){
			if(speciesInDB.get(indexInDB).getName().equals(line.getSpecie().getName())){
				specieIsFound = true;
			}
			indexInDB++;
		}
		if(!specieIsFound){
			return true;
		}

		//If one or more of the ecotypes do not exist
		final Iterator<Ecotype> ecotypeInLineIterator = line.getEcotypes().iterator();
		// Ecotypes are looked up by name among the plant ecotypes of the line's species.
		final List<Ecotype> ecotypesInDb = this.coreService.getEcotypesByOrganismTypeAndSpecieName(OrganismType.PLANT, line.getSpecie().getName());
		while(ecotypeInLineIterator.hasNext()){
			final Ecotype ecotypeInLine = ecotypeInLineIterator.next();
			indexInDB = 0;
			boolean ecotypeIsFound = false;
			if(ecotypeInLine == null){
				ecotypeIsFound = true;
			}
			while(!ecotypeIsFound && indexInDB < ecotypesInDb.size()){
				if(ecotypesInDb.get(indexInDB).getName().equals(ecotypeInLine.getName())){
					ecotypeIsFound = true;
				}
				indexInDB++;
			}
			if(!ecotypeIsFound){
				return true;
			}
		}

		//If one or more of the mutations are not found
		final Iterator<Mutation> mutationInLineIterator = line.getMutations().iterator();
		while(mutationInLineIterator.hasNext()){
			final Mutation mutationInLine = mutationInLineIterator.next();

			final List<MutationMethod> mutationMethodsInDB;
			final List<MutationMethodReference> mutationMethodReferancesInDB;

			//If it is a transgenesis
			if(mutationInLine instanceof Transgenesis){

				// Transgenesis and mutagenesis have separate method and reference lists, and the
				// matches below consider only the list for the mutation's kind.
				mutationMethodsInDB = this.coreService.getMutationMethodsByOrganismTypeAndMutationType(OrganismType.PLANT, MutationType.TRANSGENESIS);
				mutationMethodReferancesInDB = this.coreService.getMutationMethodReferencesByOrganismTypeAndMutationType(OrganismType.PLANT, MutationType.TRANSGENESIS);

				//If the organismClass of the transgenesis does not exist
				final List<OrganismClass> organismClassInDB = this.coreService.getOrganismClasses();
				boolean organismClassIsFound = false;
				indexInDB = 0;
				if(((Transgenesis) mutationInLine).getOrganismClass() == null){
					organismClassIsFound = true;
				}
				while(!organismClassIsFound && indexInDB < organismClassInDB.size()){
					// Organism classes match by number, methods by name and references by their
					// reference text.
					if(organismClassInDB.get(indexInDB).getNumber().equals(((Transgenesis) mutationInLine).getOrganismClass().getNumber())){
						organismClassIsFound = true;
					}
					indexInDB++;
				}
				if(!organismClassIsFound){
					return true;
				}

				//If the strain of the transgenesis does not exist
				final List<Strain> strainInDB = this.coreService.getStrains();
				boolean strainIsFound = false;
				indexInDB = 0;
				if(((Transgenesis) mutationInLine).getStrain() == null){
					strainIsFound = true;
				}
				while(!strainIsFound && indexInDB < strainInDB.size()){
					if(strainInDB.get(indexInDB).getName().equals(((Transgenesis) mutationInLine).getStrain().getName())){
						strainIsFound = true;
					}
					indexInDB++;
				}
				if(!strainIsFound){
					return true;
				}

				//If one or more of the pathogenicities of the transgenesis do not exist
				final List<Pathogenicity> pathogenicitiesInDB = this.coreService.getPathogenicities();
				final Iterator<Pathogenicity> pathogenicityInLineIterator = ((Transgenesis) mutationInLine).getPathogenicities().iterator();
				while(pathogenicityInLineIterator.hasNext()){
					final Pathogenicity pathogenicityInLine = pathogenicityInLineIterator.next();
					indexInDB = 0;
					boolean pathogenicityIsFound = false;
					if(pathogenicityInLine == null){
						pathogenicityIsFound = true;
					}
					while(!pathogenicityIsFound && indexInDB < pathogenicitiesInDB.size()){
						if(pathogenicitiesInDB.get(indexInDB).getName().equals(pathogenicityInLine.getName())){
							pathogenicityIsFound = true;
						}
						indexInDB++;
					}
					if(!pathogenicityIsFound){
						return true;
					}
				}

				//If one or more of the resistances of the transgenesis do not exist
				final List<Resistance> resistancesInDB = this.coreService.getResistances();
				final Iterator<Resistance> resistanceInLineIterator = ((Transgenesis) mutationInLine).getResistances().iterator();
				while(resistanceInLineIterator.hasNext()){
					final Resistance resistanceInLine = resistanceInLineIterator.next();
					indexInDB = 0;
					boolean resistanceIsFound = false;
					if(resistanceInLine == null){
						resistanceIsFound = true;
					}
					while(!resistanceIsFound && indexInDB < resistancesInDB.size()){
						if(resistancesInDB.get(indexInDB).getName().equals(resistanceInLine.getName())){
							resistanceIsFound = true;
						}
						indexInDB++;
					}
					if(!resistanceIsFound){
						return true;
					}
				}
			}
			else{
				mutationMethodsInDB = this.coreService.getMutationMethodsByOrganismTypeAndMutationType(OrganismType.PLANT, MutationType.CHEMICALPHYSICALMUTAGENESIS);
				mutationMethodReferancesInDB = this.coreService.getMutationMethodReferencesByOrganismTypeAndMutationType(OrganismType.PLANT, MutationType.CHEMICALPHYSICALMUTAGENESIS);
			}

			//If mutations method of the mutation does not exist
			boolean mutationMethodIsFound = false;
			indexInDB = 0;
			if(mutationInLine.getMutationMethod() == null){
				mutationMethodIsFound = true;
			}
			while(!mutationMethodIsFound && indexInDB < mutationMethodsInDB.size()){
				if(mutationMethodsInDB.get(indexInDB).getName().equals(mutationInLine.getMutationMethod().getName())){
					mutationMethodIsFound = true;
				}
				indexInDB++;
			}
			if(!mutationMethodIsFound){
				return true;
			}

			//If mutations method referance of the mutation does not exist
			boolean mutationMethodReferanceIsFound = false;
			indexInDB = 0;
			if(mutationInLine.getMutationMethodReference() == null){
				mutationMethodReferanceIsFound = true;
			}
			while(!mutationMethodReferanceIsFound && indexInDB < mutationMethodReferancesInDB.size()){
				if(mutationMethodReferancesInDB.get(indexInDB).getReference().equals(mutationInLine.getMutationMethodReference().getReference())){
					mutationMethodReferanceIsFound = true;
				}
				indexInDB++;
			}
			if(!mutationMethodReferanceIsFound){
				return true;
			}
		}

		// Every value was found, and the line name is free.
		return false;
	}

	/**
	 * Stores the given lines one after another as new rows. Ids are cleared. References to
	 * persons, species, ecotypes, methods, method references, organism classes, strains,
	 * pathogenicities, resistances and descent types are replaced by existing rows found by name
	 * or number. Experiment sections lose person and notebook reference. Each lookup takes get(0),
	 * which throws when nothing is found, so every referenced value must already exist.
	 */
	@Override
	@Transactional(rollbackFor = { Exception.class })
	public List<PlantLine> importLines(List<PlantLine> linesToImport, Person person) {
		// Used to associated saved plants with SeedBatches
		Map<Integer, Plant> plantsByIdMap;
		List<SeedBatch> seedBatches;

		/*
		 * Used to find the persisted mutations for genotypings, transgenesis loci or segregation profilings,
		 * by mutation number
		 */
		Map<Integer, Mutation> mutationsByNumberMap;

		/*
		 * Import each line in the provided list
		 */
		for (PlantLine line : linesToImport) {

			// Per-line state: file plant id to plant, the seed batches set aside, and mutation
			// number to prepared mutation.
			plantsByIdMap = new HashMap<Integer, Plant>();
			seedBatches = new ArrayList<>();
			mutationsByNumberMap = new HashMap<Integer, Mutation>();

			// The record date is the import time, not any date in the file.
			line.setRecordDate(new Date());

			/*
			 * Prepare the line
			 * ================
			 */
			line.setId(null);
			// Crossing and mutagenesis links are cleared, so the imported line is saved without an
			// origin.
			line.setMutagenesis(null);
			line.setCrossing(null);
			List<Person> persons = personDao.findByLastNameAndFirstName(person.getLastName(), person.getFirstName());
			// The creator is the person given to the call, resolved by name; any person in the
			// file is ignored.
			line.setPerson(persons.get(0));
			for (LineSecondaryName lsn : line.getLineSecondaryNames()) {
				lsn.setId(null);
				lsn.setLine(line);
			}
			if (line.getSpecie() != null) {
				line.getSpecie().setId(null);
				List<Specie> species = specieDao.findByName(line.getSpecie().getName());
				line.setSpecie(species.get(0));
			}

			// Ecotypes are rebuilt as a TreeSet ordered by name, each replaced by the stored
			// ecotype of the resolved species.
			Set<Ecotype> ecotypes = new TreeSet<>(new EcotypeByNameComparator());
			for (Ecotype ecotype : line.getEcotypes()) {
				ecotype.setId(null);
				List<Ecotype> ecotypes2 = ecotypeDao.findByNameAndSpecie(ecotype.getName(), line.getSpecie());
				ecotypes.add(ecotypes2.get(0));
			}
			line.setEcotypes(ecotypes);

			/*
			 * Keep trace of mutation numbers and designations
			 */
			Map<String, Integer> mutationDesignations = new TreeMap<String, Integer>(new Comparator<String>() {
				@Override
				public int compare(String o1, String o2) {
					return o1.compareTo(o2);
				}
			});
			Map<Integer, Integer> mutationNumbers = new TreeMap<Integer, Integer>(new Comparator<Integer>() {
				@Override
				public int compare(Integer o1, Integer o2) {
					return o1.compareTo(o2);
				}
			});

			/*
			 * Set id to null to force creation. Set line to create for secondary names
			 */
			for (Mutation mutation : line.getMutations()) {

				if (mutationNumbers.containsKey(mutation.getNumber())) {
					mutationNumbers.put(mutation.getNumber(), (mutationNumbers.get(mutation.getNumber())) + 1);
				} else {
					mutationNumbers.put(mutation.getNumber(), 1);
				}

				if (mutationDesignations.containsKey(mutation.getDesignation())) {
					mutationDesignations.put(mutation.getDesignation(), (mutationDesignations.get(mutation.getDesignation())) + 1);
				} else {
					mutationDesignations.put(mutation.getDesignation(), 1);
				}

				// Each mutation loses its id and is re-owned by the line being imported, so it is
				// inserted as a new row. Its gene secondary names are re-parented the same way.
				mutation.setId(null);
				mutation.setLine(line);
				if (mutation.getMutationGenotyping() != null) {
					mutation.getMutationGenotyping().setId(null);
				}
				for (GeneSecondaryName gsn : mutation.getGeneSecondaryNames()) {
					gsn.setId(null);
					gsn.setMutation(mutation);
				}

				if (mutation instanceof Transgenesis) {

					Transgenesis trangenesis = (Transgenesis) mutation;
					// The transgenesis's loci set is reset; the plants' locus sets, prepared
					// below, point back to it.
					trangenesis.setTransgenesisLoci(new HashSet<TransgenesisLocus>());

					// Used to assign persisted entity. Set mutation method to persisted one if it exists
					if (mutation.getMutationMethod() != null) {
						// The method is found by name and by the mutation type stored in the file.
						List<MutationMethod> mutationMethods = mutationMethodDao.findByNameAndMutationType(mutation.getMutationMethod().getName(), mutation.getMutationMethod().getMutationType());
						mutation.setMutationMethod(mutationMethods.get(0));
					}

					// Used to assign persisted entity. Set mutation reference to persisted one if it exists
					if (mutation.getMutationMethodReference() != null) {
						List<MutationMethodReference> mutationMethodReferences = mutationMethodReferenceDao.findByReferenceAndMutationType(mutation.getMutationMethodReference().getReference(), mutation
								.getMutationMethodReference().getMutationType());
						mutation.setMutationMethodReference(mutationMethodReferences.get(0));
					}

					// Used to assign persisted entity. Set organism class to persisted one if it exists
					if (trangenesis.getOrganismClass() != null) {
						trangenesis.getOrganismClass().setId(null);
						List<OrganismClass> organismClasses = organismClassDao.findByNumber(trangenesis.getOrganismClass().getNumber());
						trangenesis.setOrganismClass(organismClasses.get(0));
					}

					// Used to assign persisted entity. Set strain to persisted one if it exists
					if (trangenesis.getStrain() != null) {
						trangenesis.getStrain().setId(null);
						List<Strain> strains = strainDao.findByName(trangenesis.getStrain().getName());
						trangenesis.setStrain(strains.get(0));
					}

					// Used to assign persisted entities of Pathogenicities. Use existing ones if found
					if (trangenesis.getPathogenicities() != null && !trangenesis.getPathogenicities().isEmpty()) {

						// Pathogenicities are copied out, cleared and re-added as database rows
						// found by name. Resistances below follow the same steps.
						Set<Pathogenicity> pathogenicities = new HashSet<Pathogenicity>(trangenesis.getPathogenicities());
						trangenesis.getPathogenicities().clear();

						for (Pathogenicity pathogenicity : pathogenicities) {
							List<Pathogenicity> pathogenicitiesInDB = pathogenicityDao.findByName(pathogenicity.getName());
							trangenesis.addPathogenicity(pathogenicitiesInDB.get(0));
						}
					}

					// Used to assign persisted entities of Resistances. Use existing ones if found
					if (trangenesis.getResistances() != null && !trangenesis.getResistances().isEmpty()) {

						Set<Resistance> resistances = new HashSet<Resistance>(trangenesis.getResistances());
						trangenesis.getResistances().clear();

						for (Resistance resistance : resistances) {
							List<Resistance> resistancesInDB = resistanceDao.findByName(resistance.getName());
							trangenesis.addResistance(resistancesInDB.get(0));
						}
					}

				} else {
					// Used to assign persisted entity. Set mutation method to persisted one if it exists
					if (mutation.getMutationMethod() != null) {
						List<MutationMethod> mutationMethods = mutationMethodDao.findByNameAndMutationType(mutation.getMutationMethod().getName(), mutation.getMutationMethod().getMutationType());
						mutation.setMutationMethod(mutationMethods.get(0));
					}

					// Used to assign persisted entity. Set mutation reference to persisted one if it exists
					if (mutation.getMutationMethodReference() != null) {
						List<MutationMethodReference> mutationMethodReferences = mutationMethodReferenceDao.findByReferenceAndMutationType(mutation.getMutationMethodReference().getReference(), mutation
								.getMutationMethodReference().getMutationType());
						mutation.setMutationMethodReference(mutationMethodReferences.get(0));
					}
				}

				// Indexed by number for the plant and seed batch steps below.
				mutationsByNumberMap.put(mutation.getNumber(), mutation);
			}

			/*
			 * Prepare plants
			 * ==============
			 */
			if (line.getPlants() != null) {

				for (Plant plant : line.getPlants()) {

					// Every plant needs a phenotyping section here; checkIfLineContainsErrors
					// reports plants without one.
					plant.getPhenotyping().setId(null);
					plant.getPhenotyping().setLaboratoryNotebookReference(null);
					plant.getPhenotyping().setPerson(null);
					// Phenotype files lose their ids and point to the plant's phenotyping.
					for (PhenotypeFile phenotypeFile : plant.getPhenotyping().getPhenotypeFiles()) {
						phenotypeFile.setId(null);
						phenotypeFile.setPhenotyping(plant.getPhenotyping());
					}

					// Used to reset Id and find persisted Mutation. There are no Persisted DB Ids
					if (plant.getTransgenesisLoci() != null && !plant.getTransgenesisLoci().isEmpty()) {
						for (TransgenesisLocus transgenesisLocus : plant.getTransgenesisLoci()) {
							transgenesisLocus.setId(null);
							// The file's stub transgenesis is replaced by the prepared mutation
							// with the same number.
							transgenesisLocus.setTransgenesis((Transgenesis) mutationsByNumberMap.get(transgenesisLocus.getTransgenesis().getNumber()));
							if (transgenesisLocus.getTransgenesisLocusSequencing() != null) {
								transgenesisLocus.getTransgenesisLocusSequencing().setId(null);
								transgenesisLocus.getTransgenesisLocusSequencing().setLaboratoryNotebookReference(null);
								transgenesisLocus.getTransgenesisLocusSequencing().setPerson(null);
							}
						}
					}

					// Used to reset Id and find persisted Mutation. There are no Persisted DB Ids
					if (plant.getGenotypings() != null && !plant.getGenotypings().isEmpty()) {
						for (Genotyping genotyping : plant.getGenotypings()) {
							genotyping.setId(null);
							genotyping.setPerson(null);
							genotyping.setLaboratoryNotebookReference(null);
							genotyping.setMutation(mutationsByNumberMap.get(genotyping.getMutation().getNumber()));
						}
					}
					// Keyed by the plant id from the file, so plants that share an id keep only
					// the last one.
					plantsByIdMap.put(plant.getId(), plant);
				}
			}

			/*
			 * Prepare seed batches
			 * ====================
			 */
			if (line.getSeedBatches() != null) {
				for (SeedBatch seedBatch : line.getSeedBatches()) {

					// Seed batches point to the imported line. Germination, harvest and
					// phenotyping must all be present here.
					seedBatch.setPlantLine(line);
					if (seedBatch.getDescentType() != null) {
						seedBatch.getDescentType().setId(null);
						List<DescentType> descentTypes = descentTypeDao.findByName(seedBatch.getDescentType().getName());
						seedBatch.setDescentType(descentTypes.get(0));
					}

					seedBatch.getGermination().setId(null);
					seedBatch.getGermination().setLaboratoryNotebookReference(null);
					seedBatch.getGermination().setPerson(null);

					seedBatch.getHarvest().setId(null);
					seedBatch.getHarvest().setLaboratoryNotebookReference(null);
					seedBatch.getHarvest().setPerson(null);

					seedBatch.getPhenotyping().setId(null);
					seedBatch.getPhenotyping().setLaboratoryNotebookReference(null);
					seedBatch.getPhenotyping().setPerson(null);
					for (PhenotypeFile phenotypeFile : seedBatch.getPhenotyping().getPhenotypeFiles()) {
						phenotypeFile.setId(null);
						phenotypeFile.setPhenotyping(seedBatch.getPhenotyping());
					}

					if (seedBatch.getSegregationProfilings() != null) {
						for (SegregationProfiling segregationProfiling : seedBatch.getSegregationProfilings()) {
							segregationProfiling.setId(null);
							segregationProfiling.setLaboratoryNotebookReference(null);
							segregationProfiling.setPerson(null);
						}
					}
				}
			}

			/*
			 * Create the line and its plants and batches
			 */
			line.getPlants().clear();

			// The line is created without plants and seed batches. Both collections are emptied
			// first, and their contents are saved separately after createLine.
			for (SeedBatch seedBatch : line.getSeedBatches()) {
				seedBatches.add(seedBatch);
			}
			line.getSeedBatches().clear();

			// createLine runs before any plant or seed batch is saved, so those can reference the
			// saved line.
			coreDao.createLine(line);

			Map<Integer, Plant> plantsSavedByOldIdMap = new HashMap<Integer, Plant>();
			for (Map.Entry<Integer, Plant> entrySet : plantsByIdMap.entrySet()) {

				Plant plant = entrySet.getValue();

				// Each plant is saved as a fresh copy without an id. plantsSavedByOldIdMap maps
				// the file id to the saved plant, so a seed batch whose plant id in the file is 7
				// gets linked to the plant saved for id 7.
				Plant plantSaved = new Plant();
				BeanUtils.copyProperties(plantsByIdMap.get(plant.getId()), plantSaved, new String[] { "id" });
				plantSaved.setPlantLine(line);
				plantModuleDao.createPlant(plantSaved);

				plantSaved.setPlantLine(line);
				line.getPlants().add(plantSaved);
				plantsSavedByOldIdMap.put(plant.getId(), plantSaved);
			}

			for (SeedBatch seedBatch : seedBatches) {
				// A linked seed batch is saved with its plant cleared, then linked to the newly
				// saved plant after createSeedBatch, within the same transaction.
				if (seedBatch.getPlant() != null) {
					Plant plantTemp = seedBatch.getPlant();
					seedBatch.setPlant(null);
					if (seedBatch.getSegregationProfilings() != null) {
						for (SegregationProfiling segregationProfiling : seedBatch.getSegregationProfilings()) {
							// Segregation profilings are pointed at the prepared mutations by
							// number before saving.
							segregationProfiling.setMutation(mutationsByNumberMap.get(segregationProfiling.getMutation().getNumber()));
						}
					}
					plantModuleDao.createSeedBatch(seedBatch);
					line.getSeedBatches().add(seedBatch);
					seedBatch.setPlant(plantsSavedByOldIdMap.get(plantTemp.getId()));
				} else {
					if (seedBatch.getSegregationProfilings() != null) {
						for (SegregationProfiling segregationProfiling : seedBatch.getSegregationProfilings()) {
							segregationProfiling.setMutation(mutationsByNumberMap.get(segregationProfiling.getMutation().getNumber()));
						}
					}
					plantModuleDao.createSeedBatch(seedBatch);
					line.getSeedBatches().add(seedBatch);
				}
			}
		}
		// Returns the argument list, whose lines were changed in place.
		return linesToImport;
	}
	
	/**
	 * Writes one label record per selected seed batch into selectedFile, after a header row. Each
	 * record ends with fixed 'S' and 'NS' cells and a barcode cell. Each seed batch is reloaded by
	 * id, and dates use yyyy-MM-dd.
	 */
	@Override
	@Transactional(rollbackFor = { Exception.class }, readOnly = true)
	public void printLabels(File selectedFile, List<SeedBatch> selectedSeedBatches, List<String> barcodePattern, String separator) throws FunctionalException {

		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		try {
			FileWriter writer = new FileWriter(selectedFile);
			// Semicolon-separated; withNullString makes each null cell print as two double-quote
			// characters.
			CSVFormat csvFormat = CSVFormat.EXCEL.withDelimiter(';').withNullString("\"\"");
			CSVPrinter csvPrinter = new CSVPrinter(writer, csvFormat);

			List<String> columnNames = new ArrayList<String>();
			columnNames.add("Seedbatch ID");
			columnNames.add("Line name");
			columnNames.add("Line secondary names");
			columnNames.add("Identifier");
			columnNames.add("Generation");
			columnNames.add("Harvest date");
			columnNames.add("Harvest realized by");
			columnNames.add("Sterilized");
			columnNames.add("Not sterilized");
			columnNames.add("Barcode");
			csvPrinter.printRecord(columnNames);

			for (SeedBatch selectedSeedBatch : selectedSeedBatches) {

				SeedBatch seedBatch = plantModuleDao.getSeedBatchById(selectedSeedBatch.getId(), true);

				List<String> line = new ArrayList<String>();
				line.add(seedBatch.getId().toString());

				line.add(seedBatch.getPlantLine().getName());

				String secondaryNamesFormated = null;
				// Secondary names are joined with '#' in set order; with none, the cell is null.
				Set<LineSecondaryName> secondaryNames = seedBatch.getPlantLine().getLineSecondaryNames();
				Iterator<LineSecondaryName> iterator = secondaryNames.iterator();
				if (iterator.hasNext()) {
					secondaryNamesFormated = iterator.next().getName();
				}
				while (iterator.hasNext()) {
					secondaryNamesFormated = secondaryNamesFormated + "#" + iterator.next().getName();
				}
				line.add(secondaryNamesFormated);

				line.add(seedBatch.getIdentifier());
				line.add(seedBatch.getGeneration());

				if (seedBatch.getHarvest() != null) {
					if (seedBatch.getHarvest().getDate() != null)
						line.add(dateFormat.format(seedBatch.getHarvest().getDate()));
					else
						line.add(null);
					if (seedBatch.getHarvest().getPerson() != null) {
						// Initials are the first character of the first name followed by that of
						// the last name, so a first name starting with 'J' and a last name
						// starting with 'K' give 'JK'.
						String firstLetterFirstName = seedBatch.getHarvest().getPerson().getFirstName().split("")[0];
						String firstLetterLastName = seedBatch.getHarvest().getPerson().getLastName().split("")[0];
						String personFormated = firstLetterFirstName + firstLetterLastName;
						line.add(personFormated);
					} else {
						line.add(null);
					}
				} else {
					// Without a harvest section, both the date and the person cells are null.
					line.add(null);
					line.add(null);
				}

				// column 'sterilized'
				line.add("S");

				// column'not sterilized'
				line.add("NS");

				String barcode = new String();
				// Default barcode: the id, the separator, then each of cells 1 to 6 preceded by
				// the separator, with null cells written as 'N/A'. With separator '|', id 12 and
				// only name 'L1', identifier 'B2' and generation 'F3' set, the result is
				// '12||L1|N/A|B2|F3|N/A|N/A'.
				if (barcodePattern.isEmpty()) {
					barcode = line.get(0) + separator;
					for (int i = 1; i < line.size() - 2; i++) {
						if (line.get(i) == null) {
							barcode = barcode + separator + "N/A";
						} else {
							barcode = barcode + separator + line.get(i);
						}

					}
				} else {
					// initialize Map with the data of the column in the SeedBatchFile
					Map<String, String> data = new HashMap<String, String>();
					// Pattern barcode: the id, the '----' marker, then the values of the listed
					// columns joined by the separator. Pattern ['Line name', 'Foo'] with separator
					// '|' gives '12----L1|N/A'. The '----' marker is what
					// getSeedBatchIdFromBarcode splits on.
					data.put("Seedbatch ID", line.get(0));
					data.put("Line name", line.get(1));
					data.put("Line secondary names", line.get(2));
					data.put("Identifier", line.get(3));
					data.put("Generation", line.get(4));
					data.put("Harvest date", line.get(5));
					data.put("Harvest realized by", line.get(6));
					data.put("Sterilized", line.get(7));
					data.put("Not sterilized", line.get(8));

					// get data for each column Header specified in barcodePattern List
					// if column header do not exists in data Map (bad field name in modelFile!)) or has no value:
					// insert 'N/A' in the barcode
					String value = data.get("Seedbatch ID");

					barcode = barcode + (value == null ? "N/A" : value);
					barcode = barcode + "----";
					int i = 0;
					for (String column : barcodePattern) {
						value = data.get(column);
						barcode = barcode + (value == null ? "N/A" : value);
						if (i < barcodePattern.size() - 1) {
							barcode = barcode + separator;
						}
						i++;
					}
				}
				// The barcode becomes the tenth cell, under the 'Barcode' header.
				line.add(barcode);

				csvPrinter.printRecord(line);
			}

			writer.flush();
			writer.close();
			csvPrinter.close();
		} catch (IOException ex) {
			throw new FunctionalException(ex.getMessage());
		}

	}

	/**
	 * True when the current run ends with the delimiter's first character and the next run starts
	 * with its second, for example delimiter '##' split as 'text #' and '#organization##'. The
	 * delimiter needs at least two characters, and only a split right after its first character is
	 * detected.
	 */
	private boolean isKeywordDelimiterSplitedBetweenCurrentAndNextRun(String currentRun, String nextRun) {
		String keywordDelimiter = coreService.getMTAFileModelKeywordDelimiter();
		if (currentRun != null && nextRun != null && currentRun.endsWith(Character.toString((keywordDelimiter.charAt(0))))
				&& nextRun.startsWith(Character.toString((keywordDelimiter.charAt(1))))) {
			return true;
		}
		return false;
	}

	/**
	 * Fills the MTA Word model. It refuses the keyword delimiter in the replacement texts and
	 * copies the stored model to a temporary file. It replaces the organization, address,
	 * application and lines keywords in every body and table-cell paragraph, then writes the
	 * result to mtaFilePath, adding '.docx' if needed. It returns an HTML warning report, or null
	 * when every expected keyword was found and replaced.
	 */
	@Override
	public String generateMTAFile(List<Line> lines,String organization,String address,String application,String mtaFilePath) throws FunctionalException{

		String keywordDelimiter = coreService.getMTAFileModelKeywordDelimiter();
		StringBuilder report = new StringBuilder(); 
		final String reportHeader = new String("<html>"+plantMessage.get("PlantService.generateMTAFile.headerForWarning"));
		report.append(reportHeader);

		String linesNames = new String();

		String lineNamesSeparator="____";
		// Line names are joined with '____', so ['L1', 'L2'] gives 'L1____L2'; with no lines the
		// text is empty.
		if(lines!=null && !lines.isEmpty()) {
			// get the line names separated by lineNamesSeparator
			for(Line line : lines) {
				linesNames = linesNames + line.getName() + lineNamesSeparator;
			}
			linesNames = linesNames.substring(0, linesNames.length() - lineNamesSeparator.length()); //remove the last lineNamesSeparator
		}
		// verify that the keyword char is not in the replacing texts
		if(linesNames.contains(keywordDelimiter) || 
				(organization!=null && organization.contains(keywordDelimiter)) || 
				(address!=null && address.contains(keywordDelimiter)) ||
				(application!=null && application.contains(keywordDelimiter))
				) {
			// A replacement text containing the delimiter would leave a delimiter in the run after
			// replacement, which replaceMTAKeywordsInMTADocumentParagraph treats as an unreplaced
			// keyword. Such texts are refused before any file is read or written.
			String[] messageArguments={keywordDelimiter};
			throw new FunctionalException(plantMessage.get("PlantService.generateMTAFile.forbiddenCharInReplacingTextArguments",messageArguments));
		}
		if(!mtaFilePath.endsWith(".docx")) {
			mtaFilePath = mtaFilePath + ".docx";
		}

		File exportFile = new File(mtaFilePath); 

		if(exportFile.isDirectory()) {
			throw new FunctionalException(coreMessage.get("filenameRequired"));
		}

		// A model must be stored in the database; without one the method throws before reading any
		// document.
		if(coreService.getMTAFileModel()!= null) {
			// copy the MTAModel bytes to a local physical file

			// create a temporary folder
			File tempDir = new File(coreService.getApplicationTempDir() + fileSeparator + new Date().getTime());
			tempDir.mkdirs();
			// create the file in the temp dir
			String filePathOnLocalhost = tempDir + fileSeparator + coreService.getMTAFileModel().getFileName();
			File mtaFileModelOnLocalHost = null;
			try {
				// An IOException while writing the model to disk is wrapped in a
				// FunctionalException.
				mtaFileModelOnLocalHost = fileManager.bytesArrayToFile(coreService.getMTAFileModel().getFile(),
						 new File(filePathOnLocalhost) ); 
			} catch (IOException ex) {
			throw new FunctionalException(ex);
			}

			// Totals across all paragraphs. Each 'Found' key counts occurrences in paragraph text,
			// and each 'Replaced' key counts occurrences in run text.
			Map<String,Integer> nbOfKeywords = new HashMap<>();
			nbOfKeywords.put("organizationFound", 0);
			nbOfKeywords.put("organizationReplaced", 0);
			nbOfKeywords.put("addressFound", 0);
			nbOfKeywords.put("addressReplaced", 0);
			nbOfKeywords.put("applicationFound", 0);
			nbOfKeywords.put("applicationReplaced", 0);
			nbOfKeywords.put("linesFound", 0);
			nbOfKeywords.put("linesReplaced", 0);

			try{

				XWPFDocument doc = new XWPFDocument(OPCPackage.open(mtaFileModelOnLocalHost));
				// Body paragraphs come first, then every paragraph of every table cell. Only
				// paragraphs directly in a cell are visited.
				for (XWPFParagraph p : doc.getParagraphs()) {
					// create a map table with the number of keywords for every type
					// init the map table with the number of keywords found for the paragraph
					Map<String,Integer> nbOfKeywordsForParagraph = replaceMTAKeywordsInMTADocumentParagraph(p,linesNames,organization,address,application,keywordDelimiter);

					// update the nbOfKeywords found
					nbOfKeywords.replaceAll((k,v) -> v + nbOfKeywordsForParagraph.get(k));
				}
				for (XWPFTable tbl : doc.getTables()) {
					for (XWPFTableRow row : tbl.getRows()) {
						for (XWPFTableCell cell : row.getTableCells()) {
							for (XWPFParagraph p : cell.getParagraphs()) {

								// create a map table with the number of keywords for every type
								Map<String,Integer> nbOfKeywordsForParagraph = replaceMTAKeywordsInMTADocumentParagraph(p,linesNames,organization,address,application,keywordDelimiter);
								// update the nbOfKeywords found
								nbOfKeywords.replaceAll((k,v) -> v + nbOfKeywordsForParagraph.get(k));

							}
						}
					}
				}
				FileOutputStream out = null;
				// The filled document is written to mtaFilePath, which is a different file from
				// the temporary copy read above.
				out = new FileOutputStream(mtaFilePath);
				doc.write(out);
				out.close();

				// FIN REMPLACEMENT MENTIONS MTA

				// add the potential warnings to the report
				if(nbOfKeywords.get("organizationFound") < 1) {
					report.append(plantMessage.get("PlantService.generateMTAFile.warningOrganisationKeywordMissing")).append("<br/>");
				}
				// A warning is added whenever the found and replaced counts of a keyword differ.
				if(!nbOfKeywords.get("organizationFound").equals(nbOfKeywords.get("organizationReplaced"))){
					report.append(plantMessage.get("PlantService.generateMTAFile.warningOrganisationKeywordCanNotBeReplaced")).append("<br/>");
				}
				if(nbOfKeywords.get("addressFound") < 1) {
					report.append(plantMessage.get("PlantService.generateMTAFile.warningAddressKeywordMissing")).append("<br/>");
				}
				if(!nbOfKeywords.get("addressFound").equals(nbOfKeywords.get("addressReplaced"))){
					report.append(plantMessage.get("PlantService.generateMTAFile.warningAddressKeywordCanNotBeReplaced")).append("<br/>");
				}
				// The application keyword is expected only when an application text is given. A
				// mismatch between its found and replaced counts is still reported.
				if(application != null && !application.equals("") && nbOfKeywords.get("applicationFound") < 1) {
					report.append(plantMessage.get("PlantService.generateMTAFile.warningApplicationKeywordMissing")).append("<br/>");
				}
				if(!nbOfKeywords.get("applicationFound").equals(nbOfKeywords.get("applicationReplaced"))){
					report.append(plantMessage.get("PlantService.generateMTAFile.warningApplicationKeywordCanNotBeReplaced")).append("<br/>");
				}
				if(nbOfKeywords.get("linesFound") < 1) {
					report.append(plantMessage.get("PlantService.generateMTAFile.warningLinesKeywordMissing")).append("<br/>");
				}
				if(!nbOfKeywords.get("linesFound").equals(nbOfKeywords.get("linesReplaced"))){
					report.append(plantMessage.get("PlantService.generateMTAFile.warningLinesKeywordCanNotBeReplaced")).append("<br/>");
				}

				// if the report is empty
				if(report.toString().equals(reportHeader)) {
					// No warning beyond the header: null is returned, and the file has already
					// been written.
					return null;
				} else { // if not, display all the warnings
					report.append("<br/>").append(plantMessage.get("PlantService.generateMTAFile.footerForWarning")).append("<html/>");
				}


			} catch(InvalidFormatException | IOException ex) {
				throw new FunctionalException(ex.getMessage());
			}
			return report.toString();

		} else {
			throw new FunctionalException(plantMessage.get("PlantService.generateMTAFile.noMTAFileModelInDatabase"));
		}
	}

	/**
	 * Processes one paragraph. It refuses any delimiter outside the four keywords and counts
	 * keyword occurrences in the paragraph text. It then replaces the keywords run by run, merging
	 * following runs into the current one while a delimiter remains or is split at the boundary.
	 * It returns the eight counts under the keys generateMTAFile adds up.
	 */
	private Map<String,Integer> replaceMTAKeywordsInMTADocumentParagraph(XWPFParagraph p,String linesNames, String organization, String address, String application,String keywordDelimiter) throws FunctionalException{
		int nbOfOrganizationKeywordsFound=0;
		int nbOfAddressKeywordsFound=0;
		int nbOfLinesKeywordsFound=0;
		int nbOfApplicationKeywordsFound=0;
		int nbOfOrganizationKeywordsReplaced=0;
		int nbOfAddressKeywordsReplaced=0;
		int nbOfLinesKeywordsReplaced=0;
		int nbOfApplicationKeywordsReplaced=0;

		// Each keyword is a name wrapped in the delimiter, so with delimiter '##' the organization
		// keyword is '##organization##'.
		String organizationKeyword=keywordDelimiter+"organization"+keywordDelimiter;
		String addressKeyword=keywordDelimiter+"address"+keywordDelimiter;
		String applicationKeyword=keywordDelimiter+"application"+keywordDelimiter;
		String linesKeyword=keywordDelimiter+"lines"+keywordDelimiter;

		// first check that no keywordDelimiter is present outside the known keywords

		String paragraphText = p.getText();

		// Removing the known keywords first leaves only stray delimiters: 'Dear ##organization##,
		// ##x##' still contains two and is refused.
		paragraphText = paragraphText.replace(organizationKeyword, "");
		paragraphText = paragraphText.replace(addressKeyword, "");
		paragraphText = paragraphText.replace(applicationKeyword, "");
		paragraphText = paragraphText.replace(linesKeyword, "");

		int delimiterCount = StringUtils.countMatches(paragraphText, keywordDelimiter);

		if(delimiterCount==0) {
			// no stray keywordDelimiter, nothing to do
		} 
		else {
			// the text is invalid
			String[] messageArguments={keywordDelimiter};
			throw new FunctionalException(plantMessage.get("PlantService.generateMTAFile.forbiddenCharInMTAFileModel",messageArguments));
		}

		// rebuild the global paragraphText
		paragraphText = p.getText();
		// count keywords found
		nbOfOrganizationKeywordsFound += StringUtils.countMatches(paragraphText, organizationKeyword);
		// Found counts use the whole paragraph text, so they include keywords that the document
		// splits over several runs.
		nbOfAddressKeywordsFound     += StringUtils.countMatches(paragraphText, addressKeyword);
		nbOfLinesKeywordsFound    	+= StringUtils.countMatches(paragraphText, linesKeyword);
		nbOfApplicationKeywordsFound+=StringUtils.countMatches(paragraphText, applicationKeyword);


		// Keywords can be split on several runs.
		// For every run, while a keywordDelimiter remains in the "currentRun" text or is split
		// between the "currentRun" and the next run:
		// --> replace the keywords in the "currentRun" text and set it to the "currentRun"
		// --> if there is no usable next run --> stop
		// --> else merge the next run text into the "currentRun" and empty the next run

		List<XWPFRun> runs = p.getRuns();
		int nextRunToAddIndex;
		// for every run of the paragraph
		if (runs != null) {
			for (XWPFRun r : runs) {

				// test the "currentRun" text 
				String currentRunText = r.getText(0);
				// Index of the next run to merge; it moves forward each time a run is absorbed.
				nextRunToAddIndex = runs.indexOf(r)+1;

				// if the "currentRun" is null go next 
				if(currentRunText != null) {
					// if the "currentRun" contains keywordDelimiter or a keywordDelimiter is split between the currentRun and the next run
					while( currentRunText.contains(keywordDelimiter) ||
							( 
									(nextRunToAddIndex < runs.size() &&
									runs.get(nextRunToAddIndex).getText(0) != null) &&
									isKeywordDelimiterSplitedBetweenCurrentAndNextRun(currentRunText,runs.get(nextRunToAddIndex).getText(0))
							)
							) {


						// Replaced counts are taken from the run text before each replacement, so
						// a keyword is counted once it lies whole inside one run, possibly after
						// merging.
						nbOfOrganizationKeywordsReplaced+= StringUtils.countMatches(currentRunText, organizationKeyword);
						nbOfAddressKeywordsReplaced+= StringUtils.countMatches(currentRunText, addressKeyword);
						nbOfLinesKeywordsReplaced+= StringUtils.countMatches(currentRunText, linesKeyword);

						nbOfApplicationKeywordsReplaced+= StringUtils.countMatches(currentRunText, applicationKeyword);

						// replace the text keywords
						currentRunText = currentRunText.replace(organizationKeyword, organization);
						currentRunText = currentRunText.replace(addressKeyword, address);
						currentRunText = currentRunText.replace(applicationKeyword, application);
						currentRunText = currentRunText.replace(linesKeyword, linesNames);

						r.setText(currentRunText, 0);

						// if this is the end of run --> go to next run
						if(nextRunToAddIndex >= runs.size() || runs.get(nextRunToAddIndex).getText(0) == null) { 
							break;  
						} else {
							// if no keywordDelimiter remains, even split with the next run --> we're done
							if(!currentRunText.contains(keywordDelimiter) &&
									!isKeywordDelimiterSplitedBetweenCurrentAndNextRun(currentRunText,runs.get(nextRunToAddIndex).getText(0))) {
								// continue re-tests the while condition, which is now false, so
								// the loop ends for this run.
								continue;
							}

							// merge the currentRun  with the next one
							currentRunText+=runs.get(nextRunToAddIndex);

							// set the currentRunText to the currentRun
							r.setText(currentRunText,0);
							// empty the nextRun, its text is now in the currentRun
							runs.get(nextRunToAddIndex).setText("",0);
							// The absorbed run is left with an empty text and its content now sits
							// in r, under r's formatting. The next pass of the loop may absorb the
							// run after it.
							nextRunToAddIndex=nextRunToAddIndex+1;

						}

					} 

					// a keywordDelimiter is remaining --> unable to replace all keywords
					if(currentRunText.contains(keywordDelimiter)) {
						// A delimiter still present after every possible merge means a keyword
						// could not be rebuilt, and the whole generation stops.
						throw new TechnicalException(plantMessage.get("PlantService.generateMTAFile.cannotReplaceAllKeywords"));
					} 
				}
			}

		}

		Map<String,Integer> nbOfKeywords = new HashMap<>();
		nbOfKeywords.put("organizationFound", nbOfOrganizationKeywordsFound);
		nbOfKeywords.put("organizationReplaced", nbOfOrganizationKeywordsReplaced);
		nbOfKeywords.put("addressFound", nbOfAddressKeywordsFound);
		nbOfKeywords.put("addressReplaced", nbOfAddressKeywordsReplaced);
		nbOfKeywords.put("applicationFound", nbOfApplicationKeywordsFound);
		nbOfKeywords.put("applicationReplaced", nbOfApplicationKeywordsReplaced);
		nbOfKeywords.put("linesFound", nbOfLinesKeywordsFound);
		nbOfKeywords.put("linesReplaced", nbOfLinesKeywordsReplaced);
		return nbOfKeywords;
	}

	/**
	 * Checks an uploaded MTA model without changing it. In every body and table-cell paragraph the
	 * delimiter may appear only inside the four keywords. The organization, address and lines
	 * keywords must each appear at least once, and a missing one is an error. The application
	 * keyword is optional and its absence only a warning. Returns null when nothing is found, the
	 * warning report when only warnings exist, and throws for errors.
	 */
	@Override
	public String checkKeywordsInMTAFileModel(File MTAFileModel) throws FunctionalException{


		StringBuilder reportError = new StringBuilder(); 
		StringBuilder reportWarning = new StringBuilder(); 

		final String reportErrorHeader = new String("<html>"+plantMessage.get("PlantService.checkKeywordsInMTAFileModel.headerForError"));
		final String reportWarningHeader = new String("<html>"+plantMessage.get("PlantService.checkKeywordsInMTAFileModel.headerForWarning"));
		reportError.append(reportErrorHeader);
		reportWarning.append(reportWarningHeader);

		// get the modelKeywordDelimiter char
		String keywordDelimiter = coreService.getMTAFileModelKeywordDelimiter();

		String organizationKeyword=keywordDelimiter+"organization"+keywordDelimiter;
		String addressKeyword=keywordDelimiter+"address"+keywordDelimiter;
		String applicationKeyword=keywordDelimiter+"application"+keywordDelimiter;
		String linesKeyword=keywordDelimiter+"lines"+keywordDelimiter;

		boolean organizationKeyWordIsFound = false;
		boolean addressKeyWordIsFound = false;
		boolean applicationKeyWordIsFound = false;
		boolean linesKeyWordIsFound = false;

		try{
			XWPFDocument doc = new XWPFDocument(OPCPackage.open(MTAFileModel));
			for (XWPFParagraph p : doc.getParagraphs()) {
				String paragraphText = p.getText();

				if(paragraphText.contains(organizationKeyword)) {
					organizationKeyWordIsFound=true;
				}
				if(paragraphText.contains(addressKeyword)) {
					addressKeyWordIsFound=true;
				}	
				if(paragraphText.contains(applicationKeyword)) {
					applicationKeyWordIsFound=true;
				}	
				if(paragraphText.contains(linesKeyword)) {
					linesKeyWordIsFound=true;
				}	

				// check that no keywordDelimiter is present outside the known keywords
				paragraphText = paragraphText.replace(organizationKeyword, "");
				paragraphText = paragraphText.replace(addressKeyword, "");
				paragraphText = paragraphText.replace(applicationKeyword, "");
				paragraphText = paragraphText.replace(linesKeyword, "");

				int delimiterCount = StringUtils.countMatches(paragraphText, keywordDelimiter);

				if(delimiterCount==0) {
					// no stray keywordDelimiter, nothing to do
				}   
				else {
					// the text is invalid because of other keywordDelimiter than in the four keywords patterns
					String[] messageArguments={keywordDelimiter};
					// The first stray delimiter aborts the check before the missing-keyword report
					// is built.
					throw new FunctionalException(plantMessage.get("PlantService.generateMTAFile.forbiddenCharInMTAFileModel",messageArguments));
				}

			}
			for (XWPFTable tbl : doc.getTables()) {
				for (XWPFTableRow row : tbl.getRows()) {
					for (XWPFTableCell cell : row.getTableCells()) {
						for (XWPFParagraph p : cell.getParagraphs()) {

							String paragraphText = p.getText();

							if(paragraphText.contains(organizationKeyword)) {
								organizationKeyWordIsFound=true;
							}
							if(paragraphText.contains(addressKeyword)) {
								addressKeyWordIsFound=true;
							}	
							if(paragraphText.contains(applicationKeyword)) {
								applicationKeyWordIsFound=true;
							}	
							if(paragraphText.contains(linesKeyword)) {
								linesKeyWordIsFound=true;
							}	

							// Verify that non listed keywords defined by the keyword delimiter are not present 
							paragraphText = paragraphText.replace(organizationKeyword, "");
							paragraphText = paragraphText.replace(addressKeyword, "");
							paragraphText = paragraphText.replace(applicationKeyword, "");
							paragraphText = paragraphText.replace(linesKeyword, "");

							int delimiterCount = StringUtils.countMatches(paragraphText, keywordDelimiter);
							if(delimiterCount==0) {
								// no stray keywordDelimiter, nothing to do
							}
							else {
								// the text is invalid
								String[] messageArguments={keywordDelimiter};
								throw new FunctionalException(plantMessage.get("PlantService.generateMTAFile.forbiddenCharInMTAFileModel",messageArguments));
							}

						}
					}
				}
			}

			// verify if the keywords are present
			String[] messageArguments={keywordDelimiter};

			// Keyword presence is collected over the whole document before any of these messages
			// is added.
			if(!organizationKeyWordIsFound){
				reportError.append(plantMessage.get("PlantService.checkKeywordsInMTAFileModel.warningOrganisationKeywordMissing",messageArguments)+"<br/>");
			}
			if(!addressKeyWordIsFound){
				reportError.append(plantMessage.get("PlantService.checkKeywordsInMTAFileModel.warningAddressKeywordMissing",messageArguments)+"<br/>");
			}	
			// application keyword is optional
			if(!applicationKeyWordIsFound){
				reportWarning.append(plantMessage.get("PlantService.checkKeywordsInMTAFileModel.warningApplicationKeywordMissing",messageArguments)+"<br/>");
			}	
			if(!linesKeyWordIsFound){
				reportError.append(plantMessage.get("PlantService.checkKeywordsInMTAFileModel.warningLinesKeywordMissing",messageArguments)+"<br/>");
			}	

			// Errors take precedence: the warnings are dropped when any error exists.
			if(!reportError.toString().equals(reportErrorHeader)) {
				reportError.append("<html/>");
				throw new FunctionalException(reportError.toString());
			} else { // no error
				if(reportWarning.toString().equals(reportWarningHeader)) {
					return null; // no error, no warning
				} else {
					reportWarning.append("<br/>"+plantMessage.get("PlantService.checkKeywordsInMTAFileModel.footerForWarning")+"<html/>");
					return reportWarning.toString(); // no error, some warning
				}
			}

		} catch(InvalidFormatException | IOException ex2) {
			throw new FunctionalException(ex2.getMessage());
		} 

	}

	@Override
	public void checkIfMTAFileModelExist() throws FunctionalException {

		if(coreService.getMTAFileModel() == null) {
			throw new FunctionalException(plantMessage.get("PlantService.generateMTAFile.noMTAFileModelInDatabase"));
		}

	}

	/**
	 * Accepts only text that starts with digits immediately followed by '----', the form
	 * printLabels writes when a barcode pattern is given. '12----L1|F3' gives '12', while '12|L1'
	 * and 'A12----x' give null. matches requires the whole string to fit, and '.' does not match
	 * line breaks.
	 */
	@Override
	public String getSeedBatchIdFromBarcode(String barcodeEncodedText) {

		// check if the scanned text is structured as: 
		// seedBatchId----text
		if(barcodeEncodedText.matches("(\\d+)(----)(.*)")) {	
			// the seed batch id is the first element
			String[] tab = barcodeEncodedText.split("----");			
			return tab[0];
		}
		return null;

	}

	/**
	 * True when the harvest date is unknown or lies more than harvestAlarmInDays days before now.
	 * A date exactly at the threshold does not trigger, and with a non-negative day count a future
	 * date never triggers.
	 */
	@Override
	public boolean isSeedBatchInHarvestAlarm(SeedBatch seedBatch,
			Integer harvestAlarmInDays) {

		Date harvestDate = seedBatch.getHarvest().getDate();

		if(harvestDate == null) {
			return true;
		}

		Date currentDate = new Date();

		long diffTimeInMs = currentDate.getTime() - harvestDate.getTime();

		// Computed in long arithmetic: 30 days = 30 × 86,400,000 = 2,592,000,000 ms, which is
		// beyond int range.
		long harvestAlarmInMs = harvestAlarmInDays.longValue()*24*60*60*1000;

		if(diffTimeInMs > harvestAlarmInMs) {
			return true;
		}

		return false;

	}

	/**
	 * Same rule as the harvest alarm, applied to the germination percent date.
	 */
	@Override
	public boolean isSeedBatchInGerminationAlarm(SeedBatch seedBatch,
			Integer germinationAlarmInDays) {

		Date germinationDate = seedBatch.getGermination().getPercentDate();

		if(germinationDate == null) {
			return true;
		}

		Date currentDate = new Date();

		long diffTimeInMs = currentDate.getTime() - germinationDate.getTime();

		long germinationAlarmInMs = germinationAlarmInDays.longValue()*24*60*60*1000;

		if(diffTimeInMs > germinationAlarmInMs) {
			return true;
		}

		return false;

	}

	/**
	 * Only a missing storage date triggers this alarm; no delay is involved.
	 */
	@Override
	public boolean isSeedBatchInStorageAlarm(SeedBatch seedBatch) {

		// if the storage date is null
		if(seedBatch.getStorageDate() == null) {
			return true;
		}

		return false;

	}
	
	/**
	 * True when the line has no seed batches, or when the species' harvest alarm is activated and
	 * every seed batch is in harvest alarm. With the alarm off and at least one seed batch, the
	 * answer is false. The loop returns false at the first seed batch that is not in alarm.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class,readOnly = true)
	public boolean areAllLineSeedBatchesHarvestAlarmTriggered(Line line) {
		
		List<SeedBatch> seedBatches=plantModuleDao.getSeedBatchesByPlantLineId(line.getId());
		Specie specie=coreService.getSpecie(line);
		
		boolean isHarvestAlarmActivated = coreService.getSeedBatchAlarmsBySpecie(specie).getHarvestAlarmActivated();
		Integer harvestAlarmInDays = coreService.getSeedBatchAlarmsBySpecie(specie).getHarvestAlarmInDays();
		
		// An empty list counts as all triggered.
		if(seedBatches != null && seedBatches.isEmpty()) {
			return true;
		}
		for(SeedBatch seedBatch : seedBatches) {
			if(isHarvestAlarmActivated && isSeedBatchInHarvestAlarm(seedBatch, harvestAlarmInDays)) {
				continue;
			} else {
				return false;
			}
		}
		return true;
	}

}
