/*
 * Exercises the plant and seed batch operations of the plant service against one "PSB" fixture. It
 * covers creating, modifying, duplicating and deleting plants and seed batches, the harvest,
 * storage and germination alarms, and the label file with its bar code. Each test builds its own
 * line, plants and seed batches, mostly through PlantTestData, then repeats the calls a wizard
 * action makes and checks the result read back by id. Duplication follows the actions: a
 * serialized deep copy of the stored entity with every id cleared before create. Deletion tests
 * rely on a refusal for seed batches that became parents of a line.
 */
package velvitro.plant.service;

import static org.junit.Assert.*;
import static velvitro.plant.PlantTestData.daysAgo;
import static velvitro.plant.PlantTestData.names;
import static velvitro.plant.PlantTestData.refused;

import java.io.File;
import java.io.FileReader;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.lang.SerializationUtils;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import velvitro.core.entity.OrganismType;
import velvitro.core.entity.biologicalentity.experiment.PhenotypeFile;
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.entity.biologicalentity.plant.SeedBatchAlarms;
import velvitro.core.entity.line.Specie;
import velvitro.core.service.ICoreService;
import velvitro.plant.PlantTestData;

/**
 * Plants, seed batches, their alarms and their labels, through the calls of the plant and seed
 * batch wizard actions, the editor's tables and the print bar code wizard.
 */
public class PlantAndSeedBatchTest {

    private static PlantTestData data;
    private static ICoreService coreService;
    private static IPlantService plantService;

    /**
     * A fresh folder per test, removed afterwards; only the label test writes into it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void setUp() throws Exception {
        data = new PlantTestData("PSB");
        coreService = data.coreService;
        plantService = data.plantService;
    }

    @Test
    public void aPlantIsCreatedWithItsGenotypingsAndModifiedWithItsPhenotypeFiles() throws Exception {
        PlantLine line = data.line("PSB-plant", data.transgenesis());
        // CreatePlantWizardAction, a file attached
        Plant plant = plantService.getPlantWithDefaultValuesAndConstraints(line);
        plant.setIdentifier("PSB-plant-p1");
        plant.getPhenotyping().setPhenotype("dwarf");
        // The file is given the plant's phenotyping as its back-reference.
        plant.getPhenotyping().setPhenotypeFiles(files(new PhenotypeFile("leaf.jpg", new byte[]{1}, plant.getPhenotyping())));
        plantService.createPlant(plant);
        // The line has only this plant, so the first id is it.
        plant = plantService.getPlantById(plantService.getPlantIdsByPlantLineId(line.getId()).get(0));
        assertEquals("dwarf", plant.getPhenotyping().getPhenotype());
        assertEquals("[leaf.jpg]", plant.getPhenotyping().getPhenotypeFiles().toString());
        // The line's one transgenesis becomes this plant's genotyping.
        assertEquals("Feature 1", plant.getGenotypings().iterator().next().getMutation().getDesignation());

        // ModifyPlantWizardAction: the stored file is replaced by another one
        Set<PhenotypeFile> shown = cloneOf(plant.getPhenotyping().getPhenotypeFiles());
        plant.setComment("bench 3");
        // Afterwards only root.jpg is expected: leaf.jpg, listed among the shown files but absent
        // from the new set, is no longer stored.
        plantService.update(plant, files(new PhenotypeFile("root.jpg", new byte[]{2}, plant.getPhenotyping())), shown);
        plant = plantService.getPlantById(plant.getId());
        assertEquals("bench 3", plant.getComment());
        assertEquals("[root.jpg]", plant.getPhenotyping().getPhenotypeFiles().toString());
    }

    @Test
    public void aDuplicatedPlantGetsCopiesOfItsFilesAndGenotypingsButNotItsSeedBatches() throws Exception {
        PlantLine line = data.line("PSB-dupplant", data.transgenesis());
        Plant plant = plantService.getPlantWithDefaultValuesAndConstraints(line);
        plant.setIdentifier("PSB-dupplant-p1");
        plant.getPhenotyping().setPhenotypeFiles(files(new PhenotypeFile("leaf.jpg", new byte[]{1}, plant.getPhenotyping())));
        plantService.createPlant(plant);
        // The seed batch is made for the stored original, so only the original has one.
        data.seedBatch(line, plantService.getPlantById(plant.getId()), "PSB-dupplant-sb", null);

        // DuplicatePlantWizardAction on the table's plant, then its wizard's Finish
        Plant copy = (Plant) SerializationUtils.clone(plantService.getPlantById(plant.getId()));
        copy.setId(null);
        copy.getGenotypings().forEach(genotyping -> genotyping.setId(null));
        copy.getPhenotyping().setId(null);
        copy.getPhenotyping().getPhenotypeFiles().forEach(file -> file.setId(null));
        Set<PhenotypeFile> shown = cloneOf(copy.getPhenotyping().getPhenotypeFiles());
        copy.setIdentifier("PSB-dupplant-p2");
        // The files get one more copy, which becomes the copy's set, and each is pointed back at
        // the copy's phenotyping.
        copy.getPhenotyping().setPhenotypeFiles(shown);
        shown.forEach(file -> file.setPhenotyping(copy.getPhenotyping()));
        plantService.createPlant(copy);

        assertEquals(2, plantService.getPlantIdsByPlantLineId(line.getId()).size());
        Plant stored = plantService.getPlantById(copy.getId());
        assertEquals("[leaf.jpg]", stored.getPhenotyping().getPhenotypeFiles().toString());
        assertEquals(1, stored.getGenotypings().size());
        // The copy keeps its genotyping and file but gets no seed batch, while the original keeps
        // its one.
        assertTrue(stored.getSeedBatches().isEmpty());
        assertEquals(1, plantService.getPlantById(plant.getId()).getSeedBatches().size());
    }

    @Test
    public void aPlantIsDeletedWithOrWithoutItsSeedBatchesUnlessOneMadeALine() throws Exception {
        PlantLine line = data.line("PSB-delplant");
        Plant alone = data.plant(line, "PSB-delplant-p1");
        SeedBatch kept = data.seedBatch(line, alone, "PSB-delplant-sb1", null);
        Plant withBatches = data.plant(line, "PSB-delplant-p2");
        data.seedBatch(line, withBatches, "PSB-delplant-sb2", null);
        Plant parent = data.plant(line, "PSB-delplant-p3");
        SeedBatch used = data.seedBatch(line, parent, "PSB-delplant-sb3", null);
        // sb3 becomes the mother batch of a new line, which is what makes p3 undeletable.
        data.mutagenesis("PSB-delplant-child", used, data.cpm());

        // DeletePlantWizardAction: "Delete only the plant", then "Delete the plant with its seed batches"
        plantService.delete(plantService.getPlantById(alone.getId()), false);
        assertNull(plantService.getSeedBatchById(kept.getId()).getPlant());
        plantService.delete(plantService.getPlantById(withBatches.getId()), true);
        // sb2 went with its plant; sb1 survives, and sb3 remains because its plant is not deleted
        // yet. The expected order is sb1, then sb3.
        assertEquals(Arrays.asList(kept.getId(), used.getId()), plantService.getSeedBatchIdsByPlantLineId(line.getId()));
        Plant refusedPlant = plantService.getPlantById(parent.getId());
        // The refusal lists the child line among its messages, and p3 is left as the line's only
        // plant.
        assertTrue(refused(() -> plantService.delete(refusedPlant, true)).getMessages().toString().contains("PSB-delplant-child"));
        assertEquals(Arrays.asList(parent.getId()), plantService.getPlantIdsByPlantLineId(line.getId()));
    }

    @Test
    public void aSeedBatchIsCreatedWithItsProfilingsAndModified() throws Exception {
        PlantLine line = data.line("PSB-batch", data.cpm());
        // CreateSeedBatchWizardAction for a plant of the line, its steps filled
        SeedBatch seedBatch = plantService.getSeedBatchWithDefaultValuesAndConstraints(line);
        seedBatch.setIdentifier("PSB-batch-sb1");
        // The plant is stored through data.plant before the seed batch links to it.
        seedBatch.setPlant(data.plant(line, "PSB-batch-p1"));
        seedBatch.getHarvest().setDate(daysAgo(3));
        seedBatch.setStoragePlace("fridge A");
        seedBatch.getGermination().setPercent(95f);
        seedBatch.getPhenotyping().setPhenotypeFiles(files(new PhenotypeFile("seeds.jpg", new byte[]{1}, seedBatch.getPhenotyping())));
        plantService.createSeedBatch(seedBatch);
        seedBatch = plantService.getSeedBatchById(plantService.getSeedBatchIdsByPlantLineId(line.getId()).get(0));
        assertEquals("PSB-batch-p1", seedBatch.getPlant().getIdentifier());
        // getPercent returns an object, so 95 is compared as a Float.
        assertEquals(Float.valueOf(95f), seedBatch.getGermination().getPercent());
        assertEquals("[seeds.jpg]", seedBatch.getPhenotyping().getPhenotypeFiles().toString());
        // The line's one chemical/physical mutagenesis gives the batch its segregation profiling.
        assertEquals("Feature 1", seedBatch.getSegregationProfilings().iterator().next().getMutation().getDesignation());

        // ModifySeedBatchWizardAction
        Set<PhenotypeFile> shown = cloneOf(seedBatch.getPhenotyping().getPhenotypeFiles());
        seedBatch.setStoragePlace("freezer B");
        seedBatch.setStorageDate(new Date());
        // Same pattern as for the plant: the snapshot as the shown files and pod.jpg as the only
        // new one, after which only pod.jpg is stored.
        plantService.update(seedBatch, files(new PhenotypeFile("pod.jpg", new byte[]{2}, seedBatch.getPhenotyping())), shown);
        seedBatch = plantService.getSeedBatchById(seedBatch.getId());
        assertEquals("freezer B", seedBatch.getStoragePlace());
        assertNotNull(seedBatch.getStorageDate());
        assertEquals("[pod.jpg]", seedBatch.getPhenotyping().getPhenotypeFiles().toString());
    }

    @Test
    public void aDuplicatedSeedBatchGetsCopiesOfItsExperimentsForTheSamePlant() throws Exception {
        PlantLine line = data.line("PSB-dupbatch", data.transgenesis());
        Plant plant = data.plant(line, "PSB-dupbatch-p1");
        SeedBatch original = data.seedBatch(line, plant, "PSB-dupbatch-sb1", daysAgo(1));

        // DuplicateSeedBatchWizardAction on the table's seed batch, then its wizard's Finish
        SeedBatch copy = (SeedBatch) SerializationUtils.clone(plantService.getSeedBatchById(original.getId()));
        // As for the plant, every entity the copy carries loses its id: the batch, phenotyping,
        // harvest, germination and each profiling. The plant reference is kept, so the copy
        // belongs to the same plant.
        copy.setId(null);
        copy.getPhenotyping().setId(null);
        copy.getHarvest().setId(null);
        copy.getGermination().setId(null);
        copy.getSegregationProfilings().forEach(profiling -> profiling.setId(null));
        copy.setIdentifier("PSB-dupbatch-sb2");
        copy.getPhenotyping().setPhenotypeFiles(cloneOf(copy.getPhenotyping().getPhenotypeFiles()));
        plantService.createSeedBatch(copy);

        assertEquals(2, plantService.getSeedBatchIdsByPlantLineId(line.getId()).size());
        SeedBatch stored = plantService.getSeedBatchById(copy.getId());
        assertEquals(plant.getId(), stored.getPlant().getId());
        assertEquals(original.getHarvest().getDate(), stored.getHarvest().getDate());
        // The harvest date is copied, but the harvest is stored anew with its own id.
        assertNotEquals(original.getHarvest().getId(), stored.getHarvest().getId());
        assertEquals(1, stored.getSegregationProfilings().size());
        assertEquals(1, plantService.getSeedBatchById(original.getId()).getSegregationProfilings().size());
    }

    @Test
    public void aSeedBatchIsDeletedUnlessItMadeALine() throws Exception {
        PlantLine line = data.line("PSB-delbatch");
        // Seed batches without a plant; sb2 becomes the female parent of a crossing with a batch
        // of another line.
        SeedBatch free = data.seedBatch(line, null, "PSB-delbatch-sb1", null);
        SeedBatch female = data.seedBatch(line, null, "PSB-delbatch-sb2", null);
        data.crossing("PSB-delbatch-child", female, data.seedBatch(data.line("PSB-delbatch-male"), null, "PSB-delbatch-sb3", null));

        // DeleteSeedBatchWizardAction
        plantService.delete(free, true);
        assertTrue(refused(() -> plantService.delete(female, true)).getMessage().contains("PSB-delbatch-child"));
        assertEquals(Arrays.asList(female.getId()), plantService.getSeedBatchIdsByPlantLineId(line.getId()));
    }

    @Test
    public void seedBatchAlarmsFollowTheSettingsOfTheSpeciesOfTheLineOrOfItsParent() throws Exception {
        // Uses the fixture species: all alarms on, 30 days for harvest and germination.
        PlantLine line = data.line("PSB-alarm");
        // Harvested, stored and germination-tested today, so no alarm: "".
        SeedBatch recent = data.seedBatch(line, null, "PSB-alarm-sb1", new Date());
        recent.setStorageDate(new Date());
        recent.getGermination().setPercentDate(new Date());
        // Both file sets are empty, since only the dates set above change.
        plantService.update(recent, files(), files());
        // 31 days exceed both 30-day periods, and no storage date is set, so all three alarms
        // fire: "HSG".
        SeedBatch old = data.seedBatch(line, null, "PSB-alarm-sb2", daysAgo(31));
        old.getGermination().setPercentDate(daysAgo(31));
        plantService.update(old, files(), files());
        // Never harvested, stored or tested, so "HSG" as well; it also becomes the mother batch of
        // the child line.
        SeedBatch never = data.seedBatch(line, null, "PSB-alarm-sb3", null);
        // newLine gives the child no species of its own; its batch still shows "HSG", which rests
        // on getSpecie finding the species through the mother line.
        PlantLine child = data.mutagenesis("PSB-alarm-child", never, data.cpm());
        // A second species with every alarm off; its line's batch shows "" even though nothing was
        // harvested, stored or tested.
        coreService.saveSpecie(new Specie("PSB quiet", OrganismType.PLANT, new SeedBatchAlarms(false, false, false)));
        PlantLine quietLine = data.newLine("PSB-alarm-quiet");
        quietLine.setSpecie(coreService.getSpecies().stream().filter(s -> s.getName().equals("PSB quiet")).findFirst().get());
        coreService.createLine(quietLine);

        assertEquals("", alarms(recent));
        assertEquals("HSG", alarms(old));
        assertEquals("HSG", alarms(never));
        assertEquals("HSG", alarms(data.seedBatch(child, null, "PSB-alarm-sb4", null)));
        assertEquals("", alarms(data.seedBatch(quietLine, null, "PSB-alarm-sb5", null)));
    }

    @Test
    public void thePrintedLabelBarcodeLeadsTheSearchBackToItsSeedBatchLine() throws Exception {
        PlantLine line = data.line("PSB-label");
        SeedBatch seedBatch = data.seedBatch(line, data.plant(line, "PSB-label-p1"), "PSB-label-sb1", new Date());

        // PrintBarCodeWizardAction, three fields chosen in this order
        File labels = new File(folder.getRoot(), "labels.csv");
        // Three fields in this order, with "_" as separator.
        plantService.printLabels(labels, Collections.singletonList(seedBatch), Arrays.asList("Identifier", "Line name", "Harvest realized by"), "_");
        List<CSVRecord> records;
        // Semicolon-separated Excel CSV: a header record, then one record per seed batch.
        try (CSVParser parser = CSVFormat.EXCEL.withDelimiter(';').parse(new FileReader(labels))) {
            records = parser.getRecords();
        }
        assertEquals(2, records.size());
        // Column positions are fixed: 0 holds the seed batch id, 5 today's date as yyyy-MM-dd, and
        // 9 the bar code under the header "Barcode".
        assertEquals("Barcode", records.get(0).get(9));
        assertEquals(seedBatch.getId().toString(), records.get(1).get(0));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), records.get(1).get(5));
        String barcode = records.get(1).get(9);
        // The bar code starts with the id and holds the identifier and the line name joined by the
        // given "_".
        assertEquals(seedBatch.getId() + "----PSB-label-sb1_PSB-label_PT", barcode);

        // the scanned code in the search window's seed batch id field
        assertEquals(Arrays.asList("PSB-label"), names(data.search(null, barcode, false)));
    }

    /** H, S and G as SeedBatchAlarmsRenderer shows them for a row of the editor's seed batches table. */
    private static String alarms(SeedBatch row) throws Exception {
        SeedBatch seedBatch = plantService.getSeedBatchById(row.getId());
        // Alarm settings come from the species that coreService.getSpecie finds for the batch's
        // line.
        SeedBatchAlarms alarms = coreService.getSeedBatchAlarmsBySpecie(coreService.getSpecie(seedBatch.getPlantLine()));
        // Each letter needs its alarm activated and the service check true; && skips the check for
        // a switched-off alarm. The harvest and germination checks take the species' day counts,
        // while the storage check takes none.
        return (alarms.getHarvestAlarmActivated() && plantService.isSeedBatchInHarvestAlarm(seedBatch, alarms.getHarvestAlarmInDays()) ? "H" : "")
                + (alarms.getStorageAlarmActivated() && plantService.isSeedBatchInStorageAlarm(seedBatch) ? "S" : "")
                + (alarms.getGerminationAlarmActivated() && plantService.isSeedBatchInGerminationAlarm(seedBatch, alarms.getGerminationAlarmInDays()) ? "G" : "");
    }

    private static Set<PhenotypeFile> files(PhenotypeFile... files) {
        // A HashSet, so the result is mutable and Serializable for cloneOf.
        return new HashSet<>(Arrays.asList(files));
    }

    /** The wizard actions' SerializationUtils copy of the files on show. */
    @SuppressWarnings("unchecked")
    private static Set<PhenotypeFile> cloneOf(Set<PhenotypeFile> files) {
        // The cast to Serializable must hold at runtime for the set given; the clone is deep, so
        // the files in it are new objects.
        return (Set<PhenotypeFile>) SerializationUtils.clone((Serializable) files);
    }
}
