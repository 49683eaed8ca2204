/*
 * Edits or creates a corporate profile from values carried in the launching intent. initViews
 * copies each extra into a field and fills the form. When corporateAuth is 1 it locks the logo and
 * telephone, and it seeds the ImageSelector with the current logo. save copies the trimmed form
 * back into those same fields, then starts CorporateUpdateTask with the activity itself and a
 * CorporateUpdateResultHandler. Photo results reach the picker through onActivityResult, and only
 * under the two logo request codes.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.ImageSelector;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits a corporate profile (logo, name, description, address, telephone) and saves it; with no
 * profile id it makes the user's first one. A verified merchant keeps the logo and telephone.
 */
public class CorporateHomeEditActivity extends ZhiyueSlideActivity {

    /**
     * Request codes the ImageSelector is given for taking a photo and for picking one;
     * onActivityResult passes only these two on to the picker.
     */
    static final int REQUEST_TAKE_LOGO = 3;
    static final int REQUEST_PICK_LOGO = 4;

    /**
     * Profile values, first taken from the intent and later overwritten by save with the form's
     * trimmed text; a blank id means a new profile.
     */
    String id;
    String shopName;
    String logo;
    String userId;
    String desc;
    String address;
    String lbs;
    String telephone;
    /**
     * 1 marks a verified merchant; when the intent has no such extra it reads 0, as it does after
     * startForResult.
     */
    int corporateAuth;
    String actionName;
    ImageSelector logoPicker;
    View saveButton;
    EditText nameEdit;
    EditText descEdit;
    EditText addressEdit;
    EditText telephoneEdit;

    /**
     * Opens the screen on an existing profile; each value goes in as an extra under the key that
     * initViews reads back, so the keys on both sides must match.
     */
    public static void start(Activity activity, int requestCode, String id, String shopName, String logo, String userId,
                             String desc, String address, String lbs, String telephone, int corporateAuth) {
        Intent intent = new Intent(activity, CorporateHomeEditActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("shopName", shopName);
        intent.putExtra("logo", logo);
        intent.putExtra("userId", userId);
        intent.putExtra("desc", desc);
        intent.putExtra("address", address);
        intent.putExtra("lbs", lbs);
        intent.putExtra("telephone", telephone);
        intent.putExtra("corporateAuth", corporateAuth);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Makes the user's first corporate profile.
     */
    public static void startForResult(Activity activity, int requestCode, String userId) {
        // Only userId is set, so id reads null and the header shows the create title.
        activity.startActivityForResult(new Intent(activity, CorporateHomeEditActivity.class).putExtra("userId", userId),
                requestCode);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        shopName = intent.getStringExtra("shopName");
        logo = intent.getStringExtra("logo");
        userId = intent.getStringExtra("userId");
        desc = intent.getStringExtra("desc");
        address = intent.getStringExtra("address");
        lbs = intent.getStringExtra("lbs");
        telephone = intent.getStringExtra("telephone");
        corporateAuth = intent.getIntExtra("corporateAuth", 0);
        // Whether the profile is created or modified is chosen only by whether id is blank.
        actionName = StringUtils.isBlank(id) ? getString(R.string.corporate_create) : getString(R.string.corporate_modify);
        setContentView(R.layout.activity_corporate_home_edit);
        ((TextView) findViewById(R.id.header_title)).setText(actionName);
        nameEdit = (EditText) findViewById(R.id.corporate_edit_name);
        descEdit = (EditText) findViewById(R.id.corporate_edit_desc);
        addressEdit = (EditText) findViewById(R.id.corporate_edit_address);
        telephoneEdit = (EditText) findViewById(R.id.corporate_edit_telephone);
        nameEdit.setText(shopName);
        descEdit.setText(desc);
        addressEdit.setText(address);
        telephoneEdit.setText(telephone);
        if (corporateAuth == 1) {
            // A verified merchant's telephone and logo change only through an administrator.
            telephoneEdit.setFocusable(false);
            // With focus turned off the field cannot be typed in, so a tap goes to
            // EditContactClickListener instead.
            telephoneEdit.setOnClickListener(new EditContactClickListener(this));
            View notice = findViewById(R.id.corporate_edit_contact_notice);
            notice.setVisibility(View.VISIBLE);
            notice.setOnClickListener(new EditContactNoticeClickListener(this));
            // Hiding the take and pick buttons leaves the current logo on show but gives no way to
            // change it.
            findViewById(R.id.corporate_edit_logo_buttons).setVisibility(View.GONE);
        }
        logoPicker = new ImageSelector(this, ZhiyueApplication.getInstance().getSystemManagers(),
                ZhiyueApplication.getInstance().getImageFetcher(), findViewById(R.id.corporate_edit_logo_take),
                findViewById(R.id.corporate_edit_logo_pick), (LinearLayout) findViewById(R.id.corporate_edit_logo),
                getResources().getDimensionPixelSize(R.dimen.corporate_logo_size), 1, false, REQUEST_TAKE_LOGO,
                REQUEST_PICK_LOGO, null, null, null);
        // An existing logo is shown as the picker's single image; with no logo the picker starts
        // empty.
        if (StringUtils.isNotBlank(logo)) {
            List<ImageDraftImpl> current = new ArrayList<ImageDraftImpl>();
            current.add(new ImageDraftImpl(logo, false));
            logoPicker.setImageInfos(current);
        }
        saveButton = findViewById(R.id.corporate_edit_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    void save() {
        // The task is handed nothing but the activity, so the trimmed text must be stored in its
        // fields before the task starts.
        shopName = nameEdit.getText().toString().trim();
        desc = descEdit.getText().toString().trim();
        address = addressEdit.getText().toString().trim();
        telephone = telephoneEdit.getText().toString().trim();
        new CorporateUpdateTask(this).setCallback(new CorporateUpdateResultHandler(this)).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_LOGO || requestCode == REQUEST_PICK_LOGO) {
            // The new logo takes the place of the current one.
            if (resultCode == RESULT_OK) {
                // Clearing only on RESULT_OK means a cancelled take or pick leaves the current
                // logo in place.
                logoPicker.setImageInfos(null);
            }
            // The picker still receives every result for its two codes, cancelled ones included.
            logoPicker.onActivityResult(requestCode, resultCode, data);
        }
    }
}
