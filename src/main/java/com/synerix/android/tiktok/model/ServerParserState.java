package com.synerix.android.tiktok.model;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum ServerParserState {
    START,
    SUCCESS,
    FAIL,
    PARSING,
    CANCEL;

    // Static method to get entries
    public static EnumEntries<ServerParserState> getEntries() {
        // Returns one shared list, built once from values() when the class loads.
        return ENTRIES;
    }

    // Create the entries list using the entries helper
    private static final EnumEntries<ServerParserState> ENTRIES = EnumEntriesKt.enumEntries(values());
}
