/*
 * Groups one HelpPl post with a list of Repy replies and a list of HHXCReport entries. They are
 * passed in together through the constructor or set one by one.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

import java.util.ArrayList;

public class HelpPDoing {

  private HelpPl helppl;    //疑难求助帖
  private ArrayList<Repy> repy;
  private ArrayList<HHXCReport> hhxcreport;  //总共报告

  /**
   * All three references stay null until they are set.
   */
  public HelpPDoing() {
  }

  public HelpPDoing(HelpPl helppl, ArrayList<Repy> repy, ArrayList<HHXCReport> hhxcreport) {
    this.helppl = helppl;
    this.repy = repy;
    this.hhxcreport = hhxcreport;
  }

  public HelpPl getHelppl() {
    return helppl;
  }

  public void setHelppl(HelpPl helppl) {
    this.helppl = helppl;
  }

  // 回复数据
  public ArrayList<Repy> getRepy() {
    return repy;
  }

  // 回复数据
  public void setRepy(ArrayList<Repy> repy) {
    this.repy = repy;
  }

  public ArrayList<HHXCReport> getHhxcreport() {
    return hhxcreport;
  }

  public void setHhxcreport(ArrayList<HHXCReport> hhxcreport) {
    this.hhxcreport = hhxcreport;
  }

}
