/*
 * Round-trips plant lines through JSON export files in a temporary directory and the two-step
 * import. checkLinesToImport splits the lines of the files into correct lines (index 0) and lines
 * to correct (index 1), and importLines stores the lines it is given. Each test exports a freshly
 * made line, optionally edits the file or the checked line as the correction dialog would, then
 * imports and reloads by name. Since export and import share one database, name and species
 * clashes are removed or created on purpose: by renaming the original in SQL, by keeping its name,
 * or by rewriting the species in the file.
 */
package velvitro.plant.service;

import static org.junit.Assert.*;
import static velvitro.plant.PlantTestData.names;

import gipse.core.exceptions.FunctionalException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import velvitro.TestDatabase;
import velvitro.core.entity.OrganismType;
import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.entity.line.LineSecondaryName;
import velvitro.core.entity.line.Mutation;
import velvitro.core.entity.line.Transgenesis;
import velvitro.core.service.ICoreService;
import velvitro.plant.PlantTestData;

/**
 * Export of a line (ExportPlantLineJDialog) and its import (ImportPlantLineJDialog, then
 * CorrectImportPlantLineJDialog for the lines to correct), on the one test database.
 */
public class ImportLinesTest {

    private static PlantTestData data;
    private static ICoreService coreService;
    private static IPlantService plantService;
    /**
     * Made once for the class; export files are written into it by line name and found again
     * through files().
     */
    private static File dir;

    @BeforeClass
    public static void setUp() throws Exception {
        data = new PlantTestData("ILT");
        coreService = data.coreService;
        plantService = data.plantService;
        dir = Files.createTempDirectory("ILT").toFile();
    }

    @Test
    public void anExportedLineImportsBackAsItIs() throws Exception {
        PlantLine original = exportedLine("ILT-back");
        // exportedLine wrote this path; it is rebuilt from the name, not returned.
        File file = new File(dir, "ILT-back.json");
        // One database only: the original is renamed so that the unchanged file is "correct" and
        // imports under its own name, as into a database that does not hold the line.
        TestDatabase.execute("UPDATE Line SET name = 'ILT-back-original' WHERE id = " + original.getId());

        // The file still says "ILT-back", which after the rename no stored line has, so checking
        // puts it among the correct lines.
        List<PlantLine> imported = importAsTheDialogDoes(file);

        PlantLine line = data.reload(coreService.getLineByName("ILT-back"));
        assertEquals(Arrays.asList("ILT-back"), names(imported));
        // A new line, not the renamed original, holds the import.
        assertNotEquals(original.getId(), line.getId());
        assertEquals(data.person.getId(), line.getPerson().getId());
        assertEquals("greenhouse 3", line.getSource());
        assertEquals("[ILT-back-alias]", line.getLineSecondaryNames().toString());
        assertEquals(data.specie.getId(), coreService.getSpecie(line).getId());
        assertEquals("[ILT-Col]", coreService.getEcotypes(line).toString());
        assertEquals("[Feature 1 1 GFP]", features(line));
        // The plant and its seed batch came along in the file, since exportedLine selected every
        // seed batch for export.
        assertEquals("[ILT-back-sb from ILT-back-p1]", seedBatches(line));
    }

    @Test
    public void aLineWhoseNameIsTakenIsImportedAfterARename() throws Exception {
        exportedLine("ILT-taken");
        // The original still holds "ILT-taken", so no line is correct and this one waits among the
        // lines to correct.
        List<List<PlantLine>> checked = plantService.checkLinesToImport(files("ILT-taken.json"), "JSON", data.person);
        assertEquals(Arrays.asList(), names(checked.get(0)));
        assertEquals(Arrays.asList("ILT-taken"), names(checked.get(1)));

        // step 3: the name field is editable since the name clashes; Finish saves the new name
        PlantLine toCorrect = checked.get(1).get(0);
        toCorrect.setName("ILT-taken-2");
        List<PlantLine> imported = finishCorrection(checked);

        assertEquals(Arrays.asList("ILT-taken-2"), names(imported));
        PlantLine line = data.reload(coreService.getLineByName("ILT-taken-2"));
        assertEquals("[Feature 1 1 GFP]", features(line));
        assertEquals("[ILT-taken-sb from ILT-taken-p1]", seedBatches(line));
    }

    @Test
    public void aLineWithASpeciesMissingHereIsImportedAfterChoosingASpeciesAndEcotype() throws Exception {
        exportedLine("ILT-rice");
        // The file as another database would have written it: its species (and so its ecotype)
        // do not exist here; the name is new too so that only the species sends it to step 3.
        String json = new String(Files.readAllBytes(new File(dir, "ILT-rice.json").toPath()), StandardCharsets.UTF_8);
        // Guards the rewrite below: if the exported JSON did not hold the species name in this
        // quoted form, replace would change nothing and the file would not name a foreign species.
        assertTrue(json.contains("\"ILT thaliana\""));
        // The line name is replaced too, so the species is the only reason the line needs
        // correcting.
        Files.write(new File(dir, "ILT-sativa.json").toPath(), json.replace("\"ILT thaliana\"", "\"ILT sativa\"")
                .replace("\"ILT-rice\"", "\"ILT-sativa\"").getBytes(StandardCharsets.UTF_8));

        List<List<PlantLine>> checked = plantService.checkLinesToImport(files("ILT-sativa.json"), "JSON", data.person);
        assertEquals(Arrays.asList(), names(checked.get(0)));
        assertEquals(Arrays.asList("ILT-sativa"), names(checked.get(1)));

        // step 3: a species chosen in the box of the database's plant species, then one ecotype
        // among its ecotypes in place of the imported one (saveLine)
        PlantLine toCorrect = checked.get(1).get(0);
        toCorrect.setSpecie(coreService.getSpeciesByOrganismType(OrganismType.PLANT).stream()
                .filter(s -> s.getName().equals("ILT thaliana")).findFirst().get());
        // The imported ecotype belongs to the unknown species, so it is removed before one of the
        // local species' ecotypes is added; index 0 is the single ecotype the fixture made.
        toCorrect.getEcotypes().clear();
        toCorrect.addEcotype(coreService.getEcotypesByOrganismTypeAndSpecieName(OrganismType.PLANT, "ILT thaliana").get(0));
        List<PlantLine> imported = finishCorrection(checked);

        assertEquals(Arrays.asList("ILT-sativa"), names(imported));
        PlantLine line = data.reload(coreService.getLineByName("ILT-sativa"));
        assertEquals(data.specie.getId(), coreService.getSpecie(line).getId());
        assertEquals("[ILT-Col]", coreService.getEcotypes(line).toString());
        assertEquals("[Feature 1 1 GFP]", features(line));
        // Importing after the correction must not create the foreign species.
        assertTrue(coreService.getSpecies().stream().noneMatch(s -> s.getName().equals("ILT sativa")));
    }

    @Test
    public void aFileThatIsNotALineExportIsRefused() throws Exception {
        File notALine = new File(dir, "ILT-notes.json");
        // Well-formed JSON that is not a line export; the test expects a refusal whose message
        // names the file.
        Files.write(notALine.toPath(), "{ \"title\": \"my notes\", \"items\": [1, 2] }".getBytes(StandardCharsets.UTF_8));

        FunctionalException refused = PlantTestData.refused(
                () -> plantService.checkLinesToImport(new File[] { notALine }, "JSON", data.person));

        assertTrue(refused.getMessage(), refused.getMessage().contains("ILT-notes.json"));
        // Nothing from the file may be stored under its title.
        assertNull(coreService.getLineByName("my notes"));
    }

    /**
     * A line with a secondary name, a source, one feature, a plant and a seed batch of that plant,
     * exported with all its seed batches selected into "name".json.
     */
    private static PlantLine exportedLine(String name) throws Exception {
        // Built as a wizard line, saved, then reloaded so that the plant and seed batch attach to
        // the stored line with its id.
        PlantLine line = data.newLine(name);
        line.setSpecie(data.specie);
        line.getEcotypes().add(data.ecotype);
        line.setSource("greenhouse 3");
        LineSecondaryName alias = coreService.getLineSecondaryNameWithDefaultValuesAndConstraints();
        alias.setName(name + "-alias");
        alias.setLine(line);
        line.getLineSecondaryNames().add(alias);
        Transgenesis transgenesis = data.transgenesis();
        transgenesis.setGeneName("GFP");
        data.addFeature(line, transgenesis);
        coreService.createLine(line);
        line = data.reload(line);
        // The seed batch is harvested today and has a plant, so the export carries both, and
        // seedBatches() can read both identifiers back.
        data.seedBatch(line, data.plant(line, name + "-p1"), name + "-sb", new Date());

        // Every seed batch of the line, in the order the service returns them, is the export
        // selection.
        LinkedHashSet<SeedBatch> seedBatches = new LinkedHashSet<>(plantService.getSeedBatchesByPlantLineId(line.getId()));
        // The file is the line name plus ".json" in dir, which the tests rebuild through new
        // File(dir, ...) or files().
        plantService.exportLine(line, seedBatches, new File(dir, name + ".json").getPath(), "JSON");
        return line;
    }

    private static File[] files(String... names) {
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            // Only paths are built; the files need not exist yet.
            files[i] = new File(dir, names[i]);
        }
        return files;
    }

    /** Step 2 of ImportPlantLineJDialog when every line is correct: check, then import them. */
    private static List<PlantLine> importAsTheDialogDoes(File file) throws Exception {
        List<List<PlantLine>> checked = plantService.checkLinesToImport(new File[] { file }, "JSON", data.person);
        // Fails the test if any line would need the correction dialog.
        assertEquals(Arrays.asList(), names(checked.get(1)));
        return plantService.importLines(checked.get(0), data.person);
    }

    /** Finish of CorrectImportPlantLineJDialog: the correct lines, then the corrected ones. */
    private static List<PlantLine> finishCorrection(List<List<PlantLine>> checked) {
        // Correct lines first, then corrected ones, in a single importLines call.
        List<PlantLine> toImport = new ArrayList<>(checked.get(0));
        toImport.addAll(checked.get(1));
        return plantService.importLines(toImport, data.person);
    }

    private static String features(PlantLine line) {
        List<String> features = new ArrayList<>();
        // Reads the stored mutations through coreService rather than from the line's own
        // collection.
        for (Mutation mutation : coreService.getMutations(line)) {
            features.add(mutation.getDesignation() + " " + mutation.getNumber() + " " + mutation.getGeneName());
        }
        return features.toString();
    }

    private static String seedBatches(PlantLine line) throws Exception {
        List<String> seedBatches = new ArrayList<>();
        for (SeedBatch seedBatch : plantService.getSeedBatchesByPlantLineId(line.getId())) {
            // getPlant() is dereferenced, so every seed batch of the line must have a plant, as
            // exportedLine ensures.
            seedBatches.add(seedBatch.getIdentifier() + " from " + seedBatch.getPlant().getIdentifier());
        }
        return seedBatches.toString();
    }
}
