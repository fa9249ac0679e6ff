/*
 * Unchecked exception that keeps the HTTP status an IAM call returned next to its message; the
 * status is fixed at construction.
 */
package com.drarenor.dmp.core.exceptions;

/**
 * IAM 服务返回的错误，带HTTP状态码
 */
public class IamException extends RuntimeException {

    private final int status;

    public IamException(int status, String message) {
        super(message);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
