/*
 * Holds a code and message read from a server error body, and turns them into a ParseException. An
 * HTML body, or a body with no message, becomes code 997 "Server Error".
 */
package com.selrilio.askme.util;

import com.google.gson.Gson;
import com.parse.ParseException;

public class ParseServerError {

  private int code;
  private String message;

  public ParseServerError(int code, String message) {
    this.code = code;
    this.message = message;
  }

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  public ParseException toParseException() {

    // If the JSON has a message but no code, the int field keeps its default of 0.
    return message == null ?
            new ParseException(997, "Server Error") :
            new ParseException(code, message);
  }

  public static ParseServerError build(Gson gson, String json) {

    // Any body containing "<html>" skips JSON parsing completely.
    return json.contains("<html>") == true ?
            new ParseServerError(997, "Server Error") :
            gson.fromJson(json, ParseServerError.class);
  }
}
