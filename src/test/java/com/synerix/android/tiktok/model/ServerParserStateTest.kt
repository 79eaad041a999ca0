package com.synerix.android.tiktok.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ServerParserStateTest {

    @Test
    fun entriesAndBean() {
        assertEquals(ServerParserState.values().toList(), ServerParserState.getEntries())
        val bean = ServerParserStateBean(ServerParserState.SUCCESS, emptyList())
        assertEquals(ServerParserState.SUCCESS, bean.state)
        assertEquals(emptyList<Any>(), bean.infoList)
        assertNull(ServerParserStateBean(ServerParserState.FAIL, emptyList<Any>(), 2, null).infoList)
    }
}
