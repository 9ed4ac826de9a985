package com.synodex.tencentim.chat;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class  MentionEditTextManager extends SimpleViewManager<MentionEditTextView> {
    @Override
    protected MentionEditTextView createViewInstance(ThemedReactContext reactContext) {
        return new MentionEditTextView(reactContext);
    }
    /**
     * Sets font padding whatever the method name; a null value from JS (prop removed) restores
     * the default, true.
     */
    @ReactProp(name = "includeFontPadding")
    public void setChatInfo(MentionEditTextView view, Boolean includeFontPadding) {
        view.setIncludeFontPadding(includeFontPadding == null || includeFontPadding);
    }
    @NonNull
    @Override
    public String getName() {
        return "MentionEditText"; // 与 js 中调用的 viewManager 名保持一致
    }
}
