/*
 * Lets the user write a neighbour-circle post of text plus up to nine pictures and hands it to
 * NeighborPublishPresenter. Pictures come from the camera or a gallery pick. Each path runs
 * through a CameraDialog, runtime permission checks and onActivityResult, then lands in mList,
 * which PictureAdapter shows in the grid. mList always ends with one type-0 add item that the
 * adapter's constructor inserts, so pictures are inserted before it and the submit loop skips it.
 * On submit each picture path is converted with StringUtil.getImageStr, packed into a JSON array
 * and sent with the text; submitSuccess raises a flag in AppInfo and closes the screen.
 */
package com.velvolor.owner.activity;

import android.Manifest;
import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velvolor.owner.R;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.constant.Constant;
import com.velvolor.owner.model.bean.PictureBean;
import com.velvolor.owner.presenter.NeighborPublishPresenter;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.INeighborPublishView;
import com.velvolor.owner.widget.dialog.CameraDialog;
import com.velvolor.owner.widget.gifView.GifView;
import com.velvolor.owner.widget.glide.GlideCircleTransform;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class NeighborPublishActivity extends BaseActivity<NeighborPublishPresenter,INeighborPublishView> implements INeighborPublishView{
    @BindView(R.id.layout)
    LinearLayout mLayout;
    @BindView(R.id.head_img)
    ImageView mHeadImg;
    @BindView(R.id.gif_view)
    GifView mGifView;
    @BindView(R.id.content_edit)
    EditText mContentEdit;
    @BindView(R.id.grid_view)
    GridView mGridView;

    /**
     * Created in initGridView; its constructor seeds mList with the trailing add item, so it must
     * exist before any picture is added.
     */
    private PictureAdapter adapter;

    /**
     * Shared by the activity and PictureAdapter: type-1 picture items in pick order, then the
     * single type-0 add item, so a post with no pictures still has size 1.
     */
    private List<PictureBean> mList = new ArrayList<>();

    /**
     * Tell the gallery result apart from the camera result in onActivityResult.
     */
    private final int REQUEST_CODE_GALLERY = 1;
    private final int REQUEST_CODE_CAMERA = 2;

    /**
     * Request codes for the runtime permission prompts; onRequestPermissionsResult resumes the
     * matching picker when the grant arrives.
     */
    public final static int PERMISSION_CAMERA = 110;
    public final static int PERMISSION_GALLERY = 111;

    /**
     * Set by shotPhoto before the camera starts and read when the camera result comes back,
     * because that result carries no path.
     */
    private String mPath; //照片本地路径

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Binding must happen before initUI and initGridView, since both use the bound views.
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null){
            mPath = savedInstanceState.getString("mPath");
        }
        setContentView(R.layout.activity_neighbor_publish);
        ButterKnife.bind(this);
        initTitleBar("邻里圈");
        initSettingTxt("发布");
        initUI();
        initGridView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mPath", mPath);
    }

    public void initUI(){
        // Shows the stored user's avatar cropped to a circle, with the default head image while
        // loading and on failure.
        Glide.with(this).load(AppInfo.getUserBean(this).getAvatar()).transform(new GlideCircleTransform(NeighborPublishActivity.this)).placeholder(R.mipmap.user_head_default).error(R.mipmap.user_head_default).into(mHeadImg);
        mGifView.setMovieResource(R.raw.speak2);
    }

    public void initGridView(){
        adapter = new PictureAdapter();
        mGridView.setAdapter(adapter);
    }

    @Override
    protected Class<NeighborPublishPresenter> getPresenterClass() {
        return NeighborPublishPresenter.class;
    }

    @Override
    protected Class<INeighborPublishView> getViewClass() {
        return INeighborPublishView.class;
    }

    @Override
    public void submitSuccess() {
        // The static flag in AppInfo is raised before the screen closes with its exit animation.
        AppInfo.FLAG_FOURTH_TAB = true;
        finish();
        this.initFinishActivityAnimation();
    }

    @OnClick(R.id.layout)
    public void cancelKeyBoard(){
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mLayout.getWindowToken(),0);
    }

    @OnClick(R.id.bar_set_txt)
    public void submit(){
        if(StringUtil.isNull(mContentEdit.getText().toString())){
            this.showToast("有什么好玩的想告诉大家？");
            return;
        }
        String img = null;
        if(mList.size() > 1){
            JSONArray array = new JSONArray();
            // the last item is the "add" placeholder, not a picture
            for (int i = 0; i < mList.size(); i++) {
                if (i < mList.size() - 1) {
                    array.put(StringUtil.getImageStr(mList.get(i).getPath()));
                }
            }
            img = array.toString();
        }
        mPresenter.submit(mContentEdit.getText().toString(),img);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE_GALLERY && resultCode == RESULT_OK){
            Bitmap bitmap = null;
            // The storage directory must exist before the gallery copy can be written into it.
            File file = new File(Constant.SDCARD_PATH);
            if(!file.exists()){
                file.mkdirs();
            }
            Uri uri = data.getData();
            try {
                // The picked image is decoded and saved again as a full-quality JPEG under a
                // timestamped name, so the stored path always names a local file rather than the
                // content URI.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),uri);
                String savePath = Constant.SDCARD_PATH + "/" + System.currentTimeMillis() + ".jpg";
                FileOutputStream fos = new FileOutputStream(new File(savePath));
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                PictureBean bean = new PictureBean();
                bean.setType(1);
                bean.setPath(savePath);
                adapter.addPicture(bean);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }else if(requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK){
            // The camera app wrote into the file named by mPath, so only that path needs
            // recording.
            PictureBean bean = new PictureBean();
            bean.setType(1);
            bean.setPath(mPath);
            adapter.addPicture(bean);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode == PERMISSION_CAMERA){
            if(grantResults.length > 0  && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    &&  grantResults[1] == PackageManager.PERMISSION_GRANTED){
                shotPhoto();
            }else{
                this.showToast(this.getString(R.string.no_permission));
            }
        }else{
            if(requestCode == PERMISSION_GALLERY){
                if(grantResults.length > 0  && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    selectPhotoFromGallery();
                }else{
                    this.showToast(this.getString(R.string.no_permission));
                }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Grid adapter over mList with two view types: 0 is the add tile and 1 is a picture tile with
     * a delete button.
     */
    class PictureAdapter extends BaseAdapter{

        public PictureAdapter(){
            // type 0 is the trailing "add picture" item
            PictureBean bean = new PictureBean();
            bean.setType(0);
            mList.add(bean);
        }

        public void addPicture(PictureBean bean){
            // Inserting at size - 1 keeps the add item last. With one picture plus the add item
            // (size 2), the new picture goes to index 1 and the add item moves to 2.
            mList.add(mList.size() - 1,bean);
            notifyDataSetChanged();

        }

        @Override
        public int getItemViewType(int position) {
            // The type comes straight from the bean, so it must be 0 or 1 to fit getViewTypeCount.
            return mList.get(position).getType();
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() { return mList.size();}

        @Override
        public Object getItem(int position) { return mList.get(position); }

        @Override
        public long getItemId(int position) { return position;}

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if(convertView == null){
                if(getItemViewType(position) == 0){
                    convertView = LayoutInflater.from(NeighborPublishActivity.this).inflate(R.layout.view_pic_add,null);
                    AddHolder holder = new AddHolder(convertView);
                    convertView.setTag(holder);
                    initAddItem(holder,position);
                }else{
                    convertView = LayoutInflater.from(NeighborPublishActivity.this).inflate(R.layout.view_pic,null);
                    PicHolder holder = new PicHolder(convertView);
                    convertView.setTag(holder);
                    initItem(holder,position);
                }
            }else{
                if(getItemViewType(position) == 0){
                    AddHolder holder = (AddHolder)convertView.getTag();
                    initAddItem(holder,position);
                }else{
                    PicHolder holder = (PicHolder)convertView.getTag();
                    initItem(holder,position);
                }
            }

            return convertView;
        }

        private void initAddItem(AddHolder holder,int position){
            holder.picAddImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Size 10 means nine pictures plus the add item, so the limit is enforced
                    // before the dialog opens.
                    if(mList.size() >= 10){
                        NeighborPublishActivity.this.showToast("提交照片不能超过9张！");
                        return ;
                    }
                    CameraDialog dialog = new CameraDialog(NeighborPublishActivity.this);
                    dialog.setListener(new CameraDialog.CameraDialogListener() {
                        @Override
                        public void onCamera() {
                            // If either camera or storage permission is missing, both are
                            // requested together under PERMISSION_CAMERA.
                            boolean hasCameraPermission = (ContextCompat.checkSelfPermission(NeighborPublishActivity.this,
                                    Manifest.permission.CAMERA) ==
                                    PackageManager.PERMISSION_GRANTED);
                            boolean hasSdcardPermission =(ContextCompat.checkSelfPermission(NeighborPublishActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                                    PackageManager.PERMISSION_GRANTED);
                            if(hasCameraPermission && hasSdcardPermission){
                                shotPhoto();
                            }else{
                                ActivityCompat.requestPermissions(NeighborPublishActivity.this,new String[]{Manifest.permission.CAMERA
                                        ,Manifest.permission.WRITE_EXTERNAL_STORAGE},PERMISSION_CAMERA);
                            }
                        }
                        @Override
                        public void onGallery() {
                            // Only storage access is checked for a gallery pick, because the
                            // picked image is copied into local storage.
                            boolean hasSdcardPermission =(ContextCompat.checkSelfPermission(NeighborPublishActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                                    PackageManager.PERMISSION_GRANTED);
                            if(hasSdcardPermission){
                                selectPhotoFromGallery();
                            }else{
                                ActivityCompat.requestPermissions(NeighborPublishActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},PERMISSION_GALLERY);
                            }
                        }
                    });
                    dialog.show();
                }
            });
        }

        private void initItem(PicHolder holder,final int position){
            // Loads the local file into the tile; the delete button removes this position from
            // mList and refreshes the grid.
            Glide.with(NeighborPublishActivity.this).load(mList.get(position).getPath()).fitCenter().into(holder.picImg);
            holder.deleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mList.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Keeps the add tile's image view so recycled add tiles skip findViewById.
     */
    class AddHolder{
        public ImageView picAddImg;
        public AddHolder(View rootView){
            picAddImg = (ImageView)rootView.findViewById(R.id.img);
        }
    }

    /**
     * Keeps the picture and delete views of a picture tile for reuse when the tile is recycled.
     */
    class PicHolder{
        public ImageView picImg;
        public ImageView deleteImg;
        public PicHolder(View rootView){
            picImg = (ImageView)rootView.findViewById(R.id.img);
            deleteImg = (ImageView)rootView.findViewById(R.id.delete_img);
        }
    }

    /**
     * Picks a timestamped file path, remembers it in mPath and asks a camera app to write the full
     * image there through EXTRA_OUTPUT; onActivityResult then adds that path.
     */
    private void shotPhoto(){
        File file = new File(Constant.SDCARD_PATH);
        if(!file.exists()){
            file.mkdirs();
        }
        String savePath = Constant.SDCARD_PATH + "/" + System.currentTimeMillis() + ".jpg";
        File imgFile = new File(savePath);
        Uri cameraUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imgFile);
        mPath = savePath;
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT,cameraUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent,REQUEST_CODE_CAMERA);
    }

    /**
     * Opens any app that can return an image through ACTION_GET_CONTENT; onActivityResult copies
     * the returned URI into local storage.
     */
    private void selectPhotoFromGallery(){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent,REQUEST_CODE_GALLERY);
    }
}
