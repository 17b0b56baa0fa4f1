/*
 * Implements step 2 of the line import, where the user picks the field separator ("," or ";") and
 * the quote character ("'" or "\"") for the CSV file chosen in step 1. Next closes this dialog and
 * leads to step 3, a chooser for the text file where the service will list import errors. If that
 * file already exists, the user must confirm overwriting it. The import then runs on a background
 * thread behind a progress dialog, and the outcome comes back to the UI thread, which either shows
 * a success message and refreshes the owning LineTopComponent or shows the failure through the
 * exception manager. Both services are fetched by bean name from BeanFactory when the dialog is
 * created.
 */
package velvitro.admin.gui.panels.line.dialog;

import gipse.core.i18n.IMessage;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Dimension;
import java.awt.Frame;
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
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

import velvitro.admin.gui.panels.line.LineTopComponent;
import velvitro.core.i18n.MessagesFactory;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.service.IPlantService;

public class ImportLinesFromCsvJDialog extends JDialog {

    private IMessage coreMessage = MessagesFactory.getSingleton().getMessage();
    /**
     * Looked up by the bean name "exceptionManager" and cast; a missing or differently typed bean
     * would make construction fail.
     */
    protected final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");
    private final IPlantService plantService = (IPlantService) BeanFactory.getSingleton().getBean("plantService");

    /**
     * Joins the home directory and the default errors file name in the step-3 chooser.
     */
    private final String fileSeparator = File.separator;

    private LineTopComponent lineTopComponent;
    private final File csvFile;

    private JComboBox<String> csvSeparatorJComboBox;
    private JComboBox<String> quoteSeparatorJComboBox;
    private JLabel csvSeparatorJLabel;
    private JLabel quoteSeparatorJLabel;
    private JButton cancelJButton;
    private JToolBar jToolBar1;
    private Box.Filler filler1;
    private JButton nextJButton;

    /**
     * Creates new form ImportLinesFromCsvJDialog
     */
    public ImportLinesFromCsvJDialog(Frame parent, LineTopComponent lineTopComponent, boolean modal, File csvFile) {
        super(parent, modal);
        // The combo boxes are created in initComponents, so they must exist before items are added
        // below.
        initComponents();
        this.lineTopComponent = lineTopComponent;
        this.csvFile = csvFile;
        // The first item added to an empty combo becomes the selection, so the defaults are ","
        // and "'"; each entry is exactly one character, as the import later relies on.
        this.csvSeparatorJComboBox.addItem(",");
        this.csvSeparatorJComboBox.addItem(";");
        this.quoteSeparatorJComboBox.addItem("'");
        this.quoteSeparatorJComboBox.addItem("\"");
    }

    private void initComponents() {
        this.csvSeparatorJLabel = new JLabel();
        this.csvSeparatorJComboBox = new JComboBox<>();
        this.quoteSeparatorJLabel = new JLabel();
        this.quoteSeparatorJComboBox = new JComboBox<>();
        this.jToolBar1 = new JToolBar();
        // A filler with zero preferred width that can grow to 32767 is added first, which pushes
        // the Next and Cancel buttons to the right end of the toolbar.
        this.filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        this.nextJButton = new JButton();
        this.cancelJButton = new JButton();

        // Closing the window frees the dialog, just as Cancel does, and no import starts.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(ImportLinesFromCsvJDialog.class, "ImportLinesFromCsvJDialog.title")); // NOI18N

        Mnemonics.setLocalizedText(this.csvSeparatorJLabel, NbBundle.getMessage(ImportLinesFromCsvJDialog.class, "ImportLinesFromCsvJDialog.csvSeparatorJLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(this.quoteSeparatorJLabel, NbBundle.getMessage(ImportLinesFromCsvJDialog.class, "ImportLinesFromCsvJDialog.quoteSeparatorJLabel.text")); // NOI18N
        this.quoteSeparatorJComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                quoteSeparatorJComboBoxActionPerformed(evt);
            }
        });

        this.jToolBar1.setFloatable(false);
        this.jToolBar1.setRollover(true);
        this.jToolBar1.add(this.filler1);

        Mnemonics.setLocalizedText(this.nextJButton, NbBundle.getMessage(ImportLinesFromCsvJDialog.class, "ImportLinesFromCsvJDialog.nextJButton.text")); // NOI18N
        this.nextJButton.setFocusable(false);
        this.nextJButton.setHorizontalTextPosition(SwingConstants.CENTER);
        this.nextJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.nextJButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                nextJButtonActionPerformed(evt);
            }
        });
        this.jToolBar1.add(this.nextJButton);

        Mnemonics.setLocalizedText(this.cancelJButton, NbBundle.getMessage(ImportLinesFromCsvJDialog.class, "ImportLinesFromCsvJDialog.cancelJButton.text")); // NOI18N
        this.cancelJButton.setFocusable(false);
        this.cancelJButton.setHorizontalTextPosition(SwingConstants.CENTER);
        this.cancelJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.cancelJButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cancelJButtonActionPerformed(evt);
            }
        });
        this.jToolBar1.add(this.cancelJButton);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(36, 36, 36)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(this.quoteSeparatorJLabel)
                .addComponent(this.csvSeparatorJLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(this.quoteSeparatorJComboBox, 0, 69, Short.MAX_VALUE)
                .addComponent(this.csvSeparatorJComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(12, 12, 12))
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(this.jToolBar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                )
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(49, 49, 49)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(this.csvSeparatorJLabel)
                .addComponent(this.csvSeparatorJComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(28, 28, 28)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(this.quoteSeparatorJLabel)
                .addComponent(this.quoteSeparatorJComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 87, Short.MAX_VALUE)
                .addComponent(this.jToolBar1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                )
        );

        // Sizes the dialog to its layout's preferred size before the caller centres and shows it.
        pack();
    }

    private void quoteSeparatorJComboBoxActionPerformed(ActionEvent evt) {
    }

    private void nextJButtonActionPerformed(ActionEvent evt) {
        // This dialog closes before step 3, so cancelling any later prompt drops the whole import
        // and the user starts again from step 1; the combo selections can still be read after
        // dispose.
        this.dispose();

        // get selected values
        final String csvSeparator = (String) this.csvSeparatorJComboBox.getSelectedItem();
        // Made final so the background runnable below can capture them.
        final String quoteSeparator = (String) this.quoteSeparatorJComboBox.getSelectedItem();

        // choose errors file
        String userDir = System.getProperty("user.home");
        JFileChooser chooser = new JFileChooser(userDir + "/Desktop");
        chooser.setDialogTitle("Import lines - Step 3 (Select the file where errors will be listed)");
        chooser.setMultiSelectionEnabled(false);
        chooser.setApproveButtonToolTipText("Import");
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);
        // The proposed default is importLinesErrors.txt in the home directory, not in the Desktop
        // folder where the chooser starts.
        chooser.setSelectedFile(new File(userDir + fileSeparator + "importLinesErrors.txt"));
        FileNameExtensionFilter filter = new FileNameExtensionFilter("*.txt", "txt");
        chooser.setFileFilter(filter);
        // Cancelling the errors-file chooser returns without importing anything.
        if (chooser.showDialog(this, "Import") != JFileChooser.APPROVE_OPTION) {
            return;
        }

        File selectedErrorsFile = chooser.getSelectedFile();
        final File errorsFile;
        // The check for ".txt" ignores case, so "errors" becomes "errors.txt" while "log.TXT" is
        // kept as typed.
        if (!selectedErrorsFile.getName().toLowerCase().endsWith(".txt")) {
            errorsFile = new File(selectedErrorsFile.getParentFile(), selectedErrorsFile.getName() + ".txt");
        } else {
            errorsFile = selectedErrorsFile;
        }

        // Only a file that already exists at the final name, after ".txt" may have been added,
        // triggers the overwrite prompt.
        if (errorsFile.exists()) {
            // demande de confirmation
            DialogDescriptor descriptor = new DialogDescriptor("File ("
                    + errorsFile.getAbsolutePath()
                    + ") already exists. Do you want to overwrite it?", "File Exists", true, DialogDescriptor.YES_NO_OPTION, DialogDescriptor.NO_OPTION, null);
            // The descriptor is modal, so this call blocks until the user answers; NO is the
            // default choice.
            DialogDisplayer.getDefault().createDialog(descriptor).setVisible(true);

            // Any answer other than YES, including closing the prompt, cancels the import.
            if (descriptor.getValue() != DialogDescriptor.YES_OPTION) {
                return;
            }
        }

        try {
            // The progress dialog stays up while the outer runnable runs on a background thread.
            // That runnable runs the import and hands the outcome to invokeWhenUIReady.
            ProgressUtils.showProgressDialogAndRun(
                    new Runnable()   // The task we need to perform (this will be run on a background thread).
                    {
                        @Override
                        public void run() {
                            // Errors are caught here instead of escaping the background thread, so
                            // they can be reported on the UI thread below.
                            Throwable importFailure = null;
                            try {
                                // charAt(0) turns each one-character combo entry into the char
                                // delimiters the service expects; the same errors file is passed
                                // whether or not the user agreed to overwrite it.
                                ImportLinesFromCsvJDialog.this.plantService.importLinesFromCsv(ImportLinesFromCsvJDialog.this.csvFile, csvSeparator.charAt(0), quoteSeparator.charAt(0), errorsFile);
                            } catch (Throwable ex) {
                                importFailure = ex;
                            }
                            // Copied into a final variable so the inner runnable can capture it,
                            // since importFailure is assigned more than once.
                            final Throwable failure = importFailure;
                            WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (failure != null) {
                                            // Rethrowing lets a failed import and a failure during
                                            // the success message or refresh share the single
                                            // handler below.
                                            throw failure;
                                        }
                                        JOptionPane.showMessageDialog(ImportLinesFromCsvJDialog.this.lineTopComponent, "Lines were successfully imported into the database.");
                                        // The owning window is refreshed only after the user
                                        // closes the success message.
                                        ImportLinesFromCsvJDialog.this.lineTopComponent.refresh();
                                    } catch (Throwable ex) {
                                        ImportLinesFromCsvJDialog.this.exceptionManager.displayDialog(ex);
                                    }
                                }
                            });
                        }
                    },
                    // The message to show in progress dialog or as status bar status label.
                    "Processing... Please, wait...");
        } catch (Throwable ex) {
            // Catches failures raised while the progress dialog is being set up; import errors are
            // reported through the UI-thread handler instead.
            this.exceptionManager.displayDialog(ex);
        }
    }

    private void cancelJButtonActionPerformed(ActionEvent evt) {
        // Cancelling only closes the dialog: no errors file is chosen and the service is never
        // called.
        this.dispose();
    }
}
