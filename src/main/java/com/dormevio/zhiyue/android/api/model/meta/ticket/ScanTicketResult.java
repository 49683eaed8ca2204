/*
 * A Serializable type that declares no fields, so it holds no data.
 */
package com.dormevio.zhiyue.android.api.model.meta.ticket;

import java.io.Serializable;

public class ScanTicketResult implements Serializable {
}
