/*
 * Abstract service base that gives each subclass a logger named after its runtime class.
 */
package com.fenletra.rocomall.common.service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseService<T> implements IBaseService<T> {

    protected Logger logger = LoggerFactory.getLogger(getClass());

}
