/*
 * A NetBeans window that lists users in a sortable table and offers create and delete from a
 * toolbar, with per-row view, modify and delete in an Actions column. The constructor only calls
 * refresh; the Swing components are built in initComponents, which runs from the
 * initSpecificComponents override. refreshElements loads users from coreService, maps them to
 * UserBeans and appends them to the inherited elements list. Creation asks the service for a user,
 * maps it to a bean and opens CreateAction with it. Deletion passes the selected beans and row
 * indices to DeleteAction.
 */
package velvitro.admin.gui.panels.user;

import gipse.core.exceptions.FunctionalException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Properties;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

import velvitro.admin.gui.panels.AbstractElementJTable;
import velvitro.admin.gui.panels.AbstractElementTopComponent;
import velvitro.admin.gui.panels.user.wizard.actions.CreateAction;
import velvitro.admin.gui.panels.user.wizard.actions.DeleteAction;
import velvitro.core.entity.User;
import velvitro.core.gui.bean.UserBean;
import velvitro.core.gui.utils.mapper.UserMapper;

@TopComponent.Description(
        preferredID = "UserTopComponent",
        persistenceType = TopComponent.PERSISTENCE_NEVER)
@TopComponent.Registration(mode = "editor", openAtStartup = false)
public final class UserTopComponent extends AbstractElementTopComponent<UserBean> {

    /**
     * Converts User entities to UserBeans, both for the list and for a new user.
     */
    private UserMapper userMapper = new UserMapper();
    
    private JButton createJButton;
    private JButton deleteJButton;
    /**
     * Declared as JTable but always holds the UserJTable from getElementJTable, which the casts
     * below rely on.
     */
    private JTable elementJTable;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;

    public UserTopComponent() {
        refresh();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jToolBar1 = new JToolBar();
        createJButton = new JButton();
        deleteJButton = new JButton();
        jScrollPane1 = new JScrollPane();
        // The field is still null here, so getElementJTable returns a new UserJTable that becomes
        // the field; later calls return this same table.
        elementJTable = getElementJTable();

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        createJButton.setIcon(new ImageIcon(getClass().getResource("/velvitro/admin/gui/panels/resources/icon_new_16.png"))); // NOI18N
        Mnemonics.setLocalizedText(createJButton, NbBundle.getMessage(UserTopComponent.class, "UserTopComponent.createJButton.text")); // NOI18N
        createJButton.setFocusable(false);
        createJButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        createJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        createJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                createJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(createJButton);

        deleteJButton.setIcon(new ImageIcon(getClass().getResource("/velvitro/admin/gui/panels/resources/icon_delete_16.png"))); // NOI18N
        Mnemonics.setLocalizedText(deleteJButton, NbBundle.getMessage(UserTopComponent.class, "UserTopComponent.deleteJButton.text")); // NOI18N
        deleteJButton.setFocusable(false);
        deleteJButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        deleteJButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        deleteJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteJButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(deleteJButton);

        // This model replaces the table's model and starts with four rows of nulls. The column
        // order Login, Profile, Actions matches the rowData indices in UserJTable.addElement.
        elementJTable.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null}
            },
            new String [] {
                "Login", "Profile", "Actions"
            }
        ) {
            // Login is declared String, so the left-aligned String renderer set in
            // initSpecificComponents applies to it.
            Class[] types = new Class [] {
                String.class, Object.class, Object.class
            };
            // Only the Actions column is editable, so clicks there reach ActionsEditor while login
            // and profile stay read-only.
            boolean[] canEdit = new boolean [] {
                false, false, true
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jScrollPane1.setViewportView(elementJTable);
        // Columns exist only once the table has built them from the model; the guard keeps the
        // getColumn calls for indices 0 to 2 from running on an empty column model.
        if (elementJTable.getColumnModel().getColumnCount() > 0) {
            elementJTable.getColumnModel().getColumn(0).setResizable(false);
            elementJTable.getColumnModel().getColumn(0).setHeaderValue(NbBundle.getMessage(UserTopComponent.class, "UserTopComponent.elementJTable.columnModel.title0")); // NOI18N
            elementJTable.getColumnModel().getColumn(1).setResizable(false);
            elementJTable.getColumnModel().getColumn(1).setHeaderValue(NbBundle.getMessage(UserTopComponent.class, "UserTopComponent.elementJTable.columnModel.title1")); // NOI18N
            elementJTable.getColumnModel().getColumn(2).setHeaderValue(NbBundle.getMessage(UserTopComponent.class, "UserTopComponent.elementJTable.columnModel.title2")); // NOI18N
            // Column 2 uses both ActionsEditor and ActionsRenderer, each building an ActionsJPanel
            // for this component.
            elementJTable.getColumnModel().getColumn(2).setCellEditor(new ActionsEditor());
            elementJTable.getColumnModel().getColumn(2).setCellRenderer(new ActionsRenderer());
        }

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The scroll pane starts at 617 px wide and grows; the toolbar spans the width between
        // container gaps.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 617, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The toolbar is fixed at 25 px tall; the scroll pane starts at 433 px and takes any extra
        // height.
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 433, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    private void createJButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_createJButtonActionPerformed

        // The new user comes from the service and is mapped to a bean before the wizard edits it.
        User user = coreService.getUserWithDefaultValues();
        UserBean userBean = userMapper.getUserBean(user);

        CreateAction action = new CreateAction(this, userBean);
        
        // -1 marks that no existing row is involved in creation.
        int selectedRowIndex = -1;
        
        action.actionPerformed(evt, selectedRowIndex);

    }//GEN-LAST:event_createJButtonActionPerformed

    private void deleteJButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteJButtonActionPerformed
        
        //get selected indexes.
        int selectedRowIds[] = elementJTable.getSelectedRows();
        
        //get model indexes.
        int modelRowIds[] = elementJTable.getSelectedRows();
        // Each view index is converted through the row sorter into modelRowIds; for example, view
        // row 0 after sorting by login might be model row 3.
        for(int i=0;i < selectedRowIds.length; i++){
            int selectedRowId = selectedRowIds[i];
            int modelRow = elementJTable.convertRowIndexToModel(selectedRowId);
            modelRowIds[i] = modelRow;
        }
        
        // The cast is needed because the field is typed as JTable.
        DeleteAction action = new DeleteAction(this, ((AbstractElementJTable) elementJTable).getElementsSelected());
        
        // The action receives the selected beans and the view indices taken from the selection.
        action.actionPerformed(evt, selectedRowIds);
    }//GEN-LAST:event_deleteJButtonActionPerformed

    @Override
    public void componentOpened() {
    }

    @Override
    public void componentClosed() {
    }

    void writeProperties(Properties p) {
        // Writes a fixed "1.0" under the "version" key.
        p.setProperty("version", "1.0");
    }

    void readProperties(Properties p) {
        p.getProperty("version");
    }

    @Override
    protected void initSpecificComponents() {

        // Builds all Swing components here, so everything below can use elementJTable.
        initComponents();

        setName("VelviTro Users");
        // The HTML display name shows the window title in bold blue.
        setHtmlDisplayName("<html><b><font color=#0000FF>VelviTro Users</font></b></html>");
        setToolTipText("Modify users");

        // Every row gets a fixed height of 31 px, including the panels in the Actions column.
        elementJTable.setRowHeight(31);

        DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer();
        leftRenderer.setHorizontalAlignment(SwingConstants.LEFT);
        // Columns of class String or Integer are drawn left-aligned.
        elementJTable.setDefaultRenderer(String.class, leftRenderer);
        elementJTable.setDefaultRenderer(Integer.class, leftRenderer);
    }

    @Override
    public void createElement() {
        // Reuses the toolbar handler; the null event is passed on to CreateAction.
        createJButtonActionPerformed(null);
    }

    @Override
    protected void refreshElements() throws FunctionalException {
        List<User> users = coreService.getUsers();
        List<UserBean> userBeans = userMapper.getUserBeans(users);
        // Appends to the inherited list and does not clear it first.
        elements.addAll(userBeans);
    }

    @Override
    public AbstractElementJTable<UserBean> getElementJTable() {
        // Until initComponents stores a table in the field, each call returns a new, unstored
        // UserJTable.
        if (elementJTable == null) {
            return new UserJTable(this);
        }
        return (AbstractElementJTable<UserBean>) elementJTable;
    }
}
