/*
 * Plain data holder for one schedule entry: an int allWeek, week, hour and reserve strings, and an
 * open flag. Each field has a getter and setter pair with no checks or conversion, and unset
 * fields keep Java's 0, false or null.
 */
package com.example.plusble.ben;

public class Time {
  private int allWeek;
  private String week;//星期
  private boolean isOpen;
  private String hour;//小时
  private String reserve;//预约

  public int getAllWeek() {
    return allWeek;
  }

  public void setAllWeek(int allWeek) {
    this.allWeek = allWeek;
  }

 public String getWeek() {
    return week;
  }

  public void setWeek(String week) {
    this.week = week;
  }

  public boolean isOpen() {
    return isOpen;
  }

  public void setOpen(boolean open) {
    isOpen = open;
  }

  public String getHour() {
    return hour;
  }

  public void setHour(String hour) {
    this.hour = hour;
  }

  public String getReserve() {
    return reserve;
  }

  public void setReserve(String reserve) {
    this.reserve = reserve;
  }
}
