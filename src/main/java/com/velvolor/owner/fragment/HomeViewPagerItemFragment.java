/*
 * Shows up to two images whose URLs come from the fragment's arguments, and reports taps and long
 * presses on them to optional listeners. onCreateView binds the views, reads the arguments, starts
 * Glide loads, and copies a list of scene indexes. The click handlers then look up position 0 of
 * that list for the first image and position 1 for the second. Listeners can be set at any time
 * before a tap, and each one is null-checked. onDestroy releases the bindings.
 */
package com.velvolor.owner.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.velvolor.owner.R;

import java.util.ArrayList;
import java.util.List;

public class HomeViewPagerItemFragment extends Fragment {
    /**
     * Callers put the two URL strings, a boolean under KEY_SHOW_HOLDER and an ArrayList<Integer>
     * under KEY_SCENE_INDEX into the arguments bundle.
     */
    public static final String KEY_URL = "key_url";
    public static final String KEY_URL2 = "key_url2";
    public static final String KEY_SHOW_HOLDER = "key_show_holder";
    public static final String KEY_SCENE_INDEX = "key_scene_index";

    @BindView(R.id.home_view_pager_item_img)
    ImageView mImg;
    @BindView(R.id.home_view_pager_item_imgB)
    ImageView mImgB;
    @BindView(R.id.home_view_pager_item_root_view)
    View mRootView;

    /**
     * Position 0 is the scene for mImg and position 1 is the scene for mImgB. Later entries are
     * never read.
     */
    private List<Integer> mSceneIndex = new ArrayList<>();
    private String mImgUrl;
    private String mImgUrl2;
    private boolean isShowHolder = false;

    /**
     * Any of these listeners may be null. Every handler below checks for null before calling one.
     */
    private onPicClickListener mListener;
    private onSceneClickListener mSceneClickListener;
    private OnPicLongClickListener mLongClickListener;
    private Unbinder mBinder;

    public void setmListener(onPicClickListener listener) {
        this.mListener = listener;
    }

    public void setmSceneClickListener(onSceneClickListener listener) {
        this.mSceneClickListener = listener;
    }

    public void setLongClickListener(OnPicLongClickListener listener) {
        this.mLongClickListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_view_pager_item, null);
        // Binding must come before the arguments are read, because the Glide loads target mImg and
        // mImgB. The Unbinder is kept so onDestroy can release it.
        mBinder = ButterKnife.bind(this, view);
        // With no arguments, no image is loaded, mImgB keeps its layout visibility, and the scene
        // list stays empty, so only mListener can fire.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mImgUrl = bundle.getString(KEY_URL);
            mImgUrl2 = bundle.getString(KEY_URL2);
            isShowHolder = bundle.getBoolean(KEY_SHOW_HOLDER, false);
            // A null first URL leaves mImg as the layout defines it.
            if (mImgUrl != null) {
                Glide.with((getActivity())).
                        load(mImgUrl)
                        .fitCenter()
                        .into(mImg);
            }
            if (mImgUrl2 != null) {
                Glide.with((getActivity())).
                        load(mImgUrl2)
                        .fitCenter()
                        .into(mImgB);
            } else {
                // Without a second URL, the flag decides the layout. INVISIBLE keeps mImgB's space
                // and GONE removes it. Example: KEY_SHOW_HOLDER true and no KEY_URL2 gives
                // INVISIBLE.
                if (isShowHolder) {
                    mImgB.setVisibility(View.INVISIBLE);
                } else {
                    mImgB.setVisibility(View.GONE);
                }

            }
            // 这个有点奇怪，必须那个都不为空才不会NullPointerException
            ArrayList<Integer> i = bundle.getIntegerArrayList(KEY_SCENE_INDEX);
            if (i != null) {
                // addAll appends, so a second onCreateView on the same instance turns [3, 5] into
                // [3, 5, 3, 5]. Positions 0 and 1 still hold the same values.
                mSceneIndex.addAll(i);
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The stored Unbinder is called only here, because a second unbind() would throw.
        mBinder.unbind();
    }

    @OnClick(R.id.home_view_pager_item_img)
    public void clickPicA() {
        // mListener fires for either image and gets no index. Example: with scenes [3, 5], tapping
        // mImg calls onPickClick() and then onClick(3).
        if (mListener != null) {
            mListener.onPickClick();
        }
        if (mSceneClickListener != null && mSceneIndex.size() > 0) {
            mSceneClickListener.onClick(mSceneIndex.get(0));
        }
    }

    @OnClick(R.id.home_view_pager_item_imgB)
    public void clickPicB() {
        if (mListener != null) {
            mListener.onPickClick();
        }
        // mImgB needs at least two entries. With scenes [3], tapping it only calls onPickClick().
        if (mSceneClickListener != null && mSceneIndex.size() > 1) {
            mSceneClickListener.onClick(mSceneIndex.get(1));
        }
    }

    @OnLongClick(R.id.home_view_pager_item_img)
    public boolean longClickPicA() {
        if (mLongClickListener != null && mSceneIndex.size() > 0) {
            mLongClickListener.onLongClick(mSceneIndex.get(0));
        }
        // Returning true consumes the long press, so Android does not also deliver a click when
        // the finger lifts. This holds even when no listener or index is present.
        return true;
    }

    @OnLongClick(R.id.home_view_pager_item_imgB)
    public boolean longClickPicB() {
        if (mLongClickListener != null && mSceneIndex.size() > 1) {
            mLongClickListener.onLongClick(mSceneIndex.get(1));
        }
        return true;
    }

    public interface onPicClickListener {
        void onPickClick();
    }

    public interface onSceneClickListener {
        void onClick(int sceneIndex);
    }

    public interface OnPicLongClickListener {
        void onLongClick(int sceneIndex);
    }

}
