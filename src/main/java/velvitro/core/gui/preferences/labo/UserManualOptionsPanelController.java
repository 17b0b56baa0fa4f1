/*
 * Registers the editable user manual page at position 100, the lowest of the Labo pages, and
 * drives a UserManualPanel created on first use. Its dirty flag is set by changed and cleared by
 * update and by a completed store.
 */
package velvitro.core.gui.preferences.labo;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.netbeans.spi.options.OptionsPanelController;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;

@OptionsPanelController.SubRegistration(location = "Labo",
                                        id = "UserManual",
                                        displayName = "#AdvancedOption_DisplayName_UserManual",
                                        keywords = "#AdvancedOption_Keywords_UserManual",
                                        keywordsCategory = "Labo/UserManual",
                                        position = 100)
public final class UserManualOptionsPanelController extends OptionsPanelController
{

  private UserManualPanel panel;
  private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
  private boolean changed;


  @Override
  public void update()
  {
    getPanel().load();
    // Reset after loading so values just read are not taken as user edits; listeners are not told.
    changed = false;
  }


  @Override
  public void applyChanges()
  {
    // The store runs later on the event dispatch thread; until then isChanged still returns true.
    SwingUtilities.invokeLater(new Runnable()
    {
      @Override
      public void run()
      {
        getPanel().store();
        // Skipped if store throws, which leaves the page marked as changed.
        changed = false;
      }
    });
  }


  @Override
  public void cancel()
  {
    // need not do anything special, if no changes have been persisted yet
  }


  @Override
  public boolean isValid()
  {
    // Validity is asked of the panel on every call.
    return getPanel().valid();
  }


  @Override
  public boolean isChanged()
  {
    return changed;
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


  private UserManualPanel getPanel()
  {
    if (panel == null) {
      panel = new UserManualPanel(this);
    }
    return panel;
  }


  void changed()
  {
    // Only the first edit after a load or store fires PROP_CHANGED, while every call fires
    // PROP_VALID; for example, two edits give one PROP_CHANGED and two PROP_VALID events.
    if (!changed) {
      changed = true;
      pcs.firePropertyChange(OptionsPanelController.PROP_CHANGED, false, true);
    }
    pcs.firePropertyChange(OptionsPanelController.PROP_VALID, null, null);
  }
}
