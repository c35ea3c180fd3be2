/*
 * Fills the registration form from the stored user and, on submit, sends the trimmed name and
 * phone and the upper-cased plate to CarRequestPresenter. No field is checked on this screen, so
 * even empty values are sent. submitSuccess sets RESULT_OK before finishing, which is what
 * CarListActivity checks before reloading.
 */
package com.velvolor.owner.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.velvolor.owner.R;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.UserBean;
import com.velvolor.owner.presenter.CarRequestPresenter;
import com.velvolor.owner.view.ICarRequestView;

import java.util.Locale;

/**
 * Registers a car for the community's gate: owner's name and phone (the user's, editable) and
 * the plate; the server checks them. Success returns RESULT_OK to the car list.
 */
public class CarRequestActivity extends BaseActivity<CarRequestPresenter, ICarRequestView> implements ICarRequestView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_request);
        initTitleBar("登记车辆");
        UserBean user = AppInfo.getUserBean(this);
        // With no stored user, the name and phone fields start empty.
        if (user != null) {
            ((TextView) findViewById(R.id.name_edit)).setText(user.getTrueName());
            ((TextView) findViewById(R.id.phone_edit)).setText(user.getPhone());
        }
        findViewById(R.id.submit_txt).setOnClickListener(v -> {
            // Hides the keyboard before the request starts.
            hintKbTwo();
            // Locale.US upper-cases the plate the same way the fee screen does, so both screens
            // send plates in one form.
            mPresenter.submit(text(R.id.name_edit), text(R.id.phone_edit), text(R.id.car_no_edit).toUpperCase(Locale.US));
        });
    }

    private String text(int id) {
        return ((TextView) findViewById(id)).getText().toString().trim();
    }

    @Override
    protected Class<CarRequestPresenter> getPresenterClass() {
        return CarRequestPresenter.class;
    }

    @Override
    protected Class<ICarRequestView> getViewClass() {
        return ICarRequestView.class;
    }

    @Override
    public void submitSuccess() {
        showToast("提交成功，请等待物业审核");
        // Set before finish() so the caller's onActivityResult receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
        // Applies the closing transition after finish().
        initFinishActivityAnimation();
    }
}
