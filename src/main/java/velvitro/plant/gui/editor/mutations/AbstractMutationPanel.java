/*
 * Shows one mutation record in a collapsible Swing panel and lets the user lock or edit it: gene
 * names, mutation method and reference, sequencing and genotyping data, each with an optional
 * attached file. Subclasses supply every widget through the abstract getters, plus the method and
 * reference option lists, the field constraints and their own extra fields. initSpecificComponents
 * copies the mutation into the widgets and writes any stored file bytes to a fresh temporary
 * directory, so each attachment is handled as a local File. Saving goes through saveForm, then
 * lockUnlockJButtonActionPerformed, which warns about child lines, then validateAndSaveFields,
 * which writes the fields back into the mutation and, in merge mode, persists and reloads it.
 * Secondary-name changes wait in two pending sets until a save, and expand and collapse resize
 * both the panel and the container's parent panel by the difference between the two heights.
 */
package velvitro.plant.gui.editor.mutations;

import gipse.core.exceptions.FunctionalException;
import gipse.core.gui.FieldUtils;
import gipse.core.utils.entity.FileConstraint;
import gipse.core.utils.entity.StringConstraint;
import gipse.core.utils.file.IFileManager;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Cursor;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.netbeans.api.progress.ProgressUtils;
import org.openide.windows.WindowManager;

import velvitro.core.entity.OrganismType;
import velvitro.core.entity.Person;
import velvitro.core.entity.line.GeneSecondaryName;
import velvitro.core.entity.line.Line;
import velvitro.core.entity.line.Mutation;
import velvitro.core.entity.line.MutationMethod;
import velvitro.core.entity.line.MutationMethodReference;
import velvitro.core.entity.line.Transgenesis;
import velvitro.core.entity.line.experiment.MutationGenotyping;
import velvitro.core.entity.line.experiment.MutationSequencing;
import velvitro.core.gui.actions.FileAction;
import velvitro.core.gui.utils.FileNameFilter;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.gui.dialogs.AddSecondaryNameJDialog;
import velvitro.plant.gui.editor.PlantLineTopComponent;
import velvitro.plant.gui.output.SearchPlantLinesTopComponent;

public abstract class AbstractMutationPanel extends javax.swing.JPanel {

    /**
     * The record being shown; validateAndSaveFields writes every field into it, and in merge mode
     * replaces it with a freshly loaded copy.
     */
    protected Mutation mutation;
    /**
     * Fixed at construction by every constructor.
     */
    protected final OrganismType organismType;
    /**
     * Stays null when one of the two constructors without a container is used; expand and collapse
     * then skip resizing the parent panel.
     */
    protected IMutationPanelsContainer mutationPanelsContainer = null;
    /**
     * Decides whether the lock/unlock button is visible in initSpecificComponents; both
     * search-mode constructors force it to false.
     */
    protected boolean activeModification = false;
    /**
     * Decides whether the delete-mutation button is visible; false in both search-mode
     * constructors.
     */
    protected boolean activeDeletion = false;
    /**
     * Local file whose bytes become the sequencing file on the next validateAndSaveFields; null,
     * or a path that no longer exists, makes that save clear the stored file and its name.
     */
    protected File sequenceFileToUpload = null;
    /**
     * Same role as sequenceFileToUpload, for the genotyping protocol file.
     */
    protected File protocolFileToUpload = null;
    /**
     * Defaults only: initSpecificComponents overwrites all four sizes with 49, 320, 510 and 510.
     * isCollapsed compares the live height against heightCollapsed, so this value is also the
     * collapsed test.
     */
    protected int heightCollapsed = 49;
    protected int heightExpanded = 539;
    protected int widthCollapsed = 563;
    protected int widthExpanded = 563;
    /**
     * Drives the enabled state of every editable field, the add-mutagenesis buttons of the
     * container and the lock icon; it is read each time configureJComponentFields and
     * configureIcons run.
     */
    protected boolean isEditMode = false;
    /**
     * When true, validateAndSaveFields persists the mutation through coreService.update and
     * reloads it; when false it only updates the in-memory mutation.
     */
    protected boolean isMergeMode = false;
    /**
     * Used to join the temporary directory and the filtered file name when stored files are
     * written out.
     */
    private String fileSeparator = File.separator;
    /**
     * Application temp directory from coreService, filled in by initSpecificComponents; each
     * stored file is written to its own new subdirectory beneath it.
     */
    private File userTempDir = null;
    /**
     * Map of line editors taken from the search window at construction; after a save, the editors
     * whose line is a child of this mutation's line are refreshed.
     */
    private Map<Integer, PlantLineTopComponent> openedLinesComponents;
    /**
     * Saved secondary names (those with an id) that the user removed; only the merge-mode update
     * uses this set, and it is cleared after that update.
     */
    private Set<GeneSecondaryName> geneSecondaryNamesToDelete = new HashSet<>();
    /**
     * Secondary names not yet saved; deleteSecondaryNamesJButtonActionPerformed removes entries
     * again, and validateAndSaveFields either checks and copies them into the mutation or passes
     * them to the update.
     */
    private Set<GeneSecondaryName> geneSecondaryNamesToAdd = new HashSet<>();
    /**
     * The three services are looked up by bean name from the BeanFactory singleton when each panel
     * is created.
     */
    private final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
    private final IFileManager fileManager = (IFileManager) BeanFactory.getSingleton().getBean("fileManager");
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");

    /**
     * Builder dedicated to MutationPanelsContainer --> editor mode
     *
     * @param mutationPanelsContainer
     * @param mutation
     * @param organismType
     * @param activeModification
     * @param activeDeletion
     * @param isEditModeBydefault
     * @param isMergeMode
     */
    public AbstractMutationPanel(IMutationPanelsContainer mutationPanelsContainer, Mutation mutation, OrganismType organismType, boolean activeModification, boolean activeDeletion, boolean isEditModeBydefault, boolean isMergeMode) {

        // The constructor for a container in editor mode: the container's buttons and parent panel
        // are used by configureJComponentFields, deleteMutation and the resize methods.
        this.mutationPanelsContainer = mutationPanelsContainer;
        this.mutation = mutation;
        this.organismType = organismType;
        this.activeModification = activeModification;
        this.activeDeletion = activeDeletion;
        this.isEditMode = isEditModeBydefault;
        this.isMergeMode = isMergeMode;

        // The search window is found by its component id, and its opened-editor map is kept for
        // refreshing child lines after a save.
        SearchPlantLinesTopComponent searchPlantLinesTopComponent = (SearchPlantLinesTopComponent) WindowManager.getDefault().findTopComponent("SearchPlantLinesTopComponent");
        openedLinesComponents = searchPlantLinesTopComponent.getOpenedLinesComponents();
        // initComponents only installs an empty GroupLayout; the visible fields come from the
        // subclass through the abstract getters.
        initComponents();
    }

    /**
     * Builder dedicated to MutationPanelsContainer --> search mode
     *
     * @param mutationPanelsContainer
     * @param mutation
     * @param organismType
     */
    public AbstractMutationPanel(IMutationPanelsContainer mutationPanelsContainer, Mutation mutation, OrganismType organismType) {

        // The constructor for a container in search mode: modification, deletion and edit mode are
        // all off, and isMergeMode keeps its default of false.
        this.mutationPanelsContainer = mutationPanelsContainer;
        this.mutation = mutation;
        this.organismType = organismType;
        this.activeModification = false;
        this.activeDeletion = false;
        this.isEditMode = false;

        SearchPlantLinesTopComponent searchPlantLinesTopComponent = (SearchPlantLinesTopComponent) WindowManager.getDefault().findTopComponent("SearchPlantLinesTopComponent");
        openedLinesComponents = searchPlantLinesTopComponent.getOpenedLinesComponents();
        initComponents();
    }

    /**
     * Builder dedicated to MutationPanelsScrollPane --> editor mode
     *
     * @param mutation
     * @param organismType
     * @param activeModification
     * @param activeDeletion
     * @param isEditModeBydefault
     * @param isMergeMode
     */
    public AbstractMutationPanel(Mutation mutation, OrganismType organismType, boolean activeModification, boolean activeDeletion, boolean isEditModeBydefault, boolean isMergeMode) {

        // The editor-mode constructor without a container: mutationPanelsContainer stays null.
        this.mutation = mutation;
        this.organismType = organismType;
        this.activeModification = activeModification;
        this.activeDeletion = activeDeletion;
        this.isEditMode = isEditModeBydefault;
        this.isMergeMode = isMergeMode;

        SearchPlantLinesTopComponent searchPlantLinesTopComponent = (SearchPlantLinesTopComponent) WindowManager.getDefault().findTopComponent("SearchPlantLinesTopComponent");
        openedLinesComponents = searchPlantLinesTopComponent.getOpenedLinesComponents();
        initComponents();
    }

    /**
     * Builder dedicated to MutationPanelsScrollPane --> search mode
     *
     * @param mutation
     * @param organismType
     */
    public AbstractMutationPanel(Mutation mutation, OrganismType organismType) {

        // The search-mode constructor without a container: read-only, with no container and no
        // merge mode.
        this.mutation = mutation;
        this.organismType = organismType;
        this.activeModification = false;
        this.activeDeletion = false;
        this.isEditMode = false;

        SearchPlantLinesTopComponent searchPlantLinesTopComponent = (SearchPlantLinesTopComponent) WindowManager.getDefault().findTopComponent("SearchPlantLinesTopComponent");
        openedLinesComponents = searchPlantLinesTopComponent.getOpenedLinesComponents();
        initComponents();
    }

    /**
     * Copies the mutation into every shared widget, replaces the field sizes, and writes any
     * stored sequence or protocol bytes to temporary files that act as the current attachments. It
     * ends with the subclass hook, then sets field enablement and the lock icon. An IOException
     * comes from creating the temp directories or writing the files.
     */
    protected void initSpecificComponents() throws FunctionalException, IOException {

        // Sizes of the current panel when it is collapsed / expanded
        heightCollapsed = 49;
        // With these values, expanding adds 320 - 49 = 271 pixels to the parent panel and
        // collapsing removes the same amount.
        heightExpanded = 320;
        widthCollapsed = 510;
        widthExpanded = 510;

        // The constructor flags only show or hide these buttons; whether the lock button can be
        // pressed depends on the collapsed state.
        getLockUnlockJButton().setVisible(activeModification);
        getDeleteMutationJButton().setVisible(activeDeletion);
        // The lock button is enabled only while the panel reports itself collapsed, that is, while
        // its height is exactly heightCollapsed.
        getLockUnlockJButton().setEnabled(this.isCollapsed());

        // Read once here and reused by both file blocks below.
        userTempDir = coreService.getApplicationTempDir();

        // *******************************************************************************************************************
        // Mutation header
        // *******************************************************************************************************************
        getMutationBoxTitleJLabel().setText(getBoxTitle(mutation));
        getGeneNameJTextField().setText(mutation.getGeneName());

        // A DefaultListModel of GeneSecondaryName objects;
        // deleteSecondaryNamesJButtonActionPerformed and the merge-mode reload cast the model back
        // to DefaultListModel, so it must stay this type.
        DefaultListModel geneSecondaryNamesListModel = new DefaultListModel();
        for (GeneSecondaryName geneSecondaryName : mutation.getGeneSecondaryNames()) {
            geneSecondaryNamesListModel.addElement(geneSecondaryName);
        }

        getGeneSecondaryNamesJList().setModel(geneSecondaryNamesListModel);

        // *******************************************************************************************************************
        // Mutation method
        // *******************************************************************************************************************
        List<MutationMethod> mutationMethodsInDB = getMutationMethodsByOrganismTypeAndMutationType();
        // A fresh model is installed before adding items, so repeated calls never keep options
        // from an earlier fill.
        final DefaultComboBoxModel mutationMethodComboBoxModel = new DefaultComboBoxModel();
        getMutationMethodJComboBox().setModel(mutationMethodComboBoxModel);
        // By default : add an empty item at the beginning
        getMutationMethodJComboBox().addItem(null);
        // The current method is matched by id, not by object identity, so a separately loaded
        // instance from the list is still selected; with no match nothing is selected, and
        // getSelectedItem returns null, the same as the empty entry.
        for (MutationMethod mutationMethod : mutationMethodsInDB) {
            getMutationMethodJComboBox().addItem(mutationMethod);
            // Both ids are assumed non-null once a method is set on the mutation.
            if (mutation.getMutationMethod() != null && mutation.getMutationMethod().getId().equals(mutationMethod.getId())) {
                getMutationMethodJComboBox().setSelectedItem(mutationMethod);
            }
        }

        // *******************************************************************************************************************
        // Mutation method reference
        // *******************************************************************************************************************
        List<MutationMethodReference> mutationMethodRefsInDB = getMutationMethodReferencesByOrganismTypeAndMutationType();
        // Filled the same way as the method combo: an empty leading entry, then the subclass list,
        // with the current reference selected by id.
        final DefaultComboBoxModel mutationMethodRefsComboBoxModel = new DefaultComboBoxModel();
        getMutationMethodRefJComboBox().setModel(mutationMethodRefsComboBoxModel);
        // By default : add an empty item at the beginning
        getMutationMethodRefJComboBox().addItem(null);
        for (MutationMethodReference mutationMethodRef : mutationMethodRefsInDB) {
            getMutationMethodRefJComboBox().addItem(mutationMethodRef);
            if (mutation.getMutationMethodReference() != null && mutation.getMutationMethodReference().getId().equals(mutationMethodRef.getId())) {
                getMutationMethodRefJComboBox().setSelectedItem(mutationMethodRef);
            }
        }

        // *******************************************************************************************************************
        // Sequencing information
        // *******************************************************************************************************************
        getDescriptionJTextArea().setText(mutation.getDescription());
        getDesignationJTextField().setText(mutation.getDesignation());
        // The sequencing and genotyping sub-objects are dereferenced without checks, so they must
        // be non-null.
        getSequenceJTextArea().setText(mutation.getMutationSequencing().getSequence());
        // Whether stored bytes exist decides whether the open, delete and save buttons are shown.
        boolean fileExist = (mutation.getMutationSequencing().getSequenceFile() != null);
        getSequenceFileOpenJButton().setVisible(fileExist);
        getSequenceFileDeleteJButton().setVisible(fileExist);
        getSequenceFileSaveJButton().setVisible(fileExist);

        if (fileExist) { // if file exist => plot it and plot its name
            // The name goes through FileNameFilter.filter every time, so the tooltips, the text
            // area and the name of the temporary file all agree.
            getSequenceFileOpenJButton().setToolTipText("Open " + FileNameFilter.filter(mutation.getMutationSequencing().getSequenceFileName()));
            getSequenceFileDeleteJButton().setToolTipText("Delete " + FileNameFilter.filter(mutation.getMutationSequencing().getSequenceFileName()));
            getSequenceFileSaveJButton().setToolTipText("Save " + FileNameFilter.filter(mutation.getMutationSequencing().getSequenceFileName()) + " on your computer");
            getSequenceFileJTextArea().setText(FileNameFilter.filter(mutation.getMutationSequencing().getSequenceFileName()));

            // TAKE CARE OF FILENAME FORMAT  TO AVOID INCOHERENCE AFTER READING IT BACK FROM INTERFACE
            userTempDir.mkdirs();
            // Each file gets its own new directory, prefixed with the current time in
            // milliseconds, and Files.createTempDirectory adds a unique suffix. Two attachments
            // with the same name therefore never overwrite each other.
            File tempDir = Files.createTempDirectory(userTempDir.toPath(), String.valueOf(new Date().getTime())).toFile();
            String filePathOnLocalhost = tempDir + fileSeparator + FileNameFilter.filter(mutation.getMutationSequencing().getSequenceFileName());
            // Don't use coreService.getApplicationTempDir() for the building because it will be possible
            // to have 2 files with same name at same place
            sequenceFileToUpload = fileManager.bytesArrayToFile(mutation.getMutationSequencing().getSequenceFile(), new File(filePathOnLocalhost));
        }

        // Sequencing achieved by
        List<Person> personsInDB = coreService.getPersons(false);
        DefaultComboBoxModel personsComboBoxModel = new DefaultComboBoxModel();
        getSequencingRealizedByJComboBox().setModel(personsComboBoxModel);
        getSequencingRealizedByJComboBox().addItem(null);
        // The list is the "(null)" entry followed by every person who passes the test below, in
        // the order the service returns them.
        for (Person person : personsInDB) {
            // Person that must be displayed in comboBox must be either an activated Person... or a person who has
            // already been associated with the current mutation (to make sure that, even if the person has been
            // deactivated in the meantime, he can still be displayed in the comboBox in order to remain associated
            // with this mutation)
            if (person.getActivated() || (mutation.getMutationSequencing().getPerson() != null && mutation.getMutationSequencing().getPerson().getId().equals(person.getId()))) {
                getSequencingRealizedByJComboBox().addItem(person);
            }
            // Selection is a separate test from the add test, but only a person who was just added
            // can match it, since both depend on the same id equality.
            if (mutation.getMutationSequencing().getPerson() != null && mutation.getMutationSequencing().getPerson().getId().equals(person.getId())) {
                getSequencingRealizedByJComboBox().setSelectedItem(person);
            }
        }
        // The laboratory notebook reference is copied as it is; its constraint is checked only
        // when saving.
        getSequencingLaboNotebookRefJTextField().setText(mutation.getMutationSequencing().getLaboratoryNotebookReference());

        // *******************************************************************************************************************
        // Genotyping information
        // *******************************************************************************************************************
        getProtocolJTextArea().setText(mutation.getMutationGenotyping().getProtocol());
        // The same flag is reused, now for the protocol file, with the same visibility rules as
        // the sequence file.
        fileExist = (mutation.getMutationGenotyping().getProtocolFile() != null);
        getProtocolFileOpenJButton().setVisible(fileExist);
        getProtocolFileDeleteJButton().setVisible(fileExist);
        getProtocolFileSaveJButton().setVisible(fileExist);

        // Same steps as for the sequence file: filtered name in the tooltips and text area, and
        // the bytes written to a new temporary directory.
        if (fileExist) { // if file exist => plot it and plot its name
            getProtocolFileOpenJButton().setToolTipText("Open " + FileNameFilter.filter(mutation.getMutationGenotyping().getProtocolFileName()));
            getProtocolFileDeleteJButton().setToolTipText("Delete " + FileNameFilter.filter(mutation.getMutationGenotyping().getProtocolFileName()));
            getProtocolFileSaveJButton().setToolTipText("Save " + FileNameFilter.filter(mutation.getMutationGenotyping().getProtocolFileName()) + " on your computer");
            getProtocolFileJTextArea().setText(FileNameFilter.filter(mutation.getMutationGenotyping().getProtocolFileName()));

            // TAKE CARE OF FILENAME FORMAT  TO AVOID INCOHERENCE AFTER READING IT BACK FROM INTERFACE
            userTempDir.mkdirs();
            File tempDir = Files.createTempDirectory(userTempDir.toPath(), String.valueOf(new Date().getTime())).toFile();
            String filePathOnLocalhost = tempDir + fileSeparator + FileNameFilter.filter(mutation.getMutationGenotyping().getProtocolFileName());
            // Don't use coreService.getApplicationTempDir() for the building because it will be possible
            // to have 2 files with same name at same place
            protocolFileToUpload = fileManager.bytesArrayToFile(mutation.getMutationGenotyping().getProtocolFile(), new File(filePathOnLocalhost));
        }

        // Genotyping achieved by
        List<Person> personsInDB2 = coreService.getPersons(false);
        DefaultComboBoxModel personsComboBoxModel2 = new DefaultComboBoxModel();
        getGenotypingRealizedByJComboBox().setModel(personsComboBoxModel2);
        getGenotypingRealizedByJComboBox().addItem(null);
        for (Person person : personsInDB2) {
            // Person that must be displayed in comboBox must be either an activated Person... or a person who has
            // already been associated with the current mutation (to make sure that, even if the person has been
            // deactivated in the meantime, he can still be displayed in the comboBox in order to remain associated
            // with this mutation)
            if (person.getActivated() || (mutation.getMutationGenotyping().getPerson() != null && mutation.getMutationGenotyping().getPerson().getId().equals(person.getId()))) {
                // Same rule as for sequencing: activated persons, plus the person already recorded
                // for genotyping even if deactivated.
                getGenotypingRealizedByJComboBox().addItem(person);
            }
            if (mutation.getMutationGenotyping().getPerson() != null && mutation.getMutationGenotyping().getPerson().getId().equals(person.getId())) {
                getGenotypingRealizedByJComboBox().setSelectedItem(person);
            }
        }
        // The genotyping laboratory notebook reference is copied as it is; its constraint is
        // checked on save.
        getGenotypingLaboNotebookRefJTextField().setText(mutation.getMutationGenotyping().getLaboratoryNotebookReference());

        // *******************************************************************************************************************
        // Others components : to overload
        // *******************************************************************************************************************
        initSubclassComponents();

        // Enable the fields according to the edit mode
        configureJComponentFields();

        // The icon must follow configureJComponentFields, because both read the isEditMode value
        // left at this point.
        configureIcons();
    }

    /**
     * Subclass hook for its own widgets; it runs after the shared widgets are filled and before
     * configureJComponentFields calls enableSpecificJComponents.
     */
    protected abstract void initSubclassComponents() throws FunctionalException;

    /**
     * Supplies the options for the method combo, in display order after the empty entry.
     */
    protected abstract List<MutationMethod> getMutationMethodsByOrganismTypeAndMutationType() throws FunctionalException;

    /**
     * Supplies the options for the method-reference combo, in display order after the empty entry.
     */
    protected abstract List<MutationMethodReference> getMutationMethodReferencesByOrganismTypeAndMutationType() throws FunctionalException;

    /**
     * Default title is the mutation's toString; it is recomputed at init and at the start of each
     * save.
     */
    protected String getBoxTitle(Mutation mutation) {

        return mutation.toString();
    }

    /**
     * Manages the lock and unlock action performed events
     * 
     * @param   validateAndSaveFields
     */
    private void lockUnlockJButtonActionPerformed(boolean validateAndSaveFields) {

        // With false, only the field enablement and the icon are refreshed from isEditMode. With
        // true, it warns about progeny lines, validates and saves, and refreshes the open
        // child-line editors and the search window.
        if(validateAndSaveFields) {
            try {
                getMutationBoxTitleJLabel().setText(getBoxTitle(mutation));

                // A line with no id has no children to look up, so the set stays empty and no
                // warning dialog appears.
                Set<Line> childPlantLines = new HashSet<>();
                if(mutation.getLine().getId() != null) {
                    childPlantLines = coreService.getChildLinesByLineId(mutation.getLine().getId());
                }
                StringBuilder message = new StringBuilder();
                // Each child line becomes one HTML list item, using its toString.
                if(!childPlantLines.isEmpty()) {
                    message.append("<html>If you save these modifications, all progeny lines derived from this line will be updated accordingly (see the list below) :");
                    message.append("<ul>");
                    for(Line line : childPlantLines) {
                        message.append("<li>");
                        message.append(line.toString());
                        message.append("</li>");
                    }
                    message.append("</ul></p><html>");

                    // Only CANCEL_OPTION aborts. Closing the dialog returns CLOSED_OPTION, which
                    // carries on like OK.
                    int n = JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(),message.toString()
                                        , "Warning !"
                                        , JOptionPane.OK_CANCEL_OPTION);

                    if(n == JOptionPane.CANCEL_OPTION) {
                        // On cancel the container redraws its parent and nothing is validated.
                        // configureJComponentFields and configureIcons are not called on this
                        // path.
                        mutationPanelsContainer.refreshPanelParent();
                        return;
                    }
                }

                // Any failure here, from a field constraint, a duplicate designation or the
                // merge-mode update, jumps to the outer catch before any refresh.
                validateAndSaveFields();

                // Refreshing is only attempted for a line that already has an id, because child
                // lookup needs it.
                if(mutation.getLine().getId() != null) {
                    // The progress dialog runs a task that only schedules the refresh on the
                    // window system; the refresh work itself runs in the invokeWhenUIReady
                    // callback.
                    ProgressUtils.showProgressDialogAndRun(new Runnable() {
                            @Override
                            public void run() {

                                WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
                                    @Override
                                    public void run() {

                                        try {
                                            // Child line ids are fetched again from the service,
                                            // not taken from the set shown in the warning.
                                            List<Integer> childLineIds = new ArrayList<>(coreService.getChildLineIdsByLineId(mutation.getLine().getId()));

                                            // Each opened editor whose line id is among the child
                                            // ids reloads its mutations, plants table and
                                            // seed-batch table.
                                            for (PlantLineTopComponent tcp : openedLinesComponents.values()) {
                                                if(childLineIds.contains(tcp.getPlantLine().getId())) {
                                                    tcp.refreshSpecificComponentsForMutations();
                                                    tcp.refreshSpecificComponentsForPlantsTable();
                                                    tcp.refreshSpecificComponentsForSeedBatchesTable();
                                                }
                                            }

                                            SearchPlantLinesTopComponent searchPlantLinesTopComponent = (SearchPlantLinesTopComponent) WindowManager.getDefault().findTopComponent("SearchPlantLinesTopComponent");
                                            // The search results are refreshed as well, so their
                                            // listing reflects the change.
                                            searchPlantLinesTopComponent.refresh();

                                        } catch (Throwable ex) {
                                            // Errors raised during the refresh are shown to the
                                            // user and do not undo the save that already happened.
                                            exceptionManager.displayDialog(ex);
                                        }
                                    }
                                });
                            }
                        }, "Processing... Please, wait...");

                }
            } catch (Throwable ex) {
                // On any failure the error is shown and edit mode is switched back on, so the user
                // can correct the field. The return skips reconfiguring, so the fields stay
                // editable.
                exceptionManager.displayDialog(ex);
                this.isEditMode = true;
                return;
            }
        }

        // Reached after a successful save or when no validation was asked for; it applies the
        // current isEditMode to fields and icon.
        configureJComponentFields();

        configureIcons();
    }

    /**
     * Switches to edit mode without validating, then puts focus on the designation field.
     */
    public void editForm() {

        this.isEditMode = true;

        // Passing false only reconfigures the fields and the icon.
        this.lockUnlockJButtonActionPerformed(false);

        getDesignationJTextField().requestFocusInWindow();
    }

    /**
     * Leaves edit mode and saves inside a progress dialog. If the save fails,
     * lockUnlockJButtonActionPerformed sets edit mode back to true.
     */
    public void saveForm() {

        ProgressUtils.showProgressDialogAndRun(new Runnable() {
                @Override
                public void run() {

                    WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                // Edit mode is cleared before saving, so a successful run ends
                                // with every field disabled and the lock icon shown.
                                AbstractMutationPanel.this.isEditMode = false;

                                lockUnlockJButtonActionPerformed(true);

                            } catch (Throwable ex) {
                                exceptionManager.displayDialog(ex);
                            }
                        }
                    });
                }
            }, "Processing... Please, wait...");
    }

    /**
     * Every shared editable field follows isEditMode. The open and save file buttons are not in
     * this list, so a stored file can still be opened or saved while the panel is locked.
     */
    private void configureJComponentFields() {

        // The enabled state of each widget is set from isEditMode every time, so calling this
        // again is harmless.
        getMutationMethodJComboBox().setEnabled(this.isEditMode);
        getDescriptionJTextArea().setEnabled(this.isEditMode);
        getGeneNameJTextField().setEnabled(this.isEditMode);
        getDesignationJTextField().setEnabled(this.isEditMode);
        getGeneSecondaryNamesJList().setEnabled(this.isEditMode);
        getAddGeneSecondaryNameJButton().setEnabled(this.isEditMode);
        getDeleteGeneSecondaryNamesJButton().setEnabled(this.isEditMode);
        getMutationMethodRefJComboBox().setEnabled(this.isEditMode);
        getSequenceFileToUploadJButton().setEnabled(this.isEditMode);
        getSequenceFileDeleteJButton().setEnabled(this.isEditMode);
        getSequenceJTextArea().setEnabled(this.isEditMode);
        getSequencingRealizedByJComboBox().setEnabled(this.isEditMode);
        getSequencingLaboNotebookRefJTextField().setEnabled(this.isEditMode);
        getProtocolJTextArea().setEnabled(this.isEditMode);
        getProtocolFileToUploadJButton().setEnabled(this.isEditMode);
        getProtocolFileDeleteJButton().setEnabled(this.isEditMode);
        getGenotypingRealizedByJComboBox().setEnabled(this.isEditMode);
        getGenotypingLaboNotebookRefJTextField().setEnabled(this.isEditMode);

        // *******************************************************************************************************************
        // The "add mutagenesis" buttons should be enabled when the panel
        // is NOT in edit mode
        // *******************************************************************************************************************
        mutationPanelsContainer.enableAddChemicalPhysicalMutagenesisJButton(!isEditMode);
        // The container is used without a null check here, so the panels built without a container
        // rely on it being set before this runs.
        mutationPanelsContainer.enableAddTrangenesisJButton(!isEditMode);

        // Others components : to overload
        enableSpecificJComponents();
    }

    /**
     * In edit mode the button shows the unlocked icon and the tooltip says it saves; when locked
     * it shows the lock icon and the tooltip says it starts editing.
     */
    private void configureIcons() {

        if (isEditMode) {
            getLockUnlockJButton().setIcon(new ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_unlock_24.png")));
            getLockUnlockJButton().setToolTipText("Save the modifications");
        } else {
            getLockUnlockJButton().setIcon(new ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_lock_24.png")));
            getLockUnlockJButton().setToolTipText("Modify this genetic feature");
        }
    }

    /**
     * Lets the subclass enable or disable its own fields; it is called at the end of every
     * configureJComponentFields.
     */
    protected abstract void enableSpecificJComponents();

    /**
     * Each constraint getter gives the rule that FieldUtils checks the matching field against in
     * validateAndSaveFields.
     */
    protected abstract StringConstraint getGeneNameConstraint();

    protected abstract StringConstraint getDescriptionConstraint();

    protected abstract StringConstraint getDesignationConstraint();

    protected abstract StringConstraint getSequenceConstraint();

    /**
     * Used when saving; attaching a file is checked against the fixed constraint on
     * MutationSequencing instead.
     */
    protected abstract FileConstraint getSequenceFileConstraint();

    protected abstract StringConstraint getSequencingLaboratoryNotebookReferenceConstraint();

    protected abstract StringConstraint getProtocolConstraint();

    /**
     * Used when saving; attaching a file is checked against the fixed constraint on
     * MutationGenotyping instead.
     */
    protected abstract FileConstraint getProtocolFileConstraint();

    protected abstract StringConstraint getGenotypingLaboratoryNotebookReferenceConstraint();

    /**
     * Reads and checks each field in a fixed order and writes it into the mutation right away. A
     * FunctionalException therefore leaves the fields already processed written, and the rest
     * unchanged. It ends with the subclass fields and then either persists (merge mode) or stages
     * the secondary names.
     */
    public void validateAndSaveFields() throws FunctionalException {

        String stringValue = null;
        File fileValue = null;

        // *******************************************************************************************************************
        // Designation
        // *******************************************************************************************************************
        getDesignationJTextField().requestFocusInWindow();
        // Focus is moved to each field before it is read, so when a check throws, focus stays on
        // the field at fault.
        stringValue = FieldUtils.getValueAsString(getDesignationJLabel().getText(), getDesignationJTextField().getText(), getDesignationConstraint());
        //Check that this designation is not already used by another mutation
        Set<Mutation> mutations = mutation.getLine().getMutations();
        for(Mutation m : mutations) {
            // Every other mutation's designation is dereferenced, so they are assumed non-null.
            if((m.getId() != null &&
                    !m.getId().equals(mutation.getId()) &&
                    m.getDesignation().equals(stringValue)
                ) || (m.getId() == null &&
                        m != mutation &&
                        m.getDesignation().equals(stringValue))) {
                throw new FunctionalException("This designation is already used by another mutation. Please, choose a different designation.");
            }
        }

        // Written only after the uniqueness check passes.
        mutation.setDesignation(stringValue);

        // *******************************************************************************************************************
        // Gene name
        // *******************************************************************************************************************
        getGeneNameJTextField().requestFocusInWindow();
        stringValue = FieldUtils.getValueAsString(getGeneNameJLabel().getText(), getGeneNameJTextField().getText(), getGeneNameConstraint());
        mutation.setGeneName(stringValue);

        // *******************************************************************************************************************
        // Mutation method
        // *******************************************************************************************************************
        getMutationMethodJComboBox().requestFocusInWindow();
        // Choosing the empty first entry stores null, which clears the method.
        mutation.setMutationMethod((MutationMethod) getMutationMethodJComboBox().getSelectedItem());

        // *******************************************************************************************************************
        // Mutation method reference
        // *******************************************************************************************************************
        getMutationMethodRefJComboBox().requestFocusInWindow();
        // The empty entry likewise clears the reference.
        mutation.setMutationMethodReference((MutationMethodReference) getMutationMethodRefJComboBox().getSelectedItem());

        // *******************************************************************************************************************
        // Description
        // *******************************************************************************************************************
        getDescriptionJTextArea().requestFocusInWindow();
        stringValue = FieldUtils.getValueAsString(getDescriptionJLabel().getText(), getDescriptionJTextArea().getText(), getDescriptionConstraint());
        mutation.setDescription(stringValue);

        // *******************************************************************************************************************
        // Sequence
        // *******************************************************************************************************************
        getSequenceJTextArea().requestFocusInWindow();
        stringValue = FieldUtils.getValueAsString(getSequenceJLabel().getText(), getSequenceJTextArea().getText(), getSequenceConstraint());
        mutation.getMutationSequencing().setSequence(stringValue);

        // *******************************************************************************************************************
        // Sequence file
        // *******************************************************************************************************************
        try {
            // A file that is still set and still on disk is checked, its name is filtered and
            // shown, and its bytes are stored. Otherwise the stored file and name are both set to
            // null, so pressing delete, or a temporary file vanishing, removes the attachment on
            // save.
            if (sequenceFileToUpload != null && sequenceFileToUpload.exists()) {
                getSequenceFileToUploadJButton().requestFocusInWindow();
                fileValue = FieldUtils.getValueAsFile(getSequenceFileJLabel().getText(), sequenceFileToUpload.getAbsolutePath(), getSequenceFileConstraint());
                getSequenceFileJTextArea().setText(FileNameFilter.filter(fileValue.getName()));
                mutation.getMutationSequencing().setSequenceFile(fileManager.fileToBytesArray(fileValue));
                mutation.getMutationSequencing().setSequenceFileName(FileNameFilter.filter(fileValue.getName()));
            } else {
                mutation.getMutationSequencing().setSequenceFile(null);
                mutation.getMutationSequencing().setSequenceFileName(null);
            }
        } catch (IOException ex) {
            // Only the IOException's message is carried into the FunctionalException.
            throw new FunctionalException(ex.getMessage());
        }

        // *******************************************************************************************************************
        // sequencingRealizedByJComboBox
        // *******************************************************************************************************************
        getSequencingRealizedByJComboBox().requestFocusInWindow();
        // The "(null)" entry clears the sequencing person.
        mutation.getMutationSequencing().setPerson((Person) getSequencingRealizedByJComboBox().getSelectedItem());

        // *******************************************************************************************************************
        // sequencingLaboratoryNotebookReferenceTextField
        // *******************************************************************************************************************
        getSequencingLaboNotebookRefJTextField().requestFocusInWindow();
        stringValue = FieldUtils.getValueAsString(getSequencingLaboNotebookRefJLabel().getText(), getSequencingLaboNotebookRefJTextField().getText(), getSequencingLaboratoryNotebookReferenceConstraint());
        mutation.getMutationSequencing().setLaboratoryNotebookReference(stringValue);

        // *******************************************************************************************************************
        // Protocol
        // *******************************************************************************************************************
        getProtocolJTextArea().requestFocusInWindow();
        // The protocol text is checked and stored before the protocol file, in the same order as
        // the sequencing block.
        stringValue = FieldUtils.getValueAsString(getProtocolJLabel().getText(), getProtocolJTextArea().getText(), getProtocolConstraint());
        mutation.getMutationGenotyping().setProtocol(stringValue);

        // *******************************************************************************************************************
        // protocolFile
        // *******************************************************************************************************************
        try {
            // Same rule as for the sequence file: an existing file is checked and stored as bytes,
            // otherwise the stored protocol file and name are cleared.
            if (protocolFileToUpload != null && protocolFileToUpload.exists()) {
                getProtocolFileToUploadJButton().requestFocusInWindow();
                fileValue = FieldUtils.getValueAsFile(getProtocolFileJLabel().getText(), protocolFileToUpload.getAbsolutePath(), getProtocolFileConstraint());
                getProtocolFileJTextArea().setText(FileNameFilter.filter(fileValue.getName()));
                mutation.getMutationGenotyping().setProtocolFile(fileManager.fileToBytesArray(fileValue));
                mutation.getMutationGenotyping().setProtocolFileName(FileNameFilter.filter(fileValue.getName()));
            } else {
                mutation.getMutationGenotyping().setProtocolFile(null);
                mutation.getMutationGenotyping().setProtocolFileName(null);
            }
        } catch (IOException ex) {
            // Only the message of the IOException is kept.
            throw new FunctionalException(ex.getMessage());
        }

        // *******************************************************************************************************************
        // genotypingRealizedByJComboBox
        // *******************************************************************************************************************
        getGenotypingRealizedByJComboBox().requestFocusInWindow();
        // The "(null)" entry clears the genotyping person.
        mutation.getMutationGenotyping().setPerson((Person) getGenotypingRealizedByJComboBox().getSelectedItem());

        // *******************************************************************************************************************
        // Genotyping laboratory notebook reference
        // *******************************************************************************************************************
        getGenotypingLaboNotebookRefJTextField().requestFocusInWindow();
        stringValue = FieldUtils.getValueAsString(getGenotypingLaboNotebookRefJLabel().getText(), getGenotypingLaboNotebookRefJTextField().getText(), getGenotypingLaboratoryNotebookReferenceConstraint());
        mutation.getMutationGenotyping().setLaboratoryNotebookReference(stringValue);

        // *******************************************************************************************************************
        // Subclass-specific fields
        // *******************************************************************************************************************
        validateAndSaveSpecificFields();

        // Merge mode persists right away, with the pending adds and deletes of secondary names,
        // and then continues with the reloaded record.
        if (isMergeMode) {
            coreService.update(mutation, geneSecondaryNamesToAdd, geneSecondaryNamesToDelete);

            // Reload the saved mutation, keep its line and refresh the secondary names list
            Line line = mutation.getLine();
            // The record is reloaded by its type: Transgenesis through its own lookup, anything
            // else through the chemical/physical mutagenesis lookup.
            if(mutation instanceof Transgenesis) {
                mutation = coreService.getTransgenesisById(mutation.getId());
            } else {
                mutation = coreService.getChemicalPhysicalMutagenesisById(mutation.getId());
            }

            // The previous in-memory line is put back on the reloaded record, so the panel keeps
            // working on the same line object as before.
            mutation.setLine(line);

            // The list is rebuilt from the reloaded names and both pending sets are emptied, so
            // the next save starts with no queued changes.
            DefaultListModel geneSecondaryNamesListModel = (DefaultListModel) getGeneSecondaryNamesJList().getModel();
            geneSecondaryNamesListModel.clear();
            for (GeneSecondaryName geneSecondaryName : mutation.getGeneSecondaryNames()) {
                geneSecondaryNamesListModel.addElement(geneSecondaryName);
            }
            geneSecondaryNamesToDelete.clear();
            geneSecondaryNamesToAdd.clear();

        } else {
            // Checking unicity of the added geneSecondaryNames
            Set<GeneSecondaryName> geneSecondaryNames = new HashSet<>();
            // Outside merge mode only the pending adds are checked for uniqueness. The mutation's
            // collection is then replaced by exactly that set, and the pending deletes are not
            // used on this path.
            geneSecondaryNames.addAll(geneSecondaryNamesToAdd);
            coreService.checkUnicityGeneSecondaryNames(geneSecondaryNames);
            mutation.getGeneSecondaryNames().clear();
            mutation.getGeneSecondaryNames().addAll(geneSecondaryNamesToAdd);
        }

        // Focus ends on the designation field after a successful run.
        getDesignationJTextField().requestFocusInWindow();
    }

    /**
     * Subclass hook, called after all shared fields are written and before merge-mode persistence;
     * throwing stops the save.
     */
    protected abstract void validateAndSaveSpecificFields() throws FunctionalException;

    public boolean isEditMode() {

        return this.isEditMode;
    }

    /**
     * Only sets the flag; the fields and icon change when configureJComponentFields and
     * configureIcons next run, for example through editForm or a save.
     */
    public void setIsEditMode(boolean isEditMode) {

        this.isEditMode = isEditMode;
    }

    public void expand() {

        // Ajouter la hauteur supplémentaire au parent du transgenesisParent |
        // Attention : il faut aussi drager la taille du parentPanel car sinon, lorsqu'on utilise
        // les scrollPanels, la nouvelle taille ne prend pas en compte la partie invisible
        // du transgenesisPanel
        setSize(widthExpanded, heightExpanded);
        // The preferred size is set along with the size, so later pack calls keep the expanded
        // size.
        setPreferredSize(new Dimension(widthExpanded, heightExpanded));

        // the null case is used by the AbstractMutationPanel builder dedicated to MutationPanelsScrollPane
        if(mutationPanelsContainer != null) {
            // The parent grows by heightExpanded - heightCollapsed, 271 pixels with the sizes from
            // initSpecificComponents. collapse subtracts the same amount, so calls must alternate
            // or the parent's height drifts.
            mutationPanelsContainer.getPanelParent().setPreferredSize(new Dimension(mutationPanelsContainer.getPanelParent().getWidth(), mutationPanelsContainer.getPanelParent().getHeight() + (heightExpanded - heightCollapsed)));
        }

        // The main window is packed. The window that holds this panel, possibly a dialog, is then
        // packed to relayout and set back to its previous size, so only its contents change.
        WindowManager.getDefault().getMainWindow().pack();
        if (SwingUtilities.windowForComponent(this) != null) {
            Dimension size = SwingUtilities.windowForComponent(this).getSize();
            SwingUtilities.windowForComponent(this).pack();
            SwingUtilities.windowForComponent(this).setSize(size);
        }
    }

    /**
     * Mirrors expand: it sets the collapsed size and shrinks the parent by the same difference
     * that expand added.
     */
    public void collapse() {

        setSize(widthCollapsed, heightCollapsed);
        setPreferredSize(new Dimension(widthCollapsed, heightCollapsed));

        // the null case is used by the AbstractMutationPanel builder dedicated to MutationPanelsScrollPane
        if(mutationPanelsContainer != null) {
            // Uses the parent's current height, so shrinking twice in a row removes 271 pixels
            // twice.
            mutationPanelsContainer.getPanelParent().setPreferredSize(new Dimension(mutationPanelsContainer.getPanelParent().getWidth(), mutationPanelsContainer.getPanelParent().getHeight() - (heightExpanded - heightCollapsed))); //  Drager la largeur parce que sinon, la panel avec scroll le panelTrangenesisList s'affiche partiellement
        }

        WindowManager.getDefault().getMainWindow().pack();
        if (SwingUtilities.windowForComponent(this) != null) {
            Dimension size = SwingUtilities.windowForComponent(this).getSize();
            SwingUtilities.windowForComponent(this).pack();
            SwingUtilities.windowForComponent(this).setSize(size);
        }
    }

    /**
     * Sets any size without adjusting the parent. isCollapsed stays true only if the height given
     * equals heightCollapsed.
     */
    public void updateSize(int width, int height) {

        setSize(width, height);
        setPreferredSize(new Dimension(width, height));

        WindowManager.getDefault().getMainWindow().pack();
        if (SwingUtilities.windowForComponent(this) != null) {
            Dimension size = SwingUtilities.windowForComponent(this).getSize();
            SwingUtilities.windowForComponent(this).pack();
            SwingUtilities.windowForComponent(this).setSize(size);
        }
    }

    /**
     * Any height other than heightCollapsed counts as expanded, so such a panel is collapsed by
     * this toggle.
     */
    public void manageCollapse() {

        if (isCollapsed()) {
            expand();
        } else {
            collapse();
        }
    }

    /**
     * Asks the container to delete the mutation inside a progress dialog, then re-enables both add
     * buttons.
     */
    public void deleteMutation() {

        ProgressUtils.showProgressDialogAndRun(new Runnable() {
                @Override
                public void run() {

                    WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                mutationPanelsContainer.deleteMutation(mutation);
                                mutationPanelsContainer.enableAddChemicalPhysicalMutagenesisJButton(true);
                                mutationPanelsContainer.enableAddTrangenesisJButton(true);

                            } catch (Throwable ex) {
                                // On failure the mutation is added back to its line before the
                                // error appears, so the line lists it again even if the container
                                // had already removed it.
                                mutation.getLine().addMutation(mutation);
                                exceptionManager.displayDialog(ex);
                            }
                        }
                    });
                }
            }, "Processing... Please, wait...");
    }

    /**
     * The icon and tooltip are chosen from the state before the toggle: a collapsed panel gets the
     * collapse icon because it is about to expand.
     */
    public void expandCollapseJButtonActionPerformed() {

        if (isCollapsed()) {
            getExpandCollapseJButton().setIcon(new ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_collapse_16.png")));
            getExpandCollapseJButton().setToolTipText("Collapse");
        } else {
            getExpandCollapseJButton().setIcon(new ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_expand_16.png")));
            getExpandCollapseJButton().setToolTipText("Expand");
        }

        // Read before manageCollapse changes the size, so the lock button ends enabled when the
        // panel is expanding and disabled when it is collapsing.
        this.getLockUnlockJButton().setEnabled(this.isCollapsed());

        // Manage the size of the gene panel
        manageCollapse();
    }

    /**
     * Replaces the sequence attachment with a file chosen by the user; the stored bytes change
     * only when validateAndSaveFields runs.
     */
    protected void sequenceFileToUploadJButtonActionPerformed() {
        JFileChooser jfc = new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);

        int returnVal = jfc.showDialog(this, "Attach the file");
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            // The previous file is kept so a file that fails the check can be rolled back.
            File oldSequenceFileToUpload = sequenceFileToUpload;
            sequenceFileToUpload = jfc.getSelectedFile();

            File fileValue = null;
            try {
                // The chosen file is checked against the fixed constraint on MutationSequencing; a
                // failure jumps to the catch, which restores the previous file.
                fileValue = FieldUtils.getValueAsFile(getSequenceFileJLabel().getText(), sequenceFileToUpload.getAbsolutePath(), MutationSequencing.sequenceFileConstraint);
                getSequenceFileJTextArea().setText(FileNameFilter.filter(sequenceFileToUpload.getName()));
                getSequenceFileOpenJButton().setToolTipText("Open " + FileNameFilter.filter(fileValue.getName()));
                getSequenceFileSaveJButton().setToolTipText("Save " + FileNameFilter.filter(fileValue.getName()) + " on your computer");
                getSequenceFileDeleteJButton().setToolTipText("Delete " + FileNameFilter.filter(fileValue.getName()));
                // All three buttons become visible once a valid file is attached.
                getSequenceFileOpenJButton().setVisible(true);
                getSequenceFileSaveJButton().setVisible(true);
                getSequenceFileDeleteJButton().setVisible(true);
            } catch (Throwable ex) {
                // The previous attachment, temporary copy or null, is restored.
                sequenceFileToUpload = oldSequenceFileToUpload;
                getSequenceFileToUploadJButton().requestFocusInWindow();
                exceptionManager.displayDialog(ex);
            }
        }
    }

    /**
     * Opens the current attachment through FileAction; with no file nothing happens, and errors
     * are shown wrapped in a FunctionalException with the same message.
     */
    protected void sequenceFileOpenJButtonActionPerformed() {
        try {
            if (sequenceFileToUpload != null) {
                FileAction fileAction = new FileAction();
                fileAction.open(sequenceFileToUpload);
            }
        } catch (Throwable ex) {
            exceptionManager.displayDialog(new FunctionalException(ex.getMessage()));
        }
    }

    /**
     * Only drops the local reference and hides the buttons. The stored bytes are cleared by the
     * next validateAndSaveFields, which finds no file.
     */
    protected void sequenceFileDeleteJButtonActionPerformed() {
        try {
            getSequenceFileJTextArea().setText("");
            sequenceFileToUpload = null;
            getSequenceFileDeleteJButton().setVisible(false);
            getSequenceFileOpenJButton().setVisible(false);
            getSequenceFileSaveJButton().setVisible(false);

        } catch (Throwable ex) {
            getSequenceFileToUploadJButton().requestFocusInWindow();
            exceptionManager.displayDialog(ex);
        }
    }

    /**
     * Copies the current attachment to the path chosen in the save dialog, using the file
     * manager's copyDirectory; with no attachment nothing is written.
     */
    protected void sequenceFileSaveJButtonActionPerformed() {
        JFileChooser jfc = new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);

        int returnVal = jfc.showSaveDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {

            File fileToSave = jfc.getSelectedFile();
            try {

                if (sequenceFileToUpload != null) {

                    fileManager.copyDirectory(sequenceFileToUpload, fileToSave);
                }

            } catch (Throwable ex) {
                getSequenceFileToUploadJButton().requestFocusInWindow();
                exceptionManager.displayDialog(ex);
            }
        }
    }

    /**
     * Same flow as the sequence upload, checked against MutationGenotyping.protocolFileConstraint,
     * with the previous protocol file restored on failure.
     */
    protected void protocolFileToUploadJButtonActionPerformed() {
        JFileChooser jfc = new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);

        int returnVal = jfc.showDialog(this, "Attach the file");
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File oldProtocolFileToUpload = protocolFileToUpload;
            protocolFileToUpload = jfc.getSelectedFile();

            File fileValue = null;
            try {
                fileValue = FieldUtils.getValueAsFile(getProtocolFileJLabel().getText(), protocolFileToUpload.getAbsolutePath(), MutationGenotyping.protocolFileConstraint);
                getProtocolFileJTextArea().setText(FileNameFilter.filter(protocolFileToUpload.getName()));
                getProtocolFileOpenJButton().setToolTipText("Open " + FileNameFilter.filter(fileValue.getName()));
                getProtocolFileSaveJButton().setToolTipText("Save " + FileNameFilter.filter(fileValue.getName()) + " on your computer");
                getProtocolFileDeleteJButton().setToolTipText("Delete " + FileNameFilter.filter(fileValue.getName()));
                getProtocolFileOpenJButton().setVisible(true);
                getProtocolFileSaveJButton().setVisible(true);
                getProtocolFileDeleteJButton().setVisible(true);
            } catch (Throwable ex) {
                protocolFileToUpload = oldProtocolFileToUpload;
                getProtocolFileToUploadJButton().requestFocusInWindow();
                exceptionManager.displayDialog(ex);
            }
        }
    }

    /**
     * Opens the protocol attachment the same way as the sequence file; with no file it does
     * nothing.
     */
    protected void protocolFileOpenJButtonActionPerformed() {
        try {
            if (protocolFileToUpload != null) {
                FileAction fileAction = new FileAction();
                fileAction.open(protocolFileToUpload);
            }
        } catch (Throwable ex) {
            exceptionManager.displayDialog(new FunctionalException(ex.getMessage()));
        }
    }

    /**
     * Clears only the local protocol reference and hides its buttons; the stored protocol is
     * cleared on the next save.
     */
    protected void protocolFileDeleteJButtonActionPerformed() {
        try {
            getProtocolFileJTextArea().setText("");
            protocolFileToUpload = null;
            getProtocolFileDeleteJButton().setVisible(false);
            getProtocolFileOpenJButton().setVisible(false);
            getProtocolFileSaveJButton().setVisible(false);

        } catch (Throwable ex) {
            getProtocolFileToUploadJButton().requestFocusInWindow();
            exceptionManager.displayDialog(ex);
        }
    }

    /**
     * Copies the protocol attachment to the chosen path, if one is attached.
     */
    protected void protocolFileSaveJButtonActionPerformed() {
        JFileChooser jfc = new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);

        int returnVal = jfc.showSaveDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {

            File fileToSave = jfc.getSelectedFile();
            try {

                if (protocolFileToUpload != null) {

                    fileManager.copyDirectory(protocolFileToUpload, fileToSave);
                }

            } catch (Throwable ex) {
                getProtocolFileToUploadJButton().requestFocusInWindow();
                exceptionManager.displayDialog(ex);
            }
        }
    }

    /**
     * The dialog receives the mutation, the list widget and geneSecondaryNamesToAdd; deletion and
     * saving both read that same set back.
     */
    protected void addSecondaryNameJButtonActionPerformed() {
        AddSecondaryNameJDialog dialog = new AddSecondaryNameJDialog(mutation, getGeneSecondaryNamesJList(), geneSecondaryNamesToAdd, null, true);
        dialog.setLocationRelativeTo(getMutationMethodJLabel());
        dialog.pack();
        dialog.setVisible(true);
    }

    protected void deleteSecondaryNamesJButtonActionPerformed() {
        // The selection is read before the loop, so removing elements from the model does not
        // change what is processed.
        Object[] selectedValues = getGeneSecondaryNamesJList().getSelectedValues();

        try {
            WindowManager.getDefault().getMainWindow().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // A name without an id is simply dropped from the pending adds, and one with an id is
            // queued for deletion; either way it leaves the list. Example: selecting a saved name
            // with id 12 and a new one queues only id 12 for deletion.
            for (int i = 0; i < selectedValues.length; i++) {
                GeneSecondaryName geneSecondaryName = (GeneSecondaryName) selectedValues[i];

                if (geneSecondaryName.getId() == null) {
                    geneSecondaryNamesToAdd.remove(geneSecondaryName);
                } else {
                    geneSecondaryNamesToDelete.add(geneSecondaryName);
                }

                ((DefaultListModel) getGeneSecondaryNamesJList().getModel()).removeElement(geneSecondaryName);
            }

        } catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
            return;
        } finally {
            // The wait cursor is restored in finally, so an exception never leaves it showing.
            WindowManager.getDefault().getMainWindow().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * An exact height test: 49 is collapsed, and any other height, including 0 before layout,
     * counts as expanded.
     */
    public boolean isCollapsed() {

        return this.getHeight() == this.heightCollapsed;
    }

    public int getHeightCollapsed() {
        return heightCollapsed;
    }

    /**
     * Changing this changes both the collapsed test and the amount added or removed from the
     * parent on expand and collapse.
     */
    public void setHeightCollapsed(int heightCollapsed) {
        this.heightCollapsed = heightCollapsed;
    }

    public int getHeightExpanded() {
        return heightExpanded;
    }

    /**
     * Changing this changes the expanded size and the parent delta; change it only while
     * collapsed, so that expand and collapse stay symmetric.
     */
    public void setHeightExpanded(int heightExpanded) {
        this.heightExpanded = heightExpanded;
    }

    public int getWidthCollapsed() {
        return widthCollapsed;
    }

    public void setWidthCollapsed(int widthCollapsed) {
        this.widthCollapsed = widthCollapsed;
    }

    public int getWidthExpanded() {
        return widthExpanded;
    }

    public void setWidthExpanded(int widthExpanded) {
        this.widthExpanded = widthExpanded;
    }

    /** 
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Generated layout with one flexible gap of 551 by 513 pixels; the real widgets are not
        // added here.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 551, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 513, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Every widget comes from the subclass; this class only reads, fills and enables them, so each
     * getter must return the same component each time.
     */
    public abstract javax.swing.JLabel getGeneNameJLabel();

    public abstract javax.swing.JTextField getGeneNameJTextField();

    public abstract javax.swing.JLabel getGeneSecondaryNamesJLabel();

    /**
     * Once initSpecificComponents has run, the model must be a DefaultListModel of
     * GeneSecondaryName, because deletion and the merge-mode reload cast it to that type.
     */
    public abstract javax.swing.JList getGeneSecondaryNamesJList();

    public abstract javax.swing.JButton getAddGeneSecondaryNameJButton();

    public abstract javax.swing.JButton getDeleteMutationJButton();

    public abstract javax.swing.JButton getDeleteGeneSecondaryNamesJButton();

    public abstract javax.swing.JLabel getSequencingLaboNotebookRefJLabel();

    public abstract javax.swing.JTextField getSequencingLaboNotebookRefJTextField();

    public abstract javax.swing.JLabel getMutationBoxTitleJLabel();

    public abstract javax.swing.JLabel getDescriptionJLabel();

    public abstract javax.swing.JTextArea getDescriptionJTextArea();

    public abstract javax.swing.JLabel getDesignationJLabel();

    public abstract javax.swing.JTextField getDesignationJTextField();

    /**
     * The method combo's items are MutationMethod or null; validateAndSaveFields casts the
     * selection to that type.
     */
    public abstract javax.swing.JComboBox getMutationMethodJComboBox();

    public abstract javax.swing.JLabel getMutationMethodJLabel();

    public abstract javax.swing.JLabel getMutationMethodRefJLabel();

    public abstract javax.swing.JComboBox getMutationMethodRefJComboBox();

    public abstract javax.swing.JLabel getSequenceFileJLabel();

    public abstract javax.swing.JLabel getSequenceJLabel();

    public abstract javax.swing.JTextArea getSequenceJTextArea();

    public abstract javax.swing.JTextArea getSequenceFileJTextArea();

    /**
     * Items are Person or null; the selection is cast to Person on save, as it is for the
     * genotyping combo.
     */
    public abstract javax.swing.JComboBox getSequencingRealizedByJComboBox();

    public abstract javax.swing.JLabel getSequencingRealizedByJLabel();

    /**
     * Visible only with modification enabled; its icon and tooltip come from configureIcons.
     */
    public abstract javax.swing.JButton getLockUnlockJButton();

    public abstract javax.swing.JButton getExpandCollapseJButton();

    public abstract javax.swing.JButton getSequenceFileToUploadJButton();

    public abstract javax.swing.JButton getSequenceFileOpenJButton();

    public abstract javax.swing.JButton getSequenceFileDeleteJButton();

    public abstract javax.swing.JButton getSequenceFileSaveJButton();

    public abstract javax.swing.JLabel getProtocolJLabel();

    public abstract javax.swing.JTextArea getProtocolJTextArea();

    public abstract javax.swing.JLabel getGenotypingLaboNotebookRefJLabel();

    public abstract javax.swing.JTextField getGenotypingLaboNotebookRefJTextField();

    public abstract javax.swing.JComboBox getGenotypingRealizedByJComboBox();

    public abstract javax.swing.JLabel getGenotypingRealizedByJLabel();

    public abstract javax.swing.JLabel getProtocolFileJLabel();

    public abstract javax.swing.JTextArea getProtocolFileJTextArea();

    public abstract javax.swing.JButton getProtocolFileToUploadJButton();

    public abstract javax.swing.JButton getProtocolFileOpenJButton();

    public abstract javax.swing.JButton getProtocolFileDeleteJButton();

    public abstract javax.swing.JButton getProtocolFileSaveJButton();

    public abstract void setToolTipWarning(String message);
}
