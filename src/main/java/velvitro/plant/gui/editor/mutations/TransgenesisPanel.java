/*
 * Builds the editor box for one transgenesis mutation: a header strip with expand, lock and delete
 * buttons above a scrolling form whose transgenesis-specific widgets are organism class,
 * pathogenicities, resistances and strain. Each constructor passes its arguments to
 * AbstractMutationPanel, then creates and lays out every Swing widget in initComponents, then
 * calls initSpecificComponents. initSubclassComponents fills the four specific widgets from
 * coreService and preselects, by id, what the mutation already holds. enableSpecificJComponents
 * ties their enabled state to isEditMode, and validateAndSaveSpecificFields copies the user's
 * choices back into the mutation. The widget getters, the constraint getters and two coreService
 * lookups keyed on MutationType.TRANSGENESIS override superclass methods, and the mutation field
 * is cast to Transgenesis wherever the specific fields are read or written.
 */
package velvitro.plant.gui.editor.mutations;

import gipse.core.exceptions.FunctionalException;
import gipse.core.utils.entity.FileConstraint;
import gipse.core.utils.entity.StringConstraint;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import velvitro.core.entity.OrganismType;
import velvitro.core.entity.line.Line;
import velvitro.core.entity.line.Mutation;
import velvitro.core.entity.line.MutationMethod;
import velvitro.core.entity.line.MutationMethodReference;
import velvitro.core.entity.line.MutationType;
import velvitro.core.entity.line.OrganismClass;
import velvitro.core.entity.line.Pathogenicity;
import velvitro.core.entity.line.Resistance;
import velvitro.core.entity.line.Strain;
import velvitro.core.entity.line.Transgenesis;
import velvitro.core.entity.line.experiment.MutationGenotyping;
import velvitro.core.entity.line.experiment.MutationSequencing;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

/**
 * Keeps no mutation state of its own: mutation, organismType and isEditMode are inherited, and
 * this class adds only the transgenesis widgets and their wiring. The two service fields declared
 * below the first method are instance initializers, so Java sets them after super(...) returns and
 * before initComponents runs.
 */
public class TransgenesisPanel extends AbstractMutationPanel {

    /**
     * All four constructors keep the same order: super first, then initComponents, then
     * initSpecificComponents. Every widget field is null until initComponents has run, so any call
     * that reads a widget must stay after it.
     */
    public TransgenesisPanel(IMutationPanelsContainer mutationPanelsContainer, Transgenesis mutation, OrganismType organismType, boolean activeModification, boolean activeDeletion, boolean isEditModeByDefault, boolean isMergeMode) throws FunctionalException, IOException {
        // Container, mutation, organism type and the four mode flags are passed to the superclass
        // unchanged; this class reads none of them directly.
        super(mutationPanelsContainer, mutation, organismType, activeModification, activeDeletion, isEditModeByDefault, isMergeMode);
        initComponents();
        initSpecificComponents();
    }

    /**
     * The mutation is typed Mutation here but must be a Transgenesis. The casts in
     * initSubclassComponents, enableSpecificJComponents and validateAndSaveSpecificFields throw
     * ClassCastException otherwise.
     */
    public TransgenesisPanel(Mutation mutation, OrganismType organismType, boolean activeModification, boolean activeDeletion, boolean isEditModeBydefault, boolean isMergeMode) throws FunctionalException, IOException {
        super(mutation, organismType, activeModification, activeDeletion, isEditModeBydefault, isMergeMode);
        // Same build order as the first constructor, but no container is handed to the superclass.
        initComponents();
        initSpecificComponents();
    }

    /**
     * Only the container, mutation and organism type are passed on; any default for the mode flags
     * is left to the superclass's three-argument constructor.
     */
    public TransgenesisPanel(IMutationPanelsContainer mutationPanelsContainer, Mutation mutation, OrganismType organismType) throws FunctionalException, IOException {
        super(mutationPanelsContainer, mutation, organismType);
        initComponents();
        initSpecificComponents();
    }
    
    /**
     * Hands only mutation and organismType to the two-argument superclass constructor, with no
     * container.
     */
    public TransgenesisPanel(Line line, Mutation mutation, OrganismType organismType) throws FunctionalException, IOException {
        super(mutation, organismType);
        initComponents();
        initSpecificComponents();
    }

    /**
     * Replaces the designer's placeholder models of the four transgenesis widgets with entities
     * from coreService, and preselects the entries the mutation already holds. Matching compares
     * getId() values with equals rather than object identity, so an entity loaded separately by
     * the service still matches the one stored on the mutation. Each coreService call may throw
     * FunctionalException, which reaches the caller with the widgets filled only up to that point.
     */
    @Override
    protected void initSubclassComponents() throws FunctionalException {
        
        //Class
        List<OrganismClass> organismClassesInDB = coreService.getOrganismClasses();
        // A fresh model replaces the placeholder Strings. The null added first becomes the blank
        // row; DefaultComboBoxModel auto-selects only a first element that is non-null, and later
        // additions never auto-select, so the selection stays null unless the loop finds the
        // mutation's class. Example: with classes of ids 4 and 7 and a mutation whose class has id
        // 7, the model ends as [null, class 4, class 7] with class 7 selected.
        DefaultComboBoxModel organismClassesComboBoxModel = new DefaultComboBoxModel();
        organismClassJComboBox.setModel(organismClassesComboBoxModel);
        organismClassJComboBox.addItem(null);
        OrganismClass organismClassForMutation = ((Transgenesis) mutation).getOrganismClass();
        for (OrganismClass organismClass : organismClassesInDB) {
            organismClassJComboBox.addItem(organismClass);
            // The null check covers a mutation with no class yet; in that case nothing is selected
            // and the blank row shows.
            if (organismClassForMutation != null && organismClassForMutation.getId().equals(organismClass.getId())) {
                organismClassJComboBox.setSelectedItem(organismClass);
            }
        }
        
        //Clear and disable the pathogenicities when the selected class has number 1
        ActionListener organismClassActionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                try {
                    // On a JComboBox, getSelectedObjects returns an empty array when the selection
                    // is null, which is how the blank row is recognised; that case falls to the
                    // else branch and enables the list. Otherwise element 0 is the chosen
                    // OrganismClass. Example: picking a class whose getNumber() is 1 clears and
                    // disables the pathogenicities list, while picking one numbered 2, or the
                    // blank row, enables it again.
                    ItemSelectable organismClassSelected = (ItemSelectable) actionEvent.getSource();
                    if (organismClassSelected.getSelectedObjects().length != 0 && ((OrganismClass) organismClassSelected.getSelectedObjects()[0]).getNumber() == 1) {
                        // Clearing before disabling leaves no selection behind, so a later
                        // validateAndSaveSpecificFields stores an empty pathogenicity collection
                        // for such a class.
                        pathogenicitiesJList.clearSelection();
                        pathogenicitiesJList.setEnabled(false);
                    } else {
                        pathogenicitiesJList.setEnabled(true);
                    }
                } catch (Throwable ex) {
                    // Any Throwable raised while reacting, including a ClassCastException from the
                    // cast above if the combo held something other than an OrganismClass, is shown
                    // through exceptionManager instead of escaping into the Swing event thread.
                    exceptionManager.displayDialog(ex);
                }
            }
        };
        // Registered only after the loop, so the setSelectedItem made while preselecting does not
        // fire it; on load, the list's enabled state is set by enableSpecificJComponents instead.
        // JComboBox fires an action event on every later selection change, whether made by the
        // user or by code.
        organismClassJComboBox.addActionListener(organismClassActionListener);
        
        // Pathogenicities
        List<Pathogenicity> pathogenicitiesInDB = coreService.getPathogenicities();
        // The mutation's pathogenicities are copied into a list and reduced to their ids, because
        // preselection below only needs to know which DB rows share an id with them.
        List<Pathogenicity> pathogenicitiesForTheMutation = new ArrayList(((Transgenesis) mutation).getPathogenicities());
        List<Integer> pathogenicitiesIdForTheMutation = new ArrayList(pathogenicitiesForTheMutation.size());
        int[] indexesToSelect = new int[pathogenicitiesIdForTheMutation.size()];
        int indexToSelect = 0;
        int index = 0;
        for (Pathogenicity pathogenicityForTheMutation : pathogenicitiesForTheMutation) {
            pathogenicitiesIdForTheMutation.add(pathogenicityForTheMutation.getId());
        }
        DefaultListModel pathogenicitiesModel = new DefaultListModel();
        pathogenicitiesJList.setModel(pathogenicitiesModel);
        // One slot per pathogenicity on the mutation; each DB row whose id is among them writes
        // its row position into the next slot. Example: DB rows [A id 3, B id 5, C id 9] and a
        // mutation holding ids 9 and 3 give indexesToSelect = {0, 2}.
        indexesToSelect = new int[pathogenicitiesForTheMutation.size()];
        for (Pathogenicity pathogenicityInDB : pathogenicitiesInDB) {
            pathogenicitiesModel.addElement(pathogenicityInDB);
            if (pathogenicitiesIdForTheMutation.contains(pathogenicityInDB.getId())) {
                // index counts the slots written so far, while indexToSelect is the row number of
                // the current DB entry and advances on every pass, match or not, so it always
                // equals that entry's position in the model.
                indexesToSelect[index++] = indexToSelect;
            }
            indexToSelect++;
        }
        // A selection model that turns single-row clicks into toggles, letting the user pick
        // several entries without modifier keys and unpick one by clicking it again. The same
        // override is repeated for the resistances list further down, so a change to the behaviour
        // must be made in both.
        DefaultListSelectionModel pathogenicitiesSelectionModel = new javax.swing.DefaultListSelectionModel() {
            @Override
            public void setSelectionInterval(int index0, int index1) {
                // A request to select exactly one row that is already selected deselects it
                // instead. Any other request replaces the whole selection as the default model
                // does, so clicking an unselected row drops the previous choices.
                if (index0 == index1 && isSelectedIndex(index0)) {
                    removeSelectionInterval(index0, index0);
                } else {
                    super.setSelectionInterval(index0, index1);
                }
            }

            @Override
            public void addSelectionInterval(int index0, int index1) {
                // Only single-row additions are honoured, and they toggle that row; a range, where
                // index0 differs from index1, is dropped and the selection does not change.
                // Example: addSelectionInterval(3, 3) with row 3 selected removes it, while
                // addSelectionInterval(2, 5) does nothing.
                if (index0 == index1) {
                    if (isSelectedIndex(index0)) {
                        removeSelectionInterval(index0, index0);
                    } else {
                        super.addSelectionInterval(index0, index1);
                    }
                }
            }

        };
        // Order matters here: JList.setSelectionModel does not carry over the old selection, so
        // indices set before the swap would be lost. setSelectedIndices clears the selection and
        // then calls addSelectionInterval(i, i) for each index below the model size, so every
        // preselected row goes through the toggle above and, starting from empty, is added once.
        pathogenicitiesJList.setSelectionModel(pathogenicitiesSelectionModel);
        pathogenicitiesJList.setSelectedIndices(indexesToSelect);
        
        //Resistances
        List<Resistance> resistancesInDB = coreService.getResistances();
        // Same preselection scheme as for pathogenicities: mutation ids collected, DB rows listed,
        // matching row positions written into indexesToSelect, which here is sized from the
        // mutation's resistances before the loop fills it.
        List<Resistance> resistancesForTheMutation = new ArrayList(((Transgenesis) mutation).getResistances());
        List<Integer> resistancesIdForTheMutation = new ArrayList(resistancesForTheMutation.size());
        indexesToSelect = new int[resistancesForTheMutation.size()];
        indexToSelect = 0;
        index = 0;
        for (Resistance resistanceForTheMutation : resistancesForTheMutation) {
            resistancesIdForTheMutation.add(resistanceForTheMutation.getId());
        }
        DefaultListModel resistancesModel = new DefaultListModel();
        resistancesJList.setModel(resistancesModel);
        for (Resistance resistanceInDB : resistancesInDB) {
            resistancesModel.addElement(resistanceInDB);
            if (resistancesIdForTheMutation.contains(resistanceInDB.getId())) {
                indexesToSelect[index++] = indexToSelect;
            }
            indexToSelect++;
        }
        // Identical toggle behaviour to the pathogenicities selection model: a click on a selected
        // row unselects it, a click on an unselected row replaces the selection, and added ranges
        // are ignored.
        DefaultListSelectionModel resistancesSelectionModel = new javax.swing.DefaultListSelectionModel() {
            @Override
            public void setSelectionInterval(int index0, int index1) {
                if (index0 == index1 && isSelectedIndex(index0)) {
                    removeSelectionInterval(index0, index0);
                } else {
                    super.setSelectionInterval(index0, index1);
                }
            }

            @Override
            public void addSelectionInterval(int index0, int index1) {
                if (index0 == index1) {
                    if (isSelectedIndex(index0)) {
                        removeSelectionInterval(index0, index0);
                    } else {
                        super.addSelectionInterval(index0, index1);
                    }
                }
            }

        };
        // As for pathogenicities, the selection model is swapped in before the preselected indices
        // are applied so that they land in the model the list keeps.
        resistancesJList.setSelectionModel(resistancesSelectionModel);
        resistancesJList.setSelectedIndices(indexesToSelect);

        //Strain
        List<Strain> strainsInDB = coreService.getStrains();
        // Built like the organism class combo: a new model, a leading null as the blank row, then
        // the DB strains, with the mutation's strain selected by id. No listener is attached, so
        // changing the strain affects no other widget.
        DefaultComboBoxModel strainsComboBoxModel = new DefaultComboBoxModel();
        strainJComboBox.setModel(strainsComboBoxModel);
        strainJComboBox.addItem(null);
        for (Strain strain : strainsInDB) {
            strainJComboBox.addItem(strain);
            // getStrain() is read twice per pass; a mutation without a strain skips the comparison
            // and the combo stays on the blank row.
            if (((Transgenesis) mutation).getStrain() != null && strain.getId().equals(((Transgenesis) mutation).getStrain().getId())) {
                strainJComboBox.setSelectedItem(strain);
            }
        }

    }

    /**
     * Looked up once per panel, by bean name, from the BeanFactory singleton and cast to the
     * interface; a bean of another type fails here with ClassCastException while the panel is
     * being constructed. As an instance initializer it is set only after the superclass
     * constructor has returned.
     */
    private final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
    /**
     * Used in this file only by the organism class listener, to display errors raised while
     * reacting to a selection.
     */
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");

    

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every widget is created before any is configured, because the steps below add them to
        // toolbars, scroll panes and layouts that must refer to live objects.
        jToolBar1 = new javax.swing.JToolBar();
        // Fixed 10-pixel gap at the left end of the header strip; 32767 in these Filler sizes is
        // Short.MAX_VALUE, used as an unbounded maximum.
        filler2 = new javax.swing.Box.Filler(new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 32767));
        mutationBoxTitleJLabel = new javax.swing.JLabel();
        // Zero preferred width but unbounded maximum width, so this filler takes all spare header
        // space and pushes the three buttons after it to the right edge.
        filler3 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        expandCollapseJButton = new javax.swing.JButton();
        lockUnlockJButton = new javax.swing.JButton();
        deleteMutationJButton = new javax.swing.JButton();
        filler4 = new javax.swing.Box.Filler(new java.awt.Dimension(5, 0), new java.awt.Dimension(5, 0), new java.awt.Dimension(5, 32767));
        jScrollPane5 = new javax.swing.JScrollPane();
        jPanel1 = new javax.swing.JPanel();
        descriptionJLabel = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        descriptionJTextArea = new javax.swing.JTextArea();
        geneNameJLabel = new javax.swing.JLabel();
        geneNameJTextField = new javax.swing.JTextField();
        geneSecondaryNamesJLabel = new javax.swing.JLabel();
        mutationMethodJLabel = new javax.swing.JLabel();
        mutationMethodJComboBox = new javax.swing.JComboBox<>();
        mutationMethodRefJLabel = new javax.swing.JLabel();
        sequenceFileJLabel = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        sequenceFileJTextArea = new javax.swing.JTextArea();
        sequencingRealizedByJLabel = new javax.swing.JLabel();
        sequencingRealizedByJComboBox = new javax.swing.JComboBox<>();
        sequencingLaboNotebookRefJLabel = new javax.swing.JLabel();
        sequencingLaboNotebookRefJTextField = new javax.swing.JTextField();
        organismClassJLabel = new javax.swing.JLabel();
        organismClassJComboBox = new javax.swing.JComboBox<>();
        pathogenicitiesJLabel = new javax.swing.JLabel();
        jScrollPane3 = new javax.swing.JScrollPane();
        pathogenicitiesJList = new javax.swing.JList<>();
        jScrollPane4 = new javax.swing.JScrollPane();
        resistancesJList = new javax.swing.JList<>();
        resistanceJLabel = new javax.swing.JLabel();
        strainJComboBox = new javax.swing.JComboBox<>();
        strainJLabel = new javax.swing.JLabel();
        jScrollPane6 = new javax.swing.JScrollPane();
        geneSecondaryNamesJList = new javax.swing.JList<>();
        jToolBar2 = new javax.swing.JToolBar();
        addSecondaryNameJButton = new javax.swing.JButton();
        deleteSecondaryNamesJButton = new javax.swing.JButton();
        jToolBar3 = new javax.swing.JToolBar();
        sequenceFileUploadJButton = new javax.swing.JButton();
        sequenceFileOpenJButton = new javax.swing.JButton();
        sequenceFileSaveJButton = new javax.swing.JButton();
        sequenceFileDeleteJButton = new javax.swing.JButton();
        mutationMethodRefJComboBox = new javax.swing.JComboBox<>();
        designationJLabel = new javax.swing.JLabel();
        designationJTextField = new javax.swing.JTextField();
        sequenceJLabel = new javax.swing.JLabel();
        jScrollPane7 = new javax.swing.JScrollPane();
        sequenceJTextArea = new javax.swing.JTextArea();
        protocolJLabel = new javax.swing.JLabel();
        jScrollPane8 = new javax.swing.JScrollPane();
        protocolJTextArea = new javax.swing.JTextArea();
        protocolFileJLabel = new javax.swing.JLabel();
        jScrollPane9 = new javax.swing.JScrollPane();
        protocolFileJTextArea = new javax.swing.JTextArea();
        jToolBar4 = new javax.swing.JToolBar();
        protocolFileUploadJButton = new javax.swing.JButton();
        protocolFileOpenJButton = new javax.swing.JButton();
        protocolFileSaveJButton = new javax.swing.JButton();
        protocolFileDeleteJButton = new javax.swing.JButton();
        genotypingRealizedByJLabel = new javax.swing.JLabel();
        genotypingRealizedByJComboBox = new javax.swing.JComboBox<>();
        genotypingLaboNotebookRefJLabel = new javax.swing.JLabel();
        genotypingLaboNotebookRefJTextField = new javax.swing.JTextField();

        // The panel itself starts disabled; the enabled state of the individual fields is set
        // separately, four of them in enableSpecificJComponents.
        setBackground(new java.awt.Color(255, 255, 255));
        setEnabled(false);

        // jToolBar1 is the header strip, fixed at 49 pixels high by its minimum and preferred
        // sizes and by the outer vertical layout, and not floatable so it cannot be dragged out of
        // the panel.
        jToolBar1.setBackground(new java.awt.Color(153, 255, 153));
        jToolBar1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setMinimumSize(new java.awt.Dimension(0, 49));
        jToolBar1.setPreferredSize(new java.awt.Dimension(0, 49));
        jToolBar1.add(filler2);

        // Font style 1 is Font.BOLD, at 13 points.
        mutationBoxTitleJLabel.setFont(new java.awt.Font("Lucida Grande", 1, 13)); // NOI18N
        // Every label, text and tooltip is looked up through NbBundle by this class and a key, so
        // visible wording is changed in the resource bundle rather than here.
        mutationBoxTitleJLabel.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.mutationBoxTitleJLabel.text")); // NOI18N
        jToolBar1.add(mutationBoxTitleJLabel);
        jToolBar1.add(filler3);

        // Icons are loaded from the classpath; if a resource path is wrong, getResource returns
        // null and the ImageIcon constructor throws NullPointerException, so the whole panel fails
        // to build.
        expandCollapseJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_expand_16.png"))); // NOI18N
        expandCollapseJButton.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.expandCollapseJButton.text")); // NOI18N
        expandCollapseJButton.setToolTipText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.expandCollapseJButton.toolTipText")); // NOI18N
        expandCollapseJButton.setFocusable(false);
        expandCollapseJButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        // Minimum, preferred and maximum are all 36 by 28, so the expand button keeps that size
        // whatever the toolbar width.
        expandCollapseJButton.setMaximumSize(new java.awt.Dimension(36, 28));
        expandCollapseJButton.setMinimumSize(new java.awt.Dimension(36, 28));
        expandCollapseJButton.setPreferredSize(new java.awt.Dimension(36, 28));
        expandCollapseJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // Generated listeners only forward to the private one-argument handlers further down,
        // which in turn call no-argument methods inherited from the superclass.
        expandCollapseJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                expandCollapseJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(expandCollapseJButton);

        lockUnlockJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_lock_24.png"))); // NOI18N
        lockUnlockJButton.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.lockUnlockJButton.text")); // NOI18N
        lockUnlockJButton.setToolTipText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.lockUnlockJButton.toolTipText")); // NOI18N
        lockUnlockJButton.setFocusable(false);
        lockUnlockJButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        lockUnlockJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        lockUnlockJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lockUnlockJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(lockUnlockJButton);

        deleteMutationJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_delete_24.png"))); // NOI18N
        deleteMutationJButton.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.deleteMutationJButton.text")); // NOI18N
        deleteMutationJButton.setToolTipText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.deleteMutationJButton.toolTipText")); // NOI18N
        deleteMutationJButton.setFocusable(false);
        deleteMutationJButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        deleteMutationJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        deleteMutationJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteMutationJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(deleteMutationJButton);
        jToolBar1.add(filler4);

        // Holds jPanel1 as its view (set after the layout code); a zero minimum size lets the
        // outer layout shrink the form area as far as it needs.
        jScrollPane5.setMinimumSize(new java.awt.Dimension(0, 0));
        jScrollPane5.setPreferredSize(new java.awt.Dimension(0, 1020));

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        // An explicit preferred size takes precedence over what the GroupLayout would compute, so
        // the scrollable height stays 1607 pixels whatever the fields need; adding rows to the
        // form requires raising it.
        jPanel1.setPreferredSize(new java.awt.Dimension(490, 1607));

        descriptionJLabel.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.descriptionJLabel.text")); // NOI18N

        descriptionJTextArea.setColumns(20);
        descriptionJTextArea.setRows(5);
        descriptionJTextArea.setToolTipText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.descriptionJTextArea.toolTipText")); // NOI18N
        // Like most inputs here it starts disabled, so the form is read-only until edit mode
        // enables it; this file enables only organism class, pathogenicities, resistances and
        // strain.
        descriptionJTextArea.setEnabled(false);
        jScrollPane1.setViewportView(descriptionJTextArea);

        geneNameJLabel.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.geneNameJLabel.text")); // NOI18N

        geneNameJTextField.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.geneNameJTextField.text")); // NOI18N
        geneNameJTextField.setToolTipText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.geneNameJTextField.toolTipText")); // NOI18N
        geneNameJTextField.setEnabled(false);

        geneSecondaryNamesJLabel.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.geneSecondaryNamesJLabel.text")); // NOI18N

        mutationMethodJLabel.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.mutationMethodJLabel.text")); // NOI18N

        // Placeholder Strings from the designer; this file installs no other model for this combo
        // and only hands it over through getMutationMethodJComboBox.
        mutationMethodJComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        mutationMethodJComboBox.setToolTipText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.mutationMethodJComboBox.toolTipText")); // NOI18N
        mutationMethodJComboBox.setEnabled(false);

        mutationMethodRefJLabel.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.mutationMethodRefJLabel.text")); // NOI18N

        sequenceFileJLabel.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.sequenceFileJLabel.text")); // NOI18N

        // Not editable, so the text shown about the sequence file can change only through code;
        // its scroll pane is laid out 122 pixels high.
        sequenceFileJTextArea.setEditable(false);
        sequenceFileJTextArea.setColumns(17);
        sequenceFileJTextArea.setRows(5);
        sequenceFileJTextArea.setEnabled(false);
        jScrollPane2.setViewportView(sequenceFileJTextArea);

        sequencingRealizedByJLabel.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.sequencingRealizedByJLabel.text")); // NOI18N

        sequencingRealizedByJComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        sequencingRealizedByJComboBox.setEnabled(false);
        sequencingRealizedByJComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sequencingRealizedByJComboBoxActionPerformed(evt);
            }
        });

        sequencingLaboNotebookRefJLabel.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.sequencingLaboNotebookRefJLabel.text")); // NOI18N

        sequencingLaboNotebookRefJTextField.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.sequencingLaboNotebookRefJTextField.text")); // NOI18N
        sequencingLaboNotebookRefJTextField.setToolTipText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.sequencingLaboNotebookRefJTextField.toolTipText")); // NOI18N
        sequencingLaboNotebookRefJTextField.setEnabled(false);

        organismClassJLabel.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.organismClassJLabel.text")); // NOI18N

        // These are placeholder items. initSubclassComponents replaces them with a blank row
        // followed by the classes from coreService.
        organismClassJComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        organismClassJComboBox.setToolTipText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.organismClassJComboBox.toolTipText")); // NOI18N
        organismClassJComboBox.setEnabled(false);

        pathogenicitiesJLabel.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.pathogenicitiesJLabel.text")); // NOI18N

        // Placeholder rows, replaced in initSubclassComponents by the pathogenicities from
        // coreService; the resistances list below is handled the same way.
        pathogenicitiesJList.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        pathogenicitiesJList.setToolTipText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.pathogenicitiesJList.toolTipText")); // NOI18N
        pathogenicitiesJList.setEnabled(false);
        jScrollPane3.setViewportView(pathogenicitiesJList);

        resistancesJList.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        resistancesJList.setToolTipText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.resistancesJList.toolTipText")); // NOI18N
        resistancesJList.setEnabled(false);
        jScrollPane4.setViewportView(resistancesJList);

        resistanceJLabel.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.resistanceJLabel.text")); // NOI18N

        // Placeholder items, replaced in initSubclassComponents by a blank row and the strains
        // from coreService.
        strainJComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        strainJComboBox.setToolTipText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.strainJComboBox.toolTipText")); // NOI18N
        strainJComboBox.setEnabled(false);

        strainJLabel.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.strainJLabel.text")); // NOI18N

        // Placeholder rows; unlike the pathogenicities and resistances lists, this file does not
        // replace this model and only exposes the list through getGeneSecondaryNamesJList.
        geneSecondaryNamesJList.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        geneSecondaryNamesJList.setToolTipText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.geneSecondaryNamesJList.toolTipText")); // NOI18N
        geneSecondaryNamesJList.setEnabled(false);
        jScrollPane6.setViewportView(geneSecondaryNamesJList);

        // Vertical, non-floatable toolbar holding the add and delete secondary-name buttons; the
        // horizontal layout fixes it at 28 pixels wide beside the secondary-names list.
        jToolBar2.setFloatable(false);
        jToolBar2.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jToolBar2.setRollover(true);

        addSecondaryNameJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_new_16.png"))); // NOI18N
        addSecondaryNameJButton.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.addSecondaryNameJButton.text")); // NOI18N
        addSecondaryNameJButton.setToolTipText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.addSecondaryNameJButton.toolTipText")); // NOI18N
        addSecondaryNameJButton.setEnabled(false);
        addSecondaryNameJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addSecondaryNameJButtonActionPerformed(evt);
            }
        });
        jToolBar2.add(addSecondaryNameJButton);

        deleteSecondaryNamesJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_delete_16.png"))); // NOI18N
        deleteSecondaryNamesJButton.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.deleteSecondaryNamesJButton.text")); // NOI18N
        deleteSecondaryNamesJButton.setToolTipText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.deleteSecondaryNamesJButton.toolTipText")); // NOI18N
        deleteSecondaryNamesJButton.setEnabled(false);
        deleteSecondaryNamesJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteSecondaryNamesJButtonActionPerformed(evt);
            }
        });
        jToolBar2.add(deleteSecondaryNamesJButton);

        // Vertical toolbar for the sequence file, holding upload, open, save and delete in that
        // order, also laid out 28 pixels wide.
        jToolBar3.setFloatable(false);
        jToolBar3.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jToolBar3.setRollover(true);

        sequenceFileUploadJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_new_16.png"))); // NOI18N
        sequenceFileUploadJButton.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.sequenceFileUploadJButton.text")); // NOI18N
        sequenceFileUploadJButton.setToolTipText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.sequenceFileUploadJButton.toolTipText")); // NOI18N
        sequenceFileUploadJButton.setEnabled(false);
        sequenceFileUploadJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sequenceFileUploadJButtonActionPerformed(evt);
            }
        });
        jToolBar3.add(sequenceFileUploadJButton);

        sequenceFileOpenJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_view_16.png"))); // NOI18N
        sequenceFileOpenJButton.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.sequenceFileOpenJButton.text")); // NOI18N
        sequenceFileOpenJButton.setToolTipText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.sequenceFileOpenJButton.toolTipText")); // NOI18N
        // Unlike upload and delete, the open and save buttons are not disabled at construction.
        sequenceFileOpenJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sequenceFileOpenJButtonActionPerformed(evt);
            }
        });
        jToolBar3.add(sequenceFileOpenJButton);

        sequenceFileSaveJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_save_16.png"))); // NOI18N
        sequenceFileSaveJButton.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.sequenceFileSaveJButton.text")); // NOI18N
        sequenceFileSaveJButton.setToolTipText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.sequenceFileSaveJButton.toolTipText")); // NOI18N
        sequenceFileSaveJButton.setFocusable(false);
        sequenceFileSaveJButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        sequenceFileSaveJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        sequenceFileSaveJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sequenceFileSaveJButtonActionPerformed(evt);
            }
        });
        jToolBar3.add(sequenceFileSaveJButton);

        sequenceFileDeleteJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_delete_16.png"))); // NOI18N
        sequenceFileDeleteJButton.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.sequenceFileDeleteJButton.text")); // NOI18N
        sequenceFileDeleteJButton.setToolTipText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.sequenceFileDeleteJButton.toolTipText")); // NOI18N
        sequenceFileDeleteJButton.setEnabled(false);
        sequenceFileDeleteJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sequenceFileDeleteJButtonActionPerformed(evt);
            }
        });
        jToolBar3.add(sequenceFileDeleteJButton);

        // Placeholder items, exposed through getMutationMethodRefJComboBox and not repopulated
        // anywhere in this file.
        mutationMethodRefJComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        mutationMethodRefJComboBox.setToolTipText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.mutationMethodRefJComboBox.toolTipText")); // NOI18N
        mutationMethodRefJComboBox.setEnabled(false);

        designationJLabel.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.designationJLabel.text")); // NOI18N

        // The designation field, like the protocol text area and the two genotyping inputs, is not
        // disabled here, whereas the other text inputs are.
        designationJTextField.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.designationJTextField.text")); // NOI18N
        designationJTextField.setToolTipText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.designationJTextField.toolTipText")); // NOI18N

        sequenceJLabel.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.sequenceJLabel.text")); // NOI18N

        sequenceJTextArea.setColumns(20);
        sequenceJTextArea.setRows(5);
        sequenceJTextArea.setToolTipText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.sequenceJTextArea.toolTipText")); // NOI18N
        sequenceJTextArea.setEnabled(false);
        jScrollPane7.setViewportView(sequenceJTextArea);

        protocolJLabel.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.protocolJLabel.text")); // NOI18N

        protocolJTextArea.setColumns(20);
        protocolJTextArea.setRows(5);
        protocolJTextArea.setToolTipText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.protocolJTextArea.toolTipText")); // NOI18N
        jScrollPane8.setViewportView(protocolJTextArea);

        protocolFileJLabel.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.protocolFileJLabel.text")); // NOI18N

        // Read-only display for the protocol file, laid out 128 pixels high beside the jToolBar4
        // buttons.
        protocolFileJTextArea.setEditable(false);
        protocolFileJTextArea.setColumns(20);
        protocolFileJTextArea.setRows(5);
        protocolFileJTextArea.setEnabled(false);
        jScrollPane9.setViewportView(protocolFileJTextArea);

        // Vertical toolbar for the protocol file actions, with the same four buttons in the same
        // order as the sequence-file toolbar.
        jToolBar4.setFloatable(false);
        jToolBar4.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jToolBar4.setRollover(true);

        protocolFileUploadJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_new_16.png"))); // NOI18N
        protocolFileUploadJButton.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.protocolFileUploadJButton.text")); // NOI18N
        protocolFileUploadJButton.setToolTipText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.protocolFileUploadJButton.toolTipText")); // NOI18N
        protocolFileUploadJButton.setEnabled(false);
        protocolFileUploadJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                protocolFileUploadJButtonActionPerformed(evt);
            }
        });
        jToolBar4.add(protocolFileUploadJButton);

        protocolFileOpenJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_view_16.png"))); // NOI18N
        protocolFileOpenJButton.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.protocolFileOpenJButton.text")); // NOI18N
        protocolFileOpenJButton.setToolTipText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.protocolFileOpenJButton.toolTipText")); // NOI18N
        protocolFileOpenJButton.setFocusable(false);
        protocolFileOpenJButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        protocolFileOpenJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        protocolFileOpenJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                protocolFileOpenJButtonActionPerformed(evt);
            }
        });
        jToolBar4.add(protocolFileOpenJButton);

        protocolFileSaveJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_save_16.png"))); // NOI18N
        protocolFileSaveJButton.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.protocolFileSaveJButton.text")); // NOI18N
        protocolFileSaveJButton.setToolTipText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.protocolFileSaveJButton.toolTipText")); // NOI18N
        protocolFileSaveJButton.setFocusable(false);
        protocolFileSaveJButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        protocolFileSaveJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        protocolFileSaveJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                protocolFileSaveJButtonActionPerformed(evt);
            }
        });
        jToolBar4.add(protocolFileSaveJButton);

        protocolFileDeleteJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_delete_16.png"))); // NOI18N
        protocolFileDeleteJButton.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.protocolFileDeleteJButton.text")); // NOI18N
        protocolFileDeleteJButton.setToolTipText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.protocolFileDeleteJButton.toolTipText")); // NOI18N
        // Only upload and delete start disabled among the protocol file buttons; open and save
        // stay enabled.
        protocolFileDeleteJButton.setEnabled(false);
        protocolFileDeleteJButton.setFocusable(false);
        protocolFileDeleteJButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        protocolFileDeleteJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        protocolFileDeleteJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                protocolFileDeleteJButtonActionPerformed(evt);
            }
        });
        jToolBar4.add(protocolFileDeleteJButton);

        genotypingRealizedByJLabel.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.genotypingRealizedByJLabel.text")); // NOI18N

        // Placeholder Strings with no listener attached; the combo is exposed through
        // getGenotypingRealizedByJComboBox.
        genotypingRealizedByJComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        genotypingLaboNotebookRefJLabel.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.genotypingLaboNotebookRefJLabel.text")); // NOI18N

        genotypingLaboNotebookRefJTextField.setText(org.openide.util.NbBundle.getMessage(TransgenesisPanel.class, "TransgenesisPanel.genotypingLaboNotebookRefJTextField.text")); // NOI18N

        // Two columns inside container gaps: labels on the left, then a 22-pixel gap, then the
        // inputs, which stretch with the panel width. The sequencing notebook label is fixed at
        // 212 pixels, so the label column is at least that wide. sequencingRealizedByJLabel sits
        // in its own branch outside the label column and so does not widen it. Combos declared
        // with sizes 0, DEFAULT_SIZE, Short.MAX_VALUE may shrink to nothing or grow without limit.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                .addComponent(mutationMethodRefJLabel, javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(mutationMethodJLabel, javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(descriptionJLabel)
                                .addComponent(geneSecondaryNamesJLabel, javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(geneNameJLabel, javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(designationJLabel, javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(sequenceJLabel, javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(sequenceFileJLabel, javax.swing.GroupLayout.Alignment.LEADING))
                            .addComponent(sequencingLaboNotebookRefJLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 212, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(organismClassJLabel)
                            .addComponent(pathogenicitiesJLabel)
                            .addComponent(resistanceJLabel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(strainJLabel)
                            .addComponent(protocolJLabel)
                            .addComponent(protocolFileJLabel)
                            .addComponent(genotypingRealizedByJLabel)
                            .addComponent(genotypingLaboNotebookRefJLabel))
                        .addGap(22, 22, 22)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jToolBar4, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jScrollPane9))
                            .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(geneNameJTextField, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(mutationMethodJComboBox, javax.swing.GroupLayout.Alignment.TRAILING, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jToolBar2, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane6))
                            .addComponent(mutationMethodRefJComboBox, javax.swing.GroupLayout.Alignment.TRAILING, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(designationJTextField)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jToolBar3, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jScrollPane2))
                            .addComponent(jScrollPane7)
                            .addComponent(sequencingRealizedByJComboBox, javax.swing.GroupLayout.Alignment.TRAILING, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(sequencingLaboNotebookRefJTextField, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(organismClassJComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jScrollPane3)
                            .addComponent(jScrollPane4)
                            .addComponent(strainJComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jScrollPane8)
                            .addComponent(genotypingRealizedByJComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(genotypingLaboNotebookRefJTextField)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(sequencingRealizedByJLabel)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Rows run top to bottom in this order, which differs from the horizontal declaration
        // order: designation, description (72 px), gene name, secondary names (83 px), mutation
        // method, method reference, sequence, sequence file (122 px), sequencing realised-by and
        // notebook, organism class, pathogenicities (202 px), resistances, strain, protocol,
        // protocol file (128 px), then the two genotyping rows. Rows are separated by 18-pixel
        // gaps. The protocol file label starts 34 pixels below the protocol row, 16 lower than its
        // toolbar and text area.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(designationJLabel)
                    .addComponent(designationJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 72, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(descriptionJLabel))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(geneNameJLabel)
                    .addComponent(geneNameJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(18, 18, 18)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jToolBar2, javax.swing.GroupLayout.PREFERRED_SIZE, 83, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(geneSecondaryNamesJLabel)))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane6, javax.swing.GroupLayout.PREFERRED_SIZE, 83, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(mutationMethodJComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(mutationMethodJLabel))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(mutationMethodRefJLabel)
                    .addComponent(mutationMethodRefJComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(sequenceJLabel)
                    .addComponent(jScrollPane7, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(sequenceFileJLabel)
                    .addComponent(jToolBar3, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(sequencingRealizedByJLabel)
                    .addComponent(sequencingRealizedByJComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(sequencingLaboNotebookRefJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(sequencingLaboNotebookRefJLabel))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(organismClassJComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(organismClassJLabel))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(pathogenicitiesJLabel)
                    .addComponent(jScrollPane3, javax.swing.GroupLayout.PREFERRED_SIZE, 202, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(resistanceJLabel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jScrollPane4, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(strainJLabel)
                    .addComponent(strainJComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(protocolJLabel)
                    .addComponent(jScrollPane8, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(34, 34, 34)
                        .addComponent(protocolFileJLabel))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(18, 18, 18)
                        .addComponent(jToolBar4, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(18, 18, 18)
                        .addComponent(jScrollPane9, javax.swing.GroupLayout.PREFERRED_SIZE, 128, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(genotypingRealizedByJComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(genotypingRealizedByJLabel))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(genotypingLaboNotebookRefJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(genotypingLaboNotebookRefJLabel))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The whole form scrolls inside jScrollPane5 while the header strip above stays fixed.
        jScrollPane5.setViewportView(jPanel1);

        // The panel stacks the 49-pixel header over the scroll pane; both default to 641 pixels
        // wide and stretch horizontally, and the scroll pane takes all remaining height.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jToolBar1, javax.swing.GroupLayout.DEFAULT_SIZE, 641, Short.MAX_VALUE)
            .addComponent(jScrollPane5, javax.swing.GroupLayout.DEFAULT_SIZE, 641, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jToolBar1, javax.swing.GroupLayout.PREFERRED_SIZE, 49, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane5, javax.swing.GroupLayout.DEFAULT_SIZE, 1613, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Delete is handed entirely to the inherited deleteMutation; nothing else here reacts to it.
     */
    private void deleteMutationJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteMutationJButtonActionPerformed
        deleteMutation();
    }//GEN-LAST:event_deleteMutationJButtonActionPerformed

    private void lockUnlockJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lockUnlockJButtonActionPerformed
        // One button toggles the mode: in edit mode it calls saveForm, otherwise editForm, both
        // inherited and both deciding what isEditMode becomes afterwards.
        if (isEditMode) {
            saveForm();
        } else {
            editForm();
        }
    }//GEN-LAST:event_lockUnlockJButtonActionPerformed

    /**
     * Sets the enabled state of the four transgenesis widgets from isEditMode. The pathogenicities
     * list has an extra rule: it is enabled only in edit mode and only when the class stored on
     * the mutation is absent or not numbered 1.
     */
    @Override
    protected void enableSpecificJComponents() {
        organismClassJComboBox.setEnabled(isEditMode);

        pathogenicitiesJList.setEnabled(isEditMode);
        // The class is read from the mutation, not from the combo, so the state reflects the last
        // saved class. Example: isEditMode true and a stored class with getNumber() 1 leaves the
        // list disabled; the same mode with no stored class enables it; outside edit mode it is
        // always disabled.
        OrganismClass organismClassForMutation = ((Transgenesis) mutation).getOrganismClass();
        if (isEditMode && (organismClassForMutation == null || organismClassForMutation.getNumber() != 1)) {
            pathogenicitiesJList.setEnabled(true);
        } else {
            pathogenicitiesJList.setEnabled(false);
        }

        resistancesJList.setEnabled(isEditMode);
        strainJComboBox.setEnabled(isEditMode);
    }

    /**
     * Copies the four transgenesis selections into the mutation. A blank combo row stores null,
     * and each list's collection on the mutation is emptied and rebuilt from the current
     * selection, so the save overwrites rather than merges. The method never throws
     * FunctionalException itself; the clause only matches the overridden signature.
     */
    @Override
    protected void validateAndSaveSpecificFields() throws FunctionalException {

        //Validate class
        {

            // Force focus to another JComponent to validate the entry
            organismClassJComboBox.requestFocusInWindow();

            ((Transgenesis) mutation).setOrganismClass((OrganismClass) organismClassJComboBox.getSelectedItem());
        }

        //Validate pathogenicities
        {

            // Force focus to another JComponent to validate the entry
            pathogenicitiesJList.requestFocusInWindow();

            // getSelectedValues returns the selected entries in ascending row order, or an empty
            // array when nothing is selected, in which case the mutation ends with no
            // pathogenicities.
            Object[] selectedValues = pathogenicitiesJList.getSelectedValues();
            ((Transgenesis) mutation).getPathogenicities().clear();
            // Because the collection is cleared first, a ClassCastException partway through leaves
            // it holding only the entries added before the failure.
            for (int i = 0; i < selectedValues.length; i++) {
                // The cast relies on the model installed in initSubclassComponents; the
                // designer's placeholder model holds Strings.
                Pathogenicity pathogenicity = (Pathogenicity) selectedValues[i];
                ((Transgenesis) mutation).getPathogenicities().add(pathogenicity);
            }

        }

        //Validate resistances
        {

            // Force focus to another JComponent to validate the entry
            resistancesJList.requestFocusInWindow();

            // Same rebuild as for pathogenicities: the collection returned by getResources is
            // emptied, then refilled in row order with the currently selected resistances.
            Object[] selectedValues = resistancesJList.getSelectedValues();
            ((Transgenesis) mutation).getResistances().clear();
            for (int i = 0; i < selectedValues.length; i++) {
                // Relies on the model filled with Resistance objects in initSubclassComponents;
                // the designer's placeholder rows are Strings and would fail this cast.
                Resistance resistance = (Resistance) selectedValues[i];
                ((Transgenesis) mutation).getResistances().add(resistance);
            }
        }

        //Validate strain
        {

            // Force focus to another JComponent to validate the entry
            strainJComboBox.requestFocusInWindow();

            ((Transgenesis) mutation).setStrain((Strain) strainJComboBox.getSelectedItem());
        }

        // Force focus to another JComponent to validate the entry
        organismClassJComboBox.requestFocusInWindow();
    }

    /**
     * Each of these one-argument handlers only forwards to an inherited no-argument method; Java
     * picks between the two by argument count, so the calls do not recurse.
     */
    private void expandCollapseJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_expandCollapseJButtonActionPerformed
        expandCollapseJButtonActionPerformed();
    }//GEN-LAST:event_expandCollapseJButtonActionPerformed


    /**
     * The inherited target is named sequenceFileToUpload..., not sequenceFileUpload..., so a
     * rename must follow that spelling.
     */
    private void sequenceFileUploadJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_sequenceFileUploadJButtonActionPerformed
        sequenceFileToUploadJButtonActionPerformed();
    }//GEN-LAST:event_sequenceFileUploadJButtonActionPerformed

    /**
     * Forwards the open request for the sequence file to the inherited handler.
     */
    private void sequenceFileOpenJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_sequenceFileOpenJButtonActionPerformed
        sequenceFileOpenJButtonActionPerformed();
    }//GEN-LAST:event_sequenceFileOpenJButtonActionPerformed

    /**
     * Forwards the delete request for the sequence file to the inherited handler.
     */
    private void sequenceFileDeleteJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_sequenceFileDeleteJButtonActionPerformed
        sequenceFileDeleteJButtonActionPerformed();
    }//GEN-LAST:event_sequenceFileDeleteJButtonActionPerformed

    /**
     * Forwards to the inherited handler that adds a gene secondary name.
     */
    private void addSecondaryNameJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addSecondaryNameJButtonActionPerformed
        addSecondaryNameJButtonActionPerformed();
    }//GEN-LAST:event_addSecondaryNameJButtonActionPerformed

    /**
     * Forwards to the inherited handler that removes secondary names.
     */
    private void deleteSecondaryNamesJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteSecondaryNamesJButtonActionPerformed
        deleteSecondaryNamesJButtonActionPerformed();
    }//GEN-LAST:event_deleteSecondaryNamesJButtonActionPerformed

    /**
     * Forwards the save request for the sequence file to the inherited handler.
     */
    private void sequenceFileSaveJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_sequenceFileSaveJButtonActionPerformed
        sequenceFileSaveJButtonActionPerformed();
    }//GEN-LAST:event_sequenceFileSaveJButtonActionPerformed

    /**
     * As with the sequence file, the inherited target is spelled protocolFileToUpload....
     */
    private void protocolFileUploadJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_protocolFileUploadJButtonActionPerformed
        protocolFileToUploadJButtonActionPerformed();
    }//GEN-LAST:event_protocolFileUploadJButtonActionPerformed

    /**
     * Forwards the open request for the protocol file to the inherited handler.
     */
    private void protocolFileOpenJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_protocolFileOpenJButtonActionPerformed
        protocolFileOpenJButtonActionPerformed();
    }//GEN-LAST:event_protocolFileOpenJButtonActionPerformed


    /**
     * Forwards the save request for the protocol file to the inherited handler.
     */
    private void protocolFileSaveJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_protocolFileSaveJButtonActionPerformed
        protocolFileSaveJButtonActionPerformed();
    }//GEN-LAST:event_protocolFileSaveJButtonActionPerformed

    /**
     * Forwards the delete request for the protocol file to the inherited handler.
     */
    private void protocolFileDeleteJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_protocolFileDeleteJButtonActionPerformed
        protocolFileDeleteJButtonActionPerformed();
    }//GEN-LAST:event_protocolFileDeleteJButtonActionPerformed

    private void sequencingRealizedByJComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_sequencingRealizedByJComboBoxActionPerformed
    }//GEN-LAST:event_sequencingRealizedByJComboBoxActionPerformed

    /**
     * The getters from here on override superclass methods and return the live widget fields
     * created in initComponents, not copies; each returns null if called before initComponents has
     * run.
     */
    @Override
    public JLabel getGeneNameJLabel() {
        return geneNameJLabel;
    }

    @Override
    public JTextField getGeneNameJTextField() {
        return geneNameJTextField;
    }

    @Override
    public JLabel getGeneSecondaryNamesJLabel() {
        return geneSecondaryNamesJLabel;
    }

    @Override
    public JList getGeneSecondaryNamesJList() {
        return geneSecondaryNamesJList;
    }

    /**
     * The getter name and the field name differ: the superclass asks for the
     * add-gene-secondary-name button and receives addSecondaryNameJButton.
     */
    @Override
    public JButton getAddGeneSecondaryNameJButton() {
        return addSecondaryNameJButton;
    }

    @Override
    public JButton getDeleteGeneSecondaryNamesJButton() {
        return deleteSecondaryNamesJButton;
    }

    @Override
    public JLabel getSequencingLaboNotebookRefJLabel() {
        return sequencingLaboNotebookRefJLabel;
    }

    @Override
    public JTextField getSequencingLaboNotebookRefJTextField() {
        return sequencingLaboNotebookRefJTextField;
    }

    @Override
    public JLabel getMutationBoxTitleJLabel() {
        return mutationBoxTitleJLabel;
    }

    @Override
    public JLabel getDescriptionJLabel() {
        return descriptionJLabel;
    }

    @Override
    public JTextArea getDescriptionJTextArea() {
        return descriptionJTextArea;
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
    public JLabel getSequenceFileJLabel() {
        return sequenceFileJLabel;
    }

    @Override
    public JTextArea getSequenceJTextArea() {
        return sequenceJTextArea;
    }

    @Override
    public JComboBox getSequencingRealizedByJComboBox() {
        return sequencingRealizedByJComboBox;
    }

    @Override
    public JLabel getSequencingRealizedByJLabel() {
        return sequencingRealizedByJLabel;
    }

    @Override
    public JButton getLockUnlockJButton() {
        return lockUnlockJButton;
    }

    @Override
    public JButton getExpandCollapseJButton() {
        return expandCollapseJButton;
    }

    /**
     * Maps the superclass's sequence-file-to-upload button onto sequenceFileUploadJButton.
     */
    @Override
    public JButton getSequenceFileToUploadJButton() {
        return sequenceFileUploadJButton;
    }

    @Override
    public JButton getSequenceFileOpenJButton() {
        return sequenceFileOpenJButton;
    }

    @Override
    public JButton getSequenceFileDeleteJButton() {
        return sequenceFileDeleteJButton;
    }

    @Override
    public JComboBox getMutationMethodRefJComboBox() {
        return mutationMethodRefJComboBox;
    }

    @Override
    public JButton getDeleteMutationJButton() {
        return deleteMutationJButton;
    }

    @Override
    public JButton getSequenceFileSaveJButton() {
        return sequenceFileSaveJButton;
    }

    /**
     * The method list is filtered by the inherited organismType together with the fixed
     * TRANSGENESIS type, so this panel only offers methods valid for transgenesis on that organism
     * type.
     */
    @Override
    protected List<MutationMethod> getMutationMethodsByOrganismTypeAndMutationType() throws FunctionalException {
        return coreService.getMutationMethodsByOrganismTypeAndMutationType(organismType, MutationType.TRANSGENESIS);
    }

    /**
     * Field constraints are static values on the entity classes; gene name, description and
     * designation come from Transgenesis.
     */
    @Override
    protected StringConstraint getGeneNameConstraint() {
        return Transgenesis.geneNameConstraint;
    }

    @Override
    protected StringConstraint getDescriptionConstraint() {
        return Transgenesis.descriptionConstraint;
    }

    @Override
    protected StringConstraint getDesignationConstraint() {
        return Transgenesis.designationConstraint;
    }

    /**
     * Genotyping and sequencing constraints come from MutationGenotyping and MutationSequencing
     * rather than from Transgenesis.
     */
    @Override
    protected StringConstraint getGenotypingLaboratoryNotebookReferenceConstraint() {
        return MutationGenotyping.laboratoryNotebookReferenceConstraint;
    }

    @Override
    protected StringConstraint getSequenceConstraint() {
        return MutationSequencing.sequenceConstraint;
    }

    @Override
    protected FileConstraint getSequenceFileConstraint() {
        return MutationSequencing.sequenceFileConstraint;
    }

    @Override
    protected StringConstraint getSequencingLaboratoryNotebookReferenceConstraint() {
        return MutationSequencing.laboratoryNotebookReferenceConstraint;
    }

    @Override
    protected StringConstraint getProtocolConstraint() {
        return MutationGenotyping.protocolConstraint;
    }

    @Override
    protected FileConstraint getProtocolFileConstraint() {
        return MutationGenotyping.protocolFileConstraint;
    }

    /**
     * Same filtering as the method list: inherited organismType plus TRANSGENESIS.
     */
    @Override
    protected List<MutationMethodReference> getMutationMethodReferencesByOrganismTypeAndMutationType() throws FunctionalException {
        return coreService.getMutationMethodReferencesByOrganismTypeAndMutationType(organismType, MutationType.TRANSGENESIS);
    }

    @Override
    public JLabel getDesignationJLabel() {

        return designationJLabel;
    }

    @Override
    public JTextField getDesignationJTextField() {

        return designationJTextField;
    }

    @Override
    public JTextArea getSequenceFileJTextArea() {

        return sequenceFileJTextArea;
    }

    /**
     * Puts the warning on the header strip, so it appears when hovering the toolbar rather than a
     * particular field; per Swing, a null tooltip removes it.
     */
    @Override
    public void setToolTipWarning(String tooltip) {
        jToolBar1.setToolTipText(tooltip);
    }

    @Override
    public JLabel getSequenceJLabel() {
        return sequenceJLabel;
    }

    @Override
    public JLabel getProtocolJLabel() {
        return protocolJLabel;
    }

    @Override
    public JTextArea getProtocolJTextArea() {
        return protocolJTextArea;
    }

    @Override
    public JLabel getGenotypingLaboNotebookRefJLabel() {
        return genotypingLaboNotebookRefJLabel;
    }

    @Override
    public JTextField getGenotypingLaboNotebookRefJTextField() {
        return genotypingLaboNotebookRefJTextField;
    }

    @Override
    public JComboBox getGenotypingRealizedByJComboBox() {
        return genotypingRealizedByJComboBox;
    }

    @Override
    public JLabel getGenotypingRealizedByJLabel() {
        return genotypingRealizedByJLabel;
    }

    @Override
    public JLabel getProtocolFileJLabel() {
        return protocolFileJLabel;
    }

    @Override
    public JTextArea getProtocolFileJTextArea() {
        return protocolFileJTextArea;
    }

    @Override
    public JButton getProtocolFileToUploadJButton() {
        return protocolFileUploadJButton;
    }

    @Override
    public JButton getProtocolFileOpenJButton() {
        return protocolFileOpenJButton;
    }

    @Override
    public JButton getProtocolFileDeleteJButton() {
        return protocolFileDeleteJButton;
    }

    @Override
    public JButton getProtocolFileSaveJButton() {
        return protocolFileSaveJButton;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addSecondaryNameJButton;
    private javax.swing.JButton deleteMutationJButton;
    private javax.swing.JButton deleteSecondaryNamesJButton;
    private javax.swing.JLabel descriptionJLabel;
    private javax.swing.JTextArea descriptionJTextArea;
    private javax.swing.JLabel designationJLabel;
    private javax.swing.JTextField designationJTextField;
    private javax.swing.JButton expandCollapseJButton;
    private javax.swing.Box.Filler filler2;
    private javax.swing.Box.Filler filler3;
    private javax.swing.Box.Filler filler4;
    private javax.swing.JLabel geneNameJLabel;
    private javax.swing.JTextField geneNameJTextField;
    private javax.swing.JLabel geneSecondaryNamesJLabel;
    private javax.swing.JList geneSecondaryNamesJList;
    private javax.swing.JLabel genotypingLaboNotebookRefJLabel;
    private javax.swing.JTextField genotypingLaboNotebookRefJTextField;
    private javax.swing.JComboBox genotypingRealizedByJComboBox;
    private javax.swing.JLabel genotypingRealizedByJLabel;
    /**
     * Scrollable content of the form; every input and label is laid out on it.
     */
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JScrollPane jScrollPane5;
    private javax.swing.JScrollPane jScrollPane6;
    private javax.swing.JScrollPane jScrollPane7;
    private javax.swing.JScrollPane jScrollPane8;
    private javax.swing.JScrollPane jScrollPane9;
    /**
     * Header strip holding the title, expand, lock and delete controls; also the target of
     * setToolTipWarning.
     */
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JToolBar jToolBar3;
    private javax.swing.JToolBar jToolBar4;
    private javax.swing.JButton lockUnlockJButton;
    private javax.swing.JLabel mutationBoxTitleJLabel;
    private javax.swing.JComboBox mutationMethodJComboBox;
    private javax.swing.JLabel mutationMethodJLabel;
    private javax.swing.JComboBox mutationMethodRefJComboBox;
    private javax.swing.JLabel mutationMethodRefJLabel;
    /**
     * After initSubclassComponents holds a leading null followed by OrganismClass entities, and it
     * is the source of the organism class saved in validateAndSaveSpecificFields.
     */
    private javax.swing.JComboBox organismClassJComboBox;
    private javax.swing.JLabel organismClassJLabel;
    private javax.swing.JLabel pathogenicitiesJLabel;
    /**
     * Raw JList whose model holds Pathogenicity objects once initSubclassComponents has run, with
     * the toggling selection model installed there.
     */
    private javax.swing.JList pathogenicitiesJList;
    private javax.swing.JButton protocolFileDeleteJButton;
    private javax.swing.JLabel protocolFileJLabel;
    private javax.swing.JTextArea protocolFileJTextArea;
    private javax.swing.JButton protocolFileOpenJButton;
    private javax.swing.JButton protocolFileSaveJButton;
    private javax.swing.JButton protocolFileUploadJButton;
    private javax.swing.JLabel protocolJLabel;
    private javax.swing.JTextArea protocolJTextArea;
    private javax.swing.JLabel resistanceJLabel;
    /**
     * Raw JList of Resistance objects after initSubclassComponents, using the same toggling
     * selection model as the pathogenicities list.
     */
    private javax.swing.JList resistancesJList;
    private javax.swing.JButton sequenceFileDeleteJButton;
    private javax.swing.JLabel sequenceFileJLabel;
    private javax.swing.JTextArea sequenceFileJTextArea;
    private javax.swing.JButton sequenceFileOpenJButton;
    private javax.swing.JButton sequenceFileSaveJButton;
    private javax.swing.JButton sequenceFileUploadJButton;
    private javax.swing.JLabel sequenceJLabel;
    private javax.swing.JTextArea sequenceJTextArea;
    private javax.swing.JLabel sequencingLaboNotebookRefJLabel;
    private javax.swing.JTextField sequencingLaboNotebookRefJTextField;
    private javax.swing.JComboBox sequencingRealizedByJComboBox;
    private javax.swing.JLabel sequencingRealizedByJLabel;
    /**
     * After initSubclassComponents holds a leading null followed by Strain entities; a null
     * selection saves no strain.
     */
    private javax.swing.JComboBox strainJComboBox;
    private javax.swing.JLabel strainJLabel;
    // End of variables declaration//GEN-END:variables

}
