/*
 * Lets the user take or pick a face photo, shows it cropped to a circle, and submits it with an ID
 * number and phone (and a name unless type is 1) through FirstTabPresenter.upPic. On view creation
 * it reads "type" from the arguments and calls hasFace on the presenter, which answers through
 * setFace. When setFace finds a record whose userType matches type, it locks the fields, hides
 * submit and sets hasFace, which then blocks both photo picking and submitting. A camera shot is
 * written to mCameraPath, and a gallery pick is re-encoded to a new JPEG; either path becomes
 * mPath, which submit uploads. A successful upload arrives in onRefreshComplete, which shows a
 * toast and closes the host activity.
 */
package com.velvolor.owner.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.velvolor.owner.R;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseFragment;
import com.velvolor.owner.constant.Constant;
import com.velvolor.owner.model.bean.AutoPicBean;
import com.velvolor.owner.model.bean.CommunityDetailBean;
import com.velvolor.owner.model.bean.FaceBean;
import com.velvolor.owner.model.bean.KeyListBean;
import com.velvolor.owner.model.bean.NoticeListBean;
import com.velvolor.owner.model.bean.StoreListBean;
import com.velvolor.owner.model.bean.UserBean;
import com.velvolor.owner.presenter.FirstTabPresenter;
import com.velvolor.owner.utils.LogUtil;
import com.velvolor.owner.utils.RegexUtil;
import com.velvolor.owner.view.IFirstTabView;
import com.velvolor.owner.widget.dialog.CameraDialog;
import com.velvolor.owner.widget.glide.GlideCircleTransform;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Implements IFirstTabView so the presenter can report back to it; of those callbacks only setFace
 * and onRefreshComplete have bodies here.
 */
public class FaceFragment extends BaseFragment<FirstTabPresenter, IFirstTabView> implements IFirstTabView {

    /**
     * Holds the ButterKnife binding made in onCreateView and is released in onDestroy.
     */
    private Unbinder mBinder;

    @Override
    protected Class<FirstTabPresenter> getPresenterClass() {
        return FirstTabPresenter.class;
    }

    @Override
    protected Class<IFirstTabView> getViewClass() {
        return IFirstTabView.class;
    }

    @BindView(R.id.ll_name)
    LinearLayout mLLName;
    @BindView(R.id.ll_phone)
    LinearLayout mLLPhone;
    @BindView(R.id.ll_number)
    LinearLayout mLLNumber;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_number)
    EditText mEtNumber;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.iv_camera)
    ImageView mImageView;

    /**
     * Read from the "type" argument. A value of 1 hides the name row and uploads with userType 1;
     * any other value shows the name row and uploads with 2. setFace also compares it against
     * FaceBean.userType.
     */
    private int type;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_face, container, false);
        mBinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity can be recreated while the camera app is open, so the pending output
        // path is restored here; otherwise the camera result would copy a null into mPath.
        if (savedInstanceState != null) {
            mCameraPath = savedInstanceState.getString("mCameraPath");
        }
        // getArguments() must be non-null here. A missing "type" key reads as 0, which takes the
        // non-1 branch.
        type = getArguments().getInt("type");
        if (type == 1) {
            mLLName.setVisibility(View.GONE);
        } else {
            mLLName.setVisibility(View.VISIBLE);
        }

        // The answer comes back asynchronously through setFace, so hasFace stays false and the
        // fields stay editable until then.
        mPresenter.hasFace(getActivity());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera output path so onViewCreated can restore it after recreation.
        outState.putString("mCameraPath", mCameraPath);
    }

    /**
     * The local image path that submit uploads. It stays null until a camera or gallery result
     * succeeds.
     */
    private String mPath;

    private String mCameraPath;

    @OnClick(R.id.iv_camera)
    public void camera() {
        // Once setFace has found a matching record, tapping the image does nothing.
        if (hasFace) {
            return;
        }

        CameraDialog dialog = new CameraDialog(getActivity());
        dialog.setListener(new CameraDialog.CameraDialogListener() {
            @Override
            public void onCamera() {

                boolean isCame, isExternal;
                int grantCamera = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
                isCame = (grantCamera == PackageManager.PERMISSION_GRANTED);

                int grantSdcard = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                isExternal = (grantSdcard == PackageManager.PERMISSION_GRANTED);

                // The shot is written to a file under Constant.SDCARD_PATH, so both camera and
                // storage permission are needed before the camera is started.
                if (isCame && isExternal) { // 有权限
                    shotPhoto();
                } else {
                    // The rationale checks only log a message; they do not change whether the
                    // request below is made.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                        // 上次申请权限被取消
                        LogUtil.logD("多次申请相机权限========================================================");
                    }
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        LogUtil.logD("多次申请sdcard权限========================================================");
                    }

                    // Both permissions are requested even if one is already granted. Because this
                    // is the fragment's requestPermissions, the answer is delivered to this
                    // fragment's onRequestPermissionsResult under PERMISSION_CAMERA.
                    requestPermissions(new String[]{
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSION_CAMERA);
                }
            }

            @Override
            public void onGallery() {
                boolean isExternal;
                int grantSdcard = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                isExternal = (grantSdcard == PackageManager.PERMISSION_GRANTED);

                if (isExternal) { // 有权限
                    gallery();
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        LogUtil.logD("多次申请sdcard权限");
                    }

                    requestPermissions(new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSION_GALLERY);
                }
            }
        });
        dialog.show();

    }

    private void shotPhoto() {

        File dir = new File(Constant.SDCARD_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The path is stored before the camera starts. The camera writes to the EXTRA_OUTPUT file,
        // and the result handler copies it to mPath, because the result intent does not carry the path.
        // Names use the current milliseconds, so each shot gets a new file.
        mCameraPath = Constant.SDCARD_PATH + "/" + System.currentTimeMillis() + ".jpg";

        File imgFile = new File(mCameraPath);

        // The authority is the package name plus ".fileprovider". getUriForFile throws
        // IllegalArgumentException unless a FileProvider with that authority exists and its paths
        // cover this directory.
        Uri imgUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", imgFile);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        // Lets the camera app write into the content URI it was given as EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        startActivityForResult(intent, REQUEST_CODE_CAMERA);

    }

    /**
     * Any app that serves images can answer; its choice comes back as data.getData() under
     * REQUEST_CODE_GALLERY.
     */
    private void gallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    /**
     * Request codes for permission prompts. They travel separately from the REQUEST_CODE_* values
     * that tag activity results.
     */
    public static final int PERMISSION_GALLERY = 111;
    public static final int PERMISSION_CAMERA = 110;


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CAMERA) {
            // Index 0 is CAMERA and index 1 is WRITE_EXTERNAL_STORAGE, in the order they were
            // requested; the photo is taken only when both are granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                shotPhoto();
            } else {
                showToast(getString(R.string.no_permission));
            }
        } else if (requestCode == PERMISSION_GALLERY) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gallery();
            } else {
                showToast(getString(R.string.no_permission));
            }
        }
    }


    /**
     * These tag the startActivityForResult calls, so onActivityResult can tell a gallery pick (1)
     * from a camera shot (2).
     */
    private final int REQUEST_CODE_GALLERY = 1;
    private final int REQUEST_CODE_CAMERA = 2;
    private final int REQUEST_CODE_CLIP = 3;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result other than RESULT_OK such as a cancelled picker,
        // falls through both branches and leaves mPath and the image unchanged.
        if (requestCode == REQUEST_CODE_GALLERY && resultCode == Activity.RESULT_OK) {

            File dir = new File(Constant.SDCARD_PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            Uri uri = data.getData();

            // The picked image is decoded through the content resolver and re-encoded as JPEG at
            // quality 100 into a file under SDCARD_PATH. This way the upload always gets a local
            // file path, even when the URI is not a file. An IOException from decoding or writing
            // only prints a stack trace, leaving mPath and the image view as they were.
            try {
                //补充:拿到手机中的图片转换为Bitmap
                //getContentResolver()获取一个内容提供者在增删改查
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                // mPath is replaced here after the copy is written, so a later submit uploads
                // this copy.
                String path = Constant.SDCARD_PATH + "/" + System.currentTimeMillis() + ".jpg";

                FileOutputStream fos = new FileOutputStream(new File(path));

                // The finally block closes the stream even when compress or flush throws, and the
                // exception still reaches the outer catch.
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                // Assigned only after the file is fully written and closed, so a failed copy never
                // becomes the upload path.
                mPath = path;
                // Shows the chosen photo cropped to a circle, with the default head image used
                // both while loading and when loading fails.
                Glide.with(getActivity())
                        .load(mPath)
                        .transform(new GlideCircleTransform(getActivity()))
                        .placeholder(R.mipmap.user_head_default)
                        .error(R.mipmap.user_head_default)
                        .into(mImageView);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {

            // The camera has already written to mCameraPath, set in shotPhoto, so it becomes mPath
            // and is loaded here.
            mPath = mCameraPath;
            // Same display as for the gallery, loading the file the camera wrote.
            Glide.with(getActivity())
                    .load(mPath)
                    .transform(new GlideCircleTransform(getActivity()))
                    .placeholder(R.mipmap.user_head_default)
                    .error(R.mipmap.user_head_default)
                    .into(mImageView);
        }
    }

    /**
     * Set only by setFace, to true when a record matches type. It gates both camera() and
     * submit().
     */
    private boolean hasFace = false;

    @OnClick(R.id.tv_submit)
    public void submit() {

        if (hasFace) {
            return;
        }

        // The checks run in order: photo, login, then the text fields. The first failing check
        // shows a toast and returns, so nothing is uploaded.
        if (TextUtils.isEmpty(mPath)) {
            showToast("请选择人脸照片");
            return;
        }

        UserBean userBean = AppInfo.getUserBean(getActivity());
        if (userBean == null) {
            showToast("请先登录");
            return;
        }

        // Type 1 needs no name and sends an empty string with userType 1. Otherwise a name is
        // required and userType is 2. In both cases the ID must pass RegexUtil.checkIdCard and the
        // phone must pass RegexUtil.checkMobile.
        if (type == 1) {
            String number = mEtNumber.getText().toString().trim();
            String phone = mEtPhone.getText().toString().trim();
            if (TextUtils.isEmpty(number)) {
                showToast("身份证号");
                return;
            }

            if (!RegexUtil.checkIdCard(number)) {
                showToast("请输入正确的身份证号");
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                showToast("手机号");
                return;
            }

            if (!RegexUtil.checkMobile(phone)) {
                showToast("请输入正确的手机号");
                return;
            }

            // Success is reported back through onRefreshComplete.
            mPresenter.upPic(mPath, "", number, phone, 1, getActivity());

        } else {
            String name = mEtName.getText().toString().trim();
            String number = mEtNumber.getText().toString().trim();
            String phone = mEtPhone.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                showToast("请输入姓名");
                return;
            }

            if (TextUtils.isEmpty(number)) {
                showToast("身份证号");
                return;
            }
            if (!RegexUtil.checkIdCard(number)) {
                showToast("请输入正确的身份证号");
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                showToast("手机号");
                return;
            }

            if (!RegexUtil.checkMobile(phone)) {
                showToast("请输入正确的手机号");
                return;
            }

            mPresenter.upPic(mPath, name, number, phone, 2, getActivity());

        }

    }

    /**
     * The remaining IFirstTabView callbacks have empty bodies, so any results they carry are
     * ignored on this screen.
     */
    @Override
    public void setAutoPicList(List<AutoPicBean> list) {
    }

    @Override
    public void setNoticeList(List<NoticeListBean> list) {
    }

    @Override
    public void setStoreList(List<StoreListBean> list) {
    }

    @Override
    public void setCommunityList(List<CommunityDetailBean> communityDetailList) {

    }

    @Override
    public void setOpenDoorInfo(KeyListBean items) {
    }

    @Override
    public void loginUncleSuccess() {

    }

    @Override
    public void setHouseKeepingUrl(String items) {

    }

    /**
     * Starts by resetting everything to the editable state with submit visible, so a call with an
     * empty or null list, or no match, unlocks the form. Each item whose userType equals type then
     * locks the fields, hides submit and fills in its data. For example, with type 2 and items of
     * userType 1 and 2, only the second one fills the fields. If several items match, the last
     * one's values stay on screen.
     */
    @Override
    public void setFace(List<FaceBean> items) {
        mEtPhone.setEnabled(true);
        mEtPhone.setFocusable(true);
        mEtName.setEnabled(true);
        mEtName.setFocusable(true);
        mEtNumber.setEnabled(true);
        mEtNumber.setFocusable(true);
        hasFace = false;
        mTvSubmit.setVisibility(View.VISIBLE);

        if (items == null || items.size() == 0) {
            return;
        }

        for (FaceBean item : items) {
            if (item.userType != type) {
                continue;
            }
            mEtPhone.setEnabled(false);
            mEtPhone.setFocusable(false);
            mEtName.setEnabled(false);
            mEtName.setFocusable(false);
            mEtNumber.setEnabled(false);
            mEtNumber.setFocusable(false);
            hasFace = true;
            mTvSubmit.setVisibility(View.GONE);
            mEtNumber.setText(item.idnumber);
            mEtPhone.setText(item.tailNumber);
            mEtName.setText(item.name);
            Glide.with(getActivity())
                    .load(item.img)
                    .transform(new GlideCircleTransform(getActivity()))
                    .placeholder(R.mipmap.user_head_default)
                    .error(R.mipmap.user_head_default)
                    .into(mImageView);
        }
    }

    /**
     * Shows a success toast and closes the host activity, so nothing more happens on this
     * fragment.
     */
    @Override
    public void onRefreshComplete() {
        showToast("操作成功");
        finishActivity();
    }

    /**
     * Hidden by setFace when a matching record exists, and shown again when a later setFace finds
     * none.
     */
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The binding is released when the fragment is destroyed, so the bound views stay
        // referenced until then.
        mBinder.unbind();
    }
}
