/*
 * Shows the seed batch alarm state as a panel per batch, with an HTML tooltip naming the triggered
 * alarms. On every paint it loads the alarm settings for the batch's species and combines each
 * alarm's activation flag with the plant service's check. A panel and its tooltip are created only
 * on the first paint of a batch and cached by batch. Later paints reuse them and only update the
 * tooltip and the background. The returned component is the cached panel, not this renderer's
 * label.
 */
package velvitro.plant.gui.editor.tables.seedbatches;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import velvitro.core.entity.biologicalentity.plant.SeedBatch;
import velvitro.core.entity.biologicalentity.plant.SeedBatchAlarms;
import velvitro.core.entity.line.Specie;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;
import velvitro.plant.service.IPlantService;

/**
 * Seed batch alarms table cell renderer.
 */
public class SeedBatchAlarmsRenderer extends DefaultTableCellRenderer {

    /**
     * Both services are fetched by bean name when the renderer is created, so those beans must
     * already be available.
     */
    private final IPlantService plantService = (IPlantService) BeanFactory.getSingleton().getBean("plantService");
    private final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");
    /**
     * Panel per seed batch. This class only ever adds entries, so a cached panel keeps the alarm
     * flags it was built with even though the flags are recomputed on each paint.
     */
    private Map<SeedBatch, SeedBatchAlarmsJPanel> panels = new HashMap<>();
    private Map<SeedBatch, String> valueToolTips = new HashMap<>();

    /**
     * Constructor.
     */
    public SeedBatchAlarmsRenderer() {
    }

    @Override
    public Component getTableCellRendererComponent(JTable jtable, Object o, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(jtable, o, isSelected, hasFocus, row, column);

        SeedBatchAlarmsJPanel panel = null;
        String valueToolTip = "";

        SeedBatch seedBatch = (SeedBatch) o;

        // Alarm settings come from the species of the batch's plant line, so batches of different
        // species can use different thresholds.
        Specie specie = coreService.getSpecie(seedBatch.getPlantLine());
        SeedBatchAlarms seedBatchAlarms = coreService.getSeedBatchAlarmsBySpecie(specie);
        Integer harvestAlarmInDays = seedBatchAlarms.getHarvestAlarmInDays();
        Integer germinationAlarmInDays = seedBatchAlarms.getGerminationAlarmInDays();
        // Because && short-circuits, the service check runs only when that alarm is activated. A
        // disabled alarm is always false.
        boolean isHarvestAlarm = seedBatchAlarms.getHarvestAlarmActivated() && plantService.isSeedBatchInHarvestAlarm(seedBatch, harvestAlarmInDays);
        boolean isStorageAlarm = seedBatchAlarms.getStorageAlarmActivated() && plantService.isSeedBatchInStorageAlarm(seedBatch);
        boolean isGerminationAlarm  = seedBatchAlarms.getGerminationAlarmActivated() && plantService.isSeedBatchInGerminationAlarm(seedBatch, germinationAlarmInDays);

        if (!panels.containsKey(seedBatch)) {
            // The cast means this renderer can only be installed in a SeedBatchesJTable.
            panel = new SeedBatchAlarmsJPanel(seedBatch, (SeedBatchesJTable) jtable, isHarvestAlarm, isStorageAlarm, isGerminationAlarm);
            panels.put(seedBatch, panel);

            StringBuilder valueToolTipTextSb = new StringBuilder();
            valueToolTipTextSb.append("<html>");
            valueToolTipTextSb.append("Triggered alarms:");
            // With no alarm triggered, the tooltip still shows the heading followed by an empty
            // list.
            valueToolTipTextSb.append("<ul>");
            if (isHarvestAlarm) {
                valueToolTipTextSb.append("<li>");
                valueToolTipTextSb.append("harvest");
                valueToolTipTextSb.append("</li>");
            }
            if (isStorageAlarm) {
                valueToolTipTextSb.append("<li>");
                valueToolTipTextSb.append("storage");
                valueToolTipTextSb.append("</li>");
            }
            if (isGerminationAlarm) {
                valueToolTipTextSb.append("<li>");
                valueToolTipTextSb.append("germination");
                valueToolTipTextSb.append("</li>");
            }                        
            valueToolTipTextSb.append("</html>");
            valueToolTips.put(seedBatch, valueToolTipTextSb.toString());

            valueToolTip = valueToolTips.get(seedBatch);
        } else {
            panel = panels.get(seedBatch);
            valueToolTip = valueToolTips.get(seedBatch);
        }
        // The tooltip goes on the panel because the panel, not this label, is the component the
        // table paints and asks for tooltips.
        panel.setToolTipText(valueToolTip);

        if (isSelected) {
            // The selection color here is fixed, unlike the other renderers, which take it as a
            // constructor argument.
            panel.setBackground(new Color(255, 204, 204));
        } else {
            panel.setBackground(Color.WHITE);
        }

        return panel;
    }

}
