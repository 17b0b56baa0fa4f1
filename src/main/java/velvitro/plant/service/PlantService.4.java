package velvitro.plant.service;

import gipse.core.exceptions.FunctionalException;
import gipse.core.exceptions.TechnicalException;
import gipse.core.i18n.IMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import velvitro.core.entity.biologicalentity.experiment.Genotyping;
import velvitro.core.entity.biologicalentity.experiment.SegregationProfiling;
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.entity.line.ChemicalPhysicalMutagenesis;
import velvitro.core.entity.line.Crossing;
import velvitro.core.entity.line.MTAFile;
import velvitro.core.entity.line.Mutagenesis;
import velvitro.core.entity.line.Mutation;
import velvitro.core.entity.line.Transgenesis;
import velvitro.core.service.ICoreService;
import velvitro.plant.dao.IPlantModuleDao;
import velvitro.plant.i18n.MessagesFactory;

@Service
public class PlantService implements IPlantService {

	@Autowired
	private ICoreService coreService;

	@Autowired
	private IPlantModuleDao plantModuleDao;

	/**
	 * Path file separator depending on current operating system
	 * Ex. On Unix: /
	 * Ex. On Windows: \
	 */
	private String fileSeparator = File.separator;

	/**
	 * Messages
	 */
	private IMessage plantMessage = MessagesFactory.getSingleton().getMessage();

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void addMutation(PlantLine plantLine, Mutation mutation) throws FunctionalException {

		// Generate Mutation designation
		String designation = getAMutationDesignation(plantLine.getMutations());

		// Add mutation to plant line
		plantLine.addMutation(mutation);
		mutation.setDesignation(designation);
		coreService.createMutation(mutation);

		// Reloaded after creation so the walk below sees the stored plants, seed batches and
		// descendants.
		PlantLine retrievedPlantLine = (PlantLine) coreService.getLineById(plantLine.getId());

		// Add mutation to its plant line plants and seed batches and also to
		// this descendant plant lines plants and seed batches
		addMutationForPlantsAndSeedBatchesOfLineAndItsChildLines(retrievedPlantLine, mutation);

	}

	@Override
	public String getAMutationDesignation(Set<Mutation> mutations) {

		Integer number = 1;
		String designation = "Feature" + " " + number;
		Boolean designationExist = false;
		Boolean designationFound = false;

		while (!designationFound) {

			designationExist = false;

			// The set has no order, so after each clash the whole set is scanned again with the
			// next number.
			for (Mutation m : mutations) {
				if (m.getDesignation().equals(designation)) {
					designationExist = true;
					number++;
					designation = "Feature" + " " + number;
					break;
				}
			}

			if (!designationExist) {
				designationFound = true;
			}

		}

		return designation;

	}

	/**
	 * Walks the line and every line generated from it, as female or male parent of a crossing or
	 * as mother line of a mutagenesis. A line reachable by several paths is visited more than
	 * once; the existence checks keep it to one genotyping or profiling per mutation.
	 */
	private void addMutationForPlantsAndSeedBatchesOfLineAndItsChildLines(PlantLine plantLine, Mutation mutation) throws FunctionalException {

		// Add mutation to plants of current plant line
		Set<Plant> plants = plantLine.getPlants();
		Iterator<Plant> it = plants.iterator();
		while (it.hasNext()) {
			Plant plant = it.next();
			Set<Genotyping> genotypings = plant.getGenotypings();
			boolean genotypingExists = false;
			for (Genotyping genotyping : genotypings) {
				// Matched by id, since the stored genotyping may hold a different instance of the
				// same mutation.
				if (genotyping.getMutation().getId().equals(mutation.getId())) {
					genotypingExists = true;
				}
			}
			if (!genotypingExists) {
				Genotyping genotyping = new Genotyping(mutation);
				plant.getGenotypings().add(genotyping);
			}
		}

		// Add mutation to seed batches of current plant line
		Set<SeedBatch> seedBatches = plantLine.getSeedBatches();
		Iterator<SeedBatch> it1 = seedBatches.iterator();
		while (it1.hasNext()) {
			SeedBatch seedBatch = it1.next();
			Set<SegregationProfiling> segregationProfilings = seedBatch.getSegregationProfilings();
			boolean segregationProfilingExists = false;
			for (SegregationProfiling segregationProfiling : segregationProfilings) {
				if (segregationProfiling.getMutation().getId().equals(mutation.getId())) {
					segregationProfilingExists = true;
				}
			}
			if (!segregationProfilingExists) {
				SegregationProfiling segregationProfiling = new SegregationProfiling(mutation);
				seedBatch.getSegregationProfilings().add(segregationProfiling);
			}
		}

		// Add mutation to plants and seed batches of child plant lines
		// (created with current plant line)
		List<Crossing> crossingsByFemaleLine = coreService.getCrossingsByFemaleLine(plantLine);
		for (Crossing crossing : crossingsByFemaleLine) {
			PlantLine generatedLine = (PlantLine) crossing.getGeneratedLine();
			addMutationForPlantsAndSeedBatchesOfLineAndItsChildLines(generatedLine, mutation);
		}
		List<Crossing> crossingsByMaleLine = coreService.getCrossingsByMaleLine(plantLine);
		for (Crossing crossing : crossingsByMaleLine) {
			PlantLine generatedLine = (PlantLine) crossing.getGeneratedLine();
			addMutationForPlantsAndSeedBatchesOfLineAndItsChildLines(generatedLine, mutation);
		}
		List<Mutagenesis> mutagenesisByMotherLine = coreService.getMutagenisesByMotherLine(plantLine);
		for (Mutagenesis mutagenesis : mutagenesisByMotherLine) {
			PlantLine generatedLine = (PlantLine) mutagenesis.getGeneratedLine();
			addMutationForPlantsAndSeedBatchesOfLineAndItsChildLines(generatedLine, mutation);
		}

	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void removeMutation(PlantLine plantLine, Mutation mutation) throws FunctionalException {

		coreService.delete(mutation);

		// Remove mutation from this plant line
		for (Mutation m : plantLine.getMutations()) {
			if (m.getId().equals(mutation.getId())) {
				// Leaving the loop right after the removal avoids iterating further over a set
				// that was just changed, which would throw ConcurrentModificationException.
				plantLine.getMutations().remove(m);
				break;
			}
		}

	}

	@Override
	@Transactional(rollbackFor = Exception.class, readOnly = true)
	public void exportLineInCsv(String exportPath, String lineFolderName, PlantLine plantLine, String csvSeparator, DateFormat dateFormat, String textSeparator, boolean exportPlants,
			boolean exportSeedBatches, boolean exportAttachedFiles, byte[] familyTree) throws FunctionalException {

		// Normalised before validation, so the check applies to the name actually used.
		lineFolderName = getCorrectStringForFolderName(lineFolderName);

		File selectedFolder = new File(exportPath);

		// Check if the selected folder exists
		if (!selectedFolder.exists() || !selectedFolder.isDirectory() || !selectedFolder.canWrite()) {
			throw new FunctionalException(plantMessage.get("PlantService.exportLineInCsv.incorrectPath"));
		}

		// Check if the folder name is correct
		if (lineFolderName.equals("") || !isStringCorrectForFolderName(lineFolderName)) {
			throw new FunctionalException(plantMessage.get("PlantService.exportLineInCsv.incorrectFolderName"));
		}

		File exportLineFolder = new File(exportPath, lineFolderName);
		String exportLineFolderPath = exportLineFolder.getPath();
		// mkdirs returns false when the folder already exists, so an export never writes into an
		// existing folder and every file below starts empty despite append mode.
		boolean exportFolderHasBeenCreated = exportLineFolder.mkdirs();
		if (!exportFolderHasBeenCreated) {
			throw new FunctionalException(plantMessage.get("PlantService.exportLineInCsv.creatingFolderError"));
		}

		// Get the most updated version of plant line
		PlantLine line = (PlantLine) coreService.getLineById(plantLine.getId());

		// Export in CSV format
		writeLineCsvFileForExportLineInCsv(exportLineFolderPath + fileSeparator + "line.csv", line, csvSeparator, dateFormat, textSeparator);

		File exportLineFilesFolder = new File(exportLineFolderPath, "line");
		String exportLineFilesFolderPath = exportLineFilesFolder.getPath();
		boolean exportLineFilesFolderHasBeenCreated = exportLineFilesFolder.mkdirs();
		if (!exportLineFilesFolderHasBeenCreated) {
			throw new FunctionalException(plantMessage.get("PlantService.exportLineInCsv.creatingLineFolderError"));
		}

		FileOutputStream fos = null;
		File file = null;

		try {

			// Write family tree
			if (familyTree != null) {
				file = new File(exportLineFilesFolderPath + fileSeparator + plantMessage.get("PlantService.exportLineInCsv.familyTreeFileName"));
				fos = new FileOutputStream(file, true);
				fos.write(familyTree);
				fos.close();
			}

			if (exportAttachedFiles) {

				// Write source file
				if (line.getSourceFile() != null && line.getSourceFileName() != null) {
					file = getFileInFolder(exportLineFilesFolderPath, line.getSourceFileName());
					fos = new FileOutputStream(file, true);
					fos.write(line.getSourceFile());
					fos.close();
				}

				// Write MTA files
				Map<String, Integer> mtaFileNames = new HashMap<String, Integer>();
				for (MTAFile mtafile : line.getMtaFiles()) {
					String mtaFileName = mtafile.getFileName();
					if (mtafile.getFile() != null && mtaFileName != null) {
						StringBuilder indexedMtaFileName = new StringBuilder();
						// Repeated MTA names get a counter before the last extension so later
						// files keep their own name instead of landing in the same file. Example:
						// "mta.pdf", "mta.pdf", "mta.pdf" become "mta.pdf", "mta-2.pdf",
						// "mta-3.pdf"; a name with no dot, "mta", becomes "mta-2".
						if (mtaFileNames.containsKey(mtaFileName)) {
							Integer numberOfFiles = mtaFileNames.get(mtaFileName) + 1;
							if (mtaFileName.lastIndexOf(".") != -1) {
								indexedMtaFileName.append(mtaFileName.substring(0, mtaFileName.lastIndexOf(".")));
								indexedMtaFileName.append("-").append(numberOfFiles);
								indexedMtaFileName.append(mtaFileName.substring(mtaFileName.lastIndexOf("."), mtaFileName.length()));
							} else {
								indexedMtaFileName.append(mtaFileName);
								indexedMtaFileName.append("-").append(numberOfFiles);
							}
							mtaFileNames.replace(mtaFileName, numberOfFiles);
						} else {
							indexedMtaFileName.append(mtaFileName);
							mtaFileNames.put(mtaFileName, 1);
						}
						file = getFileInFolder(exportLineFilesFolderPath, indexedMtaFileName.toString());
						fos = new FileOutputStream(file, true);
						fos.write(mtafile.getFile());
						fos.close();
					}
				}

				// Write Line Reference Article
				if (line.getArticleReferenceFile() != null && line.getArticleReferenceFileName() != null) {
					file = getFileInFolder(exportLineFilesFolderPath, line.getArticleReferenceFileName());
					fos = new FileOutputStream(file, true);
					fos.write(line.getArticleReferenceFile());
					fos.close();
				}

			}

		} catch (FileNotFoundException ex) {
			throw new TechnicalException(plantMessage.get("PlantService.exportLineInCsv.lineFolderNotFound"));
		} catch (IOException ex) {
			throw new TechnicalException(ex);
		}

		// Export all its mutations
		List<Mutation> mutations = coreService.getMutations(line);
		for (Mutation mutation : mutations) {
			StringBuilder mutationFolderName = new StringBuilder();
			mutationFolderName.append(mutation.getDesignation());
			// A mutation inherited from another line is marked with that line's name, e.g.
			// "Feature 1" from line "L1" gives folder "Feature 1-FromL1".
			if (!mutation.getLine().getName().equals(line.getName())) {
				mutationFolderName.append("-From").append(mutation.getLine().getName());
			}
			File exportMutationFolder = new File(exportLineFilesFolderPath, getCorrectStringForFolderName(mutationFolderName.toString()));
			// Fails too when two mutations map to the same folder name after normalisation.
			boolean exportMutationFolderHasBeenCreated = exportMutationFolder.mkdirs();
			if (!exportMutationFolderHasBeenCreated) {
				throw new FunctionalException(plantMessage.get("PlantService.exportLineInCsv.creatingMutationFolderError"));
			}
			exportMutationInCsv(exportMutationFolder.getPath(), mutation, exportAttachedFiles);
		}

		// Export all its plants
		if (exportPlants) {
			Set<Plant> plants = new HashSet<Plant>();
			List<Integer> plantIds = plantModuleDao.getPlantIdsByPlantLineId(line.getId());
			for (Integer plantId : plantIds) {
				plants.add(plantModuleDao.getPlant2ById(plantId));
			}
			// Failures while exporting plants or seed batches surface as TechnicalException, not
			// FunctionalException.
			try {
				exportPlantsInCsv(exportLineFolderPath, plants, csvSeparator, dateFormat, textSeparator, exportAttachedFiles);
			} catch (FunctionalException ex) {
				throw new TechnicalException(ex);
			}
		}

		// Export all its seed batches
		if (exportSeedBatches) {
			Set<SeedBatch> seedBatches = new HashSet<SeedBatch>();
			List<Integer> seedBatchIds = plantModuleDao.getSeedBatchIdsByPlantLineId(line.getId());
			for (Integer seedBatchId : seedBatchIds) {
				seedBatches.add(plantModuleDao.getSeedBatchById(seedBatchId, true));
			}
			try {
				exportSeedBatchesInCsv(exportLineFolderPath, seedBatches, csvSeparator, dateFormat, textSeparator, exportAttachedFiles);
			} catch (FunctionalException ex) {
				throw new TechnicalException(ex);
			}
		}

	}

	/**
	 * Keeps only the last path element, after turning backslashes into slashes so Windows-style
	 * names are cut too, e.g. "docs\\mta\\a.pdf" gives "a.pdf". Empty, "." and ".." are refused,
	 * so a stored name can only place a file directly inside folderPath.
	 */
	private File getFileInFolder(String folderPath, String fileName) {
		String name = new File(fileName.replace('\\', '/')).getName();
		if (name.isEmpty() || name.equals(".") || name.equals("..")) {
			throw new TechnicalException(plantMessage.get("PlantService.exportLineInCsv.lineFolderNotFound"));
		}
		return new File(folderPath, name);
	}

	/**
	 * Writes the generated sequence for transgenesis or chemical/physical mutagenesis and, when
	 * attached files are requested, the sequencing file and the genotyping protocol file.
	 */
	private void exportMutationInCsv(String exportMutationFolderPath, Mutation mutation, boolean exportAttachedFiles) {

		if (mutation.getMutationSequencing() != null && mutation.getMutationSequencing().getSequence() != null) {
			FileOutputStream fos = null;

			String fileName = null;

			if (mutation instanceof Transgenesis) {
				fileName = plantMessage.get("PlantService.exportLineInCsv.mutationTransgenesisSequenceGeneratedFileName");
			} else if (mutation instanceof ChemicalPhysicalMutagenesis) {
				fileName = plantMessage.get("PlantService.exportLineInCsv.mutationMutagenesisSequenceGeneratedFileName");
			}

			File file = new File(exportMutationFolderPath + fileSeparator + fileName);
			try {
				fos = new FileOutputStream(file, true);
				// getBytes with no argument encodes with the platform default charset.
				fos.write(mutation.getMutationSequencing().getSequence().getBytes());
				fos.close();
			} catch (FileNotFoundException ex) {
				throw new TechnicalException(plantMessage.get("PlantService.exportLineInCsv.lineFolderNotFound"));
			} catch (IOException ex) {
				throw new TechnicalException(ex);
			}
		}

		if (exportAttachedFiles && mutation.getMutationSequencing() != null && mutation.getMutationSequencing().getSequenceFile() != null
				&& mutation.getMutationSequencing().getSequenceFileName() != null) {
			FileOutputStream fos = null;

			File file = getFileInFolder(exportMutationFolderPath, mutation.getMutationSequencing().getSequenceFileName());
			try {
				fos = new FileOutputStream(file, true);
				fos.write(mutation.getMutationSequencing().getSequenceFile());
				fos.close();
			} catch (FileNotFoundException ex) {
				throw new TechnicalException(plantMessage.get("PlantService.exportLineInCsv.lineFolderNotFound"));
			} catch (IOException ex) {
				throw new TechnicalException(ex);
			}
		}

		if (exportAttachedFiles && mutation.getMutationGenotyping().getProtocolFile() != null && mutation.getMutationGenotyping().getProtocolFileName() != null) {
			FileOutputStream fos = null;

			File file = getFileInFolder(exportMutationFolderPath, mutation.getMutationGenotyping().getProtocolFileName());
			try {
				fos = new FileOutputStream(file, true);
				fos.write(mutation.getMutationGenotyping().getProtocolFile());
				fos.close();
			} catch (FileNotFoundException ex) {
				throw new TechnicalException(plantMessage.get("PlantService.exportLineInCsv.lineFolderNotFound"));
			} catch (IOException ex) {
				throw new TechnicalException(ex);
			}
		}

	}

}
