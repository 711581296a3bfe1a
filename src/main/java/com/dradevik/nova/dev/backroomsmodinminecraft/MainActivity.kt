/*
 * Shows the mod names in a ListView backed by an ArrayAdapter and opens DetailActivity for the
 * tapped row. The adapter is refilled from ApplicationClass.modList on every database change. The
 * tap handler reads the same list by position, so rows and modList indexes match only while
 * modList is the list the adapter was last filled from.
 */
package com.dradevik.nova.dev.backroomsmodinminecraft

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

/** The catalog: lists ApplicationClass.modList by name, and a tap opens the mod in DetailActivity. */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val listMods: ListView = findViewById(R.id.listMods)
        // The adapter starts empty and is filled only by the database listener.
        val adapter = ArrayAdapter<String?>(this, android.R.layout.simple_list_item_1)
        listMods.adapter = adapter
        // The mods arrive from the database after start. ApplicationClass attached its listener
        // first, so modList is rebuilt before this one refills the list from it.
        ApplicationClass.dbReference.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Clearing before adding keeps the rows from piling up when the data changes
                // again.
                adapter.clear()
                adapter.addAll(ApplicationClass.modList.map { it.name })
            }

            // Errors are ignored, so the list keeps its last content.
            override fun onCancelled(databaseError: DatabaseError) {
            }
        })
        listMods.setOnItemClickListener { _, _, position, _ ->
            val mod = ApplicationClass.modList[position]
            val intent = Intent(applicationContext, DetailActivity::class.java)
            // Each field goes out under its own key. A null field is put as a null extra, which
            // getStringExtra reads back as null.
            intent.putExtra("image", mod.image)
            intent.putExtra("name", mod.name)
            intent.putExtra("descriptionEn", mod.descriptionEn)
            intent.putExtra("descriptionRu", mod.descriptionRu)
            intent.putExtra("link", mod.link)
            intent.putExtra("file", mod.file)
            intent.putExtra("imageInfo1", mod.imageInfo1)
            intent.putExtra("imageInfo2", mod.imageInfo2)
            intent.putExtra("imageInfo3", mod.imageInfo3)
            intent.putExtra("imageInfo4", mod.imageInfo4)
            intent.putExtra("imageInfo5", mod.imageInfo5)
            intent.putExtra("imageInfo6", mod.imageInfo6)
            intent.putExtra("imageInfo7", mod.imageInfo7)
            intent.putExtra("imageInfo8", mod.imageInfo8)
            startActivity(intent)
        }
    }
}
