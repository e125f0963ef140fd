/*
 * Checked exception that carries an ErrorInfo, whose message becomes the exception message. Every
 * constructor ends in the (ErrorInfo, Exception) constructor, building the ErrorInfo from a code
 * and text when it is given those.
 */
package com.fendedex.model;

class ServiceException extends Exception {
  ErrorInfo error;

  public ServiceException(ErrorInfo error) {
    this(error, null);
  }

  public ServiceException(int code, String error) {
    this(new ErrorInfo(code, error));
  }

  public ServiceException(ErrorInfo error, Exception e) {
    super(error.getMessage(), e);
    this.error = error;
  }

  public ServiceException(int code, String error, Exception e) {
    this(new ErrorInfo(code, error), e);
  }

  public ErrorInfo getError() {
    return error;
  }
}
