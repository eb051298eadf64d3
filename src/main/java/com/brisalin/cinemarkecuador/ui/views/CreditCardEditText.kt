/*
 * Text view that loads the Poppins font and, after each edit, rewrites its text so digits sit in
 * groups of four separated by dashes. It first removes misplaced dashes, then inserts any missing
 * ones at indices 4, 9 and 14. Finally it passes the dashless text to textChangedCallback.
 */
package com.brisalin.cinemarkecuador.ui.views

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class CreditCardEditText : AppCompatTextView {

    var textChangedCallback: ((String)->Unit)? = null

    /**
     * Dash character shared by the formatting watcher and textClear.
     */
    private val SPACING_CHAR = space

    constructor(context: Context) : super(context){
        init()
    }
    constructor(context: Context, attrs: AttributeSet) : super(context,attrs){
        init()
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context,attrs,defStyleAttr){
        init()
    }

    /**
     * Strips every dash, for example "1234-5678" becomes "12345678".
     */
    val textClear : String
        get() = text.toString().replace("-","")

    private fun init(){
        val font = Typeface.createFromAsset(context.assets,
                "fonts/Poppins-Regular.ttf")
        typeface = font

        addTextChangedListener(object: TextWatcher {
            // Edits to s re-enter this watcher recursively, so each insert or delete runs another
            // pass, and textChangedCallback may fire several times per keystroke.
            override fun afterTextChanged(s: Editable) {
                if (s.length > 0) {
                    // Scanning from the end, a dash survives only at an index i where i + 1 is a
                    // multiple of 5 and it is not the last character, such as "1234-" losing its
                    // trailing dash.
                    for (i in s.length - 1 downTo 0) {
                        if (s[i] == SPACING_CHAR) {
                            val j: Int = i + 1
                            //borrar los caracteres que esten mal ubicados.
                            if (j == s.length || j % 5 != 0)
                                s.delete(i, j)
                        }
                    }
                    //agregar los guiones automaticamente
                    var i = 14
                    while (i >= 4) {
                        if (i < s.length && s[i] != SPACING_CHAR) {
                            s.insert(i, SPACING_CHAR.toString())
                        }
                        i -= 5
                    }
                }

                // Runs even when the text is empty, passing an empty string.
                textChangedCallback?.invoke(textClear)

            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
    }
    companion object {
        private const val space = '-'
    }
}
