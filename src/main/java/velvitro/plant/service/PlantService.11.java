package velvitro.plant.service;

import gipse.core.exceptions.FunctionalException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import velvitro.core.comparator.EcotypeByNameComparator;
import velvitro.core.dao.DescentTypeDao;
import velvitro.core.dao.EcotypeDao;
import velvitro.core.dao.ICoreDao;
import velvitro.core.dao.MutationMethodDao;
import velvitro.core.dao.MutationMethodReferenceDao;
import velvitro.core.dao.OrganismClassDao;
import velvitro.core.dao.PathogenicityDao;
import velvitro.core.dao.PersonDao;
import velvitro.core.dao.ResistanceDao;
import velvitro.core.dao.SpecieDao;
import velvitro.core.dao.StrainDao;
import velvitro.core.entity.Person;
import velvitro.core.entity.biologicalentity.DescentType;
import velvitro.core.entity.biologicalentity.TransgenesisLocus;
import velvitro.core.entity.biologicalentity.experiment.Genotyping;
import velvitro.core.entity.biologicalentity.experiment.PhenotypeFile;
import velvitro.core.entity.biologicalentity.experiment.SegregationProfiling;
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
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
import velvitro.core.service.ICoreService;
import velvitro.plant.dao.IPlantModuleDao;

/**
 * Spring service that imports plant lines with their plants and seed batches, and writes seed
 * batch labels to a CSV file.
 */
@Service
public class PlantService implements IPlantService {

	@Autowired
	private ICoreService coreService;

	@Autowired
	private ICoreDao coreDao;

	@Autowired
	private IPlantModuleDao plantModuleDao;

	@Autowired
	private PersonDao personDao;

	@Autowired
	private EcotypeDao ecotypeDao;

	@Autowired
	private SpecieDao specieDao;

	@Autowired
	private DescentTypeDao descentTypeDao;

	@Autowired
	private MutationMethodDao mutationMethodDao;

	@Autowired
	private MutationMethodReferenceDao mutationMethodReferenceDao;

	@Autowired
	private OrganismClassDao organismClassDao;

	@Autowired
	private PathogenicityDao pathogenicityDao;

	@Autowired
	private ResistanceDao resistanceDao;

	@Autowired
	private StrainDao strainDao;

	/**
	 * Imports each line as new rows: incoming ids are nulled, and reference data is swapped for
	 * the first stored record found by name or number. Any lookup with no match fails on get(0),
	 * and the whole call rolls back, including lines already created in it.
	 */
	@Override
	@Transactional(rollbackFor = { Exception.class })
	public List<PlantLine> importLines(List<PlantLine> linesToImport, Person person) {
		// Used to associated saved plants with SeedBatches
		Map<Integer, Plant> plantsByIdMap;
		List<SeedBatch> seedBatches;

		/*
		 * Used to find the persisted mutations for genotypings, transgenesis loci or segregation profilings,
		 * by mutation number
		 */
		Map<Integer, Mutation> mutationsByNumberMap;

		/*
		 * Import each line in the provided list
		 */
		for (PlantLine line : linesToImport) {

			// Reset for every line, so plant ids and mutation numbers only resolve within the line
			// they came from.
			plantsByIdMap = new HashMap<Integer, Plant>();
			seedBatches = new ArrayList<>();
			mutationsByNumberMap = new HashMap<Integer, Mutation>();

			// The record date is the import time, not the incoming value.
			line.setRecordDate(new Date());

			/*
			 * Prepare the line
			 * ================
			 */
			line.setId(null);
			line.setMutagenesis(null);
			line.setCrossing(null);
			// The importing person is matched by last and first name, and the first match is used.
			List<Person> persons = personDao.findByLastNameAndFirstName(person.getLastName(), person.getFirstName());
			line.setPerson(persons.get(0));
			for (LineSecondaryName lsn : line.getLineSecondaryNames()) {
				lsn.setId(null);
				lsn.setLine(line);
			}
			if (line.getSpecie() != null) {
				line.getSpecie().setId(null);
				List<Specie> species = specieDao.findByName(line.getSpecie().getName());
				line.setSpecie(species.get(0));
			}

			// Ecotypes the comparator deems equal are kept only once.
			Set<Ecotype> ecotypes = new TreeSet<>(new EcotypeByNameComparator());
			for (Ecotype ecotype : line.getEcotypes()) {
				ecotype.setId(null);
				// Uses the specie already resolved above, so the specie step must run before this
				// loop.
				List<Ecotype> ecotypes2 = ecotypeDao.findByNameAndSpecie(ecotype.getName(), line.getSpecie());
				ecotypes.add(ecotypes2.get(0));
			}
			line.setEcotypes(ecotypes);

			/*
			 * Keep trace of mutation numbers and designations
			 */
			Map<String, Integer> mutationDesignations = new TreeMap<String, Integer>(new Comparator<String>() {
				@Override
				public int compare(String o1, String o2) {
					return o1.compareTo(o2);
				}
			});
			Map<Integer, Integer> mutationNumbers = new TreeMap<Integer, Integer>(new Comparator<Integer>() {
				@Override
				public int compare(Integer o1, Integer o2) {
					return o1.compareTo(o2);
				}
			});

			/*
			 * Set id to null to force creation. Set line to create for secondary names
			 */
			for (Mutation mutation : line.getMutations()) {

				if (mutationNumbers.containsKey(mutation.getNumber())) {
					mutationNumbers.put(mutation.getNumber(), (mutationNumbers.get(mutation.getNumber())) + 1);
				} else {
					mutationNumbers.put(mutation.getNumber(), 1);
				}

				if (mutationDesignations.containsKey(mutation.getDesignation())) {
					mutationDesignations.put(mutation.getDesignation(), (mutationDesignations.get(mutation.getDesignation())) + 1);
				} else {
					mutationDesignations.put(mutation.getDesignation(), 1);
				}

				mutation.setId(null);
				mutation.setLine(line);
				if (mutation.getMutationGenotyping() != null) {
					mutation.getMutationGenotyping().setId(null);
				}
				for (GeneSecondaryName gsn : mutation.getGeneSecondaryNames()) {
					gsn.setId(null);
					gsn.setMutation(mutation);
				}

				if (mutation instanceof Transgenesis) {

					Transgenesis trangenesis = (Transgenesis) mutation;
					// Loci are emptied here; the plant loop below links loci back to this
					// mutation.
					trangenesis.setTransgenesisLoci(new HashSet<TransgenesisLocus>());

					// Used to assign persisted entity. Set mutation method to persisted one if it exists
					if (mutation.getMutationMethod() != null) {
						List<MutationMethod> mutationMethods = mutationMethodDao.findByNameAndMutationType(mutation.getMutationMethod().getName(), mutation.getMutationMethod().getMutationType());
						mutation.setMutationMethod(mutationMethods.get(0));
					}

					// Used to assign persisted entity. Set mutation reference to persisted one if it exists
					if (mutation.getMutationMethodReference() != null) {
						List<MutationMethodReference> mutationMethodReferences = mutationMethodReferenceDao.findByReferenceAndMutationType(mutation.getMutationMethodReference().getReference(), mutation
								.getMutationMethodReference().getMutationType());
						mutation.setMutationMethodReference(mutationMethodReferences.get(0));
					}

					// Used to assign persisted entity. Set organism class to persisted one if it exists
					if (trangenesis.getOrganismClass() != null) {
						trangenesis.getOrganismClass().setId(null);
						List<OrganismClass> organismClasses = organismClassDao.findByNumber(trangenesis.getOrganismClass().getNumber());
						trangenesis.setOrganismClass(organismClasses.get(0));
					}

					// Used to assign persisted entity. Set strain to persisted one if it exists
					if (trangenesis.getStrain() != null) {
						trangenesis.getStrain().setId(null);
						List<Strain> strains = strainDao.findByName(trangenesis.getStrain().getName());
						trangenesis.setStrain(strains.get(0));
					}

					// Used to assign persisted entities of Pathogenicities. Use existing ones if found
					if (trangenesis.getPathogenicities() != null && !trangenesis.getPathogenicities().isEmpty()) {

						// Copied before clearing so the loop can replace each entry with its
						// stored counterpart.
						Set<Pathogenicity> pathogenicities = new HashSet<Pathogenicity>(trangenesis.getPathogenicities());
						trangenesis.getPathogenicities().clear();

						for (Pathogenicity pathogenicity : pathogenicities) {
							List<Pathogenicity> pathogenicitiesInDB = pathogenicityDao.findByName(pathogenicity.getName());
							trangenesis.addPathogenicity(pathogenicitiesInDB.get(0));
						}
					}

					// Used to assign persisted entities of Resistances. Use existing ones if found
					if (trangenesis.getResistances() != null && !trangenesis.getResistances().isEmpty()) {

						Set<Resistance> resistances = new HashSet<Resistance>(trangenesis.getResistances());
						trangenesis.getResistances().clear();

						for (Resistance resistance : resistances) {
							List<Resistance> resistancesInDB = resistanceDao.findByName(resistance.getName());
							trangenesis.addResistance(resistancesInDB.get(0));
						}
					}

				} else {
					// Used to assign persisted entity. Set mutation method to persisted one if it exists
					if (mutation.getMutationMethod() != null) {
						List<MutationMethod> mutationMethods = mutationMethodDao.findByNameAndMutationType(mutation.getMutationMethod().getName(), mutation.getMutationMethod().getMutationType());
						mutation.setMutationMethod(mutationMethods.get(0));
					}

					// Used to assign persisted entity. Set mutation reference to persisted one if it exists
					if (mutation.getMutationMethodReference() != null) {
						List<MutationMethodReference> mutationMethodReferences = mutationMethodReferenceDao.findByReferenceAndMutationType(mutation.getMutationMethodReference().getReference(), mutation
								.getMutationMethodReference().getMutationType());
						mutation.setMutationMethodReference(mutationMethodReferences.get(0));
					}
				}

				// Keyed by mutation number. A later mutation with the same number replaces an
				// earlier one, so genotypings, loci and profilings resolve to it.
				mutationsByNumberMap.put(mutation.getNumber(), mutation);
			}

			/*
			 * Prepare plants
			 * ==============
			 */
			if (line.getPlants() != null) {

				for (Plant plant : line.getPlants()) {

					// Each plant must have a phenotyping, or this throws a NullPointerException.
					plant.getPhenotyping().setId(null);
					plant.getPhenotyping().setLaboratoryNotebookReference(null);
					plant.getPhenotyping().setPerson(null);
					for (PhenotypeFile phenotypeFile : plant.getPhenotyping().getPhenotypeFiles()) {
						phenotypeFile.setId(null);
						phenotypeFile.setPhenotyping(plant.getPhenotyping());
					}

					// Used to reset Id and find persisted Mutation. There are no Persisted DB Ids
					if (plant.getTransgenesisLoci() != null && !plant.getTransgenesisLoci().isEmpty()) {
						for (TransgenesisLocus transgenesisLocus : plant.getTransgenesisLoci()) {
							transgenesisLocus.setId(null);
							// Needs mutationsByNumberMap filled by the mutation loop above. An
							// unknown number gives null, and a number that maps to a
							// non-transgenesis mutation throws ClassCastException.
							transgenesisLocus.setTransgenesis((Transgenesis) mutationsByNumberMap.get(transgenesisLocus.getTransgenesis().getNumber()));
							if (transgenesisLocus.getTransgenesisLocusSequencing() != null) {
								transgenesisLocus.getTransgenesisLocusSequencing().setId(null);
								transgenesisLocus.getTransgenesisLocusSequencing().setLaboratoryNotebookReference(null);
								transgenesisLocus.getTransgenesisLocusSequencing().setPerson(null);
							}
						}
					}

					// Used to reset Id and find persisted Mutation. There are no Persisted DB Ids
					if (plant.getGenotypings() != null && !plant.getGenotypings().isEmpty()) {
						for (Genotyping genotyping : plant.getGenotypings()) {
							genotyping.setId(null);
							genotyping.setPerson(null);
							genotyping.setLaboratoryNotebookReference(null);
							genotyping.setMutation(mutationsByNumberMap.get(genotyping.getMutation().getNumber()));
						}
					}
					// Keyed by the incoming plant id. Seed batches use this id to find the plant
					// saved in its place; plants sharing an id collapse to the last one.
					plantsByIdMap.put(plant.getId(), plant);
				}
			}

			/*
			 * Prepare seed batches
			 * ====================
			 */
			if (line.getSeedBatches() != null) {
				for (SeedBatch seedBatch : line.getSeedBatches()) {

					seedBatch.setPlantLine(line);
					if (seedBatch.getDescentType() != null) {
						seedBatch.getDescentType().setId(null);
						List<DescentType> descentTypes = descentTypeDao.findByName(seedBatch.getDescentType().getName());
						seedBatch.setDescentType(descentTypes.get(0));
					}

					// Germination, harvest and phenotyping must be non-null for every batch.
					seedBatch.getGermination().setId(null);
					seedBatch.getGermination().setLaboratoryNotebookReference(null);
					seedBatch.getGermination().setPerson(null);

					seedBatch.getHarvest().setId(null);
					seedBatch.getHarvest().setLaboratoryNotebookReference(null);
					seedBatch.getHarvest().setPerson(null);

					seedBatch.getPhenotyping().setId(null);
					seedBatch.getPhenotyping().setLaboratoryNotebookReference(null);
					seedBatch.getPhenotyping().setPerson(null);
					for (PhenotypeFile phenotypeFile : seedBatch.getPhenotyping().getPhenotypeFiles()) {
						phenotypeFile.setId(null);
						phenotypeFile.setPhenotyping(seedBatch.getPhenotyping());
					}

					if (seedBatch.getSegregationProfilings() != null) {
						for (SegregationProfiling segregationProfiling : seedBatch.getSegregationProfilings()) {
							segregationProfiling.setId(null);
							segregationProfiling.setLaboratoryNotebookReference(null);
							segregationProfiling.setPerson(null);
						}
					}
				}
			}

			/*
			 * Create the line and its plants and batches
			 */
			line.getPlants().clear();

			// Batches are copied out before clearing, because clear empties the list they came
			// from.
			for (SeedBatch seedBatch : line.getSeedBatches()) {
				seedBatches.add(seedBatch);
			}
			line.getSeedBatches().clear();

			coreDao.createLine(line);

			Map<Integer, Plant> plantsSavedByOldIdMap = new HashMap<Integer, Plant>();
			for (Map.Entry<Integer, Plant> entrySet : plantsByIdMap.entrySet()) {

				Plant plant = entrySet.getValue();

				Plant plantSaved = new Plant();
				// Shallow copy without the id, so the new plant gets a fresh id while sharing the
				// prepared collections.
				BeanUtils.copyProperties(plantsByIdMap.get(plant.getId()), plantSaved, new String[] { "id" });
				plantSaved.setPlantLine(line);
				plantModuleDao.createPlant(plantSaved);

				plantSaved.setPlantLine(line);
				line.getPlants().add(plantSaved);
				plantsSavedByOldIdMap.put(plant.getId(), plantSaved);
			}

			// Runs after all plants are saved, so plantsSavedByOldIdMap is complete when batches
			// look up their plant.
			for (SeedBatch seedBatch : seedBatches) {
				if (seedBatch.getPlant() != null) {
					// The batch is created without its plant link. The link to the newly saved
					// plant, found by the old id, is set only afterwards.
					Plant plantTemp = seedBatch.getPlant();
					seedBatch.setPlant(null);
					if (seedBatch.getSegregationProfilings() != null) {
						for (SegregationProfiling segregationProfiling : seedBatch.getSegregationProfilings()) {
							segregationProfiling.setMutation(mutationsByNumberMap.get(segregationProfiling.getMutation().getNumber()));
						}
					}
					plantModuleDao.createSeedBatch(seedBatch);
					line.getSeedBatches().add(seedBatch);
					seedBatch.setPlant(plantsSavedByOldIdMap.get(plantTemp.getId()));
				} else {
					if (seedBatch.getSegregationProfilings() != null) {
						for (SegregationProfiling segregationProfiling : seedBatch.getSegregationProfilings()) {
							segregationProfiling.setMutation(mutationsByNumberMap.get(segregationProfiling.getMutation().getNumber()));
						}
					}
					plantModuleDao.createSeedBatch(seedBatch);
					line.getSeedBatches().add(seedBatch);
				}
			}
		}
		// The same list is returned, with its lines updated in place.
		return linesToImport;
	}
	
	/**
	 * Writes one row per selected batch, reloaded by id, to a semicolon-separated CSV file. The
	 * last column holds a barcode built from the other columns.
	 */
	@Override
	@Transactional(rollbackFor = { Exception.class }, readOnly = true)
	public void printLabels(File selectedFile, List<SeedBatch> selectedSeedBatches, List<String> barcodePattern, String separator) throws FunctionalException {

		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		try {
			FileWriter writer = new FileWriter(selectedFile);
			// Null cells are printed as the given null string rather than as empty cells.
			CSVFormat csvFormat = CSVFormat.EXCEL.withDelimiter(';').withNullString("\"\"");
			CSVPrinter csvPrinter = new CSVPrinter(writer, csvFormat);

			List<String> columnNames = new ArrayList<String>();
			columnNames.add("Seedbatch ID");
			columnNames.add("Line name");
			columnNames.add("Line secondary names");
			columnNames.add("Identifier");
			columnNames.add("Generation");
			columnNames.add("Harvest date");
			columnNames.add("Harvest realized by");
			columnNames.add("Sterilized");
			columnNames.add("Not sterilized");
			columnNames.add("Barcode");
			csvPrinter.printRecord(columnNames);

			for (SeedBatch selectedSeedBatch : selectedSeedBatches) {

				SeedBatch seedBatch = plantModuleDao.getSeedBatchById(selectedSeedBatch.getId(), true);

				List<String> line = new ArrayList<String>();
				line.add(seedBatch.getId().toString());

				line.add(seedBatch.getPlantLine().getName());

				// Secondary names are joined with "#" ("A" and "B" give "A#B"), or null when there
				// are none. Their order follows the set's iteration order.
				String secondaryNamesFormated = null;
				Set<LineSecondaryName> secondaryNames = seedBatch.getPlantLine().getLineSecondaryNames();
				Iterator<LineSecondaryName> iterator = secondaryNames.iterator();
				if (iterator.hasNext()) {
					secondaryNamesFormated = iterator.next().getName();
				}
				while (iterator.hasNext()) {
					secondaryNamesFormated = secondaryNamesFormated + "#" + iterator.next().getName();
				}
				line.add(secondaryNamesFormated);

				line.add(seedBatch.getIdentifier());
				line.add(seedBatch.getGeneration());

				if (seedBatch.getHarvest() != null) {
					if (seedBatch.getHarvest().getDate() != null)
						line.add(dateFormat.format(seedBatch.getHarvest().getDate()));
					else
						line.add(null);
					if (seedBatch.getHarvest().getPerson() != null) {
						// split("") yields single characters, so [0] is the first letter; names
						// starting with A and B give "AB". An empty name gives "".
						String firstLetterFirstName = seedBatch.getHarvest().getPerson().getFirstName().split("")[0];
						String firstLetterLastName = seedBatch.getHarvest().getPerson().getLastName().split("")[0];
						String personFormated = firstLetterFirstName + firstLetterLastName;
						line.add(personFormated);
					} else {
						line.add(null);
					}
				} else {
					line.add(null);
					line.add(null);
				}

				// column 'sterilized'
				line.add("S");

				// column'not sterilized'
				line.add("NS");

				String barcode = new String();
				// With no pattern, the barcode is the id followed by two separators, then cells 1
				// to 6, with null shown as N/A. With id 12, line L1, no secondary names,
				// identifier X, generation F2, no harvest and separator "|", it gives
				// "12||L1|N/A|X|F2|N/A|N/A".
				if (barcodePattern.isEmpty()) {
					barcode = line.get(0) + separator;
					// line.size() is 9 here, so i runs from 1 to 6 and the S and NS cells are left
					// out.
					for (int i = 1; i < line.size() - 2; i++) {
						if (line.get(i) == null) {
							barcode = barcode + separator + "N/A";
						} else {
							barcode = barcode + separator + line.get(i);
						}

					}
				} else {
					// initialize Map with the data of the column in the SeedBatchFile
					Map<String, String> data = new HashMap<String, String>();
					data.put("Seedbatch ID", line.get(0));
					data.put("Line name", line.get(1));
					data.put("Line secondary names", line.get(2));
					data.put("Identifier", line.get(3));
					data.put("Generation", line.get(4));
					data.put("Harvest date", line.get(5));
					data.put("Harvest realized by", line.get(6));
					data.put("Sterilized", line.get(7));
					data.put("Not sterilized", line.get(8));

					// get data for each column Header specified in barcodePattern List
					// if column header do not exists in data Map (bad field name in modelFile!)) or has no value:
					// insert 'N/A' in the barcode
					String value = data.get("Seedbatch ID");

					// The id always leads, followed by "----", and then the pattern columns joined
					// by the separator. Pattern [Line name, Generation] with "_" gives
					// "12----L1_F2".
					barcode = barcode + (value == null ? "N/A" : value);
					barcode = barcode + "----";
					int i = 0;
					for (String column : barcodePattern) {
						value = data.get(column);
						barcode = barcode + (value == null ? "N/A" : value);
						if (i < barcodePattern.size() - 1) {
							barcode = barcode + separator;
						}
						i++;
					}
				}
				line.add(barcode);

				csvPrinter.printRecord(line);
			}

			writer.flush();
			writer.close();
			csvPrinter.close();
		} catch (IOException ex) {
			// Only the message of the IOException is kept.
			throw new FunctionalException(ex.getMessage());
		}

	}

	/**
	 * True when the first character of the keyword delimiter ends currentRun and its second
	 * character starts nextRun; delimiter "ab" matches "xa" and "by". A null run gives false, and
	 * a delimiter shorter than two characters throws.
	 */
	private boolean isKeywordDelimiterSplitedBetweenCurrentAndNextRun(String currentRun, String nextRun) {
		String keywordDelimiter = coreService.getMTAFileModelKeywordDelimiter();
		if (currentRun != null && nextRun != null && currentRun.endsWith(Character.toString((keywordDelimiter.charAt(0))))
				&& nextRun.startsWith(Character.toString((keywordDelimiter.charAt(1))))) {
			return true;
		}
		return false;
	}
}
