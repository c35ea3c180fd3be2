/*
 * Shows one community activity and lets the user join it, pay for it, sign others up or share it.
 * mBean holds the activity on display, and show() redraws every field from it each time the
 * presenter returns fresh detail. Four events end in a requestDetailInfo without the loading flag,
 * so the screen catches up: a free join, an Alipay result of 9000, the WeChat payment broadcast,
 * or RESULT_OK from CommunityJoinActivity. The static payByWechat and payByAlipay helpers are
 * shared with CommunityJoinActivity.
 */
package com.velvolor.owner.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velvolor.owner.R;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.CommunityActivitiesListBean;
import com.velvolor.owner.model.bean.CommunityDetailBean;
import com.velvolor.owner.model.bean.CommunityJoinerBean;
import com.velvolor.owner.model.bean.WxBean;
import com.velvolor.owner.presenter.CommunityDetailPresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.utils.wechatpay.WechatUtils;
import com.velvolor.owner.view.ICommunityDetailView;
import com.velvolor.owner.widget.dialog.PayMethodDialog;
import com.velvolor.owner.widget.glide.GlideCircleTransform;
import com.velvolor.owner.wxapi.WXPayEntryActivity;

import java.util.List;
import java.util.Map;

/**
 * One community activity (extra key_bean, started for a result): shows it, signs the user up
 * (free, or paid through WeChat / Alipay), opens the sign-up of others and shares it to WeChat.
 * Going back returns RESULT_OK with the latest bean (joinImages, currentNum).
 */
public class CommunityDetailActivity extends BaseActivity<CommunityDetailPresenter, ICommunityDetailView>
        implements ICommunityDetailView {

    /** paytype of activity/attendActivity and activity/enrollOthers. */
    public static final int PAY_FREE = 0;
    public static final int PAY_ALIPAY = 1;
    public static final int PAY_WECHAT = 2;
    /**
     * Request code for CommunityJoinActivity; only its RESULT_OK triggers a refresh.
     */
    private static final int REQUEST_CODE_OTHER = 1;

    @BindView(R.id.title_txt)
    TextView titleTxt;
    @BindView(R.id.img)
    ImageView mImg;
    @BindView(R.id.title_edit)
    TextView mTitleEdit;
    @BindView(R.id.address_edit)
    TextView mAddressEdit;
    @BindView(R.id.start_time_edit)
    TextView mStartTimeEdit;
    @BindView(R.id.end_time_edit)
    TextView mEndTimeEdit;
    @BindView(R.id.end_edit)
    TextView mEndEdit;
    @BindView(R.id.limit_num_edit)
    TextView mLimitNumEdit;
    @BindView(R.id.introduce_edit)
    TextView mIntroduceEdit;
    @BindView(R.id.initiator_txt)
    TextView mInitiatorEdit;
    @BindView(R.id.current_num)
    TextView mCurrentNum;
    @BindView(R.id.price_txt)
    TextView mPriceTv;
    @BindView(R.id.head_img1)
    ImageView headImg1;
    @BindView(R.id.head_img2)
    ImageView headImg2;
    @BindView(R.id.head_img3)
    ImageView headImg3;
    @BindView(R.id.join_num)
    TextView mJoinTxt;
    @BindView(R.id.join_layout)
    LinearLayout mJoinLayout;
    @BindView(R.id.submit_txt)
    TextView mSubmitTxt;
    @BindView(R.id.refuse_edit)
    TextView mRefuseTxt;
    @BindView(R.id.refuse_layout)
    LinearLayout mRefuseLayout;

    /**
     * Starts as the bean from the intent and is replaced by the first entry of each detail
     * response; back() returns whichever bean is current.
     */
    private CommunityDetailBean mBean;

    /** WXPayEntryActivity broadcasts a completed WeChat payment. */
    private final BroadcastReceiver mPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A finished WeChat payment refreshes without the loading indicator, so the sign-up
            // state and counts update.
            mPresenter.requestDetailInfo(mBean.getId(), false);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_detail);
        ButterKnife.bind(this);
        titleTxt.setText("活动详情");
        mBean = (CommunityDetailBean) getIntent().getSerializableExtra("key_bean");
        show();
        // Registered with the broadcast permission, so only senders holding that permission can
        // trigger this refresh; it is unregistered in onDestroy.
        registerReceiver(mPayReceiver, new IntentFilter(WXPayEntryActivity.BROADCAST_ACTION), WXPayEntryActivity.BROADCAST_PERMISSION, null);
        // The intent's bean is shown first and is replaced once the server's detail arrives.
        mPresenter.requestDetailInfo(mBean.getId(), true);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mPayReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or a sign-up the user cancelled, leave the screen as it is.
        if (requestCode == REQUEST_CODE_OTHER && resultCode == RESULT_OK) {
            mPresenter.requestDetailInfo(mBean.getId(), false);
        }
    }

    @Override
    protected Class<CommunityDetailPresenter> getPresenterClass() {
        return CommunityDetailPresenter.class;
    }

    @Override
    protected Class<ICommunityDetailView> getViewClass() {
        return ICommunityDetailView.class;
    }

    private void show() {
        Glide.with(this).load(mBean.getImgUrl()).centerCrop().into(mImg);
        mTitleEdit.setText(mBean.getTitle());
        mStartTimeEdit.setText(mBean.getActStartTime());
        mEndTimeEdit.setText(mBean.getActEndTime());
        mEndEdit.setText(mBean.getEndTime());
        mAddressEdit.setText(mBean.getActAddress());
        mLimitNumEdit.setText(mBean.getLimitNum() + "人");
        mCurrentNum.setText(mBean.getCurrentNum() + "人");
        mPriceTv.setText(CommunityListActivity.priceText(mBean.getPrice()));
        mInitiatorEdit.setText(mBean.getInitiator());
        mIntroduceEdit.setText(mBean.getContent());
        mRefuseLayout.setVisibility(StringUtil.isNull(mBean.getRefuseReason()) ? View.GONE : View.VISIBLE);
        mRefuseTxt.setText(mBean.getRefuseReason());
        // The joiner row appears only when at least one person has signed up.
        mJoinLayout.setVisibility(mBean.getCurrentNum() > 0 ? View.VISIBLE : View.GONE);
        mJoinTxt.setText("已报名" + mBean.getCurrentNum() + "人");
        List<String> heads = mBean.getJoinImages();
        ImageView[] views = {headImg1, headImg2, headImg3};
        for (int i = 0; i < views.length; i++) {
            // Shows up to three avatars. With two join images the third view is hidden, and a null
            // list hides all three.
            boolean shown = heads != null && i < heads.size();
            views[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            if (shown) {
                Glide.with(this).load(heads.get(i)).transform(new GlideCircleTransform(this))
                        .placeholder(R.mipmap.user_head_default).error(R.mipmap.user_head_default).into(views[i]);
            }
        }
        // Only a status equal to the in-progress label counts as open; any other status text is
        // shown as it is on the disabled button.
        boolean open = "活动进行中".equals(mBean.getActStatus());
        boolean joined = isJoined();
        // Having joined takes priority over the status. A joined user on an open activity sees the
        // joined label and a disabled button, while a user who has not joined a closed activity
        // sees the status text.
        mSubmitTxt.setText(joined ? "已报名" : open ? "立即报名" : mBean.getActStatus());
        mSubmitTxt.setEnabled(open && !joined);
        mSubmitTxt.setBackgroundResource(open && !joined ? R.drawable.common_btn_selector : R.drawable.common_btn_unable_shape);
        // Signing others up is offered whenever the activity is open, even after the user has
        // joined.
        findViewById(R.id.other_join_txt).setVisibility(open ? View.VISIBLE : View.GONE);
    }

    /** Whether the user is among the people they signed up themselves. */
    private boolean isJoined() {
        // Matches by phone number, so a joiner entered with the user's own number counts as the
        // user; a null phone never matches.
        String phone = AppInfo.getUserBean(this).getPhone();
        if (mBean.getMyCommunityJoinerList() != null) {
            for (CommunityJoinerBean joiner : mBean.getMyCommunityJoinerList()) {
                if (phone != null && phone.equals(joiner.getPhone())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setDetailInfo(CommunityActivitiesListBean bean) {
        // Only the first detail in the response is used.
        mBean = bean.getCommunityDetailList().get(0);
        show();
    }

    @Override
    public void joinSuccess() {
        showToast("报名成功");
        mPresenter.requestDetailInfo(mBean.getId(), false);
    }

    @OnClick(R.id.submit_txt)
    public void join() {
        // Any price that is not above zero joins at once with PAY_FREE and skips the payment
        // dialog.
        if (!(mBean.getPrice() > 0)) {
            mPresenter.joinMine(mBean.getId(), PAY_FREE, true);
            return;
        }
        // Only the WeChat and Alipay choices do anything; card and cash do nothing.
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
                mPresenter.createWxOrderMine(mBean.getId(), PAY_WECHAT, true);
            }

            @Override
            public void onAlipaySelect() {
                mPresenter.createAliOrderMine(mBean.getId(), PAY_ALIPAY, true);
            }
        });
        dialog.show();
    }

    @Override
    public void createWxOrderSuccess(WxBean bean) {
        // No refresh here; the refresh waits for the payment broadcast.
        payByWechat(this, bean);
    }

    @Override
    public void createAliOrderSuccess(AliBean bean) {
        // Alipay reports its outcome in its own result, so the refresh is passed in as onPaid
        // instead of waiting for a broadcast.
        payByAlipay(this, bean, new Runnable() {
            @Override
            public void run() {
                mPresenter.requestDetailInfo(mBean.getId(), false);
            }
        });
    }

    /** Hands the order to WeChat; the answer comes to WXPayEntryActivity, which broadcasts a payment. */
    static void payByWechat(BaseActivity<?, ?> activity, WxBean bean) {
        // When sendPayReq returns false, the user is told WeChat is missing or too old.
        if (!WechatUtils.sendPayReq(activity, bean)) {
            activity.showToast("请安装微信或升级至最新版本");
        }
    }

    /** Pays the order with Alipay on a worker thread; "9000" is paid and runs onPaid. */
    static void payByAlipay(final BaseActivity<?, ?> activity, final AliBean bean, final Runnable onPaid) {
        // payV2 blocks until the Alipay flow ends, so it runs off the main thread and the result
        // is handled back on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(bean.getOrderInfo(), true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only resultStatus 9000 counts as paid; every other status, including a
                        // cancel, shows the failure toast and skips onPaid.
                        boolean paid = "9000".equals(result.get("resultStatus"));
                        activity.showToast(paid ? "支付成功" : "支付失败");
                        if (paid) {
                            onPaid.run();
                        }
                    }
                });
            }
        }).start();
    }

    @OnClick(R.id.share_img)
    public void share() {
        // Without a share link nothing happens, not even a toast.
        if (StringUtil.isNull(mBean.getShareUrl())) {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, WechatUtils.APP_ID, false);
        if (!api.isWXAppInstalled()) {
            showToast("请安装微信或升级至最新版本");
            return;
        }
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = mBean.getShareUrl();
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = mBean.getTitle();
        message.description = mBean.getContent();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp gives each request a distinct transaction id.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // Sends the page to a WeChat chat rather than the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    @OnClick(R.id.other_join_txt)
    public void otherJoin() {
        Intent intent = new Intent(this, CommunityJoinActivity.class);
        intent.putExtra("key_bean", mBean);
        // Passes the current bean so the next screen shows the same title and price.
        startActivityForResult(intent, REQUEST_CODE_OTHER);
    }

    @OnClick(R.id.back_arrow_img)
    public void back() {
        // The caller receives the latest bean, including any refreshed join images and count.
        setResult(RESULT_OK, new Intent().putExtra("key_bean", mBean));
        finish();
        initFinishActivityAnimation();
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the arrow, so the result is always set.
        back();
    }
}
