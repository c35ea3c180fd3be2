/*
 * Connects CleaningPay1Activity's annotated fields and click methods to the views in its layout;
 * ButterKnife.bind(activity) creates it. The two-argument constructor looks up each id under the
 * root view and stores the view in the activity's field. For each clickable id it also installs a
 * DebouncingOnClickListener that calls the matching activity method. It keeps its own references
 * to the five clickable views so that unbind can detach their listeners after it has nulled the
 * activity's fields.
 */
package com.velvolor.owner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvolor.owner.R;

public class CleaningPay1Activity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, which also marks the binding as cleared.
     */
    private CleaningPay1Activity target;

    /**
     * Clickable views, kept only so that unbind can remove their listeners; pay_txt has no field
     * in the activity and is held only here.
     */
    private View addressLayoutView;
    private View addAddressLayoutView;
    private View startTimeEditView;
    private View endTimeEditView;
    private View payTxtView;

    @UiThread
    public CleaningPay1Activity_ViewBinding(CleaningPay1Activity target) {
        // Uses the window's decor view as the root, so ids anywhere in the activity's layout are
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CleaningPay1Activity_ViewBinding(final CleaningPay1Activity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the quoted text names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.address_layout, "field 'mAddressLayout' and method 'changeAddress'");
        // castView checks the view's type, so a layout element of another class fails here rather
        // than when the field is first used.
        target.mAddressLayout = Utils.castView(view, R.id.address_layout, "field 'mAddressLayout'", RelativeLayout.class);
        addressLayoutView = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession, so a double
        // tap does not open the address list twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeAddress();
            }
        });
        target.mPersonNameTxt = Utils.findRequiredViewAsType(source, R.id.person_name_txt, "field 'mPersonNameTxt'", TextView.class);
        target.mPersonPhoneTxt = Utils.findRequiredViewAsType(source, R.id.person_phone_txt, "field 'mPersonPhoneTxt'", TextView.class);
        target.mPersonAddressTxt = Utils.findRequiredViewAsType(source, R.id.person_address_txt, "field 'mPersonAddressTxt'", TextView.class);
        // Both address layouts call changeAddress, so tapping either one opens the address list.
        view = Utils.findRequiredView(source, R.id.add_address_layout, "field 'mAddAddressLayout' and method 'changeAddress'");
        target.mAddAddressLayout = Utils.castView(view, R.id.add_address_layout, "field 'mAddAddressLayout'", RelativeLayout.class);
        addAddressLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeAddress();
            }
        });
        view = Utils.findRequiredView(source, R.id.start_time_edit, "field 'mStartTimeEdit' and method 'startTime'");
        target.mStartTimeEdit = Utils.castView(view, R.id.start_time_edit, "field 'mStartTimeEdit'", EditText.class);
        startTimeEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startTime();
            }
        });
        // Bound as a field only; no click handler is attached to it.
        target.mStartTimeDeleteImg = Utils.findRequiredViewAsType(source, R.id.start_time_delete_img, "field 'mStartTimeDeleteImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.end_time_edit, "field 'mEndTimeEdit' and method 'endTime'");
        target.mEndTimeEdit = Utils.castView(view, R.id.end_time_edit, "field 'mEndTimeEdit'", EditText.class);
        endTimeEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.endTime();
            }
        });
        target.mTotalPriceTxt = Utils.findRequiredViewAsType(source, R.id.total_price_txt, "field 'mTotalPriceTxt'", TextView.class);
        // Only a method is bound for this id, so there is no castView and no activity field.
        view = Utils.findRequiredView(source, R.id.pay_txt, "method 'submitOrder'");
        payTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submitOrder();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CleaningPay1Activity target = this.target;
        // A second unbind fails here instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's fields are nulled first so the views can be released even while the
        // activity object still exists.
        target.mAddressLayout = null;
        target.mPersonNameTxt = null;
        target.mPersonPhoneTxt = null;
        target.mPersonAddressTxt = null;
        target.mAddAddressLayout = null;
        target.mStartTimeEdit = null;
        target.mStartTimeDeleteImg = null;
        target.mEndTimeEdit = null;
        target.mTotalPriceTxt = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the activity.
        addressLayoutView.setOnClickListener(null);
        addressLayoutView = null;
        addAddressLayoutView.setOnClickListener(null);
        addAddressLayoutView = null;
        startTimeEditView.setOnClickListener(null);
        startTimeEditView = null;
        endTimeEditView.setOnClickListener(null);
        endTimeEditView = null;
        payTxtView.setOnClickListener(null);
        payTxtView = null;
    }
}
