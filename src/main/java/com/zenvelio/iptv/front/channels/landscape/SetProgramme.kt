/*
 * Action reporting the programme now shown, or null when none.
 */
package com.zenvelio.iptv.front.channels.landscape

import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme

data class SetProgramme(val programme: ChannelEpgProgramme?) : FullScreenAction()
