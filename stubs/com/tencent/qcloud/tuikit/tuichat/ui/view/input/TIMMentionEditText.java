// Stand-in for the UI kit's input field: an EditText that reports a typed "@".
package com.tencent.qcloud.tuikit.tuichat.ui.view.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;

public class TIMMentionEditText extends EditText {
    public static final String TIM_MENTION_TAG = "@";
    private OnMentionInputListener mentionInputListener;

    public interface OnMentionInputListener {
        void onMentionCharacterInput(String tag);
    }

    public TIMMentionEditText(Context context) {
        super(context);
        setSingleLine(true);
        setGravity(Gravity.CENTER_VERTICAL);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Told when the inserted text ends with "@".
                if (mentionInputListener != null && count > 0 && s.charAt(start + count - 1) == '@') {
                    mentionInputListener.onMentionCharacterInput(TIM_MENTION_TAG);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnMentionInputListener(OnMentionInputListener listener) {
        this.mentionInputListener = listener;
    }
}
