/*
 * Lets an administrator replace the laboratory user manual stored in the database and shows which
 * manual is current. load reads the current Help entity and keeps it. The button handler only
 * remembers the file an administrator picks, with no check on its type. store copies that file's
 * name and bytes into the kept entity, or a new one, and saves it through the core service.
 * Document events from the text pane are passed to the controller through changed().
 */
package velvitro.core.gui.preferences.labo;

import gipse.core.exceptions.FunctionalException;
import gipse.core.i18n.IMessage;
import gipse.core.utils.file.IFileManager;
import gipse.netbeans.exceptions.IExceptionManager;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import velvitro.core.entity.Help;
import velvitro.core.entity.UserProfile;
import velvitro.core.gui.utils.ISession;
import velvitro.core.i18n.MessagesFactory;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

public final class UserManualPanel extends JPanel implements DocumentListener
{

  private final UserManualOptionsPanelController controller;
  /**
   * File picked by the button handler and not yet saved; null makes store do nothing.
   */
  private File manualFileToUpload = null;
  private IMessage coreMessage;
  private ISession session;
  private final ICoreService coreService;
  private final IFileManager fileManager;
  private final IExceptionManager exceptionManager;
  /**
   * Manual entity read by load; store updates it in place, or creates one when load found none.
   */
  private Help help = null;
  // Variables declaration - do not modify                     
  private javax.swing.JButton jButton1;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JTextPane jTextPane1;
  // End of variables declaration                   


  UserManualPanel(UserManualOptionsPanelController controller)
  {
    this.controller = controller;
    this.coreMessage = MessagesFactory.getSingleton().getMessage();
    this.session = (ISession) BeanFactory.getSingleton().getBean("session");
    this.coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
    this.fileManager = (IFileManager) BeanFactory.getSingleton().getBean("fileManager");
    this.exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");
    // initComponents must run before the listener and content type are set because it creates
    // jTextPane1.
    initComponents();

    jTextPane1.getDocument().addDocumentListener(this);
    // The HTML content type lets the <html> messages from load and the button handler render as
    // formatted text.
    jTextPane1.setContentType("text/html");
  }


  private void initComponents()
  {
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    jScrollPane1 = new javax.swing.JScrollPane();
    jTextPane1 = new javax.swing.JTextPane();
    jButton1 = new javax.swing.JButton();

    jTextPane1.setEditable(false);
    // Initial bundle text, shown until load replaces it.
    jTextPane1.setText(org.openide.util.NbBundle.getMessage(UserManualPanel.class, "UserManualPanel.jTextPane1.text")); // NOI18N
    jScrollPane1.setViewportView(jTextPane1);

    org.openide.awt.Mnemonics.setLocalizedText(jButton1, org.openide.util.NbBundle.getMessage(UserManualPanel.class, "UserManualPanel.jButton1.text")); // NOI18N
    // Not focusable, so clicking it does not take keyboard focus from other fields.
    jButton1.setFocusable(false);
    jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    jButton1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    jButton1.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        jButton1ActionPerformed(evt);
      }
    });

    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
    this.setLayout(layout);
    // The flexible gap (0 minimum, 507 preferred) pushes the button to the trailing edge;
    // vertically the scroll pane starts at 230 pixels and absorbs extra height.
    layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jScrollPane1).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGap(0, 507, Short.MAX_VALUE).addComponent(jButton1))).addContainerGap()));
    layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jButton1).addContainerGap()));
  }// </editor-fold>//GEN-END:initComponents

  private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)
  {
    // Only an ADMINISTRATOR may pick a manual; other profiles see the localized
    // security.notAllowed message.
    if (session.getUserProfile().equals(UserProfile.ADMINISTRATOR)) {
      JFileChooser jfc = new JFileChooser();
      jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
      int returnVal = jfc.showDialog(this, "Choose this manual");
      if (returnVal == JFileChooser.APPROVE_OPTION) {
        // Any file type is accepted; cancelling the chooser keeps the earlier choice and text.
        manualFileToUpload = jfc.getSelectedFile();
        jTextPane1.setText("<html>" + "You have chosen <b>" + manualFileToUpload.getName() + "</b>."
                           + " Click on the Ok button to save this manual in the database."
                           + "<br/>Warning, all the laboratory will be impacted by this update.</html>");
        jButton1.setText("Set another manual");
      }
    }
    else {
      String message = this.coreMessage.get("security.notAllowed");
      exceptionManager.displayDialog(new FunctionalException(message));
    }
  }


  /**
   * Fetched on every call, so the pane reflects whatever manual the database holds when the
   * options are loaded.
   */
  void load()
  {
    // retrieve the current manual from the database
    help = coreService.getHelp();
    if (help == null) {
      jTextPane1.setText("No manual set in the database.");
      jButton1.setText("Set a manual");
    }
    else {
      jTextPane1.setText("<html><p><b>" + help.getFileName() + "</b> is the current manual defined in the database.</p>"
                         + "<p>Click on the <b>Help/Lab user manual</b> menu to read it.</p>"
                         + "<p>You can change it by an other one by clicking on the button above.</p></html>");
      jButton1.setText("Set another manual");
    }
  }


  /**
   * Nothing is saved unless a file was picked; a read failure skips the save and shows the
   * IOException message as a functional error.
   */
  void store()
  {
    // store in the database the user manual file if it exist
    try {
      if (this.manualFileToUpload != null) {
        if (this.help == null) {
          this.help = new Help();
        }
        this.help.setFileName(manualFileToUpload.getName());
        this.help.setFile(fileManager.fileToBytesArray(manualFileToUpload));
        coreService.saveHelp(this.help);
        jTextPane1.setText(manualFileToUpload.getName() + " is the new manual defined in the database.");
      }
    }
    catch (IOException ex) {
      exceptionManager.displayDialog(new FunctionalException(ex.getMessage()));
    }
  }


  /**
   * False only when a picked file no longer exists; the expression reduces to null or exists.
   */
  boolean valid()
  {
    // Check contents
    return manualFileToUpload == null || manualFileToUpload != null && manualFileToUpload.exists();
  }

  /**
   * Each kind of document change notifies the controller the same way, through changed().
   */
  @Override
  public void insertUpdate(DocumentEvent de)
  {
    controller.changed();
  }

  @Override
  public void removeUpdate(DocumentEvent de)
  {
    controller.changed();
  }

  @Override
  public void changedUpdate(DocumentEvent de)
  {
    controller.changed();
  }
}
