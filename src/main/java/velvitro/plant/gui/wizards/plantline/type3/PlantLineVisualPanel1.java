/*
 * Lays out the first step of the type 3 wizard as a form of four labelled rows: a line combo with
 * a filter bar under it, a seed batch combo, a mutation type combo and a multi-line comment. The
 * panel's only logic keeps its filter text field in step with the filter category combo.
 * Everything else is exposed through getters, so the owning wizard panel can fill the combos, wire
 * the search and reset buttons and read the user's choices. Labels, button texts and tooltips come
 * from the package's resource bundle.
 */
package velvitro.plant.gui.wizards.plantline.type3;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

import velvitro.core.entity.biologicalentity.plant.PlantLine;

/**
 * First step of the type 3 wizard: the mother line to mutagenize, the seed batch used, the
 * mutation type and a comment. The combos are filled by PlantLineWizardPanel1.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class PlantLineVisualPanel1 extends JPanel
{
    // Held only for the owning wizard panel; nothing in this class reads it.
    private PlantLine plantLine;

    private JLabel commentJLabel;
    private JTextArea commentJTextArea;
    // Holds the three filter category strings; the text field's enabled state follows its
    // selection.
    private JComboBox<String> filterByCategoryJComboBox;
    private JLabel helpJLabel;
    // The label in front of the filter category combo.
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    // Raw, like seedBatchJComboBox, so the owning panel can add any item objects; the class-wide
    // SuppressWarnings covers this.
    private JComboBox lineJComboBox;
    private JLabel lineJLabel;
    // The filter text, enabled only while a category other than the blank one is selected.
    private JTextField lineJTextField;
    private JButton lineResetJButton;
    private JButton lineSearchJButton;
    private JComboBox<String> mutationTypeJComboBox;
    private JLabel mutationTypeJLabel;
    private JComboBox seedBatchJComboBox;
    private JLabel seedBatchJLabel;

    /**
     * Creates new form PlantLineVisualPanel1
     */
    public PlantLineVisualPanel1()
    {
        // All components exist once the constructor returns, so none of the getters returns null.
        initComponents();
    }

    /** ***********************************************************************************************************
     * SETTER METHOD
     *********************************************************************************************************** */

    /**
     * Only keeps the line. The components built by initComponents stay in place.
     */
    public void setPlantLine(PlantLine plantLine)
    {
        this.plantLine = plantLine;
    }

    /** ***********************************************************************************************************
     * GETTER METHODS
     *********************************************************************************************************** */

    @Override
    public String getName()
    {
        // Fixed whatever setName stored, since this override ignores the component's own name
        // field.
        return "Line to mutagenize";
    }

    public PlantLine getPlantLine() {
        return plantLine;
    }

    // The getters hand out the live components, not copies, so changes the wizard panel makes show
    // on screen at once.
    public JComboBox getLineJComboBox() {
        return lineJComboBox;
    }

    public JComboBox getSeedBatchJComboBox() {
        return seedBatchJComboBox;
    }

    // Its selected index, 0 to 2, tells which category the text in lineJTextField filters by.
    public JComboBox<String> getFilterByCategoryJComboBox() {
        return filterByCategoryJComboBox;
    }

    public JTextField getLineJTextField() {
        return lineJTextField;
    }

    // The search and reset buttons get no listener in this class; whoever uses them must attach
    // one through these getters.
    public JButton getLineSearchJButton() {
        return lineSearchJButton;
    }

    public JButton getLineResetJButton() {
        return lineResetJButton;
    }

    // Its model is never set here, so it stays empty until the owning panel fills it.
    public JComboBox<String> getMutationTypeJComboBox() {
        return mutationTypeJComboBox;
    }

    // Returns the area itself, not the scroll pane around it, so callers read and write the text
    // directly.
    public JTextArea getCommentJTextArea() {
        return commentJTextArea;
    }

    /** ***********************************************************************************************************
     * SWING METHODS
     *********************************************************************************************************** */
    private void initComponents() {

        // Components are created first, then configured, then placed by the layout; the layout
        // calls below need every field already set.
        lineJLabel = new JLabel();
        lineJComboBox = new JComboBox<>();
        jLabel1 = new JLabel();
        filterByCategoryJComboBox = new JComboBox<>();
        lineJTextField = new JTextField();
        helpJLabel = new JLabel();
        lineSearchJButton = new JButton();
        lineResetJButton = new JButton();
        seedBatchJLabel = new JLabel();
        seedBatchJComboBox = new JComboBox<>();
        mutationTypeJLabel = new JLabel();
        mutationTypeJComboBox = new JComboBox<>();
        commentJLabel = new JLabel();
        jScrollPane1 = new JScrollPane();
        commentJTextArea = new JTextArea();

        // Style 1 is Font.BOLD; the two headings, line and mutation type, are 15 point bold.
        lineJLabel.setFont(new Font("Cantarell", 1, 15)); // NOI18N
        // Mnemonics takes the bundle text, removes an ampersand marker if one is present and uses
        // the marked letter as the mnemonic.
        Mnemonics.setLocalizedText(lineJLabel, NbBundle.getMessage(PlantLineVisualPanel1.class, "PlantLineVisualPanel1.lineJLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(PlantLineVisualPanel1.class, "PlantLineVisualPanel1.jLabel1.text")); // NOI18N

        // The blank first entry means "no filter"; PlantLineWizardPanel1 reads the indexes 1 (line
        // name) and 2 (seed batch id).
        filterByCategoryJComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "", "Line name", "Seed batch id" }));
        // Action events also fire for selections made from code, so the text field stays in step
        // however the selection changes.
        filterByCategoryJComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                filterByCategoryJComboBoxActionPerformed(evt);
            }
        });

        // The bundle text stays visible but disabled at start, because the model begins on its
        // blank first entry and the handler has not yet run.
        lineJTextField.setText(NbBundle.getMessage(PlantLineVisualPanel1.class, "PlantLineVisualPanel1.lineJTextField.text")); // NOI18N
        lineJTextField.setEnabled(false);

        // The icon is loaded from the classpath when the panel is built, so the image must be
        // present at this resource path.
        helpJLabel.setIcon(new ImageIcon(getClass().getResource("/velvitro/core/gui/actions/resources/help_20px.png"))); // NOI18N
        Mnemonics.setLocalizedText(helpJLabel, NbBundle.getMessage(PlantLineVisualPanel1.class, "PlantLineVisualPanel1.helpJLabel.text")); // NOI18N
        helpJLabel.setToolTipText(NbBundle.getMessage(PlantLineVisualPanel1.class, "PlantLineVisualPanel1.helpJLabel.toolTipText")); // NOI18N

        Mnemonics.setLocalizedText(lineSearchJButton, NbBundle.getMessage(PlantLineVisualPanel1.class, "PlantLineVisualPanel1.lineSearchJButton.text")); // NOI18N
        lineSearchJButton.setToolTipText(NbBundle.getMessage(PlantLineVisualPanel1.class, "PlantLineVisualPanel1.lineSearchJButton.toolTipText")); // NOI18N

        Mnemonics.setLocalizedText(lineResetJButton, NbBundle.getMessage(PlantLineVisualPanel1.class, "PlantLineVisualPanel1.lineResetJButton.text")); // NOI18N

        Mnemonics.setLocalizedText(seedBatchJLabel, NbBundle.getMessage(PlantLineVisualPanel1.class, "PlantLineVisualPanel1.seedBatchJLabel.text")); // NOI18N

        mutationTypeJLabel.setFont(new Font("Cantarell", 1, 15)); // NOI18N
        Mnemonics.setLocalizedText(mutationTypeJLabel, NbBundle.getMessage(PlantLineVisualPanel1.class, "PlantLineVisualPanel1.mutationTypeJLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(commentJLabel, NbBundle.getMessage(PlantLineVisualPanel1.class, "PlantLineVisualPanel1.commentJLabel.text")); // NOI18N

        // Twenty columns by five rows sets the area's preferred size; inside the scroll pane,
        // longer text scrolls instead of enlarging the form.
        commentJTextArea.setColumns(20);
        commentJTextArea.setRows(5);
        // The layout positions the scroll pane, not the area inside it.
        jScrollPane1.setViewportView(commentJTextArea);

        // GroupLayout needs every component named in both the horizontal and the vertical group; a
        // component missing from one of them makes layout fail.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally there are two columns: the labels, a 29 pixel gap, then the fields. The
        // three numbers in addComponent are the minimum, preferred and maximum size, where -2
        // means preferred and -1 means default. So the filter combo is fixed at 170 pixels wide,
        // the filter text field starts at 205 and takes up extra width, and the combos given 0 and
        // Short.MAX_VALUE can shrink to nothing or stretch across the column.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(lineJLabel)
                        .addComponent(seedBatchJLabel)
                        .addComponent(mutationTypeJLabel)
                        .addComponent(commentJLabel))
                    .addGap(29, 29, 29)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(lineJComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(jLabel1)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(filterByCategoryJComboBox, -2, 170, -2)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(lineJTextField, -1, 205, Short.MAX_VALUE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(helpJLabel)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(lineSearchJButton)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(lineResetJButton))
                        .addComponent(seedBatchJComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(mutationTypeJComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jScrollPane1))
                    .addContainerGap())
        );
        // Rows are aligned on their text baselines, with 18 pixels after the filter bar and 45
        // pixels before the mutation type and comment rows. -2, DEFAULT_SIZE, -2 pins each field
        // to its preferred height, so the help label stays 28 pixels tall and the comment pane
        // keeps its preferred height.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(lineJLabel)
                        .addComponent(lineJComboBox, -2, GroupLayout.DEFAULT_SIZE, -2))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(filterByCategoryJComboBox, -2, GroupLayout.DEFAULT_SIZE, -2)
                        .addComponent(lineJTextField, -2, GroupLayout.DEFAULT_SIZE, -2)
                        .addComponent(helpJLabel, -2, 28, -2)
                        .addComponent(lineSearchJButton)
                        .addComponent(lineResetJButton))
                    .addGap(18, 18, 18)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(seedBatchJLabel)
                        .addComponent(seedBatchJComboBox, -2, GroupLayout.DEFAULT_SIZE, -2))
                    .addGap(45, 45, 45)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(mutationTypeJLabel)
                        .addComponent(mutationTypeJComboBox, -2, GroupLayout.DEFAULT_SIZE, -2))
                    .addGap(45, 45, 45)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(commentJLabel)
                        .addComponent(jScrollPane1, -2, GroupLayout.DEFAULT_SIZE, -2))
                    .addContainerGap())
        );
    }

    // The blank entry clears and disables the filter text field; any other choice enables it.
    private void filterByCategoryJComboBoxActionPerformed(ActionEvent evt)//GEN-FIRST:event_filterByCategoryJComboBoxActionPerformed
    {//GEN-HEADEREND:event_filterByCategoryJComboBoxActionPerformed
        // Only index 0 touches the text, so switching between Line name and Seed batch id keeps
        // whatever was typed.
        if (filterByCategoryJComboBox.getSelectedIndex() == 0)
        {
            lineJTextField.setText("");
            lineJTextField.setEnabled(false);
        }
        else
        {
            lineJTextField.setEnabled(true);
        }
    }//GEN-LAST:event_filterByCategoryJComboBoxActionPerformed
}
