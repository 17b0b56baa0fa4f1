/*
 * Loads the PlantLine kept under the wizard's "plantLine" property into the second visual panel's
 * general form, writes the user's edits back into it, and checks them before the wizard moves on.
 * getComponent builds the visual panel lazily and fetches the person list once. readSettings fills
 * the form only while the visual panel has no plant line, and storeSettings copies fields and
 * attached files back into the entity. validate checks name uniqueness, field constraints, the
 * required person and secondary-name uniqueness. Attachments held as byte arrays are written to
 * timestamped temp folders so the form can handle them as real files.
 */
package velvitro.plant.gui.wizards.plantline.type2;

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
 * The second wizard panel.
 * The tasks of the validate method :
 *
 * - Check that no other line with the entered name exists in the database
 * - Check the person and the field constraints
 *
 */
public class PlantLineWizardPanel2 implements WizardDescriptor.Panel, WizardDescriptor.ValidatingPanel {

    /**
     * Component panel which represents this panel
     */
    private Component component;
    /**
     * Entity shared with the rest of the wizard through its properties; readSettings fetches it,
     * and both storeSettings and validate change it in place.
     */
    private PlantLine plantLine;
    /**
     * Loaded only in getComponent; if that load fails it stays null, and the person loop in
     * readSettings then throws into its catch-all dialog.
     */
    private List<Person> personsInDB;
    /**
     * The collaborators in these fields are looked up by bean name when the panel is constructed,
     * so the bean factory must be ready by then.
     */
    private final ICoreService coreService = (ICoreService)BeanFactory.getSingleton().getBean("coreService");
    private final IExceptionManager exceptionManager = (IExceptionManager)BeanFactory.getSingleton().getBean("exceptionManager");
    /**
     * Joins every temp-folder and temp-file path built in this class.
     */
    private String fileSeparator = "/";
    private final IFileManager fileManager = (IFileManager) BeanFactory.getSingleton().getBean("fileManager");

    /**
     * Get the component associated with this panel.
     * @return the GUI.
     */
    @Override
    public Component getComponent() {
        // The visual panel is created once and reused, so edits survive when the user goes back
        // and forth; readSettings and validate cast this field and need this method to have run
        // first.
        if (component == null) {
            component = new PlantLineVisualPanel2();

            try {
                // The person list is fetched only alongside the first creation of the component,
                // not on every display.
                this.personsInDB = coreService.getPersons(false);
            }
            catch(Throwable ex) {
                // The failure is shown in a dialog and not rethrown, so the panel still appears,
                // with personsInDB left null.
                exceptionManager.displayDialog(ex);
            }
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        // Show no Help button for this panel:
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public boolean isValid() {
        // Always true, so Next is never disabled here; all checks happen in validate, which can
        // still keep the wizard on this panel.
        return true;
    }

    /**
     * Add a listener to changes of the panel's validity.
     * @param l a listener to add
     */
    @Override
    public final void addChangeListener(ChangeListener l) {}

    /**
     * Remove a listener to changes of the panel's validity.
     * @param l a listener to remove
     */
    @Override
    public final void removeChangeListener(ChangeListener l) {}

    /**
     * Fills the form from the plant line; the null check below means this runs in full only on the
     * first display of the panel.
     */
    public void readSettings(Object settings) {

        PlantLineVisualPanel2 visualPanel = (PlantLineVisualPanel2)component;
        // The wizard property holds the entity object itself, so later changes made through this
        // field are seen by every other user of that property.
        this.plantLine = (PlantLine)
            ((WizardDescriptor) settings).getProperties().get("plantLine");

        // Once a plant line is set on the visual panel, later calls skip filling, so user edits
        // are not overwritten when returning to this step.
        if(visualPanel.getPlantLine() == null) {
            try {
                
                // Set before anything else, so if a later step throws, the guard is already set
                // and the form stays partly filled without another attempt.
                visualPanel.setPlantLine(this.plantLine);

                //Line name
                visualPanel.getGeneralPanel().getLineNameJTextField().setText(this.plantLine.getName());

                //Line secondary names
                
                DefaultListModel lineSecondaryNamesListModel = new DefaultListModel();
                // The list model holds LineSecondaryName objects; validate later reads them back
                // by casting each element of this model.
                for(LineSecondaryName lineSecondaryName : this.plantLine.getLineSecondaryNames()) {
                    lineSecondaryNamesListModel.addElement(lineSecondaryName);
                }

                visualPanel.getGeneralPanel().getLineSecondaryNamesJList().setModel(lineSecondaryNamesListModel);

                // MTA files
                DefaultListModel mtaFilesListModel = new DefaultListModel();
                for(MTAFile mtaFile : this.plantLine.getMtaFiles()) {
                    mtaFilesListModel.addElement(mtaFile);
                }
                visualPanel.getGeneralPanel().getMtaFileJList().setModel(mtaFilesListModel);
            
                visualPanel.getGeneralPanel().getRecordDateJDateChooser().setDate(this.plantLine.getRecordDate());
                
                // Persons
                DefaultComboBoxModel personComboBoxModel = new DefaultComboBoxModel();
                visualPanel.getGeneralPanel().getPersonJComboBox().setModel(personComboBoxModel);
                // The leading null entry stands for "no person"; validate rejects it with "Person
                // required".
                visualPanel.getGeneralPanel().getPersonJComboBox().addItem(null);
                for(Person person : this.personsInDB) {
                    // Only activated persons are offered, except that the line's current person is
                    // kept even if deactivated; ids are compared, so a different object with the
                    // same id matches.
                    if(person.getActivated() || ((this.plantLine.getPerson() != null) && (this.plantLine.getPerson().getId().equals(person.getId()))))
                        visualPanel.getGeneralPanel().getPersonJComboBox().addItem(person);

                    // Matching by id selects the list's own Person object, not the one held by the
                    // entity.
                    if((this.plantLine.getPerson() != null) && (this.plantLine.getPerson().getId().equals(person.getId())))
                        visualPanel.getGeneralPanel().getPersonJComboBox().setSelectedItem(person);
                }
                // The entity's person is cleared and the empty entry selected after the loop, so
                // the combo ends on no person and validate blocks until one is picked.
                this.plantLine.setPerson(null);
                visualPanel.getGeneralPanel().getPersonJComboBox().setSelectedItem(this.plantLine.getPerson());

                // The ecotype and species controls are hidden on this panel.
                visualPanel.getGeneralPanel().getEcotypeJLabel().setVisible(false);
                visualPanel.getGeneralPanel().getJScrollPane2().setVisible(false);
                visualPanel.getGeneralPanel().getSpecieJLabel().setVisible(false);
                visualPanel.getGeneralPanel().getSpecieJComboBox().setVisible(false);

                String source = this.plantLine.getSource();
                if(source != null)
                    visualPanel.getGeneralPanel().getSourceJTextField().setText(source);

                // Source file
                visualPanel.getGeneralPanel().getSourceFileToUploadJButton().setEnabled(true);
                // Whether the entity carries source-file bytes decides which of the open, delete
                // and save buttons are shown.
                boolean fileExist = (this.plantLine.getSourceFile() != null);

                visualPanel.getGeneralPanel().getSourceFileOpenJButton().setVisible(fileExist);
                visualPanel.getGeneralPanel().getSourceFileDeleteJButton().setVisible(fileExist);
                visualPanel.getGeneralPanel().getSourceFileSaveJButton().setVisible(fileExist);

                if(fileExist) {
                    visualPanel.getGeneralPanel().getSourceFileOpenJButton().setToolTipText("Open " + this.plantLine.getSourceFileName());
                    visualPanel.getGeneralPanel().getSourceFileDeleteJButton().setToolTipText("Delete " + this.plantLine.getSourceFileName());
                    visualPanel.getGeneralPanel().getSourceFileSaveJButton().setToolTipText("Save " + this.plantLine.getSourceFileName() + " on your computer");

                    visualPanel.getGeneralPanel().getSourceFileJTextArea().setText(this.plantLine.getSourceFileName());

                    // Local directory for the source file in the localhost workspace.
                    File tempDir = new File(
                        coreService.getApplicationWorkspaceDir()+this.fileSeparator+
                        coreService.getApplicationTempDir()+this.fileSeparator+
                        new Date().getTime()
                    );
                    // The folder name ends with the current time in milliseconds, so each load
                    // writes into a fresh folder under workspace/temp.
                    tempDir.mkdirs();
                    // initialise the local file absolute name for the source file.
                    String filePathOnLocalhost = tempDir+this.fileSeparator+this.plantLine.getSourceFileName();
                    
                    // The bytes are written to a real file and registered as the pending upload;
                    // storeSettings reads this same file back into the entity, so the attachment
                    // survives unless that file is gone.
                    visualPanel.getGeneralPanel().setSourceFileToUpload(
                        fileManager.bytesArrayToFile(
                            this.plantLine.getSourceFile(),
                            new File(filePathOnLocalhost)
                        )
                    );
                }

                // MTA
                DefaultComboBoxModel mtaComboBoxModel = new DefaultComboBoxModel();
                visualPanel.getGeneralPanel().getMtaJComboBox().setModel(mtaComboBoxModel);
                // The three entries stand for null, true and false; storeSettings maps them back
                // by comparing these exact strings.
                mtaComboBoxModel.addElement("-");
                mtaComboBoxModel.addElement("Yes");
                mtaComboBoxModel.addElement("No");

                // Example: a null mta selects "-", Boolean.TRUE (compareTo(true) == 0) selects
                // "Yes", and Boolean.FALSE selects "No".
                Boolean mta = this.plantLine.getMta();
                if(mta == null)
                    mtaComboBoxModel.setSelectedItem("-");
                else if(mta.compareTo(true) == 0)
                    mtaComboBoxModel.setSelectedItem("Yes");
                else
                    mtaComboBoxModel.setSelectedItem("No");

                String mtaDetails = this.plantLine.getMtaDetails();
                if(mtaDetails != null)
                    visualPanel.getGeneralPanel().getMtaDetailsJTextArea().setText(mtaDetails);

                
                String articleReference = this.plantLine.getArticleReference();
                if(articleReference != null)
                    visualPanel.getGeneralPanel().getArticleReferenceJTextArea().setText(articleReference);

                // Unlike the source upload button, which is enabled, this upload button is made
                // visible.
                visualPanel.getGeneralPanel().getArticleReferenceFileToUploadJButton().setVisible(true);
                fileExist = (this.plantLine.getArticleReferenceFile() != null);

                visualPanel.getGeneralPanel().getArticleReferenceFileOpenJButton().setVisible(fileExist);
                visualPanel.getGeneralPanel().getArticleReferenceFileDeleteJButton().setVisible(fileExist);
                visualPanel.getGeneralPanel().getArticleReferenceFileSaveJButton().setVisible(fileExist);



                if(fileExist) {
                    visualPanel.getGeneralPanel().getArticleReferenceFileOpenJButton().setToolTipText("Open " + this.plantLine.getArticleReferenceFileName());
                    visualPanel.getGeneralPanel().getArticleReferenceFileDeleteJButton().setToolTipText("Delete " + this.plantLine.getArticleReferenceFileName());
                    visualPanel.getGeneralPanel().getArticleReferenceFileSaveJButton().setToolTipText("Save " + this.plantLine.getArticleReferenceFileName() + " on your computer");

                    visualPanel.getGeneralPanel().getArticleReferenceFileJTextArea().setText(this.plantLine.getArticleReferenceFileName());

                    // Local directory for the article reference file in the localhost workspace.
                    File tempDir = new File(
                        coreService.getApplicationWorkspaceDir()+this.fileSeparator+
                        coreService.getApplicationTempDir()+this.fileSeparator+
                        new Date().getTime()
                    );
                    tempDir.mkdirs();
                    // initialise the local file absolute name for the article reference file.
                    String filePathOnLocalhost = tempDir+this.fileSeparator+this.plantLine.getArticleReferenceFileName();
                    
                    // Same round trip as the source file: the bytes become a temp file that
                    // storeSettings converts back into bytes.
                    visualPanel.getGeneralPanel().setArticleReferenceFileToUpload(
                        fileManager.bytesArrayToFile(
                            this.plantLine.getArticleReferenceFile(),
                            new File(filePathOnLocalhost)
                        )
                    );
                }
            }
            catch(Throwable ex) {
                exceptionManager.displayDialog(ex);
            }
        }
    }

    /**
     * Copies every form value into the plant line in form order; errors are shown in a dialog and
     * never thrown, so fields handled before a failure stay written.
     */
    public void storeSettings(Object settings) {

        PlantLineVisualPanel2 visualPanel = (PlantLineVisualPanel2)component;
        File fileValue = null;

        try {
            
            this.plantLine.setName(FieldUtils.getValueAsString(
                visualPanel.getGeneralPanel().getLineNameJTextField().getText()
            ));

            // the name unicity is checked in validate()

            this.plantLine.getLineSecondaryNames().clear();
            // Clearing first makes the entity's set equal to the panel's set, so names removed in
            // the form are removed from the entity too.
            this.plantLine.getLineSecondaryNames().addAll(visualPanel.getGeneralPanel().getLineSecondaryNamesToAdd());
            
            this.plantLine.getMtaFiles().clear();
            // MTA files are replaced the same way, from the panel's set.
            this.plantLine.getMtaFiles().addAll(visualPanel.getGeneralPanel().getMtaFilesToAdd());
            
            this.plantLine.setRecordDate(visualPanel.getGeneralPanel().getRecordDateJDateChooser().getDate());
            
            // May be null when the empty entry is selected.
            this.plantLine.setPerson((Person)visualPanel.getGeneralPanel().getPersonJComboBox().getSelectedItem());
            
            this.plantLine.setSource(FieldUtils.getValueAsString(
                visualPanel.getGeneralPanel().getSourceJTextField().getText()
            ));

            try {
                File sourceFileToUpload = visualPanel.getGeneralPanel().getSourceFileToUpload();
                // The attachment is kept only if its file still exists on disk; otherwise the
                // entity's bytes and file name are both cleared, which is how a removed file drops
                // out.
                if((sourceFileToUpload != null) && sourceFileToUpload.exists()) {
                    fileValue = FieldUtils.getValueAsFile(
                        visualPanel.getGeneralPanel().getSourceFileJLabel().getText(),
                        sourceFileToUpload.getAbsolutePath()
                    );

                    // replace forbidden characters in the file name
                    visualPanel.getGeneralPanel().getSourceFileJTextArea().setText(FileNameFilter.filter(fileValue.getName()));

                    this.plantLine.setSourceFile(fileManager.fileToBytesArray(fileValue));
                    this.plantLine.setSourceFileName(FileNameFilter.filter(fileValue.getName()));
                }
                else {
                    this.plantLine.setSourceFile(null);
                    this.plantLine.setSourceFileName(null);
                }
            }
            catch(IOException ex) {
                // Read errors become a FunctionalException, which the outer catch shows in a
                // dialog rather than passing to the wizard.
                throw new FunctionalException(ex.getMessage());
            }

            // Any selection other than "Yes" or "No", including "-", stores null.
            String selectedMta = (String)visualPanel.getGeneralPanel().getMtaJComboBox().getSelectedItem();
            if("Yes".equals(selectedMta))
                this.plantLine.setMta(true);
            else if("No".equals(selectedMta))
                this.plantLine.setMta(false);
            else
                this.plantLine.setMta(null);

            this.plantLine.setMtaDetails(FieldUtils.getValueAsString(
                visualPanel.getGeneralPanel().getMtaDetailsJTextArea().getText()
            ));

            this.plantLine.setArticleReference(FieldUtils.getValueAsString(
                visualPanel.getGeneralPanel().getArticleReferenceJTextArea().getText()
            ));

            try {
                File articleReferenceFileToUpload = visualPanel.getGeneralPanel().getArticleReferenceFileToUpload();
                if((articleReferenceFileToUpload != null) && articleReferenceFileToUpload.exists()) {
                    fileValue = FieldUtils.getValueAsFile(
                        visualPanel.getGeneralPanel().getArticleReferenceFileJLabel().getText(),
                        articleReferenceFileToUpload.getAbsolutePath()
                    );
                    
                    // replace forbidden characters in the file name
                    visualPanel.getGeneralPanel().getArticleReferenceFileJTextArea().setText(FileNameFilter.filter(fileValue.getName()));

                    this.plantLine.setArticleReferenceFile(fileManager.fileToBytesArray(fileValue));
                    this.plantLine.setArticleReferenceFileName(FileNameFilter.filter(fileValue.getName()));
                }
                else {
                    // As with the source file, a missing or vanished file clears both the bytes
                    // and the name.
                    this.plantLine.setArticleReferenceFile(null);
                    this.plantLine.setArticleReferenceFileName(null);
                }
            }
            catch(IOException ex) {
                throw new FunctionalException(ex.getMessage());
            }
        }
        catch(Throwable ex) {
            exceptionManager.displayDialog(ex);
        }
    }

    /**
     * Runs the checks in form order and stops at the first failure; each field gets focus just
     * before its check, so a failing check leaves the cursor on the field at fault.
     */
    public void validate() throws WizardValidationException {

        PlantLineVisualPanel2 visualPanel = (PlantLineVisualPanel2)component;
        String stringValue = null;
        File fileValue = null;

        try {

            visualPanel.getGeneralPanel().getLineNameJTextField().requestFocusInWindow();

            // The constraint-checked name is also the key for the database lookup that follows.
            stringValue = FieldUtils.getValueAsString(
                visualPanel.getGeneralPanel().getLineNameJLabel().getText(),
                visualPanel.getGeneralPanel().getLineNameJTextField().getText(),
                PlantLine.nameConstraint
            );

            Line line = this.coreService.getLineByName(stringValue);

            if(line != null) {
                // A match is accepted only when it is this same line. Example: a new line with a
                // null id whose name matches a stored line fails, because equals on the stored id
                // with null is false.
                if(!line.getId().equals(this.plantLine.getId()))
                    throw new FunctionalException(
                        "A line with this name exists in the database. Please, choose an other name."
                    );
            }
            
            // Each MTA file to add is written out again, without the workspace folder prefix, so
            // its size or type can be checked against MTAFile.fileConstraint.
            Set<MTAFile> mtaFiles = visualPanel.getGeneralPanel().getMtaFilesToAdd();

            for(MTAFile mtaFile : mtaFiles) {

                try {
                    File tempDir = new File(
                        this.coreService.getApplicationTempDir()+this.fileSeparator+
                        new Date().getTime()
                    );
                    tempDir.mkdirs();
                    // initialise the local file absolute name
                    String filePathOnLocalhost = tempDir+this.fileSeparator+mtaFile.getFileName();
                    File fileTemp = new File(filePathOnLocalhost);
                    if(fileTemp.exists()) {
                        // A leftover file at that path is removed first, so the check reads only
                        // the bytes just written.
                        fileTemp.delete();
                    }
                    
                    File file = fileManager.bytesArrayToFile(mtaFile.getFile(), fileTemp);
                    if((file != null) && file.exists())
                        fileValue = FieldUtils.getValueAsFile(
                            file.getName(),
                            file.getAbsolutePath(),
                            MTAFile.fileConstraint
                        );
                    

                } catch (IOException ex) {
                    // A write error is only printed: that file's check is skipped and validation
                    // goes on, while constraint failures from getValueAsFile still reach the catch
                    // at the end.
                    Exceptions.printStackTrace(ex);
                }
            }
            
            Person selectedPerson = (Person)visualPanel.getGeneralPanel().getPersonJComboBox().getSelectedItem();
            // The null entry added in readSettings lands here, and the wizard stays on this panel.
            if(selectedPerson == null) {
                String message = "Person required";
                throw new FunctionalException(message);
            }

            visualPanel.getGeneralPanel().getSourceJTextField().requestFocusInWindow();

            stringValue = FieldUtils.getValueAsString(
                visualPanel.getGeneralPanel().getSourceJLabel().getText(),
                visualPanel.getGeneralPanel().getSourceJTextField().getText(),
                PlantLine.sourceConstraint
            );

            visualPanel.getGeneralPanel().getSourceFileToUploadJButton().requestFocusInWindow();

            File sourceFileToUpload = visualPanel.getGeneralPanel().getSourceFileToUpload();

            // The source-file constraint applies only when a file exists on disk; no file means no
            // check.
            if((sourceFileToUpload != null) && sourceFileToUpload.exists()) {
                fileValue = FieldUtils.getValueAsFile(
                    visualPanel.getGeneralPanel().getSourceFileJLabel().getText(),
                    sourceFileToUpload.getAbsolutePath(),
                    PlantLine.sourceFileConstraint
                );
            }

            visualPanel.getGeneralPanel().getMtaDetailsJTextArea().requestFocusInWindow();

            stringValue = FieldUtils.getValueAsString(
                visualPanel.getGeneralPanel().getMtaDetailsJLabel().getText(),
                visualPanel.getGeneralPanel().getMtaDetailsJTextArea().getText(),
                PlantLine.mtaDetailsConstraint
            );

            visualPanel.getGeneralPanel().getArticleReferenceJTextArea().requestFocusInWindow();

            stringValue = FieldUtils.getValueAsString(
                visualPanel.getGeneralPanel().getArticleReferenceJLabel().getText(),
                visualPanel.getGeneralPanel().getArticleReferenceJTextArea().getText(),
                PlantLine.articleReferenceConstraint
            );

            visualPanel.getGeneralPanel().getArticleReferenceFileToUploadJButton().requestFocusInWindow();

            File articleReferenceFileToUpload = visualPanel.getGeneralPanel().getArticleReferenceFileToUpload();

            if((articleReferenceFileToUpload != null) && articleReferenceFileToUpload.exists()) {
                // The article-reference file is checked the same way and only when present.
                fileValue = FieldUtils.getValueAsFile(
                    visualPanel.getGeneralPanel().getArticleReferenceFileJLabel().getText(),
                    articleReferenceFileToUpload.getAbsolutePath(),
                    PlantLine.articleReferenceFileConstraint
                );
            }

            visualPanel.getGeneralPanel().getLineNameJTextField().requestFocusInWindow();

            // Secondary names come from the list model itself, not from the panel's set used by
            // storeSettings, and are written into the entity before the database check.
            Enumeration<?> elements =
                ((DefaultListModel)visualPanel.getGeneralPanel().getLineSecondaryNamesJList().getModel())
            .elements();

            this.plantLine.getLineSecondaryNames().clear();
            while(elements.hasMoreElements()) {
                this.plantLine.getLineSecondaryNames().add((LineSecondaryName)elements.nextElement());
            }

            // Any FunctionalException from this check is turned into a validation error below,
            // like the other checks.
            this.coreService.checkUnicityLineSecondaryNames(this.plantLine.getLineSecondaryNames());

        } catch (FunctionalException ex) {
            // A WizardValidationException keeps the wizard on this panel and shows the check's
            // message.
            throw new WizardValidationException(visualPanel, ex.getMessage(), null);
        }
        catch(Throwable ex) {
            // Other errors are shown in a dialog but not rethrown, so validate returns normally
            // and the wizard may go on.
            exceptionManager.displayDialog(ex);
        }
    }
}
