/*
 * Supplies localized display names and search keywords for the laboratory options category and its
 * three option entries. Each static method calls NbBundle.getMessage with the resource bundle tied
 * to this class and a key spelled exactly like the method's name. A key renamed in the properties
 * must therefore be renamed in the matching method too.
 */
package velvitro.core.gui.preferences.labo;

import org.openide.util.NbBundle;

class Bundle
{

  /**
   * Private, so the class is only used through its static lookups.
   */
  private Bundle()
  {
  }


  static String AdvancedOption_DisplayName_DatabaseInfos()
  {
    return NbBundle.getMessage(Bundle.class, "AdvancedOption_DisplayName_DatabaseInfos");
  }


  static String AdvancedOption_DisplayName_MTAFileModel()
  {
    return NbBundle.getMessage(Bundle.class, "AdvancedOption_DisplayName_MTAFileModel");
  }


  static String AdvancedOption_DisplayName_UserManual()
  {
    return NbBundle.getMessage(Bundle.class, "AdvancedOption_DisplayName_UserManual");
  }


  static String AdvancedOption_Keywords_DatabaseInfos()
  {
    return NbBundle.getMessage(Bundle.class, "AdvancedOption_Keywords_DatabaseInfos");
  }


  static String AdvancedOption_Keywords_MTAFileModel()
  {
    return NbBundle.getMessage(Bundle.class, "AdvancedOption_Keywords_MTAFileModel");
  }


  static String AdvancedOption_Keywords_UserManual()
  {
    return NbBundle.getMessage(Bundle.class, "AdvancedOption_Keywords_UserManual");
  }


  static String OptionsCategory_Keywords_Labo()
  {
    return NbBundle.getMessage(Bundle.class, "OptionsCategory_Keywords_Labo");
  }


  static String OptionsCategory_Name_Labo()
  {
    return NbBundle.getMessage(Bundle.class, "OptionsCategory_Name_Labo");
  }
}
