/*
 * Click handler for one reply candidate: inserts its text through the service's commitText, then
 * hides the candidates popup.
 */
package com.example.flirt_ai_app;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class CandidateClickListener implements View.OnClickListener {
    public final FlirtAIKeyboardService service;
    public final KeyboardApiClient.ReplyCandidate candidate;

    public CandidateClickListener(FlirtAIKeyboardService service, KeyboardApiClient.ReplyCandidate candidate) {
        this.service = service;
        this.candidate = candidate;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.service.commitText(this.candidate.getText());
        // candidatesPopupContainer is assigned in ServiceSetup type 0; until then this lookup
        // throws, after the text has already been committed.
        View view2 = this.service.candidatesPopupContainer;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("candidatesPopupContainer");
            throw null;
        }
        view2.setVisibility(View.GONE);
    }
}
