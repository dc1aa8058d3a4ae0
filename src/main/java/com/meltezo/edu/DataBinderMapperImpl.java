/*
 * Resolves this module's layouts to their binding classes for the data-binding runtime. A layout
 * resource ID is first turned into a small local number through INTERNAL_LAYOUT_ID_LOOKUP, and
 * getDataBinder switches on that number to build the matching binding around the given view.
 * getLayoutId turns a view tag string into a layout ID, and convertBrIdToString turns a BR number
 * into a variable name, each through a lazily loaded holder class. collectDependencies hands back
 * the mapper of the com.meltezo.frame module so it can be merged in as well.
 */
package com.meltezo.edu;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meltezo.edu.databinding.ActivityWebViewBinding;
import com.meltezo.edu.databinding.ActivityEampWebBinding;
import com.meltezo.edu.databinding.ActivityPdfBinding;
import com.meltezo.edu.databinding.ActivityPayBinding;
import com.meltezo.edu.databinding.ActivityScanBinding;
import com.meltezo.edu.databinding.ActivityPhotoCollectionsBinding;
import com.meltezo.edu.databinding.FragmentKsNewsBinding;
import com.meltezo.edu.databinding.FragmentHomeBinding;
import com.meltezo.edu.databinding.FragmentGkzxBinding;
import com.meltezo.edu.databinding.ActivityMainBinding;
import com.meltezo.edu.databinding.FragmentPlatformBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers must stay nonzero and distinct: SparseIntArray.get returns 0 for an unknown key,
   * 0 matches no case below, so an unknown layout ends in null.
   */
  private static final int LAYOUT_ACTIVITYWEBVIEW = 1;
  private static final int LAYOUT_ACTIVITYEAMPWEB = 2;
  private static final int LAYOUT_ACTIVITYPDF = 3;
  private static final int LAYOUT_ACTIVITYPAY = 4;
  private static final int LAYOUT_ACTIVITYSCAN = 5;
  private static final int LAYOUT_ACTIVITYPHOTOCOLLECTIONS = 6;
  private static final int LAYOUT_FRAGMENTKSNEWS = 7;
  private static final int LAYOUT_FRAGMENTHOME = 8;
  private static final int LAYOUT_FRAGMENTGKZX = 9;
  private static final int LAYOUT_ACTIVITYMAIN = 10;
  private static final int LAYOUT_FRAGMENTPLATFORM = 11;

  /**
   * Sized for the eleven entries put in the static block; adding a layout means adding a constant,
   * a put here and a case in getDataBinder.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.meltezo.edu.R.layout.activity_web_view, LAYOUT_ACTIVITYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.meltezo.edu.R.layout.activity_eamp_web, LAYOUT_ACTIVITYEAMPWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.meltezo.edu.R.layout.activity_pdf, LAYOUT_ACTIVITYPDF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.meltezo.edu.R.layout.activity_pay, LAYOUT_ACTIVITYPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.meltezo.edu.R.layout.activity_scan, LAYOUT_ACTIVITYSCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.meltezo.edu.R.layout.activity_photo_collections, LAYOUT_ACTIVITYPHOTOCOLLECTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.meltezo.edu.R.layout.fragment_ks_news, LAYOUT_FRAGMENTKSNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.meltezo.edu.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.meltezo.edu.R.layout.fragment_gkzx, LAYOUT_FRAGMENTGKZX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.meltezo.edu.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.meltezo.edu.R.layout.fragment_platform, LAYOUT_FRAGMENTPLATFORM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.fragment_home maps to 8, which selects FragmentHomeBinding; a layout from
    // another module maps to 0 and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    switch(localizedLayoutId) {
      case  LAYOUT_ACTIVITYWEBVIEW:
        return new ActivityWebViewBinding(component, view);
      case  LAYOUT_ACTIVITYEAMPWEB:
        return new ActivityEampWebBinding(component, view);
      case  LAYOUT_ACTIVITYPDF:
        return new ActivityPdfBinding(component, view);
      case  LAYOUT_ACTIVITYPAY:
        return new ActivityPayBinding(component, view);
      case  LAYOUT_ACTIVITYSCAN:
        return new ActivityScanBinding(component, view);
      case  LAYOUT_ACTIVITYPHOTOCOLLECTIONS:
        return new ActivityPhotoCollectionsBinding(component, view);
      case  LAYOUT_FRAGMENTKSNEWS:
        return new FragmentKsNewsBinding(component, view);
      case  LAYOUT_FRAGMENTHOME:
        return new FragmentHomeBinding(component, view);
      case  LAYOUT_FRAGMENTGKZX:
        return new FragmentGkzxBinding(component, view);
      case  LAYOUT_ACTIVITYMAIN:
        return new ActivityMainBinding(component, view);
      case  LAYOUT_FRAGMENTPLATFORM:
        return new FragmentPlatformBinding(component, view);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Only the first view is bound; a null or empty array yields null instead of an index error.
    if(views == null || views.length == 0) {
      return null;
    }
    return getDataBinder(component, views[0], layoutId);
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag short-circuits to 0, the same answer as a tag absent from the table.
    if (tag == null) {
      return 0;
    }
    // Tags must match exactly, e.g. "layout/fragment_home_0" gives R.layout.fragment_home; the
    // unboxing is guarded, so a miss returns 0 rather than throwing NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for an ID with no entry, so any number other than 0 or 1 returns
    // null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // One dependency: the com.meltezo.frame mapper, created fresh on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.meltezo.frame.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class: the JVM fills its table only when it is first touched, on the first
   * convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * Loaded on the first getLayoutId call with a non-null tag; its eleven keys mirror the eleven
   * layouts in INTERNAL_LAYOUT_ID_LOOKUP.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/activity_web_view_0", com.meltezo.edu.R.layout.activity_web_view);
      sKeys.put("layout/activity_eamp_web_0", com.meltezo.edu.R.layout.activity_eamp_web);
      sKeys.put("layout/activity_pdf_0", com.meltezo.edu.R.layout.activity_pdf);
      sKeys.put("layout/activity_pay_0", com.meltezo.edu.R.layout.activity_pay);
      sKeys.put("layout/activity_scan_0", com.meltezo.edu.R.layout.activity_scan);
      sKeys.put("layout/activity_photo_collections_0", com.meltezo.edu.R.layout.activity_photo_collections);
      sKeys.put("layout/fragment_ks_news_0", com.meltezo.edu.R.layout.fragment_ks_news);
      sKeys.put("layout/fragment_home_0", com.meltezo.edu.R.layout.fragment_home);
      sKeys.put("layout/fragment_gkzx_0", com.meltezo.edu.R.layout.fragment_gkzx);
      sKeys.put("layout/activity_main_0", com.meltezo.edu.R.layout.activity_main);
      sKeys.put("layout/fragment_platform_0", com.meltezo.edu.R.layout.fragment_platform);
    }
  }
}
