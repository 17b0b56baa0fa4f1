/*
 * Builds one test class's fixture on the test database: a person, a species with every seed batch
 * alarm on, and one of its ecotypes. It then makes lines, plants and seed batches through the same
 * service calls the wizards use. Every factory method returns the object read back from the
 * database rather than the one it filled, so tests assert on stored state. Lines made by crossing
 * or mutagenesis need seed batches made earlier by seedBatch, and those need a line from line.
 * search mirrors the search window and also serves searchedLine.
 */
package velvitro.plant;

import gipse.core.exceptions.FunctionalException;
import gipse.core.gui.FieldUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import velvitro.TestDatabase;
import velvitro.core.entity.OrganismType;
import velvitro.core.entity.Person;
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.entity.biologicalentity.plant.SeedBatchAlarms;
import velvitro.core.entity.line.ChemicalPhysicalMutagenesis;
import velvitro.core.entity.line.Crossing;
import velvitro.core.entity.line.Ecotype;
import velvitro.core.entity.line.Line;
import velvitro.core.entity.line.Mutagenesis;
import velvitro.core.entity.line.Mutation;
import velvitro.core.entity.line.Specie;
import velvitro.core.entity.line.Transgenesis;
import velvitro.core.service.ICoreService;
import velvitro.plant.service.IPlantService;

/**
 * The data of one test class, made through the services as the wizards and windows make it. All
 * names start with the prefix of the test class.
 */
public final class PlantTestData {

    public final ICoreService coreService;
    public final IPlantService plantService;
    /**
     * Read back from the database in the constructor, so it carries its stored id; tests compare
     * ids against it.
     */
    public final Person person;
    public final Specie specie;
    public final Ecotype ecotype;

    /** A person, and a species (every seed batch alarm on, 30 days) with one ecotype. */
    public PlantTestData(String prefix) throws Exception {
        coreService = TestDatabase.coreService();
        plantService = (IPlantService) TestDatabase.bean("plantService");
        // The result of savePerson is not used: the person is found again by first name, and
        // findFirst().get() throws NoSuchElementException if it was not stored. The prefix makes
        // that name unique to the test class.
        coreService.savePerson(new Person(prefix, "Tester", true));
        person = coreService.getPersons().stream().filter(p -> p.getFirstName().equals(prefix)).findFirst().get();
        SeedBatchAlarms alarms = new SeedBatchAlarms(true, true, true);
        alarms.setHarvestAlarmInDays(30);
        alarms.setGerminationAlarmInDays(30);
        coreService.saveSpecie(new Specie(prefix + " thaliana", OrganismType.PLANT, alarms));
        // Same save-then-find pattern as the person: for prefix "CLT" the species is looked up as
        // "CLT thaliana".
        specie = coreService.getSpecies().stream().filter(s -> s.getName().equals(prefix + " thaliana")).findFirst().get();
        coreService.saveEcotype(new Ecotype(prefix + "-Col", OrganismType.PLANT, specie));
        // Only one ecotype is saved under this freshly named species, so index 0 is that one.
        ecotype = coreService.getEcotypesByOrganismTypeAndSpecieName(OrganismType.PLANT, specie.getName()).get(0);
    }

    /** A new line as the create-line wizards start it, with the fields of their "General" step. */
    public PlantLine newLine(String name) throws Exception {
        // Starts from the line the service prepares, as the wizard does, rather than from a bare
        // constructor; callers still add a species and ecotypes, or a crossing or mutagenesis,
        // before createLine.
        PlantLine line = plantService.getPlantLineWithDefaultValuesAndConstraints();
        line.setName(name);
        line.setRecordDate(new Date());
        line.setPerson(person);
        return line;
    }

    /** A line from scratch (type 1 wizard) with its genetic features, as the editor then opens it. */
    public PlantLine line(String name, Mutation... features) throws Exception {
        // Species and ecotype are set only here; lines made by crossing or mutagenesis get neither
        // from newLine.
        PlantLine line = newLine(name);
        line.setSpecie(specie);
        line.getEcotypes().add(ecotype);
        for (Mutation feature : features) {
            addFeature(line, feature);
        }
        coreService.createLine(line);
        // reload uses the id of the object given to createLine, so this relies on createLine
        // filling that id in.
        return reload(line);
    }

    /** A genetic feature added in a wizard's "Genetic features" step (MutationsJPanel). */
    public void addFeature(PlantLine line, Mutation feature) {
        // The designation is computed from the features already on the line, before this one is
        // added, so call order numbers them: the first feature added becomes "Feature 1", the
        // second "Feature 2", as CreateLineTest asserts. The back-reference and the addition to
        // the line are both set here, before any createLine.
        feature.setDesignation(plantService.getAMutationDesignation(line.getMutations()));
        feature.setLine(line);
        line.addMutation(feature);
    }

    /**
     * Unsaved features from the core service, to be passed to line, mutagenesis or addFeature,
     * which numbers them.
     */
    public Transgenesis transgenesis() throws Exception {
        return coreService.getTransgenesisWithDefaultValuesAndConstraints();
    }

    public ChemicalPhysicalMutagenesis cpm() throws Exception {
        return coreService.getChemicalPhysicalMutagenesisWithDefaultValuesAndConstraints();
    }

    /** A line by crossing (type 2 wizard; its step "Lines to cross" picks lines and seed batches). */
    public PlantLine crossing(String name, SeedBatch female, SeedBatch male) throws Exception {
        PlantLine line = newLine(name);
        // The crossing is linked both ways: it points at both seed batches, their lines and the
        // new line, and the new line holds the crossing.
        Crossing crossing = coreService.getCrossingWithDefaultValuesAndConstraints();
        crossing.setFemaleBiologicalEntity(female);
        crossing.setMaleBiologicalEntity(male);
        // The parent lines are the instances the search returns, not the ones reached from the
        // seed batches, to match what the wizard's combo box hands over.
        crossing.setFemaleLine(searchedLine(female.getPlantLine()));
        crossing.setMaleLine(searchedLine(male.getPlantLine()));
        crossing.setGeneratedLine(line);
        line.setCrossing(crossing);
        coreService.createLine(line);
        return reload(line);
    }

    /** A line by mutagenesis (type 3 wizard) with the one feature of its last step. */
    public PlantLine mutagenesis(String name, SeedBatch seedBatch, Mutation feature) throws Exception {
        PlantLine line = newLine(name);
        Mutagenesis mutagenesis = coreService.getMutagenesisWithDefaultValuesAndConstraints();
        mutagenesis.setBiologicalEntity(seedBatch);
        mutagenesis.setMotherLine(searchedLine(seedBatch.getPlantLine()));
        mutagenesis.setGeneratedLine(line);
        line.setMutagenesis(mutagenesis);
        // The feature is the line's only own feature, so it is numbered "Feature 1".
        addFeature(line, feature);
        coreService.createLine(line);
        return reload(line);
    }

    /** The line as the wizards' parent combo boxes hold it: an item of the search of all lines. */
    private PlantLine searchedLine(PlantLine line) {
        // "%" is passed as the line name with no other criteria, and the result is narrowed by id;
        // get() throws NoSuchElementException if the line is not among the results.
        return (PlantLine) search("%", null, false).stream().filter(l -> l.getId().equals(line.getId())).findFirst().get();
    }

    /** The line as the editor reads it. */
    public PlantLine reload(Line line) {
        // The cast assumes the stored line is a PlantLine.
        return (PlantLine) coreService.getLineByIdWithParents(line.getId());
    }

    /** A plant as CreatePlantWizardAction makes it, read back as the editor's plants table does. */
    public Plant plant(PlantLine line, String identifier) throws Exception {
        Plant plant = plantService.getPlantWithDefaultValuesAndConstraints(line);
        plant.setIdentifier(identifier);
        // An empty set stands for no attached file; tests that attach files build the plant
        // themselves.
        plant.getPhenotyping().setPhenotypeFiles(new HashSet<>());
        plantService.createPlant(plant);
        return plantService.getPlantById(plant.getId());
    }

    /** A seed batch as CreateSeedBatchWizardAction makes it (plant, harvest date may be null; harvested by the person). */
    public SeedBatch seedBatch(PlantLine line, Plant plant, String identifier, Date harvestDate) throws Exception {
        SeedBatch seedBatch = plantService.getSeedBatchWithDefaultValuesAndConstraints(line);
        seedBatch.setIdentifier(identifier);
        seedBatch.setPlant(plant);
        seedBatch.getHarvest().setDate(harvestDate);
        // With a null harvest date the harvester stays null too, so an unharvested batch has
        // neither; any date sets the fixture's person.
        seedBatch.getHarvest().setPerson(harvestDate == null ? null : person);
        seedBatch.getPhenotyping().setPhenotypeFiles(new HashSet<>());
        plantService.createSeedBatch(seedBatch);
        // Read back by the id createSeedBatch gave, so the returned batch has its plant line set,
        // which crossing and mutagenesis read.
        return plantService.getSeedBatchById(seedBatch.getId());
    }

    /**
     * The criteria search of SearchPlantLinesTopComponent: the seed batch id field may hold a scanned bar
     * code; the "no recent harvest" box keeps the lines whose seed batches are all in harvest alarm.
     */
    public List<Line> search(String lineName, String seedBatchIdText, Person experimentPerson,
            List<String> experimentTypes, boolean noRecentHarvest) {
        // A null field skips decoding. Otherwise the text is tried as a bar code first, and when
        // getSeedBatchIdFromBarcode yields null the raw text is used as the id, so both a typed id
        // and a scanned label can be given.
        String seedBatchId = seedBatchIdText == null ? null : plantService.getSeedBatchIdFromBarcode(seedBatchIdText);
        if (seedBatchId == null) {
            seedBatchId = seedBatchIdText;
        }
        // Only the line name, the seed batch id, the experiment person and the experiment types
        // are given; every other criterion is null.
        List<Line> lines = plantService.getPlantLinesByCriteria(null, FieldUtils.getValueAsString(lineName), null, null, null,
                null, null, null, null, null, null, null, null, null, null, FieldUtils.getValueAsString(seedBatchId),
                null, null, null, experimentPerson, experimentTypes, null);
        // The filter runs after the query, so noRecentHarvest can only narrow the result.
        return noRecentHarvest ? lines.stream().filter(plantService::areAllLineSeedBatchesHarvestAlarmTriggered).collect(Collectors.toList()) : lines;
    }

    /**
     * Shortcut with no experiment person and an empty, non-null list of experiment types.
     */
    public List<Line> search(String lineName, String seedBatchIdText, boolean noRecentHarvest) {
        return search(lineName, seedBatchIdText, null, Collections.emptyList(), noRecentHarvest);
    }

    public static List<String> names(Collection<? extends Line> lines) {
        return lines.stream().map(Line::getName).collect(Collectors.toList());
    }

    public static Date daysAgo(int days) {
        // 24L makes the product a long: in int arithmetic 25 days would already be 2,160,000,000
        // ms, past Integer.MAX_VALUE. daysAgo(31) subtracts 2,678,400,000 ms.
        return new Date(System.currentTimeMillis() - days * 24L * 60 * 60 * 1000);
    }

    /**
     * Like Runnable but allowed to throw checked exceptions, so service calls that declare
     * Exception fit in a lambda.
     */
    public interface ServiceCall {
        void run() throws Exception;
    }

    /** The FunctionalException the call is refused with. */
    public static FunctionalException refused(ServiceCall call) throws Exception {
        // Only FunctionalException counts as a refusal: other exceptions propagate to the test,
        // and a call that returns normally fails with AssertionError "accepted".
        try {
            call.run();
        } catch (FunctionalException expected) {
            return expected;
        }
        throw new AssertionError("accepted");
    }
}
