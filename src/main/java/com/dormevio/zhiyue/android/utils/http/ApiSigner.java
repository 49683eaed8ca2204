/*
 * Builds a request signature from three parts. Parameters with blank values are dropped, and the
 * rest become "name=value" strings. These are sorted in natural String order and joined with no
 * separator. Then str, the joined text, the current Unix time in seconds and str2 are digested,
 * and the result is returned as digest + "_" + seconds. For example, b=2, a=1 and c="" join to
 * "a=1b=2".
 */
package com.dormevio.zhiyue.android.utils.http;

import com.dormevio.zhiyue.android.utils.DigestUtil;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;

public class ApiSigner {

    public static String sign(String str, String str2, List<NameValuePair> list) {
        List paramList = toParamList(list);
        Collections.sort(paramList);
        String join = StringUtils.join(paramList, "");
        // The same seconds value goes into both the digest input and the returned suffix, so the
        // suffix shows which time was signed.
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        return DigestUtil.digest(new StringBuilder(String.valueOf(str)).append(join).append(currentTimeMillis).append(str2).toString()) + "_" + currentTimeMillis;
    }

    private static List<String> toParamList(List<NameValuePair> list) {
        List arrayList;
        // A null list signs as if it had no parameters.
        if (list != null) {
            arrayList = new ArrayList(list.size());
            for (NameValuePair nameValuePair : list) {
                if (StringUtils.isNotBlank(nameValuePair.getValue())) {
                    arrayList.add(toParamString(nameValuePair));
                }
            }
        } else {
            arrayList = new ArrayList(0);
        }
        return arrayList;
    }

    private static String toParamString(NameValuePair nameValuePair) {
        return nameValuePair.getName() + "=" + nameValuePair.getValue();
    }
}
