package com.synerix.android.tiktok.model;

import androidx.annotation.Keep;

import java.util.List;

import parser.ParsedInfo;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Pairs a parser state with its results. State is required and never null; infoList may be null.
 */
@Keep
public final class ServerParserStateBean {
    private final ServerParserState state;  // The state of the server parser (START, SUCCESS, FAIL, etc.)
    private final List<ParsedInfo> infoList;  // List of parsed information objects

    // Constructor with both parameters
    public ServerParserStateBean(ServerParserState state, List<ParsedInfo> infoList) {
        Intrinsics.checkNotNullParameter(state, "state");
        this.state = state;
        this.infoList = infoList;
    }

    // Default-argument constructor: infoList is null when bit 2 of the mask is set
    public ServerParserStateBean(ServerParserState state, List list, int mask, DefaultConstructorMarker marker) {
        // Mask bit 2 means the caller left infoList out, so it becomes null. For example, mask 2
        // gives null whatever list holds.
        this(state, (mask & 2) != 0 ? null : list);
    }

    // Getter for infoList
    public final List<ParsedInfo> getInfoList() {
        return infoList;
    }

    // Getter for state
    public final ServerParserState getState() {
        return state;
    }
}
