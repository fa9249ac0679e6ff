/*
 * Maps a message source to the ResourceBundle base name that I18nUtils loads; DEFAULT resolves
 * i18n/messages plus its locale variants.
 */
package com.drarenor.dmp.core.entity.enums.i18n;

/**
 * 国际化消息来源
 */
public enum MessageSourceType {

    /**
     * 默认消息文件 i18n/messages*.properties
     */
    DEFAULT("i18n/messages");

    private final String baseName;

    MessageSourceType(String baseName) {
        this.baseName = baseName;
    }

    public String getBaseName() {
        return baseName;
    }
}
