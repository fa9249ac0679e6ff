/*
 * Runtime exception that carries a numeric code with its message, taking the message either
 * directly or from I18nUtils by a Status name.
 */
package com.drarenor.dmp.common.exceptions;

import com.drarenor.dmp.core.entity.enums.status.Status;
import com.drarenor.dmp.core.utils.I18nUtils;

import java.text.MessageFormat;

public class BusinessException extends RuntimeException {

	/**
	 * Defaults to 500; constructors without a Status or explicit code keep it.
	 */
	private Integer code = 500;

	public BusinessException() {
		
	}

	public BusinessException(Status status) {
		// The Status constant's name serves as the message lookup key, and its code replaces the
		// default.
		super(I18nUtils.getMessage(status.name()));
		this.code = status.getCode();
	}
	
	@Deprecated
	public BusinessException(Status status, String msg) {
		super(msg);
		this.code = status.getCode();
	}
	
	public BusinessException(Status status, Object[] args) {
		// args fill the looked-up message's placeholders.
		super(I18nUtils.getMessage(status.name(), args));
		this.code = status.getCode();
	}

	@Deprecated
	public BusinessException(Integer code, String message) {
		super(message);
		this.code = code;
	}
	
	public BusinessException(String message) {
		super(message);
	}
//	msg is a MessageFormat pattern; its {0} is filled with the cause's message
	@Deprecated
	public BusinessException(String msg, Exception e) {
		super(MessageFormat.format(msg,e.getMessage()));
	}
	
	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}
	

	
}
