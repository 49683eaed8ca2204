/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.dormevio.zhiyue.android.update;

class UpdateHelper {
}
