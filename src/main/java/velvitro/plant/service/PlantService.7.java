package velvitro.plant.service;

import gipse.core.exceptions.FunctionalException;
import gipse.core.exceptions.TechnicalException;
import gipse.core.i18n.IMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.QuoteMode;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import velvitro.core.entity.biologicalentity.experiment.PhenotypeFile;
import velvitro.core.entity.biologicalentity.experiment.SegregationProfiling;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.plant.i18n.MessagesFactory;

/**
 * Writes seed batches as a folder tree. seedBatches.csv holds the summary, and
 * seedBatches/seedBatchN/seedBatch.csv holds the details, optionally with the phenotype files next
 * to it.
 */
@Service
public class PlantService implements IPlantService {


	/**
	 * Path building and comment flattening both depend on the platform running the export.
	 */
	private String fileSeparator = File.separator;
	private String lineSeparator = System.getProperty("line.separator");

	/**
	 * Column headers and error texts are resolved once, when the service is created.
	 */
	private IMessage plantMessage = MessagesFactory.getSingleton().getMessage();

	//<editor-fold defaultstate="collapsed" desc="Seed Batch">

	/**
	 * This function allows to export many seed batches in a csv file. Seed batch is named with a progressive number.
	 * Export include attached files of phenotyping if you want. Have to choose a folder path.
	 * @param exportSeedBatchesFolderPath
	 * @param seedBatches
	 * @param csvSeparator
	 * @param dateFormat
	 * @param textSeparator
	 * @param exportAttachedFiles
	 * @throws FunctionalException
	 */
	@Override
	@Transactional(rollbackFor = Exception.class, readOnly = true)
	public void exportSeedBatchesInCsv(String exportSeedBatchesFolderPath, Set<SeedBatch> seedBatches, String csvSeparator, DateFormat dateFormat, String textSeparator, boolean exportAttachedFiles) throws FunctionalException {

		File selectedFolder;
		selectedFolder = new File(exportSeedBatchesFolderPath);

		/* check if the path is correct */
		if (selectedFolder.exists() && selectedFolder.isDirectory() && selectedFolder.canWrite()) {

			// Only the first character of csvSeparator and textSeparator is used. An empty string
			// throws StringIndexOutOfBoundsException. MINIMAL quotes a value only when it contains
			// the delimiter, the quote or a line break.
			CSVFormat csvFormat = CSVFormat.EXCEL.withDelimiter(csvSeparator.charAt(0)).withQuote(textSeparator.charAt(0)).withQuoteMode(QuoteMode.MINIMAL);
			CSVPrinter csvPrinter;
			try {
				// FileWriter replaces any existing seedBatches.csv.
				csvPrinter = new CSVPrinter(new FileWriter(exportSeedBatchesFolderPath + fileSeparator + "seedBatches.csv"), csvFormat);
				List<Object> lineContent = new ArrayList<>();

				/* headers */
				lineContent.add(plantMessage.get("PlantService.exportSeedBatchesInCsv.col1Header"));//Batch number
				lineContent.add(plantMessage.get("PlantService.exportSeedBatchesInCsv.col2Header"));//Batch ID
				lineContent.add(plantMessage.get("PlantService.exportSeedBatchesInCsv.col3Header"));//Name
				lineContent.add(plantMessage.get("PlantService.exportSeedBatchesInCsv.col4Header"));//Generation
				lineContent.add(plantMessage.get("PlantService.exportSeedBatchesInCsv.col5Header"));//Descent type
				lineContent.add(plantMessage.get("PlantService.exportSeedBatchesInCsv.col6Header"));//Plant
				lineContent.add(plantMessage.get("PlantService.exportSeedBatchesInCsv.col7Header"));//Storage date
				lineContent.add(plantMessage.get("PlantService.exportSeedBatchesInCsv.col8Header"));//Storage place
				lineContent.add(plantMessage.get("PlantService.exportSeedBatchesInCsv.col9Header"));//Quantity
				csvPrinter.printRecord(lineContent);

			} catch (IOException ex) {
				throw new TechnicalException(ex);
			}

			File exportFolder = new File(exportSeedBatchesFolderPath, "seedBatches");
			// mkdirs returns false when the folder already exists. Exporting twice into the same
			// path therefore stops here. By that point seedBatches.csv has already been created
			// and its header written.
			boolean exportFolderHasBeenCreated = exportFolder.mkdirs();

			if (!exportFolderHasBeenCreated) {
				throw new FunctionalException(plantMessage.get("PlantService.exportSeedBatchesInCsv.creatingFolderError"));
			}

			// The comparator calls compareTo on the identifier, so a batch with a null identifier
			// makes the sort throw. The resulting order also fixes the numbering written in the
			// first column.
			Comparator<SeedBatch> comparator = (SeedBatch sb1, SeedBatch sb2) -> {
				return sb1.getIdentifier().compareTo(sb2.getIdentifier());
			};

			/* sorted by name */
			List<SeedBatch> orderedSeedBatches = new ArrayList<>();
			orderedSeedBatches.addAll(seedBatches);
			orderedSeedBatches.sort(comparator);

			// Numbering starts at 1 and counts only the sorted batches.
			Integer seedBatchNumber = 1;

			for (SeedBatch seedBatch : orderedSeedBatches) {

				List<Object> lineContent = new ArrayList<>();

				lineContent.add(seedBatchNumber); //Batch number

				lineContent.add(seedBatch.getId()); //Batch ID

				lineContent.add(seedBatch.getIdentifier()); //Name

				lineContent.add(seedBatch.getGeneration()); //Generation

				// A missing descent type, plant or storage date leaves an empty cell, so every row
				// keeps nine columns.
				if (seedBatch.getDescentType() != null) {
					lineContent.add(seedBatch.getDescentType().getName()); //DescentType
				} else {
					lineContent.add(null);
				}

				if (seedBatch.getPlant() != null) {
					lineContent.add(seedBatch.getPlant().getIdentifier()); //Plant
				} else {
					lineContent.add(null);
				}

				if (seedBatch.getStorageDate() != null) {
					// Dates use the caller's DateFormat, so both the summary and the detail files
					// share one format.
					lineContent.add(dateFormat.format(seedBatch.getStorageDate()));//Storage date
				} else {
					lineContent.add(null);
				}

				lineContent.add(seedBatch.getStoragePlace());//Storage place

				lineContent.add(seedBatch.getQuantity()); //Quantity

				try {
					csvPrinter.printRecord(lineContent);
				} catch (IOException ex) {
					throw new TechnicalException(ex);
				}

				/* export SeddBatch in its own file */
				try {
					// Each batch gets its own subfolder, "seedBatch1", "seedBatch2" and so on. The
					// number matches the first CSV column. A functional failure for one batch
					// aborts the whole export as a TechnicalException.
					exportSeedBatchInCsv(exportFolder.getPath(), "seedBatch" + seedBatchNumber, seedBatch, csvSeparator, dateFormat, textSeparator, exportAttachedFiles);
				} catch (FunctionalException ex) {
					throw new TechnicalException(ex);
				}

				seedBatchNumber++;
			}

			try {
				// Flush before close so buffered rows reach the file.
				csvPrinter.flush();
				csvPrinter.close();
			} catch (IOException ex) {
				throw new TechnicalException(ex);
			}
		} else {
			throw new FunctionalException(plantMessage.get("PlantService.exportSeedBatchesInCsv.incorrectPath"));
		}
	}

	/**
	 * This function allows to export details of one seed batch in a csv file, inside a new folder with the given name.
	 * Export include attached files of phenotyping if you want. Have to choose a folder path.
	 * @param exportSeedBatchFolderPath
	 * @param folderName
	 * @param seedBatch
	 * @param csvSeparator
	 * @param dateFormat
	 * @param textSeparator
	 * @param exportAttachedFiles
	 * @throws FunctionalException
	 */
	@Override
	@Transactional(rollbackFor = Exception.class, readOnly = true)
	public void exportSeedBatchInCsv(String exportSeedBatchFolderPath, String folderName, SeedBatch seedBatch, String csvSeparator, DateFormat dateFormat, String textSeparator, boolean exportAttachedFiles) throws FunctionalException {

		File selectedFolder;
		selectedFolder = new File(exportSeedBatchFolderPath);

		/* check if the path is correct */
		if (selectedFolder.exists() && selectedFolder.isDirectory() && selectedFolder.canWrite()) {

			/* check if a name is specified*/
			if (!folderName.equals("") && isStringCorrectForFolderName(folderName)) {

				File exportFolder = new File(exportSeedBatchFolderPath, folderName);
				boolean exportFolderHasBeenCreated = exportFolder.mkdirs();

				if (!exportFolderHasBeenCreated) {
					throw new FunctionalException(plantMessage.get("PlantService.exportSeedBatchInCsv.creatingFolderError"));
				}

				CSVFormat csvFormat = CSVFormat.EXCEL.withDelimiter(csvSeparator.charAt(0)).withQuote(textSeparator.charAt(0)).withQuoteMode(QuoteMode.MINIMAL);

				CSVPrinter csvPrinter;

				try {
					// The detail file always has the same name. Only its folder differs between
					// batches.
					csvPrinter = new CSVPrinter(new FileWriter(exportFolder.getPath() + fileSeparator + "seedBatch.csv"), csvFormat);
					List<Object> lineContent;

					/* comment of general information */
					lineContent = new ArrayList<>();
					lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.commentHeader"));
					// Only the platform line separator is replaced. Other line breaks stay in the
					// value, and the CSV printer then quotes it.
					lineContent.add(replaceLineSeparatorByWhiteSpace(seedBatch.getComment()));
					csvPrinter.printRecord(lineContent);

					// A record holding a single null prints as an empty line, which separates the
					// sections.
					lineContent = new ArrayList<>();
					lineContent.add(null);
					csvPrinter.printRecord(lineContent);

					/* harvest */
					lineContent = new ArrayList<>();
					lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.harvestHeader"));
					csvPrinter.printRecord(lineContent);

					lineContent = new ArrayList<>();
					lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.harvestDateHeader"));
					// getHarvest(), getGermination() and getPhenotyping() are dereferenced without
					// a null check. Only their inner fields may be null.
					if (seedBatch.getHarvest().getDate() != null) {
						lineContent.add(dateFormat.format(seedBatch.getHarvest().getDate()));
					} else {
						lineContent.add(null);
					}
					csvPrinter.printRecord(lineContent);

					lineContent = new ArrayList<>();

					lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.harvestPersonHeader"));
					if (seedBatch.getHarvest().getPerson() != null) {
						lineContent.add(seedBatch.getHarvest().getPerson().toString());
					} else {
						lineContent.add(null);
					}

					lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.harvestLabNotebookRefHeader"));
					lineContent.add(seedBatch.getHarvest().getLaboratoryNotebookReference());
					csvPrinter.printRecord(lineContent);


					lineContent = new ArrayList<>();
					lineContent.add(null);
					csvPrinter.printRecord(lineContent);

					/* germination */
					lineContent = new ArrayList<>();
					lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.germinationHeader"));
					csvPrinter.printRecord(lineContent);

					lineContent = new ArrayList<>();
					lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.germinationPercentHeader"));
					// The percent is written as given, with no null check on the value itself.
					lineContent.add(seedBatch.getGermination().getPercent());
					csvPrinter.printRecord(lineContent);

					lineContent = new ArrayList<>();
					lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.germinationDateHeader"));
					if (seedBatch.getGermination().getPercentDate() != null) {
						lineContent.add(dateFormat.format(seedBatch.getGermination().getPercentDate()));
					} else {
						lineContent.add(null);
					}
					csvPrinter.printRecord(lineContent);


					lineContent = new ArrayList<>();

					lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.germinationPersonHeader"));
					if (seedBatch.getGermination().getPerson() != null) {
						lineContent.add(seedBatch.getGermination().getPerson().toString());
					} else {
						lineContent.add(null);
					}

					lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.germinationLabNotebookRefHeader"));
					lineContent.add(seedBatch.getGermination().getLaboratoryNotebookReference());
					csvPrinter.printRecord(lineContent);

					lineContent = new ArrayList<>();
					lineContent.add(null);
					csvPrinter.printRecord(lineContent);

					/* phenotyping */
					lineContent = new ArrayList<>();
					lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.phenotypingHeader"));
					csvPrinter.printRecord(lineContent);

					lineContent = new ArrayList<>();
					lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.phenotypingPhenotypeHeader"));
					lineContent.add(seedBatch.getPhenotyping().getPhenotype());
					csvPrinter.printRecord(lineContent);

					lineContent = new ArrayList<>();
					lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.phenotypingFileHeader"));

					Comparator<PhenotypeFile> comparatorPhenotypeFile = (PhenotypeFile pf1, PhenotypeFile pf2) -> {
						return pf1.getFileName().compareTo(pf2.getFileName());
					};

					List<PhenotypeFile> sortedPhenotypeFiles = new ArrayList<>();
					sortedPhenotypeFiles.addAll(seedBatch.getPhenotyping().getPhenotypeFiles());
					// Sorting by file name places duplicates next to each other and makes the
					// numbering repeatable.
					sortedPhenotypeFiles.sort(comparatorPhenotypeFile);

					/* handle duplicates names of phenotypeFiles */
					Map<String, Integer> nbOfPhenotypeFileNames = new HashMap<>();

					StringBuilder phenotypeFileNames = new StringBuilder();
					for (PhenotypeFile phenotypeFile : sortedPhenotypeFiles) {
						String phenotypFileName = phenotypeFile.getFileName();

						StringBuilder indexedPhenotypeFileName = new StringBuilder();


						if (nbOfPhenotypeFileNames.containsKey(phenotypFileName)) {

							// A repeated name gets a counter before its last dot. For example,
							// "leaf.png" three times gives "leaf.png", "leaf-2.png" and
							// "leaf-3.png". "notes" twice gives "notes" and "notes-2", and
							// "a.tar.gz" repeated gives "a.tar-2.gz".
							Integer numberOfFiles = nbOfPhenotypeFileNames.get(phenotypFileName) + 1;

							/* modify the phenotypeFileName if the name already exists */
							if (phenotypFileName.lastIndexOf(".") != -1) {
								indexedPhenotypeFileName.append(phenotypFileName.substring(0, phenotypFileName.lastIndexOf(".")));
								indexedPhenotypeFileName.append("-").append(numberOfFiles);
								indexedPhenotypeFileName.append(phenotypFileName.substring(phenotypFileName.lastIndexOf("."), phenotypFileName.length()));
							} else {
								indexedPhenotypeFileName.append(phenotypFileName);
								indexedPhenotypeFileName.append("-").append(numberOfFiles);
							}
							nbOfPhenotypeFileNames.replace(phenotypFileName, numberOfFiles);
						} else {
							indexedPhenotypeFileName.append(phenotypFileName);
							nbOfPhenotypeFileNames.put(phenotypFileName, 1);
						}

						// Names are joined with "#" in one cell. The trailing "#" is removed
						// afterwards. With no files the cell is empty.
						phenotypeFileNames.append(indexedPhenotypeFileName).append("#");
					}
					if (phenotypeFileNames.lastIndexOf("#") != -1) {
						phenotypeFileNames.deleteCharAt(phenotypeFileNames.lastIndexOf("#")); //delete last '#' (separator)
					}
					lineContent.add(phenotypeFileNames.toString());

					csvPrinter.printRecord(lineContent);

					lineContent = new ArrayList<>();
					lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.phenotypingPersonHeader"));
					if (seedBatch.getPhenotyping().getPerson() != null) {
						lineContent.add(seedBatch.getPhenotyping().getPerson().toString());
					} else {
						lineContent.add(null);
					}

					lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.phenotypingLabNotebookRefHeader"));
					lineContent.add(seedBatch.getPhenotyping().getLaboratoryNotebookReference());
					csvPrinter.printRecord(lineContent);

					lineContent = new ArrayList<>();
					lineContent.add(null);
					csvPrinter.printRecord(lineContent);


					/* segregations profiling*/

					lineContent = new ArrayList<>();
					lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.segregationProfilingHeader"));
					csvPrinter.printRecord(lineContent);

					/* Sorted by mutation designation */
					Comparator<SegregationProfiling> comparator = (SegregationProfiling sp1, SegregationProfiling sp2) -> {
						return sp1.getMutation().getDesignation().compareTo(sp2.getMutation().getDesignation());
					};

					List<SegregationProfiling> segregationProfilings = new ArrayList<>();
					segregationProfilings.addAll(seedBatch.getSegregationProfilings());
					segregationProfilings.sort(comparator);

					for (SegregationProfiling segregationProfiling : segregationProfilings) {

						lineContent = new ArrayList<>();
						lineContent.add(null);
						csvPrinter.printRecord(lineContent);

						lineContent = new ArrayList<>();
						lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.segregationProfilingParentLineNameHeader"));
						// The parent line name is filled only when the mutation comes from a line
						// other than the batch's own plant line. Otherwise the cell is left empty.
						if (!segregationProfiling.getMutation().getLine().getName().equals(seedBatch.getPlantLine().getName())) {
							lineContent.add(segregationProfiling.getMutation().getLine().getName());
						} else {
							lineContent.add(null);
						}
						csvPrinter.printRecord(lineContent);

						lineContent = new ArrayList<>();
						lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.segregationProfilingDesignationHeader"));
						lineContent.add(segregationProfiling.getMutation().getDesignation());
						csvPrinter.printRecord(lineContent);

						lineContent = new ArrayList<>();
						lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.segregationProfilingProfileHeader"));
						lineContent.add(segregationProfiling.getSegregationProfile());
						csvPrinter.printRecord(lineContent);

						lineContent = new ArrayList<>();
						lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.segregationProfilingPersonHeader"));
						if (segregationProfiling.getPerson() != null) {
							lineContent.add(segregationProfiling.getPerson().toString());
						} else {
							lineContent.add(null);
						}

						lineContent.add(plantMessage.get("PlantService.exportSeedBatchInCsv.segregationProfilingLabNotebookRefHeader"));
						lineContent.add(segregationProfiling.getLaboratoryNotebookReference());
						csvPrinter.printRecord(lineContent);
					}


					csvPrinter.flush();
					csvPrinter.close();

				} catch (IOException ex) {
					throw new TechnicalException(ex);
				}

				// This block must sort and number the files exactly as the CSV listing above does,
				// so that every name written in the "#" list matches a file on disk. Change both
				// loops together or the two will drift apart.
				if (exportAttachedFiles) {
					/* compute phenotype file names to handle duplicates*/
					Comparator<PhenotypeFile> comparatorPhenotypeFile = (PhenotypeFile pf1, PhenotypeFile pf2) -> {
						return pf1.getFileName().compareTo(pf2.getFileName());
					};

					List<PhenotypeFile> sortedPhenotypeFiles = new ArrayList<>();
					sortedPhenotypeFiles.addAll(seedBatch.getPhenotyping().getPhenotypeFiles());
					sortedPhenotypeFiles.sort(comparatorPhenotypeFile);

					Map<String, Integer> nbOfPhenotypeFileNames = new HashMap<>();


					/* Export attached file(s) */
					for (PhenotypeFile phenotypeFile : sortedPhenotypeFiles) {

						String phenotypFileName = phenotypeFile.getFileName();

						StringBuilder indexedPhenotypeFileName = new StringBuilder();


						if (nbOfPhenotypeFileNames.containsKey(phenotypFileName)) {

							Integer numberOfFiles = nbOfPhenotypeFileNames.get(phenotypFileName) + 1;

							/* modify the phenotypeFileName if the name already exists */
							if (phenotypFileName.lastIndexOf(".") != -1) {
								indexedPhenotypeFileName.append(phenotypFileName.substring(0, phenotypFileName.lastIndexOf(".")));
								indexedPhenotypeFileName.append("-").append(numberOfFiles);
								indexedPhenotypeFileName.append(phenotypFileName.substring(phenotypFileName.lastIndexOf("."), phenotypFileName.length()));
							} else {
								indexedPhenotypeFileName.append(phenotypFileName);
								indexedPhenotypeFileName.append("-").append(numberOfFiles);
							}
							nbOfPhenotypeFileNames.replace(phenotypFileName, numberOfFiles);
						} else {
							indexedPhenotypeFileName.append(phenotypFileName);
							nbOfPhenotypeFileNames.put(phenotypFileName, 1);
						}

						FileOutputStream fos = null;

						File file = new File(exportFolder.getPath() + fileSeparator + indexedPhenotypeFileName.toString());
						try {
							// This rejects any name that resolves outside exportFolder or to the
							// folder itself, such as one containing "..". In that case no bytes
							// are written.
							if (!isFileInsideFolder(file, exportFolder)) {
								throw new TechnicalException(plantMessage.get("PlantService.exportSeedBatchInCsv.seedBatchFolderNotFound"));
							}
							// The stream opens in append mode, so the bytes are added to any
							// existing file of that name. The folder was just created and the
							// names are de-duplicated, so each file starts empty.
							fos = new FileOutputStream(file, true);
							fos.write(phenotypeFile.getFile());
							fos.close();
						} catch (FileNotFoundException ex) {
							// This is also thrown when the target is a directory or cannot be
							// created.
							throw new TechnicalException(plantMessage.get("PlantService.exportSeedBatchInCsv.seedBatchFolderNotFound"));
						} catch (IOException ex) {
							throw new TechnicalException(ex);
						}
					}
				}
			} else {
				throw new FunctionalException(plantMessage.get("PlantService.exportSeedBatchInCsv.incorrectFolderName"));
			}
		} else {
			throw new FunctionalException(plantMessage.get("PlantService.exportSeedBatchInCsv.incorrectPath"));
		}
	}


	/**
	 * Replace the system line separator with a white space to cut out a unique line
	 *
	 * @param str
	 * @return String
	 */
	private String replaceLineSeparatorByWhiteSpace(String str) {
		if (str == null) {
			return null;
		}
		// This is a literal replace, not a regular expression.
		return str.replace(lineSeparator, " ");
	}

	/**
	 * String which doesn't contain any character of <>:"/\|*? and space
	 *
	 * @param name
	 * @return String
	 */
	private String getCorrectStringForFolderName(String name) {

		if (name == null) {
			return null;
		}

		// Remove characters <>:"/\|*? and space
		String folderName = name.replaceAll("[\\\\/:*?\"<>| ]", "");

		// Remove the system file separator
		folderName = folderName.replace(fileSeparator, "");

		return folderName;
	}

	private boolean isFileInsideFolder(File file, File folder) throws IOException {
		File canonicalFolder = folder.getCanonicalFile();
		File canonicalFile = file.getCanonicalFile();
		// Path.startsWith compares whole name elements, so "/a/bc" does not count as inside
		// "/a/b". Both paths are canonical, so links and ".." are resolved before the comparison.
		return !canonicalFile.equals(canonicalFolder) && canonicalFile.toPath().startsWith(canonicalFolder.toPath());
	}

	private boolean isStringCorrectForFolderName(String name) {
		// Names passing this check can still contain other characters that the file system may
		// refuse, such as ":" or "*". mkdirs then fails and the caller gets a creatingFolderError.
		if (!name.contains("\\") && !name.contains("/") && !name.contains(" ") && !name.contains(fileSeparator)) {
			return true;
		}
		return false;
	}
}
