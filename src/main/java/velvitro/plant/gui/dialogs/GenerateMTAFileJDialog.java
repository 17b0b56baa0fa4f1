/*
 * Collects the recipient organization, its address, an optional application text and a target
 * .docx path, then passes them with the given lines to plantService.generateMTAFile. The lines are
 * set in the constructor and only displayed. generateJButtonActionPerformed validates the fields
 * and throws FunctionalException for the first missing one. It asks before overwriting an existing
 * file, then calls the service, shows any warning report, confirms success and closes. Any
 * FunctionalException, from validation or from the service, is shown through exceptionManager and
 * leaves the dialog open with its entries, so the user can correct them and try again.
 */
package velvitro.plant.gui.dialogs;

import gipse.core.exceptions.FunctionalException;
import gipse.core.gui.FieldUtils;
import gipse.netbeans.exceptions.IExceptionManager;

import java.awt.Cursor;
import java.io.File;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import velvitro.core.entity.line.Line;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.service.IPlantService;

/**
 * Modal dialog generating an MTA file (.docx) for the given lines from the MTA file model: the
 * recipient organization, its address and the application (optional) replace the keywords of the
 * model.
 */
public class GenerateMTAFileJDialog extends javax.swing.JDialog {

    /**
     * Shown in the list and passed unchanged to the service. It must be non-null, because
     * initSpecificComponents iterates over it.
     */
    private List<Line> lines;

    /**
     * Both services are looked up once, when the dialog is created: plantService generates the
     * file, and coreService gives the chooser's start folder.
     */
    private final IPlantService plantService = (IPlantService) BeanFactory.getSingleton().getBean("plantService");
    private final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");

    public GenerateMTAFileJDialog(java.awt.Frame parent, boolean modal, List<Line> lines) {
        super(parent, modal);
        // Must come first: initSpecificComponents fills linesJList, which this call creates.
        this.initComponents();

        this.lines = lines;

        // Runs after the field is set, since it reads the lines.
        this.initSpecificComponents();
    }

    /**
     * Lists the lines the MTA file is generated for.
     */
    private void initSpecificComponents() {
        DefaultListModel<Line> linesListModel = new DefaultListModel<Line>();
        // The list keeps the given order and shows duplicates twice. An empty list shows nothing,
        // and generation still passes it to the service.
        for (Line line : lines) {
            linesListModel.addElement(line);
        }
        linesJList.setModel(linesListModel);
    }

    private void initComponents() {

        linesJLabel = new javax.swing.JLabel();
        linesJScrollPane = new javax.swing.JScrollPane();
        linesJList = new javax.swing.JList<>();
        organizationJLabel = new javax.swing.JLabel();
        organizationJTextField = new javax.swing.JTextField();
        addressJLabel = new javax.swing.JLabel();
        addressJScrollPane = new javax.swing.JScrollPane();
        addressJTextArea = new javax.swing.JTextArea();
        applicationJLabel = new javax.swing.JLabel();
        applicationJScrollPane = new javax.swing.JScrollPane();
        applicationJTextArea = new javax.swing.JTextArea();
        fileJLabel = new javax.swing.JLabel();
        fileJTextField = new javax.swing.JTextField();
        fileJButton = new javax.swing.JButton();
        generateJButton = new javax.swing.JButton();
        cancelJButton = new javax.swing.JButton();

        // Closing the window disposes it without generating anything, like Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        org.openide.awt.Mnemonics.setLocalizedText(linesJLabel, org.openide.util.NbBundle.getMessage(GenerateMTAFileJDialog.class, "GenerateMTAFileJDialog.linesJLabel.text")); // NOI18N

        // The list only shows the lines; selecting in it has no effect.
        linesJList.setEnabled(false);
        linesJScrollPane.setViewportView(linesJList);

        org.openide.awt.Mnemonics.setLocalizedText(organizationJLabel, org.openide.util.NbBundle.getMessage(GenerateMTAFileJDialog.class, "GenerateMTAFileJDialog.organizationJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(addressJLabel, org.openide.util.NbBundle.getMessage(GenerateMTAFileJDialog.class, "GenerateMTAFileJDialog.addressJLabel.text")); // NOI18N

        addressJTextArea.setColumns(20);
        // Three rows set the preferred height. Unlike the application area, the address does not
        // wrap, so long address lines scroll horizontally.
        addressJTextArea.setRows(3);
        addressJScrollPane.setViewportView(addressJTextArea);

        org.openide.awt.Mnemonics.setLocalizedText(applicationJLabel, org.openide.util.NbBundle.getMessage(GenerateMTAFileJDialog.class, "GenerateMTAFileJDialog.applicationJLabel.text")); // NOI18N

        applicationJTextArea.setColumns(20);
        // Long application texts wrap at word boundaries instead of scrolling sideways.
        applicationJTextArea.setLineWrap(true);
        applicationJTextArea.setRows(4);
        applicationJTextArea.setWrapStyleWord(true);
        applicationJScrollPane.setViewportView(applicationJTextArea);

        org.openide.awt.Mnemonics.setLocalizedText(fileJLabel, org.openide.util.NbBundle.getMessage(GenerateMTAFileJDialog.class, "GenerateMTAFileJDialog.fileJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(fileJButton, org.openide.util.NbBundle.getMessage(GenerateMTAFileJDialog.class, "GenerateMTAFileJDialog.fileJButton.text")); // NOI18N
        fileJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileJButtonActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(generateJButton, org.openide.util.NbBundle.getMessage(GenerateMTAFileJDialog.class, "GenerateMTAFileJDialog.generateJButton.text")); // NOI18N
        generateJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                generateJButtonActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(cancelJButton, org.openide.util.NbBundle.getMessage(GenerateMTAFileJDialog.class, "GenerateMTAFileJDialog.cancelJButton.text")); // NOI18N
        cancelJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelJButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the labels form one column and the inputs a second column that stretches
        // with the dialog. The file button sits right of its field, and the Generate and Cancel
        // buttons are pushed to the right edge by a growing gap.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(linesJLabel)
                            .addComponent(organizationJLabel)
                            .addComponent(addressJLabel)
                            .addComponent(applicationJLabel)
                            .addComponent(fileJLabel))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(linesJScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                            .addComponent(organizationJTextField)
                            .addComponent(addressJScrollPane)
                            .addComponent(applicationJScrollPane)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(fileJTextField)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(fileJButton))))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(generateJButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(cancelJButton)))
                .addContainerGap())
        );
        // Vertically, the lines list is fixed at 80 pixels, and the organization, address and file
        // rows keep their preferred height. Only the application area grows when the dialog is
        // made taller.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(linesJLabel)
                    .addComponent(linesJScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(organizationJLabel)
                    .addComponent(organizationJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(addressJLabel)
                    .addComponent(addressJScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(applicationJLabel)
                    .addComponent(applicationJScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(fileJLabel)
                    .addComponent(fileJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(fileJButton))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(generateJButton)
                    .addComponent(cancelJButton))
                .addContainerGap())
        );

        pack();
    }

    /**
     * Chooses the .docx file to write.
     */
    private void fileJButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Opens in the user's workspace folder. The chooser only fills the text field; a path
        // typed there directly is used just the same.
        JFileChooser chooser = new JFileChooser(coreService.getUserWorkspaceDir());
        chooser.setDialogTitle("Save the MTA file");
        chooser.setMultiSelectionEnabled(false);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // The filter only narrows what is listed. A name typed without ".docx" comes back as typed
        // and gets the extension when the file is generated.
        chooser.setFileFilter(new FileNameExtensionFilter("Word document (*.docx)", "docx"));
        // Cancelling the chooser leaves the current path in the field unchanged.
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            fileJTextField.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }

    /**
     * Generates the MTA file, shows the service's warnings if any, then closes the dialog.
     */
    private void generateJButtonActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            String organization = FieldUtils.getValueAsString(organizationJTextField.getText());
            // A null value is treated as an empty field. The checks run in the order organization,
            // address, file, so if all three are empty only the organization message is shown.
            if (organization == null) {
                throw new FunctionalException("The organization is required.");
            }
            String address = FieldUtils.getValueAsString(addressJTextArea.getText());
            if (address == null) {
                throw new FunctionalException("The address is required.");
            }
            // The application is optional: an empty text removes its keyword from the document.
            String application = FieldUtils.getValueAsString(applicationJTextArea.getText());
            // Unlike the required fields, a missing application is replaced by "" instead of
            // raising an error.
            if (application == null) {
                application = "";
            }
            String filePath = FieldUtils.getValueAsString(fileJTextField.getText());
            // The path is checked last, after the text fields.
            if (filePath == null) {
                throw new FunctionalException("The MTA file to generate is required.");
            }
            // The service appends .docx when it is missing; the check is made on the same name.
            File mtaFile = new File(filePath.endsWith(".docx") ? filePath : filePath + ".docx");
            // isFile is false for a missing path and for a directory, so neither of those triggers
            // the overwrite question.
            if (mtaFile.isFile()) {
                int answer = JOptionPane.showConfirmDialog(this,
                        "The file " + mtaFile.getAbsolutePath() + " already exists. Do you want to overwrite it?",
                        "File exists", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                // Answering No or closing the question both return here, leaving the dialog open
                // with every field kept.
                if (answer != JOptionPane.YES_OPTION) {
                    return;
                }
            }

            String report;
            try {
                // The service runs on the event thread, so the dialog does not respond until it
                // returns; the wait cursor shows this.
                this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                report = plantService.generateMTAFile(lines, organization, address, application, mtaFile.getPath());
            } finally {
                this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
            // A non-null report lists the keywords of the model that were missing or not replaced.
            if (report != null) {
                // The warning comes before the success message. Both are modal, so the user
                // dismisses each one in turn before the dialog closes.
                JOptionPane.showMessageDialog(this, report, "Warning", JOptionPane.WARNING_MESSAGE);
            }
            JOptionPane.showMessageDialog(this, "The MTA file " + mtaFile.getAbsolutePath() + " has been generated.",
                    "MTA file generated", JOptionPane.INFORMATION_MESSAGE);
            // Reached only after the file has been generated; any failure before this point keeps
            // the dialog open.
            this.dispose();
        } catch (FunctionalException ex) {
            // Shows both validation errors and service errors, without closing the dialog.
            exceptionManager.displayDialog(ex);
        }
    }

    /**
     * Discards the dialog without writing anything.
     */
    private void cancelJButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // No file is written and the chosen path is discarded.
        this.dispose();
    }

    /**
     * These components are created in initComponents. The text field and areas are read only when
     * Generate is pressed.
     */
    private javax.swing.JLabel addressJLabel;
    private javax.swing.JScrollPane addressJScrollPane;
    private javax.swing.JTextArea addressJTextArea;
    private javax.swing.JLabel applicationJLabel;
    private javax.swing.JScrollPane applicationJScrollPane;
    private javax.swing.JTextArea applicationJTextArea;
    private javax.swing.JButton cancelJButton;
    private javax.swing.JLabel fileJLabel;
    private javax.swing.JButton fileJButton;
    private javax.swing.JTextField fileJTextField;
    private javax.swing.JButton generateJButton;
    private javax.swing.JLabel linesJLabel;
    private javax.swing.JList<Line> linesJList;
    private javax.swing.JScrollPane linesJScrollPane;
    private javax.swing.JLabel organizationJLabel;
    private javax.swing.JTextField organizationJTextField;
}
