package velvitro.core.service;

import static org.junit.Assert.*;

import gipse.core.exceptions.FunctionalException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import velvitro.TestDatabase;
import velvitro.core.entity.OrganismType;
import velvitro.core.entity.Person;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.entity.line.*;
import velvitro.core.service.CoreServiceTest.ServiceCall;
import velvitro.plant.service.IPlantService;

/**
 * The CSV imports of the ADMIN mode with the separator, quote and date format the import dialogs
 * pass: a good file is imported whole; a file with one bad row imports nothing and lists the row
 * in the errors file.
 */
public class CsvImportTest {

    static final String P = "vcsv-";
    static final String LINES_HEADER = "Last name,First name,Species,Ecotype 1,Ecotype 2,Line,Source,MTA,Article,Genetic features,"
            + "Designation,Type,Description,Gene,Method,Resistance,Strain";
    static final String SEED_BATCHES_HEADER = "Identifier,Line,Generation,Harvest date,Last name,First name,Storage place,Phenotype,Comment";

    private static ICoreService coreService;
    private static IPlantService plantService;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void setUp() throws Exception {
        coreService = TestDatabase.coreService();
        plantService = (IPlantService) TestDatabase.bean("plantService");
        coreService.savePerson(new Person("Ada", P + "Breeder", true));
        Specie specie = new Specie(P + "species", OrganismType.PLANT, coreService.getSeedBatchAlarmsWithDefaultValues());
        coreService.saveSpecie(specie);
        coreService.saveEcotype(new Ecotype(P + "ecotype", OrganismType.PLANT, specie));
    }

    @Test
    public void personsAreImportedAllOrNone() throws Exception {
        File errors = new File(folder.getRoot(), "importPersonsErrors.txt");
        coreService.importPersonsFromCsv(csv(folder.getRoot(), "persons.csv", "First name,Last name",
                "Alan," + P + "Turing", "'Grace','" + P + "Hopper, Murray'"), ',', '\'', errors);
        assertTrue(find(coreService.getPersons(), P + "Turing").getActivated());
        assertEquals("Grace", find(coreService.getPersons(), P + "Hopper, Murray").getFirstName());
        assertFalse(errors.exists());

        assertErrors(errors, () -> coreService.importPersonsFromCsv(csv(folder.getRoot(), "persons2.csv", "First name;Last name",
                "Kurt;" + P + "Goedel", "\"\";\"" + P + "Noether\""), ';', '"', errors),
                "1 error(s) found in the CSV file persons2.csv:", "", "Row 3: The first name of the person is required.");
        assertNull(find(coreService.getPersons(), P + "Goedel"));
    }

    @Test
    public void linesAreImportedWithTheirGeneticFeaturesAllOrNone() throws Exception {
        MutationMethod method = new MutationMethod(P + "method", OrganismType.PLANT, MutationType.TRANSGENESIS);
        coreService.saveMutationMethod(method);
        Resistance resistance = new Resistance(P + "resistance");
        coreService.saveResistance(resistance);
        Strain strain = new Strain(P + "strain");
        coreService.saveStrain(strain);
        File errors = new File(folder.getRoot(), "importLinesErrors.txt");
        plantService.importLinesFromCsv(csv(folder.getRoot(), "lines.csv", LINES_HEADER,
                line(P + "LINE-1", "'lab, room 2'", "Yes", "1") + ",T1,Transgenesis,35S::GFP,AT1G01010," + P + "method," + P + "resistance," + P + "strain",
                line(P + "LINE-2", "", "", "0")), ',', '\'', errors);
        Line line = coreService.getLineByName(P + "LINE-1");
        assertEquals("lab, room 2", line.getSource());
        assertEquals(P + "ecotype", coreService.getEcotypes(line).iterator().next().getName());
        assertEquals(1, coreService.getMutations(line).size());
        assertEquals(Integer.valueOf(1), coreService.getNumberOfMutationsByMutationMethod(method));
        assertEquals(Integer.valueOf(1), coreService.getNumberOfTransgenesisesByResistance(resistance));
        assertEquals(Integer.valueOf(1), coreService.getNumberOfTransgenesisesByStrain(strain));
        assertNotNull(coreService.getLineByName(P + "LINE-2"));
        assertFalse(errors.exists());

        assertErrors(errors, () -> plantService.importLinesFromCsv(csv(folder.getRoot(), "lines2.csv", LINES_HEADER,
                line(P + "LINE-3", "", "", "0"), String.join(",", P + "Breeder", "Ada", P + "nowhere", "", "", P + "LINE-4", "", "", "", "0")),
                ',', '\'', errors),
                "1 error(s) found in the CSV file lines2.csv:", "", "Row 3: the species " + P + "nowhere does not exist.");
        assertNull(coreService.getLineByName(P + "LINE-3"));
    }

    @Test
    public void seedBatchesAreImportedWithTheirHarvestAllOrNone() throws Exception {
        File errors = new File(folder.getRoot(), "importSeedBatchesErrors.txt");
        plantService.importLinesFromCsv(csv(folder.getRoot(), "lines.csv", LINES_HEADER, line(P + "SB-LINE", "", "", "0")), ',', '\'', errors);
        plantService.importSeedBatchesFromCsv(csv(folder.getRoot(), "seedbatches.csv", SEED_BATCHES_HEADER,
                P + "SB-1," + P + "SB-LINE,T2,15/06/2023," + P + "Breeder,Ada,'Fridge A, shelf 2',,"), ',', '\'', "DD/MM/YYYY", errors);
        Integer lineId = coreService.getLineByName(P + "SB-LINE").getId();
        List<SeedBatch> seedBatches = plantService.getSeedBatchesByPlantLineId(lineId);
        assertEquals(1, seedBatches.size());
        SeedBatch seedBatch = plantService.getSeedBatchById(seedBatches.get(0).getId());
        assertEquals(P + "SB-1", seedBatch.getIdentifier());
        assertEquals("Fridge A, shelf 2", seedBatch.getStoragePlace());
        assertEquals("2023-06-15", new SimpleDateFormat("yyyy-MM-dd").format(seedBatch.getHarvest().getDate()));
        assertEquals(P + "Breeder", seedBatch.getHarvest().getPerson().getLastName());
        assertFalse(errors.exists());

        assertErrors(errors, () -> plantService.importSeedBatchesFromCsv(csv(folder.getRoot(), "seedbatches2.csv", SEED_BATCHES_HEADER,
                P + "SB-2," + P + "SB-LINE,,2023/06/15,,,,,"), ',', '\'', "DD/MM/YYYY", errors),
                "1 error(s) found in the CSV file seedbatches2.csv:", "",
                "Row 2: the harvest date 2023/06/15 is not a valid date in the format DD/MM/YYYY.");
        assertEquals(1, plantService.getSeedBatchesByPlantLineId(lineId).size());
    }

    /** A row of the lines file for the class's person, species and ecotype. */
    private static String line(String name, String source, String mta, String numberOfFeatures) {
        return String.join(",", P + "Breeder", "Ada", P + "species", P + "ecotype", "", name, source, mta, "", numberOfFeatures);
    }

    static File csv(File folder, String name, String... rows) throws Exception {
        File file = new File(folder, name);
        Files.write(file.toPath(), String.join("\n", rows).concat("\n").getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The import is refused, names the errors file in its message, and the file holds exactly these lines. */
    private static void assertErrors(File errors, ServiceCall call, String... lines) throws Exception {
        try {
            call.run();
            fail("imported");
        } catch (FunctionalException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains(errors.getAbsolutePath()));
        }
        assertEquals(Arrays.asList(lines), Files.readAllLines(errors.toPath()));
    }

    private static Person find(List<Person> persons, String lastName) {
        return ReferenceDataTest.find(persons, p -> p.getLastName().equals(lastName));
    }
}
