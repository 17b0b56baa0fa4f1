/*
 * Builds a one-row Swing form with a localized label and a text field for a resistance name, and
 * exposes that field so a wizard step can fill it, read it and check it. The constructor lays out
 * the form first and then runs a hook for extra setup. setEditMode switches whether the field
 * accepts input, which is how a read-only view is shown.
 */
package velvitro.admin.gui.panels.resistance.wizard;

import javax.swing.JTextField;

public final class ResistanceVisualPanel1 extends javax.swing.JPanel
{
    /**
     * Initializes the form.
     */
    public ResistanceVisualPanel1()
    {
        initComponents();
        initSpecificComponents();
    }

    /**
     * Returns fixed prompt text instead of any name set with setName, so anything asking this
     * panel for its name gets this string.
     */
    @Override
    public String getName()
    {
        return "Please enter information";
    }

    /**
     * Returns the live field, not a copy; callers write the bean's name into it and read the typed
     * text back from it.
     */
    public JTextField getNameJTextField()
    {
        return this.nameJTextField ;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {

        nameJLabel = new javax.swing.JLabel();
        nameJTextField = new javax.swing.JTextField();

        org.openide.awt.Mnemonics.setLocalizedText(nameJLabel, org.openide.util.NbBundle.getMessage(ResistanceVisualPanel1.class, "ResistanceVisualPanel1.nameJLabel.text")); // NOI18N

        nameJTextField.setText(org.openide.util.NbBundle.getMessage(ResistanceVisualPanel1.class, "ResistanceVisualPanel1.nameJTextField.text")); // NOI18N
        nameJTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nameJTextFieldActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Horizontal row: a 32 px left gap, the label at its natural width, an 18 px gap, then the
        // field fixed at 268 px; the trailing container gap takes up any extra width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(32, 32, 32)
                .addComponent(nameJLabel)
                .addGap(18, 18, 18)
                .addComponent(nameJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 268, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertical column: a 26 px top gap, label and field aligned on their text baseline, and a
        // bottom gap of at least 32 px that grows with the panel.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(26, 26, 26)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(nameJLabel)
                    .addComponent(nameJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(32, Short.MAX_VALUE))
        );
    }

    private void nameJTextFieldActionPerformed(java.awt.event.ActionEvent evt)
    {
    }

    /**
     * Disables the field when false, so it still shows the name but cannot be edited; a null
     * argument fails on unboxing.
     */
    void setEditMode(final Boolean isEditMode)
    {
        this.nameJTextField.setEnabled(isEditMode);
    }

    //-------------------------------- Specific --------------------------------------------------
    private void initSpecificComponents()
    {
    }
    private javax.swing.JLabel nameJLabel;
    private javax.swing.JTextField nameJTextField;
}
