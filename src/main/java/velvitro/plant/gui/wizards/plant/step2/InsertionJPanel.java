/*
 * Edits the sequencing record of one transgenesis locus: the sequence text, an attached sequence
 * file, the person who did the work and a laboratory notebook reference. On construction the panel
 * builds its widgets, then copies the locus data into them; stored file bytes are written to a
 * fresh folder under the application temp directory so the panel can work with a real file. The
 * upload, open, save and delete-file handlers all act on the shared insertionFileToUpload field,
 * and validateAndSaveFields later reads the widgets and that file back into the same locus bean.
 * Removing the whole insertion is handed to the owning MutationJPanel.
 */
package velvitro.plant.gui.wizards.plant.step2;

import gipse.core.exceptions.FunctionalException;
import gipse.core.gui.FieldUtils;
import gipse.core.utils.file.IFileManager;
import gipse.netbeans.exceptions.IExceptionManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import velvitro.core.entity.Person;
import velvitro.core.entity.biologicalentity.TransgenesisLocus;
import velvitro.core.entity.biologicalentity.experiment.TransgenesisLocusSequencing;
import velvitro.core.gui.actions.FileAction;
import velvitro.core.gui.utils.FileNameFilter;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

/**
 * One panel instance is bound to one locus for its lifetime; the locus is assigned only in the
 * constructor, read once at start-up and written back on every successful validateAndSaveFields
 * call.
 */
public class InsertionJPanel extends javax.swing.JPanel {

    /**
     * Bean shared with the caller: initSpecificComponents reads its sequencing data and
     * validateAndSaveFields writes into the same object, so saved values reach whoever passed it
     * in without any return value.
     */
    private TransgenesisLocus transgenesisLocus = null;

    /**
     * Owner panel; this panel only calls its deleteInsertion with the bound locus when the
     * delete-insertion button is pressed.
     */
    private MutationJPanel mutationJPanel;

    /**
     * Local file that stands for the attachment: a temp copy of the stored bytes, a file picked
     * with the upload button, or null after the delete-file button. validateAndSaveFields decides
     * from this field alone whether the locus keeps a file.
     */
    private File insertionFileToUpload = null;

    private String fileSeparator = File.separator;

    /**
     * Base folder for temp copies, fetched from coreService in initSpecificComponents; each panel
     * that has a stored file creates its own sub-folder beneath it.
     */
    private File userTempDir = null;

    /**
     * The service beans are looked up from the BeanFactory singleton while field initializers run,
     * before any constructor body, so they are ready when initSpecificComponents and the handlers
     * use them.
     */
    private final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");

    private final IFileManager fileManager = (IFileManager) BeanFactory.getSingleton().getBean("fileManager");

    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");

    /**
     * Creates new form InsertionJPanel
     * @throws FunctionalException
     * @throws IOException
     */
    public InsertionJPanel() throws FunctionalException, IOException {
        // Widgets must exist before initSpecificComponents fills them, so the generated setup runs
        // first.
        this.initComponents();
        this.initSpecificComponents();
    }

    /**
     * Both fields are assigned before the init calls because initSpecificComponents reads the
     * locus at once; moving the assignments after them would make it read null.
     */
    InsertionJPanel(final TransgenesisLocus transgenesisLocus, final MutationJPanel mutationJPanel) throws FunctionalException, IOException {
        this.transgenesisLocus = transgenesisLocus;
        this.mutationJPanel = mutationJPanel;
        this.initComponents();
        this.initSpecificComponents();
    }

    /**
     * Enable or disable all fields.
     * @param isEditMode 
     */
    public void editForm(final boolean isEditMode) {
        // Only the editing controls are toggled; the open-file and save-file buttons are left as
        // they are, so an attached file can still be viewed or saved while the form is read-only.
        insertionUploadFileJButton.setEnabled(isEditMode);
        insertionDeleteFileJButton.setEnabled(isEditMode);
        insertionLocusSequenceJTextArea.setEnabled(isEditMode);
        insertionRealizedByJComboBox.setEnabled(isEditMode);
        laboratoryNotebookRefJTextField.setEnabled(isEditMode);
        deleteInsertionJButton.setEnabled(isEditMode);
    }   

    /**
     * Sets form data with <code>transgenesisLocus</code> data and initialize components with a personalized way. 
     * @throws gipse.core.exceptions.FunctionalException 
     * @throws java.io.IOException 
     */
    private void initSpecificComponents() throws FunctionalException, IOException {

        // Fetched before the file check below, which needs it as the parent of the per-panel
        // folder.
        userTempDir = coreService.getApplicationTempDir();

        // Sequence text is copied as stored; a null sequence leaves the area empty, as
        // JTextComponent.setText treats null as clearing the text.
        insertionLocusSequenceJTextArea.setText(transgenesisLocus.getTransgenesisLocusSequencing().getSequence());

        // Shows the raw stored name first; when a file exists, the filtered name set further down
        // replaces it.
        if (transgenesisLocus.getTransgenesisLocusSequencing().getSequenceFile() != null) {
            insertionFileNameJTextArea.setText(transgenesisLocus.getTransgenesisLocusSequencing().getSequenceFileName());
        }

        // Whether bytes are stored decides the visibility of the three file buttons, so a locus
        // with no file shows only the upload button until one is picked.
        final boolean fileExist = transgenesisLocus.getTransgenesisLocusSequencing().getSequenceFile() != null;

        insertionOpenFileJButton.setVisible(fileExist);
        insertionSaveFileJButton.setVisible(fileExist);
        insertionDeleteFileJButton.setVisible(fileExist);

        if (fileExist) {
            // Tooltips name the file through FileNameFilter.filter, the same form used for the
            // copy written to disk below and for the name stored back on save.
            insertionOpenFileJButton.setToolTipText("Open " + FileNameFilter.filter(transgenesisLocus.getTransgenesisLocusSequencing().getSequenceFileName()));
            insertionSaveFileJButton.setToolTipText("Save " + FileNameFilter.filter(transgenesisLocus.getTransgenesisLocusSequencing().getSequenceFileName()) + " on your computer");
            insertionDeleteFileJButton.setToolTipText("Delete " + FileNameFilter.filter(transgenesisLocus.getTransgenesisLocusSequencing().getSequenceFileName()));

            insertionFileNameJTextArea.setText(FileNameFilter.filter(transgenesisLocus.getTransgenesisLocusSequencing().getSequenceFileName()));

            // Each panel gets its own newly created folder, prefixed by the current millisecond
            // count, so two loci with the same file name do not overwrite each other's temp copy.
            userTempDir.mkdirs();
            // Files.createTempDirectory appends its own random part to the prefix, so the folder
            // name stays unique even if two panels start in the same millisecond; for a count of
            // 12345 the folder name starts with 12345.
            final File tempDir = Files.createTempDirectory(userTempDir.toPath(), String.valueOf(new Date().getTime())).toFile();
            // The copy keeps the filtered file name, so the name shown, the file opened and the
            // name saved back all match.
            final String filePathOnLocalhost = tempDir + "/" + FileNameFilter.filter(transgenesisLocus.getTransgenesisLocusSequencing().getSequenceFileName());
            // The returned File becomes the panel's working file, so open, save and a later
            // validateAndSaveFields all use this copy rather than the bytes held in the bean.
            insertionFileToUpload = fileManager.bytesArrayToFile(transgenesisLocus.getTransgenesisLocusSequencing().getSequenceFile(), new File(filePathOnLocalhost));
        }

        // Realized by ?
        final List<Person> personsInDB = coreService.getPersons(false);
        // A fresh typed model replaces the placeholder strings set in initComponents, so the combo
        // holds only Person entries and the null added next.
        final DefaultComboBoxModel<Person> personComboBoxModel = new DefaultComboBoxModel<>();
        insertionRealizedByJComboBox.setModel(personComboBoxModel);
        // The leading null entry lets the user pick no one; it stays selected when the locus has
        // no person or no list entry matches the recorded person's id.
        insertionRealizedByJComboBox.addItem(null);
        for (final Person person : personsInDB) {
            // Inactive persons are hidden unless they are the one already recorded, matched by id,
            // so an existing record keeps showing its person. Example: A active id 1, B inactive
            // id 2, C inactive id 3 and locus person id 2 give the entries null, A, B.
            if (person.getActivated() || (transgenesisLocus.getTransgenesisLocusSequencing().getPerson() != null && transgenesisLocus.getTransgenesisLocusSequencing().getPerson().getId().equals(person.getId()))) {
                insertionRealizedByJComboBox.addItem(person);
            }
            // Selection uses the list's own instance found by id rather than the locus's Person
            // object, so the selected item is one the combo already holds; in the example B is
            // selected.
            if (transgenesisLocus.getTransgenesisLocusSequencing().getPerson() != null && transgenesisLocus.getTransgenesisLocusSequencing().getPerson().getId().equals(person.getId())) {
                insertionRealizedByJComboBox.setSelectedItem(person);
            }
        }

        // Overwrites the text loaded from the resource bundle in initComponents; a null reference
        // leaves the field empty.
        laboratoryNotebookRefJTextField.setText(transgenesisLocus.getTransgenesisLocusSequencing().getLaboratoryNotebookReference());
        
        // Puts the caret in the sequence area, the first field of the form, once all data is
        // loaded.
        insertionLocusSequenceJTextArea.requestFocusInWindow();
    }

    /**
     * Validate fields, save them and fill the transgenesisLocus Bean. If a constraint is not satisfied, throws a FunctionalException with an explicit message.
     * @throws gipse.core.exceptions.FunctionalException 
     */
    public void validateAndSaveFields() throws FunctionalException {
        // Reused for each text field in turn; each value is written to the bean right after its
        // check.
        String stringValue = null;
        File fileValue = null;

        // Fields are written into the bean one by one, so if a later check fails, the values set
        // before it stay changed in the locus.
        try {
            // Focus is moved to each field just before its check; if the check throws, control
            // leaves the try block before the next focus request, so the field in error keeps
            // focus.
            this.getInsertionLocusSequenceJTextArea().requestFocusInWindow();
            stringValue = FieldUtils.getValueAsString(this.getInsertionLocusSequenceJLabel().getText(), this.getInsertionLocusSequenceJTextArea().getText(), TransgenesisLocusSequencing.sequenceConstraint);
            transgenesisLocus.getTransgenesisLocusSequencing().setSequence(stringValue);

            // The exists() test also sends a file that has vanished from disk to the clearing
            // branch. After the delete-file button the field is null, so this branch clears both
            // the bytes and the name.
            if (insertionFileToUpload != null && insertionFileToUpload.exists()) {
                this.getInsertionFileJTextArea().requestFocusInWindow();
                fileValue = FieldUtils.getValueAsFile(this.getInsertionFileJLabel().getText(), insertionFileToUpload.getAbsolutePath(), TransgenesisLocusSequencing.sequenceFileConstraint);
                // The whole file is read back into bytes, so a temp copy made at start-up
                // round-trips its content unless another file was picked.
                transgenesisLocus.getTransgenesisLocusSequencing().setSequenceFile(fileManager.fileToBytesArray(fileValue));
                // The stored name comes from the checked file, passed through the same filter used
                // at start-up.
                transgenesisLocus.getTransgenesisLocusSequencing().setSequenceFileName(FileNameFilter.filter(fileValue.getName()));
            } else {
                transgenesisLocus.getTransgenesisLocusSequencing().setSequenceFile(null);
                transgenesisLocus.getTransgenesisLocusSequencing().setSequenceFileName(null);
            }
            
            this.getLaboratoryNotebookRefJTextField().requestFocusInWindow();
            stringValue = FieldUtils.getValueAsString(this.getLaboratoryNotebookRefJLabel().getText(), this.getLaboratoryNotebookRefJTextField().getText(), TransgenesisLocusSequencing.laboratoryNotebookReferenceConstraint);
            transgenesisLocus.getTransgenesisLocusSequencing().setLaboratoryNotebookReference(stringValue);
            
            // The selected entry may be the leading null, which clears the person on the locus.
            transgenesisLocus.getTransgenesisLocusSequencing().setPerson((Person) this.getInsertionRealizedByJComboBox().getSelectedItem());          

            this.getInsertionLocusSequenceJTextArea().requestFocusInWindow();
        } catch (Throwable ex) {
            // Any failure, whether a constraint check or a file read, reaches callers as a
            // FunctionalException carrying the original message.
            throw new FunctionalException(ex.getMessage());
        }
        
        // Runs only when every step succeeded, since the catch block always rethrows.
        this.getInsertionLocusSequenceJTextArea().requestFocusInWindow();
    }

    /**
     * @return the insertionFileJTextArea
     */
    public JTextArea getInsertionFileJTextArea() {
        return insertionFileNameJTextArea;
    }
    
    /**
     * @return the insertionLocusSequenceJTextArea
     */
    public JTextArea getInsertionLocusSequenceJTextArea() {
        return insertionLocusSequenceJTextArea;
    }
    
    /**
     * @return the insertionRealizedByJComboBox
     */
    public JComboBox getInsertionRealizedByJComboBox() {
        return insertionRealizedByJComboBox;
    }
    
    /**
     * @return the laboratoryNotebookRefJTextField
     */
    public JTextField getLaboratoryNotebookRefJTextField() {
        return laboratoryNotebookRefJTextField;
    }
    
    /**
     * @return the insertionFileJLabel
     */
    public JLabel getInsertionFileJLabel() {
        return insertionFileJLabel;
    }
    
    /**
     * @return the insertionLocusSequenceJLabel
     */
    public JLabel getInsertionLocusSequenceJLabel() {
        return insertionLocusSequenceJLabel;
    }
   
    /**
     * @return the insertionRealizedByJLabel
     */
    public JLabel getInsertionRealizedByJLabel() {
        return insertionRealizedByJLabel;
    }
    
    /**
     * @return the laboratoryNotebookRefJLabel
     */
    public JLabel getLaboratoryNotebookRefJLabel() {
        return laboratoryNotebookRefJLabel;
    }
    
    /**
     * @return the insertionFileToUpload
     */
    public File getInsertionFileToUpload() {
        // Returns the panel's working file, not the bytes in the bean; the two can differ until
        // validateAndSaveFields runs.
        return insertionFileToUpload;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane3 = new javax.swing.JScrollPane();
        jPanel1 = new javax.swing.JPanel();
        insertionLocusSequenceJLabel = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        insertionLocusSequenceJTextArea = new javax.swing.JTextArea();
        insertionFileJLabel = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        insertionFileNameJTextArea = new javax.swing.JTextArea();
        insertionRealizedByJLabel = new javax.swing.JLabel();
        insertionRealizedByJComboBox = new javax.swing.JComboBox<>();
        laboratoryNotebookRefJLabel = new javax.swing.JLabel();
        laboratoryNotebookRefJTextField = new javax.swing.JTextField();
        jToolBar1 = new javax.swing.JToolBar();
        // A filler whose maximum width is 32767 takes the spare room in the toolbar, pushing the
        // delete-insertion button to its far end.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        deleteInsertionJButton = new javax.swing.JButton();
        jToolBar2 = new javax.swing.JToolBar();
        insertionUploadFileJButton = new javax.swing.JButton();
        insertionOpenFileJButton = new javax.swing.JButton();
        insertionSaveFileJButton = new javax.swing.JButton();
        insertionDeleteFileJButton = new javax.swing.JButton();

        // Preferred size of the inner form; jScrollPane3 shows scroll bars when this panel is
        // given less room.
        jPanel1.setPreferredSize(new java.awt.Dimension(400, 381));

        insertionLocusSequenceJLabel.setText(org.openide.util.NbBundle.getMessage(InsertionJPanel.class, "InsertionJPanel.insertionLocusSequenceJLabel.text")); // NOI18N

        insertionLocusSequenceJTextArea.setColumns(20);
        insertionLocusSequenceJTextArea.setRows(5);
        insertionLocusSequenceJTextArea.setToolTipText(org.openide.util.NbBundle.getMessage(InsertionJPanel.class, "InsertionJPanel.insertionLocusSequenceJTextArea.toolTipText")); // NOI18N
        jScrollPane1.setViewportView(insertionLocusSequenceJTextArea);

        insertionFileJLabel.setText(org.openide.util.NbBundle.getMessage(InsertionJPanel.class, "InsertionJPanel.insertionFileJLabel.text")); // NOI18N

        // The file-name area is display only; its text changes only through initSpecificComponents
        // and the upload and delete-file handlers.
        insertionFileNameJTextArea.setEditable(false);
        insertionFileNameJTextArea.setColumns(20);
        insertionFileNameJTextArea.setRows(5);
        insertionFileNameJTextArea.setEnabled(false);
        jScrollPane2.setViewportView(insertionFileNameJTextArea);

        insertionRealizedByJLabel.setText(org.openide.util.NbBundle.getMessage(InsertionJPanel.class, "InsertionJPanel.insertionRealizedByJLabel.text")); // NOI18N

        // Placeholder items; initSpecificComponents replaces this model with a Person model.
        insertionRealizedByJComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        insertionRealizedByJComboBox.setToolTipText(org.openide.util.NbBundle.getMessage(InsertionJPanel.class, "InsertionJPanel.insertionRealizedByJComboBox.toolTipText")); // NOI18N

        laboratoryNotebookRefJLabel.setText(org.openide.util.NbBundle.getMessage(InsertionJPanel.class, "InsertionJPanel.laboratoryNotebookRefJLabel.text")); // NOI18N

        // Text taken from the bundle is overwritten by initSpecificComponents with the stored
        // reference.
        laboratoryNotebookRefJTextField.setText(org.openide.util.NbBundle.getMessage(InsertionJPanel.class, "InsertionJPanel.laboratoryNotebookRefJTextField.text")); // NOI18N
        laboratoryNotebookRefJTextField.setToolTipText(org.openide.util.NbBundle.getMessage(InsertionJPanel.class, "InsertionJPanel.laboratoryNotebookRefJTextField.toolTipText")); // NOI18N

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.add(filler1);

        deleteInsertionJButton.setText(org.openide.util.NbBundle.getMessage(InsertionJPanel.class, "InsertionJPanel.deleteInsertionJButton.text")); // NOI18N
        deleteInsertionJButton.setFocusable(false);
        deleteInsertionJButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        deleteInsertionJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        deleteInsertionJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteInsertionJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(deleteInsertionJButton);

        jToolBar2.setFloatable(false);
        // The vertical toolbar stacks the four file buttons beside the file-name area.
        jToolBar2.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jToolBar2.setRollover(true);

        insertionUploadFileJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/wizards/resources/icon_new_16.png"))); // NOI18N
        insertionUploadFileJButton.setText(org.openide.util.NbBundle.getMessage(InsertionJPanel.class, "InsertionJPanel.insertionUploadFileJButton.text")); // NOI18N
        insertionUploadFileJButton.setToolTipText(org.openide.util.NbBundle.getMessage(InsertionJPanel.class, "InsertionJPanel.insertionUploadFileJButton.toolTipText")); // NOI18N
        // Starts disabled; editForm is what turns it on.
        insertionUploadFileJButton.setEnabled(false);
        insertionUploadFileJButton.setFocusable(false);
        insertionUploadFileJButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        insertionUploadFileJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        insertionUploadFileJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertionUploadFileJButtonActionPerformed(evt);
            }
        });
        jToolBar2.add(insertionUploadFileJButton);

        insertionOpenFileJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/wizards/resources/icon_view_16.png"))); // NOI18N
        insertionOpenFileJButton.setText(org.openide.util.NbBundle.getMessage(InsertionJPanel.class, "InsertionJPanel.insertionOpenFileJButton.text")); // NOI18N
        insertionOpenFileJButton.setToolTipText(org.openide.util.NbBundle.getMessage(InsertionJPanel.class, "InsertionJPanel.insertionOpenFileJButton.toolTipText")); // NOI18N
        insertionOpenFileJButton.setFocusable(false);
        insertionOpenFileJButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        insertionOpenFileJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        insertionOpenFileJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertionOpenFileJButtonActionPerformed(evt);
            }
        });
        jToolBar2.add(insertionOpenFileJButton);

        insertionSaveFileJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/wizards/resources/icon_save_16.png"))); // NOI18N
        insertionSaveFileJButton.setText(org.openide.util.NbBundle.getMessage(InsertionJPanel.class, "InsertionJPanel.insertionSaveFileJButton.text")); // NOI18N
        insertionSaveFileJButton.setToolTipText(org.openide.util.NbBundle.getMessage(InsertionJPanel.class, "InsertionJPanel.insertionSaveFileJButton.toolTipText")); // NOI18N
        insertionSaveFileJButton.setFocusable(false);
        insertionSaveFileJButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        insertionSaveFileJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        insertionSaveFileJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertionSaveFileJButtonActionPerformed(evt);
            }
        });
        jToolBar2.add(insertionSaveFileJButton);

        insertionDeleteFileJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/plant/gui/wizards/resources/icon_delete_16.png"))); // NOI18N
        insertionDeleteFileJButton.setText(org.openide.util.NbBundle.getMessage(InsertionJPanel.class, "InsertionJPanel.insertionDeleteFileJButton.text")); // NOI18N
        insertionDeleteFileJButton.setToolTipText(org.openide.util.NbBundle.getMessage(InsertionJPanel.class, "InsertionJPanel.insertionDeleteFileJButton.toolTipText")); // NOI18N
        // Starts disabled; editForm or a successful upload turns it on.
        insertionDeleteFileJButton.setEnabled(false);
        insertionDeleteFileJButton.setFocusable(false);
        insertionDeleteFileJButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        insertionDeleteFileJButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        insertionDeleteFileJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertionDeleteFileJButtonActionPerformed(evt);
            }
        });
        jToolBar2.add(insertionDeleteFileJButton);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(insertionFileJLabel)
                        .addGap(189, 189, 189)
                        .addComponent(jToolBar2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(insertionLocusSequenceJLabel)
                        .addGap(54, 54, 54)
                        .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(insertionRealizedByJLabel)
                        .addGap(140, 140, 140)
                        .addComponent(insertionRealizedByJComboBox, 0, 177, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(laboratoryNotebookRefJLabel)
                        .addGap(18, 18, 18)
                        .addComponent(laboratoryNotebookRefJTextField))
                    .addComponent(jToolBar1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(insertionLocusSequenceJLabel)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 106, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(insertionFileJLabel)
                        .addGap(158, 158, 158))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jToolBar2, javax.swing.GroupLayout.PREFERRED_SIZE, 111, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 111, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(insertionRealizedByJComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(insertionRealizedByJLabel))))
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(laboratoryNotebookRefJLabel)
                    .addComponent(laboratoryNotebookRefJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jToolBar1, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The whole form sits inside jScrollPane3, which is the only component laid out on this
        // panel.
        jScrollPane3.setViewportView(jPanel1);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jScrollPane3)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jScrollPane3)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    private void deleteInsertionJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteInsertionJButtonActionPerformed
        // Removal is left to the owner; this panel changes neither its own state nor the locus
        // here.
        mutationJPanel.deleteInsertion(transgenesisLocus);
    }//GEN-LAST:event_deleteInsertionJButtonActionPerformed

    private void insertionUploadFileJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_insertionUploadFileJButtonActionPerformed
        final javax.swing.JFileChooser jfc = new JFileChooser();
        // Hidden files are left out of the chooser and only plain files can be picked.
        jfc.setFileHidingEnabled(true);
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);

        // Any result other than approve, such as cancel, leaves the current working file
        // untouched.
        int returnVal = jfc.showDialog(this, "Attach the file");

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            // The previous file is kept so a rejected choice can be rolled back.
            final File oldInsertionFileToUpload = insertionFileToUpload;
            insertionFileToUpload = jfc.getSelectedFile();
            File fileValue = null;
            try {
                // The chosen file is checked against the same constraint that
                // validateAndSaveFields uses; nothing is read into the bean yet.
                fileValue = FieldUtils.getValueAsFile(insertionFileJLabel.getText(), insertionFileToUpload.getAbsolutePath(), TransgenesisLocusSequencing.sequenceFileConstraint);
                insertionFileNameJTextArea.setText(FileNameFilter.filter(fileValue.getName()));
                insertionOpenFileJButton.setToolTipText("Open " + FileNameFilter.filter(fileValue.getName()));
                insertionSaveFileJButton.setToolTipText("Save " + FileNameFilter.filter(fileValue.getName()) + " on your computer");
                insertionDeleteFileJButton.setToolTipText("Delete " + FileNameFilter.filter(fileValue.getName()));
                insertionOpenFileJButton.setVisible(true);
                insertionSaveFileJButton.setVisible(true);
                insertionDeleteFileJButton.setVisible(true);
                // Enabled explicitly because the button starts disabled, and for a locus with no
                // stored file it was hidden until now.
                insertionDeleteFileJButton.setEnabled(true);
            } catch (Throwable ex) {
                // Restoring the previous file leaves the panel as it was before the dialog, since
                // the name area and tooltips are only changed after the check passes.
                insertionFileToUpload = oldInsertionFileToUpload;
                insertionSaveFileJButton.requestFocusInWindow();
                exceptionManager.displayDialog(ex);
            }            
        }    }//GEN-LAST:event_insertionUploadFileJButtonActionPerformed

    private void insertionOpenFileJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_insertionOpenFileJButtonActionPerformed
        try {
            // With no working file the button does nothing.
            if (insertionFileToUpload != null) {
                final FileAction fileAction = new FileAction();
                fileAction.open(insertionFileToUpload);
            }
        } catch (Throwable ex) {
            // Errors are shown as a FunctionalException carrying the original message rather than
            // as the raw exception.
            exceptionManager.displayDialog(new FunctionalException(ex.getMessage()));
        }

    }//GEN-LAST:event_insertionOpenFileJButtonActionPerformed

    private void insertionDeleteFileJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_insertionDeleteFileJButtonActionPerformed
        try {
            // Only the panel state is cleared; the bytes stay in the locus until
            // validateAndSaveFields sees the null field and clears them.
            insertionFileNameJTextArea.setText(null);
            insertionFileToUpload = null;
            insertionOpenFileJButton.setVisible(false);
            insertionSaveFileJButton.setVisible(false);
            insertionDeleteFileJButton.setVisible(false);
        } catch (Throwable ex) {
            insertionUploadFileJButton.requestFocusInWindow();
            exceptionManager.displayDialog(ex);
        }
    }//GEN-LAST:event_insertionDeleteFileJButtonActionPerformed

    private void insertionSaveFileJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_insertionSaveFileJButtonActionPerformed
        final JFileChooser jfc = new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // Cancelling the save dialog does nothing.
        int returnVal = jfc.showSaveDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            final File fileToSave = jfc.getSelectedFile();

            try {
                // The working file takes priority over the stored bytes, so a newly uploaded file
                // is what gets saved.
                if (insertionFileToUpload != null) {
                    fileManager.copyDirectory(insertionFileToUpload, fileToSave);
                } else if (transgenesisLocus.getTransgenesisLocusSequencing().getSequenceFile() != null) {
                    // Fallback writes the stored bytes straight to the chosen path.
                    fileManager.bytesArrayToFile(transgenesisLocus.getTransgenesisLocusSequencing().getSequenceFile(), fileToSave);
                }
            } catch (Throwable ex) {
                insertionSaveFileJButton.requestFocusInWindow();
                exceptionManager.displayDialog(ex);
            }
        }
    }//GEN-LAST:event_insertionSaveFileJButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton deleteInsertionJButton;
    private javax.swing.Box.Filler filler1;
    private javax.swing.JButton insertionDeleteFileJButton;
    private javax.swing.JLabel insertionFileJLabel;
    private javax.swing.JTextArea insertionFileNameJTextArea;
    private javax.swing.JLabel insertionLocusSequenceJLabel;
    private javax.swing.JTextArea insertionLocusSequenceJTextArea;
    private javax.swing.JButton insertionOpenFileJButton;
    /**
     * Raw JComboBox type, so the selected entry is cast to Person when read in
     * validateAndSaveFields.
     */
    private javax.swing.JComboBox insertionRealizedByJComboBox;
    private javax.swing.JLabel insertionRealizedByJLabel;
    private javax.swing.JButton insertionSaveFileJButton;
    private javax.swing.JButton insertionUploadFileJButton;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JLabel laboratoryNotebookRefJLabel;
    private javax.swing.JTextField laboratoryNotebookRefJTextField;
    // End of variables declaration//GEN-END:variables
}
