/*
 * Binds MapFragment's views through ButterKnife. The constructor finds the map view and the
 * my-location button in the source view and stores the map view in the fragment's field. It also
 * forwards debounced clicks to onTopClickEvent. unbind reverses this and may run only once.
 */
package com.app.pig.home.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.pig.R;
import com.tencent.tencentmap.mapsdk.map.MapView;

public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  private View ivMyLocationView;

  @UiThread
  public MapFragment_ViewBinding(final MapFragment target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    View view;
    // findRequiredView throws if the layout lacks this id, and the message names the handler
    // method.
    view = Utils.findRequiredView(source, R.id.iv_my_location, "method 'onTopClickEvent'");
    ivMyLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopClickEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapFragment target = this.target;
    // target is cleared before the views are, so a second unbind throws instead of touching
    // already-released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;

    ivMyLocationView.setOnClickListener(null);
    ivMyLocationView = null;
  }
}
