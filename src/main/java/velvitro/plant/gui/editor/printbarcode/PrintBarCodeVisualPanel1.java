/*
 * Lets the user pick which fields go into a barcode and in what order. It does this with two
 * DefaultListModel instances that the panel owns and installs on its two JLists after
 * initComponents has built them. The add and remove buttons move the chosen entries from one model
 * to the other. The up and down buttons move the single chosen entry within the barcode model, so
 * the order of that model is the barcode order. Callers fill the models and read them back through
 * the getters, and they read the separator text through getSeparator. All texts except the step
 * name come from the NbBundle.
 */
package velvitro.plant.gui.editor.printbarcode;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

/**
 * Step of the barcode wizard: the label fields not used in the barcode on the left, the fields of
 * the barcode on the right in their barcode order, buttons to move fields between the two lists
 * and to reorder the barcode fields, and the separator put between the field values.
 */
public final class PrintBarCodeVisualPanel1 extends JPanel {

    /**
     * Held in final fields and returned by the getters as these same instances, so anything a
     * caller adds or reads is exactly what the lists show.
     */
    private final DefaultListModel<String> selectedListModel = new DefaultListModel<String>();
    private final DefaultListModel<String> notSelectedListModel = new DefaultListModel<String>();

    /**
     * initComponents must run first, because it creates the JLists. Setting the models afterwards
     * replaces the default models those lists were built with.
     */
    public PrintBarCodeVisualPanel1() {
        initComponents();
        selectedGroupJList.setModel(selectedListModel);
        notSelectedGroupJList.setModel(notSelectedListModel);
    }

    /**
     * Step title, also shown as the wizard title.
     */
    @Override
    public String getName() {
        // A fixed string, not looked up in the bundle the way the component texts are.
        return "Barcode fields";
    }

    /**
     * The list of the barcode fields; its model is {@link #getSelectedListModel()}.
     */
    public JList getSelectedGroupJList() {
        return selectedGroupJList;
    }

    /**
     * Returned with the raw type. Elements added or removed through it show up in
     * selectedGroupJList at once, and their index order is the barcode order.
     */
    public DefaultListModel getSelectedListModel() {
        return selectedListModel;
    }

    /**
     * Fields placed in this model appear in the left-hand list and can be moved into the barcode
     * with the add button.
     */
    public DefaultListModel getNotSelectedListModel() {
        return notSelectedListModel;
    }

    /**
     * Returns the text exactly as typed, without trimming or checks, so it may be empty. Its first
     * value comes from the bundle key set in initComponents.
     */
    public String getSeparator() {
        return separatorJTextField.getText();
    }

    /**
     * Creates the labels, lists, buttons and separator field and gives them their bundle texts. It
     * wires each button to its handler and arranges everything with a GroupLayout. The lists get
     * default models here, which the constructor then replaces.
     */
    private void initComponents() {

        notSelectedGroupJLabel = new javax.swing.JLabel();
        notSelectedGroupJScrollPane = new javax.swing.JScrollPane();
        notSelectedGroupJList = new javax.swing.JList<>();
        addJButton = new javax.swing.JButton();
        removeJButton = new javax.swing.JButton();
        selectedGroupJLabel = new javax.swing.JLabel();
        selectedGroupJScrollPane = new javax.swing.JScrollPane();
        selectedGroupJList = new javax.swing.JList<>();
        upJButton = new javax.swing.JButton();
        downJButton = new javax.swing.JButton();
        separatorJLabel = new javax.swing.JLabel();
        separatorJTextField = new javax.swing.JTextField();

        // Mnemonics.setLocalizedText treats an & in the bundle text as the mark of the mnemonic
        // letter and removes it from the text that is shown.
        org.openide.awt.Mnemonics.setLocalizedText(notSelectedGroupJLabel, NbBundle.getMessage(PrintBarCodeVisualPanel1.class, "PrintBarCodeVisualPanel1.notSelectedGroupJLabel.text")); // NOI18N

        notSelectedGroupJScrollPane.setViewportView(notSelectedGroupJList);

        org.openide.awt.Mnemonics.setLocalizedText(addJButton, NbBundle.getMessage(PrintBarCodeVisualPanel1.class, "PrintBarCodeVisualPanel1.addJButton.text")); // NOI18N
        addJButton.setToolTipText(NbBundle.getMessage(PrintBarCodeVisualPanel1.class, "PrintBarCodeVisualPanel1.addJButton.toolTipText")); // NOI18N
        addJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addJButtonActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(removeJButton, NbBundle.getMessage(PrintBarCodeVisualPanel1.class, "PrintBarCodeVisualPanel1.removeJButton.text")); // NOI18N
        removeJButton.setToolTipText(NbBundle.getMessage(PrintBarCodeVisualPanel1.class, "PrintBarCodeVisualPanel1.removeJButton.toolTipText")); // NOI18N
        removeJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeJButtonActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(selectedGroupJLabel, NbBundle.getMessage(PrintBarCodeVisualPanel1.class, "PrintBarCodeVisualPanel1.selectedGroupJLabel.text")); // NOI18N

        selectedGroupJScrollPane.setViewportView(selectedGroupJList);

        org.openide.awt.Mnemonics.setLocalizedText(upJButton, NbBundle.getMessage(PrintBarCodeVisualPanel1.class, "PrintBarCodeVisualPanel1.upJButton.text")); // NOI18N
        upJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                upJButtonActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(downJButton, NbBundle.getMessage(PrintBarCodeVisualPanel1.class, "PrintBarCodeVisualPanel1.downJButton.text")); // NOI18N
        downJButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                downJButtonActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(separatorJLabel, NbBundle.getMessage(PrintBarCodeVisualPanel1.class, "PrintBarCodeVisualPanel1.separatorJLabel.text")); // NOI18N

        // Initial separator value, which the user can change before it is read through
        // getSeparator.
        separatorJTextField.setText(NbBundle.getMessage(PrintBarCodeVisualPanel1.class, "PrintBarCodeVisualPanel1.separatorJTextField.text")); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the two list columns start at 180 pixels and take the extra width. Each
        // button column is non-resizable (the false flag), and its buttons stretch to the widest
        // one. On the separator row the text field is fixed at 60 pixels and a trailing gap takes
        // the rest of the width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(notSelectedGroupJLabel)
                            .addComponent(notSelectedGroupJScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(addJButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(removeJButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(selectedGroupJLabel)
                            .addComponent(selectedGroupJScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(upJButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(downJButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(separatorJLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(separatorJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertically, the two labels align on their baselines and both lists start at 200 pixels
        // and grow. Each pair of buttons sits 40 pixels below the top of the lists. The separator
        // row comes after a wider, unrelated gap.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(notSelectedGroupJLabel)
                    .addComponent(selectedGroupJLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(notSelectedGroupJScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                    .addComponent(selectedGroupJScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(40, 40, 40)
                        .addComponent(addJButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(removeJButton))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(40, 40, 40)
                        .addComponent(upJButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(downJButton)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(separatorJLabel)
                    .addComponent(separatorJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }

    /**
     * Moves the chosen fields to the end of the barcode fields.
     */
    private void addJButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // getSelectedValuesList returns its own list, so removing entries from the model inside
        // the loop does not disturb the iteration. For example, with the left list [A, B, C], a
        // barcode of [X], and A and C chosen, the result is [B] and [X, A, C]. removeElement drops
        // the first equal entry, so with duplicate names that first entry is the one that moves.
        for (String field : notSelectedGroupJList.getSelectedValuesList()) {
            notSelectedListModel.removeElement(field);
            selectedListModel.addElement(field);
        }
    }

    /**
     * Moves the chosen barcode fields back to the fields not used.
     */
    private void removeJButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Removed fields are appended to the end of the left-hand list rather than going back to
        // their earlier place. For example, taking A from [X, A, C] with [B] on the left gives [X,
        // C] and [B, A].
        for (String field : selectedGroupJList.getSelectedValuesList()) {
            selectedListModel.removeElement(field);
            notSelectedListModel.addElement(field);
        }
    }

    /**
     * Moves the chosen barcode field one place earlier in the barcode.
     */
    private void upJButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // getSelectedIndex gives -1 when nothing is chosen and the lowest index when several
        // entries are chosen. The test for index > 0 therefore rules out both "nothing chosen" and
        // "first entry". With [A, B, C] and C chosen (index 2), C is removed and put back at index
        // 1, which gives [A, C, B].
        int index = selectedGroupJList.getSelectedIndex();
        if (index > 0) {
            String field = selectedListModel.remove(index);
            selectedListModel.add(index - 1, field);
            // Selects the moved field again so that repeated clicks keep moving the same field.
            selectedGroupJList.setSelectedIndex(index - 1);
        }
    }

    /**
     * Moves the chosen barcode field one place later in the barcode.
     */
    private void downJButtonActionPerformed(java.awt.event.ActionEvent evt) {
        int index = selectedGroupJList.getSelectedIndex();
        // The test excludes both "nothing chosen" (-1) and the last entry. With [A, B, C] and A
        // chosen, the result is [B, A, C], and A is selected again at index 1.
        if (index >= 0 && index < selectedListModel.getSize() - 1) {
            String field = selectedListModel.remove(index);
            selectedListModel.add(index + 1, field);
            selectedGroupJList.setSelectedIndex(index + 1);
        }
    }

    /**
     * Component fields are created in initComponents and stay null until it has run, which is why
     * the constructor calls it before touching the lists.
     */
    private javax.swing.JButton addJButton;
    private javax.swing.JButton downJButton;
    private javax.swing.JLabel notSelectedGroupJLabel;
    private javax.swing.JList<String> notSelectedGroupJList;
    private javax.swing.JScrollPane notSelectedGroupJScrollPane;
    private javax.swing.JButton removeJButton;
    private javax.swing.JLabel selectedGroupJLabel;
    private javax.swing.JList<String> selectedGroupJList;
    private javax.swing.JScrollPane selectedGroupJScrollPane;
    private javax.swing.JLabel separatorJLabel;
    private javax.swing.JTextField separatorJTextField;
    private javax.swing.JButton upJButton;
}
