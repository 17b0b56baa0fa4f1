package velvitro.plant.service;

import gipse.core.exceptions.FunctionalException;
import gipse.core.i18n.IMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;
import org.hibernate.validator.HibernateValidator;
import org.hibernate.validator.messageinterpolation.ResourceBundleMessageInterpolator;
import org.hibernate.validator.resourceloading.PlatformResourceBundleLocator;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import velvitro.core.dao.EcotypeDao;
import velvitro.core.dao.LineDao;
import velvitro.core.dao.MutationMethodDao;
import velvitro.core.dao.PersonDao;
import velvitro.core.dao.ResistanceDao;
import velvitro.core.dao.SpecieDao;
import velvitro.core.dao.StrainDao;
import velvitro.core.entity.Person;
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.line.ChemicalPhysicalMutagenesis;
import velvitro.core.entity.line.Ecotype;
import velvitro.core.entity.line.Line;
import velvitro.core.entity.line.Mutation;
import velvitro.core.entity.line.MutationMethod;
import velvitro.core.entity.line.MutationType;
import velvitro.core.entity.line.Resistance;
import velvitro.core.entity.line.Specie;
import velvitro.core.entity.line.Strain;
import velvitro.core.entity.line.Transgenesis;
import velvitro.core.entity.line.experiment.MutationGenotyping;
import velvitro.core.entity.line.experiment.MutationSequencing;
import velvitro.core.gui.bean.LineBeanLight;
import velvitro.core.gui.bean.MutationBeanLight;
import velvitro.core.gui.utils.mapper.LineMapper;
import velvitro.plant.dao.IPlantModuleDao;
import velvitro.plant.i18n.MessagesFactory;

/**
 * Imports plant lines from CSV and builds mutation and plant entities. Every CSV row is checked
 * before anything is saved, so a file with any error writes nothing.
 */
@Service
public class PlantService implements IPlantService {

	/*
	 * The repositories (data access objects)
	 */
	@Autowired
	private IPlantModuleDao plantModuleDao;

	@Autowired
	private LineDao lineDao;

	@Autowired
	private PersonDao personDao;

	@Autowired
	private EcotypeDao ecotypeDao;

	@Autowired
	private SpecieDao specieDao;

	@Autowired
	private MutationMethodDao mutationMethodDao;

	@Autowired
	private ResistanceDao resistanceDao;

	@Autowired
	private StrainDao strainDao;

	@Autowired
	private LineMapper lineMapper;

	/*
	 * A validator is used to check the constraints of the lines and mutations to
	 * import
	 */
	private Validator validator = Validation.byProvider(HibernateValidator.class).configure().messageInterpolator(new ResourceBundleMessageInterpolator(new PlatformResourceBundleLocator("ValidationMessages_en_US")))
			.buildValidatorFactory().getValidator();

	// The messages used to report errors
	private IMessage plantMessage = MessagesFactory.getSingleton().getMessage();

	/**
	 * Imports a whole file or nothing. Row problems are collected with their record numbers,
	 * written to errorsFile and thrown as one FunctionalException. Saving starts only when no row
	 * has an error.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void importLinesFromCsv(File csvFile, char csvSeparator, char textSeparator, File errorsFile) throws FunctionalException {
		/*
		 * Check if the file is readable
		 */
		if (!csvFile.canRead()) {
			// canRead() is also false when the file does not exist, so a missing file usually ends
			// here rather than at the FileNotFoundException below.
			String[] messageArguments = { csvFile.getName() };
			throw new FunctionalException(plantMessage.get("PlantService.importLinesFromCsv.csvFileCanNotBeRead", messageArguments));
		}

		/*
		 * Open the CSV file
		 */
		InputStreamReader inputStreamReader;
		try {
			// No charset is given, so the file is decoded with the platform default charset.
			inputStreamReader = new InputStreamReader(new FileInputStream(csvFile));
		} catch (FileNotFoundException ex) {
			String[] messageArguments = { csvFile.getName() };
			throw new FunctionalException(plantMessage.get("PlantService.importLinesFromCsv.csvFileCanNotBeFound", messageArguments));
		}

		/*
		 * Parse the CSV file
		 */
		List<CSVRecord> records;
		try {
			CSVFormat csvFormat = CSVFormat.EXCEL.withDelimiter(csvSeparator).withQuote(textSeparator);
			// getRecords() loads every record into memory before any row is checked.
			records = csvFormat.parse(inputStreamReader).getRecords();
		} catch (IOException e) {
			String[] messageArguments = { csvFile.getName(), e.getMessage() };
			throw new FunctionalException(plantMessage.get("PlantService.importLinesFromCsv.csvFileCanNotBeRead", messageArguments));
		}

		// Initialization the variables to be used in the for loop
		Integer lineNumber = 0;
		List<String> errors = new ArrayList<String>();
		List<PlantLine> linesToCreate = new ArrayList<PlantLine>();

		for (CSVRecord record : records) {
			// Counts CSV records, not physical lines. A quoted field containing a line break makes
			// the two differ, and the header is record 1.
			lineNumber++;
			/*
			 * If the format of the line is not correct, record an error and skip the line
			 */
			if (record.size() < 10) {
				String[] messageArguments = { lineNumber.toString(), Integer.toString(record.size()) };
				errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithIncorrectNumberOfFields", messageArguments));
				continue;
			}

			// Skip the first line
			if (lineNumber == 1) {
				continue;
			}

			// Runs even when the mutation count below is invalid, so line-level errors are always
			// reported for the row.
			LineBeanLight lineBeanLight = getLineBeanLight(record, errors, lineNumber);

			/*
			 * Treat the number of mutations on the line
			 */
			String nbOfMutationsString = getString(record.get(9));
			Integer nbOfMutations = null;
			List<MutationBeanLight> mutationBeanLights = new ArrayList<MutationBeanLight>();
			// With a missing, non-integer or negative count, the row gets no mutations but still
			// carries an error, so it is never mapped.
			if (nbOfMutationsString == null) {
				String[] messageArguments = { lineNumber.toString() };
				errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithNbOfMutationsNotFilled", messageArguments));
			} else {
				try {
					nbOfMutations = Integer.parseInt(nbOfMutationsString);
				} catch (NumberFormatException e) {
					String[] messageArguments = { lineNumber.toString() };
					errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithNbOfMutationsNotInteger", messageArguments));
				}

				if (nbOfMutations != null) {
					// Throw an error if the number of mutations is inferior to zero
					if (nbOfMutations < 0) {
						String[] messageArguments = { lineNumber.toString() };
						errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithNbOfMutationsInferiorToZero", messageArguments));
					}

					// If the number of mutations is more than zero
					if (nbOfMutations > 0) {
						// If the format of the line is not correct, record an error and skip the line
						Integer nbOfExpectedRecords = 10 + 7 * nbOfMutations;
						if (record.size() < nbOfExpectedRecords) {
							String[] messageArguments = { lineNumber.toString(), Integer.toString(nbOfExpectedRecords), Integer.toString(record.size()) };
							errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithIncorrectNumberOfFields2", messageArguments));
							// Skips mutation parsing for this row. Its line errors have already
							// been recorded.
							continue;
						}

						int mutationIndex = 10;
						for (int mutationNb = 1; mutationNb <= nbOfMutations; mutationNb++) {

							MutationBeanLight mutationBeanLight = getMutationBeanLight(record, errors, lineNumber, mutationIndex, mutationNb);

							// Add the mutationBeanLight to the mutations list
							mutationBeanLights.add(mutationBeanLight);

							// Each mutation takes 7 columns
							mutationIndex = mutationIndex + 7;
						}

					}
					/*
					 * Check that mutations all have a different designation
					 */
					int mutationIndex = 0;
					// Each pair with the same designation is reported once, so three equal
					// designations give three messages. Null designations are never compared.
					for (MutationBeanLight mutationBeanLight : mutationBeanLights) {
						String designation = mutationBeanLight.getDesignation();
						if (designation != null) {
							for (int index = mutationIndex + 1; index < mutationBeanLights.size(); index++) {
								if (designation.equals(mutationBeanLights.get(index).getDesignation())) {
									String[] messageArguments = { lineNumber.toString(), designation };
									errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithTwoMutationsWithSameDesignation", messageArguments));
								}
							}
						}
						mutationIndex++;
					}

				}
			}

			// This checks errors from all rows so far, not only this one. After the first bad row,
			// later rows are still checked for errors but are no longer mapped.
			if (errors.size() == 0) {
				// Adding the new line to the list of lines to create
				PlantLine lineToCreate = lineMapper.getLine(lineBeanLight, mutationBeanLights);
				linesToCreate.add(lineToCreate);
			}

		}

		/*
		 * Check that lines all have a different name
		 */
		int lineIndex = 0;
		// Only rows mapped before the first error take part. Each pair with the same name gives
		// one message, and null names are skipped.
		for (PlantLine line : linesToCreate) {
			String name = line.getName();
			if (name != null) {
				for (int index = lineIndex + 1; index < linesToCreate.size(); index++) {
					if (name.equals(linesToCreate.get(index).getName())) {
						String[] messageArguments = { name };
						errors.add(plantMessage.get("PlantService.importLinesFromCsv.severalLinesWithSameName", messageArguments));
					}
				}
			}
			lineIndex++;
		}

		/*
		 * If errors have been found, throw an error and create a text file containing these errors
		 */
		if (errors.size() != 0) {
			// Create the errors file
			try {
				if (!errorsFile.exists()) {
					errorsFile.createNewFile();
				}
				// FileWriter replaces any earlier content of the errors file.
				PrintWriter printWriter = new PrintWriter(new FileWriter(errorsFile));
				String[] messageArguments = { new Integer(errors.size()).toString(), csvFile.getName() };
				printWriter.println(plantMessage.get("PlantService.importLinesFromCsv.errorsFileHeader", messageArguments));
				printWriter.println();
				for (String error : errors) {
					printWriter.println(error);
				}
				printWriter.flush();
				printWriter.close();
			} catch (IOException ex) {
				throw new FunctionalException(ex.getMessage());
			}
			String[] messageArguments = { new Integer(errors.size()).toString(), csvFile.getName(), errorsFile.getAbsolutePath() };
			// Because of rollbackFor = Exception.class, this exception also rolls back the
			// transaction.
			throw new FunctionalException(plantMessage.get("PlantService.importLinesFromCsv.errorsInCSVFile", messageArguments));
		}

		/*
		 * If there are no errors, save all the lines
		 */
		for (PlantLine lineToCreate : linesToCreate) {
			// All saves share one transaction, so a failure on any save rolls back the earlier
			// ones.
			lineDao.save(lineToCreate);
		}

	}

	/**
	 * Returns the string contained in a CSV field or null if the field is empty.
	 * 
	 * @param string The string value of the CSV field.
	 * @return The string contained in a CSV field
	 */
	private String getString(String string) {
		// Only the exact empty string becomes null. A field holding spaces is kept as it is.
		if (string.equals("")) {
			string = null;
		}
		return string;
	}

	/**
	 * Returns a mutationBeanLight and add the eventual errors encountered to the list of errors
	 */
	private MutationBeanLight getMutationBeanLight(CSVRecord record, List<String> errors, Integer lineNumber, Integer mutationIndex, Integer mutationNb) {

		/*
		 * Treat mutation properties
		 */
		String designation = getString(record.get(mutationIndex));
		// The type must match one of two labels exactly, case included. "Endogenous gene
		// mutagenesis" maps to CHEMICALPHYSICALMUTAGENESIS.
		String mutationTypeString = getString(record.get(mutationIndex + 1));
		if (mutationTypeString == null) {
			String[] messageArguments = { lineNumber.toString(), mutationNb.toString() };
			errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithMutationTypeNotFilled", messageArguments));
		}
		MutationType mutationType = null;
		if (mutationTypeString != null) {
			if (mutationTypeString.equals("Transgenesis") || mutationTypeString.equals("Endogenous gene mutagenesis")) {
				if (mutationTypeString.equals("Transgenesis")) {
					mutationType = MutationType.TRANSGENESIS;
				} else {
					mutationType = MutationType.CHEMICALPHYSICALMUTAGENESIS;
				}
			} else {
				String[] messageArguments = { lineNumber.toString(), mutationNb.toString() };
				errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithIncorrectMutationType", messageArguments));
			}
		}
		String description = getString(record.get(mutationIndex + 2));
		String geneName = getString(record.get(mutationIndex + 3));

		// Treat the mutation method
		String mutationMethodName = getString(record.get(mutationIndex + 4));
		MutationMethod mutationMethod = null;
		if (mutationMethodName != null) {
			// When the type was missing or unknown, mutationType is still null here and is passed
			// to the lookup as is.
			List<MutationMethod> mutationMethods = mutationMethodDao.findByNameAndMutationType(mutationMethodName, mutationType);
			// Both no match and several matches are reported with the same "does not exist"
			// message.
			if (mutationMethods.size() != 1) {
				String[] messageArguments = { lineNumber.toString(), mutationNb.toString(), mutationMethodName, mutationTypeString };
				errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithMutationMethodThatDoesNotExist", messageArguments));
			} else {
				mutationMethod = mutationMethods.get(0);
			}
		}

		// Following columns are filled only if the mutation type is transgenesis
		Strain strain = null;
		Resistance resistance = null;
		// Columns 5 and 6 of a mutation are still counted in its seven columns for other types,
		// but their contents are ignored.
		if ((mutationType != null) && (mutationType.equals(MutationType.TRANSGENESIS))) {

			// Treat the resistance
			String resistanceName = getString(record.get(mutationIndex + 5));
			if (resistanceName != null) {
				List<Resistance> resistances = resistanceDao.findByName(resistanceName);
				if (resistances.size() != 1) {
					String[] messageArguments = { lineNumber.toString(), mutationNb.toString(), resistanceName };
					errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithResistanceThatDoesNotExist", messageArguments));
				} else {
					resistance = resistances.get(0);
				}
			}

			// Treat the strain
			String strainName = getString(record.get(mutationIndex + 6));
			if (strainName != null) {
				List<Strain> strains = strainDao.findByName(strainName);
				if (strains.size() != 1) {
					String[] messageArguments = { lineNumber.toString(), mutationNb.toString(), strainName };
					errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithStrainThatDoesNotExist", messageArguments));
				} else {
					strain = strains.get(0);
				}
			}
		}

		// Don't treat the resistance and the strain if the mutation type is not transgenesis

		MutationBeanLight mutationBeanLight = new MutationBeanLight(mutationType, designation, description, geneName, mutationMethod, resistance, strain);

		/*
		 * Check that the mutationBeanLight is correct
		 */

		Set<ConstraintViolation<MutationBeanLight>> constraintViolations = validator.validate(mutationBeanLight);

		// Constraint messages come from the validator, which always uses the en_US validation
		// bundle.
		for (ConstraintViolation<MutationBeanLight> contraintViolation : constraintViolations) {
			String[] messageArguments = { lineNumber.toString(), mutationNb.toString(), contraintViolation.getMessage() };
			errors.add(plantMessage.get("PlantService.importLinesFromCsv.mutationConstraintViolation", messageArguments));
		}

		return mutationBeanLight;
	}

	/**
	 * Returns a lineBeanLight and add the eventual errors encountered to the list of errors
	 */
	private LineBeanLight getLineBeanLight(CSVRecord record, List<String> errors, Integer lineNumber) {

		/*
		 * Treat the line properties
		 */
		String personLastName = getString(record.get(0));
		if (personLastName == null) {
			String[] messageArguments = { lineNumber.toString() };
			errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithPersonLastNameNotFilled", messageArguments));
		}
		String personFirstName = getString(record.get(1));
		if (personFirstName == null) {
			String[] messageArguments = { lineNumber.toString() };
			errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithPersonFirstNameNotFilled", messageArguments));
		}
		Person person = null;
		// The lookup runs even when a name is null. Anything other than exactly one match is an
		// error.
		List<Person> persons = personDao.findByLastNameAndFirstName(personLastName, personFirstName);
		if (persons.size() != 1) {
			String[] messageArguments = { lineNumber.toString(), personLastName, personFirstName };
			errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithPersonThatDoesNotExist", messageArguments));
		} else {
			person = persons.get(0);
		}

		String specieName = getString(record.get(2));
		if (specieName == null) {
			String[] messageArguments = { lineNumber.toString() };
			errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithSpecieNameNotFilled", messageArguments));
		}
		Specie specie = null;
		// Like the person, the species must match exactly one record. Otherwise specie stays null
		// and the ecotype lookups below receive null.
		List<Specie> species = specieDao.findByName(specieName);
		if (species.size() != 1) {
			String[] messageArguments = { lineNumber.toString(), specieName };
			errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithSpecieThatDoesNotExist", messageArguments));
		} else {
			specie = species.get(0);
		}

		// Treat ecotype1
		String ecotype1Name;
		Ecotype ecotype1 = null;
		ecotype1Name = getString(record.get(3));
		if (ecotype1Name != null) {
			// Ecotypes are searched within the row's species, so an ecotype name from another
			// species is not found.
			List<Ecotype> ecotypes = ecotypeDao.findByNameAndSpecie(ecotype1Name, specie);
			if (ecotypes.size() != 1) {
				String[] messageArguments = { lineNumber.toString(), ecotype1Name, specieName };
				errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithEcotypeThatDoesNotExist", messageArguments));
			} else {
				ecotype1 = ecotypes.get(0);
			}
		}
		// Treat ecotype2
		String ecotype2Name;
		Ecotype ecotype2 = null;
		ecotype2Name = getString(record.get(4));
		if (ecotype2Name != null) {
			List<Ecotype> ecotypes = ecotypeDao.findByNameAndSpecie(ecotype2Name, specie);
			if (ecotypes.size() != 1) {
				String[] messageArguments = { lineNumber.toString(), ecotype2Name, specieName };
				errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithEcotypeThatDoesNotExist", messageArguments));
			} else {
				ecotype2 = ecotypes.get(0);
			}
		}

		String lineName = getString(record.get(5));
		// The line must be unique
		List<Line> lines = lineDao.findByName(lineName);
		// A name already stored in the database is an error. Duplicates within the file itself are
		// checked later in importLinesFromCsv.
		if (lines.size() != 0) {
			String[] messageArguments = { lineNumber.toString(), lineName };
			errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithLineThatAlreadyExists", messageArguments));
		}
		String source = getString(record.get(6));
		String mtaString = getString(record.get(7));
		Boolean mta = null;
		if (mtaString != null) {
			// Only "Yes" or "No" are accepted, case included. An empty field leaves mta null.
			if (mtaString.equals("Yes") || mtaString.equals("No")) {
				if (mtaString.equals("Yes")) {
					mta = true;
				} else {
					mta = false;
				}
			} else {
				String[] messageArguments = { lineNumber.toString() };
				errors.add(plantMessage.get("PlantService.importLinesFromCsv.lineWithIncorrectMta", messageArguments));
			}
		}

		String articleReference = getString(record.get(8));

		LineBeanLight lineBeanLight = new LineBeanLight(lineName, person, ecotype1, ecotype2, specie, source, mta, articleReference);

		/*
		 * Check that the lineBeanLight is correct
		 */

		Set<ConstraintViolation<LineBeanLight>> constraintViolations = validator.validate(lineBeanLight);

		for (ConstraintViolation<LineBeanLight> contraintViolation : constraintViolations) {
			String[] messageArguments = { lineNumber.toString(), contraintViolation.getMessage() };
			errors.add(plantMessage.get("PlantService.importLinesFromCsv.constraintViolation", messageArguments));
		}

		return lineBeanLight;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public Mutation getMutation(MutationType mutationType) {

		Mutation mutation;
		// mutationType must not be null, because equals is called on it. Any value other than
		// CHEMICALPHYSICALMUTAGENESIS gives a Transgenesis.
		if (mutationType.equals(MutationType.CHEMICALPHYSICALMUTAGENESIS)) {
			mutation = new ChemicalPhysicalMutagenesis();
		} else {
			mutation = new Transgenesis();
		}

		// The new mutation gets fresh, empty sequencing and genotyping objects.
		MutationSequencing mutationSequencing = new MutationSequencing();
		mutation.setMutationSequencing(mutationSequencing);

		MutationGenotyping mutationGenotyping = new MutationGenotyping();
		mutation.setMutationGenotyping(mutationGenotyping);

		return mutation;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void createPlant(Plant plant) throws FunctionalException {
		plantModuleDao.createPlant(plant);
	}

	/**
	 * Takes the intersection of two lists of lines. The result is stored in the first list of lines;
	 * an empty first list receives all the lines of the second one.
	 */
	private void intersectTwoLinesList(List<Line> lines1, List<Line> lines2) {
		if (lines1.isEmpty()) {
			lines1.addAll(lines2);
		} else {
			// retainAll compares lines with equals and keeps the order of lines1.
			lines1.retainAll(lines2);
		}
	}

}
