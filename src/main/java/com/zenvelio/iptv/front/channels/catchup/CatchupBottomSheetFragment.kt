/*
 * Shows a bottom sheet where the user picks a start minute inside an EPG programme and starts
 * catch-up playback from it. newInstance puts the channel and programme into the arguments, and
 * onActivityCreated reads them back, fills the image, title, description and time, and seeds
 * adjustedTime from the programme start. The minus and plus buttons move adjustedTime by one
 * minute through adjustTime, which never lets it fall before the programme start. The play button
 * passes channel, programme and adjustedTime to the callback set by attachListener. onDetach
 * clears that callback, so play does nothing until attachListener is called again.
 */
package com.zenvelio.iptv.front.channels.catchup

import android.content.DialogInterface
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zenvelio.iptv.ApplicationConstants
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme
import com.zenvelio.iptv.front.channels.ChannelDetailsActivity
import com.zenvelio.iptv.shared.utils.Utils
import com.zenvelio.iptv.shared.utils.dpToPx
import kotlinx.android.synthetic.main.bottom_sheet_catchup.*
import org.joda.time.DateTime
import java.util.Locale
import kotlin.math.abs

class CatchupBottomSheetFragment : BottomSheetDialogFragment(), View.OnClickListener {

    private var callback: CatchupCallback? = null
    private var channel: Channel? = null
    private var programme: ChannelEpgProgramme? = null
    /**
     * The chosen playback start; it stays null until onActivityCreated seeds it from the programme
     * start.
     */
    private var adjustedTime: DateTime? = null

    companion object {
        const val TAG = "catchupBottomSheetFragment"
        fun newInstance(channel: Channel?, programme: ChannelEpgProgramme?): CatchupBottomSheetFragment {
            val fragment = CatchupBottomSheetFragment()

            val bundle = Bundle()
            bundle.putParcelable("channel", channel)
            bundle.putParcelable("programme", programme)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Sets the collapsed height to 450dp, converted to pixels with the anchor view's context, and
     * then asks the sheet's grandparent to lay out again so the new height takes effect.
     */
    class PeekHeightOnShowListener(private val anchorView: View) : DialogInterface.OnShowListener {
        override fun onShow(di: DialogInterface?) {
            val dialog = di as BottomSheetDialog
            val sheet: View? = dialog.findViewById(R.id.design_bottom_sheet)

            if (sheet != null) {
                val behavior = dialog.behavior
                behavior.peekHeight = anchorView.context.dpToPx(450)

                val parentView = sheet.parent
                parentView.parent.requestLayout()
            }
        }
    }

    /**
     * Opens the sheet fully expanded instead of at its peek height.
     */
    class ExpandOnShowListener : DialogInterface.OnShowListener {
        override fun onShow(di: DialogInterface?) {
            val sheetDialog = di as BottomSheetDialog
            val bottomSheet = sheetDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        companion object
        {
            // One shared instance is enough because the listener holds no state.
            val instance = ExpandOnShowListener()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getView()?.isClickable = false

        dialog?.setOnShowListener(PeekHeightOnShowListener(view))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A dialog keeps only one show listener, so this replaces the peek-height listener that
        // onViewCreated set earlier, and the sheet opens expanded.
        dialog?.setOnShowListener(ExpandOnShowListener.instance)

        // Bundle
        channel = arguments?.getParcelable("channel")
        programme = arguments?.getParcelable("programme")

        // The image loads only when a channel was passed and the programme has an image.
        if (channel != null && programme?.image != null) {
            Glide.with(this)
                .load(programme?.image)
                .into(catchup_programme_image)
        }

        catchup_dec_time_button?.setOnClickListener(this)
        catchup_inc_time_button?.setOnClickListener(this)
        catchup_play_button?.setOnClickListener(this)

        catchup_programme_title_text?.text = programme?.title

        catchup_programme_description_text?.movementMethod = ScrollingMovementMethod()
        catchup_programme_description_text?.text = programme?.desc

        // Set adjusted time
        adjustedTime = DateTime(programme?.start)
        catchup_programme_time_text?.text = Utils.dateAsHmString(programme?.start)
    }

    // Release the callback on detach
    override fun onDetach() {
        super.onDetach()

        callback = null
    }

    fun attachListener(channelDetailsActivity: ChannelDetailsActivity) {
        callback = channelDetailsActivity
    }

    /**
     * Moves adjustedTime by min minutes and clamps it to the programme start. For example, with a
     * start of 20:00, one minus press gives 19:59, which is clamped back to 20:00; one plus press
     * gives 20:01.
     */
    private fun adjustTime(min: Int) {
        val oldStartTime = DateTime(programme?.start)

        adjustedTime = if (min < 0) {
            adjustedTime?.minusMinutes(abs(min))
        } else {
            adjustedTime?.plusMinutes(min)
        }

        if (adjustedTime?.isBefore(oldStartTime) == true) {
            adjustedTime = oldStartTime
        }

        catchup_programme_time_text?.let {
            // Shows the hour and minute of adjustedTime using the shared time format.
            it.text = String.format(Locale.getDefault(), ApplicationConstants.TIME_STR_FORMAT, adjustedTime!!.hourOfDay, adjustedTime!!.minuteOfHour)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_catchup, container, false)
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.catchup_dec_time_button -> adjustTime(-1)
            R.id.catchup_inc_time_button -> adjustTime(1)
            // Sends the adjusted start, not the programme's own start, so playback begins at the
            // chosen minute.
            R.id.catchup_play_button -> callback?.playEpgFromAdjustedTime(channel, programme, adjustedTime)
        }
    }

    /**
     * Implemented by the host screen to start catch-up playback of the programme at the given
     * time.
     */
    interface CatchupCallback {
        fun playEpgFromAdjustedTime(channel: Channel?, epg: ChannelEpgProgramme?, startTime: DateTime?)
    }
}
