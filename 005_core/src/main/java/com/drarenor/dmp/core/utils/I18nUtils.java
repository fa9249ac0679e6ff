/*
 * Resolves a message key from a ResourceBundle and fills its placeholders, without any Spring
 * context; the one-argument form always uses the DEFAULT source.
 */
package com.drarenor.dmp.core.utils;

import com.drarenor.dmp.core.entity.enums.i18n.MessageSourceType;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * 国际化消息工具：按key从消息文件取文本并填入参数，不依赖Spring上下文
 */
public class I18nUtils {

    private I18nUtils() {
    }

    public static String getMessage(String key, Object... args) {
        return getMessage(MessageSourceType.DEFAULT, key, args);
    }

    public static String getMessage(MessageSourceType sourceType, String key, Object... args) {
        // getBundle uses the JVM default locale to choose the file, and getString throws
        // MissingResourceException for an unknown key.
        String pattern = ResourceBundle.getBundle(sourceType.getBaseName()).getString(key);
        // MessageFormat fills {0}, {1} and so on from args, and treats single quotes in the
        // pattern as escape characters.
        return MessageFormat.format(pattern, args);
    }
}
