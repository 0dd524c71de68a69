/*
 * Lays out the shows home screen as one featured row followed by one row per show category.
 * update() rebuilds groupedMovies from a MoviesAndShows snapshot and refreshes the whole list.
 * Position 0 is always the featured row, and position n shows the entry at key index n-1 of
 * groupedMovies. The featured holder reports its carousel position back; the adapter stores it in
 * homePosition and passes it in again on the next bind. Clicks leave through the three constructor
 * callbacks.
 */
package com.zenvelio.iptv.front.newvod.shows

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.MoviesAndShows
import com.zenvelio.iptv.data.models.vod.VodContentType
import com.zenvelio.iptv.data.models.vod.VodGroup
import com.zenvelio.iptv.data.models.vod.VodGroupCategory
import com.zenvelio.iptv.data.models.vod.VodHomeGroup
import com.zenvelio.iptv.data.models.vod.VodItem
import com.zenvelio.iptv.front.newvod.NewVodFeaturedViewHolder
import com.zenvelio.iptv.front.newvod.NewVodGroupViewHolder

class NewShowsAdapter(
    val featuredCallback: ((vodItem: VodItem, action: Int) -> Unit),
    private val callback: ((vodItem: VodItem) -> Unit),
    private val viewAllCallback: ((vodGroup: VodGroup) -> Unit)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val ITEM_TYPE_FEATURED = 0
    }

    var shows: MoviesAndShows? = null
    var homePosition: Int = 0

    /**
     * Rows are read through keys.toList(), so the key order of this map decides the order of the
     * rows.
     */
    private var groupedMovies: HashMap<VodGroup, List<VodItem>> = hashMapOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context;
        val layoutInflater = LayoutInflater.from(context);
        val view: View;
        val holder: RecyclerView.ViewHolder;
        if (viewType == ITEM_TYPE_FEATURED) {
            view = layoutInflater.inflate(R.layout.vod_home_layout, parent, false);
            holder = NewVodFeaturedViewHolder(view);
        } else {
            view = layoutInflater.inflate(R.layout.vod_item_list_layout, parent, false);
            holder = NewVodGroupViewHolder(view);
        }
        return holder;
    }

    /**
     * Drops the featured holder's callback once it is recycled, before the holder can be bound
     * again.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as? NewVodFeaturedViewHolder)?.clearCallback()
        super.onViewRecycled(holder)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NewVodFeaturedViewHolder) {
            // Falls back to all shows when none are marked for the home section
            holder.bind(
                shows?.shows
                    ?.filter {
                        it.vodHomeGroup == VodHomeGroup.HOME
                    }?.sortedBy {
                        // Home shows are ordered by their homePosition, lowest first.
                        it.homePosition
                    }?.map {
                        it.vodItem
                    }?.takeIf {
                        it.isNotEmpty()
                    } ?: (shows?.shows?.map {
                        it.vodItem
                    })
                ,
                { item, sender -> item?.let { featuredCallback(it, sender) } },
                homePosition
            ) {
                // Keeps the position reported by the featured row so that later binds start from
                // it.
                this.homePosition = it
            }
        } else if (holder is NewVodGroupViewHolder) {
            // Skips positions beyond the groups, so with two groups position 1 shows key 0,
            // position 2 shows key 1, and position 3 binds nothing.
            if (position != 0 && position < groupedMovies.size + 1) {
                holder.bind(
                    groupedMovies.keys.toList().get(position - 1),
                    groupedMovies[groupedMovies.keys.toList().get(position - 1)],
                    callback,
                    viewAllCallback
                )
            }
        }
    }

    override fun getItemCount(): Int {
        // The extra item is the featured row, so an empty map still shows one row.
        return groupedMovies.size + 1;
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            ITEM_TYPE_FEATURED;
        } else {
            1;
        }
    }

    fun update(moviesAndShows: MoviesAndShows) {
        shows = moviesAndShows;
        groupedMovies.clear()
        // My-list, unknown and favorites groups never get a row, and only TV_SHOWS groups with at
        // least one matching show are kept.
        moviesAndShows.groups.filter {
            !(it.vodGroupCategory == VodGroupCategory.MY_LIST
                    || it.vodGroupCategory == VodGroupCategory.UNKNOWN
                    || it.vodGroupCategory == VodGroupCategory.FAVORITES)
        }.forEach { group ->
            if (group.vodContentType == VodContentType.TV_SHOWS) {
                moviesAndShows.shows?.filter {
                    it.vodContentType == group.vodContentType
                            && it.vodGroupCategory == group.vodGroupCategory
                }?.map {
                    it.vodItem
                }?.let {
                    if (it.isNotEmpty()) {
                        groupedMovies.put(group, it)
                    }
                }
            }
        }
        // Sorting is skipped for a single group, because toMap() would then give a singleton map,
        // and the failed cast would empty the rows.
        if (groupedMovies.isNotEmpty() && groupedMovies.size > 1) {
            // Groups are sorted by their category's received string, and toMap() copies them into
            // a LinkedHashMap, a HashMap subclass, so the cast keeps the sorted order.
            groupedMovies = groupedMovies.toSortedMap(compareBy<VodGroup> {
                it.vodGroupCategory.toReceivedString()
            }).toMap() as? HashMap<VodGroup, List<VodItem>> ?: hashMapOf()
        }
        notifyDataSetChanged();
    }
}
