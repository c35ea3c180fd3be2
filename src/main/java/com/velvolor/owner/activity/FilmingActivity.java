/*
 * Shows a pull-to-refresh list of snapshot posts, and opens a detail screen, a full-screen picture
 * viewer or a publish screen from it. The presenter fetches pages and calls back into setList,
 * appendList and onRefreshComplete. These fill the shared mList that FilmingListAdapter reads.
 * Every resume and every pull-down resets the presenter's page number before requesting, while
 * pull-up requests without resetting, so paging goes on from the presenter's own state. Each row
 * is bound through a recycled ViewHolder and rebuilds its picture grid from scratch, with cells
 * sized from mGridWidth.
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velvolor.owner.R;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.FilmingListBean;
import com.velvolor.owner.model.bean.UserBean;
import com.velvolor.owner.presenter.FilmingPresenter;
import com.velvolor.owner.view.IFilmingView;
import com.velvolor.owner.widget.glide.GlideCircleTransform;
import com.velvolor.owner.widget.showPictures.ShowPicListActivity;
import com.nordania.pulltorefresh.PullToRefreshListView;
import com.nordania.pulltorefresh.util.PullToRefreshBase;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 随手拍
 */
public class FilmingActivity extends BaseActivity<FilmingPresenter, IFilmingView> implements IFilmingView {

    /**
     * Stays null until ButterKnife.bind in onCreate, so initListView, which dereferences it, has
     * to run after that call.
     */
    @BindView(R.id.list_view)
    PullToRefreshListView mListView;
    private Banner mBanner;

    /**
     * Backing data for the adapter. setList replaces it, appendList extends it, and getCount,
     * getItem and initItem read it directly.
     */
    private List<FilmingListBean> mList = new ArrayList<>();
    private FilmingListAdapter mAdapter;
    /**
     * Pixel width shared by the three picture columns in each row's grid.
     */
    private int mGridWidth;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filming_list);
        ButterKnife.bind(this);
        initTitleBar("随手拍");
        initSettingImg(R.mipmap.icon_neighborhood_pen);
        initListView();
        // Example: a 1080-pixel-wide screen gives 920, so each picture cell in initItem is 920 / 3
        // = 306 pixels square after integer division.
        mGridWidth = (getResources().getDisplayMetrics().widthPixels - 160);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and again on every return from another screen, such as the publish
        // screen, so the list restarts from the first page each time.
        mPresenter.resetPageNo();
        // 请求
        mPresenter.requestList(1, true);
    }

    private void initListView() {
        // 空视图
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        // The list shows this view when the adapter has no items, for example before the first
        // response or after setList with an empty list.
        mListView.setEmptyView(emptyView);

        // 上拉下拉模式
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 下拉刷新
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting first makes this request start again from the first page, just as
                // onResume does.
                mPresenter.resetPageNo();
                // 请求
                mPresenter.requestList(1, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 分页加载
                mPresenter.requestList(1, false);
            }
        });

        // 初始化ListView
        mAdapter = new FilmingListAdapter();
        // The adapter reads mList directly, so later changes to that list need only
        // notifyDataSetChanged.
        mListView.setAdapter(mAdapter);
    }


    @Override
    protected Class<FilmingPresenter> getPresenterClass() {
        return FilmingPresenter.class;
    }

    @Override
    protected Class<IFilmingView> getViewClass() {
        return IFilmingView.class;
    }

    @Override
    public void onRefreshComplete() {
        // Stops the pull indicator that either gesture started.
        mListView.onRefreshComplete();
    }

    @Override
    public void setList(List<FilmingListBean> list) {
        // Clearing before adding replaces the whole list, so a refreshed first page does not stack
        // on the old rows. An empty list leaves mList empty and brings up the empty view.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void appendList(List<FilmingListBean> list) {
        // Adds another page after the existing rows without clearing them.
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A tap on bar_set_img opens the publish screen. When the user comes back, onResume reloads
     * the list.
     */
    @OnClick(R.id.bar_set_img)
    public void publish() {
        Intent intent = new Intent(this, FilmingPublishActivity.class);
        startActivity(intent);
    }


    /**
     * Caches a row's child views so that a recycled row skips repeated findViewById lookups.
     */
    class ViewHolder {
        LinearLayout layout;
        ImageView headImg;
        TextView nameTxt;
        TextView responseTxt;
        TextView contentTxt;
        GridLayout gridLayout;
        TextView regionTxt;
        TextView timeTxt;

        public ViewHolder(View convertView) {
            layout = (LinearLayout) convertView.findViewById(R.id.layout);
            headImg = (ImageView) convertView.findViewById(R.id.head_img);
            nameTxt = (TextView) convertView.findViewById(R.id.name_txt);
            responseTxt = (TextView) convertView.findViewById(R.id.response_txt);
            contentTxt = (TextView) convertView.findViewById(R.id.content_txt);
            gridLayout = (GridLayout) convertView.findViewById(R.id.grid_layout);
            regionTxt = (TextView) convertView.findViewById(R.id.region_txt);
            timeTxt = (TextView) convertView.findViewById(R.id.time_txt);
        }
    }

    /**
     * 随手拍列表Adapter
     */
    class FilmingListAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position also serves as the id, so ids change whenever rows shift.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // A null convertView means no recycled row is available, so a new row is inflated and
            // its holder stored as the tag. Otherwise the holder comes from the recycled row's
            // tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(FilmingActivity.this).inflate(R.layout.list_view_filming, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 初始化View
            initItem(holder, position);

            return convertView;
        }

        /**
         * Rebinds every child of the holder for mList[position], overwriting whatever the recycled
         * row showed before.
         */
        private void initItem(ViewHolder holder, final int position) {
            final FilmingListBean bean = mList.get(position);
            // The listener is replaced on each bind so that a recycled row opens the post it now
            // shows. The bean goes to the detail screen as the KEY_BEAN extra.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(FilmingActivity.this, FilmingDetailActivity.class);
                    intent.putExtra(FilmingDetailActivity.KEY_BEAN, bean);
                    startActivity(intent);
                }
            });

            // The avatar, name and village come from the user stored in AppInfo, not from the
            // bean, so every row shows the same header.
            UserBean userInfoBean = AppInfo.getUserBean(FilmingActivity.this);
            Glide.with(FilmingActivity.this).load(userInfoBean.getAvatar())
                    .transform(new GlideCircleTransform(FilmingActivity.this))
                    .placeholder(R.mipmap.user_head_default)
                    .error(R.mipmap.user_head_default).into(holder.headImg);
            holder.nameTxt.setText(userInfoBean.getTrueName());
            holder.regionTxt.setText(userInfoBean.getVillageName());
            holder.timeTxt.setText(bean.getShowTime());
            holder.contentTxt.setText(bean.getContent());
            // A response status of 0 shows the not-replied label, and any other value shows the
            // replied label.
            if (bean.getResponseStatus() == 0) {
                holder.responseTxt.setText("未回复");
            }else{
                holder.responseTxt.setText("已回复");
            }
            // Needed because a recycled row still holds the previous post's image cells, and
            // without this the pictures would pile up. An empty picList leaves the grid empty.
            holder.gridLayout.removeAllViews();
            for (int i = 0; i < bean.getPicList().size(); i++) {
                final String s = bean.getPicList().get(i);
                View view = LayoutInflater.from(FilmingActivity.this).inflate(R.layout.view_item_img, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.img);
                Glide.with(FilmingActivity.this).load(s).into(imageView);

                // The cast holds only when the image's parent in view_item_img is a LinearLayout.
                // Each cell is set to mGridWidth / 3 on both sides.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                params.height = mGridWidth / 3;
                params.width = mGridWidth / 3;
                imageView.setLayoutParams(params);

                holder.gridLayout.addView(view);
                // Copied into a final local so that the listener keeps this cell's index. For
                // example, the third picture opens the viewer at index 2.
                final int picIndex = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(FilmingActivity.this, ShowPicListActivity.class);
                        // The viewer receives the post's whole picture list plus the tapped index.
                        intent.putStringArrayListExtra("key_pic_list", (ArrayList<String>) bean.getPicList());
                        intent.putExtra("key_index", picIndex);
                        //判断是否是android5.0系统(API21)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // On API 21 and later, the tapped image becomes the shared element
                            // named shareName, and the viewer must use the same name for the
                            // transition to animate. Older versions open the viewer without the
                            // animation.
                            startActivity(intent,
                                    ActivityOptions.makeSceneTransitionAnimation(FilmingActivity.this, view, "shareName").toBundle());
                        } else {
                            startActivity(intent);
                        }
                    }
                });
            }

        }
    }
}
