package com.drarenor.dmp.core.entity.enums.model;

/**
 * 维度度量：LATITUDE-维度 MEASUREMENT-度量
 */
public enum LatitudeMeasurementEnum {

    /**
     * 维度
     */
    LATITUDE,

    /**
     * 度量
     */
    MEASUREMENT
}
