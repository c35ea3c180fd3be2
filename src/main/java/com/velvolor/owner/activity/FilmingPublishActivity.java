/*
 * Takes a snapshot description and up to nine pictures, and passes them to FilmingPublishPresenter
 * when the title bar's text button is tapped. A blank description is refused with a toast, and
 * submitSuccess closes the screen. Activity results and permission results go to
 * PicturePickAdapter, which handles the picking.
 */
package com.velvolor.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.presenter.FilmingPublishPresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.IFilmingPublishView;
import com.velvolor.owner.widget.gridView.PicturePickAdapter;

/**
 * Posts a snapshot: a description and optional pictures. FilmingActivity reloads on return.
 */
public class FilmingPublishActivity extends BaseActivity<FilmingPublishPresenter, IFilmingPublishView> implements IFilmingPublishView {

    private EditText mContentEdit;
    private PicturePickAdapter mPictures;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filming_publish);
        initTitleBar("随手拍");
        initSettingTxt("发布");
        mContentEdit = (EditText) findViewById(R.id.content_edit);
        // Nine is the picture limit handed to the adapter.
        mPictures = new PicturePickAdapter(this, (GridView) findViewById(R.id.grid_view), 9);
        // The setting text shown in the title bar, set to "发布" above, acts as the submit button.
        findViewById(R.id.bar_set_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String content = mContentEdit.getText().toString().trim();
        // Text made only of spaces trims to empty and is refused.
        if (StringUtil.isNull(content)) {
            showToast("请输入描述内容");
        } else {
            // The presenter hands its two arguments on as (content, img).
            mPresenter.submit(content, mPictures.getImages());
        }
    }

    @Override
    protected Class<FilmingPublishPresenter> getPresenterClass() {
        return FilmingPublishPresenter.class;
    }

    @Override
    protected Class<IFilmingPublishView> getViewClass() {
        return IFilmingPublishView.class;
    }

    @Override
    public void submitSuccess() {
        showToast("发布成功");
        // No result code is set before finishing.
        finish();
        initFinishActivityAnimation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picture-picking results reach the adapter only through this forwarding.
        mPictures.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers are passed on with their request code, the same way as activity
        // results.
        mPictures.onRequestPermissionsResult(requestCode, grantResults);
    }
}
