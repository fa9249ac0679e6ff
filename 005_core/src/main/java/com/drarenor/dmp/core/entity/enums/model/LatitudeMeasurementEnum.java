package com.drarenor.dmp.core.entity.enums.model;

/**
 * 维度度量 1-维度 2-度量
 */
public enum LatitudeMeasurementEnum {

    /**
     * 维度
     */
    LATITUDE(1),

    /**
     * 度量
     */
    MEASUREMENT(2);

    private final int code;

    LatitudeMeasurementEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
