/*
 * Builds the form for the general step of the seed batch wizard: five label and input pairs for
 * identifier, generation, descent type, mother plant and comment, laid out in two columns. It
 * holds no logic of its own beyond enabling or disabling the inputs. The wizard controller fills
 * and reads each component through its getter, passes the batch in through setSeedBatch, and then
 * calls editForm to switch between viewing and editing.
 */
package velvitro.plant.gui.wizards.seedbatch.step1;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import velvitro.core.entity.biologicalentity.plant.SeedBatch;

public final class SeedBatchVisualPanel1 extends JPanel {

    /**
     * Set from outside through setSeedBatch; within this class it is only returned by getSeedBatch
     * and never read to fill the fields.
     */
    private SeedBatch seedBatch;
    // UI Components
    private JLabel commentJLabel;
    private JTextArea commentJTextArea;
    /**
     * Raw combo box whose items are DescentType objects after a leading null entry; the default
     * renderer shows each item's toString, and the null entry shows as blank.
     */
    private JComboBox descentTypeJComboBox;
    private JLabel descentTypeJLabel;
    private JLabel generationJLabel;
    private JTextField generationJTextField;
    private JLabel identifierJLabel;
    private JTextField identifierJTextField;
    /**
     * The only wrapper around the comment area and has no getter, so outside code reaches the
     * comment through getCommentJTextArea.
     */
    private JScrollPane jScrollPane1;
    private JComboBox motherPlantJComboBox;
    private JLabel motherPlantJLabel;

    /** Creates new form SeedBatchVisualPanel1 */
    public SeedBatchVisualPanel1() {
        // Must run before any getter is used, otherwise every component getter would return null.
        initComponents();
    }

    /**
     * True enables and false disables the five inputs; the labels are left as they are, and
     * disabled fields keep showing their text, so false gives a read-only view of the same data.
     */
    public void editForm(boolean isEditMode) {
        getIdentifierJTextField().setEnabled(isEditMode);
        getGenerationJTextField().setEnabled(isEditMode);
        getDescentTypeJComboBox().setEnabled(isEditMode);
        getMotherPlantJComboBox().setEnabled(isEditMode);
        getCommentJTextArea().setEnabled(isEditMode);
    }

    @Override
    public String getName() {
        // A fixed string that is not taken from the bundle, unlike the label texts; NOI18N marks
        // it as exempt from localization checks.
        return "General"; // NOI18N
    }

    public SeedBatch getSeedBatch() {
        return seedBatch;
    }

    public void setSeedBatch(SeedBatch seedBatch) {
        this.seedBatch = seedBatch;
    }

    /**
     * Each getter returns the live component, so whatever a caller sets or reads here is what the
     * user sees.
     */
    public JComboBox getDescentTypeJComboBox() {
        return descentTypeJComboBox;
    }

    public JTextField getGenerationJTextField() {
        return generationJTextField;
    }

    public JTextField getIdentifierJTextField() {
        return identifierJTextField;
    }

    public JComboBox getMotherPlantJComboBox() {
        return motherPlantJComboBox;
    }

    public JLabel getDescentTypeJLabel() {
        return descentTypeJLabel;
    }

    public JLabel getGenerationJLabel() {
        return generationJLabel;
    }

    public JLabel getIdentifierJLabel() {
        return identifierJLabel;
    }

    public JLabel getMotherPlantJLabel() {
        return motherPlantJLabel;
    }

    public JLabel getCommentJLabel() {
        return commentJLabel;
    }

    public JTextArea getCommentJTextArea() {
        return commentJTextArea;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // Every component is created before texts are applied and before the layout is built,
        // because the layout groups need non-null references.
        identifierJLabel = new JLabel();
        identifierJTextField = new JTextField();
        generationJLabel = new JLabel();
        generationJTextField = new JTextField();
        descentTypeJLabel = new JLabel();
        descentTypeJComboBox = new JComboBox();
        motherPlantJLabel = new JLabel();
        motherPlantJComboBox = new JComboBox();
        commentJLabel = new JLabel();
        jScrollPane1 = new JScrollPane();
        commentJTextArea = new JTextArea();

        // Mnemonics.setLocalizedText removes an ampersand marker from the bundle text and makes
        // the character after it the label's mnemonic; bundle keys follow the pattern class name,
        // field, property.
        org.openide.awt.Mnemonics.setLocalizedText(identifierJLabel, org.openide.util.NbBundle.getMessage(SeedBatchVisualPanel1.class, "SeedBatchVisualPanel1.identifierJLabel.text")); // NOI18N

        // The initial text comes from the bundle, but the wizard panel's readSettings replaces it
        // with the batch identifier.
        identifierJTextField.setText(org.openide.util.NbBundle.getMessage(SeedBatchVisualPanel1.class, "SeedBatchVisualPanel1.identifierJTextField.text")); // NOI18N
        identifierJTextField.setToolTipText(org.openide.util.NbBundle.getMessage(SeedBatchVisualPanel1.class, "SeedBatchVisualPanel1.identifierJTextField.toolTipText")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(generationJLabel, org.openide.util.NbBundle.getMessage(SeedBatchVisualPanel1.class, "SeedBatchVisualPanel1.generationJLabel.text")); // NOI18N

        generationJTextField.setText(org.openide.util.NbBundle.getMessage(SeedBatchVisualPanel1.class, "SeedBatchVisualPanel1.generationJTextField.text")); // NOI18N
        generationJTextField.setToolTipText(org.openide.util.NbBundle.getMessage(SeedBatchVisualPanel1.class, "SeedBatchVisualPanel1.generationJTextField.toolTipText")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(descentTypeJLabel, org.openide.util.NbBundle.getMessage(SeedBatchVisualPanel1.class, "SeedBatchVisualPanel1.descentTypeJLabel.text")); // NOI18N

        descentTypeJComboBox.setToolTipText(org.openide.util.NbBundle.getMessage(SeedBatchVisualPanel1.class, "SeedBatchVisualPanel1.descentTypeJComboBox.toolTipText")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(motherPlantJLabel, org.openide.util.NbBundle.getMessage(SeedBatchVisualPanel1.class, "SeedBatchVisualPanel1.motherPlantJLabel.text")); // NOI18N

        motherPlantJComboBox.setToolTipText(org.openide.util.NbBundle.getMessage(SeedBatchVisualPanel1.class, "SeedBatchVisualPanel1.motherPlantJComboBox.toolTipText")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(commentJLabel, org.openide.util.NbBundle.getMessage(SeedBatchVisualPanel1.class, "SeedBatchVisualPanel1.commentJLabel.text")); // NOI18N

        // Twenty columns by five rows only sets the preferred size; the scroll pane on the next
        // lines provides scrolling once the text grows past it.
        commentJTextArea.setColumns(20);
        commentJTextArea.setRows(5);
        jScrollPane1.setViewportView(commentJTextArea);

        // Horizontally, a column of labels is followed by a related gap and then a column of
        // inputs; container gaps pad both sides.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(identifierJLabel)
                    .addComponent(generationJLabel)
                    .addComponent(descentTypeJLabel)
                    .addComponent(motherPlantJLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(commentJLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addComponent(descentTypeJComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(generationJTextField)
                    .addComponent(identifierJTextField, Alignment.TRAILING)
                    .addComponent(motherPlantJComboBox, Alignment.TRAILING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertically, each label sits on the baseline of its input with an 18 pixel gap between
        // rows; the comment row is leading-aligned because the text area is several lines tall,
        // and its scroll pane starts at 145 pixels and takes up any spare height.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(identifierJLabel)
                    .addComponent(identifierJTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(generationJLabel)
                    .addComponent(generationJTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(descentTypeJLabel)
                    .addComponent(descentTypeJComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(motherPlantJLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(motherPlantJComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(commentJLabel)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE))
                .addContainerGap())
        );
    }
}
