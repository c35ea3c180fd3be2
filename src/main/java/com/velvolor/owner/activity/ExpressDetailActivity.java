/*
 * Displays one parcel record read from the intent, including a grid of thumbnails that open a
 * full-screen picture list. onCreate binds the views, reads the ExpressDetailBean under KEY_BEAN,
 * works out the grid width from the screen width and then calls initUI. initUI writes the bean's
 * fields into the EditTexts, picks the status text from the numeric status, and inflates one image
 * item per picture URL, each sized to a third of the grid width. Tapping a thumbnail opens
 * ShowPicListActivity with the whole list and the index of the picture that was tapped.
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
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.ExpressDetailBean;
import com.velvolor.owner.presenter.ExpressDetailPresenter;
import com.velvolor.owner.view.IExpressDetailView;
import com.velvolor.owner.widget.showPictures.ShowPicListActivity;

import java.util.ArrayList;

public class ExpressDetailActivity extends BaseActivity<ExpressDetailPresenter,IExpressDetailView> implements IExpressDetailView{

    /**
     * Intent extra key under which the caller must put a Serializable ExpressDetailBean.
     */
    public static final String KEY_BEAN = "key_bean";

    @BindView(R.id.express_no_edit)
    EditText mExpressNoEdit;

    @BindView(R.id.express_name_edit)
    EditText mExpressNameEdit;

    @BindView(R.id.express_phone_edit)
    EditText mExpressPhoneEdit;

    @BindView(R.id.express_status_edit)
    EditText mStatusEdit;

    @BindView(R.id.express_take_time_edit)
    EditText mTakeTimeEdit;

    @BindView(R.id.name_edit)
    EditText mNameEdit;

    @BindView(R.id.phone_edit)
    EditText mPhoneEdit;
    
    @BindView(R.id.about_edit)
    EditText mAboutEdit;

    @BindView(R.id.time_edit)
    EditText mTimeEdit;

    @BindView(R.id.grid_layout)
    GridLayout mPicLayout;

    private ExpressDetailBean mBean;

    /**
     * Width in pixels available to the picture grid: the screen width minus a fixed 140 px. Each
     * thumbnail side is a third of this value.
     */
    private int mGridWidth;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_detail);
        ButterKnife.bind(this);
        initTitleBar("快递服务");

        mBean = (ExpressDetailBean) getIntent().getSerializableExtra(KEY_BEAN);

        // For example, on a screen 1080 px wide this gives 940, so each thumbnail is 940 / 3 = 313
        // px square after integer division.
        mGridWidth = getResources().getDisplayMetrics().widthPixels - 140;

        initUI();

    }

    private void initUI() {

        mExpressNoEdit.setText(mBean.getExpressCode());
        mExpressNameEdit.setText(mBean.getExpressName());
        mExpressPhoneEdit.setText(mBean.getExpressPhone());
        // Status 1 shows the not-collected text; status 2 shows the collected text plus the pickup
        // time. Any other value leaves both fields as the layout set them.
        if (mBean.getStatus() == 1) {
            mStatusEdit.setText("未取件");
        } else if (mBean.getStatus() == 2) {
            mStatusEdit.setText("已取件");
            mTakeTimeEdit.setText(mBean.getTakeTime());
        }
        mNameEdit.setText(mBean.getName());
        mPhoneEdit.setText(mBean.getPhone());
        mAboutEdit.setText(mBean.getAbout());
        mTimeEdit.setText(mBean.getTime());

        // The grid is cleared first, so running initUI again rebuilds it without duplicate
        // thumbnails.
        mPicLayout.removeAllViews();
        for (int i = 0 ; i < mBean.getPicList().size(); i++) {
            final String url = mBean.getPicList().get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.view_item_img,null);
            ImageView img = (ImageView) view.findViewById(R.id.img);
            Glide.with(this).load(url).into(img);

            // The ImageView's existing params are read back and resized in place, which requires
            // its parent in view_item_img to give it LinearLayout params.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img.getLayoutParams();
            params.height = mGridWidth / 3;
            params.width = mGridWidth / 3;
            img.setLayoutParams(params);

            mPicLayout.addView(view);

            // The loop index is copied into a final local so that each anonymous listener captures
            // its own image's position.
            final int finalI = i;
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public void onClick(View view) {
                    Intent intent = new Intent(ExpressDetailActivity.this,ShowPicListActivity.class);
                    // The full list is passed on every tap, and key_index tells the viewer where
                    // to start; for example, tapping the third thumbnail sends index 2.
                    intent.putStringArrayListExtra("key_pic_list", (ArrayList<String>) mBean.getPicList());
                    intent.putExtra("key_index", finalI);
                    // On API 21 and above the launch uses a shared-element transition from the
                    // tapped view, named shareName, for the receiving screen to animate; older
                    // versions start it with no transition.
                    if (Build.VERSION.SDK_INT >= 21) {
                        startActivity(intent,ActivityOptions.makeSceneTransitionAnimation(ExpressDetailActivity.this,view, "shareName").toBundle());
                    } else{
                        startActivity(intent);
                    }

                }
            });

        }


    }

    @Override
    protected Class<ExpressDetailPresenter> getPresenterClass() {
        return ExpressDetailPresenter.class;
    }

    @Override
    protected Class<IExpressDetailView> getViewClass() {
        return IExpressDetailView.class;
    }
}
