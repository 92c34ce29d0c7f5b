/*
 * An edit text that lets one listener see keys before the input method does, for example the back
 * key while the soft keyboard is open.
 */
package com.solmelor.order.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class EdittextListner extends AppCompatEditText {

    public EdittextListner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private KeyImeChange keyImeChangeListener;

    public void setKeyImeChangeListener(KeyImeChange listener) {
        keyImeChangeListener = listener;
    }

    public interface KeyImeChange {
        public boolean onKeyIme(int keyCode, KeyEvent event);
    }

    /**
     * The listener's return value decides whether the key is consumed. With no listener it returns
     * false, so the key goes on to the input method.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyImeChangeListener != null) {
            return keyImeChangeListener.onKeyIme(keyCode, event);
        }
        return false;
    }
}
