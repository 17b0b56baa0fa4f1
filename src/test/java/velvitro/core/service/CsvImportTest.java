/*
 * Runs the persons, lines and seed batch CSV imports on files written to a temporary folder. It
 * checks both what was saved and the error report that a refused import writes. Every saved name
 * starts with a prefix so this class's rows stay distinct on the shared database. setUp saves the
 * person, species and ecotype that every lines row names. A refused import is checked three ways:
 * the message names the report file, the report lists the bad row, and no row of that file was
 * saved. The last test links reference data to a line, a genetic feature and an experiment, and
 * expects each deletion to be refused with the user named.
 */
package velvitro.core.service;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.*;
import static velvitro.core.service.ReferenceDataTest.find;

import gipse.core.exceptions.FunctionalException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;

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
 * The ADMIN mode's CSV imports with the separators, quotes and date formats their dialogs offer, and
 * the reference data an imported line holds. A file with a bad row imports nothing and lists the row.
 */
public class CsvImportTest {

    /**
     * Prefix on every name this class saves.
     */
    private static final String P = "vcsv-";
    /**
     * The line helper fills the first ten columns; a row with a genetic feature appends the last
     * seven, Designation through Strain.
     */
    private static final String LINES_HEADER = "Last name,First name,Species,Ecotype 1,Ecotype 2,Line,Source,MTA,Article,Genetic features,"
            + "Designation,Type,Description,Gene,Method,Resistance,Strain";
    /**
     * Nine columns, so a seed batch row with empty phenotype and comment still ends in two
     * trailing commas.
     */
    private static final String SEED_BATCHES_HEADER = "Identifier,Line,Generation,Harvest date,Last name,First name,Storage place,Phenotype,Comment";

    private static ICoreService coreService;
    private static IPlantService plantService;
    /**
     * Saved once in setUp and named as breeder of every imported line, which is why deleting it is
     * refused in the last test.
     */
    private static Person breeder = new Person("Ada", P + "Breeder", true);
    private static Specie specie;
    private static Ecotype ecotype;

    /**
     * A fresh folder for each test holds its CSV inputs and error reports.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void setUp() throws Exception {
        coreService = TestDatabase.coreService();
        plantService = (IPlantService) TestDatabase.bean("plantService");
        coreService.savePerson(breeder);
        specie = new Specie(P + "species", OrganismType.PLANT, coreService.getSeedBatchAlarmsWithDefaultValues());
        coreService.saveSpecie(specie);
        ecotype = new Ecotype(P + "ecotype", OrganismType.PLANT, specie);
        coreService.saveEcotype(ecotype);
    }

    @Test
    public void personsAreImportedAllOrNone() throws Exception {
        File errors = new File(folder.getRoot(), "importPersonsErrors.txt");
        // Comma-separated with single quotes: the quoted last name keeps its comma, and the quotes
        // around Grace are stripped.
        coreService.importPersonsFromCsv(csv("persons.csv", "First name,Last name",
                "Alan," + P + "Turing", "'Grace','" + P + "Hopper, Murray'"), ',', '\'', errors);
        // The file has no activation column, yet the imported person comes out activated.
        assertTrue(person(P + "Turing").getActivated());
        assertEquals("Grace", person(P + "Hopper, Murray").getFirstName());
        // This file uses semicolons and double quotes; row 3 has an empty quoted first name, so
        // the whole file is refused, Goedel in row 2 included.
        assertThat(refused(() -> coreService.importPersonsFromCsv(csv("persons2.csv", "First name;Last name",
                "Kurt;" + P + "Goedel", "\"\";\"" + P + "Noether\""), ';', '"', errors)), containsString(errors.getAbsolutePath()));
        // The report holds a count line, a blank line, then one line per bad row, with rows
        // counted from the header as row 1.
        assertEquals(Arrays.asList("1 error(s) found in the CSV file persons2.csv:", "", "Row 3: The first name of the person is required."),
                Files.readAllLines(errors.toPath()));
        assertNull(person(P + "Goedel"));
    }

    @Test
    public void linesAreImportedWithTheirGeneticFeaturesAllOrNone() throws Exception {
        // The method, resistance and strain are saved first because the feature columns only name
        // them.
        MutationMethod method = new MutationMethod(P + "method", OrganismType.PLANT, MutationType.TRANSGENESIS);
        coreService.saveMutationMethod(method);
        Resistance resistance = new Resistance(P + "resistance");
        coreService.saveResistance(resistance);
        Strain strain = new Strain(P + "strain");
        coreService.saveStrain(strain);
        File errors = new File(folder.getRoot(), "importLinesErrors.txt");
        // LINE-1 has the source 'lab, room 2', quoted to keep its comma, MTA Yes and one feature,
        // T1, with seven feature columns. LINE-2 has no feature, so its row stops after ten
        // columns.
        plantService.importLinesFromCsv(csv("lines.csv", LINES_HEADER,
                line(P + "LINE-1", "'lab, room 2'", "Yes", "1") + ",T1,Transgenesis,35S::GFP,AT1G01010," + P + "method," + P + "resistance,"
                        + P + "strain",
                line(P + "LINE-2", "", "", "0")), ',', '\'', errors);
        Line line = coreService.getLineByName(P + "LINE-1");
        assertEquals("lab, room 2", line.getSource());
        assertEquals(P + "ecotype", coreService.getEcotypes(line).iterator().next().getName());
        assertEquals(1, coreService.getMutations(line).size());
        // Each count of one shows that the single imported feature was linked by name to the
        // method, the resistance and the strain.
        assertEquals(Integer.valueOf(1), coreService.getNumberOfMutationsByMutationMethod(method));
        assertEquals(Integer.valueOf(1), coreService.getNumberOfTransgenesisesByResistance(resistance));
        assertEquals(Integer.valueOf(1), coreService.getNumberOfTransgenesisesByStrain(strain));
        assertNotNull(coreService.getLineByName(P + "LINE-2"));
        // In lines2.csv, row 2 is valid but row 3 names an unknown species, so LINE-3 from row 2
        // must not be saved either.
        assertThat(refused(() -> plantService.importLinesFromCsv(csv("lines2.csv", LINES_HEADER, line(P + "LINE-3", "", "", "0"),
                String.join(",", P + "Breeder", "Ada", P + "nowhere", "", "", P + "LINE-4", "", "", "", "0")), ',', '\'', errors)),
                containsString(errors.getAbsolutePath()));
        assertEquals(Arrays.asList("1 error(s) found in the CSV file lines2.csv:", "", "Row 3: the species " + P + "nowhere does not exist."),
                Files.readAllLines(errors.toPath()));
        assertNull(coreService.getLineByName(P + "LINE-3"));
    }

    @Test
    public void seedBatchesAreImportedWithTheirHarvestAllOrNone() throws Exception {
        File errors = new File(folder.getRoot(), "importSeedBatchesErrors.txt");
        // A seed batch row names its line, so the line is imported first from a file of its own.
        plantService.importLinesFromCsv(csv("lines.csv", LINES_HEADER, line(P + "SB-LINE", "", "", "0")), ',', '\'', errors);
        // The harvest date is DD/MM/YYYY, the storage place is quoted to keep its comma, and
        // phenotype and comment are empty.
        plantService.importSeedBatchesFromCsv(csv("seedbatches.csv", SEED_BATCHES_HEADER,
                P + "SB-1," + P + "SB-LINE,T2,15/06/2023," + P + "Breeder,Ada,'Fridge A, shelf 2',,"), ',', '\'', "DD/MM/YYYY", errors);
        Integer lineId = coreService.getLineByName(P + "SB-LINE").getId();
        // The batch is reached through the line's first seed batch id; the line holds only this
        // batch, as the final count confirms.
        SeedBatch seedBatch = plantService.getSeedBatchById(plantService.getSeedBatchIdsByPlantLineId(lineId).get(0));
        assertEquals(P + "SB-1", seedBatch.getIdentifier());
        assertEquals("Fridge A, shelf 2", seedBatch.getStoragePlace());
        // Formatted back in year-month-day order, 15/06/2023 must give 2023-06-15, showing that
        // day and month were read from the right fields.
        assertEquals("2023-06-15", new SimpleDateFormat("yyyy-MM-dd").format(seedBatch.getHarvest().getDate()));
        // The harvester is the saved person matched from the last and first name columns.
        assertEquals(P + "Breeder", seedBatch.getHarvest().getPerson().getLastName());
        // The year-first value 2023/06/15 does not fit DD/MM/YYYY, so row 2, the first data row,
        // is refused.
        assertThat(refused(() -> plantService.importSeedBatchesFromCsv(csv("seedbatches2.csv", SEED_BATCHES_HEADER,
                P + "SB-2," + P + "SB-LINE,,2023/06/15,,,,,"), ',', '\'', "DD/MM/YYYY", errors)), containsString(errors.getAbsolutePath()));
        assertEquals(Arrays.asList("1 error(s) found in the CSV file seedbatches2.csv:", "",
                "Row 2: the harvest date 2023/06/15 is not a valid date in the format DD/MM/YYYY."), Files.readAllLines(errors.toPath()));
        // a day that the month does not have is refused, not rolled over into the next month
        assertThat(refused(() -> plantService.importSeedBatchesFromCsv(csv("seedbatches3.csv", SEED_BATCHES_HEADER,
                P + "SB-3," + P + "SB-LINE,,31/02/2023,,,,,"), ',', '\'', "DD/MM/YYYY", errors)), containsString(errors.getAbsolutePath()));
        assertEquals(Arrays.asList("1 error(s) found in the CSV file seedbatches3.csv:", "",
                "Row 2: the harvest date 31/02/2023 is not a valid date in the format DD/MM/YYYY."), Files.readAllLines(errors.toPath()));
        // Both refused files added nothing: the line still holds only SB-1.
        assertEquals(1, plantService.getSeedBatchIdsByPlantLineId(lineId).size());
    }

    @Test
    public void referenceDataUsedByALineAGeneticFeatureOrAnExperimentIsNotDeleted() throws Exception {
        // This person is used only as harvester of a seed batch, so its deletion is refused for
        // the experiment rather than for a line.
        Person harvester = new Person("Hal", P + "Harvester", true);
        coreService.savePerson(harvester);
        MutationMethod method = new MutationMethod(P + "link-method", OrganismType.PLANT, MutationType.TRANSGENESIS);
        coreService.saveMutationMethod(method);
        Resistance resistance = new Resistance(P + "link-resistance");
        coreService.saveResistance(resistance);
        Strain strain = new Strain(P + "link-strain");
        coreService.saveStrain(strain);
        // These three are linked below through SQL, since the lines file has no columns for them.
        coreService.saveMutationMethodReference(new MutationMethodReference(P + "link-reference", OrganismType.PLANT, MutationType.TRANSGENESIS));
        coreService.saveOrganismClass(new OrganismClass(9201));
        coreService.savePathogenicity(new Pathogenicity(P + "link-pathogenicity"));
        File errors = new File(folder.getRoot(), "errors.txt");
        // LINK has MTA No and one feature, T1, with no description or gene but with the method,
        // resistance and strain saved above.
        plantService.importLinesFromCsv(csv("lines.csv", LINES_HEADER, line(P + "LINK", "", "No", "1")
                + ",T1,Transgenesis,,," + method.getName() + "," + resistance.getName() + "," + strain.getName()), ',', '\'', errors);
        // Subquery giving the id of LINK's mutation; the Transgenesis row is updated with the same
        // id, so the subquery serves all three statements.
        String mutation = "(SELECT m.id FROM Mutation m JOIN Line l ON l.id = m.line_id WHERE l.name = '" + P + "LINK')";
        TestDatabase.execute("UPDATE Mutation SET mutationMethodReference_id = (SELECT id FROM MutationMethodReference WHERE reference = '"
                + P + "link-reference') WHERE id = " + mutation,
                "UPDATE Transgenesis SET organismClass_id = (SELECT id FROM OrganismClass WHERE number = 9201) WHERE id = " + mutation,
                "INSERT INTO TransgenesisPathogenecity SELECT " + mutation + ", id FROM Pathogenicity WHERE name = '" + P + "link-pathogenicity'");
        // The harvest names Hal as harvester, that person's only use.
        plantService.importSeedBatchesFromCsv(csv("seedbatches.csv", SEED_BATCHES_HEADER,
                P + "LINK-SB," + P + "LINK,,01/07/2023," + P + "Harvester,Hal,,,"), ',', '\'', "DD/MM/YYYY", errors);
        // Refusal messages list each user after an HTML break: a line by its name, a feature by
        // its designation followed by the line it comes from.
        String inLine = "<br/>" + P + "LINK";
        String inFeature = "<br/>T1 (from " + P + "LINK)";
        // LINK uses the class's species, ecotype and breeder, so each deletion is refused with the
        // line named.
        assertThat(refused(() -> coreService.delete(new Specie[] {specie})), containsString(inLine));
        assertThat(refused(() -> coreService.delete(new Ecotype[] {ecotype})), containsString(inLine));
        assertThat(refused(() -> coreService.delete(new Person[] {breeder})), containsString(inLine));
        assertThat(refused(() -> coreService.delete(new Person[] {harvester})), containsString("1 experiment"));
        assertThat(refused(() -> coreService.delete(new MutationMethod[] {method})), containsString(inFeature));
        assertThat(refused(() -> coreService.delete(new Resistance[] {resistance})), containsString(inFeature));
        assertThat(refused(() -> coreService.delete(new Strain[] {strain})), containsString(inFeature));
        // The reference, pathogenicity and organism class were saved as new objects and linked
        // through SQL, so each is read back from the service before being deleted.
        MutationMethodReference reference = find(coreService.getMutationMethodReferences(), r -> r.getReference().equals(P + "link-reference"));
        assertThat(refused(() -> coreService.delete(new MutationMethodReference[] {reference})), containsString(inFeature));
        Pathogenicity pathogenicity = find(coreService.getPathogenicities(), p -> p.getName().equals(P + "link-pathogenicity"));
        assertThat(refused(() -> coreService.delete(new Pathogenicity[] {pathogenicity})), containsString(inFeature));
        OrganismClass organismClass = find(coreService.getOrganismClasses(), o -> o.getNumber() == 9201);
        assertThat(refused(() -> coreService.delete(new OrganismClass[] {organismClass})), containsString(inFeature));
        // The save must be refused while T1, which holds a pathogenicity, belongs to this class,
        // and the message must list T1 by designation.
        organismClass.setNumber(1); // a class whose features have pathogenicities
        assertThat(refused(() -> coreService.saveOrganismClass(organismClass)), containsString("have pathogenicities: T1."));
    }

    /** A row of the lines file for the class's person, species and ecotype. */
    private static String line(String name, String source, String mta, String numberOfFeatures) {
        // Ten columns: breeder last and first name, the class's species and ecotype, an empty
        // second ecotype, the name, source, MTA, an empty article and the feature count.
        return String.join(",", P + "Breeder", "Ada", P + "species", P + "ecotype", "", name, source, mta, "", numberOfFeatures);
    }

    /**
     * Rows are joined with newlines, end with one, and are written as UTF-8; the first row given
     * is the header.
     */
    private File csv(String name, String... rows) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), String.join("\n", rows).concat("\n").getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The message of the FunctionalException that refuses the call. */
    private static String refused(ServiceCall call) throws Exception {
        try {
            call.run();
        } catch (FunctionalException expected) {
            return expected.getMessage();
        }
        // Reached only when the call returned normally.
        throw new AssertionError("accepted");
    }

    /**
     * Null when no saved person has that last name, which is how an all-or-none import is checked.
     */
    private static Person person(String lastName) {
        return find(coreService.getPersons(), p -> p.getLastName().equals(lastName));
    }
}
