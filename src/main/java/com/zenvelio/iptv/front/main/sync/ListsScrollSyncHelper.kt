/*
 * Keeps a listing list and a preview list scrolling together and picks one preview to play.
 * setLists installs layout managers, decorations and touch callbacks, pairing each list with a
 * scroller that moves the other one. A settled ScrollData reaches handleScrollCallback, which
 * picks the more visible edge item. goAndPlayAtPosition then posts a DeferredScrollTask to each
 * list; the preview task snaps to the item and, after layout, records its thumbnail and player
 * view and reports its channel id through channelIdCallback. onGetPlayResourceSuccess then builds
 * and starts a player in that stored view. All playback steps are skipped while mainVisible is
 * false.
 */
package com.zenvelio.iptv.front.main.sync

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.zenvelio.iptv.data.DataConst
import com.zenvelio.iptv.data.DataExoHelper
import com.zenvelio.iptv.data.Prefs
import com.zenvelio.iptv.data.remote.responses.PlaySuccess
import com.zenvelio.iptv.front.main.previews.ChannelPreviewViewHolder
import com.zenvelio.iptv.shared.utils.AppNetworkInfo
import com.zenvelio.iptv.shared.utils.addDecoration
import timber.log.Timber
import unnamed.ScrollCallbackReference

class ListsScrollSyncHelper(
    private val context: Context,
    private val prefs: Prefs,
    val channelIdCallback: (showId: Int?) -> Unit
) {
    /**
     * Set from the holder chosen in setViewsAndInitVideo; onGetPlayResourceSuccess plays into
     * playerView, and playerListener hides thumbnail once playback is ready.
     */
    private var thumbnail: AppCompatImageView? = null
    private var playerView: PlayerView? = null


    // the lists
    private var listingRW: RecyclerView? = null
    private var previewRW: RecyclerView? = null
    /**
     * Set by visibleStatus; while false, no preview is chosen or played and the preview task does
     * not scroll, though the listing task still does.
     */
    private var mainVisible: Boolean = true
    /**
     * Adapter position whose channel was last requested, -1 for none.
     */
    private var playingPosition = -1

    private val previewLayoutManager = LinearLayoutManager(context)
    private val listingLayoutManager = LinearLayoutManager(context)

    /**
     * Lazy, so each scroller captures listingRW and previewRW as they are at first access, which
     * is inside setLists; later setLists or cleanup calls do not change the lists the scrollers
     * hold.
     */
    private val listingsScrollCallback = lazy {
        ListingScroller(
            listingRW,
            previewRW,
            previewLayoutManager,
            ScrollCallbackReference(this)
        )
    }
    private val previewsScrollCallback = lazy {
        PreviewScroller(
            previewRW,
            previewLayoutManager,
            ScrollCallbackReference(this)
        )
    }

    private val playerListener = object : Player.EventListener{

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (playbackState == Player.STATE_READY){
                thumbnail?.isVisible = false
            }
        }
    }

    internal fun handleScrollCallback(data: ScrollData) {
        thumbnail?.isVisible = true
        // The comparison is strict: 0.7 against 0.3 picks the first position, while a tie such as
        // 0.5 and 0.5 picks the second.
        if (data.firstViewVisibilityPercentage > data.secondViewVisibilityPercentage) {
            goAndPlayAtPosition(data.firstPosition)
            Timber.e("scroll sync play at ${data.firstPosition}")
        } else {
            goAndPlayAtPosition(data.secondPosition)
            Timber.e("scroll sync play at ${data.secondPosition}")
        }
    }

    private fun getPreviewViewHolderFor(position: Int): ChannelPreviewViewHolder? =
        previewRW?.findViewHolderForAdapterPosition(position) as? ChannelPreviewViewHolder

    private fun setViewsAndInitVideo(position: Int, holder: ChannelPreviewViewHolder) {
        if (mainVisible) {
            // previews play only when the preference allows it for the current connection
            if (AppNetworkInfo.isInternetAvailable(context)
                && (!AppNetworkInfo.isConnectedAndMobileData(context) || prefs.preview != DataConst.MODE_ONLY_WIFI_PLAYBACK)
                && prefs.preview != DataConst.MODE_NO_PLAYBACK
            ) {
                Timber.i("target $position, already playing $playingPosition")
                // Skips re-requesting the same channel; because goAndPlayAtPosition calls
                // resetVideoView first, which sets this to -1, a scroll that settles on the same
                // item still requests it again.
                if (position != playingPosition) {
                    playingPosition = position
                    thumbnail = holder.getThumbnail()
                    playerView = holder.getPlayerView()
                    // holder.channel may be null, in which case the callback receives null.
                    channelIdCallback(holder.channel?.id)
                }
            }
        }
    }

    private fun startPlayingPreviewAt(position: Int) {
        if (mainVisible) {
            // Posting defers the lookup until the pending scroll has been laid out; if no
            // ChannelPreviewViewHolder is attached at position by then, nothing is played.
            previewRW?.post {
                getPreviewViewHolderFor(position)?.let { setViewsAndInitVideo(position, it) }
            }
        }
    }

    fun resetVideoView() {
        thumbnail?.isVisible = true
        playingPosition = -1
        playerView?.player?.release()
        Timber.i("reset video view")
    }

    /**
     * Only children attached to the preview list at this moment are visited; holders in the view
     * cache or recycled pool are not.
     */
    fun checkAndRemovePlayingViews() {
        resetVideoView()
        previewRW?.stopScroll()
        listingRW?.stopScroll()
        (0 until (previewRW?.childCount ?: 0)).forEach { childIndex ->
            val child = previewRW?.getChildAt(childIndex)
            if (child != null) {
                previewRW?.apply{
                    (getChildViewHolder(child) as? ChannelPreviewViewHolder)?.getPlayerView()?.player?.let {
                        if (it.isPlaying || it.isLoading)
                            it.release()
                    }
                }
            }
        }
    }

    fun cleanup() {
        previewRW = null
        listingRW = null
        playerView = null
    }

    /**
     * Version 0 targets the listing list and 1 the preview list; when a list is null, the safe
     * call skips building its task, so the !! is reached only for non-null lists.
     */
    fun goAndPlayAtPosition(position: Int) {
        Timber.i("go and play")
        resetVideoView()
        listingRW?.post(DeferredScrollTask(this, 0, position, listingRW!!))
        previewRW?.post(DeferredScrollTask(this, 1, position, previewRW!!))
    }

    fun onGetPlayResourceSuccess(exoHelper: DataExoHelper, playSuccess: PlaySuccess) {
       // resetVideoView below releases the previous player, shows the thumbnail again and sets
       // playingPosition to -1; the thumbnail then stays until playerListener sees STATE_READY.
       if (!mainVisible) return
        playerView?.apply {
            resetVideoView()
            player = exoHelper.initializePlayer()
            player!!.playWhenReady = true
            player!!.addListener(playerListener)
            (player as? SimpleExoPlayer)?.setMediaSource(playSuccess.mediaSource)
            player!!.prepare()
            player!!.playbackState

        }
    }

    fun setLists(listingRecyclerView: RecyclerView?, previewRecyclerView: RecyclerView?){
        // Both fields are assigned before either apply block, because reading the lazy scrollers
        // there builds them from these fields.
        this.listingRW = listingRecyclerView
        this.previewRW = previewRecyclerView

        this.listingRW?.apply{
            layoutManager = listingLayoutManager
            addDecoration()
            setHasFixedSize(true)
            // The listing list is paired with PreviewScroller, whose scrollBy moves the preview
            // list; the preview list below is paired with ListingScroller, which moves the listing
            // list.
            addOnItemTouchListener(
                ScrollRemovingOnTouchCallback(
                    this, previewsScrollCallback.value
                )
            )
        }

        this.previewRW?.apply{
            layoutManager = previewLayoutManager
            addDecoration()
            // Keeps at most one off-screen cached holder and one pooled holder of view type 0, so
            // few detached preview holders are kept around.
            this.setItemViewCacheSize(1)
            this.recycledViewPool.setMaxRecycledViews(0, 1)
            setHasFixedSize(true)
            addOnItemTouchListener(
                ScrollRemovingOnTouchCallback(
                    this, listingsScrollCallback.value
                )
            )
        }
    }

    fun visibleStatus(isVisible: Boolean){
        mainVisible = isVisible
    }

    /**
     * ListingScroller divides incoming dy by HEIGHT_RATIO, and PreviewScroller multiplies by its
     * integer value, so the two directions stay inverse.
     */
    companion object{

        /**
         * Scroll ratio between the lists, used by [ListingScroller] and [PreviewScroller]
         */
        const val HEIGHT_RATIO = 4.0
    }

    /**
     * recyclerVersion selects the list: 1 for the preview list and 0 for the listing list; any
     * other value does nothing.
     */
    private class DeferredScrollTask(private val helper: ListsScrollSyncHelper, private val recyclerVersion: Int,
        private val position: Int,private val recyclerView: RecyclerView): Runnable{
        override fun run() {

            when (recyclerVersion) {
                1 -> {
                    if (helper.mainVisible) {
                        // Removing ListingScroller first stops this jump from also driving the
                        // listing list, which gets its own task.
                        recyclerView.removeOnScrollListener(helper.listingsScrollCallback.value)
                        // Offset 0 aligns the item's start with the list's start.
                        helper.previewLayoutManager.scrollToPositionWithOffset(position, 0)
                        helper.startPlayingPreviewAt(position)
                    }
                }
                0 -> {
                    // Removing PreviewScroller first stops this jump from being multiplied into
                    // the preview list.
                    recyclerView.removeOnScrollListener(helper.previewsScrollCallback.value)
                    helper.listingLayoutManager.scrollToPositionWithOffset(position, 0)
                }
            }
        }

    }
}
