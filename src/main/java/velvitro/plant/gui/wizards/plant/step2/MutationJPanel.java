/*
 * Builds and edits one genotyping of a plant: the genotype text, the person who performed it, the
 * laboratory notebook reference and, when the genotyping's mutation is a Transgenesis, one tab per
 * transgenesis locus of the plant, each holding an InsertionJPanel. The constructors first create
 * the widgets, then fill them from the genotyping and from plantService. validateAndSaveFields
 * writes the form back into the genotyping and then asks every insertion panel to do the same.
 * Switching tabs, adding an insertion and deleting one all validate before they change anything.
 * previousSelectedTab records the tab to validate when the user leaves it, and insertionsToDelete
 * collects removed loci that already have an id, for a caller to read.
 */
package velvitro.plant.gui.wizards.plant.step2;

import gipse.core.exceptions.FunctionalException;
import gipse.core.gui.FieldUtils;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Cursor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.windows.WindowManager;

import velvitro.core.entity.Person;
import velvitro.core.entity.biologicalentity.TransgenesisLocus;
import velvitro.core.entity.biologicalentity.experiment.Genotyping;
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.entity.line.Mutation;
import velvitro.core.entity.line.Transgenesis;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.service.IPlantService;

/**
 * This JPanel contains all the user interfaces for the class Mutation present
 * in the plant.
 */
public class MutationJPanel extends javax.swing.JPanel {

    // -------------------------------------------------------
    // Class Attributes
    // -------------------------------------------------------
    private final ICoreService coreService =
        (ICoreService) BeanFactory.getSingleton().getBean("coreService");

    /**
     * Looked up by bean name from the BeanFactory singleton when the panel is constructed; used to
     * load the plant's loci for a transgenesis.
     */
    private final IPlantService plantService =
        (IPlantService) BeanFactory.getSingleton().getBean("plantService");

    /**
     * Shows a dialog for every error caught in the tab listener, deleteInsertion and the add
     * button handler, instead of letting it propagate.
     */
    private final IExceptionManager exceptionManager =
        (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");

    /**
     * Set only by the two-argument constructor; initSpecificComponents and validateAndSaveFields
     * read and write through it.
     */
    private Genotyping genotyping;

    /**
     * Plant whose transgenesis loci are listed, added to and removed from by this panel.
     */
    private Plant plant;

    /**
     * Replaced with a new list from plantService each time initSpecificComponents runs for a
     * transgenesis.
     */
    private List<TransgenesisLocus> transgenesisLocusList = new ArrayList<TransgenesisLocus>();

    /**
     * Keyed by locus, so iteration follows HashMap order rather than tab order; editForm,
     * validateAndSaveFields and deleteInsertion all walk this map.
     */
    private Map<TransgenesisLocus, InsertionJPanel> insertionJPanelsMap = new HashMap<TransgenesisLocus, InsertionJPanel>();

    /**
     * Holds only loci that had a non-null id when deleted; loci added in this session and removed
     * again are dropped without being recorded.
     */
    private List<TransgenesisLocus> insertionsToDelete = new ArrayList<TransgenesisLocus>();

    /**
     * Index of the tab to validate when the selection changes; -1 means none is tracked, and then
     * the tab listener does nothing. Building the tabs leaves it at -1, so it is first set by the
     * add button handler.
     */
    int previousSelectedTab = -1;

    // -------------------------------------------------------
    // Constructors
    // -------------------------------------------------------
    /**
     * Creates new form MutationJPanel
     */
    public MutationJPanel() throws FunctionalException, IOException {
        // Widgets must exist before initSpecificComponents fills them.
        this.initComponents();
        this.initSpecificComponents();
    }

    /**
     * Creates new form MutationJPanel
     * @param genotyping
     * @param plant
     */
    public MutationJPanel(Genotyping genotyping, Plant plant) throws FunctionalException, IOException {
        // Both fields are set before initialisation because initSpecificComponents reads them at
        // once.
        this.genotyping = genotyping;
        this.plant = plant;
        this.initComponents();
        this.initSpecificComponents();
    }

    /**
     * Turns editing of the genotyping fields, the add button and every insertion panel on or off
     * together.
     */
    public void editForm(boolean isEditMode){
        // Mutation fields
        this.genotypeJTextField.setEnabled(isEditMode);
        this.genotypeRealizedByJComboBox.setEnabled(isEditMode);
        this.laboratoryNotebookRefJTextField.setEnabled(isEditMode);
        
        // The add button follows edit mode, so insertions can be added only while editing.
        this.addInsertionJButton.setEnabled(isEditMode);

        // Iterate the insertionJPanelsMap
        for (Map.Entry<TransgenesisLocus, InsertionJPanel> entry : insertionJPanelsMap.entrySet()) {
            InsertionJPanel ijp = entry.getValue();
            // Passes the mode on to each insertion panel.
            ijp.editForm(isEditMode);
        }
    }

    // --------------------------------------------------------
    // init components
    // --------------------------------------------------------
    private void initSpecificComponents() throws FunctionalException, IOException {
        // Get the mutation
        Mutation mutation = this.genotyping.getMutation();

        // Fills the form from the genotyping; validateAndSaveFields later writes these fields
        // back.
        this.genotypeJTextField.setText(genotyping.getGenotype());

        // The argument false is passed unchanged to the core service.
        List<Person> personsInDB = coreService.getPersons(false);
        // A fresh empty model replaces the placeholder items set by initComponents.
        DefaultComboBoxModel personComboBoxModel = new DefaultComboBoxModel();
        genotypeRealizedByJComboBox.setModel(personComboBoxModel);
        // The leading null entry gives a choice for no person.
        genotypeRealizedByJComboBox.addItem(null);
        for (Person person : personsInDB) {
            // Lists activated persons, plus the assigned person even when deactivated, matched by
            // id. Example: A active, B inactive and assigned, C inactive gives null, A, B.
            if (person.getActivated() || (this.genotyping.getPerson() != null && this.genotyping.getPerson().getId().equals(person.getId()))) {
                genotypeRealizedByJComboBox.addItem(person);
            }
            // Selects the assigned person under the same id match; with no assigned person the
            // null entry stays selected.
            if (this.genotyping.getPerson() != null && this.genotyping.getPerson().getId().equals(person.getId())) {
                genotypeRealizedByJComboBox.setSelectedItem(person);
            }
        }
        // Filled the same way as the genotype field.
        this.laboratoryNotebookRefJTextField.setText(genotyping.getLaboratoryNotebookReference());

        // This mutation is a transgenesis and can have many transgenesis locus.
        if (mutation instanceof Transgenesis) {
            // Clear the insertion panels in case they have already been populated.
            this.insertionJPanelsMap.clear();
            // Clearing both the map and the tabs lets deleteInsertion call this method again
            // without leaving duplicate tabs.
            this.insertionsJTabbedPane.removeAll();

            // Get the transgenesis loci of the plant for this transgenesis
            this.transgenesisLocusList = plantService.getTransgenesisLocusByTransgenesis(this.plant,(Transgenesis) mutation);

            // Tabs are renumbered from 1 on every rebuild, so after a deletion the names close up
            // again.
            int numInsertion = 1;

            for (TransgenesisLocus transgenesisLocus : this.transgenesisLocusList) {
                // Each insertion panel receives this panel so that it can call back into it.
                InsertionJPanel insertionPanel = new InsertionJPanel(transgenesisLocus, this);
                // Post-increment gives the first locus "Insertion 1", the second "Insertion 2", in
                // list order.
                insertionPanel.setName("Insertion " + numInsertion++);
                // For each insertion JPanel add it in the Map of JPanels
                this.insertionJPanelsMap.put(transgenesisLocus, insertionPanel);
                // For each insertion JPanel add it in the insertionsJTabbedPane JTabbedPane
                this.insertionsJTabbedPane.add(insertionPanel.getName(), insertionPanel);
            }

            // Validates the tab being left; when validation fails, the selection returns to that
            // tab.
            insertionsJTabbedPane.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent ce) {
                    // Acts only when a tab is tracked, one is selected and the selection really
                    // moved; the revert below fires this listener again, but then the indices are
                    // equal and it returns at once.
                    if (previousSelectedTab != -1 && insertionsJTabbedPane.getSelectedIndex() != -1 && previousSelectedTab != insertionsJTabbedPane.getSelectedIndex()) {
                        // Fetches the panel that was shown before the switch, not the newly
                        // selected one.
                        InsertionJPanel insertionPanel = (InsertionJPanel) insertionsJTabbedPane.getComponentAt(previousSelectedTab);
                        try{
                            // Writes that panel's fields into its locus.
                            insertionPanel.validateAndSaveFields();
                        } catch(Throwable ex){
                            // Jumps back so that the user stays on the failing insertion.
                            insertionsJTabbedPane.setSelectedIndex(previousSelectedTab);
                            exceptionManager.displayDialog(ex);
                        }
                        // Records the tab now shown, which is the reverted one after a failure.
                        previousSelectedTab = insertionsJTabbedPane.getSelectedIndex();
                    }
                }
            });
        } /*
         * If it is not a transgenesis and is a mutation we don't use
         * insertionsJTabbedPane.
         */ else {
            // For a plain mutation there are no loci, so both the tabs and the add button are
            // hidden.
            this.insertionsJTabbedPane.setVisible(false);
            this.addInsertionJButton.setVisible(false);
        }
    }

    /**
     * Validates the fields and saves their values into the genotyping and
     * its insertions.
     */
    public void validateAndSaveFields() throws FunctionalException {
        // Reused for each field's checked value.
        String stringValue = null;

        try {

            // Focus moves to each field before it is checked, so the field that fails is the last
            // one given focus.
            this.getGenotypeJTextField().requestFocusInWindow();
            // FieldUtils receives the label text, the raw field text and the genotyping
            // constraint; its result is stored on the genotyping.
            stringValue = FieldUtils.getValueAsString(this.getGenotypeJLabel().getText(), this.getGenotypeJTextField().getText(), Genotyping.genotypeConstraint);
            genotyping.setGenotype(stringValue);

            this.getLaboratoryNotebookRefJTextField().requestFocusInWindow();
            // Same check for the notebook reference, with its own constraint.
            stringValue = FieldUtils.getValueAsString(this.getLaboratoryNotebookRefJLabel().getText(), this.getLaboratoryNotebookRefJTextField().getText(), Genotyping.laboratoryNotebookReferenceConstraint);
            genotyping.setLaboratoryNotebookReference(stringValue);

            // Once both fields pass, focus returns to the genotype field.
            this.getGenotypeJTextField().requestFocusInWindow();


            // Iterate the insertionJPanelsMap
            for (Map.Entry<TransgenesisLocus, InsertionJPanel> entry : this.insertionJPanelsMap.entrySet()) {
                // Runs each insertion panel's own validation in map order; the first failure stops
                // the loop.
                entry.getValue().validateAndSaveFields();
            }

        } catch (Throwable ex) {
            // Rethrows through a cast to FunctionalException; a Throwable of any other type makes
            // the cast raise ClassCastException.
            throw (FunctionalException)ex;
        }
    }

    // -------------------------------------------------------
    // Accessors
    // -------------------------------------------------------
    /**
     * Get genotypeJTextField Component
     *
     * @return genotypeJTextField
     */
    public javax.swing.JTextField getGenotypeJTextField() {
        return this.genotypeJTextField;
    }

    /**
     * Get genotypeRealizedByJComboBox Component
     *
     * @return genotypeRealizedByJComboBox
     */
    public javax.swing.JComboBox getGenotypeRealizedByJComboBox() {
        return this.genotypeRealizedByJComboBox;
    }

    /**
     * Get laboratoryNotebookRefJTextField Component
     *
     * @return laboratoryNotebookRefJTextField
     */
    public javax.swing.JTextField getLaboratoryNotebookRefJTextField() {
        return this.laboratoryNotebookRefJTextField;
    }

    /**
     * Returns the map itself, so callers see and change the same entries.
     */
    public Map<TransgenesisLocus, InsertionJPanel> getInsertionJPanelsMap() {
        return insertionJPanelsMap;
    }

    public JLabel getGenotypeJLabel() {
        return genotypeJLabel;
    }

    public JLabel getGenotypeRealizedByLabel() {
        return genotypeRealizedByLabel;
    }

    public JLabel getLaboratoryNotebookRefJLabel() {
        return laboratoryNotebookRefJLabel;
    }

    // ----------------------------------------------------------------------
    // GUI Component Definition starts here.
    // ----------------------------------------------------------------------
    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        genotypingJPanel = new javax.swing.JPanel();
        genotypeJLabel = new javax.swing.JLabel();
        genotypeJTextField = new javax.swing.JTextField();
        genotypeRealizedByLabel = new javax.swing.JLabel();
        genotypeRealizedByJComboBox = new javax.swing.JComboBox();
        laboratoryNotebookRefJLabel = new javax.swing.JLabel();
        laboratoryNotebookRefJTextField = new javax.swing.JTextField();
        jToolBar1 = new javax.swing.JToolBar();
        addInsertionJButton = new javax.swing.JButton();
        // Has zero minimum and preferred width and a maximum width of 32767, so it absorbs the
        // toolbar's spare width and the button stays at the left.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        jScrollPane1 = new javax.swing.JScrollPane();
        insertionsJTabbedPane = new javax.swing.JTabbedPane();

        // Clearing the maximum size lets the layout compute it.
        setMaximumSize(null);
        setMinimumSize(new java.awt.Dimension(50, 50));

        // Texts come from the class's NbBundle resource keys.
        genotypingJPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(MutationJPanel.class, "MutationJPanel.genotypingJPanel.border.title"))); // NOI18N

        genotypeJLabel.setText(org.openide.util.NbBundle.getMessage(MutationJPanel.class, "MutationJPanel.genotypeJLabel.text")); // NOI18N

        genotypeJTextField.setText(org.openide.util.NbBundle.getMessage(MutationJPanel.class, "MutationJPanel.genotypeJTextField.text")); // NOI18N
        genotypeJTextField.setToolTipText(org.openide.util.NbBundle.getMessage(MutationJPanel.class, "MutationJPanel.genotypeJTextField.toolTipText")); // NOI18N

        genotypeRealizedByLabel.setText(org.openide.util.NbBundle.getMessage(MutationJPanel.class, "MutationJPanel.genotypeRealizedByLabel.text")); // NOI18N

        // Placeholder items only; initSpecificComponents swaps in a person model.
        genotypeRealizedByJComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        genotypeRealizedByJComboBox.setToolTipText(org.openide.util.NbBundle.getMessage(MutationJPanel.class, "MutationJPanel.genotypeRealizedByJComboBox.toolTipText")); // NOI18N

        laboratoryNotebookRefJLabel.setText(org.openide.util.NbBundle.getMessage(MutationJPanel.class, "MutationJPanel.laboratoryNotebookRefJLabel.text")); // NOI18N

        laboratoryNotebookRefJTextField.setText(org.openide.util.NbBundle.getMessage(MutationJPanel.class, "MutationJPanel.laboratoryNotebookRefJTextField.text")); // NOI18N
        laboratoryNotebookRefJTextField.setToolTipText(org.openide.util.NbBundle.getMessage(MutationJPanel.class, "MutationJPanel.laboratoryNotebookRefJTextField.toolTipText")); // NOI18N

        // Lines the labels up in one column and the inputs in another, with the combo box at least
        // 261 wide.
        GroupLayout genotypingJPanelLayout = new GroupLayout(genotypingJPanel);
        genotypingJPanel.setLayout(genotypingJPanelLayout);
        genotypingJPanelLayout.setHorizontalGroup(
            genotypingJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(genotypingJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(genotypingJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(genotypingJPanelLayout.createSequentialGroup()
                        .addComponent(laboratoryNotebookRefJLabel)
                        .addGap(18, 18, 18)
                        .addComponent(laboratoryNotebookRefJTextField))
                    .addGroup(genotypingJPanelLayout.createSequentialGroup()
                        .addGroup(genotypingJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(genotypeJLabel)
                            .addComponent(genotypeRealizedByLabel))
                        .addGap(139, 139, 139)
                        .addGroup(genotypingJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(genotypeJTextField)
                            .addComponent(genotypeRealizedByJComboBox, 0, 261, Short.MAX_VALUE))))
                .addContainerGap())
        );
        genotypingJPanelLayout.setVerticalGroup(
            genotypingJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(genotypingJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(genotypingJPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(genotypeJLabel)
                    .addComponent(genotypeJTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(genotypingJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(genotypeRealizedByLabel)
                    .addComponent(genotypeRealizedByJComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(genotypingJPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laboratoryNotebookRefJLabel)
                    .addComponent(laboratoryNotebookRefJTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The toolbar can't be dragged out of the panel.
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        addInsertionJButton.setText(org.openide.util.NbBundle.getMessage(MutationJPanel.class, "MutationJPanel.addInsertionJButton.text")); // NOI18N
        addInsertionJButton.setToolTipText(org.openide.util.NbBundle.getMessage(MutationJPanel.class, "MutationJPanel.addInsertionJButton.toolTipText")); // NOI18N
        // The button does not take focus, so clicking it leaves focus where it was.
        addInsertionJButton.setFocusable(false);
        addInsertionJButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        addInsertionJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // Sends clicks to addInsertionJButtonActionPerformed.
        addInsertionJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addInsertionJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(addInsertionJButton);
        jToolBar1.add(filler1);

        insertionsJTabbedPane.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(MutationJPanel.class, "MutationJPanel.insertionsJTabbedPane.border.title"))); // NOI18N

        // The tabs sit inside a scroll pane, so many insertions can still be reached.
        jScrollPane1.setViewportView(insertionsJTabbedPane);

        // Stacks the genotyping box, the toolbar (25 high) and the scrolling tabs from top to
        // bottom.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jToolBar1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(genotypingJPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1))
                .addContainerGap())
        );
        // Only the scroll pane grows vertically; it starts at 345 high.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(genotypingJPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 345, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Removes one insertion and rebuilds every insertion tab, keeping the edits made in the
     * others.
     */
    public void deleteInsertion(TransgenesisLocus transgenesisLocus) {
        try {
            // A wait cursor covers the validation and rebuild; the finally block restores it.
            WindowManager.getDefault().getMainWindow().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // Saves all current edits into the entities first, since the panels holding them are
            // about to be rebuilt.
            this.validateAndSaveFields();

            // A locus with an id is recorded for deletion; one without an id is simply dropped.
            if (transgenesisLocus.getId() != null) {
                this.insertionsToDelete.add(transgenesisLocus);
            }

            // Removes the locus from the plant; the rebuild below reloads the loci.
            this.plant.removeTransgenesisLocus(transgenesisLocus);
            // Reset because the old tab indices no longer match the rebuilt tabs.
            previousSelectedTab = -1;
            // Rebuilds every insertion tab from the service's list of loci.
            this.initSpecificComponents();

            // Enable editing on the rebuilt insertion panels
            for (Map.Entry<TransgenesisLocus, InsertionJPanel> entry : this.insertionJPanelsMap.entrySet()) {
                // Newly built panels are switched to edit mode, since deletion happens while
                // editing.
                entry.getValue().editForm(true);
            }
        } catch (Throwable ex) {
            // Any failure, including a validation error, is shown in a dialog and not rethrown.
            this.exceptionManager.displayDialog(ex);
        } finally {
            WindowManager.getDefault().getMainWindow().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    private void addInsertionJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addInsertionJButtonActionPerformed
        // Declared outside the try because it is reused for the previous panel and then for the
        // new one.
        InsertionJPanel insertionPanel = null;
        try {
            // Validates the genotyping and every insertion before anything is added.
            this.validateAndSaveFields();

            // Get the previous insertionPanel and validate it
            if (previousSelectedTab != -1) {
                // Validates the tab that was shown, if one is tracked.
                insertionPanel = (InsertionJPanel) this.insertionsJTabbedPane.getComponentAt(previousSelectedTab);
                insertionPanel.validateAndSaveFields();
            }

            // The cast needs a Transgenesis mutation; for other mutations the button is hidden by
            // initSpecificComponents.
            TransgenesisLocus transgenesisLocus = this.coreService.getTransgenesisLocusWithDefaultValuesAndConstraints((Transgenesis) this.genotyping.getMutation());
            // The new locus is attached to the plant right away; deleteInsertion detaches it.
            this.plant.addTransgenesisLocus(transgenesisLocus);
            insertionPanel = new InsertionJPanel(transgenesisLocus, this);
            // A new insertion is editable from the start.
            insertionPanel.editForm(true);
            this.insertionJPanelsMap.put(transgenesisLocus, insertionPanel);
            // Named from the map size after the put: with two insertions the new tab is "Insertion
            // 3".
            insertionPanel.setName("Insertion " + this.insertionJPanelsMap.size());
            // Setting 0 before the add means that selecting the new tab makes the listener
            // validate tab 0 rather than ignore the switch.
            if (previousSelectedTab == -1) {
                previousSelectedTab = 0;
            }
            this.insertionsJTabbedPane.add(insertionPanel.getName(), insertionPanel);
            // Shows the new tab; the listener validates the tab being left and records the new
            // index.
            this.insertionsJTabbedPane.setSelectedComponent(insertionPanel);
            // Puts the cursor in the new insertion's sequence area.
            insertionPanel.getInsertionLocusSequenceJTextArea().requestFocusInWindow();
        } catch (Throwable ex) {
            // On failure the tracked tab is reselected; when it is -1 the selection is cleared.
            this.insertionsJTabbedPane.setSelectedIndex(previousSelectedTab);
            // The error is reported in a dialog and not passed on.
            this.exceptionManager.displayDialog(ex);
        }
        // Runs whether or not the add succeeded, so the tracked tab always matches the selection.
        previousSelectedTab = this.insertionsJTabbedPane.getSelectedIndex();
}//GEN-LAST:event_addInsertionJButtonActionPerformed

    /**
     * Returns the live list; loci are added to it only by deleteInsertion.
     */
    public List<TransgenesisLocus> getInsertionsToDelete() {
        return insertionsToDelete;
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addInsertionJButton;
    private javax.swing.Box.Filler filler1;
    private javax.swing.JLabel genotypeJLabel;
    private javax.swing.JTextField genotypeJTextField;
    private javax.swing.JComboBox genotypeRealizedByJComboBox;
    private javax.swing.JLabel genotypeRealizedByLabel;
    private javax.swing.JPanel genotypingJPanel;
    /**
     * Holds one InsertionJPanel per locus, titled by its name; hidden when the mutation is not a
     * Transgenesis.
     */
    private javax.swing.JTabbedPane insertionsJTabbedPane;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JLabel laboratoryNotebookRefJLabel;
    private javax.swing.JTextField laboratoryNotebookRefJTextField;
    // End of variables declaration//GEN-END:variables
}
