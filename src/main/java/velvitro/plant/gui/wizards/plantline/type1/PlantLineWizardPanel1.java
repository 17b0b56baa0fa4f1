/*
 * Backs the first page of a NetBeans wizard that edits the general attributes of a PlantLine:
 * name, secondary names, MTA files, record date, person, species and ecotypes, source, MTA flag
 * and article reference. getComponent lazily builds the visual panel and caches persons, plant
 * species and each species' ecotypes from the core service. readSettings takes the line from the
 * descriptor's "plantLine" property and fills the widgets once. validate checks the fields in
 * order and turns a FunctionalException into a WizardValidationException, and storeSettings copies
 * widget values back into the same PlantLine. getComponent must run before readSettings,
 * storeSettings and validate, since only it creates the component they cast and the caches the
 * species listener reads.
 */
package velvitro.plant.gui.wizards.plantline.type1;

import gipse.core.exceptions.FunctionalException;
import gipse.core.gui.FieldUtils;
import gipse.core.i18n.IMessage;
import gipse.core.utils.file.IFileManager;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.WizardValidationException;
import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;

import velvitro.core.entity.OrganismType;
import velvitro.core.entity.Person;
import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.line.Ecotype;
import velvitro.core.entity.line.Line;
import velvitro.core.entity.line.LineSecondaryName;
import velvitro.core.entity.line.MTAFile;
import velvitro.core.entity.line.Specie;
import velvitro.core.gui.utils.FileNameFilter;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.i18n.MessagesFactory;

/**
 * Also a ValidatingPanel, so the wizard calls validate when the user leaves the page, and a
 * validation error keeps the user on it.
 */
public class PlantLineWizardPanel1 implements WizardDescriptor.Panel, WizardDescriptor.ValidatingPanel {

    /**
     * Null until the first getComponent call, and then reused for the panel's lifetime.
     */
    private Component component;
    /**
     * The entity being edited, shared by reference with the wizard descriptor and mutated by
     * readSettings' species listener, by validate and by storeSettings.
     */
    private PlantLine plantLine;
    private List<Person> personsInDB;
    /**
     * Keyed by species name, filled once in getComponent with one service call per species; the
     * species listener looks up the selected species here instead of querying the service on each
     * selection.
     */
    private Map<String, List<Ecotype>> ecotypesBySpecieNameInDB = new HashMap<>();
    private List<Specie> speciesInDB;

    /**
     * Core service.
     */
    private final ICoreService coreService;

    /**
     * Exception manager service.
     */
    private final IExceptionManager exceptionManager;

    /**
     * Application wording messages.
     */
    private IMessage plantMessageApp;

    /**
     * Joins the application temp dir, a timestamp folder and a file name when stored bytes are
     * written out as local files.
     */
    private String fileSeparator = "/";
    /**
     * Converts between the byte arrays held by the entity and files on disk, in both directions.
     */
    private final IFileManager fileManager;

    /**
     * Only looks up services and messages from the BeanFactory singleton by bean name; no widget
     * or data is created until getComponent.
     */
    public PlantLineWizardPanel1() {
        coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
        exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");
        plantMessageApp = MessagesFactory.getSingleton().getMessage();
        fileManager = (IFileManager) BeanFactory.getSingleton().getBean("fileManager");
    }

    // Get the visual component for the panel. In this template, the component
    // is kept separate. This can be more efficient: if the wizard is created
    // but never displayed, or not all panels are displayed, it is better to
    // create only those which really need to be visible.
    @Override
    public Component getComponent() {

        // Data is loaded only on the first call; if a load fails the error is shown in a dialog
        // and the component is still returned, with whatever lists were filled before the failure.
        if (component == null) {

            component = new PlantLineVisualPanel1();

            try {
                personsInDB = coreService.getPersons(Boolean.FALSE);
                speciesInDB = coreService.getSpeciesByOrganismType(OrganismType.PLANT);
                for (Specie specie : speciesInDB) {
                    ecotypesBySpecieNameInDB.put(specie.getName(), coreService.getEcotypesByOrganismTypeAndSpecieName(OrganismType.PLANT, specie.getName()));
                }
            } catch (Throwable ex) {
                exceptionManager.displayDialog(ex);
            }

        }

        return component;

    }

    // Help for this panel.
    @Override
    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }

    // Is the panel finished and without problems?
//    If the whole wizard's data are valid, this will enable the
//    Finish button.
    @Override
    public boolean isValid() {
        // Always true, so Next/Finish stay enabled; the real checks run in validate when the user
        // tries to leave the page.
        return true;
    }

    // This panel does not fire changes!
    @Override
    public final void addChangeListener(ChangeListener l) {
    }

    /**
     * No listeners are kept because isValid never changes its answer.
     */
    @Override
    public final void removeChangeListener(ChangeListener l) {
    }

    // You can use a settings object to keep track of state. Normally the
    // settings object will be the WizardDescriptor, so you can use
    // WizardDescriptor.getProperty & putProperty to store information entered
    // by the user.
    @Override
    public void readSettings(Object settings) {

        // The cast relies on getComponent having run first; component is only created there.
        PlantLineVisualPanel1 visualPanel = (PlantLineVisualPanel1) component;
        // The line is re-read from the descriptor on every call, even when the widgets below are
        // not refilled.
        plantLine = (PlantLine) ((WizardDescriptor) settings).getProperties().get("plantLine");
        // The widgets are filled only while the visual panel holds no line, so coming back to this
        // page keeps the user's edits instead of overwriting them from the entity.
        if (visualPanel.getPlantLine() == null) {

            try {

                visualPanel.setPlantLine(plantLine);

                visualPanel.getGeneralPanel().getLineNameJTextField().setText(plantLine.getName());
                // Fresh list models are built from the entity's collections, so later edits in the
                // lists do not touch those collections until storeSettings.
                DefaultListModel lineSecondaryNamesListModel = new DefaultListModel();
                for (LineSecondaryName lineSecondaryName : plantLine.getLineSecondaryNames()) {
                    lineSecondaryNamesListModel.addElement(lineSecondaryName);
                }
                visualPanel.getGeneralPanel().getLineSecondaryNamesJList().setModel(lineSecondaryNamesListModel);

                DefaultListModel mtaFilesListModel = new DefaultListModel();
                for (MTAFile mtaFile : plantLine.getMtaFiles()) {
                    mtaFilesListModel.addElement(mtaFile);
                }
                visualPanel.getGeneralPanel().getMtaFileJList().setModel(mtaFilesListModel);

                visualPanel.getGeneralPanel().getRecordDateJDateChooser().setDate(plantLine.getRecordDate());

                // The combo starts with a null entry so that no person can be selected; validate
                // rejects that null.
                DefaultComboBoxModel personComboBoxModel = new DefaultComboBoxModel();
                visualPanel.getGeneralPanel().getPersonJComboBox().setModel(personComboBoxModel);
                visualPanel.getGeneralPanel().getPersonJComboBox().addItem(null);
                // Persons are fetched again here, replacing the list loaded in getComponent.
                personsInDB = coreService.getPersons(Boolean.FALSE);
                for (Person person : personsInDB) {
                    // Activated persons are listed, plus the line's current person even when
                    // deactivated, matched by id rather than by object equality; that person is
                    // also selected.
                    if (person.getActivated() || (plantLine.getPerson() != null && plantLine.getPerson().getId().equals(person.getId()))) {
                        visualPanel.getGeneralPanel().getPersonJComboBox().addItem(person);
                        if (plantLine.getPerson() != null && plantLine.getPerson().getId().equals(person.getId())) {
                            visualPanel.getGeneralPanel().getPersonJComboBox().setSelectedItem(person);
                        }
                    }
                }

                // setup specie
                if (visualPanel.getGeneralPanel().getSpecieJComboBox().getItemCount() == 0) {

                    // Runs on each action of the species combo and keeps the ecotype list and the
                    // line's ecotypes in step with the chosen species.
                    ActionListener speciesActionListener = new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent actionEvent) {

                            try {

                                Object[] selectedObjects = ((ItemSelectable) actionEvent.getSource()).getSelectedObjects();
                                // A combo whose selected item is null reports no selected objects,
                                // so choosing the leading null entry clears the line's species,
                                // its ecotypes and the ecotype list.
                                if (selectedObjects.length == 0) {
                                    plantLine.getEcotypes().clear();
                                    plantLine.setSpecie(null);
                                    DefaultListModel ecotypeListModel = (DefaultListModel) visualPanel.getGeneralPanel().getEcotypeJList().getModel();
                                    ecotypeListModel.clear();
                                    visualPanel.getGeneralPanel().getEcotypeJList().clearSelection();
                                    visualPanel.getGeneralPanel().getEcotypeJList().setSelectedIndices(new int[0]);
                                    return;
                                }

                                // Only the first selected object is used; the combo holds a single
                                // selection.
                                Specie specieSelected = (Specie) selectedObjects[0];
                                List<Ecotype> ecotypesInDB = ecotypesBySpecieNameInDB.get(specieSelected.getName());

                                // clear ecotypes if there is a change
                                if (plantLine.getSpecie() == null) {
                                    // When the line has no species yet, its ecotypes are cleared
                                    // and its species stays null, so each later selection lands
                                    // here too until storeSettings assigns the combo's species.
                                    plantLine.getEcotypes().clear();
                                    plantLine.setSpecie(null);
                                }
                                if (plantLine.getSpecie() != null) {
                                    // Species are compared by name. Example: a line of species A
                                    // with ecotype e1 switched to B has its ecotypes cleared and B
                                    // recorded, so switching back to A no longer reselects e1.
                                    if (!plantLine.getSpecie().getName().equals(specieSelected.getName())) {
                                        plantLine.getEcotypes().clear();
                                        plantLine.setSpecie(specieSelected);
                                    }
                                }

                                // display ecotypes
                                DefaultListModel ecotypeListModel = (DefaultListModel) visualPanel.getGeneralPanel().getEcotypeJList().getModel();
                                // The list is rebuilt from the cached ecotypes of the chosen
                                // species, remembering the positions of those the line already
                                // holds (matched with contains).
                                ecotypeListModel.clear();
                                // Positions are counted over every cached ecotype: cached [e1, e2,
                                // e3] with the line holding e3 gives indices [2].
                                int index = 0;
                                List<Integer> indices = new ArrayList<Integer>();
                                for (Ecotype ecotype : ecotypesInDB) {

                                    if (plantLine.getEcotypes().contains(ecotype)) {
                                        indices.add(index);
                                    }
                                    index++;

                                    ecotypeListModel.addElement(ecotype);
                                }
                                // Copied into an int array because setSelectedIndices takes
                                // primitive indices.
                                int[] indicesArr = new int[indices.size()];
                                for (int i = 0; i < indices.size(); i++) {
                                    indicesArr[i] = indices.get(i);

                                }
                                visualPanel.getGeneralPanel().getEcotypeJList().setSelectedIndices(indicesArr);

                                // clear selection
                                if (plantLine.getEcotypes().isEmpty()) {
                                    visualPanel.getGeneralPanel().getEcotypeJList().clearSelection();
                                }

                            } catch (Throwable ex) {
                                exceptionManager.displayDialog(ex);
                            }

                        }
                    };

                    // The null entry comes first so that "no species" can be chosen. The listener
                    // is added after the items, so filling the combo does not run it.
                    visualPanel.getGeneralPanel().getSpecieJComboBox().addItem(null);
                    for (Specie specie : speciesInDB) {
                        visualPanel.getGeneralPanel().getSpecieJComboBox().addItem(specie);
                    }
                    visualPanel.getGeneralPanel().getSpecieJComboBox().addActionListener(speciesActionListener);

                    // Selecting the line's species, matched by id, fires the listener added just
                    // above, which fills the ecotype list and selects the line's ecotypes.
                    if (plantLine.getSpecie() != null) {
                        for (Specie specie : speciesInDB) {
                            if (specie.getId().equals(plantLine.getSpecie().getId())) {
                                visualPanel.getGeneralPanel().getSpecieJComboBox().setSelectedItem(specie);
                                break;
                            }
                        }
                    }

                }

                // setup source
                String source = plantLine.getSource();
                if (source != null) {
                    visualPanel.getGeneralPanel().getSourceJTextField().setText(source);
                }
                // Upload stays enabled; open, delete and save are shown only when the line already
                // holds source file bytes.
                visualPanel.getGeneralPanel().getSourceFileToUploadJButton().setEnabled(Boolean.TRUE);
                boolean fileExist = plantLine.getSourceFile() != null;
                visualPanel.getGeneralPanel().getSourceFileOpenJButton().setVisible(fileExist);
                visualPanel.getGeneralPanel().getSourceFileDeleteJButton().setVisible(fileExist);
                visualPanel.getGeneralPanel().getSourceFileSaveJButton().setVisible(fileExist);
                if (fileExist) {
                    visualPanel.getGeneralPanel().getSourceFileOpenJButton().setToolTipText("Open " + plantLine.getSourceFileName());
                    visualPanel.getGeneralPanel().getSourceFileDeleteJButton().setToolTipText("Delete " + plantLine.getSourceFileName());
                    visualPanel.getGeneralPanel().getSourceFileSaveJButton().setToolTipText("Save " + plantLine.getSourceFileName() + " on your computer");
                    visualPanel.getGeneralPanel().getSourceFileJTextArea().setText(plantLine.getSourceFileName());
                    // The stored bytes are written to a new folder named by the current time in
                    // milliseconds under the application temp dir, so the panel holds a real file
                    // that storeSettings can read back.
                    File tempDir = new File(coreService.getApplicationTempDir() + fileSeparator + new Date().getTime());
                    tempDir.mkdirs();
                    String filePathOnLocalhost = tempDir + fileSeparator + plantLine.getSourceFileName();
                    visualPanel.getGeneralPanel().setSourceFileToUpload(fileManager.bytesArrayToFile(plantLine.getSourceFile(), new File(filePathOnLocalhost)));
                }

                // setup MTA
                DefaultComboBoxModel mtaComboBoxModel = new DefaultComboBoxModel();
                visualPanel.getGeneralPanel().getMtaJComboBox().setModel(mtaComboBoxModel);
                mtaComboBoxModel.addElement("-");
                mtaComboBoxModel.addElement("Yes");
                mtaComboBoxModel.addElement("No");
                Boolean mta = plantLine.getMta();
                if (mta == null) {
                    mtaComboBoxModel.setSelectedItem("-");
                } else if (mta.compareTo(Boolean.TRUE) == 0) {
                    mtaComboBoxModel.setSelectedItem("Yes");
                } else {
                    mtaComboBoxModel.setSelectedItem("No");
                }
                String mtaDetails = plantLine.getMtaDetails();
                if (mtaDetails != null) {
                    visualPanel.getGeneralPanel().getMtaDetailsJTextArea().setText(mtaDetails);
                }

                // The article reference follows the same pattern as the source: text if present,
                // then buttons and a temp copy of any stored file.
                String articleReference = plantLine.getArticleReference();
                if (articleReference != null) {
                    visualPanel.getGeneralPanel().getArticleReferenceJTextArea().setText(articleReference);
                }
                // Unlike the source upload button, this one is made visible rather than enabled.
                visualPanel.getGeneralPanel().getArticleReferenceFileToUploadJButton().setVisible(true);
                fileExist = plantLine.getArticleReferenceFile() != null;
                visualPanel.getGeneralPanel().getArticleReferenceFileOpenJButton().setVisible(fileExist);
                visualPanel.getGeneralPanel().getArticleReferenceFileDeleteJButton().setVisible(fileExist);
                visualPanel.getGeneralPanel().getArticleReferenceFileSaveJButton().setVisible(fileExist);
                if (fileExist) {
                    visualPanel.getGeneralPanel().getArticleReferenceFileOpenJButton().setToolTipText("Open " + plantLine.getArticleReferenceFileName());
                    visualPanel.getGeneralPanel().getArticleReferenceFileDeleteJButton().setToolTipText("Delete " + plantLine.getArticleReferenceFileName());
                    visualPanel.getGeneralPanel().getArticleReferenceFileSaveJButton().setToolTipText("Save " + plantLine.getArticleReferenceFileName() + " on your computer");
                    visualPanel.getGeneralPanel().getArticleReferenceFileJTextArea().setText(plantLine.getArticleReferenceFileName());
                    File tempDir = new File(coreService.getApplicationTempDir() + fileSeparator + new Date().getTime());
                    tempDir.mkdirs();
                    String filePathOnLocalhost = tempDir + fileSeparator + plantLine.getArticleReferenceFileName();
                    visualPanel.getGeneralPanel().setArticleReferenceFileToUpload(fileManager.bytesArrayToFile(plantLine.getArticleReferenceFile(), new File(filePathOnLocalhost)));
                }

            } catch (Throwable ex) {
                exceptionManager.displayDialog(ex);
            }
        }
    }

    @Override
    public void storeSettings(Object settings) {

        // Like readSettings, relies on getComponent having created the component.
        PlantLineVisualPanel1 visualPanel = (PlantLineVisualPanel1) component;

        File fileValue = null;

        try {

            // set general panel attributes to the plant line
            plantLine.setName(FieldUtils.getValueAsString(visualPanel.getGeneralPanel().getLineNameJTextField().getText()));

            // Secondary names and MTA files are replaced wholesale by the panel's "to add" sets,
            // not by the list models that readSettings filled.
            plantLine.getLineSecondaryNames().clear();
            plantLine.getLineSecondaryNames().addAll(visualPanel.getGeneralPanel().getLineSecondaryNamesToAdd());

            plantLine.getMtaFiles().clear();
            plantLine.getMtaFiles().addAll(visualPanel.getGeneralPanel().getMtaFilesToAdd());

            plantLine.setRecordDate(visualPanel.getGeneralPanel().getRecordDateJDateChooser().getDate());

            // May be null when the leading null entry is selected.
            plantLine.setPerson((Person) visualPanel.getGeneralPanel().getPersonJComboBox().getSelectedItem());

            // The current list selection, in index order, replaces the line's ecotypes, overriding
            // whatever the species listener left there.
            Object[] selectedEcotypes = visualPanel.getGeneralPanel().getEcotypeJList().getSelectedValues();
            plantLine.getEcotypes().clear();
            for (int i = 0; i < selectedEcotypes.length; i++) {
                plantLine.getEcotypes().add((Ecotype) selectedEcotypes[i]);
            }

            // May be null when the leading null entry is selected.
            plantLine.setSpecie((Specie) visualPanel.getGeneralPanel().getSpecieJComboBox().getSelectedItem());

            plantLine.setSource(FieldUtils.getValueAsString(visualPanel.getGeneralPanel().getSourceJTextField().getText()));

            // An IOException from reading the file is rethrown as a FunctionalException, which the
            // outer catch then shows in a dialog.
            try {
                File sourceFileToUpload = visualPanel.getGeneralPanel().getSourceFileToUpload();
                // When no file is set, or it no longer exists on disk, the stored bytes and name
                // are cleared, which is how a deleted file reaches the entity.
                if (sourceFileToUpload != null && sourceFileToUpload.exists()) {

                    fileValue = FieldUtils.getValueAsFile(visualPanel.getGeneralPanel().getSourceFileJLabel().getText(), sourceFileToUpload.getAbsolutePath());
                    visualPanel.getGeneralPanel().getSourceFileJTextArea().setText(FileNameFilter.filter(fileValue.getName()));
                    plantLine.setSourceFile(fileManager.fileToBytesArray(fileValue));
                    // The stored name goes through FileNameFilter, the same filtered value that is
                    // shown in the text area.
                    String sourceFileName = FileNameFilter.filter(fileValue.getName());
                    plantLine.setSourceFileName(sourceFileName);
                } else {
                    plantLine.setSourceFile(null);
                    plantLine.setSourceFileName(null);
                }
            } catch (IOException ex) {
                throw new FunctionalException(ex.getMessage());
            }

            // "Yes" gives true, "No" gives false, and "-" or anything else gives null.
            String selectedMta = (String) visualPanel.getGeneralPanel().getMtaJComboBox().getSelectedItem();
            if ("Yes".equals(selectedMta)) {
                plantLine.setMta(true);
            } else if ("No".equals(selectedMta)) {
                plantLine.setMta(false);
            } else {
                plantLine.setMta(null);
            }

            plantLine.setMtaDetails(FieldUtils.getValueAsString(visualPanel.getGeneralPanel().getMtaDetailsJTextArea().getText()));

            plantLine.setArticleReference(FieldUtils.getValueAsString(visualPanel.getGeneralPanel().getArticleReferenceJTextArea().getText()));
            // Same handling as the source file: bytes and filtered name when the file exists on
            // disk, both null otherwise.
            try {

                File articleReferenceFileToUpload = visualPanel.getGeneralPanel().getArticleReferenceFileToUpload();
                if (articleReferenceFileToUpload != null && articleReferenceFileToUpload.exists()) {
                    fileValue = FieldUtils.getValueAsFile(visualPanel.getGeneralPanel().getArticleReferenceFileJLabel().getText(), articleReferenceFileToUpload.getAbsolutePath());
                    visualPanel.getGeneralPanel().getArticleReferenceFileJTextArea().setText(FileNameFilter.filter(fileValue.getName()));
                    plantLine.setArticleReferenceFile(fileManager.fileToBytesArray(fileValue));
                    plantLine.setArticleReferenceFileName(FileNameFilter.filter(fileValue.getName()));
                } else {
                    plantLine.setArticleReferenceFile(null);
                    plantLine.setArticleReferenceFileName(null);
                }
            } catch (IOException ex) {
                throw new FunctionalException(ex.getMessage());
            }
        } catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        }

    }

    /**
     * Checks run in a fixed order and the first failure stops the rest; focus is moved to each
     * field before it is checked, so a failure leaves the offending field focused.
     */
    @Override
    public void validate() throws WizardValidationException {

        PlantLineVisualPanel1 visualPanel = (PlantLineVisualPanel1) component;

        String stringValue = null;
        File fileValue = null;

        try {

            // name
            visualPanel.getGeneralPanel().getLineNameJTextField().requestFocusInWindow();
            // The value is checked against PlantLine.nameConstraint, and the returned name is used
            // for the duplicate lookup below.
            stringValue = FieldUtils.getValueAsString(visualPanel.getGeneralPanel().getLineNameJLabel().getText(),
                    visualPanel.getGeneralPanel().getLineNameJTextField().getText(), PlantLine.nameConstraint);
            Line line = coreService.getLineByName(stringValue);
            if (line != null && !line.getId().equals(plantLine.getId())) {
                String message = plantMessageApp.get("PlantLineWizardPanel.validate.aLineWithSameNameAlreadyExist");
                throw new FunctionalException(message);
            }

            // MTA file
            Set<MTAFile> mtaFiles = visualPanel.getGeneralPanel().getMtaFilesToAdd();
            for (MTAFile mtaFile : mtaFiles) {
                try {
                    // Each MTA file gets its own timestamp folder; two files handled within the
                    // same millisecond share one, which is why a leftover file of the same name is
                    // deleted first.
                    File tempDir = new File(coreService.getApplicationTempDir() + fileSeparator + new Date().getTime());
                    tempDir.mkdirs();
                    String filePathOnLocalhost = tempDir + fileSeparator + mtaFile.getFileName();
                    File fileTemp = new File(filePathOnLocalhost);
                    if (fileTemp.exists()) {
                        fileTemp.delete();
                    }
                    File file = fileManager.bytesArrayToFile(mtaFile.getFile(), fileTemp);
                    if (file != null && file.exists()) {
                        // The written copy is checked against MTAFile.fileConstraint; an
                        // IOException while writing is only printed and does not stop validation.
                        fileValue = FieldUtils.getValueAsFile(file.getName(), file.getAbsolutePath(), MTAFile.fileConstraint);
                    }
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }

            // person
            Person selectedPerson = (Person) visualPanel.getGeneralPanel().getPersonJComboBox().getSelectedItem();
            // The null entry at the top of the combo counts as missing.
            if (selectedPerson == null) {

                // User must provide a value
                String message = plantMessageApp.get("PlantLineWizardPanel.validate.personIsRequired");
                throw new FunctionalException(message);
            }

            // specie
            Specie selectedSpecie = (Specie) visualPanel.getGeneralPanel().getSpecieJComboBox().getSelectedItem();
            // The null entry at the top of the combo counts as missing.
            if (selectedSpecie == null) {

                // User must provide a value
                String message = plantMessageApp.get("PlantLineWizardPanel.validate.specieIsRequired");
                throw new FunctionalException(message);
            }

            // source
            visualPanel.getGeneralPanel().getSourceJTextField().requestFocusInWindow();
            stringValue = FieldUtils.getValueAsString(visualPanel.getGeneralPanel().getSourceJLabel().getText(),
                    visualPanel.getGeneralPanel().getSourceJTextField().getText(), PlantLine.sourceConstraint);

            // source file
            visualPanel.getGeneralPanel().getSourceFileToUploadJButton().requestFocusInWindow();
            // A file is checked against its size/type constraint only when one is set and exists
            // on disk; no file is allowed.
            File sourceFileToUpload = visualPanel.getGeneralPanel().getSourceFileToUpload();
            if (sourceFileToUpload != null && sourceFileToUpload.exists()) {
                fileValue = FieldUtils.getValueAsFile(visualPanel.getGeneralPanel().getSourceFileJLabel().getText(),
                        sourceFileToUpload.getAbsolutePath(), PlantLine.sourceFileConstraint);
            }

            // MTA details
            visualPanel.getGeneralPanel().getMtaDetailsJTextArea().requestFocusInWindow();
            stringValue = FieldUtils.getValueAsString(visualPanel.getGeneralPanel().getMtaDetailsJLabel().getText(),
                    visualPanel.getGeneralPanel().getMtaDetailsJTextArea().getText(), PlantLine.mtaDetailsConstraint);

            // article reference
            visualPanel.getGeneralPanel().getArticleReferenceJTextArea().requestFocusInWindow();
            stringValue = FieldUtils.getValueAsString(visualPanel.getGeneralPanel().getArticleReferenceJLabel().getText(),
                    visualPanel.getGeneralPanel().getArticleReferenceJTextArea().getText(), PlantLine.articleReferenceConstraint);

            // article reference file
            visualPanel.getGeneralPanel().getArticleReferenceFileToUploadJButton().requestFocusInWindow();
            File articleReferenceFileToUpload = visualPanel.getGeneralPanel().getArticleReferenceFileToUpload();
            if (articleReferenceFileToUpload != null && articleReferenceFileToUpload.exists()) {
                fileValue = FieldUtils.getValueAsFile(visualPanel.getGeneralPanel().getArticleReferenceFileJLabel().getText(),
                        articleReferenceFileToUpload.getAbsolutePath(), PlantLine.articleReferenceFileConstraint);
            }

            // After every field check has passed, focus goes back to the name field.
            visualPanel.getGeneralPanel().getLineNameJTextField().requestFocusInWindow();

            //  checks the unicity between line secondary names
            Enumeration<?> elements = ((DefaultListModel) visualPanel.getGeneralPanel().getLineSecondaryNamesJList().getModel()).elements();
            plantLine.getLineSecondaryNames().clear();
            while (elements.hasMoreElements()) {
                plantLine.getLineSecondaryNames().add((LineSecondaryName) elements.nextElement());
            }
            // Duplicate secondary names are reported by the core service, and this check runs
            // after every field check above.
            coreService.checkUnicityLineSecondaryNames(plantLine.getLineSecondaryNames());

        } catch (FunctionalException ex) {
            // The visual panel is given as the component, and the message comes from the
            // FunctionalException so the wizard shows it and stays on this page.
            throw new WizardValidationException(visualPanel, ex.getMessage(), null);
        } catch (Throwable ex) {
            // Other errors are shown in a dialog without throwing, so the wizard treats the page
            // as valid.
            exceptionManager.displayDialog(ex);
        }

    }

}
