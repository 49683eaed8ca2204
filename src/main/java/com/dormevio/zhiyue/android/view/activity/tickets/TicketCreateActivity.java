/*
 * Collects a ticket's fields in a form and sends them. initViews reads editMode and the shop
 * profile from the intent, finds the edits and wires commit and cancel. clearDraft then starts a
 * new TicketDraft and fills the shop's name, address, telephone and location from the profile's
 * corporate. commit checks the title and prices, copies every field into ticketDraft, disables the
 * commit button and runs TicketCreateTask with a TicketCreateUploadCallback; cancel only finishes.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporate;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketDraft;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * The form of a merchant's ticket: what it is, its price and the shop's name, address and
 * telephone (filled from the shop's profile). Edit mode 2 sends the shop's part as it is; the
 * other modes create the ticket, which then awaits its audit. It ends with RESULT_OK once sent.
 */
public class TicketCreateActivity extends ZhiyueActivity {

    ZhiyueModel zhiyueModel;
    /**
     * Read from the intent with 0 as the default; no other method in this class reads it.
     */
    int editMode;
    /**
     * Replaced by clearDraft and filled by commit just before the upload task starts.
     */
    TicketDraft ticketDraft;
    VoCorporateProfile profile;
    Dialog progressDialog;
    Button commitButton;
    EditText titleEdit;
    EditText sloganEdit;
    EditText priceEdit;
    EditText rawPriceEdit;
    EditText introduceEdit;
    EditText shopNameEdit;
    EditText addressEdit;
    EditText telephoneEdit;

    public static void start(Activity activity, int requestCode, int editMode, VoCorporateProfile profile) {
        Intent intent = new Intent(activity, TicketCreateActivity.class);
        intent.putExtra("editMode", editMode);
        intent.putExtra("profile", profile);
        // Started for a result, so the caller hears about it under its own requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ticket_create);
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        editMode = getIntent().getIntExtra("editMode", 0);
        profile = (VoCorporateProfile) getIntent().getSerializableExtra("profile");
        titleEdit = (EditText) findViewById(R.id.tc_et_title);
        sloganEdit = (EditText) findViewById(R.id.tc_et_slogan);
        priceEdit = (EditText) findViewById(R.id.tc_et_price);
        rawPriceEdit = (EditText) findViewById(R.id.tc_et_price_raw);
        introduceEdit = (EditText) findViewById(R.id.tc_et_introduce);
        shopNameEdit = (EditText) findViewById(R.id.tc_et_shop_name);
        addressEdit = (EditText) findViewById(R.id.tc_et_address);
        telephoneEdit = (EditText) findViewById(R.id.tc_et_telephone);
        commitButton = (Button) findViewById(R.id.tc_btn_commit);
        commitButton.setOnClickListener(new TicketCreateCommitClickListener(this));
        findViewById(R.id.tc_btn_cancel).setOnClickListener(new TicketCreateCancelClickListener(this));
        // Must run after the edits are found, because it writes into them.
        clearDraft();
    }

    /**
     * Sends the form; a ticket needs a title and prices that are numbers.
     */
    final void commit() {
        String title = titleEdit.getText().toString().trim();
        float price;
        float rawPrice;
        try {
            // Both prices are parsed before any other check, so a bad number in either field stops
            // the commit with the price message.
            price = parsePrice(priceEdit);
            rawPrice = parsePrice(rawPriceEdit);
        } catch (NumberFormatException e) {
            ToastUtils.showMessage(this, getString(R.string.ticket_price_invalid));
            return;
        }
        // When choosing the message, a blank title comes before a bad price. A price such as -1
        // passes parsing and is turned away here with the price message.
        if (StringUtils.isBlank(title) || price < 0 || rawPrice < 0) {
            ToastUtils.showMessage(this, getString(StringUtils.isBlank(title) ? R.string.ticket_title_required : R.string.ticket_price_invalid));
            return;
        }
        ticketDraft.setTitle(title);
        ticketDraft.setSlogan(sloganEdit.getText().toString().trim());
        ticketDraft.setPrice(price);
        ticketDraft.setRawPrice(rawPrice);
        ticketDraft.setIntroduce(introduceEdit.getText().toString().trim());
        ticketDraft.setShopName(shopNameEdit.getText().toString().trim());
        ticketDraft.setAddress(addressEdit.getText().toString().trim());
        ticketDraft.setTelephone(telephoneEdit.getText().toString().trim());
        // Set to 1 on every commit, whatever the form holds.
        ticketDraft.setCanBuy(1);
        // Disabled just before the task, so the early returns above leave it enabled; nothing in
        // this class enables it again.
        commitButton.setEnabled(false);
        new TicketCreateTask(this).setCallback(new TicketCreateUploadCallback(this)).execute();
    }

    private static float parsePrice(EditText edit) {
        String text = edit.getText().toString().trim();
        // A blank field counts as 0, so an empty price reads as free. Text such as "12.5" gives
        // 12.5f, and anything Float.parseFloat rejects throws NumberFormatException up to commit.
        return StringUtils.isBlank(text) ? 0f : Float.parseFloat(text);
    }

    final void cancel() {
        finish();
    }

    /**
     * Starts a new, empty ticket; the shop's part comes from its profile.
     */
    final void clearDraft() {
        ticketDraft = new TicketDraft();
        titleEdit.setText("");
        sloganEdit.setText("");
        priceEdit.setText("");
        rawPriceEdit.setText("");
        introduceEdit.setText("");
        // A null profile or a null corporate leaves the shop fields as they were and the draft
        // without lbs.
        VoCorporate corporate = profile == null ? null : profile.getCorporate();
        if (corporate != null) {
            shopNameEdit.setText(corporate.getName());
            addressEdit.setText(corporate.getAddress());
            telephoneEdit.setText(corporate.getTelephone());
            // The location comes only from the profile; the form has no field for it.
            ticketDraft.setLbs(corporate.getLbs());
        }
    }
}
