/*
 * Exercises the plant line service behind the search window and the line editor against a shared
 * test database, one scenario per test method. Each test builds its own lines, plants, seed
 * batches and features through PlantTestData under a distinct "PLT-" name. It then drives
 * IPlantService or ICoreService and checks the result after reloading, or checks files written
 * into a per-test temporary folder. Small static helpers rebuild the editor's own steps, such as
 * reloading a line before adding a feature or building secondary names from the core service's
 * default object.
 */
package velvitro.plant.service;

import static org.junit.Assert.*;
import static velvitro.plant.PlantTestData.daysAgo;
import static velvitro.plant.PlantTestData.names;
import static velvitro.plant.PlantTestData.refused;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import edu.uci.ics.jung.graph.DelegateForest;
import edu.uci.ics.jung.graph.Forest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import velvitro.core.entity.MTAFileModel;
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.entity.line.Line;
import velvitro.core.entity.line.LineSecondaryName;
import velvitro.core.entity.line.MTAFile;
import velvitro.core.entity.line.Mutation;
import velvitro.core.entity.line.Transgenesis;
import velvitro.core.service.ICoreService;
import velvitro.plant.PlantTestData;
import velvitro.plant.gui.editor.familytree.TreeLayoutLine;

/**
 * The search window and the plant line editor of the USER perspective, through the service calls
 * they make.
 */
public class PlantLineTest {

    /**
     * Shared by every test and set once in setUp; tests keep apart only through their distinct
     * line names, since nothing is cleared between them.
     */
    private static PlantTestData data;
    private static ICoreService coreService;
    private static IPlantService plantService;

    /**
     * A fresh folder for each test, deleted afterwards, so export and MTA output files never
     * collide between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void setUp() throws Exception {
        // Runs once before the whole class, so all tests share this one data set and its services.
        data = new PlantTestData("PLT");
        coreService = data.coreService;
        plantService = data.plantService;
    }

    @Test
    public void searchIntersectsTheCriteriaGroupsAndKeepsOnlyLinesWithoutRecentHarvest() throws Exception {
        // Three lines whose only difference is the harvest date of their single seed batch: today,
        // none (null), and sixty days back.
        SeedBatch fresh = data.seedBatch(data.line("PLT-search-fresh"), null, "PLT-search-sb1", new Date());
        data.seedBatch(data.line("PLT-search-none"), null, "PLT-search-sb2", null);
        data.seedBatch(data.line("PLT-search-old"), null, "PLT-search-sb3", daysAgo(60));
        List<String> harvest = Arrays.asList("seedBatchHarvest");

        // The % in the name pattern matches all three lines, and no other criterion is set.
        assertEquals("[PLT-search-fresh, PLT-search-none, PLT-search-old]", names(data.search("PLT-search-%", null, false)).toString());
        // The seed batch criterion is passed with spaces around the id, and still only the line
        // holding that batch comes back.
        assertEquals("[PLT-search-fresh]", names(data.search("PLT-search-%", " " + fresh.getId() + " ", false)).toString());
        // With the last flag true, the line harvested today is dropped, while the one never
        // harvested and the one harvested sixty days ago stay.
        assertEquals("[PLT-search-none, PLT-search-old]", names(data.search("PLT-search-%", null, true)).toString());
        // The harvest experiment criterion keeps only lines whose seed batch has a harvest date,
        // so the line whose batch date is null drops out.
        assertEquals("[PLT-search-fresh, PLT-search-old]", names(data.search("PLT-search-%", null, data.person, harvest, false)).toString());
        // the line and seed batch criteria have no line in common: the experiment criterion must not bring lines back
        assertEquals("[]", names(data.search("PLT-search-old", fresh.getId().toString(), data.person, harvest, false)).toString());
    }

    @Test
    public void updateSavesTheGeneralInformationAndTheAddedAndRemovedSecondaryNames() throws Exception {
        PlantLine line = data.line("PLT-update");
        line.setSource("greenhouse 2");
        line.setMta(true);
        MTAFile mtaFile = new MTAFile("mta.pdf", new byte[]{1, 2, 3});
        mtaFile.setLine(line);
        // Arguments after the line, in the order used here: secondary names to add, secondary
        // names to remove, MTA files to add, and a fifth set left empty in every call.
        plantService.update(line, secondaryNames(line, "PLT-alias-1", "PLT-alias-2"), none(), Collections.singleton(mtaFile), none());
        line = data.reload(line);
        assertEquals("greenhouse 2", line.getSource());
        assertTrue(line.getMta());
        assertEquals("[mta.pdf]", line.getMtaFiles().toString());
        assertEquals("[PLT-alias-1, PLT-alias-2]", line.getLineSecondaryNames().toString());

        // the editor's list lost the first name and got a new one
        LineSecondaryName removed = line.getLineSecondaryNames().iterator().next();
        plantService.update(line, secondaryNames(line, "PLT-alias-3"), Collections.singleton(removed), none(), none());
        PlantLine saved = data.reload(line);
        assertEquals("[PLT-alias-2, PLT-alias-3]", saved.getLineSecondaryNames().toString());
        // Adding PLT-alias-2 a second time to the same line must be rejected.
        refused(() -> plantService.update(saved, secondaryNames(saved, "PLT-alias-2"), none(), none(), none()));
    }

    @Test
    public void aGeneticFeatureOfEachKindIsAddedToTheLineItsProgenyPlantsAndSeedBatchesThenRemoved() throws Exception {
        PlantLine line = data.line("PLT-features");
        Plant plant = data.plant(line, "PLT-features-p");
        SeedBatch seedBatch = data.seedBatch(line, plant, "PLT-features-sb", null);
        // A second line is derived from the seed batch by mutagenesis, so the features added next
        // should reach its plant as well.
        Plant childPlant = data.plant(data.mutagenesis("PLT-features-child", seedBatch, data.cpm()), "PLT-features-child-p");

        Mutation transgenesis = addFeature(line, data.transgenesis());
        Mutation mutagenesis = addFeature(line, data.cpm());
        // The test never sets these designations; "Feature 1" and "Feature 2" are what addMutation
        // gives them.
        assertEquals("[Feature 1, Feature 2]", designations(line));
        // Each plant of the line gets one genotyping per feature, and each seed batch one
        // segregation profiling per feature.
        assertEquals(2, plantService.getPlantById(plant.getId()).getGenotypings().size());
        assertEquals(2, plantService.getSeedBatchById(seedBatch.getId()).getSegregationProfilings().size());
        // 3 = the two features just added to the parent line plus the child line's own mutagenesis
        // feature.
        assertEquals(3, plantService.getPlantById(childPlant.getId()).getGenotypings().size());

        // the delete button of each feature panel
        plantService.removeMutation(data.reload(line), coreService.getTransgenesisById(transgenesis.getId()));
        assertEquals("[Feature 2]", designations(line));
        assertEquals(1, plantService.getPlantById(plant.getId()).getGenotypings().size());
        plantService.removeMutation(data.reload(line), coreService.getChemicalPhysicalMutagenesisById(mutagenesis.getId()));
        assertEquals("[]", designations(line));
        assertTrue(plantService.getSeedBatchById(seedBatch.getId()).getSegregationProfilings().isEmpty());
    }

    @Test
    public void theFamilyTreeOfACrossingHoldsBothParentsAndNumbersARepeatedAncestor() throws Exception {
        PlantLine ancestor = data.line("PLT-tree-A");
        PlantLine mother = data.mutagenesis("PLT-tree-M", data.seedBatch(ancestor, null, "PLT-tree-sb1", null), data.cpm());
        PlantLine father = data.mutagenesis("PLT-tree-N", data.seedBatch(ancestor, null, "PLT-tree-sb2", null), data.cpm());
        PlantLine child = data.crossing("PLT-tree-C", data.seedBatch(mother, null, "PLT-tree-sb3", null),
                data.seedBatch(father, null, "PLT-tree-sb4", null));

        TreeLayoutLine treeLayoutLine = new TreeLayoutLine();
        // Vertices are line names and edges are integers, going from a line to each of its parent
        // lines.
        Forest<String, Integer> tree = treeLayoutLine.createTree(new DelegateForest<String, Integer>(), child);
        assertEquals(new HashSet<>(Arrays.asList("PLT-tree-M", "PLT-tree-N")), new HashSet<>(tree.getSuccessors("PLT-tree-C")));
        assertEquals("[PLT-tree-A]", tree.getSuccessors("PLT-tree-M").toString());
        // The ancestor is reached twice, through M and through N. Because vertices must be unique,
        // its second occurrence gets the " (1)" label.
        assertEquals("[PLT-tree-A (1)]", tree.getSuccessors("PLT-tree-N").toString());
        // 5 = C, M, N, PLT-tree-A and PLT-tree-A (1).
        assertEquals(5, tree.getVertexCount());
        // The numbered label still maps back to the same stored ancestor line.
        assertEquals(ancestor.getId(), treeLayoutLine.getLinesByLabelMap().get("PLT-tree-A (1)").getId());
    }

    @Test
    public void exportLineWritesTheChosenSeedBatchesWithTheirPlantsOnly() throws Exception {
        PlantLine line = data.line("PLT-json", data.transgenesis());
        SeedBatch chosen = data.seedBatch(line, data.plant(line, "PLT-json-p1"), "PLT-json-sb1", new Date());
        data.seedBatch(line, data.plant(line, "PLT-json-p2"), "PLT-json-sb2", null);
        // ExportPlantLineJDialog, only the first seed batch selected
        PlantLine searched = (PlantLine) data.search("PLT-json", null, false).get(0);
        Set<SeedBatch> seedBatches = new HashSet<>();
        // Keeps only the first batch out of the line's stored batches, so the second batch and its
        // plant must not appear in the output.
        plantService.getSeedBatchesByPlantLineId(searched.getId()).stream().filter(s -> s.getId().equals(chosen.getId())).forEach(seedBatches::add);
        File file = new File(folder.getRoot(), "PLT-json.json");
        plantService.exportLine(searched, seedBatches, file.getPath(), "JSON");

        JsonNode json = new ObjectMapper().readTree(file);
        assertEquals("PLT-json", json.get("name").asText());
        // Only the chosen seed batch is written, and only the plant it came from, not the line's
        // other plant.
        assertEquals("[PLT-json-sb1]", identifiers(json.get("seedBatches")));
        assertEquals("[PLT-json-p1]", identifiers(json.get("plants")));
        assertEquals(1, json.get("mutations").size());
        // A directory given as the output path is refused, and so is an unsupported format name.
        refused(() -> plantService.exportLine(searched, seedBatches, folder.getRoot().getPath(), "JSON"));
        refused(() -> plantService.exportLine(searched, seedBatches, file.getPath(), "XML"));
    }

    @Test
    public void csvExportWritesTheLinesFileAndForEachLineItsPlantsSeedBatchesAndAttachedFiles() throws Exception {
        // The line is built in memory and gets its source file and feature before createLine
        // stores it.
        PlantLine line = data.newLine("PLT-csv");
        line.setSpecie(data.specie);
        line.setSourceFile("protocol".getBytes(StandardCharsets.UTF_8));
        line.setSourceFileName("source.txt");
        data.addFeature(line, data.transgenesis());
        coreService.createLine(line);
        data.seedBatch(line, data.plant(line, "PLT-csv-p1"), "PLT-csv-sb1", new Date());
        List<PlantLine> lines = new ArrayList<>();
        data.search("PLT-csv", null, false).forEach(searched -> lines.add((PlantLine) searched));

        // ExportPlantLinesInCsvJDialog with plants, seed batches and attached files
        assertEquals(8, plantService.getAttachedFilesSize(lines, true, true));
        File exportFolder = folder.newFolder("VelviTro_Export_2024-01-01_00-00-00");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        byte[] familyTree = {(byte) 0x89, 'P', 'N', 'G'};
        // Writes _lines.csv for all given lines; the per-line call below writes a folder named by
        // its second argument.
        plantService.createLinesCsvFile(exportFolder.getPath(), lines, ",", dateFormat, "\"");
        plantService.exportLineInCsv(exportFolder.getPath(), "PLT-csv", lines.get(0), ",", dateFormat, "\"", true, true, true, familyTree);

        assertContains("PLT-csv", new File(exportFolder, "_lines.csv"));
        File lineFolder = new File(exportFolder, "PLT-csv");
        // Today's date must appear in the given yyyy/MM/dd pattern, so dates are written with the
        // passed format.
        assertContains(dateFormat.format(new Date()), new File(lineFolder, "line.csv"));
        assertContains("PLT-csv-p1", new File(lineFolder, "plants.csv"));
        assertContains("PLT-csv-sb1", new File(lineFolder, "seedBatches.csv"));
        assertContains("protocol", new File(lineFolder, "line/source.txt"));
        // The family tree bytes given by the caller must be copied unchanged into the line folder.
        assertArrayEquals(familyTree, Files.readAllBytes(new File(lineFolder, "line/family_tree.png").toPath()));
        // Each feature gets its own folder under line/, even though no feature file was attached.
        assertTrue(new File(lineFolder, "line/Feature1").isDirectory());
    }

    @Test
    public void generateMTAFileReplacesTheKeywordsOfTheStoredModelEvenWhenSplitOverRuns() throws Exception {
        data.line("PLT-mta-a");
        data.line("PLT-mta-b");
        // the Options > Labo panel stores the model
        MTAFileModel model = coreService.getMTAFileModel() == null ? new MTAFileModel() : coreService.getMTAFileModel();
        model.setFileName("PLT-model.docx");
        model.setFile(mtaModel());
        coreService.saveMTAFileModel(model);
        // Called after the save, so it runs against the model just stored.
        plantService.checkIfMTAFileModelExist();

        List<Line> lines = data.search("PLT-mta-%", null, false);
        File out = new File(folder.getRoot(), "PLT-mta");
        // A null return means generation succeeded; ".docx" is appended to the given path, as the
        // read below shows.
        assertNull(plantService.generateMTAFile(lines, "Plant Lab", "1 Main Street", "root growth", out.getPath()));
        String text;
        try (XWPFWordExtractor extractor = new XWPFWordExtractor(new XWPFDocument(new FileInputStream(out.getPath() + ".docx")))) {
            text = extractor.getText();
        }
        // The keyword split over two runs is still replaced, the line names are joined by "____",
        // and the keyword inside the table cell is filled too.
        assertTrue(text, text.contains("To: Plant Lab, 1 Main Street\nLines: PLT-mta-a____PLT-mta-b\nUse: root growth"));
        // No keyword markers may be left anywhere in the generated text.
        assertFalse(text, text.contains("$$"));
        // A value that itself contains the $$ marker is refused.
        refused(() -> plantService.generateMTAFile(lines, "Lab $$1", "a", "b", out.getPath()));
    }

    @Test
    public void duplicateOfACrossingLineStoresACopyWithItsFeaturesButNotItsNamesPlantsOrParents() throws Exception {
        // Both parents carry a mutagenesis feature, so the crossing's copy will hold features from
        // several sources.
        SeedBatch female = data.seedBatch(data.line("PLT-dup-A", data.cpm()), null, "PLT-dup-sbA", null);
        SeedBatch male = data.seedBatch(data.line("PLT-dup-B", data.cpm()), null, "PLT-dup-sbB", null);
        PlantLine source = data.crossing("PLT-dup-source", female, male);
        Transgenesis transgenesis = data.transgenesis();
        transgenesis.setGeneName("GFP");
        addFeature(source, transgenesis);
        // Gives the source a secondary name, to check below that the copy doesn't take it over.
        plantService.update(data.reload(source), secondaryNames(source, "PLT-dup-alias"), none(), none(), none());
        data.plant(source, "PLT-dup-p");

        // SearchPlantLinesTopComponent's duplicate button, then the steps of the type 1 wizard
        PlantLine copy = (PlantLine) coreService.duplicatePlantline(data.reload(source));
        // The duplicate comes back without a name, which the wizard must supply before createLine.
        assertNull(copy.getName());
        copy.setName("PLT-dup-copy");
        copy.getLineSecondaryNames().clear();
        copy.getMtaFiles().clear();
        // The copy holds the parents' features too, with their designations: in the wizard's feature
        // panels the user gives them designations unique in the line (the database's unique key).
        copy.getMutations().forEach(feature -> feature.setDesignation("Copy " + feature.getNumber()));
        coreService.createLine(copy);

        PlantLine stored = data.reload(copy);
        // The copy is stored without its crossing, while the species is still carried over.
        assertNull(stored.getCrossing());
        assertEquals(data.specie.getId(), coreService.getSpecie(stored).getId());
        assertTrue(stored.getLineSecondaryNames().isEmpty());
        assertTrue(plantService.getPlantIdsByPlantLineId(stored.getId()).isEmpty());
        Set<String> geneNames = new HashSet<>();
        Set<String> designations = new HashSet<>();
        stored.getMutations().forEach(feature -> { geneNames.add(feature.getGeneName()); designations.add(feature.getDesignation()); });
        assertTrue(geneNames.contains("GFP"));
        // Equal sizes prove that every stored feature designation is distinct.
        assertEquals(stored.getMutations().size(), designations.size());
        // Clearing the copy's names must leave the source's names untouched.
        assertEquals("[PLT-dup-alias]", data.reload(source).getLineSecondaryNames().toString());
    }

    @Test
    public void deleteRemovesTheLineWithItsPlantsAndSeedBatchesButRefusesAParentLine() throws Exception {
        PlantLine parent = data.line("PLT-del-parent");
        SeedBatch parentBatch = data.seedBatch(parent, data.plant(parent, "PLT-del-p1"), "PLT-del-sb1", null);
        PlantLine child = data.mutagenesis("PLT-del-child", parentBatch, data.cpm());
        data.seedBatch(child, data.plant(child, "PLT-del-p2"), "PLT-del-sb2", null);

        // Deleting a line that another line was derived from is refused, and the message names
        // that child.
        assertTrue(refused(() -> plantService.delete(parent)).getMessage().contains("PLT-del-child"));
        plantService.delete(child);
        assertNull(coreService.getLineByName("PLT-del-child"));
        assertTrue(plantService.getPlantIdsByPlantLineId(child.getId()).isEmpty());
        assertTrue(plantService.getSeedBatchIdsByPlantLineId(child.getId()).isEmpty());
        // Once the child is gone the parent has no descendants left, so its delete succeeds.
        plantService.delete(parent);
        assertNull(coreService.getLineByName("PLT-del-parent"));
    }

    /** The editor's "add a feature" buttons (PlantLineTopComponent.addMutation). */
    private static Mutation addFeature(PlantLine line, Mutation mutation) throws Exception {
        // The feature is attached to a freshly loaded line, not the caller's possibly stale
        // instance. The same object is returned so tests can later read the id it has after
        // addMutation.
        PlantLine edited = data.reload(line);
        mutation.setLine(edited);
        plantService.addMutation(edited, mutation);
        return mutation;
    }

    /** Secondary names as AddSecondaryNameJDialog makes them. */
    private static Set<LineSecondaryName> secondaryNames(PlantLine line, String... names) throws Exception {
        // Each name starts from the core service's default instance, as the dialog does, and
        // points back to the line.
        Set<LineSecondaryName> secondaryNames = new HashSet<>();
        for (String name : names) {
            LineSecondaryName secondaryName = coreService.getLineSecondaryNameWithDefaultValuesAndConstraints();
            secondaryName.setName(name);
            secondaryName.setLine(line);
            secondaryNames.add(secondaryName);
        }
        return secondaryNames;
    }

    private static <T> Set<T> none() {
        // A new mutable set on each call, so no empty set is shared between calls.
        return new HashSet<>();
    }

    private static String designations(PlantLine line) {
        // Reloads the line, so the result shows what is stored, not the caller's instance.
        return coreService.getMutations(data.reload(line)).stream().map(Mutation::getDesignation).collect(Collectors.toList()).toString();
    }

    private static String identifiers(JsonNode entities) {
        // Walks the JSON array and keeps each element's "identifier" text, in array order.
        return StreamSupport.stream(entities.spliterator(), false).map(entity -> entity.get("identifier").asText()).collect(Collectors.toList()).toString();
    }

    private static void assertContains(String expected, File file) throws Exception {
        // The file's whole content goes into the failure message, to show what was actually
        // written.
        String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(file.getName() + ": " + content, content.contains(expected));
    }

    /** A .docx model with the four keywords, one split over two runs and one in a table. */
    private static byte[] mtaModel() throws Exception {
        try (XWPFDocument document = new XWPFDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            XWPFParagraph recipient = document.createParagraph();
            // "$$organization$$" is split over two runs on purpose, since Word often stores a
            // typed word that way.
            recipient.createRun().setText("To: $$organi");
            recipient.createRun().setText("zation$$, $$address$$");
            document.createParagraph().createRun().setText("Lines: $$lines$$");
            // The table keyword checks that replacement also reaches text inside tables.
            document.createTable(1, 1).getRow(0).getCell(0).setText("Use: $$application$$");
            document.write(out);
            return out.toByteArray();
        }
    }
}
