/*
 * Drives a ListView of the user's delivery addresses. load requests the list asynchronously, and
 * AddressListCallback passes it to show, which refills addresses and marks the default ones in
 * checkedPositions. AddressAdapter binds each row and hands its taps to listener objects that call
 * back into the adapter: delete goes through confirmRemove, edit through editAddress, and the
 * default box through updateChecked. Remove and update outcomes go to callbacks that reload the
 * list by default; the setters replace that behaviour.
 */
package com.dormevio.zhiyue.android.feed;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMeta;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.coupon.ServiceAccountRequests;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's delivery addresses in a list: a tap chooses one (one at a time, the default at
 * first), a row's box makes it the default, its delete asks first, its edit goes to the editor
 * (EditListener) and save creates or changes an address. After a change the list loads again,
 * unless the screen takes the outcome itself (setRemoveCallback, setUpdateCallback).
 */
public class AddressListController {

    public interface SelectListener {
        void onSelect(AddressDetailMeta meta);
    }

    public interface LoadingView {
        void showLoading();

        void hideLoading();
    }

    public interface RemoveCallback {
        void onRemoved();

        void onRemoveFailed(String message);
    }

    public interface UpdateCallback {
        void onSuccess();

        void onFailure(String message);
    }

    public interface EditListener {
        void onEdit(AddressDetailMeta meta);
    }

    final Activity activity;
    final ServiceAccountRequests addressApi;
    /**
     * The adapter shows this list directly, and getAddresses returns this same list, not a copy.
     */
    final List<AddressDetailMeta> addresses = new ArrayList<AddressDetailMeta>();
    /**
     * Positions whose selected marker is visible; show sets them to the default addresses and
     * clears them each time the list is refilled.
     */
    final SparseBooleanArray checkedPositions = new SparseBooleanArray();
    final AddressAdapter listAdapter;
    SelectListener selectListener;
    LoadingView loadingView;
    RemoveCallback removeCallback;
    UpdateCallback updateCallback;
    EditListener editListener;

    public AddressListController(Activity activity, ListView listView) {
        this.activity = activity;
        this.addressApi = new ServiceAccountRequests(ZhiyueApplication.getInstance());
        this.listAdapter = new AddressAdapter();
        // One reloader serves as both callbacks until a setter replaces it.
        AddressChangeReloader reloader = new AddressChangeReloader(this);
        this.removeCallback = reloader;
        this.updateCallback = reloader;
        listView.setAdapter(listAdapter);
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setLoadingView(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    public void setRemoveCallback(RemoveCallback removeCallback) {
        // Replacing it drops the reload after a removal, unless the new callback loads the list
        // again itself.
        this.removeCallback = removeCallback;
    }

    public void setUpdateCallback(UpdateCallback updateCallback) {
        this.updateCallback = updateCallback;
    }

    public void setEditListener(EditListener editListener) {
        this.editListener = editListener;
    }

    public List<AddressDetailMeta> getAddresses() {
        return addresses;
    }

    public void load() {
        // Each call starts a new request, whose result reaches show through AddressListCallback.
        addressApi.listAddress(new AddressListCallback(this));
    }

    /**
     * Creates the address (it has no id yet) or changes it.
     */
    public void save(AddressDetailMeta meta) {
        if (StringUtils.isBlank(meta.getAddress_id())) {
            addressApi.createAddress(meta, new SubmitCallback(listAdapter));
        } else {
            addressApi.updateAddress(meta, new SubmitCallback(listAdapter));
        }
    }

    final void show(List<AddressDetailMeta> items) {
        addresses.clear();
        checkedPositions.clear();
        if (items != null) {
            addresses.addAll(items);
        }
        // Defaults of [0, 1, 0] mark only position 1, so only the second row shows its selected
        // marker; isDefault must be exactly 1 to count.
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getIsDefault() == 1) {
                checkedPositions.put(i, true);
            }
        }
        // Redraws all rows from the new list and marks.
        listAdapter.notifyDataSetChanged();
    }

    static class AddressHolder {
        TextView nameView;
        TextView phoneView;
        TextView addressView;
        View selectedView;
        CheckBox checkBox;
        View deleteView;
        View editView;
    }

    class AddressAdapter extends BaseAdapter {

        final AddressListController outer = AddressListController.this;

        @Override
        public int getCount() {
            return addresses.size();
        }

        @Override
        public Object getItem(int position) {
            return addresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so an id does not stay with its address across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            AddressHolder holder;
            // Inflates and caches the row's views only for a new row; a recycled row reuses the
            // holder kept in its tag.
            if (view == null) {
                view = activity.getLayoutInflater().inflate(R.layout.address_item, parent, false);
                holder = new AddressHolder();
                holder.nameView = (TextView) view.findViewById(R.id.tv_ai_name);
                holder.phoneView = (TextView) view.findViewById(R.id.tv_ai_phone);
                holder.addressView = (TextView) view.findViewById(R.id.tv_ai_address);
                holder.selectedView = view.findViewById(R.id.iv_ai_selected);
                holder.checkBox = (CheckBox) view.findViewById(R.id.cb_ai_default);
                holder.deleteView = view.findViewById(R.id.tv_ai_delete);
                holder.editView = view.findViewById(R.id.tv_ai_edit);
                view.setTag(holder);
            } else {
                holder = (AddressHolder) view.getTag();
            }
            AddressDetailMeta meta = addresses.get(position);
            holder.nameView.setText(meta.getName());
            holder.phoneView.setText(meta.getPhone());
            holder.addressView.setText(meta.getAddress());
            // INVISIBLE keeps the marker's space, so rows do not shift when it changes.
            holder.selectedView.setVisibility(checkedPositions.get(position) ? View.VISIBLE : View.INVISIBLE);
            // Detaching the listener first keeps setChecked on a recycled row from firing the
            // previous row's listener and sending a default change for the wrong address.
            holder.checkBox.setOnCheckedChangeListener(null);
            // The box shows the server's default flag, not checkedPositions.
            holder.checkBox.setChecked(meta.getIsDefault() == 1);
            // Fresh listeners on each bind carry this row's id or address, so a recycled view acts
            // on its current row.
            holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, meta.getAddress_id(), holder));
            holder.deleteView.setOnClickListener(new TagClickListener(this, meta.getAddress_id()));
            holder.editView.setOnClickListener(new AddressActionClickListener(this, meta));
            // A tap on the whole row goes to AddressItemClickListener with its position and
            // address.
            view.setOnClickListener(new AddressItemClickListener(this, position, meta));
            return view;
        }

        /**
         * Removing an address is confirmed first.
         */
        void confirmRemove(String key) {
            DialogHelper.showConfirmDialog(activity, activity.getLayoutInflater(), null,
                    activity.getString(R.string.address_remove_confirm), activity.getString(R.string.btn_ok), true,
                    new RetryClickListener(this, key));
        }

        void editAddress(AddressDetailMeta meta) {
            // Does nothing when no edit listener is set.
            if (editListener != null) {
                editListener.onEdit(meta);
            }
        }

        /**
         * A ticked box makes its address the default; a default can't be unticked, only replaced,
         * so the rows show the addresses' state again.
         */
        void updateChecked(String key, boolean isChecked, CheckBox checkBox) {
            if (isChecked) {
                addressApi.setDefaultAddress(key, new SubmitCallback(this));
            } else {
                // An untick sends no request; the redraw makes getView set the box from
                // getIsDefault again.
                notifyDataSetChanged();
            }
        }
    }
}
