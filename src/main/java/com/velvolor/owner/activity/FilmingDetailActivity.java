/*
 * Shows one snapshot post passed in from the list screen. It displays a header built from the
 * stored user, the reply status and text, the content, the time, and a picture grid that opens the
 * full-screen viewer. onCreate reads the bean from the KEY_BEAN extra and measures the grid width
 * before initUI uses both, so that order has to stay as it is.
 */
package com.velvolor.owner.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velvolor.owner.R;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.FilmingListBean;
import com.velvolor.owner.model.bean.UserBean;
import com.velvolor.owner.presenter.FilmingDetailPresenter;
import com.velvolor.owner.view.IFilmingDetailView;
import com.velvolor.owner.widget.glide.GlideCircleTransform;
import com.velvolor.owner.widget.showPictures.ShowPicListActivity;

import java.util.ArrayList;

public class FilmingDetailActivity extends BaseActivity<FilmingDetailPresenter, IFilmingDetailView> implements IFilmingDetailView {
    /**
     * The extra key under which the caller puts the Serializable FilmingListBean. The list
     * screen's row click is one such caller.
     */
    public static final String KEY_BEAN = "key_bean";
    @BindView(R.id.response_txt)
    TextView mResponseTxt;
    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.name_txt)
    TextView nameTxt;
    @BindView(R.id.content_txt)
    TextView mContentTxt;
    @BindView(R.id.grid_layout)
    GridLayout mGridLayout;
    @BindView(R.id.region_txt)
    TextView regionTxt;
    @BindView(R.id.time_txt)
    TextView mTimeTxt;
    @BindView(R.id.response_content_txt)
    TextView mResponseContentTxt;

    /**
     * Read once in onCreate. A missing extra leaves it null, and initUI then fails at the first
     * mBean access.
     */
    private FilmingListBean mBean;

    private int mGridWidth;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filming_detail);
        ButterKnife.bind(this);
        initTitleBar("详情");
        mBean = (FilmingListBean) getIntent().getSerializableExtra(KEY_BEAN);
        // Same formula as the list screen: a screen 1080 pixels wide gives 920, and so cells of
        // 306 pixels.
        mGridWidth = (getResources().getDisplayMetrics().widthPixels - 160);
        initUI();
    }

    public void initUI(){
        UserBean userInfoBean = AppInfo.getUserBean(FilmingDetailActivity.this);
        Glide.with(FilmingDetailActivity.this).load(userInfoBean.getAvatar())
                .transform(new GlideCircleTransform(FilmingDetailActivity.this))
                .placeholder(R.mipmap.user_head_default)
                .error(R.mipmap.user_head_default).into(headImg);
        nameTxt.setText(userInfoBean.getTrueName());
        regionTxt.setText(userInfoBean.getVillageName());
        // Status 0 shows the not-replied label with a waiting message in place of the reply. Any
        // other status shows the replied label and the bean's response text.
        if (mBean.getResponseStatus() == 0) {
            mResponseTxt.setText("未回复");
            mResponseContentTxt.setText("请耐心等待回复哦。");
        }else{
            mResponseTxt.setText("已回复");
            mResponseContentTxt.setText(mBean.getResponse());
        }
        mContentTxt.setText(mBean.getContent());
        mTimeTxt.setText(mBean.getShowTime());

        // Clearing first keeps a repeat call of initUI from doubling the pictures.
        mGridLayout.removeAllViews();
        for (int i = 0; i < mBean.getPicList().size(); i++) {
            final String s = mBean.getPicList().get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.view_item_img, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.img);
            Glide.with(this).load(s).into(imageView);

            // Needs the image's parent in view_item_img to be a LinearLayout. Both sides are set
            // to a third of mGridWidth.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            params.height = mGridWidth / 3;
            params.width = mGridWidth / 3;
            imageView.setLayoutParams(params);

            mGridLayout.addView(view);
            final int picIndex = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(FilmingDetailActivity.this, ShowPicListActivity.class);
                    // The viewer gets the full picture list plus the tapped index held in
                    // picIndex.
                    intent.putStringArrayListExtra("key_pic_list", (ArrayList<String>) mBean.getPicList());
                    intent.putExtra("key_index", picIndex);
                    //判断是否是android5.0系统(API21)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // API 21 and above animate the tapped image as the shared element named
                        // shareName. Below that, the viewer opens without the animation.
                        startActivity(intent,
                                ActivityOptions.makeSceneTransitionAnimation(FilmingDetailActivity.this, view, "shareName").toBundle());
                    } else {
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    protected Class<FilmingDetailPresenter> getPresenterClass() {
        return FilmingDetailPresenter.class;
    }

    @Override
    protected Class<IFilmingDetailView> getViewClass() {
        return IFilmingDetailView.class;
    }

}
