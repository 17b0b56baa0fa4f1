/*
 * Swing form panel that shows a plant's identifier, generation and comment, plus a phenotype group
 * holding a text field, a combo box, a lab-notebook reference and a list of attached files kept as
 * PhenotypeFile byte contents. The list model mirrors currentPhenotypeFiles. Uploads and deletions
 * are recorded in two pending sets, phenotypeFilesToAdd and phenotypeFilesToDelete, which callers
 * read through the getters. editForm switches between read-only and edit mode, and every list or
 * mode change goes through managePhenotypeFilesJButtons, which keeps a selection and sets which
 * toolbar buttons are usable. Opening or saving a file first writes its bytes into a timestamped
 * folder under the application temp directory.
 */
package velvitro.plant.gui.wizards.plant.step1;

import gipse.core.exceptions.FunctionalException;
import gipse.core.utils.file.IFileManager;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.openide.awt.Mnemonics;
import org.openide.util.Exceptions;
import org.openide.util.NbBundle;

import velvitro.core.entity.biologicalentity.experiment.PhenotypeFile;
import velvitro.core.entity.biologicalentity.plant.Plant;
import velvitro.core.gui.actions.FileAction;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

/**
 * Holds the form's working state in fields that callers fill and read through the getters and
 * setters. The four action handlers change that state only on the Swing event thread, from button
 * clicks.
 */
public final class PlantVisualPanel1 extends JPanel {

    /**
     * Set by the caller through setPlant; the upload handler reads plant.getPhenotyping() from it,
     * so it must be non-null before any file is attached.
     */
    private Plant plant;
    /**
     * Only read and written through its own getter and setter in this panel.
     */
    private File phenotypeFileToUpload = null;
    /**
     * New files attached in this session and not yet persisted; the delete handler treats a file
     * with a null id as one of these and takes it back out of this set.
     */
    private Set<PhenotypeFile> phenotypeFilesToAdd = new HashSet<>();
    /**
     * Persisted files (non-null id) that the user removed from the list; the caller is expected to
     * read this set and apply the removals.
     */
    private Set<PhenotypeFile> phenotypeFilesToDelete = new HashSet<>();
    /**
     * Files the list currently shows: the upload handler adds to it and the delete handler removes
     * from it, in step with the list model.
     */
    private Set<PhenotypeFile> currentPhenotypeFiles = new HashSet<>();
    /**
     * Read by managePhenotypeFilesJButtons so that the upload and delete buttons are only usable
     * while the form is editable; set only by editForm.
     */
    private boolean isEditMode;
    /**
     * Platform path separator used to join the temp directory, the timestamp folder and the file
     * name in phenotypeFileToFile.
     */
    private final String fileSeparator = File.separator;
    private File userTempDir = null;
    /**
     * Service beans are looked up once per panel instance from the BeanFactory singleton, cast to
     * their interfaces, and shared by all handlers.
     */
    private final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
    private final IFileManager fileManager = (IFileManager) BeanFactory.getSingleton().getBean("fileManager");
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");

    /**
     * Builds the components, then prepares the file list so the handlers' DefaultListModel casts
     * and the button-state logic work from the first event.
     */
    public PlantVisualPanel1() {
        // Must run first: it creates phenotypeFilesJList and installs a five-item stub model,
        // which is replaced just after with an empty DefaultListModel, the type every handler
        // casts the model to.
        initComponents();
        // Ajoute une instance vide de DefaultListModel à phenotypeFilesJList
        phenotypeFilesJList.setModel(new DefaultListModel<String>());
        // Every settled selection change recomputes which toolbar buttons are enabled, so open,
        // save and delete follow the current selection.
        phenotypeFilesJList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                // Skips the intermediate events fired while a selection is still being changed, so
                // the button state is computed once per change.
                if (!event.getValueIsAdjusting()) {
                    managePhenotypeFilesJButtons();
                }
            }
        });
        // Keeps the application temp directory obtained from the core service at construction
        // time.
        userTempDir = coreService.getApplicationTempDir();
    }

    /**
     * Switches the form between view and edit mode. The flag is stored before
     * managePhenotypeFilesJButtons runs because that method reads isEditMode to decide whether
     * upload and delete are enabled.
     */
    public void editForm(boolean isEditMode) {
        this.isEditMode = isEditMode;
        getIdentifierJTextField().setEnabled(isEditMode);
        getGenerationJTextField().setEnabled(isEditMode);
        getCommentJTextArea().setEnabled(isEditMode);
        getPhenotypeJTextField().setEnabled(isEditMode);
        getPhenotypeRealizedByJComboBox().setEnabled(isEditMode);
        // Upload and delete are hidden outside edit mode; open and save stay visible so attached
        // files can still be viewed or exported read-only.
        getPhenotypeUploadFileJButton().setVisible(isEditMode);
        getPhenotypeDeleteFileJButton().setVisible(isEditMode);
        // Called here so a mode change also re-applies the enabled state; for example, leaving
        // edit mode with a file selected disables delete while open and save stay enabled.
        managePhenotypeFilesJButtons();
        getLaboratoryNotebookReferenceJTextField().setEnabled(isEditMode);
    }

    /**
     * Overrides Component.getName to return a fixed label, whatever name setName may have
     * assigned.
     */
    @Override
    public String getName() {
        return "General";
    }

    /**
     * Returns the same reference given to setPlant, or null if it was never set.
     */
    public Plant getPlant() {
        return plant;
    }

    public void setPlant(Plant plant) {
        this.plant = plant;
    }

    public JTextField getIdentifierJTextField() {
        return identifierJTextField;
    }

    public JTextArea getCommentJTextArea() {
        return commentJTextArea;
    }

    public JTextField getGenerationJTextField() {
        return generationJTextField;
    }

    public JTextField getLaboratoryNotebookReferenceJTextField() {
        return laboratoryNotebookReferenceJTextField;
    }

    /**
     * The list's model is the DefaultListModel installed in the constructor, holding PhenotypeFile
     * objects that the handlers cast back from each element.
     */
    public JList<String> getPhenotypeFilesJList() {
        return phenotypeFilesJList;
    }

    public JTextField getPhenotypeJTextField() {
        return phenotypeJTextField;
    }

    public JComboBox getPhenotypeRealizedByJComboBox() {
        return phenotypeRealizedByJComboBox;
    }

    public JLabel getCommentJLabel() {
        return commentJLabel;
    }

    public JLabel getGenerationJLabel() {
        return generationJLabel;
    }

    public JLabel getIdentifierJLabel() {
        return identifierJLabel;
    }

    public JLabel getLaboratoryNotebookReferenceJLabel() {
        return laboratoryNotebookReferenceJLabel;
    }

    public JLabel getPhenotypeFileJLabel() {
        return phenotypeFileJLabel;
    }

    public JLabel getPhenotypeJLabel() {
        return phenotypeJLabel;
    }

    public JLabel getPhenotypeRealizedByJLabel() {
        return phenotypeRealizedByJLabel;
    }

    public JButton getPhenotypeDeleteFileJButton() {
        return phenotypeDeleteFileJButton;
    }

    public File getPhenotypeFileToUpload() {
        return phenotypeFileToUpload;
    }

    public JButton getPhenotypeOpenFileJButton() {
        return phenotypeOpenFileJButton;
    }

    public JButton getPhenotypeSaveFileJButton() {
        return phenotypeSaveFileJButton;
    }

    public JButton getPhenotypeUploadFileJButton() {
        return phenotypeUploadFileJButton;
    }

    public void setPhenotypeFileToUpload(File phenotypeFileToUpload) {
        this.phenotypeFileToUpload = phenotypeFileToUpload;
    }

    /**
     * Returns the live set, not a copy, so the caller sees every later upload and can change the
     * set directly.
     */
    public Set<PhenotypeFile> getPhenotypeFilesToAdd() {
        return phenotypeFilesToAdd;
    }

    /**
     * Returns the live set of persisted files queued for removal; deletes in this panel keep
     * adding to it.
     */
    public Set<PhenotypeFile> getPhenotypeFilesToDelete() {
        return phenotypeFilesToDelete;
    }

    /**
     * Returns the live set that upload and delete keep in step with the visible list.
     */
    public Set<PhenotypeFile> getCurrentPhenotypeFiles() {
        return currentPhenotypeFiles;
    }

    /**
     * Replaces the reference, so later uploads and deletes change the set passed in here; the list
     * model is not refilled by this call and must be filled by the caller.
     */
    public void setCurrentPhenotypeFiles(Set<PhenotypeFile> currentPhenotypeFiles) {
        this.currentPhenotypeFiles = currentPhenotypeFiles;
    }

    /**
     * Writes a PhenotypeFile's bytes to a new file under the application temp directory and
     * returns that file, which the open and save handlers then use. Example: with temp dir T,
     * getTime() returning 123 and file name data.csv, the bytes go to T/123/data.csv.
     */
    private File phenotypeFileToFile(PhenotypeFile phenotypeFile) {
        // Convertir le tableau de bytes en fichier temporaire
        File tempDir = new File(coreService.getApplicationTempDir() + fileSeparator + new Date().getTime());
        // Creates the timestamp folder and any missing parents; calls within the same millisecond
        // reuse the same folder.
        tempDir.mkdirs();
        // The original file name is kept so the written copy has the same name and extension as
        // the attached file.
        String filePathOnLocalhost = tempDir + fileSeparator + phenotypeFile.getFileName();
        File fileTemp = new File(filePathOnLocalhost);
        //Si le fichier existe déjà on le supprime
        if (fileTemp.exists()) {
            fileTemp.delete();
        }                    // On essaie d'enregistrer le fichier join dans le dossier temporaire
        // On déclare le fichier à enregistrer
        File fileFromPhenotypeFile = new File("");
        // fileManager.bytesArrayToFile writes the bytes to the given path; its returned File
        // becomes the result.
        try {    // On enregistre le contenu du fichier
            // à partir du tableau d'octets
            // dans fileTemp (notre fichier physique).
            fileFromPhenotypeFile = fileManager.bytesArrayToFile(phenotypeFile.getFile(), new File(filePathOnLocalhost));
        } catch (IOException ex) {
            // An IOException is only printed; the method then returns the File with an empty path
            // it started with, and the caller gets no exception.
            Exceptions.printStackTrace(ex);
        }
        // Returns the written file on success, or the empty-path File when the write failed.
        return fileFromPhenotypeFile;
    }

    /**
     * Recomputes the toolbar state from the list contents, the selection and isEditMode. Called
     * from the selection listener, from editForm and after each upload and delete.
     */
    private void managePhenotypeFilesJButtons() {
        // S'il y a des fichiers dans la liste, s'assure qu'il y a toujours un fichier sélectionné.
        if (phenotypeFilesJList.getModel().getSize() != 0 && phenotypeFilesJList.getSelectedIndex() == -1) {
            // Forces a selection whenever the list has items, so open and save always have a
            // target. Example: after the first upload into an empty list, index 0 is selected;
            // that fires the listener, which re-enters this method, finds a selection and does not
            // select again.
            phenotypeFilesJList.setSelectedIndex(0);
        }
        //Détermine si un fichier est sélectionné ou pas
        boolean isAFileSelected = phenotypeFilesJList.getSelectedIndex() != -1;
        //Lorsqu'un élément est sélectionné, 
        //active le bouton de suppression du fichier sélectionné,
        //active le bouton d'enregistrement sur disque local du fichier sélectionné
        //et active le bouton d'ouverture du fichier sélectionné
        getPhenotypeDeleteFileJButton().setEnabled(isAFileSelected);
        // Save and open need only a selected file, so they stay usable in view mode.
        getPhenotypeSaveFileJButton().setEnabled(isAFileSelected);
        getPhenotypeOpenFileJButton().setEnabled(isAFileSelected);
        // Delete also requires edit mode; this last call decides its final enabled state.
        getPhenotypeDeleteFileJButton().setEnabled(isAFileSelected && isEditMode);
        //Active ou désactive le bouton d'ajout de nouveau fichier selon que le formulaire est en mode édition ou pas
        getPhenotypeUploadFileJButton().setEnabled(isEditMode);

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Component creation in GUI-builder style: it creates and lays out every widget and wires
        // each toolbar button to its handler method.
        jScrollPane5 = new JScrollPane();
        jPanel4 = new JPanel();
        jPanel3 = new JPanel();
        identifierJLabel = new JLabel();
        identifierJTextField = new JTextField();
        generationJLabel = new JLabel();
        generationJTextField = new JTextField();
        commentJLabel = new JLabel();
        jScrollPane1 = new JScrollPane();
        commentJTextArea = new JTextArea();
        jPanel1 = new JPanel();
        phenotypeJLabel = new JLabel();
        phenotypeJTextField = new JTextField();
        phenotypeFileJLabel = new JLabel();
        phenotypeRealizedByJLabel = new JLabel();
        phenotypeRealizedByJComboBox = new JComboBox<>();
        laboratoryNotebookReferenceJLabel = new JLabel();
        laboratoryNotebookReferenceJTextField = new JTextField();
        jToolBar1 = new JToolBar();
        phenotypeUploadFileJButton = new JButton();
        phenotypeOpenFileJButton = new JButton();
        phenotypeSaveFileJButton = new JButton();
        phenotypeDeleteFileJButton = new JButton();
        jScrollPane3 = new JScrollPane();
        phenotypeFilesJList = new JList<>();

        // No maximum and a zero minimum let the container shrink the panel freely; the outer
        // scroll pane then supplies scrollbars.
        setMaximumSize(null);
        setMinimumSize(new Dimension(0, 0));
        // Preferred size of 400 x 540 sets the panel's default size in its container.
        setPreferredSize(new Dimension(400, 540));

        // The inner panel's fixed preferred size is what the scroll pane measures against, so the
        // whole form scrolls when the viewport is smaller.
        jPanel4.setPreferredSize(new Dimension(244, 487));

        Mnemonics.setLocalizedText(identifierJLabel, NbBundle.getMessage(PlantVisualPanel1.class, "PlantVisualPanel1.identifierJLabel.text")); // NOI18N

        identifierJTextField.setText(NbBundle.getMessage(PlantVisualPanel1.class, "PlantVisualPanel1.identifierJTextField.text")); // NOI18N
        identifierJTextField.setToolTipText(NbBundle.getMessage(PlantVisualPanel1.class, "PlantVisualPanel1.identifierJTextField.toolTipText")); // NOI18N

        Mnemonics.setLocalizedText(generationJLabel, NbBundle.getMessage(PlantVisualPanel1.class, "PlantVisualPanel1.generationJLabel.text")); // NOI18N

        generationJTextField.setText(NbBundle.getMessage(PlantVisualPanel1.class, "PlantVisualPanel1.generationJTextField.text")); // NOI18N
        generationJTextField.setToolTipText(NbBundle.getMessage(PlantVisualPanel1.class, "PlantVisualPanel1.generationJTextField.toolTipText")); // NOI18N

        Mnemonics.setLocalizedText(commentJLabel, NbBundle.getMessage(PlantVisualPanel1.class, "PlantVisualPanel1.commentJLabel.text")); // NOI18N

        commentJTextArea.setColumns(10);
        commentJTextArea.setRows(5);
        commentJTextArea.setToolTipText(NbBundle.getMessage(PlantVisualPanel1.class, "PlantVisualPanel1.commentJTextArea.toolTipText")); // NOI18N
        jScrollPane1.setViewportView(commentJTextArea);

        jPanel1.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(PlantVisualPanel1.class, "PlantVisualPanel1.jPanel1.border.title"))); // NOI18N
        // The titled border groups the phenotype fields and the file list visually inside jPanel1.
        jPanel1.setPreferredSize(new Dimension(220, 280));

        Mnemonics.setLocalizedText(phenotypeJLabel, NbBundle.getMessage(PlantVisualPanel1.class, "PlantVisualPanel1.phenotypeJLabel.text")); // NOI18N

        phenotypeJTextField.setText(NbBundle.getMessage(PlantVisualPanel1.class, "PlantVisualPanel1.phenotypeJTextField.text")); // NOI18N
        phenotypeJTextField.setToolTipText(NbBundle.getMessage(PlantVisualPanel1.class, "PlantVisualPanel1.phenotypeJTextField.toolTipText")); // NOI18N

        Mnemonics.setLocalizedText(phenotypeFileJLabel, NbBundle.getMessage(PlantVisualPanel1.class, "PlantVisualPanel1.phenotypeFileJLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(phenotypeRealizedByJLabel, NbBundle.getMessage(PlantVisualPanel1.class, "PlantVisualPanel1.phenotypeRealizedByJLabel.text")); // NOI18N

        // Placeholder combo items set at build time; nothing in this panel replaces them.
        phenotypeRealizedByJComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        phenotypeRealizedByJComboBox.setToolTipText(NbBundle.getMessage(PlantVisualPanel1.class, "PlantVisualPanel1.phenotypeRealizedByJComboBox.toolTipText")); // NOI18N

        Mnemonics.setLocalizedText(laboratoryNotebookReferenceJLabel, NbBundle.getMessage(PlantVisualPanel1.class, "PlantVisualPanel1.laboratoryNotebookReferenceJLabel.text")); // NOI18N

        laboratoryNotebookReferenceJTextField.setText(NbBundle.getMessage(PlantVisualPanel1.class, "PlantVisualPanel1.laboratoryNotebookReferenceJTextField.text")); // NOI18N
        laboratoryNotebookReferenceJTextField.setToolTipText(NbBundle.getMessage(PlantVisualPanel1.class, "PlantVisualPanel1.laboratoryNotebookReferenceJTextField.toolTipText")); // NOI18N

        jToolBar1.setFloatable(false);
        jToolBar1.setOrientation(SwingConstants.VERTICAL);
        jToolBar1.setRollover(true);

        // Each icon is loaded from the classpath; getResource returns null for a missing path and
        // ImageIcon then throws, so these resource paths must exist.
        phenotypeUploadFileJButton.setIcon(new ImageIcon(getClass().getResource("/velvitro/plant/gui/wizards/resources/icon_new_16.png"))); // NOI18N
        Mnemonics.setLocalizedText(phenotypeUploadFileJButton, NbBundle.getMessage(PlantVisualPanel1.class, "PlantVisualPanel1.phenotypeUploadFileJButton.text")); // NOI18N
        phenotypeUploadFileJButton.setToolTipText(NbBundle.getMessage(PlantVisualPanel1.class, "PlantVisualPanel1.phenotypeUploadFileJButton.toolTipText")); // NOI18N
        // Starts disabled; managePhenotypeFilesJButtons enables it once editForm puts the panel in
        // edit mode.
        phenotypeUploadFileJButton.setEnabled(false);
        phenotypeUploadFileJButton.setFocusable(false);
        phenotypeUploadFileJButton.setHorizontalTextPosition(SwingConstants.CENTER);
        phenotypeUploadFileJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        phenotypeUploadFileJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                phenotypeUploadFileJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(phenotypeUploadFileJButton);

        phenotypeOpenFileJButton.setIcon(new ImageIcon(getClass().getResource("/velvitro/plant/gui/wizards/resources/icon_view_16.png"))); // NOI18N
        Mnemonics.setLocalizedText(phenotypeOpenFileJButton, NbBundle.getMessage(PlantVisualPanel1.class, "PlantVisualPanel1.phenotypeOpenFileJButton.text")); // NOI18N
        phenotypeOpenFileJButton.setToolTipText(NbBundle.getMessage(PlantVisualPanel1.class, "PlantVisualPanel1.phenotypeOpenFileJButton.toolTipText")); // NOI18N
        phenotypeOpenFileJButton.setFocusable(false);
        phenotypeOpenFileJButton.setHorizontalTextPosition(SwingConstants.CENTER);
        phenotypeOpenFileJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        phenotypeOpenFileJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                phenotypeOpenFileJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(phenotypeOpenFileJButton);

        phenotypeSaveFileJButton.setIcon(new ImageIcon(getClass().getResource("/velvitro/plant/gui/wizards/resources/icon_save_16.png"))); // NOI18N
        Mnemonics.setLocalizedText(phenotypeSaveFileJButton, NbBundle.getMessage(PlantVisualPanel1.class, "PlantVisualPanel1.phenotypeSaveFileJButton.text")); // NOI18N
        phenotypeSaveFileJButton.setToolTipText(NbBundle.getMessage(PlantVisualPanel1.class, "PlantVisualPanel1.phenotypeSaveFileJButton.toolTipText")); // NOI18N
        phenotypeSaveFileJButton.setFocusable(false);
        phenotypeSaveFileJButton.setHorizontalTextPosition(SwingConstants.CENTER);
        phenotypeSaveFileJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        phenotypeSaveFileJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                phenotypeSaveFileJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(phenotypeSaveFileJButton);

        phenotypeDeleteFileJButton.setIcon(new ImageIcon(getClass().getResource("/velvitro/plant/gui/wizards/resources/icon_delete_16.png"))); // NOI18N
        Mnemonics.setLocalizedText(phenotypeDeleteFileJButton, NbBundle.getMessage(PlantVisualPanel1.class, "PlantVisualPanel1.phenotypeDeleteFileJButton.text")); // NOI18N
        phenotypeDeleteFileJButton.setToolTipText(NbBundle.getMessage(PlantVisualPanel1.class, "PlantVisualPanel1.phenotypeDeleteFileJButton.toolTipText")); // NOI18N
        // Starts disabled and stays so until a file is selected while in edit mode.
        phenotypeDeleteFileJButton.setEnabled(false);
        phenotypeDeleteFileJButton.setFocusable(false);
        phenotypeDeleteFileJButton.setHorizontalTextPosition(SwingConstants.CENTER);
        phenotypeDeleteFileJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        phenotypeDeleteFileJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                phenotypeDeleteFileJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(phenotypeDeleteFileJButton);

        // A minimum height of 226 keeps room for several list rows when the layout shrinks.
        jScrollPane3.setMinimumSize(new Dimension(55, 226));

        // Stub model with five sample entries; the constructor replaces it with an empty
        // DefaultListModel right after this method returns.
        phenotypeFilesJList.setModel(new AbstractListModel<String>() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public String getElementAt(int i) { return strings[i]; }
        });
        // Single selection means getSelectedIndex always names the one file the open, save and
        // delete handlers act on.
        phenotypeFilesJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        phenotypeFilesJList.setMinimumSize(new Dimension(114, 122));
        jScrollPane3.setViewportView(phenotypeFilesJList);

        // jPanel1's horizontal layout puts the phenotype and file labels with the vertical toolbar
        // in one column and the text field and file list in a second, stretchable column, with the
        // combo box and notebook field spanning below.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(phenotypeJLabel)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(phenotypeFileJLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(phenotypeJTextField)
                            .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addComponent(laboratoryNotebookReferenceJTextField)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(laboratoryNotebookReferenceJLabel)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(phenotypeRealizedByJLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(phenotypeRealizedByJComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertically the file list is held at 122 pixels beside the toolbar, and fixed 18-pixel
        // gaps separate the file block, the combo row and the notebook reference.
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(phenotypeJLabel)
                    .addComponent(phenotypeJTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(phenotypeFileJLabel)
                    .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(phenotypeRealizedByJLabel)
                    .addComponent(phenotypeRealizedByJComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(laboratoryNotebookReferenceJLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(laboratoryNotebookReferenceJTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // jPanel3 stacks identifier, generation and comment rows over the phenotype group; the
        // group may grow from its 326-pixel preferred width.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 326, Short.MAX_VALUE)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(identifierJLabel)
                        .addGap(18, 18, 18)
                        .addComponent(identifierJTextField))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(generationJLabel)
                            .addComponent(commentJLabel))
                        .addGap(18, 18, 18)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(generationJTextField)
                            .addComponent(jScrollPane1))))
                .addContainerGap())
        );
        // The phenotype group is given a fixed height of 316 pixels, and the trailing gap absorbs
        // extra vertical space.
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(identifierJTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(identifierJLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(generationJLabel)
                    .addComponent(generationJTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(commentJLabel)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 316, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // jPanel4 only adds container margins around jPanel3 and lets it fill both directions.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Placing jPanel4 inside jScrollPane5 lets the whole form scroll when the wizard area is
        // smaller than its contents.
        jScrollPane5.setViewportView(jPanel4);

        // The panel itself holds only the scroll pane, with preferred size 376 x 516 inside
        // standard margins.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane5, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane5, GroupLayout.DEFAULT_SIZE, 516, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Exports the selected attached file to a location the user picks: its bytes are first written
     * to a temp file, and that file and the chosen target are then passed to
     * fileManager.copyDirectory.
     */
    private void phenotypeSaveFileJButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_phenotypeSaveFileJButtonActionPerformed
        JFileChooser jfc = new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // Cancel or close returns a value other than APPROVE_OPTION and the handler does nothing.
        int returnVal = jfc.showSaveDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File fileToSave = jfc.getSelectedFile();
            try {        //Convert bytes to File
                //only when a file is selected in the JList
                if (phenotypeFilesJList.getSelectedIndex() != -1) {
                    // The element is cast from the raw DefaultListModel to PhenotypeFile because
                    // the upload handler stores PhenotypeFile objects in the list.
                    PhenotypeFile selectedPhenotypeFile = ((PhenotypeFile) ((javax.swing.DefaultListModel) getPhenotypeFilesJList().getModel()).getElementAt(getPhenotypeFilesJList().getSelectedIndex()));
                    // A Throwable from writing the temp file or copying it to the target is caught
                    // below, moves focus back to the save button and is shown in a dialog.
                    fileManager.copyDirectory(phenotypeFileToFile(selectedPhenotypeFile), fileToSave);
                }
            } catch (Throwable ex) {
                //set focus
                phenotypeSaveFileJButton.requestFocusInWindow();
                //exception handling
                exceptionManager.displayDialog(ex);
            }

        }
    }//GEN-LAST:event_phenotypeSaveFileJButtonActionPerformed

    /**
     * Attaches a file chosen from disk: its bytes are read into a new PhenotypeFile linked to the
     * plant's phenotyping, which is recorded as pending, added to the current set and shown in the
     * list.
     */
    private void phenotypeUploadFileJButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_phenotypeUploadFileJButtonActionPerformed
        JFileChooser jfc = new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // Custom dialog with its own approve-button text; only APPROVE_OPTION proceeds.
        int returnVal = jfc.showDialog(this, "Attach the file");
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            //Le fichier sélectionné
            File fileToAdd = jfc.getSelectedFile();
            // Only IOException is caught here; if the plant has not been set, the
            // NullPointerException from plant.getPhenotyping() is not handled by this block.
            try {
                // Add the file to the phenotypeFiles set
                PhenotypeFile phenotypeFileToAdd
                        = new PhenotypeFile(fileToAdd.getName(), fileManager.fileToBytesArray(fileToAdd), plant.getPhenotyping());
                // The new file has no id yet, which is how the delete handler later knows to drop
                // it from this set instead of queueing a deletion.
                phenotypeFilesToAdd.add(phenotypeFileToAdd);
                // Update the currentPhenotypeFiles set
                currentPhenotypeFiles.add(phenotypeFileToAdd);
                ((javax.swing.DefaultListModel) phenotypeFilesJList.getModel()).addElement(phenotypeFileToAdd);
            } catch (IOException ex) {
                // When reading the file fails, none of the sets or the list change; the error is
                // shown and the button state is still refreshed.
                exceptionManager.displayDialog(ex);
            }
            //Met à jour l'état des boutons
            managePhenotypeFilesJButtons();
        }

    }//GEN-LAST:event_phenotypeUploadFileJButtonActionPerformed

    /**
     * Writes the selected file's bytes to a temp file and passes that file to FileAction.open;
     * with no selection it does nothing.
     */
    private void phenotypeOpenFileJButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_phenotypeOpenFileJButtonActionPerformed
        try {
            // Guard for an empty or unselected list, even though the button is normally disabled
            // in that case.
            if (phenotypeFilesJList.getSelectedIndex() != -1) {
                FileAction fileAction = new FileAction();
                PhenotypeFile selectedPhenotypeFile = ((PhenotypeFile) ((javax.swing.DefaultListModel) phenotypeFilesJList.getModel()).getElementAt(phenotypeFilesJList.getSelectedIndex()));
                fileAction.open(phenotypeFileToFile(selectedPhenotypeFile));
            }
        } catch (Throwable ex) {
            // Every error, whatever its type, is shown as a FunctionalException that carries only
            // the original message.
            exceptionManager.displayDialog(new FunctionalException(ex.getMessage()));
        }
    }//GEN-LAST:event_phenotypeOpenFileJButtonActionPerformed

    /**
     * Removes the selected file from the list, sorting it by id into either "cancel a pending
     * upload" or "queue a persisted deletion", and keeps currentPhenotypeFiles in step. The wait
     * cursor is reset in the finally block on every path.
     */
    private void phenotypeDeleteFileJButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_phenotypeDeleteFileJButtonActionPerformed
        try {
            //Set Wait Cursor
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // No selection check here: with nothing selected, getElementAt(-1) throws, and the
            // catch shows that error in a dialog and moves focus to the upload button.
            PhenotypeFile selectedPhenotypeFile = ((PhenotypeFile) ((DefaultListModel) PlantVisualPanel1.this.getPhenotypeFilesJList().getModel()).getElementAt(getPhenotypeFilesJList().getSelectedIndex()));

            //Si selectedPhenotypeFile n'est pas persisté, l'enlève de la liste phenotypeFilesToAdd
            if (selectedPhenotypeFile.getId() == null) {
                // A null id marks a file uploaded in this session, so dropping it from
                // phenotypeFilesToAdd is enough and nothing is queued for deletion.
                phenotypeFilesToAdd.remove(selectedPhenotypeFile);
            } else { //Sinon l'ajoute à la liste phenotypeFilesToDelete
                // A persisted file is queued in phenotypeFilesToDelete for the caller to remove.
                // The element is then removed from the current set and from the model, and
                // managePhenotypeFilesJButtons reselects the first remaining file if the removal
                // cleared the selection.
                phenotypeFilesToDelete.add(selectedPhenotypeFile);
            }
            // Update the currentPhenotypeFiles set
            currentPhenotypeFiles.remove(selectedPhenotypeFile);
            //Supprime le fichier de la liste
            ((DefaultListModel) PlantVisualPanel1.this.getPhenotypeFilesJList().getModel()).removeElement(selectedPhenotypeFile);
            //Active ou désactive les boutons
            managePhenotypeFilesJButtons();
        } catch (Throwable ex) {
            //set focus
            phenotypeUploadFileJButton.requestFocusInWindow();
            //exception handling
            exceptionManager.displayDialog(ex);
        } finally {
            //Set cursor to its default
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }//GEN-LAST:event_phenotypeDeleteFileJButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel commentJLabel;
    /**
     * Generated component fields; each is assigned in initComponents before the constructor uses
     * it, and most are exposed through the getters above.
     */
    private JTextArea commentJTextArea;
    private JLabel generationJLabel;
    private JTextField generationJTextField;
    private JLabel identifierJLabel;
    private JTextField identifierJTextField;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane5;
    private JToolBar jToolBar1;
    private JLabel laboratoryNotebookReferenceJLabel;
    private JTextField laboratoryNotebookReferenceJTextField;
    private JButton phenotypeDeleteFileJButton;
    private JLabel phenotypeFileJLabel;
    /**
     * Declared with String elements, yet the handlers add PhenotypeFile objects through the raw
     * DefaultListModel, so any code reading this list must expect PhenotypeFile entries.
     */
    private JList<String> phenotypeFilesJList;
    private JLabel phenotypeJLabel;
    private JTextField phenotypeJTextField;
    private JButton phenotypeOpenFileJButton;
    /**
     * Raw combo box type, matching the raw return type of its getter.
     */
    private JComboBox phenotypeRealizedByJComboBox;
    private JLabel phenotypeRealizedByJLabel;
    private JButton phenotypeSaveFileJButton;
    private JButton phenotypeUploadFileJButton;
    // End of variables declaration//GEN-END:variables
}
