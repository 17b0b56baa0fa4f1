/*
 * Swing form for one person: first- and last-name text fields plus a check box, each labelled from
 * this class's resource bundle and placed with a GroupLayout. The constructor builds every widget
 * before returning, so the getters always return live components rather than copies or null.
 * PersonWizardPanel1 uses those getters to load values from a bean, read them back, and map
 * validation errors to a widget. setEditMode switches all three inputs between editable and
 * read-only together.
 */
package velvitro.admin.gui.panels.person.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public final class PersonVisualPanel1 extends JPanel {

    private JCheckBox activatedJCheckBox;
    private JLabel firstNameJLabel;
    private JTextField firstNameJTextField;
    private JLabel lastNameJLabel;
    private JTextField lastNameJTextField;

    /**
     * Creates new form PersonVisualPanel1
     */
    public PersonVisualPanel1() {
        initComponents();
        initSpecificComponents();
    }

    /**
     * Overrides Component.getName, so every instance reports this fixed caption and any name set
     * through setName is ignored.
     */
    @Override
    public String getName() {
        return "Please enter information";
    }

    /**
     * Returns the same check box the layout holds, so changes made through it show on screen at
     * once.
     */
    public JCheckBox getActivatedJCheckBox() {
        return activatedJCheckBox;
    }

    public JTextField getFirstNameJTextField() {
        return firstNameJTextField;
    }

    public JTextField getLastNameJTextField() {
        return lastNameJTextField;
    }

    private void initComponents() {
        firstNameJLabel = new JLabel();
        firstNameJTextField = new JTextField();
        lastNameJLabel = new JLabel();
        lastNameJTextField = new JTextField();
        activatedJCheckBox = new JCheckBox();

        // Mnemonics.setLocalizedText treats an ampersand in the bundle text as the mnemonic marker
        // and strips it from the visible label.
        Mnemonics.setLocalizedText(firstNameJLabel, NbBundle.getMessage(PersonVisualPanel1.class, "PersonVisualPanel1.firstNameJLabel.text")); // NOI18N

        // The text fields start with bundle text; PersonWizardPanel1.readSettings overwrites it
        // with the bean's values.
        firstNameJTextField.setText(NbBundle.getMessage(PersonVisualPanel1.class, "PersonVisualPanel1.firstNameJTextField.text")); // NOI18N

        Mnemonics.setLocalizedText(lastNameJLabel, NbBundle.getMessage(PersonVisualPanel1.class, "PersonVisualPanel1.lastNameJLabel.text")); // NOI18N

        lastNameJTextField.setText(NbBundle.getMessage(PersonVisualPanel1.class, "PersonVisualPanel1.lastNameJTextField.text")); // NOI18N

        Mnemonics.setLocalizedText(activatedJCheckBox, NbBundle.getMessage(PersonVisualPanel1.class, "PersonVisualPanel1.activatedJCheckBox.text")); // NOI18N
        // The listener only forwards to an empty handler, so toggling the box changes nothing but
        // its own selected state.
        activatedJCheckBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                activatedJCheckBoxActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally the labels form one column, then an 18 px gap, then a column of two fields.
        // Min, preferred and max are all PREFERRED_SIZE, so each field is fixed at 288 px and
        // never stretches. The final elastic gap soaks up any extra width. The check box sits in
        // its own sequence, indented 6 px.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(firstNameJLabel)
                .addComponent(lastNameJLabel))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(firstNameJTextField, GroupLayout.PREFERRED_SIZE, 288, GroupLayout.PREFERRED_SIZE)
                .addComponent(lastNameJTextField, GroupLayout.PREFERRED_SIZE, 288, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, Short.MAX_VALUE))
                .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(activatedJCheckBox)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically each label shares a baseline with its field. Rows are 24 px apart, with 18 px
        // before the check box, and the bottom container gap grows with the panel's height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(firstNameJLabel)
                .addComponent(firstNameJTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(24, 24, 24)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(lastNameJTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(lastNameJLabel))
                .addGap(18, 18, 18)
                .addComponent(activatedJCheckBox)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    private void activatedJCheckBoxActionPerformed(ActionEvent evt) {
    }

    /**
     * The Boolean is unboxed for setEnabled, so null throws NullPointerException. Labels stay
     * enabled; only the three inputs are disabled.
     */
    void setEditMode(Boolean isEditMode) {
        firstNameJTextField.setEnabled(isEditMode);
        lastNameJTextField.setEnabled(isEditMode);
        activatedJCheckBox.setEnabled(isEditMode);
    }

    private void initSpecificComponents() {
    }
}
