/*
 * Routes play-URL results from the view models back to a CastAwareActivity and loads the matching
 * item on its cast player. The kind given at construction picks the branch. Kind 0 handles VOD
 * results and loads an episode or movie at the activity's playbackPosition. Kind 1 handles channel
 * results, either loading the channel at once or asking the EPG view model first. Only successful
 * results flagged for cast are acted on, and the URL is stored on the activity so that the EPG
 * observer can use it later.
 */
package com.zenvelio.iptv.front.base

import androidx.lifecycle.Observer
import com.google.android.gms.cast.MediaQueueItem
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.remote.responses.PlaySuccess
import com.zenvelio.iptv.exo.CastExoHelper

class PlayUrlObserver : Observer<Any?> {
    private val activity: CastAwareActivity
    private val kind: Int

    /**
     * The activity is held for the observer's whole life. Any kind other than 0 or 1 makes
     * onChanged throw on the first value.
     */
    constructor(source: Int, activity: CastAwareActivity) {
        this.activity = activity
        kind = source
    }

    override fun onChanged(o: Any?) {
        when (kind) {
            0 -> {
                when (val result = o as DataResource<*, *>?) {
                    is DataResource.Success<*> -> {
                        if ((result.body as PlaySuccess).forCast) {
                            activity.currentUrl = result.body.currentUrl
                            // Both checks run. castMovie and castTvShowEpisode each clear the
                            // other's field, so each result loads one item.
                            if (activity.currentEpisode != null) {
                                CastExoHelper.getEpisodeMediaQueueItem(activity.currentShow, activity.currentEpisode, activity.currentUrl)?.let {
                                    activity.castPlayer?.loadItem(MediaQueueItem.Builder(it).setAutoplay(true).build(), activity.playbackPosition)
                                }
                            }
                            if (activity.vodItem != null) {
                                CastExoHelper.getMovieMediaQueueItem(activity.vodItem, activity.currentUrl)?.let {
                                    activity.castPlayer?.loadItem(MediaQueueItem.Builder(it).setAutoplay(true).build(), activity.playbackPosition)
                                }
                            }
                        }
                    }

                    is DataResource.Error<*>, is DataResource.UnknownError, is DataResource.Loading -> Unit
                    else -> Unit
                }
            }

            1 -> {
                when (val result = o as DataResource<*, *>?) {
                    is DataResource.Success<*> -> {
                        if ((result.body as PlaySuccess).forCast) {
                            // With EPG, loading waits for the programme lookup, and the observer
                            // in CastAwareActivity.onCreate calls loadChannel. Without it, the
                            // channel loads at once with the programme already stored.
                            if (activity.currentChannel?.epgProvided == true) {
                                activity.currentUrl = result.body.currentUrl
                                activity.epgViewModel.getEpgFor(activity.currentChannel, true)
                            } else {
                                activity.currentUrl = result.body.currentUrl
                                activity.loadChannel(activity.currentChannel, activity.currentUrl, activity.currentProgramme)
                            }
                        }
                    }

                    is DataResource.Error<*>, is DataResource.UnknownError, is DataResource.Loading -> Unit
                    else -> Unit
                }
            }

            else -> throw NullPointerException()
        }
    }
}
