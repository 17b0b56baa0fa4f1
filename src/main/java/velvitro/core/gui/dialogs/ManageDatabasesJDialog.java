/*
 * Edits one database connection entry (name, URL, user, password) in a dialog. A new entry starts
 * from default values supplied by the core service; an existing entry starts from the bean passed
 * in. The constructor stores its arguments, builds the widgets, then fills the fields from the
 * bean, remembering the old name when editing. On OK, all four fields must be non-empty; the
 * service tests the connection, then creates or updates the stored entry. The held bean is then
 * overwritten with the field values and handed to the login panel before the dialog closes. A
 * FunctionalException from these calls keeps the dialog open and shows the error through the
 * exception manager.
 */
package velvitro.core.gui.dialogs;

import gipse.core.exceptions.FunctionalException;
import gipse.netbeans.exceptions.IExceptionManager;

import javax.swing.JPanel;

import velvitro.core.bean.DatabaseBean;
import velvitro.core.gui.authentification.LoginJPanel;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

public class ManageDatabasesJDialog extends javax.swing.JDialog {

    /**
     * Creates new form ManageDatabases
     */
    public ManageDatabasesJDialog(java.awt.Frame parent, boolean modal, DatabaseBean databaseBean, boolean newDB, JPanel loginJPanel) {
        // The three fields are assigned before any widget is built because initSpecificsComponents
        // reads newDB and databaseBean. The service fields are already set at this point, since
        // instance initializers run right after super().
        super(parent, modal);
        this.databaseBean = databaseBean;
        this.newDB = newDB;
        this.loginJPanel = loginJPanel;
        initComponents();
        // Must come after initComponents: it writes into the text fields and the warning label,
        // which only exist once initComponents has created them.
        initSpecificsComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        dbNameJLabel = new javax.swing.JLabel();
        urlJLabel = new javax.swing.JLabel();
        usernameJLabel = new javax.swing.JLabel();
        passwordJLabel = new javax.swing.JLabel();
        dbNameJTextField = new javax.swing.JTextField();
        urlJTextField = new javax.swing.JTextField();
        usernameJTextField = new javax.swing.JTextField();
        cancelJButton = new javax.swing.JButton();
        okJButton = new javax.swing.JButton();
        warningJLabel = new javax.swing.JLabel();
        passwordJTextField = new javax.swing.JPasswordField();
        jLabel1 = new javax.swing.JLabel();

        // Closing the window disposes it without any service call, the same outcome as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // Label texts come from the class's NbBundle resources; Mnemonics.setLocalizedText also
        // takes a mnemonic marker out of the text.
        org.openide.awt.Mnemonics.setLocalizedText(dbNameJLabel, org.openide.util.NbBundle.getMessage(ManageDatabasesJDialog.class, "ManageDatabasesJDialog.dbNameJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(urlJLabel, org.openide.util.NbBundle.getMessage(ManageDatabasesJDialog.class, "ManageDatabasesJDialog.urlJLabel.text")); // NOI18N
        urlJLabel.setToolTipText(org.openide.util.NbBundle.getMessage(ManageDatabasesJDialog.class, "ManageDatabasesJDialog.urlJLabel.toolTipText")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(usernameJLabel, org.openide.util.NbBundle.getMessage(ManageDatabasesJDialog.class, "ManageDatabasesJDialog.usernameJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(passwordJLabel, org.openide.util.NbBundle.getMessage(ManageDatabasesJDialog.class, "ManageDatabasesJDialog.passwordJLabel.text")); // NOI18N

        // These bundle texts are only placeholders; initSpecificsComponents replaces every field's
        // text with the bean values.
        dbNameJTextField.setText(org.openide.util.NbBundle.getMessage(ManageDatabasesJDialog.class, "ManageDatabasesJDialog.dbNameJTextField.text")); // NOI18N

        urlJTextField.setText(org.openide.util.NbBundle.getMessage(ManageDatabasesJDialog.class, "ManageDatabasesJDialog.urlJTextField.text")); // NOI18N
        urlJTextField.setToolTipText(org.openide.util.NbBundle.getMessage(ManageDatabasesJDialog.class, "ManageDatabasesJDialog.urlJTextField.toolTipText")); // NOI18N

        usernameJTextField.setText(org.openide.util.NbBundle.getMessage(ManageDatabasesJDialog.class, "ManageDatabasesJDialog.usernameJTextField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(cancelJButton, org.openide.util.NbBundle.getMessage(ManageDatabasesJDialog.class, "ManageDatabasesJDialog.cancelJButton.text")); // NOI18N
        cancelJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelJButtonActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(okJButton, org.openide.util.NbBundle.getMessage(ManageDatabasesJDialog.class, "ManageDatabasesJDialog.okJButton.text")); // NOI18N
        okJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okJButtonActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(warningJLabel, org.openide.util.NbBundle.getMessage(ManageDatabasesJDialog.class, "ManageDatabasesJDialog.warningJLabel.text")); // NOI18N

        passwordJTextField.setText(org.openide.util.NbBundle.getMessage(ManageDatabasesJDialog.class, "ManageDatabasesJDialog.passwordJTextField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(ManageDatabasesJDialog.class, "ManageDatabasesJDialog.jLabel1.text")); // NOI18N

        // Horizontally, labels share one column and text fields a second, stretchable column; the
        // header spans both, and a flexible gap pushes OK and Cancel to the right edge.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 618, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(dbNameJLabel)
                            .addComponent(urlJLabel)
                            .addComponent(usernameJLabel)
                            .addComponent(passwordJLabel))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(passwordJTextField, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(usernameJTextField, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(urlJTextField, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(dbNameJTextField)))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(warningJLabel)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(okJButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelJButton)))
                .addContainerGap())
        );
        // Vertically: header, then the four label/field rows aligned on their baselines with
        // 18-pixel gaps, then the warning, then the buttons.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(dbNameJLabel)
                    .addComponent(dbNameJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(urlJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(urlJLabel))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(usernameJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(usernameJLabel))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(passwordJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(passwordJLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 16, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(warningJLabel)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelJButton)
                    .addComponent(okJButton))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Sizes the dialog to the preferred sizes computed by the layout.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void cancelJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelJButtonActionPerformed
        // Nothing is saved and the bean is left as it was.
        dispose();
    }//GEN-LAST:event_cancelJButtonActionPerformed

    private void okJButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okJButtonActionPerformed
        // getPassword returns a char array; it is turned into a String for the empty check and for
        // the beans.
        String password = new String(passwordJTextField.getPassword());
        // Only exactly empty text is rejected, so a field holding just " " counts as filled.
        if (!dbNameJTextField.getText().equals("") &&
                !urlJTextField.getText().equals("") &&
                !usernameJTextField.getText().equals("") &&
                !password.equals("")) {
            // Clears a warning left by an earlier failed attempt.
            warningJLabel.setText("");

            // A separate bean carries the typed values to the service, so the held databaseBean
            // stays untouched unless the following service calls all return normally.
            DatabaseBean databaseBeanInTextFields = new DatabaseBean(dbNameJTextField.getText(), urlJTextField.getText(), usernameJTextField.getText(), password);
            try {
                // first test database connection and if ok then create or update the database bean
                coreService.testDatabaseConnection(urlJTextField.getText(), usernameJTextField.getText(), password);
                // When editing, previousDatabaseName identifies the stored entry even if the name
                // was changed; renaming "dev" to "test" passes "test" in the bean and "dev" as the
                // previous name.
                if (newDB) {
                    coreService.createDatabaseBean(databaseBeanInTextFields);
                } else {
                    coreService.updateDatabaseBean(databaseBeanInTextFields, previousDatabaseName);
                }

                // Updates the bean held in the field in place: the caller's object when editing,
                // the default-values bean when creating.
                databaseBean.setDbName(dbNameJTextField.getText());
                databaseBean.setDbURL(urlJTextField.getText());
                databaseBean.setDbUser(usernameJTextField.getText());
                databaseBean.setDbPassword(password);
                ((LoginJPanel) loginJPanel).updateDatabaseJcombobox(databaseBean);
                dispose();

            } catch (FunctionalException ex) {
                // The dialog stays open with the typed values so the user can correct them and
                // press OK again.
                exceptionManager.displayDialog(ex);
            }
        } else {
            // A JLabel renders HTML text, so the message shows in red.
            warningJLabel.setText("<html><font color=\"red\">Please fill all fields</font></html>");
        }
    }//GEN-LAST:event_okJButtonActionPerformed

    /**
     * Here are implemented specifics initializations
     */
    private void initSpecificsComponents() {
        // Removes the bundle text so no warning shows until validation fails.
        warningJLabel.setText("");
        if (newDB) {
            // For a new entry the passed bean is replaced by service defaults;
            // previousDatabaseName stays null because only the update path reads it.
            databaseBean = coreService.getDatabaseBeanWithDefaultValues();
        } else {
            // Captured before the user can edit the name field, so the update can still find the
            // stored entry.
            previousDatabaseName = databaseBean.getDbName();
        }
        dbNameJTextField.setText(databaseBean.getDbName());
        urlJTextField.setText(databaseBean.getDbURL());
        usernameJTextField.setText(databaseBean.getDbUser());
        passwordJTextField.setText(databaseBean.getDbPassword());
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        try {
            // Switches to Nimbus if it is installed; otherwise the default look and feel stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            // A look-and-feel failure is only logged; the dialog is still shown.
            java.util.logging.Logger.getLogger(ManageDatabasesJDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(ManageDatabasesJDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(ManageDatabasesJDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(ManageDatabasesJDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // The dialog is built on the event dispatch thread, as Swing components should be.
                ManageDatabasesJDialog dialog = new ManageDatabasesJDialog(new javax.swing.JFrame(), true, null, false, null);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        // The standalone launch ends the JVM when its window closes.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cancelJButton;
    private javax.swing.JLabel dbNameJLabel;
    private javax.swing.JTextField dbNameJTextField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JButton okJButton;
    private javax.swing.JLabel passwordJLabel;
    private javax.swing.JPasswordField passwordJTextField;
    private javax.swing.JLabel urlJLabel;
    private javax.swing.JTextField urlJTextField;
    private javax.swing.JLabel usernameJLabel;
    private javax.swing.JTextField usernameJTextField;
    private javax.swing.JLabel warningJLabel;
    // End of variables declaration//GEN-END:variables
    private final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");
    private DatabaseBean databaseBean;
    /**
     * Set only when editing an existing entry; it is the key passed to updateDatabaseJcombobox's
     * preceding update call.
     */
    private String previousDatabaseName;
    private boolean newDB;
    /**
     * Typed as JPanel but cast to LoginJPanel on OK.
     */
    JPanel loginJPanel;
}
