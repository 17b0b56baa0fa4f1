package velvitro.plant;

import gipse.core.gui.FieldUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import velvitro.TestDatabase;
import velvitro.core.entity.OrganismType;
import velvitro.core.entity.Person;
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.entity.biologicalentity.plant.SeedBatchAlarms;
import velvitro.core.entity.line.Crossing;
import velvitro.core.entity.line.Ecotype;
import velvitro.core.entity.line.Line;
import velvitro.core.entity.line.Mutagenesis;
import velvitro.core.entity.line.Mutation;
import velvitro.core.entity.line.Specie;
import velvitro.core.service.ICoreService;
import velvitro.plant.service.IPlantService;

/**
 * Data of one test class, made through the services the way the wizards and windows make it.
 * Every name starts with the prefix of the test class.
 */
public final class PlantTestData {

    public final ICoreService coreService;
    public final IPlantService plantService;
    public final Person person;
    public final Specie specie;
    public final Ecotype ecotype;

    /** A person, and a species (all alarms on, 30 days) with one ecotype, all named after the prefix. */
    public PlantTestData(String prefix) throws Exception {
        coreService = TestDatabase.coreService();
        plantService = (IPlantService) TestDatabase.bean("plantService");
        coreService.savePerson(new Person(prefix, "Tester", true));
        person = coreService.getPersons().stream().filter(p -> p.getFirstName().equals(prefix)).findFirst().get();
        SeedBatchAlarms alarms = new SeedBatchAlarms(true, true, true);
        alarms.setHarvestAlarmInDays(30);
        alarms.setGerminationAlarmInDays(30);
        coreService.saveSpecie(new Specie(prefix + " thaliana", OrganismType.PLANT, alarms));
        specie = coreService.getSpecies().stream().filter(s -> s.getName().equals(prefix + " thaliana")).findFirst().get();
        coreService.saveEcotype(new Ecotype(prefix + "-Col", OrganismType.PLANT, specie));
        ecotype = coreService.getEcotypesByOrganismTypeAndSpecieName(OrganismType.PLANT, specie.getName()).get(0);
    }

    /** A new line as the wizards start it, with the general fields their "General" step fills. */
    public PlantLine newLine(String name) throws Exception {
        PlantLine line = plantService.getPlantLineWithDefaultValuesAndConstraints();
        line.setName(name);
        line.setRecordDate(new Date());
        line.setPerson(person);
        return line;
    }

    /** A line from scratch (type 1 wizard): species and ecotype, then its genetic features. */
    public PlantLine line(String name, Mutation... features) throws Exception {
        PlantLine line = newLine(name);
        line.setSpecie(specie);
        line.getEcotypes().add(ecotype);
        for (Mutation feature : features) {
            addFeature(line, feature);
        }
        coreService.createLine(line);
        return reload(line);
    }

    /** A genetic feature added in a wizard's "Genetic features" step (MutationsJPanel). */
    public void addFeature(PlantLine line, Mutation feature) {
        feature.setDesignation(plantService.getAMutationDesignation(line.getMutations()));
        feature.setLine(line);
        line.addMutation(feature);
    }

    /** A line by crossing (type 2 wizard, step "Lines to cross"). */
    public PlantLine crossing(String name, SeedBatch female, SeedBatch male) throws Exception {
        PlantLine line = newLine(name);
        Crossing crossing = coreService.getCrossingWithDefaultValuesAndConstraints();
        crossing.setFemaleBiologicalEntity(female);
        crossing.setMaleBiologicalEntity(male);
        crossing.setFemaleLine(searchedLine(female.getPlantLine()));
        crossing.setMaleLine(searchedLine(male.getPlantLine()));
        crossing.setGeneratedLine(line);
        crossing.setComment("cross");
        line.setCrossing(crossing);
        coreService.createLine(line);
        return reload(line);
    }

    /** A line by mutagenesis (type 3 wizard) with the one feature its last step adds. */
    public PlantLine mutagenesis(String name, SeedBatch seedBatch, Mutation feature) throws Exception {
        PlantLine line = newLine(name);
        Mutagenesis mutagenesis = coreService.getMutagenesisWithDefaultValuesAndConstraints();
        mutagenesis.setBiologicalEntity(seedBatch);
        mutagenesis.setMotherLine(searchedLine(seedBatch.getPlantLine()));
        mutagenesis.setGeneratedLine(line);
        mutagenesis.setComment("mutagenized");
        line.setMutagenesis(mutagenesis);
        addFeature(line, feature);
        coreService.createLine(line);
        return reload(line);
    }

    /** The line as the wizards' parent combo boxes hold it: an item of the "all lines" search. */
    private PlantLine searchedLine(PlantLine line) {
        for (Line l : search("%", null, false)) {
            if (l.getId().equals(line.getId())) {
                return (PlantLine) l;
            }
        }
        throw new AssertionError(line.getName() + " is not found by the search of all lines");
    }

    /** The line as the editor holds it. */
    public PlantLine reload(Line line) {
        return (PlantLine) coreService.getLineByIdWithParents(line.getId());
    }

    /** A plant as CreatePlantWizardAction makes it. */
    public Plant plant(PlantLine line, String identifier) throws Exception {
        Plant plant = plantService.getPlantWithDefaultValuesAndConstraints(line);
        plant.setIdentifier(identifier);
        plant.getPhenotyping().setPhenotypeFiles(new HashSet<>());
        plantService.createPlant(plant);
        return plantService.getPlantById(plant.getId());
    }

    /**
     * A seed batch as CreateSeedBatchWizardAction makes it (plant and harvest date may be null); a
     * harvest date comes with the person as harvester.
     */
    public SeedBatch seedBatch(PlantLine line, Plant plant, String identifier, Date harvestDate) throws Exception {
        SeedBatch seedBatch = plantService.getSeedBatchWithDefaultValuesAndConstraints(line);
        seedBatch.setIdentifier(identifier);
        seedBatch.setPlant(plant);
        seedBatch.getHarvest().setDate(harvestDate);
        seedBatch.getHarvest().setPerson(harvestDate == null ? null : person);
        seedBatch.getPhenotyping().setPhenotypeFiles(new HashSet<>());
        plantService.createSeedBatch(seedBatch);
        return plantService.getSeedBatchById(seedBatch.getId());
    }

    /**
     * The search window's criteria search (SearchPlantLinesTopComponent): the seed batch id field
     * may hold a scanned bar code, the experiment criterion needs a person and types, and the "no
     * recent harvest" box keeps the lines whose seed batches are all in harvest alarm.
     */
    public List<Line> search(String lineName, String seedBatchIdText, Person experimentPerson,
            List<String> experimentTypes, boolean noRecentHarvest) {
        String seedBatchId = seedBatchIdText == null ? null : plantService.getSeedBatchIdFromBarcode(seedBatchIdText);
        if (seedBatchId == null) {
            seedBatchId = seedBatchIdText;
        }
        List<Line> lines = plantService.getPlantLinesByCriteria(null, FieldUtils.getValueAsString(lineName), null, null, null,
                null, null, null, null, null, null, null, null, null, null, FieldUtils.getValueAsString(seedBatchId),
                null, null, null, experimentPerson, experimentTypes == null ? Collections.emptyList() : experimentTypes, null);
        if (noRecentHarvest) {
            List<Line> withAlarms = new ArrayList<>();
            for (Line line : lines) {
                if (plantService.areAllLineSeedBatchesHarvestAlarmTriggered(line)) {
                    withAlarms.add(line);
                }
            }
            lines.clear();
            lines = withAlarms;
        }
        return lines;
    }

    public List<Line> search(String lineName, String seedBatchIdText, boolean noRecentHarvest) {
        return search(lineName, seedBatchIdText, null, null, noRecentHarvest);
    }

    /** Names of lines, in order. */
    public static List<String> names(List<? extends Line> lines) {
        List<String> names = new ArrayList<>();
        for (Line line : lines) {
            names.add(line.getName());
        }
        return names;
    }

    public static Date daysAgo(int days) {
        return new Date(System.currentTimeMillis() - days * 24L * 60 * 60 * 1000);
    }
}
