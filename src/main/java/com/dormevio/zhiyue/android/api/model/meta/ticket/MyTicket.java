package com.dormevio.zhiyue.android.api.model.meta.ticket;

/**
 * A ticket in a list of the user's (bought or made) tickets; a bought one names its sale.
 */
public class MyTicket extends VoTicket {
}
