/*
 * Builds a form with one name-and-mobile row per person, checks it, and signs those people up
 * through the presenter, paying first when the activity has a price. The rows are turned into one
 * JSON array string, which the free, WeChat and Alipay requests all carry. done() is reached in
 * three ways: the presenter's joinSuccess, Alipay returning 9000, or the WeChat payment broadcast.
 */
package com.velvolor.owner.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.CommunityDetailBean;
import com.velvolor.owner.model.bean.WxBean;
import com.velvolor.owner.presenter.CommunityJoinPresenter;
import com.velvolor.owner.utils.RegexUtil;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.ICommunityJoinView;
import com.velvolor.owner.widget.dialog.PayMethodDialog;
import com.velvolor.owner.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs other people up for an activity (extra key_bean, from CommunityDetailActivity.otherJoin):
 * one row (name, mobile) per person, sent as jsonList; a paid activity goes through WeChat or
 * Alipay. Returns RESULT_OK once they are signed up.
 */
public class CommunityJoinActivity extends BaseActivity<CommunityJoinPresenter, ICommunityJoinView>
        implements ICommunityJoinView {

    /**
     * Read from the intent once; it supplies the id, title and price.
     */
    private CommunityDetailBean mBean;
    /**
     * Each child is one person's row, and the child order becomes the order of the JSON array.
     */
    private LinearLayout mPeopleLayout;

    private final BroadcastReceiver mPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A WeChat payment broadcast closes the screen with RESULT_OK.
            done();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_join);
        initTitleBar("帮他人报名");
        mBean = (CommunityDetailBean) getIntent().getSerializableExtra("key_bean");
        ((TextView) findViewById(R.id.title_txt)).setText(mBean.getTitle() + "（"
                + CommunityListActivity.priceText(mBean.getPrice()) + "/人）");
        mPeopleLayout = (LinearLayout) findViewById(R.id.people_layout);
        // The form starts with one empty row.
        addPerson();
        findViewById(R.id.add_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPerson();
            }
        });
        findViewById(R.id.submit_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Registered with the broadcast permission and removed in onDestroy, so payment broadcasts
        // reach this screen only while it exists.
        registerReceiver(mPayReceiver, new IntentFilter(WXPayEntryActivity.BROADCAST_ACTION), WXPayEntryActivity.BROADCAST_PERMISSION, null);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mPayReceiver);
        super.onDestroy();
    }

    private void addPerson() {
        final View row = LayoutInflater.from(this).inflate(R.layout.list_view_community_join, mPeopleLayout, false);
        row.findViewById(R.id.delete_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last remaining row cannot be removed, so the list never becomes empty.
                if (mPeopleLayout.getChildCount() > 1) {
                    mPeopleLayout.removeView(row);
                }
            }
        });
        mPeopleLayout.addView(row);
    }

    private void submit() {
        // Final so the payment dialog's listeners can reuse the same array.
        final JSONArray people = new JSONArray();
        try {
            // Checking stops at the first row with an empty name or an invalid mobile, and then
            // nothing is sent.
            for (int i = 0; i < mPeopleLayout.getChildCount(); i++) {
                View row = mPeopleLayout.getChildAt(i);
                String name = ((TextView) row.findViewById(R.id.name_edit)).getText().toString().trim();
                String mobile = ((TextView) row.findViewById(R.id.phone_edit)).getText().toString().trim();
                if (StringUtil.isNull(name)) {
                    showToast("请输入报名人姓名");
                    return;
                } else if (!RegexUtil.checkMobile(mobile)) {
                    showToast("请输入正确的手机号");
                    return;
                }
                // Each person becomes one object with realname and mobile keys, so two rows give a
                // two-element array of such objects.
                people.put(new JSONObject().put("realname", name).put("mobile", mobile));
            }
        } catch (JSONException e) {
            // A JSON error ends submit quietly, and nothing is sent.
            return;
        }
        // The presenter hands its arguments to the model in order: activity, paytype, jsonList.
        if (!(mBean.getPrice() > 0)) {
            mPresenter.joinOther(mBean.getId(), CommunityDetailActivity.PAY_FREE, people.toString(), true);
            return;
        }
        // Card and cash choices do nothing here; only WeChat and Alipay create orders.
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
                // Creates one paid order covering everyone in the list; payment then continues in
                // createWxOrderSuccess.
                mPresenter.createWxOrderOther(mBean.getId(), CommunityDetailActivity.PAY_WECHAT, people.toString(), true);
            }

            @Override
            public void onAlipaySelect() {
                mPresenter.createAliOrderOther(mBean.getId(), CommunityDetailActivity.PAY_ALIPAY, people.toString(), true);
            }
        });
        dialog.show();
    }

    /**
     * Shared by every success path, so the caller always gets RESULT_OK.
     */
    private void done() {
        setResult(RESULT_OK);
        finish();
        initFinishActivityAnimation();
    }

    @Override
    protected Class<CommunityJoinPresenter> getPresenterClass() {
        return CommunityJoinPresenter.class;
    }

    @Override
    protected Class<ICommunityJoinView> getViewClass() {
        return ICommunityJoinView.class;
    }

    @Override
    public void joinSuccess() {
        showToast("报名成功");
        done();
    }

    @Override
    public void createWxOrderSuccess(WxBean bean) {
        // Finishing waits for WXPayEntryActivity's broadcast, not for this call.
        CommunityDetailActivity.payByWechat(this, bean);
    }

    @Override
    public void createAliOrderSuccess(AliBean bean) {
        // done runs only when Alipay reports 9000; a failed payment leaves the form open for
        // another try.
        CommunityDetailActivity.payByAlipay(this, bean, new Runnable() {
            @Override
            public void run() {
                done();
            }
        });
    }
}
