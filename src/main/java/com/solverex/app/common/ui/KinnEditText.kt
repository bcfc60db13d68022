/*
 * Edit text in the body font that routes keyboard editor actions and the back key to optional
 * lambdas. Each setter wraps its lambda in a small holder class and replaces any earlier one.
 * Search, send and done actions are consumed when a handler is set, and otherwise get the default
 * handling. A released back key is reported before the event goes on through dispatchKeyEvent.
 */
package com.solverex.app.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo

import androidx.appcompat.widget.AppCompatEditText

import app.theme.FontCache

open class KinnEditText(context: Context, attrs: AttributeSet?) :
    AppCompatEditText(context, attrs) {

    private var backClickListener: BackClickListener? = null
    private var sendClickListener: SendClickListener? = null
    private var doneClickListener: DoneClickListener? = null
    private var searchClickListener: SearchClickListener? = null

    class SendClickListener(val onClick: () -> Unit)
    class DoneClickListener(val onClick: () -> Unit)
    class BackClickListener(val onClick: () -> Unit)
    class SearchClickListener(val onClick: () -> Unit)

    init {
        typeface = FontCache.bodyRegularTypeface
    }

    fun setOnSendClickListener(onSendClick: () -> Unit) {
        sendClickListener = SendClickListener(onSendClick)
    }

    fun setOnDoneClickListener(onDoneClick: () -> Unit) {
        doneClickListener = DoneClickListener(onDoneClick)
    }

    fun setOnBackClickListener(onBackClick: () -> Unit) {
        backClickListener = BackClickListener(onBackClick)
    }

    fun setOnSearchClickListener(onSearchClick: () -> Unit) {
        searchClickListener = SearchClickListener(onSearchClick)
    }

    /**
     * Being final, subclasses cannot bypass this routing; other action codes, or an action with no
     * handler set, fall through to super.
     */
    final override fun onEditorAction(actionCode: Int) {
        when (actionCode) {
            EditorInfo.IME_ACTION_SEARCH -> {
                // The return inside let skips super, so the default editor action does not run
                // once a handler has handled it.
                searchClickListener?.let {
                    searchClickListener?.onClick?.invoke()
                    return
                }
            }

            EditorInfo.IME_ACTION_SEND -> {
                sendClickListener?.let {
                    sendClickListener?.onClick?.invoke()
                    return
                }
            }

            EditorInfo.IME_ACTION_DONE -> {
                doneClickListener?.let {
                    doneClickListener?.onClick?.invoke()
                    return
                }
            }
        }
        super.onEditorAction(actionCode)
    }

    /**
     * Only ACTION_UP fires the handler, so one press calls it once; the handler never consumes the
     * event, and the result comes from super.dispatchKeyEvent rather than super.onKeyPreIme.
     */
    final override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            backClickListener?.let {
                backClickListener?.onClick?.invoke()
            }
        }
        return super.dispatchKeyEvent(event)
    }
}
