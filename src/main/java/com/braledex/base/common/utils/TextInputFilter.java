/*
 * An input filter that drops every surrogate char and other-symbol char from the typed or pasted
 * range, so emoji made of surrogate pairs never reach the field.
 */
package com.braledex.base.common.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入过滤：去掉表情等特殊字符（代理对和符号类字符）
 */
public class TextInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            int type = Character.getType(c);
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                changed = true;
            } else {
                kept.append(c);
            }
        }
        // Null tells the framework to keep the source unchanged, so the builder is returned only
        // when something was removed.
        return changed ? kept : null;
    }
}
