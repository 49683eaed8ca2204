/*
 * Reports a clip view on a background thread by passing the seven values of a ClipViewInfo to
 * ZhiyueModel.viewClip. IdListClipInfo reports a list of ids with the shared clip type and fixed
 * values for the other fields. MetaClipInfo takes the values from a ClipMeta, falls back to
 * defaults when it is null, and adds a location string. The task returns 0 on success, -1 on an
 * HttpException and -2 on an ApiException.
 */
package com.dormevio.zhiyue.android.view.coupon;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

public class ViewClipTask extends AsyncTask<Void, Void, Integer> {

    /**
     * Each getter supplies one argument of viewClip, in the order of that call.
     */
    public static interface ClipViewInfo {

        public String getId();

        public int getType();

        public int getSub();

        public int getHpos();

        public int getShowOrder();

        public String getLoc();

        String getOther();

    }

    /**
     * Location strings stored by MetaClipInfo.
     */
    public enum ClipLocation {

        FIX_NAV("1"),

        DISTRICT_MENU("100"),

        STREET_MENU("101"),

        GROUP_MENU("102"),

        VIP_CENTER("1013");

        private String value;

        ClipLocation(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static class IdListClipInfo implements ClipViewInfo {

        /**
         * Public, static and mutable, so a change affects getType of every IdListClipInfo.
         */
        public static int clipType = 27;

        public static String DEFAULT_ID = "-1";

        public List<String> ids;

        /**
         * Wraps a single id in a new one-element list.
         */
        public IdListClipInfo(String id) {
            List<String> ids = new ArrayList<String>();
            ids.add(id);
            this.ids = ids;
        }

        /**
         * Keeps the caller's list itself, so later changes to that list show up in getId.
         */
        public IdListClipInfo(List<String> ids) {
            this.ids = ids;
        }

        @Override
        public String getId() {
            String id = "";
            // Joins the ids with commas, so ["7","9"] gives "7,9". A null or empty list gives "0".
            if (ids != null && ids.size() > 0) {
                boolean first = true;
                for (String le : ids) {
                    if (!first)
                        id += ",";
                    id += le;
                    first = false;
                }
            } else {
                id = "0";
            }
            return id;
        }

        @Override
        public int getType() {
            return IdListClipInfo.clipType;
        }

        @Override
        public int getSub() {
            return 0;
        }

        @Override
        public int getHpos() {
            return 0;
        }

        @Override
        public int getShowOrder() {
            return 0;
        }

        @Override
        public String getLoc() {
            return "0";
        }

        @Override
        public String getOther() {
            return "ab_0";
        }

    }

    /**
     * A null clipMeta is allowed: every getter except getLoc then returns a default, "0" for the
     * id, 0 for the numbers and "ab_0" for other.
     */
    public static class MetaClipInfo implements ClipViewInfo {

        public ClipMeta clipMeta;

        public String loc;

        public MetaClipInfo(ClipLocation clipLoc, ClipMeta clipMeta) {
            // The location string is read here, so clipLoc must not be null.
            loc = clipLoc.getValue();
            this.clipMeta = clipMeta;
        }

        @Override
        public String getId() {
            return clipMeta != null ? clipMeta.getId() : "0";
        }

        @Override
        public int getType() {
            return clipMeta != null ? clipMeta.getType() : 0;
        }

        @Override
        public int getSub() {
            return clipMeta != null ? clipMeta.getSub() : 0;
        }

        @Override
        public int getHpos() {
            return clipMeta != null ? clipMeta.getHpos() : 0;
        }

        @Override
        public int getShowOrder() {
            return clipMeta != null ? clipMeta.getShowOrder() : 0;
        }

        @Override
        public String getLoc() {
            return loc;
        }

        @Override
        public String getOther() {
            return clipMeta != null ? clipMeta.getOther() : "ab_0";
        }
    }

    final ClipViewInfo clipInfo;

    final ZhiyueModel zhiyueModel;

    public ViewClipTask(ClipViewInfo clipInfo, ZhiyueModel zhiyueModel) {
        this.clipInfo = clipInfo;
        this.zhiyueModel = zhiyueModel;
    }

    @Override
    protected Integer doInBackground(Void... unused) {
        int result = 0;
        try {
            // Each getter is called in turn on the background thread.
            zhiyueModel.viewClip(clipInfo.getId(), clipInfo.getType(), clipInfo.getSub(), clipInfo.getHpos(),
                    clipInfo.getShowOrder(), clipInfo.getLoc(), clipInfo.getOther());
        } catch (HttpException e) {
            // Other exception types are not caught and propagate out of doInBackground.
            result = -1;
        } catch (ApiException e) {
            result = -2;
        }
        return result;
    }
}
