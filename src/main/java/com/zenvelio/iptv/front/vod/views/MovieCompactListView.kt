/*
 * Compound view for one horizontal row of VOD items: it inflates its own layout, gives the inner
 * list a horizontal layout manager and reads an optional title from XML. The owner supplies the
 * adapter and the view-all click handler afterwards. Every setter writes straight into the
 * inflated children.
 */
package com.zenvelio.iptv.front.vod.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.zenvelio.iptv.R

/**
 * One VOD section: a title, a view-all button and a horizontal list of items.
 */
class MovieCompactListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        orientation = VERTICAL
        // Inflated into this view, so the children looked up by id here and in the setters belong
        // to it; those lookups need this inflation to have run first.
        LayoutInflater.from(context).inflate(R.layout.view_movie_compact_list, this, true)
        // Horizontal and not reversed, so items run left to right.
        findViewById<RecyclerView>(R.id.movie_compact_list_items).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // A title given in XML goes through setTitle; when the attribute is absent, getString
        // returns null and the layout's own text stays.
        context.obtainStyledAttributes(attrs, R.styleable.MovieCompactListView).run {
            getString(R.styleable.MovieCompactListView_title)?.let(::setTitle)
            // The typed array has to be recycled once it has been read.
            recycle()
        }
    }

    fun setTitle(title: String) {
        findViewById<MaterialTextView>(R.id.movie_compact_list_title).text = title
    }

    fun setRecyclerViewAdapter(adapter: RecyclerView.Adapter<*>?) {
        // Passing null detaches the current adapter and empties the list.
        findViewById<RecyclerView>(R.id.movie_compact_list_items).adapter = adapter
    }

    fun setViewAllButtonOnClickListener(listener: View.OnClickListener) {
        findViewById<MaterialButton>(R.id.movie_compact_list_view_all).setOnClickListener(listener)
    }
}
