/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dormevio.zhiyue.android.view.coupon;

class Placeholder {
}
