/*
 * Shows a Swing form with three labelled inputs: a login text field, a password field and a
 * profile combo box, laid out in two columns. The constructor creates the widgets, sets the label
 * texts from the resource bundle and arranges everything with GroupLayout. The getters hand out
 * the live widgets so the wizard step can fill and read them, and setEditMode switches all inputs
 * between editable and disabled. The combo box starts with no items until a caller installs a
 * model.
 */
package velvitro.admin.gui.panels.user.wizard;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public final class UserVisualPanel1 extends JPanel {

    /**
     * initComponents must run first because it creates every widget; initSpecificComponents runs
     * after it and currently does nothing.
     */
    public UserVisualPanel1() {
        initComponents();
        initSpecificComponents();
    }

    @Override
    public String getName() {
        // Returns a fixed English string for the component name, unlike the labels, whose texts
        // come from the bundle.
        return "Please enter information";
    }

    /**
     * The getters return the panel's own widget instances, so any text or model a caller sets
     * shows up directly on screen.
     */
    public JTextField getLoginJTextField() {
        return loginJTextField;
    }

    public JPasswordField getPasswordJPasswordField() {
        return passwordJPasswordField;
    }

    /**
     * Raw JComboBox, so items are plain Objects and callers must cast the selection themselves, as
     * the wizard panel does to UserProfile.
     */
    public JComboBox getProfileJComboBox() {
        return profileJComboBox;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Runs once, from the constructor, and assigns every widget field; nothing else in the
        // class creates them.
        loginJLabel = new JLabel();
        passwordJLabel = new JLabel();
        profileJLabel = new JLabel();
        loginJTextField = new JTextField();
        passwordJPasswordField = new JPasswordField();
        profileJComboBox = new JComboBox<>();

        // Mnemonics.setLocalizedText sets both the label text and its keyboard mnemonic, taken
        // from an ampersand marker in the bundle string.
        Mnemonics.setLocalizedText(loginJLabel, NbBundle.getMessage(UserVisualPanel1.class, "UserVisualPanel1.loginJLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(passwordJLabel, NbBundle.getMessage(UserVisualPanel1.class, "UserVisualPanel1.passwordJLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(profileJLabel, NbBundle.getMessage(UserVisualPanel1.class, "UserVisualPanel1.profileJLabel.text")); // NOI18N

        // These initial field texts come from the bundle, but the wizard's readSettings overwrites
        // them with the bean's values.
        loginJTextField.setText(NbBundle.getMessage(UserVisualPanel1.class, "UserVisualPanel1.loginJTextField.text")); // NOI18N

        passwordJPasswordField.setText(NbBundle.getMessage(UserVisualPanel1.class, "UserVisualPanel1.passwordJPasswordField.text")); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontal layout: a 37px left margin, a column of labels, a 23px gap, then a column of
        // inputs. The combo box has minimum 0, preferred 321 and maximum Short.MAX_VALUE, so the
        // input column stretches when the panel widens.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(37, 37, 37)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(loginJLabel)
                    .addComponent(passwordJLabel)
                    .addComponent(profileJLabel))
                .addGap(23, 23, 23)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(loginJTextField)
                    .addComponent(passwordJPasswordField)
                    .addComponent(profileJComboBox, 0, 321, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertical layout: each label and its input share a BASELINE row so their text lines up.
        // Inputs stay at preferred height, rows are separated by 15, 18 and 23px gaps, and the
        // bottom gap starts at 23px and can grow.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(15, 15, 15)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(loginJLabel)
                    .addComponent(loginJTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(passwordJLabel)
                    .addComponent(passwordJPasswordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(23, 23, 23)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(profileJLabel)
                    .addComponent(profileJComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(23, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * One flag enables or disables all three inputs together; the labels stay enabled either way.
     */
    void setEditMode(final Boolean isEditMode) {
        loginJTextField.setEnabled(isEditMode);
        passwordJPasswordField.setEnabled(isEditMode);
        profileJComboBox.setEnabled(isEditMode);
    }

    /**
     * Empty hook, called after initComponents so that any extra setup would find the widgets
     * already built.
     */
    private void initSpecificComponents() {
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel loginJLabel;
    /**
     * Assigned once in initComponents and exposed through the getters above.
     */
    private JTextField loginJTextField;
    private JLabel passwordJLabel;
    private JPasswordField passwordJPasswordField;
    private JComboBox profileJComboBox;
    private JLabel profileJLabel;
    // End of variables declaration//GEN-END:variables
}
