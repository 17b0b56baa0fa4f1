package velvitro.plant.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import gipse.core.exceptions.FunctionalException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import velvitro.core.comparator.EcotypeByNameComparator;
import velvitro.core.dao.DescentTypeDao;
import velvitro.core.dao.PersonDao;
import velvitro.core.entity.OrganismType;
import velvitro.core.entity.Person;
import velvitro.core.entity.biologicalentity.DescentType;
import velvitro.core.entity.biologicalentity.TransgenesisLocus;
import velvitro.core.entity.biologicalentity.experiment.Genotyping;
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.entity.line.Ecotype;
import velvitro.core.entity.line.Mutation;
import velvitro.core.entity.line.MutationMethod;
import velvitro.core.entity.line.MutationMethodReference;
import velvitro.core.entity.line.MutationType;
import velvitro.core.entity.line.OrganismClass;
import velvitro.core.entity.line.Pathogenicity;
import velvitro.core.entity.line.Resistance;
import velvitro.core.entity.line.Specie;
import velvitro.core.entity.line.Strain;
import velvitro.core.entity.line.Transgenesis;
import velvitro.core.service.ICoreService;

@Service
public class PlantService implements IPlantService {

	@Autowired
	private ICoreService coreService;

	@Autowired
	private PersonDao personDao;

	@Autowired
	private DescentTypeDao descentTypeDao;

	/**
	 * Validates an import file and adjusts the deserialized line in place. It collects every
	 * problem into one HTML report and throws a FunctionalException carrying it. It returns
	 * normally only when no problem was recorded.
	 */
	private void checkIfLineContainsErrors(File importFile, final Person person) throws FunctionalException{

		PlantLine line = null;
		final StringBuilder report = new StringBuilder();
		final String reportHeader = "<h3>Error(s) for file : " + importFile.getName() + "</h3>";

		report.append(reportHeader);

		//Deserialize file with jackson
		ObjectMapper mapper = new ObjectMapper();
		mapper.enable(SerializationFeature.INDENT_OUTPUT);

		final Map<Integer, Plant> plantsByIdMap = new HashMap<>();
		final List<Genotyping> genotypingsToSave = new ArrayList<>();
		final Map<Integer, Mutation> mutationsByNumberMap = new HashMap<>();

		try{
			line = mapper.readValue(importFile, PlantLine.class);

			if(line.getName() == null || line.getName().isEmpty()){
				report.append("<p>Line's name must be defined.</p>");
				// The missing name is replaced by an empty string, so later messages quote '' for
				// the line.
				line.setName("");	
			}

			if(person != null){
				final List<Person> persons = this.personDao.findByLastNameAndFirstName(person.getLastName(), person.getFirstName());
				if(persons.isEmpty()){
					report.append("<p>You have to associate a person from the database as creator with the line '" + line.getName()+"'.</p>");
				}
				else{
					// Persons are matched only by last and first name. When several match, the
					// first one returned is taken.
					line.setPerson(persons.get(0));	
				}
			}
			else{
				report.append("<p>You have to associate a person from the database as creator with the line '" + line.getName()+"'</p>.");
			}

			if(line.getSpecie() == null || line.getSpecie().getName().isEmpty()){
				report.append("<p>Line's specie must be defined.</p>");
			}

			final TreeSet<Ecotype> ecotypes = new TreeSet<>(new EcotypeByNameComparator());
			// Sorted keys make duplicate messages appear in ascending designation order. The same
			// holds for numbers below.
			final Map<String, Integer> mutationDesignations = new TreeMap<>(new Comparator<String>() {

				@Override
				public int compare(String o1, String o2) {
					return o1.compareTo(o2);
				}
			});
			final Map<Integer, Integer> mutationNumbers = new TreeMap<>(new Comparator<Integer>() {

				@Override
				public int compare(Integer o1, Integer o2) {
					return o1.compareTo(o2);
				}
			});


			for(final Mutation mutation : line.getMutations()){

				// If the mutation's number does not exist
				if(mutation.getNumber() == null){
					report.append("<p>The number for the mutation with designation '"+ mutation.getDesignation()+"' is not defined.</p>");
				}
				// If the mutation's number already exists
				else if(mutationNumbers.containsKey(mutation.getNumber())){
					// Occurrences are counted per number. For example, numbers 1, 2, 2 give {1=1,
					// 2=2}, which yields one "used 2 times" message for number 2.
					mutationNumbers.put(mutation.getNumber(), mutationNumbers.get(mutation.getNumber()) + 1);
				}
				else{
					mutationNumbers.put(mutation.getNumber(), 1);
				}

				// If the designation is defined and not empty
				if(mutation.getDesignation() != null && ! mutation.getDesignation().isEmpty()){
					// If the mutation designation already exist
					if(mutationDesignations.containsKey(mutation.getDesignation())){
						mutationDesignations.put(mutation.getDesignation(), mutationDesignations.get(mutation.getDesignation()) + 1);
					}
					else{
						mutationDesignations.put(mutation.getDesignation(), 1);
					}
				}
				else{
					report.append("<p>The designation for the mutation with number '"+ mutation.getNumber()+"' is not defined.</p>");
					// After reporting, the designation becomes empty rather than null. Empty
					// designations are never counted in the duplicate check.
					mutation.setDesignation("");
				}

				// A transgenesis whose organism class number is 1 must not list any pathogenicity.
				if (mutation instanceof Transgenesis && ((Transgenesis) mutation).getOrganismClass() != null 
						&& ((Transgenesis) mutation).getOrganismClass().getNumber() == 1 
						&& ((Transgenesis) mutation).getPathogenicities() != null && !((Transgenesis) mutation).getPathogenicities().isEmpty()) {

					report.append("<p>The organism class is 1 yet some pathogenicities are indicated.</p>");
				}

				// A HashMap accepts a null key, so a mutation without a number is still stored.
				// When two mutations share a number, the later one replaces the earlier and is the
				// one loci and genotypings are linked to.
				mutationsByNumberMap.put(mutation.getNumber(), mutation);
			}

			for (final Map.Entry<Integer, Integer> entrySet : mutationNumbers.entrySet()) {
				final Integer number = entrySet.getKey();
				final Integer nb = entrySet.getValue();
				if(nb > 1){
					report.append("<p>The mutation with number '" + number + "' is used " + nb + " times. It must be used only once.</p>");
				}
			}

			for (final Map.Entry<String, Integer> entrySet : mutationDesignations.entrySet()) {
				final String designation = entrySet.getKey();
				final Integer nb = entrySet.getValue();
				if(nb > 1){
					report.append("<p>The mutation designation '" + designation + "' is used " + nb + " times. It must be used only once.</p>");
				}
			}

			if(line.getPlants() != null){
				//Checks plants
				for(final Plant plant : line.getPlants()){ 
					if(plant.getIdentifier() == null || plant.getIdentifier().isEmpty()){
						report.append("<p>The identifier is not defined for the plant '" + plant.getIdentifier() + "'</p>");
						plant.setIdentifier("");
					}

					if(plant.getPhenotyping() != null){
						// Id, notebook reference and person given in the file are discarded. Only
						// the rest of the phenotyping is kept.
						plant.getPhenotyping().setId(null);
						plant.getPhenotyping().setLaboratoryNotebookReference(null);
						plant.getPhenotyping().setPerson(null);
					}
					else{
						report.append("<p>The phenotyping is not defined for the plant '" + plant.getIdentifier() + "'</p>");
					}

					if(plant.getTransgenesisLoci() != null && ! plant.getTransgenesisLoci().isEmpty()){
						for(final TransgenesisLocus transgenesisLocus : plant.getTransgenesisLoci()){
							transgenesisLocus.setId(null);

							// If the transgenesis locus number does not exist
							if(transgenesisLocus.getNumber() == null){
								report.append("<p>A transgenesis locus number is not defined for the plant '" + plant.getIdentifier() + "'</p>");
							}

							// The file's transgenesis is only matched by number. On a match it is
							// replaced with the line's own mutation instance, so the locus and the
							// line share one object.
							if(mutationsByNumberMap.containsKey(transgenesisLocus.getTransgenesis().getNumber())){
								transgenesisLocus.setTransgenesis((Transgenesis) mutationsByNumberMap.get(transgenesisLocus.getTransgenesis().getNumber()));
							}
							else{
								report.append("The transgenesis associated with the transgenesis locus '" + transgenesisLocus.getNumber() + "' is not a mutation that belongs to this line.");
							}

							if(transgenesisLocus.getTransgenesisLocusSequencing() != null){

								transgenesisLocus.getTransgenesisLocusSequencing().setId(null);
								transgenesisLocus.getTransgenesisLocusSequencing().setLaboratoryNotebookReference(null);
								transgenesisLocus.getTransgenesisLocusSequencing().setPerson(null);
							}
						}
					}

					if(plant.getGenotypings() != null && ! plant.getGenotypings().isEmpty()){
						for(final Genotyping genotyping : plant.getGenotypings()){
							genotyping.setId(null);
							genotyping.setPerson(null);
							genotyping.setLaboratoryNotebookReference(null);

							// The genotyping is re-linked, by number, to the line's own mutation
							// instance, the same way loci are.
							if(mutationsByNumberMap.containsKey(genotyping.getMutation().getNumber())){
								genotyping.setMutation(mutationsByNumberMap.get(genotyping.getMutation().getNumber()));
							}
							else{
								report.append("The mutation associated with the genotyping '" + genotyping.getGenotype() + "' is not a mutation that belongs to the line.");
							}
						}
					}

					// Plants are keyed by the id they carry in the file. Seed batches below are
					// checked against this map, so plants must be processed first.
					plantsByIdMap.put(plant.getId(), plant);
				}
			}

			if(line.getSeedBatches() != null){
				//Checks seeds batches
				for(final SeedBatch seedBatch : line.getSeedBatches()){

					if(seedBatch.getIdentifier() == null || seedBatch.getIdentifier().isEmpty()){
						report.append("<p>The identifier is not defined for the seed batch '" + seedBatch.getIdentifier() + "'</p>");
						seedBatch.setIdentifier("");
					}

					if(seedBatch.getDescentType() != null){
						seedBatch.getDescentType().setId(null);

						// Only existence by name is checked. The entity found is not attached to
						// the seed batch.
						final List<DescentType> descentTypes = this.descentTypeDao.findByName(seedBatch.getDescentType().getName());

						if(descentTypes.isEmpty()){
							report.append("<p>The descent type '"+ seedBatch.getDescentType().getName() +"' does not exist in the database. Please contact your administrator.</p>");	
						}
					}

					if(seedBatch.getGermination() == null){
						report.append("<p>The germination is not defined for the seed batch '" + seedBatch.getIdentifier() + "'</p>");
					}

					if(seedBatch.getHarvest() == null){
						report.append("<p>The harvest is not defined for the seed batch '" + seedBatch.getIdentifier() + "'</p>");
					}

					if(seedBatch.getPhenotyping() == null){
						report.append("<p>The phenotyping is not defined for the seed batch '" + seedBatch.getIdentifier() + "'</p>");
					}

					// A seed batch without a plant is accepted. Only a plant reference whose id is
					// absent from this line's plants is reported.
					if(seedBatch.getPlant() != null && ! plantsByIdMap.containsKey(seedBatch.getPlant().getId())){
						report.append("<p>The plant '"+ seedBatch.getPlant().getIdentifier() +"' for the seed batch '" + seedBatch.getIdentifier() + "' is not defined for the plant line.</p>");
					}
				}
			}
		}
		catch(final IOException ex){
			// Read and parse failures end validation at once. The exception message is appended to
			// what has been collected so far.
			report.append(ex.getMessage());
			throw new FunctionalException(report.toString());
		}

		// The report holds only its header until a check appends text, so any other content means
		// at least one error was found, and all of them are thrown together in a single
		// FunctionalException.
		if(! report.toString().equals(reportHeader)){
			throw new FunctionalException(report.toString());
		}
		
	}

	/**
	 * Returns true at the first failed check: either the line name already exists, or a referenced
	 * specie, ecotype, organism class, strain, pathogenicity, resistance, mutation method or
	 * method reference is not in the database. A null reference counts as found. False means every
	 * check passed.
	 */
	private boolean checkIfLineContainsValuesNotInDB(final PlantLine line){

		int indexInDB = 0;
		//If line's name is not unique
		if(this.coreService.getLineByName(line.getName()) != null){
			return true; 
		}

		//If the specie does not exist 
		final List<Specie> speciesInDB = this.coreService.getSpecies();
		boolean specieIsFound = false;
		if(line.getSpecie() == null){
			specieIsFound = true;
		}
		while(!specieIsFound && indexInDB < speciesInDB.size()){
			if(speciesInDB.get(indexInDB).getName().equals(line.getSpecie().getName())){
				specieIsFound = true;
			}
			indexInDB++;
		}
		if(!specieIsFound){
			return true;
		}

		//If one or more of the ecotypes do not exist
		final Iterator<Ecotype> ecotypeInLineIterator = line.getEcotypes().iterator();
		final List<Ecotype> ecotypesInDb = this.coreService.getEcotypesByOrganismTypeAndSpecieName(OrganismType.PLANT, line.getSpecie().getName());
		while(ecotypeInLineIterator.hasNext()){
			final Ecotype ecotypeInLine = ecotypeInLineIterator.next();
			indexInDB = 0;
			boolean ecotypeIsFound = false;
			if(ecotypeInLine == null){
				ecotypeIsFound = true;
			}
			while(!ecotypeIsFound && indexInDB < ecotypesInDb.size()){
				if(ecotypesInDb.get(indexInDB).getName().equals(ecotypeInLine.getName())){
					ecotypeIsFound = true;
				}
				indexInDB++;
			}
			if(!ecotypeIsFound){
				return true;
			}
		}

		//If one or more of the mutations are not found
		final Iterator<Mutation> mutationInLineIterator = line.getMutations().iterator();
		while(mutationInLineIterator.hasNext()){
			final Mutation mutationInLine = mutationInLineIterator.next();

			final List<MutationMethod> mutationMethodsInDB;
			final List<MutationMethodReference> mutationMethodReferancesInDB;

			//If it is a transgenesis
			if(mutationInLine instanceof Transgenesis){

				// The reference lists are chosen by mutation type. A transgenesis uses the
				// TRANSGENESIS lists and any other mutation uses the CHEMICALPHYSICALMUTAGENESIS
				// lists.
				mutationMethodsInDB = this.coreService.getMutationMethodsByOrganismTypeAndMutationType(OrganismType.PLANT, MutationType.TRANSGENESIS);
				mutationMethodReferancesInDB = this.coreService.getMutationMethodReferencesByOrganismTypeAndMutationType(OrganismType.PLANT, MutationType.TRANSGENESIS);

				//If the organismClass of the transgenesis does not exist
				final List<OrganismClass> organismClassInDB = this.coreService.getOrganismClasses();
				boolean organismClassIsFound = false;
				indexInDB = 0;
				if(((Transgenesis) mutationInLine).getOrganismClass() == null){
					organismClassIsFound = true;
				}
				while(!organismClassIsFound && indexInDB < organismClassInDB.size()){
					// Organism classes are matched by number, while most other values are matched
					// by name.
					if(organismClassInDB.get(indexInDB).getNumber().equals(((Transgenesis) mutationInLine).getOrganismClass().getNumber())){
						organismClassIsFound = true;
					}
					indexInDB++;
				}
				if(!organismClassIsFound){
					return true;
				}

				//If the strain of the transgenesis does not exist
				final List<Strain> strainInDB = this.coreService.getStrains();
				boolean strainIsFound = false;
				indexInDB = 0;
				if(((Transgenesis) mutationInLine).getStrain() == null){
					strainIsFound = true;
				}
				while(!strainIsFound && indexInDB < strainInDB.size()){
					if(strainInDB.get(indexInDB).getName().equals(((Transgenesis) mutationInLine).getStrain().getName())){
						strainIsFound = true;
					}
					indexInDB++;
				}
				if(!strainIsFound){
					return true;
				}

				//If one or more of the pathogenicities of the transgenesis do not exist
				final List<Pathogenicity> pathogenicitiesInDB = this.coreService.getPathogenicities();
				final Iterator<Pathogenicity> pathogenicityInLineIterator = ((Transgenesis) mutationInLine).getPathogenicities().iterator();
				while(pathogenicityInLineIterator.hasNext()){
					final Pathogenicity pathogenicityInLine = pathogenicityInLineIterator.next();
					indexInDB = 0;
					boolean pathogenicityIsFound = false;
					if(pathogenicityInLine == null){
						pathogenicityIsFound = true;
					}
					while(!pathogenicityIsFound && indexInDB < pathogenicitiesInDB.size()){
						if(pathogenicitiesInDB.get(indexInDB).getName().equals(pathogenicityInLine.getName())){
							pathogenicityIsFound = true;
						}
						indexInDB++;
					}
					if(!pathogenicityIsFound){
						return true;
					}
				}

				//If one or more of the resistances of the transgenesis do not exist
				final List<Resistance> resistancesInDB = this.coreService.getResistances();
				final Iterator<Resistance> resistanceInLineIterator = ((Transgenesis) mutationInLine).getResistances().iterator();
				while(resistanceInLineIterator.hasNext()){
					final Resistance resistanceInLine = resistanceInLineIterator.next();
					indexInDB = 0;
					boolean resistanceIsFound = false;
					if(resistanceInLine == null){
						resistanceIsFound = true;
					}
					while(!resistanceIsFound && indexInDB < resistancesInDB.size()){
						if(resistancesInDB.get(indexInDB).getName().equals(resistanceInLine.getName())){
							resistanceIsFound = true;
						}
						indexInDB++;
					}
					if(!resistanceIsFound){
						return true;
					}
				}
			}
			else{
				mutationMethodsInDB = this.coreService.getMutationMethodsByOrganismTypeAndMutationType(OrganismType.PLANT, MutationType.CHEMICALPHYSICALMUTAGENESIS);
				mutationMethodReferancesInDB = this.coreService.getMutationMethodReferencesByOrganismTypeAndMutationType(OrganismType.PLANT, MutationType.CHEMICALPHYSICALMUTAGENESIS);
			}

			//If mutations method of the mutation does not exist
			boolean mutationMethodIsFound = false;
			// indexInDB is shared by all scans, so it must be reset before each one.
			indexInDB = 0;
			if(mutationInLine.getMutationMethod() == null){
				mutationMethodIsFound = true;
			}
			while(!mutationMethodIsFound && indexInDB < mutationMethodsInDB.size()){
				if(mutationMethodsInDB.get(indexInDB).getName().equals(mutationInLine.getMutationMethod().getName())){
					mutationMethodIsFound = true;
				}
				indexInDB++;
			}
			if(!mutationMethodIsFound){
				return true;
			}

			//If mutations method referance of the mutation does not exist
			boolean mutationMethodReferanceIsFound = false;
			indexInDB = 0;
			if(mutationInLine.getMutationMethodReference() == null){
				mutationMethodReferanceIsFound = true;
			}
			while(!mutationMethodReferanceIsFound && indexInDB < mutationMethodReferancesInDB.size()){
				// Method references are compared by their reference string, not by name.
				if(mutationMethodReferancesInDB.get(indexInDB).getReference().equals(mutationInLine.getMutationMethodReference().getReference())){
					mutationMethodReferanceIsFound = true;
				}
				indexInDB++;
			}
			if(!mutationMethodReferanceIsFound){
				return true;
			}
		}

		return false;
	}
}
