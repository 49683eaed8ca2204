/*
 * Declares an empty package-private class that has no fields or methods.
 */
package com.dormevio.zhiyue.android.view.coupon;

class EmptyHolder {

}
