/*
 * Provides the phenotyping step of a seed batch wizard: a phenotype text field, a list of attached
 * phenotype files with upload, open, save and delete toolbar buttons, a "realized by" combo box
 * and a laboratory notebook reference field. File edits are recorded in three shared sets: files
 * uploaded in this panel, persisted files the user removed, and the files currently shown, which
 * callers read back through the getters. editForm switches the fields between read-only and
 * editable, and managePhenotypeFilesJButtons keeps the button states in line with the edit mode
 * and the list selection after every change. Open and save first write the selected file's bytes
 * into a fresh directory under the application temp dir and then work on that copy. The file
 * manager, core service and exception manager are looked up by bean name from the BeanFactory
 * singleton when the panel is built.
 */
package velvitro.plant.gui.wizards.seedbatch.step2;

import gipse.core.exceptions.FunctionalException;
import gipse.core.utils.file.IFileManager;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.openide.util.Exceptions;

import velvitro.core.entity.biologicalentity.experiment.PhenotypeFile;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.gui.actions.FileAction;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

public final class SeedBatchVisualPanel2 extends JPanel {

    /**
     * Looked up by bean name when the panel is constructed; the cast assumes the registered bean
     * implements the interface.
     */
    private final IFileManager fileManager = (IFileManager) BeanFactory.getSingleton().getBean("fileManager");
    private final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");
    private SeedBatch seedBatch;
    private File phenotypeFileToUpload = null;
    private String fileSeparator = File.separator;
    /**
     * Files uploaded through this panel that are not persisted yet; the delete handler removes an
     * entry from here when its id is null.
     */
    private Set<PhenotypeFile> phenotypeFilesToAdd = new HashSet<PhenotypeFile>();
    /**
     * Persisted files (non-null id) that the user removed from the list, kept so the deletion can
     * be applied later.
     */
    private Set<PhenotypeFile> phenotypeFilesToDelete = new HashSet<PhenotypeFile>();
    /**
     * Mirrors what the list shows: uploads add to it and deletes remove from it.
     */
    private Set<PhenotypeFile> currentPhenotypeFiles = new HashSet<PhenotypeFile>();
    /**
     * False until editForm is called, so a newly built panel treats upload and delete as
     * unavailable.
     */
    private boolean isEditMode;

    public SeedBatchVisualPanel2() {
        // Must run first, because every component field is created inside initComponents.
        initComponents();

        // Replaces the designer's placeholder model with an empty DefaultListModel, which the
        // handlers cast the model to when they add, read or remove files.
        phenotypeFilesJList.setModel(new DefaultListModel<String>());

        phenotypeFilesJList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent event) {
                // Skips the intermediate events fired while a selection is still changing, so the
                // buttons are refreshed once the selection has settled.
                if (!event.getValueIsAdjusting()) {
                    managePhenotypeFilesJButtons();
                }
            }
        });

    }

    /**
     * @param isEditMode whether the form fields can be edited
     */
    public void editForm(boolean isEditMode) {

        // Stored before managePhenotypeFilesJButtons runs, because that method reads the flag to
        // decide whether upload and delete are enabled.
        this.isEditMode = isEditMode;

        getPhenotypeJTextField().setEnabled(isEditMode);

        // Upload and delete are hidden in read-only mode, while open and save stay visible so
        // attached files can still be viewed or exported.
        getPhenotypeUploadFileJButton().setVisible(isEditMode);
        getPhenotypeDeleteFileJButton().setVisible(isEditMode);

        managePhenotypeFilesJButtons();

        getPhenotypeRealizedByJComboBox().setEnabled(isEditMode);
        getLaboratoryNotebookRefJTextField().setEnabled(isEditMode);
    }

    /**
     * Returns a fixed caption instead of the component's own name property.
     */
    @Override
    public String getName() {
        return "Phenotyping";
    }

    /**
     * @return the phenotypeFileToUpload
     */
    public File getPhenotypeFileToUpload() {
        return phenotypeFileToUpload;
    }

    /**
     * @param phenotypeFileToUpload the phenotypeFileToUpload to set
     */
    public void setPhenotypeFileToUpload(File phenotypeFileToUpload) {
        this.phenotypeFileToUpload = phenotypeFileToUpload;
    }

    /**
     * @return the seedBatch
     */
    public SeedBatch getSeedBatch() {
        return seedBatch;
    }

    /**
     * @param seedBatch the seedBatch to set
     */
    public void setSeedBatch(SeedBatch seedBatch) {
        this.seedBatch = seedBatch;
    }

    /**
     * @return the phenotypeDeleteFileJButton
     */
    public JButton getPhenotypeDeleteFileJButton() {
        return phenotypeDeleteFileJButton;
    }

    /**
     * @return the phenotypeFilesJList
     */
    public JList<String> getPhenotypeFilesJList() {
        return phenotypeFilesJList;
    }

    /**
     * @return the phenotypeFileJLabel
     */
    public JLabel getPhenotypeFileJLabel() {
        return phenotypeFileJLabel;
    }

    /**
     * @return the phenotypeOpenFileJButton
     */
    public JButton getPhenotypeOpenFileJButton() {
        return phenotypeOpenFileJButton;
    }

    /**
     * @return the phenotypeSaveFileJButton
     */
    public JButton getPhenotypeSaveFileJButton() {
        return phenotypeSaveFileJButton;
    }

    /**
     * @return the phenotypeUploadFileJButton
     */
    public JButton getPhenotypeUploadFileJButton() {
        return phenotypeUploadFileJButton;
    }

    /**
     * @return the laboratoryNotebookRefJLabel
     */
    public JLabel getLaboratoryNotebookRefJLabel() {
        return laboratoryNotebookRefJLabel;
    }

    /**
     * @return the laboratoryNotebookRefJTextField
     */
    public JTextField getLaboratoryNotebookRefJTextField() {
        return laboratoryNotebookRefJTextField;
    }

    /**
     * @return the phenotypeJLabel
     */
    public JLabel getPhenotypeJLabel() {
        return phenotypeJLabel;
    }

    /**
     * @return the phenotypeJTextField
     */
    public JTextField getPhenotypeJTextField() {
        return phenotypeJTextField;
    }

    /**
     * @return the phenotypeRealizedByJComboBox
     */
    public JComboBox getPhenotypeRealizedByJComboBox() {
        return phenotypeRealizedByJComboBox;
    }

    /**
     * @return the phenotypeRealizedByJLabel
     */
    public JLabel getPhenotypeRealizedByJLabel() {
        return phenotypeRealizedByJLabel;
    }

    /**
     * @return the phenotypeFilesToAdd
     */
    public Set<PhenotypeFile> getPhenotypeFilesToAdd() {
        // Returns the live set, not a copy, so changes made by a caller alter this panel's state.
        return phenotypeFilesToAdd;
    }

    /**
     * @return the phenotypeFilesToDelete
     */
    public Set<PhenotypeFile> getPhenotypeFilesToDelete() {
        return phenotypeFilesToDelete;
    }

    /**
     * @return the currentPhenotypeFiles
     */
    public Set<PhenotypeFile> getCurrentPhenotypeFiles() {
        return currentPhenotypeFiles;
    }

    /**
     * @param currentPhenotypeFiles the currentPhenotypeFiles to set
     */
    public void setCurrentPhenotypeFiles(Set<PhenotypeFile> currentPhenotypeFiles) {
        // Keeps the caller's set itself, so later uploads and deletes change that set directly;
        // the list model is not updated here.
        this.currentPhenotypeFiles = currentPhenotypeFiles;
    }

    // Writes the phenotype file content into a new timestamped directory under the application temp dir
    private File phenotypeFileToFile(PhenotypeFile phenotypeFile) {
        // The directory is named after the current time in milliseconds, giving a path of the form
        // <appTempDir>/<millis>/<fileName>, so repeated opens of the same file go to separate
        // directories.
        File tempDir = new File(coreService.getApplicationTempDir() + fileSeparator + new Date().getTime());
        tempDir.mkdirs();
        String filePathOnLocalhost = tempDir + fileSeparator + phenotypeFile.getFileName();
        File fileTemp = new File(filePathOnLocalhost);

        // A fresh directory is normally empty; this only matters when two calls land in the same
        // millisecond and reuse the directory.
        if (fileTemp.exists()) {
            fileTemp.delete();
        }

        // If writing fails, the stack trace is printed and this File with an empty path is
        // returned, so open or save goes on with that value.
        File fileFromPhenotypeFile = new File("");
        try {
            fileFromPhenotypeFile = fileManager.bytesArrayToFile(phenotypeFile.getFile(), new File(filePathOnLocalhost));

        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }

        return fileFromPhenotypeFile;

    }

    private void managePhenotypeFilesJButtons() {
        // When the list has items but nothing is selected, the first item is selected; this fires
        // the selection listener, which calls this method again, and on that second call the index
        // is no longer -1, so the recursion stops after one level.
        if (phenotypeFilesJList.getModel().getSize() != 0 && phenotypeFilesJList.getSelectedIndex() == -1) {
            phenotypeFilesJList.setSelectedIndex(0);

        }
        boolean isAFileSelected = (phenotypeFilesJList.getSelectedIndex() != -1);

        // Open and save depend only on whether an item is selected.
        phenotypeDeleteFileJButton.setEnabled(isAFileSelected);
        phenotypeSaveFileJButton.setEnabled(isAFileSelected);
        phenotypeOpenFileJButton.setEnabled(isAFileSelected);

        // Overrides the line above, so delete also requires edit mode. Example: with edit mode off
        // and an item selected, open and save are enabled while delete and upload are disabled.
        phenotypeDeleteFileJButton.setEnabled(isAFileSelected && isEditMode);
        // Upload depends only on edit mode, since it needs no selection.
        phenotypeUploadFileJButton.setEnabled(isEditMode);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        phenotypeJLabel = new javax.swing.JLabel();
        phenotypeJTextField = new javax.swing.JTextField();
        phenotypeFileJLabel = new javax.swing.JLabel();
        jToolBar1 = new javax.swing.JToolBar();
        phenotypeUploadFileJButton = new javax.swing.JButton();
        phenotypeOpenFileJButton = new javax.swing.JButton();
        phenotypeSaveFileJButton = new javax.swing.JButton();
        phenotypeDeleteFileJButton = new javax.swing.JButton();
        phenotypeRealizedByJLabel = new javax.swing.JLabel();
        phenotypeRealizedByJComboBox = new javax.swing.JComboBox<String>();
        laboratoryNotebookRefJLabel = new javax.swing.JLabel();
        laboratoryNotebookRefJTextField = new javax.swing.JTextField();
        jScrollPane2 = new javax.swing.JScrollPane();
        phenotypeFilesJList = new javax.swing.JList<String>();

        // Label text comes from the class's NbBundle resource keys, and Mnemonics turns an '&'
        // marker in the text into the mnemonic key.
        org.openide.awt.Mnemonics.setLocalizedText(phenotypeJLabel, org.openide.util.NbBundle.getMessage(SeedBatchVisualPanel2.class, "SeedBatchVisualPanel2.phenotypeJLabel.text")); // NOI18N

        phenotypeJTextField.setText(org.openide.util.NbBundle.getMessage(SeedBatchVisualPanel2.class, "SeedBatchVisualPanel2.phenotypeJTextField.text")); // NOI18N
        phenotypeJTextField.setToolTipText(org.openide.util.NbBundle.getMessage(SeedBatchVisualPanel2.class, "SeedBatchVisualPanel2.phenotypeJTextField.toolTipText")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(phenotypeFileJLabel, org.openide.util.NbBundle.getMessage(SeedBatchVisualPanel2.class, "SeedBatchVisualPanel2.phenotypeFileJLabel.text")); // NOI18N

        jToolBar1.setFloatable(false);
        jToolBar1.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jToolBar1.setRollover(true);

        phenotypeUploadFileJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/wizards/resources/icon_new_16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(phenotypeUploadFileJButton, org.openide.util.NbBundle.getMessage(SeedBatchVisualPanel2.class, "SeedBatchVisualPanel2.phenotypeUploadFileJButton.text")); // NOI18N
        phenotypeUploadFileJButton.setToolTipText(org.openide.util.NbBundle.getMessage(SeedBatchVisualPanel2.class, "SeedBatchVisualPanel2.phenotypeUploadFileJButton.toolTipText")); // NOI18N
        // Upload and delete start disabled and open and save start enabled, until
        // managePhenotypeFilesJButtons sets their real state.
        phenotypeUploadFileJButton.setEnabled(false);
        phenotypeUploadFileJButton.setFocusable(false);
        phenotypeUploadFileJButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        phenotypeUploadFileJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        phenotypeUploadFileJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                phenotypeUploadFileJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(phenotypeUploadFileJButton);

        phenotypeOpenFileJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/wizards/resources/icon_view_16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(phenotypeOpenFileJButton, org.openide.util.NbBundle.getMessage(SeedBatchVisualPanel2.class, "SeedBatchVisualPanel2.phenotypeOpenFileJButton.text")); // NOI18N
        phenotypeOpenFileJButton.setToolTipText(org.openide.util.NbBundle.getMessage(SeedBatchVisualPanel2.class, "SeedBatchVisualPanel2.phenotypeOpenFileJButton.toolTipText")); // NOI18N
        phenotypeOpenFileJButton.setFocusable(false);
        phenotypeOpenFileJButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        phenotypeOpenFileJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        phenotypeOpenFileJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                phenotypeOpenFileJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(phenotypeOpenFileJButton);

        phenotypeSaveFileJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/wizards/resources/icon_save_16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(phenotypeSaveFileJButton, org.openide.util.NbBundle.getMessage(SeedBatchVisualPanel2.class, "SeedBatchVisualPanel2.phenotypeSaveFileJButton.text")); // NOI18N
        phenotypeSaveFileJButton.setToolTipText(org.openide.util.NbBundle.getMessage(SeedBatchVisualPanel2.class, "SeedBatchVisualPanel2.phenotypeSaveFileJButton.toolTipText")); // NOI18N
        phenotypeSaveFileJButton.setFocusable(false);
        phenotypeSaveFileJButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        phenotypeSaveFileJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        phenotypeSaveFileJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                phenotypeSaveFileJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(phenotypeSaveFileJButton);

        phenotypeDeleteFileJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/wizards/resources/icon_delete_16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(phenotypeDeleteFileJButton, org.openide.util.NbBundle.getMessage(SeedBatchVisualPanel2.class, "SeedBatchVisualPanel2.phenotypeDeleteFileJButton.text")); // NOI18N
        phenotypeDeleteFileJButton.setToolTipText(org.openide.util.NbBundle.getMessage(SeedBatchVisualPanel2.class, "SeedBatchVisualPanel2.phenotypeDeleteFileJButton.toolTipText")); // NOI18N
        phenotypeDeleteFileJButton.setEnabled(false);
        phenotypeDeleteFileJButton.setFocusable(false);
        phenotypeDeleteFileJButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        phenotypeDeleteFileJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        phenotypeDeleteFileJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                phenotypeDeleteFileJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(phenotypeDeleteFileJButton);

        org.openide.awt.Mnemonics.setLocalizedText(phenotypeRealizedByJLabel, org.openide.util.NbBundle.getMessage(SeedBatchVisualPanel2.class, "SeedBatchVisualPanel2.phenotypeRealizedByJLabel.text")); // NOI18N

        phenotypeRealizedByJComboBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        phenotypeRealizedByJComboBox.setToolTipText(org.openide.util.NbBundle.getMessage(SeedBatchVisualPanel2.class, "SeedBatchVisualPanel2.phenotypeRealizedByJComboBox.toolTipText")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(laboratoryNotebookRefJLabel, org.openide.util.NbBundle.getMessage(SeedBatchVisualPanel2.class, "SeedBatchVisualPanel2.laboratoryNotebookRefJLabel.text")); // NOI18N

        laboratoryNotebookRefJTextField.setText(org.openide.util.NbBundle.getMessage(SeedBatchVisualPanel2.class, "SeedBatchVisualPanel2.laboratoryNotebookRefJTextField.text")); // NOI18N
        laboratoryNotebookRefJTextField.setToolTipText(org.openide.util.NbBundle.getMessage(SeedBatchVisualPanel2.class, "SeedBatchVisualPanel2.laboratoryNotebookRefJTextField.toolTipText")); // NOI18N

        // This placeholder model is replaced by an empty DefaultListModel in the constructor right
        // after initComponents.
        phenotypeFilesJList.setModel(new javax.swing.AbstractListModel<String>() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public String getElementAt(int i) { return strings[i]; }
        });
        jScrollPane2.setViewportView(phenotypeFilesJList);

        // Labels sit in a left column with a 22-pixel gap before the inputs. The toolbar is a
        // fixed 34 pixels wide beside the file list, the list's scroll pane has a preferred height
        // of 125, and the rows are separated by 18-pixel gaps.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(phenotypeJLabel)
                    .addComponent(phenotypeFileJLabel)
                    .addComponent(phenotypeRealizedByJLabel)
                    .addComponent(laboratoryNotebookRefJLabel))
                .addGap(22, 22, 22)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(laboratoryNotebookRefJTextField)
                    .addComponent(phenotypeRealizedByJComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jToolBar1, javax.swing.GroupLayout.PREFERRED_SIZE, 34, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 297, Short.MAX_VALUE))
                    .addComponent(phenotypeJTextField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 331, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(phenotypeJLabel)
                    .addComponent(phenotypeJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(phenotypeFileJLabel)
                    .addComponent(jToolBar1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 125, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(phenotypeRealizedByJComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(phenotypeRealizedByJLabel))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(laboratoryNotebookRefJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(laboratoryNotebookRefJLabel))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void phenotypeUploadFileJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_phenotypeUploadFileJButtonActionPerformed
        JFileChooser jfc = new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // Uses a custom approve-button caption instead of the standard Open dialog.
        int returnVal = jfc.showDialog(this, "Attach the file");
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File fileToAdd = jfc.getSelectedFile();
            try {
                // Reads the whole file into memory and links it to the seed batch's phenotyping,
                // so setSeedBatch must have been called before an upload. The new file is treated
                // as unsaved, which the delete handler recognizes by a null id.
                PhenotypeFile phenotypeFileToAdd = new PhenotypeFile(fileToAdd.getName(), fileManager.fileToBytesArray(fileToAdd), seedBatch.getPhenotyping());
                // Added to both sets, so a later delete of the same file can undo the upload by
                // removing it from the add set.
                phenotypeFilesToAdd.add(phenotypeFileToAdd);
                currentPhenotypeFiles.add(phenotypeFileToAdd);

                ((DefaultListModel) phenotypeFilesJList.getModel()).addElement(phenotypeFileToAdd);
            } catch (IOException ex) {
                // A read failure is shown in a dialog and nothing is added to the sets or the
                // list.
                exceptionManager.displayDialog(ex);
            }
            // Runs whether or not the read succeeded, and auto-selects the first item if the list
            // was previously empty with no selection.
            managePhenotypeFilesJButtons();

        }
    }//GEN-LAST:event_phenotypeUploadFileJButtonActionPerformed

    private void phenotypeOpenFileJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_phenotypeOpenFileJButtonActionPerformed
        try {


            // With no selection the handler does nothing, so no temp file is written.
            if (phenotypeFilesJList.getSelectedIndex() != -1) {

                FileAction fileAction = new FileAction();

                // List entries are PhenotypeFile objects stored through the raw model, so they are
                // cast back here.
                PhenotypeFile selectedPhenotypeFile = (PhenotypeFile) ((DefaultListModel) phenotypeFilesJList.getModel()).getElementAt(phenotypeFilesJList.getSelectedIndex());

                // Opens the temporary copy written by phenotypeFileToFile, not the stored bytes
                // themselves.
                fileAction.open(phenotypeFileToFile(selectedPhenotypeFile));

            }
        } catch (Throwable ex) {
            // Any failure, including runtime errors, is shown as a FunctionalException that
            // carries only the original message.
            exceptionManager.displayDialog(new FunctionalException(ex.getMessage()));
        }
    }//GEN-LAST:event_phenotypeOpenFileJButtonActionPerformed

    private void phenotypeSaveFileJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_phenotypeSaveFileJButtonActionPerformed
        JFileChooser jfc = new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);

        // The save dialog is shown before the selection is checked; if nothing is selected,
        // approving it writes nothing.
        int returnVal = jfc.showSaveDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File fileToSave = jfc.getSelectedFile();
            try {

                if (phenotypeFilesJList.getSelectedIndex() != -1) {
                    PhenotypeFile selectedPhenotypeFile = (PhenotypeFile) ((DefaultListModel) phenotypeFilesJList.getModel()).getElementAt(phenotypeFilesJList.getSelectedIndex());

                    // Writes the bytes to a temp file first and then has the file manager copy
                    // that file to the chosen destination.
                    fileManager.copyDirectory(phenotypeFileToFile(selectedPhenotypeFile), fileToSave);
                }
            } catch (Throwable ex) {
                // Moves focus back to the save button before the error dialog is shown.
                phenotypeSaveFileJButton.requestFocusInWindow();
                exceptionManager.displayDialog(ex);
            }

        }
    }//GEN-LAST:event_phenotypeSaveFileJButtonActionPerformed

    private void phenotypeDeleteFileJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_phenotypeDeleteFileJButtonActionPerformed
        try {
            // Shows a wait cursor for the duration of the delete; the finally block restores the
            // default cursor on every path.
            SeedBatchVisualPanel2.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // Needs a selected item: an index of -1 makes getElementAt throw, and that is caught
            // below and shown in a dialog.
            PhenotypeFile selectedPhenotypeFile = (PhenotypeFile) ((DefaultListModel) phenotypeFilesJList.getModel()).getElementAt(phenotypeFilesJList.getSelectedIndex());

            // A null id means the file was uploaded in this panel and never persisted, so the
            // upload is simply dropped. Example: upload A and then delete A, and A ends up in
            // neither the add set nor the delete set, while a stored file B is queued in the
            // delete set instead.
            if (selectedPhenotypeFile.getId() == null) {
                phenotypeFilesToAdd.remove(selectedPhenotypeFile);
            } else {
                phenotypeFilesToDelete.add(selectedPhenotypeFile);
            }
            // Removed from the visible set in both cases so that it stays in step with the list
            // model below.
            currentPhenotypeFiles.remove(selectedPhenotypeFile);

            ((DefaultListModel) phenotypeFilesJList.getModel()).removeElement(selectedPhenotypeFile);
            // Refreshes the buttons and auto-selects the first remaining item, if there is one.
            managePhenotypeFilesJButtons();


        } catch (Throwable ex) {
            // Moves focus to the upload button before the error dialog is shown.
            phenotypeUploadFileJButton.requestFocusInWindow();
            exceptionManager.displayDialog(ex);
        } finally {
            SeedBatchVisualPanel2.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }//GEN-LAST:event_phenotypeDeleteFileJButtonActionPerformed
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JLabel laboratoryNotebookRefJLabel;
    private javax.swing.JTextField laboratoryNotebookRefJTextField;
    private javax.swing.JButton phenotypeDeleteFileJButton;
    private javax.swing.JLabel phenotypeFileJLabel;
    /**
     * Although declared with String elements, the handlers store PhenotypeFile objects here
     * through raw DefaultListModel casts, so each row's text is produced by the default renderer
     * from the object's toString.
     */
    private javax.swing.JList<String> phenotypeFilesJList;
    private javax.swing.JLabel phenotypeJLabel;
    private javax.swing.JTextField phenotypeJTextField;
    private javax.swing.JButton phenotypeOpenFileJButton;
    private javax.swing.JComboBox<String> phenotypeRealizedByJComboBox;
    private javax.swing.JLabel phenotypeRealizedByJLabel;
    private javax.swing.JButton phenotypeSaveFileJButton;
    private javax.swing.JButton phenotypeUploadFileJButton;
    // End of variables declaration//GEN-END:variables
}
