/*
 * Swing panel showing one labeled text field for a pathogenicity name, laid out with GroupLayout.
 * All widgets come from initComponents in the constructor; the field is handed out through
 * getNameJTextField and enabled or disabled through setEditMode, which is package-private so only
 * code in this package can switch the mode.
 */
package velvitro.admin.gui.panels.pathogenicity.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Form for the single pathogenicity field, its name. PathogenicityWizardPanel1 fills this field,
 * reads it back and points validation errors at it.
 */
public final class PathogenicityVisualPanel1 extends JPanel {

    /**
     * Its text and mnemonic come from the bundle.
     */
    private JLabel nameJLabel;
    private JTextField nameJTextField;
    
    /**
     * initComponents must run first: initSpecificComponents and every getter work on the widgets
     * it creates.
     */
    public PathogenicityVisualPanel1() {
        initComponents();
        initSpecificComponents();
    }

    /**
     * The step name is a fixed string, unlike the bundle-localized label and field text.
     */
    @Override
    public String getName() {
        // Because this override returns a constant, a call to setName does not change what getName
        // reports.
        return "Please enter information";
    }

    /**
     * Exposed so the wizard panel can fill, read and validate the name and map it to the "name"
     * constraint path.
     */
    public JTextField getNameJTextField() {
        return nameJTextField;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Widgets must exist before the bundle text, listener and layout below are applied to
        // them.
        nameJLabel = new JLabel();
        nameJTextField = new JTextField();

        // Any mnemonic marker in the bundle text is removed from the shown text and set as the
        // label's mnemonic.
        Mnemonics.setLocalizedText(nameJLabel, NbBundle.getMessage(PathogenicityVisualPanel1.class, "PathogenicityVisualPanel1.nameJLabel.text")); // NOI18N

        // Initial bundle text; readSettings overwrites it with the edited pathogenicity's name.
        nameJTextField.setText(NbBundle.getMessage(PathogenicityVisualPanel1.class, "PathogenicityVisualPanel1.nameJTextField.text")); // NOI18N
        // JTextField fires this action event when Enter is pressed in the field.
        nameJTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nameJTextFieldActionPerformed(evt);
            }
        });

        // A GroupLayout is bound to one host container, so it must be installed on this same
        // panel, as the next line does.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Label and field sit side by side. The field's width is fixed at 288 px and the trailing
        // gap absorbs any extra width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(31, 31, 31)
                .addComponent(nameJLabel)
                .addGap(18, 18, 18)
                .addComponent(nameJTextField, GroupLayout.PREFERRED_SIZE, 288, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The BASELINE group keeps the label text aligned with the text inside the field.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(12, 12, 12)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(nameJLabel)
                    .addComponent(nameJTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(23, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void nameJTextFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_nameJTextFieldActionPerformed
    }//GEN-LAST:event_nameJTextFieldActionPerformed

    private void initSpecificComponents() {
    }

    /**
     * The Boolean is unboxed by setEnabled, so a null value throws NullPointerException. False
     * makes the name read-only for viewing.
     */
    void setEditMode(Boolean isEditMode) {
        nameJTextField.setEnabled(isEditMode);
    }

}
