/*
 * Swing panel that collects a login, a password and a database connection, with buttons to add,
 * edit and delete connections held by the core service. updateDatabaseJcombobox rebuilds the combo
 * from the core service's beans, with a null entry first. It selects a bean matched by name and
 * stores that bean's URL under the "LastdBSelected" preference. manageJButtons then enables edit
 * and delete only while a non-null entry is selected. The constructor restores the last connection
 * by comparing that stored URL with each bean's URL, and delete asks for confirmation before
 * calling the core service and rebuilding the combo.
 */
package velvitro.core.gui.authentification;

import gipse.core.exceptions.FunctionalException;
import gipse.netbeans.exceptions.IExceptionManager;

import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbPreferences;
import org.openide.windows.WindowManager;

import velvitro.core.bean.DatabaseBean;
import velvitro.core.gui.dialogs.ManageDatabasesJDialog;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

/**
 * Screen that handle the login , password and databaseConnection of user.
 */
public class LoginJPanel extends JPanel {

    
    /* Beans in user preferences */
    private List<DatabaseBean> databaseBeansInPreferences;
    
    /* Model of the database jcombo */
    private DefaultComboBoxModel databaseComboBoxModel;
    
    /* The bean of connected database */
    private DatabaseBean dbBeanConnected;
    
    /** 
     * Constructor
     */
    public LoginJPanel() {
        // Must run first: it creates the combo, labels and buttons that every later step in the
        // constructor touches.
        initComponents();
        // Clears the warning text that initComponents loaded from the bundle, so the panel opens
        // with no message.
        warningJLabel.setText("");
        
        //Initialization of databases jcombo
        updateDatabaseJcombobox( null);
        
        //Get last database selected for the user 
        String lastDbSelected=NbPreferences.forModule(LoginJPanel.class).get("LastdBSelected", null);
        
        // With no stored preference, the null entry chosen by updateDatabaseJcombobox(null) stays
        // selected and edit and delete stay disabled.
        if ( lastDbSelected != null ){
            //Selection of the last database connected
            for ( DatabaseBean db : databaseBeansInPreferences ){
                // Matches by URL and stops at the first hit. The combo already uses this model, so
                // the selection change reaches the combo and its action listener reruns
                // manageJButtons.
                if (lastDbSelected.equals(db.getDbURL())){
                    databaseComboBoxModel.setSelectedItem(db);
                    break;
                }
            }
        }
    }
    
    /**
     * Returns the characters rather than a String, as JPasswordField provides them, so the caller
     * decides when to clear them.
     */
    public char[] getPassword(){
        return jPasswordField.getPassword();
    }
    
    public String getLogin(){
        return loginJTextField.getText();
    }
    
    public JLabel getWarningJLabel() {
        return warningJLabel;
    }

    public JPasswordField getjPasswordField() {
        return jPasswordField;
    }

    /**
     * Declared with String items, but updateDatabaseJcombobox installs an untyped model whose
     * items are DatabaseBean objects and a null.
     */
    public JComboBox<String> getDatabaseJComboBox() {
        return databaseJComboBox;
    }
    
    /**
     * Returns null while the empty first entry is selected.
     */
    public DatabaseBean getSelectedDatabaseBean(){
        return (DatabaseBean)databaseJComboBox.getSelectedItem();
    }
    
    /**
     * Update the databases jcombo with database beans in user preferences. If dbBeanToselect isn't null, the bean is selected.
     * @param dbBeanToSelect 
     */
    public void updateDatabaseJcombobox( DatabaseBean dbBeanToSelect){
        // Get beans on user preferences
        databaseBeansInPreferences = coreService.getDatabaseBeans();
        // New combo box model with an empty first entry
        databaseComboBoxModel = new DefaultComboBoxModel();
        // The null entry lets the combo show no database at all; manageJButtons treats it as
        // nothing selected.
        databaseComboBoxModel.addElement(null);
        
        // A null list from the service leaves a combo holding only the empty entry.
        if ( databaseBeansInPreferences != null ){
            for (DatabaseBean databaseBeansInPreference : databaseBeansInPreferences) {            
                databaseComboBoxModel.addElement(databaseBeansInPreference);

                // Matching is by name, and the argument is swapped for the freshly loaded bean so
                // the selected item is the object the model holds. For example, if "labA" is
                // passed and the reload gives [A1 named labA, B], A1 is selected. With duplicate
                // names, the last match wins. With no match, the bean passed in is still given to
                // setSelectedItem.
                if ( dbBeanToSelect != null && dbBeanToSelect.getDbName().equals(databaseBeansInPreference.getDbName())){
                    dbBeanToSelect = databaseBeansInPreference;
                }           
            }
        }
        
        // Selection of database if dbBeanToSelect isn't null
        if ( dbBeanToSelect == null ){   
            // This path leaves the stored preference untouched.
            databaseComboBoxModel.setSelectedItem(null);
        } else {
            //Selection of this database in combobox.
            databaseComboBoxModel.setSelectedItem(dbBeanToSelect);
            // Every call with a bean rewrites the stored URL, which the constructor reads on the
            // next opening.
            NbPreferences.forModule(LoginJPanel.class).put("LastdBSelected",dbBeanToSelect.getDbURL() );
        }
        
        
        //Updating the model in combobox
        databaseJComboBox.setModel(databaseComboBoxModel);    
        
        // Manage buttons
        manageJButtons();
    }
    
    /**
     * Enable or disable Jbuttons according to the database selected  in combobox
     */
    private void manageJButtons(){
        // Both a null entry and an empty selection disable edit and delete, so the handlers below
        // can cast and dereference the selected item.
        boolean databaseSelectedIsNotNull = databaseJComboBox.getSelectedItem() != null;
        editJButton.setEnabled(databaseSelectedIsNotNull);
        deleteJButton.setEnabled(databaseSelectedIsNotNull);
    }

    /**
     * Save the name of last connected database in preferences
     */
    public void saveLastConnectionSuccessfull(){
        // Requires a database to be selected, since it dereferences the bean returned by
        // getSelectedDatabaseBean.
        NbPreferences.forModule(LoginJPanel.class).put("LastdBSelected",getSelectedDatabaseBean().getDbURL() );
    }
    
    
    
    
    // Variables declaration - do not modify                     
    private javax.swing.JButton addJButton;
    /**
     * Generic type as declared here; see getDatabaseJComboBox for what the installed model
     * actually holds.
     */
    private javax.swing.JComboBox<String> databaseJComboBox;
    private javax.swing.JLabel databaseJLabel;
    private javax.swing.JButton deleteJButton;
    private javax.swing.JButton editJButton;
    private javax.swing.JPasswordField jPasswordField;
    private javax.swing.JLabel loginJLabel;
    private javax.swing.JTextField loginJTextField;
    private javax.swing.JLabel passwordJLabel;
    private javax.swing.JLabel warningJLabel;
    // End of variables declaration      

    
    
    private void initComponents() {

        loginJLabel = new javax.swing.JLabel();
        loginJTextField = new javax.swing.JTextField();
        passwordJLabel = new javax.swing.JLabel();
        jPasswordField = new javax.swing.JPasswordField();
        databaseJLabel = new javax.swing.JLabel();
        databaseJComboBox = new javax.swing.JComboBox<>();
        addJButton = new javax.swing.JButton();
        editJButton = new javax.swing.JButton();
        deleteJButton = new javax.swing.JButton();
        warningJLabel = new javax.swing.JLabel();

        // Mnemonics.setLocalizedText takes the label and its mnemonic from the same bundle string.
        org.openide.awt.Mnemonics.setLocalizedText(loginJLabel, org.openide.util.NbBundle.getMessage(LoginJPanel.class, "LoginJPanel.loginJLabel.text")); // NOI18N

        loginJTextField.setText(org.openide.util.NbBundle.getMessage(LoginJPanel.class, "LoginJPanel.loginJTextField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(passwordJLabel, org.openide.util.NbBundle.getMessage(LoginJPanel.class, "LoginJPanel.passwordJLabel.text")); // NOI18N

        jPasswordField.setText(org.openide.util.NbBundle.getMessage(LoginJPanel.class, "LoginJPanel.jPasswordField.text")); // NOI18N
        jPasswordField.setToolTipText(org.openide.util.NbBundle.getMessage(LoginJPanel.class, "LoginJPanel.jPasswordField.toolTipText")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(databaseJLabel, org.openide.util.NbBundle.getMessage(LoginJPanel.class, "LoginJPanel.databaseJLabel.text")); // NOI18N

        // These four strings show only until the constructor calls updateDatabaseJcombobox, which
        // replaces the model.
        databaseJComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        // Fires on each selection change, including selections made through the model in code.
        databaseJComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                databaseJComboBoxActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(addJButton, org.openide.util.NbBundle.getMessage(LoginJPanel.class, "LoginJPanel.addJButton.text")); // NOI18N
        addJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addJButtonActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(editJButton, org.openide.util.NbBundle.getMessage(LoginJPanel.class, "LoginJPanel.editJButton.text")); // NOI18N
        // Starts disabled until manageJButtons sees a selected database.
        editJButton.setEnabled(false);
        editJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editJButtonActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(deleteJButton, org.openide.util.NbBundle.getMessage(LoginJPanel.class, "LoginJPanel.deleteJButton.text")); // NOI18N
        // Starts disabled for the same reason as edit.
        deleteJButton.setEnabled(false);
        deleteJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteJButtonActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(warningJLabel, org.openide.util.NbBundle.getMessage(LoginJPanel.class, "LoginJPanel.warningJLabel.text")); // NOI18N

        // Horizontally, a column of labels sits 26 pixels before a column of fields, inset 55
        // pixels from the left. The combo, at 192 pixels preferred width, shares a row with the
        // three buttons.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(55, 55, 55)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(warningJLabel)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(loginJLabel)
                            .addComponent(passwordJLabel)
                            .addComponent(databaseJLabel))
                        .addGap(26, 26, 26)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(databaseJComboBox, 0, 192, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(addJButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(editJButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(deleteJButton))
                            .addComponent(jPasswordField)
                            .addComponent(loginJTextField))))
                .addContainerGap(34, Short.MAX_VALUE))
        );
        // Vertically, the rows are baseline-aligned and spaced 18 pixels apart below a 50-pixel
        // top gap, with the warning label last.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(50, 50, 50)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(loginJLabel)
                    .addComponent(loginJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(passwordJLabel)
                    .addComponent(jPasswordField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(databaseJComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(addJButton)
                    .addComponent(editJButton)
                    .addComponent(deleteJButton)
                    .addComponent(databaseJLabel))
                .addGap(18, 18, 18)
                .addComponent(warningJLabel)
                .addContainerGap(18, Short.MAX_VALUE))
        );
    }

    /**
     * Keeps the edit and delete buttons in step with the current selection.
     */
    private void databaseJComboBoxActionPerformed(java.awt.event.ActionEvent evt) {     
        //Enable or disable JButtons according to the selected database
        manageJButtons();
    }

    private void addJButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Add passes no bean and true; edit below passes the selected bean and false. Both give
        // the dialog this panel and the main window as its parent.
        ManageDatabasesJDialog dialog = new ManageDatabasesJDialog(WindowManager.getDefault().getMainWindow(),true,null,true,this);
        dialog.setTitle("Add a new database connection");
        // A null reference component centres the dialog on the screen.
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }

    private void editJButtonActionPerformed(java.awt.event.ActionEvent evt) {
        ManageDatabasesJDialog dialog = new ManageDatabasesJDialog(WindowManager.getDefault().getMainWindow(),true,(DatabaseBean) databaseJComboBox.getSelectedItem(),false,this);
        // Reads the selected bean's name for the title, which relies on edit being enabled only
        // with a bean selected.
        dialog.setTitle("Edit "+((DatabaseBean) databaseJComboBox.getSelectedItem()).getDbName());
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }

    private void deleteJButtonActionPerformed(java.awt.event.ActionEvent evt) {
        //Creation of a notify to ask user to confirm
        String message = new String( "<html><b>This functionality is for database administrator only. " +
                                                    "Please contact him before using it. </b>" +
                                                    "<br/><br/> Do you want to delete the database connection: "+
                                                    ((DatabaseBean) databaseJComboBox.getSelectedItem()).getDbName() +
                                                    " ("+((DatabaseBean) databaseJComboBox.getSelectedItem()).getDbURL() +") ?</html>");
        // The bundled-style HTML message is shown in a yes/no confirmation titled with the
        // database name.
        NotifyDescriptor nd = new NotifyDescriptor.Confirmation(message, "Delete "+((DatabaseBean) databaseJComboBox.getSelectedItem()).getDbName(), NotifyDescriptor.YES_NO_OPTION);
        // Blocks until the user answers, then returns the option chosen.
        Object result = DialogDisplayer.getDefault().notify(nd);
        
        // Any answer other than yes, including closing the dialog, takes the else branch.
        if (NotifyDescriptor.YES_OPTION == result){
            // Deletes by database name, not by URL.
            try {
                //Delete the database bean connection
                coreService.delete(((DatabaseBean) databaseJComboBox.getSelectedItem()).getDbName());
            } catch ( FunctionalException ex ){
                // A failed delete is shown, but the combo is still rebuilt below.
                exceptionManager.displayDialog(ex);
            }
             //update the database on combobox
            updateDatabaseJcombobox( null);
        } else {
            //update the database on combobox
            updateDatabaseJcombobox((DatabaseBean) databaseJComboBox.getSelectedItem());
        }    
    }
    
    /* Injected instance */
    private final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
    /**
     * Like coreService above, this field is set with the other field initializers before the
     * constructor body runs, so both fields exist when the constructor calls
     * updateDatabaseJcombobox.
     */
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");
}
