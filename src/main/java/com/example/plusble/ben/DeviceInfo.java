package com.example.plusble.ben;

/**
 * One saved device: its address, its own Bluetooth name and the name the user gave it.
 */
public class DeviceInfo {
  private String address;
  private String name;
  private String deviceName;

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDeviceName() {
    return deviceName;
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }
}
