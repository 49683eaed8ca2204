/*
 * Fills the profile form from the model's current user, lets a tap on the avatar open an image
 * picker, and saves the nickname and gender through an AsyncQueryTask. The picker is built on the
 * avatar tap and kept in photoPicker, so onActivityResult can only hand it the camera or gallery
 * result after such a tap. The first picked image is decoded and uploaded, and the upload's
 * callback puts the returned bitmap in the avatar view. Saving sends the trimmed nickname, the
 * gender code and the user's current avatar, and closes the screen once the answer carries no
 * error.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.ImagePickHelper;
import com.dormevio.zhiyue.android.view.activity.OptionsDialogHelper;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;
import com.dormevio.zhiyue.android.view.coupon.ImageUploadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor of the user's own profile: the avatar (picked, then uploaded as the avatar), the
 * nickname and the gender, saved to the backend.
 */
public class VipInfoActivityV2 extends ZhiyueActivity {

    /**
     * Request codes the picker is given for the camera and the gallery; onActivityResult passes
     * them back to it unchanged.
     */
    static final int REQUEST_CAMERA = 1;
    static final int REQUEST_PICK = 2;

    ZhiyueApplication app;
    ZhiyueModel zhiyueModel;
    ImageView avatarView;
    EditText nicknameEdit;
    RadioButton boyRadio;
    RadioButton girlRadio;
    ImagePickHelper photoPicker;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, VipInfoActivityV2.class));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        app = ZhiyueApplication.getInstance();
        zhiyueModel = app.getZhiyueModel();
        setContentView(R.layout.activity_vip_info_v2);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.profile_edit);
        avatarView = (ImageView) findViewById(R.id.iv_vi_avatar);
        nicknameEdit = (EditText) findViewById(R.id.et_vi_nickname);
        boyRadio = (RadioButton) findViewById(R.id.rb_vi_boy);
        girlRadio = (RadioButton) findViewById(R.id.rb_vi_girl);
        User user = zhiyueModel.getUser();
        if (user != null) {
            // A blank avatar URL leaves the layout's default image in place.
            if (StringUtils.isNotBlank(user.getAvatar())) {
                ImageLoaderHolder.getInstance().displayImageWithOptions(user.getAvatar(), avatarView,
                        ImageLoaderHolder.getAvatarImageOptions());
            }
            nicknameEdit.setText(user.getName());
            // The radio buttons mirror the stored gender code: "1" checks the boy button, "2" the
            // girl button, and any other value leaves both unchecked.
            boyRadio.setChecked("1".equals(user.getGender()));
            girlRadio.setChecked("2".equals(user.getGender()));
        }
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is built anew on each tap and stored, because onActivityResult needs
                // that same instance to turn the result into drafts.
                photoPicker = new ImagePickHelper(VipInfoActivityV2.this, app.getSystemManager(), REQUEST_CAMERA, REQUEST_PICK);
                new OptionsDialogHelper(VipInfoActivityV2.this, photoPicker).showImagePicker(false, 1,
                        new ArrayList<ImageDraftImpl>());
            }
        });
        findViewById(R.id.btn_vi_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * The picked image is uploaded and made the avatar.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Before any avatar tap photoPicker is null and the result is ignored; otherwise only the
        // first picked draft is decoded, and an empty pick or an undecodable file gives a null
        // bitmap, which skips the upload.
        List<ImageDraftImpl> picked = photoPicker == null ? null : photoPicker.handleActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = picked == null || picked.isEmpty() ? null : BitmapFactory.decodeFile(picked.get(0).getPath());
        if (bitmap != null) {
            new ImageUploadTask(zhiyueModel, bitmap, app.getSystemManager().getTempDir(), true)
                    .setCallback(new ImageUploadTask.UploadCallback() {
                        @Override
                        public void onUploaded(Bitmap uploaded, String message, String avator, Exception exception) {
                            // The callback reports an exception first, then a missing bitmap with
                            // the returned message, and only a returned bitmap replaces the avatar
                            // shown.
                            if (exception != null) {
                                showMessage(exception.getMessage());
                            } else if (uploaded == null) {
                                showMessage(message);
                            } else {
                                avatarView.setImageBitmap(uploaded);
                            }
                        }
                    }).execute();
        }
    }

    /**
     * Saves the nickname and the gender ("1" a man, "2" a woman) with the avatar; the app's user
     * becomes the one saved.
     */
    void save() {
        final String nickname = nicknameEdit.getText().toString().trim();
        // Boy checked gives "1", girl checked "2", neither gives an empty string; for example an
        // untouched form for a user without a stored gender sends "".
        final String gender = boyRadio.isChecked() ? "1" : girlRadio.isChecked() ? "2" : "";
        new AsyncQueryTask<User>() {
            @Override
            protected void query(QueryResult result) throws Exception {
                // The avatar is not part of the form: it is read from the model's user when the
                // query runs.
                result.result = zhiyueModel.updateUserInfo(nickname, gender, zhiyueModel.getUser().getAvatar());
            }
        }.setCallback(new AsyncQueryTask.AsyncLoadCallback<User>() {
            @Override
            public void handle(Exception e, User result, int count) {
                if (e != null) {
                    showMessage(e.getMessage());
                    return;
                }
                // On success the screen closes right after the toast; on an error it stays open
                // with the form as typed.
                showMessage(getString(R.string.profile_saved));
                finish();
            }

            @Override
            public void onBegin() {
            }
        }).execute();
    }
}
