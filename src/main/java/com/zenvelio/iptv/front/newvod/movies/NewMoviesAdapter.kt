/*
 * Lays out the movies screen as one featured row at position 0, followed by one row per movie
 * genre group. update must run first: it stores the catalogue, keeps only movie groups of ordinary
 * categories that have items, and sorts them by category text. Binding then reads the featured
 * items from the stored catalogue and each group's items from the sorted map, whose key order maps
 * row position to group. The featured row's last reported position is kept here between binds.
 */
package com.zenvelio.iptv.front.newvod.movies

import android.view.LayoutInflater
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

import timber.log.Timber

/*
there are 2 types, the featured and the genre group
 */
class NewMoviesAdapter(
    private val featuredCallback: (vodItem: VodItem, position: Int) -> Unit,
    private val callback: (vodItem: VodItem) -> Unit,
    private val viewAllCallback: (vodGroup: VodGroup) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until update runs; until then the featured row binds with null items.
     */
    private var moviesAndShows: MoviesAndShows? = null
    /**
     * The last position the featured row reported; it is passed back on each bind, so a rebind
     * restores it instead of starting at 0.
     */
    private var homePosition = 0
    /**
     * After update this is a LinkedHashMap in sorted category order, so keys.toList() gives a
     * fixed row order.
     */
    private var vodGroups: HashMap<VodGroup, List<VodItem>> = hashMapOf()

    override fun getItemCount(): Int {
        // The extra row is the featured row, which exists even with no groups; with 3 groups there
        // are 4 rows.
        return vodGroups.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NewVodFeaturedViewHolder) {
            var items = moviesAndShows?.movies?.filter { it.vodHomeGroup == VodHomeGroup.HOME }
                ?.sortedBy { it.homePosition }?.map { it.vodItem }
            // If no movie is marked for the home group, every movie becomes featured, in catalogue
            // order.
            if (items.isNullOrEmpty()) items = moviesAndShows?.movies?.map { it.vodItem }
            Timber.e("home position = $homePosition")
            // Taps on a null item are dropped; the others go to featuredCallback with the holder's
            // action code.
            holder.bind(items, { item, sender -> item?.let { featuredCallback(it, sender) } }, homePosition) {
                Timber.e("callback = $it")
                homePosition = it
            }
        } else if (holder is NewVodGroupViewHolder) {
            // Row 0 is the featured row, so group rows start at 1: position 3 binds the group at
            // index 2.
            if (position != 0 && position < vodGroups.size + 1) {
                val index = position - 1
                val vodGroup = vodGroups.keys.toList()[index]
                val vodGroupItems = vodGroups[vodGroup]
                holder.bind(vodGroup, vodGroupItems, callback, viewAllCallback)
            }
        }
    }

    // 0 is the featured row, 1 a genre group row
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> 0
            else -> 1
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        return when {
            viewType == 0 -> {
                NewVodFeaturedViewHolder(inflater.inflate(R.layout.vod_home_layout, parent, false))
            }
            else -> {
                NewVodGroupViewHolder(inflater.inflate(R.layout.vod_item_list_layout, parent, false))
            }

        }

    }

    /**
     * Clears the featured holder's callback when the holder is recycled; the next bind registers a
     * new one. A holder that is only detached keeps it, because reattaching does not rebind.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as? NewVodFeaturedViewHolder)?.clearCallback()
        super.onViewRecycled(holder)
    }

    fun update(moviesAndShows: MoviesAndShows) {
        this.moviesAndShows = moviesAndShows
        vodGroups.clear()
        // My-list, favourites and unknown categories get no row here.
        moviesAndShows.groups.filter { it.vodGroupCategory != VodGroupCategory.MY_LIST && it.vodGroupCategory != VodGroupCategory.UNKNOWN && it.vodGroupCategory != VodGroupCategory.FAVORITES }
            .forEach {
                if (it.vodContentType == VodContentType.MOVIES) {
                    val items = moviesAndShows.movies?.filter { movie -> movie.vodGroupCategory == it.vodGroupCategory }
                        ?.map { item -> item.vodItem }
                    // A group with no matching movies, or a catalogue with a null movie list, gets
                    // no row.
                    if (!items.isNullOrEmpty()) vodGroups[it] = items
                }
            }
        // Sorting by the category's received string orders rows by that string; copying into a
        // LinkedHashMap keeps the order for index lookups in onBindViewHolder.
        vodGroups = LinkedHashMap(vodGroups.toSortedMap(compareBy { it.vodGroupCategory.toReceivedString() }))
        notifyDataSetChanged()
    }
}
