/*
 * Binds AddressAddActivity's layout, edit fields, clear icons and submit text to the inflated
 * views. It attaches debounced click handlers that hide the keyboard, open the area picker and
 * submit. The one-argument constructor searches the window's decor view. Views that carry both a
 * field and a click method are looked up once, cast to the field type and kept in private fields
 * so that unbind can detach their listeners. unbind clears every activity field and listener and
 * may run only once.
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

public class AddressAddActivity_ViewBinding implements Unbinder {
  private AddressAddActivity target;

  /**
   * These hold the clickable views only so that unbind can remove their listeners and drop the
   * references.
   */
  private View layoutView;
  private View provinceEditView;
  private View submitTxtView;

  @UiThread
  public AddressAddActivity_ViewBinding(AddressAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressAddActivity_ViewBinding(final AddressAddActivity target, View source) {
    this.target = target;

    View view;
    // The root layout is both a field and a click target; a tap on empty space hides the keyboard.
    view = Utils.findRequiredView(source, R.id.layout, "field 'mLayout' and method 'cancelKeyBoard'");
    target.mLayout = Utils.castView(view, R.id.layout, "field 'mLayout'", LinearLayout.class);
    layoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelKeyBoard();
      }
    });
    target.mNameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'mNameEdit'", EditText.class);
    target.mNameDeleteImg = Utils.findRequiredViewAsType(source, R.id.name_delete_img, "field 'mNameDeleteImg'", ImageView.class);
    target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'mPhoneEdit'", EditText.class);
    target.mPhoneDeleteImg = Utils.findRequiredViewAsType(source, R.id.phone_delete_img, "field 'mPhoneDeleteImg'", ImageView.class);
    // A click on the area field opens the three-level picker through selectArea.
    view = Utils.findRequiredView(source, R.id.province_edit, "field 'mProvinceEdit' and method 'selectArea'");
    target.mProvinceEdit = Utils.castView(view, R.id.province_edit, "field 'mProvinceEdit'", EditText.class);
    provinceEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectArea();
      }
    });
    target.mProvinceDeleteImg = Utils.findRequiredViewAsType(source, R.id.province_delete_img, "field 'mProvinceDeleteImg'", ImageView.class);
    target.mAddressEdit = Utils.findRequiredViewAsType(source, R.id.address_edit, "field 'mAddressEdit'", EditText.class);
    target.mAddressDeleteImg = Utils.findRequiredViewAsType(source, R.id.address_delete_img, "field 'mAddressDeleteImg'", ImageView.class);
    // Submit clicks always reach submit(), which is why that method validates the form again.
    view = Utils.findRequiredView(source, R.id.submit_txt, "field 'mSubmitTxt' and method 'submit'");
    target.mSubmitTxt = Utils.castView(view, R.id.submit_txt, "field 'mSubmitTxt'", TextView.class);
    submitTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressAddActivity target = this.target;
    // target is cleared first, so any second unbind fails here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mNameEdit = null;
    target.mNameDeleteImg = null;
    target.mPhoneEdit = null;
    target.mPhoneDeleteImg = null;
    target.mProvinceEdit = null;
    target.mProvinceDeleteImg = null;
    target.mAddressEdit = null;
    target.mAddressDeleteImg = null;
    target.mSubmitTxt = null;

    // Removing the listeners drops the views' references to the handlers, which hold the activity.
    layoutView.setOnClickListener(null);
    layoutView = null;
    provinceEditView.setOnClickListener(null);
    provinceEditView = null;
    submitTxtView.setOnClickListener(null);
    submitTxtView = null;
  }
}
