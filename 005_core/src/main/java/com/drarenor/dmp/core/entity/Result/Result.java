/*
 * Generic response wrapper: success always carries code 0 and the literal "success", while error
 * takes its code from a Status and its text from the message bundle.
 */
package com.drarenor.dmp.core.entity.Result;

import com.drarenor.dmp.core.entity.enums.status.Status;
import com.drarenor.dmp.core.utils.I18nUtils;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 统一返回结果
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Result<T> {

    /**
     * 状态码，成功为0
     */
    private Integer code;

    /**
     * 消息
     */
    private String msg;

    /**
     * 数据
     */
    private T data;

    public static <T> Result<T> success() {
        // Delegates with null data, so the payload field is simply empty.
        return success(null);
    }

    public static <T> Result<T> success(T data) {
        return new Result<>(0, "success", data);
    }

    /**
     * 错误结果，消息按状态名从国际化文件中取
     */
    public static <T> Result<T> error(Status status) {
        // The enum constant name is the bundle key, so each Status constant needs a matching
        // entry, or ResourceBundle throws MissingResourceException.
        return new Result<>(status.getCode(), I18nUtils.getMessage(status.name()), null);
    }
}
