/*
 * Declares the package's custom JPush message permission name as a constant.
 */
package com.velvolor.owner;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.velvolor.owner.permission.JPUSH_MESSAGE";
  }
}
