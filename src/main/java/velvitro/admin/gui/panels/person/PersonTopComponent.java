/*
 * Lists persons in a NetBeans editor window as a table and lets the user create, delete and import
 * them. The constructor sets up a mapper and then calls the inherited refresh(), which fills the
 * inherited elements collection through refreshElements. initSpecificComponents builds the Swing
 * widgets. Three toolbar buttons feed the person workflows: create builds a PersonBean from the
 * core service's default person and passes it to CreateAction. Delete hands the selected beans to
 * DeleteAction. Import picks a CSV file and opens ImportPersonsFromCsvJDialog, which calls
 * refresh() on this component once the import has run.
 */
package velvitro.admin.gui.panels.person;

import gipse.core.exceptions.FunctionalException;
import gipse.core.gui.WindowUtils;
import gipse.core.i18n.IMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableCellRenderer;

import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import velvitro.admin.gui.panels.AbstractElementJTable;
import velvitro.admin.gui.panels.AbstractElementTopComponent;
import velvitro.admin.gui.panels.person.dialog.ImportPersonsFromCsvJDialog;
import velvitro.admin.gui.panels.person.wizard.actions.CreateAction;
import velvitro.admin.gui.panels.person.wizard.actions.DeleteAction;
import velvitro.core.entity.Person;
import velvitro.core.gui.bean.PersonBean;
import velvitro.core.gui.utils.mapper.PersonMapper;
import velvitro.core.i18n.MessagesFactory;

@TopComponent.Description(
        preferredID = "PersonTopComponent",
        persistenceType = TopComponent.PERSISTENCE_NEVER
)
@TopComponent.Registration(mode = "editor", openAtStartup = false)
public final class PersonTopComponent extends AbstractElementTopComponent<PersonBean> {

    /**
     * Converts Person entities from the core service into the PersonBean rows this table holds;
     * both the create handler and refreshElements use it.
     */
    private PersonMapper personMapper;
    private IMessage coreMessage;

    /**
     * The mapper and message source must be assigned before refresh(), because refreshElements
     * dereferences personMapper.
     */
    public PersonTopComponent() {
        coreMessage = MessagesFactory.getSingleton().getMessage();
        personMapper = new PersonMapper();
        refresh();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        // The field is still null at this point, so getElementJTable returns a fresh PersonJTable,
        // and storing it here makes later getElementJTable calls return this same instance.
        elementJTable = getElementJTable();
        jToolBar1 = new JToolBar();
        createJButton = new JButton();
        deleteJButton = new JButton();
        importJButton = new JButton();

        // The two all-null rows are only a design-time placeholder. The six-column order fixes the
        // indices 0 to 5 used by the column setup below and by the types and canEdit arrays.
        elementJTable.setModel(new javax.swing.table.DefaultTableModel(new Object[][]{{null, null, null, null, null, null}, {null, null, null, null, null, null}},
                new String[]{"Firstname", "Lastname", "Shows up in the \"persons\" menu (User mode) ", "Number of lines", "Number of experiments", "Actions"}) {

            // The column classes drive Swing's renderer choice. The Boolean column keeps the
            // default check-box renderer, while the String and Integer columns get the
            // left-aligned renderer installed in initSpecificComponents.
            Class[] types = new Class[]{java.lang.String.class,
                java.lang.String.class, java.lang.Boolean.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Object.class};
            // Only column 5 (Actions) is editable, so only its ActionsEditor receives clicks;
            // every other cell is read-only.
            boolean[] canEdit = new boolean[]{false, false, false, false, false, true};

            @Override
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        // With reordering disabled, view column indices stay equal to model indices, which the
        // index-based header, editor and renderer setup relies on.
        elementJTable.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(elementJTable);
        if (elementJTable.getColumnModel().getColumnCount() > 0) {
            elementJTable.getColumnModel().getColumn(0).setResizable(false);
            elementJTable.getColumnModel().getColumn(0).setHeaderValue(NbBundle.getMessage(PersonTopComponent.class, "PersonTopComponent.elementJTable.columnModel.title0_1")); // NOI18N
            elementJTable.getColumnModel().getColumn(1).setResizable(false);
            elementJTable.getColumnModel().getColumn(1).setHeaderValue(NbBundle.getMessage(PersonTopComponent.class, "PersonTopComponent.elementJTable.columnModel.title1_1")); // NOI18N
            elementJTable.getColumnModel().getColumn(2).setResizable(false);
            // Column 2 gets a wider preferred width of 260 pixels than the default width of the
            // other columns.
            elementJTable.getColumnModel().getColumn(2).setPreferredWidth(260);
            elementJTable.getColumnModel().getColumn(2).setHeaderValue(NbBundle.getMessage(PersonTopComponent.class, "PersonTopComponent.elementJTable.columnModel.title2_1")); // NOI18N
            elementJTable.getColumnModel().getColumn(3).setResizable(false);
            elementJTable.getColumnModel().getColumn(3).setHeaderValue(NbBundle.getMessage(PersonTopComponent.class, "PersonTopComponent.elementJTable.columnModel.title4")); // NOI18N
            elementJTable.getColumnModel().getColumn(4).setResizable(false);
            elementJTable.getColumnModel().getColumn(4).setHeaderValue(NbBundle.getMessage(PersonTopComponent.class, "PersonTopComponent.elementJTable.columnModel.title5")); // NOI18N
            elementJTable.getColumnModel().getColumn(5).setHeaderValue(NbBundle.getMessage(PersonTopComponent.class, "PersonTopComponent.elementJTable.columnModel.title3_1")); // NOI18N
            // Column 5 is the only column left resizable and the only one given a custom editor
            // and renderer.
            elementJTable.getColumnModel().getColumn(5).setCellEditor(new ActionsEditor());
            elementJTable.getColumnModel().getColumn(5).setCellRenderer(new ActionsRenderer());
        }

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        // The icon is loaded from an absolute classpath path, so the PNG must be present in that
        // resources package.
        createJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/admin/gui/panels/resources/icon_new_16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(createJButton, NbBundle.getMessage(PersonTopComponent.class, "PersonTopComponent.createJButton.text")); // NOI18N
        createJButton.setFocusable(false);
        createJButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        createJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        createJButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                createJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(createJButton);

        deleteJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/admin/gui/panels/resources/icon_delete_16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(deleteJButton, NbBundle.getMessage(PersonTopComponent.class, "PersonTopComponent.deleteJButton.text")); // NOI18N
        deleteJButton.setFocusable(false);
        deleteJButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        deleteJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        deleteJButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                deleteJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(deleteJButton);

        importJButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/velvitro/admin/gui/panels/resources/icon_import_CSV_16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(importJButton, NbBundle.getMessage(PersonTopComponent.class, "PersonTopComponent.importJButton.text")); // NOI18N
        importJButton.setToolTipText(NbBundle.getMessage(PersonTopComponent.class, "PersonTopComponent.importJButton.toolTipText")); // NOI18N
        importJButton.setFocusable(false);
        importJButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        // Only the import button gets an explicit preferred size of 150 by 48 pixels.
        importJButton.setPreferredSize(new java.awt.Dimension(150, 48));
        importJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        importJButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                importJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(importJButton);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally, the scroll pane stretches to the full width, and the toolbar is inset by a
        // container gap on each side.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 493, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Vertically, the toolbar is fixed at 25 pixels, and the scroll pane below it takes all
        // remaining height, starting at 313 pixels.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 313, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void createJButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_createJButtonActionPerformed
        // The new person starts from the core service's default values. Index -1 tells
        // CreateAction that no table row is selected.
        PersonBean personBean = personMapper.getPersonBean(coreService.getPersonWithDefaultValues());
        CreateAction action = new CreateAction(this, personBean);
        int selectedRowIndex = -1;
        action.actionPerformed(evt, selectedRowIndex);
    }//GEN-LAST:event_createJButtonActionPerformed

    private void deleteJButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteJButtonActionPerformed
        // getSelectedRows returns view indices. The loop maps each one to its model index, which
        // differs when the table is sorted or filtered; for example, view row 0 may be model row
        // 3.
        int[] viewRows = elementJTable.getSelectedRows();
        int[] modelRows = elementJTable.getSelectedRows();
        for (int i = 0; i < viewRows.length; i++) {
            int viewRow = viewRows[i];
            int modelRow = elementJTable.convertRowIndexToModel(viewRow);
            modelRows[i] = modelRow;
        }
        // The cast holds because elementJTable is always assigned from getElementJTable, which
        // returns an AbstractElementJTable.
        DeleteAction action = new DeleteAction(this, ((AbstractElementJTable) elementJTable).getElementsSelected());
        action.actionPerformed(evt, viewRows);
    }//GEN-LAST:event_deleteJButtonActionPerformed

    private void importJButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_importJButtonActionPerformed
        // jFileChooser
        String userDir = System.getProperty("user.home");
        // The chooser opens in the Desktop folder under the user's home directory.
        JFileChooser chooser = new JFileChooser(userDir + "/Desktop");
        chooser.setDialogTitle("Import persons - Step 1 (Select the CSV file to import)");
        chooser.setApproveButtonToolTipText("Next");
        chooser.setMultiSelectionEnabled(false);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // With the accept-all filter disabled, the *.csv filter is the only one offered.
        chooser.setAcceptAllFileFilterUsed(false);
        FileNameExtensionFilter filter = new FileNameExtensionFilter("*.csv", "csv");
        chooser.setFileFilter(filter);
        // A null parent centres the chooser on the screen, and "Next" replaces the approve label.
        // Cancelling or closing the chooser returns without opening the dialog.
        int returnVal = chooser.showDialog(null, "Next");
        if (returnVal != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try {
            File csvFile = chooser.getSelectedFile();
            // ImportPersonsFromCsvJDialog
            java.awt.Frame parent = WindowManager.getDefault().getMainWindow();
            // The dialog is created modal, so setVisible blocks here until the dialog is disposed
            // by its Next or Cancel button.
            ImportPersonsFromCsvJDialog dialog = new ImportPersonsFromCsvJDialog(parent, this, true, csvFile);
            WindowUtils.centerOnParent(dialog, true);
            dialog.setVisible(true);
        } catch (Throwable ex) {
            // The catch covers any Throwable, including Errors, raised while building or showing
            // the dialog, and shows it through the inherited exception manager.
            exceptionManager.displayDialog(ex);
        }
    }//GEN-LAST:event_importJButtonActionPerformed

    @Override
    public void componentOpened() {
        super.componentOpened();
    }

    @Override
    public void componentClosed() {
        super.componentClosed();
    }

    void writeProperties(java.util.Properties p) {
        // The only stored property is a fixed version marker.
        p.setProperty("version", "1.0");
    }

    void readProperties(java.util.Properties p) {
        p.getProperty("version");
    }

    @Override
    protected void initSpecificComponents() {
        // This must run first, because it creates elementJTable; the row height and renderers
        // below would otherwise be applied to a null field.
        initComponents();
        setName("Persons");
        // The tab title is shown in bold red through the HTML display name.
        setHtmlDisplayName("<html><b><font color=#ff0000>Persons</font></b></html>");
        setToolTipText("Modify persons");
        elementJTable.setRowHeight(31);

        // One left-aligned renderer is shared by the String and Integer columns; without it,
        // Integer cells would be right-aligned by default. The Boolean column keeps its check box.
        DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer();
        leftRenderer.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
        elementJTable.setDefaultRenderer(java.lang.String.class, leftRenderer);
        elementJTable.setDefaultRenderer(java.lang.Integer.class, leftRenderer);
    }

    @Override
    public void createElement() {
        // The null event goes through unchanged to CreateAction, because the create handler never
        // reads it itself.
        createJButtonActionPerformed(null);
    }

    @Override
    protected void refreshElements() throws FunctionalException {
        // Each call appends the mapped beans to the inherited elements collection; this method
        // does not empty it first.
        List<Person> persons = coreService.getPersons();
        List<PersonBean> personBeans = personMapper.getPersonBeans(persons);
        elements.addAll(personBeans);
    }

    @Override
    public AbstractElementJTable<PersonBean> getElementJTable() {
        // Returns a new, unstored PersonJTable only while the field is null, which is the call
        // from initComponents. After that it returns the stored table, cast back to its generic
        // type.
        if (elementJTable == null) {
            return new PersonJTable(this);
        } else {
            return (AbstractElementJTable<PersonBean>) elementJTable;
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton createJButton;
    private JButton deleteJButton;
    private JTable elementJTable;
    private JButton importJButton;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;
    // End of variables declaration//GEN-END:variables
}
