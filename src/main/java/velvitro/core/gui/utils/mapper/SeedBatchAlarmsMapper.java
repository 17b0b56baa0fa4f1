/*
 * Copies SeedBatchAlarms fields into SeedBatchAlarmsBean objects and back, with no counts and no
 * coreService calls. The fields are the id, three activated flags for germination, harvest and
 * storage alarms, and the day values for germination and harvest.
 */
package velvitro.core.gui.utils.mapper;

import java.util.ArrayList;
import java.util.List;

import velvitro.core.entity.biologicalentity.plant.SeedBatchAlarms;
import velvitro.core.gui.bean.SeedBatchAlarmsBean;
import velvitro.core.service.ICoreService;
import velvitro.core.utils.BeanFactory;

public class SeedBatchAlarmsMapper {

	protected final ICoreService coreService = (ICoreService) BeanFactory.getSingleton().getBean("coreService");

	/**
	 * Fields are copied one to one, so nulls in the entity become nulls in the bean.
	 */
	public SeedBatchAlarmsBean getSeedBatchAlarmsBean(SeedBatchAlarms seedBatchAlarms) {
		SeedBatchAlarmsBean seedBatchAlarmsBean = new SeedBatchAlarmsBean(seedBatchAlarms.getId(),
				seedBatchAlarms.getGerminationAlarmActivated(), seedBatchAlarms.getGerminationAlarmInDays(),
				seedBatchAlarms.getHarvestAlarmActivated(), seedBatchAlarms.getHarvestAlarmInDays(),
				seedBatchAlarms.getStorageAlarmActivated());

		return seedBatchAlarmsBean;
	}

	/**
	 * Builds each bean inline with the same fields as getSeedBatchAlarmsBean, so a field added to
	 * one method must be added to the other too; input order is kept.
	 */
	public List<SeedBatchAlarmsBean> getSeedBatchAlarmsBeans(List<SeedBatchAlarms> seedBatchAlarmsList) {
		List<SeedBatchAlarmsBean> seedBatchAlarmsBeanList = new ArrayList<SeedBatchAlarmsBean>();
		for (SeedBatchAlarms seedBatchAlarms : seedBatchAlarmsList) {
			SeedBatchAlarmsBean seedBatchAlarmsBean = new SeedBatchAlarmsBean(seedBatchAlarms.getId(),
					seedBatchAlarms.getGerminationAlarmActivated(), seedBatchAlarms.getGerminationAlarmInDays(),
					seedBatchAlarms.getHarvestAlarmActivated(), seedBatchAlarms.getHarvestAlarmInDays(),
					seedBatchAlarms.getStorageAlarmActivated());
			seedBatchAlarmsBeanList.add(seedBatchAlarmsBean);
		}
		return seedBatchAlarmsBeanList;
	}

	public SeedBatchAlarms getSeedBatchAlarms(SeedBatchAlarmsBean seedBatchAlarmsBean) {
		// The constructor takes only the three flags, so the id and both day values are set
		// afterwards; leaving out a setter would leave that field unset on the entity.
		SeedBatchAlarms seedBatchAlarms = new SeedBatchAlarms(seedBatchAlarmsBean.getGerminationAlarmActivated(),
				seedBatchAlarmsBean.getHarvestAlarmActivated(), seedBatchAlarmsBean.getStorageAlarmActivated());
		seedBatchAlarms.setId(seedBatchAlarmsBean.getId());
		seedBatchAlarms.setGerminationAlarmInDays(seedBatchAlarmsBean.getGerminationAlarmInDays());
		seedBatchAlarms.setHarvestAlarmInDays(seedBatchAlarmsBean.getHarvestAlarmInDays());
		return seedBatchAlarms;
	}

}
