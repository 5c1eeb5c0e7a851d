package com.melrovik.tobilaphone.mobile.android;

/** Variable ids of the data-bound layouts that the code reads, as the mappers' InnerBrLookup numbers them. */
public class BR {
  public static final int _all = 0;
  public static final int name = 19;
}
