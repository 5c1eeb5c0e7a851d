package com.melrovik.tobilaphone.mobile.android;

/** Variable ids of the data-bound layouts, as the mappers' InnerBrLookup lists them. */
public class BR {
  public static final int _all = 0;
  public static final int activity = 1;
  public static final int canAddTelbook = 2;
  public static final int clickEvent = 3;
  public static final int deleteMode = 4;
  public static final int displayIcon = 5;
  public static final int displayNameText = 6;
  public static final int drawerMenu = 7;
  public static final int fragment = 8;
  public static final int historyItem = 9;
  public static final int incomingAnon = 10;
  public static final int incomingContacts = 11;
  public static final int incomingForeign = 12;
  public static final int incomingSecurityLevel = 13;
  public static final int incomingYellow = 14;
  public static final int isPelraLioLinked = 15;
  public static final int item = 16;
  public static final int items = 17;
  public static final int junkSms = 18;
  public static final int name = 19;
  public static final int outgoingContacts = 20;
  public static final int outgoingYellow = 21;
  public static final int presenter = 22;
  public static final int selectedReasonForBlock = 23;
  public static final int shouldShowReminder = 24;
  public static final int smsBlockLevel = 25;
  public static final int viewModel = 26;
}
