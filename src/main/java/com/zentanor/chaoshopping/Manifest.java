package com.zentanor.chaoshopping;

/* Automatically generated file. DO NOT MODIFY */
/* Instead, modify AndroidManifest.xml */
public final class Manifest {
  /**
   * Custom permission string declared in AndroidManifest.xml; edit it there, not here.
   */
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.zentanor.chaoshopping.permission.JPUSH_MESSAGE";
  }
}
