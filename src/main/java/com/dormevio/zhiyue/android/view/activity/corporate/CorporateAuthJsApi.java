/*
 * Provides the "corporateAuth" JS API, which requires a logged-in user. When executed, it opens a
 * full-screen dialog on the current foreground activity that asks for a name and phone number,
 * then finishes the activity it was constructed with. The dialog's four click listeners each
 * receive the edit fields and the dialog. The submit listener also gets the three layouts it
 * switches between: form, loading and success. submitInfo runs BusinessVerifyTask, and its
 * GotoAuthResultHandler receives the same dialog, button and layouts, so the result can change
 * what the dialog shows.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.AppActivityManager;
import com.dormevio.zhiyue.android.view.activity.JsApiBase;
import com.gyf.barlibrary.ImmersionBar;

public class CorporateAuthJsApi extends JsApiBase {
    /**
     * Passed to the base constructor as the API version together with the name "corporateAuth".
     */
    static int version = 0;

    /**
     * Used to finish after showing the dialog and to look up the input method service in
     * hideKeyboard. It can be a different activity from the one that hosts the dialog.
     */
    Activity activity;

    public CorporateAuthJsApi(Activity context) {
        super("corporateAuth", version);
        this.activity = context;
    }

    @Override
    public void execute2() {
        LogUtils.logDebug("CorporateAuthJsApi", "CorporateAuthJsApi doJsApi");
        // The dialog goes on whatever AppActivityManager reports as current, not on the stored
        // activity. If building or showing it throws, the finish call is skipped and the error is
        // only logged.
        try {
            showPostNameDialog(AppActivityManager.getInstance().getCurrentActivity());
            activity.finish();
        } catch (Throwable t) {
            LogUtils.logErrorWithTrace("CorporateAuthJsApi", "doJsApi error ", t);
        }
    }

    @Override
    public boolean needLoginIn() {
        return true;
    }

    /**
     * Every open starts from the form state: the form is visible and the success and loading
     * layouts are hidden. Each view is looked up by id inside the inflated layout, so a missing id
     * fails in the cast or in a later call and lands in execute2's catch.
     */
    private void showPostNameDialog(Activity context) {
        Dialog postNameDlg = new Dialog(context, R.style.normal_dialog);
        View postNameDlgView = LayoutInflater.from(context).inflate(R.layout.dialog_cutt_ticket_post_name_phone, null);
        ImageView closeImg = (ImageView)postNameDlgView.findViewById(R.id.iv_close);
        ImageView helpImg = (ImageView)postNameDlgView.findViewById(R.id.iv_close2);
        EditText nameEdit = (EditText)postNameDlgView.findViewById(R.id.et_input_name);
        EditText telEdit = (EditText)postNameDlgView.findViewById(R.id.et_input_telephone);
        TextView cancelBtn = (TextView)postNameDlgView.findViewById(R.id.tv_btn_left);
        TextView submitBtn = (TextView)postNameDlgView.findViewById(R.id.tv_btn_right);
        RelativeLayout postNamePhoneLayout = (RelativeLayout)postNameDlgView.findViewById(R.id.rl_submit_container);
        RelativeLayout submitSuccessLayout = (RelativeLayout)postNameDlgView.findViewById(R.id.rl_succeed);
        RelativeLayout loadingLayout = (RelativeLayout)postNameDlgView.findViewById(R.id.rl_loading);

        postNamePhoneLayout.setVisibility(View.VISIBLE);
        submitSuccessLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);

        cancelBtn.setText("取消");
        submitBtn.setText("提交");

        // The phone field is prefilled only when the host is a CorporateHomeActivity and its
        // number is non-blank. Otherwise the field stays as the layout defines it.
        if(context instanceof CorporateHomeActivity){
            String itemTel = (((CorporateHomeActivity)context).getItemTelephone());
            if(StringUtils.isNotBlank(itemTel)){
                telEdit.setText(itemTel);
            }
        }
        closeImg.setOnClickListener(new DialogClickListener(this, nameEdit, telEdit, postNameDlg));
        helpImg.setOnClickListener(new FocusInputClickListener(this, nameEdit, telEdit, postNameDlg));
        cancelBtn.setOnClickListener(new FocusInputDismissListener(this, nameEdit, telEdit, postNameDlg));
        submitBtn.setOnClickListener(new AuthSubmitClickListener(this, nameEdit, telEdit,
                context, submitBtn, loadingLayout, postNameDlg, postNamePhoneLayout, submitSuccessLayout));
        postNameDlg.setContentView(postNameDlgView);
        // Back presses and outside taps cannot dismiss the dialog, so only the listeners wired
        // above can close it.
        postNameDlg.setCancelable(false);
        postNameDlg.show();
        // The window is sized after show(), to the full display width and the display height minus
        // the status bar.
        Window window = postNameDlg.getWindow();
        window.setLayout(DisplayUtils.width, DisplayUtils.height - ImmersionBar.getStatusBarHeight(context));
    }

    /**
     * A null view is ignored. The system service comes from the constructor's activity, not from
     * the dialog host.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Starts verification with the entered values. The handler is given every view it may need to
     * switch the dialog between form, loading and success.
     */
    final void submitInfo(String name, String telephone,
                    Dialog postNameDlg, TextView submitBtn, RelativeLayout postNamePhoneLayout,
                    RelativeLayout submitSuccessLayout, RelativeLayout loadingLayout) {
        new BusinessVerifyTask(this, name, telephone)
                .setCallback(new GotoAuthResultHandler(this,
                        postNameDlg, submitBtn, loadingLayout, postNamePhoneLayout, submitSuccessLayout))
                .execute();
    }
}
