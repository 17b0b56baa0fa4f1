/*
 * Provides the "Lines import" window, whose toolbar button starts a three-step CSV import of
 * lines. Step 1 lets the user pick a .csv file in a chooser that opens on the home Desktop folder.
 * Step 2 passes that file to a modal ImportLinesFromCsvJDialog, which needs this component so it
 * can report the result and refresh it. The table, creation and refresh hooks of the base class
 * are implemented here as no-ops.
 */
package velvitro.admin.gui.panels.line;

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
import velvitro.admin.gui.panels.line.dialog.ImportLinesFromCsvJDialog;
import velvitro.core.gui.bean.LineBeanLight;

/**
 * Registers the window in the "editor" mode; it is not opened at startup and is not persisted
 * between sessions.
 */
@TopComponent.Description(
        preferredID = "LineTopComponent",
        persistenceType = TopComponent.PERSISTENCE_NEVER
)
@TopComponent.Registration(mode = "editor", openAtStartup = false)
public final class LineTopComponent extends AbstractElementTopComponent<LineBeanLight> {

    private JButton importJButton;
    private JToolBar jToolBar1;

    private void initComponents() {

        jToolBar1 = new JToolBar();
        importJButton = new JButton();

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        importJButton.setIcon(new ImageIcon(getClass().getResource("/velvitro/admin/gui/panels/resources/icon_import_CSV_16.png"))); // NOI18N
        Mnemonics.setLocalizedText(importJButton, NbBundle.getMessage(LineTopComponent.class, "LineTopComponent.importJButton.text")); // NOI18N
        importJButton.setFocusable(false);
        importJButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        importJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        importJButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                importJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(importJButton);

        // The toolbar stretches horizontally from a preferred width of 376 and keeps a fixed
        // height of 25, while the 263-pixel bottom gap absorbs the extra vertical space.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(263, Short.MAX_VALUE))
        );
    }

    private void importJButtonActionPerformed(ActionEvent evt) {
        // The chooser starts in the Desktop folder under the user's home directory, built with a
        // "/" separator.
        String userDir = System.getProperty("user.home");
        JFileChooser chooser = new JFileChooser(userDir + "/Desktop");
        chooser.setDialogTitle("Import lines - Step 1 (Select the CSV file to import)");
        chooser.setApproveButtonToolTipText("Next");
        chooser.setMultiSelectionEnabled(false);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // With the accept-all filter turned off, only the "*.csv" filter is offered for browsing.
        chooser.setAcceptAllFileFilterUsed(false);
        FileNameExtensionFilter filter = new FileNameExtensionFilter("*.csv", "csv");
        chooser.setFileFilter(filter);
        // Cancelling or closing the chooser ends the import before any dialog is created.
        if (chooser.showDialog(null, "Next") != JFileChooser.APPROVE_OPTION) {
            return;
        }
        
        try {
            File csvFile = chooser.getSelectedFile();
            // The main NetBeans window is the dialog's parent, and passing true makes the dialog
            // modal.
            ImportLinesFromCsvJDialog dialog = new ImportLinesFromCsvJDialog(WindowManager.getDefault().getMainWindow(), this, true, csvFile);
            WindowUtils.centerOnParent(dialog, true);
            // Because the dialog is modal, this call blocks until step 2 is closed.
            dialog.setVisible(true);
        } catch (Throwable ex) {
            this.exceptionManager.displayDialog(ex);
        }
    }

    @Override
    public void componentOpened() {
        super.componentOpened();
    }

    @Override
    public void componentClosed() {
        super.componentClosed();
    }

    /**
     * Stores only a fixed "version" marker and no window state.
     */
    void writeProperties(Properties p) {
        p.setProperty("version", "1.0");
    }

    void readProperties(Properties p) {
        p.getProperty("version");
    }

    @Override
    protected void initSpecificComponents() {
        // The toolbar and layout are built in this base-class hook, and then the tab name,
        // coloured HTML title and tooltip are set.
        initComponents();

        setName("Lines import");
        setHtmlDisplayName("<html><b><font color=#a60ea7>Lines import</font></b></html>");
        setToolTipText("Modify lines");
    }

    @Override
    public void createElement() {
    }

    @Override
    protected void refreshElements() throws FunctionalException {
    }

    @Override
    public AbstractElementJTable<LineBeanLight> getElementJTable() {
        return null;
    }

}
