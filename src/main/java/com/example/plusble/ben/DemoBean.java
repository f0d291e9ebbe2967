package com.example.plusble.ben;

/**
 * One day row of the repeat-day lists: its title and whether it starts checked.
 */
public class DemoBean {
  private String title;
  private boolean checked;

  public DemoBean(String title, boolean checked) {
    this.title = title;
    this.checked = checked;
  }

  public String getTitle() {
    return title;
  }
}
