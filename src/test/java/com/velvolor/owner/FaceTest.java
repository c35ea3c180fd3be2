/*
 * Exercises the face-registration screen, which holds two fragment pages in a NoScrollViewPager:
 * type 1 for the user and type 2 for a family member. Each test signs in as 13800000001, grants
 * storage permission and launches the screen. A photo is supplied by answering the gallery intent
 * with a registered three-byte content stream, and fields are set directly. Submit outcomes are
 * read from toasts and from the server's faces array.
 */
package com.velvolor.owner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.velvolor.owner.activity.FaceActivity;
import com.velvolor.owner.widget.NoScrollViewPager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class FaceTest extends ServerTest {

    /**
     * Storage permission is granted before launch; the camera permission is left ungranted.
     */
    private FaceActivity open() {
        login("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return launch(FaceActivity.class);
    }

    /** The page of the given type (1 me, 2 family). */
    private static View page(FaceActivity activity, int type) {
        // Fragments are matched on their type argument, so every fragment listed needs arguments;
        // when none matches, the test ends with an AssertionError.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("type") == type) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    /** Picks a photo from the gallery through the CameraDialog. */
    private static void pickPhoto(FaceActivity activity, View page) {
        // The CameraDialog's gallery choice starts ACTION_GET_CONTENT for result. The result is
        // delivered to the activity, and the three-byte stream lets the photo URI be opened.
        page.findViewById(R.id.iv_camera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_txt).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
    }

    private static void fill(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    /**
     * Runs pending main-looper work before the click so the page's state is settled, then waits
     * for the expected toast.
     */
    private void submit(View page, String toast) {
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.tv_submit).performClick();
        awaitToast(toast);
    }

    @Test
    public void registersMyFaceThenTheFormIsLocked() {
        FaceActivity activity = open();
        View mine = page(activity, 1);
        // My page hides the name row; the name stored below comes from the signed-in account.
        assertEquals(View.GONE, mine.findViewById(R.id.ll_name).getVisibility());
        submit(mine, "请选择人脸照片");
        pickPhoto(activity, mine);
        // Seventeen digits are refused; eighteen digits pass, and the success toast is followed by
        // the screen finishing.
        fill(mine, R.id.et_number, "44030119900101123");
        fill(mine, R.id.et_phone, "13800000001");
        submit(mine, "请输入正确的身份证号");
        fill(mine, R.id.et_number, "440301199001011234");
        submit(mine, "操作成功");
        await(activity::isFinishing);
        JSONObject face = server.data.optJSONArray("faces").optJSONObject(0);
        assertEquals("张三", face.optString("name"));
        assertEquals(1, face.optInt("userType"));
        assertEquals("13800000001", face.optString("tailNumber"));

        // Relaunching after registration locks my page: submit is hidden, the number is filled in
        // and the phone is disabled, while the family page can still be submitted.
        FaceActivity again = launch(FaceActivity.class);
        View locked = page(again, 1);
        await(() -> locked.findViewById(R.id.tv_submit).getVisibility() == View.GONE);
        assertEquals("440301199001011234", text(locked, R.id.et_number));
        assertFalse(locked.findViewById(R.id.et_phone).isEnabled());
        assertEquals(View.VISIBLE, page(again, 2).findViewById(R.id.tv_submit).getVisibility());
    }

    @Test
    public void registersAFamilyMembersFace() {
        FaceActivity activity = open();
        // Tapping the family tab moves the pager to item 1; an eighteen-character ID ending in X
        // is accepted and stored with userType 2.
        click(activity, R.id.ll_face_fami);
        assertEquals(1, ((NoScrollViewPager) activity.findViewById(R.id.scrollView)).getCurrentItem());
        View family = page(activity, 2);
        pickPhoto(activity, family);
        fill(family, R.id.et_name, "张小三");
        fill(family, R.id.et_number, "44030120150101123X");
        fill(family, R.id.et_phone, "13900000009");
        submit(family, "操作成功");
        JSONObject face = server.data.optJSONArray("faces").optJSONObject(0);
        assertEquals("张小三", face.optString("name"));
        assertEquals(2, face.optInt("userType"));
    }

    /** Granting the camera permission asked for by the camera icon starts the camera. */
    @Test
    public void grantingTheCameraPermissionStartsTheCamera() {
        FaceActivity activity = open();
        page(activity, 1).findViewById(R.id.iv_camera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_txt).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Replays the recorded request with each result 0, PackageManager.PERMISSION_GRANTED,
        // after the shadow grant, which must lead straight to an ACTION_IMAGE_CAPTURE start for
        // result.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }
}
