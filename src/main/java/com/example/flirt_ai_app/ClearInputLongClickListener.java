/*
 * Long-press handler that deletes text before the cursor in the current editor, using the length
 * of the extracted text as the count.
 */
package com.example.flirt_ai_app;

import android.view.View;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

public final class ClearInputLongClickListener implements View.OnLongClickListener {
    public final FlirtAIKeyboardService service;

    public ClearInputLongClickListener(FlirtAIKeyboardService service) {
        this.service = service;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        InputConnection currentInputConnection = this.service.getCurrentInputConnection();
        // Returns true even with no editor attached, so the long press is still consumed.
        if (currentInputConnection == null) {
            return true;
        }
        ExtractedText extractedText = currentInputConnection.getExtractedText(new ExtractedTextRequest(), 0);
        if (extractedText != null) {
            CharSequence text = extractedText.text;
            if (text != null) {
                // Deletes up to text.length() characters before the cursor and none after; with a
                // 10-character field and the cursor at its end, the whole field goes.
                currentInputConnection.deleteSurroundingText(text.length(), 0);
            }
        }
        return true;
    }
}
