/*
 * Extends the species bean with a line count and a nested seed batch alarms bean. The name and
 * organism type stay in the light base class.
 */
package velvitro.core.gui.bean;

import velvitro.core.entity.OrganismType;

public class SpecieBean extends SpecieBeanLight {

	private Integer numberOfLines;
	private SeedBatchAlarmsBean seedBatchAlarmsBean;

	public SpecieBean() {

	}

	/**
	 * Passes a null id for a species not yet stored, keeps the alarms bean and leaves the line
	 * count null.
	 */
	public SpecieBean(String name, OrganismType organismType, SeedBatchAlarmsBean seedBatchAlarmsBean) {
		super(null, name, organismType);
		this.seedBatchAlarmsBean = seedBatchAlarmsBean;
	}

	public SpecieBean(Integer id, String name, OrganismType organismType, Integer numberOfLines,
			SeedBatchAlarmsBean seedBatchAlarmsBean) {
		super(id, name, organismType);
		this.numberOfLines = numberOfLines;
		this.seedBatchAlarmsBean = seedBatchAlarmsBean;
	}

	public Integer getNumberOfLines() {
		return numberOfLines;
	}

	public void setNumberOfLines(Integer numberOfLines) {
		this.numberOfLines = numberOfLines;
	}

	public SeedBatchAlarmsBean getSeedBatchAlarmsBean() {
		return seedBatchAlarmsBean;
	}

	public void setSeedBatchAlarmsBean(SeedBatchAlarmsBean seedBatchAlarmsBean) {
		this.seedBatchAlarmsBean = seedBatchAlarmsBean;
	}

}
