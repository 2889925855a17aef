/*
 * One map path point: longitude, latitude, address, type and name.
 */
package com.dallarel.app.bean;

public class MapPathArrayObj {

  public double lng;
  public double lat;
  
  public String address; //位置
  public String type;
  
  public String name;
  
}
