/*
 * Bundles two Phenomenon objects, a CaseDetail, a date string and a Fault into one report.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

public class Report {

  /*
  * 当前报告里面，故障现象的数据
  * */
  private Phenomenon phe;
  /*
  * 当前以为车主下面所有的故障现象的数据
  * */
  private Phenomenon bsphe;
  /*
  * 底部报告
  * */
  private CaseDetail casedata;

  /*
  * 日期
  * */
  private String date;

  /*
  * 故障
  * */
  private Fault fault;


  /**
   * No constructor is declared, so the implicit default one leaves every field null. Callers fill
   * the report through these setters, and readers should expect null for any part that was never
   * set.
   */
  public CaseDetail getCasedata() {
    return casedata;
  }

  public void setCasedata(CaseDetail casedata) {
    this.casedata = casedata;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public Fault getFault() {
    return fault;
  }

  public void setFault(Fault fault) {
    this.fault = fault;
  }

  public Phenomenon getPhe() {
    return phe;
  }

  public void setPhe(Phenomenon phe) {
    this.phe = phe;
  }

  public Phenomenon getBsphe() {
    return bsphe;
  }

  public void setBsphe(Phenomenon bsphe) {
    this.bsphe = bsphe;
  }

}
