/*
 * Builds a scrollable Swing form for a plant line's general details. Beside its widgets it keeps
 * the attachments that have not been stored yet: one source file, one article reference file, a
 * set of MTA files and a set of secondary names. The constructors lay out the widgets in
 * initComponents. initSpecificComponents then installs an empty model for the MTA list and ties
 * the visibility of that list's open, save and delete buttons to its contents and selection.
 * Toolbar handlers pick local files with JFileChooser, check source and article files against
 * constraints on Line, and open, copy out or drop them. MTA files are read into bytes when
 * attached and written to a fresh temp folder before they are opened or saved, while getters hand
 * out the live widgets and pending collections so other code can fill the form and collect its
 * values.
 */
package velvitro.plant.gui.wizards.plantline;

import com.toedter.calendar.JDateChooser;

import gipse.core.exceptions.FunctionalException;
import gipse.core.gui.FieldUtils;
import gipse.core.utils.file.IFileManager;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Component;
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
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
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
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.openide.util.Exceptions;
import org.openide.util.NbBundle;

import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.line.Line;
import velvitro.core.entity.line.LineSecondaryName;
import velvitro.core.entity.line.MTAFile;
import velvitro.core.gui.actions.FileAction;
import velvitro.core.gui.utils.FileNameFilter;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.gui.dialogs.AddSecondaryNameJDialog;

/**
 * Holds the pending state that the handlers change and the getters expose. Most handlers catch
 * Throwable and report it through exceptionManager, so the error goes to a dialog rather than back
 * into the Swing event loop; the secondary name and date reset handlers have no such guard.
 */
public class GeneralJPanel extends javax.swing.JPanel {

    /**
     * Set only by the one-argument constructor and null with the no-argument one; it is given to
     * each new MTAFile through setLine and passed to the secondary name dialog.
     */
    private PlantLine plantLine;
    /**
     * The same instance is handed to AddSecondaryNameJDialog, which can add to it, while the
     * delete handler removes from it, so both work on one shared set that other code reads through
     * the getter.
     */
    private Set<LineSecondaryName> lineSecondaryNamesToAdd = new HashSet<LineSecondaryName>();
    /**
     * Null means no source file is attached. The attach handler sets it before validation and puts
     * the previous value back if validation or display fails; open and save do nothing while it is
     * null.
     */
    private File sourceFileToUpload = null;
    /**
     * Follows the same rules as the source file: null means none attached, the attach handler sets
     * it and restores the old value on failure, and the delete handler clears it.
     */
    private File articleReferenceFileToUpload = null;
    /**
     * Each entry carries its file's full content as bytes read at attach time. The attach and
     * delete handlers add to and remove from this set and the MTA list model together, so the list
     * shows what the set holds.
     */
    private Set<MTAFile> mtaFilesToAdd = new HashSet<MTAFile>();
    /**
     * Services are looked up by bean name from the BeanFactory singleton once per panel, at
     * construction; a bean of another type under that name would fail the cast and abort the
     * constructor.
     */
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");
    private final IFileManager fileManager = (IFileManager) BeanFactory.getSingleton().getBean("fileManager");
    private final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
    /**
     * The platform path separator, used only to join the parts of temp file paths in
     * mtaFileToFile.
     */
    private String fileSeparator = File.separator;

    /**
     * initComponents has to run first, because initSpecificComponents and the lines that follow
     * all use widgets it creates.
     */
    public GeneralJPanel(PlantLine plantLine) throws FunctionalException {
        this.plantLine = plantLine;
        initComponents();
        initSpecificComponents();
        // Turning off the chooser's text editor means the record date cannot be typed. It can only
        // be picked from the calendar popup or cleared with the reset button.
        recordDateJDateChooser.getDateEditor().setEnabled(false);
        // Replaces the ecotype list's selection model so that clicks toggle rows in and out of the
        // selection instead of replacing it; only the one-argument constructor does this.
        ecotypeJList.setSelectionModel(new DefaultListSelectionModel() {

            // A one-row set call on a row that is already selected only removes that row and keeps
            // the others. Example: with rows 1 and 3 selected, setSelectionInterval(3, 3) leaves
            // just row 1 selected. Any other call, such as on unselected row 2, falls through to
            // the default and replaces the selection with that interval.
            public void setSelectionInterval(int index0, int index1) {
                if (index0 == index1 && isSelectedIndex(index0)) {
                    removeSelectionInterval(index0, index0);
                } else {
                    super.setSelectionInterval(index0, index1);
                }
            }

            // Only one-row intervals take effect, and each toggles its row. A range such as
            // addSelectionInterval(0, 4) matches neither branch and changes nothing, so ranges
            // cannot be added through this method.
            public void addSelectionInterval(int index0, int index1) {
                if (index0 == index1) {
                    if (isSelectedIndex(index0)) {
                        removeSelectionInterval(index0, index0);
                    } else {
                        super.addSelectionInterval(index0, index1);
                    }
                }
            }
        });
    }

    /**
     * Without a plant line, plantLine stays null, the date editor stays editable and the ecotype
     * list keeps Swing's default selection model. MTA files attached here get a null line through
     * setLine.
     */
    public GeneralJPanel() throws FunctionalException {
        initComponents();
        initSpecificComponents();
    }

    /**
     * Returns the live set, not a copy, so whatever a caller adds or removes is what this panel's
     * dialog and delete handler work on afterwards.
     */
    public Set<LineSecondaryName> getLineSecondaryNamesToAdd() {
        return lineSecondaryNamesToAdd;
    }

    /**
     * The getters that follow return the widgets themselves, so outside code can load their models
     * and read their values directly.
     */
    public JLabel getArticleReferenceJLabel() {
        return articleReferenceJLabel;
    }

    public JTextArea getArticleReferenceJTextArea() {
        return articleReferenceJTextArea;
    }

    public JLabel getEcotypeJLabel() {
        return ecotypeJLabel;
    }

    public JScrollPane getJScrollPane2() {
        return jScrollPane2;
    }

    /**
     * When the panel was built with a plant line, this list uses the toggling selection model
     * installed in the constructor.
     */
    public JList getEcotypeJList() {
        return ecotypeJList;
    }

    public JLabel getLineNameJLabel() {
        return lineNameJLabel;
    }

    public JTextField getLineNameJTextField() {
        return lineNameJTextField;
    }

    public JLabel getLineSecondaryNamesJLabel() {
        return lineSecondaryNamesJLabel;
    }

    /**
     * The delete handler casts this list's model to DefaultListModel and each selected value to
     * LineSecondaryName, so any model placed on it must hold LineSecondaryName objects in a
     * DefaultListModel.
     */
    public JList getLineSecondaryNamesJList() {
        return lineSecondaryNamesJList;
    }

    /**
     * Although the list is typed for String, its DefaultListModel receives MTAFile objects through
     * a raw cast in the attach handler, and every handler reading it casts elements back to
     * MTAFile.
     */
    public JList<String> getMtaFileJList() {
        return mtaFileJList;
    }

    public JLabel getMtaDetailsJLabel() {
        return mtaDetailsJLabel;
    }

    public JTextArea getMtaDetailsJTextArea() {
        return mtaDetailsJTextArea;
    }

    public JComboBox getMtaJComboBox() {
        return mtaJComboBox;
    }

    public JLabel getMtaJLabel() {
        return mtaJLabel;
    }

    public JComboBox getPersonJComboBox() {
        return personJComboBox;
    }

    public JLabel getPersonJLabel() {
        return personJLabel;
    }

    /**
     * Returns null when the panel was made with the no-argument constructor.
     */
    public PlantLine getPlantLine() {
        return plantLine;
    }

    public JLabel getSourceJLabel() {
        return sourceJLabel;
    }

    public JTextField getSourceJTextField() {
        return sourceJTextField;
    }

    public JComboBox getSpecieJComboBox() {
        return specieJComboBox;
    }

    public JLabel getSpecieJLabel() {
        return specieJLabel;
    }

    public JButton getSourceFileOpenJButton() {
        return sourceFileOpenJButton;
    }

    public JButton getSourceFileDeleteJButton() {
        return sourceFileDeleteJButton;
    }

    public JLabel getSourceFileJLabel() {
        return sourceFileJLabel;
    }

    public JButton getSourceFileSaveJButton() {
        return sourceFileSaveJButton;
    }

    public JButton getSourceFileToUploadJButton() {
        return sourceFileToUploadJButton;
    }

    public JButton getArticleReferenceFileDeleteJButton() {
        return articleReferenceFileDeleteJButton;
    }

    public JLabel getArticleReferenceFileJLabel() {
        return articleReferenceFileJLabel;
    }

    public JTextArea getArticleReferenceFileJTextArea() {
        return articleReferenceFileJTextArea;
    }

    public JButton getArticleReferenceFileOpenJButton() {
        return articleReferenceFileOpenJButton;
    }

    public JButton getArticleReferenceFileSaveJButton() {
        return articleReferenceFileSaveJButton;
    }

    public JButton getArticleReferenceFileToUploadJButton() {
        return articleReferenceFileToUploadJButton;
    }

    public JTextArea getSourceFileJTextArea() {
        return sourceFileJTextArea;
    }

    /**
     * Stores the file as given, without the constraint check, text area update or button changes
     * that the attach handler performs.
     */
    public void setSourceFileToUpload(File sourceFileToUpload) {
        this.sourceFileToUpload = sourceFileToUpload;
    }

    public File getSourceFileToUpload() {
        return sourceFileToUpload;
    }

    /**
     * Like the source setter, it only stores the reference; the article text area and buttons are
     * left as they are.
     */
    public void setArticleReferenceFileToUpload(File articleReferenceFileToUpload) {
        this.articleReferenceFileToUpload = articleReferenceFileToUpload;
    }

    public File getArticleReferenceFileToUpload() {
        return articleReferenceFileToUpload;
    }

    /**
     * Returns the live set that the attach and delete handlers keep in step with the MTA list.
     */
    public Set<MTAFile> getMtaFilesToAdd() {
        return mtaFilesToAdd;
    }

    /**
     * Only the field is replaced. The list model and the button visibility are left unchanged, so
     * the list keeps showing whatever entries it had.
     */
    public void setMtaFilesToAdd(Set<MTAFile> mtaFilesToUpload) {
        this.mtaFilesToAdd = mtaFilesToUpload;
    }

    /**
     * The chooser's date is null after the reset button is used.
     */
    public JDateChooser getRecordDateJDateChooser() {
        return recordDateJDateChooser;
    }

    public JLabel getRecordDateJLabel() {
        return recordDateJLabel;
    }

    public JButton getRecordDateResetJButton() {
        return recordDateResetJButton;
    }

    /**
     * Hides the open, save and delete buttons while the MTA list is empty. Otherwise it makes sure
     * one row is selected and shows all three, so those handlers normally find a selection.
     */
    private void manageMTAFilesJButtons() {
        // The cast requires a DefaultListModel. initSpecificComponents installs one before the
        // first call, which replaces the AbstractListModel placeholder that initComponents set.
        if (((DefaultListModel) mtaFileJList.getModel()).isEmpty()) {
            mtaFileOpenJButton.setVisible(false);
            mtaFileDeleteJButton.setVisible(false);
            mtaFileSaveJButton.setVisible(false);
        } else {
            if (mtaFileJList.getSelectedIndex() == -1) {
                // Selecting index 0 fires valueChanged, and the listener calls this method again.
                // The second pass sees index 0 selected and only shows the buttons, so the
                // recursion stops after one extra level. Example: attaching into an empty list
                // gives one entry with no selection, and this line selects it.
                mtaFileJList.setSelectedIndex(0);
            }
            mtaFileOpenJButton.setVisible(true);
            mtaFileDeleteJButton.setVisible(true);
            mtaFileSaveJButton.setVisible(true);
        }
    }

    /**
     * Runs after initComponents in both constructors. It gives the MTA list an empty model and
     * hides its open, save and delete buttons; the attach button is not touched and stays visible.
     */
    private void initSpecificComponents() {
        mtaFileJList.setModel(new DefaultListModel<String>());
        manageMTAFilesJButtons();
        mtaFileJList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent event) {
                // Adjusting events fire while a mouse drag is still changing the selection.
                // Skipping them means the buttons are recomputed once, for the final selection.
                if (!event.getValueIsAdjusting()) {
                    manageMTAFilesJButtons();
                }
            }
        });
    }

    /**
     * Writes an MTA file's stored bytes to a new folder named after the current epoch milliseconds
     * under the application temp dir, giving a path like <tempDir>/<millis>/<fileName>. Each call
     * makes a new folder, so opening the same entry twice leaves two copies on disk.
     */
    private File mtaFileToFile(MTAFile mtaFile) {
        File tempDir = new File(coreService.getApplicationTempDir() + fileSeparator + new Date().getTime());
        // The result of mkdirs is ignored. If two calls fall in the same millisecond, the folder
        // already exists and is reused.
        tempDir.mkdirs();
        String filePathOnLocalhost = tempDir + fileSeparator + mtaFile.getFileName();
        File fileTemp = new File(filePathOnLocalhost);
        // Any file left at that path from a call in the same millisecond is removed before the
        // bytes are written again.
        if (fileTemp.exists()) {
            fileTemp.delete();
        }
        // The placeholder is what gets returned when writing fails. An IOException is printed
        // through Exceptions and not rethrown, so the open and save callers go on with this
        // placeholder instead of seeing the error.
        File fileFromMTAFile = new File("");
        try {
            fileFromMTAFile = fileManager.bytesArrayToFile(mtaFile.getFile(), fileTemp);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
        return fileFromMTAFile;
    }

    /**
     * Creates every widget, sets texts, icons and placeholder models, wires each button to its
     * handler, and arranges everything in two GroupLayouts: one for the inner form panel and one
     * placing that panel's scroll pane on this panel.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jScrollPane7 = new JScrollPane();
        jPanel1 = new JPanel();
        lineNameJLabel = new JLabel();
        lineNameJTextField = new JTextField();
        lineSecondaryNamesJLabel = new JLabel();
        recordDateJLabel = new JLabel();
        recordDateJDateChooser = new JDateChooser();
        recordDateResetJButton = new JButton();
        personJLabel = new JLabel();
        personJComboBox = new JComboBox<String>();
        specieJLabel = new JLabel();
        specieJComboBox = new JComboBox<String>();
        ecotypeJLabel = new JLabel();
        jScrollPane1 = new JScrollPane();
        lineSecondaryNamesJList = new JList<String>();
        jScrollPane2 = new JScrollPane();
        ecotypeJList = new JList<String>();
        jToolBar1 = new JToolBar();
        addSecondaryNameJButton = new JButton();
        deleteSecondaryNamesJButton = new JButton();
        sourceJLabel = new JLabel();
        sourceJTextField = new JTextField();
        sourceFileJLabel = new JLabel();
        mtaJComboBox = new JComboBox<String>();
        mtaJLabel = new JLabel();
        mtaDetailsJLabel = new JLabel();
        articleReferenceJLabel = new JLabel();
        articleReferenceFileJLabel = new JLabel();
        jScrollPane3 = new JScrollPane();
        mtaDetailsJTextArea = new JTextArea();
        jScrollPane4 = new JScrollPane();
        articleReferenceJTextArea = new JTextArea();
        jToolBar2 = new JToolBar();
        sourceFileToUploadJButton = new JButton();
        sourceFileOpenJButton = new JButton();
        sourceFileSaveJButton = new JButton();
        sourceFileDeleteJButton = new JButton();
        jScrollPane5 = new JScrollPane();
        sourceFileJTextArea = new JTextArea();
        jToolBar3 = new JToolBar();
        jScrollPane6 = new JScrollPane();
        articleReferenceFileJTextArea = new JTextArea();
        mtaFileJLabel = new JLabel();
        jScrollPane8 = new JScrollPane();
        mtaFileJList = new JList<String>();
        jToolBar4 = new JToolBar();
        mtaFileToUploadJButton = new JButton();
        mtaFileOpenJButton = new JButton();
        mtaFileSaveJButton = new JButton();
        mtaFileDeleteJButton = new JButton();
        jToolBar5 = new JToolBar();
        articleReferenceFileToUploadJButton = new JButton();
        articleReferenceFileOpenJButton = new JButton();
        articleReferenceFileSaveJButton = new JButton();
        articleReferenceFileDeleteJButton = new JButton();

        // The preferred size asks for a wide, short area. The form sits inside jScrollPane7, so a
        // smaller space gives scroll bars instead of squeezed fields.
        setPreferredSize(new Dimension(1030, 400));

        // Removing the border leaves the outer scroll pane with no frame around the form.
        jScrollPane7.setBorder(null);

        // Labels, texts and tooltips come from the bundle for this class's package through
        // NbBundle. A key missing from the bundle makes getMessage throw MissingResourceException
        // and stops construction.
        lineNameJLabel.setText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.lineNameJLabel.text")); // NOI18N

        lineNameJTextField.setText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.lineNameJTextField.text")); // NOI18N
        lineNameJTextField.setToolTipText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.lineNameJTextField.toolTipText")); // NOI18N

        lineSecondaryNamesJLabel.setText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.lineSecondaryNamesJLabel.text")); // NOI18N

        recordDateJLabel.setText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.recordDateJLabel.text")); // NOI18N
        recordDateJLabel.setToolTipText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.recordDateJLabel.toolTipText")); // NOI18N

        recordDateJDateChooser.setToolTipText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.recordDateJDateChooser.toolTipText")); // NOI18N
        recordDateJDateChooser.setDateFormatString(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.recordDateJDateChooser.dateFormatString")); // NOI18N

        // Icons are loaded from the classpath by absolute resource path. The reset button empties
        // the date through recordDateResetJButtonActionPerformed.
        recordDateResetJButton.setIcon(new ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_delete_16.png"))); // NOI18N
        recordDateResetJButton.setText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.recordDateResetJButton.text")); // NOI18N
        recordDateResetJButton.setToolTipText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.recordDateResetJButton.toolTipText")); // NOI18N
        recordDateResetJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                recordDateResetJButtonActionPerformed(evt);
            }
        });

        personJLabel.setText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.personJLabel.text")); // NOI18N

        // The "Item n" entries in the combo boxes are placeholders that show until other code sets
        // a model through the getters.
        personJComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        personJComboBox.setToolTipText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.personJComboBox.toolTipText")); // NOI18N

        specieJLabel.setText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.specieJLabel.text")); // NOI18N

        specieJComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        specieJComboBox.setToolTipText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.specieJComboBox.toolTipText")); // NOI18N

        ecotypeJLabel.setText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.ecotypeJLabel.text")); // NOI18N

        // This placeholder model is not a DefaultListModel. The secondary name delete handler
        // needs one holding LineSecondaryName objects, so other code has to replace this model
        // first.
        lineSecondaryNamesJList.setModel(new AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        lineSecondaryNamesJList.setToolTipText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.lineSecondaryNamesJList.toolTipText")); // NOI18N
        jScrollPane1.setViewportView(lineSecondaryNamesJList);

        ecotypeJList.setModel(new AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        ecotypeJList.setToolTipText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.ecotypeJList.toolTipText")); // NOI18N
        jScrollPane2.setViewportView(ecotypeJList);

        // Each toolbar is fixed and vertical, so its buttons stack in a column beside the list or
        // text area they act on.
        jToolBar1.setFloatable(false);
        jToolBar1.setOrientation(SwingConstants.VERTICAL);
        jToolBar1.setRollover(true);

        addSecondaryNameJButton.setIcon(new ImageIcon(getClass().getResource("/velvitro/plant/gui/wizards/plantline/resources/icon_new_16.png"))); // NOI18N
        addSecondaryNameJButton.setText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.addSecondaryNameJButton.text")); // NOI18N
        addSecondaryNameJButton.setToolTipText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.addSecondaryNameJButton.toolTipText")); // NOI18N
        addSecondaryNameJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addSecondaryNameJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(addSecondaryNameJButton);

        deleteSecondaryNamesJButton.setIcon(new ImageIcon(getClass().getResource("/velvitro/plant/gui/wizards/plantline/resources/icon_delete_16.png"))); // NOI18N
        deleteSecondaryNamesJButton.setText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.deleteSecondaryNamesJButton.text")); // NOI18N
        deleteSecondaryNamesJButton.setToolTipText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.deleteSecondaryNamesJButton.toolTipText")); // NOI18N
        deleteSecondaryNamesJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteSecondaryNamesJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(deleteSecondaryNamesJButton);

        sourceJLabel.setText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.sourceJLabel.text")); // NOI18N

        sourceJTextField.setText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.sourceJTextField.text")); // NOI18N
        sourceJTextField.setToolTipText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.sourceJTextField.toolTipText")); // NOI18N
        // The field's own size hints are 85 wide and 28 high. The horizontal layout adds it with a
        // range up to Short.MAX_VALUE, so it can still stretch with the column.
        sourceJTextField.setMaximumSize(new Dimension(85, Integer.MAX_VALUE));
        sourceJTextField.setMinimumSize(new Dimension(85, 28));
        sourceJTextField.setPreferredSize(new Dimension(85, 28));

        sourceFileJLabel.setText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.sourceFileJLabel.text")); // NOI18N

        mtaJComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        mtaJComboBox.setToolTipText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.mtaJComboBox.toolTipText")); // NOI18N

        mtaJLabel.setText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.mtaJLabel.text")); // NOI18N

        mtaDetailsJLabel.setText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.mtaDetailsJLabel.text")); // NOI18N

        articleReferenceJLabel.setText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.articleReferenceJLabel.text")); // NOI18N

        articleReferenceFileJLabel.setText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.articleReferenceFileJLabel.text")); // NOI18N

        // Columns and rows are only preferred size hints; the vertical layout fixes this scroll
        // pane at 50 pixels high.
        mtaDetailsJTextArea.setColumns(19);
        mtaDetailsJTextArea.setRows(5);
        mtaDetailsJTextArea.setToolTipText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.mtaDetailsJTextArea.toolTipText")); // NOI18N
        jScrollPane3.setViewportView(mtaDetailsJTextArea);

        articleReferenceJTextArea.setColumns(20);
        articleReferenceJTextArea.setRows(5);
        articleReferenceJTextArea.setToolTipText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.articleReferenceJTextArea.toolTipText")); // NOI18N
        jScrollPane4.setViewportView(articleReferenceJTextArea);

        jToolBar2.setFloatable(false);
        jToolBar2.setOrientation(SwingConstants.VERTICAL);
        jToolBar2.setRollover(true);

        sourceFileToUploadJButton.setIcon(new ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_new_16.png"))); // NOI18N
        sourceFileToUploadJButton.setText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.sourceFileToUploadJButton.text")); // NOI18N
        sourceFileToUploadJButton.setToolTipText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.sourceFileToUploadJButton.toolTipText")); // NOI18N
        sourceFileToUploadJButton.setFocusable(false);
        sourceFileToUploadJButton.setHorizontalTextPosition(SwingConstants.CENTER);
        sourceFileToUploadJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        sourceFileToUploadJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sourceFileToUploadJButtonActionPerformed(evt);
            }
        });
        jToolBar2.add(sourceFileToUploadJButton);

        sourceFileOpenJButton.setIcon(new ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_view_16.png"))); // NOI18N
        sourceFileOpenJButton.setText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.sourceFileOpenJButton.text")); // NOI18N
        sourceFileOpenJButton.setToolTipText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.sourceFileOpenJButton.toolTipText")); // NOI18N
        sourceFileOpenJButton.setFocusable(false);
        sourceFileOpenJButton.setHorizontalTextPosition(SwingConstants.CENTER);
        sourceFileOpenJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        sourceFileOpenJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sourceFileOpenJButtonActionPerformed(evt);
            }
        });
        jToolBar2.add(sourceFileOpenJButton);

        sourceFileSaveJButton.setIcon(new ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_save_16.png"))); // NOI18N
        sourceFileSaveJButton.setText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.sourceFileSaveJButton.text")); // NOI18N
        sourceFileSaveJButton.setToolTipText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.sourceFileSaveJButton.toolTipText")); // NOI18N
        sourceFileSaveJButton.setFocusable(false);
        sourceFileSaveJButton.setHorizontalTextPosition(SwingConstants.CENTER);
        sourceFileSaveJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        sourceFileSaveJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sourceFileSaveJButtonActionPerformed(evt);
            }
        });
        jToolBar2.add(sourceFileSaveJButton);

        sourceFileDeleteJButton.setIcon(new ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_delete_16.png"))); // NOI18N
        sourceFileDeleteJButton.setText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.sourceFileDeleteJButton.text")); // NOI18N
        sourceFileDeleteJButton.setToolTipText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.sourceFileDeleteJButton.toolTipText")); // NOI18N
        sourceFileDeleteJButton.setFocusable(false);
        sourceFileDeleteJButton.setHorizontalTextPosition(SwingConstants.CENTER);
        sourceFileDeleteJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        sourceFileDeleteJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sourceFileDeleteJButtonActionPerformed(evt);
            }
        });
        jToolBar2.add(sourceFileDeleteJButton);

        // The source file area is read-only and disabled. Only the attach and delete handlers
        // write the file name into it.
        sourceFileJTextArea.setEditable(false);
        sourceFileJTextArea.setColumns(20);
        sourceFileJTextArea.setRows(5);
        sourceFileJTextArea.setToolTipText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.sourceFileJTextArea.toolTipText")); // NOI18N
        sourceFileJTextArea.setEnabled(false);
        jScrollPane5.setViewportView(sourceFileJTextArea);

        jToolBar3.setFloatable(false);
        jToolBar3.setOrientation(SwingConstants.VERTICAL);
        jToolBar3.setRollover(true);

        // Same as the source file area: it shows the attached article file's filtered name and is
        // written only by its handlers.
        articleReferenceFileJTextArea.setEditable(false);
        articleReferenceFileJTextArea.setColumns(20);
        articleReferenceFileJTextArea.setRows(5);
        articleReferenceFileJTextArea.setToolTipText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.articleReferenceFileJTextArea.toolTipText")); // NOI18N
        articleReferenceFileJTextArea.setEnabled(false);
        jScrollPane6.setViewportView(articleReferenceFileJTextArea);

        mtaFileJLabel.setText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.mtaFileJLabel.text_1")); // NOI18N

        // This placeholder model is replaced by an empty DefaultListModel in
        // initSpecificComponents before the panel is shown.
        mtaFileJList.setModel(new AbstractListModel<String>() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public String getElementAt(int i) { return strings[i]; }
        });
        // Single selection means the open, save and delete handlers only ever work on the one row
        // given by getSelectedIndex.
        mtaFileJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane8.setViewportView(mtaFileJList);

        jToolBar4.setFloatable(false);
        jToolBar4.setOrientation(SwingConstants.VERTICAL);
        jToolBar4.setRollover(true);

        // The four MTA buttons call handlers that read and write both mtaFilesToAdd and this
        // list's model.
        mtaFileToUploadJButton.setIcon(new ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_new_16.png"))); // NOI18N
        mtaFileToUploadJButton.setText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.mtaFileToUploadJButton.text_1")); // NOI18N
        mtaFileToUploadJButton.setToolTipText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.mtaFileToUploadJButton.toolTipText_1")); // NOI18N
        mtaFileToUploadJButton.setFocusable(false);
        mtaFileToUploadJButton.setHorizontalTextPosition(SwingConstants.CENTER);
        mtaFileToUploadJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        mtaFileToUploadJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mtaFileToUploadJButtonActionPerformed(evt);
            }
        });
        jToolBar4.add(mtaFileToUploadJButton);

        mtaFileOpenJButton.setIcon(new ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_view_16.png"))); // NOI18N
        mtaFileOpenJButton.setText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.mtaFileOpenJButton.text_1")); // NOI18N
        mtaFileOpenJButton.setToolTipText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.mtaFileOpenJButton.toolTipText_1")); // NOI18N
        mtaFileOpenJButton.setFocusable(false);
        mtaFileOpenJButton.setHorizontalTextPosition(SwingConstants.CENTER);
        mtaFileOpenJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        mtaFileOpenJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mtaFileOpenJButtonActionPerformed(evt);
            }
        });
        jToolBar4.add(mtaFileOpenJButton);

        mtaFileSaveJButton.setIcon(new ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_save_16.png"))); // NOI18N
        mtaFileSaveJButton.setText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.mtaFileSaveJButton.text_1")); // NOI18N
        mtaFileSaveJButton.setToolTipText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.mtaFileSaveJButton.toolTipText_1")); // NOI18N
        mtaFileSaveJButton.setFocusable(false);
        mtaFileSaveJButton.setHorizontalTextPosition(SwingConstants.CENTER);
        mtaFileSaveJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        mtaFileSaveJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mtaFileSaveJButtonActionPerformed(evt);
            }
        });
        jToolBar4.add(mtaFileSaveJButton);

        mtaFileDeleteJButton.setIcon(new ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_delete_16.png"))); // NOI18N
        mtaFileDeleteJButton.setText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.mtaFileDeleteJButton.text_1")); // NOI18N
        mtaFileDeleteJButton.setToolTipText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.mtaFileDeleteJButton.toolTipText_1")); // NOI18N
        mtaFileDeleteJButton.setFocusable(false);
        mtaFileDeleteJButton.setHorizontalTextPosition(SwingConstants.CENTER);
        mtaFileDeleteJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        mtaFileDeleteJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mtaFileDeleteJButtonActionPerformed(evt);
            }
        });
        jToolBar4.add(mtaFileDeleteJButton);

        jToolBar5.setFloatable(false);
        jToolBar5.setOrientation(SwingConstants.VERTICAL);
        jToolBar5.setRollover(true);

        // The article reference file buttons mirror the source file ones and act on
        // articleReferenceFileToUpload.
        articleReferenceFileToUploadJButton.setIcon(new ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_new_16.png"))); // NOI18N
        articleReferenceFileToUploadJButton.setText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.articleReferenceFileToUploadJButton.text")); // NOI18N
        articleReferenceFileToUploadJButton.setToolTipText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.articleReferenceFileToUploadJButton.toolTipText")); // NOI18N
        articleReferenceFileToUploadJButton.setFocusable(false);
        articleReferenceFileToUploadJButton.setHorizontalTextPosition(SwingConstants.CENTER);
        articleReferenceFileToUploadJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        articleReferenceFileToUploadJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                articleReferenceFileToUploadJButtonActionPerformed(evt);
            }
        });
        jToolBar5.add(articleReferenceFileToUploadJButton);

        articleReferenceFileOpenJButton.setIcon(new ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_view_16.png"))); // NOI18N
        articleReferenceFileOpenJButton.setText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.articleReferenceFileOpenJButton.text")); // NOI18N
        articleReferenceFileOpenJButton.setToolTipText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.articleReferenceFileOpenJButton.toolTipText")); // NOI18N
        articleReferenceFileOpenJButton.setFocusable(false);
        articleReferenceFileOpenJButton.setHorizontalTextPosition(SwingConstants.CENTER);
        articleReferenceFileOpenJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        articleReferenceFileOpenJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                articleReferenceFileOpenJButtonActionPerformed(evt);
            }
        });
        jToolBar5.add(articleReferenceFileOpenJButton);

        articleReferenceFileSaveJButton.setIcon(new ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_save_16.png"))); // NOI18N
        articleReferenceFileSaveJButton.setText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.articleReferenceFileSaveJButton.text")); // NOI18N
        articleReferenceFileSaveJButton.setToolTipText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.articleReferenceFileSaveJButton.toolTipText")); // NOI18N
        articleReferenceFileSaveJButton.setFocusable(false);
        articleReferenceFileSaveJButton.setHorizontalTextPosition(SwingConstants.CENTER);
        articleReferenceFileSaveJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        articleReferenceFileSaveJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                articleReferenceFileSaveJButtonActionPerformed(evt);
            }
        });
        jToolBar5.add(articleReferenceFileSaveJButton);

        articleReferenceFileDeleteJButton.setIcon(new ImageIcon(getClass().getResource("/velvitro/plant/gui/editor/resources/icon_delete_16.png"))); // NOI18N
        articleReferenceFileDeleteJButton.setText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.articleReferenceFileDeleteJButton.text")); // NOI18N
        articleReferenceFileDeleteJButton.setToolTipText(NbBundle.getMessage(GeneralJPanel.class, "GeneralJPanel.articleReferenceFileDeleteJButton.toolTipText")); // NOI18N
        articleReferenceFileDeleteJButton.setFocusable(false);
        articleReferenceFileDeleteJButton.setHorizontalTextPosition(SwingConstants.CENTER);
        articleReferenceFileDeleteJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        articleReferenceFileDeleteJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                articleReferenceFileDeleteJButtonActionPerformed(evt);
            }
        });
        jToolBar5.add(articleReferenceFileDeleteJButton);

        // Horizontally the form has five columns, left to right: labels for the line fields, the
        // line fields with their toolbars, a gap of at least 93 that absorbs extra width, labels
        // for the source, MTA and article fields, and those fields with their toolbars.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lineNameJLabel)
                    .addComponent(lineSecondaryNamesJLabel)
                    .addComponent(recordDateJLabel)
                    .addComponent(personJLabel)
                    .addComponent(specieJLabel)
                    .addComponent(ecotypeJLabel))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                            .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jScrollPane1))
                        .addComponent(lineNameJTextField, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 330, GroupLayout.PREFERRED_SIZE))
                    .addComponent(personJComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(recordDateJDateChooser, GroupLayout.PREFERRED_SIZE, 296, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(recordDateResetJButton))
                    .addComponent(jScrollPane2)
                    .addComponent(specieJComboBox, 0, 328, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED, 93, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(sourceJLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(sourceFileJLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(mtaJLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(mtaDetailsJLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(mtaFileJLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(articleReferenceJLabel, GroupLayout.DEFAULT_SIZE, 109, Short.MAX_VALUE)
                    .addComponent(articleReferenceFileJLabel))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jToolBar5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(jScrollPane6, GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE))
                    .addComponent(jScrollPane4, GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane3)
                    .addComponent(mtaJComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(jToolBar2, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(jScrollPane5, GroupLayout.DEFAULT_SIZE, 289, Short.MAX_VALUE))
                    .addComponent(sourceJTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jToolBar4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jToolBar3, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
                        .addGap(12, 12, 12)
                        .addComponent(jScrollPane8)))
                .addContainerGap(15, Short.MAX_VALUE))
        );

        // Linking sizes gives every label in a column the width of the widest one, so the fields
        // next to them start on the same edge.
        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {articleReferenceFileJLabel, articleReferenceJLabel, mtaDetailsJLabel, mtaFileJLabel, mtaJLabel, sourceFileJLabel, sourceJLabel});

        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {ecotypeJLabel, lineNameJLabel, lineSecondaryNamesJLabel, personJLabel, recordDateJLabel, specieJLabel});

        // The line name field, person and species combo boxes and the ecotype list share one
        // width.
        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jScrollPane2, lineNameJTextField, personJComboBox, specieJComboBox});

        // Vertically the two column groups run side by side from a 14-pixel top gap. The article
        // file area and its toolbar sit in a row below both groups.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(14, 14, 14)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(lineNameJLabel)
                            .addComponent(lineNameJTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lineSecondaryNamesJLabel)
                            .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(recordDateJLabel)
                            .addComponent(recordDateResetJButton)
                            .addComponent(recordDateJDateChooser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(1, 1, 1)
                                .addComponent(personJComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(specieJLabel)
                                    .addComponent(specieJComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(ecotypeJLabel)
                                    .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)))
                            .addComponent(personJLabel)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(sourceJLabel)
                            .addComponent(sourceJTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(sourceFileJLabel)
                            .addComponent(jToolBar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jScrollPane5, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(mtaJLabel)
                            .addComponent(mtaJComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(mtaDetailsJLabel)
                            .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE))
                        .addGap(10, 10, 10)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jToolBar4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(mtaFileJLabel)
                            .addComponent(jScrollPane8, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jToolBar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(articleReferenceJLabel)
                            .addComponent(jScrollPane4, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE))))
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jScrollPane6, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(articleReferenceFileJLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jToolBar5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );

        // The form panel becomes the scroll pane's view, so it is the inner panel that scrolls,
        // not this panel.
        jScrollPane7.setViewportView(jPanel1);

        // This panel's own layout just fills its width, minus container gaps, with the scroll
        // pane; vertically the scroll pane starts at 454 and can grow.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane7)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane7, GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE)
        );
    }

    /**
     * Clears the shown name and the pending article file, then hides the open, save and delete
     * buttons. They come back only after the next successful attach, while the attach button stays
     * visible throughout.
     */
    private void articleReferenceFileDeleteJButtonActionPerformed(ActionEvent evt) {
        try {
            articleReferenceFileJTextArea.setText("");
            articleReferenceFileToUpload = null;
            articleReferenceFileDeleteJButton.setVisible(false);
            articleReferenceFileOpenJButton.setVisible(false);
            articleReferenceFileSaveJButton.setVisible(false);
        } catch (Throwable ex) {
            // Focus goes back to the attach button before the error dialog opens.
            articleReferenceFileToUploadJButton.requestFocusInWindow();
            exceptionManager.displayDialog(ex);
        }
    }

    /**
     * Copies the attached article file to the path picked in a save dialog, using
     * fileManager.copyDirectory. Cancelling the dialog, or having no file attached, does nothing.
     */
    private void articleReferenceFileSaveJButtonActionPerformed(ActionEvent evt) {

        JFileChooser jfc = new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int returnVal = jfc.showSaveDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File fileToSave = jfc.getSelectedFile();

            try {
                if (articleReferenceFileToUpload != null) {
                    fileManager.copyDirectory(articleReferenceFileToUpload, fileToSave);
                }
            } catch (Throwable ex) {
                articleReferenceFileToUploadJButton.requestFocusInWindow();
                exceptionManager.displayDialog(ex);
            }
        }
    }

    /**
     * Opens the attached article file through FileAction. Any failure is rewrapped as a
     * FunctionalException carrying only the original message, so the dialog shows no stack trace.
     */
    private void articleReferenceFileOpenJButtonActionPerformed(ActionEvent evt) {
        try {
            if (articleReferenceFileToUpload != null) {
                FileAction fileAction = new FileAction();
                fileAction.open(articleReferenceFileToUpload);
            }
        } catch (Throwable ex) {
            exceptionManager.displayDialog(new FunctionalException(ex.getMessage()));
        }
    }

    /**
     * Attaches a local article file. The new file is stored before validation, and the previous
     * one is put back if anything in the try block throws. Example: a file rejected by
     * Line.articleReferenceFileConstraint makes getValueAsFile throw, the old file is restored,
     * and the text area and buttons keep their earlier state.
     */
    private void articleReferenceFileToUploadJButtonActionPerformed(ActionEvent evt) {
        JFileChooser jfc = new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int returnVal = jfc.showDialog(this, "Attach the file");

        if (returnVal == JFileChooser.APPROVE_OPTION) {

            File oldArticlereferenceFileToUpload = articleReferenceFileToUpload;
            articleReferenceFileToUpload = jfc.getSelectedFile();

            File fileValue = null;
            try {

                // Validation gets the label text, the chosen absolute path and the constraint. The
                // File it returns supplies the names used in the tooltips below, while the text
                // area shows the chosen file's own name.
                fileValue = FieldUtils.getValueAsFile(articleReferenceFileJLabel.getText(), articleReferenceFileToUpload.getAbsolutePath(), Line.articleReferenceFileConstraint);

                articleReferenceFileJTextArea.setText(FileNameFilter.filter(articleReferenceFileToUpload.getName()));

                articleReferenceFileOpenJButton.setToolTipText("Open " + FileNameFilter.filter(fileValue.getName()));
                articleReferenceFileSaveJButton.setToolTipText("Save " + FileNameFilter.filter(fileValue.getName()) + " on your computer");
                articleReferenceFileDeleteJButton.setToolTipText("Delete " + FileNameFilter.filter(fileValue.getName()));

                // All three buttons are shown only once validation has passed. A delete hides them
                // again.
                articleReferenceFileOpenJButton.setVisible(true);
                articleReferenceFileSaveJButton.setVisible(true);
                articleReferenceFileDeleteJButton.setVisible(true);

            } catch (Throwable ex) {
                // Putting the old file back keeps the pending file consistent with the name still
                // shown in the text area.
                articleReferenceFileToUpload = oldArticlereferenceFileToUpload;
                // force the focus back on the button and display the error
                articleReferenceFileToUploadJButton.requestFocusInWindow();
                exceptionManager.displayDialog(ex);
            }
        }
    }

    /**
     * Removes the selected MTA file from both the pending set and the list. The wait cursor is
     * reset in finally, whether or not a row was selected and even when an error occurs.
     */
    private void mtaFileDeleteJButtonActionPerformed(ActionEvent evt) {
        try {
            if (mtaFileJList.getSelectedIndex() != -1) {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                //Remove object from the list
                MTAFile selectedMTAFile = (MTAFile) ((DefaultListModel) mtaFileJList.getModel()).getElementAt(mtaFileJList.getSelectedIndex());
                // The set removes the entry by MTAFile's equality, while removeElement removes the
                // first list entry equal to it. Example: with [a, b, c] and b selected, both lose
                // b, and the list's selection listener then selects a.
                mtaFilesToAdd.remove(selectedMTAFile);
                ((DefaultListModel) mtaFileJList.getModel()).removeElement(selectedMTAFile);
            }
            // This call also covers the case where the last entry was removed: the empty list
            // hides the open, save and delete buttons.
            manageMTAFilesJButtons();
        } catch (Throwable ex) {
            exceptionManager.displayDialog(ex);
        } finally {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Saves the selected MTA file by first writing its bytes to a temp copy through mtaFileToFile,
     * then copying that copy to the chosen path. Cancelling, or having no row selected, does
     * nothing.
     */
    private void mtaFileSaveJButtonActionPerformed(ActionEvent evt) {

        JFileChooser jfc = new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int returnVal = jfc.showDialog(this, "Save the file");

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File savingPath = jfc.getSelectedFile();
            try {
                if (mtaFileJList.getSelectedIndex() != -1) {
                    MTAFile selectedMTAFile = (MTAFile) ((DefaultListModel) mtaFileJList.getModel()).getElementAt(mtaFileJList.getSelectedIndex());
                    fileManager.copyDirectory(mtaFileToFile(selectedMTAFile), savingPath);
                }

            } catch (Throwable ex) {
                mtaFileToUploadJButton.requestFocusInWindow();
                exceptionManager.displayDialog(ex);
            }
        }
    }

    /**
     * Opens a temp copy of the selected MTA file. Errors are rewrapped with their message only,
     * the same way as for the source and article files.
     */
    private void mtaFileOpenJButtonActionPerformed(ActionEvent evt) {
        try {
            if (mtaFileJList.getSelectedIndex() != -1) {
                FileAction fileAction = new FileAction();
                MTAFile selectedMTAFile = (MTAFile) ((DefaultListModel) mtaFileJList.getModel()).getElementAt(mtaFileJList.getSelectedIndex());
                fileAction.open(mtaFileToFile(selectedMTAFile));
            }
        } catch (Throwable ex) {
            exceptionManager.displayDialog(new FunctionalException(ex.getMessage()));
        }
    }

    /**
     * Reads the whole chosen file into bytes at once, so later edits to the local file are not
     * picked up. Unlike the source and article files, no constraint is checked. The new entry is
     * added to both the set and the list, and the button refresh selects the first row if none is
     * selected.
     */
    private void mtaFileToUploadJButtonActionPerformed(ActionEvent evt) {
        JFileChooser jfc = new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int returnVal = jfc.showDialog(this, "Attach the file");

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            try {
                File fileToAdd = jfc.getSelectedFile();
                // A new MTAFile is built on every attach. The list always gains a row, while
                // whether the set keeps a second entry for the same file depends on MTAFile's
                // equality.
                MTAFile mtaFileToAdd = new MTAFile(fileToAdd.getName(), fileManager.fileToBytesArray(fileToAdd));
                mtaFileToAdd.setLine(plantLine);
                mtaFilesToAdd.add(mtaFileToAdd);
                ((DefaultListModel) mtaFileJList.getModel()).addElement(mtaFileToAdd);
                manageMTAFilesJButtons();
            } catch (Throwable ex) {
                exceptionManager.displayDialog(ex);
            }
        }
    }

    /**
     * Clears the shown name and the pending source file and hides the open, save and delete
     * buttons, leaving only the attach button visible.
     */
    private void sourceFileDeleteJButtonActionPerformed(ActionEvent evt) {
        try {
            sourceFileJTextArea.setText("");
            sourceFileToUpload = null;
            sourceFileDeleteJButton.setVisible(false);
            sourceFileOpenJButton.setVisible(false);
            sourceFileSaveJButton.setVisible(false);
        } catch (Throwable ex) {
            sourceFileToUploadJButton.requestFocusInWindow();
            exceptionManager.displayDialog(ex);
        }
    }

    /**
     * Copies the attached source file to the path picked in a save dialog. Cancelling, or having
     * no source file attached, does nothing.
     */
    private void sourceFileSaveJButtonActionPerformed(ActionEvent evt) {

        JFileChooser jfc = new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int returnVal = jfc.showSaveDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File fileToSave = jfc.getSelectedFile();

            try {
                if (sourceFileToUpload != null) {
                    fileManager.copyDirectory(sourceFileToUpload, fileToSave);
                }
            } catch (Throwable ex) {
                sourceFileToUploadJButton.requestFocusInWindow();
                exceptionManager.displayDialog(ex);
            }
        }
    }

    /**
     * Opens the attached source file through FileAction, rewrapping any failure as a
     * FunctionalException that carries only its message.
     */
    private void sourceFileOpenJButtonActionPerformed(ActionEvent evt) {
        try {
            if (sourceFileToUpload != null) {
                FileAction fileAction = new FileAction();
                fileAction.open(sourceFileToUpload);
            }
        } catch (Throwable ex) {
            exceptionManager.displayDialog(new FunctionalException(ex.getMessage()));
        }
    }

    /**
     * Attaches a local source file the same way the article handler does: store, validate against
     * Line.sourceFileConstraint, then show the name and buttons, putting the old file back if any
     * step throws.
     */
    private void sourceFileToUploadJButtonActionPerformed(ActionEvent evt) {
        JFileChooser jfc = new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int returnVal = jfc.showDialog(this, "Attach the file");

        if (returnVal == JFileChooser.APPROVE_OPTION) {

            File oldSourceFileToUpload = sourceFileToUpload;
            sourceFileToUpload = jfc.getSelectedFile();

            File fileValue = null;
            try {

                // The File returned by validation supplies the names used in the tooltips, while
                // the text area shows the chosen file's filtered name.
                fileValue = FieldUtils.getValueAsFile(sourceFileJLabel.getText(), sourceFileToUpload.getAbsolutePath(), Line.sourceFileConstraint);

                sourceFileJTextArea.setText(FileNameFilter.filter(sourceFileToUpload.getName()));

                sourceFileOpenJButton.setToolTipText("Open " + FileNameFilter.filter(fileValue.getName()));
                sourceFileSaveJButton.setToolTipText("Save " + FileNameFilter.filter((fileValue.getName()) + " on your computer"));
                sourceFileDeleteJButton.setToolTipText("Delete " + FileNameFilter.filter(fileValue.getName()));

                sourceFileOpenJButton.setVisible(true);
                sourceFileSaveJButton.setVisible(true);
                sourceFileDeleteJButton.setVisible(true);

            } catch (Throwable ex) {
                // Restoring the old file keeps the pending source file consistent with the name
                // still shown in the text area.
                sourceFileToUpload = oldSourceFileToUpload;
                // force the focus back on the button and display the error
                sourceFileToUploadJButton.requestFocusInWindow();
                exceptionManager.displayDialog(ex);
            }
        }
    }

    /**
     * The loop walks the list returned before any removal, so taking elements out of the model
     * inside the loop does not disturb the iteration. Each selected name leaves both the pending
     * set and the list model.
     */
    private void deleteSecondaryNamesJButtonActionPerformed(ActionEvent evt) {
        for (Object selectedValue : lineSecondaryNamesJList.getSelectedValuesList()) {
            LineSecondaryName lineSecondaryName = (LineSecondaryName) selectedValue;
            lineSecondaryNamesToAdd.remove(lineSecondaryName);
            ((DefaultListModel) lineSecondaryNamesJList.getModel()).removeElement(lineSecondaryName);
        }
    }

    /**
     * The dialog receives the plant line, the secondary name list and the live pending set, so
     * anything it adds shows up in this panel's list and in getLineSecondaryNamesToAdd.
     */
    private void addSecondaryNameJButtonActionPerformed(ActionEvent evt) {
        AddSecondaryNameJDialog dialog = new AddSecondaryNameJDialog(plantLine, lineSecondaryNamesJList, lineSecondaryNamesToAdd, null, true);
        dialog.setLocationRelativeTo(personJLabel);
        dialog.pack();
        dialog.setVisible(true);
    }

    /**
     * Setting a null date empties the chooser. This is the only way to clear it when the text
     * editor was disabled in the one-argument constructor.
     */
    private void recordDateResetJButtonActionPerformed(ActionEvent evt) {
        recordDateJDateChooser.setDate(null);
    }

    // Variables declaration - do not modify
    private JButton addSecondaryNameJButton;
    private JButton articleReferenceFileDeleteJButton;
    private JLabel articleReferenceFileJLabel;
    private JTextArea articleReferenceFileJTextArea;
    private JButton articleReferenceFileOpenJButton;
    private JButton articleReferenceFileSaveJButton;
    private JButton articleReferenceFileToUploadJButton;
    private JLabel articleReferenceJLabel;
    private JTextArea articleReferenceJTextArea;
    private JButton deleteSecondaryNamesJButton;
    private JLabel ecotypeJLabel;
    private JList ecotypeJList;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JScrollPane jScrollPane5;
    private JScrollPane jScrollPane6;
    private JScrollPane jScrollPane7;
    private JScrollPane jScrollPane8;
    private JToolBar jToolBar1;
    private JToolBar jToolBar2;
    private JToolBar jToolBar3;
    private JToolBar jToolBar4;
    private JToolBar jToolBar5;
    private JLabel lineNameJLabel;
    private JTextField lineNameJTextField;
    private JLabel lineSecondaryNamesJLabel;
    /**
     * The delete handler needs a DefaultListModel of LineSecondaryName objects on this list, not
     * the placeholder set in initComponents.
     */
    private JList lineSecondaryNamesJList;
    private JLabel mtaDetailsJLabel;
    private JTextArea mtaDetailsJTextArea;
    private JButton mtaFileDeleteJButton;
    private JLabel mtaFileJLabel;
    /**
     * This list holds MTAFile objects in practice, and it shares its contents with mtaFilesToAdd
     * through the attach and delete handlers.
     */
    private JList<String> mtaFileJList;
    private JButton mtaFileOpenJButton;
    private JButton mtaFileSaveJButton;
    private JButton mtaFileToUploadJButton;
    private JComboBox mtaJComboBox;
    private JLabel mtaJLabel;
    private JComboBox personJComboBox;
    private JLabel personJLabel;
    /**
     * The chooser's text editor is disabled only by the one-argument constructor, and its date is
     * null after a reset.
     */
    private JDateChooser recordDateJDateChooser;
    private JLabel recordDateJLabel;
    private JButton recordDateResetJButton;
    private JButton sourceFileDeleteJButton;
    private JLabel sourceFileJLabel;
    private JTextArea sourceFileJTextArea;
    private JButton sourceFileOpenJButton;
    private JButton sourceFileSaveJButton;
    private JButton sourceFileToUploadJButton;
    private JLabel sourceJLabel;
    private JTextField sourceJTextField;
    private JComboBox specieJComboBox;
    private JLabel specieJLabel;
    // End of variables declaration
}
