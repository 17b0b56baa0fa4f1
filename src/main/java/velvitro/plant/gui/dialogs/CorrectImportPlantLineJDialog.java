/*
 * Shows one step of an import wizard: the dialog takes the plant line at lineToCorrectIndex in
 * uncorrectLines and checks its name, species, ecotypes and mutation options against what
 * coreService returns, so that values with no match can be replaced by existing ones. The
 * constructor registers the dialog in the shared jDialogs list and builds the form. The name field
 * and species combo are filled first, the chosen species decides which ecotype rows appear, and
 * each mutation gets a collapsed panel that receives the set of its values that had no match. Next
 * and Finish run validateLine and then saveLine, which writes the choices back into the same
 * PlantLine object. Next then shows or creates the dialog for the following line. Finish sends the
 * correct lines followed by the corrected ones to plantService.importLines, opens each returned
 * line and disposes every registered dialog.
 */
package velvitro.plant.gui.dialogs;

import gipse.core.exceptions.FunctionalException;
import gipse.core.gui.WindowUtils;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.openide.windows.WindowManager;

import velvitro.core.entity.OrganismType;
import velvitro.core.entity.Person;
import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.line.Ecotype;
import velvitro.core.entity.line.Line;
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
import velvitro.core.utils.BeanFactory;
import velvitro.plant.gui.dialogs.importMutations.AbstractMutationPanel;
import velvitro.plant.gui.dialogs.importMutations.ChemicalPhysicalMutagenesisPanel;
import velvitro.plant.gui.dialogs.importMutations.IMutationPanelsContainer;
import velvitro.plant.gui.dialogs.importMutations.TransgenesisPanel;
import velvitro.plant.gui.output.SearchPlantLinesTopComponent;
import velvitro.plant.service.IPlantService;

/**
 * Implements IMutationPanelsContainer so that the dialog itself can be passed as the first
 * constructor argument of each mutation panel it builds.
 */
public class CorrectImportPlantLineJDialog extends JDialog implements IMutationPanelsContainer {

    /**
     * Services are fetched by bean name when the dialog is built. coreService supplies every
     * lookup used for matching and for the unused-name check, while plantService only performs the
     * final import on Finish.
     */
    private final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
    private final IPlantService plantService = (IPlantService) BeanFactory.getSingleton().getBean("plantService");
    /**
     * Looked up by its window id when the dialog is built. Finish calls openLine on it for each
     * imported line, so that window has to be found for the last step to complete.
     */
    private SearchPlantLinesTopComponent searchPlantLinesTopComponent = (SearchPlantLinesTopComponent) WindowManager.getDefault().findTopComponent("SearchPlantLinesTopComponent");
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");
    /**
     * Passed unchanged to importLines on Finish and to every step dialog created by Next.
     */
    private final Person person;
    /**
     * Lines that need no correction. The list is shared by reference with every step, is only read
     * here, and is placed ahead of the corrected lines in the import list.
     */
    private List<PlantLine> correctLines = new ArrayList();
    /**
     * Lines holding unknown options. The same list object is handed to every step, and each step
     * edits only the entry at its own index, in place, through saveLine.
     */
    private List<PlantLine> uncorrectLines = new ArrayList();
    /**
     * Reloaded for plant organisms each time the general section is built. Matching against it is
     * by species name.
     */
    private List<Specie> speciesInDb = new ArrayList();
    /**
     * Replaced with the ecotypes of the currently selected species each time ecotype rows are
     * built for a non-null species.
     */
    private List<Ecotype> ecotypesInDb = new ArrayList();
    /**
     * Selects the line this step edits in uncorrectLines. Back and Next also use it as this
     * dialog's position in jDialogs.
     */
    private final int lineToCorrectIndex;
    /**
     * Registry of step dialogs shared by all steps. The constructor appends each new step, so
     * position i holds the dialog for line i when the first step receives an empty list.
     */
    private List<JDialog> jDialogs = new ArrayList();
    /**
     * Sorted by mutation designation because of the comparator given in the constructor.
     * Validation, saving and panel display all follow that order.
     */
    private final Map<Mutation, AbstractMutationPanel> mutationPanelsMap;
    /**
     * Parallel to ecotypeLabelsInPanel: combo i and label i form the row for the i-th ecotype of
     * the line. Both lists are replaced whenever the rows are rebuilt.
     */
    private List<JComboBox> ecotypeComboBoxesInPanel = new ArrayList();
    private List<JLabel> ecotypeLabelsInPanel = new ArrayList();
    // Variables declaration - do not modify                     
    private JButton backJButton;
    private JButton cancelJButton;
    private JLabel ecotypeJLabel;
    private JPanel ecotypeJPanel;
    private JScrollPane ecotypeJScrollPane;
    private JPanel jPanel1;
    private JToolBar jToolBar1;
    private JLabel lineNameJLabel;
    private JTextField lineNameJTextField;
    private JLabel mutationsJLabel;
    private JPanel mutationsJPanel;
    private JScrollPane mutationsJScrollPane;
    private JButton nextJButton;
    private JLabel noteJLabel;
    private JComboBox<String> specieJComboBox;
    private JLabel specieJLabel;
    private JLabel unCorrectEcotypeJLabel;
    private JLabel unCorrectLineNameJLabel;
    private JLabel unCorrectSpecieJLabel;

    /**
     * Fields must be assigned before initSpecificComponents reads them, and initComponents must
     * run before it because it creates the widgets that the later methods fill. The mutation map
     * is created before both calls so the mutation section can store panels in it.
     */
    public CorrectImportPlantLineJDialog(Frame parent, boolean modal, Person person, List<PlantLine> correctLines, List<PlantLine> uncorrectLines, int LineToCorrectIndex, List<JDialog> jDialogs) {
        super(parent, modal);
        this.correctLines = correctLines;
        this.uncorrectLines = uncorrectLines;
        this.person = person;
        this.lineToCorrectIndex = LineToCorrectIndex;
        this.jDialogs = jDialogs;
        this.jDialogs.add(this);

        // Orders mutations by designation. Two mutations of one line with equal designations share
        // one map key, so the later put replaces the earlier panel.
        Comparator<Mutation> valueComparator = new Comparator<Mutation>() {

            @Override
            public int compare(Mutation m1, Mutation m2) {
                    return m1.getDesignation().compareTo(m2.getDesignation());
            }
        };
        this.mutationPanelsMap = new TreeMap(valueComparator);
        initComponents();
        initSpecificComponents();
    }

    /**
     * Back stays disabled on the first step because backJButtonActionPerformed reads the dialog at
     * lineToCorrectIndex - 1.
     */
    private void initSpecificComponents() {
        if (lineToCorrectIndex == 0) {
            backJButton.setEnabled(false);
        } else {
            backJButton.setEnabled(true);
        }
        // The last line gets "Finish"; for example, with 3 uncorrect lines the step at index 2
        // shows it. nextJButtonActionPerformed branches on this exact text, so both strings must
        // change together.
        if ((lineToCorrectIndex + 1) == uncorrectLines.size()) {
            nextJButton.setText("Finish");
        } else {
            nextJButton.setText("Next");
        }
        this.setTitle("Import plant lines - Step 3 (Replace options absent from the database)");
        // With 5 correct and 2 uncorrect lines the note reads "7 line(s)" and "2 of them".
        int totalNumberOfLines = uncorrectLines.size() + correctLines.size();
        noteJLabel.setText("<html><b>The files contain " + totalNumberOfLines + " line(s) to import. " + uncorrectLines.size() + " of them contain(s) options that do not exist in your database. Please replace these options or cancel and ask your administrator to create these options in your database.</b></html>");
        // The general section comes first because it also builds the ecotype rows from the species
        // selection. Each section then sets its own size or preferred size.
        initSpecificComponentsForGeneralInformations();
        initSpecificComponentsForMutations();
    }

    /**
     * A name with no existing line in the database is shown read-only and disabled, and
     * validateLine then skips the name check. An existing name makes the field editable and shows
     * a warning, so the user must enter an unused name.
     */
    private void initSpecificComponentsForGeneralInformations() {
        Line lineByName = coreService.getLineByName(uncorrectLines.get(lineToCorrectIndex).getName());
        if (lineByName == null) {
            this.lineNameJTextField.setEditable(false);
            this.lineNameJTextField.setEnabled(false);
            this.lineNameJTextField.setText(uncorrectLines.get(lineToCorrectIndex).getName());
            this.unCorrectLineNameJLabel.setText("");
        } else {
            this.lineNameJTextField.setEditable(true);
            this.lineNameJTextField.setEnabled(true);
            this.lineNameJTextField.setText(uncorrectLines.get(lineToCorrectIndex).getName());
            this.unCorrectLineNameJLabel.setText("<html>The line <i>" + uncorrectLines.get(lineToCorrectIndex).getName() + "</i> already exists in your database.</html>");
        }

        // A fresh model is built on every call, so an earlier species list never carries over.
        DefaultComboBoxModel specieComboBoxModel = new DefaultComboBoxModel();
        speciesInDb = coreService.getSpeciesByOrganismType(OrganismType.PLANT);

        int specieIndexInDB = 0;
        boolean specieFoundInDB = false;
        // A line without a species gets an empty, disabled combo. Its selection stays null,
        // validateLine ignores it because it is disabled, and saveLine writes null back as the
        // species.
        if (uncorrectLines.get(lineToCorrectIndex).getSpecie() == null) {
            specieJComboBox.setModel(specieComboBoxModel);
            specieJComboBox.setEnabled(false);
            unCorrectSpecieJLabel.setText("");
        } else {
            // Linear search by name that stops at the first match. A match leaves the model
            // holding only that database species, which becomes the selection since it is the
            // first element added, and the combo is disabled so it cannot be changed.
            while (specieIndexInDB < speciesInDb.size() && specieFoundInDB == false) {
                if (uncorrectLines.get(lineToCorrectIndex).getSpecie().getName().equals(speciesInDb.get(specieIndexInDB).getName())) {
                    specieComboBoxModel.addElement(speciesInDb.get(specieIndexInDB));
                    specieJComboBox.setEnabled(false);
                    specieFoundInDB = true;
                    this.unCorrectSpecieJLabel.setText("");

                }
                specieIndexInDB++;
            }
            // With no match, null is added first, and DefaultComboBoxModel selects the first
            // element added, so nothing real is preselected. The combo is not disabled here, so
            // validateLine demands a choice.
            if (specieFoundInDB == false) {
                specieComboBoxModel.addElement(null);
                for (Specie specie : speciesInDb) {
                    specieComboBoxModel.addElement(specie);
                }
                this.unCorrectSpecieJLabel.setText("<html>The specie <i>" + uncorrectLines.get(lineToCorrectIndex).getSpecie() + "</i> does not exist in your database.</html>");
            }
            specieJComboBox.setModel(specieComboBoxModel);
        }

        // The selection is null when the line has no species or its species had no match. In that
        // case no ecotype rows appear until the user picks a species, which triggers
        // specieJComboBoxActionPerformed.
        initSpecificComponentsForEcotypes((Specie) specieJComboBox.getSelectedItem());
        setSize(getPreferredSize());
    }

    /**
     * Rebuilds the ecotype rows for the given species. It runs once during setup and again on
     * every species change.
     */
    private void initSpecificComponentsForEcotypes(Specie specie) {
        // The panel and both lists are emptied first, so combos from a previously chosen species
        // are never validated or saved.
        ecotypeJPanel.removeAll();
        ecotypeComboBoxesInPanel = new ArrayList();
        ecotypeLabelsInPanel = new ArrayList();
        // A line without ecotypes shows no rows. The combo list then stays empty, and validateLine
        // and saveLine have nothing ecotype-related to process.
        if (uncorrectLines.get(lineToCorrectIndex).getEcotypes() == null || uncorrectLines.get(lineToCorrectIndex).getEcotypes().isEmpty()) {
            unCorrectEcotypeJLabel.setText("");
        } else {
            // Without a chosen species there is nothing to match against, so no rows are built.
            if (specie != null) {
                unCorrectEcotypeJLabel.setText("");
                int numberOfEcotype = uncorrectLines.get(lineToCorrectIndex).getEcotypes().size();
                // Only ecotypes of the chosen species, looked up by species name, are offered as
                // matches or replacements.
                ecotypesInDb = coreService.getEcotypesByOrganismTypeAndSpecieName(OrganismType.PLANT, specie.getName());
                // One row per imported ecotype, with the combo on the left, its label on the right
                // and 10-pixel gaps. For example, 3 ecotypes give a 3 by 2 grid of 6 cells.
                ecotypeJPanel.setLayout(new GridLayout(numberOfEcotype, 2, 10, 10));
                int ecotypeInDBIndex;
                for (Ecotype ecotype : uncorrectLines.get(lineToCorrectIndex).getEcotypes()) {
                    DefaultComboBoxModel ecotypeComboBoxModel = new DefaultComboBoxModel();
                    JComboBox comboBox = new JComboBox<Ecotype>();
                    JLabel label = new JLabel();

                    ecotypeInDBIndex = 0;
                    boolean ecotypeIsFoundInDB = false;
                    // Matching is by ecotype name and stops at the first hit.
                    while (ecotypeIsFoundInDB == false && ecotypeInDBIndex < ecotypesInDb.size()) {
                        if (ecotypesInDb.get(ecotypeInDBIndex).getName().equals(ecotype.getName())) {
                            ecotypeIsFoundInDB = true;
                            // On a match the model holds only the database ecotype, which becomes
                            // the selection, so the row needs no user action.
                            ecotypeComboBoxModel.addElement(ecotypesInDb.get(ecotypeInDBIndex));
                            label.setText("");
                        }
                        ecotypeInDBIndex++;
                    }
                    // On no match, null comes first so nothing is preselected, followed by every
                    // ecotype of the species. The label text is set only inside the loop, so it
                    // stays empty when the species has no ecotypes.
                    if (ecotypeIsFoundInDB == false) {
                        unCorrectEcotypeJLabel.setText("Some ecotypes do not exist in your database. Replace them with options from your database.");
                        ecotypeComboBoxModel.addElement(null);
                        for (Ecotype ecotypeInDB : ecotypesInDb) {
                            ecotypeComboBoxModel.addElement(ecotypeInDB);
                            label.setText("<html>will replace the ecotype <i>" + ecotype.getName() + "</i>.</html>");
                        }

                    }
                    // Only unmatched rows are editable. validateLine complains about enabled rows
                    // only, so matched rows always pass.
                    comboBox.setEnabled(!ecotypeIsFoundInDB);
                    comboBox.setModel(ecotypeComboBoxModel);
                    ecotypeJPanel.add(comboBox);
                    ecotypeComboBoxesInPanel.add(comboBox);
                    ecotypeJPanel.add(label);
                    ecotypeLabelsInPanel.add(label);
                }
            } else {
                unCorrectEcotypeJLabel.setText("");
            }
        }
    }

    /**
     * Builds one panel per mutation of the line and passes each one the set of its values that
     * have no match in the database. The method runs once, from the constructor.
     */
    private void initSpecificComponentsForMutations() {
        mutationsJPanel.removeAll();
        int mutationsContainerHeight = 0;
        List<AbstractMutationPanel> mutationPanelsToAdd = new ArrayList();

        for (Mutation mutation : uncorrectLines.get(lineToCorrectIndex).getMutations()) {
            // Collects, for this mutation only, the entities that had no match. The set is handed
            // to the panel constructor.
            Set<Object> uncorrectEntities = new HashSet();

            // Transgenesis mutations are checked for method, method reference, organism class,
            // strain, pathogenicities and resistances. Every other mutation is checked only for
            // method and reference.
            if (mutation instanceof Transgenesis) {
                boolean mutationMethodIsCorrect = false;
                for (MutationMethod mutationMethodInDB : coreService.getMutationMethodsByOrganismTypeAndMutationType(OrganismType.PLANT, MutationType.TRANSGENESIS)) {
                    // A null method counts as present, as in plantService's check: only a value
                    // with no match is added to the set, never null (the panels read the name of
                    // what the set holds). The reference, organism class and strain checks behave
                    // the same way.
                    if (mutation.getMutationMethod() != null && !mutation.getMutationMethod().getName().equals(mutationMethodInDB.getName())) {
                    } else {
                        mutationMethodIsCorrect = true;
                    }
                }
                if (!mutationMethodIsCorrect && mutation.getMutationMethod() != null) {
                    uncorrectEntities.add(mutation.getMutationMethod());
                }

                // The reference is matched by its getReference value, the organism class further
                // down by getNumber, and the strain by name.
                boolean mutationMethodReferanceIsCorrect = false;
                for (MutationMethodReference mutationMethodRefInDB : coreService.getMutationMethodReferencesByOrganismTypeAndMutationType(OrganismType.PLANT, MutationType.TRANSGENESIS)) {
                    if (mutation.getMutationMethodReference() == null || mutation.getMutationMethodReference().getReference().equals(mutationMethodRefInDB.getReference())) {
                        mutationMethodReferanceIsCorrect = true;
                    }
                }
                if (!mutationMethodReferanceIsCorrect && mutation.getMutationMethodReference() != null) {
                    uncorrectEntities.add(mutation.getMutationMethodReference());
                }

                boolean organismClassIsCorrect = false;
                for (OrganismClass organismClassInDB : coreService.getOrganismClasses()) {
                    if (((Transgenesis) mutation).getOrganismClass() == null || ((Transgenesis) mutation).getOrganismClass().getNumber().equals(organismClassInDB.getNumber())) {
                        organismClassIsCorrect = true;
                    }
                }
                if (!organismClassIsCorrect && ((Transgenesis) mutation).getOrganismClass() != null) {
                    uncorrectEntities.add(((Transgenesis) mutation).getOrganismClass());
                }

                boolean strainIsCorrect = false;
                for (Strain strainInDB : coreService.getStrains()) {
                    if (((Transgenesis) mutation).getStrain() != null && !((Transgenesis) mutation).getStrain().getName().equals(strainInDB.getName())) {
                    } else {
                        strainIsCorrect = true;
                    }
                }
                if (!strainIsCorrect && ((Transgenesis) mutation).getStrain() != null) {
                    uncorrectEntities.add(((Transgenesis) mutation).getStrain());
                }

                // Each pathogenicity is matched by name against the full database list, and every
                // unmatched one is added. One mutation can therefore contribute several entries;
                // resistances below work the same way.
                for (Pathogenicity pathogenicity : ((Transgenesis) mutation).getPathogenicities()) {
                    boolean pathogenicityIsCorrect = false;
                    for (Pathogenicity pathogenicityInDB : coreService.getPathogenicities()) {
                        if (pathogenicity.getName().equals(pathogenicityInDB.getName())) {
                            pathogenicityIsCorrect = true;
                        }
                    }
                    if (!pathogenicityIsCorrect) {
                        uncorrectEntities.add(pathogenicity);
                    }
                }
                for (Resistance resistance : ((Transgenesis) mutation).getResistances()) {
                    boolean resistanceIsCorrect = false;
                    for (Resistance resistanceInDB : coreService.getResistances()) {
                        if (resistance.getName().equals(resistanceInDB.getName())) {
                            resistanceIsCorrect = true;
                        }
                    }
                    if (!resistanceIsCorrect) {
                        uncorrectEntities.add(resistance);
                    }
                }
            } else {
                // Chemical or physical mutagenesis: method and reference are checked as in the
                // transgenesis branch, but against the lists for that mutation type.
                boolean mutationMethodIsCorrect = false;
                for (MutationMethod mutationMethodInDB : coreService.getMutationMethodsByOrganismTypeAndMutationType(OrganismType.PLANT, MutationType.CHEMICALPHYSICALMUTAGENESIS)) {
                    if (mutation.getMutationMethod() != null && !mutation.getMutationMethod().getName().equals(mutationMethodInDB.getName())) {
                    } else {
                        mutationMethodIsCorrect = true;
                    }
                }
                if (!mutationMethodIsCorrect && mutation.getMutationMethod() != null) {
                    uncorrectEntities.add(mutation.getMutationMethod());
                }

                boolean mutationMethodReferanceIsCorrect = false;
                for (MutationMethodReference mutationMethodRefInDB : coreService.getMutationMethodReferencesByOrganismTypeAndMutationType(OrganismType.PLANT, MutationType.CHEMICALPHYSICALMUTAGENESIS)) {
                    if (mutation.getMutationMethodReference() == null || mutation.getMutationMethodReference().getReference().equals(mutationMethodRefInDB.getReference())) {
                        mutationMethodReferanceIsCorrect = true;
                    }
                }
                if (!mutationMethodReferanceIsCorrect && mutation.getMutationMethodReference() != null) {
                    uncorrectEntities.add(mutation.getMutationMethodReference());
                }
            }

            // If a panel constructor fails, the error is shown and the mutation gets no panel. It
            // is then neither validated nor saved by this dialog and stays as imported.
            AbstractMutationPanel mutationPanel = null;
            if (mutation instanceof Transgenesis) {
                try {
                    mutationPanel = new TransgenesisPanel(this, mutation, OrganismType.PLANT, uncorrectEntities);
                } catch (FunctionalException | IOException ex) {
                    exceptionManager.displayDialog(ex);
                }
            } else {
                try {
                    mutationPanel = new ChemicalPhysicalMutagenesisPanel(this, mutation, OrganismType.PLANT, uncorrectEntities);
                } catch (FunctionalException | IOException ex) {
                    exceptionManager.displayDialog(ex);
                }
            }
            // Panels start collapsed and are registered in the map, which is what validateLine and
            // saveLine iterate over.
            if (mutationPanel != null) {
                mutationPanelsMap.put(mutation, mutationPanel);
                mutationPanel.collapse();
                mutationPanelsToAdd.add(mutationPanel);
                mutationsContainerHeight = mutationsContainerHeight + mutationPanel.getHeight() + 10;
            }
        }
        // Panels are added in map order, that is sorted by designation, not in the line's mutation
        // order.
        for (AbstractMutationPanel mutationPanel : mutationPanelsMap.values()) {
            mutationsJPanel.add(mutationPanel);
        }

        // The preferred size is taken from the first panel's expanded size plus fixed margins. For
        // example, an expanded panel of 600 by 300 gives a preferred size of 770 by 720. No size
        // is set when the line has no mutation panels.
        if (mutationsJPanel.getComponents().length != 0) {
            int height = ((AbstractMutationPanel) mutationsJPanel.getComponent(0)).getHeightExpanded();
            int width = ((AbstractMutationPanel) mutationsJPanel.getComponent(0)).getWidthExpanded();
            setPreferredSize(new Dimension(width + 170, height + 420));
        }
        this.repaint();
    }

    /**
     * Gathers every problem into one HTML report and throws a single FunctionalException only if
     * something beyond the header was appended. Callers run it before saveLine, so invalid input
     * never reaches the line.
     */
    private void validateLine() throws FunctionalException {
        StringBuilder report = new StringBuilder();
        String reportHeader = new String("<h3>Some fields are not properly filled:</h3>");
        report.append(reportHeader);

        // The name is checked only when the field is editable, which happens only when the
        // imported name already exists. An empty name or any name still in use is rejected.
        if (lineNameJTextField.isEditable()) {
            if (lineNameJTextField.getText().equals("") || coreService.getLineByName(lineNameJTextField.getText()) != null) {
                report.append("Enter an unused line name<br/>");
            }
        }
        // A null species counts as missing only when the combo is enabled, meaning the imported
        // species had no match.
        if (specieJComboBox.getSelectedItem() == null && specieJComboBox.isEnabled()) {
            report.append("Select a specie<br/>");
        }
        boolean allEcotypesAreSelected = true;
        int ecotypeBoxIndex = 0;
        // Stops at the first enabled combo with no selection, so the message appears once however
        // many rows are empty.
        while (allEcotypesAreSelected && ecotypeBoxIndex < ecotypeComboBoxesInPanel.size()) {
            if (ecotypeComboBoxesInPanel.get(ecotypeBoxIndex).getSelectedItem() == null && ecotypeComboBoxesInPanel.get(ecotypeBoxIndex).isEnabled()) {
                allEcotypesAreSelected = false;
            }
            ecotypeBoxIndex++;
        }
        if (!allEcotypesAreSelected) {
            report.append("Select all ecotypes<br/>");
        }
        // Each panel reports its own problems through a FunctionalException whose message is
        // appended to the report, so one pass lists the faults of all panels.
        for (Mutation mutation : mutationPanelsMap.keySet()) {
            try {
                mutationPanelsMap.get(mutation).validateMutations();
            } catch (FunctionalException ex) {
                report.append(ex.getMessage());
            }
        }
        // Any "<html>" and "</html>" tags, such as those in panel messages, are stripped so the
        // report forms a single text.
        if (!report.toString().equals(reportHeader)) {
            throw new FunctionalException(report.toString().replaceAll("<html>", "").replaceAll("</html>", ""));
        }
    }

    /**
     * Writes the form back into the shared PlantLine at this step's index and asks every mutation
     * panel to save. It is meant to run only after validateLine has passed.
     */
    private void saveLine() {
        // A locked field still holds the imported name, so copying it unconditionally leaves that
        // name unchanged.
        uncorrectLines.get(lineToCorrectIndex).setName(lineNameJTextField.getText());
        uncorrectLines.get(lineToCorrectIndex).setSpecie((Specie) specieJComboBox.getSelectedItem());
        // Existing ecotypes are cleared and refilled from the combos. Combos exist only when the
        // line had a non-null, non-empty ecotype list, so the inner loop below reads a non-null
        // list whenever it runs.
        if (uncorrectLines.get(lineToCorrectIndex).getEcotypes() != null) {
            uncorrectLines.get(lineToCorrectIndex).getEcotypes().clear();
        }
        // Selections are de-duplicated by name. For example, if two imported ecotypes are both
        // replaced by database ecotype "E", it is added once.
        for (JComboBox box : ecotypeComboBoxesInPanel) {
            boolean isAlreadyAnEcotype = false;
            Ecotype selectedEcotype = (Ecotype) box.getSelectedItem();
            for (Ecotype ecotype : uncorrectLines.get(lineToCorrectIndex).getEcotypes()) {
                if (selectedEcotype != null && ecotype.getName().equals(selectedEcotype.getName())) {
                    isAlreadyAnEcotype = true;
                }
            }
            if (isAlreadyAnEcotype == false) {
                uncorrectLines.get(lineToCorrectIndex).addEcotype(selectedEcotype);
            }
        }
        // Each panel writes its own edits into its mutation.
        for (AbstractMutationPanel panel : mutationPanelsMap.values()) {
            panel.saveMutations();
        }

    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        lineNameJLabel = new JLabel();
        specieJLabel = new JLabel();
        lineNameJTextField = new JTextField();
        specieJComboBox = new JComboBox<String>();
        ecotypeJLabel = new JLabel();
        noteJLabel = new JLabel();
        unCorrectSpecieJLabel = new JLabel();
        unCorrectEcotypeJLabel = new JLabel();
        jToolBar1 = new JToolBar();
        backJButton = new JButton();
        nextJButton = new JButton();
        cancelJButton = new JButton();
        ecotypeJScrollPane = new JScrollPane();
        jPanel1 = new JPanel();
        ecotypeJPanel = new JPanel();
        mutationsJScrollPane = new JScrollPane();
        mutationsJPanel = new JPanel();
        mutationsJLabel = new JLabel();
        unCorrectLineNameJLabel = new JLabel();

        // Closing the window disposes only this step; Cancel is what disposes every registered
        // dialog.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        org.openide.awt.Mnemonics.setLocalizedText(lineNameJLabel, org.openide.util.NbBundle.getMessage(CorrectImportPlantLineJDialog.class, "CorrectImportPlantLineJDialog.lineNameJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(specieJLabel, org.openide.util.NbBundle.getMessage(CorrectImportPlantLineJDialog.class, "CorrectImportPlantLineJDialog.specieJLabel.text")); // NOI18N

        lineNameJTextField.setText(org.openide.util.NbBundle.getMessage(CorrectImportPlantLineJDialog.class, "CorrectImportPlantLineJDialog.lineNameJTextField.text")); // NOI18N
        lineNameJTextField.setEnabled(false);

        // Placeholder items are replaced by initSpecificComponentsForGeneralInformations before
        // the dialog is shown.
        specieJComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        // Changing the species rebuilds the ecotype rows through specieJComboBoxActionPerformed.
        specieJComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                specieJComboBoxActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(ecotypeJLabel, org.openide.util.NbBundle.getMessage(CorrectImportPlantLineJDialog.class, "CorrectImportPlantLineJDialog.ecotypeJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(noteJLabel, org.openide.util.NbBundle.getMessage(CorrectImportPlantLineJDialog.class, "CorrectImportPlantLineJDialog.noteJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(unCorrectSpecieJLabel, org.openide.util.NbBundle.getMessage(CorrectImportPlantLineJDialog.class, "CorrectImportPlantLineJDialog.unCorrectSpecieJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(unCorrectEcotypeJLabel, org.openide.util.NbBundle.getMessage(CorrectImportPlantLineJDialog.class, "CorrectImportPlantLineJDialog.unCorrectEcotypeJLabel.text")); // NOI18N

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        org.openide.awt.Mnemonics.setLocalizedText(backJButton, org.openide.util.NbBundle.getMessage(CorrectImportPlantLineJDialog.class, "CorrectImportPlantLineJDialog.backJButton.text")); // NOI18N
        backJButton.setFocusable(false);
        backJButton.setHorizontalTextPosition(SwingConstants.CENTER);
        backJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        backJButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                backJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(backJButton);

        org.openide.awt.Mnemonics.setLocalizedText(nextJButton, org.openide.util.NbBundle.getMessage(CorrectImportPlantLineJDialog.class, "CorrectImportPlantLineJDialog.nextJButton.text")); // NOI18N
        nextJButton.setFocusable(false);
        nextJButton.setHorizontalTextPosition(SwingConstants.CENTER);
        nextJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        nextJButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                nextJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(nextJButton);

        org.openide.awt.Mnemonics.setLocalizedText(cancelJButton, org.openide.util.NbBundle.getMessage(CorrectImportPlantLineJDialog.class, "CorrectImportPlantLineJDialog.cancelJButton.text")); // NOI18N
        cancelJButton.setFocusable(false);
        cancelJButton.setHorizontalTextPosition(SwingConstants.CENTER);
        cancelJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        cancelJButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cancelJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(cancelJButton);

        GroupLayout ecotypeJPanelLayout = new GroupLayout(ecotypeJPanel);
        ecotypeJPanel.setLayout(ecotypeJPanelLayout);
        ecotypeJPanelLayout.setHorizontalGroup(
            ecotypeJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        ecotypeJPanelLayout.setVerticalGroup(
            ecotypeJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        // ecotypeJPanel sits inside jPanel1 in the scroll pane. The GroupLayout set here is
        // replaced by a GridLayout whenever ecotype rows are built.
        jPanel1.add(ecotypeJPanel);

        ecotypeJScrollPane.setViewportView(jPanel1);

        mutationsJScrollPane.setViewportView(mutationsJPanel);

        org.openide.awt.Mnemonics.setLocalizedText(mutationsJLabel, org.openide.util.NbBundle.getMessage(CorrectImportPlantLineJDialog.class, "CorrectImportPlantLineJDialog.mutationsJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(unCorrectLineNameJLabel, org.openide.util.NbBundle.getMessage(CorrectImportPlantLineJDialog.class, "CorrectImportPlantLineJDialog.unCorrectLineNameJLabel.text")); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(noteJLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(specieJLabel)
                            .addComponent(ecotypeJLabel)
                            .addComponent(mutationsJLabel)
                            .addComponent(lineNameJLabel))
                        .addGap(35, 35, 35)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lineNameJTextField, GroupLayout.Alignment.TRAILING)
                            .addComponent(mutationsJScrollPane)
                            .addComponent(ecotypeJScrollPane)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(unCorrectLineNameJLabel)
                                    .addComponent(unCorrectSpecieJLabel)
                                    .addComponent(unCorrectEcotypeJLabel))
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addComponent(specieJComboBox, GroupLayout.Alignment.TRAILING, 0, 480, Short.MAX_VALUE))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(noteJLabel)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lineNameJLabel)
                    .addComponent(unCorrectLineNameJLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lineNameJTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(unCorrectSpecieJLabel)
                    .addComponent(specieJLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(specieJComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(unCorrectEcotypeJLabel)
                    .addComponent(ecotypeJLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(ecotypeJScrollPane, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(mutationsJScrollPane, GroupLayout.DEFAULT_SIZE, 189, Short.MAX_VALUE)
                        .addGap(18, 18, 18))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(mutationsJLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>                                                               

    /**
     * Hides this step and shows the previous registered dialog with its edits intact. The button
     * is disabled at index 0, where index - 1 would be out of range.
     */
    private void backJButtonActionPerformed(ActionEvent evt) {
        this.setVisible(false);
        jDialogs.get(lineToCorrectIndex - 1).setVisible(true);
    }

    /**
     * Both branches validate before saving, so the line is only modified when the whole form is
     * valid. A FunctionalException from either step is shown and the dialog stays open.
     */
    private void nextJButtonActionPerformed(ActionEvent evt) {
        if (nextJButton.getText().equals("Finish")) {
            try {
                validateLine();
                saveLine();
                // The import list holds the correct lines first, then every uncorrect line,
                // including ones edited by earlier steps.
                List<PlantLine> plantLineToImport = new ArrayList();
                if (correctLines != null) {
                    for (PlantLine line : correctLines) {
                        plantLineToImport.add(line);
                    }
                }
                for (PlantLine line : uncorrectLines) {
                    plantLineToImport.add(line);
                }

                // If importLines throws a FunctionalException, the catch below shows it and all
                // dialogs stay open. This step's line has already been modified by saveLine at
                // that point.
                List<PlantLine> importedLines = plantService.importLines(plantLineToImport, person);
                for (PlantLine plantLine : importedLines) {
                    searchPlantLinesTopComponent.openLine(plantLine);
                }
                // Dialogs are disposed only after a successful import.
                for (JDialog dialog : jDialogs) {
                    dialog.dispose();
                }
            } catch (FunctionalException ex) {
                exceptionManager.displayDialog(ex);
            }
        } else {
            try {
                validateLine();
                saveLine();
                // When the user has come back from a later step, that existing dialog is shown
                // again with its edits. Otherwise a new step is created.
                if ((jDialogs.size() - 1) > lineToCorrectIndex) {
                    this.setVisible(false);
                    jDialogs.get(lineToCorrectIndex + 1).setVisible(true);
                } else {
                    this.setVisible(false);
                    // The new step is modal on the main window, and its constructor appends it to
                    // jDialogs at index + 1. Because it is modal, setVisible blocks here until
                    // that dialog is hidden or disposed.
                    CorrectImportPlantLineJDialog dialog = new CorrectImportPlantLineJDialog(WindowManager.getDefault().getMainWindow(), true, person, correctLines, uncorrectLines, lineToCorrectIndex + 1, jDialogs);
                    WindowUtils.centerOnParent(dialog, false);
                    dialog.setVisible(true);
                }
            } catch (FunctionalException ex) {
                exceptionManager.displayDialog(ex);
            }
        }

    }

    /**
     * Disposes every registered step. Lines already saved by earlier steps stay modified in the
     * lists passed to this dialog.
     */
    private void cancelJButtonActionPerformed(ActionEvent evt) { 
        for (JDialog dialog : jDialogs) {
            dialog.dispose();
        }
    }

    /**
     * Rebuilds the ecotype rows for the newly selected species, which discards any ecotype choices
     * made for the previous one.
     */
    private void specieJComboBoxActionPerformed(ActionEvent evt) { 
        initSpecificComponentsForEcotypes((Specie) specieJComboBox.getSelectedItem());
        setSize(getPreferredSize());
    }

    /**
     * Returns mutationsJPanel, the panel that initSpecificComponentsForMutations fills with the
     * mutation panels.
     */
    @Override
    public JPanel getPanelParent() {
        return mutationsJPanel;
    }

    @Override
    public void refreshPanelParent() throws FunctionalException, IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
