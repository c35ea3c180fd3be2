/*
 * The adapter binds itself to the given GridView. It shows one tile per stored file path, followed
 * by an add tile. The camera branch checks the camera permission, then has the camera app write
 * into a file in the external cache through a FileProvider uri. The gallery branch copies the
 * picked content into the internal cache. Both paths reach the list only in onActivityResult, and
 * getImages turns the list into a JSON array.
 */
package com.velvolor.owner.widget.gridView;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velvolor.owner.R;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.widget.dialog.CameraDialog;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The picture tiles of a publish form: the picked pictures, then an add tile that offers the camera
 * or the gallery (CameraDialog). The activity hands its onActivityResult and
 * onRequestPermissionsResult on to this adapter.
 */
public class PicturePickAdapter extends BaseAdapter {

    /**
     * The host activity hands its results on here, and only these codes are checked, so its own
     * request codes must differ from them.
     */
    public static final int REQUEST_CODE_GALLERY = 1;
    public static final int REQUEST_CODE_CAMERA = 2;
    public static final int PERMISSION_CAMERA = 110;

    private final Activity mActivity;
    /**
     * The most pictures allowed; pick refuses to open the dialog once the list holds this many.
     */
    private final int mMax;
    /**
     * File paths in display order; a path's index is its tile position.
     */
    private final List<String> mPaths = new ArrayList<>();
    /** Where the camera app writes the photo being taken. */
    private File mCameraFile;

    public PicturePickAdapter(Activity activity, GridView gridView, int max) {
        mActivity = activity;
        mMax = max;
        // The adapter installs itself and its click handler, so the GridView must already be
        // inflated when this constructor runs.
        gridView.setAdapter(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last position, equal to the list size, is the add tile; a tap on a
                // picture tile does nothing.
                if (position == mPaths.size()) {
                    pick();
                }
            }
        });
    }

    /** The pictures as a JSON array of StringUtil.getImageStr strings; null when there are none. */
    public String getImages() {
        if (mPaths.isEmpty()) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (String path : mPaths) {
            // Each path is converted by StringUtil.getImageStr, and list order is kept in the
            // array.
            array.put(StringUtil.getImageStr(path));
        }
        return array.toString();
    }

    @Override
    public int getCount() {
        // The extra tile is the add tile, so an empty list still shows one tile. With 3 paths
        // there are 4 tiles, and the add tile is at position 3.
        return mPaths.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add tile has no item and returns null.
        return position < mPaths.size() ? mPaths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.view_publish_pic, parent, false);
        }
        // Recycled views may have been either kind of tile, so each visibility is set both ways on
        // every bind.
        boolean add = position == mPaths.size();
        ImageView img = (ImageView) convertView.findViewById(R.id.img);
        img.setVisibility(add ? View.GONE : View.VISIBLE);
        convertView.findViewById(R.id.add_txt).setVisibility(add ? View.VISIBLE : View.GONE);
        View delete = convertView.findViewById(R.id.delete_txt);
        delete.setVisibility(add ? View.GONE : View.VISIBLE);
        if (!add) {
            Glide.with(mActivity).load(new File(mPaths.get(position))).centerCrop().into(img);
            // The listener captures this position. notifyDataSetChanged rebinds every tile, so
            // after removing index 1 of [a, b, c], c's tile is rebound with position 1.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPaths.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    private void pick() {
        // The toast text names the limit; the check runs before the dialog, so no dialog opens
        // when the list is full.
        if (mPaths.size() >= mMax) {
            Toast.makeText(mActivity, "最多添加" + mMax + "张照片", Toast.LENGTH_SHORT).show();
            return;
        }
        CameraDialog dialog = new CameraDialog(mActivity);
        dialog.setListener(new CameraDialog.CameraDialogListener() {
            @Override
            public void onCamera() {
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    shotPhoto();
                } else {
                    // When the permission is missing, the answer comes back through the activity
                    // to onRequestPermissionsResult, which starts the camera if the permission was
                    // granted.
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA);
                }
            }

            @Override
            public void onGallery() {
                mActivity.startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE_GALLERY);
            }
        });
        dialog.show();
    }

    private void shotPhoto() {
        // The target is named by the current time and kept in mCameraFile, because the camera
        // result carries no path.
        mCameraFile = new File(mActivity.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        // The uri authority is the package name plus ".fileprovider".
        Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", mCameraFile);
        // The write grant lets the camera app write into the uri it is given.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mActivity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    private void add(String path) {
        mPaths.add(path);
        notifyDataSetChanged();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results add nothing, for either request.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // A camera result adds the file chosen in shotPhoto.
        if (requestCode == REQUEST_CODE_CAMERA && mCameraFile != null) {
            add(mCameraFile.getPath());
        } else if (requestCode == REQUEST_CODE_GALLERY && data != null && data.getData() != null) {
            // The picked picture is copied, so the path stays readable after the grant ends.
            File copy = new File(mActivity.getCacheDir(), System.currentTimeMillis() + ".jpg");
            // try-with-resources closes both streams on success and on failure. openInputStream
            // can return null, which is turned into an IOException.
            try (InputStream in = mActivity.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(copy)) {
                if (in == null) {
                    throw new IOException("no picture");
                }
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                add(copy.getPath());
            } catch (IOException e) {
                Toast.makeText(mActivity, "图片读取失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode == PERMISSION_CAMERA) {
            // An empty grantResults array counts as refused.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shotPhoto();
            } else {
                Toast.makeText(mActivity, R.string.no_permission, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
