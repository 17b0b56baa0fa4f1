/*
 * Edits the general fields of a plant line as one step of a NetBeans wizard, working on the
 * PlantLine instance stored in the wizard's "plantLine" property. getComponent must run first: it
 * builds the visual panel and loads the person list that readSettings needs. readSettings copies
 * the entity into the form only on the first visit, and writes stored source and article-reference
 * bytes to temporary files so the form can open and re-upload them. validate checks each field
 * against the entity's constraints and the line name against the database; storeSettings writes
 * the form back into the same shared PlantLine, turning the chosen files back into byte arrays.
 */
package velvitro.plant.gui.wizards.plantline.type3;

import gipse.core.exceptions.FunctionalException;
import gipse.core.gui.FieldUtils;
import gipse.core.utils.file.IFileManager;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.WizardValidationException;
import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;

import velvitro.core.entity.Person;
import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.line.Line;
import velvitro.core.entity.line.LineSecondaryName;
import velvitro.core.entity.line.MTAFile;
import velvitro.core.gui.utils.FileNameFilter;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

/**
 * Is both a plain wizard panel and a validating one, so the wizard calls validate when the user
 * moves on, and a thrown WizardValidationException keeps the user on this step.
 */
public class PlantLineWizardPanel2 implements WizardDescriptor.Panel,
WizardDescriptor.ValidatingPanel {

    private Component component;
    /**
     * Shared reference to the wizard's entity, reassigned on every readSettings call; validate and
     * storeSettings mutate it directly, so they depend on readSettings having run first.
     */
    private PlantLine plantLine;
    /**
     * Filled once in getComponent; if that lookup fails it stays null, and the person loop in
     * readSettings then throws, which the catch there turns into an error dialog.
     */
    private List<Person> personsInDB;
    /**
     * The service and helper fields are looked up from the bean factory when the panel is
     * constructed, not when they are first used.
     */
    private final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
    private final IExceptionManager exceptionManager = ((IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager"));
    //This variable is used to manage the path of files independently of computer OS (Windows, Linux, Mac...)
    private String fileSeparator = "/";
    /**
     * Converts between the entity's byte arrays and files on disk, in both directions.
     */
    private final IFileManager fileManager = (IFileManager) BeanFactory.getSingleton().getBean("fileManager");

    // Get the visual component for the panel. In this template, the component
    // is kept separate. This can be more efficient: if the wizard is created
    // but never displayed, or not all panels are displayed, it is better to
    // create only those which really need to be visible.
    @Override
    public Component getComponent() {
        // The component and the person list are created together and only once, so later calls
        // reuse both and the persons are never reloaded.
        if (component == null) {
            component = new PlantLineVisualPanel2();
            try {
                personsInDB = coreService.getPersons(false);
            } catch (Throwable ex) {
                // A failed person load is only shown in a dialog; the component is still returned
                // so the wizard can display it.
                exceptionManager.displayDialog(ex);
            }
        }
        return component;
    }

    // You can use a settings object to keep track of state. Normally the
    // settings object will be the WizardDescriptor, so you can use
    // WizardDescriptor.getProperty & putProperty to store information entered
    // by the user.
    @Override
    public HelpCtx getHelp() {
        // Show no Help button for this panel:
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Always reports the panel as valid, so Next stays enabled; the real checks run in validate
     * when the user moves on.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * No listeners are kept because the validity never changes.
     */
    @Override
    public final void addChangeListener(ChangeListener l) {
    }

    @Override
    public final void removeChangeListener(ChangeListener l) {
    }

    @Override
    public void readSettings(Object settings) {
        // The cast assumes getComponent has already created the panel; before that, component is
        // null.
        PlantLineVisualPanel2 visualPanel = (PlantLineVisualPanel2) component;
        plantLine = (PlantLine) ((WizardDescriptor) settings).getProperties().get("plantLine");

        // Populates the form only while the visual panel has no plant line yet, so returning to
        // this step keeps the user's unsaved edits instead of reloading them from the entity.
        if (visualPanel.getPlantLine() == null) {
            try {
                //return the entered data to the visual component
                visualPanel.setPlantLine(plantLine);

                visualPanel.getGeneralPanel().getLineNameJTextField().setText(plantLine.getName());
                // The list models hold the entity's own LineSecondaryName and MTAFile objects
                // rather than copies of their text.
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

                DefaultComboBoxModel personComboBoxModel = new DefaultComboBoxModel();
                visualPanel.getGeneralPanel().getPersonJComboBox().setModel(personComboBoxModel);
                // A null first entry stands for no person; validate rejects it with "Person
                // required".
                visualPanel.getGeneralPanel().getPersonJComboBox().addItem(null);
                for (Person person : personsInDB) {
                    // Adds every activated person, plus the line's current person even when
                    // deactivated, so an existing assignment stays selectable; for example, a
                    // deactivated person with the same id as the line's person is still listed.
                    if (person.getActivated() || plantLine.getPerson() != null && plantLine.getPerson().getId().equals(person.getId())) {
                        visualPanel.getGeneralPanel().getPersonJComboBox().addItem(person);
                    }
                    if (plantLine.getPerson() != null && plantLine.getPerson().getId().equals(person.getId())) {
                        visualPanel.getGeneralPanel().getPersonJComboBox().setSelectedItem(person);
                    }
                }
                plantLine.setPerson(null);
                visualPanel.getGeneralPanel().getPersonJComboBox().setSelectedItem(plantLine.getPerson());
                // The ecotype and species widgets of the shared general panel are hidden for this
                // kind of line.
                visualPanel.getGeneralPanel().getEcotypeJLabel().setVisible(false);
                visualPanel.getGeneralPanel().getJScrollPane2().setVisible(false);
                visualPanel.getGeneralPanel().getSpecieJLabel().setVisible(false);
                visualPanel.getGeneralPanel().getSpecieJComboBox().setVisible(false);

                String source = plantLine.getSource();
                if (source != null) {
                    visualPanel.getGeneralPanel().getSourceJTextField().setText(source);
                }
                visualPanel.getGeneralPanel().getSourceFileToUploadJButton().setEnabled(true);
                // The open, delete and save buttons are shown only when the entity already holds
                // source file bytes.
                boolean fileExist = plantLine.getSourceFile() != null;
                visualPanel.getGeneralPanel().getSourceFileOpenJButton().setVisible(fileExist);
                visualPanel.getGeneralPanel().getSourceFileDeleteJButton().setVisible(fileExist);
                visualPanel.getGeneralPanel().getSourceFileSaveJButton().setVisible(fileExist);
                if (fileExist) {
                    visualPanel.getGeneralPanel().getSourceFileOpenJButton().setToolTipText("Open " + plantLine.getSourceFileName());
                    visualPanel.getGeneralPanel().getSourceFileDeleteJButton().setToolTipText("Delete " + plantLine.getSourceFileName());
                    visualPanel.getGeneralPanel().getSourceFileSaveJButton().setToolTipText("Save " + plantLine.getSourceFileName() + " on your computer");
                    visualPanel.getGeneralPanel().getSourceFileJTextArea().setText(plantLine.getSourceFileName());
                    //we put the file to upload in the directory "tmp" then we save it on the localhost filesystem.
                    File tempDir = new File(coreService.getApplicationTempDir() + fileSeparator + new Date().getTime());
                    tempDir.mkdirs();
                    String filePathOnLocalhost = tempDir + fileSeparator + plantLine.getSourceFileName();
                    // The rebuilt file becomes the panel's file to upload, so storeSettings reads
                    // it back as bytes unless the user replaces or deletes it.
                    visualPanel.getGeneralPanel().setSourceFileToUpload(
                            fileManager.bytesArrayToFile(plantLine.getSourceFile(), new File(filePathOnLocalhost)));
                }

                DefaultComboBoxModel mtaComboBoxModel = new DefaultComboBoxModel();
                visualPanel.getGeneralPanel().getMtaJComboBox().setModel(mtaComboBoxModel);
                // The three entries map the tri-state Boolean: "-" for null, "Yes" for true and
                // "No" for false; storeSettings reverses this mapping.
                mtaComboBoxModel.addElement("-");
                mtaComboBoxModel.addElement("Yes");
                mtaComboBoxModel.addElement("No");
                Boolean mta = plantLine.getMta();
                if (mta == null) {
                    mtaComboBoxModel.setSelectedItem("-");
                } else {
                    // compareTo(true) returns zero only when mta is true.
                    if (mta.compareTo(true) == 0) {
                        mtaComboBoxModel.setSelectedItem("Yes");
                    } else {
                        mtaComboBoxModel.setSelectedItem("No");
                    }
                }

                String mtaDetails = plantLine.getMtaDetails();
                if (mtaDetails != null) {
                    visualPanel.getGeneralPanel().getMtaDetailsJTextArea().setText(mtaDetails);
                }

                String articleReference = plantLine.getArticleReference();
                if (articleReference != null) {
                    visualPanel.getGeneralPanel().getArticleReferenceJTextArea().setText(articleReference);
                }
                visualPanel.getGeneralPanel().getArticleReferenceFileToUploadJButton().setVisible(true);
                // fileExist is reused here for the article-reference file, with the same rules as
                // for the source file.
                fileExist = plantLine.getArticleReferenceFile() != null;
                visualPanel.getGeneralPanel().getArticleReferenceFileOpenJButton().setVisible(fileExist);
                visualPanel.getGeneralPanel().getArticleReferenceFileDeleteJButton().setVisible(fileExist);
                visualPanel.getGeneralPanel().getArticleReferenceFileSaveJButton().setVisible(fileExist);
                if (fileExist) {
                    visualPanel.getGeneralPanel().getArticleReferenceFileOpenJButton().setToolTipText("Open " + plantLine.getArticleReferenceFileName());
                    visualPanel.getGeneralPanel().getArticleReferenceFileDeleteJButton().setToolTipText("Delete " + plantLine.getArticleReferenceFileName());
                    visualPanel.getGeneralPanel().getArticleReferenceFileSaveJButton().setToolTipText("Save " + plantLine.getArticleReferenceFileName() + " on your computer");
                    visualPanel.getGeneralPanel().getArticleReferenceFileJTextArea().setText(plantLine.getArticleReferenceFileName());
                    //we put temporary the file to upload in the directory "tmp" then we save it on the localhost filesystem
                    File tempDir = new File(coreService.getApplicationTempDir() + fileSeparator + new Date().getTime());
                    tempDir.mkdirs();
                    String filePathOnLocalhost = tempDir + fileSeparator + plantLine.getArticleReferenceFileName();
                    visualPanel.getGeneralPanel().setArticleReferenceFileToUpload(
                            fileManager.bytesArrayToFile(plantLine.getArticleReferenceFile(), new File(filePathOnLocalhost)));
                }
            } catch (Throwable ex) {
                exceptionManager.displayDialog(ex);
            }
        }
    }

    @Override
    public void storeSettings(Object settings) {
        // The cast assumes getComponent created the panel; fileValue is reused for the source file
        // and then the article-reference file.
        PlantLineVisualPanel2 visualPanel = (PlantLineVisualPanel2) component;
        File fileValue = null;

        try {
            // Each value read here is written straight into the shared entity, so if a later step
            // throws, the fields already written keep their new values.
            plantLine.setName(FieldUtils.getValueAsString(visualPanel.getGeneralPanel().getLineNameJTextField().getText()));

            // The collections are emptied and refilled in place, keeping the entity's own
            // collection objects.
            plantLine.getLineSecondaryNames().clear();
            plantLine.getLineSecondaryNames().addAll(visualPanel.getGeneralPanel().getLineSecondaryNamesToAdd());
            plantLine.getMtaFiles().clear();
            plantLine.getMtaFiles().addAll(visualPanel.getGeneralPanel().getMtaFilesToAdd());
            plantLine.setRecordDate(visualPanel.getGeneralPanel().getRecordDateJDateChooser().getDate());
            plantLine.setPerson((Person) visualPanel.getGeneralPanel().getPersonJComboBox().getSelectedItem());
            plantLine.setSource(FieldUtils.getValueAsString(visualPanel.getGeneralPanel().getSourceJTextField().getText()));
            //without an existing file to upload, the stored source file is cleared
            try {
                File sourceFileToUpload = visualPanel.getGeneralPanel().getSourceFileToUpload();
                // A missing or deleted temp file clears both the stored bytes and the name, which
                // is how a delete in the form reaches the entity.
                if (sourceFileToUpload != null && sourceFileToUpload.exists()) {
                    fileValue = FieldUtils.getValueAsFile(visualPanel.getGeneralPanel().getSourceFileJLabel().getText(), sourceFileToUpload.getAbsolutePath());
                    // The displayed name is replaced with the filtered file name, the same value
                    // stored as the entity's file name.
                    visualPanel.getGeneralPanel().getSourceFileJTextArea().setText(velvitro.core.gui.utils.FileNameFilter.filter(fileValue.getName()));
                    //we convert the filetToUpload in a bytesArray to save it
                    plantLine.setSourceFile(fileManager.fileToBytesArray(fileValue));
                    plantLine.setSourceFileName(FileNameFilter.filter(fileValue.getName()));
                } else {
                    plantLine.setSourceFile(null);
                    plantLine.setSourceFileName(null);
                }
            } catch (IOException ex) {
                // A read failure becomes a FunctionalException, which the outer catch only shows
                // as a dialog; the fields after this point are then left unchanged.
                throw new FunctionalException(ex.getMessage());
            }
            // The cast is safe because the MTA model built in readSettings holds only strings.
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
            //without an existing file to upload, the stored article reference file is cleared
            try {
                File articleReferenceFileToUpload = visualPanel.getGeneralPanel().getArticleReferenceFileToUpload();
                if (articleReferenceFileToUpload != null && articleReferenceFileToUpload.exists()) {
                    fileValue = FieldUtils.getValueAsFile(visualPanel.getGeneralPanel().getArticleReferenceFileJLabel().getText(), articleReferenceFileToUpload.getAbsolutePath());
                    visualPanel.getGeneralPanel().getArticleReferenceFileJTextArea().setText(velvitro.core.gui.utils.FileNameFilter.filter(fileValue.getName()));
                    //we convert the fileToUpload in a bytesArray to save it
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

    @Override
    public void validate() throws WizardValidationException {
        // The checks run in order, and the first one that fails stops the rest; requesting focus
        // before each check leaves the cursor on the field that failed.
        PlantLineVisualPanel2 visualPanel = (PlantLineVisualPanel2) component;
        String stringValue = null;
        File fileValue = null;

        try {
            visualPanel.getGeneralPanel().getLineNameJTextField().requestFocusInWindow();
            // Checks the name against PlantLine.nameConstraint, using the label text as the field
            // name in the message.
            stringValue = FieldUtils.getValueAsString(visualPanel.getGeneralPanel().getLineNameJLabel().getText(),
                    visualPanel.getGeneralPanel().getLineNameJTextField().getText(), PlantLine.nameConstraint);
            Line line = coreService.getLineByName(stringValue);
            if (line != null && !line.getId().equals(plantLine.getId())) {
                throw new FunctionalException("A line with this name exists in the database. Please, choose an other name.");
            }
            // Each MTA file is written to a temp file and checked against MTAFile.fileConstraint;
            // a write failure is only printed, so it does not block the wizard.
            Set<MTAFile> mtaFiles = visualPanel.getGeneralPanel().getMtaFilesToAdd();
            for (MTAFile mtaFile : mtaFiles) {
                try {
                    File tempDir = new File(coreService.getApplicationTempDir() + fileSeparator + new Date().getTime());
                    tempDir.mkdirs();
                    String filePathOnLocalhost = tempDir + fileSeparator + mtaFile.getFileName();
                    File fileTemp = new File(filePathOnLocalhost);
                    //we must ensure that the tmp file to create doesn't exist yet in order to avoid any file suffix
                    if (fileTemp.exists()) {
                        fileTemp.delete();
                    }
                    File file = fileManager.bytesArrayToFile(mtaFile.getFile(), fileTemp);
                    if (file != null && file.exists()) {
                        // A constraint failure here throws FunctionalException and blocks the step
                        // like any other field.
                        fileValue = FieldUtils.getValueAsFile(file.getName(), file.getAbsolutePath(), MTAFile.fileConstraint);
                    }
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
            // The cast works because the combo holds Person objects apart from the null entry.
            Person selectedPerson = (Person) visualPanel.getGeneralPanel().getPersonJComboBox().getSelectedItem();
            if (selectedPerson == null) {
                String message = "Person required";
                throw new FunctionalException(message);
            }
            visualPanel.getGeneralPanel().getSourceJTextField().requestFocusInWindow();
            stringValue = FieldUtils.getValueAsString(visualPanel.getGeneralPanel().getSourceJLabel().getText(),
                    visualPanel.getGeneralPanel().getSourceJTextField().getText(), PlantLine.sourceConstraint);

            //if filetoUpload is null, the file is not checked
            visualPanel.getGeneralPanel().getSourceFileToUploadJButton().requestFocusInWindow();
            // Unlike storeSettings, the file is checked against PlantLine.sourceFileConstraint; a
            // null or deleted file skips the check.
            File sourceFileToUpload = visualPanel.getGeneralPanel().getSourceFileToUpload();
            if (sourceFileToUpload != null && sourceFileToUpload.exists()) {
                fileValue = FieldUtils.getValueAsFile(visualPanel.getGeneralPanel().getSourceFileJLabel().getText(), sourceFileToUpload.getAbsolutePath(), PlantLine.sourceFileConstraint);
            }
            visualPanel.getGeneralPanel().getMtaDetailsJTextArea().requestFocusInWindow();
            stringValue = FieldUtils.getValueAsString(visualPanel.getGeneralPanel().getMtaDetailsJLabel().getText(),
                    visualPanel.getGeneralPanel().getMtaDetailsJTextArea().getText(), PlantLine.mtaDetailsConstraint);
            visualPanel.getGeneralPanel().getArticleReferenceJTextArea().requestFocusInWindow();
            stringValue = FieldUtils.getValueAsString(visualPanel.getGeneralPanel().getArticleReferenceJLabel().getText(),
                    visualPanel.getGeneralPanel().getArticleReferenceJTextArea().getText(), PlantLine.articleReferenceConstraint);
            visualPanel.getGeneralPanel().getArticleReferenceFileToUploadJButton().requestFocusInWindow();
            File articleReferenceFileToUpload = visualPanel.getGeneralPanel().getArticleReferenceFileToUpload();
            if (articleReferenceFileToUpload != null && articleReferenceFileToUpload.exists()) {
                fileValue = FieldUtils.getValueAsFile(visualPanel.getGeneralPanel().getArticleReferenceFileJLabel().getText(), articleReferenceFileToUpload.getAbsolutePath(), PlantLine.articleReferenceFileConstraint);
            }
            visualPanel.getGeneralPanel().getLineNameJTextField().requestFocusInWindow();
            // Rebuilds the entity's secondary names from the list model during validation, so the
            // uniqueness check sees the names currently shown; storeSettings later refills them
            // from the panel's names to add.
            Enumeration<?> elements = ((DefaultListModel) visualPanel.getGeneralPanel().getLineSecondaryNamesJList().getModel()).elements();
            plantLine.getLineSecondaryNames().clear();
            while (elements.hasMoreElements()) {
                plantLine.getLineSecondaryNames().add((LineSecondaryName) elements.nextElement());
            }
            // The service is expected to signal duplicates with a FunctionalException, which
            // becomes a blocking validation error below.
            coreService.checkUnicityLineSecondaryNames(plantLine.getLineSecondaryNames());
        } catch (FunctionalException ex) {
            // Only FunctionalException blocks the step, with the message anchored to the visual
            // panel.
            throw new WizardValidationException(visualPanel, ex.getMessage(), null);
        } catch (Throwable ex) {
            // Any other error is only shown in a dialog, and validate then returns normally, so
            // the wizard moves on.
            exceptionManager.displayDialog(ex);
        }
    }
}
