/*
 * Shows a dialog where the user picks a CSV separator, a date format, a text quote character and
 * which linked data to include, then exports a list of plant lines into a new folder under a given
 * directory. The constructor builds the widgets, stores the lines and the directory, then swaps
 * the placeholder combo contents for the real choices. Clicking Export may first ask the plant
 * service for the total attached-file size and get the user's confirmation. It then renders a
 * family tree image for each line into a panel and creates a timestamped folder. Finally it has
 * the plant service write one CSV of all lines and then one export per line, passing each line's
 * image bytes.
 */
package velvitro.plant.gui.dialogs;

import gipse.core.exceptions.FunctionalException;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.gui.editor.familytree.FamilyTreeJPanel;
import velvitro.plant.service.IPlantService;

public class ExportPlantLinesInCsvJDialog extends javax.swing.JDialog {

    /**
     * Lines to export, read by both loops in the export handler; the list reference is stored as
     * given, and a null list fails at the first loop.
     */
    private List<PlantLine> plantLines;
    /**
     * Parent directory for the export folder; it must be non-null, since initSpecificComponents
     * reads its absolute path for the title and the export handler reads its path.
     */
    private File dirPath;

    private String fileSeparator = File.separator;

    /**
     * Both services are looked up by bean name from the BeanFactory singleton during field
     * initialization, which runs before the constructor body, so the beans must be registered
     * before the dialog is created.
     */
    private final IPlantService plantService = (IPlantService) BeanFactory.getSingleton().getBean("plantService");
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");

    /**
     * The order matters: initComponents must run first so the combo boxes exist, and the fields
     * must be set before initSpecificComponents, which reads dirPath and overwrites the
     * placeholder combo models.
     */
    public ExportPlantLinesInCsvJDialog(java.awt.Frame parent, boolean modal, List<PlantLine> plantLines, File dirPath) {
        super(parent, modal);
        this.initComponents();
        
        this.plantLines = plantLines;
        this.dirPath = dirPath;
        
        this.initSpecificComponents();
    }

    private void initSpecificComponents() {
        this.setTitle("Export plant line in csv to " + dirPath.getAbsolutePath());

        // A DefaultComboBoxModel built from a non-empty array selects its first element, so the
        // defaults are comma, YYYY/MM/DD and single quote; the export handler casts the selected
        // items to String.
        csvSeparatorJComboBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]{",", ";"}));
        // These are display labels, not patterns; the export handler tests for the exact text
        // "DD/MM/YYYY", so renaming an entry here also requires changing that test.
        dateFormatJComboBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]{"YYYY/MM/DD", "DD/MM/YYYY"}));
        textSeparatorJComboBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]{"'", "\""}));
    }
    
    /**
     * Creates every widget, gives the combos placeholder items, sets localized texts from the
     * NbBundle with mnemonics, wires the two buttons to their handlers, lays everything out with
     * GroupLayout and packs the window.
     */
    private void initComponents() {

        csvSeparatorJLabel = new javax.swing.JLabel();
        csvSeparatorJComboBox = new javax.swing.JComboBox<>();
        dateFormatJComboBox = new javax.swing.JComboBox<>();
        textSeparatorJComboBox = new javax.swing.JComboBox<>();
        dateFormatJLabel = new javax.swing.JLabel();
        textSeparatorJLabel = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        plantsJCheckBox = new javax.swing.JCheckBox();
        seedbatchesJCheckBox = new javax.swing.JCheckBox();
        attachedFilesJCheckBox = new javax.swing.JCheckBox();
        cancelJButton = new javax.swing.JButton();
        exportJButton = new javax.swing.JButton();
        treeJPanel = new javax.swing.JPanel();

        // Closing the window disposes it, the same outcome as Cancel, and nothing is exported.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // The label text comes from the bundle key; Mnemonics.setLocalizedText also takes a
        // mnemonic marked with an ampersand in that text and removes the ampersand from the
        // display.
        org.openide.awt.Mnemonics.setLocalizedText(csvSeparatorJLabel, org.openide.util.NbBundle.getMessage(ExportPlantLinesInCsvJDialog.class, "ExportPlantLinesInCsvJDialog.csvSeparatorJLabel.text")); // NOI18N

        // Placeholder items; initSpecificComponents replaces all three combo models after this
        // method returns.
        csvSeparatorJComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        dateFormatJComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        textSeparatorJComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        org.openide.awt.Mnemonics.setLocalizedText(dateFormatJLabel, org.openide.util.NbBundle.getMessage(ExportPlantLinesInCsvJDialog.class, "ExportPlantLinesInCsvJDialog.dateFormatJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(textSeparatorJLabel, org.openide.util.NbBundle.getMessage(ExportPlantLinesInCsvJDialog.class, "ExportPlantLinesInCsvJDialog.textSeparatorJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(ExportPlantLinesInCsvJDialog.class, "ExportPlantLinesInCsvJDialog.jLabel4.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(plantsJCheckBox, org.openide.util.NbBundle.getMessage(ExportPlantLinesInCsvJDialog.class, "ExportPlantLinesInCsvJDialog.plantsJCheckBox.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(seedbatchesJCheckBox, org.openide.util.NbBundle.getMessage(ExportPlantLinesInCsvJDialog.class, "ExportPlantLinesInCsvJDialog.seedbatchesJCheckBox.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(attachedFilesJCheckBox, org.openide.util.NbBundle.getMessage(ExportPlantLinesInCsvJDialog.class, "ExportPlantLinesInCsvJDialog.attachedFilesJCheckBox.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(cancelJButton, org.openide.util.NbBundle.getMessage(ExportPlantLinesInCsvJDialog.class, "ExportPlantLinesInCsvJDialog.cancelJButton.text")); // NOI18N
        cancelJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelJButtonActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(exportJButton, org.openide.util.NbBundle.getMessage(ExportPlantLinesInCsvJDialog.class, "ExportPlantLinesInCsvJDialog.exportJButton.text")); // NOI18N
        exportJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportJButtonActionPerformed(evt);
            }
        });

        // BorderLayout lets each FamilyTreeJPanel added at CENTER during export take the whole
        // panel area.
        treeJPanel.setLayout(new java.awt.BorderLayout());

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the three check boxes are indented by 12 pixels, and the labels sit left
        // of their combos, which share one column at least 273 pixels wide (from the date combo).
        // Export and Cancel are pushed to the right, and the tree panel spans the full width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(12, 12, 12)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(plantsJCheckBox)
                            .addComponent(seedbatchesJCheckBox)
                            .addComponent(attachedFilesJCheckBox))
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(csvSeparatorJLabel)
                                    .addComponent(dateFormatJLabel)
                                    .addComponent(textSeparatorJLabel))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                    .addComponent(dateFormatJComboBox, javax.swing.GroupLayout.Alignment.TRAILING, 0, 273, Short.MAX_VALUE)
                                    .addComponent(textSeparatorJComboBox, javax.swing.GroupLayout.Alignment.TRAILING, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(csvSeparatorJComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabel4)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addComponent(exportJButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(cancelJButton)))
                        .addContainerGap())))
            .addComponent(treeJPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Vertically, each label and combo pair shares a baseline, the rows stack top to bottom
        // with 18-pixel gaps before the check boxes and before the buttons, and the tree panel
        // comes last and takes any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(csvSeparatorJComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(csvSeparatorJLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(dateFormatJComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(dateFormatJLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(textSeparatorJComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(textSeparatorJLabel))
                .addGap(18, 18, 18)
                .addComponent(jLabel4)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(plantsJCheckBox)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(seedbatchesJCheckBox)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(attachedFilesJCheckBox)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(exportJButton)
                    .addComponent(cancelJButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(treeJPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // pack sizes the window while the combos still hold their placeholder items.
        pack();
    }
    
    /**
     * Runs the whole export on the calling thread, so the dialog does not respond until the
     * service calls and image rendering finish.
     */
    private void exportJButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Stays true when attached files are not requested, so the size check and the confirmation
        // are skipped.
        boolean shouldExport = true;
        if (this.attachedFilesJCheckBox.isSelected()) {
            // If the service throws, the error dialog is shown and the confirmation still appears
            // with these initial values.
            float filesSize = 0;
            String filesSizeUnit = null;
            try {
                this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // The size is in bytes and covers the given lines, with the plant and seed batch
                // flags passed through so the service can count only the requested parts.
                filesSize = this.plantService.getAttachedFilesSize(plantLines, plantsJCheckBox.isSelected(), seedbatchesJCheckBox.isSelected());
                // The size is scaled to the largest unit it reaches; for example, 5,242,880 bytes
                // is not below 1,048,576 but is below 1,073,741,824, so it is divided by 1,048,576
                // and shown as 5.00 megabytes. The largest threshold, 1,073,741,824, still fits in
                // an int.
                if (filesSize < 1024) {
                    filesSizeUnit = "bytes";
                } else if (filesSize < 1024 * 1024) {
                    filesSize = filesSize / 1024;
                    filesSizeUnit = "kilobytes";
                } else if (filesSize < 1024 * 1024 * 1024) {
                    filesSize = filesSize / (1024 * 1024);
                    filesSizeUnit = "megabytes";
                } else {
                    filesSize = filesSize / (1024 * 1024 * 1024);
                    filesSizeUnit = "gigabytes";
                }
            } catch (FunctionalException ex) {
                exceptionManager.displayDialog(ex);
            } finally {
                this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }

            String title = "Export?";

            // %.2f uses the default locale, so the decimal separator may be a comma.
            String message = "Attached files size is " + String.format("%.2f", filesSize) + " " + filesSizeUnit + ". Do you still want to export?";
            // showOptionDialog returns the index of the clicked entry, so Cancel is 0 and Export
            // is 1. Closing the dialog returns -1, which, like Cancel, leaves shouldExport false.
            // Export is the preselected button.
            Object[] buttonsTitles = new Object[]{"Cancel", "Export"};

            int result = JOptionPane.showOptionDialog(this, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, buttonsTitles, buttonsTitles[1]);

            shouldExport = result == 1;
        }

        if (shouldExport) {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            
            String selectedFolderPath = this.dirPath.getPath();
            // The folder name changes only once per second, and mkdirs leaves an existing folder
            // in place.
            SimpleDateFormat directoryDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

            String exportLinesFolderName = null;
            String csvSeparator = (String) csvSeparatorJComboBox.getSelectedItem();
            String dateFormatString = (String) dateFormatJComboBox.getSelectedItem();
            DateFormat dateFormat = null;
            // The display labels are mapped to real patterns because, in SimpleDateFormat,
            // uppercase YYYY means week year and DD means day of year. Any choice other than
            // "DD/MM/YYYY" falls back to year first.
            if(dateFormatString.equals("DD/MM/YYYY")) {
                dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            } else {
                dateFormat = new SimpleDateFormat("yyyy/MM/dd");
            }
            String textSeparator = (String) textSeparatorJComboBox.getSelectedItem();
            boolean exportPlants = plantsJCheckBox.isSelected();
            boolean exportSeedBatches = seedbatchesJCheckBox.isSelected();
            boolean exportAttachedFiles = attachedFilesJCheckBox.isSelected();
            
            // Images are keyed by line id, so two lines with the same id keep only the image
            // rendered last.
            Map<Integer, byte[]> familyTreeByLineId = new HashMap<>();
            
            for(PlantLine plantLine : plantLines) {
                // The panel is cleared first so it holds only the current line's tree; validate
                // lays out the new component before its image bytes are requested.
                treeJPanel.removeAll();
                FamilyTreeJPanel familyTreeJPanel = new FamilyTreeJPanel(plantLine, true);
                treeJPanel.add(familyTreeJPanel, BorderLayout.CENTER);
                treeJPanel.validate();
                familyTreeByLineId.put(plantLine.getId(), familyTreeJPanel.getImageOutputStream());
            }
            
            
            try {
                // The folder name is a fixed prefix plus the timestamp, created inside the chosen
                // directory along with any missing parents.
                exportLinesFolderName = "VelviTro_Export_" + directoryDateFormat.format(new Date());
                File exportFolder = new File(selectedFolderPath, exportLinesFolderName);
                exportFolder.mkdirs();
                
                // One CSV covering all lines is written before the per-line exports, and both go
                // into the same folder.
                this.plantService.createLinesCsvFile(exportFolder.getPath(), plantLines, csvSeparator, dateFormat, textSeparator);
                
                for (PlantLine plantLine : plantLines) {
                    byte[] familyTree = null;
                    if(familyTreeByLineId != null) {
                        // A line with no entry in the map gets a null image.
                        familyTree = familyTreeByLineId.get(plantLine.getId());
                    }
                    
                    // The per-line call receives the line's name next to the line itself, plus the
                    // format choices, the three include flags and the image bytes.
                    this.plantService.exportLineInCsv(exportFolder.getPath(), plantLine.getName(), plantLine, csvSeparator, dateFormat, textSeparator, exportPlants, exportSeedBatches, exportAttachedFiles, familyTree);
                }

                // Only reached when every service call succeeds; on a FunctionalException the
                // dialog stays open with its choices, and the finally block restores the cursor in
                // either case.
                JOptionPane.showMessageDialog(this, "Export completed. The files have been generated in the " + exportFolder.getAbsolutePath() + " directory.", "Export completed", JOptionPane.INFORMATION_MESSAGE);
                
                this.dispose();
            } catch (FunctionalException ex) {
                exceptionManager.displayDialog(ex);
            } finally {
                this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }

    }

    /**
     * Closes the dialog without exporting anything.
     */
    private void cancelJButtonActionPerformed(java.awt.event.ActionEvent evt) {
        this.dispose();
    }

    /**
     * These widget fields are assigned in initComponents; they are null until it runs.
     */
    private javax.swing.JCheckBox attachedFilesJCheckBox;
    private javax.swing.JButton cancelJButton;
    private javax.swing.JComboBox<String> csvSeparatorJComboBox;
    private javax.swing.JLabel csvSeparatorJLabel;
    private javax.swing.JComboBox<String> dateFormatJComboBox;
    private javax.swing.JLabel dateFormatJLabel;
    private javax.swing.JButton exportJButton;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JCheckBox plantsJCheckBox;
    private javax.swing.JCheckBox seedbatchesJCheckBox;
    private javax.swing.JComboBox<String> textSeparatorJComboBox;
    private javax.swing.JLabel textSeparatorJLabel;
    /**
     * Hosts each FamilyTreeJPanel in turn during export; afterwards it shows the tree of the last
     * line rendered.
     */
    private javax.swing.JPanel treeJPanel;

}
