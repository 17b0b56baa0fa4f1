/*
 * Drives the three ways of creating a plant line through the fixture and checks what the stored
 * line carries once reloaded: general fields, aliases, MTA files, ecotypes, numbered features,
 * parent lines and parent seed batches. The crossing and mutagenesis tests build their parent
 * lines and seed batches first. They then check that a new plant or seed batch of the child is
 * prepared with genotypings or profilings for the features it inherits. All tests share one
 * fixture with prefix "CLT", so every line name is distinct.
 */
package velvitro.plant.service;

import static org.junit.Assert.*;
import static velvitro.plant.PlantTestData.names;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.entity.line.ChemicalPhysicalMutagenesis;
import velvitro.core.entity.line.Crossing;
import velvitro.core.entity.line.LineSecondaryName;
import velvitro.core.entity.line.MTAFile;
import velvitro.core.entity.line.Transgenesis;
import velvitro.core.service.ICoreService;
import velvitro.plant.PlantTestData;

/**
 * The three create-line wizards (AbstractCreatePlantLineWizardAction): the line their panels fill,
 * coreService.createLine on Finish, then the line as the editor opens it.
 */
public class CreateLineTest {

    private static PlantTestData data;
    private static ICoreService coreService;
    private static IPlantService plantService;

    /**
     * One fixture per class: the person, species and ecotype are created once and reused by every
     * test, which is why each test uses its own line names.
     */
    @BeforeClass
    public static void setUp() throws Exception {
        data = new PlantTestData("CLT");
        coreService = data.coreService;
        plantService = data.plantService;
    }

    @Test
    public void aLineFromScratchIsStoredWithItsGeneralInformationAndItsFeatures() throws Exception {
        // step "General"
        PlantLine line = data.newLine("CLT-scratch");
        LineSecondaryName secondaryName = coreService.getLineSecondaryNameWithDefaultValuesAndConstraints();
        secondaryName.setName("CLT-scratch-alias");
        secondaryName.setLine(line);
        // Aliases and MTA files carry a back-reference to the line as well as sitting in its
        // collections; both are set before createLine.
        line.getLineSecondaryNames().add(secondaryName);
        MTAFile mtaFile = new MTAFile("mta.pdf", new byte[]{1, 2});
        mtaFile.setLine(line);
        line.getMtaFiles().add(mtaFile);
        line.getEcotypes().add(data.ecotype);
        line.setSpecie(data.specie);
        line.setSource("seed bank");
        // step "Genetic features"
        Transgenesis transgenesis = data.transgenesis();
        transgenesis.setGeneName("GUS");
        data.addFeature(line, transgenesis);
        data.addFeature(line, data.cpm());
        // The line is stored once with all its children and is then checked only through the
        // reloaded copy, not this object.
        coreService.createLine(line);

        PlantLine opened = data.reload(line);
        assertEquals("seed bank", opened.getSource());
        assertEquals(data.person.getId(), opened.getPerson().getId());
        assertEquals("[CLT-scratch-alias]", opened.getLineSecondaryNames().toString());
        assertEquals("[mta.pdf]", opened.getMtaFiles().toString());
        assertEquals("[CLT-Col]", coreService.getEcotypes(opened).toString());
        // Two features, numbered in the order they were added; the chemical/physical mutagenesis
        // got no gene name, hence "null" in its entry.
        assertEquals("[Feature 1 1 GUS, Feature 2 2 null]", features(opened));
        assertTrue(coreService.getParentLinesFirstGeneration(opened).isEmpty());
        // The new line must also be found by name through the search window's criteria.
        assertEquals("[CLT-scratch]", names(data.search("CLT-scratch", null, false)).toString());
    }

    @Test
    public void aLineByCrossingKeepsItsTwoParentSeedBatchesAndInheritsTheirFeatures() throws Exception {
        // Each parent line has one feature of its own, which the child's new plant must inherit;
        // the female batch is harvested now and the male one never.
        SeedBatch female = data.seedBatch(data.line("CLT-female", data.transgenesis()), null, "CLT-female-sb", new Date());
        SeedBatch male = data.seedBatch(data.line("CLT-male", data.cpm()), null, "CLT-male-sb", null);

        PlantLine child = data.crossing("CLT-cross", female, male);

        Crossing crossing = child.getCrossing();
        assertEquals("CLT-female", crossing.getFemaleLine().getName());
        assertEquals("CLT-male", crossing.getMaleLine().getName());
        assertEquals("CLT-female-sb", crossing.getFemaleBiologicalEntity().getIdentifier());
        assertEquals(male.getId(), crossing.getMaleBiologicalEntity().getId());
        // Parent order is not fixed, so names are sorted before comparison.
        assertEquals("[CLT-female, CLT-male]", sorted(names(coreService.getParentLinesFirstGeneration(child))));
        assertEquals(data.specie.getId(), coreService.getSpecie(child).getId());
        // a new plant of the line is genotyped for the features of both parents
        List<String> genotyped = new ArrayList<>();
        // The plant is only prepared, never saved; for each genotyping the name of the line owning
        // its mutation is collected.
        plantService.getPlantWithDefaultValuesAndConstraints(child).getGenotypings().forEach(g -> genotyped.add(g.getMutation().getLine().getName()));
        assertEquals("[CLT-female, CLT-male]", sorted(genotyped));
    }

    @Test
    public void aLineByMutagenesisKeepsItsMotherSeedBatchAndAddsItsOneFeature() throws Exception {
        SeedBatch mutagenized = data.seedBatch(data.line("CLT-mother", data.transgenesis()), null, "CLT-mother-sb", null);
        ChemicalPhysicalMutagenesis feature = data.cpm();
        feature.setGeneName("ems1");

        PlantLine child = data.mutagenesis("CLT-mutant", mutagenized, feature);

        assertEquals("CLT-mother", child.getMutagenesis().getMotherLine().getName());
        assertEquals(mutagenized.getId(), child.getMutagenesis().getBiologicalEntity().getId());
        assertEquals("[Feature 1 1 ems1]", features(child));
        assertEquals("[CLT-mother]", names(coreService.getParentLinesFirstGeneration(child)).toString());
        // a new seed batch of the line is profiled for the mother's feature and its own
        List<String> profiled = new ArrayList<>();
        // Unlike the crossing child, the mutant has a feature of its own, so the profilings cover
        // both its mother's line and itself.
        plantService.getSeedBatchWithDefaultValuesAndConstraints(child).getSegregationProfilings().forEach(p -> profiled.add(p.getMutation().getLine().getName()));
        assertEquals("[CLT-mother, CLT-mutant]", sorted(profiled));
    }

    /** The line's own features: designation, number and gene name. */
    private static String features(PlantLine line) {
        List<String> features = new ArrayList<>();
        // The string follows the iteration order of getMutations, so expected values such as
        // "[Feature 1 1 GUS, Feature 2 2 null]" rely on that order.
        line.getMutations().forEach(m -> features.add(m.getDesignation() + " " + m.getNumber() + " " + m.getGeneName()));
        return features.toString();
    }

    private static String sorted(List<String> names) {
        // Sorts the given list in place and returns its string form.
        Collections.sort(names);
        return names.toString();
    }
}
