package velvitro.plant.service;
import gipse.core.exceptions.TechnicalException;
import gipse.core.i18n.IMessage;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.QuoteMode;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.line.ChemicalPhysicalMutagenesis;
import velvitro.core.entity.line.Ecotype;
import velvitro.core.entity.line.GeneSecondaryName;
import velvitro.core.entity.line.LineSecondaryName;
import velvitro.core.entity.line.MTAFile;
import velvitro.core.entity.line.Mutation;
import velvitro.core.entity.line.Pathogenicity;
import velvitro.core.entity.line.Resistance;
import velvitro.core.entity.line.Specie;
import velvitro.core.entity.line.Transgenesis;
import velvitro.core.service.ICoreService;
import velvitro.plant.i18n.MessagesFactory;

@Service
public class PlantService implements IPlantService {

    @Autowired
    private ICoreService coreService;

    private IMessage plantMessage = MessagesFactory.getSingleton().getMessage();

    /**
     * Writes one plant line to a CSV file as label/value rows: the localized label sits in the
     * first cell and its values follow in the same row. Sections are split by rows holding a
     * single null, which print as blank lines. A row per mutation block repeats for every
     * mutation, in designation order.
     */
    private void writeLineCsvFileForExportLineInCsv(String exportLineCsvFilePath, PlantLine line, String csvSeparator, DateFormat dateFormat, String textSeparator) {
        // Only the first character of csvSeparator and textSeparator is used, so an empty string
        // throws StringIndexOutOfBoundsException before any file is opened. With MINIMAL quoting,
        // a value is quoted only when it contains the delimiter, the quote or a line break.
        CSVFormat csvFormat = CSVFormat.EXCEL
                .withDelimiter(csvSeparator.charAt(0))
                .withQuote(textSeparator.charAt(0))
                .withQuoteMode(QuoteMode.MINIMAL);
        try {
            // FileWriter(String) truncates an existing file at this path rather than appending to
            // it.
            CSVPrinter csvPrinter = new CSVPrinter(new FileWriter(exportLineCsvFilePath), csvFormat);
            List<Object> lineContent = new ArrayList<>();
            // General information
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.generalInformationHeader"));
            csvPrinter.printRecord(lineContent);
            lineContent = new ArrayList<>();
            // A record made of one null prints as an empty line. It is used here and below as the
            // section separator.
            lineContent.add(null);
            csvPrinter.printRecord(lineContent);
            // Line name
            lineContent = new ArrayList<>();
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.lineNameHeader"));
            lineContent.add(line.getName());
            csvPrinter.printRecord(lineContent);
            // Line secondary names
            lineContent = new ArrayList<>();
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.lineSecondaryNamesHeader"));
            // The comparators call getName()/getFileName()/getDesignation() directly, so a null
            // name throws NullPointerException during sort. String.compareTo is case-sensitive, so
            // "B" sorts before "a".
            Comparator<LineSecondaryName> comparatorLineSecondaryName = (lsn1 , lsn2) -> {
                return lsn1.getName().compareTo(lsn2.getName());
            };
            List<LineSecondaryName> lineSecondaryNames = new ArrayList<>();
            // The items are copied into a new list before sorting, so the entity's own collection
            // is never reordered.
            lineSecondaryNames.addAll(line.getLineSecondaryNames());
            lineSecondaryNames.sort(comparatorLineSecondaryName);
            for (LineSecondaryName lineSecondaryName : lineSecondaryNames) {
                lineContent.add(lineSecondaryName.toString());
            }
            // An empty collection still gets one null cell, so the row keeps a second column after
            // its label.
            if (lineSecondaryNames.isEmpty()) {
                lineContent.add(null);
            }
            csvPrinter.printRecord(lineContent);
            // Record date
            lineContent = new ArrayList<>();
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.recordDateHeader"));
            if (line.getRecordDate() != null) {
                lineContent.add(dateFormat.format(line.getRecordDate()));
            } else {
                lineContent.add(null);
            }
            csvPrinter.printRecord(lineContent);
            // Person
            lineContent = new ArrayList<>();
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.personHeader"));
            if (line.getPerson() != null) {
                lineContent.add(line.getPerson().toString());
            } else {
                lineContent.add(null);
            }
            csvPrinter.printRecord(lineContent);
            // Specie
            lineContent = new ArrayList<>();
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.speciesHeader"));
            // Species, ecotypes and mutations come from coreService, not from getters on line.
            Specie specie = coreService.getSpecie(line);
            if (specie != null) {
                lineContent.add(specie.getName());
            } else {
                lineContent.add(null);
            }
            csvPrinter.printRecord(lineContent);
            // Ecotypes
            lineContent = new ArrayList<>();
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.ecotypesHeader"));
            Comparator<Ecotype> comparatorEcotype = (e1, e2) -> {
                return e1.getName().compareTo(e2.getName());
            };
            List<Ecotype> ecotypes = new ArrayList<>();
            ecotypes.addAll(coreService.getEcotypes(line));
            ecotypes.sort(comparatorEcotype);
            for (Ecotype ecotype : ecotypes) {
                lineContent.add(ecotype.getName());
            }
            if (ecotypes.isEmpty()) {
                lineContent.add(null);
            }
            csvPrinter.printRecord(lineContent);
            // Line generation
            lineContent = new ArrayList<>();
            lineContent.add(null);
            csvPrinter.printRecord(lineContent);
            // How the plant line was obtained
            lineContent = new ArrayList<>();
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.lineFromHeader"));
            // Crossing is tested before mutagenesis. If both are set, the line is reported as
            // coming from a crossing, and the comment row below follows the same precedence so the
            // two rows always agree.
            if (line.getCrossing() != null) {
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.lineFromCrossing"));
            } else if (line.getMutagenesis() != null) {
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.lineFromMutagenesis"));
            } else {
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.lineFromScratch"));
            }
            csvPrinter.printRecord(lineContent);
            // Crossing or mutagenesis comment
            lineContent = new ArrayList<>();
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.lineGenerationCommentHeader"));
            if (line.getCrossing() != null) {
                lineContent.add(line.getCrossing().getComment());
            } else if (line.getMutagenesis() != null) {
                lineContent.add(line.getMutagenesis().getComment());
            } else {
                lineContent.add(null);
            }
            csvPrinter.printRecord(lineContent);
            // Source
            lineContent = new ArrayList<>();
            lineContent.add(null);
            csvPrinter.printRecord(lineContent);
            lineContent = new ArrayList<>();
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.sourceHeader"));
            lineContent.add(line.getSource());
            csvPrinter.printRecord(lineContent);
            lineContent = new ArrayList<>();
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.sourceFileNameHeader"));
            lineContent.add(line.getSourceFileName());
            csvPrinter.printRecord(lineContent);
            // MTA
            lineContent = new ArrayList<>();
            lineContent.add(null);
            csvPrinter.printRecord(lineContent);
            lineContent = new ArrayList<>();
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mtaHeader"));
            // A null Boolean stays null and prints as an empty cell. Only a non-null value
            // produces text.
            String mta = null;
            if (line.getMta() != null) {
                if (line.getMta()) {
                    mta = "Yes";
                } else {
                    mta = "False";
                }
            }
            lineContent.add(mta);
            csvPrinter.printRecord(lineContent);
            lineContent = new ArrayList<>();
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mtaFilesHeader"));
            Comparator<MTAFile> comparatorMTAFiles = (f1, f2) -> {
                return f1.getFileName().compareTo(f2.getFileName());
            };
            List<MTAFile> mtaFiles = new ArrayList<>();
            mtaFiles.addAll(line.getMtaFiles());
            // Sorting by file name puts equal names next to each other; the map counts how many
            // times each original name has been seen. The first occurrence is written unchanged,
            // and later ones get "-n" inserted before the last dot. Example: three files named
            // "mta.pdf" give "mta.pdf", "mta-2.pdf" and "mta-3.pdf"; a name with no dot, "mta",
            // gives "mta-2".
            mtaFiles.sort(comparatorMTAFiles);
            Map<String,Integer> mtaFileNames = new HashMap<>();
            for (MTAFile mtaFile : mtaFiles) {
                String mtaFileName = mtaFile.getFileName();
                StringBuilder indexedMtaFileName = new StringBuilder();
                if (mtaFileNames.containsKey(mtaFileName)) {
                    // The count is stored under the original name, never under the indexed one, so
                    // numbering for one name keeps rising: 2, 3, ...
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
                lineContent.add(indexedMtaFileName.toString());
            }
            if (mtaFiles.isEmpty()) {
                lineContent.add(null);
            }
            csvPrinter.printRecord(lineContent);
            lineContent = new ArrayList<>();
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mtaDetailsHeader"));
            // Free-text fields (MTA details, article reference, mutation description, genotyping
            // protocol) go through replaceLineSeparatorByWhiteSpace; name and file-name fields are
            // written as they are.
            lineContent.add(replaceLineSeparatorByWhiteSpace(line.getMtaDetails()));
            csvPrinter.printRecord(lineContent);
            // Article reference
            lineContent = new ArrayList<>();
            lineContent.add(null);
            csvPrinter.printRecord(lineContent);
            lineContent = new ArrayList<>();
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.articleReferenceHeader"));
            lineContent.add(replaceLineSeparatorByWhiteSpace(line.getArticleReference()));
            csvPrinter.printRecord(lineContent);
            lineContent = new ArrayList<>();
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.articleReferenceFileNameHeader"));
            lineContent.add(line.getArticleReferenceFileName());
            csvPrinter.printRecord(lineContent);
            // Genetic features / mutations
            lineContent = new ArrayList<>();
            lineContent.add(null);
            csvPrinter.printRecord(lineContent);
            lineContent = new ArrayList<>();
            // The header row has no value cell. Each mutation's rows follow it, each mutation led
            // by a blank line.
            lineContent.add(plantMessage.get("PlantService.exportLineInCsv.geneticFeaturesHeader"));
            csvPrinter.printRecord(lineContent);
            Comparator<Mutation> comparator = (m1, m2) -> {
                return m1.getDesignation().compareTo(m2.getDesignation());
            };
            List<Mutation> mutations = new ArrayList<>();
            mutations.addAll(coreService.getMutations(line));
            mutations.sort(comparator);
            for (Mutation mutation : mutations) {
                lineContent = new ArrayList<>();
                lineContent.add(null);
                csvPrinter.printRecord(lineContent);
                // Mutation parent line
                lineContent = new ArrayList<>();
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationParentLineNameHeader"));
                // The parent line name is left empty when the mutation's line has the same name as
                // the exported line. Lines are compared by name only, and mutation.getLine() must
                // not be null.
                if (!mutation.getLine().getName().equals(line.getName())) {
                    lineContent.add(mutation.getLine().getName());
                } else {
                    lineContent.add(null);
                }
                csvPrinter.printRecord(lineContent);
                // Mutation designation
                lineContent = new ArrayList<>();
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationDesignationHeader"));
                lineContent.add(mutation.getDesignation());
                csvPrinter.printRecord(lineContent);
                // Mutation type
                lineContent = new ArrayList<>();
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationTypeHeader"));
                // Only Transgenesis and ChemicalPhysicalMutagenesis have a type label. Any other
                // Mutation subtype gets an empty type cell and skips the subtype-specific rows
                // below.
                if (mutation instanceof Transgenesis) {
                    lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationTypeTransgenesisHeader"));
                } else if (mutation instanceof ChemicalPhysicalMutagenesis) {
                    lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationTypeMutagenesisHeader"));
                } else {
                    lineContent.add(null);
                }
                csvPrinter.printRecord(lineContent);
                // Mutation description
                lineContent = new ArrayList<>();
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationDescriptionHeader"));
                lineContent.add(replaceLineSeparatorByWhiteSpace(mutation.getDescription()));
                csvPrinter.printRecord(lineContent);
                // Mutation gene name
                lineContent = new ArrayList<>();
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationGeneNameHeader"));
                lineContent.add(mutation.getGeneName());
                csvPrinter.printRecord(lineContent);
                // Mutation gene secondary names
                lineContent = new ArrayList<>();
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationGeneSecondaryNamesHeader"));
                Comparator<GeneSecondaryName> comparatorGeneSecondaryName = (gsn1, gsn2) -> {
                    return gsn1.getName().compareTo(gsn2.getName());
                };
                List<GeneSecondaryName> geneSecondaryNames = new ArrayList<>();
                geneSecondaryNames.addAll(mutation.getGeneSecondaryNames());
                geneSecondaryNames.sort(comparatorGeneSecondaryName);
                for (GeneSecondaryName geneSecondaryName : geneSecondaryNames) {
                    lineContent.add(geneSecondaryName.getName());
                }
                if (geneSecondaryNames.isEmpty()) {
                    lineContent.add(null);
                }
                csvPrinter.printRecord(lineContent);
                // Mutation method
                lineContent = new ArrayList<>();
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationMethodHeader"));
                if (mutation.getMutationMethod() != null) {
                    lineContent.add(mutation.getMutationMethod().getName());
                } else {
                    lineContent.add(null);
                }
                csvPrinter.printRecord(lineContent);
                // Mutation method reference
                lineContent = new ArrayList<>();
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationMethodReferenceHeader"));
                if (mutation.getMutationMethodReference() != null) {
                    lineContent.add(mutation.getMutationMethodReference().getReference());
                } else {
                    lineContent.add(null);
                }
                csvPrinter.printRecord(lineContent);
                // Mutation sequence
                lineContent = new ArrayList<>();
                // This row does not contain the sequence itself. When a sequence is present it
                // holds a localized generated file name, chosen by mutation subtype; otherwise the
                // value cell is empty.
                if (mutation instanceof Transgenesis) {
                    lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationTransgenesisSequenceHeader"));
                    if (mutation.getMutationSequencing() != null && mutation.getMutationSequencing().getSequence() != null) {
                        lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationTransgenesisSequenceGeneratedFileName"));
                    } else {
                        lineContent.add(null);
                    }
                } else if (mutation instanceof ChemicalPhysicalMutagenesis) {
                    lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationMutagenesisSequenceHeader"));
                    if (mutation.getMutationSequencing() != null && mutation.getMutationSequencing().getSequence() != null) {
                        lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationMutagenesisSequenceGeneratedFileName"));
                    } else {
                        lineContent.add(null);
                    }
                } else {
                    lineContent.add(null);
                }
                csvPrinter.printRecord(lineContent);
                // Mutation sequence file name
                lineContent = new ArrayList<>();
                // For other subtypes the label cell itself is null, so the row starts with an
                // empty first cell.
                if (mutation instanceof Transgenesis) {
                    lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationTransgenesisSequenceFileNameHeader"));
                } else if (mutation instanceof ChemicalPhysicalMutagenesis) {
                    lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationMutagenesisSequenceFileNameHeader"));
                } else {
                    lineContent.add(null);
                }
                // Unlike the other rows, there is no null placeholder here. Without a sequencing
                // record the row holds only its label cell.
                if (mutation.getMutationSequencing() != null) {
                    lineContent.add(mutation.getMutationSequencing().getSequenceFileName());
                }
                csvPrinter.printRecord(lineContent);
                // Mutation sequencing person and laboratory notebook reference
                lineContent = new ArrayList<>();
                // This row has four cells: person label, person, notebook-reference label,
                // notebook reference. The person is written with toString() only when both the
                // sequencing record and its person are non-null.
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationSequencingPersonHeader"));
                if (mutation.getMutationSequencing() != null && mutation.getMutationSequencing().getPerson() != null) {
                    lineContent.add(mutation.getMutationSequencing().getPerson().toString());
                } else {
                    lineContent.add(null);
                }
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationSequencingLabNotebookRefHeader"));
                if (mutation.getMutationSequencing() != null) {
                    lineContent.add(mutation.getMutationSequencing().getLaboratoryNotebookReference());
                } else {
                    lineContent.add(null);
                }
                csvPrinter.printRecord(lineContent);
                if (mutation instanceof Transgenesis) {
                    lineContent = new ArrayList<>();
                    // The organism class and the pathogenicity list share one row. The
                    // pathogenicities start in the fourth cell, so this row's length varies with
                    // their count, with at least one cell after the pathogenicity label.
                    lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationOrganismClassHeader"));
                    if (((Transgenesis) mutation).getOrganismClass() != null) {
                        lineContent.add(((Transgenesis) mutation).getOrganismClass().toString());
                    } else {
                        lineContent.add(null);
                    }
                    lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationPathogenicityHeader"));
                    Comparator<Pathogenicity> comparatorPathogenicity = (p1, p2) -> {
                        return p1.getName().compareTo(p2.getName());
                    };
                    List<Pathogenicity> pathogenicities = new ArrayList<>();
                    pathogenicities.addAll(((Transgenesis) mutation).getPathogenicities());
                    pathogenicities.sort(comparatorPathogenicity);
                    for (Pathogenicity pathogenicity : pathogenicities) {
                        lineContent.add(pathogenicity.toString());
                    }
                    if (pathogenicities.isEmpty()) {
                        lineContent.add(null);
                    }
                    csvPrinter.printRecord(lineContent);
                    lineContent = new ArrayList<>();
                    // Resistances are sorted by name and written one per cell after the label. An
                    // empty list leaves a single null cell.
                    lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationResistanceHeader"));
                    Comparator<Resistance> comparatorResistance = (r1, r2) -> {
                        return r1.getName().compareTo(r2.getName());
                    };
                    List<Resistance> resistances = new ArrayList<>();
                    resistances.addAll(((Transgenesis) mutation).getResistances());
                    resistances.sort(comparatorResistance);
                    for (Resistance resistance : resistances) {
                        lineContent.add(resistance.toString());
                    }
                    if (resistances.isEmpty()) {
                        lineContent.add(null);
                    }
                    csvPrinter.printRecord(lineContent);
                    lineContent = new ArrayList<>();
                    lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationStrainHeader"));
                    // A null strain adds no cell, so this row may hold only its label.
                    if (((Transgenesis) mutation).getStrain() != null) {
                        lineContent.add(((Transgenesis) mutation).getStrain().toString());
                    }
                    csvPrinter.printRecord(lineContent);
                } else if (mutation instanceof ChemicalPhysicalMutagenesis) {
                    lineContent = new ArrayList<>();
                    lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationDoseHeader"));
                    // The dose is added as returned. If it is null, the cell prints empty.
                    lineContent.add(((ChemicalPhysicalMutagenesis) mutation).getDose());
                    csvPrinter.printRecord(lineContent);
                }
                // Mutation genotyping
                lineContent = new ArrayList<>();
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationGenotypingProtocolHeader"));
                if (mutation.getMutationGenotyping() != null) {
                    lineContent.add(replaceLineSeparatorByWhiteSpace(mutation.getMutationGenotyping().getProtocol()));
                } else {
                    lineContent.add(null);
                }
                csvPrinter.printRecord(lineContent);
                lineContent = new ArrayList<>();
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationGenotypingProtocolFileNameHeader"));
                if (mutation.getMutationGenotyping() != null) {
                    lineContent.add(mutation.getMutationGenotyping().getProtocolFileName());
                } else {
                    lineContent.add(null);
                }
                csvPrinter.printRecord(lineContent);
                // Mutation genotyping person and laboratory notebook reference
                lineContent = new ArrayList<>();
                // Same four-cell layout as the sequencing person row, built from the genotyping
                // record instead.
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationGenotypingPersonHeader"));
                if (mutation.getMutationGenotyping() != null && mutation.getMutationGenotyping().getPerson() != null) {
                    lineContent.add(mutation.getMutationGenotyping().getPerson().toString());
                } else {
                    lineContent.add(null);
                }
                lineContent.add(plantMessage.get("PlantService.exportLineInCsv.mutationGenotypingLabNotebookRefHeader"));
                if (mutation.getMutationGenotyping() != null) {
                    lineContent.add(mutation.getMutationGenotyping().getLaboratoryNotebookReference());
                } else {
                    lineContent.add(null);
                }
                csvPrinter.printRecord(lineContent);
            }
            // Everything is written through the printer, so it must be flushed and closed before
            // the file is complete on disk.
            csvPrinter.flush();
            csvPrinter.close();
        } catch (IOException ex) {
            // Every IOException from opening or writing the file reaches the caller as a
            // TechnicalException wrapping it.
            throw new TechnicalException(ex);
        }
    }

}
