/*
 * Tells the data binding framework how to build binding objects for this module's layouts, and
 * history_call is the only one. A layout resource id is first translated through
 * INTERNAL_LAYOUT_ID_LOOKUP to a local constant, and then the view's tag, which must read
 * layout/history_call_0, picks the binding class. getLayoutId works the other way, from tag to
 * resource id, and convertBrIdToString turns a binding variable id into its name.
 * collectDependencies lists the mappers of other libraries, so that layouts this class answers
 * with null can be looked up there.
 */
package com.melrovik.tobilaphone.mobile.android.app_au;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.HistoryCallBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_HISTORYCALL = 1;

  /**
   * Keys are R.layout ids and values are local constants starting at 1. SparseIntArray.get returns
   * 0 for a missing key, so 0 means the layout does not belong to this module.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.history_call, LAYOUT_HISTORYCALL);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three mappers added below, and each one handles its own
    // library's layouts and variable ids.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.melrovik.tobilaphone.mobile.android.DataBinderMapperImpl());
    result.add(new eu.davidea.flexibleadapter.databinding.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A value of 0 means an unknown layout, which falls through to return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_HISTORYCALL: {
          // The tag carries the layout name with a _0 suffix. A layout with the right id but a
          // different tag throws instead of returning a wrong binding.
          if ("layout/history_call_0".equals(tag)) {
            return new HistoryCallBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for history_call is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Null or empty input returns null at once. For a known layout this overload only checks that
    // the first view has a tag, and every path that does not throw ends in null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Unknown tags return 0, like a null tag: layout/history_call_0 yields R.layout.history_call
    // and any other string yields 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public final String convertBrIdToString(int localId) {
    // SparseArray.get gives null for an id with no entry, so an id of 27 or higher returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  public static final class InnerBrLookup {
    /**
     * Variable ids 0 to 26 follow alphabetical name order, with _all at 0.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(27);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "canAddTelbook");
      sKeys.put(3, "clickEvent");
      sKeys.put(4, "deleteMode");
      sKeys.put(5, "displayIcon");
      sKeys.put(6, "displayNameText");
      sKeys.put(7, "drawerMenu");
      sKeys.put(8, "fragment");
      sKeys.put(9, "historyItem");
      sKeys.put(10, "incomingAnon");
      sKeys.put(11, "incomingContacts");
      sKeys.put(12, "incomingForeign");
      sKeys.put(13, "incomingSecurityLevel");
      sKeys.put(14, "incomingYellow");
      sKeys.put(15, "isPelraLioLinked");
      sKeys.put(16, "item");
      sKeys.put(17, "items");
      sKeys.put(18, "junkSms");
      sKeys.put(19, "name");
      sKeys.put(20, "outgoingContacts");
      sKeys.put(21, "outgoingYellow");
      sKeys.put(22, "presenter");
      sKeys.put(23, "selectedReasonForBlock");
      sKeys.put(24, "shouldShowReminder");
      sKeys.put(25, "smsBlockLevel");
      sKeys.put(26, "viewModel");
    }
  }

  public static final class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/history_call_0", R.layout.history_call);
    }
  }
}
