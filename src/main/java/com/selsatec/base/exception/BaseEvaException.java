package com.selsatec.base.exception;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Base of the project's exceptions
 *
 */
public class BaseEvaException extends RuntimeException {

  /** Serial version */
  private static final long serialVersionUID = 1L;

  /** Messages of the error codes */
  private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("messages");

  /** HTTP status */
  private final int statusCode;

  /** Error code */
  private final String errorCode;

  /** Errors behind the exception */
  private final List<String> errors = new ArrayList<>();

  /**
   * Constructor
   * 
   * @param statusCode
   *          HTTP status
   * @param errorCode
   *          error code
   * @param args
   *          message arguments
   */
  public BaseEvaException(int statusCode, String errorCode, Object... args) {
    super(MessageFormat.format(MESSAGES.getString(errorCode), args));
    this.statusCode = statusCode;
    this.errorCode = errorCode;
  }

  /**
   * Gets the status code
   * 
   * @return HTTP status
   */
  public int getStatusCode() {
    return statusCode;
  }

  /**
   * Gets the error code
   * 
   * @return error code
   */
  public String getErrorCode() {
    return errorCode;
  }

  /**
   * Adds an error
   * 
   * @param error
   *          error message
   * @return this exception
   */
  public BaseEvaException addError(String error) {
    errors.add(error);
    return this;
  }

  /**
   * Checks for errors
   * 
   * @return true if errors were added
   */
  public boolean hasError() {
    return !errors.isEmpty();
  }

  /**
   * Gets the errors
   * 
   * @return errors, one a line
   */
  public String getErrorsMessage() {
    return String.join("\n", errors);
  }

}
