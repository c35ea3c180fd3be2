/*
 * Connects IntegralPayActivity's annotated fields to views in its layout and routes clicks to its
 * handlers. The constructor looks up each view by id and casts it to the field's type. The two
 * address layouts and the submit button are also stored and given debouncing click listeners: both
 * address layouts call changeAddress and submit_txt calls submit. unbind clears the fields and
 * listeners and may run only once.
 */
package com.velvolor.owner.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvolor.owner.R;

public class IntegralPayActivity_ViewBinding implements Unbinder {
	/**
	 * Activity receiving the bindings; set to null by unbind, which is how a second unbind is
	 * detected.
	 */
	private IntegralPayActivity target;

	/**
	 * Views kept only so unbind can remove their click listeners.
	 */
	private View view2131689709;
	private View view2131689728;
	private View view2131689650;

	@UiThread
	public IntegralPayActivity_ViewBinding(IntegralPayActivity target) {
		// With no explicit root, views are searched under the window's decor view.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public IntegralPayActivity_ViewBinding(final IntegralPayActivity target, View source) {
		this.target = target;

		View view;
		// A missing id or wrong view type fails here, with the quoted field name in the error.
		target.mGoodsImg = Utils.findRequiredViewAsType(source, R.id.goods_img, "field 'mGoodsImg'", ImageView.class);
		target.mGoodsTitleTxt = Utils.findRequiredViewAsType(source, R.id.goods_name_txt, "field 'mGoodsTitleTxt'", TextView.class);
		target.mGoodsIntegralTxt = Utils.findRequiredViewAsType(source, R.id.goods_integral_txt, "field 'mGoodsIntegralTxt'", TextView.class);
		// One lookup serves both the field and the click handler named in the description.
		view = Utils.findRequiredView(source, R.id.address_layout, "field 'mAddressLayout' and method 'changeAddress'");
		target.mAddressLayout = Utils.castView(view, R.id.address_layout, "field 'mAddressLayout'", RelativeLayout.class);
		view2131689709 = view;
		// The debouncing listener drops rapid repeat taps before reaching the activity.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.changeAddress();
			}
		});
		target.mPersonNameTxt = Utils.findRequiredViewAsType(source, R.id.person_name_txt, "field 'mPersonNameTxt'", TextView.class);
		target.mPersonPhoneTxt = Utils.findRequiredViewAsType(source, R.id.person_phone_txt, "field 'mPersonPhoneTxt'", TextView.class);
		target.mPersonAddressTxt = Utils.findRequiredViewAsType(source, R.id.person_address_txt, "field 'mPersonAddressTxt'", TextView.class);
		view = Utils.findRequiredView(source, R.id.add_address_layout, "field 'mAddAddressLayout' and method 'changeAddress'");
		target.mAddAddressLayout = Utils.castView(view, R.id.add_address_layout, "field 'mAddAddressLayout'", RelativeLayout.class);
		view2131689728 = view;
		// Tapping either address panel opens the same picker through changeAddress.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.changeAddress();
			}
		});
		view = Utils.findRequiredView(source, R.id.submit_txt, "field 'mSubmitTxt' and method 'submit'");
		target.mSubmitTxt = Utils.castView(view, R.id.submit_txt, "field 'mSubmitTxt'", TextView.class);
		view2131689650 = view;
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
		IntegralPayActivity target = this.target;
		// A second call throws instead of clearing the bindings again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields drops the activity's references to the views.
		target.mGoodsImg = null;
		target.mGoodsTitleTxt = null;
		target.mGoodsIntegralTxt = null;
		target.mAddressLayout = null;
		target.mPersonNameTxt = null;
		target.mPersonPhoneTxt = null;
		target.mPersonAddressTxt = null;
		target.mAddAddressLayout = null;
		target.mSubmitTxt = null;

		// Removing the listeners stops the views from holding the activity through them.
		view2131689709.setOnClickListener(null);
		view2131689709 = null;
		view2131689728.setOnClickListener(null);
		view2131689728 = null;
		view2131689650.setOnClickListener(null);
		view2131689650 = null;
	}
}
