/*
 * Backs a spinner of bank entries. buildItems builds a display list and a parallel list of bank
 * records, both starting with a blank placeholder, so one spinner position indexes both.
 * getSelectedBankId and selectById map between spinner positions and bank ids through that shared
 * index.
 */
package com.dormevio.zhiyue.android.utils;

import android.widget.Spinner;

import com.dormevio.zhiyue.android.model.meta.order.BankInfoMeta;
import com.dormevio.zhiyue.android.view.activity.admin.AdminSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BankInfoSpinnerHelper {

    public static interface BankInfoFilter {
        boolean accept(BankInfoMeta bankInfoMeta);
    }

    Spinner spinner;
    BankInfoFilter filter;
    List<String> data;
    List<BankInfoMeta> bankInfos;

    public BankInfoSpinnerHelper(Spinner spinner, List<BankInfoMeta> bankInfos, BankInfoFilter filter) {
        this.filter = filter;
        this.spinner = spinner;
        // buildItems reads the filter and also fills bankInfos, so the filter must be assigned
        // before this call.
        this.data = buildItems(bankInfos);
    }

    public Spinner getSpinner() {
        return spinner;
    }

    public String[] getDisplayNames() {
        return data.toArray(new String[data.size()]);
    }

    public void applyAdapter(AdminSpinnerAdapter adapter) {
        spinner.setAdapter(adapter);
    }

    public String getSelectedBankId() {
        int pos = spinner.getSelectedItemPosition();
        return bankInfos.get(pos).getId();
    }

    private List<String> buildItems(List<BankInfoMeta> bankInfos) {
        List<String> items = new ArrayList<>(0);
        this.bankInfos = new ArrayList<>(0);

        // add default values
        items.add("");
        // Placeholder record at position 0 keeps names and records aligned; selecting it yields
        // the id of a freshly built record.
        this.bankInfos.add(new BankInfoMeta());

        if (bankInfos != null) {
            for (BankInfoMeta bank : bankInfos) {
                // Entries the filter accepts are left out; kept entries are shown by their id. A
                // null input list leaves only the placeholder.
                if (!filter.accept(bank)) {
                    items.add(bank.getId());
                    this.bankInfos.add(bank);
                }
            }
        }
        return items;
    }

    private int findPosition(String bankId) {
        int pos = 0;
        if (!StringUtils.isBlank(bankId)) {
            for (BankInfoMeta bb : bankInfos) {
                if (StringUtils.equals(bb.getId(), bankId))
                    return pos;
                pos++;
            }
            // An unmatched id falls back to position 0, the placeholder, as does a blank one.
            return 0;
        } else {
            return 0;
        }
    }

    public void selectById(String id) {
        if (!StringUtils.isBlank(id)) {
            int index = findPosition(id);
            if (index >= 0) {
                spinner.setSelection(index);
            }
        }
    }

}
