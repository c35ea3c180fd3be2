/*
 * Shows one repair or complaint record and lets the user act on it according to its status.
 * onCreate reads the id and type extras, wires the three buttons and requests the detail. initUI
 * fills the labels, decides which buttons and panels show, and builds the picture grid. Cancel and
 * confirm pass through a confirmation dialog to presenter.change, while rating goes straight to
 * presenter.comment. Both success callbacks request the detail again, so the visible actions
 * follow the record's new status.
 */
package com.velvolor.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.RepairDetailBean;
import com.velvolor.owner.presenter.RepairDetailPresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.IRepairDetailView;
import com.velvolor.owner.widget.dialog.CommonDialog;
import com.velvolor.owner.widget.showPictures.ShowPicListActivity;

import java.util.ArrayList;

/**
 * One repair or complaint (extras key_id, key_type 0/1). A pending one (status 0) may be
 * cancelled (→ 4), a handled one (2) confirmed (→ 3), a finished one (3) rated once.
 */
public class RepairDetailActivity extends BaseActivity<RepairDetailPresenter, IRepairDetailView> implements IRepairDetailView {

    /**
     * Status codes compared against RepairDetailBean.getStatus; any status other than 0 and 2
     * shows neither the cancel nor the confirm button.
     */
    private static final int STATUS_PENDING = 0;
    private static final int STATUS_HANDLED = 2;
    private static final int STATUS_DONE = 3;
    private static final int STATUS_CANCELLED = 4;

    private int mId;
    private int mType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_detail);
        // Defaults to 0 when absent; mId goes unchanged into every presenter call.
        mId = getIntent().getIntExtra("key_id", 0);
        mType = getIntent().getIntExtra("key_type", 0);
        // mType 0 is a repair; any other value titles the screen as a complaint or suggestion.
        initTitleBar(mType == 0 ? "报修详情" : "投诉建议详情");
        findViewById(R.id.cancel_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change("确定取消吗？", STATUS_CANCELLED);
            }
        });
        findViewById(R.id.confirm_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change("确认已处理完成？", STATUS_DONE);
            }
        });
        findViewById(R.id.comment_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getRating returns a float and the cast truncates it: 2.5 stars sends 2, and 0.5
                // becomes 0, which is refused with a toast.
                int stars = (int) ((RatingBar) findViewById(R.id.rating_bar)).getRating();
                if (stars == 0) {
                    showToast("请为本次服务评分");
                } else {
                    // The comment text is trimmed and may be empty; only the star count is
                    // required.
                    mPresenter.comment(mId, stars, ((EditText) findViewById(R.id.comment_edit)).getText().toString().trim());
                }
            }
        });
        mPresenter.requestDetail(mId, mType);
    }

    /**
     * status is the target status sent when OK is pressed; pressing cancel in the dialog sends
     * nothing.
     */
    private void change(String question, final int status) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setContent(question);
        dialog.setListener(new CommonDialog.ClickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onOk() {
                mPresenter.change(mId, mType, status);
            }
        });
        dialog.show();
    }

    @Override
    protected Class<RepairDetailPresenter> getPresenterClass() {
        return RepairDetailPresenter.class;
    }

    @Override
    protected Class<IRepairDetailView> getViewClass() {
        return IRepairDetailView.class;
    }

    /**
     * Prefixes each value with its label and shows 无 whenever StringUtil.isNull reports the value
     * missing.
     */
    private void setText(int id, String label, String value) {
        TextView view = (TextView) findViewById(id);
        view.setText(label + (StringUtil.isNull(value) ? "无" : value));
    }

    private void show(int id, boolean visible) {
        findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initUI(final RepairDetailBean detail) {
        setText(R.id.type_txt, "类别：", detail.getType());
        setText(R.id.status_txt, "状态：", detail.getStatusStr());
        setText(R.id.name_txt, "联系人：", detail.getUserName());
        setText(R.id.phone_txt, "联系电话：", detail.getPhone());
        setText(R.id.time_txt, "提交时间：", detail.getTime());
        setText(R.id.content_txt, "描述：", detail.getContent());
        setText(R.id.suggest_txt, "要求：", detail.getSuggest());
        setText(R.id.recall_txt, "处理人：", detail.getRecall());
        setText(R.id.result_txt, "处理结果：", detail.getResult());
        setText(R.id.comment_show_txt, "我的评价：", detail.getComment());
        // commentStatus 1 means a rating exists, so it is shown; the rating panel appears only for
        // status 3 with commentStatus 0, which allows one rating per record.
        show(R.id.comment_show_txt, detail.getCommentStatus() == 1);
        show(R.id.comment_layout, detail.getStatus() == STATUS_DONE && detail.getCommentStatus() == 0);
        // Cancel is offered only while the record is pending and confirm only once it is handled;
        // the reload after either action hides the button again.
        show(R.id.cancel_txt, detail.getStatus() == STATUS_PENDING);
        show(R.id.confirm_txt, detail.getStatus() == STATUS_HANDLED);

        GridLayout grid = (GridLayout) findViewById(R.id.grid_layout);
        // Cleared first because initUI runs again after every action; otherwise the grid would
        // gain a second copy of each picture.
        grid.removeAllViews();
        // A fresh ArrayList serves both putStringArrayListExtra and the listeners, which capture
        // it as final; a null picture list gives an empty grid.
        final ArrayList<String> pics = detail.getPics() == null ? new ArrayList<String>() : new ArrayList<>(detail.getPics());
        // Three thumbnails per row: a 1080-pixel-wide screen gives (1080 - 160) / 3 = 306 pixels
        // per side, and the integer division drops any remainder.
        int size = (getResources().getDisplayMetrics().widthPixels - 160) / 3;
        for (int i = 0; i < pics.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_item_img, grid, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.img);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            Glide.with(this).load(pics.get(i)).into(imageView);
            grid.addView(view);
            // A final copy of the loop index, so each listener opens the viewer at its own
            // picture.
            final int index = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(RepairDetailActivity.this, ShowPicListActivity.class)
                            .putStringArrayListExtra("key_pic_list", pics).putExtra("key_index", index));
                }
            });
        }
    }

    @Override
    public void cancelSuccess() {
        showToast("操作成功");
        // RESULT_OK is set for a caller that started this screen for a result; the screen itself
        // stays open and reloads.
        setResult(RESULT_OK);
        mPresenter.requestDetail(mId, mType);
    }

    @Override
    public void commentSuccess() {
        showToast("评价成功");
        mPresenter.requestDetail(mId, mType);
    }
}
