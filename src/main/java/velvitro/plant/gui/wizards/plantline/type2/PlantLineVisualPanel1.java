/*
 * Builds the Swing form for choosing two lines to cross. For a female side and a male side it lays
 * out a line combo box, a filter row (filter-type combo, text field, help icon, search and reset
 * buttons) and a seed batch combo, then adds a comment area. The constructor creates every
 * component and arranges them with GroupLayout, then runs a plant-line hook. The only logic wired
 * here makes each filter text field's enabled state follow its filter-type selection. Public
 * getters return the components and the held PlantLine.
 */
package velvitro.plant.gui.wizards.plantline.type2;

import gipse.netbeans.exceptions.IExceptionManager;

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
import velvitro.core.utils.BeanFactory;

/**
 * The rawtypes and unchecked warnings are suppressed because four of the six combo box fields, and
 * their getters, use the raw JComboBox type while being created with the diamond operator.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class PlantLineVisualPanel1 extends JPanel
{
    // Set through setPlantLine and null until then; initSpecificComponents acts only when it is
    // non-null.
    private PlantLine plantLine;    
    // Looked up once per instance from the BeanFactory singleton under the key exceptionManager;
    // the cast fails at construction if that bean is of another type. It is used only to show
    // errors caught in initSpecificComponents.
    private final IExceptionManager exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");   

    private JLabel commentJLabel;
    private JTextArea commentJTextArea;
    private JComboBox femaleLineJComboBox;
    private JLabel femaleLineJLabel;
    private JTextField femaleLineJTextField;
    private JButton femaleLineResetJButton;
    private JButton femaleLineSearchJButton;
    private JComboBox femaleSeedBatchJComboBox;
    private JLabel femaleSeedBatchJLabel;
    private JComboBox<String> filterFemaleLineByJComboBox;
    private JComboBox<String> filterMaleLineByJComboBox;
    private JLabel helpFemaleJLabel;
    private JLabel helpMaleJLabel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JScrollPane jScrollPane1;
    private JComboBox maleLineJComboBox;
    private JLabel maleLineJLabel;
    private JTextField maleLineJTextField;
    private JButton maleLineResetJButton;
    private JButton maleLineSearchJButton;
    private JComboBox maleSeedBatchJComboBox;
    private JLabel maleSeedBatchJLabel;

    /**
     * Creates new form PlantLineVisualPanel1
     */
    public PlantLineVisualPanel1()
    {
        // Runs after initComponents. At this point plantLine is always null, so
        // initSpecificComponents returns without changing the panel.
        initComponents();
        initSpecificComponents();
    }
    
    // When plantLine is non-null, removes every child component from the panel. Anything thrown is
    // shown through the exception manager instead of being passed to the caller. When plantLine is
    // null, nothing happens.
    private void initSpecificComponents()
    {
        if (plantLine != null)
        {
            try
            {                
                removeAll();                
            }
            catch (Throwable ex)
            {
                exceptionManager.displayDialog(ex);
            }
        }
    }
    
    /** ***********************************************************************************************************
     * SETTER METHOD
     *********************************************************************************************************** */
    
    public void setPlantLine(PlantLine plantLine)
    {
        // The field is stored before initSpecificComponents reads it. Passing null only clears the
        // reference and leaves the components in place.
        this.plantLine = plantLine;
        initSpecificComponents();
    }
    
    /** ***********************************************************************************************************
     * GETTER METHODS
     *********************************************************************************************************** */
    
    @Override
    public String getName() 
    {
        // Overrides Component.getName, so the panel always reports this fixed title and any name
        // given through setName is ignored.
        return "Lines to cross";
    }
    
    // These accessors return the live components, not copies, so any change a caller makes to them
    // shows in this form.
    public JComboBox getFemaleLineJComboBox() {
        return femaleLineJComboBox;
    }

    public JLabel getFemaleLineJLabel() {
        return femaleLineJLabel;
    }

    public JComboBox getFemaleSeedBatchJComboBox() {
        return femaleSeedBatchJComboBox;
    }

    public JLabel getFemaleSeedBatchJLabel() {
        return femaleSeedBatchJLabel;
    }

    public JComboBox getMaleLineJComboBox() {
        return maleLineJComboBox;
    }

    public JLabel getMaleLineJLabel() {
        return maleLineJLabel;
    }

    public JComboBox getMaleSeedBatchJComboBox() {
        return maleSeedBatchJComboBox;
    }

    public JLabel getMaleSeedBatchJLabel() {
        return maleSeedBatchJLabel;
    }

    public JTextField getFemaleLineJTextField() {
        return femaleLineJTextField;
    }

    public JTextField getMaleLineJTextField() {
        return maleLineJTextField;
    }

    public JButton getFemaleLineResetJButton() {
        return femaleLineResetJButton;
    }

    public JButton getFemaleLineSearchJButton() {
        return femaleLineSearchJButton;
    }

    public JButton getMaleLineResetJButton() {
        return maleLineResetJButton;
    }

    public JButton getMaleLineSearchJButton() {
        return maleLineSearchJButton;
    }

    public JTextArea getCommentJTextArea() {
        return commentJTextArea;
    }

    public JComboBox<String> getFilterFemaleLineByJComboBox() {
        return filterFemaleLineByJComboBox;
    }

    public JComboBox<String> getFilterMaleLineByJComboBox() {
        return filterMaleLineByJComboBox;
    }

    // Returns whatever setPlantLine last stored, or null if it was never called.
    public PlantLine getPlantLine() {
        return plantLine;
    }
    
        
    
    /** ***********************************************************************************************************
     * SWING METHODS
     *********************************************************************************************************** */
    private void initComponents() {

        // All components are created before any listener or layout code runs, so the code below
        // can refer to any of them without regard to order.
        femaleLineJLabel = new JLabel();
        femaleLineJComboBox = new JComboBox<>();
        femaleSeedBatchJLabel = new JLabel();
        maleLineJLabel = new JLabel();
        maleLineJComboBox = new JComboBox<>();
        maleSeedBatchJLabel = new JLabel();
        femaleSeedBatchJComboBox = new JComboBox<>();
        maleSeedBatchJComboBox = new JComboBox<>();
        maleLineSearchJButton = new JButton();
        maleLineResetJButton = new JButton();
        maleLineJTextField = new JTextField();
        femaleLineJTextField = new JTextField();
        femaleLineSearchJButton = new JButton();
        femaleLineResetJButton = new JButton();
        commentJLabel = new JLabel();
        jScrollPane1 = new JScrollPane();
        commentJTextArea = new JTextArea();
        jLabel1 = new JLabel();
        filterFemaleLineByJComboBox = new JComboBox<>();
        jLabel2 = new JLabel();
        filterMaleLineByJComboBox = new JComboBox<>();
        helpFemaleJLabel = new JLabel();
        helpMaleJLabel = new JLabel();

        // Style 1 is Font.BOLD at 15 points. Only the female and male line labels get this heading
        // font, which marks the start of each block.
        femaleLineJLabel.setFont(new Font("Cantarell", 1, 15)); // NOI18N
        // The text comes from the package resource bundle under a class-qualified key, and
        // Mnemonics sets the text together with any mnemonic marked in it. If a key is missing,
        // NbBundle throws MissingResourceException and the constructor fails.
        Mnemonics.setLocalizedText(femaleLineJLabel, NbBundle.getMessage(PlantLineVisualPanel1.class, "PlantLineVisualPanel1.femaleLineJLabel.text")); // NOI18N

        femaleLineJComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                femaleLineJComboBoxActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(femaleSeedBatchJLabel, NbBundle.getMessage(PlantLineVisualPanel1.class, "PlantLineVisualPanel1.femaleSeedBatchJLabel.text")); // NOI18N

        maleLineJLabel.setFont(new Font("Cantarell", 1, 15)); // NOI18N
        Mnemonics.setLocalizedText(maleLineJLabel, NbBundle.getMessage(PlantLineVisualPanel1.class, "PlantLineVisualPanel1.maleLineJLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(maleSeedBatchJLabel, NbBundle.getMessage(PlantLineVisualPanel1.class, "PlantLineVisualPanel1.maleSeedBatchJLabel.text")); // NOI18N

        femaleSeedBatchJComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                femaleSeedBatchJComboBoxActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(maleLineSearchJButton, NbBundle.getMessage(PlantLineVisualPanel1.class, "PlantLineVisualPanel1.maleLineSearchJButton.text")); // NOI18N
        maleLineSearchJButton.setToolTipText(NbBundle.getMessage(PlantLineVisualPanel1.class, "PlantLineVisualPanel1.maleLineSearchJButton.toolTipText")); // NOI18N

        Mnemonics.setLocalizedText(maleLineResetJButton, NbBundle.getMessage(PlantLineVisualPanel1.class, "PlantLineVisualPanel1.maleLineResetJButton.text")); // NOI18N

        // The field starts disabled to match the filter combo's initial empty selection, the same
        // state that filterMaleLineByJComboBoxActionPerformed sets for index 0.
        maleLineJTextField.setText(NbBundle.getMessage(PlantLineVisualPanel1.class, "PlantLineVisualPanel1.maleLineJTextField.text")); // NOI18N
        maleLineJTextField.setEnabled(false);

        // Starts disabled for the same reason as the male field, matching the female filter's
        // empty first entry.
        femaleLineJTextField.setText(NbBundle.getMessage(PlantLineVisualPanel1.class, "PlantLineVisualPanel1.femaleLineJTextField.text")); // NOI18N
        femaleLineJTextField.setEnabled(false);

        Mnemonics.setLocalizedText(femaleLineSearchJButton, NbBundle.getMessage(PlantLineVisualPanel1.class, "PlantLineVisualPanel1.femaleLineSearchJButton.text")); // NOI18N
        femaleLineSearchJButton.setToolTipText(NbBundle.getMessage(PlantLineVisualPanel1.class, "PlantLineVisualPanel1.femaleLineSearchJButton.toolTipText")); // NOI18N

        Mnemonics.setLocalizedText(femaleLineResetJButton, NbBundle.getMessage(PlantLineVisualPanel1.class, "PlantLineVisualPanel1.femaleLineResetJButton.text")); // NOI18N
        femaleLineResetJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                femaleLineResetJButtonActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(commentJLabel, NbBundle.getMessage(PlantLineVisualPanel1.class, "PlantLineVisualPanel1.commentJLabel.text")); // NOI18N

        // Twenty columns by five rows only sets the area's preferred size; the scroll pane adds
        // scrollbars once the text grows past the space the layout gives it.
        commentJTextArea.setColumns(20);
        commentJTextArea.setRows(5);
        jScrollPane1.setViewportView(commentJTextArea);

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(PlantLineVisualPanel1.class, "PlantLineVisualPanel1.jLabel1.text")); // NOI18N

        // Index 0 is the empty entry, meaning no filter. DefaultComboBoxModel selects it first,
        // and the handlers below test getSelectedIndex, so inserting or reordering entries changes
        // which choice disables the text field.
        filterFemaleLineByJComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "", "Line name", "Seed batch id" }));
        filterFemaleLineByJComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                filterFemaleLineByJComboBoxActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(PlantLineVisualPanel1.class, "PlantLineVisualPanel1.jLabel2.text")); // NOI18N

        // Same three choices as the female filter, with index 0 carrying the same meaning.
        filterMaleLineByJComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "", "Line name", "Seed batch id" }));
        filterMaleLineByJComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                filterMaleLineByJComboBoxActionPerformed(evt);
            }
        });

        // The icon path is resolved from the classpath root. If the resource is missing,
        // getResource returns null, building the ImageIcon throws, and the panel cannot be
        // constructed. The tooltip carries the help text.
        helpFemaleJLabel.setIcon(new ImageIcon(getClass().getResource("/velvitro/core/gui/actions/resources/help_20px.png"))); // NOI18N
        Mnemonics.setLocalizedText(helpFemaleJLabel, NbBundle.getMessage(PlantLineVisualPanel1.class, "PlantLineVisualPanel1.helpFemaleJLabel.text")); // NOI18N
        helpFemaleJLabel.setToolTipText(NbBundle.getMessage(PlantLineVisualPanel1.class, "PlantLineVisualPanel1.helpFemaleJLabel.toolTipText")); // NOI18N

        helpMaleJLabel.setIcon(new ImageIcon(getClass().getResource("/velvitro/core/gui/actions/resources/help_20px.png"))); // NOI18N
        Mnemonics.setLocalizedText(helpMaleJLabel, NbBundle.getMessage(PlantLineVisualPanel1.class, "PlantLineVisualPanel1.helpMaleJLabel.text")); // NOI18N
        helpMaleJLabel.setToolTipText(NbBundle.getMessage(PlantLineVisualPanel1.class, "PlantLineVisualPanel1.helpMaleJLabel.toolTipText")); // NOI18N

        // GroupLayout needs each component placed in both the horizontal and the vertical group;
        // leaving one out of either makes layout throw.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally the form is two stacked blocks, each with a label column followed by a
        // field column. The female block uses a preferred gap after its labels and the male block
        // a fixed 29-pixel gap. The male label column also holds commentJLabel, so the comment
        // area lines up with the male fields. In these calls -2 means PREFERRED_SIZE and -1 means
        // DEFAULT_SIZE: each filter combo is pinned at 170 pixels, the female text field prefers
        // 205 and can stretch to Short.MAX_VALUE, and the line and seed batch combos stretch to
        // fill their column.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                        .addGroup(Alignment.LEADING, layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(femaleLineJLabel)
                                .addComponent(femaleSeedBatchJLabel))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(femaleSeedBatchJComboBox, Alignment.TRAILING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(femaleLineJComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                                    .addComponent(jLabel1)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(filterFemaleLineByJComboBox, -2, 170, -2)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(femaleLineJTextField, -1, 205, Short.MAX_VALUE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(helpFemaleJLabel)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(femaleLineSearchJButton)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(femaleLineResetJButton))))
                        .addGroup(Alignment.LEADING, layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(maleLineJLabel)
                                .addComponent(maleSeedBatchJLabel)
                                .addComponent(commentJLabel))
                            .addGap(29, 29, 29)
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jScrollPane1)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(jLabel2)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(filterMaleLineByJComboBox, -2, 170, -2)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(maleLineJTextField)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(helpMaleJLabel)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(maleLineSearchJButton)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(maleLineResetJButton))
                                .addComponent(maleLineJComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(maleSeedBatchJComboBox, Alignment.TRAILING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                    .addContainerGap())
        );
        // Vertically the rows run: female line, female filter row, an 18-pixel gap, female seed
        // batch, a 45-pixel gap, then the same three male rows, another 45-pixel gap and the
        // comment area. Every row is baseline-aligned except the last, which is top-aligned so the
        // label sits at the top of the taller text area. The female help icon is fixed at 28
        // pixels high, while the male one may stretch.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(femaleLineJLabel)
                        .addComponent(femaleLineJComboBox, -2, GroupLayout.DEFAULT_SIZE, -2))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(filterFemaleLineByJComboBox, -2, GroupLayout.DEFAULT_SIZE, -2)
                        .addComponent(jLabel1)
                        .addComponent(femaleLineJTextField, -2, GroupLayout.DEFAULT_SIZE, -2)
                        .addComponent(femaleLineResetJButton)
                        .addComponent(femaleLineSearchJButton)
                        .addComponent(helpFemaleJLabel, -2, 28, -2))
                    .addGap(18, 18, 18)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(femaleSeedBatchJComboBox, -2, GroupLayout.DEFAULT_SIZE, -2)
                        .addComponent(femaleSeedBatchJLabel))
                    .addGap(45, 45, 45)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(maleLineJComboBox, -2, GroupLayout.DEFAULT_SIZE, -2)
                        .addComponent(maleLineJLabel))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel2)
                        .addComponent(filterMaleLineByJComboBox, -2, GroupLayout.DEFAULT_SIZE, -2)
                        .addComponent(maleLineJTextField, -2, GroupLayout.DEFAULT_SIZE, -2)
                        .addComponent(maleLineSearchJButton)
                        .addComponent(maleLineResetJButton)
                        .addComponent(helpMaleJLabel, -1, -1, Short.MAX_VALUE))
                    .addGap(18, 18, 18)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(maleSeedBatchJComboBox, -2, GroupLayout.DEFAULT_SIZE, -2)
                        .addComponent(maleSeedBatchJLabel))
                    .addGap(45, 45, 45)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jScrollPane1, -2, GroupLayout.DEFAULT_SIZE, -2)
                        .addComponent(commentJLabel))
                    .addContainerGap())
        );
    }

    private void femaleSeedBatchJComboBoxActionPerformed(ActionEvent evt)//GEN-FIRST:event_femaleSeedBatchJComboBoxActionPerformed
    {//GEN-HEADEREND:event_femaleSeedBatchJComboBoxActionPerformed
    }//GEN-LAST:event_femaleSeedBatchJComboBoxActionPerformed

    private void femaleLineJComboBoxActionPerformed(ActionEvent evt)//GEN-FIRST:event_femaleLineJComboBoxActionPerformed
    {//GEN-HEADEREND:event_femaleLineJComboBoxActionPerformed
    }//GEN-LAST:event_femaleLineJComboBoxActionPerformed

    private void femaleLineResetJButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_femaleLineResetJButtonActionPerformed
    {//GEN-HEADEREND:event_femaleLineResetJButtonActionPerformed

    }//GEN-LAST:event_femaleLineResetJButtonActionPerformed

    // Enables the female filter text field only while a filter type is chosen. For example,
    // choosing Line name (index 1) or Seed batch id (index 2) enables it. Switching back to the
    // empty entry (index 0) first clears the typed text and then disables the field, so no stale
    // filter value remains.
    private void filterFemaleLineByJComboBoxActionPerformed(ActionEvent evt)//GEN-FIRST:event_filterFemaleLineByJComboBoxActionPerformed
    {//GEN-HEADEREND:event_filterFemaleLineByJComboBoxActionPerformed
        if (filterFemaleLineByJComboBox.getSelectedIndex() == 0)
        {
            femaleLineJTextField.setText("");
            femaleLineJTextField.setEnabled(false);
        }
        else
        {
            femaleLineJTextField.setEnabled(true);
        }
    }//GEN-LAST:event_filterFemaleLineByJComboBoxActionPerformed

    // Mirrors the female handler for the male side: index 0 clears and disables
    // maleLineJTextField, and any other index enables it with its current text kept.
    private void filterMaleLineByJComboBoxActionPerformed(ActionEvent evt)//GEN-FIRST:event_filterMaleLineByJComboBoxActionPerformed
    {//GEN-HEADEREND:event_filterMaleLineByJComboBoxActionPerformed
        if (filterMaleLineByJComboBox.getSelectedIndex() == 0)
        {
            maleLineJTextField.setText("");
            maleLineJTextField.setEnabled(false);
        }
        else
        {
            maleLineJTextField.setEnabled(true);
        }
    }//GEN-LAST:event_filterMaleLineByJComboBoxActionPerformed
}
