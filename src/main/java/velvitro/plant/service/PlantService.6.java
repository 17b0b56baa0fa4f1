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
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import velvitro.core.entity.biologicalentity.TransgenesisLocus;
import velvitro.core.entity.biologicalentity.experiment.Genotyping;
import velvitro.core.entity.biologicalentity.experiment.PhenotypeFile;
import velvitro.core.entity.biologicalentity.experiment.TransgenesisLocusSequencing;
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.entity.line.Mutation;
import velvitro.core.service.ICoreService;
import velvitro.plant.i18n.MessagesFactory;

/**
 * Service for Plant class
 *
 */

@Service
public class PlantService implements IPlantService {

	@Autowired
	private ICoreService coreService;

	private String fileSeparator = File.separator;
	
	private IMessage plantMessage = MessagesFactory.getSingleton().getMessage();


	/**
	 * Writes plants.csv with one row per plant, sorted by identifier, and a "plants" folder
	 * holding one "plantN" folder per plant in the same order.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class, readOnly = true)
	public void exportPlantsInCsv(String exportPlantsFolderPath, Set<Plant> plants, String csvSeparator,
			DateFormat dateFormat, String textSeparator, boolean exportAttachedFiles)
			throws FunctionalException {

		File selectedFolder = new File(exportPlantsFolderPath);

		// Only the first character of csvSeparator and textSeparator is used; an empty string
		// throws StringIndexOutOfBoundsException when building the format.
		if (selectedFolder.exists() && selectedFolder.isDirectory() && selectedFolder.canWrite()) {
			
			// Separator use to export in CSV (example = ; IF CSV is edited with Excel French , IF CSV is edited with Excel Us)
			CSVFormat csvFormat = CSVFormat.EXCEL.withDelimiter(csvSeparator.charAt(0)).withQuote(textSeparator.charAt(0)).withQuoteMode(QuoteMode.MINIMAL);

			CSVPrinter csvPrinter;
			
			// Creation of a csv file and header
			try {
				csvPrinter = new CSVPrinter(new FileWriter(exportPlantsFolderPath + fileSeparator + "plants.csv"), csvFormat);
				

				List<Object> lineContent = new ArrayList<>();

				lineContent.add(plantMessage.get("PlantService.exportPlantsInCsv.col1Header"));
				lineContent.add(plantMessage.get("PlantService.exportPlantsInCsv.col2Header"));
				lineContent.add(plantMessage.get("PlantService.exportPlantsInCsv.col3Header"));
				lineContent.add(plantMessage.get("PlantService.exportPlantsInCsv.col4Header"));
				lineContent.add(plantMessage.get("PlantService.exportPlantsInCsv.col5Header"));
				lineContent.add(plantMessage.get("PlantService.exportPlantsInCsv.col6Header"));
				lineContent.add(plantMessage.get("PlantService.exportPlantsInCsv.col7Header"));

				csvPrinter.printRecord(lineContent);
			}
			catch (IOException ex) {
				// IOException is rethrown unchecked so the read-only transaction rolls back
				// through the same path as other failures.
				throw new TechnicalException(ex);
			}
			
			// Creation of a folder which will contain the exported files
			File exportFolder = new File(exportPlantsFolderPath, "plants");

			// mkdirs returns false when the folder already exists, so a second export into the
			// same target folder is refused here, after plants.csv has already been created.
			boolean exportFolderHasBeenCreated = exportFolder.mkdirs();
			if (exportFolderHasBeenCreated == false) {
				throw new FunctionalException(plantMessage.get("PlantService.exportPlantsInCsv.creatingFolderError"));
			}
						
			// List of plants ordered by identifier
			Comparator<Plant> comparator = (p1, p2) -> p1.getIdentifier().compareTo(p2.getIdentifier());
			List<Plant> sortedPlants = new ArrayList<>();
			sortedPlants.addAll(plants);
			sortedPlants.sort(comparator);
			
			// Fill plant reference on the global csv file 
			Integer plantNumber = 1;
			for (Plant plant : sortedPlants) {

				List<Object> lineContent = new ArrayList<>();
				lineContent.add(plantNumber);
				lineContent.add(plant.getIdentifier());
				lineContent.add(plant.getGeneration());
				lineContent.add(plant.getPhenotyping().getPhenotype());
				
				// List of phenotype files ordered by file name
				Comparator<PhenotypeFile> comparatorPhenotypeFile = (pf1, pf2) -> pf1.getFileName().compareTo(pf2.getFileName());
				List<PhenotypeFile> sortedPhenotypeFiles = new ArrayList<>();
				sortedPhenotypeFiles.addAll(plant.getPhenotyping().getPhenotypeFiles());
				sortedPhenotypeFiles.sort(comparatorPhenotypeFile);
				
				// When a plant has several phenotype files with the same names, number them as follows: "name" + "-" + "number" + ".extension"
				Map<String, Integer> nbOfPhenotypeFileNames = new HashMap<>();
				
				StringBuilder phenotypeFileNames = new StringBuilder();
				for (PhenotypeFile phenotypeFile : sortedPhenotypeFiles) {
					String phenotypFileName = phenotypeFile.getFileName();
					StringBuilder indexedPhenotypeFileName = new StringBuilder();
					if (nbOfPhenotypeFileNames.containsKey(phenotypFileName)) {
						// The first file with a name keeps it and later duplicates get a suffix
						// from 2 upward, split on the last dot: "a.jpg", "a.jpg", "a.jpg" become
						// "a.jpg", "a-2.jpg", "a-3.jpg"; "notes" becomes "notes-2"; "x.tar.gz"
						// becomes "x.tar-2.gz". The same rule is used when the files are written,
						// so both blocks must stay identical for the CSV names to match the
						// exported files.
						Integer numberOfFiles = nbOfPhenotypeFileNames.get(phenotypFileName) + 1;
						if (phenotypFileName.lastIndexOf(".") != -1) {
							indexedPhenotypeFileName.append(
								phenotypFileName.substring(0, phenotypFileName.lastIndexOf(".")));
							indexedPhenotypeFileName.append("-").append(numberOfFiles);
							indexedPhenotypeFileName.append(
								phenotypFileName.substring(phenotypFileName.lastIndexOf("."), phenotypFileName.length()));
						}
						else {
							indexedPhenotypeFileName.append(phenotypFileName);
							indexedPhenotypeFileName.append("-").append(numberOfFiles);
						}
						nbOfPhenotypeFileNames.replace(phenotypFileName, numberOfFiles);
					}
					else {
						indexedPhenotypeFileName.append(phenotypFileName);					
						nbOfPhenotypeFileNames.put(phenotypFileName, 1);
					}
					phenotypeFileNames.append(indexedPhenotypeFileName).append("#");
				}
				// Drops the trailing "#" so names are joined as "a.jpg#a-2.jpg"; with no files the
				// cell is an empty string.
				if (phenotypeFileNames.lastIndexOf("#") != -1) {
					phenotypeFileNames.deleteCharAt(phenotypeFileNames.lastIndexOf("#"));
				}
				lineContent.add(phenotypeFileNames.toString());
				
				if (plant.getPhenotyping().getPerson() != null) {
					lineContent.add(plant.getPhenotyping().getPerson().toString());
				}
				else {
					// A null value is printed as an empty field, keeping the seven columns aligned
					// with the header.
					lineContent.add(null);
				}
				lineContent.add(plant.getPhenotyping().getLaboratoryNotebookReference());

				// Write csv line about one plant on global csv file 
				try {
					csvPrinter.printRecord(lineContent);
				}
				catch (IOException ex) {
					throw new TechnicalException(ex);
				}
				
				// Export the current plant in a specific folder
				try {
					exportPlantInCsv(exportFolder.getPath(), "plant"+plantNumber, plant, csvSeparator, dateFormat, textSeparator, exportAttachedFiles);
				}
				catch (FunctionalException ex) {
					// A folder or name error for one plant aborts the whole export as a technical
					// error, leaving the files written so far.
					throw new TechnicalException(ex);
				}
				plantNumber++;
			}

			// Write and close the global csv file
			try {
				// Flushing before close makes sure buffered rows reach plants.csv.
				csvPrinter.flush();
				csvPrinter.close();
			}
			catch (IOException ex) {
				throw new TechnicalException(ex);
			}
			
		}
		else {
			throw new FunctionalException(plantMessage.get("PlantService.exportPlantsInCsv.incorrectPath"));
		}
	}
	
	/**
	 * Writes plant.csv with the comment and one block per mutation of the plant line, then the
	 * phenotype files if requested, then one folder per transgenesis locus.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class, readOnly = true)
	public void exportPlantInCsv(String exportPlantFolderPath, String folderName, Plant plant, String csvSeparator, 
			DateFormat dateFormat, String textSeparator, boolean exportAttachedFiles)
			throws FunctionalException {
		
		File selectedFolder = new File(exportPlantFolderPath);

		if (selectedFolder.exists() && selectedFolder.isDirectory() && selectedFolder.canWrite()) {
			// An empty folder name is rejected before any folder or file is created.
			if (folderName.equals("") || isStringCorrectForFolderName(folderName) == false) {
				throw new FunctionalException(plantMessage.get("PlantService.exportPlantInCsv.incorrectFolderName"));
			}
			else {
				File exportFolder = new File(exportPlantFolderPath, folderName);

				// mkdirs returns false if this folder already exists, so each folderName can be
				// exported only once per target folder.
				boolean exportFolderHasBeenCreated = exportFolder.mkdirs();
				if (exportFolderHasBeenCreated == false) {
					throw new FunctionalException(plantMessage.get("PlantService.exportPlantInCsv.creatingFolderError"));
				} else {

					// Separator use to export in CSV (example = ; IF CSV is edited with Excel French , IF CSV is edited with Excel Us)
					CSVFormat csvFormat = CSVFormat.EXCEL.withDelimiter(csvSeparator.charAt(0)).withQuote(textSeparator.charAt(0)).withQuoteMode(QuoteMode.MINIMAL);

					CSVPrinter csvPrinter;

					// Fill the plant csv file
					try {
						csvPrinter = new CSVPrinter(new FileWriter(exportFolder.getPath() + fileSeparator + "plant.csv" ), csvFormat);

						List<Object> lineContent = new ArrayList<>();
						lineContent.add(plantMessage.get("PlantService.exportPlantInCsv.commentHeader"));
						lineContent.add(replaceLineSeparatorByWhiteSpace(plant.getComment()));
						csvPrinter.printRecord(lineContent);

						lineContent = new ArrayList<>();
						// A record with a single null prints as a blank row, used as a visual
						// separator.
						lineContent.add(null);
						csvPrinter.printRecord(lineContent);

						lineContent = new ArrayList<>();
						lineContent.add(plantMessage.get("PlantService.exportPlantInCsv.geneticFeaturesHeader"));
						csvPrinter.printRecord(lineContent);

						Set<Genotyping> plantGenotypings = plant.getGenotypings();
						Set<TransgenesisLocus> plantTransgenesisLoci = plant.getTransgenesisLoci();

						// All mutations (and therefore transgenesis) in the plant line ordered by designation
						Comparator<Mutation> mutationComparator = (m1, m2) -> m1.getDesignation().compareTo(m2.getDesignation());
						List<Mutation> mutations = new ArrayList<>();
						// The order returned by the core service is replaced by designation order
						// so the CSV blocks are stable.
						mutations.addAll(coreService.getMutations(plant.getPlantLine()));
						mutations.sort(mutationComparator);

						// Export each mutation (and therefore transgenesis) and each transgenesis locus in the folder
						for (Mutation mutation : mutations) {

							// Export a simple line to separate different mutations
							lineContent = new ArrayList<>();
							lineContent.add(null);
							csvPrinter.printRecord(lineContent);

							lineContent = new ArrayList<>();
							lineContent.add(plantMessage.get("PlantService.exportPlantInCsv.mutationParentLineNameHeader"));
							// The parent line name is filled only when the mutation comes from a
							// line other than the plant's own; otherwise the cell stays empty.
							if (!mutation.getLine().getName().equals(plant.getPlantLine().getName())) {
								lineContent.add(mutation.getLine().getName());
							}
							else {
								lineContent.add(null);
							}
							csvPrinter.printRecord(lineContent);

							lineContent = new ArrayList<>();
							lineContent.add(plantMessage.get("PlantService.exportPlantInCsv.mutationDesignationHeader"));
							lineContent.add(mutation.getDesignation());
							csvPrinter.printRecord(lineContent);

							Genotyping genotyping = null;
							for (Genotyping plantGenotyping : plantGenotypings) {
								// The loop does not stop at the first match, so if several
								// genotypings share the mutation, the last one in set iteration
								// order is exported.
								if (plantGenotyping.getMutation().getId() == mutation.getId()) {
									genotyping = plantGenotyping;
								}
							}
							lineContent = new ArrayList<>();
							lineContent.add(plantMessage.get("PlantService.exportPlantInCsv.mutationGenotypeHeader"));
							if (genotyping != null) {
								lineContent.add(genotyping.getGenotype());
							}
							else {
								lineContent.add(null);
							}
							csvPrinter.printRecord(lineContent);

							lineContent = new ArrayList<>();
							lineContent.add(plantMessage.get("PlantService.exportPlantInCsv.mutationGenotypingPersonHeader"));
							if (genotyping != null && genotyping.getPerson() != null) {
								lineContent.add(genotyping.getPerson().toString());
							}
							else {
								lineContent.add(null);
							}
							// Person and notebook reference share one row as two label/value
							// pairs.
							lineContent.add(plantMessage.get("PlantService.exportPlantInCsv.mutationGenotypingLabNotebookRefHeader"));
							if (genotyping != null) {
								lineContent.add(genotyping.getLaboratoryNotebookReference());
							}
							else {
								lineContent.add(null);
							}
							csvPrinter.printRecord(lineContent);

							// All transgenesis loci in the transgene ordered by insertion number
							Comparator<TransgenesisLocus> transgenesisLocusComparator = (tl1, tl2) -> tl1.getNumber().compareTo(tl2.getNumber());
							List<TransgenesisLocus> transgenesisLoci = new ArrayList<>();
							for (TransgenesisLocus plantTransgenesisLocus : plantTransgenesisLoci) {
								// Only the plant's loci belonging to this mutation are listed
								// under it.
								if (plantTransgenesisLocus.getTransgenesis().getId() == mutation.getId()) {
									transgenesisLoci.add(plantTransgenesisLocus);
								}
							}
							transgenesisLoci.sort(transgenesisLocusComparator);

							lineContent = new ArrayList<>();
							lineContent.add(plantMessage.get("PlantService.exportPlantInCsv.mutationNbOfTransgenesisLociHeader"));
							// The count may be 0, in which case no locus block follows.
							lineContent.add(transgenesisLoci.size());
							csvPrinter.printRecord(lineContent);

							// Export each transgenesis locus
							for (TransgenesisLocus transgenesisLocus : transgenesisLoci) {
								TransgenesisLocusSequencing transgenesisLocusSequencing = transgenesisLocus.getTransgenesisLocusSequencing();

								lineContent = new ArrayList<>();
								int transgenesisLocusNumber = transgenesisLocus.getNumber();
								// The label and number share one cell, e.g. the header text
								// followed by " 2".
								lineContent.add(plantMessage.get("PlantService.exportPlantInCsv.mutationTransgenesisLocusNumberHeader")
										+ " " + transgenesisLocusNumber);
								csvPrinter.printRecord(lineContent);

								lineContent = new ArrayList<>();
								lineContent.add(plantMessage.get("PlantService.exportPlantInCsv.mutationTransgenesisLocusSequenceHeader"));
								// The cell holds only the generated file name; the sequence itself
								// is written to a file with that same message value at line 449,
								// so both must use the same key.
								if (transgenesisLocusSequencing.getSequence() != null) {
									lineContent.add(plantMessage.get("PlantService.exportPlantInCsv.mutationTransgenesisLocusSequencGeneratedFileName"));
								}
								else {
									lineContent.add(null);
								}
								csvPrinter.printRecord(lineContent);
									
								lineContent = new ArrayList<>();
								lineContent.add(plantMessage.get("PlantService.exportPlantInCsv.mutationTransgenesisLocusSequenceFileNameHeader"));
								lineContent.add(transgenesisLocusSequencing.getSequenceFileName());
								csvPrinter.printRecord(lineContent);

								lineContent = new ArrayList<>();
								lineContent.add(plantMessage.get("PlantService.exportPlantInCsv.mutationTransgenesisLocusSequencePersonHeader"));
								if (transgenesisLocusSequencing.getPerson() != null) {
									lineContent.add(transgenesisLocusSequencing.getPerson().toString());
								}
								else {
									lineContent.add(null);
								}
								lineContent.add(plantMessage.get("PlantService.exportPlantInCsv.mutationTransgenesisLocusSequenceLabNotebookRefHeader"));
								lineContent.add(transgenesisLocusSequencing.getLaboratoryNotebookReference());
								csvPrinter.printRecord(lineContent);

							}
						}
						csvPrinter.flush();
						csvPrinter.close();
					}
					catch (IOException ex) {
						throw new TechnicalException(ex);
					}

					// Phenotype files are copied into the plant folder only on request; plants.csv
					// lists their names either way.
					if (exportAttachedFiles) {
						// List of phenotype files ordered by file name
						Comparator<PhenotypeFile> comparatorPhenotypeFile = (pf1, pf2) -> pf1.getFileName().compareTo(pf2.getFileName());
						List<PhenotypeFile> sortedPhenotypeFiles = new ArrayList<>();
						sortedPhenotypeFiles.addAll(plant.getPhenotyping().getPhenotypeFiles());
						sortedPhenotypeFiles.sort(comparatorPhenotypeFile);

						// When a plant has several phenotype files with the same names, number them as follows: "name" + "-" + "number" + ".extension"
						Map<String, Integer> nbOfPhenotypeFileNames = new HashMap<>();

						// Export each phenotype file
						for (PhenotypeFile phenotypeFile : sortedPhenotypeFiles) {
							String phenotypFileName = phenotypeFile.getFileName();
							StringBuilder indexedPhenotypeFileName = new StringBuilder();
							if (nbOfPhenotypeFileNames.containsKey(phenotypFileName)) {
								// Must number duplicates exactly as exportPlantsInCsv does, so the
								// files on disk carry the names listed in plants.csv.
								Integer numberOfFiles = nbOfPhenotypeFileNames.get(phenotypFileName) + 1;

								if (phenotypFileName.lastIndexOf(".") != -1) {
									indexedPhenotypeFileName.append(
										phenotypFileName.substring(0, phenotypFileName.lastIndexOf(".")));
									indexedPhenotypeFileName.append("-").append(numberOfFiles);
									indexedPhenotypeFileName.append(
										phenotypFileName.substring(phenotypFileName.lastIndexOf("."), phenotypFileName.length()));
								}
								else {
									indexedPhenotypeFileName.append(phenotypFileName);
									indexedPhenotypeFileName.append("-").append(numberOfFiles);
								}
								nbOfPhenotypeFileNames.replace(phenotypFileName, numberOfFiles);
							}
							else {
								indexedPhenotypeFileName.append(phenotypFileName);					
								nbOfPhenotypeFileNames.put(phenotypFileName, 1);
							}

							FileOutputStream fos = null;
							File file = new File(exportFolder.getPath() + fileSeparator + indexedPhenotypeFileName.toString());

							try {
								// Append mode never adds to an earlier file here, because the
								// plant folder was just created by mkdirs and duplicate names get
								// a numeric suffix, so each target path is new.
								fos = new FileOutputStream(file, true);
								fos.write(phenotypeFile.getFile());
								fos.close();
							}
							catch (FileNotFoundException ex) {
								// A path that cannot be opened is reported with the
								// folder-not-found message instead of the raw exception.
								throw new TechnicalException(plantMessage.get("PlantService.exportPlantInCsv.plantFolderNotFound"));
							}
							catch (IOException ex) {
								throw new TechnicalException(ex);
							}
						}
					}

					// Export each transgenesis locus in a specific folder
					for (TransgenesisLocus transgenesisLocus : plant.getTransgenesisLoci()) {

						// Create transgenesis locus folder
						StringBuilder insertionFolderName = new StringBuilder();
						insertionFolderName.append(transgenesisLocus.getTransgenesis().getDesignation());
						if (!transgenesisLocus.getTransgenesis().getLine().getName().equals(plant.getPlantLine().getName())) {
							insertionFolderName.append("-From").append(transgenesisLocus.getTransgenesis().getLine().getName());
						}
						insertionFolderName.append("-Insertion").append(transgenesisLocus.getNumber());
						// The name is designation, then "-From" and the line name only when the
						// transgenesis comes from another line, then "-Insertion" and the locus
						// number, e.g. "T1-FromL2-Insertion3". Two loci giving the same name make
						// mkdirs fail and stop the export.
						File exportTransgenesisLocusFolder = new File(exportFolder.getPath(), getCorrectStringForFolderName(insertionFolderName.toString()));

						boolean exportTransgenesisLocusFolderHasBeenCreated = exportTransgenesisLocusFolder.mkdirs();
						if (exportTransgenesisLocusFolderHasBeenCreated == false) {
							throw new FunctionalException(plantMessage.get("PlantService.exportPlantInCsv.creatingTransgenesisLocusFolderError"));
						}
						else {
							// Export the current plant transgenesis locus in a specific folder
							exportPlantTransgenesisLocusInCsv(exportTransgenesisLocusFolder.getPath(), transgenesisLocus, exportAttachedFiles);
						}
					}
				}
			}
		}
		else {
			throw new FunctionalException(plantMessage.get("PlantService.exportPlantInCsv.incorrectPath"));
		}
	}

	/**
	 * Writes the locus sequence to a generated file when present, and the attached sequence file
	 * when requested and both its bytes and name are set.
	 */
	private void exportPlantTransgenesisLocusInCsv(String exportPlantTransgenesisLocusFolderPath, TransgenesisLocus transgenesisLocus, 
			boolean exportAttachedFiles) {

		TransgenesisLocusSequencing transgenesisLocusSequencing = transgenesisLocus.getTransgenesisLocusSequencing();

		if (transgenesisLocusSequencing.getSequence() != null) {
			// Export the sequence in a generated file
			FileOutputStream fos = null;
			File file = new File(exportPlantTransgenesisLocusFolderPath + fileSeparator + 
				plantMessage.get("PlantService.exportPlantInCsv.mutationTransgenesisLocusSequencGeneratedFileName"));

			try {
				fos = new FileOutputStream(file, true);
				// getBytes uses the platform default charset, so the file encoding depends on the
				// machine running the export.
				fos.write(transgenesisLocusSequencing.getSequence().getBytes());
				fos.close();
			}
			catch (FileNotFoundException ex) {
				throw new TechnicalException(plantMessage.get("PlantService.exportPlantInCsv.plantFolderNotFound"));
			}
			catch (IOException ex) {
				throw new TechnicalException(ex);
			}
		}
		// Without a file name there is no target path, so the attached file is skipped even if its
		// bytes exist.
		if (exportAttachedFiles && transgenesisLocusSequencing.getSequenceFile() != null 
				&& transgenesisLocusSequencing.getSequenceFileName() != null) {
			FileOutputStream fos = null;
			File file = new File(exportPlantTransgenesisLocusFolderPath + fileSeparator + transgenesisLocusSequencing.getSequenceFileName());

			try {
				fos = new FileOutputStream(file, true);
				fos.write(transgenesisLocusSequencing.getSequenceFile());
				fos.close();
			}
			catch (FileNotFoundException ex) {
				throw new TechnicalException(plantMessage.get("PlantService.exportPlantInCsv.plantFolderNotFound"));
			}
			catch (IOException ex) {
				throw new TechnicalException(ex);
			}
		}
	}

}
