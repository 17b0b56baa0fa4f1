/*
 * Holds the seed batch alarm settings of a form. There are three on/off flags, and two of them are
 * paired with a day count that Bean Validation keeps non-negative.
 */
package velvitro.core.gui.bean;

import javax.validation.constraints.Min;

public class SeedBatchAlarmsBean {
	private Integer id;
	/**
	 * The flag is a boxed Boolean, so it has three states, and null is accepted because no
	 * constraint applies.
	 */
	private Boolean germinationAlarmActivated;

	@Min(value = 0, message = "{SeedBatchAlarmsBean.numberIsRequired}")
	private Integer germinationAlarmInDays;

	private Boolean harvestAlarmActivated;

	/**
	 * Follows the same range as the germination days: 0 or more, or null.
	 */
	@Min(value = 0, message = "{SeedBatchAlarmsBean.numberIsRequired}")
	private Integer harvestAlarmInDays;

	/**
	 * Unlike the other two alarms, the storage alarm has no day count in this bean.
	 */
	private Boolean storageAlarmActivated;

	public SeedBatchAlarmsBean() {

	}

	/**
	 * Copies all six values as given. A negative day count is stored here and is rejected only
	 * when a validator runs.
	 */
	public SeedBatchAlarmsBean(Integer id, Boolean germinationAlarmActivated, Integer germinationAlarmInDays,
			Boolean harvestAlarmActivated, Integer harvestAlarmInDays, Boolean storageAlarmActivated) {
		super();
		this.id = id;
		this.germinationAlarmActivated = germinationAlarmActivated;
		this.germinationAlarmInDays = germinationAlarmInDays;
		this.harvestAlarmActivated = harvestAlarmActivated;
		this.harvestAlarmInDays = harvestAlarmInDays;
		this.storageAlarmActivated = storageAlarmActivated;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Boolean getGerminationAlarmActivated() {
		return germinationAlarmActivated;
	}

	public void setGerminationAlarmActivated(Boolean germinationAlarmActivated) {
		this.germinationAlarmActivated = germinationAlarmActivated;
	}

	public Integer getGerminationAlarmInDays() {
		return germinationAlarmInDays;
	}

	public void setGerminationAlarmInDays(Integer germinationAlarmInDays) {
		this.germinationAlarmInDays = germinationAlarmInDays;
	}

	public Boolean getHarvestAlarmActivated() {
		return harvestAlarmActivated;
	}

	public void setHarvestAlarmActivated(Boolean harvestAlarmActivated) {
		this.harvestAlarmActivated = harvestAlarmActivated;
	}

	public Integer getHarvestAlarmInDays() {
		return harvestAlarmInDays;
	}

	public void setHarvestAlarmInDays(Integer harvestAlarmInDays) {
		this.harvestAlarmInDays = harvestAlarmInDays;
	}

	public Boolean getStorageAlarmActivated() {
		return storageAlarmActivated;
	}

	public void setStorageAlarmActivated(Boolean storageAlarmActivated) {
		this.storageAlarmActivated = storageAlarmActivated;
	}
}
