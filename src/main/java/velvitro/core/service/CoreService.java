/*
 * Application service between the user interface and the persistence layer. On startup, init
 * clears the temporary folder, loads the configuration files, points logging at the workspace,
 * checks the operating system and has the DAO load each entity's constraint definitions. The other
 * methods read, create, copy, validate and delete lines, mutations, persons, users and reference
 * data. Most data work is delegated to ICoreDao and to per-entity repositories; this class adds
 * the business rules: uniqueness checks before a save, refusal to delete records that are still
 * referenced, and keeping at least one administrator. Line pedigrees are walked recursively
 * through crossings and mutageneses, upward for inherited species, ecotypes and mutations and
 * downward for child lines, and search criteria are combined by intersecting successive result
 * lists.
 */
package velvitro.core.service;

import gipse.core.exceptions.FunctionalException;
import gipse.core.exceptions.TechnicalException;
import gipse.core.i18n.IMessage;
import gipse.core.utils.config.ConfigFileException;
import gipse.core.utils.config.IConfigFile;
import gipse.core.utils.config.IConfigFileManager;
import gipse.core.utils.config.OsPlateform;
import gipse.core.utils.file.IFileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.lang.SerializationUtils;
import org.apache.log4j.PropertyConfigurator;
import org.hibernate.validator.HibernateValidator;
import org.hibernate.validator.HibernateValidatorConfiguration;
import org.hibernate.validator.messageinterpolation.ResourceBundleMessageInterpolator;
import org.hibernate.validator.resourceloading.PlatformResourceBundleLocator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import velvitro.core.bean.DatabaseBean;
import velvitro.core.comparator.EcotypeByNameComparator;
import velvitro.core.comparator.GeneSecondaryNameByNameComparator;
import velvitro.core.comparator.LineByIdComparator;
import velvitro.core.comparator.LineByNameComparator;
import velvitro.core.comparator.LineSecondaryNameByNameComparator;
import velvitro.core.comparator.MutationByLineIdAndMutationNumberComparator;
import velvitro.core.comparator.MutationByNumberComparator;
import velvitro.core.dao.EcotypeDao;
import velvitro.core.dao.ExperimentDao;
import velvitro.core.dao.ICoreDao;
import velvitro.core.dao.LineDao;
import velvitro.core.dao.MutationDao;
import velvitro.core.dao.MutationMethodDao;
import velvitro.core.dao.MutationMethodReferenceDao;
import velvitro.core.dao.OrganismClassDao;
import velvitro.core.dao.PathogenicityDao;
import velvitro.core.dao.PersonDao;
import velvitro.core.dao.PlantDao;
import velvitro.core.dao.ResistanceDao;
import velvitro.core.dao.SpecieDao;
import velvitro.core.dao.StrainDao;
import velvitro.core.dao.TransgenesisDao;
import velvitro.core.dao.UserDao;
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
import velvitro.core.gui.bean.PersonBeanLight;
import velvitro.core.i18n.MessagesFactory;

@Service
public class CoreService implements ICoreService {

    /**
     * Main data access object. Most queries, merges, detaches, deletes and constraint loading go
     * through it, while the typed repositories below provide sorted finders, counts, saves and
     * deletes for single entity types.
     */
    @Autowired
    private ICoreDao coreDao;
    @Autowired
    private PlantDao plantDao;
    @Autowired
    private PersonDao personDao;
    @Autowired
    private EcotypeDao ecotypeDao;
    @Autowired
    private OrganismClassDao organismClassDao;
    @Autowired
    private ExperimentDao experimentDao;
    @Autowired
    private LineDao lineDao;
    @Autowired
    private MutationDao mutationDao;
    @Autowired
    private MutationMethodDao mutationMethodDao;
    @Autowired
    private MutationMethodReferenceDao mutationMethodReferenceDao;
    @Autowired
    private ResistanceDao resistanceDao;
    @Autowired
    private SpecieDao specieDao;
    @Autowired
    private PathogenicityDao pathogenicityDao;
    @Autowired
    private StrainDao strainDao;
    @Autowired
    private TransgenesisDao transgenesisDao;
    @Autowired
    private UserDao userDao;
    /**
     * Holds the configuration files that init fills from classpath resources or from the editable
     * defaults file in the config folder; getMTAFileModelKeywordDelimiter reads from the
     * application file later.
     */
    @Autowired
    private IConfigFileManager configFileManager;
    /**
     * Used by init to empty the temporary folder and by the defaults file preparation to copy the
     * embedded resource to disk on first run.
     */
    @Autowired
    private IFileManager fileManager;
    /**
     * Source of every localized FunctionalException text, looked up by keys of the form
     * "CoreService.<method>.<case>"; some lookups also pass an array of arguments to insert into
     * the message.
     */
    private IMessage coreMessageApp = MessagesFactory.getSingleton().getMessage();
    /**
     * A forward slash is used both in classpath resource names, which always take "/", and in file
     * paths, which java.io.File also accepts on Windows, so one separator serves both uses.
     */
    private String fileSeparator = "/";
    /**
     * Platform newline, used only to end the header lines written at the top of the editable
     * defaults file.
     */
    private String lineSeparator = System.getProperty("line.separator");
    private final Logger logger = LoggerFactory.getLogger(this.getClass());
    /**
     * Cached workspace folders. Each starts null and is filled by its getter, which rebuilds the
     * File and recreates the folder on disk whenever it is still null or has been deleted since.
     */
    private File userWorkspaceDir = null;
    private File applicationWorkspaceDir = null;
    private File applicationExportDir = null;
    private File applicationConfigDir = null;
    private File applicationTempDir = null;
    /**
     * Bean Validation instance built once per service from Hibernate Validator, with messages
     * interpolated from the "ValidationMessages_en_US" bundle so violation texts are resolved from
     * that bundle; the CSV person import validates each row through it.
     */
    private Validator validator = Validation.byProvider(HibernateValidator.class)
            .configure()
            .messageInterpolator(new ResourceBundleMessageInterpolator(
            new PlatformResourceBundleLocator("ValidationMessages_en_US")))
            .buildValidatorFactory().getValidator();

    /**
     * Forces pending changes to the database; update(Mutation, ...) calls the DAO flush between
     * secondary name deletions.
     */
    @Override
    public void flush() {
        coreDao.flush();
    }

    /**
     * Hands the connection URL and credentials to the DAO, which sets up its database access from
     * them; failures surface as FunctionalException.
     */
    @Override
    public void initDatabase(String databaseUrl, String databaseUsername, String databasePassword)
            throws FunctionalException {
        coreDao.init(databaseUrl, databaseUsername, databasePassword);
    }

    /**
     * Asks the DAO to compare the connected database's schema version with the one this code
     * expects; a mismatch is reported as FunctionalException.
     */
    @Override
    public void checkDatabaseVersion() throws FunctionalException {
        coreDao.checkDBVersion();
    }

    /**
     * Tries a connection with the given settings without keeping it as the active one, so settings
     * can be checked before initDatabase is called.
     */
    @Override
    public void testDatabaseConnection(String databaseUrl, String databaseUsername, String databasePassword) throws FunctionalException {
        coreDao.testDatabaseConnection(databaseUrl, databaseUsername, databasePassword);
    }

    /**
     * Startup sequence. The steps run in a fixed order and any failure is turned into a
     * FunctionalException that stops the rest. The temporary folder is emptied first so no file
     * from an earlier run survives; the getter creates the path, deleteFiles clears it, and mkdirs
     * makes sure the folder exists again whether or not deleteFiles removed the folder itself.
     */
    @Override
    public void init() throws FunctionalException {
        // Delete folders and files stored in the temporary directory
        File tempDir = this.getApplicationTempDir();
        fileManager.deleteFiles(tempDir);
        tempDir.mkdirs();

        // Read configuration files
        try {
            // Resource names without a leading slash resolve relative to this class's package, so
            // every properties file read here sits in a "resources" folder beside CoreService on
            // the classpath.
            configFileManager.getApplicationConfigFile().setInputStream(getClass().getResourceAsStream(
                    "resources" + fileSeparator + "config.properties"));
            // Unlike the other files, default values come from an editable copy in the config
            // folder that is reconciled with the embedded file on every start, so local edits
            // survive while new keys still appear.
            prepareDefaultValuesConfigFile(configFileManager.getDefaultValuesConfigFile(),
                    this.getApplicationConfigDir() + fileSeparator + "default_values.properties");

            // The required, max, min, multiple and unit files are read straight from the classpath
            // on every start and have no editable copy on disk.
            configFileManager.getIsRequiredValuesConfigFile().setInputStream(getClass().getResourceAsStream(
                    "resources" + fileSeparator + "isRequired_values.properties"));
            configFileManager.getMaxValuesConfigFile().setInputStream(getClass().getResourceAsStream(
                    "resources" + fileSeparator + "max_values.properties"));
            configFileManager.getMinValuesConfigFile().setInputStream(getClass().getResourceAsStream(
                    "resources" + fileSeparator + "min_values.properties"));
            configFileManager.getMultipleValuesConfigFile().setInputStream(getClass().getResourceAsStream(
                    "resources" + fileSeparator + "multiple_values.properties"));
            configFileManager.getUnitValuesConfigFile().setInputStream(getClass().getResourceAsStream(
                    "resources" + fileSeparator + "unit_values.properties"));
        } catch (ConfigFileException ex) {
            // Configuration errors are rethrown with only their message, so startup reports them
            // the same way as the other init failures.
            throw new FunctionalException(ex.getMessage());
        }

        // Setup Log4J configuration
        try {
            // Log4J settings are loaded from the embedded file first, and only the file appender's
            // target path is overridden before the configuration is applied.
            Properties log4jConfigFile = new Properties();
            log4jConfigFile.load(getClass().getResourceAsStream(
                    "resources" + fileSeparator + "log4j.properties"));
            // write the log file in the application workspace
            log4jConfigFile.setProperty("log4j.appender.file.File", this.getApplicationWorkspaceDir()
                    + fileSeparator + "logs"
                    + fileSeparator + "log.txt");
            // Applies the adjusted properties; from here on the file appender writes to
            // logs/log.txt inside the application workspace, whose getter has already created the
            // workspace folder.
            PropertyConfigurator.configure(log4jConfigFile);
        } catch (IOException ex) {
            throw new FunctionalException(ex.getMessage());
        }

        // Initialize parameters depending on the OS
        String osName = "";
        // Only Windows sets an executable extension (".exe"); the other platforms keep the empty
        // string.
        String appExtension = "";
        // The os.name property is matched in lower case, and the Mac test runs first. Examples:
        // "Mac OS X" gives MAC_OS, "Linux" contains "nux" and gives LINUX, "Windows 10" contains
        // "win" and gives WINDOWS, while a name such as "SunOS" matches none of the tests and init
        // fails with the localized osNotRecognized message.
        if (System.getProperty("os.name").toLowerCase().contains("mac")) {
            osName = OsPlateform.MAC_OS.toString();
        } else if (System.getProperty("os.name").toLowerCase().contains("nix")
                || System.getProperty("os.name").toLowerCase().contains("nux")) {
            osName = OsPlateform.LINUX.toString();
        } else if (System.getProperty("os.name").toLowerCase().contains("win")) {
            osName = OsPlateform.WINDOWS.toString();
            appExtension = ".exe";
        } else {
            String message = coreMessageApp.get("CoreService.init.osNotRecognized");
            throw new FunctionalException(message);
        }

        // Load constraints
        this.loadChemicalPhysicalMutagenesisConstraints();
        // Each call asks the DAO to load one entity's constraint definitions.
        // loadTransgenesisLocusConstraints also loads the Transgenesis constraints again, so that
        // set is loaded twice during init.
        this.loadGeneSecondaryNameConstraints();
        this.loadGenotypingConstraints();
        this.loadGerminationConstraints();
        this.loadHarvestConstraints();
        this.loadLineSecondaryNameConstraints();
        this.loadMutationSequencingConstraints();
        this.loadMutationGenotypingConstraints();
        this.loadPhenotypingConstraints();
        this.loadSegregationProfilingConstraints();
        this.loadTransgenesisConstraints();
        this.loadTransgenesisLocusConstraints();
        this.loadPlantConstraints();
        this.loadSeedBatchConstraints();
        this.loadPlantLineConstraints();
    }

    /**
     * Makes the editable defaults file in the config folder carry exactly the keys of the embedded
     * file while keeping the values a user has changed. On first run the embedded file is copied
     * to disk. Later runs add missing keys with their embedded value, drop keys the embedded file
     * no longer has, and rewrite the file. Example: embedded keys a, b and c with external a=x and
     * d=y give a=x, b and c with their embedded values, and d removed.
     */
    private void prepareDefaultValuesConfigFile(IConfigFile defaultValuesConfigFile, String externalConfigFilePath)
            throws FunctionalException {
        try {
            File externalConfigFile = new File(externalConfigFilePath);
            // The header becomes the comment block that Properties.store writes at the top of the
            // file; its lines already start with "#", so they are written as given.
            StringBuilder header = new StringBuilder();
            header.append("# For each property, you can enter : ").append(lineSeparator);
            header.append("# - none value if the field has no default value").append(lineSeparator);
            header.append("# - one value (default value)").append(lineSeparator);
            header.append("# - several values separated by a semi colon (the first value corresponds to the"
                    + " default value and the others values to the values which are allowed for the field)").
                    append(lineSeparator).append(lineSeparator);

            // First run: no external copy exists yet.
            if (!externalConfigFile.exists()) {
                // Copies the embedded defaults to the external path so the user has a file to edit
                // on later runs.
                fileManager.writeInputStreamToFile(externalConfigFile,
                        getClass().getResourceAsStream(
                        "resources" + fileSeparator + "default_values.properties"),
                        true);
                // A second stream is opened because the first was consumed by the copy; on this
                // run the defaults are read from the classpath rather than from the new file.
                defaultValuesConfigFile.setInputStream(getClass().getResourceAsStream(
                        "resources" + fileSeparator + "default_values.properties"));
            } else {
                // From here on the config file object is bound to the external file, so its
                // properties are the user's edited values.
                defaultValuesConfigFile.setFile(externalConfigFile);
                Properties embeddedProperties = new Properties();
                embeddedProperties.load(getClass().getResourceAsStream(
                        "resources" + fileSeparator + "default_values.properties"));
                // User values already present are never overwritten: only keys missing from this
                // set take the embedded value.
                Properties externalProperties = defaultValuesConfigFile.getProperties();
                // save keys that do not exists in the properties which are in the external file with their default value
                Enumeration embeddedKeys = embeddedProperties.keys();
                while (embeddedKeys.hasMoreElements()) {
                    String key = (String) embeddedKeys.nextElement();
                    if (!externalProperties.containsKey(key)) {
                        String value = embeddedProperties.getProperty(key);
                        // The missing key is written through the config file object with its
                        // embedded default, and each addition is logged at info level.
                        defaultValuesConfigFile.setValueAsString(key, value);
                        if (logger.isInfoEnabled()) {
                            logger.info("Add " + key + " = " + value + " in " + defaultValuesConfigFile.getFilePath());
                        }
                    }
                }
                // remove keys that exist in the properties which are in the external file but not in the embedded file
                Enumeration externalKeys = externalProperties.keys();
                while (externalKeys.hasMoreElements()) {
                    String key = (String) externalKeys.nextElement();
                    // Keys found only in the external file are removed, so a key dropped from the
                    // embedded defaults disappears from the user's copy.
                    if (!embeddedProperties.containsKey(key)) {
                        String value = externalProperties.getProperty(key);
                        externalProperties.remove(key);
                        if (logger.isInfoEnabled()) {
                            logger.info("Remove " + key + " = " + value + " from " + defaultValuesConfigFile.getFilePath());
                        }
                    }
                }
                // The whole file is rewritten, header first, so free-form comments added by hand
                // are not kept and keys come out in the Properties table's own order.
                externalProperties.store(new FileOutputStream(defaultValuesConfigFile.getFile()), header.toString());
            }
        } catch (IOException ex) {
            // Read, copy and write failures all become a FunctionalException with the original
            // message, which stops init.
            throw new FunctionalException(ex.getMessage());
        } catch (ConfigFileException ex) {
            throw new FunctionalException(ex.getMessage());
        }
    }

    /**
     * Returns the user's home folder as a File. It is recomputed only when still unset or no
     * longer present on disk, and mkdirs makes sure the folder exists.
     */
    @Override
    public File getUserWorkspaceDir() {
        // if the usesr workspace does not exist then create it
        if (userWorkspaceDir == null || (userWorkspaceDir != null && !userWorkspaceDir.exists())) {
            userWorkspaceDir = new File(System.getProperty("user.home"));
            userWorkspaceDir.mkdirs();
        }
        return userWorkspaceDir;
    }

    @Override
    public File getApplicationWorkspaceDir() {
        // if the usesr workspace of the application does not exist then create it
        if (applicationWorkspaceDir == null || (applicationWorkspaceDir != null && !applicationWorkspaceDir.exists())) {
            // The application workspace is a two-level folder under the user's home. The config
            // and temp folders are built from this getter, so deleting the workspace while running
            // makes those getters recreate it as well.
            applicationWorkspaceDir = new File(System.getProperty("user.home") + fileSeparator + "gipse-softwares"
                    + fileSeparator + "VelviTro");
            applicationWorkspaceDir.mkdirs();
        }
        return applicationWorkspaceDir;
    }

    @Override
    public File getApplicationExportDir() {
        // if the export directory of the application does not exist then create it
        if (applicationExportDir == null || (applicationExportDir != null && !applicationExportDir.exists())) {
            // The export folder is built from user.home directly rather than from
            // getApplicationWorkspaceDir, but it ends up at the same parent path, in a subfolder
            // named "export".
            applicationExportDir = new File(System.getProperty("user.home") + fileSeparator + "gipse-softwares"
                    + fileSeparator + "VelviTro"
                    + fileSeparator + "export");
            applicationExportDir.mkdirs();
        }
        return applicationExportDir;
    }

    @Override
    public File getApplicationConfigDir() {
        // if the configuration directory of the application does not exist then create it
        if (applicationConfigDir == null || (applicationConfigDir != null && !applicationConfigDir.exists())) {
            // Calls getApplicationWorkspaceDir, so a missing workspace is recreated before its
            // config subfolder.
            applicationConfigDir = new File(this.getApplicationWorkspaceDir() + fileSeparator + "config");
            applicationConfigDir.mkdirs();
        }
        return applicationConfigDir;
    }

    @Override
    public File getApplicationTempDir() {
        // if the temporary directory of the application does not exist then create it
        if (applicationTempDir == null || (applicationTempDir != null && !applicationTempDir.exists())) {
            // Holds files that need not survive a restart: init deletes its content on every
            // start.
            applicationTempDir = new File(this.getApplicationWorkspaceDir() + fileSeparator + "tmp");
            applicationTempDir.mkdirs();
        }
        return applicationTempDir;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public Help getHelp() {
        // A null result means no help content is stored yet; saveHelp relies on that to choose
        // between insert and update.
        return coreDao.getHelp();
    }

    /**
     * Save help content
     * @param help Help content
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Help saveHelp(Help help) {
        // Help is kept as a single stored record. When none exists the given object is inserted
        // and returned; otherwise it is merged, and the merged instance, which may not be the
        // object passed in, is returned, so callers should continue with the return value.
        if (coreDao.getHelp() == null) {
            coreDao.createHelp(help);
        } else {
            help = coreDao.update(help);
        }
        return help;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public MTAFileModel getMTAFileModel() {
        // A null result means no MTA file model is stored yet, which saveMTAFileModel uses to
        // choose between insert and update.
        return coreDao.getMTAFileModel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getMTAFileModelKeywordDelimiter() {
        // Reads "mta.keywordDelimiter" from the application config file loaded by init. Only a
        // value of exactly two characters is accepted: a one-character or three-character value,
        // or a missing key, ends in a TechnicalException with the localized
        // incorrectKeywordDelimiter message.
        String keywordDelimiter = null;
        try {
            keywordDelimiter = this.configFileManager.getApplicationConfigFile().get("mta.keywordDelimiter");
        } catch (ConfigFileException ex) {
            // Config read failures are wrapped in a TechnicalException instead of being declared
            // as checked exceptions.
            throw new TechnicalException(ex);
        }
        if (keywordDelimiter != null && keywordDelimiter.length() == 2) {
            return keywordDelimiter;
        } else {
            throw new TechnicalException(coreMessageApp.get(
                    "CoreService.mTAFileModel.incorrectKeywordDelimiter"));
        }
    }

    /**
     * Save the MTA file model in the database
     * @param mtaFileModel MTA file model
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public MTAFileModel saveMTAFileModel(MTAFileModel mtaFileModel) {
        // Same single-record rule as saveHelp: insert when the table has no model, otherwise merge
        // and return the merged instance.
        if (coreDao.getMTAFileModel() == null) {
            coreDao.createMTAFileModel(mtaFileModel);
        } else {
            mtaFileModel = coreDao.update(mtaFileModel);
        }
        return mtaFileModel;
    }

    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<Person> getPersons(boolean onlyActivatedPersons) {
        // With false the DAO list is returned as is. With true a new list keeps only persons whose
        // activated flag is true, in the DAO's order.
        List<Person> allPersonsInDB = coreDao.getPersons();
        List<Person> activatedPersons = new ArrayList<>();
        if (onlyActivatedPersons == true) {
            for (Person person : allPersonsInDB) {
                if (person.getActivated()) {
                    activatedPersons.add(person);
                }
            }
            return activatedPersons;
        } else {
            return allPersonsInDB;
        }
    }

    /**
     * Get the list of species
     * @param organismType organism type
     * @return Returns the list of species
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<Specie> getSpeciesByOrganismType(OrganismType organismType) {
        // Filtering by organism type is done by the DAO query.
        return coreDao.getSpeciesByOrganismType(organismType);
    }

    /**
     * Get the list of species
     * @return Returns the list of species
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<Specie> getSpecies() {
        // Sorted by organism type, then by name within each type; the result of findAll is cast to
        // ArrayList before it is returned.
        return (ArrayList<Specie>) specieDao.findAll(new Sort(new Sort.Order(Sort.Direction.ASC, "organismType"),
                new Sort.Order(Sort.Direction.ASC, "name")));
    }

    /**
     * Get the ecotypes of an organism type.
     * @param organismType organism type
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<Ecotype> getEcotypesByOrganismType(OrganismType organismType) {
        // The ecotypes of one organism type, selected by the DAO query.
        return coreDao.getEcotypesByOrganismType(organismType);
    }

    /**
     * Get the user with the login and password in parameters if it exists.
     * @param login User login
     * @param password User password
     * @return Returns the user found in the database.
     * @throws FunctionalException If user does not exist
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public User getUserByLoginAndPassword(String login, String password) throws FunctionalException {
        // Lookup by both login and password. No match raises the localized userDoesNotExist
        // message; if several rows match, the first one in the repository's order is returned.
        List<User> users = userDao.findByLoginAndPassword(login, password);
        if (users.size() == 0) {
            String message = coreMessageApp.get("CoreService.getUserByLoginAndPassword.userDoesNotExist");
            throw new FunctionalException(message);
        } else {
            return users.get(0);
        }
    }

    /**
     * Get the list of mutagenesis methods set in the database
     * @param organismType organism type
     * @return Returns the list of mutagenesis methods
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<MutationMethod> getMutationMethodsByOrganismType(OrganismType organismType) {
        // Mutation methods restricted to one organism type by the DAO.
        return coreDao.getMutationMethodsByOrganismType(organismType);
    }

    /**
     * Get the list of MutationMethodReferences for an OrganismType set in the database
     * @param organismType organism type
     * @return Returns the list of MutationMethodReferences
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<MutationMethodReference> getMutationMethodReferencesByOrganismType(OrganismType organismType) {
        // References restricted to one organism type by the DAO.
        return coreDao.getMutationMethodReferencesByOrganismType(organismType);
    }

    /**
     * Get the list of MutationMethodReferences for an OrganismType and a MutationType set in the database
     * @param organismType organism type
     * @param mutationType MutationType
     * @return Returns the list of MutationMethodReferences
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<MutationMethodReference> getMutationMethodReferencesByOrganismTypeAndMutationType(
            OrganismType organismType, MutationType mutationType) {
        // References restricted by both organism type and mutation type.
        return coreDao.getMutationMethodReferencesByOrganismTypeAndMutationType(organismType, mutationType);
    }

    /**
     * Get the list of MutationMethodReferences
     * @return Returns the list of MutationMethodReferences
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<MutationMethodReference> getMutationMethodReferences() {
        // All references sorted by organism type, then mutation type, then reference text.
        return (ArrayList<MutationMethodReference>) mutationMethodReferenceDao.findAll(
                new Sort(new Sort.Order(Sort.Direction.ASC, "organismType"),
                        new Sort.Order(Sort.Direction.ASC, "mutationType"),
                        new Sort.Order(Sort.Direction.ASC, "reference")));
    }

    /**
     * Get the list of organism classes
     * @return A list of organism classes
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<OrganismClass> getOrganismClasses() {
        // Organism classes in the order the DAO returns them.
        return coreDao.getOrganismClasses();
    }

    /**
     * Get all the pathogenicities present in the database
     * @return all pathogenicities
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<Pathogenicity> getPathogenicities() {
        // Pathogenicities in the order the DAO returns them.
        return coreDao.getPathogenicities();
    }

    /**
     * Get all the resistances present in the database
     * @return all resistances
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<Resistance> getResistances() {
        // Resistances in the order the DAO returns them.
        return coreDao.getResistances();
    }

    /**
     * Get the list of strains
     * @return Returns the list of strains
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<Strain> getStrains() {
        // Strains in the order the DAO returns them.
        return coreDao.getStrains();
    }

    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<DescentType> getDescentTypes() {
        // Descent types in the order the DAO returns them.
        return coreDao.getDescentTypes();
    }

    /**
     * Create a LineSecondaryName object with default values and constraints
     * @return A newly created secondary name
     * @throws FunctionalException
     */
    @Override
    public LineSecondaryName getLineSecondaryNameWithDefaultValuesAndConstraints() throws FunctionalException {
        // The DAO builds the object with the defaults and constraints loaded for
        // LineSecondaryName.
        return coreDao.getLineSecondaryNameWithDefaultValuesAndConstraints();
    }

    /**
     * Load constraints of the LineSecondaryName object
     * @throws FunctionalException
     */
    @Override
    public void loadLineSecondaryNameConstraints() throws FunctionalException {
        // Called during init; reloads the LineSecondaryName constraint definitions in the DAO.
        coreDao.loadLineSecondaryNameConstraints();
    }

    /**
     * Create a ChemicalPhysicalMutagenesis object with default values and constraints
     * @return A newly radio/chemical mutagenesis experiment
     * @throws FunctionalException
     */
    @Override
    public ChemicalPhysicalMutagenesis getChemicalPhysicalMutagenesisWithDefaultValuesAndConstraints()
            throws FunctionalException {
        // The DAO supplies the mutagenesis itself; this method then attaches a new sequencing
        // record and a new genotyping record, each built by its own factory. Every call therefore
        // returns a separate object graph with nothing shared with earlier calls.
        ChemicalPhysicalMutagenesis chemicalPhysicalMutagenesis = coreDao.
                getChemicalPhysicalMutagenesisWithDefaultValuesAndConstraints();
        // associate mutationSequencing and mutationGenotyping to it
        chemicalPhysicalMutagenesis.setMutationSequencing(this.getMutationSequencingWithDefaultValuesAndConstraints());
        chemicalPhysicalMutagenesis.setMutationGenotyping(this.getMutationGenotypingWithDefaultValuesAndConstraints());

        return chemicalPhysicalMutagenesis;
    }

    /**
     * Load constraints of the ChemicalPhysicalMutagenesis object
     * @throws FunctionalException
     */
    @Override
    public void loadChemicalPhysicalMutagenesisConstraints() throws FunctionalException {
        // Called during init through loadChemicalPhysicalMutagenesisConstraints.
        coreDao.loadChemicalPhysicalMutagenesisConstraints();
    }

    /**
     * Create a Transgenesis object with default values and constraints
     * @return A newly created transgenesis
     * @throws FunctionalException
     */
    @Override
    public Transgenesis getTransgenesisWithDefaultValuesAndConstraints() throws FunctionalException {
        // Same construction as the chemical/physical mutagenesis: the DAO's transgenesis gets its
        // own new sequencing and genotyping records, so every mutation created this way carries
        // both.
        Transgenesis transgenesis = coreDao.getTransgenesisWithDefaultValuesAndConstraints();
        // associate mutationSequencing and mutationGenotyping
        transgenesis.setMutationSequencing(this.getMutationSequencingWithDefaultValuesAndConstraints());
        transgenesis.setMutationGenotyping(this.getMutationGenotypingWithDefaultValuesAndConstraints());
        return transgenesis;
    }

    /**
     * Load constraints of the Transgenesis object
     * @throws FunctionalException
     */
    @Override
    public void loadTransgenesisConstraints() throws FunctionalException {
        // Also called by loadTransgenesisLocusConstraints, so during init these constraints are
        // loaded twice.
        coreDao.loadTransgenesisConstraints();
    }

    /**
     * Create a MutationSequencing object with default values and constraints
     * @return A newly created mutation sequencing
     * @throws FunctionalException
     */
    @Override
    public MutationSequencing getMutationSequencingWithDefaultValuesAndConstraints() throws FunctionalException {
        // Used both directly and by the two mutation factories above to fill their sequencing
        // record.
        return coreDao.getMutationSequencingWithDefaultValuesAndConstraints();
    }

    /**
     * Load constraints of the MutationSequencing object
     * @throws FunctionalException
     */
    @Override
    public void loadMutationSequencingConstraints() throws FunctionalException {
        // Reloads the MutationSequencing constraint definitions in the DAO.
        coreDao.loadMutationSequencingConstraints();
    }

    /**
     * Create a MutationGenotyping object with default values and constraints
     * @return A newly created mutation genotyping
     * @throws FunctionalException
     */
    @Override
    public MutationGenotyping getMutationGenotypingWithDefaultValuesAndConstraints() throws FunctionalException {
        // Used both directly and by the two mutation factories above to fill their genotyping
        // record.
        return coreDao.getMutationGenotypingWithDefaultValuesAndConstraints();
    }

    /**
     * Load constraints of the MutationGenotyping object
     * @throws FunctionalException
     */
    @Override
    public void loadMutationGenotypingConstraints() throws FunctionalException {
        // Reloads the MutationGenotyping constraint definitions in the DAO.
        coreDao.loadMutationGenotypingConstraints();
    }

    /**
     * Create a GeneSecondaryName object with default values and constraints
     * @return A newly created gene secondary name
     * @throws FunctionalException
     */
    @Override
    public GeneSecondaryName getGeneSecondaryNameWithDefaultValuesAndConstraints() throws FunctionalException {
        // The DAO builds the gene secondary name with its defaults and constraints.
        return coreDao.getGeneSecondaryNameWithDefaultValuesAndConstraints();
    }

    /**
     * Load constraints of the GeneSecondaryName object
     * @throws FunctionalException
     */
    @Override
    public void loadGeneSecondaryNameConstraints() throws FunctionalException {
        // Reloads the GeneSecondaryName constraint definitions in the DAO.
        coreDao.loadGeneSecondaryNameConstraints();
    }

    /**
     * Create a Genotyping object with default values and constraints
     * @return A newly created Genotyping
     * @throws FunctionalException
     */
    @Override
    public Genotyping getGenotypingWithDefaultValuesAndConstraints() throws FunctionalException {
        // The DAO builds the genotyping experiment with its defaults and constraints.
        return coreDao.getGenotypingWithDefaultValuesAndConstraints();
    }

    /**
     * Load constraints of the Genotyping object
     * @throws FunctionalException
     */
    @Override
    public void loadGenotypingConstraints() throws FunctionalException {
        // Reloads the Genotyping constraint definitions in the DAO.
        coreDao.loadGenotypingConstraints();
    }

    /**
     * Create a TransgenesisLocus object with default values and constraints
     * @param transgenesis transgenesis of the transgenesisLocus
     * @return A newly created transgenesisLocus
     * @throws FunctionalException
     */
    @Override
    public TransgenesisLocus getTransgenesisLocusWithDefaultValuesAndConstraints(Transgenesis transgenesis)
            throws FunctionalException {
        // The locus is built here rather than by the DAO; only its sequencing record comes from
        // the DAO with defaults and constraints. The link is set on the locus side only: the given
        // transgenesis's loci set is not changed here.
        TransgenesisLocus transgenesisLocus = new TransgenesisLocus();
        transgenesisLocus.
                setTransgenesisLocusSequencing(
                        coreDao.getTransgenesisLocusSequencingWithDefaultValuesAndConstraints());
        transgenesisLocus.setTransgenesis(transgenesis);
        return transgenesisLocus;
    }

    /**
     * Load constraints of the TransgenesisLocus object
     * @throws FunctionalException
     */
    @Override
    public void loadTransgenesisLocusConstraints() throws FunctionalException {
        // A locus has no constraint set of its own here: loading its constraints means loading
        // those of its sequencing record and of Transgenesis.
        coreDao.loadTransgenesisLocusSequencingConstraints();
        coreDao.loadTransgenesisConstraints();
    }

    /**
     * Load constraints of the PlantLine object
     * @throws FunctionalException
     */
    @Override
    public void loadPlantLineConstraints() throws FunctionalException {
        // Reloads the PlantLine constraint definitions in the DAO.
        coreDao.loadPlantLineConstraints();
    }

    /**
     * Load constraints of the Plant object
     * @throws FunctionalException
     */
    @Override
    public void loadPlantConstraints() throws FunctionalException {
        // Reloads the Plant constraint definitions in the DAO.
        coreDao.loadPlantConstraints();
    }

    /**
     * Load constraints of the SeedBatch object
     * @throws FunctionalException
     */
    @Override
    public void loadSeedBatchConstraints() throws FunctionalException {
        // Reloads the SeedBatch constraint definitions in the DAO.
        coreDao.loadSeedBatchConstraints();
    }

    /**
     * Create a SegregationProfiling object with default values and constraints
     * @return A newly created SegregationProfiling
     * @throws FunctionalException
     */
    @Override
    public SegregationProfiling getSegregationProfilingWithDefaultValuesAndConstraints() throws FunctionalException {
        // The DAO builds the segregation profiling with its defaults and constraints.
        return coreDao.getSegregationProfilingWithDefaultValuesAndConstraints();
    }

    /**
     * Load constraints of the SegregationProfiling object
     * @throws FunctionalException
     */
    @Override
    public void loadSegregationProfilingConstraints() throws FunctionalException {
        // Reloads the SegregationProfiling constraint definitions in the DAO.
        coreDao.loadSegregationProfilingConstraints();
    }

    /**
     * Create a Germination object with default values and constraints
     * @return A newly created Germination
     * @throws FunctionalException
     */
    @Override
    public Germination getGerminationWithDefaultValuesAndConstraints() throws FunctionalException {
        // The DAO builds the germination with its defaults and constraints.
        return coreDao.getGerminationWithDefaultValuesAndConstraints();
    }

    /**
     * Load constraints of the Germination object
     * @throws FunctionalException
     */
    @Override
    public void loadGerminationConstraints() throws FunctionalException {
        // Reloads the Germination constraint definitions in the DAO.
        coreDao.loadGerminationConstraints();
    }

    /**
     * Create a Harvest object with default values and constraints
     * @return A newly created Harvest
     * @throws FunctionalException
     */
    @Override
    public Harvest getHarvestWithDefaultValuesAndConstraints() throws FunctionalException {
        // The DAO builds the harvest with its defaults and constraints.
        return coreDao.getHarvestWithDefaultValuesAndConstraints();
    }

    /**
     * Load constraints of the Harvest object
     * @throws FunctionalException
     */
    @Override
    public void loadHarvestConstraints() throws FunctionalException {
        // Reloads the Harvest constraint definitions in the DAO.
        coreDao.loadHarvestConstraints();
    }

    /**
     * Create a Phenotyping object with default values and constraints
     * @return A newly created Phenotyping
     * @throws FunctionalException
     */
    @Override
    public Phenotyping getPhenotypingWithDefaultValuesAndConstraints() throws FunctionalException {
        // The DAO builds the phenotyping with its defaults and constraints.
        return coreDao.getPhenotypingWithDefaultValuesAndConstraints();
    }

    /**
     * Load constraints of the Phenotyping object
     * @throws FunctionalException
     */
    @Override
    public void loadPhenotypingConstraints() throws FunctionalException {
        // Reloads the Phenotyping constraint definitions in the DAO.
        coreDao.loadPhenotypingConstraints();
    }

    /**
     * Check that the line/mutation secondary names for a line is unique.
     * @param lineSecondaryNames line secondary names
     */
    @Override
    public void checkUnicityLineSecondaryNames(Set<LineSecondaryName> lineSecondaryNames)
            throws FunctionalException {
        // Collects the names into a HashSet and compares sizes: any repeated name makes the name
        // set smaller than the input set. Example: three entries named "a", "b" and "a" give two
        // names against three entries, so the localized checkUnicityLineSecondaryNames message is
        // thrown. An empty input passes.
        Set<String> names = new HashSet<>();
        for (LineSecondaryName lineSecondaryName : lineSecondaryNames) {
            names.add(lineSecondaryName.getName());
        }
        if (names.size() != lineSecondaryNames.size()) {
            String message = coreMessageApp.get("CoreService.checkUnicityLineSecondaryNames");
            throw new FunctionalException(message);
        }
    }

    /**
     * Check that the secondary names for a mutation is unique.
     * @param geneSecondaryNames gene secondary names
     */
    @Override
    public void checkUnicityGeneSecondaryNames(Set<GeneSecondaryName> geneSecondaryNames)
            throws FunctionalException {
        // Same size comparison as for line secondary names. Example: entries "x" and "x" give one
        // name against two entries and raise the checkUnicityGeneSecondaryNames message; two null
        // names also collapse into one entry and fail.
        Set<String> names = new HashSet<>();
        for (GeneSecondaryName geneSecondaryName : geneSecondaryNames) {
            names.add(geneSecondaryName.getName());
        }
        if (names.size() != geneSecondaryNames.size()) {
            String message = coreMessageApp.get("CoreService.checkUnicityGeneSecondaryNames");
            throw new FunctionalException(message);
        }
    }

    /**
     * Add a new line in the database
     * @param line line in the database
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void createLine(Line line) {
        // synchronize parent lines
        if (line.getCrossing() != null) {
            // Only the ids of the parent lines passed in are used: each parent is reloaded from
            // the DAO and put back on the crossing, so the new line is saved against the stored
            // parent rows. A crossing is expected to have both a female and a male line.
            Line femaleLine = line.getCrossing().getFemaleLine();
            femaleLine = coreDao.getLineById(femaleLine.getId());
            line.getCrossing().setFemaleLine(femaleLine);
            Line maleLine = line.getCrossing().getMaleLine();
            maleLine = coreDao.getLineById(maleLine.getId());
            line.getCrossing().setMaleLine(maleLine);
        }
        // A mutagenesis is handled the same way with its single mother line.
        if (line.getMutagenesis() != null) {
            Line motherLine = line.getMutagenesis().getMotherLine();
            motherLine = coreDao.getLineById(motherLine.getId());
            line.getMutagenesis().setMotherLine(motherLine);
        }
        // Saved only after the parent references have been replaced by the reloaded lines.
        coreDao.createLine(line);
    }

    /**
     * Duplicate a plant line
     * @param plantLine plant line
     * @return a duplicated line
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Line duplicatePlantline(PlantLine plantLine) {
        // Get the line in the session
        plantLine.getMutations();
        // Builds an unsaved copy of a plant line for the GUI to complete. The line is deep-copied
        // by serialization and detached, then its own identity is reset: null id and name, no
        // secondary names, crossing, mutagenesis, plants or seed batches, and a record date of
        // now. Reference data are cloned with their ids kept so they still point to the same
        // stored rows. Mutations, their gene secondary names, sequencing and genotyping get null
        // ids so saving inserts new rows. Nothing is persisted here.
        PlantLine plantLineCloned = (PlantLine) SerializationUtils.clone(plantLine);
        // Detaching keeps the persistence context from tracking the copy, so the edits below
        // cannot be written back to the source line's row.
        coreDao.detach(plantLineCloned);
        // A null id makes a later save insert the copy as a new line.
        plantLineCloned.setId(null);
        // Line name
        // Do not set a name for the cloned line, it will be done in the gui
        plantLineCloned.setName(null);
        // Line secondary names
        plantLineCloned.getLineSecondaryNames().clear();
        // Record date
        plantLineCloned.setRecordDate(new Date());
        // Crossing
        plantLineCloned.setCrossing(null);
        // Mutagenesis
        plantLineCloned.setMutagenesis(null);
        // Person
        Person person = plantLine.getPerson();
        // The person is cloned with its id, so the copy refers to the same stored person; a line
        // without a person keeps none.
        if (person != null) {
            person.getId(); // only to tag the object in the session for the detachment
            Person personCloned = (Person) SerializationUtils.clone(person);
            plantLineCloned.setPerson(personCloned);
        } else {
            plantLineCloned.setPerson(null);
        }
        // Species
        Specie specie = this.getSpecie(plantLine);
        // getSpecie walks up the source line's ancestors, so a line from a crossing gets the
        // female ancestor's species. Since the copy has no crossing or mutagenesis, it has to hold
        // the species itself.
        if (specie != null) {
            specie.getId(); // only to tag the object in the session for the detachment
            Specie specieCloned = (Specie) SerializationUtils.clone(specie);
            plantLineCloned.setSpecie(specieCloned);
        } else {
            plantLineCloned.setSpecie(null);
        }
        // Line Secondary names
        Set<LineSecondaryName> lineSecondaryNamesCloned = new TreeSet<>(new LineSecondaryNameByNameComparator());
        // A fresh empty set sorted by name replaces the cloned set, so no secondary name of the
        // source is carried over.
        plantLineCloned.setLineSecondaryNames(lineSecondaryNamesCloned);
        // Ecotypes
        Set<Ecotype> ecotypesCloned = new TreeSet<>(new EcotypeByNameComparator());
        // getEcotypes gathers ecotypes through all ancestors. As with the species, the copy has no
        // parents, so the collected ecotypes are stored on it directly.
        for (Ecotype ecotype : this.getEcotypes(plantLine)) {
            ecotypesCloned.add((Ecotype) SerializationUtils.clone(ecotype));
        }
        plantLineCloned.setEcotypes(ecotypesCloned);
        // Mutations
        Set<Mutation> retrievedMutations = this.getMutations(plantLine);
        Set<Mutation> mutationsCloned = new TreeSet<>(new MutationByNumberComparator());
        // Numbering starts at 1 and follows the iteration order of the set from getMutations.
        // Example: two mutations inherited from a parent and one of the line itself become numbers
        // 1, 2 and 3 on the copy, even if the originals were each numbered 1 within their own
        // lines.
        int number = 1;
        for (Mutation mutation : retrievedMutations) {
            // clones the proxy mutation in order to retain the polymorphism
            Mutation mutationCloned = (Mutation)SerializationUtils.clone(mutation);
            // Distinct numbers keep clones that came from different lines, and may have shared a
            // number, from comparing equal in the set sorted with MutationByNumberComparator.
            mutationCloned.setNumber(number++);
            // Transgenesis carries extra references that need the same treatment: class, strain,
            // pathogenicities and resistances are cloned with their ids.
            if (mutation instanceof Transgenesis) {
                Transgenesis transgenesis = (Transgenesis) mutation;
                Transgenesis transgenesisCloned = (Transgenesis) mutationCloned;
                // Transgenesis class
                if (transgenesis.getOrganismClass() != null) {
                    transgenesis.getOrganismClass().getId(); // only to tag the object in the session for the detachment
                    OrganismClass organismClassCloned =
                            (OrganismClass) SerializationUtils.clone(transgenesis.getOrganismClass());
                    transgenesisCloned.setOrganismClass(organismClassCloned);
                } else {
                    transgenesisCloned.setOrganismClass(null);
                }
                // Strain
                if (transgenesis.getStrain() != null) {
                    transgenesis.getStrain().getId(); // only to tag the object in the session for the detachment
                    Strain strainCloned = (Strain) SerializationUtils.clone(transgenesis.getStrain());
                    transgenesisCloned.setStrain(strainCloned);
                } else {
                    transgenesisCloned.setStrain(null);
                }
                // Pathogenicity
                Set<Pathogenicity> pathogenicitiesCloned = new HashSet<>();
                // Each pathogenicity is cloned with its id kept, so the copy links to the existing
                // stored pathogenicity rows.
                for (Pathogenicity pathogenicity : transgenesis.getPathogenicities()) {
                    pathogenicity.getId(); // only to tag the object in the session for the detachment
                    Pathogenicity pathogenicityCloned = (Pathogenicity) SerializationUtils.clone(pathogenicity);
                    pathogenicitiesCloned.add(pathogenicityCloned);
                }
                transgenesisCloned.setPathogenicities(pathogenicitiesCloned);
                // Resistance
                Set<Resistance> resistancesCloned = new HashSet<>();
                // Resistances are handled the same way as pathogenicities: cloned with their ids
                // and linked to the copy.
                for (Resistance resistance : transgenesis.getResistances()) {
                    resistance.getId(); // only to tag the object in the session for the detachment
                    Resistance resistanceCloned = (Resistance) SerializationUtils.clone(resistance);
                    resistancesCloned.add(resistanceCloned);
                }
                transgenesisCloned.setResistances(resistancesCloned);
                // Transgenesis loci
                Set<TransgenesisLocus> transgenesisLociCloned = new HashSet<>();
                // Loci are not carried over; the copied transgenesis starts with an empty set.
                transgenesisCloned.setTransgenesisLoci(transgenesisLociCloned);
            }
            // Gene secondary names
            Set<GeneSecondaryName> geneSecondaryNamesCloned = new TreeSet<>(new GeneSecondaryNameByNameComparator());
            // Gene secondary names are cloned with null ids so they are inserted as new rows, and
            // each is pointed back at the cloned mutation instead of the source one.
            for (GeneSecondaryName geneSecondaryName : mutation.getGeneSecondaryNames()) {
                GeneSecondaryName geneSecondaryNameCloned =
                        (GeneSecondaryName) SerializationUtils.clone(geneSecondaryName);
                geneSecondaryNameCloned.setId(null);
                geneSecondaryNamesCloned.add(geneSecondaryNameCloned);
                geneSecondaryNameCloned.setMutation(mutationCloned);
            }
            mutationCloned.setGeneSecondaryNames(geneSecondaryNamesCloned);
            // sequencing
            if (mutation.getMutationSequencing().getPerson() != null) {
                mutation.getMutationSequencing().getPerson().getId();
            }
            // Every mutation is expected to carry a sequencing record and a genotyping record, as
            // the factory methods attach. The sequencing clone gets a null id and becomes a new
            // row; the person inside it keeps its id and still refers to the stored person.
            MutationSequencing mutationSequencingCloned =
                    (MutationSequencing) SerializationUtils.clone(mutation.getMutationSequencing());
            mutationSequencingCloned.setId(null);
            mutationCloned.setMutationSequencing(mutationSequencingCloned);
            // genotyping
            if (mutation.getMutationGenotyping().getPerson() != null) {
                mutation.getMutationGenotyping().getPerson().getId();
            }
            // The genotyping record gets the same treatment as sequencing: a new row, with the
            // same referenced person.
            MutationGenotyping mutationGenotypingCloned =
                    (MutationGenotyping) SerializationUtils.clone(mutation.getMutationGenotyping());
            mutationGenotypingCloned.setId(null);
            mutationCloned.setMutationGenotyping(mutationGenotypingCloned);
            // Mutation method
            if (mutation.getMutationMethod() != null) {
                // The mutation method is cloned with its id kept, so it still names the stored
                // method; a missing one stays null.
                mutation.getMutationMethod().getId(); // only to tag the object in the session for the detachment
                MutationMethod mutationMethodCloned =
                        (MutationMethod) SerializationUtils.clone(mutation.getMutationMethod());
                mutationCloned.setMutationMethod(mutationMethodCloned);
            } else {
                mutationCloned.setMutationMethod(null);
            }
            // Mutation method reference
            if (mutation.getMutationMethodReference() != null) {
                // Like the method, the method reference is cloned with its id kept, or stays null.
                mutation.getMutationMethodReference().getId(); // only to tag the object in the session for the detachment
                MutationMethodReference mutationMethodReferenceCloned =
                        (MutationMethodReference) SerializationUtils.clone(mutation.getMutationMethodReference());
                mutationCloned.setMutationMethodReference(mutationMethodReferenceCloned);
            } else {
                mutationCloned.setMutationMethodReference(null);
            }
            // The clone is detached before its id is cleared, so the persistence context never
            // holds it under the source mutation's id.
            coreDao.detach(mutationCloned);
            mutationCloned.setId(null);
            // The cloned mutation now belongs to the cloned line and not to the line it was
            // inherited from.
            mutationCloned.setLine(plantLineCloned);
            mutationsCloned.add(mutationCloned);
        }
        plantLineCloned.setMutations(mutationsCloned);
        // Plants and seed batches
        plantLineCloned.setPlants(new HashSet<>());
        // Plants and seed batches stay with the source line; the copy starts with empty sets of
        // both.
        plantLineCloned.setSeedBatches(new HashSet<>());
        // Returned unsaved; the caller sets a name and persists it, for example through
        // createLine.
        return plantLineCloned;
    }

    /**
     * Add a line secondary name for a line in the database.
     * @param lineSecondaryName line secondary name
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void createLineSecondaryName(LineSecondaryName lineSecondaryName) {
        // The secondary name is expected to reference its line already; only the DAO insert is
        // done here.
        coreDao.createLineSecondaryName(lineSecondaryName);
    }

    /**
     * Add a file in the database.
     * @param mtaFile MTA file
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void createMTAFile(MTAFile mtaFile) {
        // Inserted as given through the DAO.
        coreDao.createMTAFile(mtaFile);
    }

    /**
     * Add a mutation for a line in the database.
     * @param mutation mutation
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void createMutation(Mutation mutation) {
        // Inserted as given through the DAO.
        coreDao.createMutation(mutation);
    }

    /**
     * Delete a mutation for a line in the database.
     * @param mutation mutation
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(Mutation mutation) {
        // The mutation is reloaded by id as its concrete type: a Transgenesis through the
        // transgenesis query, anything else as a chemical/physical mutagenesis. The stored row is
        // deleted first, and the mutation is then removed from its line's collection so the loaded
        // line no longer lists it.
        Mutation retrievedMutation = null;
        if (mutation instanceof Transgenesis) {
            retrievedMutation = this.getTransgenesisById(mutation.getId());
        } else {
            retrievedMutation = this.getChemicalPhysicalMutagenesisById(mutation.getId());
        }
        coreDao.delete(retrievedMutation);
        retrievedMutation.getLine().removeMutation(retrievedMutation); // remove mutation from the collection of the line
    }

    /**
     * Delete a line secondary name.
     * @param lineSecondaryName line secondary name
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(LineSecondaryName lineSecondaryName) {
        // Reloaded by id so the DAO deletes the stored row rather than the possibly detached
        // object passed in.
        LineSecondaryName retrievedLineSecondaryName = this.getLineSecondaryNameById(lineSecondaryName.getId());
        coreDao.delete(retrievedLineSecondaryName);
    }

    /**
     * Delete a MTA file.
     * @param mtaFile MTA file
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(MTAFile mtaFile) {
        // Same reload-by-id step before deleting an MTA file.
        MTAFile retrievedMtaFile = this.getMTAFileById(mtaFile.getId());
        coreDao.delete(retrievedMtaFile);
    }

    /**
     * Delete a gene secondary name.
     * @param geneSecondaryName gene secondary name
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(GeneSecondaryName geneSecondaryName) {
        // Same reload-by-id step before deleting a gene secondary name.
        GeneSecondaryName retrievedGeneSecondaryName = this.getGeneSecondaryNameById(geneSecondaryName.getId());
        coreDao.delete(retrievedGeneSecondaryName);
    }

    /**
     * Delete a pathogenicity from the database. The current pathogenicity can be
     * used by transgenesis objects.
     * @param pathogenicity pathogenicity
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(Pathogenicity pathogenicity) throws FunctionalException {
        // Deletion is refused while any transgenesis uses the pathogenicity; the users are fetched
        // sorted by line name, then mutation number, so the message lists them in that order.
        List<Transgenesis> transgenesises = transgenesisDao.findByPathogenicities(pathogenicity,
                        new Sort(new Sort.Order(Sort.Direction.ASC, "lineName"),
                                new Sort.Order(Sort.Direction.ASC, "number")));
        if (!transgenesises.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Transgenesis transgenesis : transgenesises) {
                // Each entry is prefixed with "<br/>" so the message shows one mutation per line
                // when displayed as HTML.
                sb.append("<br/>");
                sb.append(transgenesis.toString());
            }
            String[] messageArguments = { pathogenicity.getName(), sb.toString() };
            throw new FunctionalException(coreMessageApp.get(
                    "CoreService.deletePathogenicity.linkedToMutations", messageArguments));
        }
        // Only reached when no transgenesis uses it; the stored row is reloaded by id before
        // deletion.
        Pathogenicity retrievedPathogenicity = this.getPathogenicityById(pathogenicity.getId());
        coreDao.delete(retrievedPathogenicity);
    }

    /**
     * Update the mutation in the database and check the unicity of its gene secondary names.
     * @param mutation mutation
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Mutation update(Mutation mutation,
                           Set<GeneSecondaryName> geneSecondaryNamesToAdd,
                           Set<GeneSecondaryName> geneSecondaryNamesToDelete)
            throws FunctionalException {
        // check unicity
        Set<GeneSecondaryName> geneSecondaryNamesToCheck = new HashSet<>();
        // add current and new geneSecondaryNames
        geneSecondaryNamesToCheck.addAll(mutation.getGeneSecondaryNames());
        // Uniqueness is checked on the name set the mutation will have after the change: current
        // names plus additions minus deletions. Example: current "a" and "b", adding "b", deleting
        // nothing leaves a repeated "b" and the update fails before anything is written.
        for (GeneSecondaryName geneSecondaryName : geneSecondaryNamesToAdd) {
            geneSecondaryNamesToCheck.add(geneSecondaryName);
        }
        // remove geneSecondaryNames to delete
        for (GeneSecondaryName geneSecondaryName : geneSecondaryNamesToDelete) {
            // Removal from the HashSet uses GeneSecondaryName's equals and hashCode to find the
            // entry to drop.
            geneSecondaryNamesToCheck.remove(geneSecondaryName);
        }
        this.checkUnicityGeneSecondaryNames(geneSecondaryNamesToCheck);

        // The merge returns the managed instance; the deletions and additions below work on its
        // collection so they are persisted.
        Mutation attachedMutation = coreDao.update(mutation);

        // delete gene secondary names
        for (GeneSecondaryName geneSecondaryName : geneSecondaryNamesToDelete) {
            for (GeneSecondaryName attachedGeneSecondaryName : attachedMutation.getGeneSecondaryNames()) {
                // Ids are compared because the object to delete is not the instance held in the
                // managed collection. The loop stops right after removing, since changing a set
                // while iterating over it further is not allowed.
                if (attachedGeneSecondaryName.getId().equals(geneSecondaryName.getId())) {
                    attachedMutation.getGeneSecondaryNames().remove(attachedGeneSecondaryName);
                    coreDao.delete(attachedGeneSecondaryName);
                    break;
                }
            }
            // Flushing after each deletion writes the removal to the database before the new names
            // are inserted further down.
            coreDao.flush();
            // The caller's mutation is updated too, so its in-memory set matches the stored state.
            mutation.getGeneSecondaryNames().remove(geneSecondaryName);
        }

        // save new gene secondary names
        for (GeneSecondaryName geneSecondaryName : geneSecondaryNamesToAdd) {
            // Each new name is inserted first, then added to both the managed mutation and the
            // caller's object, keeping the two in step.
            coreDao.createGeneSecondaryName(geneSecondaryName);
            attachedMutation.addGeneSecondaryName(geneSecondaryName);
            mutation.addGeneSecondaryName(geneSecondaryName);
        }

        // The managed instance is returned; callers should use it rather than the object they
        // passed in.
        return attachedMutation;
    }

    /**
     * Get a line with its id
     * @param id line id
     * @return return the line
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public Line getLineById(Integer id) {
        // Loads the line by id through the DAO.
        return coreDao.getLineById(id);
    }

    /**
     * Get a line with its id
     * @param id line id
     * @return return the line
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public Line getLineByIdWithoutJoins(Integer id) {
        // Loads the line by id without the joins done by getLineById; getChildLineIdsByLineId uses
        // it only to look up crossings and mutageneses.
        return coreDao.getLineByIdWithoutJoins(id);
    }

    /**
     * Get a pathogenicity with its id
     * @param id pathogenicity id
     * @return return the pathogenicity
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public Pathogenicity getPathogenicityById(Integer id) {
        // Loads the pathogenicity by id through the DAO.
        return coreDao.getPathogenicityById(id);
    }

    /**
     * Get a line with its id with information about its parents.
     * @param id line id
     * @return return the line
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public Line getLineByIdWithParents(Integer id) {
        // The getter calls below ignore their results; they make the parent lines and biological
        // entities load while this read-only transaction is open, so the caller can read them
        // afterward. A crossing takes precedence over a mutagenesis.
        Line retrievedLine = coreDao.getLineById(id);
        if (retrievedLine.getCrossing() != null) {
            retrievedLine.getCrossing().getFemaleLine().getName();
            retrievedLine.getCrossing().getFemaleLine().getId();
            retrievedLine.getCrossing().getMaleLine().getName();
            retrievedLine.getCrossing().getMaleLine().getId();
            // Biological entities are optional on both sides of a crossing, so each one is read
            // only when present.
            if (retrievedLine.getCrossing().getFemaleBiologicalEntity() != null){
                retrievedLine.getCrossing().getFemaleBiologicalEntity().getId();
                retrievedLine.getCrossing().getFemaleBiologicalEntity().getIdentifier();
            } 
            if (retrievedLine.getCrossing().getMaleBiologicalEntity() != null){
                retrievedLine.getCrossing().getMaleBiologicalEntity().getId();
                retrievedLine.getCrossing().getMaleBiologicalEntity().getIdentifier();
            }            
        } else if (retrievedLine.getMutagenesis() != null) {
            retrievedLine.getMutagenesis().getMotherLine().getId();
            retrievedLine.getMutagenesis().getMotherLine().getName();
            // The mutagenesis's biological entity is optional and is read only when present.
            if (retrievedLine.getMutagenesis().getBiologicalEntity() != null){
                retrievedLine.getMutagenesis().getBiologicalEntity().getId();
                retrievedLine.getMutagenesis().getBiologicalEntity().getIdentifier();
            }
        }            
        return retrievedLine;
    }
    /**
     * Get the parents of a line (set with the first generation of ancestor lines, empty set if there is no parent).
     * @param line line
     * @return return the parent lines
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public Set<Line> getParentLinesFirstGeneration(Line line) {
        // Only direct parents are returned, ordered by id. A line with neither a crossing nor a
        // mutagenesis has none and gets an empty set.
        Line retrievedLine = coreDao.getLineById(line.getId());
        Set<Line> parentLines = new TreeSet<>(new LineByIdComparator());
        if (retrievedLine.getCrossing() == null && retrievedLine.getMutagenesis() == null) {
            return parentLines;
        }
        // A crossing contributes its female and male lines and a mutagenesis its mother line, each
        // loaded with its own parent data through getLineByIdWithParents.
        if (retrievedLine.getCrossing() != null) {
            parentLines.add(this.getLineByIdWithParents(retrievedLine.getCrossing().getFemaleLine().getId()));
            parentLines.add(this.getLineByIdWithParents(retrievedLine.getCrossing().getMaleLine().getId()));
        } else {
            parentLines.add(this.getLineByIdWithParents(retrievedLine.getMutagenesis().getMotherLine().getId()));
        }
        return parentLines;
    }

    /**
     * Get a line with its name
     * @param name line name
     * @return return the line
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public Line getLineByName(String name) {
        // The DAO resolves the exact name.
        return coreDao.getLineByName(name);
    }

    /**
     * Get a transgenesis with its id
     * @param id line id
     * @return return the transgenesis
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public Transgenesis getTransgenesisById(Integer id) {
        // Loaded as a Transgenesis through the DAO; delete(Mutation) uses this to get the stored
        // row.
        Transgenesis transgenesis = coreDao.getTransgenesisById(id);
        return transgenesis;
    }

    /**
     * Get the transgenesises which have a specified strain.
     * @param strain strain
     * @return Returns the list of transgenesises which have the specified strain
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<Transgenesis> getTransgenesisesByStrain(Strain strain) {
        // Ordered by line name, then mutation number, the same order used in deletion messages.
        return transgenesisDao.findByStrain(strain, new Sort(new Sort.Order(Sort.Direction.ASC, "lineName"),
                                new Sort.Order(Sort.Direction.ASC, "number")));
    }

    /**
     * Get the number of transgenesises which have a specified strain.
     * @param strain strain
     * @return Returns the number of transgenesises which have the specified strain
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public Integer getNumberOfTransgenesisesByStrain(Strain strain) {
        // The count is done by the repository query, without loading the transgenesis rows.
        return transgenesisDao.countByStrain(strain);
    }

    /**
     * Get the number of transgenesises which have a specified pathogenicity.
     * @param pathogenicity pathogenicity
     * @return Returns the number of transgenesises which have the specified pathogenicity
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public Integer getNumberOfTransgenesisesByPathogenicity(Pathogenicity pathogenicity) {
        // Counts transgenesis rows whose pathogenicity set contains the given one.
        return transgenesisDao.countByPathogenicities(pathogenicity);
    }

    /**
     * Get the number of transgenesises which have a specified organism class.
     * @param organismClass organism class
     * @return Returns the number of transgenesises which have the specified organism class
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public Integer getNumberOfTransgenesisesByOrganismClass(OrganismClass organismClass) {
        // Counts transgenesis rows of the given organism class.
        return transgenesisDao.countByOrganismClass(organismClass);
    }

    /**
     * Get the number of mutations which have a specified mutation method.
     * @param mutationMethod mutation method
     * @return Returns the number of mutations which have the specified mutation method
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public Integer getNumberOfMutationsByMutationMethod(MutationMethod mutationMethod) {
        // Counts mutations of any type that use the method.
        return mutationDao.countByMutationMethod(mutationMethod);
    }

    /**
     * Get the number of mutations which have a specified mutation method reference.
     * @param mutationMethodReference mutation method reference
     * @return Returns the number of mutations which have the specified mutation method reference
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public Integer getNumberOfMutationsByMutationMethodReference(MutationMethodReference mutationMethodReference) {
        // Counts mutations of any type that use the reference.
        return mutationDao.countByMutationMethodReference(mutationMethodReference);
    }

    /**
     * Get the transgenesises which have a specified resistance.
     * @param resistance resistance
     * @return Returns the list of transgenesises which have the specified resistance
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<Transgenesis> getTransgenesisesByResistance(Resistance resistance) {
        // Ordered by line name, then mutation number.
        return transgenesisDao.findByResistances(resistance,
                new Sort(new Sort.Order(Sort.Direction.ASC, "lineName"),
                                new Sort.Order(Sort.Direction.ASC, "number")));
    }

    /**
     * Get the number of transgenesises which have a specified resistance.
     * @param resistance resistance
     * @return Returns the number of transgenesises which have the specified resistance
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public Integer getNumberOfTransgenesisesByResistance(Resistance resistance) {
        // Counts transgenesis rows whose resistance set contains the given one.
        return transgenesisDao.countByResistances(resistance);
    }

    /**
     * Get a radio/chemical mutagenesis with its id
     * @param id line id
     * @return return the mutagenesis
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public ChemicalPhysicalMutagenesis getChemicalPhysicalMutagenesisById(Integer id) {
        // Loaded as a ChemicalPhysicalMutagenesis; delete(Mutation) uses this for any mutation
        // that is not a Transgenesis.
        return coreDao.getChemicalPhysicalMutagenesisById(id);
    }

    /**
     * Get a line secondary name with its id
     * @param id line secondary name id
     * @return return the line secondary name
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public LineSecondaryName getLineSecondaryNameById(Integer id) {
        // Loads the line secondary name by id through the DAO.
        return coreDao.getLineSecondaryNameById(id);
    }

    /**
     * Get a MTA file with its id
     * @param id MTA file id
     * @return return the MTA file
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public MTAFile getMTAFileById(Integer id) {
        // Loads the MTA file by id through the DAO.
        return coreDao.getMTAFileById(id);
    }

    /**
     * Get a gene secondary name with its id
     * @param id gene secondary name id
     * @return return the gene secondary name
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public GeneSecondaryName getGeneSecondaryNameById(Integer id) {
        // Loads the gene secondary name by id through the DAO.
        return coreDao.getGeneSecondaryNameById(id);
    }

    /**
     * Each non-null argument is a filter and null means no filter. Filters run in a fixed order,
     * each narrowing the running result through intersectTwoLinesList, and the method returns an
     * empty list as soon as the result is empty. Filters on what a line passes down (species,
     * ecotype, mutation data) also accept the descendants of matching lines; filters on the line's
     * own fields do not. With every argument null, no filter runs and the result is empty.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<Line> getLinesByCriteria(String lineOrMutationPattern,
            String lineNamePattern,
            String lineSecondaryNamePattern,
            String lineSourcePattern,
            String lineArticleReferencePattern,
            Integer lineSpecieId,
            Integer lineEcotypeId,
            Integer linePersonId,
            Integer mutationMethodId,
            String mutationDesignationPattern,
            String mutationGeneNamePattern,
            String mutationDescriptionPattern,
            Integer mutationOrganismClassId,
            Integer mutationResistanceId,
            String parentLineNamePattern) {
        List<Line> linesThatMatchCriteria = new ArrayList<>();
        List<Line> retrievedLines = null;
        Set<Line> retrievedLinesAndChildLines = new HashSet<>();
        Set<Line> retrievedChildLines = new HashSet<>();

        // search for a line name or secondary name, or a mutation designation, gene name or gene secondary name
        // that match this pattern
        if (lineOrMutationPattern != null) {
            // search lines with a similar name
            retrievedLines = coreDao.getLinesByName(lineOrMutationPattern);
            retrievedLinesAndChildLines.addAll(retrievedLines);
            // search lines with a similar secondary name
            retrievedLines = coreDao.getLinesBySecondaryName(lineOrMutationPattern);
            retrievedLinesAndChildLines.addAll(retrievedLines);
            // search lines with a mutation that has a similar designation
            retrievedLines = coreDao.getLinesByMutationDesignation(lineOrMutationPattern);
            retrievedLinesAndChildLines.addAll(this.getLinesAndChildLines(retrievedLines));
            // search lines with a mutation that has a gene with a similar name
            retrievedLines = coreDao.getLinesByMutationGeneName(lineOrMutationPattern);
            retrievedLinesAndChildLines.addAll(this.getLinesAndChildLines(retrievedLines));
            // search lines with a mutation that has a gene with a similar secondary name
            retrievedLines = coreDao.getLinesByMutationGeneSecondaryName(lineOrMutationPattern);
            retrievedLinesAndChildLines.addAll(this.getLinesAndChildLines(retrievedLines));
            // update linesThatMatchCriteria
            intersectTwoLinesList(linesThatMatchCriteria, new ArrayList<>(retrievedLinesAndChildLines));
            retrievedLinesAndChildLines.clear();
            // if there is no line in linesThatMatchCriteria list then we build the result with this empty list
            if (linesThatMatchCriteria.isEmpty()) {
                // No line matched the free-text pattern, so no later filter can add any line.
                return linesThatMatchCriteria;
            }
        }
        // Example: the name pattern returns L1 and L2; an ecotype filter later returns L2 and L5
        // plus their descendants; the intersection leaves L2, which is then sorted and returned.
        if (lineNamePattern != null) {
            retrievedLines = coreDao.getLinesByName(lineNamePattern);
            // if there are no line in "retrievedLines" list then we build the result with this empty list
            // retrievedLines should not be null
            if (retrievedLines.isEmpty()) {
                // An empty search ends the method here without calling the intersection step.
                return linesThatMatchCriteria;
            }
            // update the linesThatMatchCriteria list with the intersection between retrievedLines and linesThatMatchCriteria, or
            // with all lines in retrievedLines if linesThatMatchCriteria is empty.
            this.intersectTwoLinesList(linesThatMatchCriteria, retrievedLines);
            // if there are no line left in the intersection then we build the result with this empty list
            if (linesThatMatchCriteria.isEmpty()) {
                return linesThatMatchCriteria;
            }
        }
        if (lineSecondaryNamePattern != null) {
            // Secondary name matches narrow the result without adding descendants.
            retrievedLines = coreDao.getLinesBySecondaryName(lineSecondaryNamePattern);
            // update the linesThatMatchCriteria list
            this.intersectTwoLinesList(linesThatMatchCriteria, retrievedLines);
            // if there are no line in "retrievedLines" list then we build the result with this empty list
            if (linesThatMatchCriteria.isEmpty()) {
                return linesThatMatchCriteria;
            }
        }
        if (lineSourcePattern != null) {
            // Source matches narrow the result without adding descendants.
            retrievedLines = coreDao.getLinesBySource(lineSourcePattern);
            // update the linesThatMatchCriteria list
            this.intersectTwoLinesList(linesThatMatchCriteria, retrievedLines);
            // if there are no line in "retrievedLines" list then we build the result with this empty list
            if (linesThatMatchCriteria.isEmpty()) {
                return linesThatMatchCriteria;
            }
        }
        if (lineArticleReferencePattern != null) {
            // Article reference matches narrow the result without adding descendants.
            retrievedLines = coreDao.getLinesByArticleReference(lineArticleReferencePattern);
            // update the linesThatMatchCriteria list
            this.intersectTwoLinesList(linesThatMatchCriteria, retrievedLines);
            // if there are no line in "retrievedLines" list then we build the result with this empty list
            if (linesThatMatchCriteria.isEmpty()) {
                return linesThatMatchCriteria;
            }
        }
        if (lineSpecieId != null) {
            // Species is inherited from the female or mother line, so every descendant of a line
            // of this species also passes.
            retrievedLines = coreDao.getLinesBySpecieId(lineSpecieId);
            // update the linesThatMatchCriteria list
            this.intersectTwoLinesList(linesThatMatchCriteria, this.getLinesAndChildLines(retrievedLines));
            // if there are no line in "retrievedLines" list then we build the result with this empty list
            if (linesThatMatchCriteria.isEmpty()) {
                return linesThatMatchCriteria;
            }
        }
        if (lineEcotypeId != null) {
            // Ecotypes are gathered through ancestors, so descendants of matching lines pass too.
            retrievedLines = coreDao.getLinesByEcotypeId(lineEcotypeId);
            // update the linesThatMatchCriteria list
            this.intersectTwoLinesList(linesThatMatchCriteria, this.getLinesAndChildLines(retrievedLines));
            // if there are no line in "retrievedLines" list then we build the result with this empty list
            if (linesThatMatchCriteria.isEmpty()) {
                return linesThatMatchCriteria;
            }
        }
        if (linePersonId != null) {
            // The recording person is not inherited, so only the matching lines themselves pass.
            retrievedLines = coreDao.getLinesByPersonId(linePersonId);
            // update the linesThatMatchCriteria list
            this.intersectTwoLinesList(linesThatMatchCriteria, retrievedLines);
            // if there are no line in "retrievedLines" list then we build the result with this empty list
            if (linesThatMatchCriteria.isEmpty()) {
                return linesThatMatchCriteria;
            }
        }
        if (mutationMethodId != null) {
            // Lines that carry a mutation made by this method pass, together with their
            // descendants, which inherit the mutation.
            retrievedLines = coreDao.getLinesByMutationMethodId(mutationMethodId);
            // update the linesThatMatchCriteria list
            this.intersectTwoLinesList(linesThatMatchCriteria, this.getLinesAndChildLines(retrievedLines));
            // if there are no line in "retrievedLines" list then we build the result with this empty list
            if (linesThatMatchCriteria.isEmpty()) {
                return linesThatMatchCriteria;
            }
        }
        if (mutationOrganismClassId != null) {
            // Organism class matches come from mutations, so descendants of matching lines pass as
            // well.
            retrievedLines = coreDao.getLinesByMutationOrganismClassId(mutationOrganismClassId);
            // update the linesThatMatchCriteria list
            this.intersectTwoLinesList(linesThatMatchCriteria, this.getLinesAndChildLines(retrievedLines));
            // if there are no line in "retrievedLines" list then we build the result with this empty list
            if (linesThatMatchCriteria.isEmpty()) {
                return linesThatMatchCriteria;
            }
        }
        if (mutationResistanceId != null) {
            // Resistance matches come from mutations, so descendants of matching lines pass as
            // well.
            retrievedLines = coreDao.getLinesByMutationResistanceId(mutationResistanceId);
            // update the linesThatMatchCriteria list
            this.intersectTwoLinesList(linesThatMatchCriteria, this.getLinesAndChildLines(retrievedLines));
            // if there are no line in "retrievedLines" list then we build the result with this empty list
            if (linesThatMatchCriteria.isEmpty()) {
                return linesThatMatchCriteria;
            }
        }
        if (mutationDesignationPattern != null) {
            // Designation matches come from mutations, so descendants of matching lines pass as
            // well.
            retrievedLines = coreDao.getLinesByMutationDesignation(mutationDesignationPattern);
            // update the linesThatMatchCriteria list
            this.intersectTwoLinesList(linesThatMatchCriteria, this.getLinesAndChildLines(retrievedLines));
            // if there are no line in "retrievedLines" list then we build the result with this empty list
            if (linesThatMatchCriteria.isEmpty()) {
                return linesThatMatchCriteria;
            }
        }
        if (mutationGeneNamePattern != null) {
            // Gene name matches come from mutations, so descendants of matching lines pass as
            // well.
            retrievedLines = coreDao.getLinesByMutationGeneName(mutationGeneNamePattern);
            // update the linesThatMatchCriteria list
            this.intersectTwoLinesList(linesThatMatchCriteria, this.getLinesAndChildLines(retrievedLines));
            // if there are no line in "retrievedLines" list then we build the result with this empty list
            if (linesThatMatchCriteria.isEmpty()) {
                return linesThatMatchCriteria;
            }
        }
        if (mutationDescriptionPattern != null) {
            // Description matches come from mutations, so descendants of matching lines pass as
            // well.
            retrievedLines = coreDao.getLinesByMutationDescription(mutationDescriptionPattern);
            // update the linesThatMatchCriteria list
            this.intersectTwoLinesList(linesThatMatchCriteria, this.getLinesAndChildLines(retrievedLines));
            // if there are no line in "retrievedLines" list then we build the result with this empty list
            if (linesThatMatchCriteria.isEmpty()) {
                return linesThatMatchCriteria;
            }
        }
        if (parentLineNamePattern != null) {
            // Only descendants of the lines whose name matches pass, not those lines themselves.
            // Example: pattern "P" matches line P, whose children are C1 and C2; the filter keeps
            // C1, C2 and their own descendants.
            retrievedLines = coreDao.getLinesByName(parentLineNamePattern);
            for (Line retrievedLine : retrievedLines) {
                retrievedChildLines.addAll(this.getChildLinesByLineId(retrievedLine.getId()));
            }
            // update the linesThatMatchCriteria list
            this.intersectTwoLinesList(linesThatMatchCriteria, new ArrayList<>(retrievedChildLines));
            // if there are no line in "retrievedLines" list then we build the result with this empty list
            if (linesThatMatchCriteria.isEmpty()) {
                return linesThatMatchCriteria;
            }
        }

        // The final list is sorted once, here, so the filter order above has no effect on the
        // output order.
        Collections.sort(linesThatMatchCriteria, new LineByNameComparator());

        return linesThatMatchCriteria;
    }

    /**
     * Get the child lines of a line
     *
     * @param lineId line id
     * @return Returns the list of the child lines of this line
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public Set<Line> getChildLinesByLineId(Integer lineId) {
        // Descendant ids are collected recursively first, and each is then loaded as a full line;
        // the set holds every generation, not only direct children.
        Set<Line> childLines = new HashSet<>();
        Set<Integer> childLineIds = this.getChildLineIdsByLineId(lineId);
        for (Integer retrievedChildLineId : childLineIds) {
            Line retrievedChildLine = this.getLineById(retrievedChildLineId);
            childLines.add(retrievedChildLine);
        }
        return childLines;
    }

    /**
     * An empty first list is read as no filter applied yet, so it takes the second list whole;
     * otherwise only lines present in both are kept, using Line.equals. Example: [] with [A, B]
     * gives [A, B]; [A, B] with [B, C] gives [B].
     */
    private void intersectTwoLinesList(List<Line> lines1, List<Line> lines2) {
        if (lines1.isEmpty()) { // aucune ligne dans lines1 à partir des autres critères de sélection, donc retrievedLines contient le résultat final
            lines1.addAll(lines2);
        } else { // déjà des {Lines} sélectionnés dans lines1 à partir des autres critères de sélection
            lines1.retainAll(lines2); // l'intersection des deux collections est retenue dans lines1
        }
    }

    /**
     * Returns the given lines plus all their descendants, without repeats. Example: parents A and
     * B, where A has child C and B has children C and D, give A, B, C and D in HashSet order.
     */
    private List<Line> getLinesAndChildLines(List<Line> parentLines) {
        Set<Line> linesAndChildLines = new HashSet<>();
        for (Line parentLine : parentLines) {
            linesAndChildLines.add(parentLine);
            Set<Line> retrievedChildLines = this.getChildLinesByLineId(parentLine.getId());
            linesAndChildLines.addAll(retrievedChildLines);
        }
        return new ArrayList<>(linesAndChildLines);
    }

    /**
     * Get the Ecotypes of a specie whose the name contains the name given in
     * parameter
     * <br/>If no specie name is added in parameter of the method,
     * then all the ecotypes are returned.<br/>
     *
     * @param organismType organism type
     * @param specieName specie name
     * @return Returns the list of Ecotypes of this specie.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<Ecotype> getEcotypesByOrganismTypeAndSpecieName(OrganismType organismType, String specieName) {
        // Filtering by species name is done in the DAO query.
        return coreDao.getEcotypesByOrganismTypeAndSpecieName(organismType, specieName);
    }

    /**
     * Get the mutation methods of an organism type and a mutation type
     *
     * @param organismType organism type
     * @param mutationType mutation type
     * @return Returns the list of methods
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<MutationMethod> getMutationMethodsByOrganismTypeAndMutationType(
            OrganismType organismType, MutationType mutationType) {
        // Restricted by both organism type and mutation type.
        return coreDao.getMutationMethodsByOrganismTypeAndMutationType(organismType, mutationType);
    }

    /**
     * Get the list of MutationMethods
     * @return Returns the list of MutationMethods
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<MutationMethod> getMutationMethods() {
        // Sorted by organism type, then mutation type, then name.
        return (ArrayList<MutationMethod>) mutationMethodDao.findAll(
                new Sort(new Sort.Order(Sort.Direction.ASC, "organismType"),
                        new Sort.Order(Sort.Direction.ASC, "mutationType"),
                        new Sort.Order(Sort.Direction.ASC, "name")));
    }

    /**
     * Get the specie of a line.
     * When the line is a cross of 2 others lines, the specie of the female line is returned.
     * When the line is a mutation of another line, the parent may be itself a mutation,
     * so we have to parse the parents until you reach the original line (line with crossing or mutation = null)
     *
     * @param line a line
     * @return the specie of the line
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public Specie getSpecie(Line line) {
        // The line is reloaded by id so its crossing and mutagenesis are read from the stored row,
        // then the walk up the pedigree starts from there.
        Line fetchedLine = coreDao.getLineById(line.getId());
        return this.getSpecieForALine(fetchedLine);
    }

    /**
     * A line with no crossing and no mutagenesis is a root and returns its own species. Otherwise
     * the walk continues through getSpecie on the female line of a crossing or the mother line of
     * a mutagenesis. Example: C is crossed from female A and male B, and A is a mutant of root R,
     * so C's species is R's.
     */
    private Specie getSpecieForALine(Line fetchedLine) {
        if (fetchedLine.getCrossing() == null && fetchedLine.getMutagenesis() == null) {
            return fetchedLine.getSpecie();
        } else {
            if (fetchedLine.getCrossing() != null) {
                Line femaleLine = fetchedLine.getCrossing().getFemaleLine();
                return this.getSpecie(femaleLine);
            } else {
                Line motherLine = fetchedLine.getMutagenesis().getMotherLine();
                return this.getSpecie(motherLine); // check if the parent has a mutation
            }
        }
    }

    /**
     * Check that the species of 2 lines are the same before crossing them.
     *
     * @param line1 first line
     * @param line2 second line
     * @throws gipse.core.exceptions.FunctionalException if the species are not the same
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public void compareSpecies(Line line1, Line line2) throws FunctionalException {
        // Both species are resolved through the pedigree first and then compared by id, so two
        // lines descended from roots of the same species pass.
        Specie line1Specie = this.getSpecie(line1);
        Specie line2Specie = this.getSpecie(line2);
        if (!line1Specie.getId().equals(line2Specie.getId())) {
            String message = coreMessageApp.get("CoreService.compareSpecies.speciesAreNotTheSame");
            throw new FunctionalException(message);
        }
    }

    /**
     * Get a Crossing class with default values
     *
     * @return a crossing instance with default values
     */
    @Override
    public Crossing getCrossingWithDefaultValuesAndConstraints() {
        // The DAO builds a crossing with its default values.
        return coreDao.getCrossingWithDefaultValuesAndConstraints();
    }

    /**
     * Get a Mutagenesis class with default values
     *
     * @return a mutagenesis instance with default values
     */
    @Override
    public Mutagenesis getMutagenesisWithDefaultValuesAndConstraints() {
        // The DAO builds a mutagenesis with its default values.
        return coreDao.getMutagenesisWithDefaultValuesAndConstraints();
    }

    /**
     * Get the ecotypes of a line.
     * For a line with parents, the ecotypes of the parents are collected recursively.
     *
     * @param line line
     * @return ecotype collection
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public Set<Ecotype> getEcotypes(Line line) {
        // Reloaded by id, then ecotypes are collected through all ancestors.
        Line fetchedLine = coreDao.getLineById(line.getId());
        return this.getEcotypesByLine(fetchedLine);
    }

    /**
     * A root returns its own ecotype collection. A crossed line returns the union of both parents'
     * ecotypes and a mutant line those of its mother, each gathered recursively. Example: C
     * crossed from roots A with ecotype E1 and B with ecotype E2 gives E1 and E2; a mutant of C
     * gets the same two.
     */
    private Set<Ecotype> getEcotypesByLine(Line fetchedLine) {
        Set<Ecotype> ecotypes = new HashSet<>();
        if (fetchedLine.getCrossing() == null && fetchedLine.getMutagenesis() == null) {
            return fetchedLine.getEcotypes();
        } else {
            if (fetchedLine.getCrossing() != null) {
                Line femaleLine = fetchedLine.getCrossing().getFemaleLine();
                Set<Ecotype> femaleEcotypes = this.getEcotypesByLine(femaleLine);
                ecotypes.addAll(femaleEcotypes);
                Line maleLine = fetchedLine.getCrossing().getMaleLine();
                Set<Ecotype> maleEcotypes = this.getEcotypesByLine(maleLine);
                ecotypes.addAll(maleEcotypes);
            } else {
                Line motherLine = fetchedLine.getMutagenesis().getMotherLine();
                Set<Ecotype> motherEcotypes = this.getEcotypesByLine(motherLine);
                ecotypes.addAll(motherEcotypes);
            }
        }
        return ecotypes;
    }

    /**
     * Get all the parents of a line. When a parent has itself some parents, these are also added.
     * So, this will return a plant pedigree.
     *
     * @param line line
     * @return parent lines
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public Set<Line> getParentLines(Line line) {
        // All ancestors are collected, then each transgenesis's pathogenicities are read so they
        // load while the read-only transaction is open.
        Line fetchedLine = coreDao.getLineById(line.getId());
        Set<Line> parentLines = this.getParentLinesForALine(fetchedLine);
        // load the pathogenicities of the transgenesises
        for (Line parentLine : parentLines) {
            for (Mutation mutation : parentLine.getMutations()) {
                if (mutation instanceof Transgenesis) {
                    ((Transgenesis) mutation).getPathogenicities();
                }
            }
        }
        return parentLines;
    }

    /**
     * Retrieve the parents of the line and in case they have parents, add recursively the parents of other parents
     * to the parent list
     *
     * @param fetchedLine line
     * @return parent lines
     */
    private Set<Line> getParentLinesForALine(Line fetchedLine) {
        // Depth-first walk up the pedigree into a set ordered by id, so a shared ancestor appears
        // once. Example: D crossed from B and C, both mutants of A, gives A, B and C, with A
        // reached twice but kept once.
        Set<Line> parentLines = new TreeSet<>(new LineByIdComparator());
        if (fetchedLine.getCrossing() == null && fetchedLine.getMutagenesis() == null) {
            return parentLines;
        } else {
            if (fetchedLine.getCrossing() != null) {
                // Each parent is loaded by id before recursing, so the next level reads its
                // crossing or mutagenesis from the stored row.
                Line femaleLine = coreDao.getLineById(fetchedLine.getCrossing().getFemaleLine().getId());
                parentLines.add(femaleLine);
                Set<Line> femaleParentLines = this.getParentLinesForALine(femaleLine);
                parentLines.addAll(femaleParentLines);
                Line maleLine = coreDao.getLineById(fetchedLine.getCrossing().getMaleLine().getId());
                parentLines.add(maleLine);
                Set<Line> maleParentLine = this.getParentLinesForALine(maleLine);
                parentLines.addAll(maleParentLine);
            } else {
                Line motherLine = coreDao.getLineById(fetchedLine.getMutagenesis().getMotherLine().getId());
                parentLines.add(motherLine);
                Set<Line> motherParentLines = this.getParentLinesForALine(motherLine);
                parentLines.addAll(motherParentLines);
            }
        }
        return parentLines;
    }

    /**
     * Get all the mutations of a line, including the mutations of its parent lines.
     * Line.getMutations() does not return the mutations of the parent lines.
     *
     * @param line line with or without an ancestor line with mutations
     * @return the mutations
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public Set<Mutation> getMutations(Line line) {
        // Starts from the line's own mutations and adds those of every ancestor from
        // getParentLines, in a set sorted by line id and mutation number. duplicatePlantline uses
        // this to copy inherited mutations.
        line = coreDao.getLineById(line.getId());
        Set<Mutation> mutations = new TreeSet<>(new MutationByLineIdAndMutationNumberComparator());
        mutations.addAll(line.getMutations());
        Set<Line> parentLines = this.getParentLines(line);
        for (Line parentLine : parentLines) {
            mutations.addAll(parentLine.getMutations());
        }
        return mutations;
    }

    /**
     * Get the mutations that used a mutation method.
     * @param mutationMethod mutation method
     * @return list of mutations that used a mutation method
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<Mutation> getMutationsByMutationMethod(
            MutationMethod mutationMethod) {
        // Ordered by line name, then mutation number; delete(MutationMethod) runs the same query
        // to build its refusal message.
        return mutationDao.findByMutationMethod(mutationMethod,
                new Sort(new Sort.Order(Sort.Direction.ASC, "lineName"),
                                new Sort.Order(Sort.Direction.ASC, "number")));
    }

    /**
     * Get the mutations that used a mutation method reference.
     * @param mutationMethodReference mutation method reference
     * @return list of mutations that used a mutation method reference
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<Mutation> getMutationsByMutationMethodReference(
            MutationMethodReference mutationMethodReference) {
        // Ordered by line name, then mutation number; delete(MutationMethodReference) runs the
        // same query.
        return mutationDao.findByMutationMethodReference(mutationMethodReference,
                new Sort(new Sort.Order(Sort.Direction.ASC, "lineName"),
                        new Sort.Order(Sort.Direction.ASC, "number")));
    }

    /**
     * Get all the mutagenises used for a biological entity
     * @param biologicalEntity biological entity
     * @return the mutagenises
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<Mutagenesis> getMutagenisesByBiologicalEntity(BiologicalEntity biologicalEntity) {
        // Mutageneses in which the biological entity was used, as found by the DAO.
        return coreDao.getMutagenisesByBiologicalEntity(biologicalEntity);
    }

    /**
     * Get all the crossings used for a male biological entity
     * @param biologicalEntity biological entity
     * @return the crossings
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<Crossing> getCrossingsByMaleBiologicalEntity(BiologicalEntity biologicalEntity) {
        // Crossings in which the entity was used on the male side.
        return coreDao.getCrossingsByMaleBiologicalEntity(biologicalEntity);
    }

    /**
     * Get all the crossings used for a female biological entity
     * @param biologicalEntity biological entity
     * @return the crossings
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<Crossing> getCrossingsByFemaleBiologicalEntity(BiologicalEntity biologicalEntity) {
        // Crossings in which the entity was used on the female side.
        return coreDao.getCrossingsByFemaleBiologicalEntity(biologicalEntity);
    }

    /**
     * Get all the mutagenises used for a mother line
     * @param line mother line
     * @return the mutagenises
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<Mutagenesis> getMutagenisesByMotherLine(Line line) {
        // Used by getChildLineIdsByLineId to find lines generated from this one by mutagenesis.
        return coreDao.getMutagenisesByMotherLine(line);
    }

    /**
     * Get all the crossings used for a male line
     * @param line male line
     * @return the crossings
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<Crossing> getCrossingsByMaleLine(Line line) {
        // Used by getChildLineIdsByLineId to find lines in which this one was the male parent.
        return coreDao.getCrossingsByMaleLine(line);
    }

    /**
     * Get all the crossings used for a female line
     * @param line female line
     * @return the crossings
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<Crossing> getCrossingsByFemaleLine(Line line) {
        // Used by getChildLineIdsByLineId to find lines in which this one was the female parent.
        return coreDao.getCrossingsByFemaleLine(line);
    }

    /**
     * Recursively retrieve the children of a line
     * @param lineId line id
     * @return the ids of the child lines
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public Set<Integer> getChildLineIdsByLineId(Integer lineId) {
        // Finds every line generated from this one, as male parent, female parent or mother line,
        // adds its id and recurses into it. Example: L is the mother of M, and M is the female
        // parent of N, so the result is {M, N}. A line with no offspring gives an empty set.
        Set<Integer> childLines = new HashSet<>();
        Line line = this.getLineByIdWithoutJoins(lineId);
        List<Crossing> maleCrossings = this.getCrossingsByMaleLine(line);
        List<Crossing> femaleCrossings = this.getCrossingsByFemaleLine(line);
        List<Mutagenesis> mutagenesises = this.getMutagenisesByMotherLine(line);

        for (Crossing crossing : maleCrossings) {
            Line generatedLine = crossing.getGeneratedLine();
            // The child's own id is added before its descendants, so each generation is included,
            // not only the last.
            childLines.add(generatedLine.getId());
            childLines.addAll(this.getChildLineIdsByLineId(generatedLine.getId()));
        }
        for (Crossing crossing : femaleCrossings) {
            Line generatedLine = crossing.getGeneratedLine();
            childLines.add(generatedLine.getId());
            childLines.addAll(this.getChildLineIdsByLineId(generatedLine.getId()));
        }
        for (Mutagenesis mutagenesis : mutagenesises) {
            Line generatedLine = mutagenesis.getGeneratedLine();
            childLines.add(generatedLine.getId());
            childLines.addAll(this.getChildLineIdsByLineId(generatedLine.getId()));
        }
        return childLines;
    }

    /**
     * Get a user with default values.
     *
     * @return a user with default values.
     */
    @Override
    public User getUserWithDefaultValues() {
        // A new, unsaved user with two empty strings and the WRITER profile.
        User user = new User("", "", UserProfile.WRITER);
        return user;
    }

    /**
     * Get a person with default values.
     *
     * @return a person with default values.
     */
    @Override
    public Person getPersonWithDefaultValues() {
        // A new, unsaved person with two empty strings and the flag set to true, the same flag the
        // CSV import sets for created persons.
        Person person = new Person("", "", Boolean.TRUE);
        return person;
    }

    /**
     * Get a specie with default values.
     *
     * @return a specie with default values.
     */
    @Override
    public Specie getSpecieWithDefaultValues() {
        // A new plant species with an empty name and its own all-false alarms object, so each new
        // species starts with a separate alarms record.
        SeedBatchAlarms seedBatchAlarms = this.getSeedBatchAlarmsWithDefaultValues();
        Specie specie = new Specie("", OrganismType.PLANT, seedBatchAlarms);
        return specie;
    }

    /**
     * Get a seed batch alarms with default values.
     *
     * @return a seed batch alarms with default values.
     */
    @Override
    public SeedBatchAlarms getSeedBatchAlarmsWithDefaultValues() {
        // All three alarm flags start as false.
        SeedBatchAlarms seedBatchAlarms =
                new SeedBatchAlarms(Boolean.FALSE, Boolean.FALSE, Boolean.FALSE);
        return seedBatchAlarms;
    }

    /**
     * Get the seed batch alarms.
     *
     * @return the seed batch alarms.
     */
    @Override
    public List<SeedBatchAlarms> getSeedBatchAlarms() {
        // All stored alarm records, as returned by the DAO.
        return coreDao.getSeedBatchAlarms();
    }

    /**
     * Update a seedbatch alarms variable.
     *
     * @param seedBatchAlarms seed batch alarms
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public SeedBatchAlarms update(SeedBatchAlarms seedBatchAlarms) {
        // Merged through the DAO; the returned instance is the one to keep using.
        return coreDao.update(seedBatchAlarms);
    }

    /**
     * Get a pathogenicity with default values.
     *
     * @return a pathogenicity with default values.
     */
    @Override
    public Pathogenicity getPathogenicityWithDefaultValues() {
        // A new pathogenicity with an empty name.
        Pathogenicity pathogenicity = new Pathogenicity("");
        return pathogenicity;
    }

    /**
     * Get a mutation method with default values.
     *
     * @return a mutation method with default values.
     */
    @Override
    public MutationMethod getMutationMethodWithDefaultValues() {
        // A new method defaults to plant organisms and chemical/physical mutagenesis.
        MutationMethod mutationMethod = new MutationMethod("",
                OrganismType.PLANT, MutationType.CHEMICALPHYSICALMUTAGENESIS);
        return mutationMethod;
    }

    /**
     * Get a mutation method reference with default values.
     *
     * @return a mutation method reference with default values.
     */
    @Override
    public MutationMethodReference getMutationMethodReferenceWithDefaultValues() {
        // A new reference gets the same defaults as a new method: plant and chemical/physical
        // mutagenesis.
        MutationMethodReference mutationMethodReference = new MutationMethodReference("",
                OrganismType.PLANT, MutationType.CHEMICALPHYSICALMUTAGENESIS);
        return mutationMethodReference;
    }

    /**
     * Get an ecotype with default values.
     *
     * @return an ecotype with default values.
     */
    @Override
    public Ecotype getEcotypeWithDefaultValues() {
        // The new ecotype takes the first plant species in the DAO's order, or no species when
        // none is stored.
        List<Specie> species = this.getSpeciesByOrganismType(OrganismType.PLANT);
        Specie specie = null;
        if (species.size() != 0) {
            specie = species.get(0);
        }
        Ecotype ecotype = new Ecotype("", OrganismType.PLANT, specie);
        return ecotype;
    }

    /**
     * Get a strain with default values.
     *
     * @return a strain with default values.
     */
    @Override
    public Strain getStrainWithDefaultValues() {
        // A new strain with an empty name.
        Strain strain = new Strain("");
        return strain;
    }

    /**
     * Get a resistance with default values.
     *
     * @return a resistance with default values.
     */
    @Override
    public Resistance getResistanceWithDefaultValues() {
        // A new resistance with an empty name.
        Resistance resistance = new Resistance("");
        return resistance;
    }

    /**
     * Get all the existing organism types (PLANT)
     *
     * @return all the existing organism types
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<OrganismType> getOrganismTypes() {
        // PLANT is the only organism type offered.
        List<OrganismType> organismTypes = new ArrayList<>();
        organismTypes.add(OrganismType.PLANT);
        return organismTypes;
    }

    /**
     * Get all the existing mutation types (MUTAGENESIS and TRANSGENESIS)
     *
     * @return all the existing mutation types (MUTAGENESIS and TRANSGENESIS)
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<MutationType> getMutationTypes() {
        // The two mutation types, in this fixed order.
        List<MutationType> mutationTypes = new ArrayList<>();
        mutationTypes.add(MutationType.CHEMICALPHYSICALMUTAGENESIS);
        mutationTypes.add(MutationType.TRANSGENESIS);
        return mutationTypes;
    }

    /**
     * Get all the existing user profiles (ADMINISTRATOR, WRITER, READER)
     *
     * @return all the existing user profiles (ADMINISTRATOR, WRITER, READER)
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<UserProfile> getUserProfiles() {
        // Fixed list in the order administrator, reader, writer.
        List<UserProfile> userProfiles = new ArrayList<>();
        userProfiles.add(UserProfile.ADMINISTRATOR);
        userProfiles.add(UserProfile.READER);
        userProfiles.add(UserProfile.WRITER);
        return userProfiles;
    }

    /**
     * Get the persons who are recorded in the database
     *
     * @return the persons
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<Person> getPersons() {
        // Sorted by last name, then first name.
        return (ArrayList<Person>) personDao.findAll(new Sort(new Sort.Order(Sort.Direction.ASC, "lastName"),
                new Sort.Order(Sort.Direction.ASC, "firstName")));
    }

    /**
     * Get the users who are recorded in the database
     *
     * @return the users
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<User> getUsers() {
        // Sorted by login; also used to count administrators.
        return (ArrayList<User>) userDao.findAll(new Sort(new Sort.Order(Sort.Direction.ASC, "login")));
    }

    /**
     * Get lines of a person sorted by name
     *
     * @param person a person
     * @return the lines
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<Line> getLinesByPerson(Person person) {
        // Only lines recorded with this person, sorted by name, without descendants.
        return lineDao.findByPersonOrderByNameAsc(person);
    }

    /**
     * Get the number of the lines of a person
     *
     * @param person a person
     * @return the number of lines of a person
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public Integer getNumberOfLinesByPerson(Person person) {
        // The count is done in the repository query, without loading the lines.
        return lineDao.countByPerson(person);
    }

    /**
     * Get lines of an ecotype sorted by name
     *
     * @param ecotype an ecotype
     * @return the lines
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public Set<Line> getLinesByEcotype(Ecotype ecotype) {
        // Lines of the ecotype plus all their descendants, in a set sorted by name; lines the
        // comparator judges equal appear once. delete(Ecotype) relies on this, so a descendant
        // alone also blocks deletion.
        Set<Line> returnedLines = new TreeSet<>(new LineByNameComparator());
        List<Line> lines = lineDao.findByEcotypesOrderByNameAsc(ecotype);
        returnedLines.addAll(lines);
        // get the child lines of each line
        for (Line line : lines) {
            Set<Line> childLines = this.getChildLinesByLineId(line.getId());
            returnedLines.addAll(childLines);
        }
        return returnedLines;
    }

    /**
     * Get lines of a specie sorted by name
     *
     * @param specie an specie
     * @return the lines
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public Set<Line> getLinesBySpecie(Specie specie) {
        // Lines of the species plus all their descendants, sorted by name; delete(Specie) uses
        // this set.
        Set<Line> returnedLines = new TreeSet<>(new LineByNameComparator());
        List<Line> lines = lineDao.findBySpecieOrderByNameAsc(specie);
        returnedLines.addAll(lines);
        // get the child lines of each line
        for (Line line : lines) {
            Set<Line> childLines = this.getChildLinesByLineId(line.getId());
            returnedLines.addAll(childLines);
        }
        return returnedLines;
    }

    /**
     * Get lines ids of a specie
     *
     * @param specie an specie
     * @return the lines ids
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public Set<Integer> getLineIdsBySpecie(Specie specie) {
        // Same walk as getLinesBySpecie but on ids only, so no line entity is loaded for the
        // count.
        Set<Integer> returnedLineIds = new HashSet<>();
        List<Integer> lineIds = coreDao.getLineIdsBySpecieId(specie.getId());
        returnedLineIds.addAll(lineIds);
        // get the child lines of each line
        for (Integer lineId : lineIds) {
            Set<Integer> childLineIds = this.getChildLineIdsByLineId(lineId);
            returnedLineIds.addAll(childLineIds);
        }
        return returnedLineIds;
    }

    /**
     * Get lines ids of an ecotype
     *
     * @param ecotype an ecotype
     * @return the lines ids
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public Set<Integer> getLineIdsByEcotype(Ecotype ecotype) {
        Set<Integer> returnedLineIds = new HashSet<>();
        // Ids of the ecotype's lines plus all their descendants, collected without loading line
        // entities.
        List<Integer> lineIds = coreDao.getLineIdsByEcotypeId(ecotype.getId());
        returnedLineIds.addAll(lineIds);
        for (Integer lineId : lineIds) {
            Set<Integer> childLineIds = this.getChildLineIdsByLineId(lineId);
            returnedLineIds.addAll(childLineIds);
        }
        return returnedLineIds;
    }

    /**
     * Get the number of the lines of a specie
     *
     * @param specie an specie
     * @return the number of lines of a specie
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public Integer getNumberOfLinesBySpecie(Specie specie) {
        // Includes descendants. Example: two lines of the species, one with three descendant
        // lines, give 5.
        Integer numberOfLines = this.getLineIdsBySpecie(specie).size();
        return numberOfLines;
    }

    /**
     * Get the number of the lines of an ecotype
     *
     * @param ecotype an ecotype
     * @return the number of lines of an ecotype
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public Integer getNumberOfLinesByEcotype(Ecotype ecotype) {
        // Includes descendants, counted the same way as for a species.
        Integer numberOfLines = this.getLineIdsByEcotype(ecotype).size();
        return numberOfLines;
    }

    /**
     * Get the number of administrator users
     *
     * @return number of administrator users
     */
    private Integer getNumberOfAdministratorUsers() {
        // Counts stored users whose profile is ADMINISTRATOR by loading the full user list.
        List<User> allUsers = this.getUsers();
        int nbOfAdministrators = 0;
        for (User user : allUsers) {
            if (user.getProfile().equals(UserProfile.ADMINISTRATOR)) {
                nbOfAdministrators++;
            }
        }
        return nbOfAdministrators;
    }

    /**
     * Save an user.
     * <br/>- Check that the login is unique.
     * <br/>- Ensure that there is always one user with an administrator profile.
     *
     * @param user a user
     * @throws FunctionalException when the user is invalid
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveUser(User user) throws FunctionalException {
        // Check that the login is unique
          // check if there is one user in the database with the login of this user.
        List<User> users = userDao.findByLogin(user.getLogin());
        // A conflict exists when some stored user has this login and the user being saved is
        // either new or has a different id from the first match. Example: user 5 taking the login
        // of user 8 fails; user 5 saved with its own login finds itself and passes.
        if (!users.isEmpty()
                && (user.getId() == null
                || (user.getId() != null
                && !user.getId().equals(users.get(0).getId())))) {
            String[] messageArguments = {user.getLogin()};
            throw new FunctionalException(
                    coreMessageApp.get("CoreService.saveUser.aUserWithTheSameLoginExists",
                            messageArguments));
        }
        // Ensure that there is always one user with an administrator profile
          // the last administrator cannot lose the administrator profile.
        User userInDb = userDao.findById(user.getId());
        // Blocks only the demotion of the last administrator: exactly one administrator stored,
        // this user's stored row being that administrator, and the new profile being something
        // else. Saving a new user, or changing any other user, passes this check.
        if (this.getNumberOfAdministratorUsers() == 1
            && userInDb != null
            && userInDb.getProfile().equals(UserProfile.ADMINISTRATOR)
            && !user.getProfile().equals(UserProfile.ADMINISTRATOR)) {
            throw new FunctionalException(coreMessageApp.get("CoreService.saveUser.userIsLastAdmin"));
        }
        // Insert or update depending on the repository's handling of the id.
        userDao.save(user);
    }

    /**
     * Delete an user.
     * <br/>- Ensure that there is always one user with an administrator profile.
     *
     * @param userToDelete a user
     * @throws FunctionalException if the user is the last administrator
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(User userToDelete) throws FunctionalException {
        // Ensure that there is always one user with an administrator profile.
        if (this.getNumberOfAdministratorUsers() == 1
            && userToDelete.getProfile().equals(UserProfile.ADMINISTRATOR)) {
            // Raised when exactly one administrator exists and the user passed in has the
            // administrator profile. The check reads the profile on the object passed in, not the
            // stored row.
            throw new FunctionalException(coreMessageApp.get("CoreService.deleteUser.userIsLastAdmin"));
        }
        userDao.delete(userToDelete);
    }

    /**
     * Delete users.
     * <br/>- Ensure that there is always one user with an administrator profile.
     *
     * @param users users
     * @throws FunctionalException if a user is the last administrator
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(User[] users) throws FunctionalException {
        // Each user goes through the single delete and its last-administrator check; an exception
        // on any of them ends the loop and rolls back this method's transaction, undoing the
        // earlier deletions in the batch.
        for (User user : users) {
            this.delete(user);
        }
    }

    /**
     * Get the experiments of a person
     *
     * @param person a person
     * @return the experiments
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<Experiment> getExperimentsByPerson(Person person) {
        // Ordered by experiment id.
        return experimentDao.findByPersonOrderByIdAsc(person);
    }

    /**
     * Get the number of the experiments of a person
     *
     * @param person a person
     * @return the number of experiments of a person
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public Integer getNumberOfExperimentsByPerson(Person person) {
        // The count is done in the repository query, without loading the experiments.
        return experimentDao.countByPerson(person);
    }

    /**
     * Save a person.
     * <br/>- Check that a person is unique for a last name and a first name.
     *
     * @param person a person
     * @throws FunctionalException when the person is invalid
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void savePerson(Person person) throws FunctionalException {
        // Checks that a person must be unique for a lastName and firstName couple
          // check if there is one person in the database with the same last and first name of this person.
        List<Person> persons = personDao.findByLastNameAndFirstName(person.getLastName(),
                person.getFirstName());
        // Same uniqueness rule as for users, applied to the last name and first name pair.
        // Example: creating "Smith, Ann" when that pair is stored fails; re-saving the stored
        // person itself passes.
        if (!persons.isEmpty()
                && (person.getId() == null
                || (person.getId() != null
                && !person.getId().equals(persons.get(0).getId())))) {
            String[] messageArguments = {person.getLastName(), person.getFirstName()};
            throw new FunctionalException(
                    coreMessageApp.get("CoreService.savePerson.aPersonWithTheSameLastNameAndFirstNameExists",
                            messageArguments));
        }

        // Insert or update through the repository.
        personDao.save(person);
    }

    /**
     * Delete a person. Check first that the person is not linked to some lines or experiments.
     *
     * @param person a person
     * @throws FunctionalException if the person is linked to some lines or experiments
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(Person person) throws FunctionalException {
        // check if the person is linked to some lines
        List<Line> lines = lineDao.findByPersonOrderByNameAsc(person);
        // Every line recorded with the person is listed in the message, one per HTML line break.
        if (!lines.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Line line : lines) {
                sb.append("<br/>");
                sb.append(line.getName());
            }
            String[] messageArguments = {person.toString(), sb.toString()};
            throw new FunctionalException(
                    coreMessageApp.get("CoreService.deletePerson.linkedToLines",
                            messageArguments));
        }
        // check if the person is linked to some experiments
        List<Experiment> experiments = experimentDao.findByPersonOrderByIdAsc(person);
        // For experiments only the count is shown, not the list.
        if (!experiments.isEmpty()) {
            String[] messageArguments = {person.toString(), new Integer(experiments.size()).toString()};
            throw new FunctionalException(
                    coreMessageApp.get("CoreService.deletePerson.linkedToExperiments",
                            messageArguments));
        }

        // Reached only when the person has no lines and no experiments.
        personDao.delete(person);
    }

    /**
     * Delete a list of person.
     *
     * @param persons persons to be deleted
     * @throws FunctionalException if servral persons are linked to some lines
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(Person[] persons) throws FunctionalException {
        // Stops at the first person that cannot be deleted, and the transaction rolls back the
        // ones already removed.
        for (Person person : persons) {
            this.delete(person);
        }
    }

    /**
     * Delete a list of pathogenicities.
     *
     * @param pathogenicities pathogenicities to be deleted
     * @throws FunctionalException if several pathogenicities are linked to some
     * mutations
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(Pathogenicity[] pathogenicities) throws FunctionalException {
        // Stops at the first pathogenicity still in use, and the transaction rolls back the
        // earlier deletions.
        for (Pathogenicity pathogenicity : pathogenicities) {
            this.delete(pathogenicity);
        }
    }

    /**
     * Read a CSV file and save all the members of staff described in this file.
     *
     * @param csvFile CSV file
     * @param csvSeparator CSV separator
     * @param textSeparator text separator
     * @param errorsFile file listing the errors contained in the CSV file
     * @throws FunctionalException when the persons contained in the CSV file
     * cannot be saved in the database
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void importPersonsFromCsv(File csvFile, char csvSeparator, char textSeparator, File errorsFile)
            throws FunctionalException {
        // All-or-nothing import of persons from a two-column CSV file with first name then last
        // name. Every row is checked first, and any error blocks the whole import: the errors are
        // written to errorsFile and a FunctionalException points to it. Only when no row has an
        // error are the persons saved. Example: a header, one good row and one row with three
        // fields give one error, a written error file and no saved person.
        if (!csvFile.canRead()) {
            String[] messageArguments = {csvFile.getName()};
            throw new FunctionalException(
                    coreMessageApp.get("CoreService.importPersonsFromCsv.csvFileCanNotBeRead",
                            messageArguments));
        }
        InputStreamReader inputStreamReader;
        try {
            // Read with the platform's default character encoding.
            inputStreamReader = new InputStreamReader(new FileInputStream(csvFile));
        } catch (FileNotFoundException ex) {
            String[] messageArguments = {csvFile.getName()};
            throw new FunctionalException(
                    coreMessageApp.get("CoreService.importPersonsFromCsv.csvFileCanNotBeFound",
                            messageArguments));
        }

        // read CSV file
        List<CSVRecord> records;
        try {
            // Starts from the EXCEL format and replaces its delimiter and quote character with the
            // given ones, for example ';' and '"'.
            CSVFormat csvFormat = CSVFormat.EXCEL.withDelimiter(csvSeparator).withQuote(textSeparator);
            // All records are read into memory before any check runs.
            records = csvFormat.parse(inputStreamReader).getRecords();
        } catch (IOException e) {
            String[] messageArguments = {csvFile.getName(), e.getMessage()};
            throw new FunctionalException(
                    coreMessageApp.get("CoreService.importPersonsFromCsv.csvFileCanNotBeRead",
                            messageArguments));
        }
        // verify each line and collect information
        Integer lineNumber = 0;
        List<String> errors = new ArrayList<>(); // list of error messages
        List<Person> personsToCreate = new ArrayList<>(); // list of persons to save
        for (CSVRecord record : records) {
            // The counter numbers CSV records from 1; it matches file lines as long as no quoted
            // field spans several lines.
            lineNumber++;
            // verify the number of fields in the line
            if (record.size() != 2) {
                // The field-count check runs before the header skip, so the header record must
                // also have exactly two fields or it is reported as an error.
                String[] messageArguments = {lineNumber.toString(), Integer.toString(record.size())};
                errors.add(coreMessageApp.get(
                        "CoreService.importPersonsFromCsv.lineWithIncorrectNumberOfFields", messageArguments));
                continue;
            }
            // do not take in account the header of the file
            if (lineNumber == 1) {
                // The first record is taken as the header and not imported.
                continue;
            }
            // build the person, and check its constraints
            String firstName = record.get(0);
            // Empty fields are turned into null so the bean constraints, which only act on null,
            // reject blank names.
            if (firstName.equals("")) { // constraints only work for null; replace "" with null
                firstName = null;
            }
            String lastName = record.get(1);
            if (lastName.equals("")) { // constraints only work for null; replace "" with null
                lastName = null;
            }
            // A light bean is validated instead of a Person; each violation becomes one error line
            // carrying the record number and the interpolated message.
            PersonBeanLight personBeanLight = new PersonBeanLight(null, firstName, lastName);
            Set<ConstraintViolation<PersonBeanLight>> constraintViolations = validator.validate(personBeanLight);
            for (ConstraintViolation<PersonBeanLight> contraintViolation : constraintViolations) {
                String[] messageArguments = {lineNumber.toString(), contraintViolation.getMessage()};
                errors.add(coreMessageApp.get(
                        "CoreService.importPersonsFromCsv.constraintViolation", messageArguments));
            }
            // skip the line if there are constraint violations
            if (constraintViolations.size() != 0) {
                // Rows with any violation are skipped without a database lookup.
                continue;
            }
            // Imported persons are created with the flag set to true.
            Person personToCreate = new Person(firstName, lastName, true);
            // check if the persons to be created are not already in the database
            List<Person> personsInDb = personDao.findByLastNameAndFirstName(lastName, firstName);
            // The lookup is against the database only, so rows repeated within the file are each
            // queued for saving.
            if (personsInDb.size() != 0) {
                String[] messageArguments = {lineNumber.toString(), firstName, lastName};
                errors.add(coreMessageApp.get("CoreService.importPersonsFromCsv."
                        + "personWithSameLastNameAndFirstNameAlreadyExists", messageArguments));
                continue;
            }
            // keep the person to be saved if no error has been spotted
            personsToCreate.add(personToCreate);
        }

        // if there are errors, list them in a file and throw an exception
        if (errors.size() != 0) {
            // create the file and print the errors
            try {
                // The error file is created when missing; an existing one is overwritten below.
                if (!errorsFile.exists()) {
                    errorsFile.createNewFile();
                }
                // FileWriter truncates the file, so only this run's errors remain.
                PrintWriter printWriter = new PrintWriter(new FileWriter(errorsFile));
                // The first line states the number of errors and the CSV file name, followed by a
                // blank line and one error per line.
                String[] messageArguments = {new Integer(errors.size()).toString(), csvFile.getName()};
                printWriter.println(
                        coreMessageApp.get("CoreService.importPersonsFromCsv.errorsFileHeader",
                                messageArguments));
                printWriter.println();
                for (String error : errors) {
                    printWriter.println(error);
                }
                printWriter.flush();
                printWriter.close();
            } catch (IOException ex) {
                throw new FunctionalException(ex.getMessage());
            }
            // The message gives the error count, the CSV name and the absolute path of the error
            // file, and nothing has been saved at this point.
            String[] messageArguments = {new Integer(errors.size()).toString(), csvFile.getName(),
                errorsFile.getAbsolutePath()};
            throw new FunctionalException(
                    coreMessageApp.get("CoreService.importPersonsFromCsv.errorsInCSVFile", messageArguments));
        }

        // save persons in the database
        for (Person personToCreate : personsToCreate) {
            // Reached only when every record passed; each person is saved through the repository.
            personDao.save(personToCreate);
        }

    }

    /**
     * Get the ecotypes which are recorded in the database
     *
     * @return the ecotypes
     */
    @Override
    @Transactional(rollbackFor = Exception.class, readOnly = true)
    public List<Ecotype> getEcotypes() {
        // The repository query loads each ecotype with its species, so callers can read the
        // species directly.
        return ecotypeDao.findAllWithSpeciesLoaded();
    }

    /**
     * Save an ecotype.
     * <br/>- Check that the ecotype are unique for a name and a specie.
     *
     * @param ecotype a ecotype
     * @throws FunctionalException when the ecotype is invalid
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveEcotype(Ecotype ecotype) throws FunctionalException {
        // Checks that an ecotype must be unique for a name and a specie
        // check if there is one ecotype in the database with the same name and specie of this ecotype.
        List<Ecotype> ecotypes = ecotypeDao.findByNameAndSpecie(
                ecotype.getName(), ecotype.getSpecie());
        // An ecotype name must be unique within its species: the same name under another species
        // is allowed. Re-saving a stored ecotype finds itself and passes.
        if (!ecotypes.isEmpty() && (ecotype.getId() == null
                || (ecotype.getId() != null && !ecotype.getId().equals(ecotypes.get(0).getId())))) {
            String[] messageArguments = {ecotype.getName(), ecotype.getSpecie().getName()};
            throw new FunctionalException(
                    coreMessageApp.get("CoreService.saveEcotype.anEcotypeWithTheSameNameAndSpecieExists",
                            messageArguments));
        }
        // Insert or update through the repository.
        ecotypeDao.save(ecotype);
    }

    /**
     * Delete an ecotype. Check first that the ecotype is not linked to some lines.
     *
     * @param ecotype an ecotype
     * @throws FunctionalException if the ecotype is linked to some lines
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(Ecotype ecotype) throws FunctionalException {
        // check if the ecotype is linked to some lines
        Set<Line> lines = this.getLinesByEcotype(ecotype);
        // The line set includes descendants of lines with this ecotype, so a descendant alone also
        // blocks deletion; every blocking line is listed in the message.
        if (!lines.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Line line : lines) {
                sb.append("<br/>");
                sb.append(line.getName());
            }
            String[] messageArguments = {ecotype.getName(), sb.toString()};
            throw new FunctionalException(
                    coreMessageApp.get("CoreService.deleteEcotype.linkedToLines", messageArguments));
        }
        // Reached only when no line, direct or descendant, uses the ecotype.
        ecotypeDao.delete(ecotype);
    }

    /**
     * Delete a list of ecotypes.
     *
     * @param ecotypes ecotypes to be deleted
     * @throws FunctionalException if several ecotypes are linked to some lines
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(Ecotype[] ecotypes) throws FunctionalException {
        // Stops at the first ecotype still in use, and the transaction rolls back the earlier
        // deletions.
        for (Ecotype ecotype : ecotypes) {
            this.delete(ecotype);
        }
    }

    /**
     * Save a specie.
     * <br/>- Check that the specie is unique for a name.
     *
     * @param specie a specie
     * @throws FunctionalException when the specie is invalid
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveSpecie(Specie specie) throws FunctionalException {
        // Checks that a specie must be unique for a name
        // check if there is one specie in the database with the same name of this specie.
        List<Specie> species = specieDao.findByName(specie.getName());
        // A species name must be unique; re-saving a stored species finds itself and passes.
        if (!species.isEmpty() && (specie.getId() == null
                || (specie.getId() != null && !specie.getId().equals(species.get(0).getId())))) {
            String[] messageArguments = {specie.getName()};
            throw new FunctionalException(
                    coreMessageApp.get("CoreService.saveSpecie.aSpecieWithTheSameNameExists",
                            messageArguments));
        }
        // Insert or update through the repository.
        specieDao.save(specie);
    }

    /**
     * Save a pathogenicity.
     * <br/>- Check that the pathogenicity is unique.
     *
     * @param pathogenicity pathogenicity
     * @throws FunctionalException when the pathogenicity is invalid
     */
    @Override
    public void savePathogenicity(Pathogenicity pathogenicity) throws FunctionalException {
        // Checks that a name must be unique for a name
        // check if there is one pathogenicity in the database with the same
        // name of this pathogenicity.
        List<Pathogenicity> pathogenicities = pathogenicityDao.findByName(pathogenicity.getName());
        // A pathogenicity name must be unique; re-saving a stored one finds itself and passes.
        if (!pathogenicities.isEmpty() && (pathogenicity.getId() == null
                || (pathogenicity.getId() != null && !pathogenicity.getId().equals(pathogenicities.get(0).getId())))) {
            String[] messageArguments = {pathogenicity.getName()};
            throw new FunctionalException(
                    coreMessageApp.get("CoreService.savePathogenicity.aPathogenicityWithTheSameNameExists",
                            messageArguments));
        }
        // Insert or update through the repository.
        pathogenicityDao.save(pathogenicity);
    }

    /**
     * Delete a specie. Check first that the specie is not linked to some lines or ecotypes.
     *
     * @param specie a specie
     * @throws FunctionalException if the specie is linked to some lines or ecotypes
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(Specie specie) throws FunctionalException {
        // check if the specie is linked to some lines
        Set<Line> lines = this.getLinesBySpecie(specie);
        // Lines include descendants of lines of this species, so a descendant alone also blocks
        // deletion.
        if (!lines.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Line line : lines) {
                sb.append("<br/>");
                sb.append(line.getName());
            }
            String[] messageArguments = {specie.getName(), sb.toString()};
            throw new FunctionalException(
                    coreMessageApp.get("CoreService.deleteSpecie.linkedToLines", messageArguments));
        }
        // check if the specie is linked to some ecotypes
        List<Ecotype> ecotypes = ecotypeDao.findBySpecie(specie);
        // A species still referenced by any ecotype cannot be deleted either; those ecotypes are
        // listed by name.
        if (!ecotypes.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Ecotype ecotype : ecotypes) {
                sb.append("<br/>");
                sb.append(ecotype.getName());
            }
            String[] messageArguments = {specie.toString(), sb.toString()};
            throw new FunctionalException(
                    coreMessageApp.get("CoreService.deleteSpecie.linkedToEcotypes", messageArguments));
        }

        // Reached only when neither lines nor ecotypes refer to the species.
        specieDao.delete(specie);
    }

    /**
     * Delete a list of species.
     *
     * @param species species to be deleted
     * @throws FunctionalException if several species are linked to some lines or ecotypes
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(Specie[] species) throws FunctionalException {
        // Stops at the first species still in use, and the transaction rolls back the earlier
        // deletions.
        for (Specie specie : species) {
            this.delete(specie);
        }
    }

    /**
     * Save a MutationMethod.
     * <br/>- Check that a mutation method must be unique for a name and a mutation type.
     *
     * @param mutationMethod a mutation method
     * @throws FunctionalException when the mutation method is invalid
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveMutationMethod(MutationMethod mutationMethod) throws FunctionalException {
        // Checks that a mutation method must be unique for a name and a mutation type
        // check if there is one mutation method in the database with the same name and mutation type of this mutation method method.
        List<MutationMethod> mutationMethods = mutationMethodDao.findByNameAndMutationType(
                mutationMethod.getName(), mutationMethod.getMutationType());
        // A method name must be unique within its mutation type: the same name may exist once for
        // transgenesis and once for mutagenesis.
        if (!mutationMethods.isEmpty()
                && (mutationMethod.getId() == null
                || (mutationMethod.getId() != null && !mutationMethod.getId().equals(mutationMethods.get(0).getId())))) {
            String mutationType;
            // Fixed English labels for the message: TRANSGENESIS becomes "Transgenesis" and any
            // other type "Endogenous gene mutagenesis".
            if (mutationMethod.getMutationType().equals(MutationType.TRANSGENESIS)) {
                mutationType = "Transgenesis";
            } else {
                mutationType = "Endogenous gene mutagenesis";
            }
            String[] messageArguments = {mutationMethod.getName(), mutationType};
            throw new FunctionalException(
                    coreMessageApp.get("CoreService.saveMutationMethod.aMutationMethodWithTheSameNameAndMutationTypeExists",
                            messageArguments));
        }
        // Insert or update through the repository.
        mutationMethodDao.save(mutationMethod);
    }

    /**
     * Delete a MutationMethod. Check first that the mutation method is not linked to some mutations.
     *
     * @param mutationMethod a mutation method
     * @throws FunctionalException if the mutation method is linked to some mutations
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(MutationMethod mutationMethod) throws FunctionalException {
        // check if the mutation method is linked to some mutations
        List<Mutation> mutations = mutationDao.findByMutationMethod(mutationMethod,
                new Sort(new Sort.Order(Sort.Direction.ASC, "lineName"),
                                new Sort.Order(Sort.Direction.ASC, "number")));
        // The blocking mutations are listed in line name, then mutation number order.
        if (!mutations.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Mutation mutation : mutations) {
                sb.append("<br/>");
                sb.append(mutation.toString());
            }
            String[] messageArguments = {mutationMethod.getName(), sb.toString()};
            throw new FunctionalException(
                    coreMessageApp.get("CoreService.deleteMutationMethod.linkedToMutations", messageArguments));
        }

        // Reached only when no mutation uses the method.
        mutationMethodDao.delete(mutationMethod);
    }

    /**
     * Delete a list of mutation methods.
     *
     * @param mutationMethods mutation methods to be deleted
     * @throws FunctionalException mutation methods are linked to some mutations
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(MutationMethod[] mutationMethods) throws FunctionalException {
        // Stops at the first method still in use, and the transaction rolls back the earlier
        // deletions.
        for (MutationMethod mutationMethod : mutationMethods) {
            this.delete(mutationMethod);
        }
    }

    /**
     * Save a MutationMethodReference.
     * <br/>- Check that a mutation method reference must be unique for a reference and a mutation type.
     *
     * @param mutationMethodReference a mutation method reference
     * @throws FunctionalException when the mutation method reference is invalid
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveMutationMethodReference(MutationMethodReference mutationMethodReference)
            throws FunctionalException {
        // Checks that a mutation method reference must be unique for a reference and a mutation type
        // check if there is one mutation method reference in the database with the same reference and mutation type of this mutation method reference.
        List<MutationMethodReference> mutationMethodReferences =
                mutationMethodReferenceDao.findByReferenceAndMutationType(
                        mutationMethodReference.getReference(),
                        mutationMethodReference.getMutationType());
        // A reference text must be unique within its mutation type, with the same id rule as the
        // other save methods.
        if (!mutationMethodReferences.isEmpty()
                && (mutationMethodReference.getId() == null
                || (mutationMethodReference.getId() != null
                && !mutationMethodReference.getId().equals(mutationMethodReferences.get(0).getId())))) {
            String mutationType;
            // Same fixed labels as for mutation methods.
            if (mutationMethodReference.getMutationType().equals(MutationType.TRANSGENESIS)) {
                mutationType = "Transgenesis";
            } else {
                mutationType = "Endogenous gene mutagenesis";
            }
            String[] messageArguments = {
                mutationMethodReference.getReference(), mutationType};
            throw new FunctionalException(
                    coreMessageApp.get("CoreService.saveMutationMethodReference"
                            + ".aMutationMethodReferenceWithTheSameReferenceAndMutationTypeExists",
                            messageArguments));
        }
        // Insert or update through the repository.
        mutationMethodReferenceDao.save(mutationMethodReference);
    }

    /**
     * Delete a MutationMethodReference. Check first that the mutation method reference is not linked to some mutations.
     *
     * @param mutationMethodReference a mutation method reference
     * @throws FunctionalException if the mutation method reference is linked to some mutations
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(MutationMethodReference mutationMethodReference) throws FunctionalException {
        // check if the mutation method reference is linked to some mutations
        List<Mutation> mutations = mutationDao.findByMutationMethodReference(mutationMethodReference,
                new Sort(new Sort.Order(Sort.Direction.ASC, "lineName"),
                                new Sort.Order(Sort.Direction.ASC, "number")));
        // The blocking mutations are listed in line name, then mutation number order.
        if (!mutations.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Mutation mutation : mutations) {
                sb.append("<br/>");
                sb.append(mutation.toString());
            }
            String[] messageArguments = {mutationMethodReference.getReference(), sb.toString()};
            throw new FunctionalException(
                    coreMessageApp.get("CoreService.deleteMutationMethodReference.linkedToMutations",
                            messageArguments));
        }
        // Reached only when no mutation uses the reference.
        mutationMethodReferenceDao.delete(mutationMethodReference);
    }

    /**
     * Delete a list of mutation method references.
     *
     * @param mutationMethodReferences mutation method references to be deleted
     * @throws FunctionalException mutation method reference are linked to some mutations
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(MutationMethodReference[] mutationMethodReferences) throws FunctionalException {
        // Stops at the first reference still in use, and the transaction rolls back the earlier
        // deletions.
        for (MutationMethodReference mutationMethodReference : mutationMethodReferences) {
            this.delete(mutationMethodReference);
        }
    }

    /**
     * Save a strain.
     * <br/>- Check that a strain is unique.
     *
     * @param strain a strain
     * @throws FunctionalException when the strain is invalid
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveStrain(Strain strain) throws FunctionalException {
        // Checks that a name must be unique for a name
        // check if there is one strain in the database with the same
        // name of this strain.
        List<Strain> strains = strainDao.findByName(strain.getName());
        // A strain name must be unique; re-saving a stored strain finds itself and passes.
        if (!strains.isEmpty() && (strain.getId() == null
                || (strain.getId() != null && !strain.getId().equals(strains.get(0).getId())))) {
            String[] messageArguments = {strain.getName()};
            throw new FunctionalException(
                    coreMessageApp.get("CoreService.saveStrain.aStrainWithTheSameNameExists",
                            messageArguments));
        }
        // Insert or update through the repository.
        strainDao.save(strain);
    }

    /**
     * Delete a strain. Check first that the strain is not linked to some mutations.
     *
     * @param strain a strain
     * @throws FunctionalException if the strain is linked to some mutations
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(Strain strain) throws FunctionalException {
        // check if the strain is linked to some mutations
        List<Transgenesis> transgenesises = transgenesisDao.findByStrain(strain,
                new Sort(new Sort.Order(Sort.Direction.ASC, "lineName"),
                                new Sort.Order(Sort.Direction.ASC, "number")));
        // Only transgenesis mutations carry a strain, so only they are searched and listed.
        if (!transgenesises.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Transgenesis transgenesis : transgenesises) {
                sb.append("<br/>");
                sb.append(transgenesis.toString());
            }
            String[] messageArguments = {strain.getName(), sb.toString()};
            throw new FunctionalException(
                    coreMessageApp.get("CoreService.deleteStrain.linkedToMutations", messageArguments));
        }
        // Reached only when no transgenesis uses the strain.
        strainDao.delete(strain);
    }

    /**
     * Delete a list of strains.
     *
     * @param strains strains to be deleted
     * @throws FunctionalException if several strains are linked to some mutations
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(Strain[] strains) throws FunctionalException {
        // Stops at the first strain still in use, and the transaction rolls back the earlier
        // deletions.
        for (Strain strain : strains) {
            this.delete(strain);
        }
    }

    /**
     * Save a resistance.
     * <br/>- Check that the resistance is unique.
     *
     * @param resistance resistance
     * @throws FunctionalException when the resistance is invalid
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveResistance(Resistance resistance) throws FunctionalException {
        // Checks that a name must be unique for a name
        // check if there is one resistance in the database with the same
        // name of this resistance.
        List<Resistance> resistances = resistanceDao.findByName(resistance.getName());
        // A resistance name must be unique; re-saving a stored one finds itself and passes.
        if (!resistances.isEmpty() && (resistance.getId() == null
                || (resistance.getId() != null && !resistance.getId().equals(resistances.get(0).getId())))) {
            String[] messageArguments = {resistance.getName()};
            throw new FunctionalException(
                    coreMessageApp.get("CoreService.saveResistance.aResistanceWithTheSameNameExists",
                            messageArguments));
        }
        // Insert or update through the repository.
        resistanceDao.save(resistance);
    }

    /**
     * Delete a resistance. Check first that the resistance is not linked to some mutations.
     *
     * @param resistance resistance
     * @throws FunctionalException if the resistance is linked to some mutations
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(Resistance resistance) throws FunctionalException {
        // check if the resistance is linked to some mutations
        List<Transgenesis> transgenesises = transgenesisDao.findByResistances(resistance,
                new Sort(new Sort.Order(Sort.Direction.ASC, "lineName"),
                                new Sort.Order(Sort.Direction.ASC, "number")));
        // Only transgenesis mutations carry resistances, so only they are searched and listed.
        if (!transgenesises.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Transgenesis transgenesis : transgenesises) {
                sb.append("<br/>");
                sb.append(transgenesis.toString());
            }
            String[] messageArguments = {resistance.getName(), sb.toString()};
            throw new FunctionalException(
                    coreMessageApp.get("CoreService.deleteResistance.linkedToMutations", messageArguments));
        }

        // Reached only when no transgenesis uses the resistance.
        resistanceDao.delete(resistance);
    }

    /**
     * Delete a list of resistances.
     *
     * @param resistances resistances to be deleted
     * @throws FunctionalException if several resistances are linked to some mutations
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(Resistance[] resistances) throws FunctionalException {
        // Stops at the first resistance still in use, and the transaction rolls back the earlier
        // deletions.
        for (Resistance resistance : resistances) {
            this.delete(resistance);
        }
    }


    /**
     * Get the list of DatabaseBeans
     *
     * @return the database beans
     */
    @Override
    public List<DatabaseBean> getDatabaseBeans() {
        // The database entries known to the DAO, each as a DatabaseBean.
        return coreDao.getDatabaseBeans();
    }

    /**
     * Get the database bean with a specified name set in the database.
     *
     * @param dbName DatabaseBean name
     * @return the corresponding database bean
     * @throws gipse.core.exceptions.FunctionalException When the bean does not
     * exist
     */
    @Override
    public DatabaseBean getDatabaseBeanByName(String dbName) throws FunctionalException {
        // The DAO raises FunctionalException when no bean has this name.
        return coreDao.getDatabaseBeanByName(dbName);
    }

    /**
     * Create a DatabaseBean in the database.
     *
     * @param databaseBean database bean
     * @throws gipse.core.exceptions.FunctionalException When a bean with the
     * same name already exists
     */
    @Override
    public void createDatabaseBean(DatabaseBean databaseBean) throws FunctionalException {
        // The DAO raises FunctionalException when a bean with the same name exists.
        coreDao.createDatabaseBean(databaseBean);
    }

    /**
     * Delete a database bean with a specified name
     * @param dbBeanName database bean name
     * @throws gipse.core.exceptions.FunctionalException
     */
    @Override
    public void delete(String dbBeanName) throws FunctionalException {
        // Removes the database bean registered under this name.
        coreDao.delete(dbBeanName);
    }

    /**
     * Update a database bean
     * @param databaseBean database bean
     * @param previousDBName previous database bean name
     * @throws gipse.core.exceptions.FunctionalException
     */
    @Override
    public void updateDatabaseBean(DatabaseBean databaseBean, String previousDBName) throws FunctionalException {
        // The previous name identifies the entry to replace, since the bean's own name may have
        // been edited.
        coreDao.updateDatabaseBean(databaseBean, previousDBName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DatabaseBean getDatabaseBeanWithDefaultValues() {
        // All four fields start as empty strings.
        return new DatabaseBean("", "", "", "");
    }

    /**
     * Returns the first alarms record found for the species id; an empty result makes get(0) throw
     * IndexOutOfBoundsException.
     */
    @Override
    public SeedBatchAlarms getSeedBatchAlarmsBySpecie(Specie specie) {
        List<SeedBatchAlarms> seedBatchAlarmses = coreDao.getSeedBatchAlarmsBySpecieId(specie.getId());
        return seedBatchAlarmses.get(0);
    }

    /**
     * Returns the first species linked to the alarms id; an empty result makes get(0) throw
     * IndexOutOfBoundsException.
     */
    @Override
    public Specie getSpecieBySeedBatchAlarmsId(Integer seedBatchAlarmsId) {
        List<Specie> species = coreDao.getSpecieBySeedBatchAlarmsId(seedBatchAlarmsId);
        return species.get(0);
    }

    /**
     * Save an organism class to the database
     * @param organismClass organism class
     * @throws gipse.core.exceptions.FunctionalException When an organism class with the same number exists,
     * or when the number 1 is given to an organism class which has mutations with pathogenicities
     */
    @Override
    public void saveOrganismClass(OrganismClass organismClass) throws FunctionalException {
        // Organism class numbers must be unique. A conflict exists when some class has this number
        // and the one being saved is new or has a different id.
        List<OrganismClass> organismClasses = organismClassDao.findByNumber(organismClass.getNumber());
        if (!organismClasses.isEmpty()
                && (organismClass.getId() == null
                || !organismClass.getId().equals(organismClasses.get(0).getId()))) {
            String[] messageArguments = {organismClass.getNumber().toString()};
            throw new FunctionalException(
                    coreMessageApp.get("CoreService.saveOrganismClass"
                            + ".anOrganismClassWithTheSameNumberExists",
                            messageArguments));
        }
        // an organism class which has mutations with pathogenicities cannot get the number 1
        if (organismClass.getId() != null) {
            // The stored number before editing is read, because the mutations to check are those
            // filed under the class's current number in the database.
            OrganismClass organismClassInDb = organismClassDao.findById(organismClass.getId());
            Integer organismClassNumberBeforeEditing = organismClassInDb.getNumber();
            List<Mutation> mutations =
                    coreDao.getMutationWithPathogenicitiesNotEmptyAndByOrganismClassNumber(
                            organismClassNumberBeforeEditing);
            // Number 1 may not be given to a class whose mutations have pathogenicities. Example:
            // a class numbered 2 with a pathogenic mutation cannot be renumbered to 1, while a
            // class without such mutations can.
            if (organismClass.getNumber() == 1 && !mutations.isEmpty()) {
                StringBuilder mutationsStr = new StringBuilder();
                for (Mutation mutation : mutations) {
                    mutationsStr.append(mutation.getDesignation()).append(", ");
                }
                // Drops the trailing separator. Example: designations "m1" and "m2" build "m1, m2,
                // ", which becomes "m1, m2".
                mutationsStr.delete(mutationsStr.length()-2, mutationsStr.length()); // delete ", "
                String[] messageArguments = {mutationsStr.toString()};
                throw new FunctionalException(
                        coreMessageApp.get("CoreService.saveOrganismClass"
                                + ".anOrganismClassWithMutationsWithPathogenicity",
                                messageArguments));
            }
        }
        // Reached only after both checks pass.
        organismClassDao.save(organismClass);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public OrganismClass getOrganismClassWithDefaultValues() {
        // A new class starts with number 0.
        OrganismClass organismClass = new OrganismClass(0);
        return organismClass;
    }

    /**
     * Delete a list of organism classes.
     *
     * @param organismClasses organism classes to be deleted
     * @throws FunctionalException if several organism classes are linked to some
     * mutations
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(OrganismClass[] organismClasses) throws FunctionalException {
        // Stops at the first class still in use, and the transaction rolls back the earlier
        // deletions.
        for (OrganismClass organismClass : organismClasses) {
            this.delete(organismClass);
        }
    }

    /**
     * Delete an organism class. Check first that it is not linked to some mutations.
     *
     * @param organismClass organism class
     * @throws FunctionalException if the organism class is linked to some mutations
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(OrganismClass organismClass) throws FunctionalException {
        // check if the organism class is linked to some mutations
        List<Transgenesis> transgenesises = transgenesisDao.findByOrganismClass(organismClass,
                new Sort(new Sort.Order(Sort.Direction.ASC, "lineName"),
                                new Sort.Order(Sort.Direction.ASC, "number")));
        // Only transgenesis mutations carry an organism class; they are listed in line name, then
        // mutation number order.
        if (!transgenesises.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Transgenesis transgenesis : transgenesises) {
                sb.append("<br/>");
                sb.append(transgenesis.toString());
            }
            String[] messageArguments = {organismClass.getNumber().toString(), sb.toString()};
            throw new FunctionalException(
                    coreMessageApp.get("CoreService.deleteOrganismClass.linkedToMutations",
                            messageArguments));
        }

        // Reached only when no transgenesis uses the class.
        organismClassDao.delete(organismClass);
    }

    /**
     * Return the size of the database
     *
     * @return the size of the database
     */
    @Override
    public Integer getDatabaseSize() {
        // The size is computed by the DAO.
        return coreDao.getDatabaseSize();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Set<Line> getLinesByExperimentTypesAndExperimentPerson(Person person,
            List<String> experimentTypes) {
        // Collects lines in which the person took part in any of the named experiment kinds. A set
        // sorted by name merges lines found through several kinds into one entry.
        Set<Line> returnedLines = new TreeSet<>(new LineByNameComparator());

        for (String experimentType : experimentTypes) {
            // Each kind string picks one DAO query by the person's id; strings that match no case
            // are ignored, and an empty list gives an empty set.
            switch (experimentType) {
                case "plantGenotyping":
                    returnedLines.addAll(coreDao.getLinesByPlantGenotypingsPersonId(person.getId()));
                    break;
                case "plantTransgenesisLocusSequencing":
                    returnedLines.addAll(coreDao.getLinesByPlantTransgenesisLocusSequencingPersonId(person.getId()));
                    break;
                case "plantPhenotyping":
                    returnedLines.addAll(coreDao.getLinesByPlantPhenotypingPersonId(person.getId()));
                    break;
                case "seedBatchPhenotyping":
                    returnedLines.addAll(coreDao.getLinesBySeedBatchPhenotypingPersonId(person.getId()));
                    break;
                case "seedBatchSegregationProfiling":
                    returnedLines.addAll(coreDao.getLinesBySeedBatchSegregationProfilingsPersonId(person.getId()));
                    break;
                case "seedBatchGermination":
                    returnedLines.addAll(coreDao.getLinesBySeedBatchGerminationPersonId(person.getId()));
                    break;
                case "seedBatchHarvest":
                    returnedLines.addAll(coreDao.getLinesBySeedBatchHarvestPersonId(person.getId()));
                    break;
                case "mutationGenotyping":
                    returnedLines.addAll(coreDao.getLinesByMutationGenotypingPersonId(person.getId()));
                    break;
                case "mutationSequencing":
                    returnedLines.addAll(coreDao.getLinesByMutationSequencingPersonId(person.getId()));
                    break;
            }
        }
        // Returned sorted by line name, whatever the order of the experiment types given.
        return returnedLines;
    }

}
