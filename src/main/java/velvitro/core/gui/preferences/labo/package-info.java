/**
 * Options category "Labo": the laboratory-wide settings stored in the database (user manual, MTA
 * model) and the database information.
 */
@OptionsPanelController.ContainerRegistration(id = "Labo",
                                              categoryName = "#OptionsCategory_Name_Labo",
                                              iconBase = "velvitro/core/gui/preferences/labo/resources/labo_32.png",
                                              keywords = "#OptionsCategory_Keywords_Labo",
                                              keywordsCategory = "Labo")
package velvitro.core.gui.preferences.labo;

import org.netbeans.spi.options.OptionsPanelController;
