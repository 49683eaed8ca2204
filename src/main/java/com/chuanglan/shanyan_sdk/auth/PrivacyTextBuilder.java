/*
 * Composes a one-line consent sentence, marks each document name in it with a clickable span, and
 * positions the layout that holds it. setPrivacyText first picks the wording, either built-in or
 * from PrivacyUiConfig. It joins the privacy name and up to three clause names in one of four
 * shapes: brackets shown or hidden, and privacy name first or last. It then finds each name in the
 * result with indexOf and attaches the matching ClauseSpan. Finally it calls setViewLayout, styles
 * the TextView and sets the text. The static fields are shared by all calls and overwritten each
 * time.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.utils.CommonUtils;
import com.chuanglan.shanyan_sdk.utils.DeviceUtils;
import com.chuanglan.shanyan_sdk.utils.ToastUtils;

public class PrivacyTextBuilder {

    /**
     * Scratch state written by setPrivacyText. Each clause text is reset to a composed value or ""
     * on every call before it is read.
     */
    private static String privacyText;
    private static String clauseOneText;
    private static String clauseTwoText;
    private static String clauseThreeText;
    private static SpannableStringBuilder spannedText;

    private static int dpToPx(Context context, float dpVal) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpVal * density + 0.5f);
    }



    /**
     * 隐私协议配置
     */
    private static void setViewLayout(Context context, View layout, float offsetX, float offsetY, float width, PrivacyUiConfig privacyUiConfig) {
        // The layout must already have layout params. Their width and height are set to
        // WRAP_CONTENT in place, then copied.
        ViewGroup.LayoutParams params2 = layout.getLayoutParams();
        params2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(params2);
        // Each value is converted to px but used under a different name. left comes from offsetX
        // and is used as the top margin. right comes from offsetY and is used as the bottom
        // margin. top comes from width and is used as the left margin.
        int left = dpToPx(context, offsetX);
        int right = dpToPx(context, offsetY);
        int top = dpToPx(context, width);
        // -1 marks an unset value, and the four branches cover width and offsetX each set or
        // unset. For example, width -1, offsetX -1 and offsetY 20 give a margin only at the
        // bottom, equal to 20dp in px.
        if (width == -1 && offsetX == -1) {
            params.setMargins(0, 0, 0, right);
        } else if (width != -1 && offsetX == -1) {
            params.setMargins(top, 0, 0, right);
        } else if (width == -1 && offsetX != -1) {
            params.setMargins(0, left, 0, 0);
        } else if (width != -1 && offsetX != -1) {
            params.setMargins(top, left, 0, 0);
        }

        // Building from the margin params keeps the margins set above. The left and right margins
        // are then overwritten below.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(params);
        // With both values unset, the side margins are a fixed 40dp left and 60dp right, and the
        // layout is pinned to the parent's bottom and centred.
        if (width == -1 && offsetX == -1) {
            layoutParams.leftMargin = ToastUtils.dpToPx(context, 40f);
            layoutParams.rightMargin = ToastUtils.dpToPx(context, 60f);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (width != -1 && offsetX == -1) {
            layoutParams.leftMargin = ToastUtils.dpToPx(context, width);
            layoutParams.rightMargin = ToastUtils.dpToPx(context, width);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            if (privacyUiConfig != null) {
                if (privacyUiConfig.isPrivacyLayoutCentered()) {
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
        } else if (width == -1 && offsetX != -1) {
            layoutParams.leftMargin = ToastUtils.dpToPx(context, 40f);
            layoutParams.rightMargin = ToastUtils.dpToPx(context, 60f);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (width != -1 && offsetX != -1) {
            layoutParams.leftMargin = ToastUtils.dpToPx(context, width);
            layoutParams.rightMargin = ToastUtils.dpToPx(context, width);
            if (privacyUiConfig != null) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                if (privacyUiConfig.isPrivacyLayoutCentered()) {
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }

        }

        // An explicit layout width in dp, unless -1, replaces WRAP_CONTENT after the rules are
        // applied.
        if (privacyUiConfig != null) {
            if (privacyUiConfig.getPrivacyLayoutWidth() != -1) {
                layoutParams.width = ToastUtils.dpToPx(context, privacyUiConfig.getPrivacyLayoutWidth());
            }
        }

        layout.setLayoutParams(layoutParams);
    }

    /**
     * Fills textView with the consent sentence and its clickable spans, and places layout. Whether
     * each clause appears depends on the config's clause names. Span positions, however, come from
     * indexOf on privacyName and the three clause name parameters, so those must occur in the
     * composed text. logoTypeDesc1 is the description every span reports. webPrivacyColor colours
     * all the links, and textColor colours the rest.
     */
    public static void setPrivacyText(PrivacyUiConfig privacyUiConfig, Context context, TextView textView, String privacyName, String clauseOneName,
                                      String clauseTwoName, String clauseThreeName, String privacyUrl, String clauseOneUrl, String clauseTwoUrl,
                                      String clauseThreeUrl, int webPrivacyColor, int textColor, View layout, int dialogOrientation,
                                      int offsetX1, int offsetX2, String logoTypeDesc1) {
        // Any exception is caught and printed, and every later step is skipped.
        try {
            //隐私协议名称组装
            String operatorType = DeviceUtils.getOperatorName(context);
            String preText;
            String lastText;
            String middleText1;
            String middleText2;
            String middleText3;

            // The built-in wording is used only when all five wording pieces are empty. Once any
            // piece is set, all five come from the config. A piece whose getter returns null then
            // prints as "null" through string concatenation.
            if (CommonUtils.isEmpty(privacyUiConfig.getPrivacyTextStart()) && CommonUtils.isEmpty(privacyUiConfig.getPrivacyConnectorOne()) &&
                    CommonUtils.isEmpty(privacyUiConfig.getPrivacyConnectorTwo()) && CommonUtils.isEmpty(privacyUiConfig.getPrivacyConnectorThree()) &&
                    CommonUtils.isEmpty(privacyUiConfig.getPrivacyTextEnd())) {
                // The defaults are "同意" before the names, the connectors "和", "、" and "、", and a
                // closing phrase that contains the value of DeviceUtils.getOperatorName.
                preText = "同意";
                lastText = "并授权" + operatorType + "获取本机号码";
                middleText1 = "和";
                middleText2 = "、";
                middleText3 = "、";
            } else {
                middleText1 = privacyUiConfig.getPrivacyConnectorOne();
                middleText2 = privacyUiConfig.getPrivacyConnectorTwo();
                middleText3 = privacyUiConfig.getPrivacyConnectorThree();
                lastText = privacyUiConfig.getPrivacyTextEnd();
                preText = privacyUiConfig.getPrivacyTextStart();
            }


            // With brackets shown and the privacy name first, the default wording, privacy P and
            // one clause B give "同意《P》和《B》并授权X获取本机号码", where X is the operator name.
            if (!privacyUiConfig.isPrivacyBookMarkHidden()) {
                //协议添加书名号
                if (!privacyUiConfig.isOperatorPrivacyAtLast()) {
                    // A clause is added only when its config name is non-empty. Its connector goes
                    // in front of it, so an absent clause drops its connector too.
                    if (CommonUtils.isNotEmpty(privacyUiConfig.getClauseName())) {
                        clauseOneText = middleText1 + "《" + privacyUiConfig.getClauseName() + "》";
                    } else {
                        clauseOneText = "";
                    }

                    if (CommonUtils.isNotEmpty(privacyUiConfig.getClauseNameTwo())) {
                        clauseTwoText = middleText2 + "《" + privacyUiConfig.getClauseNameTwo() + "》";
                    } else {
                        clauseTwoText = "";
                    }

                    if (CommonUtils.isNotEmpty(privacyUiConfig.getClauseNameThree())) {
                        clauseThreeText = middleText3 + "《" + privacyUiConfig.getClauseNameThree() + "》";
                    } else {
                        clauseThreeText = "";
                    }
                    privacyText = preText + "《" + privacyName + "》" + clauseOneText + clauseTwoText + clauseThreeText + lastText;
                } else {
                    // With the privacy name last, each clause puts its connector after itself, for
                    // example "同意《B》和《P》并授权…".
                    if (CommonUtils.isNotEmpty(privacyUiConfig.getClauseName())) {
                        clauseOneText = "《" + privacyUiConfig.getClauseName() + "》" + middleText1;
                    } else {
                        clauseOneText = "";
                    }

                    if (CommonUtils.isNotEmpty(privacyUiConfig.getClauseNameTwo())) {
                        clauseTwoText = "《" + privacyUiConfig.getClauseNameTwo() + "》" + middleText2;
                    } else {
                        clauseTwoText = "";
                    }

                    if (CommonUtils.isNotEmpty(privacyUiConfig.getClauseNameThree())) {
                        clauseThreeText = "《" + privacyUiConfig.getClauseNameThree() + "》" + middleText3;
                    } else {
                        clauseThreeText = "";
                    }
                    privacyText = preText + clauseOneText + clauseTwoText + clauseThreeText + "《" + privacyName + "》" + lastText;
                }
            } else {
                // With brackets hidden, the same two orders are built from bare names.
                if (!privacyUiConfig.isOperatorPrivacyAtLast()) {
                    if (CommonUtils.isNotEmpty(privacyUiConfig.getClauseName())) {
                        clauseOneText = middleText1 + privacyUiConfig.getClauseName();
                    } else {
                        clauseOneText = "";
                    }

                    if (CommonUtils.isNotEmpty(privacyUiConfig.getClauseNameTwo())) {
                        clauseTwoText = middleText2 + privacyUiConfig.getClauseNameTwo();
                    } else {
                        clauseTwoText = "";
                    }

                    if (CommonUtils.isNotEmpty(privacyUiConfig.getClauseNameThree())) {
                        clauseThreeText = middleText3 + privacyUiConfig.getClauseNameThree();
                    } else {
                        clauseThreeText = "";
                    }
                    privacyText = preText + privacyName + clauseOneText + clauseTwoText + clauseThreeText + lastText;
                } else {
                    if (CommonUtils.isNotEmpty(privacyUiConfig.getClauseName())) {
                        clauseOneText = privacyUiConfig.getClauseName() + middleText1;
                    } else {
                        clauseOneText = "";
                    }

                    if (CommonUtils.isNotEmpty(privacyUiConfig.getClauseNameTwo())) {
                        clauseTwoText = privacyUiConfig.getClauseNameTwo() + middleText2;
                    } else {
                        clauseTwoText = "";
                    }

                    if (CommonUtils.isNotEmpty(privacyUiConfig.getClauseNameThree())) {
                        clauseThreeText = privacyUiConfig.getClauseNameThree() + middleText3;
                    } else {
                        clauseThreeText = "";
                    }
                    privacyText = preText + clauseOneText + clauseTwoText + clauseThreeText + privacyName + lastText;

                }
            }

            // A fresh builder is created on each call, and the spans are laid over the plain
            // concatenated text.
            spannedText = new SpannableStringBuilder();
            spannedText.append(privacyText);
            // All four spans are created on every call. The privacy span is always attached, and
            // each clause span only when its clause text was composed.
            ClauseSpanOne clickableSpan1 = new ClauseSpanOne(privacyName, logoTypeDesc1, context, privacyUrl, privacyUiConfig, webPrivacyColor);
            ClauseSpanTwo clickableSpan2 = new ClauseSpanTwo(clauseOneName, logoTypeDesc1, privacyUiConfig, context, clauseOneUrl, webPrivacyColor);
            ClauseSpanThree clickableSpan3 = new ClauseSpanThree(clauseTwoName, logoTypeDesc1, privacyUiConfig, context, clauseTwoUrl, webPrivacyColor);
            ClauseSpanFour clickableSpan4 = new ClauseSpanFour(clauseThreeName, logoTypeDesc1, privacyUiConfig, context, clauseThreeUrl, webPrivacyColor);
            // With brackets, each span starts one character before the name and is two characters
            // longer, so it covers both brackets. In "同意《P》", P sits at index 3, giving a span
            // from 2 to 5.
            if (!privacyUiConfig.isPrivacyBookMarkHidden()) {
                // This branch is taken when the privacy name is last and the first clause is
                // present. Spans follow text order: the clauses first, each searched from just
                // past the previous match, then the privacy name, so earlier occurrences of a name
                // are skipped.
                if (privacyUiConfig.isOperatorPrivacyAtLast() && clauseOneText != null && clauseOneText.length() != 0) {

                    // The first clause is searched from the start of the text. If the name is
                    // absent, indexOf gives -1, the start becomes -2, and setSpan throws into the
                    // outer catch.
                    int spanOneStart = privacyText.indexOf(clauseOneName) - 1;
                    spannedText.setSpan(clickableSpan2, spanOneStart, spanOneStart + clauseOneName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (clauseTwoText != null && clauseTwoText.length() > 0) {
                        int spanTwoStart = privacyText.indexOf(clauseTwoName, spanOneStart + clauseOneName.length()) - 1;
                        spannedText.setSpan(clickableSpan3, spanTwoStart, spanTwoStart + clauseTwoName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (clauseThreeText != null && clauseThreeText.length() > 0) {

                            int spanThreeStart = privacyText.indexOf(clauseThreeName, spanTwoStart + clauseTwoName.length()) - 1;
                            spannedText.setSpan(clickableSpan4, spanThreeStart, spanThreeStart + clauseThreeName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                            // With all three clauses present, the privacy name is looked up after
                            // the third clause.
                            int spanPrivacyStart = privacyText.indexOf(privacyName, spanThreeStart + clauseThreeName.length()) - 1;
                            spannedText.setSpan(clickableSpan1, spanPrivacyStart, spanPrivacyStart + privacyName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        } else {
                            int spanPrivacyStart = privacyText.indexOf(privacyName, spanTwoStart + clauseTwoName.length()) - 1;
                            spannedText.setSpan(clickableSpan1, spanPrivacyStart, spanPrivacyStart + privacyName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }


                    } else {
                        int spanPrivacyStart = privacyText.indexOf(privacyName, spanOneStart + clauseOneName.length()) - 1;
                        spannedText.setSpan(clickableSpan1, spanPrivacyStart, spanPrivacyStart + privacyName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {

                    // This branch runs when the privacy name is first, or when the first clause is
                    // empty. The privacy span is placed first, searched from the start.
                    int spanPrivacyStart = privacyText.indexOf(privacyName) - 1;
                    spannedText.setSpan(clickableSpan1, spanPrivacyStart, spanPrivacyStart + privacyName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // spanOneStart stays 0 when clause one is absent, so clause two is then
                    // searched from clauseOneName.length().
                    int spanOneStart = 0;
                    if (clauseOneText != null && clauseOneText.length() > 0) {
                        spanOneStart = privacyText.indexOf(clauseOneName, spanPrivacyStart + privacyName.length()) - 1;
                        spannedText.setSpan(clickableSpan2, spanOneStart, spanOneStart + clauseOneName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    int spanTwoStart = 0;
                    if (clauseTwoText != null && clauseTwoText.length() > 0) {
                        // Each clause is searched after the previous clause's start plus its name
                        // length, even when that previous clause was absent.
                        spanTwoStart = privacyText.indexOf(clauseTwoName, spanOneStart + clauseOneName.length()) - 1;
                        spannedText.setSpan(clickableSpan3, spanTwoStart, spanTwoStart + clauseTwoName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (clauseThreeText != null && clauseThreeText.length() > 0) {
                        int spanThreeStart = privacyText.indexOf(clauseThreeName, spanTwoStart + clauseTwoName.length()) - 1;
                        spannedText.setSpan(clickableSpan4, spanThreeStart, spanThreeStart + clauseThreeName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

            } else {
                // Without brackets, a span covers only the name: it starts at indexOf and ends at
                // start plus the name length.
                if (privacyUiConfig.isOperatorPrivacyAtLast() && clauseOneText != null && clauseOneText.length() != 0) {
                    int spanOneStart = privacyText.indexOf(clauseOneName);
                    spannedText.setSpan(clickableSpan2, spanOneStart, spanOneStart + clauseOneName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (clauseTwoText != null && clauseTwoText.length() > 0) {
                        int spanTwoStart = privacyText.indexOf(clauseTwoName, spanOneStart + clauseOneName.length());
                        spannedText.setSpan(clickableSpan3, spanTwoStart, spanTwoStart + clauseTwoName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (clauseThreeText != null && clauseThreeText.length() > 0) {
                            int spanThreeStart = privacyText.indexOf(clauseThreeName, spanTwoStart + clauseTwoName.length());
                            spannedText.setSpan(clickableSpan4, spanThreeStart, spanThreeStart + clauseThreeName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                            int spanPrivacyStart = privacyText.indexOf(privacyName, spanThreeStart + clauseThreeName.length());
                            spannedText.setSpan(clickableSpan1, spanPrivacyStart, spanPrivacyStart + privacyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        } else {
                            int spanPrivacyStart = privacyText.indexOf(privacyName, spanTwoStart + clauseTwoName.length());
                            spannedText.setSpan(clickableSpan1, spanPrivacyStart, spanPrivacyStart + privacyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }


                    } else {
                        int spanPrivacyStart = privacyText.indexOf(privacyName, spanOneStart + clauseOneName.length());
                        spannedText.setSpan(clickableSpan1, spanPrivacyStart, spanPrivacyStart + privacyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {

                    int spanPrivacyStart = privacyText.indexOf(privacyName);
                    spannedText.setSpan(clickableSpan1, spanPrivacyStart, spanPrivacyStart + privacyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // These stay 0 when a clause is absent, as in the bracketed branch.
                    int spanOneStart = 0;
                    int spanTwoStart = 0;
                    if (clauseOneText != null && clauseOneText.length() > 0) {
                        spanOneStart = privacyText.indexOf(clauseOneName, spanPrivacyStart + privacyName.length());
                        spannedText.setSpan(clickableSpan2, spanOneStart, spanOneStart + clauseOneName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (clauseTwoText != null && clauseTwoText.length() > 0) {
                        spanTwoStart = privacyText.indexOf(clauseTwoName, spanOneStart + clauseOneName.length());
                        spannedText.setSpan(clickableSpan3, spanTwoStart, spanTwoStart + clauseTwoName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (clauseThreeText != null && clauseThreeText.length() > 0) {
                        int spanThreeStart = privacyText.indexOf(clauseThreeName, spanTwoStart + clauseTwoName.length());
                        spannedText.setSpan(clickableSpan4, spanThreeStart, spanThreeStart + clauseThreeName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            // The arguments fill setViewLayout's offsetX, offsetY and width in that order. So
            // dialogOrientation chooses top or bottom placement: -1 puts the layout at the bottom
            // with offsetX1 dp as its bottom margin. offsetX2 gives the side margins unless it is
            // -1.
            setViewLayout(context, layout, dialogOrientation, offsetX1, offsetX2, privacyUiConfig);
            // LinkMovementMethod routes taps to the spans' onClick. A highlight color of 0 is
            // fully transparent, so a tapped link shows no selection background.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setTextColor(textColor);
            textView.setHighlightColor(0);
            if (privacyUiConfig.isPrivacyTextGravityLeft()) {
                textView.setGravity(Gravity.LEFT);
            } else {
                textView.setGravity(Gravity.CENTER);
            }
            // The text is set last, after the layout and styling above.
            textView.setText(spannedText);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The shared builder's text and spans are cleared after every call, including after an
            // exception.
            if (spannedText != null) {
                spannedText.clear();
                spannedText.clearSpans();
            }
        }
    }
}
