/*
 * Collects a decoration application and submits it, paying a deposit first when the server asks
 * for one. onCreate pre-fills name and phone from the stored user, wires the clear buttons, and
 * asks MountPublishPresenter for the deposit. The deposit arrives in requestInfoSuccess and
 * decides how submit proceeds. Region and room are picked from server lists, and their ids, not
 * the field text, are what submit checks and sends. Submit validates in order, then sends either a
 * normal order or opens the payment choice. Both payment answers end in done: WeChat's through
 * mWxReceiver and Alipay's through mAliHandler.
 */
package com.velvolor.owner.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.velvolor.owner.R;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.KeyValueBean;
import com.velvolor.owner.model.bean.UserBean;
import com.velvolor.owner.model.bean.WxBean;
import com.velvolor.owner.presenter.MountPublishPresenter;
import com.velvolor.owner.utils.RegexUtil;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.utils.alipay.PayResult;
import com.velvolor.owner.utils.wechatpay.WechatUtils;
import com.velvolor.owner.view.IMountPublishView;
import com.velvolor.owner.widget.dialog.KeyValueDialog;
import com.velvolor.owner.widget.dialog.PayMethodDialog;
import com.velvolor.owner.widget.gridView.PicturePickAdapter;
import com.velvolor.owner.widget.timePicker.CustomDatePicker;
import com.velvolor.owner.wxapi.WXPayEntryActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 装修申请: the applicant, a region and one of the owner's rooms in it, the area, phone,
 * company, the start and end days, the deposit the server asks, a remark and pictures. With no
 * deposit due the application is a normal order; otherwise the deposit is paid with WeChat or
 * Alipay. Returns RESULT_OK once the application exists.
 */
public class MountPublishActivity extends BaseActivity<MountPublishPresenter, IMountPublishView> implements IMountPublishView {

    @BindView(R.id.layout)
    RelativeLayout mLayout;
    @BindView(R.id.name_edit)
    EditText mNameEdit;
    @BindView(R.id.name_delete_img)
    ImageView mNameDeleteImg;
    @BindView(R.id.region_edit)
    EditText mRegionEdit;
    @BindView(R.id.region_delete_img)
    ImageView mRegionDeleteImg;
    @BindView(R.id.room_edit)
    EditText mRoomEdit;
    @BindView(R.id.room_delete_img)
    ImageView mRoomDeleteImg;
    @BindView(R.id.area_edit)
    EditText mAreaEdit;
    @BindView(R.id.area_delete_img)
    ImageView mAreaDeleteImg;
    @BindView(R.id.phone_edit)
    EditText mPhoneEdit;
    @BindView(R.id.phone_delete_img)
    ImageView mPhoneDeleteImg;
    @BindView(R.id.company_edit)
    EditText mCompanyEdit;
    @BindView(R.id.company_delete_img)
    ImageView mCompanyDeleteImg;
    @BindView(R.id.start_time_edit)
    EditText mStartTimeEdit;
    @BindView(R.id.start_time_delete_img)
    ImageView mStartTimeDeleteImg;
    @BindView(R.id.end_time_edit)
    EditText mEndTimeEdit;
    @BindView(R.id.end_time_delete_img)
    ImageView mEndTimeDeleteImg;
    @BindView(R.id.deposit_edit)
    EditText mDepositEdit;
    @BindView(R.id.deposit_delete_img)
    ImageView mDepositDeleteImg;
    @BindView(R.id.remark_edit)
    EditText mRemarkEdit;
    @BindView(R.id.grid_view)
    GridView mGridView;
    @BindView(R.id.submit_txt)
    TextView mSubmitTxt;

    /** Deposit in fen, as the server last said. */
    private int mDeposit;
    /**
     * 0 means no region is chosen. Submit and the room field check for it, and emptying the region
     * text sets it back to 0.
     */
    private int mRegionId;
    /**
     * 0 means no room is chosen. It is reset whenever the room field is emptied, which includes
     * every region change or clear.
     */
    private int mRoomId;
    /**
     * Picture picker bound to the grid; the activity forwards onActivityResult and
     * onRequestPermissionsResult to it.
     */
    private PicturePickAdapter mPictures;

    /** Alipay's answer, posted from the paying thread. */
    private final Handler mAliHandler = new Handler(Looper.getMainLooper(), msg -> {
        // Only status 9000 goes to onPaySuccess. Any other result shows a failure toast and the
        // screen stays open, though RESULT_OK was already set when the order was created.
        @SuppressWarnings("unchecked")
        PayResult result = new PayResult((Map<String, String>) msg.obj);
        if (TextUtils.equals(result.getResultStatus(), "9000")) {
            onPaySuccess();
        } else {
            showToast("支付失败");
        }
        return true;
    });

    /** WeChat's answer: wxapi.WXPayEntryActivity broadcasts a payment. */
    private final BroadcastReceiver mWxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the matching action counts as paid; the intent's content is not
            // read.
            onPaySuccess();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mount_publish);
        ButterKnife.bind(this);
        initTitleBar("装修申请");
        UserBean user = AppInfo.getUserBean(this);
        mNameEdit.setText(user.getTrueName());
        mPhoneEdit.setText(user.getPhone());
        // The two arrays are paired by index, each field with its clear button, so their orders
        // must match. Deposit and remark get no clear handling.
        EditText[] edits = {mNameEdit, mRegionEdit, mRoomEdit, mAreaEdit, mPhoneEdit, mCompanyEdit, mStartTimeEdit, mEndTimeEdit};
        ImageView[] deletes = {mNameDeleteImg, mRegionDeleteImg, mRoomDeleteImg, mAreaDeleteImg, mPhoneDeleteImg,
                mCompanyDeleteImg, mStartTimeDeleteImg, mEndTimeDeleteImg};
        for (int i = 0; i < edits.length; i++) {
            initDelete(edits[i], deletes[i]);
        }
        mRegionEdit.setOnClickListener(v -> mPresenter.requestRegion());
        mRoomEdit.setOnClickListener(v -> {
            if (mRegionId == 0) {
                showToast("请先选择小区");
            } else {
                mPresenter.requestRoom(mRegionId);
            }
        });
        // Picture picker for the grid; see the forwarding methods at the end of the class.
        mPictures = new PicturePickAdapter(this, mGridView, 9);
        // Only senders holding WXPayEntryActivity.BROADCAST_PERMISSION reach the receiver;
        // onDestroy unregisters it.
        registerReceiver(mWxReceiver, new IntentFilter(WXPayEntryActivity.BROADCAST_ACTION), WXPayEntryActivity.BROADCAST_PERMISSION, null);
        // The answer comes back in requestInfoSuccess. Until then mDeposit stays 0, so a submit
        // would take the no-deposit path.
        mPresenter.requestPublishInfo();
    }

    /** The clear button shows while its field has text; emptying the region or room forgets the choice. */
    private void initDelete(final EditText edit, final ImageView delete) {
        // Sets the starting state to match any pre-filled text, such as the user's name and phone.
        delete.setVisibility(edit.length() > 0 ? View.VISIBLE : View.GONE);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                delete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                // Emptying the region also clears the room text, which fires this watcher again
                // for the room field and resets mRoomId, so a room never stays paired with a
                // cleared region.
                if (s.length() == 0 && edit == mRegionEdit) {
                    mRegionId = 0;
                    mRoomEdit.setText("");
                } else if (s.length() == 0 && edit == mRoomEdit) {
                    mRoomId = 0;
                }
            }
        });
        delete.setOnClickListener(v -> edit.setText(""));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mWxReceiver);
        super.onDestroy();
    }

    @Override
    protected Class<MountPublishPresenter> getPresenterClass() {
        return MountPublishPresenter.class;
    }

    @Override
    protected Class<IMountPublishView> getViewClass() {
        return IMountPublishView.class;
    }

    @Override
    public void requestInfoSuccess(int deposit) {
        mDeposit = deposit;
        // A deposit of 0 or less shows 无需押金 (no deposit needed) instead of an amount; the same
        // value later picks the normal-order path in submit.
        mDepositEdit.setText(deposit > 0 ? StringUtil.formatMoney(deposit) : "无需押金");
    }

    @Override
    public void requestRegionSuccess(List<KeyValueBean> list) {
        pick(list, "暂无可申请装修的房屋", bean -> {
            // Picking the same region again changes nothing. A different one first clears the
            // room, which resets mRoomId through the watcher, then sets the region text and id;
            // the non-empty text leaves the new id in place.
            if (bean.getId() != mRegionId) {
                mRoomEdit.setText("");
                mRegionEdit.setText(bean.getName());
                mRegionId = bean.getId();
            }
        });
    }

    @Override
    public void requestRoomSuccess(List<KeyValueBean> list) {
        pick(list, "该小区暂无您的房屋", bean -> {
            mRoomEdit.setText(bean.getName());
            mRoomId = bean.getId();
        });
    }

    private void pick(List<KeyValueBean> list, String none, KeyValueDialog.OnItemClickListener listener) {
        // An empty list shows the given message and opens no dialog.
        if (list.isEmpty()) {
            showToast(none);
            return;
        }
        KeyValueDialog dialog = new KeyValueDialog(this, list);
        dialog.setListener(listener);
        dialog.show();
    }

    @OnClick(R.id.layout)
    public void cancelKeyBoard() {
        // Triggered by a tap on the root layout.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mLayout.getWindowToken(), 0);
    }

    @OnClick(R.id.start_time_edit)
    public void startTime() {
        pickDay(mStartTimeEdit);
    }

    @OnClick(R.id.end_time_edit)
    public void endTime() {
        pickDay(mEndTimeEdit);
    }

    /** A day from today to a year on. */
    private void pickDay(final EditText edit) {
        // Days are yyyy-MM-dd strings in the field and in the picker bounds. The range runs from
        // today to the same day next year, and the picker opens at the field's current day, or
        // today when the field is empty.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 1);
        String today = format.format(System.currentTimeMillis());
        // edit::setText writes the chosen day straight into the field that opened the picker.
        CustomDatePicker picker = new CustomDatePicker(this, edit::setText, today, format.format(end.getTime()));
        picker.showSpecificTime(false);
        picker.setIsLoop(false);
        picker.show(edit.length() > 0 ? edit.getText().toString() : today);
    }

    /**
     * Returns midnight of the day in the device's default time zone as epoch milliseconds; an
     * unparsable string gives 0.
     */
    private static long millis(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    @OnClick(R.id.submit_txt)
    public void submit() {
        String start = mStartTimeEdit.getText().toString();
        String end = mEndTimeEdit.getText().toString();
        // Checks run top to bottom and the first failing one picks the toast; null means every
        // check passed. The end-after-start check compares the yyyy-MM-dd strings directly, which
        // orders the same as the dates because every part is zero-padded, so an end equal to the
        // start is rejected.
        String error = StringUtil.isNull(mNameEdit.getText().toString().trim()) ? "请输入申请人姓名"
                : mRegionId == 0 ? "请选择小区"
                : mRoomId == 0 ? "请选择房间号"
                : StringUtil.isNull(mAreaEdit.getText().toString().trim()) ? "请输入装修面积"
                : !RegexUtil.checkMobile(mPhoneEdit.getText().toString().trim()) ? "请输入正确的手机号"
                : StringUtil.isNull(mCompanyEdit.getText().toString().trim()) ? "请输入装修公司"
                : StringUtil.isNull(start) ? "请选择进场时间"
                : StringUtil.isNull(end) ? "请选择结束时间"
                : end.compareTo(start) <= 0 ? "结束时间需晚于进场时间" : null;
        if (error != null) {
            showToast(error);
        } else if (mDeposit <= 0) {
            order(MountPublishPresenter.PAY_NORMAL);
        } else {
            PayMethodDialog dialog = new PayMethodDialog(this);
            dialog.setListener(new PayMethodDialog.PayMethodListener() {
                @Override
                public void onCardSelect() {
                }

                @Override
                public void onCashSelect() {
                }

                @Override
                public void onWechatSelect() {
                    order(MountPublishPresenter.PAY_WECHAT);
                }

                @Override
                public void onAlipaySelect() {
                    order(MountPublishPresenter.PAY_ALIPAY);
                }
            });
            dialog.show();
        }
    }

    /**
     * Sends the trimmed texts, the chosen region and room ids, both days in milliseconds from
     * millis, the deposit as last reported, and the picked images. The answer comes back in
     * createNormalOrderSuccess, createAliOrderSuccess or createWxOrderSuccess.
     */
    private void order(int payType) {
        mPresenter.createOrder(payType, mNameEdit.getText().toString().trim(), mRegionId, mRoomId,
                mAreaEdit.getText().toString().trim(), mPhoneEdit.getText().toString().trim(),
                mCompanyEdit.getText().toString().trim(), millis(mStartTimeEdit.getText().toString()),
                millis(mEndTimeEdit.getText().toString()), mDeposit, mRemarkEdit.getText().toString().trim(),
                mPictures.getImages());
    }

    @Override
    public void createNormalOrderSuccess(String s) {
        showToast("提交成功，请等待审核");
        done();
    }

    /** The application now waits unpaid, so the list is reloaded whether or not the payment goes through. */
    @Override
    public void createAliOrderSuccess(final AliBean bean) {
        setResult(RESULT_OK);
        // payV2 runs off the main thread and its result map is posted to mAliHandler.
        new Thread(() -> mAliHandler.obtainMessage(1, new PayTask(this).payV2(bean.getOrderInfo(), true))
                .sendToTarget()).start();
    }

    @Override
    public void createWxOrderSuccess(WxBean bean) {
        // Set before sending for the same reason as the Alipay path: the application already
        // exists, unpaid.
        setResult(RESULT_OK);
        // When sendPayReq returns false, only a toast follows and the screen stays open.
        if (!WechatUtils.sendPayReq(this, bean)) {
            showToast("请安装微信或升级至最新版本");
        }
    }

    /**
     * Reached from both payment paths and closes the screen the same way a normal order does.
     */
    private void onPaySuccess() {
        showToast("支付成功，请等待审核");
        done();
    }

    private void done() {
        // Tells the caller to reload its list before the screen closes.
        setResult(RESULT_OK);
        finish();
        initFinishActivityAnimation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker gets the result after the base class has handled it.
        mPictures.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The picker needs the grant results, for example to continue a pick that needed a
        // permission.
        mPictures.onRequestPermissionsResult(requestCode, grantResults);
    }
}
