/*
 * Collects and checks the fields of a new community activity, hands them to
 * CommunityPublishPresenter, and finishes with RESULT_OK once submitSuccess is called. Views are
 * bound by ButterKnife. The region, name and phone fields are filled from the stored user, and
 * every editable field gets a clear button wired by initDelete. The three time fields open a
 * shared date picker. Picture picking is delegated to PicturePickAdapter, which also needs this
 * activity's activity results and permission results forwarded to it. submit checks the fields in
 * a fixed order and sends nothing while any check fails.
 */
package com.velvolor.owner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velvolor.owner.R;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.UserBean;
import com.velvolor.owner.presenter.CommunityPublishPresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.ICommunityPublishView;
import com.velvolor.owner.widget.gifView.GifView;
import com.velvolor.owner.widget.gridView.PicturePickAdapter;
import com.velvolor.owner.widget.glide.GlideCircleTransform;
import com.velvolor.owner.widget.timePicker.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Publishes a community activity: title, the three times (picked with CustomDatePicker), number
 * of people, fee, place, content, a note and up to nine pictures (sent as a JSON
 * array of Base64 strings). Returns RESULT_OK once published.
 */
public class CommunityPublishActivity extends BaseActivity<CommunityPublishPresenter, ICommunityPublishView>
        implements ICommunityPublishView {

    /**
     * Upper bound passed to PicturePickAdapter for the number of pictures that can be picked.
     */
    private static final int MAX_PICTURES = 9;

    @BindView(R.id.layout)
    LinearLayout mLayout;
    @BindView(R.id.head_img)
    ImageView mHeadImg;
    @BindView(R.id.gif_view)
    GifView mGifView;
    @BindView(R.id.region_edit)
    EditText mRegionEt;
    @BindView(R.id.region_delete_img)
    ImageView mRegionDeleteImg;
    @BindView(R.id.content_edit)
    EditText mContentEt;
    @BindView(R.id.content_delete_img)
    ImageView mContentDeleteImg;
    @BindView(R.id.remark_edit)
    EditText mRemarkEt;
    @BindView(R.id.remark_delete_img)
    ImageView mRemarkDeleteImg;
    @BindView(R.id.grid_view)
    GridView mGridView;
    @BindView(R.id.name_edit)
    EditText mNameEt;
    @BindView(R.id.name_delete_img)
    ImageView mNameDeleteImg;
    @BindView(R.id.phone_edit)
    EditText mPhoneEt;
    @BindView(R.id.phone_delete_img)
    ImageView mPhoneDeleteImg;
    @BindView(R.id.title_edit)
    EditText mTitleEdit;
    @BindView(R.id.title_delete_img)
    ImageView mTitleDeleteImg;
    @BindView(R.id.start_time_edit)
    EditText mStartTimeEdit;
    @BindView(R.id.start_time_delete_img)
    ImageView mStartTimeDeleteImg;
    @BindView(R.id.end_time_edit)
    EditText mEndTimeEdit;
    @BindView(R.id.end_time_delete_img)
    ImageView mEndTimeDeleteImg;
    @BindView(R.id.end_edit)
    EditText mEndEdit;
    @BindView(R.id.end_delete_img)
    ImageView mEndDeleteImg;
    @BindView(R.id.number_edit)
    EditText mLimitNumEdit;
    @BindView(R.id.number_delete_img)
    ImageView mLimitNumDeleteImg;
    @BindView(R.id.address_edit)
    EditText mAddressEdit;
    @BindView(R.id.address_delete_img)
    ImageView mAddressDeleteImg;
    @BindView(R.id.price_edit)
    EditText mPriceEdit;
    @BindView(R.id.price_delete_img)
    ImageView mPriceDeleteImg;
    @BindView(R.id.submit_txt)
    TextView mSubmitTxt;

    /** Local copies of the picked pictures. */
    private PicturePickAdapter mPictures;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_publish);
        // Must follow setContentView, since binding looks up views in the inflated layout, and
        // must come before any use of the bound fields below.
        ButterKnife.bind(this);
        initTitleBar("发起活动");
        UserBean user = AppInfo.getUserBean(this);
        Glide.with(this).load(user.getAvatar()).transform(new GlideCircleTransform(this))
                .placeholder(R.mipmap.user_head_default).error(R.mipmap.user_head_default).into(mHeadImg);
        mGifView.setMovieResource(R.raw.speak2);
        // These fields are filled before initDelete runs, which is why initDelete sets the first
        // visibility of each clear button from the current text.
        mRegionEt.setText(user.getVillageName());
        mNameEt.setText(user.getTrueName());
        mPhoneEt.setText(user.getPhone());
        // The two arrays are parallel: index i of edits is paired with index i of deletes, so
        // adding a field means adding its button at the same index.
        EditText[] edits = {mTitleEdit, mStartTimeEdit, mEndTimeEdit, mEndEdit, mLimitNumEdit, mPriceEdit,
                mAddressEdit, mContentEt, mRemarkEt, mRegionEt, mNameEt, mPhoneEt};
        ImageView[] deletes = {mTitleDeleteImg, mStartTimeDeleteImg, mEndTimeDeleteImg, mEndDeleteImg,
                mLimitNumDeleteImg, mPriceDeleteImg, mAddressDeleteImg, mContentDeleteImg, mRemarkDeleteImg,
                mRegionDeleteImg, mNameDeleteImg, mPhoneDeleteImg};
        for (int i = 0; i < edits.length; i++) {
            initDelete(edits[i], deletes[i]);
        }
        // Created after ButterKnife.bind, so mGridView is already set.
        mPictures = new PicturePickAdapter(this, mGridView, MAX_PICTURES);
    }

    /** The clear button shows while its field has text and empties it. */
    private void initDelete(final EditText edit, final ImageView delete) {
        // Reflects text that is already present, such as the prefilled user details, before any
        // edit happens.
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
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires afterTextChanged, which hides this same button.
                edit.setText("");
            }
        });
    }

    @Override
    protected Class<CommunityPublishPresenter> getPresenterClass() {
        return CommunityPublishPresenter.class;
    }

    @Override
    protected Class<ICommunityPublishView> getViewClass() {
        return ICommunityPublishView.class;
    }

    @OnClick(R.id.layout)
    public void cancelKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Tapping the background layout closes the soft keyboard for this window.
        imm.hideSoftInputFromWindow(mLayout.getWindowToken(), 0);
    }

    @OnClick(R.id.start_time_edit)
    public void startActTime() {
        pickTime(mStartTimeEdit);
    }

    @OnClick(R.id.end_time_edit)
    public void endActTime() {
        pickTime(mEndTimeEdit);
    }

    @OnClick(R.id.end_edit)
    public void endTime() {
        pickTime(mEndEdit);
    }

    /** Any time from now to two years on. */
    private void pickTime(final EditText edit) {
        // Zero-padded, fixed-width fields make string order match time order, e.g. "... 09:30"
        // sorts before "... 10:15"; submit relies on this when it compares the times with
        // compareTo.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 2);
        // The picker's range runs from the current minute to two years ahead.
        String now = format.format(System.currentTimeMillis());
        CustomDatePicker picker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                edit.setText(time);
            }
        }, now, format.format(end.getTime()));
        picker.showSpecificTime(true);
        picker.setIsLoop(false);
        // Opens at the field's current value if it has one, otherwise at now.
        picker.show(edit.length() > 0 ? edit.getText().toString() : now);
    }

    @OnClick(R.id.submit_txt)
    public void submit() {
        String title = mTitleEdit.getText().toString().trim();
        String start = mStartTimeEdit.getText().toString();
        String end = mEndTimeEdit.getText().toString();
        String deadline = mEndEdit.getText().toString();
        String number = mLimitNumEdit.getText().toString().trim();
        // Checks run in this order, and the first one that fails gives the message. An end equal
        // to the start is refused, while a deadline equal to the start is accepted and only a
        // later one is refused. The number must be 1 to 6 digits without a leading zero, e.g.
        // "120" passes while "0", "05" and "1234567" fail, which also keeps Integer.parseInt below
        // from throwing. Remark and price are optional.
        String error = StringUtil.isNull(title) ? "请输入活动主题"
                : StringUtil.isNull(start) ? "请选择活动开始时间"
                : StringUtil.isNull(end) ? "请选择活动结束时间"
                : StringUtil.isNull(deadline) ? "请选择报名截止时间"
                : end.compareTo(start) <= 0 ? "活动结束时间需晚于开始时间"
                : deadline.compareTo(start) > 0 ? "报名截止时间不能晚于活动开始时间"
                : !number.matches("[1-9]\\d{0,5}") ? "请输入活动人数"
                : StringUtil.isNull(mAddressEdit.getText().toString().trim()) ? "请输入活动地点"
                : StringUtil.isNull(mContentEt.getText().toString().trim()) ? "请输入活动内容" : null;
        if (error != null) {
            showToast(error);
            return;
        }
        // A null result from getImages is sent as an empty string.
        String pictures = mPictures.getImages();
        // An empty fee is sent as "0"; any other text is sent as typed, with no numeric check.
        String price = mPriceEdit.getText().toString().trim();
        mPresenter.submit(title, start, end, deadline, pictures == null ? "" : pictures,
                Integer.parseInt(number), mContentEt.getText().toString().trim(),
                mAddressEdit.getText().toString().trim(), mRemarkEt.getText().toString().trim(),
                StringUtil.isNull(price) ? "0" : price);
    }

    @Override
    public void submitSuccess() {
        showToast("发布成功，请等待审核");
        // Lets the screen that started this one know that an activity was published.
        setResult(RESULT_OK);
        finish();
        initFinishActivityAnimation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the picture adapter receive the results of the screens it starts.
        mPictures.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes permission answers on to the picture adapter along with their request code.
        mPictures.onRequestPermissionsResult(requestCode, grantResults);
    }
}
