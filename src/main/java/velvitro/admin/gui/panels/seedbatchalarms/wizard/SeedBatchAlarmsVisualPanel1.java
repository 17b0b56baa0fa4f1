/*
 * Builds the wizard step's form for a seed batch's alarm settings: two read-only text fields for
 * organism type and species, three alarm checkboxes, and day-count fields for the harvest and
 * germination alarms. Labels and initial texts come from the class's resource bundle, and a
 * GroupLayout arranges them as label/field rows. After the widgets exist, initSpecificComponents
 * gives the two day fields IntegerTextFieldFilter documents and enables each field only while its
 * checkbox is selected. Toggling the harvest or germination checkbox goes through an item listener
 * to a handler that clears the day field when the checkbox is unchecked and restores the saved
 * text when it is checked again. The getters hand out the live widgets, so an outside caller can
 * fill and read the form directly.
 */
package velvitro.admin.gui.panels.seedbatchalarms.wizard;

import gipse.core.gui.filters.IntegerTextFieldFilter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public final class SeedBatchAlarmsVisualPanel1 extends JPanel {

    /**
     * Text that was in the matching day field when its checkbox was last unchecked; it stays null
     * until the first uncheck, so checking the box before then leaves the field's text as it is.
     */
    String germinationAlarmInDaysPreviousValue;
    String harvestAlarmInDaysPreviousValue;
    private JCheckBox germinationAlarmActivatedJCheckBox;
    private JLabel germinationAlarmInDaysJLabel;
    private JTextField germinationAlarmInDaysJTextField;
    private JCheckBox harvestAlarmActivatedJCheckBox;
    private JLabel harvestAlarmInDaysJLabel;
    private JTextField harvestAlarmInDaysJTextField;
    private JLabel organismTypeJLabel;
    private JTextField organismTypeJTextField;
    private JLabel specieJLabel;
    private JTextField specieJTextField;
    private JCheckBox storageAlarmActivatedJCheckBox;

    /**
     * initSpecificComponents must run second, because it replaces documents and reads checkbox
     * state on widgets that initComponents creates.
     */
    public SeedBatchAlarmsVisualPanel1() {
        initComponents();
        initSpecificComponents();
    }

    /**
     * Returns a fixed English text instead of a name taken from the bundle.
     */
    @Override
    public String getName() {
        return "Please enter information";
    }

    /**
     * The getters return the widgets themselves, not copies of their values, so a caller's setText
     * or setSelected on them fires the same listeners as a user action.
     */
    public JCheckBox getGerminationAlarmActivatedJCheckBox() {
        return germinationAlarmActivatedJCheckBox;
    }

    public JTextField getGerminationAlarmInDaysJTextField() {
        return germinationAlarmInDaysJTextField;
    }

    public JCheckBox getHarvestAlarmActivatedJCheckBox() {
        return harvestAlarmActivatedJCheckBox;
    }

    public JTextField getHarvestAlarmInDaysJTextField() {
        return harvestAlarmInDaysJTextField;
    }

    public JTextField getOrganismTypeJTextField() {
        return organismTypeJTextField;
    }

    public JTextField getSpecieJTextField() {
        return specieJTextField;
    }

    public JCheckBox getStorageAlarmActivatedJCheckBox() {
        return storageAlarmActivatedJCheckBox;
    }

    /**
     * Creates every widget and sets its text. Mnemonics.setLocalizedText takes an '&' in the
     * bundle text as the marker for the mnemonic character.
     */
    private void initComponents() {
        organismTypeJLabel = new JLabel();
        organismTypeJTextField = new JTextField();
        specieJLabel = new JLabel();
        specieJTextField = new JTextField();
        harvestAlarmActivatedJCheckBox = new JCheckBox();
        harvestAlarmInDaysJLabel = new JLabel();
        harvestAlarmInDaysJTextField = new JTextField();
        storageAlarmActivatedJCheckBox = new JCheckBox();
        germinationAlarmActivatedJCheckBox = new JCheckBox();
        germinationAlarmInDaysJLabel = new JLabel();
        germinationAlarmInDaysJTextField = new JTextField();

        Mnemonics.setLocalizedText(organismTypeJLabel, NbBundle.getMessage(SeedBatchAlarmsVisualPanel1.class, "SeedBatchAlarmsVisualPanel1.organismTypeJLabel.text"));

        organismTypeJTextField.setText(NbBundle.getMessage(SeedBatchAlarmsVisualPanel1.class, "SeedBatchAlarmsVisualPanel1.organismTypeJTextField.text"));
        // The organism and species fields are only displayed; their text is filled in from outside
        // and cannot be edited.
        organismTypeJTextField.setEnabled(false);

        Mnemonics.setLocalizedText(specieJLabel, NbBundle.getMessage(SeedBatchAlarmsVisualPanel1.class, "SeedBatchAlarmsVisualPanel1.specieJLabel.text"));

        specieJTextField.setText(NbBundle.getMessage(SeedBatchAlarmsVisualPanel1.class, "SeedBatchAlarmsVisualPanel1.specieJTextField.text"));
        specieJTextField.setEnabled(false);

        Mnemonics.setLocalizedText(harvestAlarmActivatedJCheckBox, NbBundle.getMessage(SeedBatchAlarmsVisualPanel1.class, "SeedBatchAlarmsVisualPanel1.harvestAlarmActivatedJCheckBox.text"));
        // ItemEvents fire only on a real change of selection, so calling setSelected with the
        // state the box already has does not reach the handler.
        harvestAlarmActivatedJCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                SeedBatchAlarmsVisualPanel1.this.harvestAlarmActivatedJCheckBoxItemStateChanged(evt);
            }
        });

        Mnemonics.setLocalizedText(harvestAlarmInDaysJLabel, NbBundle.getMessage(SeedBatchAlarmsVisualPanel1.class, "SeedBatchAlarmsVisualPanel1.harvestAlarmInDaysJLabel.text"));

        // This bundle text goes into the field's original document, which initSpecificComponents
        // later replaces.
        harvestAlarmInDaysJTextField.setText(NbBundle.getMessage(SeedBatchAlarmsVisualPanel1.class, "SeedBatchAlarmsVisualPanel1.harvestAlarmInDaysJTextField.text"));

        Mnemonics.setLocalizedText(storageAlarmActivatedJCheckBox, NbBundle.getMessage(SeedBatchAlarmsVisualPanel1.class, "SeedBatchAlarmsVisualPanel1.storageAlarmActivatedJCheckBox.text"));

        Mnemonics.setLocalizedText(germinationAlarmActivatedJCheckBox, NbBundle.getMessage(SeedBatchAlarmsVisualPanel1.class, "SeedBatchAlarmsVisualPanel1.germinationAlarmActivatedJCheckBox.text"));
        germinationAlarmActivatedJCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                SeedBatchAlarmsVisualPanel1.this.germinationAlarmActivatedJCheckBoxItemStateChanged(evt);
            }
        });

        Mnemonics.setLocalizedText(germinationAlarmInDaysJLabel, NbBundle.getMessage(SeedBatchAlarmsVisualPanel1.class, "SeedBatchAlarmsVisualPanel1.germinationAlarmInDaysJLabel.text"));

        germinationAlarmInDaysJTextField.setText(NbBundle.getMessage(SeedBatchAlarmsVisualPanel1.class, "SeedBatchAlarmsVisualPanel1.germinationAlarmInDaysJTextField.text"));

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Puts both day labels in one column and both day fields in the next column, so the fields
        // line up. The germination field's minimum of 237 can grow to Short.MAX_VALUE. The fixed
        // gaps of 211 and 126 push the species and organism fields to the right of their labels.
        // The checkbox row ends in a 0..MAX gap so the boxes stay packed to the left.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(germinationAlarmInDaysJLabel)
                            .addComponent(harvestAlarmInDaysJLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(germinationAlarmInDaysJTextField, GroupLayout.DEFAULT_SIZE, 237, Short.MAX_VALUE)
                            .addComponent(harvestAlarmInDaysJTextField)))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(specieJLabel)
                        .addGap(211, 211, 211)
                        .addComponent(specieJTextField))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(harvestAlarmActivatedJCheckBox)
                            .addComponent(storageAlarmActivatedJCheckBox)
                            .addComponent(germinationAlarmActivatedJCheckBox))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(organismTypeJLabel, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
                        .addGap(126, 126, 126)
                        .addComponent(organismTypeJTextField)))
                .addContainerGap())
        );
        // Stacks the rows from top to bottom in this order: organism, species, harvest checkbox,
        // harvest days, storage checkbox, germination checkbox, germination days. Each label sits
        // on its field's baseline, and the bottom gap starts at 62 and can grow.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(organismTypeJTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(organismTypeJLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(specieJTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(specieJLabel))
                .addGap(18, 18, 18)
                .addComponent(harvestAlarmActivatedJCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(harvestAlarmInDaysJLabel)
                    .addComponent(harvestAlarmInDaysJTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(storageAlarmActivatedJCheckBox)
                .addGap(18, 18, 18)
                .addComponent(germinationAlarmActivatedJCheckBox)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(germinationAlarmInDaysJLabel)
                    .addComponent(germinationAlarmInDaysJTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(62, Short.MAX_VALUE))
        );
    }

    /**
     * Both SELECTED and DESELECTED events arrive here. The handler ignores evt and reads the
     * checkbox's current state.
     */
    private void harvestAlarmActivatedJCheckBoxItemStateChanged(ItemEvent evt) {
        handleHarvestAlarmActivatedJCheckBoxSelection();
    }

    private void germinationAlarmActivatedJCheckBoxItemStateChanged(ItemEvent evt) {
        handleGerminationAlarmActivatedJCheckBoxSelection();
    }

    /**
     * Each checkbox starts unselected after initComponents, so both day fields start disabled.
     */
    private void initSpecificComponents() {
        harvestAlarmInDaysJTextField.setDocument(new IntegerTextFieldFilter(false));
        germinationAlarmInDaysJTextField.setDocument(new IntegerTextFieldFilter(false));
        germinationAlarmInDaysJTextField.setEnabled(germinationAlarmActivatedJCheckBox.isSelected());
        harvestAlarmInDaysJTextField.setEnabled(harvestAlarmActivatedJCheckBox.isSelected());
    }

    /**
     * Worked example: the user types "14" and then unchecks the box, so the previous value becomes
     * "14" and the field becomes "". Checking the box again puts "14" back. When the box is
     * checked before any uncheck, nothing is restored.
     */
    private void handleGerminationAlarmActivatedJCheckBoxSelection() {

        germinationAlarmInDaysJTextField.setEnabled(germinationAlarmActivatedJCheckBox.isSelected());
        // The text is saved before the field is cleared. In the other order, the saved value would
        // be "".
        if (!germinationAlarmActivatedJCheckBox.isSelected()) {
            germinationAlarmInDaysPreviousValue = germinationAlarmInDaysJTextField.getText();
            germinationAlarmInDaysJTextField.setText("");
        } else if (germinationAlarmInDaysPreviousValue != null) {
            germinationAlarmInDaysJTextField.setText(germinationAlarmInDaysPreviousValue);
        }
    }

    /**
     * Works the same way as the germination handler, but reads the checkbox state once into a
     * local variable.
     */
    private void handleHarvestAlarmActivatedJCheckBoxSelection() {
        boolean isHarvestAlarmActivated = harvestAlarmActivatedJCheckBox.isSelected();
        harvestAlarmInDaysJTextField.setEnabled(isHarvestAlarmActivated);
        if (!isHarvestAlarmActivated) {
            harvestAlarmInDaysPreviousValue = harvestAlarmInDaysJTextField.getText();
            harvestAlarmInDaysJTextField.setText("");
        } else if (harvestAlarmInDaysPreviousValue != null) {
            harvestAlarmInDaysJTextField.setText(harvestAlarmInDaysPreviousValue);
        }
    }
}
