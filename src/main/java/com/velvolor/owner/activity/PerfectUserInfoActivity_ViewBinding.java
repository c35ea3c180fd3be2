/*
 * Binds the views of PerfectUserInfoActivity: each one is looked up by id under a source view,
 * cast to its field type and stored on the activity. Clickable views also get a debouncing
 * listener that calls the matching activity method, and they are kept here so that unbind can
 * detach those listeners. Several handlers have two triggers, an edit field and its surrounding
 * layout, so both reach selectRegion, selectType, building, unit and door. unbind nulls the
 * activity's fields and every listener, and may run only once.
 */
package com.velvolor.owner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvolor.owner.R;

public class PerfectUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; set to null by unbind, which marks this binding as spent.
   */
  private PerfectUserInfoActivity target;

  /**
   * Views that received click listeners, held only so unbind can remove those listeners.
   */
  private View view2131689641;

  private View view2131689779;

  private View view2131689978;

  private View view2131689980;

  private View view2131689979;

  private View view2131689983;

  private View view2131689982;

  private View view2131689986;

  private View view2131689985;

  private View view2131689650;

  private View view2131689976;

  private View view2131689974;

  /**
   * Uses the activity window's decor view as the root for every lookup.
   */
  @UiThread
  public PerfectUserInfoActivity_ViewBinding(PerfectUserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PerfectUserInfoActivity_ViewBinding(final PerfectUserInfoActivity target, View source) {
    this.target = target;

    View view;
    // A lookup fails at once if the layout lacks the id, and the description string names the
    // field and method that needed it.
    view = Utils.findRequiredView(source, R.id.layout, "field 'mLayout' and method 'cancelKeyBoard'");
    target.mLayout = Utils.castView(view, R.id.layout, "field 'mLayout'", LinearLayout.class);
    view2131689641 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelKeyBoard();
      }
    });
    // Views without a click handler need only the typed lookup and are not kept here.
    target.mNameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'mNameEdit'", EditText.class);
    target.mNameDelete = Utils.findRequiredViewAsType(source, R.id.name_delete_img, "field 'mNameDelete'", ImageView.class);
    target.mIdCardEdit = Utils.findRequiredViewAsType(source, R.id.id_card_edit, "field 'mIdCardEdit'", EditText.class);
    target.mIdCardDelete = Utils.findRequiredViewAsType(source, R.id.id_card_delete_img, "field 'mIdCardDelete'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.region_edit, "field 'mRegionEdit' and method 'selectRegion'");
    target.mRegionEdit = Utils.castView(view, R.id.region_edit, "field 'mRegionEdit'", EditText.class);
    view2131689779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectRegion();
      }
    });
    target.mRegionDelete = Utils.findRequiredViewAsType(source, R.id.region_delete_img, "field 'mRegionDelete'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.building_edit, "field 'mBuildingEdit' and method 'building'");
    target.mBuildingEdit = Utils.castView(view, R.id.building_edit, "field 'mBuildingEdit'", EditText.class);
    view2131689980 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.building();
      }
    });
    target.mBuildingDelete = Utils.findRequiredViewAsType(source, R.id.building_delete_img, "field 'mBuildingDelete'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.unit_edit, "field 'mUnitEdit' and method 'unit'");
    target.mUnitEdit = Utils.castView(view, R.id.unit_edit, "field 'mUnitEdit'", EditText.class);
    view2131689983 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unit();
      }
    });
    target.mUnitDelete = Utils.findRequiredViewAsType(source, R.id.unit_delete_img, "field 'mUnitDelete'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.door_edit, "field 'mDoorEdit' and method 'door'");
    target.mDoorEdit = Utils.castView(view, R.id.door_edit, "field 'mDoorEdit'", EditText.class);
    view2131689986 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.door();
      }
    });
    target.mDoorDelete = Utils.findRequiredViewAsType(source, R.id.door_delete_img, "field 'mDoorDelete'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.submit_txt, "field 'mSubmitTxt' and method 'submit'");
    target.mSubmitTxt = Utils.castView(view, R.id.submit_txt, "field 'mSubmitTxt'", TextView.class);
    view2131689650 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.mPhoneLayout = Utils.findRequiredViewAsType(source, R.id.phone_layout, "field 'mPhoneLayout'", LinearLayout.class);
    target.mNumLeft = Utils.findRequiredViewAsType(source, R.id.numleft_txt, "field 'mNumLeft'", TextView.class);
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'mPhoneEt'", EditText.class);
    target.mNumRight = Utils.findRequiredViewAsType(source, R.id.numright_txt, "field 'mNumRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.type_edit, "field 'mTypeEt' and method 'selectType'");
    target.mTypeEt = Utils.castView(view, R.id.type_edit, "field 'mTypeEt'", EditText.class);
    view2131689976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectType();
      }
    });
    target.mTypeDelete = Utils.findRequiredViewAsType(source, R.id.type_delete_img, "field 'mTypeDelete'", ImageView.class);
    // The layouts carry only a click method, so they are found but never stored on the activity.
    view = Utils.findRequiredView(source, R.id.region_layout, "method 'selectRegion'");
    view2131689978 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectRegion();
      }
    });
    view = Utils.findRequiredView(source, R.id.type_layout, "method 'selectType'");
    view2131689974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectType();
      }
    });
    view = Utils.findRequiredView(source, R.id.building_layout, "method 'building'");
    view2131689979 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.building();
      }
    });
    view = Utils.findRequiredView(source, R.id.unit_layout, "method 'unit'");
    view2131689982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unit();
      }
    });
    view = Utils.findRequiredView(source, R.id.door_layout, "method 'door'");
    view2131689985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.door();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and cleared first, so a second call throws instead of
    // clearing twice.
    PerfectUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields releases its references to the view tree.
    target.mLayout = null;
    target.mNameEdit = null;
    target.mNameDelete = null;
    target.mIdCardEdit = null;
    target.mIdCardDelete = null;
    target.mRegionEdit = null;
    target.mRegionDelete = null;
    target.mBuildingEdit = null;
    target.mBuildingDelete = null;
    target.mUnitEdit = null;
    target.mUnitDelete = null;
    target.mDoorEdit = null;
    target.mDoorDelete = null;
    target.mSubmitTxt = null;
    target.mPhoneLayout = null;
    target.mNumLeft = null;
    target.mPhoneEt = null;
    target.mNumRight = null;
    target.mTypeEt = null;
    target.mTypeDelete = null;

    // Each listener is removed before its view is dropped, because the listeners hold the activity
    // as target and would otherwise keep it reachable from the views.
    view2131689641.setOnClickListener(null);
    view2131689641 = null;
    view2131689779.setOnClickListener(null);
    view2131689779 = null;
    view2131689980.setOnClickListener(null);
    view2131689980 = null;
    view2131689983.setOnClickListener(null);
    view2131689983 = null;
    view2131689986.setOnClickListener(null);
    view2131689986 = null;
    view2131689650.setOnClickListener(null);
    view2131689650 = null;
    view2131689976.setOnClickListener(null);
    view2131689976 = null;
    view2131689978.setOnClickListener(null);
    view2131689978 = null;
    view2131689974.setOnClickListener(null);
    view2131689974 = null;
    view2131689979.setOnClickListener(null);
    view2131689979 = null;
    view2131689982.setOnClickListener(null);
    view2131689982 = null;
    view2131689985.setOnClickListener(null);
    view2131689985 = null;
  }
}
