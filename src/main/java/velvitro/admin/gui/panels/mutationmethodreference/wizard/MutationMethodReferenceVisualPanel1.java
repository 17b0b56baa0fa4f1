/*
 * Shows a Swing form with three labelled inputs: an organism type combo box, a mutation type combo
 * box and a reference text field. GroupLayout places them in two columns, labels on the left and
 * inputs on the right. The constructor builds the components and then runs an empty setup hook.
 * The getters hand out the live input components so the wizard panel can fill them, read them back
 * and map them to entity field names for validation focus. setEditMode turns all three inputs on
 * or off together.
 */
package velvitro.admin.gui.panels.mutationmethodreference.wizard;

import javax.swing.JComboBox;
import javax.swing.JTextField;

public final class MutationMethodReferenceVisualPanel1 extends javax.swing.JPanel {

    /**
     * The field name is spelled this way, and the resource key used in initComponents repeats that
     * spelling, so renaming the field also means renaming the bundle key.
     */
    private javax.swing.JLabel mutaionTypeJLabel;
    /**
     * This is a raw JComboBox; the wizard panel fills it with the two mutation type label strings
     * and reads the selection back as a String.
     */
    private javax.swing.JComboBox mutationTypeJComboBox;
    /**
     * The wizard panel fills this with OrganismType objects from the core service and casts the
     * selection back to OrganismType.
     */
    private javax.swing.JComboBox organismTypeJComboBox;
    private javax.swing.JLabel organismTypeJLabel;
    private javax.swing.JLabel referenceJLabel;
    private javax.swing.JTextField referenceJTextField;

    /**
     * Creates new form MutationMethodReferenceVisualPanel1
     */
    public MutationMethodReferenceVisualPanel1() {
        // initComponents has to run first, because the setup hook and every getter expect the
        // components to exist already.
        initComponents();
        initSpecificComponents();
    }

    /**
     * Returns a fixed prompt instead of a name set on the component, so any caller reading the
     * panel's name always gets this text.
     */
    @Override
    public String getName() {
        return "Please enter information";
    }

    /**
     * Returns the component itself, not a copy, so changes a caller makes to its model, text or
     * enabled state show directly in this form.
     */
    public JComboBox getMutationTypeJComboBox(){
        return mutationTypeJComboBox;
    }
    
        public JTextField getReferenceJTextField(){
        return referenceJTextField;
    }
            public JComboBox getOrganismTypeJComboBox() {
        return organismTypeJComboBox;
    }




    /**
     * Creates all six components, then sets label text through Mnemonics from the bundle keys
     * named ClassName.fieldName.text. The reference field also gets an initial text from the
     * bundle, and readSettings later overwrites it.
     */
    private void initComponents() {
        // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
        organismTypeJLabel = new javax.swing.JLabel();
        organismTypeJComboBox = new javax.swing.JComboBox<>();
        mutaionTypeJLabel = new javax.swing.JLabel();
        mutationTypeJComboBox = new javax.swing.JComboBox<>();
        referenceJLabel = new javax.swing.JLabel();
        referenceJTextField = new javax.swing.JTextField();

        org.openide.awt.Mnemonics.setLocalizedText(organismTypeJLabel, org.openide.util.NbBundle.getMessage(MutationMethodReferenceVisualPanel1.class, "MutationMethodReferenceVisualPanel1.organismTypeJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(mutaionTypeJLabel, org.openide.util.NbBundle.getMessage(MutationMethodReferenceVisualPanel1.class, "MutationMethodReferenceVisualPanel1.mutaionTypeJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(referenceJLabel, org.openide.util.NbBundle.getMessage(MutationMethodReferenceVisualPanel1.class, "MutationMethodReferenceVisualPanel1.referenceJLabel.text")); // NOI18N

        referenceJTextField.setText(org.openide.util.NbBundle.getMessage(MutationMethodReferenceVisualPanel1.class, "MutationMethodReferenceVisualPanel1.referenceJTextField.text")); // NOI18N

        // Horizontal layout: a 38 px left gap, the label column, a 37 px gap, then an input column
        // that is not resizable as a group. The organism combo has a minimum of 0 and a preferred
        // width of 200, and a flexible trailing gap takes up the extra width.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(38, 38, 38)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(organismTypeJLabel)
                    .addComponent(mutaionTypeJLabel)
                    .addComponent(referenceJLabel))
                .addGap(37, 37, 37)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(organismTypeJComboBox, 0, 200, Short.MAX_VALUE)
                    .addComponent(mutationTypeJComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(referenceJTextField))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertical layout: three rows, each aligned on the label's baseline, separated by gaps of
        // 33, 24 and 22 px, with a bottom gap that prefers 38 px and can grow.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(33, 33, 33)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(organismTypeJLabel)
                    .addComponent(organismTypeJComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(24, 24, 24)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(mutaionTypeJLabel)
                    .addComponent(mutationTypeJComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(22, 22, 22)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(referenceJLabel)
                    .addComponent(referenceJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(38, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    
    /**
     * The Boolean is unboxed when it is passed to setEnabled, so a null argument throws
     * NullPointerException. For example, passing false disables the text field and both combo
     * boxes, so the form can only be viewed.
     */
    void setEditMode(Boolean isEditMode) {
        this.referenceJTextField.setEnabled(isEditMode);
        this.organismTypeJComboBox.setEnabled(isEditMode);
        this.mutationTypeJComboBox.setEnabled(isEditMode);
    }

        /**
     * Called from the constructor, after the GUI components have been created.
     */
    private void initSpecificComponents(){

    }
}
