/*
 * Shows one staff record passed in by intent and offers two actions on it, opening a chat screen
 * and placing a phone call. onCreate inflates the layout, binds the views through ButterKnife,
 * reads the serialized ConstantBean under KEY_BEAN and fills the text views only when one was
 * supplied. spike asks the JMessage client for the matching user and opens SpikeDetailActivity on
 * success. callPhone checks the CALL_PHONE runtime permission and either dials at once or requests
 * the permission, and onRequestPermissionsResult dials when the grant arrives. The presenter and
 * view classes reach BaseActivity through getPresenterClass and getViewClass.
 */
package com.velvolor.owner.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;

import com.bumptech.glide.Glide;
import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.ConstantBean;
import com.velvolor.owner.presenter.ConstantDetailPresenter;
import com.velvolor.owner.utils.LogUtil;
import com.velvolor.owner.view.IConstantDetailView;
import com.velvolor.owner.widget.glide.GlideCircleTransform;

public class ConstantDetailActivity extends BaseActivity<ConstantDetailPresenter,IConstantDetailView> implements IConstantDetailView{

    /**
     * Intent extra key under which the caller must put a Serializable ConstantBean.
     */
    public static final String KEY_BEAN = "key_bean";

    /**
     * Request code for the CALL_PHONE permission request; onRequestPermissionsResult matches on it
     * to know that a result belongs to a call.
     */
    public static final int PERMISSION_PHONE = 0x111;

    @BindView(R.id.head_img)
    ImageView mHeadImg;

    @BindView(R.id.name_txt)
    TextView mNameTxt;

    @BindView(R.id.work_no_txt)
    TextView mWorkNoTxt;

    @BindView(R.id.region_txt)
    TextView mRegionTxt;

    @BindView(R.id.phone_txt)
    TextView mPhoneTxt;

    @BindView(R.id.status_txt)
    TextView mStatusTxt;

    @BindView(R.id.content_txt)
    TextView mContentTxt;
    
    /**
     * Record shown on this screen; it is null when the intent had no KEY_BEAN extra, and then the
     * views keep their layout defaults.
     */
    private ConstantBean mBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_constant_detail);
        // Binding must come after setContentView so the ids exist in the inflated layout, and
        // before initUI, which writes to the bound fields.
        ButterKnife.bind(this);
        initTitleBar("管家详情");

        mBean = (ConstantBean) getIntent().getSerializableExtra(KEY_BEAN);

        if (mBean != null) {
            initUI();
        }

    }

    /**
     * Fills the views from mBean. The status line and the numbered duty list are fixed text and
     * are not read from the bean.
     */
    private void initUI() {

        //加载头像
        Glide.with(this)
                .load(mBean.getUrl())
                .transform(new GlideCircleTransform(this))
                .placeholder(R.mipmap.user_head_default)
                .error(R.mipmap.user_head_default)
                .into(mHeadImg);
        //姓名
        mNameTxt.setText("管家姓名：" + mBean.getName());

        mWorkNoTxt.setText("管家工号：" + mBean.getWorkNo());
        mRegionTxt.setText("服务小区：" + mBean.getRegion());
        mPhoneTxt.setText("联系电话：" + mBean.getPhone());
        //管家状态
        mStatusTxt.setText("管家状态：正常");
        mContentTxt.setText("" +
                "1.为业主办理入住和装修手续；\n" +
                "2.日常楼宇巡视；\n" +
                "3.解答业主咨询，协助业主处理报修、投诉等问题；\n" +
                "4.负责收取物业管理费用；\n" +
                "5.进行入户回访工作，听取业主合理建议。\n");

    }

    @Override
    protected Class<ConstantDetailPresenter> getPresenterClass() {
        return ConstantDetailPresenter.class;
    }

    @Override
    protected Class<IConstantDetailView> getViewClass() {
        return IConstantDetailView.class;
    }

    @OnClick(R.id.spike_img)
    public void spike() {

        // The user name queried is a fixed prefix joined with the record id, and the same string
        // is sent on as key_target_id so the chat screen targets that user. The result arrives
        // later through the callback, so all handling happens there.
        JMessageClient.getUserInfo("feishenghuowuguan" + mBean.getId(), "YOUR_JMESSAGE_APP_KEY",new GetUserInfoCallback() {
            @Override
            public void gotResult(int i, String s, UserInfo userInfo) {
                // A result code of 0 counts as success; any other code is logged and a toast is
                // shown instead of opening the chat.
                if (i==0){
                    Intent intent = new Intent(ConstantDetailActivity.this,SpikeDetailActivity.class);
                    intent.putExtra("key_target_id","feishenghuowuguan" + mBean.getId());
                    startActivity(intent);

                }else {
                    LogUtil.logD("获取好友信息失败！！！ i == " + i);
                    showToast("该用户未用手机登陆");
                }
            }
        });



    }


    /**
     * 拨打电话
     */
    @OnClick(R.id.phone_img)
    public void callPhone() {
        // When CALL_PHONE is already granted, the call starts at once; otherwise the permission is
        // requested and the call waits for onRequestPermissionsResult.
        boolean isHavePermission = ContextCompat.checkSelfPermission(
                ConstantDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        if (isHavePermission) {
            call();
        } else {
            // The rationale check only writes a log line here; the permission request is sent
            // either way.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    ConstantDetailActivity.this, Manifest.permission.CALL_PHONE)) {
                LogUtil.logD("多次申请sdcard权限");
            }
            ActivityCompat.requestPermissions(
                    ConstantDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_PHONE);

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only PERMISSION_PHONE is handled; results for any other request code pass through the
        // switch unchanged.
        switch (requestCode) {
            case PERMISSION_PHONE:
                // A cancelled request delivers an empty grantResults array, so the length check
                // comes before indexing and that case counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    call();
                } else {
                    // Permission Denied
                    showToast(getString(R.string.no_permission));
                }
                break;
        }
    }

    /**
     * 拨打电话
     */
    private void call() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mBean.getPhone()));
        // The permission is checked again just before ACTION_CALL is started, since that action
        // needs CALL_PHONE; without the grant nothing happens and no message is shown.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) ==  PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }

}
