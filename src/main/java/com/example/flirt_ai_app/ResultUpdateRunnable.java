/*
 * Applies a posted result to the keyboard service on the main thread: type 0 takes a fetched
 * archive list, any other type an AI reply response. Success and failure are told apart by whether
 * result.value is a Failure; on success the value is cast straight to the expected type. The
 * archive branch rebuilds archiveItems, stamps lastArchiveLoadTime, re-renders the list and
 * schedules ArchiveRefreshRunnable type 1. The reply branch fills replySuggestions and the input
 * field, or reports through showError with a retry flag.
 */
package com.example.flirt_ai_app;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import core.Failure;
import core.Outcome;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class ResultUpdateRunnable implements Runnable {
    public final int type;
    public final Outcome result;
    public final FlirtAIKeyboardService service;

    public ResultUpdateRunnable(Outcome result, FlirtAIKeyboardService service, int type) {
        this.type = type;
        this.result = result;
        this.service = service;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String string;
        String str;
        switch (this.type) {
            case 0: {
                FlirtAIKeyboardService flirtAIKeyboardService = this.service;
                Object obj = this.result.value;
                if (!(obj instanceof Failure)) {
                    List list = (List) obj;
                    // A null success value counts as an empty list, leaving only the placeholder
                    // entry.
                    if (list == null) {
                        list = CollectionsKt.emptyList();
                    }
                    Log.d("FlirtAIKeyboard", "\u6210\u529f\u83b7\u53d6 " + list.size() + " \u4e2a\u7528\u6237\u6863\u6848");
                    ArrayList arrayList = flirtAIKeyboardService.archiveItems;
                    arrayList.clear();
                    // The placeholder always goes first, with ID "0" and temporary true;
                    // ArchiveRefreshRunnable treats a stored "0" as having no archive, so this ID
                    // and that check must stay the same.
                    arrayList.add(new KeyboardApiClient.ArchiveItem("0", "\u65e0\u6863\u6848",
                            "\u4e34\u65f6\u804a\u5929\u00b7\u4e0d\u8bb0\u5f55", true));
                    arrayList.addAll(list);
                    flirtAIKeyboardService.lastArchiveLoadTime = System.currentTimeMillis();
                    flirtAIKeyboardService.renderArchiveList();
                    // Posted only after the list is refilled, so the ID match in
                    // ArchiveRefreshRunnable type 1 sees the new entries.
                    flirtAIKeyboardService.mainHandler.postDelayed(new ArchiveRefreshRunnable(flirtAIKeyboardService, 1), 100L);
                } else {
                    // Failure leaves archiveItems and lastArchiveLoadTime as they were; this
                    // branch only writes logs.
                    Throwable error = Outcome.exceptionOf(obj);
                    str = error != null ? error.getMessage() : null;
                    Log.e("FlirtAIKeyboard", "\u52a0\u8f7d\u6863\u6848\u5217\u8868\u5931\u8d25: " + str, error);
                    Log.d("FlirtAIKeyboard",
                            "\u6863\u6848\u52a0\u8f7d\u5931\u8d25\uff0c\u4fdd\u7559\u9ed8\u8ba4\u65e0\u6863\u6848\u9009\u9879\uff0c\u7528\u6237\u9700\u5728 App \u4e2d\u521b\u5efa\u6863\u6848\u540e\u518d\u5237\u65b0");
                }
                break;
            }
            default: {
                FlirtAIKeyboardService flirtAIKeyboardService2 = this.service;
                // str holds the base URL for the error text; this default is also the getString
                // fallback, and it stays when the stored value is null.
                str = "\u672a\u8a2d\u7f6e";
                Object obj2 = this.result.value;
                if (!(obj2 instanceof Failure)) {
                    KeyboardApiClient.AiReplyResponse aiReplyResponse = (KeyboardApiClient.AiReplyResponse) obj2;
                    // A null response or an empty candidate list is reported with retry enabled,
                    // and nothing is committed.
                    if (aiReplyResponse == null || aiReplyResponse.getCandidates().isEmpty()) {
                        flirtAIKeyboardService2.setLoading("\u672a\u751f\u6210\u56de\u590d\uff0c\u8bf7\u91cd\u8bd5", false);
                        flirtAIKeyboardService2.showError("\u672a\u751f\u6210\u56de\u590d",
                                "\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\u540e\u91cd\u8bd5", true);
                    } else {
                        flirtAIKeyboardService2.replySuggestions = aiReplyResponse.getCandidates();
                        // The first candidate is inserted at once; the full list is kept in
                        // replySuggestions.
                        flirtAIKeyboardService2.commitText(
                                aiReplyResponse.getCandidates().get(0).getText());
                        Toast.makeText(flirtAIKeyboardService2, "\u2728 \u5df2\u81ea\u52a8\u586b\u5165\u6700\u4f18\u56de\u590d", Toast.LENGTH_SHORT).show();
                        flirtAIKeyboardService2.setLoading("\u5df2\u586b\u5165\u6700\u4f18\u56de\u590d", false);
                        // After 1200 ms the status text returns to defaultPromptText
                        // (ArchiveRefreshRunnable type 2).
                        flirtAIKeyboardService2.mainHandler.postDelayed(new ArchiveRefreshRunnable(flirtAIKeyboardService2, 2), 1200L);
                    }
                } else {
                    flirtAIKeyboardService2.setLoading("\u751f\u6210\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", false);
                    Throwable error = Outcome.exceptionOf(obj2);
                    // Starts as the exception's own message, or a fixed fallback when there is no
                    // exception or no message; the checks below may replace it.
                    if (error == null || (string = error.getMessage()) == null) {
                        string = "\u672a\u77e5\u9519\u8bef";
                    }
                    Log.e("FlirtAIKeyboard", "\u274c AI \u751f\u6210\u5931\u6557:");
                    Log.e("FlirtAIKeyboard", "   \u932f\u8aa4\u985e\u578b: " + (error != null ? error.getClass().getSimpleName() : null));
                    Log.e("FlirtAIKeyboard", "   \u932f\u8aa4\u6d88\u606f: " + string);
                    if (error != null) {
                        error.printStackTrace();
                    }
                    // UnknownHost, SocketTimeout and Connect exceptions all extend IOException, so
                    // retry is decided by the IOException check alone.
                    boolean unknownHost = error instanceof UnknownHostException;
                    boolean retry = unknownHost || (error instanceof SocketTimeoutException) || (error instanceof ConnectException)
                            || (error instanceof IOException);
                    try {
                        // Any exception while reading the base URL is swapped for a fixed text, so
                        // building the message cannot fail at this step.
                        String string2 = flirtAIKeyboardService2.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
                                .getString("flutter.api_base_url", "\u672a\u8a2d\u7f6e");
                        if (string2 != null) {
                            str = string2;
                        }
                    } catch (Exception e) {
                        str = "\u8b80\u53d6\u5931\u6557";
                    }
                    // First match wins. UnknownHost and Connect errors each get a fixed text
                    // followed by the base URL read above; a timeout gets a fixed text; any other
                    // error is matched on its message, case-sensitively (ignoreCase false). Errors
                    // that match nothing keep the text set above.
                    if (unknownHost) {
                        StringBuilder sb = new StringBuilder(
                                "\u7121\u6cd5\u9023\u63a5\u5230\u670d\u52d9\u5668\uff0c\u8acb\u6aa2\u67e5 baseUrl \u914d\u7f6e\u662f\u5426\u6b63\u78ba\n\u7576\u524d baseUrl: ");
                        sb.append(str);
                        string = sb.toString();
                    } else if (error instanceof ConnectException) {
                        StringBuilder sb2 = new StringBuilder(
                                "\u9023\u63a5\u88ab\u62d2\u7d55\uff0c\u8acb\u6aa2\u67e5\u670d\u52d9\u5668\u5730\u5740\u548c\u7aef\u53e3\u662f\u5426\u6b63\u78ba\n\u7576\u524d baseUrl: ");
                        sb2.append(str);
                        string = sb2.toString();
                    } else if (error instanceof SocketTimeoutException) {
                        string = "\u8acb\u6c42\u8d85\u6642\uff0c\u8acb\u6aa2\u67e5\u7db2\u7d61\u9023\u63a5";
                    } else if (error != null && error.getMessage() != null
                            && StringsKt.contains(error.getMessage(), "\u672a\u767b\u5f55", false)) {
                        string = "\u8acb\u5148\u767b\u9304\u61c9\u7528\u5f8c\u518d\u4f7f\u7528\u9375\u76e4\u529f\u80fd";
                    } else if ((error != null && error.getMessage() != null && StringsKt.contains(error.getMessage(), "401", false))
                            || (error != null && error.getMessage() != null
                                    && StringsKt.contains(error.getMessage(), "\u672a\u6388\u6743", false))) {
                        string = "\u767b\u9304\u5df2\u904e\u671f\uff0c\u8acb\u91cd\u65b0\u767b\u9304";
                    }
                    // retry comes from the IOException check alone, apart from which message was
                    // chosen; for example, an IOException whose message contains "401" gets the
                    // last fixed text and still has retry true.
                    flirtAIKeyboardService2.showError("\u751f\u6210\u5931\u8d25", string, retry);
                }
                break;
            }
        }
    }
}
