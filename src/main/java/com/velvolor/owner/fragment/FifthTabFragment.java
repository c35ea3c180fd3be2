/*
 * Shows the owner's profile tab: a header with a cropped background image, avatar, community,
 * phone, name and points, plus a grid of entries that each open another screen. The header is
 * refilled from AppInfo's stored UserBean whenever the tab resumes or is un-hidden, and is reset
 * to a logged-out state when there is no login. Every entry except the settings one runs the same
 * gate in order: not logged in goes to login, no community opens PerfectUserInfoActivity with
 * key_type 0, not validated shows a toast, and only then does the target screen open. The
 * daily-cleaning entry instead asks the presenter for an id, and its screen opens from the
 * loginUncleSuccess callback.
 */
package com.velvolor.owner.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.velvolor.owner.R;
import com.velvolor.owner.activity.AddressListActivity;
import com.velvolor.owner.activity.CarListActivity;
import com.velvolor.owner.activity.CleaningOrderListActivity;
import com.velvolor.owner.activity.ExpressListActivity;
import com.velvolor.owner.activity.FilmingActivity;
import com.velvolor.owner.activity.GroupBuyListActivity;
import com.velvolor.owner.activity.KeyListActivity;
import com.velvolor.owner.activity.MountListActivity;
import com.velvolor.owner.activity.MyCommunityListActivity;
import com.velvolor.owner.activity.MyFollowListActivity;
import com.velvolor.owner.activity.NoticeListActivity;
import com.velvolor.owner.activity.OrderListActivity;
import com.velvolor.owner.activity.PerfectUserInfoActivity;
import com.velvolor.owner.activity.RepairListActivity;
import com.velvolor.owner.activity.SettingActivity;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseFragment;
import com.velvolor.owner.model.bean.UserBean;
import com.velvolor.owner.presenter.FifthTabPresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.IFifthTabView;
import com.velvolor.owner.widget.glide.GlideCircleTransform;
import com.velvolor.owner.widget.pullZoom.PullZoomScrollView;

/**
 * Acts as both the fragment and its own IFifthTabView, so the presenter's view callbacks, such as
 * loginUncleSuccess, land in this instance.
 */
public class FifthTabFragment extends BaseFragment<FifthTabPresenter,IFifthTabView> implements IFifthTabView {

    /**
     * Scroll container that zooms the header; initPullZoomScrollView hands it mBgImgLayout as the
     * view to scale.
     */
    @BindView(R.id.scroll_view)
    PullZoomScrollView mScrollView;

    @BindView(R.id.bg_img_layout)
    RelativeLayout mBgImgLayout;

    /**
     * Shows the mine_bg bitmap after ImageCrop has cut it, once per view creation.
     */
    @BindView(R.id.bg_img)
    ImageView mBgImg;

    /**
     * Serves both as the avatar display and as a click target for setting().
     */
    @BindView(R.id.head_img)
    ImageView mHeadImg;

    /**
     * The region and phone lines are hidden when their value is empty and shown when it is
     * present, so every refresh sets their visibility on both branches.
     */
    @BindView(R.id.region_txt)
    TextView mRegionTxt;

    @BindView(R.id.phone_txt)
    TextView mPhoneTxt;

    @BindView(R.id.name_txt)
    TextView mNameTxt;

    @BindView(R.id.integral_txt)
    TextView mIntegralTxt;

    /**
     * Returned by ButterKnife.bind and released in onDestroy, which clears every bound view field
     * above.
     */
    private Unbinder mBinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_fifth_tab, null);
        // Binding has to happen before initPullZoomScrollView, because that method reads
        // mScrollView, mBgImgLayout and mBgImg, which stay null until bind fills them.
        mBinder = ButterKnife.bind(this, view);
        initPullZoomScrollView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshing on every resume picks up changes made on other screens, such as logging in or
        // editing the profile, before the tab is seen again.
        initMineInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment switched with show/hide gets no onResume, so un-hiding is the other point
        // where the header must be refreshed.
        if(!hidden)
            initMineInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields and detaches their click listeners; the views used by
        // initMineInfo are null after this.
        mBinder.unbind();
    }

    /**
     * Both branches write every header view because the same views persist between calls; without
     * the logged-out reset, a previous user's avatar, phone and points would stay on screen after
     * logout.
     */
    private void initMineInfo(){
        if(AppInfo.isLogin(getActivity())){
            UserBean bean=AppInfo.getUserBean(getActivity());
            // Loads the avatar cropped to a circle; the default head image shows while loading and
            // again if the load fails.
            Glide.with(this)
                    .load(bean.getAvatar())
                    .transform(new GlideCircleTransform(getActivity()))
                    .placeholder(R.mipmap.user_head_default)
                    .error(R.mipmap.user_head_default)
                    .into(mHeadImg);

            String region=bean.getVillageName();
            // StringUtil.isNull decides emptiness; an empty community hides the line rather than
            // showing a bare label.
            if(StringUtil.isNull(region))
                mRegionTxt.setVisibility(View.GONE);
            else {
                mRegionTxt.setVisibility(View.VISIBLE);
                mRegionTxt.setText("小区："+region);
            }

            String phone=bean.getPhone();
            if(StringUtil.isNull(phone))
                mPhoneTxt.setVisibility(View.GONE);
            else {
                mPhoneTxt.setVisibility(View.VISIBLE);
                mPhoneTxt.setText("手机："+phone);
            }
            String name=bean.getTrueName();
            mNameTxt.setText(name);

            // Points are an int, so they always print as a number; the logged-out branch shows the
            // same label with 0.
            int integral=bean.getIntegral();
            mIntegralTxt.setText("积分："+integral);
        }else {
            mHeadImg.setImageResource(R.mipmap.user_head_default);
            mRegionTxt.setVisibility(View.GONE);
            mPhoneTxt.setVisibility(View.GONE);
            mNameTxt.setText("未登录");
            mIntegralTxt.setText("积分：0");
        }
    }

    /**
     * These two class objects are what BaseFragment is given for the presenter and view;
     * mPresenter, used in dailyCleaning, is inherited from BaseFragment.
     */
    @Override
    protected Class<FifthTabPresenter> getPresenterClass() {
        return FifthTabPresenter.class;
    }

    @Override
    protected Class<IFifthTabView> getViewClass() {
        return IFifthTabView.class;
    }

    /**
     * Bound to both the gear icon and the avatar; unlike the other entries it checks only login,
     * not community or validation.
     */
    @OnClick({R.id.set_img,R.id.head_img} )
    public void setting(){
        if(!AppInfo.isLogin(getActivity())){
            skipToLogin();
        }else {
            Intent intent=new Intent(getActivity(),SettingActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The gate order matters: login is checked before community, and community before validation,
     * so a user who fails several checks is sent only to the first unmet step.
     */
    @OnClick(R.id.notice_layout )
    public void notice(){
        if(!AppInfo.isLogin(getActivity())){
            skipToLogin();
        }else if(!AppInfo.hasVillage(getActivity())){
            Intent intent=new Intent(getActivity(),PerfectUserInfoActivity.class);
            intent.putExtra("key_type",0);
            startActivity(intent);
        }else if(!AppInfo.isValidate(getActivity())){
            showToast(getString(R.string.not_validate));
        }else {
            Intent intent=new Intent(getActivity(),NoticeListActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Opens RepairListActivity with key_type 0; advice opens the same screen with key_type 1, so
     * that extra is what tells the two entries apart.
     */
    @OnClick(R.id.repair_layout )
    public void repair(){
        if(!AppInfo.isLogin(getActivity())){
            skipToLogin();
        }else if(!AppInfo.hasVillage(getActivity())){
            Intent intent=new Intent(getActivity(),PerfectUserInfoActivity.class);
            intent.putExtra("key_type",0);
            startActivity(intent);
        }else if(!AppInfo.isValidate(getActivity())){
            showToast(getString(R.string.not_validate));
        }else {
            Intent intent=new Intent(getActivity(),RepairListActivity.class);
            intent.putExtra("key_type",0);
            startActivity(intent);
        }
    }

    /**
     * Same gate as repair; only the key_type extra passed to RepairListActivity differs.
     */
    @OnClick(R.id.advice_layout )
    public void advice(){
        if(!AppInfo.isLogin(getActivity())){
            skipToLogin();
        }else if(!AppInfo.hasVillage(getActivity())){
            Intent intent=new Intent(getActivity(),PerfectUserInfoActivity.class);
            intent.putExtra("key_type",0);
            startActivity(intent);
        }else if(!AppInfo.isValidate(getActivity())){
            showToast(getString(R.string.not_validate));
        }else {
            Intent intent=new Intent(getActivity(),RepairListActivity.class);
            intent.putExtra("key_type",1);
            startActivity(intent);
        }
    }

    @OnClick(R.id.filming_layout )
    public void myFilming(){
        if(!AppInfo.isLogin(getActivity())){
            skipToLogin();
        }else if(!AppInfo.hasVillage(getActivity())){
            Intent intent=new Intent(getActivity(),PerfectUserInfoActivity.class);
            intent.putExtra("key_type",0);
            startActivity(intent);
        }else if(!AppInfo.isValidate(getActivity())){
            showToast(getString(R.string.not_validate));
        }else {
            Intent intent=new Intent(getActivity(),FilmingActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.key_layout )
    public void myKey(){
        if(!AppInfo.isLogin(getActivity())){
            skipToLogin();
        }else if(!AppInfo.hasVillage(getActivity())){
            Intent intent=new Intent(getActivity(),PerfectUserInfoActivity.class);
            intent.putExtra("key_type",0);
            startActivity(intent);
        }else if(!AppInfo.isValidate(getActivity())){
            showToast(getString(R.string.not_validate));
        }else {
            Intent intent=new Intent(getActivity(),KeyListActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Passes key_type 0 to AddressListActivity; apart from repair and advice, the other list
     * entries pass no extra.
     */
    @OnClick(R.id.address_layout )
    public void myAddress(){
        if(!AppInfo.isLogin(getActivity())){
            skipToLogin();
        }else if(!AppInfo.hasVillage(getActivity())){
            Intent intent=new Intent(getActivity(),PerfectUserInfoActivity.class);
            intent.putExtra("key_type",0);
            startActivity(intent);
        }else if(!AppInfo.isValidate(getActivity())){
            showToast(getString(R.string.not_validate));
        }else {
            Intent intent=new Intent(getActivity(),AddressListActivity.class);
            intent.putExtra("key_type",0);
            startActivity(intent);
        }
    }

    @OnClick(R.id.order_layout )
    public void myOrder(){
        if(!AppInfo.isLogin(getActivity())){
            skipToLogin();
        }else if(!AppInfo.hasVillage(getActivity())){
            Intent intent=new Intent(getActivity(),PerfectUserInfoActivity.class);
            intent.putExtra("key_type",0);
            startActivity(intent);
        }else if(!AppInfo.isValidate(getActivity())){
            showToast(getString(R.string.not_validate));
        }else {
            Intent intent=new Intent(getActivity(),OrderListActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.express_layout )
    public void myExpress(){
        if(!AppInfo.isLogin(getActivity())){
            skipToLogin();
        }else if(!AppInfo.hasVillage(getActivity())){
            Intent intent=new Intent(getActivity(),PerfectUserInfoActivity.class);
            intent.putExtra("key_type",0);
            startActivity(intent);
        }else if(!AppInfo.isValidate(getActivity())){
            showToast(getString(R.string.not_validate));
        }else {
            Intent intent=new Intent(getActivity(),ExpressListActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.car_layout )
    public void myCar(){
        if(!AppInfo.isLogin(getActivity())){
            skipToLogin();
        }else if(!AppInfo.hasVillage(getActivity())){
            Intent intent=new Intent(getActivity(),PerfectUserInfoActivity.class);
            intent.putExtra("key_type",0);
            startActivity(intent);
        }else if(!AppInfo.isValidate(getActivity())){
            showToast(getString(R.string.not_validate));
        }else {
            Intent intent=new Intent(getActivity(),CarListActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.mount_layout )
    public void myMount(){
        if(!AppInfo.isLogin(getActivity())){
            skipToLogin();
        }else if(!AppInfo.hasVillage(getActivity())){
            Intent intent=new Intent(getActivity(),PerfectUserInfoActivity.class);
            intent.putExtra("key_type",0);
            startActivity(intent);
        }else if(!AppInfo.isValidate(getActivity())){
            showToast(getString(R.string.not_validate));
        }else {
            Intent intent=new Intent(getActivity(),MountListActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.community_layout )
    public void myCommunity(){
        if(!AppInfo.isLogin(getActivity())){
            skipToLogin();
        }else if(!AppInfo.hasVillage(getActivity())){
            Intent intent=new Intent(getActivity(),PerfectUserInfoActivity.class);
            intent.putExtra("key_type",0);
            startActivity(intent);
        }else if(!AppInfo.isValidate(getActivity())){
            showToast(getString(R.string.not_validate));
        }else {
            Intent intent=new Intent(getActivity(),MyCommunityListActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.group_buy_layout )
    public void group(){
        if(!AppInfo.isLogin(getActivity())){
            skipToLogin();
        }else if(!AppInfo.hasVillage(getActivity())){
            Intent intent=new Intent(getActivity(),PerfectUserInfoActivity.class);
            intent.putExtra("key_type",0);
            startActivity(intent);
        }else if(!AppInfo.isValidate(getActivity())){
            showToast(getString(R.string.not_validate));
        }else {
            Intent intent=new Intent(getActivity(),GroupBuyListActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The last step opens no screen directly: it asks the presenter via requestUncleUserId, and
     * the cleaning order list opens later from loginUncleSuccess.
     */
    @OnClick(R.id.daily_cleaning_layout )
    public void dailyCleaning(){
        if(!AppInfo.isLogin(getActivity())){
            skipToLogin();
        }else if(!AppInfo.hasVillage(getActivity())){
            Intent intent=new Intent(getActivity(),PerfectUserInfoActivity.class);
            intent.putExtra("key_type",0);
            startActivity(intent);
        }else if(!AppInfo.isValidate(getActivity())){
            showToast(getString(R.string.not_validate));
        }else {
            mPresenter.requestUncleUserId(getActivity());
        }
    }

    @OnClick(R.id.my_follow_layout )
    public void myFollow(){
        if(!AppInfo.isLogin(getActivity())){
            skipToLogin();
        }else if(!AppInfo.hasVillage(getActivity())){
            Intent intent=new Intent(getActivity(),PerfectUserInfoActivity.class);
            intent.putExtra("key_type",0);
            startActivity(intent);
        }else if(!AppInfo.isValidate(getActivity())){
            showToast(getString(R.string.not_validate));
        }else {
            Intent intent=new Intent(getActivity(),MyFollowListActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Runs from onCreateView, so the bitmap is decoded and cropped again each time the view is
     * recreated.
     */
    private void initPullZoomScrollView() {
        //用于计算滑动时图片的缩放倍数
        mScrollView.mImageView = mBgImgLayout;
        Bitmap bitmap= BitmapFactory.decodeResource(getResources(),R.mipmap.mine_bg);
        mBgImg.setImageBitmap(ImageCrop(bitmap));
    }

    /**
     * Crops the header bitmap using s, the ratio of 330 dp to the screen width in pixels. Example:
     * a 1080 px screen at 480 dpi gives width 990 and s ≈ 0.917; a 1000x800 image then gives nh =
     * 733 and retY = 33, so rows 33 to 765 are kept at full width.
     */
    public Bitmap ImageCrop(Bitmap bitmap) {
        //原图片的高宽
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        //要裁剪的宽度
        int width=dp2px(330,getActivity());
        // s is below 1 whenever 330 dp is narrower than the screen, which makes nh shorter than h
        // and takes the first branch.
        float s = width/(float)outMetrics.widthPixels;

        int retX,retY;
        //裁剪图片
        int nw = w;
        int nh = (int)(h* s);
        if(h>nh){
            retX = 0;
            // Halving the surplus centres the crop vertically; integer division drops an odd
            // leftover row.
            retY = (h - nh)/2;
        }else{
            // Reached only when nh >= h, which needs s >= 1. Example: with s = 1.1, a 1000x800
            // image gives nw = (int)(800/1.1) = 727 and retX = (1000 - 727)/2 = 136, keeping all
            // 800 rows.
            retY = 0;
            retX = (w-(int)(h/s))/2;
            nw = (int)(h/s);
            nh = h;
        }

        // A tall enough image keeps its full width and loses rows; a short one keeps its rows and
        // loses columns.
        return Bitmap.createBitmap(bitmap, retX, retY, nw, nh, null, false);
    }

    /**
     * Converts dp to pixels as densityDpi / 160 × dp and adds 0.5 so the int cast rounds to the
     * nearest pixel; for example, 420 dpi and 330 dp give 866.25 + 0.5, which is cast to 866.
     */
    public int dp2px(float dp, Context context) {
        float densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        return (int) (densityDpi / 160 * dp + 0.5f);
    }

    /**
     * View callback declared by IFifthTabView; dailyCleaning's presenter request is the step
     * before it, and this is the only place in the fragment that opens CleaningOrderListActivity.
     */
    @Override
    public void loginUncleSuccess() {
        Intent intent=new Intent(getActivity(),CleaningOrderListActivity.class);
        startActivity(intent);
    }
}
