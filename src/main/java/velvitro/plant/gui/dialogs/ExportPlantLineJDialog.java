/*
 * Shows a modal dialog listing the seed batches of one line, all selected at the start. On Export,
 * the line and the chosen batches go to plantService.exportLine, which writes a JSON file in
 * dirPath. The file is named after the line name, passed through FileNameFilter, plus ".json". The
 * constructor sets plantLine and dirPath after initComponents and before initSpecificComponents,
 * which needs both the components and the fields. The dialog closes after a successful export and
 * stays open after a FunctionalException.
 */
package velvitro.plant.gui.dialogs;

import gipse.core.exceptions.FunctionalException;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Cursor;
import java.io.File;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListModel;

import velvitro.core.entity.biologicalentity.plant.PlantLine;
import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.gui.utils.FileNameFilter;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.service.IPlantService;

/**
 * Modal dialog exporting one plant line into a JSON file of dirPath, named after the line. The
 * user chooses the seed batches of the line to export; only the plants of those seed batches are
 * exported with them.
 */
public class ExportPlantLineJDialog extends javax.swing.JDialog {

    private PlantLine plantLine;
    private File dirPath;

    /**
     * The services are looked up once, when the dialog is created.
     */
    private final IPlantService plantService = (IPlantService) BeanFactory.getSingleton().getBean("plantService");
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");

    public ExportPlantLineJDialog(java.awt.Frame parent, boolean modal, PlantLine plantLine, File dirPath) {
        super(parent, modal);
        // Must come first: initSpecificComponents fills seedBatchesJList, which this call creates.
        this.initComponents();

        this.plantLine = plantLine;
        this.dirPath = dirPath;

        // Runs after both fields are set, since it reads the line and the folder.
        this.initSpecificComponents();
    }

    /**
     * Sets the title and lists the seed batches of the line, all of them selected.
     */
    private void initSpecificComponents() {
        // Both the line and the folder must be non-null here, or the constructor throws
        // NullPointerException.
        this.setTitle("Export plant line " + plantLine.getName() + " to " + dirPath.getAbsolutePath());

        DefaultListModel<SeedBatch> seedBatchesListModel = new DefaultListModel<SeedBatch>();
        try {
            // If this lookup fails, the error is shown and the list stays empty, but the dialog
            // still opens.
            List<SeedBatch> seedBatches = plantService.getSeedBatchesByPlantLineId(plantLine.getId());
            for (SeedBatch seedBatch : seedBatches) {
                seedBatchesListModel.addElement(seedBatch);
            }
        } catch (FunctionalException ex) {
            exceptionManager.displayDialog(ex);
        }
        seedBatchesJList.setModel(seedBatchesListModel);
        // With 3 batches this selects indices 0 to 2. The check skips the call when there is
        // nothing to select.
        if (seedBatchesListModel.getSize() > 0) {
            seedBatchesJList.setSelectionInterval(0, seedBatchesListModel.getSize() - 1);
        }
    }

    private void initComponents() {

        seedBatchesJLabel = new javax.swing.JLabel();
        seedBatchesJScrollPane = new javax.swing.JScrollPane();
        seedBatchesJList = new javax.swing.JList<>();
        noteJLabel = new javax.swing.JLabel();
        exportJButton = new javax.swing.JButton();
        cancelJButton = new javax.swing.JButton();

        // Closing the window disposes it without exporting, like Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        org.openide.awt.Mnemonics.setLocalizedText(seedBatchesJLabel, org.openide.util.NbBundle.getMessage(ExportPlantLineJDialog.class, "ExportPlantLineJDialog.seedBatchesJLabel.text")); // NOI18N

        // Lets the user pick any subset of batches, including ones that are not next to each
        // other.
        seedBatchesJList.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        seedBatchesJScrollPane.setViewportView(seedBatchesJList);

        org.openide.awt.Mnemonics.setLocalizedText(noteJLabel, org.openide.util.NbBundle.getMessage(ExportPlantLineJDialog.class, "ExportPlantLineJDialog.noteJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(exportJButton, org.openide.util.NbBundle.getMessage(ExportPlantLineJDialog.class, "ExportPlantLineJDialog.exportJButton.text")); // NOI18N
        exportJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportJButtonActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(cancelJButton, org.openide.util.NbBundle.getMessage(ExportPlantLineJDialog.class, "ExportPlantLineJDialog.cancelJButton.text")); // NOI18N
        cancelJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelJButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(seedBatchesJScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(seedBatchesJLabel)
                            .addComponent(noteJLabel))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(exportJButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(cancelJButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(seedBatchesJLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(seedBatchesJScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(noteJLabel)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(exportJButton)
                    .addComponent(cancelJButton))
                .addContainerGap())
        );

        pack();
    }

    /**
     * Writes the line with the selected seed batches into "line name".json of the export folder.
     */
    private void exportJButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // The selected values come in list order, which LinkedHashSet keeps while dropping
        // duplicates. An empty selection gives an empty set, and the export still runs.
        Set<SeedBatch> seedBatches = new LinkedHashSet<SeedBatch>(seedBatchesJList.getSelectedValuesList());
        // For example, the line "A/B:1" gives "A_B_1.json" inside dirPath.
        File exportFile = new File(dirPath, FileNameFilter.filter(plantLine.getName()) + ".json");
        try {
            // The wait cursor covers the whole export, which runs on the event thread. The finally
            // block restores the cursor whether the export succeeds or fails.
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // The file is passed as a path string together with the format name "JSON".
            plantService.exportLine(plantLine, seedBatches, exportFile.getPath(), "JSON");
            // Closes only after a successful export, so a failed one can be retried.
            this.dispose();
        } catch (FunctionalException ex) {
            // Only FunctionalException is caught here. Any other exception leaves the method after
            // the cursor has been reset.
            exceptionManager.displayDialog(ex);
        } finally {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Discards the dialog without writing anything.
     */
    private void cancelJButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Disposing the dialog leaves the export folder untouched.
        this.dispose();
    }

    private javax.swing.JButton cancelJButton;
    private javax.swing.JButton exportJButton;
    private javax.swing.JLabel noteJLabel;
    private javax.swing.JLabel seedBatchesJLabel;
    /**
     * The only component read after construction; its selection decides which batches are
     * exported.
     */
    private javax.swing.JList<SeedBatch> seedBatchesJList;
    private javax.swing.JScrollPane seedBatchesJScrollPane;

}
