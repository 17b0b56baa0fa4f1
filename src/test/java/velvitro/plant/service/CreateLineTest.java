package velvitro.plant.service;

import static org.junit.Assert.*;
import static velvitro.plant.PlantTestData.names;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import velvitro.core.entity.biologicalentity.experiment.Genotyping;
import velvitro.core.entity.biologicalentity.experiment.SegregationProfiling;
import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.entity.line.ChemicalPhysicalMutagenesis;
import velvitro.core.entity.line.Crossing;
import velvitro.core.entity.line.Line;
import velvitro.core.entity.line.LineSecondaryName;
import velvitro.core.entity.line.MTAFile;
import velvitro.core.entity.line.Mutagenesis;
import velvitro.core.entity.line.Mutation;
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
        line.getLineSecondaryNames().add(secondaryName);
        MTAFile mtaFile = new MTAFile("mta.pdf", new byte[]{1, 2});
        mtaFile.setLine(line);
        line.getMtaFiles().add(mtaFile);
        line.getEcotypes().add(data.ecotype);
        line.setSpecie(data.specie);
        line.setSource("seed bank");
        line.setMta(true);
        // step "Genetic features"
        Transgenesis transgenesis = coreService.getTransgenesisWithDefaultValuesAndConstraints();
        transgenesis.setGeneName("GUS");
        data.addFeature(line, transgenesis);
        data.addFeature(line, coreService.getChemicalPhysicalMutagenesisWithDefaultValuesAndConstraints());
        coreService.createLine(line);

        PlantLine opened = data.reload(line);
        assertEquals("seed bank", opened.getSource());
        assertTrue(opened.getMta());
        assertEquals(data.person.getId(), opened.getPerson().getId());
        assertEquals("[CLT-scratch-alias]", opened.getLineSecondaryNames().toString());
        assertEquals("[mta.pdf]", opened.getMtaFiles().toString());
        assertEquals("[CLT-Col]", coreService.getEcotypes(opened).toString());
        assertEquals("[Feature 1 1 GUS, Feature 2 2 null]", features(opened));
        assertTrue(coreService.getParentLinesFirstGeneration(opened).isEmpty());
        assertEquals(Arrays.asList("CLT-scratch"), names(data.search("CLT-scratch", null, false)));
    }

    @Test
    public void aLineByCrossingKeepsItsTwoParentSeedBatchesAndInheritsTheirFeatures() throws Exception {
        Transgenesis transgenesis = coreService.getTransgenesisWithDefaultValuesAndConstraints();
        SeedBatch female = data.seedBatch(data.line("CLT-female", transgenesis), null, "CLT-female-sb", new Date());
        SeedBatch male = data.seedBatch(data.line("CLT-male", coreService.getChemicalPhysicalMutagenesisWithDefaultValuesAndConstraints()),
                null, "CLT-male-sb", null);

        PlantLine child = data.crossing("CLT-cross", female, male);

        Crossing crossing = child.getCrossing();
        assertEquals("CLT-female", crossing.getFemaleLine().getName());
        assertEquals("CLT-male", crossing.getMaleLine().getName());
        assertEquals("CLT-female-sb", crossing.getFemaleBiologicalEntity().getIdentifier());
        assertEquals(male.getId(), crossing.getMaleBiologicalEntity().getId());
        assertEquals("cross", crossing.getComment());
        assertEquals(Arrays.asList("CLT-female", "CLT-male"), sortedNames(coreService.getParentLinesFirstGeneration(child)));
        assertEquals(data.specie.getId(), coreService.getSpecie(child).getId());
        // a plant of the new line is genotyped for the features of both parents
        List<String> genotyped = new ArrayList<>();
        for (Genotyping genotyping : plantService.getPlantWithDefaultValuesAndConstraints(child).getGenotypings()) {
            genotyped.add(genotyping.getMutation().getLine().getName());
        }
        genotyped.sort(null);
        assertEquals(Arrays.asList("CLT-female", "CLT-male"), genotyped);
    }

    @Test
    public void aLineByMutagenesisKeepsItsMotherSeedBatchAndAddsItsOneFeature() throws Exception {
        SeedBatch mutagenized = data.seedBatch(data.line("CLT-mother", coreService.getTransgenesisWithDefaultValuesAndConstraints()),
                null, "CLT-mother-sb", null);
        ChemicalPhysicalMutagenesis feature = coreService.getChemicalPhysicalMutagenesisWithDefaultValuesAndConstraints();
        feature.setGeneName("ems1");

        PlantLine child = data.mutagenesis("CLT-mutant", mutagenized, feature);

        Mutagenesis mutagenesis = child.getMutagenesis();
        assertEquals("CLT-mother", mutagenesis.getMotherLine().getName());
        assertEquals(mutagenized.getId(), mutagenesis.getBiologicalEntity().getId());
        assertEquals("[Feature 1 1 ems1]", features(child));
        assertEquals(Arrays.asList("CLT-mother"), sortedNames(coreService.getParentLinesFirstGeneration(child)));
        assertEquals(2, coreService.getMutations(child).size());
        // a seed batch of the new line is profiled for the mother's feature and its own
        List<String> profiled = new ArrayList<>();
        for (SegregationProfiling profiling : plantService.getSeedBatchWithDefaultValuesAndConstraints(child).getSegregationProfilings()) {
            profiled.add(profiling.getMutation().getLine().getName());
        }
        profiled.sort(null);
        assertEquals(Arrays.asList("CLT-mother", "CLT-mutant"), profiled);
    }

    /** The line's own features: designation, number and gene name. */
    private static String features(PlantLine line) {
        List<String> features = new ArrayList<>();
        for (Mutation mutation : line.getMutations()) {
            features.add(mutation.getDesignation() + " " + mutation.getNumber() + " " + mutation.getGeneName());
        }
        return features.toString();
    }

    private static List<String> sortedNames(Iterable<Line> lines) {
        List<String> names = new ArrayList<>();
        for (Line line : lines) {
            names.add(line.getName());
        }
        names.sort(null);
        return names;
    }
}
