/*
 * Registers a read-only page in the Labo options category and gives the options dialog a
 * DatabaseInfosPanel built on first use. Each update reloads the panel's data. Because nothing is
 * editable, the controller always reports valid and unchanged, stores nothing and never fires
 * events, though it keeps listeners in its PropertyChangeSupport.
 */
package velvitro.core.gui.preferences.labo;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;

import org.netbeans.spi.options.OptionsPanelController;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;

/**
 * Position 300 is the highest among the Labo pages here, above the user manual (100) and the MTA
 * model (200).
 */
@OptionsPanelController.SubRegistration(location = "Labo",
                                        id = "DatabaseInfos",
                                        displayName = "#AdvancedOption_DisplayName_DatabaseInfos",
                                        keywords = "#AdvancedOption_Keywords_DatabaseInfos",
                                        keywordsCategory = "Labo/DatabaseInfos",
                                        position = 300)
public final class DatabaseInfosOptionsPanelController extends OptionsPanelController
{

  private DatabaseInfosPanel panel;
  private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);


  /**
   * Fetches the size again on every update call, building the panel first if needed.
   */
  @Override
  public void update()
  {
    getPanel().load();
  }


  @Override
  public void applyChanges()
  {
    // read-only panel: nothing to store
  }


  @Override
  public void cancel()
  {
    // need not do anything special, if no changes have been persisted yet
  }


  @Override
  public boolean isValid()
  {
    return true;
  }


  /**
   * Always false; nothing on this page counts as an edit.
   */
  @Override
  public boolean isChanged()
  {
    return false;
  }


  @Override
  public HelpCtx getHelpCtx()
  {
    return null;
  }


  @Override
  public JComponent getComponent(Lookup masterLookup)
  {
    return getPanel();
  }


  @Override
  public void addPropertyChangeListener(PropertyChangeListener l)
  {
    pcs.addPropertyChangeListener(l);
  }


  @Override
  public void removePropertyChangeListener(PropertyChangeListener l)
  {
    pcs.removePropertyChangeListener(l);
  }


  private DatabaseInfosPanel getPanel()
  {
    if (panel == null) {
      panel = new DatabaseInfosPanel(this);
    }
    return panel;
  }

}
