/*
 * Lets the user choose the CSV field separator and quote character, then runs the person import
 * from the CSV file chosen earlier. When Next is pressed, the dialog disposes itself and asks for
 * an errors file, adding ".txt" when needed. It confirms before overwriting an existing file. Then
 * it calls the core service's importPersonsFromCsv inside a NetBeans progress dialog. When that
 * call returns without throwing, a message is shown and the owning PersonTopComponent is refreshed
 * on the UI thread; failures at any stage go to the exception manager.
 */
package velvitro.admin.gui.panels.person.dialog;

import gipse.core.i18n.IMessage;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.netbeans.api.progress.ProgressUtils;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

import velvitro.admin.gui.panels.person.PersonTopComponent;
import velvitro.core.i18n.MessagesFactory;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

public class ImportPersonsFromCsvJDialog extends JDialog {

    // Services
    private IMessage coreMessage = MessagesFactory.getSingleton().getMessage();
    /**
     * Both services are looked up by bean name from the BeanFactory singleton when the dialog is
     * constructed and cast to their interfaces.
     */
    protected final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");
    private final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
    /**
     * Used only to build the default errors-file path in the user's home directory.
     */
    private String fileSeparator = File.separator;

    // Data
    private PersonTopComponent personTopComponent;
    /**
     * The CSV file picked in the step before this dialog; it is only read when the import runs.
     */
    private File csvFile;

    /**
     * initComponents must run before the items are added, because it creates both combo boxes.
     */
    public ImportPersonsFromCsvJDialog(java.awt.Frame parent, PersonTopComponent personTopComoponent, boolean modal,
            File csvFile) {
        super(parent, modal);
        initComponents();
        this.personTopComponent = personTopComoponent;
        this.csvFile = csvFile;
        // CSV field separator
        csvSeparatorJComboBox.addItem(",");
        csvSeparatorJComboBox.addItem(";");
        // CSV quote separator
        quoteSeparatorJComboBox.addItem("'");
        quoteSeparatorJComboBox.addItem("\"");
    }

    @SuppressWarnings("unchecked")    
    private void initComponents() {

        csvSeparatorJLabel = new JLabel();
        quoteSeparatorJLabel = new JLabel();
        csvSeparatorJComboBox = new JComboBox<>();
        quoteSeparatorJComboBox = new JComboBox<>();
        jToolBar1 = new JToolBar();
        // The filler can grow to 1000 pixels wide, pushing the Next and Cancel buttons to the
        // right end of the toolbar.
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(1000, 0));
        nextJButton = new JButton();
        cancelJButton = new JButton();

        // Closing the window disposes the dialog, just as Cancel does, without importing.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(ImportPersonsFromCsvJDialog.class, "ImportPersonsFromCsvJDialog.title")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(csvSeparatorJLabel, NbBundle.getMessage(ImportPersonsFromCsvJDialog.class, "ImportPersonsFromCsvJDialog.csvSeparatorJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(quoteSeparatorJLabel, NbBundle.getMessage(ImportPersonsFromCsvJDialog.class, "ImportPersonsFromCsvJDialog.quoteSeparatorJLabel.text")); // NOI18N

        csvSeparatorJComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                csvSeparatorJComboBoxActionPerformed(evt);
            }
        });

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.add(filler1);

        org.openide.awt.Mnemonics.setLocalizedText(nextJButton, NbBundle.getMessage(ImportPersonsFromCsvJDialog.class, "ImportPersonsFromCsvJDialog.nextJButton.text")); // NOI18N
        nextJButton.setFocusable(false);
        nextJButton.setHorizontalTextPosition(SwingConstants.CENTER);
        nextJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        nextJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nextJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(nextJButton);

        org.openide.awt.Mnemonics.setLocalizedText(cancelJButton, NbBundle.getMessage(ImportPersonsFromCsvJDialog.class, "ImportPersonsFromCsvJDialog.cancelJButton.text")); // NOI18N
        cancelJButton.setFocusable(false);
        cancelJButton.setHorizontalTextPosition(SwingConstants.CENTER);
        cancelJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        cancelJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(cancelJButton);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The labels sit 36 pixels from the left edge, and the combo boxes sit 30 pixels to their
        // right; the toolbar spans the full width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jToolBar1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addGroup(layout.createSequentialGroup()
                                                                        .addGap(36, 36, 36)
                                                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                        .addComponent(csvSeparatorJLabel)
                                                                                        .addComponent(quoteSeparatorJLabel))
                                                                        .addGap(30, 30, 30)
                                                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                                                        .addComponent(quoteSeparatorJComboBox, 0, 62, Short.MAX_VALUE)
                                                                                        .addComponent(csvSeparatorJComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                                        .addGap(0, 12, Short.MAX_VALUE)))
                                        .addContainerGap())
        );
        // The toolbar is fixed at 25 pixels tall and sits at the bottom. The stretchable gap above
        // it, starting at 107 pixels, absorbs any extra height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                        .addGap(33, 33, 33)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(csvSeparatorJLabel)
                                                        .addComponent(csvSeparatorJComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addGap(18, 18, 18)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(quoteSeparatorJLabel)
                                                        .addComponent(quoteSeparatorJComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 107, Short.MAX_VALUE)
                                        .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
        );

        pack();
    }

    /**
     * This handler is empty, so selecting a separator has no immediate effect. It is also
     * triggered when the constructor adds the first item.
     */
    private void csvSeparatorJComboBoxActionPerformed(ActionEvent evt) {
    }

    private void nextJButtonActionPerformed(ActionEvent evt) {
        // Disposing hides the options dialog before the next chooser opens. The combo boxes keep
        // their selections, so they can still be read below.
        this.dispose();
        String csvSeparator = (String) csvSeparatorJComboBox.getSelectedItem();
        String quoteSeparator = (String) quoteSeparatorJComboBox.getSelectedItem();

        // JFileChooser
        String userDir = System.getProperty("user.home");
        JFileChooser chooser = new JFileChooser(userDir + "/Desktop");
        chooser.setDialogTitle("Import persons - Step 3 (Select the file where errors will be listed)");
        chooser.setMultiSelectionEnabled(false);
        chooser.setApproveButtonToolTipText("Import");
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);
        // The chooser preselects importPersonsErrors.txt in the home directory, and only the *.txt
        // filter is offered.
        chooser.setSelectedFile(new File(userDir + fileSeparator + "importPersonsErrors.txt"));
        FileNameExtensionFilter filter = new FileNameExtensionFilter("*.txt", "txt");
        chooser.setFileFilter(filter);
        int returnVal = chooser.showDialog(this, "Import");
        if (returnVal != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File selectedErrorsFile = chooser.getSelectedFile();
        File errorsFile; // we add ".txt" if necessary
        // The check ignores case. "errors" becomes "errors.txt" in the same folder, while
        // "Errors.TXT" is kept as is.
        if (!selectedErrorsFile.getName().toLowerCase().endsWith(".txt")) {
            errorsFile = new File(selectedErrorsFile.getParentFile(), selectedErrorsFile.getName() + ".txt");
        } else {
            errorsFile = selectedErrorsFile;
        }
        if (errorsFile.exists()) {
            // DialogDescriptor
            DialogDescriptor descriptor = new DialogDescriptor("File (" + errorsFile.getAbsolutePath() + ") already exists. Do you want to overwrite it?", "File Exists",
                    true, DialogDescriptor.YES_NO_OPTION, DialogDescriptor.NO_OPTION, null);
            DialogDisplayer.getDefault().createDialog(descriptor).setVisible(true);
            // Anything other than an explicit Yes, including closing the confirmation dialog,
            // cancels the import.
            if (descriptor.getValue() != DialogDescriptor.YES_OPTION) {
                return;
            }
        }

        try {
            // Run with a progress dialog
            ProgressUtils.showProgressDialogAndRun(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // CoreService
                                coreService.importPersonsFromCsv(csvFile, csvSeparator.charAt(0), quoteSeparator.charAt(0), errorsFile);
                            } catch (Throwable ex) {
                                exceptionManager.displayDialog(ex);
                                // Returning after a failure skips the success message and the
                                // table refresh.
                                return;
                            }
                            // Show the result once the UI is ready
                            WindowManager.getDefault().invokeWhenUIReady(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                JOptionPane.showMessageDialog(personTopComponent, "Persons were successfully imported into the database.");
                                                // Reloads the persons table, so imported rows appear
                                                // without reopening the window.
                                                personTopComponent.refresh();
                                            } catch (Throwable ex) {
                                                exceptionManager.displayDialog(ex);
                                            }
                                        }
                                    }
                            );
                        }
                    }, "Processing... Please, wait...");
        } catch (Throwable ex) {
            // Catches anything thrown by showProgressDialogAndRun itself, as opposed to failures
            // inside the Runnable.
            exceptionManager.displayDialog(ex);
        }
    }

    private void cancelJButtonActionPerformed(ActionEvent evt) {
        // Closes the dialog without importing.
        this.dispose();
    }

    // Variables declaration - do not modify
    private JButton cancelJButton;
    private JComboBox<String> csvSeparatorJComboBox;
    private JLabel csvSeparatorJLabel;
    private Box.Filler filler1;
    private JToolBar jToolBar1;
    private JButton nextJButton;
    private JComboBox<String> quoteSeparatorJComboBox;
    private JLabel quoteSeparatorJLabel;
    // End of variables declaration
}
