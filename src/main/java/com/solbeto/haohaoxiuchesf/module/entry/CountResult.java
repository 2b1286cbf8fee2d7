/*
 * Plain bean holding an int code and two strings, databasever and data. The no-argument
 * constructor leaves code at 0 and both strings null, and the setters store values without checks.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

public class CountResult {

  private int code;
  private String databasever;
  private String data;

  public CountResult() {
  }

  public CountResult(int code, String databasever, String data) {
    this.code = code;
    this.databasever = databasever;
    this.data = data;
  }

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public String getDatabasever() {
    return databasever;
  }

  public void setDatabasever(String databasever) {
    this.databasever = databasever;
  }

  public String getData() {
    return data;
  }

  public void setData(String data) {
    this.data = data;
  }

}
