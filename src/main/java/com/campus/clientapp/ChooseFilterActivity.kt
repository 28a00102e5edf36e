/*
 * Shows a list of strings received as a JSON array in the "DATA" extra, narrows it live as the
 * user types in the search view, and returns the chosen entry in a "DATA" result extra. onCreate
 * parses the list into mData and hands it to the adapter. The query listener rebuilds a filtered
 * list from mData on each change. addFilter reads the adapter's selection, sets RESULT_OK and
 * finishes.
 */
package com.campus.clientapp

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.campus.clientapp.Adapter.RecyclerAdapter5
import com.google.gson.Gson
import java.util.Locale

class ChooseFilterActivity : BaseActivity() {

    var recyclerAdapter: RecyclerAdapter5? = null
    /**
     * Full unfiltered list; each search starts from it, so the filtered results never replace it.
     */
    var mData: MutableList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_filter)

        val toolbar = findViewById<Toolbar>(R.id.toolBar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        val myRecyclerView = findViewById<RecyclerView>(R.id.my_recycler_view)
        myRecyclerView.layoutManager = LinearLayoutManager(this)

        recyclerAdapter = RecyclerAdapter5(this, mData, 0)

        myRecyclerView.adapter = recyclerAdapter

        // The extra must be a JSON array of strings, for example ["A","B"].
        mData = Gson().fromJson(intent.getStringExtra("DATA"), Array<String>::class.java).toMutableList()
        recyclerAdapter!!.updateList(mData)

        //Search filter
        val searchView = findViewById<SearchView>(R.id.search_view)
        searchView.clearFocus()
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                val filter: MutableList<String> = ArrayList()
                // An item matches if it contains the whole query, or else every
                // whitespace-separated word of it, ignoring case. For example, "red big" matches
                // "Big Red Box" by its words but not as one substring. An empty query matches
                // every item, since every string contains "".
                mData.forEach { item ->
                    if ((item.lowercase(Locale.getDefault()).contains(newText.lowercase(Locale.getDefault())))) {
                        filter.add(item)
                    } else {
                        var containsAllWords = false
                        for (word in newText.split("\\s+".toRegex())) {
                            containsAllWords = item.lowercase(Locale.getDefault())
                                .contains(word.lowercase(Locale.getDefault()))
                            if (!containsAllWords)
                                break
                        }
                        if (containsAllWords)
                            filter.add(item)
                    }
                }
                // Only the adapter's list is replaced, so clearing the query brings back every
                // item from mData.
                recyclerAdapter!!.updateList(filter)
                return true
            }
        })

    }

    fun addFilter(view: View) {
        // A negative selectedPosition means no row is selected, so a toast is shown and the
        // activity stays open.
        if (recyclerAdapter!!.selectedPosition >= 0) {
            val intent = Intent()

            // For row 0, text containing "CLEAR " plus an uppercased size, company or type string
            // returns just that uppercased string. For example, "CLEAR SIZE" returns "SIZE". Any
            // other text is returned unchanged.
            if (recyclerAdapter!!.selectedPosition == 0) {
                if (recyclerAdapter!!.selectedPositionData.contains("CLEAR ${resources.getString(R.string.size).uppercase()}"))
                    intent.putExtra("DATA", resources.getString(R.string.size).uppercase())
                else if (recyclerAdapter!!.selectedPositionData.contains("CLEAR ${resources.getString(R.string.company).uppercase()}"))
                    intent.putExtra("DATA", resources.getString(R.string.company).uppercase())
                else if (recyclerAdapter!!.selectedPositionData.contains("CLEAR ${resources.getString(R.string.type).uppercase()}"))
                    intent.putExtra("DATA", resources.getString(R.string.type).uppercase())
                else
                    intent.putExtra("DATA", recyclerAdapter!!.selectedPositionData)
            } else {
                intent.putExtra("DATA", recyclerAdapter!!.selectedPositionData)
            }

            setResult(RESULT_OK, intent)
            finish()
        } else {
            Toast.makeText(this, "Select item!", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow closes the activity without setting a result.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
