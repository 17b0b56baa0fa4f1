/*
 * Returns its argument unchanged, so any exception from a call can come only from advice woven
 * around it.
 */
package velvitro.core.service;

import gipse.core.exceptions.FunctionalException;

import velvitro.core.gui.bean.PersonBeanLight;

/**
 * Test helper: a service-layer class for the validation aspect to advise.
 */
public class BeanEchoService {

    public PersonBeanLight echo(PersonBeanLight person) throws FunctionalException {
        return person;
    }
}
