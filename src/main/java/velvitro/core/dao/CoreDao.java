/*
 * Acts as the data-access layer for the core entities and for the list of saved database
 * connections. Entity reads and writes go through the container-injected EntityManager, mostly as
 * JPQL strings built in a StringBuilder. The one native SQL statement, the size query, runs
 * through jdbcTemplate, which only init creates. The constraint loaders copy validation rules from
 * the configuration file into static fields of the entity classes, and the matching factory
 * methods call them first and then read those fields to build blank entities with default values.
 * Saved connections live in NetBeans preferences as a "#"-separated name list plus three keys per
 * name, with passwords passed through Encryptor.
 */
package velvitro.core.dao;

import gipse.core.exceptions.FunctionalException;
import gipse.core.exceptions.TechnicalException;
import gipse.core.i18n.IMessage;
import gipse.core.utils.config.ConfigFileException;
import gipse.core.utils.config.IConfigFileManager;
import gipse.core.utils.entity.FileConstraint;
import gipse.core.utils.entity.FloatConstraint;
import gipse.core.utils.entity.StringConstraint;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.prefs.BackingStoreException;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.dbcp.BasicDataSource;
import org.openide.util.NbPreferences;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

import velvitro.core.bean.DatabaseBean;
import velvitro.core.entity.DBConfig;
import velvitro.core.entity.Help;
import velvitro.core.entity.MTAFileModel;
import velvitro.core.entity.OrganismType;
import velvitro.core.entity.Person;
import velvitro.core.entity.biologicalentity.BiologicalEntity;
import velvitro.core.entity.biologicalentity.DescentType;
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
import velvitro.core.i18n.MessagesFactory;
import velvitro.core.utils.Encryptor;

/**
 * This class is a DAO for the database of SeedUsOn. The transactions
 * generated over the database concern only the
 * {@linkPlain velvitro.core.entity entities} of {@linkPlain velvitro.core module}
 *
 * @see ICoreDao
 */
@Repository
public class CoreDao implements ICoreDao {

    /**
     * {@linkPlain gipse.core.i18n.IMessage} object used to generate
     * internationalized messages
     */
    private IMessage coreMessageApp = MessagesFactory.getSingleton().getMessage();

    /**
     * {@linkPlain javax.persistence.EntityManager} linked with data access
     * layer
     */
    @PersistenceContext
    private EntityManager entityManager;

    /**
     * The {@linkPlain org.apache.commons.dbcp.BasicDataSource} used to apply
     * connections on the database
     */
    @Autowired
    private BasicDataSource dataSource;

    /**
     * The {@linkPlain gipse.core.utils.config.IConfigFileManager} used to
     * manage the configuration file
     */
    @Autowired
    private IConfigFileManager configFileManager;

    /**
     * {@linkPlain org.springframework.jdbc.core.JdbcTemplate} used to execute
     * native SQL query
     */
    JdbcTemplate jdbcTemplate;

    /**
     * Escape character used with 'like' in SQL queries
     */
    private String escapeCharacter = "$";

    /**
     * Secret key used to encrypt the database passwords
     */
    String key = "CHANGE_ME_KEY_16";

    /**
     * Initialization vector used to encrypt the database passwords
     */
    String initVector = "CHANGE_ME_IV__16";

    /**
     * {@inheritDoc}
     */
    @Override
    public EntityManager getEntityManager() {
        // Hands out the same injected EntityManager this DAO uses, so a caller's own queries and
        // merges share its persistence context and its transaction boundaries.
        return this.entityManager;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void init(String databaseUrl, String databaseUsername, String databasePassword) throws FunctionalException {
        // Repoints the shared pool at the given database and validates it. Every later method that
        // uses dataSource or jdbcTemplate works against whatever this call last set, so it must
        // run before checkDBVersion or getDatabaseSize.
        try {

            //creates a connection on the database
            this.dataSource.setUrl(databaseUrl);
            this.dataSource.setUsername(databaseUsername);
            this.dataSource.setPassword(databasePassword);
            // The connection serves only as a probe and is closed at once. If this throws, the
            // assignment of jdbcTemplate below is skipped, so jdbcTemplate keeps whatever value it
            // had before this call.
            this.dataSource.getConnection().close(); //throw an SQLException if url is not correctly defined

            //initiate the JdbcTemplate once the connection has been done
            this.jdbcTemplate = new JdbcTemplate(dataSource);

        } catch (SQLException ex) {
            // The message key takes no placeholders, so an empty argument array is passed. The
            // SQLException is not attached, so only the localized text reaches the caller.
            String[] args = new String[0];
            throw new FunctionalException(this.coreMessageApp.get("CoreDao.init.databaseUrlNotDefinedCorrectly", args));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void checkDBVersion() throws FunctionalException {
        // Compares the schema version recorded in the database with the "db.version" entry of the
        // application config file. It returns normally only when the two are equal.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select dbc from DBConfig dbc");

        Query query = this.entityManager.createQuery(queryString.toString());
        List<DBConfig> dbConfs = query.getResultList();
        // Only the first DBConfig row is compared, and the query has no ordering. With an empty
        // table, get(0) throws IndexOutOfBoundsException before the config file is read.
        int dbVersionInDB = dbConfs.get(0).getVersion();
        int dbVersionInSoft;
        try {
            // The config value must parse as an int. A non-numeric entry raises
            // NumberFormatException, which this try does not catch.
            dbVersionInSoft = Integer.parseInt(this.configFileManager.getApplicationConfigFile().get("db.version"));
        } catch (ConfigFileException ex) {
            // The method declares only FunctionalException, so TechnicalException must be
            // unchecked for this to compile. It reaches callers without any throws clause.
            throw new TechnicalException(ex);
        }
        // Worked case: a database at 3 with the software at 4 gives dbIsOutdated. A database at 5
        // with the software at 4 gives softIsOutdated. A database at 4 with the software at 4
        // falls through and returns.
        if (dbVersionInDB < dbVersionInSoft) {
            throw new FunctionalException(this.coreMessageApp.get("CoreDao.checkDBVersion.dbIsOutdated"));
        } else if (dbVersionInDB > dbVersionInSoft) {
            throw new FunctionalException(this.coreMessageApp.get("CoreDao.checkDBVersion.softIsOutdated"));
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void testDatabaseConnection(String databaseUrl, String databaseUsername, String databasePassword) throws FunctionalException {
        // Same probe as init, but it builds a throwaway BasicDataSource, so the shared pool's URL,
        // user and password are never touched. The user can test settings without switching the
        // active database.
        try {

            //creates a connection on the database
            BasicDataSource dataSourceForTest = new BasicDataSource();
            dataSourceForTest.setUrl(databaseUrl);
            dataSourceForTest.setUsername(databaseUsername);
            dataSourceForTest.setPassword(databasePassword);
            Connection connection = dataSourceForTest.getConnection(); //throw an SQLException if url is not correctly defined
            connection.close();
            // The temporary pool is closed after its single connection is released, so a
            // successful test leaves no open pool behind.
            dataSourceForTest.close();

        } catch (SQLException ex) {
            // Failures report the same localized message as init, so the caller cannot tell a
            // failed test from a failed init by the text alone.
            String[] args = new String[0];
            throw new FunctionalException(this.coreMessageApp.get("CoreDao.init.databaseUrlNotDefinedCorrectly", args));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void merge(Object o) {
        // JPA merge copies state onto a managed instance and returns that instance. Because the
        // return value is dropped here, the object the caller passed in stays detached, and later
        // changes to it are not tracked.
        this.entityManager.merge(o);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void detach(Object o) {
        // After detach, pending changes to this instance are no longer flushed, and lazy
        // associations it has not loaded cannot be loaded later.
        this.entityManager.detach(o);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clear() {
        // Detaches every managed entity in the persistence context at once. Any entity a caller
        // still holds becomes detached and needs merge before its changes are saved.
        this.entityManager.clear();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void flush() {
        // Pushes pending inserts, updates and removes to the database inside the current
        // transaction. Constraint violations surface here instead of at commit.
        this.entityManager.flush();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Help getHelp() {
        // Treats Help as a single-row table: it loads all rows and returns the first. The query
        // has no order, so with several rows the choice depends on the database.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select h from Help h");

        Query query = this.entityManager.createQuery(queryString.toString());

        List<Help> helps = query.getResultList();
        // An empty table returns null instead of throwing, so callers must handle a database with
        // no help entry yet.
        if (helps.isEmpty()) {
            return null;
        } else {
            return helps.get(0);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Help getHelpById(Integer helpId) {
        // Primary-key lookup. It returns null when no row has this id, and a null id makes find
        // throw IllegalArgumentException.
        return this.entityManager.find(Help.class,helpId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createHelp(Help help) {
        // Makes the new Help managed. Its insert is written at flush or commit, not at this call.
        this.entityManager.persist(help);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Help update(Help help) {
        // Returns the managed copy, and callers should keep that copy instead of the argument for
        // further changes.
        return this.entityManager.merge(help);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MTAFileModel getMTAFileModel() {
        // Same single-row pattern as getHelp: it returns the first MTAFileModel found, or null
        // when none exists.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select mfm from MTAFileModel mfm");

        Query query = this.entityManager.createQuery(queryString.toString());

        List<MTAFileModel> mtaModels = query.getResultList();
        // An empty result gives null, so there is no NoResultException to catch here.
        if (mtaModels.isEmpty()) {
            return null;
        } else {
            return mtaModels.get(0);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MTAFileModel getMTAFileModelById(Integer mtaFileModelId) {
        // Returns null for an unknown id.
        return this.entityManager.find(MTAFileModel.class,mtaFileModelId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createMTAFileModel(MTAFileModel mtaFileModel) {
        // The model becomes managed and is inserted at the next flush or commit.
        this.entityManager.persist(mtaFileModel);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MTAFileModel update(MTAFileModel mtaFileModel) {
        // Overload for MTAFileModel. The returned instance is the managed one.
        return this.entityManager.merge(mtaFileModel);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createLine(Line line) {
        // Persists only the Line itself plus whatever its mappings cascade. Associated entities
        // that are new and not cascaded must be persisted separately.
        this.entityManager.persist(line);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Line getLineById(Integer id) {
        // Loads one line together with its files, secondary names, species, ecotypes, owner,
        // mutations, crossing and mutagenesis in a single query, so these can be read after the
        // persistence context closes.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select l from Line l ");
        queryString.append("left join fetch l.mtaFiles mtaf ");
        queryString.append("left join fetch l.lineSecondaryNames lsn ");
        queryString.append("left join fetch l.specie s ");
        queryString.append("left join fetch l.ecotypes e ");
        // An inner fetch join, unlike the others: a line with no person is not found, and
        // getSingleResult then throws NoResultException.
        queryString.append("inner join fetch l.person p ");
        queryString.append("left join fetch l.mutations m ");
        queryString.append("left join fetch l.crossing c ");
        queryString.append("left join fetch l.mutagenesis mu ");
        queryString.append("where l.id =:id");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("id", id);

        // Unlike getLineByName, a missing id is not turned into null; NoResultException propagates
        // to the caller.
        return (Line) query.getSingleResult();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Line getLineByIdWithoutJoins(Integer id) {
        // Loads only the Line row. Lazy associations stay unloaded and need an open persistence
        // context when accessed. It throws NoResultException for an unknown id.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select l from Line l ");
        queryString.append("where l.id =:id");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("id", id);

        return (Line) query.getSingleResult();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Line getLineByIdWithoutMutationsAndParents(Integer id) {
        // Same fetch set as getLineById minus mutations, crossing and mutagenesis. The inner join
        // on person still hides lines without an owner.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select l from Line l ");
        queryString.append("left join fetch l.mtaFiles mtaf ");
        queryString.append("left join fetch l.lineSecondaryNames lsn ");
        queryString.append("left join fetch l.specie s ");
        queryString.append("left join fetch l.ecotypes e ");
        queryString.append("inner join fetch l.person p ");
        queryString.append("where l.id =:id");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("id", id);

        return (Line) query.getSingleResult();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Line getLineByName(String name) {
        // Exact, case as stored by the database collation, match on name, with no wildcard
        // handling, unlike getLinesByName.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select l from Line l ");
        queryString.append("where l.name =:name");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("name", name);
        Line line = null;

        // A missing name is turned into null, so callers can use this as an existence check before
        // creating a line.
        try {
            line = (Line)query.getSingleResult();
        } catch (NoResultException e){
            // no line with this name: null is returned
        }
        return line;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadPlantLineConstraints() throws FunctionalException {
        // Fills the static constraint fields of PlantLine and MTAFile from the config file. These
        // fields are shared by every instance and every thread, so a reload changes validation for
        // lines already in memory.
        try {
            StringConstraint stringConstraint;
            FileConstraint fileConstraint;
            String key;

            //PlantLine
            key = "PlantLine.articleReference";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            // The rule is stored on the class, not on an instance, and entity validation reads it
            // from there.
            PlantLine.articleReferenceConstraint = stringConstraint;

            key = "PlantLine.mtaDetails";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            PlantLine.mtaDetailsConstraint = stringConstraint;

            key = "PlantLine.name";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            PlantLine.nameConstraint = stringConstraint;

            key = "PlantLine.source";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            PlantLine.sourceConstraint = stringConstraint;

            // File-size and file-type style rules come from getFileConstraint, a separate lookup
            // from the string rules above. A missing key for either kind ends the method with
            // ConfigFileException.
            key = "PlantLine.articleReferenceFile";
            fileConstraint = this.configFileManager.getFileConstraint(key);
            PlantLine.articleReferenceFileConstraint = fileConstraint;

            key = "PlantLine.sourceFile";
            fileConstraint = this.configFileManager.getFileConstraint(key);
            PlantLine.sourceFileConstraint = fileConstraint;

            //MTAFile
            key = "MTAFile.file";
            // MTAFile's rule is loaded here as well, so the constraints for files attached to a
            // line are refreshed together with the line's own.
            fileConstraint = this.configFileManager.getFileConstraint(key);
            MTAFile.fileConstraint = fileConstraint;

        } catch (ConfigFileException e) {
            // Keeps the config message and the cause. Any fields assigned before the failing key
            // keep their new values, so a failure can leave the loaded rules half-updated.
            throw new FunctionalException(e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadPlantConstraints() throws FunctionalException {
        // Loads the three string rules for Plant into its static fields. A failure partway leaves
        // the earlier ones already replaced.
        try {
            StringConstraint stringConstraint;

            //Plant
            String key = "Plant.comment";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            Plant.commentConstraint = stringConstraint;

            key = "Plant.generation";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            Plant.generationConstraint = stringConstraint;

            key = "Plant.identifier";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            Plant.identifierConstraint = stringConstraint;

        } catch (ConfigFileException e) {
            throw new FunctionalException(e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadSeedBatchConstraints() throws FunctionalException {
        // Loads the five SeedBatch string rules. The quantity rule is also read as a string
        // constraint, not a float one, so its checks follow StringConstraint.
        try {
            StringConstraint stringConstraint;

            //SeedBatch
            String key = "SeedBatch.comment";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            SeedBatch.commentConstraint = stringConstraint;

            key = "SeedBatch.generation";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            SeedBatch.generationConstraint = stringConstraint;

            key = "SeedBatch.identifier";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            SeedBatch.identifierConstraint = stringConstraint;

            key = "SeedBatch.quantity";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            SeedBatch.quantityConstraint = stringConstraint;

            key = "SeedBatch.storagePlace";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            SeedBatch.storagePlaceConstraint = stringConstraint;

        } catch (ConfigFileException e) {
            throw new FunctionalException(e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public LineSecondaryName getLineSecondaryNameWithDefaultValuesAndConstraints() throws FunctionalException {
        // Builds a fresh, unsaved LineSecondaryName whose name is the configured default, after
        // refreshing the class's static rule.
        try {
            LineSecondaryName lineSecondaryName = new LineSecondaryName();
            // A FunctionalException from the loader propagates directly, since the catch below
            // handles only ConfigFileException.
            this.loadLineSecondaryNameConstraints();
            StringConstraint stringConstraint;
            //LineSecondaryName
            String key = "LineSecondaryName.name";
            // Reads the rule from the config file again instead of using the static field set just
            // above. Both come from the same key, so the value passed on matches.
            stringConstraint = this.configFileManager.getStringConstraint(key);
            // The "NotMandatory" lookup is given the rule so the default can be checked against
            // it. What an absent default yields is decided by the config manager.
            lineSecondaryName.setName(this.configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));
            return lineSecondaryName;
        } catch (ConfigFileException e) {
            throw new FunctionalException(e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadLineSecondaryNameConstraints() throws FunctionalException {
        // Stores the name rule on LineSecondaryName. The factory above calls this first, so
        // callers using the factory do not need to call it themselves.
        try {
            StringConstraint stringConstraint;
            //LineSecondaryName
            String key = "LineSecondaryName.name";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            LineSecondaryName.nameConstraint = stringConstraint;
        } catch (ConfigFileException e) {
            throw new FunctionalException(e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ChemicalPhysicalMutagenesis getChemicalPhysicalMutagenesisWithDefaultValuesAndConstraints() throws FunctionalException {
        // Returns a blank, unsaved ChemicalPhysicalMutagenesis with config defaults for
        // description, designation, gene name and dose. It reloads the four static rules first so
        // the defaults are checked against current values.
        try {
            ChemicalPhysicalMutagenesis chemicalPhyscalMutagenesis = new ChemicalPhysicalMutagenesis();
            // This must stay before the reads below, since they take the rules from the static
            // fields this call fills. Without it they would see stale rules, or null on first use.
            this.loadChemicalPhysicalMutagenesisConstraints();
            StringConstraint stringConstraint;

            // ChemicalPhysicalMutagenesis
            String key = "ChemicalPhysicalMutagenesis.description";
            // Unlike the LineSecondaryName factory, the rule comes from the static field, not from
            // a new config lookup.
            stringConstraint = ChemicalPhysicalMutagenesis.descriptionConstraint;
            chemicalPhyscalMutagenesis.setDescription(this.configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));

            key = "ChemicalPhysicalMutagenesis.designation";
            stringConstraint = ChemicalPhysicalMutagenesis.designationConstraint;
            chemicalPhyscalMutagenesis.setDesignation(this.configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));

            key = "ChemicalPhysicalMutagenesis.geneName";
            stringConstraint = ChemicalPhysicalMutagenesis.geneNameConstraint;
            chemicalPhyscalMutagenesis.setGeneName(this.configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));

            key = "ChemicalPhysicalMutagenesis.dose";
            stringConstraint = ChemicalPhysicalMutagenesis.doseConstraint;
            // Dose is kept as a string default with a string rule, so any numeric format is
            // whatever the config text holds.
            chemicalPhyscalMutagenesis.setDose(this.configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));

            return chemicalPhyscalMutagenesis;
        } catch (ConfigFileException e) {
            throw new FunctionalException(e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadChemicalPhysicalMutagenesisConstraints() throws FunctionalException {
        // Loads the four string rules for ChemicalPhysicalMutagenesis. The assignment order here
        // differs from the factory's read order, which is harmless because each key is
        // independent.
        try {
            StringConstraint stringConstraint;

            // ChemicalPhysicalMutagenesis
            String key = "ChemicalPhysicalMutagenesis.description";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            ChemicalPhysicalMutagenesis.descriptionConstraint = stringConstraint;

            key = "ChemicalPhysicalMutagenesis.designation";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            ChemicalPhysicalMutagenesis.designationConstraint = stringConstraint;

            key = "ChemicalPhysicalMutagenesis.dose";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            ChemicalPhysicalMutagenesis.doseConstraint = stringConstraint;

            key = "ChemicalPhysicalMutagenesis.geneName";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            ChemicalPhysicalMutagenesis.geneNameConstraint = stringConstraint;

        } catch (ConfigFileException e) {
            throw new FunctionalException(e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Transgenesis getTransgenesisWithDefaultValuesAndConstraints() throws FunctionalException {
        // Same pattern for Transgenesis: load the rules into static fields, then fill description,
        // designation and gene name from config defaults.
        try {
            Transgenesis transgenesis = new Transgenesis();
            // Must run before the static reads below for the same reason as in the mutagenesis
            // factory.
            this.loadTransgenesisConstraints();
            StringConstraint stringConstraint;

            // Transgenesis
            String key = "Transgenesis.description";
            stringConstraint = Transgenesis.descriptionConstraint;
            transgenesis.setDescription(this.configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));

            key = "Transgenesis.designation";
            stringConstraint = Transgenesis.designationConstraint;
            transgenesis.setDesignation(this.configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));

            key = "Transgenesis.geneName";
            stringConstraint = Transgenesis.geneNameConstraint;
            transgenesis.setGeneName(this.configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));

            return transgenesis;
        } catch (ConfigFileException e) {
            throw new FunctionalException(e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadTransgenesisConstraints() throws FunctionalException {
        // Loads the three Transgenesis string rules. It has no file or numeric rule.
        try {
            StringConstraint stringConstraint;

            // Transgenesis
            String key = "Transgenesis.description";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            Transgenesis.descriptionConstraint = stringConstraint;

            key = "Transgenesis.designation";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            Transgenesis.designationConstraint = stringConstraint;

            key = "Transgenesis.geneName";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            Transgenesis.geneNameConstraint = stringConstraint;

        } catch (ConfigFileException e) {
            throw new FunctionalException(e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MutationSequencing getMutationSequencingWithDefaultValuesAndConstraints() throws FunctionalException {
        // Builds a blank MutationSequencing. The lab-notebook reference and sequence get config
        // defaults, while the sequence file and its name start empty.
        try {
            MutationSequencing mutationSequencing = new MutationSequencing();
            this.loadMutationSequencingConstraints();
            StringConstraint stringConstraint;

            // MutationSequencing
            String key = "MutationSequencing.laboratoryNotebookReference";
            stringConstraint = MutationSequencing.laboratoryNotebookReferenceConstraint;
            mutationSequencing.setLaboratoryNotebookReference(this.configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));

            key = "MutationSequencing.sequence";
            stringConstraint = MutationSequencing.sequenceConstraint;
            mutationSequencing.setSequence(this.configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));

            key = "MutationSequencing.sequenceFile";
            FileConstraint fileConstraint = MutationSequencing.sequenceFileConstraint;
            // No default file is loaded from config. Both file fields are set to null so the new
            // object carries no attachment until the user adds one.
            mutationSequencing.setSequenceFile(null);

            mutationSequencing.setSequenceFileName(null);
            return mutationSequencing;
        } catch (ConfigFileException e) {
            throw new FunctionalException(e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadMutationSequencingConstraints() throws FunctionalException {
        // Loads two string rules and one file rule for MutationSequencing, the file rule coming
        // from getFileConstraint.
        try {
            StringConstraint stringConstraint;

            // MutationSequencing
            String key = "MutationSequencing.laboratoryNotebookReference";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            MutationSequencing.laboratoryNotebookReferenceConstraint = stringConstraint;

            key = "MutationSequencing.sequence";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            MutationSequencing.sequenceConstraint = stringConstraint;

            key = "MutationSequencing.sequenceFile";
            // The file rule is loaded with the string ones, so an upload check on a sequence file
            // sees the current limits once the factory has run.
            FileConstraint fileConstraint = this.configFileManager.getFileConstraint(key);
            MutationSequencing.sequenceFileConstraint = fileConstraint;

        } catch (ConfigFileException e) {
            throw new FunctionalException(e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MutationGenotyping getMutationGenotypingWithDefaultValuesAndConstraints() throws FunctionalException {
        // Mirrors the sequencing factory for MutationGenotyping: the notebook reference and
        // protocol text get defaults, and the protocol file starts empty.
        try {
            MutationGenotyping mutationGenotyping = new MutationGenotyping();
            this.loadMutationGenotypingConstraints();
            StringConstraint stringConstraint;

            // MutationGenotyping
            String key = "MutationGenotyping.laboratoryNotebookReference";
            stringConstraint = MutationGenotyping.laboratoryNotebookReferenceConstraint;
            mutationGenotyping.setLaboratoryNotebookReference(this.configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));

            key = "MutationGenotyping.protocol";
            stringConstraint = MutationGenotyping.protocolConstraint;
            mutationGenotyping.setProtocol(this.configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));

            key = "MutationGenotyping.protocolFile";
            FileConstraint fileConstraint = MutationGenotyping.protocolFileConstraint;
            // Both the protocol file and its name begin as null, no default attachment being taken
            // from config.
            mutationGenotyping.setProtocolFile(null);

            mutationGenotyping.setProtocolFileName(null);
            return mutationGenotyping;
        } catch (ConfigFileException e) {
            throw new FunctionalException(e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadMutationGenotypingConstraints() throws FunctionalException {
        // Loads the two string rules and the protocol-file rule into MutationGenotyping's static
        // fields.
        try {
            StringConstraint stringConstraint;

            // MutationGenotyping
            String key = "MutationGenotyping.laboratoryNotebookReference";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            MutationGenotyping.laboratoryNotebookReferenceConstraint = stringConstraint;

            key = "MutationGenotyping.protocol";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            MutationGenotyping.protocolConstraint = stringConstraint;

            key = "MutationGenotyping.protocolFile";
            FileConstraint fileConstraint = this.configFileManager.getFileConstraint(key);
            MutationGenotyping.protocolFileConstraint = fileConstraint;

        } catch (ConfigFileException e) {
            throw new FunctionalException(e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GeneSecondaryName getGeneSecondaryNameWithDefaultValuesAndConstraints() throws FunctionalException {
        // Returns a new GeneSecondaryName with its configured default name, after reloading the
        // static name rule it is checked against.
        try {
            GeneSecondaryName geneSecondaryName = new GeneSecondaryName();
            this.loadGeneSecondaryNameConstraints();
            StringConstraint stringConstraint;
            //GeneSecondaryName
            String key = "GeneSecondaryName.name";
            stringConstraint = GeneSecondaryName.nameConstraint;
            geneSecondaryName.setName(this.configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));
            return geneSecondaryName;
        } catch (ConfigFileException e) {
            throw new FunctionalException(e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadGeneSecondaryNameConstraints() throws FunctionalException {
        // Single-key loader for GeneSecondaryName. It is called by the factory above, and callers
        // may call it alone before validating existing names.
        try {
            StringConstraint stringConstraint;
            //GeneSecondaryName
            String key = "GeneSecondaryName.name";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            GeneSecondaryName.nameConstraint = stringConstraint;
        } catch (ConfigFileException e) {
            throw new FunctionalException(e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Genotyping getGenotypingWithDefaultValuesAndConstraints() throws FunctionalException {
        // Blank Genotyping with defaults for the notebook reference and genotype, both checked
        // against rules freshly loaded into static fields.
        try {
            Genotyping genotyping = new Genotyping();
            this.loadGenotypingConstraints();
            StringConstraint stringConstraint;

            // Genotyping
            String key = "Genotyping.laboratoryNotebookReference";
            stringConstraint = Genotyping.laboratoryNotebookReferenceConstraint;
            genotyping.setLaboratoryNotebookReference(this.configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));

            key = "Genotyping.genotype";
            stringConstraint = Genotyping.genotypeConstraint;
            genotyping.setGenotype(this.configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));

            return genotyping;
        } catch (ConfigFileException e) {
            throw new FunctionalException(e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadGenotypingConstraints() throws FunctionalException {
        // Loads the two Genotyping string rules. Genotyping has no file rule.
        try {
            StringConstraint stringConstraint;

            // Genotyping
            String key = "Genotyping.laboratoryNotebookReference";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            Genotyping.laboratoryNotebookReferenceConstraint = stringConstraint;

            key = "Genotyping.genotype";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            Genotyping.genotypeConstraint = stringConstraint;
        } catch (ConfigFileException e) {
            throw new FunctionalException(e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TransgenesisLocusSequencing getTransgenesisLocusSequencingWithDefaultValuesAndConstraints() throws FunctionalException {
        // Blank TransgenesisLocusSequencing with defaults for the notebook reference and sequence.
        // The sequence file starts empty.
        try {
            TransgenesisLocusSequencing transgenesisLocusSequencing = new TransgenesisLocusSequencing();
            this.loadTransgenesisLocusSequencingConstraints();
            StringConstraint stringConstraint;

            // TransgenesisLocusSequencing
            String key = "TransgenesisLocusSequencing.laboratoryNotebookReference";
            stringConstraint = TransgenesisLocusSequencing.laboratoryNotebookReferenceConstraint;
            transgenesisLocusSequencing.setLaboratoryNotebookReference(this.configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));

            key = "TransgenesisLocusSequencing.sequence";
            stringConstraint = TransgenesisLocusSequencing.sequenceConstraint;
            transgenesisLocusSequencing.setSequence(this.configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));

            key = "TransgenesisLocusSequencing.sequenceFile";
            // The file and its name are cleared instead of defaulted, matching the other
            // sequencing factory.
            transgenesisLocusSequencing.setSequenceFile(null);
            transgenesisLocusSequencing.setSequenceFileName(null);

            return transgenesisLocusSequencing;
        } catch (ConfigFileException e) {
            throw new FunctionalException(e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadTransgenesisLocusSequencingConstraints() throws FunctionalException {
        // Loads two string rules and the sequence-file rule for TransgenesisLocusSequencing.
        try {
            StringConstraint stringConstraint;

            // TransgenesisLocusSequencing
            String key = "TransgenesisLocusSequencing.laboratoryNotebookReference";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            TransgenesisLocusSequencing.laboratoryNotebookReferenceConstraint = stringConstraint;

            key = "TransgenesisLocusSequencing.sequence";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            TransgenesisLocusSequencing.sequenceConstraint = stringConstraint;

            key = "TransgenesisLocusSequencing.sequenceFile";
            FileConstraint fileConstraint = this.configFileManager.getFileConstraint(key);
            TransgenesisLocusSequencing.sequenceFileConstraint = fileConstraint;
        } catch (ConfigFileException e) {
            throw new FunctionalException(e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SegregationProfiling getSegregationProfilingWithDefaultValuesAndConstraints() throws FunctionalException {
        // Blank SegregationProfiling with defaults for the notebook reference and segregation
        // profile.
        try {
            SegregationProfiling segregationProfiling = new SegregationProfiling();
            this.loadSegregationProfilingConstraints();
            StringConstraint stringConstraint;

            // SegregationProfiling
            String key = "SegregationProfiling.laboratoryNotebookReference";
            stringConstraint = SegregationProfiling.laboratoryNotebookReferenceConstraint;
            segregationProfiling.setLaboratoryNotebookReference(this.configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));

            key = "SegregationProfiling.segregationProfile";
            stringConstraint = SegregationProfiling.segregationProfileConstraint;
            segregationProfiling.setSegregationProfile(this.configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));

            return segregationProfiling;
        } catch (ConfigFileException e) {
            throw new FunctionalException(e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadSegregationProfilingConstraints() throws FunctionalException {
        // Loads the two SegregationProfiling string rules.
        try {
            StringConstraint stringConstraint;

            // SegregationProfiling
            String key = "SegregationProfiling.laboratoryNotebookReference";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            SegregationProfiling.laboratoryNotebookReferenceConstraint = stringConstraint;

            key = "SegregationProfiling.segregationProfile";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            SegregationProfiling.segregationProfileConstraint = stringConstraint;

        } catch (ConfigFileException e) {
            throw new FunctionalException(e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Phenotyping getPhenotypingWithDefaultValuesAndConstraints() throws FunctionalException {
        // Blank Phenotyping with defaults for the notebook reference and phenotype. It starts with
        // an empty, mutable set of phenotype files instead of a single file field.
        try {
            Phenotyping phenotyping = new Phenotyping();
            this.loadPhenotypingConstraints();
            StringConstraint stringConstraint;

            // Phenotyping
            String key = "Phenotyping.laboratoryNotebookReference";
            stringConstraint = Phenotyping.laboratoryNotebookReferenceConstraint;
            phenotyping.setLaboratoryNotebookReference(this.configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));

            key = "Phenotyping.phenotype";
            stringConstraint = Phenotyping.phenotypeConstraint;
            phenotyping.setPhenotype(this.configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));

            key = "Phenotyping.phenotypeFile";
            // A new empty HashSet, not null, so callers can add files straight away without a null
            // check.
            phenotyping.setPhenotypeFiles(new HashSet<>());

            return phenotyping;
        } catch (ConfigFileException e) {
            throw new FunctionalException(e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadPhenotypingConstraints() throws FunctionalException {
        // Loads the Phenotyping string rules and the phenotype-file rule.
        try {
            StringConstraint stringConstraint;

            // Phenotyping
            String key = "Phenotyping.laboratoryNotebookReference";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            Phenotyping.laboratoryNotebookReferenceConstraint = stringConstraint;

            key = "Phenotyping.phenotype";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            Phenotyping.phenotypeConstraint = stringConstraint;

            key = "Phenotyping.phenotypeFile";
            FileConstraint fileConstraint = this.configFileManager.getFileConstraint(key);
            // The file rule is stored on PhenotypeFile, not on Phenotyping, because each file in
            // the set is its own entity and validates itself.
            PhenotypeFile.phenotypeFileConstraint = fileConstraint;

        } catch (ConfigFileException e) {
            throw new FunctionalException(e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Germination getGerminationWithDefaultValuesAndConstraints() throws FunctionalException {
        // Blank Germination with a default notebook reference and a default percent. The percent
        // is read as a float under a FloatConstraint, not as a string.
        try {
            Germination germination = new Germination();
            this.loadGerminationConstraints();
            StringConstraint stringConstraint;
            FloatConstraint floatConstraint;

            // Germination
            String key = "Germination.laboratoryNotebookReference";
            stringConstraint = Germination.laboratoryNotebookReferenceConstraint;
            germination.setLaboratoryNotebookReference(this.configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));

            key = "Germination.percent";
            floatConstraint = Germination.percentConstraint;
            // Uses getDefaultValueAsFloat rather than a "NotMandatory" variant. The handling of a
            // missing percent default is therefore the config manager's float rule, which may
            // differ from the string fields.
            germination.setPercent(this.configFileManager.getDefaultValueAsFloat(key, floatConstraint));

            return germination;
        } catch (ConfigFileException e) {
            throw new FunctionalException(e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadGerminationConstraints() throws FunctionalException {
        // Loads one string rule and one float rule for Germination. The float rule comes from
        // getFloatConstraint.
        try {
            StringConstraint stringConstraint;
            FloatConstraint floatConstraint;

            // Germination
            String key = "Germination.laboratoryNotebookReference";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            Germination.laboratoryNotebookReferenceConstraint = stringConstraint;

            key = "Germination.percent";
            // The percent rule is a FloatConstraint, so its bounds apply to a numeric value, not
            // to text length.
            floatConstraint = this.configFileManager.getFloatConstraint(key);
            Germination.percentConstraint = floatConstraint;

        } catch (ConfigFileException e) {
            throw new FunctionalException(e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Harvest getHarvestWithDefaultValuesAndConstraints() throws FunctionalException {
        // Blank Harvest whose only configured default is the notebook reference.
        try {
            Harvest harvest = new Harvest();
            this.loadHarvestConstraints();
            StringConstraint stringConstraint;

            // Harvest
            String key = "Harvest.laboratoryNotebookReference";
            stringConstraint = Harvest.laboratoryNotebookReferenceConstraint;
            harvest.setLaboratoryNotebookReference(this.configFileManager.getDefaultValueAsStringNotMandatory(key, stringConstraint));

            return harvest;
        } catch (ConfigFileException e) {
            throw new FunctionalException(e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadHarvestConstraints() throws FunctionalException {
        // Loads the single Harvest string rule.
        try {
            StringConstraint stringConstraint;

            // Harvest
            String key = "Harvest.laboratoryNotebookReference";
            stringConstraint = this.configFileManager.getStringConstraint(key);
            Harvest.laboratoryNotebookReferenceConstraint = stringConstraint;

        } catch (ConfigFileException e) {
            throw new FunctionalException(e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Crossing getCrossingWithDefaultValuesAndConstraints() {
        // Nothing is read from config for Crossing, so this returns a plain new instance and,
        // unlike the other factories, throws no checked exception.
        Crossing crossing = new Crossing();

        return crossing;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Mutagenesis getMutagenesisWithDefaultValuesAndConstraints() {
        // Same as for Crossing: a plain new Mutagenesis with no config defaults or rules.
        Mutagenesis mutagenesis = new Mutagenesis();

        return mutagenesis;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createPerson(Person person) {
        // New Person becomes managed and is inserted at flush or commit.
        this.entityManager.persist(person);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Person> getPersons() {
        // Sorts by last name, then first name, then the activated flag, so people with the same
        // full name are grouped by activation state.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select p from Person p order by p.lastName, p.firstName, p.activated");

        Query query = this.entityManager.createQuery(queryString.toString());
        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createStrain(Strain strain) {
        // Persists a new Strain.
        this.entityManager.persist(strain);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Strain> getStrains() {
        // All strains, sorted by name.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select s from Strain s order by s.name");

        Query query = this.entityManager.createQuery(queryString.toString());
        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createOrganismClass(OrganismClass organismClass) {
        // Persists a new OrganismClass.
        this.entityManager.persist(organismClass);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<OrganismClass> getOrganismClasses() {
        StringBuilder queryString = new StringBuilder();
        // Sorted by the numeric class number, not by name, so classes list in the order of their
        // numbers.
        queryString.append("select oc from OrganismClass oc order by oc.number");

        Query query = this.entityManager.createQuery(queryString.toString());
        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createPathogenicity(Pathogenicity pathogenicity) {
        // Persists a new Pathogenicity.
        this.entityManager.persist(pathogenicity);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Pathogenicity> getPathogenicities() {
        // All pathogenicities, sorted by name.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select p from Pathogenicity p order by p.name");

        Query query = this.entityManager.createQuery(queryString.toString());
        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createResistance(Resistance resistance) {
        // Persists a new Resistance.
        this.entityManager.persist(resistance);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Resistance> getResistances() {
        // All resistances, sorted by name.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select r from Resistance r order by r.name");

        Query query = this.entityManager.createQuery(queryString.toString());
        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createDescentType(DescentType descentType) {
        // Persists a new DescentType.
        this.entityManager.persist(descentType);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<DescentType> getDescentTypes() {
        // All descent types, sorted by name.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select dt from DescentType dt order by dt.name");

        Query query = this.entityManager.createQuery(queryString.toString());
        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createSpecie(Specie specie) {
        // Persists a new Specie.
        this.entityManager.persist(specie);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Specie> getSpeciesByOrganismType(OrganismType organismType) {
        // Species are partitioned by organism type; the enum value is bound as a parameter, and
        // the results are sorted by name.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select s from Specie s where s.organismType =:organismType order by s.name");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("organismType", organismType);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createMutationMethod(MutationMethod mutationMethod) {
        // Persists a new MutationMethod.
        this.entityManager.persist(mutationMethod);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<MutationMethod> getMutationMethodsByOrganismType(OrganismType organismType) {
        // Methods for one organism type, sorted by name. The overload further down also filters by
        // mutation type.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select mm from MutationMethod mm where mm.organismType =:organismType order by mm.name");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("organismType", organismType);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createMutationMethodReference(MutationMethodReference mutationMethodReference) {
        // Persists a new MutationMethodReference.
        this.entityManager.persist(mutationMethodReference);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<MutationMethodReference> getMutationMethodReferencesByOrganismType(OrganismType organismType) {
        // References for one organism type, sorted by reference text instead of by name.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select mmr from MutationMethodReference mmr where mmr.organismType =:organismType order by mmr.reference");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("organismType", organismType);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createEcotype(Ecotype ecotype) {
        // Persists a new Ecotype.
        this.entityManager.persist(ecotype);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createGeneSecondaryName(GeneSecondaryName geneSecondaryName) {
        // Persists a new GeneSecondaryName. Its link to a mutation is whatever the entity already
        // holds.
        this.entityManager.persist(geneSecondaryName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createLineSecondaryName(LineSecondaryName lineSecondaryName) {
        // Persists a new LineSecondaryName.
        this.entityManager.persist(lineSecondaryName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Ecotype> getEcotypesByOrganismType(OrganismType organismType) {
        // Ecotypes for one organism type, sorted by name. The species is not fetched here, unlike
        // getEcotypesByOrganismTypeAndSpecieName.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select e from Ecotype e where e.organismType =:organismType order by e.name");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("organismType", organismType);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createMutation(Mutation mutation) {
        // Persists a new Mutation; Transgenesis and ChemicalPhysicalMutagenesis are fetched
        // elsewhere through their own types.
        this.entityManager.persist(mutation);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Transgenesis getTransgenesisById(Integer id) {
        // Loads one transgenesis with its sequencing, genotyping, line and every lookup list it
        // references in one query, ready for an editor after the persistence context closes.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select t from Transgenesis t ");
        // The three inner fetch joins make sequencing, genotyping and line mandatory: a
        // transgenesis missing any of them is not found, and getSingleResult throws
        // NoResultException.
        queryString.append("inner join fetch t.mutationSequencing ms ");
        queryString.append("inner join fetch t.mutationGenotyping mg ");
        queryString.append("inner join fetch t.line l ");
        // The persons of sequencing and genotyping are left joins, so they may be absent without
        // hiding the row.
        queryString.append("left join fetch ms.person pe1 ");
        queryString.append("left join fetch mg.person pe2 ");
        queryString.append("left join fetch t.geneSecondaryNames gsn ");
        queryString.append("left join fetch t.mutationMethod mm ");
        queryString.append("left join fetch t.mutationMethodReference mmr ");
        queryString.append("left join fetch t.strain s ");
        queryString.append("left join fetch t.resistances r ");
        queryString.append("left join fetch t.organismClass oc ");
        queryString.append("left join fetch t.pathogenicities p ");
        queryString.append("where t.id =:id");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("id", id);

        return (Transgenesis) query.getSingleResult();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ChemicalPhysicalMutagenesis getChemicalPhysicalMutagenesisById(Integer id) {
        // Same shape as getTransgenesisById for ChemicalPhysicalMutagenesis, without strain,
        // resistances, organism class or pathogenicities. The same three inner joins make
        // sequencing, genotyping and line mandatory.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select cpm from ChemicalPhysicalMutagenesis cpm ");
        queryString.append("inner join fetch cpm.mutationSequencing ms ");
        queryString.append("inner join fetch cpm.mutationGenotyping mg ");
        queryString.append("inner join fetch cpm.line l ");
        queryString.append("left join fetch ms.person pe1 ");
        queryString.append("left join fetch mg.person pe2 ");
        queryString.append("left join fetch cpm.geneSecondaryNames gsn ");
        queryString.append("left join fetch cpm.mutationMethod mm ");
        queryString.append("left join fetch cpm.mutationMethodReference mmr ");
        queryString.append("where cpm.id =:id");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("id", id);

        return (ChemicalPhysicalMutagenesis) query.getSingleResult();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public LineSecondaryName getLineSecondaryNameById(Integer id) {
        // Primary-key lookup that returns null for an unknown id.
        return this.entityManager.find(LineSecondaryName.class, id);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GeneSecondaryName getGeneSecondaryNameById(Integer id) {
        // Primary-key lookup that returns null for an unknown id.
        return this.entityManager.find(GeneSecondaryName.class, id);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Line> getLinesByName(String namePattern) {
        // Searches lines whose name matches a LIKE pattern the caller builds, wildcards included,
        // and fetches secondary names, species and mutations for list display.
        StringBuilder queryString = new StringBuilder();
        // Distinct is needed because fetch-joining two collections repeats the same Line once per
        // joined row. Without it a line with 2 secondary names and 3 mutations would appear 6
        // times.
        queryString.append("select distinct l from Line l ");
        queryString.append("left join fetch l.lineSecondaryNames lsn ");
        queryString.append("left join fetch l.specie s ");
        queryString.append("left join fetch l.mutations m ");
        // The "$" escape lets callers match literal wildcards. For example, the pattern "AB$_%"
        // matches names starting with "AB_", while "AB_%" would also match "ABX1".
        queryString.append("where l.name like :namePattern escape :escapeCharacter ");
        queryString.append("order by l.name");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("namePattern", namePattern);
        // The escape character is passed as a parameter from the field, so any pattern-building
        // code must escape with the same "$".
        query.setParameter("escapeCharacter", this.escapeCharacter);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Line> getLinesBySecondaryName(String secondaryNamePattern) {
        // Matches on any secondary name, so a line is returned if at least one of its secondary
        // names fits the pattern. Lines without secondary names never match.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select distinct l from Line l ");
        queryString.append("left join fetch l.lineSecondaryNames lsn ");
        queryString.append("left join fetch l.specie s ");
        queryString.append("left join fetch l.mutations m ");
        queryString.append("where lsn.name like :secondaryNamePattern escape :escapeCharacter ");
        queryString.append("order by l.name");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("secondaryNamePattern", secondaryNamePattern);
        query.setParameter("escapeCharacter", this.escapeCharacter);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Line> getLinesBySource(String sourcePattern) {
        // LIKE search on the line's source text. Lines with a null source never match.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select distinct l from Line l ");
        queryString.append("left join fetch l.lineSecondaryNames lsn ");
        queryString.append("left join fetch l.specie s ");
        queryString.append("left join fetch l.mutations m ");
        queryString.append("where l.source like :sourcePattern escape :escapeCharacter ");
        queryString.append("order by l.name");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("sourcePattern", sourcePattern);
        query.setParameter("escapeCharacter", this.escapeCharacter);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Integer> getLineIdsBySpecieId(Integer specieId) {
        // Returns only ids, so no Line entities are loaded. The left join combined with the where
        // on s.id behaves like an inner join: lines without a species are excluded.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select l.id from Line l ");
        queryString.append("left join l.specie s ");
        queryString.append("where s.id =:specieId");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("specieId", specieId);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Integer> getLineIdsByEcotypeId(Integer ecotypeId) {
        // Ids of lines linked to the given ecotype through the many-valued ecotypes association.
        // The where on e.id drops lines with no ecotypes.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select l.id from Line l ");
        queryString.append("left join l.ecotypes e ");
        queryString.append("where e.id =:ecotypeId ");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("ecotypeId", ecotypeId);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Line> getLinesBySpecieId(Integer specieId) {
        // Filters through a second, non-fetch alias sp, so the filter does not interfere with the
        // fetch join s that loads the species.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select distinct l from Line l ");
        queryString.append("left join fetch l.lineSecondaryNames lsn ");
        queryString.append("left join fetch l.specie s ");
        queryString.append("left join fetch l.mutations m ");
        // Separate alias used only for filtering by species id.
        queryString.append("left join l.specie sp ");
        queryString.append("where sp.id =:specieId ");
        queryString.append("order by l.name");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("specieId", specieId);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Line> getLinesByEcotypeId(Integer ecotypeId) {
        // Filters through a plain join e on ecotypes, kept apart from the fetch joins. The line's
        // other loaded collections therefore stay complete.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select distinct l from Line l ");
        queryString.append("left join fetch l.lineSecondaryNames lsn ");
        queryString.append("left join fetch l.specie s ");
        queryString.append("left join fetch l.mutations m ");
        // Non-fetch join used only to test ecotype membership. Ecotypes themselves are not loaded
        // by this query.
        queryString.append("left join l.ecotypes e ");
        queryString.append("where e.id =:ecotypeId ");
        queryString.append("order by l.name");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("ecotypeId", ecotypeId);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Line> getLinesByPersonId(Integer personId) {
        // Lines owned by one person. The inner join excludes lines without an owner even before
        // the id test.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select distinct l from Line l ");
        queryString.append("left join fetch l.lineSecondaryNames lsn ");
        queryString.append("left join fetch l.specie s ");
        queryString.append("left join fetch l.mutations m ");
        // Plain join on the owner for filtering only; the person is not fetched.
        queryString.append("inner join l.person p ");
        queryString.append("where p.id =:personId ");
        queryString.append("order by l.name");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("personId", personId);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Line> getLinesByArticleReference(String articleReferencePattern) {
        // LIKE search on the article reference text, with the same "$" escape convention.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select distinct l from Line l ");
        queryString.append("left join fetch l.lineSecondaryNames lsn ");
        queryString.append("left join fetch l.specie s ");
        queryString.append("left join fetch l.mutations m ");
        queryString.append("where l.articleReference like :articleReferencePattern escape :escapeCharacter ");
        queryString.append("order by l.name");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("articleReferencePattern", articleReferencePattern);
        query.setParameter("escapeCharacter", this.escapeCharacter);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Line> getLinesByMutationGeneName(String geneNamePattern) {
        // Returns lines having at least one mutation whose gene name matches the pattern.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select distinct l from Line l ");
        queryString.append("left join fetch l.lineSecondaryNames lsn ");
        queryString.append("left join fetch l.specie s ");
        queryString.append("left join fetch l.mutations m ");
        queryString.append("where m.geneName like :geneNamePattern escape :escapeCharacter ");
        queryString.append("order by l.name");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("geneNamePattern", geneNamePattern);
        query.setParameter("escapeCharacter", this.escapeCharacter);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Line> getLinesByMutationGeneSecondaryName(String geneSecondaryNamePattern) {
        // Searches one level deeper: a line matches if any of its mutations has a gene secondary
        // name that fits the pattern.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select distinct l from Line l ");
        queryString.append("left join fetch l.lineSecondaryNames lsn ");
        queryString.append("left join fetch l.specie s ");
        queryString.append("left join fetch l.mutations m ");
        // The gene secondary names are joined without fetch, so they are used for filtering only
        // and stay lazy on the returned mutations.
        queryString.append("left join m.geneSecondaryNames gsn ");
        queryString.append("where gsn.name like :geneSecondaryNamePattern escape :escapeCharacter ");
        queryString.append("order by l.name");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("geneSecondaryNamePattern", geneSecondaryNamePattern);
        query.setParameter("escapeCharacter", this.escapeCharacter);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Line> getLinesByMutationDescription(String descriptionPattern) {
        // Lines having a mutation whose description matches the LIKE pattern.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select distinct l from Line l ");
        queryString.append("left join fetch l.lineSecondaryNames lsn ");
        queryString.append("left join fetch l.specie s ");
        queryString.append("left join fetch l.mutations m ");
        queryString.append("where m.description like :descriptionPattern escape :escapeCharacter ");
        queryString.append("order by l.name");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("descriptionPattern", descriptionPattern);
        query.setParameter("escapeCharacter", this.escapeCharacter);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Line> getLinesByMutationDesignation(String designationPattern) {
        // Lines having a mutation whose designation matches the LIKE pattern.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select distinct l from Line l ");
        queryString.append("left join fetch l.lineSecondaryNames lsn ");
        queryString.append("left join fetch l.specie s ");
        queryString.append("left join fetch l.mutations m ");
        queryString.append("where m.designation like :designationPattern escape :escapeCharacter ");
        queryString.append("order by l.name");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("designationPattern", designationPattern);
        query.setParameter("escapeCharacter", this.escapeCharacter);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Line> getLinesByMutationOrganismClassId(Integer mutationOrganismClassId) {
        // Lines with a mutation in the given organism class. The path m.organismClass.id compares
        // the foreign key, so no extra join alias is declared.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select distinct l from Line l ");
        queryString.append("left join fetch l.lineSecondaryNames lsn ");
        queryString.append("left join fetch l.specie s ");
        queryString.append("left join fetch l.mutations m ");
        queryString.append("where m.organismClass.id =:mutationOrganismClassId ");
        queryString.append("order by l.name");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("mutationOrganismClassId", mutationOrganismClassId);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Line> getLinesByMutationResistanceId(Integer mutationResistanceId) {
        // Lines with a mutation that carries the given resistance, reached through a plain join on
        // the mutation's resistances.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select distinct l from Line l ");
        queryString.append("left join fetch l.lineSecondaryNames lsn ");
        queryString.append("left join fetch l.specie s ");
        queryString.append("left join fetch l.mutations m ");
        // Non-fetch join used only to filter by resistance id.
        queryString.append("left join m.resistances r ");
        queryString.append("where r.id =:mutationResistanceId ");
        queryString.append("order by l.name");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("mutationResistanceId", mutationResistanceId);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<MutationMethod> getMutationMethodsByOrganismTypeAndMutationType(OrganismType organismType, MutationType mutationType) {
        // Like getMutationMethodsByOrganismType, with both filters bound as parameters; both must
        // match.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select mm from MutationMethod mm ");
        queryString.append("where mm.organismType =:organismType ");
        queryString.append("and mm.mutationType =:mutationType ");
        queryString.append("order by mm.name");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("organismType", organismType);
        query.setParameter("mutationType", mutationType);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Ecotype> getEcotypesByOrganismTypeAndSpecieName(OrganismType organismType, String specieName) {
        // Ecotypes of one organism type whose species has the given exact name. The species is
        // fetched with each ecotype.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select e from Ecotype e ");
        // Although written as a left join, the where on s.name drops ecotypes without a species,
        // so only ecotypes with a named species are returned.
        queryString.append("left join fetch e.specie s ");
        queryString.append("where e.organismType =:organismType ");
        queryString.append("and s.name =:specieName ");
        queryString.append("order by e.name");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("organismType", organismType);
        query.setParameter("specieName", specieName);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Mutagenesis> getMutagenisesByBiologicalEntity(BiologicalEntity biologicalEntity) {
        // Finds mutageneses that reference the given entity, sorted by mutagenesis id. Matching is
        // by id, so a detached entity works as long as its id is set.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select m from Mutagenesis m ");
        queryString.append("left join m.biologicalEntity be ");
        queryString.append("where be.id =:biologicalEntityId ");
        queryString.append("order by m.id");

        Query query = this.entityManager.createQuery(queryString.toString());
        // getId() is called directly, so a null entity raises NullPointerException, and an entity
        // with a null id matches nothing.
        query.setParameter("biologicalEntityId", biologicalEntity.getId());

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Crossing> getCrossingsByMaleBiologicalEntity(BiologicalEntity biologicalEntity) {
        // Crossings where the given entity is the male parent, sorted by crossing id. The where on
        // mbe.id excludes crossings with no male entity.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select c from Crossing c ");
        queryString.append("left join c.maleBiologicalEntity mbe ");
        queryString.append("where mbe.id =:biologicalEntityId ");
        queryString.append("order by c.id");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("biologicalEntityId", biologicalEntity.getId());

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Crossing> getCrossingsByFemaleBiologicalEntity(BiologicalEntity biologicalEntity) {
        // Crossings where the given entity is the female parent, sorted by crossing id.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select c from Crossing c ");
        queryString.append("left join c.femaleBiologicalEntity fbe ");
        queryString.append("where fbe.id =:biologicalEntityId ");
        queryString.append("order by c.id");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("biologicalEntityId", biologicalEntity.getId());

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Mutagenesis> getMutagenisesByMotherLine(Line line) {
        // Mutageneses whose mother line is the given line, matched by id. A null line raises
        // NullPointerException at getId().
        StringBuilder queryString = new StringBuilder();
        queryString.append("select m from Mutagenesis m ");
        queryString.append("left join m.motherLine ml ");
        queryString.append("where ml.id =:lineId ");
        queryString.append("order by ml.id");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("lineId", line.getId());

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Crossing> getCrossingsByMaleLine(Line line) {
        // Crossings that used the given line as the male parent, sorted by crossing id.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select c from Crossing c ");
        queryString.append("left join c.maleLine ml ");
        queryString.append("where ml.id =:lineId ");
        queryString.append("order by c.id");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("lineId", line.getId());

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Crossing> getCrossingsByFemaleLine(Line line) {
        // Crossings that used the given line as the female parent, sorted by crossing id.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select c from Crossing c ");
        queryString.append("left join c.femaleLine fl ");
        queryString.append("where fl.id =:lineId ");
        queryString.append("order by c.id");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("lineId", line.getId());

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void delete(Line line) {
        // JPA remove requires a managed instance; a detached Line must be merged or reloaded
        // first, or remove throws IllegalArgumentException. Dependent rows follow the entity's
        // cascade settings.
        this.entityManager.remove(line);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void delete(Pathogenicity pathogenicity) {
        // Same managed-instance requirement as the other deletes.
        this.entityManager.remove(pathogenicity);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void delete(Mutation mutation) {
        // Same managed-instance requirement. Whether gene secondary names and experiments go with
        // the mutation depends on its mappings.
        this.entityManager.remove(mutation);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void delete(LineSecondaryName lineSecondaryName) {
        // Removes one secondary name. The owning line's collection in memory is not changed by
        // this call.
        this.entityManager.remove(lineSecondaryName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void delete(GeneSecondaryName geneSecondaryName) {
        // Removes one gene secondary name. The in-memory collection holding it is not updated
        // here.
        this.entityManager.remove(geneSecondaryName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Mutation update(Mutation mutation) {
        // Returns the managed copy, so callers continue with the result, not the argument.
        return this.entityManager.merge(mutation);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Pathogenicity update(Pathogenicity pathogenicity) {
        // Returns the managed copy of the pathogenicity.
        return this.entityManager.merge(pathogenicity);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<MutationMethodReference> getMutationMethodReferencesByOrganismTypeAndMutationType(OrganismType organismType, MutationType mutationType) {
        // Narrows references by both organism type and mutation type, sorted by reference text.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select mmr from MutationMethodReference mmr where mmr.organismType =:organismType and mmr.mutationType =:mutationType order by mmr.reference");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("organismType", organismType);
        query.setParameter("mutationType", mutationType);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Pathogenicity getPathogenicityById(Integer id) {
        // Returns null for an unknown id.
        return this.entityManager.find(Pathogenicity.class, id) ;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Mutation getMutationById(Integer id) {
        // Returns the Mutation for this id, or null. The concrete subclass comes from the entity
        // mapping.
        return this.entityManager.find(Mutation.class, id);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MTAFile getMTAFileById(Integer id) {
        // Returns null for an unknown id.
        return this.entityManager.find(MTAFile.class, id);
    }

    /** {@inheritDoc}
     */
    @Override
    public void delete(MTAFile mtaFile) {
        // Requires a managed MTAFile, as with the other deletes.
        this.entityManager.remove(mtaFile);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createMTAFile(MTAFile mtaFile) {
        // Persists a new MTAFile. Any line link must already be set on the entity.
        this.entityManager.persist(mtaFile);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Line> getLinesByMutationMethodId(Integer mutationMethodId) {
        // Lines with a mutation made by the given method, with the same display fetches as the
        // other line searches.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select distinct l from Line l ");
        queryString.append("left join fetch l.lineSecondaryNames lsn ");
        queryString.append("left join fetch l.specie s ");
        queryString.append("left join fetch l.mutations m ");
        // Inner plain join: mutations without a method are skipped for the test, and the method
        // itself is not fetched.
        queryString.append("inner join m.mutationMethod mm ");
        queryString.append("where mm.id =:mutationMethodId ");
        queryString.append("order by l.name");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("mutationMethodId", mutationMethodId);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<DatabaseBean> getDatabaseBeans() {
        // Rebuilds the saved connections from preferences, in the order their names were added. It
        // returns an empty list when none are stored.
        List<DatabaseBean> databaseBeans = new ArrayList<>();

        // The stored list looks like "#a#b", each name prefixed by "#". Dropping the first "#"
        // gives "a#b", so the split yields ["a", "b"] without a leading empty entry.
        String stringOfDBNames = NbPreferences.forModule(CoreDao.class).get("dbNames", "").replaceFirst("#", "");
        // The null test cannot trigger because get has a non-null default. The equals test is what
        // skips splitting when no names are stored.
        if (stringOfDBNames != null && !stringOfDBNames.equals("")) {
            // Each name keys three entries, name_url, name_user and name_password, written by
            // createDatabaseBean.
            String[] dbNames = (stringOfDBNames).split("#");
            for (String dbName : dbNames) {
                String url = NbPreferences.forModule(CoreDao.class).get(dbName + "_url", "");
                String user = NbPreferences.forModule(CoreDao.class).get(dbName + "_user", "");
                String encryptedPassword = NbPreferences.forModule(CoreDao.class).get(dbName + "_password", "");
                // Passwords are stored encrypted with the key and initVector fields. Changing
                // either field would make previously saved passwords undecodable by this call.
                String decryptedPassword = Encryptor.decrypt(key, initVector, encryptedPassword);
                databaseBeans.add(new DatabaseBean(dbName, url, user, decryptedPassword));
            }
        }
        return databaseBeans;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DatabaseBean getDatabaseBeanByName(String dbBeanName) {
        // Returns the stored connection with exactly this name, decrypted, or null when no name
        // matches.
        DatabaseBean databaseBeanInNbPreferances = null;
        // The raw list "#a#b" is split without stripping the first "#", so the array begins with
        // an extra entry before "a". Real names never equal it because names with "#" are rejected
        // on save.
        String[] dbNamesInNbPref = NbPreferences.forModule(CoreDao.class).get("dbNames", "").split("#");
        for (String dbNameInNbPref : dbNamesInNbPref) {

            // Exact, case-sensitive comparison. If the same name appeared twice, the later entry
            // would overwrite the earlier one in the result.
            if (dbNameInNbPref.equals(dbBeanName)) {
                String url = NbPreferences.forModule(CoreDao.class).get(dbNameInNbPref + "_url", "");
                String user = NbPreferences.forModule(CoreDao.class).get(dbNameInNbPref + "_user", "");
                String encryptedPassword = NbPreferences.forModule(CoreDao.class).get(dbNameInNbPref + "_password", "");
                String decryptedPassword = Encryptor.decrypt(key, initVector, encryptedPassword);
                // The bean is built from the stored name, not from the argument, although the two
                // are equal here.
                databaseBeanInNbPreferances = new DatabaseBean(dbNameInNbPref, url, user, decryptedPassword);
            }
        }
        return databaseBeanInNbPreferances;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createDatabaseBean(DatabaseBean databaseBean) throws FunctionalException {

        // Validates, then appends the new name to the list and writes its URL, user and encrypted
        // password under keys derived from the name.
        String dbName = databaseBean.getDbName();

        // The duplicate check runs first, so a taken name is reported even if it also contains
        // "#".
        if (getDatabaseBeanByName(dbName) != null) {
            throw new FunctionalException(this.coreMessageApp.get("CoreDao.databaseBean.dbNameAlreadyTaken"));
        }

        // "#" separates names in the stored list, so allowing it would split one name into several
        // on the next read.
        if (dbName.contains("#")) {
            throw new FunctionalException(this.coreMessageApp.get("CoreDao.databaseBean.forbiddenCharacter"));
        }

        try {
            // When the preferences node holds no keys at all, "dbNames" is written as an empty
            // entry first. keys() may throw BackingStoreException, which is handled below.
            if (NbPreferences.forModule(CoreDao.class).keys().length == 0) {
                NbPreferences.forModule(CoreDao.class).put("dbNames", "");
            }
            // Each name is appended with a leading "#": starting from an empty list, adding "a"
            // then "b" gives "#a", then "#a#b".
            String listDBNames = NbPreferences.forModule(CoreDao.class).get("dbNames", "") + "#" + dbName;
            NbPreferences.forModule(CoreDao.class).put("dbNames", listDBNames);

            NbPreferences.forModule(CoreDao.class).put(dbName + "_url", databaseBean.getDbURL());
            NbPreferences.forModule(CoreDao.class).put(dbName + "_user", databaseBean.getDbUser());
            // Only the encrypted form of the password is written, using the same key and
            // initVector the readers use to decrypt.
            NbPreferences.forModule(CoreDao.class).put(dbName + "_password", Encryptor.encrypt(key, initVector, databaseBean.getDbPassword()));
        } catch (BackingStoreException ex) {
            // Preferences store failures become an unchecked TechnicalException, so callers see
            // them without a declared checked type.
            throw new TechnicalException(ex);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateDatabaseBean(DatabaseBean databaseBean, String previousDBName) throws FunctionalException, TechnicalException {
        // Replaces a saved connection by removing the entry under previousDBName and appending the
        // new one. The updated entry therefore moves to the end of the list order.
        String dbName = databaseBean.getDbName();
        // Keeping the same name skips the duplicate check, since the existing entry is about to be
        // removed; a rename must pick a free name.
        if (!dbName.equals(previousDBName) && getDatabaseBeanByName(dbName) != null) {
            throw new FunctionalException(this.coreMessageApp.get("CoreDao.databaseBean.dbNameAlreadyTaken"));
        }

        // Same separator rule as on creation: "#" would break the stored list.
        if (dbName.contains("#")) {
            throw new FunctionalException(this.coreMessageApp.get("CoreDao.databaseBean.forbiddenCharacter"));
        }

        // Removes the old name from the list and drops its three keys. It throws
        // TechnicalException if previousDBName is not stored, and nothing is written in that case.
        delete(previousDBName);
        // Appends after the removal, using the same "#name" format as createDatabaseBean.
        String listDBNames = NbPreferences.forModule(CoreDao.class).get("dbNames", "") + "#" + dbName;
        NbPreferences.forModule(CoreDao.class).put("dbNames", listDBNames);

        NbPreferences.forModule(CoreDao.class).put(dbName + "_url", databaseBean.getDbURL());
        NbPreferences.forModule(CoreDao.class).put(dbName + "_user", databaseBean.getDbUser());
        // The password is re-encrypted on every update, even when it is unchanged.
        NbPreferences.forModule(CoreDao.class).put(dbName + "_password", Encryptor.encrypt(key, initVector, databaseBean.getDbPassword()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void delete(String dbName) throws TechnicalException {

        // Removing an unknown name is an error, not a no-op, which updateDatabaseBean also relies
        // on.
        if (getDatabaseBeanByName(dbName) == null) {
            throw new TechnicalException(this.coreMessageApp.get("CoreDao.databaseBean.noDBWithThisName"));
        }

        // Wraps the list in "#" so every name, first or last, is delimited on both sides, and
        // removes the name without touching names that merely contain it. Trace with "#a#b" and
        // removing "a": "##a#b#", then "##b#", then "#b#", then "#b##", then "#b".
        String listDBNames = NbPreferences.forModule(CoreDao.class).get("dbNames", "");
        // Extra "#" on both ends makes "#name#" match at any position in the list.
        listDBNames = "#" + listDBNames + "#";
        listDBNames = listDBNames.replace("#" + dbName + "#", "#");
        // Drops one of the two leading "#" produced by the wrapping.
        listDBNames = listDBNames.replaceFirst("#", "");
        listDBNames = listDBNames + "#";
        // Appending "#" and then removing "##" strips the trailing separator. Removing the last
        // name leaves "##", which becomes an empty list.
        listDBNames = listDBNames.replace("##", "");
        NbPreferences.forModule(CoreDao.class).put("dbNames", listDBNames);
        // Drops the three per-name keys so a later connection with the same name starts fresh.
        NbPreferences.forModule(CoreDao.class).remove(dbName + "_url");
        NbPreferences.forModule(CoreDao.class).remove(dbName + "_user");
        NbPreferences.forModule(CoreDao.class).remove(dbName + "_password");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<SeedBatchAlarms> getSeedBatchAlarmsBySpecieId(Integer specieId) {
        // Alarms attached to one species, read from the species side of the association. Distinct
        // removes repeats of the same alarm.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select distinct sba from Specie s ");
        queryString.append("left join s.seedBatchAlarms sba ");
        queryString.append("where s.id=:specieId ");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("specieId", specieId);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<SeedBatchAlarms> getSeedBatchAlarms() {
        // Every SeedBatchAlarms row, unsorted.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select sba from SeedBatchAlarms sba");

        Query query = this.entityManager.createQuery(queryString.toString());

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SeedBatchAlarms update(SeedBatchAlarms seedBatchAlarms) {
        // Returns the managed copy of the alarms.
        return this.entityManager.merge(seedBatchAlarms);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Specie> getSpecieBySeedBatchAlarmsId(Integer seedBatchAlarmsId) {
        // Species that use the given alarm set. Several species can share one, hence the list
        // despite the singular name.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select distinct s from Specie s ");
        queryString.append("left join s.seedBatchAlarms sba ");
        queryString.append("where sba.id=:seedBatchAlarmsId ");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("seedBatchAlarmsId", seedBatchAlarmsId);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Integer getDatabaseSize() {
        // Returns the size in megabytes of the database named in the pool URL. It asks
        // information_schema.TABLES for every schema's data plus index bytes and keeps the entry
        // for this database.
        StringBuilder queryString = new StringBuilder();
        queryString.append("SELECT table_schema 'Database', ");
        // Bytes are divided by 1024 twice to give megabytes, so 52428800 bytes becomes 50.
        queryString.append("sum( data_length + index_length) / 1024 / 1024 'Data Base Size in MB' ");
        queryString.append("FROM information_schema.TABLES GROUP BY table_schema");

        Map<String, Long> map = new HashMap<>();

        // Runs through jdbcTemplate, so init must have run first, since that is the only place it
        // is assigned. Each row becomes a schema-name to size entry in the map.
        jdbcTemplate
                .query(queryString.toString(), (rs, rowNum) ->
                        new Object[]{rs.getString("Database"), rs.getLong("Data Base Size in MB")})
                .forEach(array -> {
                    map.put((String) array[0], (Long) array[1]);
                });
        String databaseName = this.dataSource.getUrl().substring(this.dataSource.getUrl().lastIndexOf("/") + 1);
        // Cuts off URL parameters at "?", so the example becomes "seeds".
        databaseName = databaseName.split("\\?")[0];
        // The derived name must appear among the query's schemas; otherwise get returns null and
        // intValue throws NullPointerException. The long is narrowed to int.
        return map.get(databaseName).intValue();

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Mutation> getMutationWithPathogenicitiesNotEmptyAndByOrganismClassNumber(Integer organismClassNumber) {
        // Mutations of a given organism class number that carry at least one pathogenicity.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select distinct m from Mutation m ");
        queryString.append("where m.organismClass.number=:organismClassNumber ");
        // IS NOT EMPTY tests the collection without joining it, so a mutation with several
        // pathogenicities is not repeated.
        queryString.append("and m.pathogenicities IS NOT EMPTY ");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("organismClassNumber", organismClassNumber);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Line> getLinesByPlantGenotypingsPersonId(Integer personId) {
        // Lines where the given person performed a genotyping on one of the line's plants. The
        // chain of joins is line, then plants, then genotypings, then person.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select distinct l from Line l ");
        queryString.append("left join fetch l.lineSecondaryNames lsn ");
        queryString.append("left join fetch l.specie s ");
        queryString.append("left join fetch l.mutations m ");
        queryString.append("left join l.plants pl ");
        queryString.append("left join pl.genotypings g ");
        // Although written as left joins, the where on p.id keeps only rows where the whole chain
        // exists, so lines without such genotypings are excluded.
        queryString.append("left join g.person p ");
        queryString.append("where p.id=:personId ");
        queryString.append("order by l.name");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("personId", personId);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Line> getLinesByPlantTransgenesisLocusSequencingPersonId(Integer personId) {
        // Lines where the person did transgenesis-locus sequencing on one of the line's plants,
        // reached through plant, locus, sequencing and person.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select distinct l from Line l ");
        queryString.append("left join fetch l.lineSecondaryNames lsn ");
        queryString.append("left join fetch l.specie s ");
        queryString.append("left join fetch l.mutations m ");
        queryString.append("left join l.plants pl ");
        queryString.append("left join pl.transgenesisLoci tl ");
        queryString.append("left join tl.transgenesisLocusSequencing tls ");
        queryString.append("left join tls.person p ");
        queryString.append("where p.id=:personId ");
        queryString.append("order by l.name");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("personId", personId);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Line> getLinesByPlantPhenotypingPersonId(Integer personId) {
        // Lines where the person recorded a plant phenotyping.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select distinct l from Line l ");
        queryString.append("left join fetch l.lineSecondaryNames lsn ");
        queryString.append("left join fetch l.specie s ");
        queryString.append("left join fetch l.mutations m ");
        queryString.append("left join l.plants pl ");
        queryString.append("left join pl.phenotyping ph ");
        queryString.append("left join ph.person p ");
        queryString.append("where p.id=:personId ");
        queryString.append("order by l.name");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("personId", personId);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Line> getLinesBySeedBatchPhenotypingPersonId(Integer personId) {
        // Same as the plant version but through the line's seed batches, so only seed-batch
        // phenotypings count.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select distinct l from Line l ");
        queryString.append("left join fetch l.lineSecondaryNames lsn ");
        queryString.append("left join fetch l.specie s ");
        queryString.append("left join fetch l.mutations m ");
        queryString.append("left join l.seedBatches sb ");
        queryString.append("left join sb.phenotyping ph ");
        queryString.append("left join ph.person p ");
        queryString.append("where p.id=:personId ");
        queryString.append("order by l.name");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("personId", personId);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Line> getLinesBySeedBatchSegregationProfilingsPersonId(Integer personId) {
        // Lines where the person did a segregation profiling on one of the line's seed batches.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select distinct l from Line l ");
        queryString.append("left join fetch l.lineSecondaryNames lsn ");
        queryString.append("left join fetch l.specie s ");
        queryString.append("left join fetch l.mutations m ");
        queryString.append("left join l.seedBatches sb ");
        queryString.append("left join sb.segregationProfilings sp ");
        queryString.append("left join sp.person p ");
        queryString.append("where p.id=:personId ");
        queryString.append("order by l.name");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("personId", personId);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Line> getLinesBySeedBatchGerminationPersonId(Integer personId) {
        // Lines where the person recorded a germination on one of the line's seed batches.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select distinct l from Line l ");
        queryString.append("left join fetch l.lineSecondaryNames lsn ");
        queryString.append("left join fetch l.specie s ");
        queryString.append("left join fetch l.mutations m ");
        queryString.append("left join l.seedBatches sb ");
        queryString.append("left join sb.germination g ");
        queryString.append("left join g.person p ");
        queryString.append("where p.id=:personId ");
        queryString.append("order by l.name");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("personId", personId);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Line> getLinesBySeedBatchHarvestPersonId(Integer personId) {
        // Lines where the person recorded a harvest on one of the line's seed batches.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select distinct l from Line l ");
        queryString.append("left join fetch l.lineSecondaryNames lsn ");
        queryString.append("left join fetch l.specie s ");
        queryString.append("left join fetch l.mutations m ");
        queryString.append("left join l.seedBatches sb ");
        queryString.append("left join sb.harvest h ");
        queryString.append("left join h.person p ");
        queryString.append("where p.id=:personId ");
        queryString.append("order by l.name");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("personId", personId);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Line> getLinesByMutationGenotypingPersonId(Integer personId) {
        // Lines with a mutation whose genotyping was done by the person. The join goes through the
        // fetched mutation alias m.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select distinct l from Line l ");
        queryString.append("left join fetch l.lineSecondaryNames lsn ");
        queryString.append("left join fetch l.specie s ");
        queryString.append("left join fetch l.mutations m ");
        queryString.append("left join m.mutationGenotyping mg ");
        queryString.append("left join mg.person p ");
        queryString.append("where p.id=:personId ");
        queryString.append("order by l.name");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("personId", personId);

        return query.getResultList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Line> getLinesByMutationSequencingPersonId(Integer personId) {
        // Lines with a mutation whose sequencing was done by the person, the counterpart of the
        // genotyping search above.
        StringBuilder queryString = new StringBuilder();
        queryString.append("select distinct l from Line l ");
        queryString.append("left join fetch l.lineSecondaryNames lsn ");
        queryString.append("left join fetch l.specie s ");
        queryString.append("left join fetch l.mutations m ");
        queryString.append("left join m.mutationSequencing ms ");
        queryString.append("left join ms.person p ");
        queryString.append("where p.id=:personId ");
        queryString.append("order by l.name");

        Query query = this.entityManager.createQuery(queryString.toString());
        query.setParameter("personId", personId);

        return query.getResultList();
    }

}
