/*
 * Launches the camera, the video recorder and the album pickers for one activity, then turns their
 * results into lists of ImageDraftImpl. Each launch uses one of the two request codes given at
 * construction, and the host must forward onActivityResult to handleActivityResult, which routes
 * by request code into buildDrafts. A camera photo's target path is stored in EXTRA_OUTPUT before
 * launch, so parsing a camera result relies on that field still holding the path. The editMode
 * flag changes the album launch, may send picked videos to trimming, and makes buildDrafts take
 * its path from the result's path extra.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.device.SystemManagers;
import com.dormevio.zhiyue.android.model.ZhiyueBundle;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.utils.MediaUtil;
import com.dormevio.zhiyue.android.utils.StatisticsHelper;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.sub.img.album.AlbumActivity;
import com.dormevio.zhiyue.android.view.activity.video.VideoEditActivity;
import com.dormevio.zhiyue.android.view.activity.video.VideoRecordActivity;
import com.dormevio.zhiyue.android.qncamera.camera.CameraSupport;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ImagePickHelper {
    Activity activity;
    private SystemManagers systemManagers;
    /**
     * Photo capture and video recording both return under cameraRequestCode. Album picks and the
     * trim screen both return under pickRequestCode.
     */
    final int cameraRequestCode;
    final int pickRequestCode;
    private final String imageMimeType = "image/*";
    /**
     * Path of the file the last camera launch was told to write to. It is empty until startCamera
     * runs, so fallbacks that check it only find a file after a launch in this same instance, or
     * after a recreated screen hands the saved path back through setCameraOutput.
     */
    private String EXTRA_OUTPUT = "";
    /**
     * When true, album launches are told to use edit mode, picked videos may be sent for trimming,
     * and buildDrafts trusts the result's path extra.
     */
    public boolean editMode = false;

    public String getCameraOutput() {
        return EXTRA_OUTPUT;
    }

    public void setCameraOutput(String path) {
        EXTRA_OUTPUT = path;
    }

    public ImagePickHelper(Activity activity, SystemManagers systemManagers, int cameraRequestCode, int pickRequestCode) {
        this.activity = activity;
        this.systemManagers = systemManagers;
        this.cameraRequestCode = cameraRequestCode;
        this.pickRequestCode = pickRequestCode;
    }

    public ImagePickHelper(Activity activity, SystemManagers systemManagers, int cameraRequestCode, int pickRequestCode, boolean editMode) {
        this.activity = activity;
        this.systemManagers = systemManagers;
        this.cameraRequestCode = cameraRequestCode;
        this.pickRequestCode = pickRequestCode;
        this.editMode = editMode;
    }

    protected List<ImageDraftImpl> parsePickResult(Intent data) {
        return parseResult(pickRequestCode, data);
    }

    protected List<ImageDraftImpl> parseCameraResult(Intent data) {
        return parseResult(cameraRequestCode, data);
    }

    /**
     * Returns null in three cases: a non-OK result, an unknown request code, or a picked video
     * sent off to be trimmed. Otherwise it returns the parsed drafts, which may be empty but are
     * not null.
     */
    public List<ImageDraftImpl> handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }

        if (requestCode == cameraRequestCode) {
            return parseCameraResult(data);
        } else if (requestCode == pickRequestCode) {
            List<ImageDraftImpl> result = parsePickResult(data);

            if (!editMode || !tryEditVideo(data, result)) { // 这里的意思是：如果editMode,则尝试编辑视频（裁剪），否则将选择的视频Result作为结果返回
                return result;
            }
        }

        return null;
    }

    /**
     * Returns true only when it launched the trim screen, telling the caller to wait for that
     * screen's result instead. Image results, empty lists, a null first item and results already
     * flagged trimed all return false.
     */
    public boolean tryEditVideo(Intent data, List<ImageDraftImpl> result) {
        if (result == null || result.size() == 0 || result.get(0) == null || result.get(0).getType() == ImageDraftImpl.TYPE.IMAGE) {
            return false;
        }

        // Needs the intent to carry extras. The trim screen is started with pickRequestCode, so
        // its result comes back into handleActivityResult; only extras with trimed set to true
        // skip another trim launch.
        boolean isTrimmed = data.getExtras().getBoolean("trimed", false);
        if (!isTrimmed) {
            VideoEditActivity.startForTrim(activity, result.get(0).getVideoPath(), pickRequestCode);
            return true;
        }

        return false;
    }

    /**
     * Forwards the counts, the previous selection and the edit-mode flag to AlbumActivity under
     * pickRequestCode.
     */
    protected void pickFromAlbumWithSize(int currentImageCount, int selectCount, int selectedMax, List<ImageDraftImpl> lastSelectedItems) {
        AlbumActivity.startWithLimits(activity, currentImageCount, selectCount, selectedMax, lastSelectedItems, editMode, pickRequestCode);
    }

    protected void pickFromAlbum(boolean isMulti, int max, List<ImageDraftImpl> selected) {
        if (!isMulti) { // 非多选，策略调用系统现有相册
            try {
                // Single pick asks the system for one image from external storage. A missing
                // picker app gives a toast, and any other launch exception is swallowed with no
                // feedback.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                StatisticsHelper.ErrorReporter.onOpenAlbum(activity);
                activity.startActivityForResult(intent, pickRequestCode);
            } catch (Exception ex) {
                if (ex instanceof ActivityNotFoundException) {
                    ToastUtils.showToastRes(activity, R.string.wrong_phone_version);
                }
            }
        } else { // 多选，则调用订制相册
            AlbumActivity.startMultiPick(activity, max, selected, editMode, pickRequestCode);
        }
    }

    /**
     * Each call makes a fresh random .jpg name in the primary directory, so successive photos get
     * distinct files.
     */
    private String newImageFilePath() {
        return systemManagers.getPrimaryDir() + File.separator + UUID.randomUUID().toString() + ".jpg";
    }

    /**
     * Uses a fixed name in the secondary directory, so the same temp path is reused each time;
     * startVideoRecord deletes that file before each recording launch.
     */
    public String getTempVideoPath() {
        return systemManagers.getSecondaryDir() + File.separator + "cutt.camera.temp.mp4";
    }

    private File getTempVideoFile() {
        return new File(getTempVideoPath());
    }

    /**
     * Renames the file to a new .jpg path and returns that path. It returns null if the source is
     * missing or the rename fails, and the caller then keeps the original path.
     */
    private String moveToImageFile(String path) {
        File tmp = new File(path);
        if (tmp.exists()) {
            String newPath = newImageFilePath();
            boolean success = tmp.renameTo(new File(newPath));
            if (success) {
                return newPath;
            }
        }
        return null;
    }

    /**
     * Apps targeting below API 23 get their permissions at install, so the camera opens directly.
     * Otherwise the runtime request's callback opens it.
     */
    protected void takePhoto() {
        if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) { // 6.0一下的版本不需要动态授权
            startCamera();
        } else {
            XXPermissions.with(activity).permission(Manifest.permission.CAMERA).request(new CameraPermissionCallback(this));
        }
    }

    final void startCamera() {
        // If the camera check fails, a prompt offers to open this app's settings, and nothing is
        // launched.
        if (!CameraSupport.Checker.isCameraAvailable()) {
            DialogHelper.showConfirmDialog(activity, LayoutInflater.from(activity), "申请权限", "该功能需要获取相机权限，请在应用权限中开启", "去开启", new PermissionSettingsClickListener(this), new CancelClickListener(this));
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The path is stored before launch so buildDrafts can find the photo even when the result
        // has no data URI. Deleting and then creating the file leaves an empty file at that path,
        // and a failed create is only logged.
        EXTRA_OUTPUT = newImageFilePath();
        File file = new File(EXTRA_OUTPUT);
        file.delete();
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(activity, activity.getResources().getString(R.string.pkgName) + ".cuttFileProvider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        intent.putExtra("orientation", 0);
        StatisticsHelper.ErrorReporter.onOpenCamera(activity);
        // A launch failure shows a toast, but EXTRA_OUTPUT still names the empty file just
        // created.
        try {
            activity.startActivityForResult(intent, cameraRequestCode);
        } catch (Exception e) {
            ToastUtils.showToastRes(activity, R.string.alert_camera_take_fail);
        }
    }

    /**
     * Uses the same install-time versus runtime split as takePhoto, but asks for both camera and
     * microphone.
     */
    protected void recordVideo(List<ImageDraftImpl> imageSelected) {
        if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) { // 6.0一下的版本不需要动态授权
            startVideoRecord(imageSelected);
        } else {
            XXPermissions.with(activity).permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).request(new CameraRecordPermissionCallback(this, imageSelected));
        }
    }

    final void startVideoRecord(List<ImageDraftImpl> imageSelected) {
        // The temp video file is removed first, so it starts absent for the new recording.
        getTempVideoFile().delete();
        StatisticsHelper.ErrorReporter.onOpenCamera(activity);
        try {
            // The mode follows the first selected item. No selection starts a plain recording, an
            // image first passes feature value 257, and anything else passes 258.
            if (imageSelected == null || imageSelected.size() == 0) {
                VideoRecordActivity.startRecord(activity, cameraRequestCode);
            } else if (imageSelected.get(0).getType() == ImageDraftImpl.TYPE.IMAGE) {
                VideoRecordActivity.startRecordWithFeature(activity, 257, cameraRequestCode);
            } else {
                VideoRecordActivity.startRecordWithFeature(activity, 258, cameraRequestCode);
            }
        } catch (Exception e) {
            ToastUtils.showToastRes(activity, R.string.alert_camera_take_fail);
        }
    }

    /**
     * Overridable hook; as written, it only builds drafts from the result intent.
     */
    protected List<ImageDraftImpl> parseResult(int requestCode, Intent intent) {
        return buildDrafts(requestCode, intent);
    }

    /**
     * Resolves a picked URI to a local file path. A content URI is queried for its data and
     * orientation columns, falling back to MediaUtil when data is null. A file URI uses its path
     * with orientation 0. Any other scheme, a null URI or a blank scheme gives null.
     */
    private ImageDraftImpl uriToDraft(Uri originUri) {
        if (originUri == null || StringUtils.isBlank(originUri.getScheme())) {
            return null;
        }

        ImageDraftImpl draft = null;
        if (originUri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            String[] kv = {MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.ORIENTATION};
            Cursor cursor = activity.getContentResolver().query(originUri, kv, null, null, null);
            // Only the first row is read. A null cursor or an empty result leaves draft null.
            if (cursor != null && cursor.moveToFirst()) {
                int dataColumn = cursor.getColumnIndexOrThrow(kv[0]);
                int orientationColumn = cursor.getColumnIndexOrThrow(kv[1]);
                if (cursor.getString(dataColumn) != null) {
                    draft = new ImageDraftImpl(cursor.getString(dataColumn),
                            cursor.getInt(orientationColumn), true, 0, 0);
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }

                    // Failures in this fallback are swallowed, so the caller just receives null.
                    try {
                        MediaUtil.MediaFileInfo mfi = MediaUtil.queryMediaFile(activity, originUri);
                        if (mfi != null) {
                            draft = new ImageDraftImpl(mfi.getPath(), mfi.getOrientation(), true, 0, 0);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } else if (originUri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            String path = originUri.getPath();
            draft = new ImageDraftImpl(path, 0, true, 0, 0);
        }
        return draft;
    }

    /**
     * Never returns null. Sources are tried in this order: a pick's ZhiyueBundle list, then the
     * data URI, then the saved EXTRA_OUTPUT for camera results, and last the editMode path extra,
     * which overrides the rest. A single resolved path becomes one draft.
     */
    private List<ImageDraftImpl> buildDrafts(int requestCode, Intent intent) {
        List<ImageDraftImpl> drafts = new ArrayList<ImageDraftImpl>(0);

        String filePath = null;

        // With no intent, or an intent with neither extras nor data, only camera results can
        // recover. They do so when the saved output file exists.
        if (intent == null || (intent.getExtras() == null && intent.getData() == null)) {
            if (requestCode == cameraRequestCode) {
                // 尝试从默认路径获取文件
                if (new File(EXTRA_OUTPUT).exists()) {
                    filePath = EXTRA_OUTPUT;
                }
            }
        } else {
            if (requestCode == pickRequestCode) {
                // Album results carry an id under the image extra (default 0) for looking up the
                // selected list in ZhiyueBundle. When a list is found, its drafts are returned as
                // is and all path handling is skipped.
                long id = intent.getLongExtra("image", 0);
                List<ImageDraftImpl> selectedDrafts = (List<ImageDraftImpl>) ZhiyueBundle.getInstance().peek(id);
                if (selectedDrafts != null) {
                    for (ImageDraftImpl draft : selectedDrafts) {
                        drafts.add(draft);
                    }
                    return drafts;
                }
            }

            Uri originUri = intent.getData();
            // A camera result without a data URI falls back to the saved output path, provided
            // that file exists.
            if (originUri == null && requestCode == cameraRequestCode && new File(EXTRA_OUTPUT).exists()) {
                filePath = EXTRA_OUTPUT;
            }
            if (originUri != null) {
                // For a pick, the URI's draft is kept only if its path is not blank, and the list
                // is returned at once. Picks with a data URI therefore never reach the editMode or
                // video handling below.
                if (requestCode == pickRequestCode) {
                    ImageDraftImpl draft = uriToDraft(originUri);
                    if (draft != null
                            && StringUtils.isNotBlank(draft.getPath())) {
                        drafts.add(draft);
                    }
                    return drafts;
                } else {
                    if (requestCode == cameraRequestCode) {
                        // A content URI gives no file path here, so the saved output is used
                        // instead. A file URI is moved to a fresh .jpg name, and the original path
                        // is kept if the move fails.
                        String originPath = ContentResolver.SCHEME_CONTENT.equals(originUri.getScheme()) ? null : originUri.getPath();
                        if (originPath != null) {
                            filePath = moveToImageFile(originPath);
                            if (filePath == null) {
                                filePath = originPath;
                            }
                        } else if (new File(EXTRA_OUTPUT).exists()) {
                            filePath = EXTRA_OUTPUT;
                        }
                    } else {
                        filePath = null;
                    }
                }
            }
            // In editMode the path extra replaces whatever was found above. If that extra is
            // absent, filePath becomes null and the list ends up empty.
            if (editMode) {
                filePath = intent.getStringExtra("path");
            }
        }

        if (requestCode == cameraRequestCode && StringUtils.isNotBlank(filePath)) {
            // 刷新媒体扫描器
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
        }

        if (StringUtils.isNotBlank(filePath)) {
            ImageDraftImpl draft;
            // The .mp4 suffix alone decides video. Camera results become TAKE videos and other
            // results PEEK; for example, an editMode camera result with path /d/a.mp4 gives one
            // TAKE draft with that path in both path arguments.
            if (filePath.endsWith(".mp4")) {
                ImageDraftImpl.VIDEO_TYPE meta = requestCode == cameraRequestCode ? ImageDraftImpl.VIDEO_TYPE.TAKE : ImageDraftImpl.VIDEO_TYPE.PEEK;
                draft = new ImageDraftImpl(filePath, 0, 0, 0, filePath, 0, 0, ImageDraftImpl.TYPE.VIDEO, true, meta);
            } else {
                // Images take their rotation from the file's EXIF orientation tag.
                int orientation = getExifRotation(filePath);
                draft = new ImageDraftImpl(filePath, orientation, true, 0, 0);
            }
            drafts.add(draft);
        }

        return drafts;
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees. Normal, missing, mirrored and
     * transposed values give 0, as do a blank path and a read error; the read error is also logged
     * and reported.
     */
    private int getExifRotation(String image) {
        int degree = 0;
        try {
            if (!StringUtils.isBlank(image)) {
                ExifInterface exif = new ExifInterface(image);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            StatisticsHelper.ErrorReporter.report("rotate " + image);
        }
        return degree;
    }
}
