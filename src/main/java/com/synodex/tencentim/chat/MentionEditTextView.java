/*
 * A multi-line text input built on TUIKit's mention-aware edit text, with content aligned to the
 * start edge. After every edit, its listeners move the caret to the end. On each touch-down they
 * ask the optional presenter to clear and reload its messages, then take focus. The mention, key
 * and editor-action listeners do nothing and consume nothing.
 */
package com.synodex.tencentim.chat;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.tuichat.presenter.ChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.ui.view.input.TIMMentionEditText;

public class MentionEditTextView extends TIMMentionEditText {
    /**
     * Nothing in this class assigns this field. When it is null, a touch only requests focus.
     */
    public ChatPresenter mChatPresenter;
    public MentionEditTextView(Context context) {
        super(context);
        init(context);
        setGravity(Gravity.START);
        setSingleLine(false);
    }
    private void init(Context context) {
        setOnMentionInputListener(new OnMentionInputListener() {
            @Override
            public void onMentionCharacterInput(String s) {

            }
        });

        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Resetting the movement method on each edit lets long text scroll inside the view
                // instead of only growing it.
                setMovementMethod(ScrollingMovementMethod.getInstance());
                // Places an empty selection at the end. After typing "x" into the middle of
                // "abcd", the caret still lands at 5.
                setSelection(getText().length(), getText().length());
            }
        });
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mChatPresenter != null) {
                        mChatPresenter.clearMessageAndReLoad();
                    }
                    MentionEditTextView.this.requestFocus();
                }
                // Returning false passes the event on to the edit text's own touch handling.
                return false;
            }
        });
        this.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Like the editor-action listener below, it returns false so the key's default
                // handling still runs.
                return false;
            }
        });
        this.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
    }
}
