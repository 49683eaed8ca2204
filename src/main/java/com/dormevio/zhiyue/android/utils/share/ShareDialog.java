/*
 * Shows a dialog whose grid offers WeChat and QQ targets for sharing the single image at
 * imagePath. getShareItems builds the items from the current user's vendors, each tagged with a
 * type number. Tapping an item routes its type through ShareItemAdapter.handleItemClick to
 * shareToWeChat or shareToQQ, and then the dialog closes. Each share starts a ShareArticleTask to
 * report it in the background, then checks that the SDK and app are available and the path is set.
 * If so, Glide decodes the image into a bitmap target that finishes the share. The context is cast
 * to Activity, so it must be one.
 */
package com.dormevio.zhiyue.android.utils.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import com.bumptech.glide.Glide;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.meta.user.Vender;
import com.dormevio.zhiyue.android.model.meta.user.Vendors;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.vip.VipSession;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

public class ShareDialog {

    private final String wxAppId;
    Context context;
    /**
     * Created in the constructor from the application's WeChat app id. shareToWeChat checks it for
     * null and for an installed WeChat app before use.
     */
    IWXAPI wxApi;
    /**
     * ShareImageTarget uses this to hand the image to QQ; when it is null, shareToQQ shows a toast
     * instead.
     */
    final VipSession shareApi;
    QqShareListener qqListener;
    ZhiyueModel zhiyueModel;
    private String imagePath;

    /**
     * Starts empty and is filled lazily by getShareItems; the adapter receives this same list
     * instance.
     */
    List<ShareItem> shareItems = new ArrayList();

    public ShareDialog(Context context, String imagePath) {
        this.context = context;
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        ZhiyueApplication application = ZhiyueApplication.getInstance();
        wxAppId = application.getWxAppId();
        wxApi = WXAPIFactory.createWXAPI(context, wxAppId, true);
        shareApi = application.getVipSession();
        qqListener = new QqShareListener(context);
        this.imagePath = imagePath;
    }

    public List<ShareItem> getShareItems() {
        // The list is built only while it is empty, so later calls return the cached items even if
        // the user's vendors change. If no vendor matches, it stays empty and is rebuilt on the
        // next call.
        if(shareItems == null || shareItems.size() <= 0) {
            User user = zhiyueModel.getUser();
            if(user != null && user.getVendors() != null) {
                Vendors vendors = user.getVendors();
                if(vendors != null && vendors.size() > 0) {
                    int len = vendors.size();

                    for(int i = 0; i < len; ++i) {
                        Vender vendor = vendors.get(i);
                        ShareItem item;
                        ShareItem item2;
                        // Each matching vendor adds two items, so a vendor listed twice yields
                        // duplicates, and vendors with other ids add nothing. Types 0 and 1 are
                        // the WeChat pair and 2 and 3 the QQ pair, matching the cases in
                        // handleItemClick.
                        if(Vender.WEIXIN_TAG.equals(vendor.getId())) {
                            item = new ShareItem(context, R.drawable.ico_share_article_wx, context.getString(R.string.text_share_to_wx_friend), 40, 40, 8, 0);
                            item2 = new ShareItem(context, R.drawable.ico_share_article_wxpy, context.getString(R.string.article_share_to_pengyou), 40, 40, 8, 1);
                            shareItems.add(item);
                            shareItems.add(item2);
                        } else if(Vender.QQ_TAG.equals(vendor.getId())) {
                            item = new ShareItem(context, R.drawable.ico_share_article_qq, context.getString(R.string.article_share_to_qq), 40, 40, 8, 2);
                            item2 = new ShareItem(context, R.drawable.ico_share_article_qz, context.getString(R.string.article_share_to_qzone_text), 40, 40, 8, 3);
                            shareItems.add(item);
                            shareItems.add(item2);
                        }
                    }
                }
            }
        }

        return shareItems;
    }

    public void showDialog() {
        int padding = DisplayUtils.dpToPx(context, 16);
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Dialog shareDialog = new Dialog(context, R.style.normal_dialog);
        View layout = inflater.inflate(R.layout.dialog_cutt_share_sns, null);
        GridView gridView = (GridView) layout.findViewById(R.id.share_grid);
        gridView.setNumColumns(4);
        gridView.setVerticalSpacing(padding);
        // The DialogDismissListener lets a tapped item close this dialog once its share has
        // started.
        final ShareItemAdapter adapter = new ShareItemAdapter(getShareItems(), new DialogDismissListener(this, shareDialog));
        gridView.setAdapter(adapter);
        Button cancelBtn = (Button)layout.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new DialogDismissClickListener(this, shareDialog));
        View preview = layout.findViewById(R.id.lay_preview);
        preview.setOnClickListener(new PreviewDismissClickListener(this, shareDialog));
        shareDialog.setContentView(layout);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
        Window window = shareDialog.getWindow();
        // The window spans the full display width and the screen height minus the status bar; if
        // screenHeight is 1920 and the status bar 72, the window is 1848 high. The cast requires
        // context to be an Activity.
        window.setLayout(DisplayUtils.width, DisplayUtils.screenHeight - ImmersionBar.getStatusBarHeight(((Activity) this.context)));
    }

    /**
     * Grid adapter over the share items. Each cell is the item's own prebuilt view, and clicks
     * come back through handleItemClick.
     */
    class ShareItemAdapter extends BaseAdapter {
        final ShareDialog shareDialog = ShareDialog.this;
        List<ShareItem> list;
        ShareAction.CompleteListener dismissListener;
        int size = 0;
        int max = 0;

        ShareItemAdapter(List<ShareItem> list, ShareAction.CompleteListener dismissListenerOfSharDialog) {
            this.list = list;
            this.dismissListener = dismissListenerOfSharDialog;
            // The size is captured once, so items added to the list later are not counted;
            // getCount falls back to it whenever max is not positive.
            this.size = list.size();
        }

        @Override
        public int getCount() {
            return this.max > 0 ? this.max : this.size;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored because each ShareItem already owns its view, and a new click
            // listener is attached on every call.
            ShareItem item = list.get(position);
            View view = item.getView();
            view.setOnClickListener(new ShareItemClickListener(this, item));
            return view;
        }

        final void handleItemClick(int type) {
            // Type numbers come from getShareItems. Types 0 and 1 go to shareToWeChat with false
            // and true, 2 and 3 to shareToQQ with isQzone false and true, and any other type does
            // nothing.
            switch (type) {
                case 0:
                    shareToWeChat(false);
                    break;
                case 1:
                    shareToWeChat(true);
                    break;
                case 2:
                    shareToQQ(false);
                    break;
                case 3:
                    shareToQQ(true);
                    break;
                default:
                    break;
            }
        }

        private void shareToWeChat(boolean isFriend) {
            // The report task starts before the checks below, so it runs even when the share
            // itself cannot proceed.
            new ShareArticleTask(Vender.WEIXIN_TAG).execute();

            if (wxApi == null) {
                ToastUtils.showMessage(context, "初始化微信接口失败");
            } else if (!wxApi.isWXAppInstalled()) {
                ToastUtils.showToastRes(context, R.string.login_weixin_not_install);
            } else if(TextUtils.isEmpty(imagePath)) {
                ToastUtils.showMessage(context, "分享图片资源获取失败");
            } else {
                // Glide loads and decodes imagePath asynchronously; WeChatImageTarget receives the
                // bitmap together with isFriend.
                Glide.with(context)
                        .load(imagePath)
                        .asBitmap()
                        .into(new WeChatImageTarget(this, isFriend));
            }
        }
    }

    /**
     * Same sequence as shareToWeChat. The report task runs first, then come the shareApi,
     * installed-app and path checks, each failing with a toast, and finally an asynchronous Glide
     * load into ShareImageTarget.
     */
    private void shareToQQ(boolean isQzone) {
        new ShareArticleTask(Vender.QQ_TAG).execute();

        if (shareApi == null) {
            ToastUtils.showMessage(context, "暂不支持QQ分享");
        } else if(!isQQInstalled(context)) {
            ToastUtils.showMessage(context, "您还未安装QQ，请先安装后重试");
        } else if(TextUtils.isEmpty(imagePath)) {
            ToastUtils.showMessage(context, "分享图片资源获取失败");
        } else {
            Glide.with(context)
                    .load(imagePath)
                    .asBitmap()
                    .into(new ShareImageTarget(this, isQzone));
        }
    }

    /**
     * Writes to a cutt folder under external storage when it is mounted, otherwise under the app
     * cache directory, creating the folder if needed, and returns the full path. The JPEG is
     * written at quality 100 and replaces any file of the same name, so ShareImageTarget's fixed
     * name keeps only the latest image.
     */
    public String saveBitmap(String fileName, Bitmap mBitmap) throws Exception {
        String savePath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdCardDir = Environment.getExternalStorageDirectory();
            savePath = sdCardDir.getCanonicalPath() + "/cutt";
        } else {
            savePath = context.getCacheDir().getAbsolutePath() + "/cutt";
        }
        File filePath = new File(savePath);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        savePath = savePath + "/" + fileName;
        FileOutputStream fos = new FileOutputStream(savePath);

        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

        fos.flush();
        fos.close();
        return savePath;
    }


    /**
     * Reports a share to target through zhiyueModel.shareArticle off the UI thread. HTTP and API
     * failures become an ActionMessage with code -1 and a localized error text instead of
     * propagating.
     */
    private class ShareArticleTask extends AsyncTask<Void, Void, ActionMessage> {
        final String target;

        private ShareArticleTask(String target) {
            this.target = target;
        }

        @Override
        protected ActionMessage doInBackground(Void... params) {
            return shareArticle(params);
        }

        protected ActionMessage shareArticle(Void... params) {
            ActionMessage result = null;
            try {
                result = zhiyueModel.shareArticle(target);
            } catch (HttpException e) {
                e.printStackTrace();
                result = new ActionMessage(-1, context.getText(R.string.error_network_connection_fail)
                        .toString());
            } catch (ApiException e) {
                e.printStackTrace();
                result = new ActionMessage(-1, context.getText(R.string.error_server_return_data_fail)
                        .toString());
            }
            return result;
        }

        @Override
        protected void onPostExecute(ActionMessage result) {
            handleResult(result);
        }

        protected void handleResult(ActionMessage actionMessage) {
            super.onPostExecute(actionMessage);
            if (actionMessage != null && actionMessage.getCode() == 0) {
            }
        }
    }

    /**
     * Scans the installed packages for the QQ package name and returns at the first match; a null
     * package list counts as not installed.
     */
    public static boolean isQQInstalled(Context context) {
        boolean installed = false;
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if(packages != null) {
            int i;
            for (i = 0; i < packages.size(); i++) {
                if (packages.get(i).packageName.equals("com.tencent.mobileqq")) {
                    installed = true;
                    return installed;
                }
            }
        }

        return installed;
    }

}
