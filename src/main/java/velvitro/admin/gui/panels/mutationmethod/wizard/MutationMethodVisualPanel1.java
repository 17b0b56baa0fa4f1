/*
 * A Swing form with three labelled inputs: an organism type combo box, a mutation type combo box
 * and a name text field, laid out as a label column beside an input column. The label texts and
 * their mnemonics come from the class's resource bundle. Both combo boxes start with no items, so
 * whoever uses the form must fill them through the getters. The same getters let the caller read
 * the values back, and setEditMode switches all three inputs between editable and read-only.
 */
package velvitro.admin.gui.panels.mutationmethod.wizard;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

final public class MutationMethodVisualPanel1 extends JPanel {
    private JComboBox mutationTypeJComboBox;
    private JLabel mutationTypeJLabel;
    private JLabel nameJLabel;
    private JTextField nameJTextField;
    private JComboBox organismTypeJComboBox;
    private JLabel organismTypeJLabel;

    /**
     * Returns a fixed prompt instead of Swing's component name, so a call to setName does not
     * change what this method reports.
     */
    @Override
    public String getName() {
        return "Please enter information";

    }

    /**
     * The getters hand out the live widgets, so callers can fill, read and enable them directly.
     */
    public JComboBox getMutationTypeJComboBox() {
        return mutationTypeJComboBox;
    }

    public JTextField getNameJTextField() {
        return nameJTextField;
    }

    public JComboBox getOrganismTypeJComboBox() {
        return organismTypeJComboBox;
    }

    /** Creates new form MutationMethodVisualPanel1 */
    public MutationMethodVisualPanel1() {
        // initComponents must run first, because every widget field stays null until it does, and
        // the getters would return null.
        initComponents();
        initSpecificComponents();
    }

    /**
     * Runs after initComponents, so any setup added here can use the widgets; it currently adds
     * nothing.
     */
    private void initSpecificComponents() {

    }

    private void initComponents() {
        organismTypeJLabel = new JLabel();
        organismTypeJComboBox = new JComboBox<>();
        mutationTypeJLabel = new JLabel();
        mutationTypeJComboBox = new JComboBox<>();
        nameJLabel = new JLabel();
        nameJTextField = new JTextField();

        // Mnemonics.setLocalizedText treats an ampersand in the bundle text as the mnemonic marker
        // and strips it from the shown label.
        Mnemonics.setLocalizedText(organismTypeJLabel, NbBundle.getMessage(MutationMethodVisualPanel1.class, "MutationMethodVisualPanel1.organismTypeJLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(mutationTypeJLabel, NbBundle.getMessage(MutationMethodVisualPanel1.class, "MutationMethodVisualPanel1.mutationTypeJLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(nameJLabel, NbBundle.getMessage(MutationMethodVisualPanel1.class, "MutationMethodVisualPanel1.nameJLabel.text")); // NOI18N

        // This initial bundle text is replaced when the wizard step loads the element's name.
        nameJTextField.setText(org.openide.util.NbBundle.getMessage(MutationMethodVisualPanel1.class, "MutationMethodVisualPanel1.nameJTextField.text")); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally there is a 35-pixel left margin, then the labels, a 40-pixel gap and the
        // inputs, with at least 40 pixels on the right. The input group is not resizable, so all
        // three inputs share one width, led by the organism combo's preferred 199 pixels.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(35, 35, 35)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(organismTypeJLabel)
                    .addComponent(mutationTypeJLabel)
                    .addComponent(nameJLabel))
                .addGap(40, 40, 40)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(organismTypeJComboBox, 0, 199, Short.MAX_VALUE)
                    .addComponent(mutationTypeJComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(nameJTextField))
                .addContainerGap(40, Short.MAX_VALUE))
        );
        // Vertically each label sits on its input's baseline, and the inputs keep their preferred
        // height. Rows are spaced 24 pixels from the top and 18 pixels apart, with at least 30
        // pixels below.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(24, 24, 24)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(organismTypeJLabel)
                    .addComponent(organismTypeJComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(mutationTypeJLabel)
                    .addComponent(mutationTypeJComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(nameJLabel)
                    .addComponent(nameJTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(30, Short.MAX_VALUE))
        );
    }

    /**
     * Enables or disables the name field and both combo boxes together. A null argument throws
     * NullPointerException when it is unboxed for setEnabled.
     */
    void setEditMode(Boolean isEditMode) {
        nameJTextField.setEnabled(isEditMode);
        organismTypeJComboBox.setEnabled(isEditMode);
        mutationTypeJComboBox.setEnabled(isEditMode);
    }
}
