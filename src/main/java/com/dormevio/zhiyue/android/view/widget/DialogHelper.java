/*
 * Builds and shows the app's dialogs. The one- and two-button methods all fill in defaults and
 * pass everything to the package-private show(...). That method inflates R.layout.dialog_common
 * through create(), which removes the title bar and applies one cancelable flag to both the back
 * key and outside taps. It also hides an empty title or message, hides the second button when its
 * text is null, wires both buttons through ButtonClickListener, and shows the dialog before
 * returning it. The progress and loading dialogs are returned unshown, so the caller calls show()
 * and dismiss(). The share panel is built apart from this: show(ZhiyueApplication, ...) filters
 * the share targets, and showShareDialog lets a ShareAction fill the grid while ShareDialogCloser
 * closes the panel when a share completes.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.share.ShareAction;
import com.dormevio.zhiyue.android.utils.share.ShareChannel;
import com.dormevio.zhiyue.android.utils.share.ShareHelper;
import com.dormevio.zhiyue.android.utils.share.ShareItem;
import com.dormevio.zhiyue.android.utils.share.ShareTargetList;
import com.dormevio.zhiyue.android.view.activity.community.ShareContent;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's dialogs: a title, a message and one or two buttons (R.layout.dialog_common), an input
 * dialog and a progress dialog. A button closes its dialog, then tells its listener; a missing
 * listener just closes it.
 */
public class DialogHelper {

    /**
     * Told of a tap on a dialog's button, after the dialog closed.
     */
    public interface DialogClickListener {
        /**
         * view is the tapped button itself, so one listener shared by both buttons can tell them
         * apart by its id.
         */
        void onClick(View view);
    }

    /**
     * Told of the text that the user entered in the input dialog.
     */
    public interface LinkInputListener {
        /**
         * link is the field's text as read at the moment ok is tapped, passed on without trimming,
         * so it may be empty.
         */
        void onLinkEntered(View view, String link);
    }

    /**
     * A dialog with one button.
     */
    public static Dialog showDialog(Activity activity, String title, String message, String okText,
                                    DialogClickListener okListener) {
        // Uses the activity's own inflater; the null cancel text hides the second button, and back
        // or an outside tap can close the dialog.
        return show(activity, activity.getLayoutInflater(), title, message, okText, null, true, true,
                okListener, null);
    }

    /**
     * The same one-button dialog, but the caller supplies the inflater and decides whether back
     * and outside taps may close it.
     */
    public static Dialog showDialog(Activity activity, LayoutInflater inflater, String title, String message,
                                    String okText, boolean cancelable, DialogClickListener okListener) {
        return show(activity, inflater, title, message, okText, null, cancelable, true, okListener, null);
    }

    /**
     * A null cancelText gives a one-button dialog; otherwise the second button always dismisses,
     * then calls cancelListener if it is set.
     */
    public static Dialog showDialog(Activity activity, LayoutInflater inflater, String title, String message,
                                    String okText, String cancelText, boolean cancelable,
                                    DialogClickListener okListener, DialogClickListener cancelListener) {
        return show(activity, inflater, title, message, okText, cancelText, cancelable, true, okListener,
                cancelListener);
    }

    /**
     * Two buttons; the second says cancel.
     */
    public static Dialog showDialog(Context context, LayoutInflater inflater, String title, String message,
                                    String okText, DialogClickListener okListener,
                                    DialogClickListener cancelListener) {
        // Needs only a Context, since the cancel label comes from R.string.btn_cancel; the dialog
        // is always cancelable and both buttons dismiss it.
        return show(context, inflater, title, message, okText, context.getString(R.string.btn_cancel), true,
                true, okListener, cancelListener);
    }

    public static Dialog showConfirmDialog(Activity activity, LayoutInflater inflater, String title,
                                           String message, String okText, DialogClickListener okListener,
                                           DialogClickListener cancelListener) {
        // Goes through the Context overload above, so the second button is labelled from
        // R.string.btn_cancel.
        return showDialog(activity, inflater, title, message, okText, okListener, cancelListener);
    }

    public static Dialog showConfirmDialog(Activity activity, LayoutInflater inflater, String title,
                                           String message, String okText, boolean cancelable,
                                           DialogClickListener okListener) {
        // The cancel listener is null here, so the cancel button only closes the dialog.
        return show(activity, inflater, title, message, okText, activity.getString(R.string.btn_cancel),
                cancelable, true, okListener, null);
    }

    public static Dialog showConfirmDialog(Activity activity, LayoutInflater inflater, String title,
                                           String message, String okText, String cancelText, boolean cancelable,
                                           DialogClickListener okListener, DialogClickListener cancelListener) {
        return show(activity, inflater, title, message, okText, cancelText, cancelable, true, okListener,
                cancelListener);
    }

    public static Dialog showChoiceDialog(Activity activity, LayoutInflater inflater, String title,
                                          String message, String okText, String cancelText, boolean cancelable,
                                          DialogClickListener okListener, DialogClickListener cancelListener) {
        // Passes its arguments on exactly as the showConfirmDialog overload with a cancelText
        // does, so both give the same dialog.
        return show(activity, inflater, title, message, okText, cancelText, cancelable, true, okListener,
                cancelListener);
    }

    public static Dialog showConfirm(Context context, LayoutInflater inflater, String title, String message,
                                     DialogClickListener okListener) {
        // Both labels come from resources; cancel has no listener, so it only closes the dialog.
        return show(context, inflater, title, message, context.getString(R.string.btn_ok),
                context.getString(R.string.btn_cancel), true, true, okListener, null);
    }

    /**
     * One button; dismissOnClick false keeps the dialog up after the tap.
     */
    public static Dialog showSingleButtonDialog(Activity activity, LayoutInflater inflater, String title,
                                                String message, String okText, boolean cancelable,
                                                boolean dismissOnClick, DialogClickListener okListener) {
        // dismissOnClick reaches only the ok button; with false the dialog stays up after
        // okListener runs, and the caller must dismiss it.
        return show(activity, inflater, title, message, okText, null, cancelable, dismissOnClick, okListener,
                null);
    }

    public static Dialog showInfoDialog(Activity activity, LayoutInflater inflater, String title, String message,
                                        String okText, boolean cancelable, boolean dismissOnClick,
                                        DialogClickListener okListener) {
        // Gives exactly the same dialog as showSingleButtonDialog.
        return showSingleButtonDialog(activity, inflater, title, message, okText, cancelable, dismissOnClick,
                okListener);
    }

    public static Dialog showOkDialog(Activity activity, LayoutInflater inflater, String title, String message,
                                      String okText, boolean cancelable, DialogClickListener okListener) {
        return show(activity, inflater, title, message, okText, null, cancelable, true, okListener, null);
    }

    /**
     * A text field under the title, holding text at first; ok hands the entered text on.
     */
    public static Dialog showInputDialog(Activity activity, String title, String text,
                                         final LinkInputListener okListener, DialogClickListener cancelListener) {
        // Built through create() as cancelable, so back or an outside tap closes it without
        // calling either listener.
        final Dialog dialog = create(activity, activity.getLayoutInflater().inflate(R.layout.dialog_input, null), true);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        final EditText input = (EditText) dialog.findViewById(R.id.dialog_input);
        input.setText(text);
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the text is read; the EditText still holds its
                // content, so the listener gets what was typed.
                dialog.dismiss();
                if (okListener != null) {
                    okListener.onLinkEntered(v, input.getText().toString());
                }
            }
        });
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new ButtonClickListener(dialog, cancelListener, true));
        dialog.show();
        return dialog;
    }

    /**
     * A progress dialog, not shown yet.
     */
    public static Dialog createProgressDialog(Activity activity) {
        // Hides the text line, since this dialog carries no message.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_progress, null);
        view.findViewById(R.id.dialog_progress_text).setVisibility(View.GONE);
        // Cancelable, so back or an outside tap closes it.
        return create(activity, view, true);
    }

    /**
     * A progress dialog with a text, not shown yet.
     */
    public static Dialog createLoadingDialog(Activity activity, LayoutInflater inflater, int textId) {
        View view = inflater.inflate(R.layout.dialog_progress, null);
        ((TextView) view.findViewById(R.id.dialog_progress_text)).setText(textId);
        // Not cancelable: neither back nor an outside tap closes it, so only the caller's
        // dismiss() ends it.
        return create(activity, view, false);
    }

    /**
     * The share panel (showShareDialog) with the targets of the given places, the content reported
     * as shared to the listener.
     */
    public static Dialog show(ZhiyueApplication application, Activity activity, LayoutInflater inflater,
                              List<ShareChannel> channels, ShareInfo shareInfo, int shareType,
                              ShareHelper.ShareListener listener, Object extra, int requestCodeBase,
                              boolean showDesc, CharSequence shareDesc, String shareTitle, String weiboText) {
        List<ShareItem> items = new ArrayList<ShareItem>();
        // Keeps the order of buildShareTargets and drops targets whose type matches no channel; a
        // target that matches two channels is added once for each.
        for (ShareItem item : new ShareTargetList(activity).buildShareTargets()) {
            for (ShareChannel channel : channels) {
                if (channel.getType() == item.getType()) {
                    items.add(item);
                }
            }
        }
        // shareInfo becomes the share content and requestCodeBase the share scene, with no
        // back-dialog listener; shareDesc is turned into a String only when showDesc is true.
        return showShareDialog(application, activity, inflater, items, shareInfo, shareType, listener, null,
                requestCodeBase, showDesc, showDesc ? shareDesc.toString() : null, weiboText);
    }

    /**
     * The reward of an anonymous user, who claims it by logging in.
     */
    public static Dialog showAnonymousRewardDialog(Activity activity, String claimText, int exp, int score) {
        // claimText becomes the title and the numbers form the message, e.g. exp 5 and score 10
        // give "经验+5 积分+10"; ok has no listener and there is no second button.
        return show(activity, activity.getLayoutInflater(), claimText, "经验+" + exp + " 积分+" + score,
                activity.getString(R.string.btn_ok), null, true, true, null, null);
    }

    /**
     * The share panel: the share targets as a grid over the screen's bottom, each sharing the
     * content through one ShareAction (of the share type, with its listeners, the scene's request
     * code and the text for a post to Weibo); with showDesc the text desc above them. A tap on a
     * target, on Cancel or above the panel closes it.
     */
    public static Dialog showShareDialog(ZhiyueApplication app, Activity activity, LayoutInflater inflater,
                                         List<ShareItem> shareItems, ShareContent shareContent, int shareType,
                                         ShareAction.ActionListener actionListener,
                                         ShareAction.BackDialogListener backDialogListener, int shareScene,
                                         boolean showDesc, String desc, String weiboShareText) {
        View layout = inflater.inflate(R.layout.dialog_cutt_share_sns, null);
        // Built with the normal_dialog style instead of through create(), so the title removal and
        // cancelable flag of create() do not apply here.
        Dialog dialog = new Dialog(activity, R.style.normal_dialog);
        dialog.setContentView(layout);
        ShareAction shareAction = new ShareAction(activity, app, shareContent, shareType, actionListener,
                backDialogListener, shareScene, weiboShareText);
        // ShareDialogCloser dismisses the panel when the ShareAction reports a finished share.
        shareAction.setGridAdapter((GridView) layout.findViewById(R.id.share_grid), shareItems,
                new ShareDialogCloser(dialog), 0);
        if (showDesc) {
            TextView descView = (TextView) layout.findViewById(R.id.text_share_desc);
            descView.setText(desc);
            descView.setVisibility(View.VISIBLE);
        }
        // Cancel and the area above the panel both close the dialog with no listener, so neither
        // tells the ShareAction's listeners anything.
        layout.findViewById(R.id.btn_cancel).setOnClickListener(new ButtonClickListener(dialog, null, true));
        layout.findViewById(R.id.lay_preview).setOnClickListener(new ButtonClickListener(dialog, null, true));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Stretches the shown window over the whole screen, so the layout, not the default dialog
        // size, decides where the panel sits.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    /**
     * cancelable governs back and outside taps through create(); dismissOnClick reaches only ok,
     * while cancel always dismisses. With a null cancelText the cancel button is hidden and gets
     * no click listener.
     */
    static Dialog show(Context context, LayoutInflater inflater, String title, String message, String okText,
                       String cancelText, boolean cancelable, boolean dismissOnClick,
                       DialogClickListener okListener, DialogClickListener cancelListener) {
        Dialog dialog = create(context, inflater.inflate(R.layout.dialog_common, null), cancelable);
        setText((TextView) dialog.findViewById(R.id.dialog_title), title);
        setText((TextView) dialog.findViewById(R.id.dialog_message), message);
        TextView ok = (TextView) dialog.findViewById(R.id.dialog_ok);
        ok.setText(okText);
        ok.setOnClickListener(new ButtonClickListener(dialog, okListener, dismissOnClick));
        TextView cancel = (TextView) dialog.findViewById(R.id.dialog_cancel);
        if (cancelText == null) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setText(cancelText);
            cancel.setOnClickListener(new ButtonClickListener(dialog, cancelListener, true));
        }
        dialog.show();
        return dialog;
    }

    /**
     * Every dialog built here has no title bar, and one flag decides both whether back closes it
     * and whether an outside tap does.
     */
    private static Dialog create(Context context, View view, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        // requestWindowFeature must come before setContentView; the platform throws if a feature
        // is requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    private static void setText(TextView view, String text) {
        // TextUtils.isEmpty treats null and "" alike, so either hides the view, while text made
        // only of spaces is shown.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
    }

    /**
     * Holds only the dialog it closes; onComplete dismisses it when the ShareAction reports
     * completion.
     */
    static class ShareDialogCloser implements ShareAction.CompleteListener {
        final Dialog dialog;

        ShareDialogCloser(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onComplete() {
            dialog.dismiss();
        }
    }

    /**
     * Used for every dialog button here. With dismiss false the dialog stays open; the listener,
     * when present, runs after any dismiss and gets the tapped view.
     */
    static class ButtonClickListener implements View.OnClickListener {
        final Dialog dialog;
        final DialogClickListener listener;
        final boolean dismiss;

        ButtonClickListener(Dialog dialog, DialogClickListener listener, boolean dismiss) {
            this.dialog = dialog;
            this.listener = listener;
            this.dismiss = dismiss;
        }

        @Override
        public void onClick(View v) {
            if (dismiss) {
                dialog.dismiss();
            }
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }
}
