package com.dradevik.nova.dev.backroomsmodinminecraft

import android.widget.ListView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class CatalogTest : AppTest() {
    @Test
    fun startListsTheModsByNameInKeyOrder() {
        database("{$MODS}")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val listMods: ListView = main.findViewById(R.id.listMods)
        assertEquals(listOf("Yellow Rooms", "Pool Rooms"), (0 until listMods.adapter.count).map { listMods.adapter.getItem(it) })
    }
}
