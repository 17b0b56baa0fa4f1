/*
 * Swing panel with a fixed caption label and a value label that load fills with the database size
 * from the core service. The services are fetched by bean name from BeanFactory's singleton when
 * the panel is built, so the factory must be ready before the page opens.
 */
package velvitro.core.gui.preferences.labo;

import gipse.netbeans.exceptions.IExceptionManager;

import javax.swing.JPanel;

import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

/**
 * Read-only options panel showing information on the database the user is connected to.
 */
final class DatabaseInfosPanel extends JPanel
{

  private final DatabaseInfosOptionsPanelController controller;
  private final ICoreService coreService;
  private final IExceptionManager exceptionManager;
  // Variables declaration - do not modify                     
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  // End of variables declaration                   


  DatabaseInfosPanel(DatabaseInfosOptionsPanelController controller)
  {
    this.controller = controller;
    // Each bean is cast to its interface, so a bean of another type throws ClassCastException
    // while the page is built.
    this.coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
    this.exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");
    initComponents();
  }


  private void initComponents()
  {
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    jLabel1 = new javax.swing.JLabel();
    jLabel2 = new javax.swing.JLabel();

    // This caption never changes; load rewrites only jLabel2.
    org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(DatabaseInfosPanel.class, "DatabaseInfosPanel.jLabel1.text")); // NOI18N

    org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(DatabaseInfosPanel.class, "DatabaseInfosPanel.jLabel2.text")); // NOI18N

    // Lays the two labels side by side on one baseline.
    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jLabel1).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel2).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(jLabel2)).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
  }// </editor-fold>//GEN-END:initComponents


  /**
   * Shows the size of the current database, in MB.
   */
  void load()
  {
    try {
      // The size is passed as argument {0} of the DatabaseInfosPanel.size pattern, so the bundle
      // decides its format; for example, a pattern "{0} MB" with 12 would show "12 MB".
      jLabel2.setText(org.openide.util.NbBundle.getMessage(DatabaseInfosPanel.class, "DatabaseInfosPanel.size", coreService.getDatabaseSize()));
    }
    catch (RuntimeException ex) {
      // Resetting first keeps a size from an earlier successful load off the screen after a
      // failure.
      jLabel2.setText(org.openide.util.NbBundle.getMessage(DatabaseInfosPanel.class, "DatabaseInfosPanel.jLabel2.text"));
      // Only unchecked exceptions reach this point; the failure goes to the exception manager
      // instead of propagating to the options dialog.
      exceptionManager.displayDialog(ex);
    }
  }
}
