/*
 * Plain bean for one fault entry: an id, counts, text fields, a list of solution strings and two
 * boolean like-state flags. Both flags start false on every new instance.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

import java.util.List;

public class Fault {

  //解决方案数据
  private List<String> solution;
  //维基
  private String partwiki;


  //点赞状态
  private boolean isFaultPj = false;
  private boolean isSoluPj = false;

  /**
   * The accessors drop the is prefix in their setters, so bean-style tools see these flags as the
   * properties faultPj and soluPj.
   */
  public boolean isFaultPj() {
    return isFaultPj;
  }

  public void setFaultPj(boolean isFaultPj) {
    this.isFaultPj = isFaultPj;
  }

  public boolean isSoluPj() {
    return isSoluPj;
  }

  public void setSoluPj(boolean isSoluPj) {
    this.isSoluPj = isSoluPj;
  }

  /**
   * id, starnum and starsolumun default to 0 and the strings to null until they are set.
   */
  private String date;
  private int id;
  private String title;
  private String partname;       //故障标题或是痛点标题
  private int starnum;          //故障评论数或是痛点评论数
  private int starsolumun;     //五星解决方案

  public Fault() {
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public int getId() {
    return id;
  }

  public String getPartwiki() {
    return partwiki;
  }

  public void setPartwiki(String partwiki) {
    this.partwiki = partwiki;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getPartname() {
    return partname;
  }

  public void setPartname(String partname) {
    this.partname = partname;
  }

  public int getStarnum() {
    return starnum;
  }

  public void setStarnum(int starnum) {
    this.starnum = starnum;
  }

  /**
   * Stores the caller's list reference itself, so later changes to that list show through
   * getSolution.
   */
  public void setSolution(List<String> solution) {
    this.solution = solution;
  }

  public List<String> getSolution() {
    return solution;
  }

  public int getStarsolumun() {
    return starsolumun;
  }

  public void setStarsolumun(int starsolumun) {
    this.starsolumun = starsolumun;
  }

}
