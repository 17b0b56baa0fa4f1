package velvitro.plant.service;

import gipse.core.exceptions.FunctionalException;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import velvitro.core.entity.Person;
import velvitro.core.entity.biologicalentity.TransgenesisLocus;
import velvitro.core.entity.biologicalentity.experiment.PhenotypeFile;
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.entity.line.Line;
import velvitro.core.entity.line.LineSecondaryName;
import velvitro.core.entity.line.MTAFile;
import velvitro.core.entity.line.Mutation;
import velvitro.core.entity.line.MutationType;
import velvitro.core.entity.line.Transgenesis;

/**
 * Service contract for plant lines, plants and seed batches. Queries return Line while create,
 * update and export work on PlantLine; most operations signal failure with FunctionalException.
 */
public interface IPlantService {

    /**
     * Get all plant lines
     * @return
     */
    List<Line> getAllPlantLines();
    
    /**
     * Get PlantLines by PlantLine criteria (line, secondary name, mutation, species, registration date)
     * @param name
     * @param secondaryName
     * @param mutation
     * @return
     */
    List<Line> getPlantLinesByPlantLineCriteria(String name, String secondaryName, String mutation, String species, 
            Date registrationDate);

    /**
     * Get PlantLines by criteria
     * @param lineName
     * @param secondaryName
     * @param sortOrder 
     * @return
     */

    List<Line> getPlantLinesByCriteria(String lineName, String secondaryName, String mutation, String species, 
            String origin, Integer fromElement, Integer numElements, Integer minPlantLine, Integer maxPlantLine, 
            String phenotype, String stockLocation, String ownerName, Integer minDormancyBreakingTime, 
            Integer maxDormancyBreakingTime, String freePhenotype, String isGermination, String isInStore, 
            String transgene, Date registrationDate, Person person, List<String> plantLineMetadatas,
            String sortOrder);

    /**
     * Get a new plant of a line with default values and constraints
     * @param plantLine
     * @return
     * @throws FunctionalException
     */
    Plant getPlantWithDefaultValuesAndConstraints(PlantLine plantLine) throws FunctionalException;

    /**
     * Get a new PlantLine with default values and constraints
     * @return
     */
    PlantLine getPlantLineWithDefaultValuesAndConstraints() throws FunctionalException;

    /**
     * Get a mutation from {@link MutationType} identification type
     * @param mutationType
     * @return
     */
    Mutation getMutation(MutationType mutationType);

    /**
     * Get a new seed batch of a line with default values and constraints
     * @return
     * @throws FunctionalException
     */
    SeedBatch getSeedBatchWithDefaultValuesAndConstraints(PlantLine plantLine) throws FunctionalException;

    /**
     * Unlike getSeedBatchWithDefaultValuesAndConstraints, this declares no FunctionalException.
     */
    SeedBatch getSeedBatch(PlantLine plantLine);
    
    /**
     * Import plant lines from a CSV file
     */
    void importLinesFromCsv(final File file, final char separator, final char stringdelimiter, File errorFile) 
            throws FunctionalException;

    /**
     * Takes the date format as a pattern string, unlike the CSV exports, which take a DateFormat.
     */
    void importSeedBatchesFromCsv(final File file, final char separator, final char stringdelimiter, 
            final String dateFormat, File errorFile) throws FunctionalException;

    /**
     * Narrower form of getTransgenesisLocus below: the list for a single transgenesis instead of a
     * map keyed by transgenesis.
     */
    List<TransgenesisLocus> getTransgenesisLocusByTransgenesis(Plant plant, Transgenesis transgenesis) throws FunctionalException;

    Map<Transgenesis, List<TransgenesisLocus>> getTransgenesisLocus(Plant plant) throws FunctionalException;

    /**
     * Create new plant
     * @param plant
     * @throws FunctionalException
     */
    void createPlant(Plant plant) throws FunctionalException;

    /**
     * Create new seed batch
     * @param seedBatch
     * @throws FunctionalException
     */
    void createSeedBatch(SeedBatch seedBatch) throws FunctionalException;

    /**
     * Get plant ids by plantLine id
     * @param plantLineId
     * @return
     * @throws FunctionalException
     */
    List<Integer> getPlantIdsByPlantLineId(Integer plantLineId) throws FunctionalException;

    /**
     * Get plant by id
     * @param plantId
     * @return
     * @throws FunctionalException
     */
    Plant getPlantById(Integer plantId) throws FunctionalException;

    /**
     * Get seedBatch by id
     * @param seedBatchId
     * @return
     * @throws FunctionalException
     */
    SeedBatch getSeedBatchById(Integer seedBatchId) throws FunctionalException;

    /**
     * Get seedBatch ids by plantLine id
     * @param plantLineId
     * @return
     * @throws FunctionalException
     */
    List<Integer> getSeedBatchIdsByPlantLineId(Integer plantLineId) throws FunctionalException;

    /**
     * Get locus-transgenesis by id
     * @param plantId
     * @return
     * @throws FunctionalException
     */
    TransgenesisLocus getTransgenesisLocusById(Integer plantId) throws FunctionalException;

    /**
     * Get all seed batches for a plant line
     * @param plantLineId
     * @return
     */
    List<SeedBatch> getSeedBatchesByPlantLineId(Integer plantLineId) throws FunctionalException;

    /**
     * 
     * @param seedBatch
     * @param justVersion
     * @throws FunctionalException
     */
    void delete(SeedBatch seedBatch, boolean justVersion) throws FunctionalException;

    /**
     * 
     * @param plant
     * @param justVersion
     * @throws FunctionalException
     */
    void delete(Plant plant, boolean justVersion) throws FunctionalException;

    /**
     * 
     * @param plantLine
     * @throws FunctionalException
     */
    void delete(PlantLine plantLine) throws FunctionalException;

    /**
     * 
     * @param locus
     * @throws FunctionalException
     */
    void delete(TransgenesisLocus locus) throws FunctionalException;

    /**
     * Update seed 
     * @param seedBatch
     * @param filesNew
     * @param filesDeleted
     * @return
     * @throws FunctionalException
     */
    SeedBatch update(final SeedBatch seedBatch,final Set<PhenotypeFile> filesNew, final Set<PhenotypeFile> filesDeleted)
            throws FunctionalException;

    /**
     * Update plant
     * @param plant
     * @param plantFilesToAdd
     * @param plantFilesToRemove
     * @return
     * @throws FunctionalException
     */
    Plant update(Plant plant, Set<PhenotypeFile> plantFilesToAdd,
            Set<PhenotypeFile> plantFilesToRemove) throws FunctionalException;

    /**
     * Update PlantLine
     * @param plantLine
     * @param secondaryNamesToAdd
     * @param secondaryNamesToRemove
     * @return
     * @throws FunctionalException
     */
    PlantLine update(final PlantLine plantLine, final Set<LineSecondaryName> secondaryNamesToAdd,
            final Set<LineSecondaryName> secondaryNamesToRemove, final Set<MTAFile> mtasToAdd, 
            final Set<MTAFile> mtasToRemove) throws FunctionalException;

    /**
     * Add a new mutation to PlantLine
     * @param plantLine
     * @param mutaion
     * @throws FunctionalException
     */
    void addMutation(PlantLine plantLine, Mutation mutaion) throws FunctionalException;

    /**
     * Remove a Mutation from PlantLine
     * @param mutation
     * @throws FunctionalException
     */
    void removeMutation(PlantLine plantLine, Mutation mutation) throws FunctionalException;

    /**
     * Get a mutation designation for a set 
     * @param mutations
     */
    String getAMutationDesignation(Set<Mutation> mutations);

    /**
     * Get attached files total size
     * @param plantLines
     * @param pictures
     * @param documents
     * @return long
     */
    long getAttachedFilesSize(List<PlantLine> plantLines, boolean pictures, boolean documents) 
            throws FunctionalException;

    /**
     * Creates a CSV file containing all plants lines
     * @param pathFile path of new CSV file
     * @param plantLines
     * @param separator separator
     * @param dateFormat
     * @param encoding encoding
     * @throws FunctionalException
     */
    void createLinesCsvFile(String pathFile, List<PlantLine> plantLines, String separator, DateFormat dateFormat, 
            String encoding) throws FunctionalException;

    /**
     * 
     * @param pathFile
     * @param separator
     * @param plantLine
     * @param language
     * @param dateFormat
     * @param encoding
     * @param includeMutations
     * @param includeAttachedFiles
     * @param includeImage
     * @param image
     * @throws FunctionalException
     */
    void exportLineInCsv(String pathFile, String separator, PlantLine plantLine, String language, 
            DateFormat dateFormat, String encoding, boolean includeMutations, boolean includeAttachedFiles, 
            boolean includeImage, byte[] image) throws FunctionalException;

    /**
     * 
     * @param pathFile
     * @param separator
     * @param seedBatch
     * @param language
     * @param dateFormat
     * @param encoding
     * @param includeAttachedFiles
     * @throws FunctionalException
     */
    void exportSeedBatchInCsv(String pathFile, String separator, SeedBatch seedBatch,  String language, 
            DateFormat dateFormat, String encoding, boolean includeAttachedFiles) throws FunctionalException;

    /**
     * 
     * @param pathFile
     * @param seedBatchs
     * @param separator
     * @param dateFormat
     * @param encoding
     * @param includeAttachedFiles
     * @throws FunctionalException
     */
    void exportSeedBatchesInCsv(String pathFile, Set<SeedBatch> seedBatchs, String separator, 
            DateFormat dateFormat, String encoding, boolean includeAttachedFiles) throws FunctionalException;

    /**
     * 
     * @param pathFile
     * @param separator
     * @param plant
     * @param language
     * @param dateFormat
     * @param encoding
     * @param includeAttachedFiles
     * @throws FunctionalException
     */
    void exportPlantInCsv(String pathFile, String separator, Plant plant, String language, 
            DateFormat dateFormat, String encoding, boolean includeAttachedFiles) throws FunctionalException;

    /**
     * 
     * @param pathFile
     * @param plants
     * @param separator
     * @param dateFormat
     * @param encoding
     * @param includeAttachedFiles
     * @throws FunctionalException
     */
    void exportPlantsInCsv(String pathFile, Set<Plant> plants, String separator, 
            DateFormat dateFormat, String encoding, boolean includeAttachedFiles) throws FunctionalException;

    /**
     * Export a plant line with the given seed batches to a file
     */
    File exportLine(PlantLine plantLine, Set<SeedBatch> seedBatches, String language, String encoding)
            throws FunctionalException;

    /**
     * Check a CSV by importing
     * @param files
     * @param language
     * @param logguedPerson
     * @return
     * @throws FunctionalException
     */
    List<List<PlantLine>> checkLinesToImport(File[] files, String language, Person logguedPerson)
            throws FunctionalException;

    /**
     * Import PlantLine from CSV file
     * @param plantLinesToImport
     * @param logguedPerson
     * @return
     */
    List<PlantLine> importLines(List<PlantLine> plantLinesToImport, Person logguedPerson);

    void printLabels(File printFile, List<SeedBatch> seedBatchesToPrint, List<String> barcodeSpecs, String specId) throws FunctionalException;
    /**
     * Returns a String, unlike the export methods, which return void or a File.
     */
    String generateMTAFile(List<Line> lines, String description, String keywords, String userName, String fileName) throws FunctionalException;
    String checkKeywordsInMTAFileModel(File modelFile) throws FunctionalException;
    void checkIfMTAFileModelExist() throws FunctionalException;

    /**
     * The id comes back as a String while getSeedBatchById takes an Integer, so callers convert
     * it.
     */
    String getSeedBatchIdFromBarcode(String barcode);
    /**
     * notifTime is a boxed Integer; the storage check below takes no notification time.
     */
    boolean isSeedBatchInHarvestAlarm(SeedBatch seedBatch, Integer notifTime);
    boolean isSeedBatchInGerminationAlarm(SeedBatch seedBatch, Integer notifTime);
    boolean isSeedBatchInStorageAlarm(SeedBatch seedBatch);
    /**
     * Works on Line, the type the query methods return, rather than PlantLine.
     */
    boolean areAllLineSeedBatchesHarvestAlarmTriggered(Line line);

}
