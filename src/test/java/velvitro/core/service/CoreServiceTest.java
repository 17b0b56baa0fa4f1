/*
 * Exercises the core service on the shared test database. It covers constraint loading, the schema
 * version check, password lookup, saving persons, species and ecotypes with refusal of duplicates,
 * stored database connections, and the single stored manual and MTA model files. All tests use one
 * service fetched before the class. assertRefused, which other test classes also import, reduces
 * "must throw FunctionalException" to a single call.
 */
package velvitro.core.service;

import static org.junit.Assert.*;

import gipse.core.exceptions.FunctionalException;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import velvitro.TestDatabase;
import velvitro.core.bean.DatabaseBean;
import velvitro.core.entity.Help;
import velvitro.core.entity.MTAFileModel;
import velvitro.core.entity.Person;
import velvitro.core.entity.User;
import velvitro.core.entity.UserProfile;
import velvitro.core.entity.OrganismType;
import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.biologicalentity.plant.SeedBatchAlarms;
import velvitro.core.entity.line.Ecotype;
import velvitro.core.entity.line.Specie;

/**
 * The core service through the program's own Spring context, on a database made from the shipped schema.
 */
public class CoreServiceTest {

    /**
     * Set once before any test runs and shared by all of them.
     */
    private static ICoreService coreService;

    @BeforeClass
    public static void setUp() throws Exception {
        coreService = TestDatabase.coreService();
    }

    @Test
    public void initReadsTheConstraintsOfTheConfigFiles() {
        // The static name constraint on PlantLine is expected to be required with a 255-character
        // limit once setUp has created the service.
        assertTrue(PlantLine.nameConstraint.isRequired());
        assertEquals(Integer.valueOf(255), PlantLine.nameConstraint.getMaxLength());
    }

    @Test
    public void checkDatabaseVersionAcceptsTheShippedVersionAndRefusesAnother() throws Exception {
        coreService.checkDatabaseVersion();
        // Raising the stored version by one makes it differ from the expected one; the finally
        // block lowers it again so later version checks still pass.
        TestDatabase.execute("UPDATE DBConfig SET version = version + 1");
        try {
            coreService.checkDatabaseVersion();
            fail("another version is accepted");
        } catch (FunctionalException expected) {
        } finally {
            TestDatabase.execute("UPDATE DBConfig SET version = version - 1");
        }
    }

    @Test
    public void getUserByLoginAndPasswordComparesTheSha1OfThePassword() throws Exception {
        // The row stores the SQL SHA1 of 'secret', so only the hex digest of exactly 'secret'
        // matches; the digest of 'Secret' differs and must be refused.
        TestDatabase.execute("INSERT INTO User (login, password, profile) VALUES ('reader', SHA1('secret'), 'READER')");
        User user = coreService.getUserByLoginAndPassword("reader", DigestUtils.sha1Hex("secret"));
        assertEquals(UserProfile.READER, user.getProfile());
        try {
            coreService.getUserByLoginAndPassword("reader", DigestUtils.sha1Hex("Secret"));
            fail("a wrong password is accepted");
        } catch (FunctionalException expected) {
        }
    }

    @Test
    public void referenceDataIsSavedReadBackAndRefusedWhenDuplicated() throws Exception {
        coreService.savePerson(new Person("Ada", "Lovelace", true));
        // Persons are searched through the list's string form, so a person is expected to print
        // its first and last names separated by a space.
        assertTrue(coreService.getPersons().toString().contains("Ada Lovelace"));

        SeedBatchAlarms alarms = new SeedBatchAlarms(true, false, false);
        // The 30-day germination value is read back through the saved species, showing the alarms
        // were stored with it.
        alarms.setGerminationAlarmInDays(30);
        Specie specie = new Specie("Arabidopsis thaliana", OrganismType.PLANT, alarms);
        coreService.saveSpecie(specie);
        // The species is read back from the service, and that copy, not the one given to
        // saveSpecie, keys the alarms lookup and the ecotype.
        Specie saved = coreService.getSpecies().stream()
                .filter(each -> "Arabidopsis thaliana".equals(each.getName())).findFirst().get();
        assertEquals(Integer.valueOf(30), coreService.getSeedBatchAlarmsBySpecie(saved).getGerminationAlarmInDays());

        coreService.saveEcotype(new Ecotype("Col-0", OrganismType.PLANT, saved));
        assertTrue(coreService.getEcotypes().toString().contains("Col-0"));

        // Each call repeats a name already stored, so each must be refused; the species is refused
        // even with different alarms, and the ecotype within the same species.
        assertRefused(() -> coreService.savePerson(new Person("Ada", "Lovelace", true)));
        assertRefused(() -> coreService.saveSpecie(new Specie("Arabidopsis thaliana", OrganismType.PLANT, new SeedBatchAlarms(false, false, false))));
        assertRefused(() -> coreService.saveEcotype(new Ecotype("Col-0", OrganismType.PLANT, saved)));
    }

    @Test
    public void aSavedDatabaseConnectionComesBackWithItsPasswordDecrypted() throws Exception {
        // A nanosecond suffix keeps the connection name from colliding with one left by an earlier
        // run, since connections are looked up by name.
        String name = "test-" + System.nanoTime();
        coreService.createDatabaseBean(new DatabaseBean(name, TestDatabase.URL, "someone", "p4ss"));
        try {
            DatabaseBean bean = coreService.getDatabaseBeanByName(name);
            // Reading the connection back yields the clear password given at creation, along with
            // the unchanged URL.
            assertEquals("p4ss", bean.getDbPassword());
            assertEquals(TestDatabase.URL, bean.getDbURL());
            assertRefused(() -> coreService.createDatabaseBean(new DatabaseBean(name, TestDatabase.URL, "x", "y")));
        } finally {
            // The connection is removed by name even when an assertion fails.
            coreService.delete(name);
        }
    }

    @Test
    public void theManualAndTheMtaModelAreStoredOnceAndComeBack() throws Exception {
        // getHelp may return null while no manual is stored; otherwise the stored one is reused,
        // so saving changes it instead of adding another.
        Help help = coreService.getHelp() == null ? new Help() : coreService.getHelp();
        help.setFileName("manual.pdf");
        help.setFile(new byte[] { 1, 2, 3 });
        coreService.saveHelp(help);
        Help again = coreService.getHelp();
        // Saving again with only the file changed must keep the name manual.pdf and replace the
        // bytes {1, 2, 3} with {4}.
        again.setFile(new byte[] { 4 });
        coreService.saveHelp(again);
        assertEquals("manual.pdf", coreService.getHelp().getFileName());
        assertArrayEquals(new byte[] { 4 }, coreService.getHelp().getFile());

        MTAFileModel model = coreService.getMTAFileModel() == null ? new MTAFileModel() : coreService.getMTAFileModel();
        model.setFileName("mta.docx");
        model.setFile(new byte[] { 5 });
        coreService.saveMTAFileModel(model);
        assertArrayEquals(new byte[] { 5 }, coreService.getMTAFileModel().getFile());
        // The keywords in the MTA model are expected to be delimited by '$$'.
        assertEquals("$$", coreService.getMTAFileModelKeywordDelimiter());
        assertTrue(coreService.getDatabaseSize() >= 0);
    }

    /**
     * Like Runnable, but allowed to throw checked exceptions, so service calls can be passed as
     * lambdas.
     */
    interface ServiceCall {
        void run() throws Exception;
    }

    /**
     * Passes only when the call throws FunctionalException; any other exception propagates and
     * fails the test, and a normal return fails with "accepted".
     */
    static void assertRefused(ServiceCall call) throws Exception {
        try {
            call.run();
            fail("accepted");
        } catch (FunctionalException expected) {
        }
    }
}
