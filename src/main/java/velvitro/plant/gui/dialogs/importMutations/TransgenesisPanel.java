/*
 * Builds a Swing panel that shows one imported transgenesis mutation and lets the user replace its
 * organism class, strain, pathogenicities and resistances when the caller has flagged them as
 * absent from the database. A flagged entity gets an enabled combo box with a blank first entry
 * followed by every database option. An unflagged one gets a disabled box holding only itself.
 * Pathogenicity and resistance boxes are built at run time into lists, which
 * validateSubclassFields checks for blank enabled boxes and saveSubclassFields copies back into
 * the mutation. Choosing an organism class rebuilds the pathogenicity rows, and class number 1
 * shows none.
 */
package velvitro.plant.gui.dialogs.importMutations;

import gipse.core.exceptions.FunctionalException;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.GridLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import velvitro.core.entity.OrganismType;
import velvitro.core.entity.line.Mutation;
import velvitro.core.entity.line.MutationMethod;
import velvitro.core.entity.line.MutationMethodReference;
import velvitro.core.entity.line.MutationType;
import velvitro.core.entity.line.OrganismClass;
import velvitro.core.entity.line.Pathogenicity;
import velvitro.core.entity.line.Resistance;
import velvitro.core.entity.line.Strain;
import velvitro.core.entity.line.Transgenesis;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

/**
 * Reads the inherited fields mutation, organismType and isEditMode. The mutation is cast to
 * Transgenesis throughout, so a panel built on any other Mutation subtype fails with
 * ClassCastException once those casts run.
 */
public class TransgenesisPanel extends AbstractMutationPanel {

    /**
     * Creates new form TransgenesisPanel
     *
     * @param mutationPanelsContainer
     * @param mutation
     * @param organismType
     * @param uncorrectEntities
     *
     * @throws gipse.core.exceptions.FunctionalException
     * @throws java.io.IOException
     */
    public TransgenesisPanel(IMutationPanelsContainer mutationPanelsContainer, Mutation mutation, OrganismType organismType, Set<Object> uncorrectEntities) throws FunctionalException, IOException {

        // The field initialisers of this class, including coreService and the component lists, run
        // only after this call returns, so they are still null while the superclass constructor
        // runs.
        super(mutationPanelsContainer, mutation, organismType, uncorrectEntities);
        // Needed because the field initialiser of uncorrectEntities runs after super returns and
        // sets it to an empty HashSet. Without this line every entity would look known and no box
        // would be editable.
        this.uncorrectEntities = uncorrectEntities;
        // Creates every generated Swing field. It must come before anything that fills them,
        // because initSubclassComponents and the getters below dereference these fields directly.
        initComponents();
        // Inherited from AbstractMutationPanel and called last, when uncorrectEntities,
        // coreService and all Swing fields are already set.
        initSpecificComponents();
    }

    /**
     * Fills the organism class and strain boxes first, then builds the pathogenicity rows from the
     * organism class now selected, then the resistance rows. Building pathogenicities before the
     * model swap would pass the String selection left by initComponents into the OrganismClass
     * cast and fail.
     */
    @Override
    protected void initSubclassComponents() throws FunctionalException {

        // Fresh raw models replace the String models from initComponents. Raw types let them hold
        // entities even though the fields are declared JComboBox<String>.
        DefaultComboBoxModel organismClassComboBoxModel = new DefaultComboBoxModel();
        DefaultComboBoxModel strainComboBoxModel = new DefaultComboBoxModel();

        // The contains test decides the mode. If the imported class was not found and so sits in
        // uncorrectEntities, the box lists a blank row plus every database class and is enabled.
        // Otherwise it shows only the imported class, disabled.
        if (uncorrectEntities.contains(((Transgenesis) mutation).getOrganismClass())) {

            // A leading null keeps the selection empty, because DefaultComboBoxModel only
            // auto-selects a first element that is non-null. The user must then choose a
            // replacement, and validateSubclassFields reports the box until one is chosen.
            organismClassComboBoxModel.addElement(null);

            // Database classes follow the blank row in the order coreService returns them, so
            // index 0 is always the blank entry.
            for (OrganismClass organismClass : coreService.getOrganismClasses()) {
                organismClassComboBoxModel.addElement(organismClass);
            }

            // The missing class is shown through its toString inside HTML italics, so the label
            // renders styled text.
            getUncorrectOrganismClassJLabel().setText("<html>The organism class <i>" + ((Transgenesis) mutation).getOrganismClass() + "</i>"
                    + " does not exist in your database.</html>");

            // Enabled so the user can pick a replacement; validateSubclassFields only checks
            // enabled boxes.
            getOrganismClassJComboBox().setEnabled(true);

        } else {

            // There is only one element, and DefaultComboBoxModel selects it on adding because it
            // is the first non-null element. If getOrganismClass returns null, nothing is
            // selected, yet the disabled box still passes validation.
            organismClassComboBoxModel.addElement(((Transgenesis) mutation).getOrganismClass());
            getOrganismClassJComboBox().setEnabled(false);
            getUncorrectOrganismClassJLabel().setText("");
        }

        // From here on getSelectedItem returns an OrganismClass or null, not one of the String
        // items set in initComponents.
        getOrganismClassJComboBox().setModel(organismClassComboBoxModel);

        // Same two modes as for the organism class, tested against the strain.
        if (uncorrectEntities.contains(((Transgenesis) mutation).getStrain())) {

            // A blank row, so the strain box starts unselected until the user chooses.
            strainComboBoxModel.addElement(null);

            for (Strain strain : coreService.getStrains()) {
                strainComboBoxModel.addElement(strain);
            }

            getUncorrectStrainJLabel().setText("<html>The strain <i>" + ((Transgenesis) mutation).getStrain() + "</i>"
                    + " does not exist in your database.</html>");

            getStrainJComboBox().setEnabled(true);

        } else {
            // Known strain: a one-item disabled box, which saveSubclassFields writes back
            // unchanged.
            strainComboBoxModel.addElement(((Transgenesis) mutation).getStrain());
            getStrainJComboBox().setEnabled(false);
            getUncorrectStrainJLabel().setText("");
        }

        getStrainJComboBox().setModel(strainComboBoxModel);

        // The selection is null when the imported class was flagged, since the blank row is
        // selected. Null is not class number 1, so pathogenicity rows are built until the user
        // picks a class.
        this.initSpecificComponentsForPathogenicities((OrganismClass) organismClassJComboBox.getSelectedItem());

        // Resistance rows do not depend on the organism class and are built only here, never from
        // the class listener.
        this.initSpecificComponentsForResistances();
    }

    /**
     * Called from initSubclassComponents and again on each organism class selection. Each call
     * empties the panel and replaces both lists, so earlier pathogenicity picks are discarded, and
     * validation and saving see only the boxes of the latest build.
     */
    private void initSpecificComponentsForPathogenicities(OrganismClass organismClass) {

        // Reinitializing the "pathogenicitiesJPanel" component.
        pathogenicitiesJPanel.removeAll();
        // Class variables initializations.
        pathogenicitieComboBoxesInPanel = new ArrayList<JComboBox>();
        pathogenicitiesLabelsInPanel = new ArrayList<JLabel>();

        // Fetched on every call, even when the mutation has no pathogenicities and the list goes
        // unused.
        List<Pathogenicity> pathogenicitiesInDB = coreService.getPathogenicities();

        // Checking if pathogenicities have been associated with the transgenesis.
        if (((Transgenesis) mutation).getPathogenicities() != null
                && !((Transgenesis) mutation).getPathogenicities().isEmpty()) {

            // For the organism class number 1 no combo box is created for the pathogenicities.
            if (organismClass != null && organismClass.getNumber().intValue() == 1) {

                // Class number 1 creates no boxes, so the lists stay empty and validation has
                // nothing to flag. saveSubclassFields then stores an empty pathogenicity set on
                // the mutation.
                uncorrectPathogenicitiesJLabel.setText("");

            } else {

                // Reinitialization of the pathogenicityJLabel.
                uncorrectPathogenicitiesJLabel.setText("");

                // Creating a table with one column and 'n' rows, 
                // where n = (number of pathogenicities associated with this plant mutation) * 2.
                pathogenicitiesJPanel.setLayout(new GridLayout(((Transgenesis) mutation).getPathogenicities().size() * 2, 1, 3, 3));

                // Each pathogenicity adds a box and then a label, filling the GridLayout two rows
                // at a time. With 3 pathogenicities the grid has 6 rows: boxes on rows 0, 2 and 4,
                // and their labels on rows 1, 3 and 5.
                for (Pathogenicity pathogenicity : ((Transgenesis) mutation).getPathogenicities()) {

                    // Initialization of the pathogenicityComboBoxModel.
                    DefaultComboBoxModel pathogenicityComboBoxModel = new DefaultComboBoxModel();
                    // Creating of a pathogenicity combo box.
                    JComboBox<Pathogenicity> comboBox = new JComboBox<Pathogenicity>();
                    // Creating of a pathogenicity label
                    JLabel label = new JLabel();

                    // A recognised pathogenicity keeps itself as the only, auto-selected item in a
                    // disabled box with an empty label.
                    if (!uncorrectEntities.contains(pathogenicity)) {

                        pathogenicityComboBoxModel.addElement(pathogenicity);
                        label.setText("");
                        comboBox.setEnabled(false);

                    } else {

                        // This shared warning is set whenever any pathogenicity in the loop is
                        // flagged. It was cleared above, so it shows only when at least one row
                        // needs a replacement.
                        uncorrectPathogenicitiesJLabel.setText("<html>Some pathogenicities do not exist in your database.<br/>"
                                + " Replace them with options from your database.</html>");

                        // The blank first entry leaves the box unselected, which
                        // validateSubclassFields reports until a replacement is picked.
                        pathogenicityComboBoxModel.addElement(null);

                        // If the database holds no pathogenicities, this loop adds nothing. The
                        // label stays empty and the enabled box holds only the blank row, so
                        // validateSubclassFields keeps reporting it.
                        for (Pathogenicity pathogenicityInDB : pathogenicitiesInDB) {

                            pathogenicityComboBoxModel.addElement(pathogenicityInDB);

                            // The label under the box names the flagged pathogenicity through
                            // getName, showing which imported entry the choice replaces.
                            label.setText("<html>&emsp; will replace the pathogenicity <i>" + pathogenicity.getName() + "</i>.</html>");

                        }
                        // Unlocking the pathogenicityComboBox.
                        comboBox.setEnabled(true);

                    }
                    comboBox.setModel(pathogenicityComboBoxModel);

                    // Updating the pathogenicity JPanel.
                    pathogenicitiesJPanel.add(comboBox);
                    // Boxes are added to this list in the same order as to the panel.
                    // validateSubclassFields and saveSubclassFields reach the boxes only through
                    // this list.
                    pathogenicitieComboBoxesInPanel.add(comboBox);
                    pathogenicitiesJPanel.add(label);
                    pathogenicitiesLabelsInPanel.add(label);
                }
            }

        } else {
            // No pathogenicities: the panel is left empty with whatever layout it had, the lists
            // stay empty and the warning is cleared.
            uncorrectPathogenicitiesJLabel.setText("");
        }
        // Needed because rows are removed and added while the panel may already be on screen, as
        // when the class listener calls this. Without it the old rows would stay laid out and
        // painted.
        pathogenicitiesJPanel.revalidate();
        pathogenicitiesJPanel.repaint();
    }

    /**
     * Builds resistance rows the same way as pathogenicities, but without the organism class
     * special case. The new boxes and labels are appended to resistanceComboBoxesInPanel and
     * resistancesLabelsInPanel, which validation and saving read.
     */
    private void initSpecificComponentsForResistances() {

        // Reinitialization of the "resistancesJPanel" component.
        resistancesJPanel.removeAll();

        // These database resistances are offered to every flagged row. An empty list leaves
        // flagged rows with only the blank entry.
        List<Resistance> resistancesInDB = coreService.getResistances();

        // Checking if resistances have been associated with the transgenesis.
        if (((Transgenesis) mutation).getResistances() != null
                && !((Transgenesis) mutation).getResistances().isEmpty()) {

            // Resistance panel.
            // Reinitialization of the resistanceJLabel.
            uncorrectResistancesJLabel.setText("");

            // Creating of a table with one column and 'n' rows, 
            // where n = (number of resistances associated with this plant mutation) * 2.
            resistancesJPanel.setLayout(new GridLayout(((Transgenesis) mutation).getResistances().size() * 2, 1, 3, 3));

            // One box and one label per resistance, so 2 resistances fill a 4-row grid: box,
            // label, box, label.
            for (Resistance resistance : ((Transgenesis) mutation).getResistances()) {

                // Initialization of the resistanceComboBoxModel.
                DefaultComboBoxModel resistancesComboBoxModel = new DefaultComboBoxModel();

                // Creating of a resistance combo box.
                JComboBox<Resistance> comboBox = new JComboBox<Resistance>();

                // Creating of a resistance label.
                JLabel label = new JLabel();

                // A recognised resistance becomes the single auto-selected item in a disabled box
                // and is written back unchanged on save.
                if (!uncorrectEntities.contains(resistance)) {

                    resistancesComboBoxModel.addElement(resistance);
                    label.setText("");
                    comboBox.setEnabled(false);

                } else {

                    // The shared warning appears as soon as one resistance is flagged and stays
                    // for the rest of the loop.
                    uncorrectResistancesJLabel.setText("<html>Some resistances do not exist in your database.<br/>"
                            + " Replace them with options from your database.</html>");

                    // A blank first row, as for pathogenicities, so the enabled box starts with no
                    // selection.
                    resistancesComboBoxModel.addElement(null);

                    for (Resistance resistanceInDB : resistancesInDB) {

                        resistancesComboBoxModel.addElement(resistanceInDB);

                        // Names the flagged resistance that the chosen entry will replace.
                        label.setText("<html>&emsp; will replace the resistance <i>" + resistance.getName() + "</i>.</html>");

                    }
                    // Unlocking the resistancesComboBox.
                    comboBox.setEnabled(true);

                }
                comboBox.setModel(resistancesComboBoxModel);

                // Updating the resistances JPanel.
                resistancesJPanel.add(comboBox);
                // List order matches panel order, and validateSubclassFields and
                // saveSubclassFields iterate this list.
                resistanceComboBoxesInPanel.add(comboBox);
                resistancesJPanel.add(label);
                resistancesLabelsInPanel.add(label);

            }
        } else {
            // No resistances: the panel is left empty, the warning is cleared and no boxes are
            // added.
            uncorrectResistancesJLabel.setText("");
        }
    }

    /**
     * Collects one line per missing choice, each ending in <br/>, and throws a single
     * FunctionalException if any were found. Only enabled boxes count, so a disabled box with a
     * null selection passes. For example, an unselected flagged organism class plus one blank
     * resistance box give two lines, each naming the mutation's designation.
     */
    @Override
    protected void validateSubclassFields() throws FunctionalException {

        StringBuilder report = new StringBuilder();

        // Checking if organismClassJComboBox and strainJComboBox are selected.
        if (organismClassJComboBox.getSelectedItem() == null && organismClassJComboBox.isEnabled()) {

            report.append("Select an organism class for the mutation ").append(mutation.getDesignation()).append("<br/>");

        }
        if (strainJComboBox.getSelectedItem() == null && strainJComboBox.isEnabled()) {

            report.append("Select a strain for the mutation ").append(mutation.getDesignation()).append("<br/>");
        }

        // Checking if all the pathogenicities are selected.
        boolean allPathogenicitiesAreSelected = true;

        // The scan stops at the first blank enabled box, because one line covers all
        // pathogenicities whatever their count.
        int pathogenicitiesIndex = 0;
        while (allPathogenicitiesAreSelected && pathogenicitiesIndex < pathogenicitieComboBoxesInPanel.size()) {
            if (pathogenicitieComboBoxesInPanel.get(pathogenicitiesIndex).getSelectedItem() == null
                    && pathogenicitieComboBoxesInPanel.get(pathogenicitiesIndex).isEnabled()) {

                allPathogenicitiesAreSelected = false;
            }
            pathogenicitiesIndex++;
        }

        if (!allPathogenicitiesAreSelected) {

            report.append("Select all pathogenicities for the mutation ").append(mutation.getDesignation()).append("<br/>");
        }

        // Checking if all the resistances are selected.
        boolean allResistancesAreSelected = true;

        int resistancesIndex = 0;
        // Same early stop for resistances: two blank boxes still give only one report line.
        while (allResistancesAreSelected && resistancesIndex < resistanceComboBoxesInPanel.size()) {
            if (resistanceComboBoxesInPanel.get(resistancesIndex).getSelectedItem() == null
                    && resistanceComboBoxesInPanel.get(resistancesIndex).isEnabled()) {

                allResistancesAreSelected = false;
            }
            resistancesIndex++;
        }

        if (!allResistancesAreSelected) {

            report.append("Select all resistances for the mutation ").append(mutation.getDesignation()).append("<br/>");
        }

        // Raising an exception with the error message.
        if (!report.toString().isEmpty()) {
            // The message keeps the <br/> separators between lines.
            throw new FunctionalException(report.toString());
        }
    }

    /**
     * Copies the selections back into the transgenesis. Precondition: validateSubclassFields has
     * passed, otherwise a null selection fails on getName.
     */
    @Override
    protected void saveSubclassFields() {

        ((Transgenesis) mutation).setOrganismClass((OrganismClass) organismClassJComboBox.getSelectedItem());
        ((Transgenesis) mutation).setStrain((Strain) strainJComboBox.getSelectedItem());

        // Initializing pathogenicities box.
        ((Transgenesis) mutation).setPathogenicities(new HashSet<Pathogenicity>());
        // Each box contributes its current selection in panel order; a disabled box contributes
        // its original pathogenicity. The name check runs against the set built so far, so for the
        // first box the set is empty and no getName call is made.
        for (JComboBox box : pathogenicitieComboBoxesInPanel) {
            boolean isAlreadyAPathogenicity = false;

            for (Pathogenicity pathogenicity : ((Transgenesis) mutation).getPathogenicities()) {

                // Duplicates are found by name, not by equals. If two unknown pathogenicities are
                // both replaced with the same database entry, only one is stored. A null selection
                // here throws NullPointerException, so this relies on validateSubclassFields having
                // passed first.
                if (((Pathogenicity) box.getSelectedItem()).getName().equals(pathogenicity.getName())) {

                    isAlreadyAPathogenicity = true;

                }
            }
            // Avoid the same pathogenicity to be added twice.
            if (!isAlreadyAPathogenicity) {

                ((Transgenesis) mutation).addPathogenicity((Pathogenicity) box.getSelectedItem());
            }
        }

        // Initializing resistance box.
        ((Transgenesis) mutation).setResistances(new HashSet<Resistance>());
        // Example: boxes holding resistances named A, B and A give a set of A and B, since the
        // third box matches A by name and is skipped.
        for (JComboBox box : resistanceComboBoxesInPanel) {
            boolean isAlreadyAResistance = false;

            for (Resistance resistance : ((Transgenesis) mutation).getResistances()) {

                // Same name-based check as for pathogenicities. Disabled boxes hold one element,
                // which the model selected when it was added, so only enabled boxes can be null
                // here; validateSubclassFields rejects those.
                if (((Resistance) box.getSelectedItem()).getName().equals(resistance.getName())) {

                    isAlreadyAResistance = true;
                }
            }
            // Avoid the same resistance to be added twice.
            if (!isAlreadyAResistance) {
                ((Transgenesis) mutation).addResistance((Resistance) box.getSelectedItem());
            }
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Lays out a toolbar with the title label and the expand/collapse button above a scroll
        // pane holding six labelled sections. Each section pairs a field label with its warning
        // label over a combo box or scroll pane.
        jToolBar1 = new javax.swing.JToolBar();
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 32767));
        mutationBoxTitleJLabel = new javax.swing.JLabel();
        filler3 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        expandCollapseJButton = new javax.swing.JButton();
        filler2 = new javax.swing.Box.Filler(new java.awt.Dimension(5, 0), new java.awt.Dimension(5, 0), new java.awt.Dimension(5, 32767));
        jScrollPane1 = new javax.swing.JScrollPane();
        jPanel1 = new javax.swing.JPanel();
        mutationMethodJLabel = new javax.swing.JLabel();
        mutationMethodRefJLabel = new javax.swing.JLabel();
        organismClassJLabel = new javax.swing.JLabel();
        pathogenicitiesJLabel = new javax.swing.JLabel();
        resistanceJLabel = new javax.swing.JLabel();
        strainJLabel = new javax.swing.JLabel();
        uncorrectResistancesJLabel = new javax.swing.JLabel();
        uncorrectPathogenicitiesJLabel = new javax.swing.JLabel();
        uncorrectOrganismClassJLabel = new javax.swing.JLabel();
        uncorrectMutationMethodReferanceJLabel = new javax.swing.JLabel();
        uncorrectMutationMethodJLabel = new javax.swing.JLabel();
        uncorrectStrainJLabel = new javax.swing.JLabel();
        mutationMethodJComboBox = new javax.swing.JComboBox<>();
        mutationMethodRefJComboBox = new javax.swing.JComboBox<>();
        organismClassJComboBox = new javax.swing.JComboBox<>();
        jScrollPane2 = new javax.swing.JScrollPane();
        jPanel2 = new javax.swing.JPanel();
        pathogenicitiesJPanel = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        jPanel4 = new javax.swing.JPanel();
        resistancesJPanel = new javax.swing.JPanel();
        strainJComboBox = new javax.swing.JComboBox<>();

        // The panel starts disabled, with a white background and a preferred size of 641 by 701.
        setBackground(new java.awt.Color(255, 255, 255));
        setEnabled(false);
        setPreferredSize(new java.awt.Dimension(641, 701));

        // The toolbar cannot be dragged off and is fixed at 49 pixels high, matching the outer
        // vertical layout.
        jToolBar1.setBackground(new java.awt.Color(153, 255, 153));
        jToolBar1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setMinimumSize(new java.awt.Dimension(0, 49));
        jToolBar1.setPreferredSize(new java.awt.Dimension(0, 49));
        jToolBar1.add(filler1);

        mutationBoxTitleJLabel.setFont(new java.awt.Font("Lucida Sans", 1, 14)); // NOI18N
        // The title text comes from the NetBeans resource bundle for this class.
        // Mnemonics.setLocalizedText also treats an ampersand in the text as a mnemonic marker.
        org.openide.awt.Mnemonics.setLocalizedText(mutationBoxTitleJLabel, org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.mutationBoxTitleJLabel.text")); // NOI18N
        jToolBar1.add(mutationBoxTitleJLabel);
        jToolBar1.add(filler3);

        expandCollapseJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_expand_16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(expandCollapseJButton, org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.expandCollapseJButton.text")); // NOI18N
        expandCollapseJButton.setToolTipText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.expandCollapseJButton.toolTipText")); // NOI18N
        expandCollapseJButton.setFocusable(false);
        expandCollapseJButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        expandCollapseJButton.setMaximumSize(new java.awt.Dimension(36, 28));
        expandCollapseJButton.setMinimumSize(new java.awt.Dimension(36, 28));
        expandCollapseJButton.setPreferredSize(new java.awt.Dimension(36, 28));
        expandCollapseJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // The click is forwarded to the private handler below, which calls the inherited
        // no-argument expandCollapseJButtonActionPerformed.
        expandCollapseJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                expandCollapseJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(expandCollapseJButton);
        jToolBar1.add(filler2);

        jScrollPane1.setMinimumSize(new java.awt.Dimension(0, 0));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(0, 1020));

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        org.openide.awt.Mnemonics.setLocalizedText(mutationMethodJLabel, org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.mutationMethodJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(mutationMethodRefJLabel, org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.mutationMethodRefJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(organismClassJLabel, org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.organismClassJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(pathogenicitiesJLabel, org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.pathogenicitiesJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(resistanceJLabel, org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.resistanceJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(strainJLabel, org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.strainJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(uncorrectResistancesJLabel, org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.uncorrectResistancesJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(uncorrectPathogenicitiesJLabel, org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.uncorrectPathogenicitiesJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(uncorrectOrganismClassJLabel, org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.uncorrectOrganismClassJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(uncorrectMutationMethodReferanceJLabel, org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.uncorrectMutationMethodReferanceJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(uncorrectMutationMethodJLabel, org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.uncorrectMutationMethodJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(uncorrectStrainJLabel, org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.uncorrectStrainJLabel.text")); // NOI18N

        // The mutation method box is exposed through getMutationMethodJComboBox, which the
        // superclass declares. It starts disabled with fixed string items.
        mutationMethodJComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        mutationMethodJComboBox.setEnabled(false);

        mutationMethodRefJComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        mutationMethodRefJComboBox.setEnabled(false);

        // These are placeholder items; initSubclassComponents replaces this model with the
        // organism classes.
        organismClassJComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        organismClassJComboBox.setEnabled(false);
        // Every selection change on the organism class box rebuilds the pathogenicity rows through
        // organismClassJComboBoxActionPerformed.
        organismClassJComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                organismClassJComboBoxActionPerformed(evt);
            }
        });

        // An empty 100 by 100 GroupLayout. initSpecificComponentsForPathogenicities replaces it
        // with a GridLayout whenever it builds rows.
        javax.swing.GroupLayout pathogenicitiesJPanelLayout = new javax.swing.GroupLayout(pathogenicitiesJPanel);
        pathogenicitiesJPanel.setLayout(pathogenicitiesJPanelLayout);
        pathogenicitiesJPanelLayout.setHorizontalGroup(
            pathogenicitiesJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        pathogenicitiesJPanelLayout.setVerticalGroup(
            pathogenicitiesJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        // pathogenicitiesJPanel sits inside jPanel2, whose default FlowLayout keeps the rows at
        // their preferred size. jPanel2 is the view of jScrollPane2, which is fixed at 130 pixels
        // high, so long lists scroll.
        jPanel2.add(pathogenicitiesJPanel);

        jScrollPane2.setViewportView(jPanel2);

        // The same empty GroupLayout for resistances, replaced by a GridLayout when resistance
        // rows are built.
        javax.swing.GroupLayout resistancesJPanelLayout = new javax.swing.GroupLayout(resistancesJPanel);
        resistancesJPanel.setLayout(resistancesJPanelLayout);
        resistancesJPanelLayout.setHorizontalGroup(
            resistancesJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        resistancesJPanelLayout.setVerticalGroup(
            resistancesJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        // The same nesting as for pathogenicities, giving the resistance rows their own 130-pixel
        // scroll pane.
        jPanel4.add(resistancesJPanel);

        jScrollPane3.setViewportView(jPanel4);

        // These are placeholder items; initSubclassComponents replaces this model with the
        // strains.
        strainJComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        strainJComboBox.setEnabled(false);

        // Two columns: field labels on the left, and on the right the warning labels, boxes and
        // scroll panes, which stretch with the panel width.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(resistanceJLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(mutationMethodJLabel)
                    .addComponent(mutationMethodRefJLabel)
                    .addComponent(organismClassJLabel)
                    .addComponent(pathogenicitiesJLabel)
                    .addComponent(strainJLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(uncorrectResistancesJLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(uncorrectPathogenicitiesJLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(uncorrectOrganismClassJLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(uncorrectMutationMethodReferanceJLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(uncorrectMutationMethodJLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(uncorrectStrainJLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(mutationMethodJComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(mutationMethodRefJComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(organismClassJComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 427, Short.MAX_VALUE)
                    .addComponent(jScrollPane3)
                    .addComponent(strainJComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // From top to bottom: mutation method, method reference, organism class, pathogenicities,
        // resistances, strain. Each section puts its label and warning label on one baseline above
        // its control, with 18-pixel gaps between sections.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(mutationMethodJLabel)
                    .addComponent(uncorrectMutationMethodJLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(mutationMethodJComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(uncorrectMutationMethodReferanceJLabel)
                    .addComponent(mutationMethodRefJLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(mutationMethodRefJComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(uncorrectOrganismClassJLabel)
                    .addComponent(organismClassJLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(organismClassJComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(uncorrectPathogenicitiesJLabel)
                    .addComponent(pathogenicitiesJLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(uncorrectResistancesJLabel)
                    .addComponent(resistanceJLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane3, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(uncorrectStrainJLabel)
                    .addComponent(strainJLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(strainJComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(26, Short.MAX_VALUE))
        );

        jScrollPane1.setViewportView(jPanel1);

        // Outer layout: the toolbar takes a fixed 49 pixels and the scroll pane the remaining
        // height, and both stretch to the full width.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 641, Short.MAX_VALUE)
            .addComponent(jToolBar1, javax.swing.GroupLayout.DEFAULT_SIZE, 641, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jToolBar1, javax.swing.GroupLayout.PREFERRED_SIZE, 49, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 646, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Delegates to the inherited no-argument handler.
     */
    private void expandCollapseJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_expandCollapseJButtonActionPerformed
        expandCollapseJButtonActionPerformed();
    }//GEN-LAST:event_expandCollapseJButtonActionPerformed

    /**
     * Runs on each selection change, including selection of the blank row. With class number 1 the
     * pathogenicity rows disappear, and the mutation's pathogenicities are then saved as an empty
     * set.
     */
    private void organismClassJComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_organismClassJComboBoxActionPerformed

        this.initSpecificComponentsForPathogenicities((OrganismClass) organismClassJComboBox.getSelectedItem());
    }//GEN-LAST:event_organismClassJComboBoxActionPerformed

    /**
     * Enables or disables the components depending on the value of isEditMode
     */
    @Override
    protected void enableSpecificJComponents() {

        // Sets only the organism class and strain boxes from isEditMode, whether or not their
        // entity was flagged; pathogenicity and resistance boxes keep their state. Since
        // validateSubclassFields skips disabled boxes, disabling a box here also exempts a blank
        // selection from that check.
        organismClassJComboBox.setEnabled(isEditMode);
        strainJComboBox.setEnabled(isEditMode);

    }

    // <editor-fold defaultstate="collapsed" desc="Variable Declarations">//GEN-BEGIN:variables
    private javax.swing.JButton expandCollapseJButton;
    private javax.swing.Box.Filler filler1;
    private javax.swing.Box.Filler filler2;
    private javax.swing.Box.Filler filler3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JLabel mutationBoxTitleJLabel;
    private javax.swing.JComboBox<String> mutationMethodJComboBox;
    private javax.swing.JLabel mutationMethodJLabel;
    private javax.swing.JComboBox<String> mutationMethodRefJComboBox;
    private javax.swing.JLabel mutationMethodRefJLabel;
    /**
     * Declared for String, but initSubclassComponents installs a raw model of OrganismClass
     * values, so the casts on getSelectedItem elsewhere read entities.
     */
    private javax.swing.JComboBox<String> organismClassJComboBox;
    private javax.swing.JLabel organismClassJLabel;
    private javax.swing.JLabel pathogenicitiesJLabel;
    private javax.swing.JPanel pathogenicitiesJPanel;
    private javax.swing.JLabel resistanceJLabel;
    private javax.swing.JPanel resistancesJPanel;
    /**
     * Likewise holds Strain values after initSubclassComponents, despite the String type argument.
     */
    private javax.swing.JComboBox<String> strainJComboBox;
    private javax.swing.JLabel strainJLabel;
    private javax.swing.JLabel uncorrectMutationMethodJLabel;
    private javax.swing.JLabel uncorrectMutationMethodReferanceJLabel;
    private javax.swing.JLabel uncorrectOrganismClassJLabel;
    private javax.swing.JLabel uncorrectPathogenicitiesJLabel;
    private javax.swing.JLabel uncorrectResistancesJLabel;
    private javax.swing.JLabel uncorrectStrainJLabel;
    // End of variables declaration//GEN-END:variables

    private final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");

    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");

    /**
     * The current pathogenicity boxes in panel order. The list is replaced on each rebuild and
     * read by validateSubclassFields and saveSubclassFields.
     */
    private List<JComboBox> pathogenicitieComboBoxesInPanel = new ArrayList<JComboBox>();

    private List<JLabel> pathogenicitiesLabelsInPanel = new ArrayList<JLabel>();

    /**
     * Resistance boxes in panel order, filled by initSpecificComponentsForResistances and read by
     * validation and saving.
     */
    private List<JComboBox> resistanceComboBoxesInPanel = new ArrayList<JComboBox>();

    private List<JLabel> resistancesLabelsInPanel = new ArrayList<JLabel>();

    /**
     * Entities of the imported mutation flagged as absent from the database. Calling contains on
     * this set decides, for each entity, whether its box is editable. The constructor reassigns it
     * from its argument.
     */
    private Set<Object> uncorrectEntities = new HashSet<Object>();

    /**
     * These accessors are declared by the superclass and give it the generated fields, which are
     * private to this class.
     */
    @Override
    public JLabel getMutationBoxTitleJLabel() {
        return mutationBoxTitleJLabel;
    }

    @Override
    public JComboBox getMutationMethodJComboBox() {
        return mutationMethodJComboBox;
    }

    @Override
    public JLabel getMutationMethodJLabel() {
        return mutationMethodJLabel;
    }

    @Override
    public JLabel getMutationMethodRefJLabel() {
        return mutationMethodRefJLabel;
    }

    @Override
    public JButton getExpandCollapseJButton() {
        return expandCollapseJButton;
    }

    @Override
    public JComboBox getMutationMethodRefJComboBox() {
        return mutationMethodRefJComboBox;
    }

    /**
     * Asks coreService for the mutation methods of the inherited organismType, restricted to
     * MutationType.TRANSGENESIS.
     */
    @Override
    protected List<MutationMethod> getMutationMethodsByOrganismTypeAndMutationType() throws FunctionalException {

        return coreService.getMutationMethodsByOrganismTypeAndMutationType(organismType, MutationType.TRANSGENESIS);

    }

    /**
     * The same organism type and TRANSGENESIS filter, applied to method references.
     */
    @Override
    protected List<MutationMethodReference> getMutationMethodReferencesByOrganismTypeAndMutationType() throws FunctionalException {

        return coreService.getMutationMethodReferencesByOrganismTypeAndMutationType(organismType, MutationType.TRANSGENESIS);

    }

    /**
     * The warning tooltip goes on the toolbar, so it shows when hovering over the title bar.
     */
    @Override
    public void setToolTipWarning(String tooltip) {
        jToolBar1.setToolTipText(tooltip);
    }

    @Override
    public JLabel getUncorrectMutationMethodJLabel() {
        return uncorrectMutationMethodJLabel;
    }

    @Override
    public JLabel getUncorrectMutationMethodReferanceJLabel() {
        return uncorrectMutationMethodReferanceJLabel;
    }

    /**
     * Used by initSubclassComponents to show or clear the missing organism class message.
     */
    public JLabel getUncorrectOrganismClassJLabel() {
        return uncorrectOrganismClassJLabel;
    }

    public JLabel getUncorrectPathogenicityJLabel() {
        return uncorrectPathogenicitiesJLabel;
    }

    public JLabel getUncorrectResistanceJLabel() {
        return uncorrectResistancesJLabel;
    }

    public JLabel getUncorrectStrainJLabel() {
        return uncorrectStrainJLabel;
    }

    public JComboBox getOrganismClassJComboBox() {
        return organismClassJComboBox;
    }

    public JComboBox getStrainJComboBox() {
        return strainJComboBox;
    }
}
