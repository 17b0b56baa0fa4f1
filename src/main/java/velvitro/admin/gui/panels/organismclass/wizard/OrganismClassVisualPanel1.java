/*
 * Builds the single form of the organism class wizard: a label and one text field for the class
 * number, arranged with a GroupLayout. The constructor creates the widgets first and then puts a
 * filtering document on the field. The wizard step reads and writes the field through
 * getNumberJTextField and turns editing on or off through setEditMode.
 */
package velvitro.admin.gui.panels.organismclass.wizard;

import gipse.core.gui.filters.IntegerTextFieldFilter;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public final class OrganismClassVisualPanel1 extends JPanel {

    private JLabel numberJLabel;
    private JTextField numberJTextField;

    /**
     * initComponents must run first because initSpecificComponents changes the text field that it
     * creates.
     */
    public OrganismClassVisualPanel1() {
        initComponents();
        initSpecificComponents();
    }

    @Override
    public String getName() {
        // This fixed text is returned in place of a component name. A NetBeans wizard shows it as
        // the caption of this step.
        return "Please enter information";
    }

    public JTextField getNumberJTextField() {
        return numberJTextField;
    }

// <editor-fold defaultstate="collapsed" desc="Description of the method 'initComponents'">
    private void initComponents() {

        numberJLabel = new JLabel();
        numberJTextField = new JTextField();

        Mnemonics.setLocalizedText(numberJLabel, NbBundle.getMessage(OrganismClassVisualPanel1.class, "OrganismClassVisualPanel1.numberJLabel.text")); // NOI18N
        numberJTextField.setText(NbBundle.getMessage(OrganismClassVisualPanel1.class, "OrganismClassVisualPanel1.numberJTextField.text")); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally the row is a container gap, the label at a fixed 135 px, an 18 px gap, the
        // field at a fixed 205 px, and a trailing gap that takes up any extra width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(numberJLabel, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(numberJTextField, GroupLayout.PREFERRED_SIZE, 205, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // Vertically the label and the field share one baseline row, and the field stays at its
        // preferred height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(numberJLabel)
                .addComponent(numberJTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }
// </editor-fold>

    void setEditMode(final Boolean isEditMode) {
        // The Boolean is unboxed here, so a null value throws NullPointerException. False makes
        // the field read-only.
        this.numberJTextField.setEnabled(isEditMode);
    }

// <editor-fold defaultstate="collapsed" desc="Description of the method 'initSpecificComponents'">
    private void initSpecificComponents() {
        // A new document replaces the field's model, so from now on every edit to the number field
        // goes through IntegerTextFieldFilter.
        numberJTextField.setDocument(new IntegerTextFieldFilter(false));
    }
// </editor-fold>

}
