package velvitro.plant.service;

import gipse.core.exceptions.FunctionalException;
import gipse.core.exceptions.TechnicalException;
import gipse.core.i18n.IMessage;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.QuoteMode;
import org.apache.commons.lang.ArrayUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import velvitro.core.dao.ICoreDao;
import velvitro.core.entity.biologicalentity.TransgenesisLocus;
import velvitro.core.entity.biologicalentity.experiment.PhenotypeFile;
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.entity.line.Ecotype;
import velvitro.core.entity.line.Line;
import velvitro.core.entity.line.LineSecondaryName;
import velvitro.core.entity.line.MTAFile;
import velvitro.core.entity.line.Mutation;
import velvitro.core.entity.line.Specie;
import velvitro.core.service.ICoreService;
import velvitro.plant.i18n.MessagesFactory;

/**
 * {@link IPlantService} implementation.
 */
@Service
public class PlantService implements IPlantService {

    /**
     * Allows you to exchange information with the Core.
     */
    @Autowired
    private ICoreService coreService;
    /**
     * Used here only to reload each line by id when sizing attached files.
     */
    @Autowired
    private ICoreDao coreDao;
    /**
     * Allows you to compose a path to a file under the operating system.
     * <p>
     * That is to say that if the program is running on Windows, it contains "\", if the program is running on Linux, it contains "/"...
     */
    private String fileSeparator = File.separator;

    /**
     * Allows you to trap and return a message related to a functional exception.
     */
    private IMessage plantMessage = MessagesFactory.getSingleton().getMessage();

    /**
     * Creates a new line in csv file for the line provided.
     *
     * @param line       - the line for which the new line must be created in the csv file
     * @param csvPrinter - the CSVPrinter containing the csv file
     * @param dateFormat - the format in which dates must be displayed
     */
    private void writeLineInLinesCsvForExport(Line line, CSVPrinter csvPrinter, DateFormat dateFormat) {
        // Field order must match the seven fixed headers built in createLinesCsvFile, followed by
        // the mutation columns.
        ArrayList<Object> lineContent = new ArrayList<>();

        // Get line name
        lineContent.add(line.getName());


        // Get line secondary names => aggregate secondary names in one string
        String secondaryNamesStr = "";
        for (LineSecondaryName secondaryName : line.getLineSecondaryNames()) {
            secondaryNamesStr += "#" + secondaryName.getName();
        }
        // Strip only the leading separator, so names A and B give "#A#B" then "A#B"; with no
        // secondary names the field stays "".
        secondaryNamesStr = secondaryNamesStr.replaceFirst("#", "");

        lineContent.add(secondaryNamesStr);


        // Get line record date
        if (line.getRecordDate() != null) {
            lineContent.add(dateFormat.format(line.getRecordDate()));
        } else {
            // A null value is written as an empty field, keeping later columns in place.
            lineContent.add(null);
        }


        // Get line specie
        Specie specie = coreService.getSpecie(line);
        if (specie != null) {
            lineContent.add(specie.getName());
        } else {
            lineContent.add(null);
        }


        // Get line ecotypes => aggregate ecotypes in one string
        String ecotypesStr = "";
        for (Ecotype ecotype : coreService.getEcotypes(line)) {
            ecotypesStr += "#" + ecotype.getName();
        }
        ecotypesStr = ecotypesStr.replaceFirst("#", "");

        lineContent.add(ecotypesStr);


        // Get line MTA availability
        String mta = null;
        if (line.getMta() != null) {
            if (line.getMta()) {
                mta = "Yes";
            } else {
                mta = "False";
            }
        }

        lineContent.add(mta);


        // Get line mutations
        Set<Mutation> mutations = coreService.getMutations(line);
        // The mutation count comes first, then one column per mutation; the header reserves as
        // many mutation columns as the line with the most mutations.
        lineContent.add(mutations.size());

        StringBuilder mutationName = null;
        for (Mutation mutation : mutations) {
            mutationName = new StringBuilder();
            mutationName.append(mutation.getDesignation());

            // If current mutation does not come from the line => add the mutation origin => -From[Line.name]
            if (mutation.getLine().getId() != line.getId()) {
                mutationName.append("-From");
                mutationName.append(mutation.getLine().getName());
            }

            // A fresh builder is created per mutation, so each cell holds only its own name; the
            // printer writes it through its string value.
            lineContent.add(mutationName);
        }


        // Write record in CSV file
        try {
            csvPrinter.printRecord(lineContent);
        } catch (IOException ex) {
            // IOException is rethrown as TechnicalException, since this method declares no checked
            // exception.
            throw new TechnicalException(ex);
        }
    }

    /**
     * Sums the byte lengths of every file attached to the given lines, plus plant and seed batch
     * files when their flags are set; long keeps large totals from overflowing.
     */
    @Override @Transactional(rollbackFor = Exception.class, readOnly = true)
    public long getAttachedFilesSize(List<PlantLine> plantLines, boolean exportPlants, boolean exportSeedBatches) throws FunctionalException {
        // Null and empty lists are both refused with a functional message before any lookup.
        if (plantLines == null) {
            throw new FunctionalException(plantMessage.get("PlantService.getAttachedFilesSize.plantLinesAreRequired"));
        }

        if (plantLines.isEmpty()) {
            throw new FunctionalException(plantMessage.get("PlantService.getAttachedFilesSize.plantLinesAreNotToBeEmpty"));
        }

        long filesSize = 0;
        for (PlantLine plantLine : plantLines) {
            Line lineInDB = coreDao.getLine2ById(plantLine.getId());

            // get Line source file

            byte[] file = lineInDB.getSourceFile();
            if (file != null) {
                filesSize += file.length;
            }

            // get Line article reference file

            file = lineInDB.getArticleReferenceFile();
            if (file != null) {
                filesSize += file.length;
            }


            // get Line mta files

            Set<MTAFile> mtaFiles = lineInDB.getMtaFiles();
            for (MTAFile mtaFile : mtaFiles) {
                filesSize += mtaFile.getFile().length;
            }
            mtaFiles = null;


            // get Line mutation files

            Set<Mutation> mutations = coreService.getMutations(lineInDB);
            for (Mutation mutation : mutations) {
                // get sequence file
                file = mutation.getMutationSequencing().getSequenceFile();
                if (file != null) {
                    filesSize += file.length;
                }

                // get mutation protocol file
                file = mutation.getMutationGenotyping().getProtocolFile();
                if (file != null) {
                    filesSize += file.length;
                }
            }


            // get Plant and SeedBatches files related to the current line, if they have to be exported

            // get plant files

            if (exportPlants) {
                // Only ids are fetched here; each plant is then loaded on its own to reach its
                // phenotyping and transgenesis files.
                List<Integer> plantsIds = getPlantIdsByPlantLineId(lineInDB.getId());
                for (Integer plantId : plantsIds) {
                    Plant plant = getPlantById(plantId);
                    // get phenotyping files
                    for (PhenotypeFile phenotypeFile : plant.getPhenotyping().getPhenotypeFiles()) {
                        file = phenotypeFile.getFile();
                        if (file != null) {
                            filesSize += file.length;
                        }
                    }

                    // get plant transgenesis locus files
                    Set<TransgenesisLocus> transgenesisLoci = plant.getTransgenesisLoci();
                    for (TransgenesisLocus transgenesisLocus : transgenesisLoci) {
                        // get sequence file
                        file = transgenesisLocus.getTransgenesisLocusSequencing().getSequenceFile();
                        if (file != null) {
                            filesSize += file.length;
                        }
                    }
                }
            }

            // get seed batch files

            if (exportSeedBatches) {
                List<SeedBatch> seedBatches = getSeedBatchesByPlantLineId(lineInDB.getId());
                for (SeedBatch seedBatch : seedBatches) {
                    // get phenotyping files
                    for (PhenotypeFile phenotypeFile : seedBatch.getPhenotyping().getPhenotypeFiles()) {
                        file = phenotypeFile.getFile();
                        if (file != null) {
                            filesSize += file.length;
                        }
                    }
                }
            }
        }

        return filesSize;
    }

    @Override @Transactional(rollbackFor = Exception.class, readOnly = true)
    public void createLinesCsvFile(String selectedFolderPath, List<PlantLine> plantLines, String csvSeparator, DateFormat dateFormat, String textSeparator) throws FunctionalException {
        File selectedFolder = new File(selectedFolderPath);
        // The folder must exist, be a directory and be writable; otherwise nothing is written and
        // a functional error is raised.
        if (selectedFolder.exists() && selectedFolder.isDirectory() && selectedFolder.canWrite()) {
            // create column headers
            int nbOfFeature = 0;
            for (PlantLine plantLine : plantLines) {
                Set<Mutation> mutations = coreService.getMutations(plantLine);
                // Mutation counts of 2, 0 and 3 across the lines give 3 mutation columns.
                nbOfFeature = Math.max(nbOfFeature, mutations.size());
            }

            String[] header1 = {
                    plantMessage.get("PlantService.exportLinesInCsv.col1Header"),
                    plantMessage.get("PlantService.exportLinesInCsv.col2Header"),
                    plantMessage.get("PlantService.exportLinesInCsv.col3Header"),
                    plantMessage.get("PlantService.exportLinesInCsv.col4Header"),
                    plantMessage.get("PlantService.exportLinesInCsv.col5Header"),
                    plantMessage.get("PlantService.exportLinesInCsv.col6Header"),
                    plantMessage.get("PlantService.exportLinesInCsv.col7Header")
            };

            String[] header2 = new String[nbOfFeature];
            for (int i = 1; i <= nbOfFeature; i++) {
                // Mutation headers are numbered from 1, so a width of 3 gives the mutation header
                // label followed by 1, 2 and 3.
                header2[i - 1] = plantMessage.get("PlantService.exportLinesInCsv.colsMutationsHeader") + " " + i;
            }

            // Seven fixed columns then the mutation columns, matching the record layout of
            // writeLineInLinesCsvForExport.
            String[] header = (String[]) ArrayUtils.addAll(header1, header2);


            // create csv file
            CSVFormat csvFormat = CSVFormat.EXCEL
                    .withDelimiter(csvSeparator.charAt(0))
                    .withHeader(header)
                    .withQuote(textSeparator.charAt(0))
                    .withQuoteMode(QuoteMode.MINIMAL);
            CSVPrinter csvPrinter = null;
            try {
                // The file is always named "_lines.csv" in the chosen folder, and an existing file
                // with that name is overwritten.
                csvPrinter = new CSVPrinter(new FileWriter(selectedFolderPath + fileSeparator + "_" + "lines" + ".csv"), csvFormat);
            } catch (IOException ex) {
                throw new TechnicalException(ex);
            }

            // create csv lines (i.e. one line per plant line)
            for (PlantLine plantLine : plantLines) {
                // Each line is reloaded by id so its secondary names, species, ecotypes and
                // mutations are read inside this read-only transaction.
                writeLineInLinesCsvForExport(coreService.getLineById(plantLine.getId()), csvPrinter, dateFormat);
            }

            // close csv file
            try {
                // Flushing before closing makes sure buffered records reach the file.
                csvPrinter.flush();
                csvPrinter.close();
            } catch (IOException ex) {
                throw new TechnicalException(ex);
            }
        } else {
            throw new FunctionalException(plantMessage.get("PlantService.exportLinesInCsv.incorrectPath"));
        }
    }
}
