/*
 * Lets an administrator pick a Word (.docx) file to become the MTA model stored in the database,
 * and shows the current model with the keywords it must contain. load fills the text pane from the
 * core service and keeps the current model entity. The button handler checks a chosen file and
 * remembers it without saving. store then writes that file's name and bytes into the kept entity,
 * or a new one, and saves it. valid rejects only a chosen file that no longer exists, and all
 * services come from the BeanFactory singleton when the panel is built.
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

import org.apache.poi.openxml4j.exceptions.NotOfficeXmlFileException;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

import velvitro.core.entity.MTAFileModel;
import velvitro.core.entity.UserProfile;
import velvitro.core.gui.utils.ISession;
import velvitro.core.i18n.MessagesFactory;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.service.IPlantService;

final class MTAFileModelPanel extends JPanel implements DocumentListener
{

  private final MTAFileModelOptionsPanelController controller;
  /**
   * Holds the file accepted by the button handler until store saves it; null means no new model
   * was chosen, and then store does nothing.
   */
  private File MTAFileModelToUpload = null;
  /**
   * Current model as read by load; store updates this same entity, or creates one when load found
   * none.
   */
  private MTAFileModel mtaFileModel;
  private IMessage coreMessage;
  private ISession session;
  private final ICoreService coreService;
  private final IPlantService plantService;
  private final IFileManager fileManager;
  private final IExceptionManager exceptionManager;
  // Variables declaration - do not modify                     
  private javax.swing.JButton jButton1;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JTextPane jTextPane1;
  // End of variables declaration                   


  MTAFileModelPanel(MTAFileModelOptionsPanelController controller)
  {
    this.controller = controller;
    this.coreMessage = MessagesFactory.getSingleton().getMessage();
    // Services are looked up by bean name and cast, so a bean of another type would fail here with
    // a ClassCastException.
    this.session = (ISession) BeanFactory.getSingleton().getBean("session");
    this.coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
    this.plantService = (IPlantService) BeanFactory.getSingleton().getBean("plantService");
    this.fileManager = (IFileManager) BeanFactory.getSingleton().getBean("fileManager");
    this.exceptionManager = (IExceptionManager) BeanFactory.getSingleton().getBean("exceptionManager");
    // initComponents must run first because it creates jTextPane1, which the next two lines use.
    initComponents();

    jTextPane1.getDocument().addDocumentListener(this);
    // Switching to HTML makes later setText calls render the <html> markup built in load and in
    // the button handler.
    jTextPane1.setContentType("text/html");
  }


  private void initComponents()
  {
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    jScrollPane1 = new javax.swing.JScrollPane();
    jTextPane1 = new javax.swing.JTextPane();
    jButton1 = new javax.swing.JButton();

    jTextPane1.setEditable(false);
    jScrollPane1.setViewportView(jTextPane1);

    org.openide.awt.Mnemonics.setLocalizedText(jButton1, org.openide.util.NbBundle.getMessage(MTAFileModelPanel.class, "MTAFileModelPanel.jButton1.text")); // NOI18N
    jButton1.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        jButton1ActionPerformed(evt);
      }
    });

    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
    this.setLayout(layout);
    // The flexible gap (0 minimum, 473 preferred) keeps the button against the trailing edge,
    // under the full-width scroll pane.
    layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jScrollPane1).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGap(0, 473, Short.MAX_VALUE).addComponent(jButton1))).addContainerGap()));
    // The scroll pane starts at 200 pixels high and takes any extra height; the button sits below
    // it.
    layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jButton1).addContainerGap()));
  }// </editor-fold>//GEN-END:initComponents

  private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)
  {
    // Only the ADMINISTRATOR profile may choose a model; any other profile gets the localized
    // security.notAllowed message in a dialog.
    if (session.getUserProfile().equals(UserProfile.ADMINISTRATOR)) {
      JFileChooser jfc = new JFileChooser();
      jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
      int returnVal = jfc.showDialog(this, "Choose this MTA file for model");
      // Cancelling or closing the chooser leaves the previously chosen file and the pane text
      // unchanged.
      if (returnVal == JFileChooser.APPROVE_OPTION) {
        File fileToCheck = jfc.getSelectedFile();
        // check the extension format of file
        if (!fileToCheck.getName().endsWith(".docx")) {
          exceptionManager.displayDialog(new FunctionalException("File extension is not correct. It should be a word format (.docx)"));
        }
        else {
          try {
            // The plant service inspects the file's keywords and returns null when it has nothing
            // to report, or a warning text the administrator must accept before the file is kept.
            String warning = plantService.checkKeywordsInMTAFileModel(fileToCheck);
            if (warning != null) {
              NotifyDescriptor nd = new NotifyDescriptor.Confirmation(warning,
                                                                      "MTA model selection warning",
                                                                      NotifyDescriptor.YES_NO_OPTION,
                                                                      NotifyDescriptor.WARNING_MESSAGE);
              Object result = DialogDisplayer.getDefault().notify(nd);
              // Answering No keeps any earlier choice, so store would still save that earlier
              // file.
              if (DialogDescriptor.YES_OPTION == result) {
                MTAFileModelToUpload = jfc.getSelectedFile();
                jTextPane1.setText("<html>You have chosen <b>" + MTAFileModelToUpload.getName() + "</b>.<br/>"
                                   + "Click on the Ok button to save this MTA model in the database.<br/>"
                                   + "<b>Warning, this modification will affect all users of this database.</b></html>");
                jButton1.setText("Set another model");
              }
            }
            else {
              // No warning means the file is kept straight away, with the same text and button
              // label as an accepted warning.
              MTAFileModelToUpload = jfc.getSelectedFile();
              jTextPane1.setText("<html>You have chosen <b>" + MTAFileModelToUpload.getName() + "</b>.<br/>"
                                 + "Click on the Ok button to save this MTA model in the database.<br/>"
                                 + "<b>Warning, this modification will affect all users of this database.</b></html>");
              jButton1.setText("Set another model");
            }
          }
          catch (NotOfficeXmlFileException ex) {
            // Apache POI raises this when the content is not an Office Open XML package, for
            // example a legacy .doc file renamed to .docx.
            exceptionManager.displayDialog(new FunctionalException("File format is not correct. It should be a word format (.docx)"));
          }
          catch (FunctionalException ex) {
            // Functional errors from the keyword check are shown as they are.
            exceptionManager.displayDialog(ex);
          }
        }
      }
    }
    else {
      String message = this.coreMessage.get("security.notAllowed");
      exceptionManager.displayDialog(new FunctionalException(message));
    }
  }


  /**
   * Rebuilds the pane from the database: the keyword delimiter and the current model are fetched
   * on every call, so the text reflects what is stored at that moment.
   */
  void load()
  {
    // retrieve the current model from the database
    String keywordDelimiter = coreService.getMTAFileModelKeywordDelimiter();
    mtaFileModel = coreService.getMTAFileModel();
    // Shared tail of both messages. Each keyword is wrapped in the delimiter, so with a delimiter
    // D the first reads DorganizationD, and the red note warns that a doubled delimiter must not
    // appear anywhere else in the file.
    String messageEnd = new String("<br/>"
                                   + "<b>Please be careful, this modification will affect all users of this database.</b></p>"
                                   + "<p><b>The MTA model must be a file in word format (.docx).</b><br/> "
                                   + "This file must contain the following keywords (case sensitive) surrounded by " + keywordDelimiter + " on each side:<br/>"
                                   + "<b>" + keywordDelimiter + "organization" + keywordDelimiter + "</b> --> this field will be replaced by the Recipient organization name<br/>"
                                   + "<b>" + keywordDelimiter + "address" + keywordDelimiter + "</b> --> this field will be replaced by the Recipient organization address<br/>"
                                   + "<b>" + keywordDelimiter + "application" + keywordDelimiter + "</b> --> this field will be replaced by the Description of studies<br/>"
                                   + "<b>" + keywordDelimiter + "lines" + keywordDelimiter + "</b>  --> this field will be replaced by the list of Plant lines covered by this MTA<br/></p>"
                                   + "<p style=\"color: red\"><b>Please be careful that the combination of two "
                                   + keywordDelimiter + " characters is not present in your MTA model<br>"
                                   + "(except in the keywords described above).</b></p></html>");
    // With no stored model the button offers to set one; otherwise the pane names the stored file.
    if (mtaFileModel == null) {
      jTextPane1.setText("<html><p><b>No MTA model set in the database.</b></p>"
                         + "<p>You can set it by clicking on the button below."
                         + messageEnd);
      jButton1.setText("Set a MTA model");
    }
    else {
      jTextPane1.setText("<html><p><b>" + mtaFileModel.getFileName() + "</b> is the current MTA model defined in the database.</p>"
                         + "<p>You can change it to another one by clicking on the button below."
                         + messageEnd);
      jButton1.setText("Set another model");
    }

  }


  /**
   * Saves only when the button handler accepted a file; otherwise it returns without touching the
   * database.
   */
  void store()
  {
    // store the new model in MTA model if it exist
    try {
      if (this.MTAFileModelToUpload != null) {
        if (mtaFileModel == null) {
          mtaFileModel = new MTAFileModel();
        }
        mtaFileModel.setFileName(MTAFileModelToUpload.getName());
        // The whole file is read into memory as bytes and kept in the entity before saving; a read
        // failure skips the save and shows the IOException message as a functional error.
        mtaFileModel.setFile(fileManager.fileToBytesArray(MTAFileModelToUpload));
        coreService.saveMTAFileModel(mtaFileModel);
        // The confirmation replaces the HTML instructions with plain text naming the saved file.
        jTextPane1.setText(MTAFileModelToUpload.getName() + " is the new MTA model defined in the database.");
      }
    }
    catch (IOException ex) {
      exceptionManager.displayDialog(new FunctionalException(ex.getMessage()));
    }
  }


  /**
   * Returns false only when a file was chosen and has since disappeared from disk; with no choice
   * there is nothing to check, so it returns true. The expression reduces to null or exists.
   */
  boolean valid()
  {
    // Check contents
    return MTAFileModelToUpload == null || MTAFileModelToUpload != null && MTAFileModelToUpload.exists();
  }

  /**
   * Document events reach this panel but have no effect here.
   */
  @Override
  public void insertUpdate(DocumentEvent e)
  {
  }

  @Override
  public void removeUpdate(DocumentEvent e)
  {
  }

  @Override
  public void changedUpdate(DocumentEvent e)
  {
  }
}
