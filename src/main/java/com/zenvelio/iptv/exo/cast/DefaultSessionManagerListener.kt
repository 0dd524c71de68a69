/*
 * Gives empty defaults for the starting, resuming, suspended and ending Cast session callbacks, so
 * implementers override only the remaining callbacks they react to.
 */
package com.zenvelio.iptv.exo.cast

import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener

interface DefaultSessionManagerListener : SessionManagerListener<CastSession> {
    override fun onSessionStarting(session: CastSession) {}
    override fun onSessionResuming(session: CastSession, sessionId: String) {}
    override fun onSessionSuspended(session: CastSession, reason: Int) {}
    override fun onSessionEnding(session: CastSession) {}
}
