/*
 * A NetBeans editor window whose one toolbar button starts a CSV import of seed batches.
 * initSpecificComponents builds the toolbar and sets the window's names. The button's handler asks
 * for a single .csv file, then hands it to a modal ImportSeedBatchesFromCsvJDialog owned by the
 * main window. Any error on that path is shown through the inherited exceptionManager. The
 * element-list hooks from the base class return no table and do nothing here.
 */
package velvitro.admin.gui.panels.seedbatch;

import gipse.core.exceptions.FunctionalException;
import gipse.core.gui.WindowUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Properties;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import velvitro.admin.gui.panels.AbstractElementJTable;
import velvitro.admin.gui.panels.AbstractElementTopComponent;
import velvitro.admin.gui.panels.seedbatch.dialog.ImportSeedBatchesFromCsvJDialog;
import velvitro.core.gui.bean.SeedBatchBeanLight;

/**
 * PERSISTENCE_NEVER keeps the window out of the saved window layout, so it is not restored on
 * restart; it opens in the editor area only on request.
 */
@TopComponent.Description(preferredID = "SeedBatchTopComponent", persistenceType = TopComponent.PERSISTENCE_NEVER)
@TopComponent.Registration(mode = "editor", openAtStartup = false)
public final class SeedBatchTopComponent extends AbstractElementTopComponent<SeedBatchBeanLight> {

    /**
     * Toolbar button that launches the CSV import; wired to importJButtonActionPerformed in
     * initComponents.
     */
    private JButton importJButton;
    private JToolBar jToolBar1;
    
    /**
     * Constructor.
     */
    public SeedBatchTopComponent() {
        super();
    }    

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jToolBar1 = new JToolBar();
        importJButton = new JButton();

        // A fixed, non-floating toolbar keeps the button in place at the top of the window.
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        importJButton.setIcon(new ImageIcon(getClass().getResource("/velvitro/admin/gui/panels/resources/icon_import_CSV_16.png"))); // NOI18N
        // Mnemonics reads an '&' marker in the bundle text, if present, as the keyboard mnemonic
        // and strips it from the label.
        Mnemonics.setLocalizedText(importJButton, NbBundle.getMessage(SeedBatchTopComponent.class, "SeedBatchTopComponent.importJButton.text")); // NOI18N
        importJButton.setToolTipText(NbBundle.getMessage(SeedBatchTopComponent.class, "SeedBatchTopComponent.importJButton.toolTipText")); // NOI18N
        importJButton.setFocusable(false);
        importJButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        importJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        importJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                importJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(importJButton);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(263, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void importJButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_importJButtonActionPerformed

        String userDir = System.getProperty("user.home");
        JFileChooser chooser = new JFileChooser(userDir + "/Desktop");
        chooser.setDialogTitle("Import seed batches - Step 1 (Select the CSV file to import)");
        chooser.setApproveButtonToolTipText("Next");
        chooser.setMultiSelectionEnabled(false);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // With the accept-all filter disabled, the .csv filter is the only one offered, so the
        // list shows folders and files ending in csv in any letter case.
        chooser.setAcceptAllFileFilterUsed(false);
        FileNameExtensionFilter filter = new FileNameExtensionFilter("*.csv", "csv");
        chooser.setFileFilter(filter);
        // Cancel, closing the chooser, or a chooser error all return something other than
        // APPROVE_OPTION, so the import simply does not start.
        if (chooser.showDialog(null, "Next") != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try {
            File csvFile = chooser.getSelectedFile();
            // The true flag makes the dialog modal, so setVisible below blocks until the user
            // finishes or closes the import. This component is passed in so the dialog can refer
            // back to it.
            ImportSeedBatchesFromCsvJDialog dialog = new ImportSeedBatchesFromCsvJDialog(WindowManager.getDefault().getMainWindow(), this, true, csvFile);
            WindowUtils.centerOnParent(dialog, true);
            dialog.setVisible(true);
        } catch (Throwable ex) {
            // Catching Throwable turns any failure in building or running the dialog into an error
            // dialog instead of letting it escape into the Swing event thread.
            this.exceptionManager.displayDialog(ex);
        }
    }//GEN-LAST:event_importJButtonActionPerformed

    @Override
    public void componentOpened() {
        super.componentOpened();
    }

    @Override
    public void componentClosed() {
        super.componentClosed();
    }

    void writeProperties(Properties p) {
        p.setProperty("version", "1.0");
    }

    void readProperties(Properties p) {
        p.getProperty("version");
    }

    /** *Initialise les composants propres à l'interface graphique. */
    @Override
    protected void initSpecificComponents() {
        initComponents();
        setName("SeedBatches import");
        // The HTML display name shows the tab title in bold colour, while setName keeps the plain
        // name.
        setHtmlDisplayName("<html><b><font color=#a60ea7>Seed batches import</font></b></html>");
        setToolTipText("Modify seed batches");
    }

    @Override
    public void createElement() {
    }

    @Override
    public AbstractElementJTable<SeedBatchBeanLight> getElementJTable() {
        return null;
    }

    @Override
    protected void refreshElements() throws FunctionalException {
        
    }
}
