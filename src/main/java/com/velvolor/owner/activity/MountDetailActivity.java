/*
 * Shows one decoration application and lets the owner cancel it while its status allows; a cancel
 * is reported back with RESULT_OK. The status from the launching intent is shown at once, then
 * replaced by the server's when MountDetailPresenter.requestDetail answers through initUI.
 * Cancelling goes through a confirm dialog to presenter.change, whose success arrives in
 * cancelSuccess.
 */
package com.velvolor.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.MountDetailBean;
import com.velvolor.owner.presenter.MountDetailPresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.IMountDetailView;
import com.velvolor.owner.widget.dialog.CommonDialog;
import com.velvolor.owner.widget.glide.GlideCircleTransform;
import com.velvolor.owner.widget.showPictures.ShowPicListActivity;

import java.util.ArrayList;

/**
 * 装修详情 of one application (extras key_id, key_index = its status in the list). While it
 * is unpaid, applying or approved (0–2) it may be cancelled (status → 4); the list is told to
 * reload with RESULT_OK.
 */
public class MountDetailActivity extends BaseActivity<MountDetailPresenter, IMountDetailView> implements IMountDetailView {

    /**
     * Labels indexed by status number. The table covers 0 to 6, and showStatus treats any other
     * value as unknown.
     */
    private static final String[] STATUS = {"未付款", "申请中", "申请通过", "申请未通过", "装修已取消", "装修进行中", "已完成"};
    /** The infoType of a decoration application at aibilin/repair/status. */
    private static final int INFO_TYPE_DECORATE = 2;

    private int mId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mount_detail);
        initTitleBar("装修详情");
        // 0 when the extra is missing.
        mId = getIntent().getIntExtra("key_id", 0);
        // -1 when the extra is missing, which showStatus treats as unknown: the status reads 无 and
        // cancel stays hidden until the detail arrives.
        showStatus(getIntent().getIntExtra("key_index", -1));
        findViewById(R.id.cancel_txt).setOnClickListener(v -> {
            CommonDialog dialog = new CommonDialog(this);
            dialog.setContent("确定取消本次装修申请吗？");
            dialog.setListener(new CommonDialog.ClickListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onOk() {
                    mPresenter.change(mId, INFO_TYPE_DECORATE, MountListActivity.TYPE_CANCEL);
                }
            });
            dialog.show();
        });
        mPresenter.requestDetail(mId);
    }

    private void showStatus(int status) {
        boolean known = status >= 0 && status < STATUS.length;
        setText(R.id.status_txt, "", known ? STATUS[status] : "");
        // Cancel shows only for a known status no greater than MountListActivity.TYPE_APPLY_OK.
        // Each call decides visibility again from the latest status, so the server's status in
        // initUI can hide or show it.
        findViewById(R.id.cancel_txt).setVisibility(known && status <= MountListActivity.TYPE_APPLY_OK ? View.VISIBLE : View.GONE);
    }

    /**
     * Values that StringUtil.isNull accepts are shown as 无 after the label; for example, a missing
     * company gives 装修公司：无.
     */
    private void setText(int id, String label, String value) {
        ((TextView) findViewById(id)).setText(label + (StringUtil.isNull(value) ? "无" : value));
    }

    @Override
    protected Class<MountDetailPresenter> getPresenterClass() {
        return MountDetailPresenter.class;
    }

    @Override
    protected Class<IMountDetailView> getViewClass() {
        return IMountDetailView.class;
    }

    @Override
    public void initUI(MountDetailBean detail) {
        Glide.with(this).load(detail.getHeadUrl()).transform(new GlideCircleTransform(this))
                .placeholder(R.mipmap.user_head_default).error(R.mipmap.user_head_default)
                .into((ImageView) findViewById(R.id.head_img));
        setText(R.id.name_txt, "", detail.getUserName());
        showStatus(detail.getStatus());
        setText(R.id.region_txt, "小区：", detail.getRegionName());
        setText(R.id.room_txt, "房间号：", detail.getRoomName());
        // The unit is appended before setText, so this value is never empty and never shows as 无.
        setText(R.id.area_txt, "装修面积：", detail.getArea() + "平方米");
        setText(R.id.phone_txt, "联系电话：", detail.getPhone());
        setText(R.id.company_txt, "装修公司：", detail.getCompany());
        setText(R.id.start_txt, "进场时间：", detail.getStartTime());
        setText(R.id.end_txt, "结束时间：", detail.getEndTime());
        setText(R.id.deposit_txt, "装修押金：", StringUtil.formatMoney(detail.getDeposit()));
        setText(R.id.remark_txt, "备注：", detail.getRemark());
        setText(R.id.reply_txt, "物业回复：", detail.getReply());

        GridLayout grid = (GridLayout) findViewById(R.id.grid_layout);
        // Cleared first so a repeated initUI call does not add the pictures twice.
        grid.removeAllViews();
        // Copied into an ArrayList because putStringArrayListExtra needs one; a null list becomes
        // empty and adds no cells.
        final ArrayList<String> pics = detail.getPics() == null ? new ArrayList<String>() : new ArrayList<>(detail.getPics());
        // Square cells, three per row, sized as screen width minus 160 px, divided by three. For
        // example, a 1080 px screen gives (1080 − 160) / 3 = 306 px.
        int size = (getResources().getDisplayMetrics().widthPixels - 160) / 3;
        for (int i = 0; i < pics.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_item_img, grid, false);
            ImageView img = (ImageView) view.findViewById(R.id.img);
            img.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            Glide.with(this).load(pics.get(i)).into(img);
            grid.addView(view);
            // A per-iteration copy of i for the lambda, so each picture opens the viewer at its
            // own index.
            final int index = i;
            img.setOnClickListener(v -> startActivity(new Intent(this, ShowPicListActivity.class)
                    .putStringArrayListExtra("key_pic_list", pics).putExtra("key_index", index)));
        }
    }

    @Override
    public void cancelSuccess() {
        showToast("装修申请已取消");
        // Set before finish so the caller receives RESULT_OK and reloads its list.
        setResult(RESULT_OK);
        finish();
        initFinishActivityAnimation();
    }
}
