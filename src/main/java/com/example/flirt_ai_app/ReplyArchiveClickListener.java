/*
 * One listener class serves two actions, with its untyped first and second fields cast according
 * to the kind. Kind 0 records the style as the last one for the retry key and reads the field's
 * text. It then resolves the archive id from shared preferences and the scene key from
 * selectedSceneIndex, shows a loading status, and calls apiClient.generateReply with ResultHandler
 * kind 1 as the callback. The other kind stores the archive id under the same "flutter." key that
 * kind 0 reads, so the next reply uses it, and then updates the header, rebuilds the list and
 * hides the popup.
 */
package com.example.flirt_ai_app;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0, (style label, style key): asks the server for replies to the field's text in that style.
 * Kind 1, (ArchiveItem, its row): makes the archive the current one.
 */
public final class ReplyArchiveClickListener implements View.OnClickListener {
    public final FlirtAIKeyboardService service;
    public final Object first;
    public final Object second;
    public final int kind;

    public ReplyArchiveClickListener(FlirtAIKeyboardService service, Object first, Object second, int kind) {
        this.service = service;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FlirtAIKeyboardService service = this.service;
        SharedPreferences prefs = (SharedPreferences) service.preferences.getValue();
        switch (this.kind) {
            case 0: {
                String label = (String) this.first;
                String styleKey = (String) this.second;
                // These are stored before the empty check, so the retry key works even after a tap
                // on an empty field.
                service.lastStyleLabel = label;
                service.lastStyleKey = styleKey;
                // The field's text is read the way commitText reads it.
                InputConnection ic = service.getCurrentInputConnection();
                // A request with flags 0 asks for the whole text at once. The result is null when
                // no field is connected or the field gives none.
                ExtractedText extractedText = ic != null ? ic.getExtractedText(new ExtractedTextRequest(), 0) : null;
                CharSequence charSequence = extractedText != null ? extractedText.text : null;
                // The text is trimmed, so a field of only spaces counts as empty.
                String inputText = charSequence != null ? charSequence.toString().trim() : "";
                if (inputText.isEmpty()) {
                    // On empty input only the status changes, loading is off, and no request goes
                    // out.
                    service.setLoading("\u8bf7\u5148\u8f93\u5165\u5bf9\u65b9\u7684\u6d88\u606f", false);
                    break;
                }
                // Null, empty or "0" stand for the temporary no-archive entry, which is not sent.
                String archiveId = prefs.getString("flutter.current_archive_id", null);
                if (archiveId == null || archiveId.isEmpty() || archiveId.equals("0")) {
                    archiveId = null;
                }
                ArrayList sceneKeys = service.getSceneKeys();
                int sceneIndex = service.selectedSceneIndex;
                // An index at or past the number of enabled scenes gives a null scene. For
                // example, index 5 with five scenes sends no scene.
                String sceneKey = sceneIndex < sceneKeys.size() ? (String) sceneKeys.get(sceneIndex) : null;
                // The loading status goes up before the request starts, with loading set to true.
                service.setLoading("\u6b63\u5728\u751f\u6210\u300c" + label + "\u300d\u56de\u590d...", true);
                KeyboardApiClient apiClient = service.apiClient;
                if (apiClient == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("apiClient");
                    throw null;
                }
                apiClient.generateReply(inputText, archiveId, sceneKey, styleKey, 3, new ResultHandler(service, 1));
                break;
            }
            default: {
                KeyboardApiClient.ArchiveItem item = (KeyboardApiClient.ArchiveItem) this.first;
                // apply updates the in-memory preferences at once and writes to disk later, so
                // kind 0's next read already sees the id.
                prefs.edit().putString("flutter.current_archive_id", item.getId()).apply();
                // The name is stored even for the temporary entry; only the header shows that
                // entry differently.
                service.currentArchiveName = item.getName();
                View root = service.rootView;
                if (root == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }
                // The header shows the temporary entry as the grey no-archive label.
                TextView nameView = (TextView) root.findViewById(R.id.current_archive_name);
                if (nameView != null) {
                    nameView.setText(item.isTemporary() ? "\u65e0\u6863\u6848" : item.getName());
                    nameView.setTextColor(Color.parseColor(item.isTemporary() ? "#AAAAAA" : "#FF8AC7"));
                }
                TextView emojiView = (TextView) root.findViewById(R.id.archive_emoji);
                if (emojiView != null) {
                    emojiView.setText(item.isTemporary() ? "\ud83d\udeab " : "\ud83d\udc95 ");
                }
                // The list is rebuilt after the id changes so that its rows reflect the new
                // choice, and then the popup closes.
                service.renderArchiveList();
                service.hideArchivePopup();
                break;
            }
        }
    }
}
