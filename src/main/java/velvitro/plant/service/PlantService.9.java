package velvitro.plant.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import gipse.core.exceptions.FunctionalException;
import gipse.core.exceptions.TechnicalException;
import gipse.core.i18n.IMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import velvitro.core.comparator.GenotypingByMutationNumberComparator;
import velvitro.core.comparator.SegregationProfilingByMutationNumberComparator;
import velvitro.core.entity.Person;
import velvitro.core.entity.biologicalentity.DescentType;
import velvitro.core.entity.biologicalentity.TransgenesisLocus;
import velvitro.core.entity.biologicalentity.experiment.Genotyping;
import velvitro.core.entity.biologicalentity.experiment.Germination;
import velvitro.core.entity.biologicalentity.experiment.Harvest;
import velvitro.core.entity.biologicalentity.experiment.Phenotyping;
import velvitro.core.entity.biologicalentity.experiment.SegregationProfiling;
import velvitro.core.entity.biologicalentity.experiment.TransgenesisLocusSequencing;
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.entity.line.ChemicalPhysicalMutagenesis;
import velvitro.core.entity.line.Ecotype;
import velvitro.core.entity.line.GeneSecondaryName;
import velvitro.core.entity.line.LineSecondaryName;
import velvitro.core.entity.line.Mutation;
import velvitro.core.entity.line.MutationMethod;
import velvitro.core.entity.line.MutationMethodReference;
import velvitro.core.entity.line.OrganismClass;
import velvitro.core.entity.line.Pathogenicity;
import velvitro.core.entity.line.Resistance;
import velvitro.core.entity.line.Specie;
import velvitro.core.entity.line.Strain;
import velvitro.core.entity.line.Transgenesis;
import velvitro.core.entity.line.experiment.MutationGenotyping;
import velvitro.core.entity.line.experiment.MutationSequencing;
import velvitro.core.service.ICoreService;
import velvitro.plant.i18n.MessagesFactory;

/**
 * Plant service.
 */
@Service
public class PlantService implements IPlantService {

	/** The core service access. */
	@Autowired
	private ICoreService coreService;

	private IMessage coreMessage = velvitro.core.i18n.MessagesFactory.getSingleton().getMessage();

	/**
	 * {@inheritDoc}
	 *
	 * @throws FunctionalException
	 *
	 * @see velvitro.plant.service.IPlantService#exportLine(PlantLine, Set<SeedBatch>,
	 *      String , String)
	 */
	@Override
	@Transactional(rollbackFor = Exception.class, readOnly = true)
	public File exportLine(PlantLine line, Set<SeedBatch> seedBatches, String exportFilePath,
			String fileFormat) throws FunctionalException {
		// The export is built on detached copies, so nothing read from the database is changed and
		// most copies drop their database ids.
		PlantLine lineCloned = new PlantLine();
		File generatedFile = null;
		// Checks if export file path is a folder
		File exportFile = new File(exportFilePath);
		// A directory is rejected before the format is checked, so a folder path fails even when
		// the format is valid.
		if (exportFile.isDirectory())
			throw new FunctionalException(coreMessage.get("filenameRequired"));

		// Only the exact, case-sensitive value "JSON" is exported. A null or any other value falls
		// through to the unsupportedFormat error.
		if (fileFormat != null && fileFormat.equals("JSON")) {
			// Loads line from the database
			PlantLine lineFromDB = (PlantLine) coreService.getLineById(line.getId());
			// The source file and its name come from the caller's line, not from the stored one.
			lineFromDB.setSourceFile(line.getSourceFile());
			lineFromDB.setSourceFileName(line.getSourceFileName());
			generatedFile = new File(exportFilePath);
			ObjectMapper mapper = new ObjectMapper();
			mapper.enable(SerializationFeature.INDENT_OUTPUT);
			// Stub objects such as the mutation references built below may expose no properties.
			// Without this, Jackson would reject them and the export would fail.
			mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS,false);
			try {
				// These properties are either rebuilt as copies below or left out of the file on
				// purpose: ids, person, record date, article reference and MTA data.
				String[] ignoredProperties = { "id", "mutagenesis", "crossing",
						"person", "plants", "seedBatches", "specie", "ecotypes",
						"lineSecondaryNames", "mutations", "recordDate",
						"articleReferenceFile",
						"articleReferenceFileName","mtaDetails","mtaFiles" };
				// Copies line to a cloned line
				BeanUtils.copyProperties(lineFromDB, lineCloned,
						ignoredProperties);

				// Copies line secondary names
				for (LineSecondaryName lsn : lineFromDB
						.getLineSecondaryNames()) {
					LineSecondaryName lsnCloned = new LineSecondaryName();
					BeanUtils.copyProperties(lsn, lsnCloned, new String[] {
							"id", "line" });
					lineCloned.getLineSecondaryNames().add(lsnCloned);
				}

				// Copies mutations
				Set<Mutation> mutations = coreService.getMutations(lineFromDB);

				// Maps each source mutation id to its copy. Genotypings, transgenesis loci and
				// segregation profilings look their mutation up here later, so this loop must run
				// first.
				Map<Integer, Mutation> mutationsByIdMap = new HashMap<Integer, Mutation>();
				// Counts how many times each designation has been seen, so that copies with the
				// same designation get distinct names.
				Map<String, Integer> mutationDesignations = new HashMap<String, Integer>();
				for (Mutation mutation : mutations) {
					Mutation mutationCloned = null;
					if (mutation instanceof Transgenesis) {
						Transgenesis transgenesis = (Transgenesis) mutation;
						Transgenesis transgenesisCloned = new Transgenesis();
						BeanUtils.copyProperties(mutation, transgenesisCloned,
								new String[] { "id", "line", "resistances",
										"organismClass", "strain",
										"pathogenicities",
										"transgenesisLoci",
										"geneSecondaryNames", "number" });
						// A transgenesis copy starts with an empty loci set. Loci are exported
						// through the plants, which point back to the transgenesis by number.
						transgenesisCloned
								.setTransgenesisLoci(new HashSet<TransgenesisLocus>());
						// Clones organism class
						OrganismClass organismClassCloned = new OrganismClass();
						if (transgenesis.getOrganismClass() != null) {
							BeanUtils.copyProperties(
									transgenesis.getOrganismClass(),
									organismClassCloned, new String[] { "id" });
							transgenesisCloned
									.setOrganismClass(organismClassCloned);
						}
						// Clones organism pathogenicity
						if (transgenesis.getPathogenicities() != null) {
							for (Pathogenicity pathogenicity : transgenesis
									.getPathogenicities()) {
								Pathogenicity pathogenicityCloned = new Pathogenicity();
								BeanUtils.copyProperties(pathogenicity,
										pathogenicityCloned,
										new String[] { "id" });
								transgenesisCloned.getPathogenicities().add(
										pathogenicityCloned);
							}
						}
						// Clones resistance
						if (transgenesis.getResistances() != null) {
							for (Resistance resistance : transgenesis
									.getResistances()) {
								Resistance resistanceCloned = new Resistance();
								BeanUtils.copyProperties(resistance,
										resistanceCloned, new String[] { "id" });
								transgenesisCloned.getResistances().add(
										resistanceCloned);
							}
						}

						// Clones strain
						if (transgenesis.getStrain() != null) {
							Strain strainCloned = new Strain();
							BeanUtils.copyProperties(transgenesis.getStrain(),
									strainCloned, new String[] { "id" });
							transgenesisCloned.setStrain(strainCloned);
						}
						mutationCloned = transgenesisCloned;
						lineCloned.addMutation(transgenesisCloned);
					} else if (mutation instanceof ChemicalPhysicalMutagenesis) {
						ChemicalPhysicalMutagenesis chemicalPhysicalMutagenesis = (ChemicalPhysicalMutagenesis) mutation;

						ChemicalPhysicalMutagenesis chemicalPhysicalMutagenesisCloned = new ChemicalPhysicalMutagenesis();
						BeanUtils.copyProperties(chemicalPhysicalMutagenesis,
								chemicalPhysicalMutagenesisCloned, new String[] {
										"id", "line", "geneSecondaryNames",
										"number" });
						mutationCloned = chemicalPhysicalMutagenesisCloned;
						lineCloned.addMutation(chemicalPhysicalMutagenesisCloned);
					}

					// Only transgenesis and chemical/physical mutagenesis are copied. Other
					// mutation types are skipped and never reach mutationsByIdMap.
					if (mutationCloned != null) {
						if (mutation.getMutationGenotyping() != null) {
							MutationGenotyping mutationGenotypingCloned = new MutationGenotyping();
							BeanUtils.copyProperties(mutation
									.getMutationGenotyping(),
									mutationGenotypingCloned, new String[] {
											"id", "person",
											"laboratoryNotebookReference" });
							mutationCloned
									.setMutationGenotyping(mutationGenotypingCloned);
						}

						if (mutation.getMutationSequencing() != null) {
							MutationSequencing mutationSequencingCloned = new MutationSequencing();
							BeanUtils.copyProperties(mutation
									.getMutationSequencing(),
									mutationSequencingCloned, new String[] {
											"id", "person",
											"laboratoryNotebookReference" });
							mutationCloned
									.setMutationSequencing(mutationSequencingCloned);
						}

						if (mutation.getMutationMethod() != null) {
							MutationMethod mutationMethodCloned = new MutationMethod();
							BeanUtils.copyProperties(
									mutation.getMutationMethod(),
									mutationMethodCloned, new String[] { "id" });
							mutationCloned
									.setMutationMethod(mutationMethodCloned);
						}

						if (mutation.getMutationMethodReference() != null) {
							MutationMethodReference mutationMethodReferenceCloned = new MutationMethodReference();
							BeanUtils.copyProperties(
									mutation.getMutationMethodReference(),
									mutationMethodReferenceCloned,
									new String[] { "id" });
							mutationCloned
									.setMutationMethodReference(mutationMethodReferenceCloned);
						}
						if (mutation.getGeneSecondaryNames() != null) {
							for (GeneSecondaryName geneSecondaryName : mutation
									.getGeneSecondaryNames()) {
								GeneSecondaryName geneSecondaryNameCloned = new GeneSecondaryName();
								BeanUtils.copyProperties(geneSecondaryName,
										geneSecondaryNameCloned, new String[] {
												"id", "mutation" });
								mutationCloned.getGeneSecondaryNames().add(
										geneSecondaryNameCloned);
							}
						}
						// The first copy keeps its designation and stores 0. Later copies get a
						// suffix: a third "abc" is exported as "abc (2)", the second as "abc (1)".
						if (mutationDesignations.containsKey(mutation
								.getDesignation())) {
							mutationDesignations.put(
									mutation.getDesignation(),
									mutationDesignations.get(mutation
											.getDesignation()) + 1);
							mutationCloned.setDesignation(mutation
									.getDesignation()
									+ " ("
									+ mutationDesignations.get(mutation
											.getDesignation()) + ")");

						} else
							mutationDesignations
									.put(mutation.getDesignation(), 0);
						// This is keyed by the source id because the copies have no id.
						mutationsByIdMap.put(mutation.getId(), mutationCloned);

					}
				}

				// Clones the specie
				Specie specie = coreService.getSpecie(lineFromDB);
				if (specie != null) {
					Specie specieCloned = new Specie();
					BeanUtils.copyProperties(specie, specieCloned, new String[] {
							"id", "seedBatchAlarms" });
					lineCloned.setSpecie(specieCloned);
				}

				// Clones ecotypes
				Set<Ecotype> ecotypes = coreService.getEcotypes(lineFromDB);
				if (ecotypes != null) {
					for (Ecotype ecotype : ecotypes) {
						Ecotype ecotypeCloned = new Ecotype();
						BeanUtils.copyProperties(ecotype, ecotypeCloned, new String[] {"id" });
						lineCloned.getEcotypes().add(ecotypeCloned);
						if (ecotype.getSpecie() != null) {
							// Each ecotype gets its own specie copy, separate from the line's
							// specie copy.
							Specie specieCloned = new Specie();
							BeanUtils.copyProperties(ecotype.getSpecie(),
									specieCloned, new String[] { "id",
											"seedBatchAlarms" });
							// Uses cloned specie for this ecotype
							ecotypeCloned.setSpecie(specieCloned);
						}

					}
				}

				// Clones all plants from this line: genotypings and
				// transgenesis loci
				for (Plant plant : lineFromDB.getPlants()) {
					Plant plantCloned = new Plant();
					// Unlike the other copies, the plant id is kept. The plant selection further
					// down matches plants by this id.
					BeanUtils.copyProperties(plant, plantCloned, new String[] {
							"plantLine", "seedBatches", "genotypings",
							"transgenesisLoci" });

					if (plant.getGenotypings() != null) {
						// A TreeSet keeps only one of any elements that its comparator ranks as
						// equal.
						Set<Genotyping> genotypingsCloned = new TreeSet<Genotyping>(
								new GenotypingByMutationNumberComparator());
						plantCloned.setGenotypings(genotypingsCloned);
						for (Genotyping genotyping : plant.getGenotypings()) {
							Genotyping genotypingCloned = new Genotyping();
							BeanUtils.copyProperties(genotyping,
									genotypingCloned, new String[] { "id",
											"laboratoryNotebookReference",
											"person", "mutation" });

							Mutation mutationCloned = null;

							if (genotyping.getMutation() instanceof Transgenesis) {
								mutationCloned = new Transgenesis();
							} else {
								mutationCloned = new ChemicalPhysicalMutagenesis();
							}
							// The genotyping refers to its mutation through a stub that carries
							// only the number of the cloned mutation. This relies on that mutation
							// having been cloned above.
							mutationCloned.setNumber(mutationsByIdMap.get(
									genotyping.getMutation().getId())
									.getNumber());
							// The mutation is set before the genotyping is added, because a
							// TreeSet compares elements when they are inserted.
							genotypingCloned.setMutation(mutationCloned);
							plantCloned.getGenotypings().add(genotypingCloned);
						}

					}

					if (plant.getTransgenesisLoci() != null) {
						for (TransgenesisLocus transgenesisLocus : plant
								.getTransgenesisLoci()) {
							TransgenesisLocus transgenesisLocusCloned = new TransgenesisLocus();
							BeanUtils.copyProperties(transgenesisLocus,
									transgenesisLocusCloned, new String[] {
											"id",
											"laboratoryNotebookReference",
											"person", "transgenesis",
											"transgenesisLocusSequencing",
											"phenotyping" });
							if (transgenesisLocus
									.getTransgenesisLocusSequencing() != null) {
								TransgenesisLocusSequencing transgenesisLocusSequencingCloned = new TransgenesisLocusSequencing();
								BeanUtils
										.copyProperties(
												transgenesisLocus
														.getTransgenesisLocusSequencing(),
												transgenesisLocusSequencingCloned,
												new String[] { "id",
														"laboratoryNotebookReference",
														"person" });
								transgenesisLocusCloned
										.setTransgenesisLocusSequencing(transgenesisLocusSequencingCloned);
							}
							// The locus stub is always a Transgenesis, carrying only the number
							// looked up from mutationsByIdMap.
							Transgenesis mutationCloned = new Transgenesis();
							mutationCloned.setNumber(mutationsByIdMap.get(
									transgenesisLocus.getTransgenesis().getId())
									.getNumber());
							transgenesisLocusCloned.setTransgenesis(mutationCloned);
							plantCloned.getTransgenesisLoci().add(
									transgenesisLocusCloned);
						}
					}

					if (plant.getPhenotyping() != null) {
						Phenotyping phenotypingCloned = new Phenotyping();
						BeanUtils.copyProperties(plant.getPhenotyping(),
								phenotypingCloned, new String[] { "id",
										"laboratoryNotebookReference", "person" });
						plantCloned.setPhenotyping(phenotypingCloned);
					}

					lineCloned.getPlants().add(plantCloned);
				}

				/**
				 * Selects plants to export: only the plants attached to the exported seed batches.
				 */
				Set<Integer> plantIdsToExport = new HashSet<Integer>();

				for (SeedBatch seedBatch : seedBatches) {

					// Each seed batch is reloaded by id, so the copy reflects the stored state
					// rather than the caller's instance.
					seedBatch = getSeedBatchById(seedBatch.getId());

					// Clones the seed batch
					SeedBatch seedBatchCloned = new SeedBatch();
					// Quantity, storage date and storage place are not exported. The nested
					// objects are copied one by one below.
					BeanUtils.copyProperties(seedBatch, seedBatchCloned,
							new String[] { "id", "plantLine",
									"segregationProfilings", "plants",
									"phenotyping", "germination", "harvest",
									"descentType", "quantity", "storageDate",
									"storagePlace" });

					// Clones the phenotyping
					if (seedBatch.getPhenotyping() != null) {
						Phenotyping phenotypingCloned = new Phenotyping();
						BeanUtils.copyProperties(seedBatch.getPhenotyping(),
								phenotypingCloned, new String[] { "id",
										"laboratoryNotebookReference", "person" });
						seedBatchCloned.setPhenotyping(phenotypingCloned);
					}

					// Clones the germination
					if (seedBatch.getGermination() != null) {
						Germination germinationCloned = new Germination();
						BeanUtils.copyProperties(seedBatch.getGermination(),
								germinationCloned, new String[] { "id",
										"laboratoryNotebookReference", "person" });
						seedBatchCloned.setGermination(germinationCloned);
					}

					// Clones the harvest
					if (seedBatch.getHarvest() != null) {
						Harvest harvestCloned = new Harvest();
						BeanUtils.copyProperties(seedBatch.getHarvest(),
								harvestCloned, new String[] { "id",
										"laboratoryNotebookReference", "person" });
						seedBatchCloned.setHarvest(harvestCloned);
					}

					// Clones the descent type
					if (seedBatch.getDescentType() != null) {
						DescentType descentTypeCloned = new DescentType();
						BeanUtils.copyProperties(seedBatch.getDescentType(),
								descentTypeCloned, new String[] { "id" });
						seedBatchCloned.setDescentType(descentTypeCloned);
					}

					// Clones the segregation profiling
					if (seedBatch.getSegregationProfilings() != null) {
						Set<SegregationProfiling> segregationProfilingsCloned = new TreeSet<SegregationProfiling>(
								new SegregationProfilingByMutationNumberComparator());
						seedBatchCloned
								.setSegregationProfilings(segregationProfilingsCloned);
						for (SegregationProfiling segregationProfiling : seedBatch
								.getSegregationProfilings()) {
							SegregationProfiling segregationProfilingCloned = new SegregationProfiling();
							BeanUtils.copyProperties(segregationProfiling,
									segregationProfilingCloned, new String[] {
											"id", "mutation" });
							// The laboratory notebook reference and person are cleared after the
							// copy instead of being listed as ignored properties.
							segregationProfilingCloned
									.setLaboratoryNotebookReference(null);
							segregationProfilingCloned.setPerson(null);

							Mutation mutationCloned = null;
							// Any mutation that is not a Transgenesis is represented by a
							// ChemicalPhysicalMutagenesis stub.
							if (segregationProfiling.getMutation() instanceof Transgenesis) {
								mutationCloned = new Transgenesis();
							} else {
								mutationCloned = new ChemicalPhysicalMutagenesis();
							}
							mutationCloned.setNumber(mutationsByIdMap.get(
									segregationProfiling.getMutation().getId()).getNumber());
							// As with genotypings, the mutation is set before insertion into the
							// sorted set.
							segregationProfilingCloned
									.setMutation(mutationCloned);
							seedBatchCloned.getSegregationProfilings().add(
									segregationProfilingCloned);
						}
					}
					// The seed batch only references its plant by id and identifier. That id marks
					// the full plant copy for export.
					if (seedBatch.getPlant() != null) {
						Plant plantCloned = new Plant();
						plantCloned.setId(seedBatch.getPlant().getId());
						plantCloned.setIdentifier(seedBatch.getPlant().getIdentifier());
						seedBatchCloned.setPlant(plantCloned);
						plantIdsToExport.add(plantCloned.getId());
					}

					lineCloned.getSeedBatches().add(seedBatchCloned);				
				}
				
				// Removals go to a separate set, so the set being iterated is never modified
				// during the loop.
				Set<Plant> plants = new HashSet<Plant>();
				plants.addAll(lineCloned.getPlants());
				// Selects plants
				for (Plant plant : lineCloned.getPlants()) {
					// Plants not attached to any exported seed batch are dropped. If the seed
					// batches are empty, or none of them has a plant, no plants are exported.
					if (!plantIdsToExport.contains(plant.getId())) {
						plants.remove(plant);
					}
				}
				lineCloned.setPlants(plants);
				mapper.writeValue(generatedFile, lineCloned);
				return generatedFile;
			} catch (IOException ex) {
				// Write failures are reported as functional errors carrying the I/O message.
				throw new FunctionalException(ex.getMessage());
			}
		} else {
			Object[] messageArguments = { fileFormat };
			throw new FunctionalException(coreMessage.get("unsupportedFormat",
					messageArguments));
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws FunctionalException
	 * 
	 * @see velvitro.plant.service.IPlantService#checkLinesToImport(File[],
	 *      String, Person)
	 */
	@Override
	public List<List<PlantLine>> checkLinesToImport(
			File[] importFiles, String fileFormat, Person person)
			throws FunctionalException {
		// Index 0 holds the lines whose values all exist in the database, and index 1 the other
		// lines.
		List<List<PlantLine>> allLines = new ArrayList<List<PlantLine>>();
		List<PlantLine> correctLines = new ArrayList<PlantLine>();
		List<PlantLine> uncorrectLines = new ArrayList<PlantLine>();
		for (File importFile : importFiles) {
			// The extension check ignores case, so ".JSON" is accepted.
			if (importFile != null
					&& !importFile.getName().toLowerCase().endsWith(".json")) {
				Object[] messageArguments = { "*.json" };
				throw new FunctionalException(coreMessage.get(
						"supportedFileExtension", messageArguments));
			}
	
			// The existence and format checks run only when a format is given.
			if (fileFormat != null && !importFile.exists()) {
				Object[] messageArguments = { importFile.getAbsolutePath() };
				throw new FunctionalException(coreMessage.get(
						"fileDoesNotExist", messageArguments));
			}
	
			// The first file that fails any check aborts the whole call, and no partial result is
			// returned.
			if (fileFormat != null && !fileFormat.equals("JSON")) {
				Object[] messageArguments = { fileFormat };
				throw new FunctionalException(coreMessage.get(
						"unsupportedFormat", messageArguments));
			}
	
			/**
			 * Checks if import file contains correct data.
			 * Raises an error otherwise.
			 */
			checkIfLineContainsErrors(importFile, person);
	
			// Gets line
			PlantLine line = null;
	
			ObjectMapper mapper = new ObjectMapper();
			mapper.enable(SerializationFeature.INDENT_OUTPUT);
			try {
				line = (PlantLine) mapper.readValue(importFile,
						PlantLine.class);
				/**
				 * Checks if the import file contains values which are
				 * not in the database. If this is the case, this import
				 * file contains uncorrect data.
				 */
				if (checkIfLineContainsValuesNotInDB(line)) {
					uncorrectLines.add(line);
				} else
					correctLines.add(line);
			} catch (IOException ex) {
				// Unlike the export, read failures here are wrapped as technical errors.
				throw new TechnicalException(ex);
			}
		}
		allLines.add(0, correctLines);
		allLines.add(1, uncorrectLines);
		return allLines;
	}
}
