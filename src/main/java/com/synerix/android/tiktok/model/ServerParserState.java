package com.synerix.android.tiktok.model;

import androidx.annotation.Keep;

import enums.EnumEntryList;
import support.EnumSupport;

@Keep
public enum ServerParserState {
    START,
    SUCCESS,
    FAIL,
    PARSING,
    CANCEL;

    // Static method to get entries
    public static EnumEntryList<ServerParserState> getEntries() {
        // Returns one shared list, built once from values() when the class loads.
        return $ENTRIES;
    }

    // Create the entries list using the entries helper
    private static final EnumEntryList<ServerParserState> $ENTRIES = EnumSupport.entriesOf(values());
}
